// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.licensefile;

public class ProductVersion {
    private final String major;
    private final String minor;

    public ProductVersion(String major, String minor) {
        this.major = major;
        this.minor = minor;
    }

    public ProductVersion copy() {
        return new ProductVersion(major, minor);
    }
}
