// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.indic;

public final class IndicFeatures {
    private IndicFeatures() {
    }

    /** The mask bit of the feature at this place in the shaper's feature order. */
    public static int getMask(int feature) {
        return 1 << feature;
    }
}
