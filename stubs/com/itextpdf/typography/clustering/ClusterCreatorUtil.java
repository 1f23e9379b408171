// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.clustering;

import com.itextpdf.io.font.otf.GlyphLine;
import com.itextpdf.typography.clustering.indic.IndicClusterCreationHelper;
import com.itextpdf.typography.clustering.myanmar.MyanmarClusterCreationHelper;
import com.itextpdf.typography.ordering.TypographyCluster;
import java.util.Collections;
import java.util.List;

public final class ClusterCreatorUtil {
    private ClusterCreatorUtil() {
    }

    /**
     * The line's glyphs from start to end as clusters. This stand-in does not find syllable
     * boundaries: the whole range is one cluster.
     */
    public static List<TypographyCluster> splitTypographyGlyphLineIntoClusters(GlyphLine line, IndicClusterCreationHelper helper) {
        return Collections.singletonList(helper.createCluster(line, line.start, line.end));
    }

    public static List<TypographyCluster> splitTypographyGlyphLineIntoClusters(GlyphLine line, MyanmarClusterCreationHelper helper) {
        return Collections.singletonList(wrapTypographyGlyphLineIntoSingleCluster(line, helper));
    }

    public static TypographyCluster wrapTypographyGlyphLineIntoSingleCluster(GlyphLine line, MyanmarClusterCreationHelper helper) {
        return helper.createCluster(line, line.start, line.end);
    }
}
