/*
 * Groups volume records by license key and product name, sums their counts per event type, and
 * turns each group into one ProductUsage. LinkedHashMap at both levels keeps groups and event
 * types in the order they first appear in the input. UsageKey is the private composite key used
 * for the grouping.
 */
package com.itextpdf.licensing.base.reporting.volume;

import com.itextpdf.commons.utils.SystemUtil;
import com.itextpdf.licensing.base.util.PortingUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class VolumeDataAggregator {

    private VolumeDataAggregator() {}

    /**
     * Example: records (k, p, "a", 1), (k, p, "b", 2) and (k, p, "a", 3) give one ProductUsage for
     * (k, p) with events {a=4, b=2}; null or empty input returns a new empty list without reading
     * the clock.
     */
    public static List<ProductUsage> aggregateVolumeEvents(List<VolumeData> volumeEvents) {
        if (volumeEvents == null || volumeEvents.isEmpty()) {
            return new ArrayList<>();
        }
        Map<UsageKey, Map<String, Long>> usageMap = new LinkedHashMap<>();
        for(VolumeData data : volumeEvents) {
            UsageKey key = new UsageKey(data.getLicenseFileKey(), data.getProductName());
            Map<String, Long> eventsCount = usageMap.get(key);
            if (eventsCount == null) {
                eventsCount = new LinkedHashMap<>();
                usageMap.put(key, eventsCount);
            }
            String eventType = data.getEventType();
            Long currentVolume = eventsCount.get(eventType);
            if (currentVolume == null) {
                currentVolume = 0L;
            }
            eventsCount.put(eventType, currentVolume + data.getCount());
        }
        // The time is read once after grouping, so every ProductUsage in one result shares the
        // same eventTime.
        String timeNow = getCurrentTimeForSendUsage();
        List<ProductUsage> products = new ArrayList<>(usageMap.size());
        for (Map.Entry<UsageKey, Map<String, Long>> e: usageMap.entrySet()) {
            products.add(new ProductUsage(e.getKey().getLicenseFileKey(), e.getKey().getProductName(), e.getValue(), timeNow));
        }
        return products;
    }

    /**
     * Formats SystemUtil.getRelativeTimeMillis through PortingUtils.getUtcTimestamp.
     */
    public static String getCurrentTimeForSendUsage() {
        return PortingUtils.getUtcTimestamp(SystemUtil.getRelativeTimeMillis());
    }

    /**
     * equals and hashCode cover both fields through Objects, so null values still group together.
     */
    private static final class UsageKey{
        private final String licenseFileKey;
        private final String productName;

        public UsageKey(String licenseFileKey, String productName) {
            this.licenseFileKey = licenseFileKey;
            this.productName = productName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            UsageKey usageKey = (UsageKey) o;
            return Objects.equals(licenseFileKey, usageKey.licenseFileKey) &&
                    Objects.equals(productName, usageKey.productName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(licenseFileKey, productName);
        }

        public String getLicenseFileKey() {
            return licenseFileKey;
        }

        public String getProductName() {
            return productName;
        }
    }
}
