// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.clustering.indic;

import com.itextpdf.io.font.otf.GlyphLine;
import com.itextpdf.typography.ordering.TypographyCluster;
import com.itextpdf.typography.ordering.indic.IndicCluster;

public class IndicClusterCreationHelper {
    /** The cluster of line's glyphs from start up to end. */
    public TypographyCluster createCluster(GlyphLine line, int start, int end) {
        return new IndicCluster(line, start, end);
    }
}
