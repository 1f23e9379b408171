/*
 * Identifies a count bucket by license key, product name and event type, all final and set once in
 * the constructor. Equality and hash are based on the three strings and accept null, so separately
 * built signatures with equal strings match as map keys.
 */
package com.itextpdf.licensing.base.reporting.volume;

import java.util.Objects;

/**
 * Represents immutable product signature. Should be created only using the {@link VolumeDataFactory}
 * for the better overall performance. */
public final class VolumeDataSignature {

    private final String licenseFileKey;

    private final String productName;

    private final String eventType;

    public VolumeDataSignature(String licenseFileKey, String productName, String eventType) {
        this.licenseFileKey = licenseFileKey;
        this.productName = productName;
        this.eventType = eventType;
    }

    public String getLicenseFileKey() {
        return licenseFileKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getEventType() {
        return eventType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VolumeDataSignature that = (VolumeDataSignature) o;
        return Objects.equals(licenseFileKey, that.licenseFileKey) &&
                Objects.equals(productName, that.productName) &&
                Objects.equals(eventType, that.eventType);
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, matching how Objects.equals treats two nulls as equal in
        // equals.
        int result = (licenseFileKey != null ? licenseFileKey.hashCode() : 0);
        result = 31 * result + (productName != null ? productName.hashCode() : 0);
        result = 31 * result + (eventType != null ? eventType.hashCode() : 0);
        return result;
    }
}
