// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.indic;

import com.itextpdf.io.font.otf.Glyph;
import com.itextpdf.io.font.otf.GlyphLine;
import com.itextpdf.typography.ordering.TypographyCluster;
import com.itextpdf.typography.ordering.TypographyGlyph;
import java.util.ArrayList;
import java.util.List;

public class IndicCluster extends TypographyCluster {
    private int previousGlyphUnicode = -1;

    public IndicCluster(List<Glyph> glyphs, int start, int end, String actualText) {
        super(glyphs, start, end, actualText);
    }

    public IndicCluster(GlyphLine line, int start, int end) {
        super(line, start, end);
        previousGlyphUnicode = start > 0 && line.get(start - 1).hasValidUnicode() ? line.get(start - 1).getUnicode() : -1;
    }

    @Override
    public TypographyGlyph createGlyphForSubstitution(Glyph substitutedGlyph, TypographyGlyph previousGlyph) {
        return new IndicGlyph(substitutedGlyph, previousGlyph.category, previousGlyph.position, previousGlyph.mask);
    }

    @Override
    public TypographyGlyph createComplexGlyph(Glyph neverBeenComplexGlyph) {
        return new IndicGlyph(neverBeenComplexGlyph);
    }

    @Override
    public TypographyCluster createCluster(List<Glyph> glyphs, int start, int end, String actualText) {
        return new IndicCluster(glyphs, start, end, actualText);
    }

    /** The code point of the glyph before the cluster in its line, or -1 when there is none. */
    public int getPreviousGlyphUnicode() {
        return previousGlyphUnicode;
    }

    /** Copies length glyphs from source to destination, as memmove does. */
    public void memMove(int destination, int source, int length) {
        List<Glyph> moved = new ArrayList<>(glyphs.subList(source, source + length));
        for (int i = 0; i < length; i++) {
            glyphs.set(destination + i, moved.get(i));
        }
    }

    /** A glyph with its shaping category, position and feature mask. */
    public static class IndicGlyph extends TypographyGlyph {
        public IndicGlyph(Glyph glyph) {
            super(glyph);
        }

        public IndicGlyph(Glyph glyph, int category, int position, int mask) {
            super(glyph, category, position, mask);
        }
    }
}
