/*
 * Holds one settings record for invoices, quotes and estimates, and maps it to and from Firebase
 * Realtime Database fields. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor. The Firebase data mapper needs that constructor to create the object
 * before it fills the mutable properties from a snapshot, and any key missing from stored data
 * keeps the default shown here. Each document type has its own parallel set of first-page note,
 * comments, final note and signature titles. The always-show flags are stored as strings such as
 * "0" rather than booleans, and the nested address, company, tax and language objects start from
 * their own defaults.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties
import com.google.firebase.database.PropertyName

@IgnoreExtraProperties
data class AppSettingsModel(
	@PropertyName("INVOICE_firstPageNote")
	var INVOICE_firstPageNote: String = "Thanks for your business!",
	var INVOICE_otherCommentsText: String = "Other Comments Title",
	var INVOICE_otherCommentsTitle: String = "",
	var INVOICE_finalPageNote: String = "",

	var INVOICE_LEFT_signatureTitle: String = "Signature",
	var INVOICE_RIGHT_signatureTitle: String = "Signature",
	@PropertyName("InvoiceAlwaysShowOptionalInfoFinalNote")
	var InvoiceAlwaysShowOptionalInfoFinalNote: String = "0",
	@PropertyName("InvoiceAlwaysShowOptionalInfoOtherComments")
	var InvoiceAlwaysShowOptionalInfoOtherComments: String = "0",
	@PropertyName("InvoiceAlwaysShowOptionalInfoSignatureLeft")
	var invoiceAlwaysShowOptionalInfoSignatureLeft: String = "0",
	@PropertyName("InvoiceAlwaysShowOptionalInfoSignatureRight")
	var invoiceAlwaysShowOptionalInfoSignatureRight: String = "0",

	// Quote and estimate optional info
	var QUOTE_firstPageNote: String = "Thanks for your business!",
	var ESTIMATE_firstPageNote: String = "Thanks for your business!",
	var ESTIMATE_otherCommentsText: String = "Other Comments Title",
	var QUOTE_otherCommentsText: String = "Other Comments Title",
	var QUOTE_otherCommentsTitle: String = "",
	var ESTIMATE_otherCommentsTitle: String = "",
	var QUOTE_finalPageNote: String = "",
	var ESTIMATE_finalPageNote: String = "",
	var QUOTE_LEFT_signatureTitle: String = "Signature",
	var QUOTE_RIGHT_signatureTitle: String = "Signature",
	var ESTIMATE_LEFT_signatureTitle: String = "Signature",
	var ESTIMATE_RIGHT_signatureTitle: String = "Signature",

	@PropertyName("EstimateAlwaysShowOptionalInfoFinalNote")
	var estimateAlwaysShowOptionalInfoFinalNote: String = "0",
	@PropertyName("QuoteAlwaysShowOptionalInfoFinalNote")
	var quoteAlwaysShowOptionalInfoFinalNote: String = "0",
	@PropertyName("EstimateAlwaysShowOptionalInfoOtherComments")
	var EstimateAlwaysShowOptionalInfoOtherComments: String = "0",
	@PropertyName("QuoteAlwaysShowOptionalInfoOtherComments")
	var QuoteAlwaysShowOptionalInfoOtherComments: String = "0",
	@PropertyName("EstimateAlwaysShowOptionalInfoSignatureLeft")
	var estimateAlwaysShowOptionalInfoSignatureLeft: String = "0",
	@PropertyName("QuoteAlwaysShowOptionalInfoSignatureLeft")
	var quoteAlwaysShowOptionalInfoSignatureLeft: String = "0",
	@PropertyName("EstimateAlwaysShowOptionalInfoSignatureRight")
	var estimateAlwaysShowOptionalInfoSignatureRight: String = "0",
	@PropertyName("QuoteAlwaysShowOptionalInfoSignatureRight")
	var quoteAlwaysShowOptionalInfoSignatureRight: String = "0",
	var address: AddressObj = AddressObj(),
	var beginningFinancialMonth: Int = 3,
	var company: CompanyProfileModel = CompanyProfileModel(),
	var currency_placement: Int = 0,
	var currency_symbol: String = "$",
	var decimal_placement: Int = 1,
	var decimal_symbol: Int = 0,
	var numberOfQuotes: String = "0",
	var savedDocumentsTotalKey: String = "0",
	var new_decimal_symbol: String = ".",
	var new_thousand_symbol: String = ",",
	var quote_title: String = "Quote",
	var estimate_title: String = "Estimate",
	var settings: TaxSettingsModel = TaxSettingsModel(),
	var template: String = "2",
	var thousand_symbol: Int = 1,
	var pin: String? = "",
	var language: LanguageDefaultsModel = LanguageDefaultsModel()
)
