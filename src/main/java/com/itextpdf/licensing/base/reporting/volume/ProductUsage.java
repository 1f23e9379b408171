/*
 * Holds one report entry: license key, product name, counts per event type and an event time, with
 * Jackson annotations naming the JSON properties. The constructor rejects null for any of the four
 * values and copies the events map, and getEvents hands out a read-only view of that copy.
 * Equality and hash use all four fields, with map comparison and hashing delegated to MapUtil.
 */
package com.itextpdf.licensing.base.reporting.volume;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.itextpdf.commons.utils.MapUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class ProductUsage {

    @JsonProperty("licenseKey")
    private final String licenseKey;

    @JsonProperty("productName")
    private final String productName;

    @JsonProperty("events")
    private final Map<String, Long> events;

    @JsonProperty("eventTime")
    private final String eventTime;

    /**
     * The checks run in parameter order, so when several arguments are null the message reports
     * the first of them, starting with the license key.
     */
    public ProductUsage(
            @JsonProperty("licenseKey") String licenseKey,
            @JsonProperty("productName") String productName,
            @JsonProperty("events") Map<String, Long> events,
            @JsonProperty("eventTime") String eventTime) {
        if (licenseKey == null) {
            throw new IllegalArgumentException("License file key can not be null.");
        }
        this.licenseKey = licenseKey;

        if (productName == null) {
            throw new IllegalArgumentException("Product name can not be null.");
        }
        this.productName = productName;

        if (events == null) {
            throw new IllegalArgumentException("Events can not be null.");
        }
        // Copying means later changes to the caller's map do not show here, and LinkedHashMap
        // keeps the caller's iteration order.
        this.events = new LinkedHashMap<>(events);

        if (eventTime == null) {
            throw new IllegalArgumentException("Event time can not be null.");
        }
        this.eventTime = eventTime;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Attempts to modify the returned map throw UnsupportedOperationException, so the stored
     * counts can change only through construction.
     */
    public Map<String, Long> getEvents() {
        return Collections.unmodifiableMap(events);
    }

    public String getEventTime() {
        return eventTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductUsage that = (ProductUsage) o;
        return Objects.equals(licenseKey, that.licenseKey) &&
                Objects.equals(productName, that.productName) &&
                MapUtil.equals(events, that.events) &&
                Objects.equals(eventTime, that.eventTime);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(licenseKey, productName, eventTime);
        // Combines the hash of the three strings with MapUtil's hash of the events, matching
        // equals, which compares events through MapUtil.equals.
        result = 31 * result + (events != null ? MapUtil.getHashCode(events) : 0);
        return result;
    }
}
