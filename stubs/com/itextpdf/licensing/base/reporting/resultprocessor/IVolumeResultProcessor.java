// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.reporting.resultprocessor;

public interface IVolumeResultProcessor {
    void onSuccess(String productName, String eventType);

    void onFailure(String productName, String eventType);

    void onEventProcessing(String productName, String eventType);
}
