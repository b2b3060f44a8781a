/*
 * Opens a PDF, either from a file or by copying a stream into an unlinked cache file, reads every
 * page's size once up front, and then renders pages on demand into white-backed bitmaps. The
 * session owns its descriptor and renderer together and releases both in close. Render and close
 * are synchronized, so calls on one session run one at a time, and a render after close fails its
 * check. Each factory closes whatever it has already opened if a later step throws.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.system.Os
import android.system.OsConstants
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.math.roundToInt

internal class PdfRenderSession private constructor(
    private val descriptor: ParcelFileDescriptor,
    private val renderer: PdfRenderer,
    val pageSizes: List<PdfPageSize>,
) : Closeable {
    /**
     * Read and written only inside the synchronized methods; once set it stays true.
     */
    private var closed = false
    /**
     * Never zero, because both factories reject documents without pages.
     */
    val pageCount: Int get() = pageSizes.size

    @Synchronized
    fun render(pageIndex: Int, requestedWidth: Int): Bitmap {
        check(!closed) { "PDF 阅览器已经关闭" }
        require(pageIndex in pageSizes.indices) { "PDF 页码无效" }
        val pageSize = pageSizes[pageIndex]
        // A request of 100 becomes 320, and 4000 becomes 1800.
        val width = requestedWidth.coerceIn(320, 1800)
        // Keeps the page's aspect ratio, e.g. width 1000 on a 612x792 page gives 1000*792/612 =
        // 1294.1, rounded to 1294.
        val height = (width * pageSize.height / pageSize.width.toFloat()).roundToInt()
            .coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The renderer draws onto the existing pixels, so anything the page leaves undrawn shows
        // as white rather than transparent.
        bitmap.eraseColor(android.graphics.Color.WHITE)
        try {
            renderer.openPage(pageIndex).use { page ->
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            }
            return bitmap
        } catch (throwable: Throwable) {
            // The bitmap is never returned, so its pixel memory is freed here before rethrowing.
            bitmap.recycle()
            throw throwable
        }
    }

    @Synchronized
    override fun close() {
        if (closed) return
        closed = true
        // The renderer is closed before the descriptor it reads from.
        renderer.close()
        descriptor.close()
    }

    companion object {
        @Throws(IOException::class)
        fun open(file: File): PdfRenderSession {
            // If this throws, nothing has been opened yet, so there is nothing to release.
            val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            return try {
                val renderer = PdfRenderer(descriptor)
                try {
                    // Each page is closed by use before the next one opens, because the renderer
                    // allows only one open page at a time.
                    val pageSizes = List(renderer.pageCount) { index ->
                        renderer.openPage(index).use { page ->
                            PdfPageSize(page.width, page.height)
                        }
                    }
                    check(pageSizes.isNotEmpty()) { "PDF 中没有可阅览的页面" }
                    PdfRenderSession(descriptor, renderer, pageSizes)
                } catch (throwable: Throwable) {
                    renderer.close()
                    throw throwable
                }
            } catch (throwable: Throwable) {
                descriptor.close()
                throw throwable
            }
        }

        /**
         * Unlike open, this also rejects page counts, page sizes and aspect ratios outside fixed
         * limits.
         */
        fun openPrivate(context: Context, input: InputStream): PdfRenderSession {
            val privateFile = File.createTempFile("private-reader-", ".pdf", context.cacheDir)
            val outputDescriptor = ParcelFileDescriptor.open(
                privateFile,
                ParcelFileDescriptor.MODE_READ_WRITE,
            )
            try {
                // Unlink the file so its contents stay reachable only through the open descriptor.
                check(privateFile.delete())
                // Writes through a duplicate so that closing the stream leaves outputDescriptor
                // open for the renderer.
                ParcelFileDescriptor.AutoCloseOutputStream(
                    ParcelFileDescriptor.dup(outputDescriptor.fileDescriptor),
                ).use { output -> input.copyTo(output) }
                // The duplicate shares its file offset, which the copy left at the end, so it is
                // rewound to the start.
                Os.lseek(outputDescriptor.fileDescriptor, 0L, OsConstants.SEEK_SET)
                val renderer = PdfRenderer(outputDescriptor)
                try {
                    val pageCount = renderer.pageCount
                    check(pageCount in 1..2000)
                    val pageSizes = List(pageCount) { index ->
                        renderer.openPage(index).use { page ->
                            check(
                                page.width in 1..30_000 &&
                                    page.height in 1..30_000,
                            )
                            // A 612x792 page gives about 0.77 and passes; a 100x2000 page gives
                            // 0.05 and is rejected.
                            val aspectRatio = page.width.toFloat() / page.height.toFloat()
                            check(aspectRatio in 0.1f..10f)
                            PdfPageSize(page.width, page.height)
                        }
                    }
                    // From here on, the session owns outputDescriptor and renderer.
                    return PdfRenderSession(outputDescriptor, renderer, pageSizes)
                } catch (throwable: Throwable) {
                    renderer.close()
                    throw throwable
                }
            } catch (throwable: Throwable) {
                outputDescriptor.close()
                throw throwable
            } finally {
                // Runs on success and on failure, and tries the removal again if the unlink check
                // above failed.
                privateFile.delete()
            }
        }
    }
}

/**
 * A page's size in PDF points, as the renderer reports it.
 */
internal data class PdfPageSize(val width: Int, val height: Int)
