// Stand-in for a type of iText's licence-key add-on (not served here), written from the vendored
// validator that uses it. No licence can be loaded through it.
package com.itextpdf.licensekey.util;

public final class Base64 {
    private Base64() {
    }

    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
