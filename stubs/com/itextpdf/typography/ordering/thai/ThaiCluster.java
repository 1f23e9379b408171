// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.thai;

import com.itextpdf.io.font.otf.Glyph;
import com.itextpdf.io.font.otf.GlyphLine;
import com.itextpdf.typography.ordering.TypographyCluster;
import com.itextpdf.typography.ordering.TypographyGlyph;
import java.util.List;

public class ThaiCluster extends TypographyCluster {
    public ThaiCluster(List<Glyph> glyphs, int start, int end, String actualText) {
        super(glyphs, start, end, actualText);
    }

    public ThaiCluster(GlyphLine line, int start, int end) {
        super(line, start, end);
    }

    @Override
    public TypographyGlyph createGlyphForSubstitution(Glyph substitutedGlyph, TypographyGlyph previousGlyph) {
        return new ThaiGlyph(substitutedGlyph, previousGlyph.category, previousGlyph.position, previousGlyph.mask);
    }

    @Override
    public TypographyGlyph createComplexGlyph(Glyph neverBeenComplexGlyph) {
        return new ThaiGlyph(neverBeenComplexGlyph);
    }

    @Override
    public TypographyCluster createCluster(List<Glyph> glyphs, int start, int end, String actualText) {
        return new ThaiCluster(glyphs, start, end, actualText);
    }

    /** A glyph with its shaping category, position and feature mask. */
    public static class ThaiGlyph extends TypographyGlyph {
        public ThaiGlyph(Glyph glyph) {
            super(glyph);
        }

        public ThaiGlyph(Glyph glyph, int category, int position, int mask) {
            super(glyph, category, position, mask);
        }
    }
}
