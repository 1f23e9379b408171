/*
 * Routes success, failure and processing notifications for a product and event type to a strategy
 * for that pair, kept in a two-level map keyed by product name and then event type. When no
 * strategy is registered for a pair but the product has a default limit, getStrategy asks the
 * subclass's createStrategyFromDefault for one and stores it, so later calls reuse the same
 * instance. Notifications for a pair with neither a strategy nor a default limit are ignored. Both
 * maps are concurrent, and the inner map for a product is created under syncLock.
 */
package com.itextpdf.licensing.base.reporting.resultprocessor;

import com.itextpdf.licensing.base.licensefile.Limit;
import com.itextpdf.licensing.base.strategy.IStrategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractEventTypeMapperProcessor<T extends IStrategy> implements IVolumeResultProcessor {

    /**
     * Guards only the get-or-create of inner maps in getStrategiesMap; reads and writes inside an
     * inner map happen outside this lock.
     */
    private final Object syncLock = new Object();

    /**
     * Inner maps are cleared but never removed, so once a product name is looked up its entry
     * stays here.
     */
    private final Map<String, Map<String, T>> strategiesMap = new ConcurrentHashMap<String, Map<String, T>>();

    private final Map<String, Limit> defaultLimits = new ConcurrentHashMap<String, Limit>();

    public void putStrategy(String productName, String eventType, T strategy) {
        getStrategiesMap(productName).put(eventType, strategy);
    }

    public void putDefaultLimit(String productName, Limit limit) {
        defaultLimits.put(productName, limit);
    }

    /**
     * Replaces everything registered for the product, since the old default limit and strategies
     * are dropped first; a null limit leaves the product with no default, so only the event types
     * in eventTypeMap become processable.
     */
    public void putAllStrategiesWithDefaultLimit(String productName, Limit limit, Map<String, T> eventTypeMap) {
        removeStrategies(productName);
        if (limit != null) {
            putDefaultLimit(productName, limit);
        }
        getStrategiesMap(productName).putAll(eventTypeMap);
    }

    protected abstract T createStrategyFromDefault(Limit limit, String productName, String eventType);

    /**
     * For a product never seen before, this still creates an empty inner map through
     * getStrategiesMap.
     */
    public void removeStrategies(String productName) {
        defaultLimits.remove(productName);
        getStrategiesMap(productName).clear();
    }

    /**
     * Empty inner maps left behind by removeStrategies do not count, so a processor whose products
     * were all removed reports true.
     */
    public boolean isEmpty() {
        if (!defaultLimits.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, Map<String, T>> eventTypeStrategyEntry : strategiesMap.entrySet()) {
            if (!eventTypeStrategyEntry.getValue().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public boolean isProcessable(String productName, String eventType) {
        return getStrategy(productName, eventType) != null;
    }

    @Override
    public void onSuccess(String productName, String eventType) {
        T strategy = getStrategy(productName, eventType);
        if (strategy != null) {
            strategy.onSuccess();
        }
    }

    @Override
    public void onFailure(String productName, String eventType) {
        T strategy = getStrategy(productName, eventType);
        if (strategy != null) {
            strategy.onFailure();
        }
    }

    @Override
    public void onEventProcessing(String productName, String eventType) {
        T strategy = getStrategy(productName, eventType);
        if (strategy != null) {
            strategy.onProcessing();
        }
    }

    /**
     * Example: with a default limit for "p" and no strategy for ("p", "e"), the first call creates
     * one from the default and caches it, and the second call returns that cached one; a null from
     * createStrategyFromDefault is not cached, so creation is tried again on the next call.
     */
    protected T getStrategy(String productName, String eventType) {
        T strategy = getStrategiesMap(productName).get(eventType);
        if (strategy == null && defaultLimits.containsKey(productName)) {
            strategy = createStrategyFromDefault(defaultLimits.get(productName), productName, eventType);
            if (strategy != null) {
                putStrategy(productName, eventType, strategy);
            }
        }
        return strategy;
    }

    /**
     * The lock makes the lookup and insert one step, so two threads cannot each install a
     * different inner map for the same product and lose strategies put into the discarded one.
     */
    private Map<String, T> getStrategiesMap(String productName) {
        synchronized (syncLock) {
            Map<String, T> eventTypeStrategies = strategiesMap.get(productName);
            if (eventTypeStrategies == null) {
                eventTypeStrategies = new ConcurrentHashMap<String, T>();
                strategiesMap.put(productName, eventTypeStrategies);
            }
            return eventTypeStrategies;
        }
    }
}
