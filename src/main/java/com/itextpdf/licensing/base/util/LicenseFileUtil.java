package com.itextpdf.licensing.base.util;

import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.licensing.base.licensefile.ReportingType;

/**
 * This class provides useful methods for processing the license file.
 */
public final class LicenseFileUtil {
    private static final long MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000L;
    private static final long MILLISECONDS_IN_HOUR = 60 * 60 * 1000L;
    private static final long MILLISECONDS_IN_MINUTE = 60 * 1000L;

    private LicenseFileUtil() {
        // empty constructor
    }

    /**
     * Parses grace period string of the form "{days}d{hours}h{minutes}m" into milliseconds.
     *
     * @param gracePeriod grace period string
     * @return grace period length in milliseconds
     */
    public static long parseGracePeriodStrToMilliseconds(String gracePeriod) {
        int days;
        int hours;
        int minutes;
        try {
            // Requires all three markers in the order d, h, m; for example, "2d3h15m" gives 2, 3
            // and 15.
            String daysStr = gracePeriod.substring(0, gracePeriod.indexOf('d'));
            String hoursStr = gracePeriod.substring(gracePeriod.indexOf('d') + 1, gracePeriod.indexOf('h'));
            String minsStr = gracePeriod.substring(gracePeriod.indexOf('h') + 1, gracePeriod.indexOf('m'));

            days = Integer.parseInt(daysStr);
            hours = Integer.parseInt(hoursStr);
            minutes = Integer.parseInt(minsStr);
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    MessageFormatUtil.format("Unable to parse grace period \"{0}\".", gracePeriod));
        }

        // The parts are widened to long before summing: "2d3h15m" is 172,800,000 + 10,800,000 +
        // 900,000 = 184,500,000 ms. Negative numbers are accepted as written.
        return days * MILLISECONDS_IN_DAY + hours * MILLISECONDS_IN_HOUR + minutes * MILLISECONDS_IN_MINUTE;
    }

    /**
     * Parses string in oder to create {@link ReportingType}.
     *
     * @param str string to be parsed
     * @return instance of {@link ReportingType}
     */
    public static ReportingType parseStringToReportingType(String str) {
        // Matching is exact and case-sensitive; null also ends in the exception.
        if ("local".equals(str)) {
            return ReportingType.local;
        } else if ("remote".equals(str)) {
            return ReportingType.remote;
        } else {
            throw new IllegalArgumentException("Invalid reporting type.");
        }
    }
}
