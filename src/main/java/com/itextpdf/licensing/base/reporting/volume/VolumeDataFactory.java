package com.itextpdf.licensing.base.reporting.volume;

import com.itextpdf.commons.actions.AbstractProductProcessITextEvent;
import com.itextpdf.licensing.base.LicenseFileService;
import com.itextpdf.licensing.base.licensefile.LicenseFile;

import java.util.HashMap;
import java.util.Map;

/**
 * Interns signatures so that equal key, product and event triples share one instance.
 */
public class VolumeDataFactory {

    /**
     * A reused lookup key that avoids allocating on cache hits. It is guarded by its own monitor
     * and must never be stored as a map key.
     */
    private final CacheBuffer buffer = new CacheBuffer("", "", "");

    private final Map<CacheBuffer, VolumeDataSignature> cache = new HashMap<>();

    /**
     * This method's goal is to reduce the amount of strings LicenseKey, productName, eventName when comparing VolumeData objects.
     * This implementation solely relies on the idea that product names and event names are normally one of the several fixed strings.
     * So by comparing a pointer to a string instead of a content of the String we boost the performance.
     * @param event AbstractProductProcessITextEvent
     * @return reference to existing equal VolumeDataSignature or a new VolumeDataSignature
     */
    public VolumeData create(AbstractProductProcessITextEvent event){
        LicenseFile file = LicenseFileService.getLicenseFileForProduct(event.getProductName());
        // With no license file for the product, the key becomes an empty string rather than null.
        VolumeDataSignature signature = createSignature(file == null ? null : file.getKey(), event);
        return new VolumeData(signature, 1);
    }

    private VolumeDataSignature createSignature(String licenseFileKey, AbstractProductProcessITextEvent event) {
        synchronized (buffer) {
            // Null fields turn into empty strings, so CacheBuffer's equals and hashCode never
            // dereference null.
            buffer.licenseFileKey = ensureNotNull(licenseFileKey);
            buffer.productName = ensureNotNull(event.getProductName());
            buffer.eventType = ensureNotNull(event.getEventType());
            // no need to construct a new object and check if it contains in hash
            // since we must return reference to already existing object or a newly added object
            VolumeDataSignature existingSignature = cache.get(buffer);
            if (existingSignature == null) {
                existingSignature =  new VolumeDataSignature(buffer.licenseFileKey, buffer.productName, buffer.eventType);
                // A copy is stored, because the shared buffer is overwritten on the next call and
                // would corrupt the map key.
                cache.put(new CacheBuffer(buffer), existingSignature);
            }
            return existingSignature;
        }
    }

    private static String ensureNotNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * Fields are mutable to allow reuse as a lookup key. Both equals and hashCode assume non-null
     * fields.
     */
    private static class CacheBuffer {
        String licenseFileKey;
        String productName;
        String eventType;

        CacheBuffer(String licenseFileKey, String productName, String eventType) {
            this.licenseFileKey = licenseFileKey;
            this.productName = productName;
            this.eventType = eventType;
        }

        CacheBuffer(CacheBuffer other) {
            this(other.licenseFileKey, other.productName, other.eventType);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheBuffer that = (CacheBuffer) o;
            return licenseFileKey.equals(that.licenseFileKey) &&
                    productName.equals(that.productName) && eventType.equals(that.eventType);
        }

        @Override
        public int hashCode() {
            int result = licenseFileKey.hashCode();
            result = 31 * result + productName.hashCode();
            result = 31 * result + eventType.hashCode();
            return result;
        }
    }
}
