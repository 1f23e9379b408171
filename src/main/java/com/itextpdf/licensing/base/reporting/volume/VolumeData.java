/*
 * Pairs a signature of license key, product name and event type with a count, and the three string
 * getters delegate to that signature. mergeWith adds another record's count into this one, and
 * equality and hash depend on both the signature and the current count.
 */
package com.itextpdf.licensing.base.reporting.volume;

import java.util.Objects;

public class VolumeData {

    private final VolumeDataSignature signature;

    private long count;

    public VolumeData(VolumeDataSignature signature, long count) {
        this.signature = signature;
        this.count = count;
    }

    /**
     * Signatures are not compared here; the sum follows Java long arithmetic, so it wraps past
     * Long.MAX_VALUE.
     */
    public void mergeWith(VolumeData other) {
        this.count += other.getCount();
    }

    public final VolumeDataSignature getSignature() {
        return signature;
    }

    public final long getCount() {
        return count;
    }

    public String getLicenseFileKey() {
        return getSignature().getLicenseFileKey();
    }

    public String getProductName() {
        return getSignature().getProductName();
    }

    public String getEventType() {
        return getSignature().getEventType();
    }

    /**
     * Because count takes part in equals and hashCode, a VolumeData kept in a hash-based
     * collection must be taken out before mergeWith and put back after.
     */
    @Override
    public boolean equals(Object o){
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VolumeData that = (VolumeData) o;
        return Objects.equals(getSignature(), that.getSignature()) &&
                Objects.equals(getCount(), that.getCount());
    }

    @Override
    public int hashCode() {
        int result = (getSignature() != null ? getSignature().hashCode() : 0);
        // Folds the 64-bit count into an int the same way Long.hashCode does.
        result = 31 * result + (int) (getCount() ^ (getCount() >>> 32));
        return result;
    }
}
