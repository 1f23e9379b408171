package com.itextpdf.licensing.base.strategy;

import com.itextpdf.commons.utils.DateTimeUtil;
import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.licensing.base.licensefile.Limit;
import com.itextpdf.licensing.base.licensefile.LimitType;
import com.itextpdf.licensing.base.licensefile.OnExpirationStrategy;
import com.itextpdf.licensing.base.licensefile.UnavailabilityStrategy;
import com.itextpdf.licensing.base.util.LicenseFileUtil;

import java.util.Date;

/**
 * Creates strategies which are based on product's limits by limit type. */
public final class StrategyFactory {

    private static final int DEFAULT_FAIL_STRATEGY_ERROR_LIMIT = 5;

    private StrategyFactory() {
        // Empty constructor.
    }

    /**
     * Creates strategy for the limit.
     *
     * @param limit     limit itself
     * @param products  to which product strategy will be applied
     * @param limitName name of the limit
     * @return instance of {@link IStrategy} for current limit.
     */
    public static IStrategy createLimitExceededStrategy(Limit limit, String products, String limitName) {
        // Null means no strategy applies: no limit, events not sent, or limits not checked.
        // Callers must handle a null result.
        if (limit == null || Boolean.FALSE.equals(limit.getSendEvents())
                || Boolean.FALSE.equals(limit.getCheckLimits())) {
            return null;
        }

        // Only volume limits get an exceeded strategy; other types also return null.
        if (!LimitType.volume.equals(limit.getLimitType())) {
            return null;
        }

        String exceptionMessage = MessageFormatUtil.format("Limit \"{0}\" for product \"{1}\" has been exceeded.",
                limitName, products);

        // A null exceeded strategy makes this switch throw NullPointerException, not the
        // IllegalArgumentException from default.
        switch (limit.getExceededStrategy()) {
            case log:
                return new LogStrategy(MessageFormatUtil.format("A \"{0}\" limit for product " +
                        "\"{1}\" has exceed.", limitName, products));
            case fail:
                return new FailStrategy(exceptionMessage);
            // The message's second {0} repeats the limit name in the "Product" slot, not the
            // product.
            case agpl:
                String switchedToAGPLMessage =
                        MessageFormatUtil.format("A \"{0}\" limit for \"{1}\" product has exceed." +
                                " Product \"{0}\" has been switched to AGPL version.", limitName, products);
                return new AgplStrategy(exceptionMessage, switchedToAGPLMessage, products);
            default:
                throw new IllegalArgumentException("Invalid reporting exceeded strategy.");
        }
    }


    /**
     * Creates strategy for the expired license file.
     *
     * @param product name of the product whose license file is expired
     * @param expirationStrategy strategy which must be applied after license file expiration
     * @param gracePeriodEnd date of the grace period end
     * @param gracePeriod grace period length
     * @return instance of {@link IStrategy} for current limit.
     */
    public static IStrategy createLicenseFileExpirationStrategy(String product, OnExpirationStrategy expirationStrategy,
                                                                Date gracePeriodEnd, String gracePeriod) {
        String exceptionMessage = MessageFormatUtil.format("A license file which" +
                " corresponds to \"{0}\" product has expired.", product);
        String logMessage = MessageFormatUtil.format("A license file which" +
                " corresponds to \"{0}\" product has expired.", product);
        String switchedToAGPLMessage = MessageFormatUtil.format("A license file which corresponds to \"{0}\"" +
                " product has expired. Product \"{0}\" has been switched to AGPL version.", product);

        // A null expirationStrategy throws NullPointerException from the switch.
        switch (expirationStrategy) {
            case agpl:
                return new AgplStrategy(exceptionMessage, switchedToAGPLMessage, product);
            case log:
                return new LogStrategy(logMessage);
            case fail:
                return new FailStrategy(exceptionMessage);
            case grace:
                // Only gracePeriod is checked; a null gracePeriodEnd is passed straight to
                // DateTimeUtil.
                if (gracePeriod == null) {
                    throw new IllegalArgumentException("Grace period should not be null to create" +
                            " grace expiration strategy.");
                }
                long gracePeriodEndTimestamp = DateTimeUtil.getRelativeTime(gracePeriodEnd);
                long gracePeriodTimeInMilliseconds = LicenseFileUtil.parseGracePeriodStrToMilliseconds(gracePeriod);
                // The end is gracePeriodEnd plus the parsed length; for example, "1d0h0m" adds
                // 86,400,000 ms. The result is compared against DateTimeUtil relative time.
                gracePeriodEndTimestamp += gracePeriodTimeInMilliseconds;
                // Within grace, expiry is only logged; after it, products switch to AGPL, or an
                // exception is thrown for names not in the product set.
                return new GraceBeforeTimestampStrategy(new LogStrategy(logMessage),
                        new AgplStrategy(exceptionMessage, switchedToAGPLMessage, product), gracePeriodEndTimestamp);
            default:
                throw new IllegalArgumentException("Invalid license file expiration strategy.");
        }
    }

    /**
     * Creates new instance of remote events reporting strategy.
     *
     * @param limit     used limit
     * @param product   products set for which strategy will be performed
     * @param eventType type of reporting event
     * @return instance of {@link IStrategy} for current limit
     */
    public static IStrategy createEventReportingUnavailabilityStrategy(
            Limit limit, String product, String eventType) {
        return createUnavailabilityStrategy(limit,
                MessageFormatUtil.format("Unable to connect to server during the event reporting. A \"{0}\" event for \"{1}\" product was not reported.",
                        eventType, product),
                MessageFormatUtil.format("Unable to connect to server during the event reporting. A \"{0}\" event for \"{1}\" product was not reported.",
                        eventType, product));
    }

    /**
     * Creates new instance of remote limit updating strategy.
     *
     * @param limit     used limit
     * @param product   products set for which strategy will be performed
     * @param limitName name of the limit
     * @return instance of {@link IStrategy} for current limit
     */
    public static IStrategy createLimitUpdatingUnavailabilityStrategy(
            Limit limit, String product, String limitName) {
        return createUnavailabilityStrategy(limit,
                MessageFormatUtil.format("Unable to connect to server during the limit updating. A \"{0}\" limit for \"{1}\" product was not updated.",
                        limitName, product),
                MessageFormatUtil.format("Unable to connect to server during the limit updating. A \"{0}\" limit for \"{1}\" product was not updated.",
                        limitName, product));
    }

    private static IStrategy createUnavailabilityStrategy(Limit limit, String unableToConnectLogMessage,
                                                         String unableToConnectExceptionMessage) {
        // With no limit, the fallback is to fail after more than DEFAULT_FAIL_STRATEGY_ERROR_LIMIT
        // consecutive unreported attempts.
        if (limit == null) {
            return new FailStrategy(unableToConnectExceptionMessage, DEFAULT_FAIL_STRATEGY_ERROR_LIMIT);
        }

        // Returns null when events are not sent; callers must allow for it.
        if (Boolean.FALSE.equals(limit.getSendEvents())) {
            return null;
        }

        UnavailabilityStrategy unavailabilityStrategy = limit.getUnavailabilityStrategy();
        switch (unavailabilityStrategy) {
            case log:
                return new LogStrategy(unableToConnectLogMessage);
            case grace:
                String gracePeriodStr = limit.getGracePeriod();
                // Throws IllegalArgumentException if the limit's grace period is null or
                // malformed.
                long gracePeriod = LicenseFileUtil.parseGracePeriodStrToMilliseconds(gracePeriodStr);

                // Within grace, an outage is only logged; once grace since the last success runs
                // out, failures count toward the error limit.
                return new GraceFromLastSuccessStrategy(new LogStrategy(unableToConnectLogMessage),
                        new FailStrategy(unableToConnectExceptionMessage, DEFAULT_FAIL_STRATEGY_ERROR_LIMIT),
                        gracePeriod);
            case proceed:
                return new DoNothingStrategy();
            case fail:
                return new FailStrategy(unableToConnectExceptionMessage, DEFAULT_FAIL_STRATEGY_ERROR_LIMIT);
            default:
                throw new IllegalArgumentException("Invalid reporting unavailability strategy.");
        }
    }
}
