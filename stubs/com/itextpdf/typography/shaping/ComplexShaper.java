// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.shaping;

public final class ComplexShaper {
    private final boolean fallbackPosition;
    private final int zeroWidthMarks;

    private ComplexShaper(boolean fallbackPosition, int zeroWidthMarks) {
        this.fallbackPosition = fallbackPosition;
        this.zeroWidthMarks = zeroWidthMarks;
    }

    /** Thai positions marks itself when the font has none, and zeroes no widths. */
    public static ComplexShaper getThaiInstance() {
        return new ComplexShaper(true, 0);
    }

    /** Myanmar zeroes mark widths by GDEF after positioning when split into syllables. */
    public static ComplexShaper getMyanmarInstance(boolean syllables) {
        return new ComplexShaper(false, syllables ? 3 : 0);
    }

    public boolean isFallbackPosition() {
        return fallbackPosition;
    }

    public int getZeroWidthMarks() {
        return zeroWidthMarks;
    }
}
