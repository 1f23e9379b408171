package com.itextpdf.licensing.base.licensefile;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Describes a usage limit assigned to a license.
 */
public final class Limit {
    /**
     * The key string used in the limits map for the entry that is not tied to a specific event
     * type.
     */
    public static final String DEFAULT_EVENT_TYPE_KEY = "default";
    /**
     * Boxed types (Long, Boolean) let a missing JSON property stay null instead of defaulting to 0
     * or false, so "absent" and "set to false" remain distinct.
     */
    @JsonProperty("limitType")
    private final LimitType limitType;
    @JsonProperty("initialLimit")
    private final Long initialLimit;
    @JsonProperty("sendEvents")
    private final Boolean sendEvents;
    @JsonProperty("unavailabilityStrategy")
    private final UnavailabilityStrategy unavailabilityStrategy;
    @JsonProperty("gracePeriod")
    private final String gracePeriod;
    @JsonProperty("checkLimits")
    private final Boolean checkLimits;
    @JsonProperty("exceededStrategy")
    private final ExceededStrategy exceededStrategy;

    /**
     * Jackson uses this constructor as the creator; each annotated name must match a JSON property
     * and a field annotation.
     */
    public Limit(@JsonProperty("limitType") LimitType limitType, @JsonProperty("initialLimit") Long initialLimit,
            @JsonProperty("sendEvents") Boolean sendEvents, @JsonProperty("unavailabilityStrategy") UnavailabilityStrategy unavailabilityStrategy,
            @JsonProperty("gracePeriod") String gracePeriod, @JsonProperty("checkLimits") Boolean checkLimits,
            @JsonProperty("exceededStrategy") ExceededStrategy exceededStrategy) {
        this.limitType = limitType;
        this.initialLimit = initialLimit;
        this.sendEvents = sendEvents;
        this.unavailabilityStrategy = unavailabilityStrategy;
        this.gracePeriod = gracePeriod;
        this.checkLimits = checkLimits;
        this.exceededStrategy = exceededStrategy;
    }

    /**
     * Gets the limit type.
     *
     * @return {@link LimitType} value
     */
    public LimitType getLimitType() {
        return limitType;
    }

    /**
     * Gets the initial limit value.
     *
     * @return the limit value as a number
     */
    public Long getInitialLimit() {
        return initialLimit;
    }

    /**
     * Gets whether events are sent for this limit.
     *
     * @return the send events flag
     */
    public Boolean getSendEvents() {
        return sendEvents;
    }

    /**
     * Gets the strategy followed if limit check is unavailable.
     *
     * @return the type of {@link UnavailabilityStrategy} to follow if the limit check is unavailable.
     */
    public UnavailabilityStrategy getUnavailabilityStrategy() {
        return unavailabilityStrategy;
    }

    /**
     * Gets the grace period of this limit.
     *
     * @return grace period as a string
     */
    public String getGracePeriod() {
        return gracePeriod;
    }

    /**
     * Gets whether limits should be checked.
     *
     * @return the check limits flag
     */
    public Boolean getCheckLimits() {
        return checkLimits;
    }

    /**
     * Gets the strategy to follow when the limit is exceeded.
     *
     * @return the type of {@link ExceededStrategy} to follow when the limit has been reached.
     */
    public ExceededStrategy getExceededStrategy() {
        return exceededStrategy;
    }

    /**
     * Returns {@code true} if the passed {@code Object} is an instance of the same class, and has the same property values with an instance of {@code Limit}.
     *
     * @param o the object to compare with this instance.
     * @return {@code true} if the specified object is an instance of the same class as this {@code Limit} instance, and has the same property values, otherwise {@code false}.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Limit limit = (Limit) o;

        // Enum fields are compared by reference, which also treats two nulls as equal.
        if (getLimitType() != limit.getLimitType()) {
            return false;
        }
        // Long values are compared with equals rather than ==, since boxed Long identity is not
        // guaranteed beyond a small cached range.
        if (getInitialLimit() != null ? !getInitialLimit().equals(limit.getInitialLimit())
                : limit.getInitialLimit() != null) {
            return false;
        }
        if (getSendEvents() != null ? !getSendEvents().equals(limit.getSendEvents()) : limit.getSendEvents() != null) {
            return false;
        }
        if (getUnavailabilityStrategy() != limit.getUnavailabilityStrategy()) {
            return false;
        }
        if (getGracePeriod() != null ? !getGracePeriod().equals(limit.getGracePeriod()) : limit.getGracePeriod() != null) {
            return false;
        }
        if (getCheckLimits() != null ? !getCheckLimits().equals(limit.getCheckLimits()) : limit.getCheckLimits() != null) {
            return false;
        }
        // The last field is compared directly so its result is the outcome of the whole method.
        return getExceededStrategy() == limit.getExceededStrategy();
    }

    /**
     * Returns an {@code int} hash code based on the property values of this instance.
     *
     * @return an {@code int} hash code based on the property values of this instance.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    @Override
    public int hashCode() {
        // Null fields contribute 0; each step multiplies by 31, so the same values in different
        // fields give different hashes.
        int result = getLimitType() != null ? getLimitType().hashCode() : 0;
        result = 31 * result + (getInitialLimit() != null ? getInitialLimit().hashCode() : 0);
        result = 31 * result + (getSendEvents() != null ? getSendEvents().hashCode() : 0);
        result = 31 * result + (getUnavailabilityStrategy() != null ? getUnavailabilityStrategy().hashCode() : 0);
        result = 31 * result + (getGracePeriod() != null ? getGracePeriod().hashCode() : 0);
        result = 31 * result + (getCheckLimits() != null ? getCheckLimits().hashCode() : 0);
        result = 31 * result + (getExceededStrategy() != null ? getExceededStrategy().hashCode() : 0);
        return result;
    }

    /**
     * Creates a copy instance of this {@code Limit} object
     *
     * @return a copy instance of this {@code Limit} object
     */
    public Limit copy() {
        // All fields are immutable values or enums, so passing them through yields an independent
        // copy.
        return new Limit(
                this.limitType,
                this.initialLimit,
                this.sendEvents,
                this.unavailabilityStrategy,
                this.gracePeriod,
                this.checkLimits,
                this.exceededStrategy);
    }

}
