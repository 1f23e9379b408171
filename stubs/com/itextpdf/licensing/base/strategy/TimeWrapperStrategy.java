// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.strategy;

public class TimeWrapperStrategy implements IStrategy {
    private final IStrategy strategy;
    private volatile long lastMethodCallTime;

    /** Runs strategy and keeps the time of its last call. */
    public TimeWrapperStrategy(IStrategy strategy) {
        this.strategy = strategy;
    }

    public long getLastMethodCallTime() {
        return lastMethodCallTime;
    }

    @Override
    public void onSuccess() {
        lastMethodCallTime = System.currentTimeMillis();
        strategy.onSuccess();
    }

    @Override
    public void onFailure() {
        lastMethodCallTime = System.currentTimeMillis();
        strategy.onFailure();
    }

    @Override
    public void onProcessing() {
        lastMethodCallTime = System.currentTimeMillis();
        strategy.onProcessing();
    }
}
