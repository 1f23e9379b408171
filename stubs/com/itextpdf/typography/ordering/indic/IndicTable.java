// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.indic;

public final class IndicTable {
    private IndicTable() {
    }

    /**
     * The shaping category (low 7 bits) and position (from bit 8) of a code point. This stand-in
     * has no Indic table: every code point is category 0 at position 0, and the shaper's own
     * overrides by code point still apply.
     */
    public static int getCategories(int codePoint) {
        return 0;
    }
}
