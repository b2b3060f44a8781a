// Stand-in for the device's android.graphics.pdf.PdfDocument, whose native PDF writer Robolectric
// lacks: each started page's canvas draws into a bitmap of the page's size, and writeTo writes a real
// PDF (PDFBox) with each finished page's bitmap as the image of a page of that size. Its Page stays
// the framework's, whose getCanvas() returns the canvas given here. Registered for the tests and the
// start (robolectric.properties), never for the app.
package cn.brilezo.showroom.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.awt.image.BufferedImage
import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val bitmaps = HashMap<PdfDocument.Page, Bitmap>()
    private val finished = mutableListOf<PdfDocument.Page>()

    // The native document (and its close guard) is this shadow's state.
    @Implementation
    protected fun __constructor__() = Unit

    @Implementation
    protected fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888)
        val page = ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo),
        )
        bitmaps[page] = bitmap
        return page
    }

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) {
        finished += page
    }

    @Implementation
    protected fun writeTo(out: OutputStream) {
        PDDocument().use { pdf ->
            finished.forEach { page ->
                val width = page.info.pageWidth.toFloat()
                val height = page.info.pageHeight.toFloat()
                val pdfPage = PDPage(PDRectangle(width, height)).also(pdf::addPage)
                val image = LosslessFactory.createFromImage(pdf, bitmaps.getValue(page).toBufferedImage())
                PDPageContentStream(pdf, pdfPage).use { content -> content.drawImage(image, 0f, 0f, width, height) }
            }
            pdf.save(out)
        }
    }

    @Implementation
    protected fun close() {
        bitmaps.values.forEach(Bitmap::recycle)
        bitmaps.clear()
        finished.clear()
    }
}

/** The bitmap's pixels as an AWT image, which PDFBox draws from and onto. */
internal fun Bitmap.toBufferedImage(): BufferedImage {
    val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    return BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).apply { setRGB(0, 0, width, height, pixels, 0, width) }
}
