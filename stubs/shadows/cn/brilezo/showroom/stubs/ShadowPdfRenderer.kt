// Stand-in for the device's android.graphics.pdf.PdfRenderer and its Page, whose native PDF engine
// Robolectric lacks: PDFBox opens the file behind the app's descriptor, reports the page count and
// each page's size in points, and renders a page into the app's Bitmap at the size and transform it
// asks for. Registered for the tests and the start (robolectric.properties), never for the app.
package cn.brilezo.showroom.stubs

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.FileInputStream
import java.nio.ByteBuffer
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.apache.pdfbox.rendering.RenderDestination
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject private lateinit var realRenderer: PdfRenderer
    internal lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // Like the device's engine, it reads at absolute offsets, whatever the descriptor's offset.
        val channel = FileInputStream(input.fileDescriptor).channel
        val bytes = ByteBuffer.allocate(channel.size().toInt())
        while (bytes.hasRemaining() && channel.read(bytes, bytes.position().toLong()) >= 0) Unit
        document = Loader.loadPDF(bytes.array())
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, realRenderer),
        ClassParameter.from(Int::class.javaPrimitiveType, index),
    )

    @Implementation
    protected fun close() = document.close()
}

@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var renderer: ShadowPdfRenderer
    private var index = 0

    @Implementation
    protected fun __constructor__(owner: PdfRenderer, index: Int) {
        renderer = Shadow.extract(owner)
        this.index = index
    }

    // The crop box in points, turned with the page, as the device reports it.
    private fun size(): Pair<Int, Int> {
        val page = renderer.document.getPage(index)
        val box = page.cropBox
        val turned = page.rotation % 180 != 0
        return if (turned) box.height.toInt() to box.width.toInt() else box.width.toInt() to box.height.toInt()
    }

    @Implementation
    protected fun getWidth(): Int = size().first

    @Implementation
    protected fun getHeight(): Int = size().second

    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        val clip = destClip ?: Rect(0, 0, destination.width, destination.height)
        // As on the device, without a transform the page is stretched over the clip.
        val matrix = transform ?: Matrix().apply {
            setScale(clip.width() / getWidth().toFloat(), clip.height() / getHeight().toFloat())
            postTranslate(clip.left.toFloat(), clip.top.toFloat())
        }
        val m = FloatArray(9).also(matrix::getValues)
        // The page is drawn on a clear layer, then over what the bitmap holds, as the device draws it.
        val layer = BufferedImage(destination.width, destination.height, BufferedImage.TYPE_INT_ARGB)
        layer.createGraphics().apply {
            background = Color(0, 0, 0, 0)
            clip(Rectangle(clip.left, clip.top, clip.width(), clip.height()))
            transform(
                AffineTransform(
                    m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X],
                    m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y],
                ),
            )
            val target = if (renderMode == PdfRenderer.Page.RENDER_MODE_FOR_PRINT) RenderDestination.PRINT else RenderDestination.VIEW
            PDFRenderer(renderer.document).renderPageToGraphics(index, this, 1f, 1f, target)
            dispose()
        }
        val image = destination.toBufferedImage()
        image.createGraphics().apply {
            composite = AlphaComposite.SrcOver
            drawImage(layer, 0, 0, null)
            dispose()
        }
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        destination.setPixels(pixels, 0, image.width, 0, 0, image.width, image.height)
    }

    @Implementation
    protected fun close() = Unit
}
