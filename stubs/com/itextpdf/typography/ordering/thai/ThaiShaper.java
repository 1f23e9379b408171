// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.thai;

import com.itextpdf.io.font.TrueTypeFont;
import com.itextpdf.io.font.otf.GlyphLine;
import java.util.Collections;
import java.util.List;

public final class ThaiShaper {
    private ThaiShaper() {
    }

    /** The line's glyphs from start to end as one cluster; this stand-in does not split Thai syllables. */
    public static List<ThaiCluster> splitThaiGlyphLineIntoClusters(GlyphLine line) {
        return Collections.singletonList(new ThaiCluster(line, line.start, line.end));
    }

    /** Nothing is decomposed by this stand-in, so the cluster is never changed. */
    public static boolean preprocessThaiText(TrueTypeFont font, ThaiCluster cluster, boolean hasLookups) {
        return false;
    }
}
