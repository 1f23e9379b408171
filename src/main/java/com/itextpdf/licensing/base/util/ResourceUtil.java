package com.itextpdf.licensing.base.util;

import com.itextpdf.licensing.base.LicenseKey;

import java.io.InputStream;

/**
 * Provided with methods that are usually used for resources extraction.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * Gets resource stream with provided name.
     *
     * @param name name of the resource
     * @return resource stream
     */
    public static InputStream getResourceStream(String name) {
        String resource =  name;
        // ClassLoader lookups take names without a leading slash, so it is removed here and added
        // back only for the Class lookup.
        if (resource.startsWith("/")) {
            resource = resource.substring(1);
        }
        InputStream is = null;

        // Try to load resources from the context loader.
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // A null context loader (possible in some threads) is skipped instead of failing.
            if (loader != null) {
               is = loader.getResourceAsStream(resource);
            }
        } catch (SecurityException e) {
            // ignore
        }
        // If not successful, try the LicenseKey's ClassLoader. If an InputStream from the
        // first try has already been obtained, this is skipped
        if (is == null) {
            is = LicenseKey.class.getResourceAsStream("/" + resource);
        }

        // If not successful, try the System ClassLoader
        if (is == null) {
            is = ClassLoader.getSystemResourceAsStream(resource);
        }
        // Returns null if no loader finds the resource; CertificateWorker turns that into
        // "Certificate not found."
        return is;
    }
}
