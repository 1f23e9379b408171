package au.com.aldafen.sharedliberaray

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

class PDFUtility(private val context: Context) {
	private var fontBoldUsed: PdfFont? = null
	private var fontUsed: PdfFont? = null
	private var fontSize = 0f
	private var headerAlign = 0
	private var logoHeight = 0f
	private var pageHeight = 0f
	private var pageWidth = 0f
	private var logoVisible = false

	@Throws(IOException::class)
	fun createPDF(invoice: Invoices): File {
		// The file name comes from the invoice serial, so two invoices with the same serial
		// overwrite each other's PDF; any old file is deleted before writing.
		val pdfFile = File(context.filesDir, invoice.serial + ".pdf")
		if (pdfFile.exists()) pdfFile.delete()
		val pdf = PdfDocument(PdfWriter(FileOutputStream(pdfFile)))
		val doc = Document(pdf, PageSize.A4)
		doc.setTopMargin(20f)
		doc.setBottomMargin(20f)

		// A paid invoice gets three equal columns so the paid stamp sits between the company block
		// and the invoice header; otherwise two columns share the width. Only the ratios matter
		// because the table then takes all available width.
		val topTableWidth = if(invoice.paid<invoice.amount) floatArrayOf(250f, 250f) else floatArrayOf(200f, 200f , 200f)
		val topTable = Table(
			topTableWidth
		).useAllAvailableWidth()
		val tableLeftText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
			.setVerticalAlignment(VerticalAlignment.TOP)
		val tableRightText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(
			TextAlignment.RIGHT
		).setVerticalAlignment(VerticalAlignment.TOP)
		val tableMidText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
		val tableInvoiceHeader = getInvoiceHeader(invoice)
		val tableCompanyDetails = getCompanyDataTable()
		// Pad the shorter table so both header columns have the same number of rows
		val numRows = Math.max(tableCompanyDetails.getNumberOfRows(), tableInvoiceHeader.getNumberOfRows())
		while(tableCompanyDetails.getNumberOfRows() < numRows){
			tableCompanyDetails.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
		}
		while(tableInvoiceHeader.getNumberOfRows() < numRows){
			tableInvoiceHeader.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
		}
		tableRightText.add(tableInvoiceHeader)

		tableLeftText.add(tableCompanyDetails)
		// The stamp cell is filled here and added to the top table further down under the same
		// condition, so the two checks must stay identical or the column count and the cells added
		// will disagree.
		if(invoice.paid>=invoice.amount){
			var unscaledImageData: ImageData? = null
			try {
				val paidIcon = BitmapFactory.decodeResource(context.resources, R.drawable.paid)
				unscaledImageData =
					ImageDataFactory.create(DbBitmapUtility.getBytes(paidIcon!!)!!)
			} catch (_: com.itextpdf.io.exceptions.IOException) {
			}
			// If decoding or image creation fails, the caught exception leaves the data null and
			// this line throws, so a missing stamp resource aborts the whole PDF.
			val iconImage = Image(unscaledImageData!!)
			// Height over width keeps the stamp's proportions once its width is fixed at 60
			// points; a 200x100 image becomes 60x30.
			val logoHeightAspectWidth = iconImage.imageHeight / iconImage.imageWidth
			iconImage.setWidth(60f)
				.setHeight(60f * logoHeightAspectWidth)
			iconImage.setHorizontalAlignment(HorizontalAlignment.CENTER)
			iconImage.setTextAlignment(TextAlignment.CENTER)
			tableMidText.setVerticalAlignment(VerticalAlignment.MIDDLE).setHorizontalAlignment(
				HorizontalAlignment.CENTER
			)
			tableMidText.add(iconImage)
		}
		topTable.addCell(tableLeftText)
		if(invoice.paid>=invoice.amount){
			topTable.addCell(tableMidText)
		}
		topTable.addCell(tableRightText)
		topTable.setMarginTop(20f)
		doc.add(topTable)


		val descriptionTable = Table(2).useAllAvailableWidth()
		val customerCell: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val removalCell: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)

		val customerTable = Table(
			floatArrayOf(200f, 50f)
		).useAllAvailableWidth()

		val customerTableLeftText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val customerTableRightText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(
			TextAlignment.RIGHT
		)
		invoice.customer?.let {
			customerTableLeftText.add(
				getCustomerInvoiceToTable(
					it
				)
			)
		}
		// A blank paragraph adds vertical space below the customer block even when the invoice has
		// no customer.
		customerTableLeftText.add(
			Paragraph(
				"   "
			)
		)
		customerTable.addCell(customerTableLeftText)
		customerTable.addCell(customerTableRightText)
		customerCell.add(customerTable)

		val vendorTable = Table(
			floatArrayOf(50f,200f)
		).useAllAvailableWidth()
		val vendorTableRightText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val vendorTableLeftText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(
			TextAlignment.LEFT
		)
		// The vendor side holds only a spacer, keeping the description table at two columns with
		// an empty right half.
		vendorTableLeftText.add(
			Paragraph(
				"   "
			)
		)
		vendorTable.addCell(vendorTableRightText)
		vendorTable.addCell(vendorTableLeftText)


		removalCell.add(vendorTable)
		descriptionTable.addCell(customerCell)
		descriptionTable.addCell(removalCell)

		doc.add(descriptionTable)

		doc.add(getItems(invoice))

		// Comments go in the wider left column and the totals are right-aligned in the right
		// column, about 64% and 36% of the width.
		val positionTable = Table(
			floatArrayOf(350f, 200f)
		).useAllAvailableWidth()
		val tablePositionText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val tablePositionRightText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(
			TextAlignment.RIGHT)
		tablePositionRightText.add(getInvoiceFigures(invoice))

		tablePositionText.add(getComments(invoice))
		positionTable.addCell(tablePositionText)
		positionTable.addCell(tablePositionRightText)
		doc.add(positionTable)
		// Closing the document flushes and closes the writer and the output stream; until then the
		// returned file is incomplete.
		doc.close()
		return pdfFile
	}

	/**
	 * Builds a one-column table: a title row ("Receipt" when the title is empty), then one row per
	 * stored profile line in the order returned by the database.
	 */
	private fun getReceiptCompanyDataTable(invoice: DataTypes.Invoice): Table {
		val table = Table(1).useAllAvailableWidth()
		val ownerCell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val name = if ((invoice.title.length > 0)) invoice.title else "Receipt"
		val nameParagraph = Paragraph(name).setTextAlignment(getTextAlignment(headerAlign))
		nameParagraph.setFontSize(fontSize * 1.5f)
		nameParagraph.setFont(fontBoldUsed)
		nameParagraph.setMarginTop(0f)
		nameParagraph.setMarginBottom(0f)
		nameParagraph.setPadding(0f)
		nameParagraph.setMultipliedLeading(1f)
		ownerCell.add(nameParagraph)
		ownerCell.setMarginTop(0f)
		ownerCell.setMarginBottom(0f)
		ownerCell.setPaddingBottom(0f)
		table.addCell(ownerCell)

		val dbHandler = DatabaseHandler(context)
		val titleList: ArrayList<DataTypes.CompanyProfileLine> = dbHandler.queryProfileItems()


		table.setVerticalAlignment(VerticalAlignment.TOP)
			.setHorizontalAlignment(getAlignment(headerAlign))
		// Address line 1 is only accumulated; it is emitted when the ADDRESS2 entry arrives, so a
		// profile without an ADDRESS2 entry never prints its address.
		var addressText = ""
		for (nl in titleList) {
			val companyCell = Cell(1, 1).setBorder(Border.NO_BORDER).setHorizontalAlignment(getAlignment(headerAlign))
			val type = nl.type
			when (type) {
				DataTypes.ProfileEntryType.LOGO -> {
					try{
						val unscaledImageData = ImageDataFactory.create(nl.imageBytes)
						val logoImage = Image(unscaledImageData)
							.setAutoScale(true)
							.setHorizontalAlignment(getAlignment(headerAlign))
							.setTextAlignment(getTextAlignment(headerAlign))
						companyCell.add(logoImage)
						// The logo row is forced to logoHeight, and auto-scaling shrinks the image
						// to fit that row.
						companyCell.setHeight(logoHeight)

						companyCell.setVerticalAlignment(VerticalAlignment.TOP)
						companyCell.setMarginBottom(0f)
						companyCell.setPaddingBottom(0f)
						table.addCell(companyCell)
					}catch (_: com.itextpdf.io.exceptions.IOException) {
					}
				}
				DataTypes.ProfileEntryType.NAME -> {
					val companyNameParagraph = Paragraph(nl.text).setTextAlignment(getTextAlignment(headerAlign))
					companyNameParagraph.setFontSize(fontSize*9f/8f)
					companyNameParagraph.setMarginTop(0f)
					companyNameParagraph.setMarginBottom(0f)
					companyNameParagraph.setPadding(0f)
					companyNameParagraph.setMultipliedLeading(1f)
					companyNameParagraph.setVerticalAlignment(VerticalAlignment.TOP)
					companyNameParagraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
					companyCell.add(companyNameParagraph)
					companyCell.setMarginTop(0f)
					companyCell.setVerticalAlignment(VerticalAlignment.TOP)
					companyCell.setMarginBottom(0f)
					companyCell.setPaddingBottom(0f)
					table.addCell(companyCell)
				}

				DataTypes.ProfileEntryType.ADDRESS1 -> {
					addressText += nl.text
				}
				DataTypes.ProfileEntryType.ADDRESS2 -> {
					// The space is only inserted when line 2 has text, so no trailing space is
					// left after line 1.
					if (nl.text.length > 0)
						addressText += " " + nl.text
					if (addressText.length > 0) {
						val text = Paragraph(addressText).setTextAlignment(getTextAlignment(headerAlign))
						text.setFontSize(fontSize)
						text.setFont(fontUsed)
						text.setMarginTop(0f)
						text.setMarginBottom(0f)
						text.setPadding(0f)
						text.setVerticalAlignment(VerticalAlignment.TOP)
						text.setMultipliedLeading(1f)
						companyCell.add(text)
						companyCell.setMarginTop(0f)
						companyCell.setMarginBottom(0f)
						companyCell.setVerticalAlignment(VerticalAlignment.TOP)
						companyCell.setPaddingBottom(0f)

						table.addCell(companyCell)
					}
				}
				else -> {
					if (nl.text.length > 0) {
						val text = Paragraph(nl.text).setTextAlignment(getTextAlignment(headerAlign))
						text.setFontSize(fontSize)
						text.setFont(fontUsed)
						text.setMarginTop(0f)
						text.setMarginBottom(0f)
						text.setPadding(0f)
						text.setVerticalAlignment(VerticalAlignment.TOP)
						text.setMultipliedLeading(1f)
						companyCell.add(text)
						companyCell.setMarginTop(0f)
						companyCell.setMarginBottom(0f)
						companyCell.setVerticalAlignment(VerticalAlignment.TOP)
						companyCell.setPaddingBottom(0f)
						table.addCell(companyCell)
					}
				}
			}
		}
		return table
	}


	fun getPageHeight(): Float {
		return pageHeight
	}

	fun setPageHeight(pageHeight: Float) {
		this.pageHeight = pageHeight
	}

	fun getPageWidth(): Float {
		return pageWidth
	}

	fun setPageWidth(pageWidth: Float) {
		this.pageWidth = pageWidth
	}

	fun getLogoVisible(): Boolean {
		return logoVisible
	}

	fun setLogoVisible(logoVisible: Boolean) {
		this.logoVisible = logoVisible
	}

	/**
	 * Scales a bitmap so its height is at most BITMAP_LOGO_SIZE, keeping the aspect ratio; images
	 * already that short keep their size. Example: 1280x960 gives ratio 0.75, target height 640,
	 * width 640/0.75 = 853.
	 */
	fun resize(image: Bitmap): Bitmap{
		val ratio = image.height.toDouble()/image.width.toDouble()
		val targetedLength = if(image.height <= BITMAP_LOGO_SIZE) image.height else BITMAP_LOGO_SIZE

		// Width is height divided by the height/width ratio, truncated toward zero by toInt; a
		// zero-width or zero-height bitmap would make the ratio zero or non-finite.
		return Bitmap.createScaledBitmap(image, (targetedLength/ratio).toInt(), targetedLength,false)
	}

	/**
	 * Builds the left header column from the invoice's company: logo, name, address, mobile,
	 * email, then each non-empty detail line. Returns an empty table when there is no company.
	 */
	@Throws(IOException::class)
	private fun getReceiptCompanyDataTable5(invoice: Invoices): Table {
		val table = Table(1).useAllAvailableWidth()
		val ownerCell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val company = invoice.company
		table.setVerticalAlignment(VerticalAlignment.TOP)
			.setHorizontalAlignment(HorizontalAlignment.LEFT)
		if(company!=null) {
			val logoEncoded = company.logoEncoded
			if (logoEncoded != null) {
				try {
					// An empty encoded logo is skipped; a non-empty one that fails to decode
					// reaches the non-null assertion below and throws a NullPointerException,
					// which the IOException handler does not catch.
					if (!logoEncoded.isEmpty()) {
						val logoImage =
							DbBitmapUtility.decodeImage(logoEncoded)
						var unscaledImageData: ImageData? = null
						if (logoImage != null) {
							// Downscaling to at most BITMAP_LOGO_SIZE pixels tall limits the size
							// of the image embedded in the PDF.
							val resizedBitmap = resize(logoImage)
							try {
								unscaledImageData =
									ImageDataFactory.create(
										DbBitmapUtility.getBytes(
											resizedBitmap
										)!!
									)
							} catch (_: com.itextpdf.io.exceptions.IOException) {
							}
						}
						val logoElement = Image(unscaledImageData!!)
							.setAutoScale(true)
							.setHorizontalAlignment(HorizontalAlignment.LEFT)
							.setTextAlignment(TextAlignment.LEFT)
						ownerCell.add(logoElement)
						// The stored logo height is scaled by 25/20, so a setting of 80 gives a
						// 100-point row; with an Int setting the division by 20 truncates first,
						// so 90 also gives 100.
						ownerCell.setHeight(SettingsModel(context).logoHeight/20*25f)
						ownerCell.setVerticalAlignment(VerticalAlignment.TOP)
						ownerCell.setMarginBottom(0f)
						ownerCell.setPaddingBottom(0f)
						table.addCell(ownerCell)
					}
				} catch (_: com.itextpdf.io.exceptions.IOException) {
				}
			}
		}
		if(company!=null) {
			val nameParagraph =
				Paragraph(company.name).setTextAlignment(TextAlignment.LEFT)
			nameParagraph.setFontSize(fontSize * 1.1f)
			nameParagraph.setMarginTop(0f)
			nameParagraph.setMarginBottom(0f)
			nameParagraph.setPadding(0f)
			nameParagraph.setMultipliedLeading(1f)
			nameParagraph.setVerticalAlignment(VerticalAlignment.TOP)
			nameParagraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
			val companyCell =
				Cell(1, 1).setBorder(Border.NO_BORDER).add(nameParagraph)
			companyCell.setMarginTop(0f)
			companyCell.setVerticalAlignment(VerticalAlignment.TOP)
			companyCell.setMarginBottom(0f)
			companyCell.setPaddingBottom(0f)
			table.addCell(companyCell)

			// Two empty address parts still produce a single space, which passes the emptiness
			// check and adds a row holding only that space.
			val addressText = company.address1 + " " + company.address2
			if (addressText.isNotEmpty()) {
				val text = Paragraph(addressText).setTextAlignment(TextAlignment.LEFT)
				text.setFontSize(fontSize)
				text.setFont(PdfFontFactory.createFont("Helvetica"))
				text.setMarginTop(0f)
				text.setMarginBottom(0f)
				text.setPadding(0f)
				text.setVerticalAlignment(VerticalAlignment.TOP)
				text.setMultipliedLeading(1f)
				val cell =
					Cell(1, 1).setBorder(Border.NO_BORDER).add(text)
				cell.setMarginTop(0f)
				cell.setMarginBottom(0f)
				cell.setVerticalAlignment(VerticalAlignment.TOP)
				cell.setPaddingBottom(0f)
				table.addCell(cell)
			}
			if (company.mobile.isNotEmpty()) {
				val text =
					Paragraph(company.mobile).setTextAlignment(TextAlignment.LEFT)
				text.setFontSize(fontSize)
				text.setFont(fontUsed)
				text.setMarginTop(0f)
				text.setMarginBottom(0f)
				text.setPadding(0f)
				text.setVerticalAlignment(VerticalAlignment.TOP)
				text.setMultipliedLeading(1f)
				val cell =
					Cell(1, 1).setBorder(Border.NO_BORDER).add(text)
				cell.setMarginTop(0f)
				cell.setMarginBottom(0f)
				cell.setVerticalAlignment(VerticalAlignment.TOP)
				cell.setPaddingBottom(0f)
				table.addCell(cell)
			}
			if (company.email.isNotEmpty()) {
				// Email and details follow headerAlign, while the rows above are always
				// left-aligned.
				val text = Paragraph(company.email).setTextAlignment(getTextAlignment(headerAlign))
				text.setFontSize(fontSize)
				text.setFont(fontUsed)
				text.setMarginTop(0f)
				text.setMarginBottom(0f)
				text.setPadding(0f)
				text.setVerticalAlignment(VerticalAlignment.TOP)
				text.setMultipliedLeading(1f)
				val cell =
					Cell(1, 1).setBorder(Border.NO_BORDER).add(text)
				cell.setMarginTop(0f)
				cell.setMarginBottom(0f)
				cell.setVerticalAlignment(VerticalAlignment.TOP)
				cell.setPaddingBottom(0f)
				table.addCell(cell)
			}

			for (i in company.details) {
				if (i.isNotEmpty()) {
					val text = Paragraph(i).setTextAlignment(getTextAlignment(headerAlign))
					text.setFontSize(fontSize)
					text.setFont(fontUsed)
					text.setMarginTop(0f)
					text.setMarginBottom(0f)
					text.setPadding(0f)
					text.setVerticalAlignment(VerticalAlignment.TOP)
					text.setMultipliedLeading(1f)
					val cell =
						Cell(1, 1).setBorder(Border.NO_BORDER).add(text)
					cell.setMarginTop(0f)
					cell.setMarginBottom(0f)
					cell.setVerticalAlignment(VerticalAlignment.TOP)
					cell.setPaddingBottom(0f)
					table.addCell(cell)
				}
			}
		}
		return table
	}

	private val BITMAP_LOGO_SIZE = 640 // maximum logo height in pixels
}
