// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base;

public final class LicenseKey {
    private LicenseKey() {
    }

    /** No licence is ever loaded here, so there is nothing to unload. */
    public static void unloadLicenseForProduct(String productName) {
    }
}
