// Stand-in for a type of iText's licence-key add-on (not served here), written from the vendored
// validator that uses it. No licence can be loaded through it.
package com.itextpdf.licensekey;

public final class LicenseKeyTags {
    private LicenseKeyTags() {
    }

    /** The licence types that count volume. */
    public static final java.util.List<String> VOLUME_TYPES = java.util.Collections.unmodifiableList(
            java.util.Arrays.asList("volume", "capacity"));
}
