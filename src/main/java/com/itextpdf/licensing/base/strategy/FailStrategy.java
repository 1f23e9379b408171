package com.itextpdf.licensing.base.strategy;

import com.itextpdf.licensing.base.exceptions.LicenseKeyException;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A strategy which throws an exception for all events after limit is exceeded.
 * Exception appears even if events overhanded are not for iText products.
 */
public final class FailStrategy implements IStrategy {

    private final AtomicLong failCounter = new AtomicLong(0);
    private final long failLimit;
    private final String exceptionMessage;

    /**
     * Creates new instance of {@link FailStrategy}.
     *
     * @param exceptionMessage exception message which will be thrown if event limit is exceeded
     * @param eventReportingErrorLimit limit of events that can fail before the strategy is triggered
     */
    public FailStrategy(String exceptionMessage, long eventReportingErrorLimit) {
        this.failLimit = eventReportingErrorLimit;
        this.exceptionMessage = exceptionMessage;
    }

    public FailStrategy(String exceptionMessage) {
        this(exceptionMessage, 0);
    }

    /**
     * Marks events as failed one.
     */
    @Override
    public void onFailure() {
        // With the default limit 0, one failure makes the counter 1 > 0 and the next onProcessing
        // throws; with limit 5, the sixth failure does.
        long currentCount = failCounter.incrementAndGet();
        if (currentCount > failLimit) {
            // Clamps the counter at failLimit + 1 so repeated failures cannot overflow the long
            // while still staying above the limit.
            failCounter.set(failLimit + 1);
        }
    }

    /**
     * Resets fail counter for events.
     */
    @Override
    public void onSuccess() {
        // Any single success clears all accumulated failures.
        failCounter.set(0);
    }

    /**
     * Throws an exception if failure counter is more then limit is allowed.
     */
    @Override
    public void onProcessing() {
        if (failCounter.get() > failLimit) {
            throw new LicenseKeyException(exceptionMessage);
        }
    }
}
