/*
 * Shapes Indic clusters in stages, where each stage reads the fields that earlier stages wrote.
 * indicDecompose expands five specific code points into two-glyph sequences using the font's GPOS
 * reader. setIndicProperties gives every IndicGlyph a category and position from IndicTable and
 * code-point overrides. updateConsonantPositions refines consonant positions by probing the font's
 * lookups. initialReordering picks the base and reph, sorts by position and sets feature masks,
 * and finalReordering then moves pre-base glyphs, the reph and a pref glyph. Data passes between
 * stages only through each IndicGlyph's category, position and mask and through the cluster's
 * order.
 */
package com.itextpdf.typography.ordering.indic;

import com.itextpdf.io.font.FontProgram;
import com.itextpdf.io.font.TrueTypeFont;
import com.itextpdf.io.font.otf.Glyph;
import com.itextpdf.io.font.otf.GlyphLine;
import com.itextpdf.io.font.otf.GlyphPositioningTableReader;
import com.itextpdf.io.font.otf.OpenTableLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static Indic shaping helpers: decomposition, character classification, consonant placement,
 * and cluster reordering.
 */
public abstract class IndicShaper {
    /**
     * The class is abstract and its only constructor is private, so it is never instantiated and
     * only its static methods are used.
     */
    private IndicShaper() { /* static-only */ }

    /**
     * Probes whether the font would transform the first count glyphs. It builds a scratch
     * GlyphLine and runs every lookup on it in list order, so a later lookup sees what an earlier
     * one produced. It returns true if any lookup reports a change. A null lookup list means
     * false.
     */
    private static boolean wouldSubstitute(List<OpenTableLookup> lookups, List<Glyph> glyphs, int count) {
        boolean substituted = false;
        if (lookups != null) {
            // The subList is copied into a new ArrayList, so the lookups work on a separate list.
            // A fixed-size list from Arrays.asList passed by the caller is therefore never
            // resized.
            GlyphLine line = new GlyphLine(new ArrayList<>(glyphs.subList(0, count)), 0, count);
            for (OpenTableLookup lookup : lookups) {
                if (lookup.transformLine(line)) {
                    substituted = true;
                }
            }
        }
        return substituted;
    }

    private static boolean isLigated(Glyph glyph, char c) {
        return glyph.getChars() != null && glyph.getChars().length > 1;
    }

    private static Glyph getViramaGlyph(TrueTypeFont font, IndicConfig config) {
        return font.getGlyph(config.getVirama());
    }

    /**
     * Derives a consonant's position by asking which feature lookups would fire on the pairs
     * virama+consonant and consonant+virama. Below lookups win first, giving 8. Post lookups come
     * next, giving 11. Pref lookups give 11 only when they match the pair whose length equals
     * getPrefLen, or the consonant alone when the length is 1. Otherwise the result is 4.
     */
    private static int consonantPositionFromFace(Glyph consonant, Glyph virama, IndicConfig config, List<OpenTableLookup> belowLookups, List<OpenTableLookup> postLookups, List<OpenTableLookup> prefLookups) {
        // The consonant sits between two viramas, so glyphs gives virama+consonant and
        // glyphs.subList(1, 3) gives consonant+virama. For example, if the below lookups match
        // only consonant+virama, the second probe succeeds and the result is 8.
        List<Glyph> glyphs = Arrays.asList(virama, consonant, virama);
        int position;
        if (wouldSubstitute(belowLookups, glyphs, 2) || wouldSubstitute(belowLookups, glyphs.subList(1, glyphs.size()), 2)) {
            position = 8;
        } else if (wouldSubstitute(postLookups, glyphs, 2) || wouldSubstitute(postLookups, glyphs.subList(1, glyphs.size()), 2)) {
            position = 11;
        } else {
            int prefLen = config.getPrefLen();
            if ((prefLen == 2 && (wouldSubstitute(prefLookups, glyphs, 2) || wouldSubstitute(prefLookups, glyphs.subList(1, glyphs.size()), 2)))
                    || prefLen == 1 && wouldSubstitute(prefLookups, glyphs.subList(1, glyphs.size()), 1)) {
                position = 11;
            } else {
                position = 4;
            }
        }
        return position;
    }

    /**
     * Replaces the glyph at i with the glyphs for cp1 through the line's one-to-many substitution.
     * It acts only for a TrueTypeFont whose GPOS reader is non-null.
     */
    private static void substituteIfPossible(GlyphLine line, int i, FontProgram font, int[] cp1) {
        GlyphPositioningTableReader gpos = null;
        if (font instanceof TrueTypeFont) {
            gpos = ((TrueTypeFont) font).getGposTable();
        }
        if (gpos != null) {
            int[] codes = new int[cp1.length];
            // Every code point must map to a glyph with a positive code. If any one does not, the
            // method returns before touching the line, so a partial sequence is never inserted.
            for (int j = 0; j < cp1.length; j++) {
                Glyph g = font.getGlyph(cp1[j]);
                if (g != null && g.getCode() > 0) {
                    codes[j] = g.getCode();
                } else {
                    return;
                }
            }
            // substituteOneToMany works from line.idx, so idx is pointed at i first. The original
            // glyph is captured beforehand so its text can be attached afterwards.
            line.idx = i;
            Glyph original = line.get(i);
            line.substituteOneToMany(gpos, codes);
            // The actual text runs from i through the idx that substituteOneToMany leaves behind,
            // so the whole new span carries the original glyph's Unicode string.
            line.setActualText(i, line.idx + 1, original.getUnicodeString());
        }
    }

    /**
     * Scans from line.start to line.end and expands each of five listed code points into a
     * two-glyph sequence that begins with 6081 and ends with the original code point. Any other
     * glyph, and any glyph without a valid Unicode value, is left alone.
     */
    public static GlyphLine indicDecompose(FontProgram font, GlyphLine line) {
        // substituteIfPossible overwrites line.idx, so the caller's index is saved here and
        // restored before returning.
        int saved = line.idx;
        int i = line.start;
        while (i < line.end) {
            Glyph glyph = line.get(i);
            if (glyph.hasValidUnicode()) {
                switch (line.get(i).getUnicode()) {
                    case 6078:
                        // i is passed before it is incremented. Together with the loop's own i++,
                        // the scan therefore resumes two positions after the matched glyph.
                        substituteIfPossible(line, i++, font, new int[]{6081, 6078});
                        break;
                    case 6079:
                        substituteIfPossible(line, i++, font, new int[]{6081, 6079});
                        break;
                    case 6080:
                        substituteIfPossible(line, i++, font, new int[]{6081, 6080});
                        break;
                    case 6084:
                        substituteIfPossible(line, i++, font, new int[]{6081, 6084});
                        break;
                    case 6085:
                        substituteIfPossible(line, i++, font, new int[]{6081, 6085});
                        break;
                    default:
                        break;
                }
            }
            i++;
        }
        line.idx = saved;
        return line;
    }

    /**
     * Reads the packed table entry for the glyph's code point: the low seven bits are the category
     * and the bits from 8 up are the position. For example, an entry of 0x0407 gives category 7
     * and position 4. A glyph without a valid Unicode value keeps its existing fields.
     */
    public static void setIndicProperties(IndicCluster.IndicGlyph indicGlyph) {
        if (!indicGlyph.hasValidUnicode()) {
            return;
        }
        int u = indicGlyph.getUnicode();
        int chType = IndicTable.getCategories(u);
        int category = chType & 0x7F;
        int position = chType >> 8;
        //override category based on code point
        if (IndicUtil.inRanges(u, 0x0951, 0x0952, 0x1CD0, 0x1CD2, 0x1CD4, 0x1CE1) || u == 0x1CF4) {
            category = 10;
        } else if (IndicUtil.inRange(u, 0x0953, 0x0954)) {
            category = 8;
        } else if (IndicUtil.inRanges(u, 0x0A72, 0x0A73, 0x1CF5, 0x1CF6)) {
            category = 1;
        } else if (IndicUtil.inRange(u, 0x1CE2, 0x1CE8) || u == 0x1CED) {
            category = 10;
        } else if (IndicUtil.inRanges(u, 0xA8F2, 0xA8F7, 0x1CE9, 0x1CEC, 0x1CEE, 0x1CF1)) {
            category = 18;
        } else if (IndicUtil.inRange(u, 0x17CD, 0x17D1) || u == 0x17CB || u == 0x17D3 || u == 0x17DD) {
            category = 7;
            position = 6;
        } else if (u == 0x17C6) {
            category = 3;
        } else if (u == 0x17D2) {
            category = 14;
        } else if (IndicUtil.inRange(u, 0x2010, 0x2011)) {
            category = 11;
        } else if (u == 0x25CC) {
            category = 12;
        } else if (u == 0xA982) {
            category = 8;
        } else if (u == 0xA9BE) {
            category = 31;
        } else if (u == 0xA9BD) {
            category = 7;
            position = 11;
        }
        //override position based on category
        if ((IndicUtil.flag(category) & IndicUtil.CONSONANT_FLAGS) != 0L) {
            position = 4;
            if (IndicUtil.isRa(u)) {
                category = 16;
            }
        } else if (category == 7) {
            position = IndicPosition.matraPosition(u, position);
        } else if ((IndicUtil.flag(category) & (IndicUtil.flag(8) | IndicUtil.flag(9) | IndicUtil.flag(10) | IndicUtil.flag(18))) != 0L) {
            position = 14;
        }
        // This check comes after all the category rules, so 0x0B01 ends at position 7 whatever its
        // category.
        if (u == 0x0B01) {
            position = 7;
        }
        indicGlyph.category = category;
        indicGlyph.position = position;
    }

    /**
     * Applies the per-glyph overload to every element. Each element must be an
     * IndicCluster.IndicGlyph, or the cast throws.
     */
    public static void setIndicProperties(IndicCluster cluster) {
        {
            for (int i = 0; i < cluster.size(); i++) {
                setIndicProperties((IndicCluster.IndicGlyph) cluster.get(i));
            }
        }
    }

    /**
     * Runs only when getBasePosition is 2, the mode whose base search in initialReordering reads
     * positions 8 and 11. Each glyph still at position 4 gets a position from
     * consonantPositionFromFace. It must run after setIndicProperties and before
     * initialReordering. If the font has no glyph for the configured virama, nothing changes.
     */
    public static void updateConsonantPositions(TrueTypeFont font, IndicCluster cluster, IndicConfig config,
                                                List<OpenTableLookup> belowLookups, List<OpenTableLookup> postLookups,
                                                List<OpenTableLookup> prefLookups) {
        if (config.getBasePosition() != 2) {
            return;
        }
        Glyph viramaGlyph = getViramaGlyph(font, config);
        if (viramaGlyph != null) {
            for (int i = 0; i < cluster.size(); i++) {
                if (((IndicCluster.IndicGlyph) cluster.get(i)).position == 4) {
                    Glyph basicConsonant = cluster.get(i);
                    ((IndicCluster.IndicGlyph) cluster.get(i)).position = consonantPositionFromFace(basicConsonant, viramaGlyph, config, belowLookups, postLookups, prefLookups);
                }
            }
        }
    }

    /**
     * Finds the reph and the base, assigns positions relative to the base, and sorts the cluster
     * by position. It then sets feature masks on each glyph from its place around the new base.
     * Every element must be an IndicGlyph whose category and position are already set.
     */
    public static void initialReordering(IndicCluster cluster, IndicConfig config, List<OpenTableLookup> rephLookups, List<OpenTableLookup> prefLookups, boolean zwnjIsAlreadyProccessed, Character.UnicodeScript currentScript) {
        boolean reph;
        int i, j;
        // base starts one past the end. It stays there when no base is chosen, which is why later
        // steps check base < cluster.size().
        int base = cluster.size();
        reph = false;
        int limit = 0;
        // A reph is tried only when getRephPosition is not 1 and the cluster has at least three
        // glyphs. In mode 0 the third glyph must not be a joiner; in mode 1 it must be category 6.
        // Mode 3 instead needs a leading glyph of category 15, and it is tested only when this
        // first condition fails.
        if (config.getRephPosition() != 1 && cluster.size() >= 3 && (config.getRephMode() == 0 && !IndicUtil.isJoiner(cluster.get(2), ((IndicCluster.IndicGlyph) cluster.get(2)).category)
                || (config.getRephMode() == 1 && ((IndicCluster.IndicGlyph) cluster.get(2)).category == 6))) {
            // Mode 1 includes the third glyph so that a three-glyph reph can be probed. Mode 0
            // tests only the first two glyphs, so the null third element is never read.
            List<Glyph> glyphs = Arrays.asList(cluster.get(0), cluster.get(1),
                    config.getRephMode() == 1 ? cluster.get(2) : null);
            if (wouldSubstitute(rephLookups, glyphs, 2)
                    || (config.getRephMode() == 1 && wouldSubstitute(rephLookups, glyphs, 3))) {
                // limit marks the first glyph after the reph and any joiners that follow it. The
                // base search below never looks before limit.
                limit = 2;
                while (limit < cluster.size() && IndicUtil.isJoiner(cluster.get(limit), ((IndicCluster.IndicGlyph) cluster.get(limit)).category)) {
                    limit++;
                }
                base = 0;
                reph = true;
            }
        } else if (config.getRephMode() == 3 && ((IndicCluster.IndicGlyph) cluster.get(0)).category == 15) {
            limit = 1;
            while (limit < cluster.size() && IndicUtil.isJoiner(cluster.get(limit), ((IndicCluster.IndicGlyph) cluster.get(limit)).category)) {
                limit++;
            }
            base = 0;
            reph = true;
        }
        switch (config.getBasePosition()) {
            case 2:
                // Scans backwards from the last glyph down to limit. The do-while reads the last
                // glyph before any test, so the cluster must not be empty.
                int kk = cluster.size();
                boolean blwf_end = false;
                do {
                    kk--;
                    if (IndicUtil.isConsonant(cluster.get(kk), ((IndicCluster.IndicGlyph) cluster.get(kk)).category)) {
                        // A consonant at neither position 8 nor 11 becomes the base and stops the
                        // scan. A position-11 consonant stops the scan only after a position-8
                        // consonant has been seen later in the cluster. Any other consonant is
                        // kept as a candidate while the scan goes on.
                        if (((IndicCluster.IndicGlyph) cluster.get(kk)).position != 8
                                && (((IndicCluster.IndicGlyph) cluster.get(kk)).position != 11 || blwf_end)) {
                            base = kk;
                            break;
                        }
                        // Example: for consonants at indices 0, 2 and 4 with positions 4, 11 and
                        // 8, index 4 sets blwf_end. Index 2 then stops the scan, so base is 2.
                        if (((IndicCluster.IndicGlyph) cluster.get(kk)).position == 8) {
                            blwf_end = true;
                        }
                        base = kk;
                    } else if (kk > 0 && ((IndicCluster.IndicGlyph) cluster.get(kk)).category == 6
                            && ((IndicCluster.IndicGlyph) cluster.get(kk - 1)).category == 4) {
                        break;
                    }
                } while (kk > limit);
                break;
            case 1:
                // Without a reph the base defaults to limit. With a reph it stays 0.
                if (!reph)
                    base = limit;
                // Each consonant from limit onward becomes the base in turn. The scan stops at a
                // consonant whose predecessor after limit is category 6.
                for (int i_ = limit; i_ < cluster.size(); i_++) {
                    if (IndicUtil.isConsonant(cluster.get(i_), ((IndicCluster.IndicGlyph) cluster.get(i_)).category)) {
                        if (limit < i_ && ((IndicCluster.IndicGlyph) cluster.get(i_ - 1)).category == 6) {
                            break;
                        }
                        base = i_;
                    }
                }
                // In this mode every consonant after the base is forced to position 8.
                for (int i_ = base + 1; i_ < cluster.size(); i_++) {
                    if (IndicUtil.isConsonant(cluster.get(i_), ((IndicCluster.IndicGlyph) cluster.get(i_)).category)) {
                        ((IndicCluster.IndicGlyph) cluster.get(i_)).position = 8;
                    }
                }
                break;
            case 0:
                // In this mode the first glyph is always the base and every later consonant gets
                // position 8.
                for (int i_ = 1; i_ < cluster.size(); i_++) {
                    if (IndicUtil.isConsonant(cluster.get(i_), ((IndicCluster.IndicGlyph) cluster.get(i_)).category)) {
                        ((IndicCluster.IndicGlyph) cluster.get(i_)).position = 8;
                    }
                }
                base = 0;
                break;
            default:
                // Any basePosition other than 0, 1 or 2 is rejected here.
                throw new IllegalStateException();
        }
        // When the base ended at index 0 and limit is at most 2, no consonant lies beyond the reph
        // to act as base. For example, limit 2 and base 0 drop the reph, and the leading glyphs
        // are treated as ordinary pre-base glyphs.
        if (reph && base == 0 && limit - base <= 2) {
            reph = false;
        }
        // Pre-base glyphs are capped at position 3, so after sorting none can come after the base,
        // which is set to 4.
        for (i = 0; i < base; i++) {
            ((IndicCluster.IndicGlyph) cluster.get(i)).position = Math.min(3, ((IndicCluster.IndicGlyph) cluster.get(i)).position);
        }
        if (base < cluster.size()) {
            ((IndicCluster.IndicGlyph) cluster.get(base)).position = 4;
        }
        // Only the first category-7 glyph after the base counts. The first consonant after it gets
        // position 13, and both loops stop there.
        for (i = base + 1; i < cluster.size(); i++) {
            if (((IndicCluster.IndicGlyph) cluster.get(i)).category == 7) {
                for (j = i + 1; j < cluster.size(); j++) {
                    if (IndicUtil.isConsonant(cluster.get(j), ((IndicCluster.IndicGlyph) cluster.get(j)).category)) {
                        ((IndicCluster.IndicGlyph) cluster.get(j)).position = 13;
                        break;
                    }
                }
                break;
            }
        }
        if (reph) {
            ((IndicCluster.IndicGlyph) cluster.get(0)).position = 1;
        }
        // Moves the first category-4 glyph after the base rightwards. For Malayalam only a
        // consonant can be the target; other scripts also stop at a category-4 glyph and then move
        // nothing. For example, [B, H, C, M] with H category 4 and C a consonant becomes [B, C, H,
        // M].
        if (zwnjIsAlreadyProccessed) {
            int numberOfChars = currentScript != Character.UnicodeScript.MALAYALAM ? 1 : 0;
            for (i = base + 1; i < cluster.size(); i++) {
                if (((IndicCluster.IndicGlyph) cluster.get(i)).category == 4) {
                    for (j = cluster.size() - 1; j > i; j--) {
                        if (!((IndicUtil.isConsonant(cluster.get(j), ((IndicCluster.IndicGlyph) cluster.get(j)).category)) || (numberOfChars != 0 && ((IndicCluster.IndicGlyph) cluster.get(j)).category == 4)))
                            continue;
                        break;
                    }
                    if (!(((IndicCluster.IndicGlyph) cluster.get(j)).category == 4))
                        if (j > i) {
                            Glyph t = cluster.get(i);
                            // Shifts the glyphs from i+1 through j one place left so that the
                            // saved glyph can go into slot j.
                            cluster.memMove(i, i + 1, j - i);
                            cluster.set(j, t);
                        }
                    break;
                }
            }
        }
        // attached marks and joiners inherit the position of the preceding glyph
        int last = 0;
        for (i = 0; i < cluster.size(); i++) {
            if ((IndicUtil.flag(((IndicCluster.IndicGlyph) cluster.get(i)).category) & (IndicUtil.JOINER_FLAGS | IndicUtil.flag(3) | IndicUtil.flag(13)
                    | IndicUtil.MEDIAL_FLAGS | IndicUtil.HALANT_OR_COENG_FLAGS)) != 0L) {
                ((IndicCluster.IndicGlyph) cluster.get(i)).position = last;
                // A category-4 glyph that would inherit position 2 takes the position of the
                // nearest earlier glyph that is not at 2. If every earlier glyph is at 2, it keeps
                // 2.
                if (((IndicCluster.IndicGlyph) cluster.get(i)).category == 4 && ((IndicCluster.IndicGlyph) cluster.get(i)).position == 2) {
                    for (j = i; j > 0; j--) {
                        if (((IndicCluster.IndicGlyph) cluster.get(j - 1)).position != 2) {
                            ((IndicCluster.IndicGlyph) cluster.get(i)).position = ((IndicCluster.IndicGlyph) cluster.get(j - 1)).position;
                            break;
                        }
                    }
                }
            } else if (((IndicCluster.IndicGlyph) cluster.get(i)).position != 14) {
                last = ((IndicCluster.IndicGlyph) cluster.get(i)).position;
            }
        }
        // Walks the glyphs after the base. Each consonant gives its position to every glyph
        // between the previous anchor and itself whose position is below 14. Each consonant or
        // category-7 glyph then becomes the new anchor. For example, with base 0, [B, X at 5, C at
        // 8] gives X position 8.
        for (i = base + 1; i < cluster.size(); i++) {
            if (IndicUtil.isConsonant(cluster.get(i), ((IndicCluster.IndicGlyph) cluster.get(i)).category)) {
                for (j = base; ++j < i;)
                    if (((IndicCluster.IndicGlyph) cluster.get(j)).position < 14) {
                        ((IndicCluster.IndicGlyph) cluster.get(j)).position = ((IndicCluster.IndicGlyph) cluster.get(i)).position;
                    }
            } else if (((IndicCluster.IndicGlyph) cluster.get(i)).category != 7) {
                continue;
            }
            base = i;
        }
        // Sorting changes indices, so the base is found again as the first glyph at position 4. If
        // there is none, base becomes the cluster size.
        cluster.sortByPosition();
        base = cluster.size();
        for (i = 0; i < cluster.size(); i++) {
            if (((IndicCluster.IndicGlyph) cluster.get(i)).position == 4) {
                base = i;
                break;
            }
        }
        // Fetches all 21 feature masks once so that the loops below can OR them into glyphs by
        // index.
        int[] masks = new int[21];
        for (int i_ = 0; i_ < 21; i_++) {
            masks[i_] = IndicFeatures.getMask(i_);
        }
        // Only the leading run of position-1 glyphs gets masks[2]. The first glyph at another
        // position stops the loop.
        for (i = 0; i < cluster.size(); i++) {
            if (((IndicCluster.IndicGlyph) cluster.get(i)).position == 1) {
                ((IndicCluster.IndicGlyph) cluster.get(i)).mask |= masks[2];
            } else
                break;
        }
        // Every pre-base glyph gets masks[7]. masks[5] is added too when ZWNJ has not been
        // processed and getBlwfMode is 0.
        int mask = masks[7];
        if (!zwnjIsAlreadyProccessed && config.getBlwfMode() == 0) {
            mask |= masks[5];
        }
        for (i = 0; i < base; i++) {
            ((IndicCluster.IndicGlyph) cluster.get(i)).mask |= mask;
        }
        if (base < cluster.size()) {
            IndicCluster.IndicGlyph baseGlyph = (IndicCluster.IndicGlyph) cluster.get(base);
            baseGlyph.mask = baseGlyph.mask;
        }
        // Every glyph after the base gets masks[5], masks[6] and masks[8].
        int halfMask = masks[5] | masks[6] | masks[8];
        for (i = base + 1; i < cluster.size(); i++) {
            ((IndicCluster.IndicGlyph) cluster.get(i)).mask |= halfMask;
        }
        // For Devanagari with ZWNJ already processed, a pre-base pair of category 16 then category
        // 4 also gets masks[5] on both glyphs. This applies only when the pair ends right at the
        // base or the next glyph is not category 6.
        if (zwnjIsAlreadyProccessed && currentScript == Character.UnicodeScript.DEVANAGARI) {
            for (i = 0; i + 1 < base; i++) {
                if (((IndicCluster.IndicGlyph) cluster.get(i)).category == 16 && ((IndicCluster.IndicGlyph) cluster.get(i + 1)).category == 4
                        && (i + 2 == base || ((IndicCluster.IndicGlyph) cluster.get(i + 2)).category != 6)) {
                    ((IndicCluster.IndicGlyph) cluster.get(i)).mask |= masks[5];
                    ((IndicCluster.IndicGlyph) cluster.get(i + 1)).mask |= masks[5];
                }
            }
        }
        // Slides a window of getPrefLen glyphs over the post-base glyphs. The first window the
        // pref lookups would substitute gets masks[4] on each of its glyphs, and then the search
        // stops. No window is tried unless at least half_len glyphs follow the base.
        int half_len = config.getPrefLen();
        if (base + half_len < cluster.size()) {
            for (i = base + 1; i + half_len - 1 < cluster.size(); i++) {
                List<Glyph> glyphs = new ArrayList<>();
                for (int k = 0; k < half_len; k++) {
                    glyphs.add(cluster.get(i + k));
                }
                if (wouldSubstitute(prefLookups, glyphs, half_len)) {
                    j = 0;
                    while (j < half_len) {
                        ((IndicCluster.IndicGlyph) cluster.get(i++)).mask |= masks[4];
                        j++;
                    }
                    break;
                }
            }
        }
        for (i = 1; i < cluster.size(); i++) {
            if (IndicUtil.isJoiner(cluster.get(i), ((IndicCluster.IndicGlyph) cluster.get(i)).category)) {
                int category = ((IndicCluster.IndicGlyph) cluster.get(i)).category;
                j = i;
                while (--j > 0 && !IndicUtil.isConsonant(cluster.get(j), ((IndicCluster.IndicGlyph) cluster.get(j)).category)) ;
            }
        }
    }

    /**
     * Runs after the font's substitutions, using the positions and masks from initialReordering.
     * It re-finds the base and moves position-2 glyphs after the pre-base halant or coeng. It then
     * moves the reph to its target and moves a substituted pref glyph before the base. Each move
     * keeps base pointing at the same glyph.
     */
    public static void finalReordering(IndicCluster cluster, IndicConfig config, Character.UnicodeScript currentScript) {
        int i, j;
        int base = cluster.size();
        for (i = 0; i < cluster.size(); i++) {
            // The base is the first glyph at position 4 or higher. When that glyph is past
            // position 4 and is not first, the base is the glyph just before it.
            if (((IndicCluster.IndicGlyph) cluster.get(i)).position < 4) {
                continue;
            }
            if (i + 1 < cluster.size()) {
                config.getPrefLen();
            }
            if (i > 0) {
                if (((IndicCluster.IndicGlyph) cluster.get(i)).position > 4) {
                    i--;
                }
            }
            base = i;
            break;
        }
        // When no glyph reaches position 4, a final category-6 glyph becomes the base.
        if (base == cluster.size()) {
            if (base > 0 && IndicUtil.isOneOf(((IndicCluster.IndicGlyph) cluster.get(base - 1)).category, IndicUtil.flag(6))) {
                base--;
            }
        }
        if (base < cluster.size()) {
            // A base that lands on a category-3 glyph or a halant/coeng steps back until it
            // reaches another glyph or index 0.
            while (base > 0 && IndicUtil.isOneOf(((IndicCluster.IndicGlyph) cluster.get(base)).category, IndicUtil.flag(3) | IndicUtil.HALANT_OR_COENG_FLAGS)) {
                base--;
            }
        }
        {
            if (1 < cluster.size() && base > 0) {
                // When the base is one past the end, the scan starts two glyphs back; otherwise it
                // starts at the glyph just before the base.
                int new_pos = base == cluster.size() ? base - 2 : base - 1;
                // Outside Malayalam and Tamil, the target is the nearest halant/coeng at or before
                // new_pos whose position is not 2, stepping past a joiner that directly follows
                // it. If the nearest category-7 or halant/coeng glyph does not qualify, the target
                // becomes 0 and nothing moves.
                if (!(currentScript == Character.UnicodeScript.MALAYALAM || currentScript == Character.UnicodeScript.TAMIL)) {
                    while (new_pos > 0 && !IndicUtil.isOneOf(((IndicCluster.IndicGlyph) cluster.get(new_pos)).category, IndicUtil.flag(7) | IndicUtil.HALANT_OR_COENG_FLAGS)) {
                        new_pos--;
                    }
                    if (!(IndicUtil.isHalantOrCoeng(((IndicCluster.IndicGlyph) cluster.get(new_pos)).category) && ((IndicCluster.IndicGlyph) cluster.get(new_pos)).position != 2)) {
                        new_pos = 0;
                    } else {
                        if (new_pos + 1 < cluster.size() && IndicUtil.isJoiner(cluster.get(new_pos + 1), ((IndicCluster.IndicGlyph) cluster.get(new_pos + 1)).category))
                            new_pos++;
                    }
                }
                // Each position-2 glyph before the target is moved just past old_pred, and
                // old_pred then moves back one place. Example: [M at 2, C, H, B] with base 3 and
                // target 2 becomes [C, H, M, B], and base stays 3.
                if (new_pos > 0 && ((IndicCluster.IndicGlyph) cluster.get(new_pos)).position != 2) {
                    int old_pred = new_pos;
                    while (new_pos > 0) {
                        if (((IndicCluster.IndicGlyph) cluster.get(new_pos - 1)).position == 2) {
                            // base drops by one only when it lies inside the span that shifts
                            // left.
                            if (new_pos - 1 < base && base <= old_pred)
                                base--;
                            Glyph t = cluster.get(new_pos - 1);
                            cluster.memMove(new_pos - 1, new_pos, old_pred - new_pos + 1);
                            cluster.set(old_pred, t);
                            old_pred--;
                        }
                        new_pos--;
                    }
                } else {
                    int old_succ = 0;
                    while (old_succ < base && ((IndicCluster.IndicGlyph) cluster.get(old_succ)).position != 2) {
                        old_succ++;
                    }
                }
            }
        }
        // A leading position-1 glyph of any category except 15 is the reph to move.
        if (1 < cluster.size() && ((IndicCluster.IndicGlyph) cluster.get(0)).position == 1
                && ((IndicCluster.IndicGlyph) cluster.get(0)).category != 15) {
            int rephPosition = config.getRephPosition();
            int newRephPos;
            boolean found;
            // Unless getRephPosition is 12, the first choice is just after the first halant/coeng
            // before the base, or after a joiner that follows it. Failing that, position 5 goes
            // after the last glyph at position 5 or below that follows the base. Position 9 goes
            // before the first later glyph at position 11, 12 or 14.
            if (rephPosition != 12) {
                found = false;
                for (newRephPos = 1; newRephPos < base && !IndicUtil.isHalantOrCoeng(((IndicCluster.IndicGlyph) cluster.get(newRephPos)).category); newRephPos++) ;
                if (newRephPos < base && IndicUtil.isHalantOrCoeng(((IndicCluster.IndicGlyph) cluster.get(newRephPos)).category)) {
                    if (newRephPos + 1 < base && IndicUtil.isJoiner(cluster.get(newRephPos + 1), ((IndicCluster.IndicGlyph) cluster.get(newRephPos + 1)).category)) {
                        newRephPos++;
                    }
                    found = true;
                }
                if (!found && rephPosition == 5) {
                    newRephPos = base;
                    while (newRephPos + 1 < cluster.size() && ((IndicCluster.IndicGlyph) cluster.get(newRephPos + 1)).position <= 5) {
                        newRephPos++;
                    }
                    // When base equals the cluster size these searches start past the end, found
                    // stays false, and the fallbacks below take over.
                    found = newRephPos < cluster.size();
                }
                if (!found && rephPosition == 9) {
                    newRephPos = base;
                    while (newRephPos + 1 < cluster.size() && (IndicUtil.flag(((IndicCluster.IndicGlyph) cluster.get(newRephPos + 1)).position) & (IndicUtil.flag(11) | IndicUtil.flag(12) | IndicUtil.flag(14))) == 0L) {
                        newRephPos++;
                    }
                    found = newRephPos < cluster.size();
                }
            } else {
                found = false;
                newRephPos = 1;
            }
            if (!found) {
                for (newRephPos = 1; newRephPos < base && !IndicUtil.isHalantOrCoeng(((IndicCluster.IndicGlyph) cluster.get(newRephPos)).category); newRephPos++) ;
                if (newRephPos < base && IndicUtil.isHalantOrCoeng(((IndicCluster.IndicGlyph) cluster.get(newRephPos)).category)) {
                    if (newRephPos + 1 < base && IndicUtil.isJoiner(cluster.get(newRephPos + 1), ((IndicCluster.IndicGlyph) cluster.get(newRephPos + 1)).category)) {
                        newRephPos++;
                    }
                    found = true;
                }
            }
            // The last fallback is the final glyph whose position is not 14, or index 1 if only
            // index 0 qualifies.
            if (!found) {
                for (newRephPos = cluster.size() - 1; newRephPos > 0 && ((IndicCluster.IndicGlyph) cluster.get(newRephPos)).position == 14; newRephPos--) ;
            }
            Glyph rephGlyph = cluster.get(0);
            // Glyphs 1 through newRephPos shift left one place and the reph takes slot newRephPos.
            // base is decremented when it was among the shifted glyphs.
            cluster.memMove(0, 1, newRephPos);
            cluster.set(newRephPos, rephGlyph);
            if (base > 0 && base <= newRephPos) {
                base--;
            }
        }
        int[] masks = new int[21];
        for (i = 0; i < 21; i++) {
            masks[i] = IndicFeatures.getMask(i);
        }
        // Only the first post-base glyph with masks[4] set is handled. If it was not substituted,
        // the loop simply stops.
        int postBaseStart = base + 1;
        for (i = postBaseStart; i < cluster.size(); i++) {
            if ((((IndicCluster.IndicGlyph) cluster.get(i)).mask & masks[4]) != 0) {
                if (((IndicCluster.IndicGlyph) cluster.get(i)).substituted()) {
                    // The glyph stays where it is when ligatedAndDidntMultiply matches whether
                    // getPrefLen is 1, that is, when the XOR is false.
                    boolean cluster_limit = config.getPrefLen() == 1;
                    if (!(((IndicCluster.IndicGlyph) cluster.get(i)).ligatedAndDidntMultiply() ^ cluster_limit)) {
                        break;
                    }
                    // Outside Malayalam and Tamil, the insertion point moves back to just after
                    // the nearest category-7 or halant/coeng glyph. When that glyph is category 7
                    // and another category-7 glyph lies between postBaseStart and i, it moves back
                    // one more place.
                    if (!(currentScript == Character.UnicodeScript.MALAYALAM || currentScript == Character.UnicodeScript.TAMIL)) {
                        while (base > 0 && !IndicUtil.isOneOf(((IndicCluster.IndicGlyph) cluster.get(base - 1)).category, IndicUtil.flag(7) | IndicUtil.HALANT_OR_COENG_FLAGS)) {
                            base--;
                        }
                        if (base > 0) {
                            if (((IndicCluster.IndicGlyph) cluster.get(base - 1)).category == 7) {
                                IndicCluster.IndicGlyph glyph = null;
                                for (j = postBaseStart; j < i; j++) {
                                    glyph = (IndicCluster.IndicGlyph) cluster.get(j);
                                    if (glyph.category == 7) {
                                        base--;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // After a halant/coeng the insertion point steps past a joiner, so the joiner
                    // stays attached to the halant.
                    if (base > 0 && IndicUtil.isHalantOrCoeng(((IndicCluster.IndicGlyph) cluster.get(base - 1)).category)) {
                        if (base < cluster.size() && IndicUtil.isJoiner(cluster.get(base), ((IndicCluster.IndicGlyph) cluster.get(base)).category)) {
                            base++;
                        }
                    }
                    Glyph t = cluster.get(i);
                    // Glyphs from base to i-1 shift right one place and the pref glyph is placed
                    // at base.
                    cluster.memMove(base + 1, base, i - base);
                    cluster.set(base, t);
                }
                break;
            }
        }
        // The first glyph gets masks[12] when it is at position 2 and getPreviousGlyphUnicode
        // returns -1, or when the previous character's Character.getType, once converted, lies
        // outside the flagRange built from FORMAT to NON_SPACING_MARK.
        if (((IndicCluster.IndicGlyph) cluster.get(0)).position == 2 && (-1 == cluster.getPreviousGlyphUnicode() || (IndicUtil.flag(IndicUtil.convertCharacterTypeToTypographyType(Character.getType((char) cluster.getPreviousGlyphUnicode()))) & IndicUtil.flagRange(IndicUtil.convertCharacterTypeToTypographyType(Character.FORMAT), IndicUtil.convertCharacterTypeToTypographyType(Character.NON_SPACING_MARK))) == 0L)) {
            ((IndicCluster.IndicGlyph) cluster.get(0)).mask |= masks[12];
        }
    }
}
