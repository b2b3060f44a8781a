/*
 * Manages one stored login session. It hands out access credentials for protected requests,
 * refreshes them when they are near expiry or after a rejection, and clears them when a refresh
 * cannot succeed. Every transition runs under one monitor and increments a generation counter.
 * Callers take a snapshot of the generation and the session, and refresh and notification check
 * that snapshot again, so a result computed for an older session is neither persisted nor
 * announced. Callers needing the same refresh share one lazily started Deferred in the refresh
 * scope. A suppression flag hides a stored session whose write or delete failed.
 */
package cn.brilezo.showroom.services

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Protected-request credential capability restricted to readiness, publication, and protected I/O.
 * Full session control stays on [PabloAppAccessTokenCoordinator].
 */
public interface PabloAppAccessTokenProvider {
    /**
     * Return one owned, same-principal access credential. Near-expiry credentials are refreshed
     * before they are returned.
     */
    public suspend fun credentialForProtectedRequest(): PabloAppAccessCredential

    /**
     * Refresh after [rejectedCredential] was rejected. A newer credential may be returned only while
     * the stored principal still matches the rejected value.
     */
    public suspend fun refreshAfterUnauthorized(
        rejectedCredential: PabloAppAccessCredential,
    ): PabloAppAccessCredential

    /**
     * Clear the session after a rejected request, but only if [rejectedCredential] is still the
     * stored credential; a newer session is never discarded.
     */
    public suspend fun invalidateRejectedSession(
        rejectedCredential: PabloAppAccessCredential,
    )
}

/**
 * Gathers the store operations, the refresh call, the refresh scope, the notification dispatcher
 * and the clock, so both public constructors feed the single private constructor.
 */
private data class PabloAppAccessTokenDependencies(
    val readSession: () -> PabloAppSession?,
    val persistSession: (PabloAppSession) -> Unit,
    val deleteSession: () -> Unit,
    val refreshSession: suspend (PabloAppSession) -> PabloAppSession,
    val refreshScope: CoroutineScope,
    val notificationDispatcher: CoroutineDispatcher,
    val currentTimeMillis: () -> Long,
)

/**
 * One mutation lock covers every active-session transition. Store calls made while the lock is
 * held must be short synchronous work that cannot wait on coordinator calls or another lock.
 */
public class PabloAppAccessTokenCoordinator private constructor(
    private val dependencies: PabloAppAccessTokenDependencies,
) : PabloAppAccessTokenProvider {
    /** Callback invoked after session changes; it is not consulted for credentials or refresh. */
    @Volatile
    public var onSessionChanged: ((PabloAppSession?) -> Unit)? = null

    /**
     * Runs refreshes on a SupervisorJob scope over Dispatchers.IO, so one failed refresh does not
     * cancel the scope for later flights. Listener callbacks from refresh and clear paths run on
     * Dispatchers.Main.immediate.
     */
    public constructor(
        store: PabloAppAuthStore,
        authClient: PabloAppAuthClient,
    ) : this(
        PabloAppAccessTokenDependencies(
            readSession = store::current,
            persistSession = store::save,
            deleteSession = store::clear,
            refreshSession = authClient::refresh,
            refreshScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            notificationDispatcher = Dispatchers.Main.immediate,
            currentTimeMillis = System::currentTimeMillis,
        ),
    )

    /**
     * Takes each dependency directly; only the clock has a default.
     */
    public constructor(
        readSession: () -> PabloAppSession?,
        persistSession: (PabloAppSession) -> Unit,
        deleteSession: () -> Unit,
        refreshSession: suspend (PabloAppSession) -> PabloAppSession,
        refreshScope: CoroutineScope,
        notificationDispatcher: CoroutineDispatcher,
        currentTimeMillis: () -> Long = System::currentTimeMillis,
    ) : this(
        PabloAppAccessTokenDependencies(
            readSession = readSession,
            persistSession = persistSession,
            deleteSession = deleteSession,
            refreshSession = refreshSession,
            refreshScope = refreshScope,
            notificationDispatcher = notificationDispatcher,
            currentTimeMillis = currentTimeMillis,
        ),
    )

    /**
     * Monitor for the three fields below and for every store read, write or delete that decides a
     * transition.
     */
    private val sessionMutationLock = Any()
    /**
     * Incremented by install, clearLocalSession, updateCurrentUser, rotation and clearAndPublish,
     * including on persistence failure. Example: a caller snapshots generation 4, then install
     * moves it to 5, so the refresh that caller asks for throws PabloAppSessionChangedException.
     */
    private var sessionGeneration = 0L
    /**
     * The refresh that matching callers join; the completion handler resets it only while it still
     * refers to that same flight.
     */
    private var refreshFlight: RefreshFlight? = null
    /**
     * Set after a clear or a failed write. Snapshots then report no session even if the store
     * still returns one. Only install or a successful rotation resets it.
     */
    private var suppressStoredSession = false

    /**
     * On a write failure this marks the session suppressed, tries a delete, advances the
     * generation and throws without calling the listener. On success the listener runs on the
     * calling thread, outside the lock, and its exceptions propagate to the caller.
     */
    public fun install(session: PabloAppSession) {
        synchronized(sessionMutationLock) {
            try {
                dependencies.persistSession(session)
            } catch (exception: Exception) {
                suppressStoredSession = true
                val failure = exception.asSessionPersistenceFailure()
                try {
                    dependencies.deleteSession()
                } catch (cleanup: Throwable) {
                    failure.addSuppressed(cleanup)
                }
                sessionGeneration += 1
                throw failure
            }
            suppressStoredSession = false
            sessionGeneration += 1
        }
        onSessionChanged?.invoke(session)
    }

    /**
     * Local-only sign-out. A delete failure is thrown only after the in-memory generation has been
     * revoked and listeners were notified, so in-flight refreshes stop publishing.
     */
    public fun clearLocalSession() {
        val cleanupFailure = synchronized(sessionMutationLock) {
            // Suppression and the generation bump happen even when the delete throws, so snapshots
            // at once report no session and running flights fail their generation check.
            suppressStoredSession = true
            val failure = try {
                dependencies.deleteSession()
                null
            } catch (throwable: Throwable) {
                throwable.asSessionPersistenceFailure()
            }
            sessionGeneration += 1
            failure
        }
        onSessionChanged?.invoke(null)
        cleanupFailure?.let { throw it }
    }

    /**
     * Store [user] in the current session only while it still holds [expectedCredential];
     * otherwise returns false without changing anything.
     */
    public fun updateCurrentUser(
        expectedCredential: PabloAppAccessCredential,
        user: PabloAppUser,
    ): Boolean {
        val acceptedSession = synchronized(sessionMutationLock) {
            val stored = dependencies.readSession()
            // Compares the whole credential, so a rotated token with the same principal still
            // returns false.
            if (suppressStoredSession || stored == null || stored.protectedCredential != expectedCredential) {
                // A return from inside synchronized leaves the block and releases the monitor.
                return false
            }
            val merged = stored.copy(user = user)
            // The user may not alter the session's principal; that case throws instead of
            // persisting.
            if (merged.principal != stored.principal) {
                throw PabloAppSessionChangedException()
            }
            dependencies.persistSession(merged)
            sessionGeneration += 1
            merged
        }
        // Listener failures are swallowed here, so true is returned once the merged session is
        // persisted.
        runCatching { onSessionChanged?.invoke(acceptedSession) }
        return true
    }

    /** Returns the current protected credential, refreshing it first when it is close to expiry. */
    override suspend fun credentialForProtectedRequest(): PabloAppAccessCredential {
        currentCoroutineContext().ensureActive()
        // Captured once for the near-expiry decision; the later validity checks read the clock
        // again.
        val now = dependencies.currentTimeMillis()
        var snapshot = sessionSnapshot()
        var current = snapshot.session ?: throw PabloAppSessionUnavailableException()
        var deferredRefreshFailure: Exception? = null
        // The listed session and authorization exceptions always propagate. Any other refresh
        // failure is tolerated while the old token is still valid, and is kept for the expired
        // branch.
        if (current.shouldRefreshAccessToken(now)) {
            try {
                current = awaitSharedRefresh(
                    current = current,
                    expectedGeneration = snapshot.generation,
                )
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: PabloAppPermissionDeniedException) {
                throw exception
            } catch (exception: PabloAppUnauthorizedException) {
                throw exception
            } catch (exception: PabloAppSessionUnavailableException) {
                throw exception
            } catch (exception: PabloAppSessionChangedException) {
                throw exception
            } catch (exception: Exception) {
                // Example: the old token expires at 10_000, the clock reads 9_500 and the refresh
                // throws an IOException, so the old credential is still returned. At 10_000 the
                // exception is rethrown.
                if (current.expiresAt <= dependencies.currentTimeMillis()) {
                    throw exception
                }
                deferredRefreshFailure = exception
            }
            // Takes a new snapshot so the principal check below compares against the store as it
            // is after the refresh.
            snapshot = sessionSnapshot()
        }
        return if (current.expiresAt > dependencies.currentTimeMillis()) {
            val stored = snapshot.session
            // Only the principal is compared. A credential rotated meanwhile by another caller for
            // the same principal does not cause a failure.
            if (stored?.principal == current.principal) {
                currentCoroutineContext().ensureActive()
                current.protectedCredential
            } else {
                throw PabloAppSessionChangedException()
            }
        } else {
            // A kept refresh failure takes precedence over the unauthorized result.
            deferredRefreshFailure?.let { throw it }
            if (!current.hasUsableRefreshToken(dependencies.currentTimeMillis())) {
                // The session is cleared only if the store still holds this credential;
                // PabloAppUnauthorizedException follows either way.
                clearAndPublish(current)
            }
            throw PabloAppUnauthorizedException()
        }
    }

    override suspend fun refreshAfterUnauthorized(
        rejectedCredential: PabloAppAccessCredential,
    ): PabloAppAccessCredential {
        currentCoroutineContext().ensureActive()
        val snapshot = sessionSnapshot()
        val current = snapshot.session ?: throw PabloAppSessionUnavailableException()
        if (current.principal != rejectedCredential.principal) {
            throw PabloAppSessionChangedException()
        }
        // A different stored token means the session was already rotated, so the stored credential
        // is returned without another refresh.
        if (current.accessToken != rejectedCredential.accessToken) {
            return current.protectedCredential
        }
        if (!current.hasUsableRefreshToken(dependencies.currentTimeMillis())) {
            // Clears before throwing, so later calls see no session.
            clearAndPublish(current)
            throw PabloAppSessionUnavailableException()
        }
        val refreshed = awaitSharedRefresh(
            current = current,
            expectedGeneration = snapshot.generation,
        )
        // A caller cancelled during the shared refresh does not receive the new credential, even
        // though it may have been persisted.
        currentCoroutineContext().ensureActive()
        return refreshed.protectedCredential
    }

    override suspend fun invalidateRejectedSession(
        rejectedCredential: PabloAppAccessCredential,
    ) {
        // A suppressed session reads as null here, so nothing is cleared. clearAndPublish checks
        // the credential again under the lock.
        val current = sessionSnapshot().session ?: return
        if (current.protectedCredential == rejectedCredential) {
            clearAndPublish(current)
        }
    }

    private suspend fun awaitSharedRefresh(
        current: PabloAppSession,
        expectedGeneration: Long,
    ): PabloAppSession {
        currentCoroutineContext().ensureActive()
        val flight = sharedRefreshFlight(
            current = current,
            expectedGeneration = expectedGeneration,
        )
        return try {
            flight.await()
        } catch (cancellation: CancellationException) {
            // An active caller context means the cancellation came from the flight itself, for
            // example if the refresh scope was cancelled, so it is rethrown at once.
            if (currentCoroutineContext().isActive) {
                throw cancellation
            }
            try {
                // The caller was cancelled: still wait for the shared refresh to settle before rethrowing.
                withContext(NonCancellable) {
                    flight.await()
                }
            } catch (completion: Exception) {
                // The identity check is needed because Throwable.addSuppressed throws
                // IllegalArgumentException when given the exception itself.
                if (completion !== cancellation) {
                    cancellation.addSuppressed(completion)
                }
            }
            throw cancellation
        }
    }

    private fun sharedRefreshFlight(
        current: PabloAppSession,
        expectedGeneration: Long,
    ): Deferred<PabloAppSession> {
        val flight = synchronized(sessionMutationLock) {
            val stored = dependencies.readSession()
            // The caller's snapshot must still match exactly, refresh token included; otherwise
            // the caller must start again from a new snapshot.
            if (
                suppressStoredSession ||
                sessionGeneration != expectedGeneration ||
                stored == null ||
                stored.protectedCredential != current.protectedCredential ||
                stored.refreshToken != current.refreshToken
            ) {
                throw PabloAppSessionChangedException()
            }
            val active = refreshFlight
            if (
                active != null &&
                !active.deferred.isCompleted &&
                active.sourceCredential == current.protectedCredential &&
                active.expectedGeneration == expectedGeneration &&
                active.sourceRefreshToken == current.refreshToken
            ) {
                // The joined flight was started by whoever created it, so start is not called on
                // this path.
                return active.deferred
            }
            // Created lazily under the lock; started only after the lock is released.
            val deferred = dependencies.refreshScope.async(start = CoroutineStart.LAZY) {
                executeRefreshFlight(
                    current = current,
                    expectedGeneration = expectedGeneration,
                )
            }
            val nextFlight = RefreshFlight(
                expectedGeneration = expectedGeneration,
                sourceCredential = current.protectedCredential,
                sourceRefreshToken = current.refreshToken,
                deferred = deferred,
            )
            refreshFlight = nextFlight
            // The identity check stops an older flight that finishes late from clearing a newer
            // flight.
            deferred.invokeOnCompletion {
                synchronized(sessionMutationLock) {
                    if (refreshFlight === nextFlight) {
                        refreshFlight = null
                    }
                }
            }
            deferred
        }
        // Starts the new flight outside the lock; the body takes the same lock when it publishes.
        flight.start()
        return flight
    }

    /**
     * Only unauthorized and unavailable failures clear the session. Session-changed and other
     * errors leave the store as it is for the callers to handle.
     */
    private suspend fun executeRefreshFlight(
        current: PabloAppSession,
        expectedGeneration: Long,
    ): PabloAppSession =
        try {
            rotateAndPublish(
                current = current,
                expectedGeneration = expectedGeneration,
            )
        } catch (unauthorized: PabloAppUnauthorizedException) {
            // Deletion is bound to the pre-refresh session: a newer replacement is never destroyed.
            try {
                clearAndPublish(current)
            } catch (cleanup: Exception) {
                // Prevents self-suppression, which would throw IllegalArgumentException.
                if (cleanup !== unauthorized) {
                    unauthorized.addSuppressed(cleanup)
                }
            }
            throw unauthorized
        } catch (unavailable: PabloAppSessionUnavailableException) {
            try {
                clearAndPublish(current)
            } catch (cleanup: Exception) {
                if (cleanup !== unavailable) {
                    unavailable.addSuppressed(cleanup)
                }
            }
            throw unavailable
        }

    private suspend fun rotateAndPublish(
        current: PabloAppSession,
        expectedGeneration: Long,
    ): PabloAppSession {
        // The network call runs without the lock, so other transitions can happen meanwhile; the
        // check below catches them.
        val rotated = dependencies.refreshSession(current)
        if (rotated.principal != current.principal) {
            throw PabloAppSessionChangedException()
        }
        val outcome = synchronized(sessionMutationLock) {
            val stored = dependencies.readSession()
            // Compares the access token, principal and refresh token separately against the
            // pre-refresh session. Any install, clear or rotation that happened meanwhile rejects
            // this result.
            if (
                suppressStoredSession ||
                sessionGeneration != expectedGeneration ||
                stored == null ||
                stored.accessToken != current.accessToken ||
                stored.principal != current.principal ||
                stored.refreshToken != current.refreshToken
            ) {
                throw PabloAppSessionChangedException()
            }
            try {
                dependencies.persistSession(rotated)
                // A successful write lifts any earlier suppression; Published carries the new
                // generation for the notification check.
                suppressStoredSession = false
                sessionGeneration += 1
                RotationPersistenceOutcome.Published(sessionGeneration)
            } catch (exception: Exception) {
                // Follows the install failure path: suppress, try a delete, advance the
                // generation, and keep the failure for after the lock.
                suppressStoredSession = true
                val failure = exception.asSessionPersistenceFailure()
                try {
                    dependencies.deleteSession()
                } catch (cleanup: Throwable) {
                    failure.addSuppressed(cleanup)
                }
                sessionGeneration += 1
                RotationPersistenceOutcome.Failed(sessionGeneration, failure)
            }
        }
        // Notification happens outside the synchronized block, because suspension is not allowed
        // inside it.
        return when (outcome) {
            is RotationPersistenceOutcome.Published -> {
                notifySessionChanged(rotated, outcome.generation)
                rotated
            }

            is RotationPersistenceOutcome.Failed -> {
                // Listeners are told null. The exception then reaches executeRefreshFlight, whose
                // clearAndPublish(current) acts only if the store still holds the pre-refresh
                // credential.
                notifySessionChanged(null, outcome.generation)
                throw PabloAppSessionUnavailableException(
                    "无法安全保存登录续期，请重新登录",
                    outcome.failure,
                )
            }
        }
    }

    private suspend fun clearAndPublish(expected: PabloAppSession) {
        val outcome = synchronized(sessionMutationLock) {
            val stored = dependencies.readSession()
            // Returns without clearing when the store is empty or holds a different credential, so
            // a newer session survives.
            if (stored?.protectedCredential != expected.protectedCredential) {
                return
            }
            suppressStoredSession = true
            val failure = try {
                dependencies.deleteSession()
                null
            } catch (throwable: Throwable) {
                throwable.asSessionPersistenceFailure()
            }
            sessionGeneration += 1
            ClearPersistenceOutcome(
                generation = sessionGeneration,
                failure = failure,
            )
        }
        // Listeners are notified before any delete failure is thrown, so they learn of the cleared
        // state even when the delete fails.
        notifySessionChanged(
            session = null,
            expectedGeneration = outcome.generation,
        )
        outcome.failure?.let { throw it }
    }

    private suspend fun notifySessionChanged(
        session: PabloAppSession?,
        expectedGeneration: Long,
    ) {
        withContext(dependencies.notificationDispatcher) {
            // Notify only if no newer session change happened since expectedGeneration.
            val shouldNotify = synchronized(sessionMutationLock) {
                // The generation must be unchanged. A null session is announced only while
                // suppression still holds; a non-null one only while the store holds its
                // credential and suppression is off.
                sessionGeneration == expectedGeneration && when {
                    session == null -> suppressStoredSession

                    suppressStoredSession -> false

                    else -> {
                        dependencies.readSession()?.protectedCredential ==
                            session.protectedCredential
                    }
                }
            }
            if (shouldNotify) {
                // Listener failures are swallowed so they cannot fail a refresh or clear that has
                // already been published.
                runCatching {
                    onSessionChanged?.invoke(session)
                }
            }
        }
    }

    /**
     * The generation and the session are read under one lock, so the pair is consistent for the
     * generation checks that follow.
     */
    private fun sessionSnapshot(): SessionSnapshot =
        synchronized(sessionMutationLock) {
            val generation = sessionGeneration
            val session = dependencies.readSession()
            SessionSnapshot(
                generation = generation,
                session = if (suppressStoredSession) null else session,
            )
        }

    /**
     * An existing persistence exception passes through unchanged; anything else is wrapped as its
     * cause.
     */
    private fun Throwable.asSessionPersistenceFailure(): PabloAppSessionPersistenceException =
        this as? PabloAppSessionPersistenceException
            ?: PabloAppSessionPersistenceException(cause = this)

    /**
     * Generation paired with the session, or null when none is stored or it is suppressed.
     */
    private data class SessionSnapshot(
        val generation: Long,
        val session: PabloAppSession?,
    )

    /**
     * Carries a delete failure out of the lock so it can be thrown after notification.
     */
    private data class ClearPersistenceOutcome(
        val generation: Long,
        val failure: PabloAppSessionPersistenceException?,
    )

    /**
     * A refresh in progress. Only callers whose session matches [expectedGeneration],
     * [sourceCredential] and [sourceRefreshToken] may join it.
     */
    private data class RefreshFlight(
        val expectedGeneration: Long,
        val sourceCredential: PabloAppAccessCredential,
        val sourceRefreshToken: String?,
        val deferred: Deferred<PabloAppSession>,
    )

    /**
     * Moves the rotation result out of the synchronized block so notification and throwing can
     * suspend after the lock is released.
     */
    private sealed interface RotationPersistenceOutcome {
        data class Published(
            val generation: Long,
        ) : RotationPersistenceOutcome

        data class Failed(
            val generation: Long,
            val failure: PabloAppSessionPersistenceException,
        ) : RotationPersistenceOutcome
    }
}
