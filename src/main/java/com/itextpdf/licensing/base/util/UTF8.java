package com.itextpdf.licensing.base.util;

import java.io.UnsupportedEncodingException;

/**
 * Static helpers that convert between bytes and text in UTF-8, falling back to the platform
 * default charset.
 */
public final class UTF8 {
    private static final String PREFERRED_ENCODING = "UTF-8";

    // Prevents the synthesis of the default constructor so that this class cannot be instantiated.
    private UTF8() {
    }

    /**
     * Converts a byte array to a String using the preferred encoding (usually UTF-8),
     * or the default encoding if the preferred encoding is not supported.
     *
     * @param bytes to convert to a String
     * @return the String object converted from bytes
     */
    public static String getString(final byte[] bytes) {
        try {
            // Passing the charset by name makes the checked UnsupportedEncodingException possible,
            // so the catch below falls back to the platform default charset.
            return new String(bytes, PREFERRED_ENCODING);
        } catch (final UnsupportedEncodingException uee) {
            return new String(bytes);
        }
    }

    /**
     * Converts a byte array to a String using the preferred encoding (usually UTF-8),
     * or the default encoding if the preferred encoding is not supported.
     *
     * @param bytes  to convert to a String
     * @param offset the offset of the first byte to be converted
     * @param length the number of bytes to convert
     * @return the String object converted from bytes
     */
    public static String getString(final byte[] bytes, final int offset, final int length) {
        try {
            return new String(bytes, offset, length, PREFERRED_ENCODING);
        } catch (final UnsupportedEncodingException uee) {
            // The fallback uses the same offset and length, so the range rules stay the same: a
            // negative or too-long range throws IndexOutOfBoundsException on either path.
            return new String(bytes, offset, length);
        }
    }

    /**
     * Converts a String to a byte array using the preferred encoding (usually UTF-8),
     * or the default encoding if the preferred encoding is not supported.
     *
     * @param string to convert to a byte array
     * @return the byte array object converted from the string
     */
    public static byte[] getBytes(final String string) {
        try {
            // A null string throws NullPointerException here; the catch only handles a missing
            // charset.
            return string.getBytes(PREFERRED_ENCODING);
        } catch (final UnsupportedEncodingException uee) {
            return string.getBytes();
        }
    }
}
