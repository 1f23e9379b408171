// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.myanmar;

public final class MyanmarShaper {
    private MyanmarShaper() {
    }

    /** This stand-in keeps the syllable's glyphs in their order. */
    public static void initialReorderingConsonantSyllable(MyanmarCluster cluster) {
    }
}
