/*
 * Holds one project's record for the Firebase Realtime Database: a nested Client plus text fields,
 * each with a default so an empty instance can be built.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties
import java.util.Calendar

/**
 * Unknown keys in stored data are skipped, and the default id appends epoch seconds as a Double,
 * e.g. 1700000000123 ms gives "androidID_project_1.700000000123E9".
 */
@IgnoreExtraProperties
data class Project(
    var client : Client = Client(),
    var completed : String = "",
    var id: String = "androidID_project_${Calendar.getInstance().time.time/1000.0}",
    var location : String = "",
    var paid : String = "",
    var projectName : String = "",
    var projectNumber : String = ""
)
