package com.itextpdf.licensing.base.reporting;

import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.commons.utils.SystemUtil;
import com.itextpdf.licensing.base.LicenseFileService;
import com.itextpdf.licensing.base.exceptions.LicenseKeyException;
import com.itextpdf.licensing.base.licensefile.LicenseFile;
import com.itextpdf.licensing.base.licensefile.Limit;
import com.itextpdf.licensing.base.licensefile.LimitType;
import com.itextpdf.licensing.base.reporting.resultprocessor.TimeWrapperStrategiesProcessor;
import com.itextpdf.licensing.base.reporting.serverstatus.LicenseServerHealthStatus;
import com.itextpdf.licensing.base.reporting.volume.WaitTime;
import com.itextpdf.licensing.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * {@code LimitManager} keeps left limits for licenses, providing two main ways to interact with it.
 * The first way is to check that the license has left limits.
 * The second way is to get a map with left limits for specific license.
 */
final class LimitManager {
    /**
     * Cache keyed by license key, then product name, then event name, holding the remaining count.
     */
    private final Map<String, Map<String, Map<String, Long>>> limitsCache = new ConcurrentHashMap<>();

    private final ILicenseServer server;
    private final TimeWrapperStrategiesProcessor resultProcessor;
    /**
     * Set to the construction time, so the first remote update waits one full wait period.
     */
    private final AtomicLong lastUpdatedTime;
    private final WaitTime waitTime;
    private final Object updateEventsLock = new Object();

    private volatile boolean lastUpdatedWasSuccess = true;

    /**
     * Creates instance of the {@code LimitManager}.
     *
     * @param licenseServer    {@link ILicenseServer} that would be provide limits.
     * @param waitTimeDefault  A {@code long} time in ms which will be used for initialization {@link WaitTime}.
     * @param waitTimeMax      A {@code long} time in ms which will be used for initialization {@link WaitTime}.
     * @param resultProcessor  {@link TimeWrapperStrategiesProcessor} that would be used to store information about success of the limits updating.
     */
    LimitManager(ILicenseServer licenseServer, long waitTimeDefault, long waitTimeMax,
                 TimeWrapperStrategiesProcessor resultProcessor) {
        this.server = licenseServer;
        this.waitTime = new WaitTime(waitTimeDefault, waitTimeMax);
        this.resultProcessor = resultProcessor;
        this.lastUpdatedTime = new AtomicLong(SystemUtil.getRelativeTimeMillis());
    }

    /**
     * Checks, has specifying units of the license left limits or no.
     *
     * @param license   the license, which left limits would be checked.
     * @param eventName the event, for which left limits would be checked.
     * @return {@code true} if left limits remaining, {@code false} otherwise.
     */
    boolean hasLeftLimit(LicenseFile license, String eventName) {
        String product = license.getProduct();

        // Outcome of an update finished since this product and event was last processed is passed
        // on to the processor once.
        if (resultProcessor.getLastMethodCallTime(product, eventName) < lastUpdatedTime.get()) {
            if (lastUpdatedWasSuccess) {
                resultProcessor.onSuccess(product, eventName);
            } else {
                resultProcessor.onFailure(product, eventName);
            }
        }

        try {
            resultProcessor.onEventProcessing(product, eventName);
        } catch (LicenseKeyException e) {
            // Try to update left limit, a failed update is ignored here.
            try {
                forceUpdateRemainingEvents();
            } catch (Exception ex) {
            }

            // Update is succeed or failed without specified exception.
            resultProcessor.onEventProcessing(product, eventName);
        }

        // Background refresh is started only when the wait time has passed; the answer below still
        // comes from the current cache.
        updateRemainingEventsAsync();

        // A cached count of 0 or below means no limit is left.
        return extractRemainingEventsFromCacheForEvent(license, eventName) > 0;
    }

    /**
     * Returns list of all remaining limits for specifying license key.
     *
     * @param license the left limits would be returned for this license.
     * @return map containing left limits where key is the limit type and value is the amount of that limit.
     */
    Map<String, Long> getRemainingEvents(LicenseFile license) {
        // Respects the wait time, so the returned map may come from an earlier update.
        updateRemainingEvents(true);
        return extractRemainingEventsFromCache(license);
    }

    /**
     * Forces update of remaining events disregarding the last update time.
     */
    void forceUpdateRemainingEvents() {
        updateRemainingEvents(false);
    }

    /**
     * Gets the time of the latest update of the limits.
     * @return the time of the latest update as {@code long} value.
     * */
    long getLastUpdatedTime() {
        return lastUpdatedTime.get();
    }

    private void updateRemainingEvents(boolean checkTimeMatch) {
        synchronized (updateEventsLock) {
            if (checkTimeMatch && !hasProcessingTimeCome()) {
                return;
            }

            List<ProductLimitsRequest> requests = prepareRequestList();
            if (requests.isEmpty()) {
                return;
            }

            List<ProductLimitsResponse> licensesLeftLimits;
            try {
                licensesLeftLimits = server.getRemainingEvents(requests);
                lastUpdatedWasSuccess = true;
                waitTime.resetTime();
                lastUpdatedTime.set(SystemUtil.getRelativeTimeMillis());
            } catch (Exception e) {
                // A failure on the server side is not treated as a failed update.
                lastUpdatedWasSuccess = server.healthCheck() == LicenseServerHealthStatus.UNHEALTHY_ON_SERVER_SIDE;
                if (!lastUpdatedWasSuccess) {
                    // Back-off is only grown for scheduled updates; a forced update that fails
                    // leaves wait time and timestamp unchanged.
                    if (checkTimeMatch) {
                        waitTime.increaseWaitTime();
                        lastUpdatedTime.set(SystemUtil.getRelativeTimeMillis());
                    }
                    throw new LicenseKeyException("Unable to get license file limits.", e);
                } else {
                    licensesLeftLimits = new ArrayList<>();
                    waitTime.resetTime();
                    lastUpdatedTime.set(SystemUtil.getRelativeTimeMillis());
                }
            }

            updateLimitCache(licensesLeftLimits);
        }
    }

    private void updateRemainingEventsAsync() {
        if (hasProcessingTimeCome()) {
            // Failures are swallowed because no caller waits on this thread; the daemon flag keeps
            // it from holding the JVM open.
            Thread thread = new Thread(() -> {
                try {
                    updateRemainingEvents(true);
                } catch (Exception e) {
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
    }

    private boolean hasProcessingTimeCome() {
        // Strictly greater than: with a 1000 ms wait, an update 1000 ms old is not yet due, one
        // 1001 ms old is.
        return SystemUtil.getRelativeTimeMillis() - lastUpdatedTime.get() > waitTime.getTime();
    }

    private long extractRemainingEventsFromCacheForEvent(LicenseFile license, String eventName) {
        Map<String, Long> leftLimits = extractRemainingEventsFromCache(license);
        // Cached values win; the license file's own initial limit is only used when the server
        // sent nothing for this event.
        if (leftLimits.containsKey(eventName)) {
            return leftLimits.get(eventName);
        }
        // Not found eventName, looks for default limit.

        Map<String, Limit> customLimits = license.getLimits();
        Limit customLimit;
        if (customLimits.containsKey(eventName)) {
            customLimit = customLimits.get(eventName);
        } else if (customLimits.containsKey("default")) {
            customLimit = customLimits.get("default");
        } else {
            customLimit = null;
        }
        if (customLimit == null || customLimit.getInitialLimit() == null) {
            throw new LicenseKeyException(MessageFormatUtil.format(
                    "Unable to extract remaining events for \"{0}\" type of event \"{1}\" product.", eventName,
                    license.getProduct()));
        }
        return customLimit.getInitialLimit();
    }

    private Map<String, Long> extractRemainingEventsFromCache(LicenseFile license) {
        Map<String, Map<String, Long>> currentLimitsByLicense = limitsCache.get(license.getKey());
        if (currentLimitsByLicense == null) {
            return new HashMap<>();
        }
        Map<String, Long> currentLimits = currentLimitsByLicense.get(license.getProduct());
        return currentLimits == null ? new HashMap<>() : CollectionUtil.unmodifiableMap(currentLimits);
    }

    private void updateLimitCache(List<ProductLimitsResponse> licensesLeftLimits) {
        // The whole cache is replaced, so licenses missing from the response lose their cached
        // limits.
        limitsCache.clear();

        for (ProductLimitsResponse object : licensesLeftLimits) {
            LicenseFile license = LicenseFileService.getLicenseFileForProduct(object.getProductName());
            Map<String, Limit> lfLimits = license.getLimits();
            Map<String, Long> updatedLimits = object.getLeftLimits();

            Map<String, Map<String, Long>> limitsCacheByLicense = limitsCache.get(object.getLicenseKey());
            if (limitsCacheByLicense == null) {
                limitsCacheByLicense = new ConcurrentHashMap<>();
                limitsCache.put(object.getLicenseKey(), limitsCacheByLicense);
            }

            Map<String, Long> newLimits = new ConcurrentHashMap<>();
            limitsCacheByLicense.put(object.getProductName(), newLimits);
            for (Map.Entry<String, Long> entry : updatedLimits.entrySet()) {
                String eventName = entry.getKey();
                Limit limit = lfLimits.get(eventName);
                if (limit == null) {
                    limit = lfLimits.get("default");
                }
                // Only volume limits that are checked are cached; an event without its own limit
                // uses the default limit's settings.
                if (limit == null
                        || !LimitType.volume.equals(limit.getLimitType())
                        || !limit.getCheckLimits()) {
                    continue;
                }

                newLimits.put(eventName, entry.getValue());
            }
        }
    }

    private List<ProductLimitsRequest> prepareRequestList() {
        List<LicenseFile> licenseFiles = LicenseFileService.getLicenseFiles();
        List<ProductLimitsRequest> result = new ArrayList<>(licenseFiles.size());

        for (LicenseFile lf : licenseFiles) {
            Map<String, Long> limitsForLicense = new HashMap<>();
            for (Map.Entry<String, Limit> limitEntry : lf.getLimits().entrySet()) {
                Limit limit = limitEntry.getValue();
                // Only volume limits that both send events and are checked are requested; licenses
                // with none of them are left out of the request.
                if (!LimitType.volume.equals(limit.getLimitType())
                        || !limit.getSendEvents()
                        || !limit.getCheckLimits()) {
                    continue;
                }

                limitsForLicense.put(limitEntry.getKey(), limit.getInitialLimit().longValue());
            }

            if (!limitsForLicense.isEmpty()) {
                result.add(new ProductLimitsRequest(lf.getKey(), lf.getProduct(), limitsForLicense));
            }
        }

        return result;
    }
}
