/*
 * Validates loaded license keys for a set of add-on products by filling in the hooks of
 * AbstractLicenseKeyValidator: field extraction, signature strings, the order of licensee info,
 * and product compatibility rules. Every call into the kernel library goes through reflection, so
 * the class still loads and runs when kernel classes are absent; failures there are logged or
 * turned into false instead of thrown. On class initialisation a static block registers
 * product-to-context namespace mappings with the kernel's context manager. isCalledFromDito later
 * asks that same manager to name each stack frame's namespace, which lets checkLicense skip
 * validation for two products. Loading a valid license first clears the kernel version and
 * afterwards, for volume license types, needs a successful volume counter update.
 */
package com.itextpdf.licensekey.validators;

import com.itextpdf.licensekey.LicenseFileNotLoadedException;
import com.itextpdf.licensekey.LicenseKeyException;
import com.itextpdf.licensekey.LicenseKeyLicensee;
import com.itextpdf.licensekey.LicenseKeyProduct;
import com.itextpdf.licensekey.LicenseKeyTags;
import com.itextpdf.licensekey.util.Base64;
import com.itextpdf.licensekey.util.CertificateWorker;
import com.itextpdf.licensekey.util.CollectionUtil;
import com.itextpdf.licensekey.util.InfoExtraction;
import com.itextpdf.licensekey.util.UTF8;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Validates the iText 7 license.
 */
public class LicenseKey7Validator extends AbstractLicenseKeyValidator {

    static {
        // Each call maps a product namespace to the namespaces counted under it, and most map a
        // package to itself. This runs once when the class is initialised, before any instance
        // exists, and registerEventContext does nothing visible if the kernel is absent.
        registerEventContext(CollectionUtil.<String>asList("com.itextpdf.dito"),
                CollectionUtil.<String>asList("com.itextpdf.dito"));

        registerEventContext(CollectionUtil.<String>asList("com.duallab.pdf2data"),
                CollectionUtil.<String>asList("com.duallab.pdf2data"));

        registerEventContext(CollectionUtil.<String>asList("com.itextpdf.typography"),
                CollectionUtil.<String>asList("com.itextpdf.typography"));

        registerEventContext(CollectionUtil.<String>asList("com.itextpdf.pdfrender"),
                CollectionUtil.<String>asList("com.itextpdf.pdfrender"));

        registerEventContext(CollectionUtil.<String>asList("com.itextpdf.pdfoptimizer"),
                CollectionUtil.<String>asList("com.itextpdf.pdfoptimizer"));

        registerEventContext(CollectionUtil.<String>asList("com.itextpdf.pdfoffice"),
                CollectionUtil.<String>asList("com.itextpdf.pdfoffice"));

        // The layout and html2pdf entries each list two context namespaces rather than only their
        // own package, so more than one namespace is tied to these products.
        registerEventContext(CollectionUtil.<String>asList("com.itextpdf.layout"),
                CollectionUtil.<String>asList(
                        "com.itextpdf",
                        "com.itextpdf.typography"
                ));

        registerEventContext(CollectionUtil.<String>asList("com.itextpdf.html2pdf"),
                CollectionUtil.<String>asList(
                        "com.itextpdf.html2pdf",
                        "com.itextpdf.typography"
                ));
    }
    
    /**
     * Creates a new {@link LicenseKey7Validator} instance.
     * @param certificateWorker CertificateWorker
     */
    public LicenseKey7Validator(CertificateWorker certificateWorker) {
        super(certificateWorker);
    }

    /**
     * Skips every check only when the product is non-null, its name is one of the two listed, and
     * the stack walk finds the dito namespace as the outermost recognised caller. Every other
     * case, including a null product, goes to the base check.
     */
    @Override
    public void checkLicense(LicenseKeyProduct product) throws LicenseKeyException {
        // Allow specific products to be used without license
        if (product != null
                && ("pdfCalligraph".equals(product.getProductName())
                || "pdfHtml".equals(product.getProductName()))
                && isCalledFromDito()) {
            return;
        }
        super.checkLicense(product);
    }

    @Override
    public void unloadLicense() {
        // After the base unload, the volume counter is refreshed. Its boolean result is ignored
        // here, but a LicenseKeyException raised by the counter still propagates to the caller.
        super.unloadLicense();
        // update volume counter
        updateVolumeCounter();
    }

    protected LicenseKeyLicensee extractLicensee(Element licElement) {
        // Builds the licensee from the element's child tags and its expire attribute. The fourth
        // and eighth constructor arguments are always null, so those licensee fields are never
        // read from the file.
        return new LicenseKeyLicensee(
                InfoExtraction.getLicenseElementTagValue(licElement, "name"),
                InfoExtraction.getLicenseElementTagValue(licElement, "email", true),
                InfoExtraction.getLicenseElementTagValue(licElement, "company"),
                null,
                InfoExtraction.getLicenseAttribute(licElement, "expire", true),
                InfoExtraction.getLicenseElementTagValue(licElement, "key"),
                InfoExtraction.getLicenseElementTagValue(licElement, "producer"),
                null,
                InfoExtraction.getLicenseElementTagValue(licElement, "licensetype"),
                InfoExtraction.getLicenseElementTagValue(licElement, "deploymenttype"),
                InfoExtraction.getLicenseElementTagValue(licElement, "reportingtype"),
                InfoExtraction.getLicenseElementTagValue(licElement, "version"),
                InfoExtraction.getLicenseElementTagValue(licElement, "access"),
                InfoExtraction.getLicenseElementTagValue(licElement, "secret")
        );
    }

    protected Map<String, String> extractLicenseConfiguration(Element licElement) {
        // Returns the children and attributes of the configuration node as one flat name-to-value
        // map, as produced by InfoExtraction.
        return InfoExtraction.getChildElementsAndAttributes(licElement, "configuration");
    }

    protected String[] getLicenseeInfo(LicenseKeyLicensee licensee, boolean isLoaded, boolean hasExpired) {
        // Throws instead of returning when no license is loaded: the expired flag chooses the
        // expiry message, otherwise LicenseFileNotLoadedException is thrown. The array returned
        // below has twelve entries in a fixed order that callers index by position.
        if (!isLoaded) {
            throw hasExpired ? new LicenseKeyException("Loaded License has expired.") : new LicenseFileNotLoadedException();
        }

        // The code is the first character of the email followed by the Base64 of its UTF-8 bytes,
        // so "a@b" gives "a" + "YUBi" = "aYUBi". A null, empty or whitespace-only email yields
        // null.
        final String code = licensee.getEmail() != null && licensee.getEmail().trim().length() > 0
                ? licensee.getEmail().substring(0, 1) + Base64.encodeBytes(UTF8.getBytes(licensee.getEmail()))
                : null;
        // Only an empty string falls back to "7.0"; a null version is passed through unchanged.
        final String version = "".equals(licensee.getVersion()) ? "7.0" : licensee.getVersion();
        return new String[]{licensee.getName(), licensee.getEmail(), licensee.getCompany(), licensee.getKey(),
                licensee.getProducerLine(), code, version, String.valueOf(hasExpired).toLowerCase(),
                licensee.getType(), licensee.getAccess(), licensee.getSecret(), licensee.getReportingType()};
    }

    protected void compareLicenseeInfo(final LicenseKeyLicensee lli1, final LicenseKeyLicensee lli2) {
        // Ten licensee fields are compared one by one. The expiry date and the key are not among
        // them, so two licensees that differ only in those fields pass all of these comparisons.
        compareLicenseInfoEntry(lli1.getName(), lli2.getName());
        compareLicenseInfoEntry(lli1.getEmail(), lli2.getEmail());
        compareLicenseInfoEntry(lli1.getCompany(), lli2.getCompany());
        compareLicenseInfoEntry(lli1.getType(), lli2.getType());
        compareLicenseInfoEntry(lli1.getDeploymentType(), lli2.getDeploymentType());
        compareLicenseInfoEntry(lli1.getReportingType(), lli2.getReportingType());
        compareLicenseInfoEntry(lli1.getVersion(), lli2.getVersion());
        compareLicenseInfoEntry(lli1.getProducerLine(), lli2.getProducerLine());
        compareLicenseInfoEntry(lli1.getAccess(), lli2.getAccess());
        compareLicenseInfoEntry(lli1.getSecret(), lli2.getSecret());
    }

    @Override
    protected String[] getProductInfo(LicenseKeyProduct product) {
        // Six product fields in a fixed order; a null product raises NullPointerException here.
        return new String[]{product.getProductName(), product.getMajor(), product.getMinor(),
                product.getType(), product.getExpireDate(), product.getPlatform()};
    }

    @Override
    protected String formLicenseeSignatureString(LicenseKeyLicensee licensee) {
        // Concatenates a fixed prefix with eleven licensee fields in exactly this order;
        // deployment type is left out. Changing the order or the set of fields changes the string,
        // so signatures computed over the current layout would stop matching. A null field is
        // appended as the text "null".
        return new StringBuilder()
                .append("iTextRulez")
                .append(licensee.getName())
                .append(licensee.getEmail())
                .append(licensee.getCompany())
                .append(licensee.getExpireDate())
                .append(licensee.getKey())
                .append(licensee.getProducerLine())
                .append(licensee.getType())
                .append(licensee.getReportingType())
                .append(licensee.getVersion())
                .append(licensee.getAccess())
                .append(licensee.getSecret())
                .toString();
    }

    @Override
    protected String formProductSignature(LicenseKeyProduct product, LicenseKeyLicensee licensee) {
        // Joins the product fields to the licensee email and, at the end, the licensee type. For
        // example, email "a@b", name "X", major "1", minor "0", type "t", date "d", platform "p"
        // and licensee type "l" give the prefix followed by "a@bX10tdpl".
        StringBuilder sb = new StringBuilder().append("iTextRulez").append(licensee.getEmail())
                                 .append(product.getProductName()).append(product.getMajor()).append(product.getMinor())
                                 .append(product.getType()).append(product.getExpireDate()).append(product.getPlatform());

        sb.append(licensee.getType());

        return sb.toString();
    }

    @Override
    protected void beforeValidLicenseLoaded() {
        // Clears the kernel's cached version before the new license takes effect, so information
        // from an earlier license is not kept.
        resetKernelVersion();
    }

    @Override
    protected void afterValidLicenseLoaded(LicenseKeyLicensee licensee, Collection<? extends LicenseKeyProduct> products) {
        // Volume counting is required if the licensee type or any product type is in VOLUME_TYPES.
        // The trailing || keeps a true from an earlier product from being overwritten by a later
        // one.
        boolean volumeRequired = LicenseKeyTags.VOLUME_TYPES.contains(licensee.getType());
        for (LicenseKeyProduct product : products) {
            volumeRequired = LicenseKeyTags.VOLUME_TYPES.contains(product.getType())
                    || volumeRequired;
        }
        if (volumeRequired) {
            // False comes back only when the kernel counter class or the volume loader cannot be
            // found or invoked. A LicenseKeyException thrown by the update itself propagates from
            // updateVolumeCounter as it is.
            if (!updateVolumeCounter()) {
                throw new LicenseKeyException("The 'itext-licensekey-volume' library is required for your license type, "
                        + "but it is missing or outdated. Please add or update this library. If you have any questions,"
                        + " contact our support team: https://vendor.example/support.");
            }
        }
    }

    @Override
    protected void checkProductCompatibility(LicenseKeyProduct product, LicenseKeyLicensee licensee) {
        // Deployment types conflict only when both are non-empty and differ, so an empty value on
        // either side is compatible with any value. A null deployment type would throw
        // NullPointerException from length().
        if (product.getDeploymentType().length() > 0
                && licensee.getDeploymentType().length() > 0
                && !product.getDeploymentType().equals(licensee.getDeploymentType())) {
            throw new LicenseKeyException("The deployment types must be the same for every add-on and iText core license.");
        }
    }

    /**
     * Returns true only after VolumeCounterLoader.update has run without throwing. Loading the
     * kernel EventCounter class first means an absent kernel counter also gives false.
     */
    private static boolean updateVolumeCounter() {
        try {
            // check whether counter in iText core is enabled
            Class.forName("com.itextpdf.kernel.counter.EventCounter");
            Method counterLoaderUpdate = Class.forName("com.itextpdf.licensekey.VolumeCounterLoader").getDeclaredMethod("update");
            counterLoaderUpdate.setAccessible(true);
            try {
                counterLoaderUpdate.invoke(null);
                return true;
            } catch (InvocationTargetException ite) {
                Throwable t = ite.getCause();
                // Unwraps the reflective wrapper so a LicenseKeyException from update reaches the
                // caller as itself. Any other cause stays wrapped and the outer catch turns it
                // into false.
                throw t instanceof LicenseKeyException ? (LicenseKeyException) t : ite;
            }
        } catch (LicenseKeyException e) {
            // Rethrown explicitly because the catch of Exception below would otherwise turn it
            // into false.
            throw e;
        } catch (Exception e) {
            // do nothing, volume counter library was not loaded
            return false;
        }
    }

    /**
     * Calls the static atomicSetVersion(null) first, and on any failure sets the static version
     * field to null directly. An error is logged only if that second attempt also fails. If the
     * Version class itself cannot be found, versionClass stays null and nothing is logged.
     */
    private void resetKernelVersion() {
        Class<?> versionClass = null;
        try {
            versionClass = Class.forName("com.itextpdf.kernel.Version");
            Method method = versionClass.getDeclaredMethod("atomicSetVersion", versionClass);
            method.setAccessible(true);
            method.invoke(null, (Object) null);
        } catch (Exception e) {
            // fall back to clearing the version field directly
            if (versionClass != null) {
                try {
                    Field field = versionClass.getDeclaredField("version");
                    field.setAccessible(true);
                    field.set(null, null);
                } catch (Exception ex) {
                    LoggerFactory.getLogger(getClass()).error("Unable to reset kernel version in iText 7. "
                            + "The information in it may not represent actual info of load license.");
                }
            }
        }
    }

    /**
     * Fetches the context manager singleton and calls its registerGenericContext. An error is
     * logged only when the manager class was found, so a missing kernel stays silent. The method
     * is static because it runs from the static initialiser.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void registerEventContext(Collection<String> productNamespaces, Collection<String> contextNamespaces) {
        Class<?> contextManagerClass = null;
        try {
            contextManagerClass = Class.forName("com.itextpdf.kernel.counter.ContextManager");
            Method getContextManagerMethod = contextManagerClass.getDeclaredMethod("getInstance");
            Object manager = getContextManagerMethod.invoke(null);
            Method registerGenericContextMethod = contextManagerClass.getDeclaredMethod("registerGenericContext",
                                                        Collection.class, Collection.class);
            registerGenericContextMethod.setAccessible(true);
            registerGenericContextMethod.invoke(manager, productNamespaces, contextNamespaces);
        } catch (Exception e) {
            if (contextManagerClass != null) {
                LoggerFactory.getLogger(LicenseKey7Validator.class)
                        .error("Unable to register event context. Event counter may throw more events than expected.");
            }
        }
    }
    
    /**
     * Checks call stack for call from <code>DITO</code> package.
     * @return <code>true</code> if call was performed from <code>DITO</code> package, <code>false</code> otherwise.
     */
    private static boolean isCalledFromDito() {
        try {
            // Any reflection failure, including a missing kernel, ends in the catch below and so
            // returns false.
            Class<?> contextManagerClass = Class.forName("com.itextpdf.kernel.counter.ContextManager");
            Method getContextManagerMethod = contextManagerClass.getDeclaredMethod("getInstance");
            Object manager = getContextManagerMethod.invoke(null);
            Method getNamespaceMethod = contextManagerClass.getDeclaredMethod("getRecognisedNamespace", String.class);
            getNamespaceMethod.setAccessible(true);
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // Walks from the oldest frame toward the newest, and the first frame whose class the
            // manager recognises decides the answer. Reaching a frame of this validator first
            // returns false, so only callers outside the outermost validator call count.
            for (int i = stack.length - 1; i >= 0; i--) {
                // stop once a call from this class is reached
                if (LicenseKey7Validator.class.getName().equals(stack[i].getClassName())) {
                    return false;
                }
                
                String namespace = (String) getNamespaceMethod.invoke(manager, stack[i].getClassName());
                if (namespace != null) {
                    return "com.itextpdf.dito".equals(namespace);
                }
            }
        } catch (Exception e) {
            // swallow exceptions
        }
        return false;
    }
}
