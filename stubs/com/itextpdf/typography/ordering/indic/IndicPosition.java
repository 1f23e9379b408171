// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.indic;

public final class IndicPosition {
    private IndicPosition() {
    }

    /** Where a matra goes; this stand-in has no table and keeps the position given. */
    public static int matraPosition(int codePoint, int position) {
        return position;
    }
}
