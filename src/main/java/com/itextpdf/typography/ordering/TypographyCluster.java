package com.itextpdf.typography.ordering;

import com.itextpdf.io.font.otf.Glyph;
import com.itextpdf.io.font.otf.GlyphLine;
import com.itextpdf.io.font.otf.OpenTypeFontTableReader;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public abstract class TypographyCluster extends GlyphLine {

    public int originalGlyphLineStart;
    public int originalGlyphLineEnd;
    protected String clusterActualText;

    public TypographyCluster(List<Glyph> glyphList, int originalStart, int originalEnd, String clusterActualText) {
        super(glyphList);
        originalGlyphLineStart = originalStart;
        originalGlyphLineEnd = originalEnd;
        this.clusterActualText = clusterActualText;
    }

    public TypographyCluster(GlyphLine another, int start, int end, String clusterActualText) {
        super(another, start, end);
        originalGlyphLineStart = start;
        originalGlyphLineEnd = end;
        this.clusterActualText = clusterActualText;
    }

    public TypographyCluster(GlyphLine another, int start, int end) {
        super(another, start, end);
        originalGlyphLineStart = start;
        originalGlyphLineEnd = end;
    }

    @Override
    public Glyph get(int idx) {
        // Plain glyphs are wrapped the first time they are read, which lets the substitution
        // methods below cast the result to TypographyGlyph.
        if (!(glyphs.get(idx) instanceof TypographyGlyph)) {
            glyphs.set(idx, createComplexGlyph(glyphs.get(idx)));
        }
        return glyphs.get(idx);
    }

    @Override
    public void substituteManyToOne(OpenTypeFontTableReader otr, int lookupFlag, int subType, int substFormat) {
        // The glyph is captured before super replaces it, so the new glyph can take data from the
        // glyph it replaces.
        TypographyGlyph previous = (TypographyGlyph) get(idx);
        super.substituteManyToOne(otr, lookupFlag, subType, substFormat);
        glyphs.set(idx, createGlyphForSubstitution(glyphs.get(idx), previous).setLigated().setSubstituted());
    }

    @Override
    public void substituteOneToOne(OpenTypeFontTableReader otr, int lookupFlag) {
        TypographyGlyph previous = (TypographyGlyph) get(idx);
        super.substituteOneToOne(otr, lookupFlag);
        glyphs.set(idx, createGlyphForSubstitution(glyphs.get(idx), previous).setSubstituted());
    }

    @Override
    public void substituteOneToMany(OpenTypeFontTableReader otr, int[] substitution) {
        TypographyGlyph previous = (TypographyGlyph) get(idx);
        super.substituteOneToMany(otr, substitution);
        for (int i = 0; i < substitution.length; ++i) {
            // Assumes super leaves idx on the last inserted glyph; the glyphs from idx back to idx
            // - length + 1 are all rebuilt from the same previous glyph.
            glyphs.set(idx - i, createGlyphForSubstitution(glyphs.get(idx - i), previous).setSubstituted());
        }
    }

    /**
     * Creates new instance of glyph with {@code mask} field for further instantiation of this cluster.
     *
     * @param substitutedGlyph glyph, which will appear in this cluster instead of currently analyzed one.
     * @param previousGlyph    glyph which was at this position before the substitution.
     * @return new {@code GlyphLine.Glyph} instance which will be actually contained in the resultant cluster.
     */
    public abstract TypographyGlyph createGlyphForSubstitution(Glyph substitutedGlyph, TypographyGlyph previousGlyph);

    /**
     * Creates new instance of glyph with {@code mask} field for further instantiation of this cluster.
     *
     * @param neverBeenComplexGlyph glyph, which will appear in this cluster instead of currently analyzed one.
     * @return new {@code GlyphLine.Glyph} instance which will be actually contained in the resultant cluster.
     */
    public abstract TypographyGlyph createComplexGlyph(Glyph neverBeenComplexGlyph);

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast assumes super.equals has already rejected objects that are not
        // TypographyCluster.
        TypographyCluster another = (TypographyCluster) obj;
        return originalGlyphLineEnd == another.originalGlyphLineEnd &&
                originalGlyphLineStart == another.originalGlyphLineStart &&
                Objects.equals(clusterActualText, another.clusterActualText);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + originalGlyphLineStart;
        result = 31 * result + originalGlyphLineEnd;
        result = 31 * result + Objects.hashCode(clusterActualText);
        return result;
    }

    public abstract TypographyCluster createCluster(List<Glyph> glyphs, int start, int end, String actualText);

    public void sortByPosition() {
        Collections.sort(glyphs, new Comparator<Glyph>() {
            @Override
            public int compare(Glyph o1, Glyph o2) {
                // Sorting requires every glyph to be a TypographyGlyph; a plain glyph throws
                // IllegalStateException partway through the sort.
                if (!(o1 instanceof TypographyGlyph) || !(o2 instanceof TypographyGlyph)) {
                    throw new IllegalStateException();
                }
                TypographyGlyph g1 = (TypographyGlyph) o1;
                TypographyGlyph g2 = (TypographyGlyph) o2;
                // Equal positions compare as 0, and Collections.sort is stable, so glyphs with the
                // same position keep their current order.
                if (g1.position == g2.position) {
                    return 0;
                }
                return g1.position < g2.position ? -1 : 1;
            }
        });
    }

    public String getClusterActualText() {
        return clusterActualText;
    }
}
