// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base;

import com.itextpdf.licensing.base.licensefile.LicenseFile;
import java.util.Collections;
import java.util.List;

public final class LicenseFileService {
    private LicenseFileService() {
    }

    /** No licence file can be loaded here: there is none for any product. */
    public static LicenseFile getLicenseFileForProduct(String productName) {
        return null;
    }

    public static List<LicenseFile> getLicenseFiles() {
        return Collections.emptyList();
    }

    public static LicenseFile getSomeLoadedLicenseFileWithTryPreserveKey() {
        return null;
    }
}
