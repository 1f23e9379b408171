// Stand-in for a type of iText's licence-key add-on (not served here), written from the vendored
// validator that uses it. No licence can be loaded through it.
package com.itextpdf.licensekey.validators;

import com.itextpdf.licensekey.LicenseFileNotLoadedException;
import com.itextpdf.licensekey.LicenseKeyException;
import com.itextpdf.licensekey.LicenseKeyLicensee;
import com.itextpdf.licensekey.LicenseKeyProduct;
import com.itextpdf.licensekey.util.CertificateWorker;
import java.util.Collection;

public abstract class AbstractLicenseKeyValidator {
    private final CertificateWorker certificateWorker;

    protected AbstractLicenseKeyValidator(CertificateWorker certificateWorker) {
        this.certificateWorker = certificateWorker;
    }

    /** No licence key can be loaded through this stand-in, so every product check refuses. */
    public void checkLicense(LicenseKeyProduct product) throws LicenseKeyException {
        throw new LicenseFileNotLoadedException();
    }

    public void unloadLicense() {
    }

    protected void compareLicenseInfoEntry(String first, String second) {
        if (first == null ? second != null : !first.equals(second)) {
            throw new LicenseKeyException("Licensee info differs between the loaded licence keys.");
        }
    }

    protected abstract String[] getProductInfo(LicenseKeyProduct product);

    protected abstract String formLicenseeSignatureString(LicenseKeyLicensee licensee);

    protected abstract String formProductSignature(LicenseKeyProduct product, LicenseKeyLicensee licensee);

    protected abstract void beforeValidLicenseLoaded();

    protected abstract void afterValidLicenseLoaded(LicenseKeyLicensee licensee, Collection<? extends LicenseKeyProduct> products);

    protected abstract void checkProductCompatibility(LicenseKeyProduct product, LicenseKeyLicensee licensee);
}
