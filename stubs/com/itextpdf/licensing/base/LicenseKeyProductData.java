// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base;

import com.itextpdf.commons.actions.data.ProductData;

public final class LicenseKeyProductData {
    private static final ProductData INSTANCE = new ProductData("iText licensing", "licensing-base", "4.0.0", 2000, 2023);

    private LicenseKeyProductData() {
    }

    public static ProductData getInstance() {
        return INSTANCE;
    }
}
