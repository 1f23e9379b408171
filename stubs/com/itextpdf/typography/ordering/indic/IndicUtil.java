// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.indic;

import com.itextpdf.io.font.otf.Glyph;

public final class IndicUtil {
    public static final long CONSONANT_FLAGS = flag(1) | flag(2) | flag(11) | flag(12) | flag(16) | flag(17);
    public static final long JOINER_FLAGS = flag(5) | flag(6);
    public static final long MEDIAL_FLAGS = flag(17);
    public static final long HALANT_OR_COENG_FLAGS = flag(4) | flag(14);
    private static final int[] RA = {0x0930, 0x09B0, 0x09F0, 0x0A30, 0x0AB0, 0x0B30, 0x0BB0, 0x0C30, 0x0CB0, 0x0D30, 0x0DBB, 0x179A};

    private IndicUtil() {
    }

    public static long flag(int category) {
        return 1L << category;
    }

    public static long flagRange(int first, int last) {
        return flag(last + 1) - flag(first);
    }

    public static boolean isOneOf(int category, long flags) {
        return (flag(category) & flags) != 0;
    }

    public static boolean inRange(int value, int first, int last) {
        return value >= first && value <= last;
    }

    /** Whether value lies in one of the ranges given as first and last pairs. */
    public static boolean inRanges(int value, int... bounds) {
        for (int i = 0; i + 1 < bounds.length; i += 2) {
            if (inRange(value, bounds[i], bounds[i + 1])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConsonant(Glyph glyph, int category) {
        return isOneOf(category, CONSONANT_FLAGS);
    }

    public static boolean isJoiner(Glyph glyph, int category) {
        return isOneOf(category, JOINER_FLAGS);
    }

    public static boolean isHalantOrCoeng(int category) {
        return isOneOf(category, HALANT_OR_COENG_FLAGS);
    }

    public static boolean isRa(int codePoint) {
        for (int ra : RA) {
            if (ra == codePoint) {
                return true;
            }
        }
        return false;
    }

    /** The Unicode general category of a java.lang.Character type, as the shaper numbers it. */
    public static int convertCharacterTypeToTypographyType(int characterType) {
        return characterType;
    }
}
