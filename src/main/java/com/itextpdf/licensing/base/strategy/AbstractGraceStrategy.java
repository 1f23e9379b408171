package com.itextpdf.licensing.base.strategy;

/**
 * A strategy which represents a grace period for the expired license file event reporting.
 * During the grace period actions varies according to specified action for the period.
 */
abstract class AbstractGraceStrategy implements IStrategy {

    /**
     * Both delegates are always non-null here; onSuccess calls both unconditionally, so a null
     * delegate fails on the first success.
     */
    private final IStrategy beforeExpirationStrategy;
    private final IStrategy afterExpirationStrategy;

    /**
     * Creates new instance of {@link AbstractGraceStrategy}.
     *
     * @param beforeExpiration instance of strategy which will be performed before grace period is over
     * @param afterExpiration  instance of strategy which will be performed after grace period is over
     */
    protected AbstractGraceStrategy(IStrategy beforeExpiration, IStrategy afterExpiration) {
        this.beforeExpirationStrategy = beforeExpiration;
        this.afterExpirationStrategy = afterExpiration;
    }

    /**
     * Marks strategy as success one.
     */
    @Override
    public void onSuccess() {
        // Success is forwarded to both delegates so each resets its own state, whichever side of
        // the grace boundary is active now.
        beforeExpirationStrategy.onSuccess();
        afterExpirationStrategy.onSuccess();
    }

    @Override
    public void onProcessing() {
        // The period is re-evaluated on every call, so the same instance switches delegates once
        // the boundary passes, with no explicit transition.
        if (isBeforeGraceStrategy()) {
            beforeExpirationStrategy.onProcessing();
        } else {
            afterExpirationStrategy.onProcessing();
        }
    }

    /**
     * Marks strategy as failure one.
     * Depending on the underlying implementation possible actions may be exception throwing, logging, etc.
     */
    @Override
    public void onFailure() {
        if (isBeforeGraceStrategy()) {
            beforeExpirationStrategy.onFailure();
        } else {
            afterExpirationStrategy.onFailure();
        }
    }

    /**
     * Checks whether specified strategy should be performed.
     *
     * @return <code>true</code> if before-grace-strategy should be performed and <code>false</code> if
     * after-grace-strategy should be performed.
     */
    protected abstract boolean isBeforeGraceStrategy();
}
