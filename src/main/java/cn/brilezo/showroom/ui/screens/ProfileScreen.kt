/*
 * Renders the profile page: ProfileScreen reads the brand palette and screen width and derives the
 * dealer identity, then hands everything to ProfileScreenPage inside the branded background. The
 * page stacks cards built by ProfilePanel, with appearance tiles drawn by ProfileAppearanceChoice.
 * State comes down as parameters and user actions go up through callbacks; the only local state is
 * the logout-confirmation flag, which the page sets through onRequestLogout and the dialog in
 * ProfileScreen clears. Logout takes two steps: the page button only opens the dialog, and
 * onLogout runs only from the dialog's confirm button.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.unit.Dp
import cn.brilezo.showroom.services.PabloUpdatePhase
import cn.brilezo.showroom.ui.components.BrandLogo
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.NavigationBarSpacer
import cn.brilezo.showroom.ui.components.premiumPanel
import cn.brilezo.showroom.ui.theme.BrandPalette
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BrightnessAuto
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.LightMode
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.services.PabloAppUpdateState
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.theme.AppearanceMode
import cn.brilezo.showroom.ui.theme.BrandShape
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * The caller owns the appearance, update and logout state and must react to each callback; this
 * composable itself only decides when onLogout may fire.
 */
@Composable
fun ProfileScreen(
    experience: BrandExperience,
    dealerName: String?,
    dealerCode: String?,
    tenantName: String?,
    accountName: String,
    appearanceMode: AppearanceMode,
    updateState: PabloAppUpdateState,
    onAppearanceSelected: (AppearanceMode) -> Unit,
    onCheckForUpdates: () -> Unit,
    onDownloadUpdate: () -> Unit,
    onInstallUpdate: () -> Unit,
    logoutInProgress: Boolean,
    onLogout: () -> Unit,
    onBack: () -> Unit
) {
    val palette = LocalBrandPalette.current
    // smallestScreenWidthDp is the narrower screen side in dp whatever the orientation, so a phone
    // reporting 411 gets 12.dp and a tablet reporting 800 gets 16.dp; the page uses this value
    // both as outer padding and as the gap between cards.
    val pagePadding = if (LocalConfiguration.current.smallestScreenWidthDp < 600) 12.dp else 16.dp
    // remember keeps the flag across recompositions but not across activity recreation, so the
    // dialog closes after, for example, a rotation.
    var showLogoutConfirmation by remember { mutableStateOf(false) }
    // The result is nullable; when it is null, the page heading falls back to accountName.
    val identity = dealerIdentityPresentation(dealerName, dealerCode, tenantName)
    BrandPageBackground {
        // Arguments are positional and must follow ProfileScreenPage's parameter order;
        // onCheckForUpdates, onDownloadUpdate and onInstallUpdate share the type () -> Unit, so
        // swapping two of them would still compile.
        ProfileScreenPage(
            onBack, pagePadding, palette, updateState, onCheckForUpdates, onDownloadUpdate, onInstallUpdate,
            experience, identity, accountName, appearanceMode, onAppearanceSelected, logoutInProgress,
            { showLogoutConfirmation = true }
        )
    }

    if (showLogoutConfirmation) {
        // The flag is cleared before onLogout runs, so confirming closes the dialog and progress
        // then shows on the page button; the logoutInProgress guards here take effect if a logout
        // is already running while the dialog is open, blocking both dismissal and a second
        // confirm.
        AlertDialog(
            onDismissRequest = { if (!logoutInProgress) showLogoutConfirmation = false },
            confirmButton = {
                TextButton(
                    onClick = { showLogoutConfirmation = false; onLogout() },
                    modifier = Modifier.testTag("profile.logout.confirm"),
                    enabled = !logoutInProgress,
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                ) { Text(if (logoutInProgress) "退出中..." else "退出") }
            },
            dismissButton = {
                TextButton(
                    onClick = { showLogoutConfirmation = false },
                    enabled = !logoutInProgress
                ) { Text("取消") }
            },
            title = { Text("退出登录") },
            text = { Text("确定要退出当前账号吗？") }
        )
    }
}

/**
 * The page under the top bar: identity, appearance, app update and logout, in one scrolling column.
 */
@Composable
private fun ProfileScreenPage(
    onBack: () -> Unit,
    pagePadding: Dp,
    palette: BrandPalette,
    updateState: PabloAppUpdateState,
    onCheckForUpdates: () -> Unit,
    onDownloadUpdate: () -> Unit,
    onInstallUpdate: () -> Unit,
    experience: BrandExperience,
    identity: DealerIdentityPresentation?,
    accountName: String,
    appearanceMode: AppearanceMode,
    onAppearanceSelected: (AppearanceMode) -> Unit,
    logoutInProgress: Boolean,
    onRequestLogout: () -> Unit
) {
    Column(Modifier.fillMaxSize().testTag("profile.screen")) {
        DestinationTopBar(title = "我的", onBack = onBack)
        // The top bar stays fixed while this inner column takes the remaining height through
        // weight(1f) and scrolls on its own, so only the cards move.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(pagePadding),
            verticalArrangement = Arrangement.spacedBy(pagePadding)
        ) {
            ProfilePanel(palette) {
                BrandLogo(experience.brand, Modifier.height(24.dp))
                // The heading prefers the dealer name and otherwise shows the account name, which
                // then appears twice because the account line below is always shown.
                Text(identity?.dealerName ?: accountName, color = palette.primaryText, style = MaterialTheme.typography.titleLarge)
                // The supporting line is left out entirely when identity or its supportingText is
                // null.
                identity?.supportingText?.let { Text(it, color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium) }
                Text("账号：$accountName", color = palette.secondaryText, style = MaterialTheme.typography.bodySmall)
            }
            ProfilePanel(palette) {
                Text("外观模式", color = palette.primaryText, style = MaterialTheme.typography.titleMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // There is one equal-width tile for each enum entry; a tap only reports the
                    // mode, so the highlight moves only after the caller passes back a new
                    // appearanceMode.
                    AppearanceMode.entries.forEach { mode ->
                        ProfileAppearanceChoice(mode, mode == appearanceMode, { onAppearanceSelected(mode) }, Modifier.weight(1f))
                    }
                }
            }
            ProfilePanel(palette) {
                Text("应用更新", color = palette.primaryText, style = MaterialTheme.typography.titleMedium)
                // version may be null; orEmpty turns that into an empty string, so the text never
                // shows "null".
                val version = updateState.release?.versionName
                Text(
                    when (updateState.phase) {
                        PabloUpdatePhase.IDLE -> "尚未检查更新"
                        PabloUpdatePhase.CHECKING -> "正在检查更新…"
                        PabloUpdatePhase.UP_TO_DATE -> "已是最新版本"
                        PabloUpdatePhase.AVAILABLE -> "发现新版本 ${version.orEmpty()}"
                        // progress is scaled by 100 as a fraction and truncated, so 0.437 becomes
                        // 43.7, then 43, giving "43%"; a null progress shows the label with no
                        // percentage.
                        PabloUpdatePhase.DOWNLOADING -> "正在下载 ${updateState.progress?.let { "${(it * 100).toInt()}%" }.orEmpty()}"
                        PabloUpdatePhase.READY_TO_INSTALL -> "新版本 ${version.orEmpty()} 已下载"
                        // The service's error text is shown when it is present; otherwise a fixed
                        // failure message is shown.
                        PabloUpdatePhase.FAILED -> updateState.errorMessage ?: "更新失败"
                    },
                    modifier = Modifier.testTag("profile.update.status"),
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The phase picks exactly one action button: download when AVAILABLE, install when
                // READY_TO_INSTALL, otherwise the check button, which is enabled only in IDLE,
                // UP_TO_DATE and FAILED.
                when (updateState.phase) {
                    PabloUpdatePhase.AVAILABLE -> TextButton(onClick = onDownloadUpdate) { Text("下载更新", color = palette.accent) }
                    PabloUpdatePhase.READY_TO_INSTALL -> TextButton(onClick = onInstallUpdate) { Text("立即安装", color = palette.accent) }
                    else -> TextButton(
                        onClick = onCheckForUpdates,
                        modifier = Modifier.testTag("profile.update.check"),
                        enabled = updateState.phase != PabloUpdatePhase.CHECKING && updateState.phase != PabloUpdatePhase.DOWNLOADING
                    ) { Text("检查更新", color = palette.accent) }
                }
            }
            // Tapping only opens the confirmation dialog; it is disabled while a logout is
            // running, so a second request can't be queued.
            TextButton(
                onClick = onRequestLogout,
                modifier = Modifier.fillMaxWidth().testTag("profile.logout"),
                enabled = !logoutInProgress,
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
            ) { Text(if (logoutInProgress) "退出中..." else "退出登录") }
            NavigationBarSpacer()
        }
    }
}

/**
 * Shared card wrapper with full width, palette-coloured premiumPanel, 18.dp inner padding and
 * 10.dp gaps; content runs in ColumnScope so callers can use Column-only modifiers.
 */
@Composable
private fun ProfilePanel(palette: BrandPalette, content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = content
    )
}

/**
 * A single tappable appearance tile; the caller supplies the selected state and the click
 * handling, and the tile keeps no state of its own.
 */
@Composable
private fun ProfileAppearanceChoice(
    mode: AppearanceMode,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val palette = LocalBrandPalette.current
    // The when is used as an expression over the enum, so adding an AppearanceMode entry won't
    // compile until it gets an icon here.
    val icon = when (mode) {
        AppearanceMode.SYSTEM -> Icons.Outlined.BrightnessAuto
        AppearanceMode.LIGHT -> Icons.Outlined.LightMode
        AppearanceMode.DARK -> Icons.Outlined.DarkMode
    }
    // Surface with onClick makes the whole 72.dp tile the touch target; a selected tile is marked
    // by colour, border and the check icon together.
    Surface(
        onClick = onClick,
        modifier = modifier
            .height(72.dp)
            .testTag("profile.appearance.${mode.testKey}")
            .semantics {
                // The selected state is also set in semantics, so screen readers announce it
                // rather than relying on colour alone.
                this.selected = selected
                stateDescription = if (selected) "已选择" else "未选择"
            },
        shape = BrandShape.compactCard,
        color = if (selected) palette.accentDeep else palette.surface,
        contentColor = if (selected) palette.accent else palette.secondaryText,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(1.dp, if (selected) palette.accent else palette.hairline)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The mode icon has no content description because the title text below already
                // names the tile.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
                // The check icon appears only on the selected tile and carries its own
                // description.
                if (selected) {
                    Icon(
                        imageVector = Icons.Outlined.CheckCircle,
                        contentDescription = "已选择",
                        modifier = Modifier.size(13.dp)
                    )
                }
            }
            Spacer(Modifier.height(5.dp))
            // A single line keeps long titles from growing past the fixed tile height.
            Text(mode.title, maxLines = 1, style = MaterialTheme.typography.labelMedium)
        }
    }
}
