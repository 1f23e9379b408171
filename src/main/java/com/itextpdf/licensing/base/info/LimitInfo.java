package com.itextpdf.licensing.base.info;

/**
 * Stores total and left limit info.
 */
public class LimitInfo {

    private final LimitInfoType limitInfoType;
    private final long totalVolume;
    private final long remainingVolume;

    /**
     * Initializes a new instance of the {@link LimitInfo} class.
     *
     * @param limitInfoType   limit type.
     * @param totalVolume     global limit of the product.
     * @param remainingVolume remaining units of the product.
     */
    public LimitInfo(LimitInfoType limitInfoType, long totalVolume, long remainingVolume) {
        // The constructor does not check that remainingVolume is at most totalVolume, or that
        // either value is non-negative.
        this.limitInfoType = limitInfoType;
        this.totalVolume = totalVolume;
        this.remainingVolume = remainingVolume;
    }

    /**
     * Get type of product limit.
     *
     * @return limit type
     */
    public LimitInfoType getLimitType() {
        return limitInfoType;
    }

    /**
     * Get global limit volume.
     *
     * @return total limit volume of the product.
     */
    public long getTotalVolume() {
        return totalVolume;
    }

    /**
     * Get remaining volume.
     *
     * @return available volume of the product.
     */
    public long getRemainingVolume() {
        return remainingVolume;
    }

    /**
     * Indicates whether the current object is equal to the specified objects.
     *
     * @param o the object to compare
     * @return true if object are equal and false otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        LimitInfo limitInfo = (LimitInfo) o;

        // Both volumes must match exactly. Two limits with the same total but different remaining
        // volume are not equal.
        if (totalVolume != limitInfo.totalVolume) return false;
        if (remainingVolume != limitInfo.remainingVolume) return false;

        return limitInfoType == limitInfo.limitInfoType;
    }

    /**
     * Compute hash.
     *
     * @return Hash code of the object.
     */
    @Override
    public int hashCode() {
        int result = limitInfoType != null ? limitInfoType.hashCode() : 0;
        // XOR-ing the high and low 32 bits folds a long into an int the same way Long.hashCode
        // does. For example, 2^32 + 1 gives 1 ^ 1 = 0.
        result = 31 * result + (int) (totalVolume ^ (totalVolume >>> 32));
        result = 31 * result + (int) (remainingVolume ^ (remainingVolume >>> 32));
        return result;
    }
}
