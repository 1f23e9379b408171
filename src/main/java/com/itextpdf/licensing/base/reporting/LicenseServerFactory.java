/*
 * Picks the license server for the configured reporting type: obtainConfiguredLicenseServer reads
 * the type from LicenseKeyReportingConfigurer, then returns either the local-file singleton or the
 * AWS singleton and logs which one was chosen. The factory holds no state of its own.
 */
package com.itextpdf.licensing.base.reporting;

import com.itextpdf.licensing.base.exceptions.LicenseKeyException;
import com.itextpdf.licensing.base.licensefile.ReportingType;

import org.slf4j.LoggerFactory;

/**
 * Factory which provides instance of the {@link ILicenseServer} implementation.
 */
final class LicenseServerFactory implements ILicenseServerFactory {

    private static final LicenseServerFactory INSTANCE = new LicenseServerFactory();

    private LicenseServerFactory() {
    }

    static LicenseServerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ILicenseServer obtainConfiguredLicenseServer() {
        ILicenseServer licenseServer;
        // Throws LicenseKeyException when the resolved type is not among the types the loaded
        // license data allows, so the switch only sees permitted types.
        ReportingType reportingTypeToUse = LicenseKeyReportingConfigurer.getReportingType();

        switch (reportingTypeToUse) {
            case local:
                licenseServer = LocalFileLicenseServer.getInstance();
                LoggerFactory.getLogger(LicenseServerFactory.class).info("Local file license server was created.");
                break;
            case remote:
                // On first creation the AWS server sends a health-check usage record and throws
                // unless that send succeeds or the server reports a server-side fault.
                licenseServer = tryToGetAwsLicenseServer();
                LoggerFactory.getLogger(LicenseServerFactory.class).info("AWS license server was created.");
                break;
            default:
                throw new IllegalStateException("Invalid reporting type.");
        }

        return licenseServer;
    }

    private static ILicenseServer tryToGetAwsLicenseServer() {
        try {
            return AwsLicenseServer.getInstance();
        } catch (NoClassDefFoundError e) {
            throw new LicenseKeyException(
                    "The 'licensing-remote' module which is required for sending events to AWS server may be missing or outdated. Please ensure that you have added the appropriate version of this module and that all its transitive dependencies are also available. If you continue to get this exception, please contact our support at 'https://vendor.example/support'.",
                    e);
        }
    }
}
