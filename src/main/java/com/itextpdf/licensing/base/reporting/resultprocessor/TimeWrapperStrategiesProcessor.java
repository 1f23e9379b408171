package com.itextpdf.licensing.base.reporting.resultprocessor;

import com.itextpdf.licensing.base.licensefile.Limit;
import com.itextpdf.licensing.base.strategy.IStrategy;
import com.itextpdf.licensing.base.strategy.StrategyFactory;
import com.itextpdf.licensing.base.strategy.TimeWrapperStrategy;

/**
 * Each strategy built from a default limit is wrapped so the time of its last call can be queried.
 */
public final class TimeWrapperStrategiesProcessor extends AbstractEventTypeMapperProcessor<TimeWrapperStrategy> {

    /**
     * Returns the last time the {@link IStrategy} methods were called for specific productName and eventType,
     * or {@code Long.MIN_VALUE} if there is no strategy for them.
     * 
     * @param productName the productName
     * @param eventType the eventType
     * @return last time the {@link IStrategy} methods were called
     */
    public long getLastMethodCallTime(String productName, String eventType) {
        TimeWrapperStrategy strategy = getStrategy(productName, eventType);
        if (strategy == null) {
            return Long.MIN_VALUE;
        }
        return strategy.getLastMethodCallTime();
    }

    @Override
    protected TimeWrapperStrategy createStrategyFromDefault(Limit limit, String productName, String eventType) {
        IStrategy strategy = StrategyFactory.createLimitUpdatingUnavailabilityStrategy(limit, productName, eventType);
        return new TimeWrapperStrategy(strategy);
    }
}
