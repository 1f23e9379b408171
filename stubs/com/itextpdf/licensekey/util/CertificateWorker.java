// Stand-in for a type of iText's licence-key add-on (not served here), written from the vendored
// validator that uses it. No licence can be loaded through it.
package com.itextpdf.licensekey.util;

public class CertificateWorker {
    /** No certificate is made here, so no worker exists. */
    private CertificateWorker() {
    }
}
