// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.info;

public enum LicenceTypeInfo {
    PRODUCTION, NON_PRODUCTION, TRIAL, OEM
}
