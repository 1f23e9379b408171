// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.reporting;

public interface IReportingHandler {
    void updateReportingForProduct(String productName);

    void updateReportingConfig();

    void reportEvent(com.itextpdf.commons.actions.confirmations.ConfirmEvent event);

    void checkEvent(String productName, String eventType);

    java.util.Map<String, Long> getRemainingEvents(com.itextpdf.licensing.base.licensefile.LicenseFile licenseFile);
}
