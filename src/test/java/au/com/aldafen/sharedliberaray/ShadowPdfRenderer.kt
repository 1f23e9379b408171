/*
 * Answers PdfRenderer calls from page sizes that iText reads once in the constructor. getPageCount
 * and each opened Page's width and height come from that list, while rendering and closing do
 * nothing.
 */
package au.com.aldafen.sharedliberaray

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.itextpdf.kernel.geom.Rectangle
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.io.FileInputStream

/**
 * Stand-in for the host's PDF renderer, which Robolectric does not have (no pdfium): it reads the
 * file's page count and page sizes with iText and renders each page as a blank page of that size.
 * Registered for every run in robolectric.properties.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    private var sizes: List<Rectangle> = emptyList()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // The iText document is closed before the constructor returns, which is why close below
        // has nothing to release.
        PdfDocument(PdfReader(FileInputStream(input.fileDescriptor))).use { pdf ->
            sizes = (1..pdf.numberOfPages).map { pdf.getPage(it).pageSize }
        }
    }

    @Implementation
    protected fun getPageCount() = sizes.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        // newInstanceOf builds the Page without its own constructor; its ShadowPage then gets the
        // size to report.
        val page = Shadow.newInstanceOf(PdfRenderer.Page::class.java)
        // An index outside the page count throws IndexOutOfBoundsException.
        Shadow.extract<ShadowPage>(page).size = sizes[index]
        return page
    }

    @Implementation
    protected fun close() {
    }

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        var size = Rectangle(0f, 0f)

        @Implementation
        protected fun getWidth() = size.width.toInt()

        @Implementation
        protected fun getHeight() = size.height.toInt()

        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        }

        @Implementation
        protected fun close() {
        }
    }
}
