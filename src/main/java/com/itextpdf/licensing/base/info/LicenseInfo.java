package com.itextpdf.licensing.base.info;

import java.util.Date;

/**
 * Stores license info.
 */
public class LicenseInfo {

    private final String product;
    private final Date expire;
    private final EventsLimitInfo eventsLimitInfo;
    private final LicenceTypeInfo type;

    /**
     * Initializes a new instance of the {@link LicenseInfo} class.
     * @param product which this license info corresponds to.
     * @param expire datetime when this license expires.
     * @param type of license.
     * @param eventsLimitInfo limits info.
     */
    public LicenseInfo(String product, Date expire, LicenceTypeInfo type, EventsLimitInfo eventsLimitInfo) {
        this.product = product;
        // The Date is kept by reference and returned as is by getExpire, so mutating it elsewhere
        // changes this license's expiry and its hash code.
        this.expire = expire;
        this.eventsLimitInfo = eventsLimitInfo;
        this.type = type;
    }

    /**
     * Get {@link EventsLimitInfo} of product from license file.
     * @return Product limit info
     */
    public EventsLimitInfo getLimitsInfo() {
        return eventsLimitInfo;
    }

    /**
     * Get product which this licenses info corresponds to.
     * @return product name
     */
    public String getProduct() {
        return product;
    }

    /**
     * Get expire date for this license.
     *
     * @return Date  Expire Date
     */
    public Date getExpire() {
        return expire;
    }

    /**
     * Get {@link LicenceTypeInfo} for this license.
     *
     * @return Licence type info
     */
    public LicenceTypeInfo getLicenseType() {
        return type;
    }

    /**
     * Indicates whether the current object is equal to the specified objects.
     * @param o the object to compare
     * @return true if object are equal and false otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        LicenseInfo that = (LicenseInfo) o;

        // Every field is compared null-safely, so two instances whose fields are all null are
        // equal and hash to 0.
        if (eventsLimitInfo != null ? !eventsLimitInfo.equals(that.eventsLimitInfo) : that.eventsLimitInfo != null)
            return false;
        if (product != null ? !product.equals(that.product) : that.product != null) return false;
        if (expire != null ? !expire.equals(that.expire) : that.expire != null) return false;
        // Comparing by identity is enough only if LicenceTypeInfo values are unique instances,
        // such as enum constants.
        return type == that.type;
    }

    /**
     * Compute hash.
     * @return Hash code of the object.
     */
    @Override
    public int hashCode() {
        // The fields are combined in the same order as equals checks them. Each step multiplies by
        // 31, so swapping two field values usually changes the hash.
        int result = eventsLimitInfo != null ? eventsLimitInfo.hashCode() : 0;
        result = 31 * result + (product != null ? product.hashCode() : 0);
        result = 31 * result + (expire != null ? expire.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
