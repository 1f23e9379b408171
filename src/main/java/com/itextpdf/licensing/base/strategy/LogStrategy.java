package com.itextpdf.licensing.base.strategy;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A strategy which logs records for events which came after limit is exceeded.
 */
public final class LogStrategy implements IStrategy {
    private static final Logger LOGGER = LoggerFactory.getLogger(LogStrategy.class);

    private final AtomicLong failCounter = new AtomicLong(0);
    private final long failLimit;
    private final String logMessage;

    /**
     * Creates new instance of {@link LogStrategy}.
     *
     * @param logMessage log message which will be written if fail limit is exceeded
     * @param failLimit  limit which must be exceeded before log message will be written
     */
    public LogStrategy(String logMessage, long failLimit) {
        this.failLimit = failLimit;
        this.logMessage = logMessage;
    }

    public LogStrategy(String logMessage) {
        this(logMessage, 0);
    }

    /**
     * Logs message if fail limit is exceeded.
     */
    @Override
    public void onFailure() {
        // The first failure after a reset (counter 0) always logs; after that it logs once more
        // each time the counter passes failLimit, then restarts at 1. With limit 0, every failure
        // logs.
        if (failCounter.get() == 0 || failCounter.incrementAndGet() > failLimit) {
            failCounter.set(1);
            LOGGER.warn(logMessage);
        }
    }

    @Override
    public void onSuccess() {
        failCounter.set(0);
    }

    /**
     * Logging happens in onFailure, so processing has nothing to do.
     */
    @Override
    public void onProcessing() {
    }
}
