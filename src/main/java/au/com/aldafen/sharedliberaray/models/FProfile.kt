/*
 * Has no properties, so a Firebase read of it keeps no values.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
class FProfile
