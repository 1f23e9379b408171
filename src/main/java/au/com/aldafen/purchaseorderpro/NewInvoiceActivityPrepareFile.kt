/*
 * Builds a PDF from the activity's invoiceToSend on the calling thread and returns the file.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import au.com.aldafen.sharedliberaray.PDFUtility
import java.io.File

fun NewInvoiceActivity.prepareFile(context: Context): File {
    val pdfUtility = PDFUtility(context)
    val file = pdfUtility.createPDF(invoiceToSend)
    return file
}
