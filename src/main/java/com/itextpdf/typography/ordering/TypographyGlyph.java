/*
 * Carries per-glyph shaping data on top of Glyph: an integer category, position and mask, plus
 * substituted and ligated flags that can only be switched on. TypographyCluster wraps its glyphs
 * in this type through createComplexGlyph, marks them with the chainable setters after each
 * substitution and orders them by position. Equality and hashing add all five fields to Glyph's
 * own.
 */
package com.itextpdf.typography.ordering;

import com.itextpdf.io.font.otf.Glyph;

public abstract class TypographyGlyph extends Glyph {
    public int category = -1;
    /**
     * TypographyCluster.sortByPosition sorts on this value in ascending order, so a glyph left at
     * -1 sorts ahead of any glyph with a position of zero or more.
     */
    public int position = -1;
    public int mask = 0;
    private boolean substituted;
    private boolean ligated;

    public TypographyGlyph(Glyph another) {
        super(another);
    }

    public TypographyGlyph(Glyph glyph, int category, int position, int mask) {
        super(glyph);
        this.category = category;
        this.position = position;
        this.mask = mask;
    }

    /**
     * Returns this so that calls can chain, as in setLigated().setSubstituted() after a
     * many-to-one substitution.
     */
    public TypographyGlyph setSubstituted() {
        substituted = true;
        return this;
    }

    public TypographyGlyph setLigated() {
        ligated = true;
        return this;
    }

    public boolean substituted() {
        return substituted;
    }

    /**
     * Reports only the ligated flag, which setLigated sets.
     */
    public boolean ligatedAndDidntMultiply() {
        return ligated;
    }

    @Override
    public int hashCode() {

        int result = super.hashCode();
        result = 31 * result + category;
        result = 31 * result + position;
        result = 31 * result + mask;
        result = 31 * result + (substituted ? 1 : 0);
        result = 31 * result + (ligated ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        TypographyGlyph another = (TypographyGlyph) obj;
        return category == another.category &&
                position == another.position &&
                mask == another.mask &&
                substituted == another.substituted &&
                ligated == another.ligated;
    }
}
