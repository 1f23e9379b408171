// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.reporting.resultprocessor;

import com.itextpdf.licensing.base.licensefile.Limit;
import com.itextpdf.licensing.base.strategy.IStrategy;
import com.itextpdf.licensing.base.strategy.StrategyFactory;

public final class ExceededStrategiesProcessor extends AbstractEventTypeMapperProcessor<IStrategy> {
    @Override
    protected IStrategy createStrategyFromDefault(Limit limit, String productName, String eventType) {
        return StrategyFactory.createLimitExceededStrategy(limit, productName, eventType);
    }

    public IStrategy extractStrategy(String productName, String eventType) {
        return getStrategy(productName, eventType);
    }
}
