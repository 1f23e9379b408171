/*
 * Has a single value, GRAY.
 */
package au.com.aldafen.sharedliberaray

/**
 * The colour in which a PDF template writes the document's title.
 */
enum class FontColor {
    GRAY
}
