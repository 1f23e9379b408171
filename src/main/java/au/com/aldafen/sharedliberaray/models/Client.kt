/*
 * A client's contact details with separate billing and shipping addresses, each blank until set.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Client(
    var company: String = "",
    var email: String = "",
    var phone: String = "",
    var billingAddress: AddressObj = AddressObj(),
    var shippingAddress: AddressObj = AddressObj()
)
