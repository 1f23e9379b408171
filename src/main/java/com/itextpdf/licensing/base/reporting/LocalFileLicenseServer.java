/*
 * Keeps license-server reporting local. write passes usage records to the file-writing base class
 * and, only when that succeeds, adds each record's event counts to an in-memory tree of counters
 * keyed by license key, product name and event type. getRemainingEvents answers limit requests by
 * subtracting those counters from the requested limits, so the answers reflect only what this
 * instance has written since its counters were last cleared. The counters are cleared whenever
 * sequence data is reset, set for a new file or set to continue a file. calculateSequenceData
 * hands the base class a sorted snapshot of them.
 */
package com.itextpdf.licensing.base.reporting;

import com.itextpdf.licensing.base.reporting.serverstatus.LicenseServerHealthStatus;
import com.itextpdf.licensing.base.reporting.volume.ProductUsage;
import com.itextpdf.licensing.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * {@link ILicenseServer} implementation which saves reporting data into file
 * instead of sending it to server.
 */
final class LocalFileLicenseServer extends AbstractLocalFileServer<ProductUsage> implements ILicenseServer {

    public static final String DISCLAIMER = "Please note that the information collected by iText Volume Reporting Mechanism is in human-readable form and available for inspection right in this file. "
            +
            "The Volume Records contain timestamps and hashes which do not contain meaningful information about the environment and are used purely for technical purposes. "
            +
            "Please refer to the SLA at https://vendor.example/legal";

    public static final String REPORT_FILE_PREFIX = "itext_volume_data_";
    public static final String REPORT_FILE_EXTENSION = "ulvd";

    /**
     * Map key under which calculateSequenceData stores the snapshot of counters.
     */
    public static final String ALREADY_REPORTED_DATA_KEY = "alreadyReportedData";

    /**
     * Single shared instance, created on first getInstance call and dropped by resetInstance.
     */
    private static LocalFileLicenseServer instance;

    /**
     * License key, then product name, then event type, mapped to a running count; every level is a
     * ConcurrentHashMap, with inner levels created on demand in updateReportedEvents.
     */
    private final Map<String, Map<String, Map<String, AtomicLong>>> reportedEvents =
            new ConcurrentHashMap<String, Map<String, Map<String, AtomicLong>>>();

    private LocalFileLicenseServer() {
    }

    static LocalFileLicenseServer getInstance() {
        if (instance == null) {
            instance = new LocalFileLicenseServer();
        } else {
            // Later calls reuse the existing instance and only refresh its configuration, so
            // counters gathered so far are kept.
            instance.updateConfig();
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean write(List<ProductUsage> eventsData) {
        boolean success = super.writeData(eventsData);
        if (success) {
            // Counters grow only after the base class reports a successful write, so a failed
            // write does not reduce the remaining limits.
            updateReportedEvents(eventsData);
        }
        return success;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ProductLimitsResponse> getRemainingEvents(List<ProductLimitsRequest> keyLimitsDatas) {
        // Each request yields one response in the same order. Example: limits {pdf: 100, default:
        // 50} with counters {pdf: 30, img: 5} gives left limits {pdf: 70, img: 45}. Results can go
        // negative once more has been reported than allowed.
        List<ProductLimitsResponse> result = new ArrayList<ProductLimitsResponse>(keyLimitsDatas.size());
        for (ProductLimitsRequest keyLimitData : keyLimitsDatas) {
            Map<String, AtomicLong> reportedEvents =
                    getReportedEventsForProduct(keyLimitData.getLicenseKey(), keyLimitData.getProductName());
            Map<String, Long> leftLimits = new LinkedHashMap<String, Long>();
            Map<String, Long> requestLimits = keyLimitData.getLimits();
            for (Map.Entry<String, Long> requestLimit : requestLimits.entrySet()) {
                String eventType = requestLimit.getKey();
                // The default entry is never returned under its own name; it only supplies limits
                // for other reported types below.
                if ("default".equals(eventType)) {
                    continue;
                }
                // A type that was never reported counts as zero, so its full requested limit is
                // returned.
                long reportedEventsAmount = reportedEvents.containsKey(eventType) ? reportedEvents.get(eventType).get() : 0;
                leftLimits.put(eventType, requestLimit.getValue() - reportedEventsAmount);
            }
            // Only reported types without their own limit get the default applied; a type with
            // neither its own limit nor any reported events stays absent from the result.
            Long reportedEventsDefaultLimit = requestLimits.get("default");
            if (reportedEventsDefaultLimit != null) {
                for (Map.Entry<String, AtomicLong> reportedEvent : reportedEvents.entrySet()) {
                    String eventType = reportedEvent.getKey();
                    if (requestLimits.containsKey(eventType)) {
                        continue;
                    }
                    leftLimits.put(eventType, reportedEventsDefaultLimit - reportedEvents.get(eventType).get());
                }
            }
            result.add(new ProductLimitsResponse(keyLimitData.getLicenseKey(),
                    keyLimitData.getProductName(), leftLimits));
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LicenseServerHealthStatus healthCheck() {
        // No remote connection is involved, so the status is constant.
        return LicenseServerHealthStatus.HEALTHY;
    }

    @Override
    protected String getDisclaimer() {
        return DISCLAIMER;
    }

    @Override
    protected String getReportFilePrefix() {
        return REPORT_FILE_PREFIX;
    }

    @Override
    protected String getReportFileExtension() {
        return REPORT_FILE_EXTENSION;
    }

    @Override
    void resetSequenceData() {
        // Counters are emptied before delegating here and in the two sequence setters below, so
        // counting starts over with each new or continued sequence.
        clear();
        super.resetSequenceData();
    }

    @Override
    void setNewFileSequenceData() {
        clear();
        super.setNewFileSequenceData();
    }

    @Override
    void setContinueSequenceData(String currentFileName, int sequenceNumber, String previousFileName, String previousFileHash) {
        clear();
        super.setContinueSequenceData(currentFileName, sequenceNumber, previousFileName, previousFileHash);
    }

    @Override
    protected Map<String, Object> calculateSequenceData() {
        // TreeMaps give a key-sorted copy, and each AtomicLong is read into a plain long, so later
        // writes do not change the snapshot.
        Map<String, Map<String, Map<String, Long>>> alreadyReportedData = new TreeMap<String, Map<String, Map<String, Long>>>();
        for (Map.Entry<String, Map<String, Map<String, AtomicLong>>> reportedDataPerLicenseKey : reportedEvents.entrySet()) {
            Map<String, Map<String, Long>> reportedDataPerProductName = new TreeMap<String, Map<String, Long>>();
            alreadyReportedData.put(reportedDataPerLicenseKey.getKey(), reportedDataPerProductName);
            for (Map.Entry<String, Map<String, AtomicLong>> reportedDataPerProduct : reportedDataPerLicenseKey.getValue()
                    .entrySet()) {
                Map<String, Long> reportedDataPerEventType = new TreeMap<String, Long>();
                reportedDataPerProductName.put(reportedDataPerProduct.getKey(), reportedDataPerEventType);
                for (Map.Entry<String, AtomicLong> reportedData : reportedDataPerProduct.getValue().entrySet()) {
                    reportedDataPerEventType.put(reportedData.getKey(), reportedData.getValue().get());
                }
            }
        }
        if (alreadyReportedData.isEmpty()) {
            // With no recorded license key the method returns null rather than a map holding an
            // empty entry.
            return null;
        }
        Map<String, Object> sequenceData = new TreeMap<String, Object>();
        sequenceData.put(ALREADY_REPORTED_DATA_KEY, alreadyReportedData);
        return sequenceData;
    }

    static void resetInstance() {
        // The next getInstance call then builds a fresh instance with empty counters.
        instance = null;
    }

    private void clear() {
        if (reportedEvents != null) {
            reportedEvents.clear();
        }
    }

    private Map<String, AtomicLong> getReportedEventsForProduct(String licenseKey, String productName) {
        Map<String, Map<String, AtomicLong>> productsData = reportedEvents.get(licenseKey);
        Map<String, AtomicLong> result = productsData != null ? productsData.get(productName) : null;
        // An empty map instead of null lets getRemainingEvents look up and iterate without null
        // checks.
        return result == null ? CollectionUtil.<String, AtomicLong>emptyMap() : result;
    }

    private void updateReportedEvents(List<ProductUsage> eventsData) {
        for (ProductUsage productUsage : eventsData) {
            Map<String, Map<String, AtomicLong>> productsData = reportedEvents.get(productUsage.getLicenseKey());
            if (productsData == null) {
                productsData = new ConcurrentHashMap<String, Map<String, AtomicLong>>();
                reportedEvents.put(productUsage.getLicenseKey(), productsData);
            }
            Map<String, AtomicLong> eventsData1 = productsData.get(productUsage.getProductName());
            if (eventsData1 == null) {
                eventsData1 = new ConcurrentHashMap<String, AtomicLong>();
                productsData.put(productUsage.getProductName(), eventsData1);
            }
            for (Map.Entry<String, Long> event : productUsage.getEvents().entrySet()) {
                long amount = event.getValue();
                String eventType = event.getKey();
                if (eventsData1.containsKey(eventType)) {
                    // Amounts for an existing event type are added to its counter; a new type
                    // starts at the record's amount.
                    eventsData1.get(eventType).addAndGet(amount);
                } else {
                    eventsData1.put(eventType, new AtomicLong(amount));
                }
            }
        }
    }

}
