package com.itextpdf.licensing.base.reporting;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.itextpdf.commons.utils.MapUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Service class to store parameters for checking product limits
 * in {@link ILicenseServer#getRemainingEvents(List)} method.
 */
public final class ProductLimitsRequest {

    @JsonProperty("licenseKey")
    private final String licenseKey;
    @JsonProperty("productName")
    private final String productName;
    @JsonProperty("limits")
    private final Map<String, Long> limits;

    /**
     * Constructs a new {@link ProductLimitsRequest} instance.
     * @param licenseKey a licence file key.
     * @param productName a product name.
     * @param limits limits map.
     */
    public ProductLimitsRequest(@JsonProperty("licenseKey") String licenseKey,
                                @JsonProperty("productName") String productName,
                                @JsonProperty("limits") Map<String, Long> limits) {
        // All three arguments are required. The limits map is copied into a LinkedHashMap, so
        // later changes made by the caller do not affect this request, and the caller's iteration
        // order is kept.
        if (licenseKey == null) {
            throw new IllegalArgumentException("License file key can not be null.");
        }
        this.licenseKey = licenseKey;
        if (productName == null) {
            throw new IllegalArgumentException("Product name can not be null.");
        }
        this.productName = productName;
        if (limits == null) {
            throw new IllegalArgumentException("Limits can not be null.");
        }
        this.limits = new LinkedHashMap<String, Long>();
        for (Map.Entry<String, Long> req : limits.entrySet()) {
            this.limits.put(req.getKey(), req.getValue());
        }
    }

    /**
     * Gets key of the license file.
     *
     * @return a key of the license file
     */
    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * Gets product name.
     *
     * @return a product name.
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Gets request limits map entries.
     *
     * @return a request limits map entries.
     */
    public Map<String, Long> getLimits() {
        // Returns a read-only view; the internal copy can be changed only through this class.
        return Collections.unmodifiableMap(limits);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProductLimitsRequest that = (ProductLimitsRequest) o;
        // Two requests are equal only when the key, the product name and the limits all match. The
        // limits are compared with MapUtil.
        return !Objects.equals(licenseKey, that.licenseKey)
                || !Objects.equals(productName, that.productName)
                || !MapUtil.equals(limits, that.limits)
                ? false : true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(licenseKey, productName);
        // Folds in the limits hash using the same MapUtil helper that equals uses, which keeps
        // equals and hashCode consistent.
        result = 31 * result + (limits != null ? MapUtil.getHashCode(limits) : 0);
        return result;
    }
}
