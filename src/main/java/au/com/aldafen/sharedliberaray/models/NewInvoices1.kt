/*
 * Holds one invoice record as Firebase Realtime Database reads and writes it. Every property is a
 * mutable var with a default, which gives the class the no-argument constructor that the
 * database's object mapping needs before it fills fields by name. Nullable fields such as dueDate,
 * paid, client and photos stay null when the stored record lacks them.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties
import java.util.Calendar

/**
 * Keys in stored data with no matching property are skipped, not reported. The default id is
 * computed afresh for each instance: a fixed prefix plus the current epoch time in seconds as a
 * Double, keeping the millisecond fraction.
 */
@IgnoreExtraProperties
data class NewInvoices1(
    var dueDate: Long? = null,
    var paid: Float? = null,
    var additem_details_settings: List<FiguresSetting> = emptyList(),
    var alignedToRightCompanyInfo: Boolean = true,
    var billingAddress: AddressObj = AddressObj(),
    var client: Client? = null,
    var client_settings: List<FiguresSetting> = emptyList(),
    var date: Long = 0L,
    var details_settings: List<FiguresSetting> = emptyList(),
    var discount: Float = 0f,
    var figures_settings: List<FiguresSetting> = emptyList(),
    var finalNote: String = "",
    var id: String = "androidID_quote_" + (Calendar.getInstance().time.time / 1000.0),
    var is_done: Boolean = false,

    var leftSignatureDate: Long = 0L,
    var leftSignatureFilePath: String = "",
    var leftSignatureFrame: String = "",
    var leftSignatureTitle: String = "",
    var name: String = "",
    var note: String = "",
    var number: Long = 0L,
    var otherCommentsText: String = "",
    var otherCommentsTitle: String = "",
    var photos: List<String>? = null,
    var products: List<Product> = emptyList(),
    var profile_settings: List<FiguresSetting> = emptyList(),
    var project: Project = Project(),

    var rightSignatureDate: Long = 0L,
    var rightSignatureFilePath: String = "",
    var rightSignatureFrame: String = "",
    var rightSignatureTitle: String = "",

    var shippingAddress: AddressObj = AddressObj(),
    var shippingValue: Float = 0f,
    var tax1Name: String = "",
    var tax1Percentage: Float = 0f,
    var tax2Name: String = "",
    var tax2Percentage: Float = 0f,
    var terms: Int = 0,
    var title: String = "",
)
