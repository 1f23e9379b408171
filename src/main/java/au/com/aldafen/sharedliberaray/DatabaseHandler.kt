/*
 * Stores the records of several apps in one SQLite file and converts them to and from the
 * DataTypes classes: pay stubs, employee and customer contacts, saved items, company profile
 * lines, links, and invoices or estimates. Each write builds a ContentValues map from an object's
 * fields, writes numbers, booleans and dates as text, and returns SQLite's row id or row count.
 * Each read walks a cursor and parses that text back through the try helpers or strict
 * conversions. Pay stubs and invoices are a header row plus child rows whose serial column holds
 * the header id as text; adding a header sets its id, updating replaces all its children, and
 * queries attach children after loading headers. Year-to-date figures are sums of stored earnings
 * and deductions per employee between two dates, plus per-item offsets from the items-YTD table,
 * which is read through a short in-memory cache.
 */
package au.com.aldafen.sharedliberaray

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper
import au.com.aldafen.sharedliberaray.DataTypes.CompanyProfileLine
import au.com.aldafen.sharedliberaray.DataTypes.Contact
import au.com.aldafen.sharedliberaray.DataTypes.CustomerContact
import au.com.aldafen.sharedliberaray.DataTypes.FilteredPaystubItems
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceFigures
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceImage
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceItem
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceSavedItem
import au.com.aldafen.sharedliberaray.DataTypes.ItemsYTD
import au.com.aldafen.sharedliberaray.DataTypes.PayStub
import au.com.aldafen.sharedliberaray.DataTypes.PayStubDetail
import au.com.aldafen.sharedliberaray.DataTypes.PayStubItem
import au.com.aldafen.sharedliberaray.DataTypes.PayStubSavedItem
import au.com.aldafen.sharedliberaray.DataTypes.ProfileEntryType
import au.com.aldafen.sharedliberaray.DataTypes.SNSLinks
import java.util.Calendar
import java.util.Date

/**
 * The schema version given to SQLiteOpenHelper depends on the running app's package name: one name
 * gets DATABASE_VERSION, a second gets DATABASE_VERSION_RECEIPT, and every other name gets
 * DATABASE_VERSION_INVOICES. With the constants below, the first and third are both 29, so only
 * the second package is at 38. Only that package can reach the first, drop-and-rebuild branch of
 * onUpgrade.
 */
class DatabaseHandler(val context: Context) :
    SQLiteOpenHelper(
        context,
        DATABASE_NAME,
        null,
        if (context.packageName == "au.com.aldafen.paystub") {
            DATABASE_VERSION
        } else if (context.packageName == "au.com.aldafen.receiptmaker") {
            DATABASE_VERSION_RECEIPT
        } else {
            DATABASE_VERSION_INVOICES
        }
    ) {

    // SQLiteOpenHelper calls this when it creates the database file, and onUpgrade calls it again
    // after dropping every table. Every table has an autoincrement integer id and keeps numbers,
    // booleans and dates in TEXT columns, so each reader has to parse them back. Blobs hold image
    // and signature bytes unchanged.
    override fun onCreate(db: SQLiteDatabase?) {
        // Only the six package names tested here get the invoice family of tables. For any other
        // package the invoice insert methods get -1 from SQLiteDatabase.insert, and the invoice
        // queries land in their SQLiteException branch and return empty results.
        if (context.packageName == "au.com.aldafen.invoicemaker" ||
            context.packageName == "au.com.aldafen.estimatemaker" ||
            context.packageName == "au.com.aldafen.quotemaker" ||
            context.packageName == "au.com.aldafen.workordermaker" ||
            context.packageName == "au.com.aldafen.receiptmaker" ||
            context.packageName == "au.com.aldafen.purchaseorderpro")
        {
            // Holds one row per invoice or estimate, told apart by the text 'true' or 'false' in
            // the estimate column. estimateSerial holds the row id that addInvoice took from one
            // of the two counter tables below.
            val createInvoiceTable =
                "CREATE TABLE $tableInvoices ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT, $title TEXT, $name TEXT, $date TEXT," +
                        "$signatureDate TEXT,$signatureMatch TEXT, $grossPayTitle TEXT, $comments TEXT, $customer TEXT, $customerId TEXT, $subTotal TEXT, $discount TEXT," +
                        " $value TEXT, $paidAmount TEXT, $balanceDue TEXT, $shipping TEXT, $paid TEXT, $tax1 TEXT, $tax1Title TEXT, $tax2 TEXT, $tax2Title TEXT, $taxType TEXT, $estimateSerial TEXT, " +
                        "$estimate TEXT, $commentsTitle TEXT, $signatureTitle TEXT, $showComments TEXT, $showSignature TEXT, $signatureBitmap BLOB)"
            db?.execSQL(createInvoiceTable)
            // Counter table for non-estimate invoices. addInvoice inserts one row per new invoice
            // and keeps the new row id as the invoice's estimateSerial; nextInvoiceUId reads the
            // next id without keeping a row.
            val createInvoiceIdTable =
                "CREATE TABLE $tableInvoiceId ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT)"
            db?.execSQL(createInvoiceIdTable)
            // Counter table for estimates, used the same way by addInvoice and nextEstimateId.
            // setNextEstimateId rewrites this table's entry in sqlite_sequence.
            val createEstimateTable =
                "CREATE TABLE $tableEstimates ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT)"
            db?.execSQL(createEstimateTable)
            // Images attached to an invoice. serial holds the owning invoice id as text, and
            // deleteInvoiceImages and fillInvoiceImages match on it.
            val createInvoiceImagesTable =
                "CREATE TABLE $tableInvoiceImages " +
                        "($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT," +
                        " $title TEXT, $invoiceImageBitmap BLOB)"
            db?.execSQL(createInvoiceImagesTable)
            // Customer contacts. terms and resourceNo are written with toString and read back with
            // toInt, so they must stay whole numbers.
            val createCustomerContactTable =
                "CREATE TABLE $tableCustomerContact " +
                        "($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $contactName TEXT, $email TEXT, $phone TEXT," +
                        " $billingAddress TEXT, $shippingAddress TEXT,$shippingSameAsBilling TEXT, $terms TEXT, $footerText TEXT, $resourceNo TEXT)"
            db?.execSQL(createCustomerContactTable)
            // Invoice line items keyed by serial, the invoice id as text. Each row also copies the
            // invoice's customerId and date, taken from the header when the row is written.
            val createInvoiceItemTable =
                "CREATE TABLE $tableInvoiceItem ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT, $description TEXT, $title TEXT, $uniqueItemId TEXT," +
                        "$code TEXT,$qty TEXT, $rate TEXT, $value TEXT, $taxable TEXT, $isEditable TEXT, $customerId TEXT, $date TEXT)"
            db?.execSQL(createInvoiceItemTable)
            // Catalogue of reusable invoice items. It is not tied to any invoice and has no serial
            // column.
            val createInvoiceSavedItemTable =
                "CREATE TABLE $tableInvoiceSavedItem ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $description TEXT, $title TEXT, $rate TEXT, $code TEXT, $taxable TEXT)"
            db?.execSQL(createInvoiceSavedItemTable)
            // Extra figures per invoice, keyed by serial. type is read back with toInt and visible
            // with toBoolean.
            val createInvoiceFiguresTable =
                "CREATE TABLE $tableInvoiceFigures ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT, $description TEXT, $title TEXT," +
                        "$value TEXT,$type TEXT, $visible TEXT)"
            db?.execSQL(createInvoiceFiguresTable)
        }
        // The link table is created for every package. The name column is TEXT, but querySNSLinks
        // and selectSNSLink read it back as an Int through tryInt.
        val createSNSLinkTable =
            "CREATE TABLE $tableSNSLinks ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $description TEXT, $link TEXT, $type TEXT," +
                    "$name TEXT, $selected TEXT, $photoEncoded BLOB, $locked TEXT)"
        db?.execSQL(createSNSLinkTable)
        // Pay stub header. earningYTD, deductionYTD and totalYTD store the results of getYTD or
        // refreshYTD as decimal text.
        val createPaystubTable =
            "CREATE TABLE $tablePaystub ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT, $title TEXT, $earningYTD TEXT, $deductionYTD TEXT, $name TEXT,$signatureDate TEXT,$signatureMatch TEXT, $date TEXT, " +
                    " $grossPayTitle TEXT, $totalDeductionTitle TEXT, $comments TEXT, $totalEarnings TEXT, $totalDeductions TEXT, $value TEXT," +
                    " $employee TEXT, $employeeId TEXT, $totalYTD TEXT, $commentsTitle TEXT, $signatureTitle TEXT, $showComments TEXT, $showSignature TEXT, $signatureBitmap BLOB)"
        db?.execSQL(createPaystubTable)
        // Both pay stub details and invoice details go into this table. The two kinds of rows are
        // told apart only by the id text in serial, which each fill method matches against the
        // headers it loaded.
        val createPaystubDetailsTable =
            "CREATE TABLE $tablePaystubDetails ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT, $title TEXT, $text TEXT," +
                    " $type TEXT, $isEditable TEXT)"
        db?.execSQL(createPaystubDetailsTable)
        // Earnings and deductions share this column layout. employeeId and date are copied from
        // the header when a row is written, so the per-employee YTD scans can filter rows without
        // reading the header table.
        val createPaystubEarningsTable =
            "CREATE TABLE $tablePaystubEarnings ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT, $description TEXT, $uniqueItemId TEXT," +
                    "$hours TEXT, $rate TEXT, $value TEXT, $ytd TEXT, $isEditable TEXT, $employeeId TEXT, $date TEXT, $type TEXT)"
        db?.execSQL(createPaystubEarningsTable)
        // Same layout as the earnings table. queryDeductionsPerEmployee and the getDeductionsYTD
        // overloads read it the same way their earnings counterparts read earnings.
        val createPaystubDeductionsTable =
            "CREATE TABLE $tablePaystubDeductions ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $serial TEXT, $description TEXT, $uniqueItemId TEXT," +
                    "$hours TEXT, $rate TEXT, $value TEXT, $ytd TEXT, $isEditable TEXT, $employeeId TEXT, $date TEXT, $type TEXT)"
        db?.execSQL(createPaystubDeductionsTable)
        // Employee contacts. The employeeSSNo column is also added by onUpgrade, with '' as the
        // default for rows that already exist.
        val createContactsTable =
            "CREATE TABLE $tableContact ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $contactName TEXT, $email TEXT, $phone TEXT," +
                    " $address TEXT, $employeeSSNo TEXT, $earningsYTD TEXT, $deductionsYTD TEXT, $resourceNo TEXT)"
        db?.execSQL(createContactsTable)
        // Saved earning or deduction templates. queryItems filters them by the text in the type
        // column.
        val createItemTable =
            "CREATE TABLE $tableItems ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $description TEXT, $rate TEXT, $type TEXT)"
        db?.execSQL(createItemTable)
        // Company profile lines. type holds the name of a ProfileEntryType constant, and hasImage
        // holds 'true' or 'false'.
        val createProfileTable =
            "CREATE TABLE $tableProfile ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $text TEXT, $type TEXT, " +
                    "$imageBytes BLOB, $hasImage TEXT)"
        db?.execSQL(createProfileTable)
        // Per-employee, per-item YTD offsets that the getEarningsYTD and getDeductionsYTD
        // overloads taking a start date add to their sums. updateIYTD updates the first matching
        // row or adds one, so normally each employee and item pair has one row.
        val createItemsYTDTable =
            "CREATE TABLE $tableItemsYTD ($keyID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, $uniqueItemId TEXT, $employeeId TEXT, " +
                    "$ytd TEXT, $title TEXT, $rate TEXT)"
        db?.execSQL(createItemsYTDTable)
    }

    // These three wrappers hand off to the String extensions of the same names and are used where
    // a column may hold text that does not parse. Columns read with toInt() get no such fallback
    // and throw NumberFormatException on text that is not a whole number.
    private fun tryInt(value: String) = value.tryInt()

    private fun tryDouble(value: String) = value.tryDouble()

    private fun tryBoolean(value: String) = value.tryBoolean()

    // SQLiteOpenHelper calls this when the stored version is lower than the one given to the
    // constructor. The branches form a single else-if chain, so at most one of them runs per
    // upgrade: the first whose condition holds.
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // For the package name tested here, any upgrade to 38 or above drops every table and
        // rebuilds the schema through onCreate, whatever oldVersion is, so all rows that app had
        // stored are lost. IF EXISTS keeps each drop from failing when a table is absent.
        if (context.packageName == "au.com.aldafen.receiptmaker" && newVersion >= 38) {
            val dropTableSNSLinks = "DROP TABLE IF EXISTS $tableSNSLinks"
            db!!.execSQL(dropTableSNSLinks)
            val dropPaystubEarningsTable = "DROP TABLE IF EXISTS $tablePaystubEarnings"
            db.execSQL(dropPaystubEarningsTable)
            val dropPaystubTable = "DROP TABLE IF EXISTS $tablePaystub"
            db.execSQL(dropPaystubTable)
            val dropPaystubDetailsTable = "DROP TABLE IF EXISTS $tablePaystubDetails"
            db.execSQL(dropPaystubDetailsTable)
            val dropPaystubDeductionsTable = "DROP TABLE IF EXISTS $tablePaystubDeductions"
            db.execSQL(dropPaystubDeductionsTable)
            val dropContactsTable = "DROP TABLE IF EXISTS $tableContact"
            db.execSQL(dropContactsTable)
            val dropItemTable = "DROP TABLE IF EXISTS $tableItems"
            db.execSQL(dropItemTable)
            val dropProfileTable = "DROP TABLE IF EXISTS $tableProfile"
            db.execSQL(dropProfileTable)
            val dropItemsYTDTable = "DROP TABLE IF EXISTS $tableItemsYTD"
            db.execSQL(dropItemsYTDTable)
            val dropEstimatesTable = "DROP TABLE IF EXISTS $tableEstimates"
            db.execSQL(dropEstimatesTable)
            val dropInvoiceTable = "DROP TABLE IF EXISTS $tableInvoices"
            db.execSQL(dropInvoiceTable)
            val dropInvoiceIdTable = "DROP TABLE IF EXISTS $tableInvoiceId"
            db.execSQL(dropInvoiceIdTable)
            val dropInvoiceImagesTable = "DROP TABLE IF EXISTS $tableInvoiceImages"
            db.execSQL(dropInvoiceImagesTable)
            val dropCustomerContactTable = "DROP TABLE IF EXISTS $tableCustomerContact"
            db.execSQL(dropCustomerContactTable)
            val dropInvoiceItemTable = "DROP TABLE IF EXISTS $tableInvoiceItem"
            db.execSQL(dropInvoiceItemTable)
            val dropInvoiceSavedItemTable = "DROP TABLE IF EXISTS $tableInvoiceSavedItem"
            db.execSQL(dropInvoiceSavedItemTable)
            val dropInvoiceFiguresTable = "DROP TABLE IF EXISTS $tableInvoiceFigures"
            db.execSQL(dropInvoiceFiguresTable)
            onCreate(db)
        } else if (newVersion >= 29) {
            val alterPaystubTableAddSignatureDate =
                "ALTER TABLE $tableContact ADD COLUMN $employeeSSNo TEXT DEFAULT ''"
            db!!.execSQL(alterPaystubTableAddSignatureDate)
        } else if (newVersion >= 28 && (context.packageName == "au.com.aldafen.paystub" || context.packageName == "au.com.aldafen.payslipmaker")) {
            val alterPaystubTableAddSignatureDate =
                "ALTER TABLE $tablePaystub ADD COLUMN $signatureDate TEXT DEFAULT '-'"
            db!!.execSQL(alterPaystubTableAddSignatureDate)
            val alterPaystubTableAddSignatureMatch =
                "ALTER TABLE $tablePaystub ADD COLUMN $signatureMatch TEXT DEFAULT 'true'"
            db.execSQL(alterPaystubTableAddSignatureMatch)
        }else if (newVersion >= 28 &&
            (context.packageName == "au.com.aldafen.invoicemaker" ||
                    context.packageName == "au.com.aldafen.estimatemaker" ||
                    context.packageName == "au.com.aldafen.quotemaker" ||
                    context.packageName == "au.com.aldafen.workordermaker" ||
                    context.packageName == "au.com.aldafen.purchaseorderpro")
        ) {
            // Same two columns and defaults for the invoice table. queryInvoice and queryEstimates
            // handle '-' the same way queryPaystub does.
            val alterInvoiceTableAddSignatureDate =
                "ALTER TABLE $tableInvoices ADD COLUMN $signatureDate TEXT DEFAULT '-'"
            db!!.execSQL(alterInvoiceTableAddSignatureDate)
            val alterInvoiceTableAddSignatureMatch =
                "ALTER TABLE $tableInvoices ADD COLUMN $signatureMatch TEXT DEFAULT 'true'"
            db.execSQL(alterInvoiceTableAddSignatureMatch)
        } else if (oldVersion < 27) {
            val dropTableSNSLinks = "DROP TABLE IF EXISTS $tableSNSLinks"
            db!!.execSQL(dropTableSNSLinks)
            val dropPaystubEarningsTable = "DROP TABLE IF EXISTS $tablePaystubEarnings"
            db.execSQL(dropPaystubEarningsTable)
            val dropPaystubTable = "DROP TABLE IF EXISTS $tablePaystub"
            db.execSQL(dropPaystubTable)
            val dropPaystubDetailsTable = "DROP TABLE IF EXISTS $tablePaystubDetails"
            db.execSQL(dropPaystubDetailsTable)
            val dropPaystubDeductionsTable = "DROP TABLE IF EXISTS $tablePaystubDeductions"
            db.execSQL(dropPaystubDeductionsTable)
            val dropContactsTable = "DROP TABLE IF EXISTS $tableContact"
            db.execSQL(dropContactsTable)
            val dropItemTable = "DROP TABLE IF EXISTS $tableItems"
            db.execSQL(dropItemTable)
            val dropProfileTable = "DROP TABLE IF EXISTS $tableProfile"
            db.execSQL(dropProfileTable)
            val dropItemsYTDTable = "DROP TABLE IF EXISTS $tableItemsYTD"
            db.execSQL(dropItemsYTDTable)
            val dropEstimatesTable = "DROP TABLE IF EXISTS $tableEstimates"
            db.execSQL(dropEstimatesTable)
            val dropInvoiceTable = "DROP TABLE IF EXISTS $tableInvoices"
            db.execSQL(dropInvoiceTable)
            val dropInvoiceIdTable = "DROP TABLE IF EXISTS $tableInvoiceId"
            db.execSQL(dropInvoiceIdTable)
            val dropInvoiceImagesTable = "DROP TABLE IF EXISTS $tableInvoiceImages"
            db.execSQL(dropInvoiceImagesTable)
            val dropCustomerContactTable = "DROP TABLE IF EXISTS $tableCustomerContact"
            db.execSQL(dropCustomerContactTable)
            val dropInvoiceItemTable = "DROP TABLE IF EXISTS $tableInvoiceItem"
            db.execSQL(dropInvoiceItemTable)
            val dropInvoiceSavedItemTable = "DROP TABLE IF EXISTS $tableInvoiceSavedItem"
            db.execSQL(dropInvoiceSavedItemTable)
            val dropInvoiceFiguresTable = "DROP TABLE IF EXISTS $tableInvoiceFigures"
            db.execSQL(dropInvoiceFiguresTable)
            onCreate(db)
        }
    }

    //------------------SNS LINKS------------------------//
    fun addSNSLink(item: SNSLinks): Long {
        // Returns the new row id, or -1 when insert fails. item.id is neither read nor set here,
        // but updateSNSLink and deleteSNSLink find their row by item.id, so they need an object
        // read back from the table.
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(link, item.link)
        values.put(type, item.type)
        values.put(name, item.name)
        values.put(description, item.description)
        values.put(selected, item.selected)
        values.put(photoEncoded, item.photoEncoded)
        values.put(locked, item.locked)
        val success = db.insert(tableSNSLinks, null, values)
        db.close()
        return success
    }

    // Overwrites every column of the row whose id equals item.id. Returns the number of rows
    // changed: 1, or 0 when no row has that id.
    fun updateSNSLink(item: SNSLinks): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(link, item.link)
        values.put(type, item.type)
        values.put(name, item.name)
        values.put(description, item.description)
        values.put(selected, item.selected)
        values.put(photoEncoded, item.photoEncoded)
        values.put(locked, item.locked)
        val success = db.update(tableSNSLinks, values, "$keyID=" + item.id, null)
        db.close()
        return success
    }

    // Returns the number of rows removed: 1, or 0 when no row has item.id.
    fun deleteSNSLink(item: SNSLinks): Int {
        val db = this.writableDatabase
        val success = db.delete(tableSNSLinks, "$keyID=" + item.id, null)
        db.close()
        return success
    }

    // Returns every link row in the order SQLite yields them. If the SELECT raises
    // SQLiteException, for example because the table is missing, the result is an empty list.
    fun querySNSLinks(): ArrayList<SNSLinks> {
        val itemList: ArrayList<SNSLinks> = ArrayList<SNSLinks>()
        val selectQuery = "SELECT  * FROM $tableSNSLinks"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(cursor.getColumnIndex(keyID))
                val item0 = cursor.getString(cursor.getColumnIndex(link))
                val item1 = cursor.getString(cursor.getColumnIndex(type))
                // name is stored as text, so it is turned back into a number through tryInt.
                // selected and locked go through tryBoolean below.
                val item2 = tryInt(cursor.getString(cursor.getColumnIndex(name)))
                val item5 = cursor.getString(cursor.getColumnIndex(description))
                val item6 = tryBoolean(cursor.getString(cursor.getColumnIndex(selected)))
                val item7 = cursor.getBlob(cursor.getColumnIndex(photoEncoded))
                val item8 = tryBoolean(cursor.getString(cursor.getColumnIndex(locked)))
                val datas = SNSLinks(
                    id = id,
                    link = item0,
                    type = item1,
                    name = item2,
                    description = item5,
                    selected = item6,
                    photoEncoded = item7,
                    locked = item8
                )
                itemList.add(datas)
            } while (cursor.moveToNext())
        }
        return itemList
    }

    // Returns the row whose id matches, or null when there is none or the query raises
    // SQLiteException.
    fun selectSNSLink(id: Int): SNSLinks? {
        val selectQuery = "SELECT  * FROM $tableSNSLinks WHERE $keyID = $id"
        val db = this.readableDatabase
        var items: SNSLinks? = null
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return null
        }
        if (cursor.moveToFirst()) {
            val id0 = cursor.getInt(cursor.getColumnIndex(keyID))
            val item0 = cursor.getString(cursor.getColumnIndex(link))
            val item1 = cursor.getString(cursor.getColumnIndex(type))
            val item2 = tryInt(cursor.getString(cursor.getColumnIndex(name)))
            val item5 = cursor.getString(cursor.getColumnIndex(description))
            val item7 = cursor.getBlob(cursor.getColumnIndex(photoEncoded))
            val item6 = tryBoolean(cursor.getString(cursor.getColumnIndex(selected)))
            val item8 = tryBoolean(cursor.getString(cursor.getColumnIndex(locked)))
            items = SNSLinks(
                id = id0,
                link = item0,
                type = item1,
                name = item2,
                description = item5,
                selected = item6,
                photoEncoded = item7,
                locked = item8
            )
        }
        return items
    }

    //------------------PAYSTUB--------------------------//
    fun addPaystub(paystub: PayStub): Long {
        // Writes the header first and, on success, stores the new row id into paystub.id, because
        // every child row's serial must hold that id as text. Details, earnings and deductions are
        // inserted next; earnings and deduction rows also copy the header's employeeId and date.
        // Returns -1 if the header insert fails. Otherwise it returns the row id of the last child
        // inserted, or the header id when there are no children.
        val db = this.writableDatabase
        val valuesPayStub = ContentValues()
        valuesPayStub.put(serial, paystub.serial)
        valuesPayStub.put(title, paystub.title)
        valuesPayStub.put(name, paystub.name)
        // Dates are written by Helper().dateToString and read back by Helper().stringToDate in
        // queryPaystub, so both must keep the same text format.
        valuesPayStub.put(date, Helper().dateToString(paystub.date))
        valuesPayStub.put(signatureDate, Helper().dateToString(paystub.signatureDate))
        valuesPayStub.put(signatureMatch, paystub.signatureMatch.toString())
        valuesPayStub.put(comments, paystub.comments)
        valuesPayStub.put(totalDeductionTitle, paystub.totalDeductionTitle)
        valuesPayStub.put(grossPayTitle, paystub.grossPayTitle)
        valuesPayStub.put(value, paystub.value.toString())
        valuesPayStub.put(totalEarnings, paystub.totalEarnings.toString())
        valuesPayStub.put(totalDeductions, paystub.totalDeductions.toString())
        valuesPayStub.put(employee, paystub.employee)
        valuesPayStub.put(employeeId, paystub.employeeId.toString())
        valuesPayStub.put(commentsTitle, paystub.commentsTitle)
        valuesPayStub.put(signatureTitle, paystub.signatureTitle)
        valuesPayStub.put(showComments, paystub.showComments.toString())
        valuesPayStub.put(showSignature, paystub.showSignature.toString())
        valuesPayStub.put(signatureBitmap, paystub.signatureBytes)
        valuesPayStub.put(totalYTD, paystub.totalYTD.toString())
        valuesPayStub.put(earningYTD, paystub.earningYTD.toString())
        valuesPayStub.put(deductionYTD, paystub.deductionYTD.toString())
        var success = db.insert(tablePaystub, null, valuesPayStub)
        // insert reports failure as -1. The row id is narrowed to Int because PayStub.id is an
        // Int.
        if (success.toInt() != -1) {
            paystub.id = success.toInt()
        } else {
            return -1
        }
        for (item in paystub.details) {
            val values = ContentValues()
            // Children find their header only through this text. For example, header id 5 gives
            // serial '5', which the fill and delete methods compare against.
            values.put(serial, paystub.id.toString())
            values.put(title, item.title)
            values.put(text, item.text)
            values.put(type, item.type.toString())
            values.put(isEditable, item.isEditable.toString())
            success = db.insert(tablePaystubDetails, null, values)
        }
        for (item in paystub.earnings) {
            val values = ContentValues()
            values.put(serial, paystub.id.toString())
            values.put(hours, item.hours)
            values.put(rate, item.rate)
            values.put(description, item.description)
            values.put(value, item.value.toString())
            values.put(ytd, item.ytd)
            values.put(uniqueItemId, item.uniqueItemId.toString())
            values.put(isEditable, item.isEditable.toString())
            values.put(employeeId, paystub.employeeId.toString())
            // An earning row takes the stub's date, not a date of its own, so in the YTD windows
            // each stub's items all fall on the stub's date.
            values.put(date, Helper().dateToString(paystub.date))
            values.put(type, item.type.toString())
            success = db.insert(tablePaystubEarnings, null, values)
        }
        for (item in paystub.deductions) {
            val values = ContentValues()
            values.put(serial, paystub.id.toString())
            values.put(hours, item.hours)
            values.put(rate, item.rate)
            values.put(description, item.description)
            values.put(value, item.value)
            values.put(ytd, item.ytd)
            values.put(uniqueItemId, item.uniqueItemId.toString())
            values.put(employeeId, paystub.employeeId.toString())
            values.put(isEditable, item.isEditable.toString())
            values.put(date, Helper().dateToString(paystub.date))
            values.put(type, item.type.toString())
            success = db.insert(tablePaystubDeductions, null, values)
        }
        db.close()
        return success
    }

    //------------------ITEMS----------------------------//
    fun addItemYTD(item: ItemsYTD): Long {
        // Adds a YTD offset row and returns its row id, or -1. updateIYTD calls this when the
        // employee and item pair has no row yet.
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(title, item.title)
        values.put(employeeId, item.employeeId)
        values.put(uniqueItemId, item.uniqueItemId)
        values.put(rate, item.rate)
        values.put(ytd, item.ytd)
        val success = db.insert(tableItemsYTD, null, values)
        db.close()
        return success
    }

    // Adds a saved template. The Int type is stored as decimal text, which is the form queryItems
    // later compares against.
    fun addItem(item: PayStubSavedItem): Long {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(description, item.description)
        values.put(rate, item.rate)
        values.put(type, item.type)
        val success = db.insert(tableItems, null, values)
        db.close()
        return success
    }

    // Finds its row by item.id, so it only affects objects read from the table, as queryItemsYTD
    // and its cached overload return. Autoincrement ids start at 1, so an id of 0 matches no row.
    private fun updateItemYTD(item: ItemsYTD): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(title, item.title)
        values.put(employeeId, item.employeeId)
        values.put(uniqueItemId, item.uniqueItemId)
        values.put(rate, item.rate)
        values.put(ytd, item.ytd)
        val success = db.update(tableItemsYTD, values, "$keyID=" + item.id, null)
        db.close()
        return success
    }

    // Returns the number of rows changed, 0 when item.id matches no row.
    fun updateItem(item: PayStubSavedItem): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(description, item.description)
        values.put(rate, item.rate)
        values.put(type, item.type)
        val success = db.update(tableItems, values, "$keyID=" + item.id, null)
        db.close()
        return success
    }

    // Inserts a row inside a transaction that is never marked successful, so endTransaction rolls
    // the insert back, including the AUTOINCREMENT counter. The caller gets the id that the next
    // insert into the pay stub table would receive, and no row stays behind. The answer holds only
    // until some other insert takes that id.
    fun nextPaystubId(): Long {
        val db = this.writableDatabase
        db.beginTransaction()
        try {
            val values = ContentValues()
            values.put(serial, "")
            values.put(title, "")
            values.put(name, "")
            values.put(signatureMatch, "")
            values.put(signatureDate, "")
            values.put(date, "")
            values.put(comments, "")
            values.put(totalDeductionTitle, "")
            values.put(grossPayTitle, "")
            values.put(value, "")
            values.put(totalEarnings, "")
            values.put(totalDeductions, "")
            values.put(employee, "")
            values.put(employeeId, "")
            values.put(commentsTitle, "")
            values.put(showComments, "")
            values.put(showSignature, "")
            values.put(signatureBitmap, ByteArray(0))
            values.put(totalYTD, "0.0")
            values.put(earningYTD, "0.0")
            values.put(deductionYTD, "0.0")
            return db.insert(tablePaystub, null, values)
        } finally {
            db.endTransaction()
        }
    }

    //------------------COMPANY--------------------------//
    fun addProfileItem(item: CompanyProfileLine): Long {
        // type is written with toString, and queryProfileItems reads it back with
        // ProfileEntryType.valueOf. The stored text must therefore be a constant's name, or
        // reading it throws IllegalArgumentException.
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(text, item.text)
        values.put(type, item.type.toString())
        values.put(imageBytes, item.imageBytes)
        values.put(hasImage, item.hasImage.toString())
        val success = db.insert(tableProfile, null, values)
        db.close()
        return success
    }

    //------------------DELETE---------------------------//
    fun deleteItem(item: PayStubSavedItem): Int {
        // Removes the saved template whose id matches and returns the count removed.
        val db = this.writableDatabase
        val success = db.delete(tableItems, "$keyID=" + item.id, null)
        db.close()
        return success
    }

    // Removes one profile line by id. deleteCompanyProfile removes them all.
    fun deleteProfileItem(item: CompanyProfileLine): Int {
        val db = this.writableDatabase
        val success = db.delete(tableProfile, "$keyID=" + item.id, null)
        db.close()
        return success
    }

    //------------------SELECT---------------------------//
    fun queryItems(selectType: String): ArrayList<PayStubSavedItem> {
        // Returns saved templates whose type text equals selectType, which is passed as a bound
        // argument. The Int type is stored as text, so selectType must be its decimal form, for
        // example "1". rate goes through tryDouble, while type uses toInt(), which throws on
        // non-numeric text.
        val itemList: ArrayList<PayStubSavedItem> = ArrayList()
        val selectQuery = "SELECT  * FROM $tableItems WHERE $type = ?"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, arrayOf(selectType))
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(description))
                val item2 = tryDouble(cursor.getString(cursor.getColumnIndex(rate)))
                val item3 = cursor.getString(cursor.getColumnIndex(type)).toInt()
                val datas = PayStubSavedItem(
                    id = item0,
                    description = item1,
                    rate = item2,
                    type = item3
                )
                itemList.add(datas)
            } while (cursor.moveToNext())
        }
        return itemList
    }

    // Reads every offset row regardless of employee. resetItemsYTD walks this list to zero all
    // offsets.
    private fun queryItemsYTD(): ArrayList<ItemsYTD> {
        val itemList: ArrayList<ItemsYTD> = ArrayList()
        val selectQuery = "SELECT  * FROM $tableItemsYTD"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(uniqueItemId))
                val item2 = cursor.getString(cursor.getColumnIndex(employeeId))
                val item3 = cursor.getString(cursor.getColumnIndex(title))
                val item4 = tryDouble(cursor.getString(cursor.getColumnIndex(rate)))
                val item5 = tryDouble(cursor.getString(cursor.getColumnIndex(ytd)))
                val datas = ItemsYTD(
                    id = item0,
                    uniqueItemId = item1,
                    employeeId = item2,
                    title = item3,
                    rate = item4,
                    ytd = item5
                )
                itemList.add(datas)
            } while (cursor.moveToNext())
        }
        return itemList
    }

    // Epoch milliseconds of the last cache miss in the cached queryItemsYTD overload. One
    // timestamp covers every key in dictionary.
    private var latestUpdate = 0L
    // Cache keyed by employee + " * " + ID, for example "12 * 5" for employee "12" and item "5".
    // Each key holds the list last read for that pair.
    private var dictionary = mutableMapOf<String,ArrayList<ItemsYTD>>()

    // Results are cached per employee and item for a few seconds
    fun queryItemsYTD(employee: String, ID: String): ArrayList<ItemsYTD> {
        // A hit needs both a key already present and less than 4000 ms since the last miss for any
        // key. Each miss resets latestUpdate, which stretches the window for every key. For
        // example, a pair cached at t=0 is still served from the cache at t=6000 if another pair
        // missed at t=3000.
        if ((Calendar.getInstance().time.time - latestUpdate) < 4000L) {
            dictionary[employee + " * " + ID]?.let {
                return it
            }
        }
        latestUpdate = Calendar.getInstance().time.time
        queryItemsYTD()
        val itemList: ArrayList<ItemsYTD> = ArrayList()
        val selectQuery =
            "SELECT  * FROM $tableItemsYTD WHERE $employeeId = ? AND $uniqueItemId = ?"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, arrayOf(employee, ID))
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(uniqueItemId))
                val item2 = cursor.getString(cursor.getColumnIndex(employeeId))
                val item3 = cursor.getString(cursor.getColumnIndex(title))
                val item4 = tryDouble(cursor.getString(cursor.getColumnIndex(rate)))
                val item5 = tryDouble(cursor.getString(cursor.getColumnIndex(ytd)))
                val datas = ItemsYTD(
                    id = item0,
                    uniqueItemId = item1,
                    employeeId = item2,
                    title = item3,
                    rate = item4,
                    ytd = item5
                )
                itemList.add(datas)
            } while (cursor.moveToNext())
        }
        // An empty list is cached too, so a pair with no row answers as empty until the window
        // lapses. Callers get this same list instance, so when updateIYTD or updateEarningsYTD
        // change an item's ytd before writing it, later cache hits see the new value.
        dictionary[employee + " * " + ID] = itemList
        return itemList
    }

    // Returns every profile line. hasImage is not a constructor argument, so it is assigned after
    // the object is built.
    fun queryProfileItems(): ArrayList<CompanyProfileLine> {
        val itemList: ArrayList<CompanyProfileLine> = ArrayList()
        val selectQuery = "SELECT  * FROM $tableProfile"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(text))
                // valueOf throws IllegalArgumentException if the stored text is not a
                // ProfileEntryType constant name, and that exception is not caught here.
                val item2 = ProfileEntryType.valueOf(cursor.getString(cursor.getColumnIndex(type)).toString())
                val item3 = cursor.getBlob(cursor.getColumnIndex(imageBytes))
                val item4 = cursor.getString(cursor.getColumnIndex(hasImage)).toBoolean()

                val datas = CompanyProfileLine(
                    id = item0,
                    text = item1,
                    type = item2,
                    imageBytes = item3
                )
                datas.hasImage = item4
                itemList.add(datas)
            } while (cursor.moveToNext())
        }
        return itemList
    }

    //------------------ADD---------------------------//
    fun addContact(contact: Contact): Long {
        // The YTD doubles and resourceNo are written as text. queryContacts and selectContact
        // parse the doubles with tryDouble and resourceNo with toInt.
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(contactName, contact.contactName)
        values.put(email, contact.email)
        values.put(phone, contact.phone)
        values.put(address, contact.address)
        values.put(employeeSSNo, contact.employeeSSNo)
        values.put(earningsYTD, contact.earningsYTD.toString())
        values.put(deductionsYTD, contact.deductionsYTD.toString())
        values.put(resourceNo, contact.resourceNo.toString())
        val success = db.insert(tableContact, null, values)
        db.close()
        return success
    }

    //------------------UPDATE---------------------------//
    fun refreshYTD() {
        // Recomputes and saves the YTD fields of every stored pay stub. The window opens on day 1
        // of settings.startMonth in the current calendar year. Calendar.set(year, month, day)
        // changes only those three fields, so the start keeps the current time of day. Each stub
        // is saved through updatePaystub, which also rewrites its child rows.
        val settings = SettingsModel(context)
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.getInstance().get(Calendar.YEAR), settings.startMonth, 1)
        val startDate = calendar.time
        for (item in queryPaystub()) {
            // Sums this employee's earnings dated from the start up to, but not including, the
            // stub's date, leaving out the stub's own rows through its id text. For example: start
            // Jul 1, this stub dated Sep 15 with id 9, another stub dated Aug 15 with earnings
            // 1000 and deductions 200. That gives earningYTD 1000, deductionYTD 200 and totalYTD
            // 800.
            item.earningYTD = getEarningsYTD(item.employeeId, item.date, startDate, item.id.toString())
            item.deductionYTD = getDeductionsYTD(
                item.employeeId,
                item.date,
                startDate,
                item.id.toString()
            )
            item.totalYTD = item.earningYTD - item.deductionYTD
            updatePaystub(item)
        }
    }

    // Does the same calculation as refreshYTD for a single stub. It writes the three YTD fields
    // into stub and returns totalYTD, but does not save anything to the database.
    fun getYTD(stub: PayStub): Double {
        val settings = SettingsModel(context)
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.getInstance().get(Calendar.YEAR), settings.startMonth, 1)
        val startDate = calendar.time
        stub.earningYTD = getEarningsYTD(stub.employeeId, stub.date, startDate, stub.id.toString())
        stub.deductionYTD = getDeductionsYTD(stub.employeeId, stub.date, startDate, stub.id.toString())
        stub.totalYTD = stub.earningYTD - stub.deductionYTD
        return stub.totalYTD
    }

    // Rewrites the header row whose id is paystub.id, then replaces all its children. Returns the
    // header update count (0 or 1) when the stub has no children. Otherwise it returns the row id,
    // narrowed to Int, of the last child inserted.
    fun updatePaystub(paystub: PayStub): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(serial, paystub.serial)
        values.put(title, paystub.title)
        values.put(name, paystub.name)
        values.put(date, Helper().dateToString(paystub.date))
        values.put(signatureDate, Helper().dateToString(paystub.signatureDate))
        values.put(comments, paystub.comments)
        values.put(signatureMatch, paystub.signatureMatch.toString())
        values.put(totalDeductionTitle, paystub.totalDeductionTitle)
        values.put(grossPayTitle, paystub.grossPayTitle)
        values.put(value, paystub.value.toString())
        values.put(totalEarnings, paystub.totalEarnings.toString())
        values.put(totalDeductions, paystub.totalDeductions.toString())
        values.put(employee, paystub.employee)
        values.put(employeeId, paystub.employeeId)
        values.put(commentsTitle, paystub.commentsTitle)
        values.put(signatureTitle, paystub.signatureTitle)
        values.put(showComments, paystub.showComments.toString())
        values.put(showSignature, paystub.showSignature.toString())
        values.put(signatureBitmap, paystub.signatureBytes)
        values.put(totalYTD, paystub.totalYTD.toString())
        values.put(earningYTD, paystub.earningYTD.toString())
        values.put(deductionYTD, paystub.deductionYTD.toString())
        var success = db.update(tablePaystub, values, "$keyID=" + paystub.id, null)
        db.close()

        // Children are replaced, not merged: every row whose serial is this stub's id text is
        // deleted, then the current lists are inserted again, so child row ids change on each
        // update. These helpers open and close their own connections, which is why the header
        // connection is closed first and db1 is opened afterwards.
        deletePaystubDetails(paystub)
        deletePaystubEarnings(paystub)
        deletePaystubDeductions(paystub)

        val db1 = this.writableDatabase
        for (item in paystub.details) {
            val valuesDetails = ContentValues()
            valuesDetails.put(serial, paystub.id.toString())
            valuesDetails.put(title, item.title)
            valuesDetails.put(text, item.text)
            valuesDetails.put(type, item.type.toString())
            valuesDetails.put(isEditable, item.isEditable.toString())
            success = db1.insert(tablePaystubDetails, null, valuesDetails).toInt()
        }
        for (item in paystub.earnings) {
            val valuesEarnings = ContentValues()
            valuesEarnings.put(serial, paystub.id.toString())
            valuesEarnings.put(hours, item.hours)
            valuesEarnings.put(rate, item.rate)
            valuesEarnings.put(description, item.description)
            valuesEarnings.put(value, item.value.toString())
            valuesEarnings.put(ytd, item.ytd)
            valuesEarnings.put(uniqueItemId, item.uniqueItemId.toString())
            valuesEarnings.put(employeeId, paystub.employeeId.toString())
            valuesEarnings.put(isEditable, item.isEditable.toString())
            valuesEarnings.put(date, Helper().dateToString(paystub.date))
            valuesEarnings.put(type, item.type.toString())
            success = db1.insert(tablePaystubEarnings, null, valuesEarnings).toInt()
        }
        for (item in paystub.deductions) {
            val valuesDeductions = ContentValues()
            valuesDeductions.put(serial, paystub.id.toString())
            valuesDeductions.put(hours, item.hours)
            valuesDeductions.put(rate, item.rate)
            valuesDeductions.put(description, item.description)
            valuesDeductions.put(value, item.value)
            valuesDeductions.put(ytd, item.ytd)
            valuesDeductions.put(uniqueItemId, item.uniqueItemId.toString())
            valuesDeductions.put(employeeId, paystub.employeeId.toString())
            valuesDeductions.put(isEditable, item.isEditable.toString())
            valuesDeductions.put(date, Helper().dateToString(paystub.date))
            valuesDeductions.put(type, item.type.toString())
            success = db1.insert(tablePaystubDeductions, null, valuesDeductions).toInt()
        }
        return success
    }

    // Overwrites the contact whose id is contact.id and returns the count changed, 0 when there is
    // no such row.
    fun updateContact(contact: Contact): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(contactName, contact.contactName)
        values.put(email, contact.email)
        values.put(phone, contact.phone)
        values.put(address, contact.address)
        values.put(employeeSSNo, contact.employeeSSNo)
        values.put(earningsYTD, contact.earningsYTD.toString())
        values.put(deductionsYTD, contact.deductionsYTD.toString())
        values.put(resourceNo, contact.resourceNo.toString())
        val success = db.update(tableContact, values, "$keyID=" + contact.id, null)
        db.close()
        return success
    }

    //------------------DELETE---------------------------//
    fun deletePaystub(paystub: PayStub): Int {
        // Deletes the header, then every detail, earning and deduction row whose serial is the
        // stub id. Returns only the header count.
        val db = this.writableDatabase
        val success = db.delete(tablePaystub, "$keyID=" + paystub.id, null)
        db.close()

        deletePaystubDetails(paystub)
        deletePaystubEarnings(paystub)
        deletePaystubDeductions(paystub)

        return success
    }

    // Removes one offset row by id. The cached lists in dictionary are not touched.
    fun deleteItemsYTD(contact: ItemsYTD): Int {
        val db = this.writableDatabase
        val success = db.delete(tableItemsYTD, "$keyID=" + contact.id, null)
        db.close()
        return success
    }

    fun deleteContact(contact: Contact): Int {
        val db = this.writableDatabase
        val success = db.delete(tableContact, "$keyID=" + contact.id, null)
        db.close()
        return success
    }

    // Removes every profile line. The return value is always 0, however many rows were deleted.
    fun deleteCompanyProfile(): Int {
        val db = this.writableDatabase
        db.execSQL("delete from " + tableProfile)
        val result = 0
        db.close()
        return result
    }

    // serial is a TEXT column, so the id is quoted: id 5 matches serial '5'. This table also holds
    // invoice details, and this delete removes any row whose serial equals the stub id.
    private fun deletePaystubDetails(paystub: PayStub): Int {
        val db = this.writableDatabase
        val success = db.delete(tablePaystubDetails, "$serial= '" + paystub.id + "'", null)
        db.close()
        return success
    }

    private fun deletePaystubEarnings(paystub: PayStub): Int {
        val db = this.writableDatabase
        val success = db.delete(tablePaystubEarnings, "$serial= '" + paystub.id + "'", null)
        db.close()
        return success
    }

    private fun deletePaystubDeductions(paystub: PayStub): Int {
        val db = this.writableDatabase
        val success = db.delete(tablePaystubDeductions, "$serial= '" + paystub.id + "'", null)
        db.close()
        return success
    }

    //------------------SELECT---------------------------//
    fun selectContact(id: Int): Contact? {
        // Returns the contact with this id, or null when there is none or the query raises.
        // resourceNo uses toInt, which throws on non-numeric text; the two YTD doubles use
        // tryDouble.
        val selectQuery = "SELECT  * FROM $tableContact WHERE $keyID = $id"
        val db = this.readableDatabase
        var items: Contact? = null
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return null
        }
        if (cursor.moveToFirst()) {
            val id0 = cursor.getInt(cursor.getColumnIndex(keyID))
            val item0 = cursor.getString(cursor.getColumnIndex(contactName))
            val item1 = cursor.getString(cursor.getColumnIndex(email))
            val item2 = cursor.getString(cursor.getColumnIndex(phone))
            val item3 = cursor.getString(cursor.getColumnIndex(address))
            items = Contact(
                id = id0,
                contactName = item0,
                email = item1,
                phone = item2,
                address = item3
            )

            items.employeeSSNo = cursor.getString(cursor.getColumnIndex(employeeSSNo))
            items.resourceNo = cursor.getString(cursor.getColumnIndex(resourceNo)).toInt()
            items.earningsYTD = tryDouble(cursor.getString(cursor.getColumnIndex(earningsYTD)))
            items.deductionsYTD = tryDouble(cursor.getString(cursor.getColumnIndex(deductionsYTD)))
        }
        return items
    }

    // Returns every contact, with the same parsing as selectContact. The result is an empty list
    // when the query raises.
    fun queryContacts(): ArrayList<Contact> {
        val contactList: ArrayList<Contact> = ArrayList()
        val selectQuery = "SELECT  * FROM $tableContact"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(contactName))
                val item2 = cursor.getString(cursor.getColumnIndex(email))
                val item3 = cursor.getString(cursor.getColumnIndex(phone))
                val item4 = cursor.getString(cursor.getColumnIndex(address))

                val datas = Contact(
                    id = item0,
                    contactName = item1,
                    email = item2,
                    phone = item3,
                    address = item4
                )
                datas.employeeSSNo = cursor.getString(cursor.getColumnIndex(employeeSSNo))
                datas.resourceNo = cursor.getString(cursor.getColumnIndex(resourceNo)).toInt()
                datas.earningsYTD = tryDouble(cursor.getString(cursor.getColumnIndex(earningsYTD)))
                datas.deductionsYTD = tryDouble(cursor.getString(cursor.getColumnIndex(deductionsYTD)))

                contactList.add(datas)
            } while (cursor.moveToNext())
        }
        return contactList
    }

    // Sums the value column of every stub whose employeeId text equals employeeKey. There is no
    // date window and no stub is excluded. Returns 0.0 when nothing matches or the query raises.
    fun queryYTDValue(employeeKey: String): Double {
        val selectQuery = "SELECT  * FROM $tablePaystub WHERE $employeeId = ?"
        val db = this.readableDatabase
        var cursor: Cursor?
        var total = 0.0
        try {
            cursor = db.rawQuery(selectQuery, arrayOf(employeeKey))
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return 0.0
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = tryDouble(cursor.getString(cursor.getColumnIndex(value)))
                total += item0
            } while (cursor.moveToNext())
        }
        return total
    }

    // Loads every header first with empty child lists, then attaches details, earnings and
    // deductions through three full-table scans. Then it runs each stub's updateYTD, records a
    // list count, and orders the result by date.
    fun queryPaystub(): ArrayList<PayStub> {
        val itemList: ArrayList<PayStub> = ArrayList()
        val selectQuery = "SELECT  * FROM $tablePaystub"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                var signatureDateText = cursor.getString(cursor.getColumnIndex(signatureDate))
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(title))
                val item2 = cursor.getString(cursor.getColumnIndex(name))
                val item3 = cursor.getString(cursor.getColumnIndex(serial))
                val item4 = Helper().stringToDate(cursor.getString(cursor.getColumnIndex(date)))
                val item5 = tryDouble(cursor.getString(cursor.getColumnIndex(totalDeductions)))
                val item7 = tryDouble(cursor.getString(cursor.getColumnIndex(totalEarnings)))
                val item8 = cursor.getString(cursor.getColumnIndex(comments))
                val item9 = ArrayList<PayStubDetail>()
                val item10 = ArrayList<PayStubItem>()
                val item11 = ArrayList<PayStubItem>()
                val item12 = tryDouble(cursor.getString(cursor.getColumnIndex(value)))

                val datas = PayStub(
                    id = item0, title = item1,
                    name = item2, serial = item3,
                    date = item4, totalDeductions = item5,
                    totalEarnings = item7, comments = item8,
                    details = item9, earnings = item10,
                    deductions = item11, value = item12
                )
                // "-" marks a signature date that follows the pay stub date
                if (signatureDateText == "-") {
                    signatureDateText = cursor.getString(cursor.getColumnIndex(date))
                }
                // !! throws NullPointerException when the column is NULL, and stringToDate gets
                // the date text of either the signature column or, after the '-' swap above, the
                // stub.
                datas.signatureDate = Helper().stringToDate(signatureDateText!!)
                datas.signatureMatch = tryBoolean(cursor.getString(cursor.getColumnIndex(signatureMatch)))
                datas.totalYTD = tryDouble(cursor.getString(cursor.getColumnIndex(totalYTD)))
                datas.earningYTD = tryDouble(cursor.getString(cursor.getColumnIndex(earningYTD)))
                datas.deductionYTD = tryDouble(cursor.getString(cursor.getColumnIndex(deductionYTD)))

                datas.signatureBytes = cursor.getBlob(cursor.getColumnIndex(signatureBitmap))
                datas.employee = cursor.getString(cursor.getColumnIndex(employee))
                datas.totalDeductionTitle =
                    cursor.getString(cursor.getColumnIndex(totalDeductionTitle))
                datas.grossPayTitle =
                    cursor.getString(cursor.getColumnIndex(grossPayTitle))
                // toInt throws on non-numeric text. addPaystub and updatePaystub write this column
                // from an Int, so their rows parse.
                datas.employeeId =
                    cursor.getString(cursor.getColumnIndex(employeeId)).toInt()
                datas.commentsTitle = cursor.getString(cursor.getColumnIndex(commentsTitle))
                datas.signatureTitle =
                    cursor.getString(cursor.getColumnIndex(signatureTitle))
                datas.showComments =
                    cursor.getString(cursor.getColumnIndex(showComments)).toBoolean()
                datas.showSignature =
                    cursor.getString(cursor.getColumnIndex(showSignature)).toBoolean()
                itemList.add(datas)
            } while (cursor.moveToNext())
        }
        // If a fill's query raises, that fill returns an empty list and the next fill receives it.
        // A failure in any child table therefore makes this method return no stubs at all.
        val getDetails = fillPaystubDetails(itemList)
        val getEarnings = fillPaystubEarning(getDetails)
        val getDeductions = fillPaystubDeductions(getEarnings)

        for (item in getDeductions) {
            // Runs only after all three fills, so updateYTD sees each stub with its details,
            // earnings and deductions attached.
            item.updateYTD(context)
        }
        // Records the id of the last stub in read order, before the sort below changes the order.
        // It is 0 when there are no stubs.
        DataTypes.setListCount(listCount = if (getDeductions.isEmpty()) 0 else getDeductions.last().id)

        // Together with the reverse on the next line, this gives ascending date order, with stubs
        // of equal date in reverse read order. For example, read order A (Jan 1), B (Jan 1), C
        // (Feb 1) sorts stably to C, A, B, and reversing gives B, A, C.
        getDeductions.sortByDescending { it.date }
        getDeductions.reverse()
        return getDeductions
    }

    // Adds each detail row to the loaded stub whose id text equals its serial. The search is
    // linear per row, and rows whose serial names no loaded stub, such as invoice details in the
    // shared table, are skipped.
    private fun fillPaystubDetails(paystubs: ArrayList<PayStub>): ArrayList<PayStub> {
        val selectQuery = "SELECT  * FROM $tablePaystubDetails"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                // Each local here shadows the column constant of the same name. Its own
                // initializer still sees the constant, because a Kotlin local is not in scope
                // inside its own initializer. Any later line in this loop that names serial,
                // title, text, type or isEditable gets the value read from the row, not the column
                // name.
                val serial = cursor.getString(cursor.getColumnIndex(serial))
                val title = cursor.getString(cursor.getColumnIndex(title))
                val text = cursor.getString(cursor.getColumnIndex(text))
                val type = cursor.getString(cursor.getColumnIndex(type)).toInt()
                val isEditable = cursor.getString(cursor.getColumnIndex(isEditable)).toBoolean()

                val data = PayStubDetail(title, text, type, isEditable)

                val index = paystubs.indices.firstOrNull { paystubs[it].id.toString() == serial }
                data.id = cursor.getInt(cursor.getColumnIndex(keyID))
                if (index != null) {
                    paystubs[index].details.add(data)
                }
            } while (cursor.moveToNext())
        }
        return paystubs
    }

    // Attaches earning rows to their stubs the same way fillPaystubDetails attaches details.
    // uniqueItemId, type and id are not constructor arguments, so they are assigned after the item
    // is built.
    private fun fillPaystubEarning(paystubs: ArrayList<PayStub>): ArrayList<PayStub> {
        val selectQuery = "SELECT  * FROM $tablePaystubEarnings"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val serial = cursor.getString(cursor.getColumnIndex(serial))
                // date and value are shadowed like the locals in fillPaystubDetails, but type and
                // uniqueItemId below are still the column constants, because they are not
                // redeclared in this loop.
                val date =
                    Helper().stringToDate(cursor.getString(cursor.getColumnIndex(date)))
                val description =
                    cursor.getString(cursor.getColumnIndex(description))
                val ytd = tryDouble(cursor.getString(cursor.getColumnIndex(ytd)))
                val rate = tryDouble(cursor.getString(cursor.getColumnIndex(rate)))
                val hours = tryDouble(cursor.getString(cursor.getColumnIndex(hours)))
                val value = tryDouble(cursor.getString(cursor.getColumnIndex(value)))
                val isEditable =
                    cursor.getString(cursor.getColumnIndex(isEditable)).toBoolean()

                val data = PayStubItem(
                    date = date, description = description,
                    ytd = ytd, rate = rate,
                    hours = hours, value = value,
                    isEditable = isEditable
                )

                data.uniqueItemId = cursor.getInt(cursor.getColumnIndex(uniqueItemId))
                data.type = cursor.getString(cursor.getColumnIndex(type)).toInt()
                data.id = cursor.getInt(cursor.getColumnIndex(keyID))

                val index =
                    paystubs.indices.firstOrNull { paystubs[it].id.toString() == serial }
                if (index != null) {
                    paystubs[index].earnings.add(data)
                }
            } while (cursor.moveToNext())
        }
        return paystubs
    }

    // Mirrors fillPaystubEarning for the deductions table and follows the same shadowing rule for
    // serial, date, description, ytd, rate, hours, value and isEditable.
    private fun fillPaystubDeductions(paystubs: ArrayList<PayStub>): ArrayList<PayStub> {
        val selectQuery = "SELECT  * FROM $tablePaystubDeductions"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val serial = cursor.getString(cursor.getColumnIndex(serial))
                val date =
                    Helper().stringToDate(cursor.getString(cursor.getColumnIndex(date)))
                val description =
                    cursor.getString(cursor.getColumnIndex(description))
                val ytd = tryDouble(cursor.getString(cursor.getColumnIndex(ytd)))
                val rate = tryDouble(cursor.getString(cursor.getColumnIndex(rate)))
                val hours = tryDouble(cursor.getString(cursor.getColumnIndex(hours)))
                val value = tryDouble(cursor.getString(cursor.getColumnIndex(value)))
                val isEditable =
                    cursor.getString(cursor.getColumnIndex(isEditable)).toBoolean()

                val data = PayStubItem(
                    date = date, description = description,
                    ytd = ytd, rate = rate,
                    hours = hours, value = value,
                    isEditable = isEditable
                )

                data.id = cursor.getInt(cursor.getColumnIndex(keyID))
                data.uniqueItemId = cursor.getInt(cursor.getColumnIndex(uniqueItemId))
                data.type = cursor.getString(cursor.getColumnIndex(type)).toInt()

                val index =
                    paystubs.indices.firstOrNull { paystubs[it].id.toString() == serial }
                if (index != null) {
                    paystubs[index].deductions.add(data)
                }
            } while (cursor.moveToNext())
        }
        return paystubs
    }

    // Reads the whole earnings table and keeps rows whose employeeId text equals
    // employee.toString(), so 12 matches "12" only. serial is copied so the YTD overloads can
    // leave a given stub's rows out; type is not read.
    private fun queryEarningsPerEmployee(employee: Int): ArrayList<PayStubItem> {
        val itemList: ArrayList<PayStubItem> = ArrayList()
        val selectQuery = "SELECT  * FROM $tablePaystubEarnings"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(cursor.getColumnIndex(employeeId)) == employee.toString()) {
                    val date =
                        Helper().stringToDate(cursor.getString(cursor.getColumnIndex(date)))
                    val description =
                        cursor.getString(cursor.getColumnIndex(description))
                    val ytd = tryDouble(cursor.getString(cursor.getColumnIndex(ytd)))
                    val rate = tryDouble(cursor.getString(cursor.getColumnIndex(rate)))
                    val hours = tryDouble(cursor.getString(cursor.getColumnIndex(hours)))
                    val value = tryDouble(cursor.getString(cursor.getColumnIndex(value)))
                    val isEditable =
                        cursor.getString(cursor.getColumnIndex(isEditable)).toBoolean()

                    val data = PayStubItem(
                        date = date, description = description,
                        ytd = ytd, rate = rate,
                        hours = hours, value = value,
                        isEditable = isEditable
                    )

                    data.id = cursor.getInt(cursor.getColumnIndex(keyID))
                    data.serial = cursor.getString(cursor.getColumnIndex(serial))
                    data.uniqueItemId = cursor.getInt(cursor.getColumnIndex(uniqueItemId))

                    itemList.add(data)
                }
            } while (cursor.moveToNext())
        }
        return itemList
    }

    // Mirrors queryEarningsPerEmployee for the deductions table, feeding the getDeductionsYTD
    // overloads and updateDeductionsYTD.
    private fun queryDeductionsPerEmployee(employee: Int): ArrayList<PayStubItem> {
        val itemList: ArrayList<PayStubItem> = ArrayList()
        val selectQuery = "SELECT  * FROM $tablePaystubDeductions"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(cursor.getColumnIndex(employeeId)) == employee.toString()) {
                    val date =
                        Helper().stringToDate(cursor.getString(cursor.getColumnIndex(date)))
                    val description =
                        cursor.getString(cursor.getColumnIndex(description))
                    val ytd = tryDouble(cursor.getString(cursor.getColumnIndex(ytd)))
                    val rate = tryDouble(cursor.getString(cursor.getColumnIndex(rate)))
                    val hours = tryDouble(cursor.getString(cursor.getColumnIndex(hours)))
                    val value = tryDouble(cursor.getString(cursor.getColumnIndex(value)))
                    val isEditable =
                        cursor.getString(cursor.getColumnIndex(isEditable)).toBoolean()

                    val data = PayStubItem(
                        date = date, description = description,
                        ytd = ytd, rate = rate,
                        hours = hours, value = value,
                        isEditable = isEditable
                    )

                    data.id = cursor.getInt(cursor.getColumnIndex(keyID))
                    data.serial = cursor.getString(cursor.getColumnIndex(serial))
                    data.uniqueItemId = cursor.getInt(cursor.getColumnIndex(uniqueItemId))

                    itemList.add(data)
                }
            } while (cursor.moveToNext())
        }
        return itemList
    }

    // Sets every offset row's ytd to 0.0, for all employees and items. Each row is written through
    // updateItemYTD, which opens and closes the database once per row.
    fun resetItemsYTD() {
        for (item in queryItemsYTD()) {
            item.ytd = 0.0
            updateItemYTD(item)
        }
    }

    // Stores ytd as the offset for this employee and item pair. If the pair has a row, the first
    // one is changed; otherwise a row is added with title set to description and rate 0.0. The
    // lookup goes through the cache, so the object changed here is the one later cache hits
    // return.
    fun updateIYTD(employee: Int, uniqueId: Int, ytd: Double, description: String) {
        val query = queryItemsYTD(employee.toString(), uniqueId.toString())
        if (query.isNotEmpty()) {
            query[0].ytd = ytd
            updateItemYTD(query[0])
        } else {
            addItemYTD(
                ItemsYTD(
                    id = 0, uniqueItemId = uniqueId.toString(),
                    employeeId = employee.toString(), title = description, rate = 0.0, ytd = ytd
                )
            )
        }
    }

    // Turns entered YTD figures into stored offsets. It first sums this employee's stored earnings
    // per uniqueItemId over all dates. Each offset then becomes the entered ytd minus that sum.
    // For example, item 7 with stored rows of 100 and 50 sums to 150; an entered ytd of 400 stores
    // an offset of 250.
    fun updateEarningsYTD(
        employee: Int,
        updatedEarnings: ArrayList<FilteredPaystubItems>
    ) {
        val earnings = queryEarningsPerEmployee(employee)
        val filteredEarnings = arrayListOf<FilteredPaystubItems>()

        for (item in earnings) {
            val index =
                filteredEarnings.indices.firstOrNull { filteredEarnings[it].id == item.uniqueItemId }
            if (index == null) {
                filteredEarnings.add(
                    FilteredPaystubItems(
                        id = item.uniqueItemId,
                        title = item.description, ytd = item.value
                    )
                )
            } else {
                filteredEarnings[index].ytd += item.value
            }
        }
        // Items whose id has no stored earnings, and pairs that have no offset row, are skipped.
        // This method never adds offset rows; updateIYTD does that.
        for (item in updatedEarnings) {
            val index =
                filteredEarnings.indices.firstOrNull { filteredEarnings[it].id == item.id }
            if (index != null) {
                val query =
                    queryItemsYTD(employee.toString(), item.id.toString())
                if (query.isNotEmpty()) {
                    query[0].ytd = item.ytd - filteredEarnings[index].ytd
                    updateItemYTD(query[0])
                }
            }
        }
    }

    // Mirrors updateEarningsYTD over the deductions table. Despite the local names, every sum and
    // offset here concerns deductions.
    fun updateDeductionsYTD(
        employee: Int,
        updatedEarnings: ArrayList<FilteredPaystubItems>
    ) {
        val earnings = queryDeductionsPerEmployee(employee)
        val filteredEarnings = arrayListOf<FilteredPaystubItems>()

        for (item in earnings) {
            val index =
                filteredEarnings.indices.firstOrNull { filteredEarnings[it].id == item.uniqueItemId }
            if (index == null) {
                filteredEarnings.add(
                    FilteredPaystubItems(
                        id = item.uniqueItemId,
                        title = item.description, ytd = item.value
                    )
                )
            } else {
                filteredEarnings[index].ytd += item.value
            }
        }
        for (item in updatedEarnings) {
            val index =
                filteredEarnings.indices.firstOrNull { filteredEarnings[it].id == item.id }
            if (index != null) {
                val query =
                    queryItemsYTD(employee.toString(), item.id.toString())
                if (query.isNotEmpty()) {
                    query[0].ytd = item.ytd - filteredEarnings[index].ytd
                    updateItemYTD(query[0])
                }
            }
        }
    }

    // Groups this employee's earnings dated on or after startDate by uniqueItemId. The first row
    // of each group also adds the pair's stored offset. With the offset of 250 from
    // updateEarningsYTD and rows of 100 and 50, item 7 gives 100 + 250 + 50 = 400, reproducing the
    // entered figure when every row lies on or after startDate.
    fun getEarningsYTD(employee: Int, startDate: Date): ArrayList<FilteredPaystubItems> {
        val earnings = queryEarningsPerEmployee(employee)
        val filteredEarnings = arrayListOf<FilteredPaystubItems>()

        for (item in earnings) {
            if (startDate.time <= item.date.time) {
                val index =
                    filteredEarnings.indices.firstOrNull { filteredEarnings[it].id == item.uniqueItemId }
                if (index == null) {
                    val query =
                        queryItemsYTD(employee.toString(), item.uniqueItemId.toString())
                    var ytd = item.value
                    if (query.isNotEmpty()) {
                        // Only the first row of a group reaches this branch, so each offset is
                        // added once, however many rows the item has.
                        ytd += query[0].ytd
                    }
                    filteredEarnings.add(
                        FilteredPaystubItems(
                            id = item.uniqueItemId,
                            title = item.description, ytd = ytd
                        )
                    )
                } else {
                    filteredEarnings[index].ytd += item.value
                }
            }
        }
        return filteredEarnings
    }

    // Mirrors the earnings version over deductions, adding each deduction item's stored offset
    // once.
    fun getDeductionsYTD(employee: Int, startDate: Date): ArrayList<FilteredPaystubItems> {
        val earnings = queryDeductionsPerEmployee(employee)
        val filteredEarnings = arrayListOf<FilteredPaystubItems>()

        for (item in earnings) {
            if (startDate.time <= item.date.time) {
                val index =
                    filteredEarnings.indices.firstOrNull { filteredEarnings[it].id == item.uniqueItemId }
                if (index == null) {
                    val query =
                        queryItemsYTD(employee.toString(), item.uniqueItemId.toString())
                    var ytd = item.value
                    if (query.isNotEmpty()) {
                        ytd += query[0].ytd
                    }
                    filteredEarnings.add(
                        FilteredPaystubItems(
                            id = item.uniqueItemId,
                            title = item.description, ytd = ytd
                        )
                    )
                } else {
                    filteredEarnings[index].ytd += item.value
                }
            }
        }
        return filteredEarnings
    }

    // Sums one item's deductions in the half-open window startDate <= date < endDate, since
    // Date.after is strict, leaving out rows whose serial equals serialToExclude. No offset is
    // added here.
    fun getDeductionsYTD(
        employee: Int,
        uniqueID: Int,
        endDate: Date,
        startDate: Date,
        serialToExclude: String
    ): Double {
        var result = 0.0
        val earnings = queryDeductionsPerEmployee(employee)
        for (item in earnings) {
            if (startDate.time <= item.date.time &&
                endDate.after(item.date) &&
                item.uniqueItemId == uniqueID && item.serial != serialToExclude
            ) {
                result += item.value
            }
        }
        return result
    }

    // Example: start Jul 10, end Sep 15, item 7 rows of 100 on Jul 20 (serial "3"), 50 on Aug 15
    // (serial "5"), 70 on Sep 15 (serial "8") and 30 on Aug 20 (serial "9"). With serialToExclude
    // "9" the result is 150: the Sep 15 row fails the strict end test and the Aug 20 row is
    // excluded.
    fun getEarningsYTD(
        employee: Int,
        uniqueID: Int,
        endDate: Date,
        startDate: Date,
        serialToExclude: String
    ): Double {
        var result = 0.0
        val earnings = queryEarningsPerEmployee(employee)
        for (item in earnings) {
            if (startDate.time <= item.date.time &&
                endDate.after(item.date) &&
                item.uniqueItemId == uniqueID && item.serial != serialToExclude
            ) {
                result += item.value
            }
        }
        return result
    }

    // Same window and exclusion rule as the five-argument overload, but over every deduction item
    // of the employee. refreshYTD and getYTD pass the stub date as endDate and the stub id as
    // serialToExclude.
    fun getDeductionsYTD(
        employee: Int,
        endDate: Date,
        startDate: Date,
        serialToExclude: String
    ): Double {
        var result = 0.0
        val earnings = queryDeductionsPerEmployee(employee)
        for (item in earnings) {
            if (startDate.time <= item.date.time &&
                endDate.after(item.date) && item.serial != serialToExclude
            ) {
                result += item.value
            }
        }
        return result
    }

    // Same window and exclusion rule over every earnings row of the employee, without per-item
    // offsets. refreshYTD and getYTD subtract the matching deduction sum from this result.
    fun getEarningsYTD(
        employee: Int,
        endDate: Date,
        startDate: Date,
        serialToExclude: String
    ): Double {
        var result = 0.0
        val earnings = queryEarningsPerEmployee(employee)
        for (item in earnings) {
            if (startDate.time <= item.date.time &&
                endDate.after(item.date) &&
                item.serial != serialToExclude
            ) {
                result += item.value
            }
        }
        return result
    }

    //----------------------------------------------------------------//
    //---------------------INVOICES-----------------------------------//
    //----------------------------------------------------------------//
    fun addInvoice(Invoice: Invoice): Long {
        // Inside this method Invoice names the parameter, not the class. Its flow matches
        // addPaystub, with items, images and figures as children. On success Invoice.id is set
        // from the new header row id. The result is -1 when the header insert fails, otherwise the
        // row id of the last child inserted, or the header id when there are no children.
        val db = this.writableDatabase
        val valuesPayStub = ContentValues()

        valuesPayStub.put(serial, Invoice.serial)
        valuesPayStub.put(title, Invoice.title)
        valuesPayStub.put(name, Invoice.name)
        valuesPayStub.put(signatureDate, Helper().dateToString(Invoice.signatureDate))
        valuesPayStub.put(signatureMatch, Invoice.signatureMatch.toString())
        valuesPayStub.put(date, Helper().dateToString(Invoice.date))
        valuesPayStub.put(comments, Invoice.comments)
        valuesPayStub.put(grossPayTitle, Invoice.grossPayTitle)
        valuesPayStub.put(value, Invoice.value.toString())
        valuesPayStub.put(customer, Invoice.customer)
        valuesPayStub.put(customerId, Invoice.customerId.toString())
        valuesPayStub.put(commentsTitle, Invoice.commentsTitle)
        valuesPayStub.put(signatureTitle, Invoice.signatureTitle)
        valuesPayStub.put(estimate, Invoice.estimate.toString())

        // Before the header is written, one row goes into the estimate or the invoice-id counter
        // table, with the invoice's current id in serial. That counter row's id becomes
        // estimateSerial, so each added estimate or invoice takes the next number of its own
        // sequence. The estimate branch writes the number as text; the other writes a Long, which
        // the TEXT column also stores as text.
        val valuesSerial = ContentValues()
        valuesSerial.put(serial, Invoice.id)
        if (Invoice.estimate) {
            valuesPayStub.put(
                estimateSerial,
                db.insert(tableEstimates, null, valuesSerial).toString()
            )
        } else {
            valuesPayStub.put(estimateSerial, db.insert(tableInvoiceId, null, valuesSerial))
        }
        valuesPayStub.put(showComments, Invoice.showComments.toString())
        valuesPayStub.put(showSignature, Invoice.showSignature.toString())
        valuesPayStub.put(signatureBitmap, Invoice.signatureBytes)
        valuesPayStub.put(tax1Title, Invoice.tax1Title)
        valuesPayStub.put(tax2Title, Invoice.tax2Title)
        valuesPayStub.put(paid, Invoice.paid.toString())
        valuesPayStub.put(taxType, Invoice.taxType.toString())
        valuesPayStub.put(shipping, Invoice.shipping.toString())
        valuesPayStub.put(discount, Invoice.discount.toString())
        valuesPayStub.put(subTotal, Invoice.subTotal.toString())
        valuesPayStub.put(paidAmount, Invoice.paidAmount.toString())
        valuesPayStub.put(balanceDue, Invoice.balanceDue.toString())
        valuesPayStub.put(tax1, Invoice.tax1.toString())
        valuesPayStub.put(tax2, Invoice.tax2.toString())
        var success = db.insert(tableInvoices, null, valuesPayStub)
        // As in addPaystub, -1 means the header insert failed. The id is narrowed to Int to fit
        // Invoice.id.
        if (success.toInt() != -1) {
            Invoice.id = success.toInt()
        } else {
            return -1
        }
        for (item in Invoice.details) {
            val values = ContentValues()
            values.put(serial, Invoice.id.toString())
            values.put(title, item.title)
            values.put(text, item.text)
            values.put(type, item.type.toString())
            values.put(isEditable, item.isEditable.toString())
            // Invoice details go into the pay stub details table. deleteInvoiceDetails and
            // fillInvoiceDetails use the same table.
            success = db.insert(tablePaystubDetails, null, values)
        }
        for (item in Invoice.items) {
            val values = ContentValues()
            values.put(serial, Invoice.id.toString())
            values.put(qty, item.qty)
            values.put(rate, item.rate)
            values.put(title, item.title)
            values.put(description, item.description)
            values.put(value, item.value.toString())
            values.put(code, item.code)
            values.put(taxable, item.taxable.toString())
            values.put(uniqueItemId, item.uniqueItemId.toString())
            values.put(isEditable, item.isEditable.toString())
            values.put(customerId, Invoice.customerId.toString())
            values.put(date, Helper().dateToString(Invoice.date))
            success = db.insert(tableInvoiceItem, null, values)
        }
        for (item in Invoice.images) {
            val values = ContentValues()
            values.put(serial, Invoice.id.toString())
            values.put(title, item.title)
            values.put(invoiceImageBitmap, item.invoiceImageBitmap)
            success = db.insert(tableInvoiceImages, null, values)
        }
        for (item in Invoice.figures) {
            val values = ContentValues()
            values.put(serial, Invoice.id.toString())
            values.put(title, item.title)
            values.put(value, item.value.toString())
            values.put(type, item.type.toString())
            values.put(visible, item.visible.toString())
            success = db.insert(tableInvoiceFigures, null, values)
        }
        db.close()
        return success
    }

    // Stores a catalogue item. taxable is written as 'true' or 'false', which
    // queryInvoiceSavedItems reads back with toBoolean.
    fun addInvoiceSavedItem(item: InvoiceSavedItem): Long {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(description, item.description)
        values.put(code, item.code)
        values.put(title, item.title)
        values.put(rate, item.rate)
        values.put(taxable, item.taxable.toString())
        val success = db.insert(tableInvoiceSavedItem, null, values)
        db.close()
        return success
    }

    // terms and resourceNo are written as decimal text, and queryCustomerContacts and
    // selectCustomerContact parse them back with toInt.
    fun addCustomerContact(contact: CustomerContact): Long {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(contactName, contact.contactName)
        values.put(email, contact.email)
        values.put(phone, contact.phone)
        values.put(billingAddress, contact.billingAddress)
        values.put(shippingAddress, contact.shippingAddress)
        values.put(shippingSameAsBilling, contact.shippingSameAsBilling.toString())
        values.put(footerText, contact.footerText)
        values.put(terms, contact.terms.toString())
        values.put(resourceNo, contact.resourceNo.toString())
        val success = db.insert(tableCustomerContact, null, values)
        db.close()
        return success
    }

    // Rewrites the header, then replaces the details, items, images and figures, in the same way
    // updatePaystub replaces a stub's children. estimateSerial is written from the object, so no
    // counter row is used. The return value follows updatePaystub: the header update count when
    // there are no children, otherwise the last child row id narrowed to Int.
    fun updateInvoice(Invoice: Invoice): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(serial, Invoice.serial)
        values.put(title, Invoice.title)
        values.put(name, Invoice.name)
        values.put(signatureDate, Helper().dateToString(Invoice.signatureDate))
        values.put(signatureMatch, Invoice.signatureMatch.toString())
        values.put(date, Helper().dateToString(Invoice.date))
        values.put(comments, Invoice.comments)
        values.put(grossPayTitle, Invoice.grossPayTitle)
        values.put(value, Invoice.value.toString())
        values.put(customer, Invoice.customer)
        values.put(customerId, Invoice.customerId.toString())
        values.put(commentsTitle, Invoice.commentsTitle)
        values.put(signatureTitle, Invoice.signatureTitle)
        values.put(estimate, Invoice.estimate.toString())
        values.put(estimateSerial, Invoice.estimateSerial.toString())
        values.put(showComments, Invoice.showComments.toString())
        values.put(showSignature, Invoice.showSignature.toString())
        values.put(signatureBitmap, Invoice.signatureBytes)
        values.put(tax1Title, Invoice.tax1Title)
        values.put(tax2Title, Invoice.tax2Title)
        values.put(paid, Invoice.paid.toString())
        values.put(shipping, Invoice.shipping.toString())
        values.put(discount, Invoice.discount.toString())
        values.put(subTotal, Invoice.subTotal.toString())
        values.put(paidAmount, Invoice.paidAmount.toString())
        values.put(balanceDue, Invoice.balanceDue.toString())
        values.put(tax1, Invoice.tax1.toString())
        values.put(tax2, Invoice.tax2.toString())
        values.put(taxType, Invoice.taxType.toString())
        var success = db.update(tableInvoices, values, "$keyID=" + Invoice.id, null)
        db.close()

        // All four child sets are deleted by serial before the current lists are inserted again,
        // so child row ids change on each update.
        deleteInvoiceDetails(Invoice)
        deleteInvoiceItems(Invoice)
        deleteInvoiceImages(Invoice)
        deleteInvoiceFigures(Invoice)

        val db1 = this.writableDatabase

        for (item in Invoice.details) {
            val valuesDetails = ContentValues()
            valuesDetails.put(serial, Invoice.id.toString())
            valuesDetails.put(title, item.title)
            valuesDetails.put(text, item.text)
            valuesDetails.put(type, item.type.toString())
            valuesDetails.put(isEditable, item.isEditable.toString())
            success = db1.insert(tablePaystubDetails, null, valuesDetails).toInt()
        }
        for (item in Invoice.items) {
            val values = ContentValues()
            values.put(serial, Invoice.id.toString())
            values.put(qty, item.qty)
            values.put(rate, item.rate)
            values.put(title, item.title)
            values.put(description, item.description)
            values.put(value, item.value.toString())
            values.put(code, item.code)
            values.put(taxable, item.taxable.toString())
            values.put(uniqueItemId, item.uniqueItemId.toString())
            values.put(isEditable, item.isEditable.toString())
            values.put(customerId, Invoice.customerId.toString())
            values.put(date, Helper().dateToString(Invoice.date))
            success = db1.insert(tableInvoiceItem, null, values).toInt()
        }
        for (item in Invoice.images) {
            val values = ContentValues()
            values.put(serial, Invoice.id.toString())
            values.put(title, item.title)
            values.put(invoiceImageBitmap, item.invoiceImageBitmap)
            success = db1.insert(tableInvoiceImages, null, values).toInt()
        }
        for (item in Invoice.figures) {
            val values = ContentValues()
            values.put(serial, Invoice.id.toString())
            values.put(title, item.title)
            values.put(value, item.value.toString())
            values.put(type, item.type.toString())
            values.put(visible, item.visible.toString())
            success = db1.insert(tableInvoiceFigures, null, values).toInt()
        }
        return success
    }

    // Overwrites the catalogue item whose id is item.id and returns the count changed.
    fun updateInvoiceSavedItem(item: InvoiceSavedItem): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(description, item.description)
        values.put(code, item.code)
        values.put(title, item.title)
        values.put(rate, item.rate)
        values.put(taxable, item.taxable.toString())
        val success = db.update(tableInvoiceSavedItem, values, "$keyID=" + item.id, null)
        db.close()
        return success
    }

    // Overwrites the customer whose id is contact.id and returns the count changed, 0 when there
    // is no such row.
    fun updateCustomerContact(contact: CustomerContact): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(contactName, contact.contactName)
        values.put(email, contact.email)
        values.put(phone, contact.phone)
        values.put(billingAddress, contact.billingAddress)
        values.put(shippingAddress, contact.shippingAddress)
        values.put(shippingSameAsBilling, contact.shippingSameAsBilling.toString())
        values.put(footerText, contact.footerText)
        values.put(terms, contact.terms.toString())
        values.put(resourceNo, contact.resourceNo.toString())
        val success = db.update(tableCustomerContact, values, "$keyID=" + contact.id, null)
        db.close()
        return success
    }

    // Deletes the header, then its details, items, images and figures by serial. Only the header
    // count is returned.
    fun deleteInvoice(Invoice: Invoice): Int {
        val db = this.writableDatabase
        val success = db.delete(tableInvoices, "$keyID=" + Invoice.id, null)
        db.close()
        deleteInvoiceDetails(Invoice)
        deleteInvoiceItems(Invoice)
        deleteInvoiceImages(Invoice)
        deleteInvoiceFigures(Invoice)
        return success
    }

    // Works on the shared details table, so it removes any detail row whose serial equals the
    // invoice id text.
    private fun deleteInvoiceDetails(invoice: Invoice): Int {
        val db = this.writableDatabase
        val success = db.delete(tablePaystubDetails, "$serial= '" + invoice.id + "'", null)
        db.close()
        return success
    }

    private fun deleteInvoiceItems(invoice: Invoice): Int {
        val db = this.writableDatabase
        val success = db.delete(tableInvoiceItem, "$serial= '" + invoice.id + "'", null)
        db.close()
        return success
    }

    private fun deleteInvoiceImages(invoice: Invoice): Int {
        val db = this.writableDatabase
        val success = db.delete(tableInvoiceImages, "$serial= '" + invoice.id + "'", null)
        db.close()
        return success
    }

    private fun deleteInvoiceFigures(invoice: Invoice): Int {
        val db = this.writableDatabase
        val success = db.delete(tableInvoiceFigures, "$serial= '" + invoice.id + "'", null)
        db.close()
        return success
    }

    fun deleteCustomerContact(contact: CustomerContact): Int {
        val db = this.writableDatabase
        val success = db.delete(tableCustomerContact, "$keyID=" + contact.id, null)
        db.close()
        return success
    }

    fun deleteInvoiceSavedItem(item: InvoiceSavedItem): Int {
        val db = this.writableDatabase
        val success = db.delete(tableInvoiceSavedItem, "$keyID=" + item.id, null)
        db.close()
        return success
    }

    // Returns every customer contact, or an empty list when the query raises. terms and resourceNo
    // use toInt, which throws on non-numeric text.
    fun queryCustomerContacts(): ArrayList<CustomerContact> {
        val contactList: ArrayList<CustomerContact> = ArrayList()
        val selectQuery = "SELECT  * FROM $tableCustomerContact"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(contactName))
                val item2 = cursor.getString(cursor.getColumnIndex(email))
                val item3 = cursor.getString(cursor.getColumnIndex(phone))
                val item4 = cursor.getString(cursor.getColumnIndex(billingAddress))
                val item5 = cursor.getString(cursor.getColumnIndex(shippingAddress))
                val item6 = cursor.getString(cursor.getColumnIndex(terms)).toInt()
                val item8 = cursor.getString(cursor.getColumnIndex(footerText))

                val datas = CustomerContact(
                    id = item0,
                    contactName = item1,
                    email = item2,
                    phone = item3,
                    billingAddress = item4,
                    shippingAddress = item5,
                    terms = item6,
                    footerText = item8
                )
                datas.shippingSameAsBilling = cursor.getString(cursor.getColumnIndex(shippingSameAsBilling)).toBoolean()
                datas.resourceNo = cursor.getString(cursor.getColumnIndex(resourceNo)).toInt()
                contactList.add(datas)
            } while (cursor.moveToNext())
        }
        return contactList
    }

    // type 0 lists all invoices, 1 only unpaid ones, anything else only paid ones
    fun queryInvoice(type: Int = 0): ArrayList<Invoice> {
        // Inside this method type is the parameter, so the column constant of that name cannot be
        // used here by its bare name.
        val invoicesList: ArrayList<Invoice> = ArrayList()
        val paidText = when (type) {
            0 -> ""
            1 -> " AND $paid = 'false'"
            else -> " AND $paid = 'true'"
        }
        // With type 1 the statement ends in WHERE estimate = 'false' AND paid = 'false'. A row
        // matches only when its text is exactly 'true' or 'false' in lower case, as
        // Boolean.toString writes it in addInvoice and updateInvoice.
        val selectQuery = "SELECT  * FROM $tableInvoices WHERE $estimate = 'false'$paidText"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(title))
                val item2 = cursor.getString(cursor.getColumnIndex(name))
                val item3 = cursor.getString(cursor.getColumnIndex(serial))
                val item4 = Helper().stringToDate(cursor.getString(cursor.getColumnIndex(date)))
                val item8 = cursor.getString(cursor.getColumnIndex(comments))
                val item9 = ArrayList<PayStubDetail>()
                val item10 = ArrayList<InvoiceItem>()
                val item11 = ArrayList<InvoiceImage>()
                val item12 = tryDouble(cursor.getString(cursor.getColumnIndex(value)))
                val item13 = tryDouble(cursor.getString(cursor.getColumnIndex(subTotal)))
                val item14 = tryDouble(cursor.getString(cursor.getColumnIndex(paidAmount)))
                val item15 = tryDouble(cursor.getString(cursor.getColumnIndex(balanceDue)))
                val item16 = tryDouble(cursor.getString(cursor.getColumnIndex(tax1)))
                val item17 = tryDouble(cursor.getString(cursor.getColumnIndex(tax2)))
                val item18 = cursor.getString(cursor.getColumnIndex(taxType)).toInt()

                val datas = Invoice(
                    id = item0, title = item1,
                    name = item2, serial = item3,
                    date = item4, comments = item8,
                    details = item9, items = item10,
                    images = item11, value = item12,
                    subTotal = item13, paidAmount = item14,
                    balanceDue = item15, tax1 = item16,
                    tax2 = item17, taxType = item18
                )
                // As in queryPaystub, a '-' left by onUpgrade means the signature date falls back
                // to the invoice date, and !! throws NullPointerException on a NULL column.
                var signatureDateText = cursor.getString(cursor.getColumnIndex(signatureDate))
                if (signatureDateText == "-") {
                    signatureDateText = cursor.getString(cursor.getColumnIndex(date))
                }
                datas.signatureDate = Helper().stringToDate(signatureDateText!!)
                datas.signatureMatch = tryBoolean(cursor.getString(cursor.getColumnIndex(signatureMatch)))
                datas.signatureBytes = cursor.getBlob(cursor.getColumnIndex(signatureBitmap))
                datas.customer = cursor.getString(cursor.getColumnIndex(customer))
                datas.grossPayTitle =
                    cursor.getString(cursor.getColumnIndex(grossPayTitle))
                datas.tax1Title = cursor.getString(cursor.getColumnIndex(tax1Title))
                datas.tax2Title = cursor.getString(cursor.getColumnIndex(tax2Title))
                // toInt throws on non-numeric text. addInvoice and updateInvoice write customerId
                // from an Int, so their rows parse.
                datas.customerId = cursor.getString(cursor.getColumnIndex(customerId)).toInt()
                datas.commentsTitle = cursor.getString(cursor.getColumnIndex(commentsTitle))
                datas.signatureTitle =
                    cursor.getString(cursor.getColumnIndex(signatureTitle))
                datas.estimate = cursor.getString(cursor.getColumnIndex(estimate)).toBoolean()
                datas.showComments =
                    cursor.getString(cursor.getColumnIndex(showComments)).toBoolean()
                datas.showSignature =
                    cursor.getString(cursor.getColumnIndex(showSignature)).toBoolean()
                datas.shipping =
                    tryDouble(cursor.getString(cursor.getColumnIndex(shipping)))
                datas.discount =
                    tryDouble(cursor.getString(cursor.getColumnIndex(discount)))
                datas.paid = cursor.getString(cursor.getColumnIndex(paid)).toBoolean()
                invoicesList.add(datas)
            } while (cursor.moveToNext())
        }
        // Same fill chain rule as queryPaystub: if any child query raises, the following steps
        // receive an empty list and the method returns no invoices.
        val getDetails = fillInvoiceDetails(invoicesList)
        val getItems = fillInvoiceItems(getDetails)
        val getImages = fillInvoiceImages(getItems)
        val getFigures = fillInvoiceFigures(getImages)
        // queryPaystub and queryEstimates set this same count, so its value comes from whichever
        // of the three ran last.
        DataTypes.setListCount(listCount = if (getFigures.isEmpty()) 0 else getFigures.last().id)
        // The list is the read order reversed. There is no date sort, unlike queryPaystub.
        getFigures.reverse()
        return getFigures
    }

    // Reads the same columns as queryInvoice for rows whose estimate text is 'true', without a
    // paid filter. It also parses estimateSerial with toInt, which accepts "-1" but throws on
    // non-numeric text.
    fun queryEstimates(): ArrayList<Invoice> {
        val invoicesList: ArrayList<Invoice> = ArrayList()
        val selectQuery = "SELECT  * FROM $tableInvoices WHERE $estimate = 'true'"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(title))
                val item2 = cursor.getString(cursor.getColumnIndex(name))
                val item3 = cursor.getString(cursor.getColumnIndex(serial))
                val item4 = Helper().stringToDate(cursor.getString(cursor.getColumnIndex(date)))
                val item8 = cursor.getString(cursor.getColumnIndex(comments))
                val item9 = ArrayList<PayStubDetail>()
                val item10 = ArrayList<InvoiceItem>()
                val item11 = ArrayList<InvoiceImage>()
                val item12 = tryDouble(cursor.getString(cursor.getColumnIndex(value)))
                val item13 = tryDouble(cursor.getString(cursor.getColumnIndex(subTotal)))
                val item14 = tryDouble(cursor.getString(cursor.getColumnIndex(paidAmount)))
                val item15 = tryDouble(cursor.getString(cursor.getColumnIndex(balanceDue)))
                val item16 = tryDouble(cursor.getString(cursor.getColumnIndex(tax1)))
                val item17 = tryDouble(cursor.getString(cursor.getColumnIndex(tax2)))
                val item18 = cursor.getString(cursor.getColumnIndex(taxType)).toInt()

                val datas = Invoice(
                    id = item0, title = item1,
                    name = item2, serial = item3,
                    date = item4, comments = item8,
                    details = item9, items = item10,
                    images = item11, value = item12,
                    subTotal = item13, paidAmount = item14,
                    balanceDue = item15, tax1 = item16,
                    tax2 = item17, taxType = item18
                )
                var signatureDateText = cursor.getString(cursor.getColumnIndex(signatureDate))
                if (signatureDateText == "-") {
                    signatureDateText = cursor.getString(cursor.getColumnIndex(date))
                }
                datas.signatureDate = Helper().stringToDate(signatureDateText!!)
                datas.signatureMatch = tryBoolean(cursor.getString(cursor.getColumnIndex(signatureMatch)))
                datas.signatureBytes = cursor.getBlob(cursor.getColumnIndex(signatureBitmap))
                datas.customer = cursor.getString(cursor.getColumnIndex(customer))
                datas.grossPayTitle =
                    cursor.getString(cursor.getColumnIndex(grossPayTitle))
                datas.tax1Title = cursor.getString(cursor.getColumnIndex(tax1Title))
                datas.tax2Title = cursor.getString(cursor.getColumnIndex(tax2Title))
                datas.customerId = cursor.getString(cursor.getColumnIndex(customerId)).toInt()
                datas.commentsTitle = cursor.getString(cursor.getColumnIndex(commentsTitle))
                datas.signatureTitle =
                    cursor.getString(cursor.getColumnIndex(signatureTitle))
                datas.estimate = cursor.getString(cursor.getColumnIndex(estimate)).toBoolean()
                datas.estimateSerial =
                    cursor.getString(cursor.getColumnIndex(estimateSerial)).toInt()
                datas.showComments =
                    cursor.getString(cursor.getColumnIndex(showComments)).toBoolean()
                datas.showSignature =
                    cursor.getString(cursor.getColumnIndex(showSignature)).toBoolean()
                datas.shipping =
                    tryDouble(cursor.getString(cursor.getColumnIndex(shipping)))
                datas.discount =
                    tryDouble(cursor.getString(cursor.getColumnIndex(discount)))
                datas.paid = cursor.getString(cursor.getColumnIndex(paid)).toBoolean()
                invoicesList.add(datas)
            } while (cursor.moveToNext())
        }
        val getDetails = fillInvoiceDetails(invoicesList)
        val getItems = fillInvoiceItems(getDetails)
        val getImages = fillInvoiceImages(getItems)
        val getFigures = fillInvoiceFigures(getImages)
        DataTypes.setListCount(listCount = if (getFigures.isEmpty()) 0 else getFigures.last().id)
        getFigures.reverse()
        return getFigures
    }

    // Same matching as fillPaystubDetails on the shared details table: rows whose serial equals no
    // loaded invoice id, including pay stub details, are skipped.
    private fun fillInvoiceDetails(invoices: ArrayList<Invoice>): ArrayList<Invoice> {
        val selectQuery = "SELECT  * FROM $tablePaystubDetails"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val serial = cursor.getString(cursor.getColumnIndex(serial))
                val title = cursor.getString(cursor.getColumnIndex(title))
                val text = cursor.getString(cursor.getColumnIndex(text))
                val type = cursor.getString(cursor.getColumnIndex(type)).toInt()
                val isEditable = cursor.getString(cursor.getColumnIndex(isEditable)).toBoolean()

                val data = PayStubDetail(title, text, type, isEditable)

                val index = invoices.indices.firstOrNull { invoices[it].id.toString() == serial }
                data.id = cursor.getInt(cursor.getColumnIndex(keyID))
                if (index != null) {
                    invoices[index].details.add(data)
                }
            } while (cursor.moveToNext())
        }
        return invoices
    }

    // Builds each line item from its positional constructor arguments in the order read here. It
    // then assigns uniqueItemId, value, id and serial, and adds the item to the invoice whose id
    // text equals serial.
    private fun fillInvoiceItems(invoices: ArrayList<Invoice>): ArrayList<Invoice> {
        val selectQuery = "SELECT  * FROM $tableInvoiceItem"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val serial = cursor.getString(cursor.getColumnIndex(serial))
                val date = Helper().stringToDate(cursor.getString(cursor.getColumnIndex(date)))
                val id = cursor.getInt(cursor.getColumnIndex(keyID))
                val data0 = cursor.getString(cursor.getColumnIndex(title))
                val data1 = cursor.getString(cursor.getColumnIndex(code))
                val data2 = cursor.getString(cursor.getColumnIndex(description))
                val data3 = tryDouble(cursor.getString(cursor.getColumnIndex(rate)))
                val data4 = tryDouble(cursor.getString(cursor.getColumnIndex(qty)))
                val data5 = cursor.getString(cursor.getColumnIndex(taxable)).toBoolean()

                val data = InvoiceItem(date,id,data0,data1,data2,data3,data4,data5)

                data.uniqueItemId = cursor.getInt(cursor.getColumnIndex(uniqueItemId))
                data.value = tryDouble(cursor.getString(cursor.getColumnIndex(value)))
                data.id = cursor.getInt(cursor.getColumnIndex(keyID))
                data.serial = serial

                val index = invoices.indices.firstOrNull { invoices[it].id.toString() == serial }
                if (index != null) {
                    invoices[index].items.add(data)
                }
            } while (cursor.moveToNext())
        }
        return invoices
    }

    // Attaches each image row to its invoice by serial. The blob is passed to InvoiceImage as
    // read.
    private fun fillInvoiceImages(invoices: ArrayList<Invoice>): ArrayList<Invoice> {
        val selectQuery = "SELECT  * FROM $tableInvoiceImages"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val serial = cursor.getString(cursor.getColumnIndex(serial))

                val data = InvoiceImage(
                    cursor.getInt(cursor.getColumnIndex(keyID)),
                    cursor.getString(cursor.getColumnIndex(title)),
                    cursor.getBlob(cursor.getColumnIndex(invoiceImageBitmap))
                )

                data.id = cursor.getInt(cursor.getColumnIndex(keyID))

                val index = invoices.indices.firstOrNull { invoices[it].id.toString() == serial }
                if (index != null) {
                    invoices[index].images.add(data)
                }
            } while (cursor.moveToNext())
        }
        return invoices
    }

    // Attaches each figure row to its invoice by serial. type uses toInt, which throws on
    // non-numeric text, and visible uses toBoolean.
    private fun fillInvoiceFigures(invoices: ArrayList<Invoice>): ArrayList<Invoice> {
        val selectQuery = "SELECT  * FROM $tableInvoiceFigures"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val serial = cursor.getString(cursor.getColumnIndex(serial))

                val data = InvoiceFigures(
                    id = cursor.getInt(cursor.getColumnIndex(keyID)),
                    title = cursor.getString(cursor.getColumnIndex(title)),
                    value = tryDouble(cursor.getString(cursor.getColumnIndex(value))),
                    type = cursor.getString(cursor.getColumnIndex(type)).toInt(),
                    visible = cursor.getString(cursor.getColumnIndex(visible)).toBoolean()
                )
                data.id = cursor.getInt(cursor.getColumnIndex(keyID))

                val index =
                    invoices.indices.firstOrNull { invoices[it].id.toString() == serial }
                if (index != null) {
                    invoices[index].figures.add(data)
                }
            } while (cursor.moveToNext())
        }
        return invoices
    }

    // Returns the whole catalogue, or an empty list when the query raises. taxable is read with
    // toBoolean, so only 'true' in any case gives true.
    fun queryInvoiceSavedItems(): ArrayList<InvoiceSavedItem> {
        val itemsList: ArrayList<InvoiceSavedItem> = ArrayList()
        val selectQuery = "SELECT  * FROM $tableInvoiceSavedItem"
        val db = this.readableDatabase
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return ArrayList()
        }
        if (cursor.moveToFirst()) {
            do {
                val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
                val item1 = cursor.getString(cursor.getColumnIndex(title))
                val item2 = cursor.getString(cursor.getColumnIndex(code))
                val item3 = cursor.getString(cursor.getColumnIndex(description))
                val item4 = tryDouble(cursor.getString(cursor.getColumnIndex(rate)))
                val item5 = cursor.getString(cursor.getColumnIndex(taxable)).toBoolean()

                val datas = InvoiceSavedItem(
                    id = item0,
                    title = item1,
                    code = item2,
                    description = item3,
                    rate = item4,
                    taxable = item5
                )
                itemsList.add(datas)
            } while (cursor.moveToNext())
        }
        return itemsList
    }

    // Returns the customer with this id, or null when there is none or the query raises. terms and
    // resourceNo are parsed with toInt.
    fun selectCustomerContact(id: Int): CustomerContact? {
        val selectQuery = "SELECT  * FROM $tableCustomerContact WHERE $keyID = $id"
        val db = this.readableDatabase
        var items: CustomerContact? = null
        var cursor: Cursor?
        try {
            cursor = db.rawQuery(selectQuery, null)
        } catch (e: SQLiteException) {
            db.execSQL(selectQuery)
            return null
        }
        if (cursor.moveToFirst()) {
            val item0 = cursor.getInt(cursor.getColumnIndex(keyID))
            val item1 = cursor.getString(cursor.getColumnIndex(contactName))
            val item2 = cursor.getString(cursor.getColumnIndex(email))
            val item3 = cursor.getString(cursor.getColumnIndex(phone))
            val item4 = cursor.getString(cursor.getColumnIndex(billingAddress))
            val item5 = cursor.getString(cursor.getColumnIndex(shippingAddress))
            val item6 = cursor.getString(cursor.getColumnIndex(terms)).toInt()
            val item8 = cursor.getString(cursor.getColumnIndex(footerText))

            items = CustomerContact(
                id = item0,
                contactName = item1,
                email = item2,
                phone = item3,
                billingAddress = item4,
                shippingAddress = item5,
                terms = item6,
                footerText = item8
            )

            items.resourceNo = cursor.getString(cursor.getColumnIndex(resourceNo)).toInt()
            items.shippingSameAsBilling = cursor.getString(cursor.getColumnIndex(shippingSameAsBilling)).toBoolean()
        }
        return items
    }

    // Uses the same rollback as nextPaystubId, on the invoice table. The insert is undone when the
    // transaction ends unmarked, so the caller learns the next invoice row id and no row remains.
    fun nextInvoiceId(): Long {
        val db = this.writableDatabase
        db.beginTransaction()
        try {
            val values = ContentValues()
            values.put(serial, "")
            values.put(title, "")
            values.put(name, "")
            values.put(date, "")
            values.put(signatureMatch, "")
            values.put(signatureDate, "")
            values.put(estimate, "")
            values.put(comments, "")
            values.put(grossPayTitle, "")
            values.put(value, "")
            values.put(customer, "")
            values.put(customerId, "")
            values.put(commentsTitle, "")
            values.put(signatureTitle, "")
            values.put(showComments, "")
            values.put(showSignature, "")
            values.put(signatureBitmap, ByteArray(0))
            values.put(tax1Title, "")
            values.put(signatureBitmap, "")
            values.put(signatureBitmap, "")
            values.put(signatureBitmap, "")
            values.put(tax1Title, "")
            values.put(tax1Title, "")
            values.put(tax1Title, "")
            values.put(tax1Title, "")
            values.put(tax1Title, "")
            values.put(tax1Title, "")
            values.put(tax1Title, "")
            return db.insert(tableInvoices, null, values)
        } finally {
            db.endTransaction()
        }
    }

    // The insert into the estimate counter table is rolled back. Because addInvoice adds one
    // counter row per estimate, the answer is the estimateSerial that the next estimate added will
    // receive, unless setNextEstimateId changes the sequence first.
    fun nextEstimateId(): Long {
        val db = this.writableDatabase
        db.beginTransaction()
        try {
            val values = ContentValues()
            values.put(serial, "")
            return db.insert(tableEstimates, null, values)
        } finally {
            db.endTransaction()
        }
    }

    // Makes value the number that the next estimate counter row takes (SQLite keeps the last one
    // used in sqlite_sequence); a value at or below a stored row's number has no effect.
    fun setNextEstimateId(value: Long) {
        val db = this.writableDatabase
        // The table's sqlite_sequence entry is deleted first so that only one entry remains, and
        // the insert then records value - 1. For example, value 100 stores 99, so the next counter
        // row and the next nextEstimateId answer are 100. Both statements run outside any
        // transaction, so the change is kept at once.
        db.delete("sqlite_sequence", "name = ?", arrayOf(tableEstimates))
        db.execSQL("INSERT INTO sqlite_sequence (name, seq) VALUES (?, ?)", arrayOf<Any>(tableEstimates, value - 1))
        db.close()
    }

    // Same rollback as nextEstimateId, on the non-estimate counter table. The answer is the
    // estimateSerial the next non-estimate invoice added will receive.
    fun nextInvoiceUId(): Long {
        val db = this.writableDatabase
        db.beginTransaction()
        try {
            val values = ContentValues()
            values.put(serial, "")
            return db.insert(tableInvoiceId, null, values)
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        /**
         * Raising one of these values makes SQLiteOpenHelper call onUpgrade on existing installs
         * of the matching package. The branch that runs depends on the tests in onUpgrade, so a
         * new version number needs a matching branch there.
         */
        private const val DATABASE_VERSION = 29
        private const val DATABASE_VERSION_INVOICES = 29
        private const val DATABASE_VERSION_RECEIPT = 38
        /**
         * All packages use this file name. Each app opens the file of this name inside its own
         * data directory.
         */
        private const val DATABASE_NAME = "PayStub_DB"

        //table names
        private const val tableContact = "ContactsTable"
        private const val tableItems = "ItemsTable"
        private const val tablePaystub = "PaystubTable"
        private const val tablePaystubDetails = "PaystubDetailsTable"
        private const val tablePaystubEarnings = "PaystubEarningsTable"
        private const val tablePaystubDeductions = "PaystubDeductionsTable"
        private const val tableItemsYTD = "tableItemsYTD"
        private const val tableProfile = "profileTable"
        private const val tableSNSLinks = "tableSNSLinks"
        private const val tableInvoices = "InvoicesTable"
        private const val tableEstimates = "EstimateTable"
        private const val tableInvoiceId = "InvoiceIdTable"
        private const val tableInvoiceImages = "InvoiceImages"
        private const val tableCustomerContact = "CustomerContact"
        private const val tableInvoiceItem = "InvoiceItem"
        private const val tableInvoiceSavedItem = "InvoiceSavedItem"
        private const val tableInvoiceFigures = "InvoiceFigures"

        //columns names
        private const val keyID = "id"
        /**
         * One constant names the column in every table that declares it; for example, serial,
         * value and type appear in several tables. Renaming a constant changes the schema onCreate
         * builds, while existing installs keep the old column name unless onUpgrade alters it.
         */
        private const val employeeSSNo = "employeeSSNo"
        private const val text = "text"
        private const val value = "value"
        private const val rate = "rate"
        private const val type = "type"
        private const val visible = "visible"
        private const val title = "title"
        private const val link = "link"
        private const val code = "code"
        private const val subTotal = "subTotal"
        private const val customer = "customer"
        private const val shipping = "shipping"
        private const val discount = "discount"
        private const val tax1 = "tax1"
        private const val tax2 = "tax2"
        private const val taxable = "taxable"
        private const val tax1Title = "tax1Title"
        private const val tax2Title = "tax2Title"
        private const val taxType = "taxType"
        private const val customerId = "customerId"
        private const val estimate = "estimate"
        private const val estimateSerial = "estimateSerial"
        private const val invoiceImageBitmap = "InvoiceImageBitmap"
        private const val signatureBitmap = "signatureBitmap"
        private const val signatureDate = "signatureDate"
        private const val signatureMatch = "signatureMatch"
        private const val totalYTD = "totalYTD"
        private const val earningYTD = "earningYTD"
        private const val deductionYTD = "deductionYTD"

        /**
         * The stored column name differs in letter case from the constant's name. Creation,
         * inserts and cursor lookups all use this constant, so they agree with each other.
         */
        private const val grossPayTitle = "grossPaytitle"
        private const val employeeId = "employeeId"
        private const val commentsTitle = "commentsTitle"
        private const val signatureTitle = "signatureTitle"
        private const val paidAmount = "paidAmount"
        private const val balanceDue = "balanceDue"
        private const val paid = "paid"
        private const val employee = "employee"
        private const val contactName = "contactName"
        private const val name = "name"
        private const val serial = "serial"
        private const val date = "date"
        private const val comments = "comments"
        private const val description = "description"
        private const val email = "email"
        private const val footerText = "footerText"
        private const val phone = "phone"
        private const val address = "address"
        private const val billingAddress = "billingAddress"
        private const val shippingAddress = "shippingAddress"
        private const val terms = "terms"
        private const val resourceNo = "resourceNo"
        private const val locked = "locked"
        private const val showComments = "showComments"
        private const val showSignature = "showSignature"
        private const val totalDeductions = "totalDeductions"
        private const val totalDeductionTitle = "totalDeductionTitle"
        private const val totalEarnings = "totalEarnings"
        private const val hours = "hours"
        private const val ytd = "ytd"
        private const val isEditable = "isEditable"
        private const val selected = "selected"
        private const val deductionsYTD = "deductionsYTD"
        private const val earningsYTD = "earningsYTD"
        private const val photoEncoded = "photoEncoded"
        private const val imageBytes = "imageBytes"
        private const val hasImage = "hasImage"
        private const val uniqueItemId = "uniqueItemId"
        private const val qty = "qty"
        private const val shippingSameAsBilling = "shippingSameAsBilling"
    }
}
