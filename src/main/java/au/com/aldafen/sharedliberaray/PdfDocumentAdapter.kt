/*
 * Implements the print framework's two steps for an existing PDF file. onLayout reports the file
 * as a document named after the file. onWrite copies the file's bytes unchanged into the print
 * destination.
 */
package au.com.aldafen.sharedliberaray

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Hands the PDF file at path to a print job.
 */
class PdfDocumentAdapter(private val path: String) : PrintDocumentAdapter() {
    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle?
    ) {
        // A cancelled layout is reported and no document info is built.
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        val info = PrintDocumentInfo.Builder(File(path).name)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .build()
        // The second argument reports that the layout changed whenever the attributes differ from
        // the previous ones, which lets the framework ask for a new write.
        callback.onLayoutFinished(info, newAttributes != oldAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        try {
            // The whole file is copied whatever pages were asked for. use closes both streams even
            // when the copy throws.
            FileInputStream(path).use { input ->
                FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) }
            }
        } catch (e: IOException) {
            // Only IOException is turned into a failed write. Any other exception leaves this
            // method.
            callback.onWriteFailed(e.message)
            return
        }
        // The result always claims all pages, matching the full copy.
        callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
    }
}
