/*
 * Turns each product's license file into per-event strategies and routes events through one shared
 * ServerConnector, which pairs a volume data handler with a limit manager.
 * updateReportingForProduct builds three strategy maps from the license limits, then either
 * installs them together with a connector or unloads the product. reportEvent registers each
 * confirmed event once, and checkEvent enforces limits by asking the connector for remaining
 * limits and firing the matching exceeded strategy. All changes to the processors, the
 * reported-events set and the connector happen under syncLock. The connector is created when the
 * first product is installed and torn down once no reporting or limit strategies remain.
 */
package com.itextpdf.licensing.base.reporting;

import com.itextpdf.commons.actions.AbstractProductProcessITextEvent;
import com.itextpdf.commons.actions.confirmations.ConfirmEvent;
import com.itextpdf.commons.utils.MapUtil;
import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.licensing.base.LicenseFileService;
import com.itextpdf.licensing.base.exceptions.LicenseKeyException;
import com.itextpdf.licensing.base.licensefile.LicenseFile;
import com.itextpdf.licensing.base.licensefile.Limit;
import com.itextpdf.licensing.base.licensefile.LimitType;
import com.itextpdf.licensing.base.reporting.resultprocessor.EventTypeMapperProcessor;
import com.itextpdf.licensing.base.reporting.resultprocessor.ExceededStrategiesProcessor;
import com.itextpdf.licensing.base.reporting.resultprocessor.TimeWrapperStrategiesProcessor;
import com.itextpdf.licensing.base.reporting.volume.VolumeDataCacheComparatorBased;
import com.itextpdf.licensing.base.reporting.volume.VolumeDataFactory;
import com.itextpdf.licensing.base.reporting.volume.VolumeEventDataHandler;
import com.itextpdf.licensing.base.reporting.volume.VolumeEventDataHandlerUtil;
import com.itextpdf.licensing.base.strategy.IStrategy;
import com.itextpdf.licensing.base.strategy.StrategyFactory;
import com.itextpdf.licensing.base.strategy.TimeWrapperStrategy;
import com.itextpdf.licensing.base.util.ReportedEventsSet;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Module for handling events reporting workflow.
 */
final class ReportingHandler implements IReportingHandler {

    /**
     * Initial and upper wait values given to each new VolumeEventDataHandler; the limit-obtaining
     * pair goes to each LimitManager and shares the same upper value.
     */
    private static final long INITIAL_WAIT_TIME_FOR_REPORTING = 10_000;
    private static final long INITIAL_LEFT_LIMITS_OBTAINING_WAIT_TIME = 30_000;
    private static final long MAX_WAIT_TIME_FOR_REPORTING = 300_000;
    private static final long MAX_LEFT_LIMITS_OBTAINING_WAIT_TIME = MAX_WAIT_TIME_FOR_REPORTING;

    private static final Logger LOGGER = LoggerFactory.getLogger(ReportingHandler.class);
    private static final ReportingHandler INSTANCE = new ReportingHandler();

    private final ExceededStrategiesProcessor exceededProcessor = new ExceededStrategiesProcessor();
    private final EventTypeMapperProcessor reportingProcessor = new EventTypeMapperProcessor();
    private final TimeWrapperStrategiesProcessor limitProcessor = new TimeWrapperStrategiesProcessor();

    /**
     * Remembers confirmed events already registered so repeated confirmations are dropped in
     * reportEvent.
     */
    private final ReportedEventsSet reportedEvents = new ReportedEventsSet();
    /**
     * Guards the processors, the reported-events set and the serverConnector field.
     */
    private final Object syncLock = new Object();

    /**
     * Null whenever no product has strategies installed; most methods check it before use.
     */
    private ServerConnector serverConnector;

    private ReportingHandler() {
    }

    static ReportingHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateReportingForProduct(String productName) {
        LicenseFile licenseFile = LicenseFileService.getLicenseFileForProduct(productName);
        if (licenseFile == null) {
            // A product without a license file has any previous strategies removed.
            unloadLicenseFileForProduct(productName);
            return;
        }
        Map<String, IStrategy> reportingStrategies = new HashMap<String, IStrategy>();
        Map<String, TimeWrapperStrategy> limitStrategies = new HashMap<String, TimeWrapperStrategy>();
        Map<String, IStrategy> exceededStrategies = new HashMap<String, IStrategy>();

        String licenseFileProductName = licenseFile.getProduct();
        Limit defaultLimit = null;
        boolean requiresReporting = false;
        // Strategies are built for every entry, but the default entry only records its limit and
        // whether it asks for events to be sent.
        for (Map.Entry<String, Limit> limit : licenseFile.getLimits().entrySet()) {
            Limit l = limit.getValue();
            String eventType = limit.getKey();
            IStrategy reportingStrategy = StrategyFactory
                    .createLimitExceededStrategy(l, licenseFileProductName, eventType);
            IStrategy failedReportingStrategy = StrategyFactory
                    .createEventReportingUnavailabilityStrategy(l, licenseFileProductName, eventType);
            TimeWrapperStrategy limitObtainingStrategy = new TimeWrapperStrategy(
                    StrategyFactory.createLimitUpdatingUnavailabilityStrategy(l, licenseFileProductName, eventType));
            if ("default".equals(eventType)) {
                // Boolean.TRUE.equals treats a null send flag as false.
                requiresReporting = l != null && Boolean.TRUE.equals(l.getSendEvents());
                defaultLimit = l;
                continue;
            }
            MapUtil.putIfNotNull(exceededStrategies, eventType, reportingStrategy);
            MapUtil.putIfNotNull(reportingStrategies, eventType, failedReportingStrategy);
            MapUtil.putIfNotNull(limitStrategies, eventType, limitObtainingStrategy);
        }

        // no strategies from limits can mean that only default limit is present or nothing at all
        if (reportingStrategies.isEmpty() ||
                limitStrategies.isEmpty()) {
            // Example: limits holding only default with sending enabled still install a connector;
            // an empty limit map or a default without sending unloads the product.
            if (requiresReporting) {
                synchronizedFieldsUpdate(licenseFile, reportingStrategies, defaultLimit, limitStrategies,
                        exceededStrategies);
                return;
            }
            unloadLicenseFileForProduct(productName);
            return;
        }
        synchronizedFieldsUpdate(licenseFile, reportingStrategies, defaultLimit, limitStrategies, exceededStrategies);
    }

    @Override
    public void updateReportingConfig() {
        // With no connector nothing is installed, so there is nothing to rebuild.
        if (serverConnector == null) {
            return;
        }
        synchronized (syncLock) {
            // Builds a new connector and swaps it in, flushing and disabling the old one.
            updateRemoteHandlers(createRemoteHandlers());
        }
    }

    @Override
    public void reportEvent(ConfirmEvent event) {
        synchronized (syncLock) {
            AbstractProductProcessITextEvent actualEvent = event.getConfirmedEvent();
            // Duplicates are checked first; isReportableEvent returns true only when
            // serverConnector is non-null, which the next line relies on.
            if (reportedEvents.containsEvent(event) || !isReportableEvent(actualEvent.getProductName(),
                    actualEvent.getEventType())) {
                return;
            }
            serverConnector.register(actualEvent);
            // The event is marked as reported only after registration returns without throwing.
            reportedEvents.putEvent(event);
        }
    }

    @Override
    public void checkEvent(String productName, String eventType) {
        synchronized (syncLock) {
            LicenseFile licenseFile = LicenseFileService.getLicenseFileForProduct(productName);
            if (licenseFile == null) {
                return;
            }
            // Throws for forbidden or missing limits; returns true for unlimited limits or when
            // limit checking is turned off.
            if (isEventLimitCheckRedundant(licenseFile, eventType)) {
                return;
            }
            if (serverConnector == null) {
                return;
            }
            serverConnector.checkEvent(productName, eventType);
            IStrategy handler = exceededProcessor.extractStrategy(productName, eventType);
            if (handler == null) {
                return;
            }
            // onSuccess or onFailure depends on whether a limit remains, and onProcessing runs
            // afterwards in both cases.
            if (serverConnector.hasLeftLimit(licenseFile, eventType)) {
                handler.onSuccess();
            } else {
                handler.onFailure();
            }
            handler.onProcessing();
        }
    }

    @Override
    public Map<String, Long> getRemainingEvents(LicenseFile licenseFile) {
        // The field is read once into a local, so a concurrent switch to null between the check
        // and the call cannot cause a null dereference; with no connector or manager an empty map
        // is returned.
        ServerConnector connector = serverConnector;
        LimitManager manager = connector == null ? null : connector.getLimitHandler();
        return manager == null ? new HashMap<String, Long>() : manager.getRemainingEvents(licenseFile);
    }

    private void unloadLicenseFileForProduct(String productName) {
        synchronized (syncLock) {
            reportingProcessor.removeStrategies(productName);
            limitProcessor.removeStrategies(productName);
            exceededProcessor.removeStrategies(productName);
            // Checked under the caller's lock after the product's strategies are removed.
            cleanupIfNothingRegisteredLeft();
        }
    }

    private void cleanupIfNothingRegisteredLeft() {
        // Only the reporting and limit processors decide teardown; exceeded strategies alone do
        // not keep the connector alive.
        if (reportingProcessor.isEmpty() && limitProcessor.isEmpty()) {
            ServerConnector oldServerConnector = serverConnector;
            // The field is cleared before the old connector is flushed, and license reporting data
            // is reset last.
            serverConnector = null;
            destroyRemoteHandlers(oldServerConnector);
            LicenseKeyReportingConfigurer.updateLicenseData(null);
        }
    }

    private boolean isReportableEvent(String productName, String eventType) {
        LicenseFile licenseFile = LicenseFileService.getLicenseFileForProduct(productName);
        if (licenseFile == null) {
            return false;
        }
        Limit limit = getLimitFromLicenseFile(licenseFile, eventType);
        boolean shouldBeSent = limit != null && limit.getSendEvents();
        if (shouldBeSent && (!reportingProcessor.isProcessable(productName, eventType) ||
                serverConnector == null)) {
            LOGGER.error("Missing entities to report the specified event");
            return false;
        }
        return shouldBeSent;
    }

    private void synchronizedFieldsUpdate(LicenseFile licenseFile,
            Map<String, IStrategy> reportingStrategies, Limit defaultLimit,
            Map<String, TimeWrapperStrategy> limitStrategies, Map<String, IStrategy> exceededStrategies) {
        synchronized (syncLock) {
            // License reporting data is set before any connector can be created in
            // initializeRemoteHandlers.
            LicenseKeyReportingConfigurer.updateLicenseData(licenseFile.getEventReporting());
            try {
                String licenseFileProductName = licenseFile.getProduct();

                exceededProcessor.putAllStrategiesWithDefaultLimit(licenseFileProductName, defaultLimit,
                        exceededStrategies);

                initializeRemoteHandlers();
                // Remaining limits are refreshed right after the connector exists and before the
                // reporting and limit strategies are stored.
                serverConnector.forceUpdateRemainingEvents();

                reportingProcessor.putAllStrategiesWithDefaultLimit(licenseFileProductName, defaultLimit,
                        reportingStrategies);

                limitProcessor.putAllStrategiesWithDefaultLimit(licenseFileProductName, defaultLimit, limitStrategies);
            } catch (Exception e) {
                // If the reporting and limit processors are still empty, the connector built here
                // is torn down again.
                cleanupIfNothingRegisteredLeft();
                // The try body throws only unchecked exceptions, so the caught Exception can be
                // rethrown without a throws clause.
                throw e;
            }
        }
    }

    private void initializeRemoteHandlers() {
        // An existing connector is kept and shared by every installed product.
        if (serverConnector != null) {
            return;
        }
        updateRemoteHandlers(createRemoteHandlers());
    }

    private void updateRemoteHandlers(ServerConnector updatedReportingUtil) {
        if (updatedReportingUtil == null) {
            return;
        }
        ServerConnector oldServerConnector = serverConnector;
        // The new handler gets its shutdown hook and timed processing before it replaces the old
        // one.
        VolumeEventDataHandlerUtil.registerProcessAllShutdownHook(updatedReportingUtil.getVolumeDataHandler());
        VolumeEventDataHandlerUtil.registerTimedProcessing(updatedReportingUtil.getVolumeDataHandler());
        serverConnector = updatedReportingUtil;
        destroyRemoteHandlers(oldServerConnector);
    }

    private void destroyRemoteHandlers(ServerConnector serverConnector) {
        if (serverConnector != null) {
            VolumeEventDataHandlerUtil.disableShutdownHooks(serverConnector.getVolumeDataHandler());
            VolumeEventDataHandlerUtil.disableTimedProcessing(serverConnector.getVolumeDataHandler());
            // Whatever the old handler still holds is processed one last time after its hooks are
            // disabled.
            serverConnector.getVolumeDataHandler().tryProcessRest();
        }
    }

    /**
     * Each call builds a new cache, license server, volume handler and limit manager, while the
     * same reportingProcessor and limitProcessor are passed in, so installed strategies survive a
     * connector swap.
     */
    private ServerConnector createRemoteHandlers() {
        final VolumeDataCacheComparatorBased volumeDataCache = new VolumeDataCacheComparatorBased(
                new VolumeEventDataHandlerUtil.BiggerCountComparator());
        final ILicenseServer server = LicenseServerFactoryKeeper.getLicenseServerFactory()
                .obtainConfiguredLicenseServer();
        final VolumeDataFactory volumeDataFactory = new VolumeDataFactory();
        final VolumeEventDataHandler volumeEventDataHandler = new VolumeEventDataHandler(volumeDataCache,
                volumeDataFactory,
                INITIAL_WAIT_TIME_FOR_REPORTING, MAX_WAIT_TIME_FOR_REPORTING, server, reportingProcessor);
        LimitManager limitManager = new LimitManager(server,
                INITIAL_LEFT_LIMITS_OBTAINING_WAIT_TIME, MAX_LEFT_LIMITS_OBTAINING_WAIT_TIME,
                limitProcessor);
        return new ServerConnector(volumeEventDataHandler, limitManager);
    }

    private boolean isEventLimitCheckRedundant(LicenseFile licenseFile, String eventType) {
        Limit limit = getLimitFromLicenseFile(licenseFile, eventType);
        // A missing limit, with no default either, is treated the same as a forbidden one.
        if (limit == null || LimitType.forbidden == limit.getLimitType()) {
            String msg = MessageFormatUtil.format(
                    "Event with type \"{0}\" for product \"{1}\" is forbidden.", eventType,
                    licenseFile.getProduct());
            throw new LicenseKeyException(msg);
        }
        // Boolean.FALSE.equals means a null check flag still leads to a limit check.
        return LimitType.unlimited == limit.getLimitType() || Boolean.FALSE.equals(limit.getCheckLimits());
    }

    private static Limit getLimitFromLicenseFile(LicenseFile licenseFile, String eventType) {
        if (licenseFile == null || licenseFile.getLimits() == null) {
            return null;
        }
        Limit limit = licenseFile.getLimits().get(eventType);
        if (limit == null) {
            // Example: limits {default: D} and event type "sign" yield D; an explicit "sign" entry
            // takes precedence.
            limit = licenseFile.getLimits().get("default");
        }
        return limit;
    }

    /**
     * Class which actually responsible for communications with server.
     */
    private static class ServerConnector {
        private final VolumeEventDataHandler volumeDataHandler;
        private final LimitManager limitManager;

        ServerConnector(VolumeEventDataHandler volumeDataHandler, LimitManager limitManager) {
            this.volumeDataHandler = volumeDataHandler;
            this.limitManager = limitManager;
        }

        VolumeEventDataHandler getVolumeDataHandler() {
            return volumeDataHandler;
        }

        LimitManager getLimitHandler() {
            return limitManager;
        }

        void register(AbstractProductProcessITextEvent event) {
            volumeDataHandler.register(event);
        }

        void checkEvent(String productName, String eventName) {
            volumeDataHandler.checkEvent(productName, eventName);
        }

        boolean hasLeftLimit(LicenseFile licenseFile, String eventType) {
            return limitManager.hasLeftLimit(licenseFile, eventType);
        }

        void forceUpdateRemainingEvents() {
            limitManager.forceUpdateRemainingEvents();
        }
    }
}
