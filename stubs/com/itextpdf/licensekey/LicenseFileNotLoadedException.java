// Stand-in for a type of iText's licence-key add-on (not served here), written from the vendored
// validator that uses it. No licence can be loaded through it.
package com.itextpdf.licensekey;

public class LicenseFileNotLoadedException extends LicenseKeyException {
    public LicenseFileNotLoadedException() {
        super("License file not loaded.");
    }
}
