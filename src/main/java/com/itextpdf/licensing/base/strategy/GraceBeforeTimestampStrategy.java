package com.itextpdf.licensing.base.strategy;

import com.itextpdf.commons.utils.DateTimeUtil;

/**
 * A strategy represents a grace period, defined by grace period end date, for the expired license file event reporting.
 * During the grace period, events processing varies according to the specified action for the period.
 * After the grace period expires, actions will be the events processings will differ from the grace period.
 */
final class GraceBeforeTimestampStrategy extends AbstractGraceStrategy {

    private final long endGraceTimestamp;

    /**
     * Creates new instance of {@link GraceBeforeTimestampStrategy}.
     *
     * @param beforeExpiration instance of strategy which will be performed before grace period is over
     * @param afterExpiration  instance of strategy which will be performed after grace period is over
     * @param endGracePeriodTimestamp the grace period end date
     */
    public GraceBeforeTimestampStrategy(IStrategy beforeExpiration, IStrategy afterExpiration,
                                        long endGracePeriodTimestamp) {
        super(beforeExpiration, afterExpiration);

        this.endGraceTimestamp = endGracePeriodTimestamp;
    }

    @Override
    protected boolean isBeforeGraceStrategy() {
        // Both sides use DateTimeUtil's relative time, so the timestamp passed to the constructor
        // must come from DateTimeUtil.getRelativeTime as well, not from raw epoch millis.
        return DateTimeUtil.getRelativeTime(DateTimeUtil.getCurrentTimeDate()) < endGraceTimestamp;
    }
}
