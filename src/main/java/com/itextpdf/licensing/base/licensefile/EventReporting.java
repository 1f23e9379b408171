package com.itextpdf.licensing.base.licensefile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.itextpdf.licensing.base.util.ArraysUtil;

/**
 * Event reporting types assigned to a license.
 */
public final class EventReporting {

    @JsonProperty("reportingType")
    private final ReportingType[] reportingType;

    /**
     * Creates a new instance of {@code EventReporting}.
     *
     * @param reportingType array of {@link ReportingType} values, copied on construction; may be null.
     */
    public EventReporting(
            @JsonProperty("reportingType")
            ReportingType[] reportingType) {
        // A null input stays null rather than becoming an empty array, so "unassigned" and
        // "assigned but empty" remain distinct.
        if (reportingType == null) {
            this.reportingType = null;
        } else {
            // A defensive copy, so later writes to the caller's array do not alter this instance;
            // elements are shared, only the array is new.
            this.reportingType = new ReportingType[reportingType.length];
            System.arraycopy(reportingType, 0, this.reportingType, 0, reportingType.length);
        }
    }

    /**
     * Returns a copy of the reporting types.
     *
     * @return a possibly empty array of {@link ReportingType}, or null if unassigned.
     */
    public ReportingType[] getReportingType() {
        if (reportingType == null) {
            return null;
        }
        // Each call returns a fresh array, so callers cannot change the stored types through the
        // result.
        ReportingType[] result = new ReportingType[reportingType.length];
        System.arraycopy(reportingType, 0, result, 0, reportingType.length);
        return result;
    }

    /**
     * Returns {@code true} if the passed {@code Object} is an instance of the same class, and has the same property values with an instance of {@code EventReporting}.
     *
     * @param o the object to compare with this instance.
     * @return {@code true} if the specified object is an instance of the same class as this {@code EventReporting} instance, and has the same property values, otherwise {@code false}.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        EventReporting that = (EventReporting) o;

        // Compares element by element over the copies; two null arrays count as equal here only as
        // far as ArraysUtil treats them so.
        return ArraysUtil.equals(getReportingType(), that.getReportingType());
    }

    /**
     * Returns an {@code int} hash code based on the property values of this instance.
     *
     * @return an {@code int} hash code based on the property values of this instance.
     */
    @Override
    public int hashCode() {
        // A null array and an empty array both hash to 0, which is consistent with equals as long
        // as equal instances hash alike.
        int result = 0;
        if (getReportingType() != null) {
            for (ReportingType value : getReportingType()) {
                // Order matters: the types [A, B] and [B, A] give different hashes, matching an
                // order-sensitive equals.
                result = 31 * result + (value == null ? 0 : value.hashCode());
            }
        }

        return result;
    }

    /**
     * Returns a copy instance of this {@code EventReporting} object
     *
     * @return a copy instance of this {@code EventReporting} object
     */
    public EventReporting copy() {
        // The constructor copies the array again, so the copy shares no array with this instance.
        return new EventReporting(reportingType);
    }
}
