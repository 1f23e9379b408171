/*
 * Each constant's type holds the same text as the constant's own name.
 */
package au.com.aldafen.sharedliberaray.models

/**
 * The values a stored document's archived field takes.
 */
enum class archiveType(val type: String) {
    archived("archived"),
    unarchived("unarchived")
}
