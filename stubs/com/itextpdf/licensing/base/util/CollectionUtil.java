// Stand-in for a type of iText's licensing add-on (not served here), written from the vendored
// licensing code that uses it. It loads no licence and reaches no licence server.
package com.itextpdf.licensing.base.util;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static <K, V> java.util.Map<K, V> emptyMap() {
        return java.util.Collections.emptyMap();
    }

    public static <K, V> java.util.Map<K, V> unmodifiableMap(java.util.Map<K, V> map) {
        return java.util.Collections.unmodifiableMap(map);
    }
}
