// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.reporting;

import com.itextpdf.licensing.base.LicenseKeyProductData;
import com.itextpdf.licensing.base.reporting.volume.VolumeDataAggregator;

public final class LocalFileServerHelperKeeper {
    private static final ILocalFileServerHelper HELPER = new ILocalFileServerHelper() {
        @Override
        public String getLicenseKeyVersion() {
            return LicenseKeyProductData.getInstance().getVersion();
        }

        @Override
        public String getCurrentTime() {
            return VolumeDataAggregator.getCurrentTimeForSendUsage();
        }
    };

    private LocalFileServerHelperKeeper() {
    }

    public static ILocalFileServerHelper getHelper() {
        return HELPER;
    }
}
