package com.itextpdf.licensing.base.info;

import com.itextpdf.commons.utils.MapUtil;

import java.util.Map;

/**
 * Class which describes the limits for specific product and its events.
 */
public class EventsLimitInfo {

    /**
     * May be null; equals and hashCode both allow for that.
     */
    private final LimitInfo defaultLimit;
    private final Map<String, LimitInfo> eventLimits;

    /**
     * Initializes a new instance of the {@link EventsLimitInfo} class.
     *
     * @param defaultLimit  default limit information
     * @param eventsLimitInfo   limit information for events. Represents
     *                                  a mapping from
     *                                  the event name to its {@link LimitInfo}.
     */
    public EventsLimitInfo(LimitInfo defaultLimit, Map<String, LimitInfo> eventsLimitInfo) {
        this.defaultLimit = defaultLimit;
        // The map is stored as given, not copied, so later changes made through the caller's
        // reference show up in this object and in its hash code.
        this.eventLimits = eventsLimitInfo;
    }

    /**
     * Get default {@link LimitInfo}.
     *
     * @return {@link LimitInfo}
     */
    public LimitInfo getDefaultLimit() {
        return defaultLimit;
    }

    /**
     * Get mapping of every specific event with its {@link LimitInfo}.
     *
     * @return event names as keys and their {@link LimitInfo} as values
     */
    public Map<String, LimitInfo> getEventsLimitInfo() {
        return eventLimits;
    }

    /**
     * Get specific events limit info.
     *
     * @param eventName the name of event.
     *
     * @return returns {@link LimitInfo} of event or default product limit in case there is
     *          no custom limit for specific event
     */
    public LimitInfo getEventLimit(String eventName) {
        // A null name or a missing key falls back to the default limit. A key that is present but
        // maps to null still returns null, not the default, because containsKey is checked rather
        // than the looked-up value.
        if (eventName != null && eventLimits.containsKey(eventName)) {
            return eventLimits.get(eventName);
        }
        return getDefaultLimit();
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

        EventsLimitInfo that = (EventsLimitInfo) o;

        // The map is compared through MapUtil rather than Map.equals, so equality and hashing stay
        // consistent with MapUtil.getHashCode below.
        if (!MapUtil.equals(eventLimits, that.eventLimits)) {
            return false;
        }

        return defaultLimit != null ? defaultLimit.equals(that.defaultLimit) : that.defaultLimit == null;
    }

    /**
     * Compute hash.
     * @return Hash code of the object.
     */
    @Override
    public int hashCode() {
        // A null map hashes as 0; the 31 multiplier then folds in the default limit, for example 5
        // and 7 give 31*5+7 = 162.
        int result = eventLimits != null ? MapUtil.getHashCode(eventLimits) : 0;
        result = 31 * result + (defaultLimit != null ? defaultLimit.hashCode() : 0);
        return result;
    }
}
