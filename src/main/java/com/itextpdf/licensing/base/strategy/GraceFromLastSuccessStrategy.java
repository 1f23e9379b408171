package com.itextpdf.licensing.base.strategy;

import com.itextpdf.commons.utils.SystemUtil;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A strategy represents a grace period, defined by grace period length, for the expired license file event reporting.
 * During the grace period, actions will be taken according to the specified strategy.
 * After the grace period expires, actions will differ from the grace period ones.
 */
final class GraceFromLastSuccessStrategy extends AbstractGraceStrategy {

    private final long gracePeriod;
    private final AtomicLong lastSuccessTime;

    /**
     * Creates new instance of {@link GraceFromLastSuccessStrategy}.
     *
     * @param beforeExpiration instance of strategy which will be performed before grace period is over
     * @param afterExpiration  instance of strategy which will be performed after grace period is over
     * @param gracePeriod      the grace period length
     */

    public GraceFromLastSuccessStrategy(IStrategy beforeExpiration, IStrategy afterExpiration, long gracePeriod) {
        super(beforeExpiration, afterExpiration);

        this.gracePeriod = gracePeriod;
        // The grace window counts from construction, so a strategy that never sees a success still
        // has one full grace period.
        this.lastSuccessTime = new AtomicLong(SystemUtil.getRelativeTimeMillis());
    }

    @Override
    public void onSuccess() {
        // The timestamp is updated before the delegates reset, so isBeforeGraceStrategy already
        // sees the new start time.
        this.lastSuccessTime.set(SystemUtil.getRelativeTimeMillis());
        super.onSuccess();
    }

    @Override
    protected boolean isBeforeGraceStrategy() {
        // Uses elapsed relative millis; a gracePeriod of 0 or less makes this always false, so the
        // after-expiration strategy is used at once.
        return SystemUtil.getRelativeTimeMillis() - this.lastSuccessTime.get() < gracePeriod;
    }
}
