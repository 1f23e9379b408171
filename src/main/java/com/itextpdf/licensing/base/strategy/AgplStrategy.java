package com.itextpdf.licensing.base.strategy;

import com.itextpdf.commons.actions.ProductNameConstant;
import com.itextpdf.licensing.base.LicenseKey;
import com.itextpdf.licensing.base.exceptions.LicenseKeyException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A strategy which for events which have been happened while the license files were corrupted or haven't provided at all.
 */
final class AgplStrategy implements IStrategy {
    private static final Logger LOGGER = LoggerFactory.getLogger(AgplStrategy.class);

    /**
     * Starts in the success state, so onProcessing does nothing until onFailure is called;
     * volatile makes the flag set by one thread visible to others.
     */
    private volatile boolean isSuccessState = true;
    private final String exceptionMessage;
    private final String switchedMessage;
    private final String productName;

    /**
     * Creates new instance of {@link AgplStrategy}.
     *
     * @param exceptionMessage exception message which will be thrown if event is not for iText product(s)
     * @param switchedMessage  logged message which will indicate products which have been switched to AGPL versions
     * @param products         product for which switching to AGPL version will be performed
     */
    public AgplStrategy(String exceptionMessage, String switchedMessage, String products) {
        this.exceptionMessage = exceptionMessage;
        this.switchedMessage = switchedMessage;
        this.productName = products;
    }

    @Override
    public void onFailure() {
        isSuccessState = false;
    }

    @Override
    public void onSuccess() {
        isSuccessState = true;
    }

    /**
     * Checks whether the event is for iText product.
     * If event is for iText product then <code>switchedMessage</code> will be logged, and product's
     * license files will be unloaded. If event is not for iText product <code>LicenseKeyException</code>
     * will be thrown with the specified <code>exceptionMessage</code>.
     */
    @Override
    public void onProcessing() {
        // A single onSuccess after failures returns the strategy to a no-op.
        if (isSuccessState) {
            return;
        }
        // A name outside the known product set cannot be switched to AGPL, so processing stops
        // with an exception instead.
        if (!ProductNameConstant.PRODUCT_NAMES.contains(productName)) {
            throw new LicenseKeyException(exceptionMessage);
        }
        LOGGER.warn(switchedMessage);
        // Logging comes before unloading so the warning is written even if the unload throws.
        LicenseKey.unloadLicenseForProduct(productName);
    }
    
}
