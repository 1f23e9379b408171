/*
 * Turns a parsed license file plus the current per-product event counts into a LicenseInfo
 * summary. createLicenseInfo checks that limits exist and that the expiry date parses, then builds
 * the limit info and the license type info. createLimitsInfo keeps the "default" entry apart as
 * the license-level limit and puts all other products into a map sorted by name. When that default
 * is a volume limit, products that have event counts but no limit of their own inherit the default
 * total. Unknown license or limit types raise IllegalStateException.
 */
package com.itextpdf.licensing.base;

import com.itextpdf.commons.utils.DateTimeUtil;
import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.licensing.base.info.EventsLimitInfo;
import com.itextpdf.licensing.base.info.LicenceTypeInfo;
import com.itextpdf.licensing.base.info.LicenseInfo;
import com.itextpdf.licensing.base.info.LimitInfo;
import com.itextpdf.licensing.base.info.LimitInfoType;
import com.itextpdf.licensing.base.licensefile.LicenseFile;
import com.itextpdf.licensing.base.licensefile.LicenseType;
import com.itextpdf.licensing.base.licensefile.Limit;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Utils to create LicenseInfo instances. 
 */
final class LicenseInfoCreator {
    
    private LicenseInfoCreator() {
    }
    
    /**
     * Creates {@link LicenseInfo} from provided {@link LicenseFile} file and event counter values.
     * @param licenseFile license file
     * @param eventCounterValues event counter values by product namespace.
     * @return license info.
     */
    public static LicenseInfo createLicenseInfo(LicenseFile licenseFile, Map<String, Long> eventCounterValues) {
        if (licenseFile.getLimits() == null) {
            throw new IllegalStateException(MessageFormatUtil.format("Can not find limit for product \"{0}\".",
                    licenseFile.getProduct()));
        }

        Date expirationDate;
        try {
            // A parse failure is replaced by an IllegalStateException that names the product, and
            // the original exception is dropped.
            expirationDate = DateTimeUtil.parseWithDefaultPattern(licenseFile.getExpirationDate());
        } catch (Exception e) {
            throw new IllegalStateException(MessageFormatUtil.format(
                    "Invalid expire date for license file which corresponds to \"{0}\" product.",
                    licenseFile.getProduct()));
        }
        EventsLimitInfo eventsLimitInfo = createLimitsInfo(licenseFile.getLimits(), eventCounterValues);
        LicenceTypeInfo licenceTypeInfo = createLicenseType(licenseFile.getLicenseType());
        return new LicenseInfo(licenseFile.getProduct(), expirationDate, licenceTypeInfo, eventsLimitInfo);
    }

    private static EventsLimitInfo createLimitsInfo(Map<String, Limit> limits, Map<String, Long> eventCounterValues) {
        // The default starts as forbidden, so a license without a "default" entry reports a
        // forbidden license-level limit of zero.
        LimitInfo defaultLimits = createForbiddenLimitsInfo();
        Map<String, LimitInfo> productsLimits = new TreeMap<>();
        for (Map.Entry<String, Limit> limitEntry : limits.entrySet()) {
            String product = limitEntry.getKey();
            Limit limitInfo = limitEntry.getValue();
            boolean isDefault = "default".equals(product);
            // get returns null for a product with no event count, and getEventLimitInfo falls back
            // to the initial limit in that case.
            LimitInfo calculatedLimit = getEventLimitInfo(
                    limitInfo,
                    eventCounterValues.get(product),
                    isDefault
            );

            if (isDefault) {
                defaultLimits = calculatedLimit;
            } else {
                productsLimits.put(product, calculatedLimit);
            }
        }

        // For not limited products in volume licenses we set the volume limit to the license level limit.
        if (defaultLimits.getLimitType() == LimitInfoType.VOLUME) {
            // Only volume defaults are handed down; under a forbidden or unlimited default,
            // counted products without their own limit get no entry. For example, a default volume
            // of 1000 and a count of 40 for an unlisted product give that product VOLUME(1000,
            // 40).
            for (Map.Entry<String, Long> eventCounterEntry : eventCounterValues.entrySet()) {
                if (productsLimits.containsKey(eventCounterEntry.getKey())) {
                    continue;
                }
                productsLimits.put(eventCounterEntry.getKey(),
                        createVolumeLimitsInfo(defaultLimits.getTotalVolume(), eventCounterEntry.getValue()));
            }
        }

        return new EventsLimitInfo(defaultLimits, productsLimits);
    }
    
    private static LicenceTypeInfo createLicenseType(LicenseType licenseType) {
        // Each license file constant maps to its info counterpart. Any LicenseType constant not
        // listed here reaches the default branch and throws, and a null licenseType makes the
        // switch throw NullPointerException.
        switch (licenseType) {
            case oem: return LicenceTypeInfo.OEM;
            case nonproduction: return LicenceTypeInfo.NON_PRODUCTION;
            case production: return LicenceTypeInfo.PRODUCTION;
            case trial: return LicenceTypeInfo.TRIAL;
            default:
                throw new IllegalStateException(
                        MessageFormatUtil.format("Unexpected license type \"{0}\".", licenseType));
        }
    }
    
    private static LimitInfo getEventLimitInfo(Limit limitInfo, Long eventsLimit, boolean isDefault) {
        switch (limitInfo.getLimitType()) {
            case forbidden:
                return createForbiddenLimitsInfo();
            case unlimited:
                return createUnlimitedLimitsInfo();
            case volume:
                // For the default entry, or for a product with no count, the current value is the
                // initial limit itself; otherwise it is the counted events. A product limit of 500
                // with a count of 120 gives VOLUME(500, 120), and the same limit with no count
                // gives VOLUME(500, 500).
                long currentVolume = isDefault || eventsLimit == null ? limitInfo.getInitialLimit() : eventsLimit;
                return createVolumeLimitsInfo(limitInfo.getInitialLimit(), currentVolume);
            default:
                throw new IllegalStateException(MessageFormatUtil.format("Unexpected limit type \"{0}\".",
                        limitInfo.getLimitType()));
        }
    }
    
    private static LimitInfo createForbiddenLimitsInfo() {
        // Forbidden limits carry zero for both figures, while unlimited ones use -1 for both.
        return new LimitInfo(LimitInfoType.FORBIDDEN, 0, 0);
    }
    
    private static LimitInfo createUnlimitedLimitsInfo() {
        return new LimitInfo(LimitInfoType.UNLIMITED, -1, -1);
    }
    
    private static LimitInfo createVolumeLimitsInfo(long volumeLimit, long eventCount) {
        return new LimitInfo(LimitInfoType.VOLUME, volumeLimit, eventCount);
    }
}
