// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.myanmar;

import com.itextpdf.io.font.otf.Glyph;
import com.itextpdf.io.font.otf.GlyphLine;
import com.itextpdf.typography.ordering.TypographyCluster;
import com.itextpdf.typography.ordering.TypographyGlyph;
import java.util.List;

public class MyanmarCluster extends TypographyCluster {
    public MyanmarCluster(List<Glyph> glyphs, int start, int end, String actualText) {
        super(glyphs, start, end, actualText);
    }

    public MyanmarCluster(GlyphLine line, int start, int end) {
        super(line, start, end);
    }

    @Override
    public TypographyGlyph createGlyphForSubstitution(Glyph substitutedGlyph, TypographyGlyph previousGlyph) {
        return new MyanmarGlyph(substitutedGlyph, previousGlyph.category, previousGlyph.position, previousGlyph.mask);
    }

    @Override
    public TypographyGlyph createComplexGlyph(Glyph neverBeenComplexGlyph) {
        return new MyanmarGlyph(neverBeenComplexGlyph);
    }

    @Override
    public TypographyCluster createCluster(List<Glyph> glyphs, int start, int end, String actualText) {
        return new MyanmarCluster(glyphs, start, end, actualText);
    }

    /** A glyph with its shaping category, position and feature mask. */
    public static class MyanmarGlyph extends TypographyGlyph {
        public MyanmarGlyph(Glyph glyph) {
            super(glyph);
        }

        public MyanmarGlyph(Glyph glyph, int category, int position, int mask) {
            super(glyph, category, position, mask);
        }
    }
}
