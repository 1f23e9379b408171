/*
 * Stamps a small footer line on the page carried by each event. The Document supplies only its
 * bottom margin.
 */
package au.com.aldafen.sharedliberaray

import com.itextpdf.kernel.events.Event
import com.itextpdf.kernel.events.IEventHandler
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.pdf.canvas.PdfCanvas
import com.itextpdf.layout.Canvas
import com.itextpdf.layout.Document
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.properties.TextAlignment

/**
 * Writes text centred in the bottom margin of each page it is registered for.
 */
class TextFooterEventHandler(private val document: Document, private val text: String) : IEventHandler {
    override fun handleEvent(event: Event) {
        // This cast throws for any event that is not a PdfDocumentEvent.
        val page = (event as PdfDocumentEvent).page
        val pageSize = page.pageSize
        // The baseline sits halfway up the margin, so a 36 pt margin puts it 18 pt above the page
        // bottom.
        Canvas(PdfCanvas(page), pageSize)
            .showTextAligned(Paragraph(text).setFontSize(8f), pageSize.width / 2, document.bottomMargin / 2, TextAlignment.CENTER)
            .close()
    }
}
