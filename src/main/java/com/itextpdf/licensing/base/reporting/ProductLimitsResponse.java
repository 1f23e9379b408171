package com.itextpdf.licensing.base.reporting;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.itextpdf.commons.utils.MapUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Service class to store parameters for checking product limits response from
 * {@link ILicenseServer#getRemainingEvents(List)} method.
 */
public final class ProductLimitsResponse {

    @JsonProperty("licenseKey")
    private final String licenseKey;
    @JsonProperty("productName")
    private final String productName;
    @JsonProperty("leftLimits")
    private final Map<String, Long> leftLimits;

    /**
     * Creates a new {@link ProductLimitsResponse} instance.
     * @param licenseKey a license file key.
     * @param productName a product name.
     * @param leftLimits left limits map.
     */
    public ProductLimitsResponse(@JsonProperty("licenseKey") String licenseKey,
                                 @JsonProperty("productName") String productName,
                                 @JsonProperty("leftLimits") Map<String, Long> leftLimits) {
        // Validation and copying follow the same rules as ProductLimitsRequest. A null map is
        // rejected, and an empty map is accepted.
        if (licenseKey == null) {
            throw new IllegalArgumentException("License file key can not be null.");
        }
        this.licenseKey = licenseKey;
        if (productName == null) {
            throw new IllegalArgumentException("Product name can not be null.");
        }
        this.productName = productName;
        if (leftLimits == null) {
            throw new IllegalArgumentException("Left limits can not be null.");
        }
        this.leftLimits = new LinkedHashMap<String, Long>();
        for (Map.Entry<String, Long> req : leftLimits.entrySet()) {
            this.leftLimits.put(req.getKey(), req.getValue());
        }
    }

    /**
     * Gets a key of the license file.
     *
     * @return a key of the license file
     */
    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * Gets a product name.
     *
     * @return a product name.
     */
    public String getProductName() {
        return productName;
    }

    /**
     * Gets left limits map entries.
     *
     * @return left limits map entries.
     */
    public Map<String, Long> getLeftLimits() {
        // Read-only view of the copied remaining limits. Values may be negative when reported
        // usage exceeds a limit.
        return Collections.unmodifiableMap(leftLimits);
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
        ProductLimitsResponse that = (ProductLimitsResponse) o;
        // All three fields must match for two responses to be equal. This mirrors the equality
        // rule in ProductLimitsRequest.
        return !Objects.equals(licenseKey, that.licenseKey)
                || !Objects.equals(productName, that.productName)
                || !MapUtil.equals(leftLimits, that.leftLimits)
                ? false : true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(licenseKey, productName);
        // The limits hash comes from MapUtil so it stays consistent with the equals method.
        result = 31 * result + (leftLimits != null ? MapUtil.getHashCode(leftLimits) : 0);
        return result;
    }
}
