// Stand-in for a type of iText's licence-key add-on (not served here), written from the vendored
// validator that uses it. No licence can be loaded through it.
package com.itextpdf.licensekey.util;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    @SafeVarargs
    public static <T> java.util.List<T> asList(T... items) {
        return java.util.Arrays.asList(items);
    }
}
