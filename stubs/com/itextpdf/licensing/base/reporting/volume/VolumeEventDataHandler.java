// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.reporting.volume;

import com.itextpdf.commons.actions.AbstractProductProcessITextEvent;
import com.itextpdf.licensing.base.reporting.ILicenseServer;
import com.itextpdf.licensing.base.reporting.resultprocessor.IVolumeResultProcessor;
import java.util.List;

public class VolumeEventDataHandler {
    private final VolumeDataCacheComparatorBased cache;
    private final VolumeDataFactory factory;
    private final ILicenseServer server;
    private final IVolumeResultProcessor processor;
    private final WaitTime waitTime;

    public VolumeEventDataHandler(VolumeDataCacheComparatorBased cache, VolumeDataFactory factory, long initialWaitTime,
            long maxWaitTime, ILicenseServer server, IVolumeResultProcessor processor) {
        this.cache = cache;
        this.factory = factory;
        this.server = server;
        this.processor = processor;
        this.waitTime = new WaitTime(initialWaitTime, maxWaitTime);
    }

    public void register(AbstractProductProcessITextEvent event) {
        VolumeData data = factory.create(event);
        if (data != null) {
            cache.put(data);
            processor.onEventProcessing(data.getProductName(), data.getEventType());
        }
    }

    public void checkEvent(String productName, String eventType) {
        processor.onEventProcessing(productName, eventType);
    }

    /** Sends what is cached to the licence server; what it refuses goes back to the cache. */
    public void tryProcessRest() {
        List<VolumeData> data = cache.retrieveAll();
        if (data.isEmpty()) {
            return;
        }
        boolean written = server.write(VolumeDataAggregator.aggregateVolumeEvents(data));
        for (VolumeData item : data) {
            if (written) {
                processor.onSuccess(item.getProductName(), item.getEventType());
            } else {
                processor.onFailure(item.getProductName(), item.getEventType());
            }
        }
        if (written) {
            waitTime.resetTime();
        } else {
            waitTime.increaseWaitTime();
            cache.putAll(data);
        }
    }

    long getWaitTime() {
        return waitTime.getTime();
    }
}
