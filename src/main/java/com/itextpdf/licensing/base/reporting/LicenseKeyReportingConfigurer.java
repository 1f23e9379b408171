package com.itextpdf.licensing.base.reporting;

import com.itextpdf.commons.actions.EventManager;
import com.itextpdf.commons.utils.FileUtil;
import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.commons.utils.SystemUtil;
import com.itextpdf.licensing.base.LicenseKeyProductData;
import com.itextpdf.licensing.base.exceptions.LicenseKeyException;
import com.itextpdf.licensing.base.licensefile.EventReporting;
import com.itextpdf.licensing.base.licensefile.ReportingType;
import com.itextpdf.licensing.base.statistics.LicensingUsageStatisticsEvent;
import com.itextpdf.licensing.base.statistics.ProductVersionStatisticsEvent;
import com.itextpdf.licensing.base.util.LicenseFileUtil;
import com.itextpdf.licensing.base.util.PortingUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class that holds volume usage reporting configuration.
 */
public final class LicenseKeyReportingConfigurer {

    /**
     * Str representation of "remote" reporting type.
     */
    public static final String REMOTE_REPORTING_TYPE = "remote";
    /**
     * Str representation of "local" reporting type.
     */
    public static final String LOCAL_REPORTING_TYPE = "local";

    /**
     * Property name for using on JVM launch.
     */
    private static final String LOCAL_FILE_DIR_PATH_PROPERTY_NAME = "itext.license.volume.reporting.directory";
    /**
     * Property name for using on JVM launch.
     */
    private static final String REPORTING_TYPE_PROPERTY_NAME = "itext.license.volume.reporting.type";
    /**
     * Environment variable for using on your machine.
     */
    private static final String LOCAL_FILE_DIR_PATH_ENVIRONMENT_VARIABLE_NAME = "ITEXT_LICENSE_VOLUME_REPORTING_DIRECTORY";
    /**
     * Environment variable for using on your machine.
     */
    private static final String REPORTING_TYPE_ENVIRONMENT_VARIABLE_NAME = "ITEXT_LICENSE_VOLUME_REPORTING_TYPE";

    /**
     * Fallback configuration type if not configured.
     */
    private static final String DEFAULT_REPORTING_TYPE = REMOTE_REPORTING_TYPE;

    /**
     * Fixed set of every known reporting type; the allowed set is rebuilt from it or from the
     * license data.
     */
    private static final Set<String> ALL_REPORTING_TYPES_SET = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(
                    REMOTE_REPORTING_TYPE,
                    LOCAL_REPORTING_TYPE
            ))
    );

    private static final Object SYNC_LOCK = new Object();

    /**
     * Null means no explicit API choice, so getReportingType falls back to properties, environment
     * and defaults.
     */
    private static String reportingType = null;

    private static String localFileDir;

    /**
     * Narrowed by updateLicenseData to what the license permits; it starts with every type
     * allowed.
     */
    private static final Set<String> allowedReportingTypes = new HashSet<>(ALL_REPORTING_TYPES_SET);

    /**
     * Statistics sending flags per product. A product without an entry is considered disabled.
     */
    private static final Map<String, Boolean> statisticsEnabledForProduct = new ConcurrentHashMap<>();

    private LicenseKeyReportingConfigurer() {
    }

    /**
     * Set up using of remote reporting type.
     */
    public static void useRemoteReporting() {
        tryUpdateReporting(REMOTE_REPORTING_TYPE, null);
    }

    /**
     * Sets local file report type and save reports to {@code localReportsDirPath} directory.
     * If {@code null} is passed, the directory is taken from the property or environment variable.
     *
     * @param localReportsDirPath the path of report files location
     */
    public static void useLocalReporting(String localReportsDirPath) {
        // An explicit directory is checked up front, and any failure is turned into
        // IllegalArgumentException; null defers the lookup to getLocalFileRootDir.
        if (localReportsDirPath != null) {
            try {
                checkLocalFileReportingDirectory(localReportsDirPath);
            } catch (Exception e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        tryUpdateReporting(LOCAL_REPORTING_TYPE, localReportsDirPath);
    }

    /**
     * Resets the values of reporting configuration to its values before any calls to  {@link LicenseKeyReportingConfigurer#useRemoteReporting()}, {@link LicenseKeyReportingConfigurer#useLocalReporting(String)} methods.
     */
    public static void resetApiConfiguration() {
        tryUpdateReporting(null, null);
    }

    /**
     * Gets reporting type choosing from the {@code itext.license.volume.reporting.type} property if it is set.
     * Otherwise, it tries to get the property from ITEXT_LICENSE_VOLUME_REPORTING_TYPE environment variable.
     * Otherwise, it returns {@code remote} if it is allowed by the license data, or else the first allowed reporting type.
     *
     * @return the {@link ReportingType} to use.
     *
     * @throws LicenseKeyException in case there are no allowed reporting types or the chosen type is not allowed.
     */
    public static ReportingType getReportingType() {
        String reportingTypeToUse = reportingType;
        if (reportingTypeToUse == null) {
            // An unknown value is treated like an absent one so that lookup moves on to the next
            // source.
            reportingTypeToUse = SystemUtil.getPropertyOrEnvironmentVariable(REPORTING_TYPE_PROPERTY_NAME);
            if (reportingTypeToUse == null || isIncorrectReportingTypeStr(reportingTypeToUse)) {
                reportingTypeToUse = SystemUtil.getPropertyOrEnvironmentVariable(REPORTING_TYPE_ENVIRONMENT_VARIABLE_NAME);
            }
            if (reportingTypeToUse == null || isIncorrectReportingTypeStr(reportingTypeToUse)) {
                if (allowedReportingTypes.isEmpty()) {
                    throw new LicenseKeyException("Available reporting types collection is empty.");
                } else if (allowedReportingTypes.contains(DEFAULT_REPORTING_TYPE)) {
                    reportingTypeToUse = DEFAULT_REPORTING_TYPE;
                } else {
                    // HashSet order is unspecified, so with several allowed types and no remote,
                    // which one is picked is not fixed.
                    reportingTypeToUse = (String) allowedReportingTypes.toArray()[0];
                }
            }
        }

        // A valid but unlicensed type, whether explicit or configured, is rejected here rather
        // than replaced.
        if (!allowedReportingTypes.contains(reportingTypeToUse)) {
            throw new LicenseKeyException(MessageFormatUtil.format(
                    "Your current license does not allow reporting type {0}.", reportingTypeToUse));
        }

        return LicenseFileUtil.parseStringToReportingType(reportingTypeToUse);
    }

    /**
     * Gets the path to local dir, where reports are saved.
     *
     * @return path to local dir.
     *
     * @throws LicenseKeyException if the directory is not specified or is invalid.
     */
    public static String getLocalFileRootDir() {
        String usingLocalFileDir = localFileDir;
        if (usingLocalFileDir == null) {
            usingLocalFileDir = SystemUtil.getPropertyOrEnvironmentVariable(LOCAL_FILE_DIR_PATH_PROPERTY_NAME);
        }
        if (usingLocalFileDir == null) {
            usingLocalFileDir = SystemUtil.getPropertyOrEnvironmentVariable(LOCAL_FILE_DIR_PATH_ENVIRONMENT_VARIABLE_NAME);
        }
        // Also creates the directory when it is missing; throws when no source supplied a path.
        checkLocalFileReportingDirectory(usingLocalFileDir);

        return usingLocalFileDir;
    }

    /**
     * Checks if statistics is enabled for the product.
     *
     * @param productName the product for which statistics enabling support will be checked.
     *
     * @return {@code true} if statistics was enabled for the product. {@code false} otherwise.
     *
     * @throws LicenseKeyException for licensing key module.
     */
    public static boolean isStatisticsEnabledForProduct(String productName) {
        // Only non-null names are compared here, so a null product name reaches the map lookup
        // below.
        if (LicenseKeyProductData.getInstance().getProductName().equals(productName)) {
            throw new LicenseKeyException("Statistics cannot be enabled or disabled for licensekey module itself. Licensekey statistics is considered enabled if statistics is enabled for at least one module for which license file is loaded. Otherwise it is considered disabled.");
        }

        // A missing entry counts as disabled.
        return Boolean.TRUE.equals(statisticsEnabledForProduct.get(productName));
    }

    /**
     * Sets the enabling or disabling support for statistics sending for the product.
     * Statistics is disabled for a product until it is enabled. When enabling, statistics
     * will be sent immediately.
     *
     * <p>
     * Arguments should be like in this example: <i>(PdfHtml.PRODUCT_NAME, false)</i>
     *
     * @param product the product for which statistics enabling support will be set.
     * @param enabled the flag that sets the statistics support for indicated product. {@code true} - enables statistics, {@code false} - disables it.
     */
    public static void overrideStatisticsSendingForProduct(String product, boolean enabled) {
        if (LicenseKeyProductData.getInstance().getProductName().equals(product)) {
            throw new LicenseKeyException("Statistics cannot be enabled or disabled for licensekey module itself. Licensekey statistics is considered enabled if statistics is enabled for at least one module for which license file is loaded. Otherwise it is considered disabled.");
        }

        statisticsEnabledForProduct.put(product, enabled);
        // Enabling sends the statistics events right away; disabling sends nothing.
        if (enabled) {
            EventManager.getInstance().onEvent(new LicensingUsageStatisticsEvent(LicenseKeyProductData.getInstance()));
            EventManager.getInstance().onEvent(new ProductVersionStatisticsEvent(LicenseKeyProductData.getInstance()));
        }
    }

    /**
     * Replaces the allowed types under the lock; null license data, or data with no reporting
     * types, allows every type.
     */
    static void updateLicenseData(EventReporting eventReporting) {
        synchronized (SYNC_LOCK) {
            allowedReportingTypes.clear();
            if (eventReporting != null && eventReporting.getReportingType() != null) {
                for (ReportingType attr: eventReporting.getReportingType()) {
                    allowedReportingTypes.add(attr.toString());
                }
            } else {
                allowedReportingTypes.addAll(ALL_REPORTING_TYPES_SET);
            }
        }
    }

    private static boolean isIncorrectReportingTypeStr(String reportingTypeToUse) {
        return !ALL_REPORTING_TYPES_SET.contains(reportingTypeToUse);
    }

    private static void checkLocalFileReportingDirectory(String localFileDir) {
        if (localFileDir == null) {
            throw new LicenseKeyException("Using local file reporting without specified reports root directory is forbidden.");
        }
        // Creating the directories first lets a missing but creatable path pass the checks below.
        FileUtil.createDirectories(localFileDir);

        if (!FileUtil.directoryExists(localFileDir) || !PortingUtils.canReadAndWriteInDirectory(localFileDir)) {
            throw new LicenseKeyException("Specified local file reporting root directory is invalid.");
        }
    }

    /**
     * The new values are set before the handler reloads its configuration, because the reload
     * reads them; on any exception both are restored and the error rethrown, so a rejected change
     * leaves the old configuration in place.
     */
    private static void tryUpdateReporting(String reportingTypeToSet, String localFileDirToSet) {
        String oldReportingType = reportingType;
        String oldLocalFileDir = localFileDir;
        reportingType = reportingTypeToSet;
        localFileDir = localFileDirToSet;
        try {
            ReportingHandlerKeeper.getReportingHandler().updateReportingConfig();
            EventManager.getInstance().onEvent(new LicensingUsageStatisticsEvent(LicenseKeyProductData.getInstance()));
            EventManager.getInstance().onEvent(new ProductVersionStatisticsEvent(LicenseKeyProductData.getInstance()));
        } catch (Exception e) {
            localFileDir =  oldLocalFileDir;
            reportingType = oldReportingType;
            throw e;
        }
    }
}
