// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.ordering.indic;

public final class IndicConfig {
    private static final int[] VIRAMA = {0x094D, 0x09CD, 0x0A4D, 0x0ACD, 0x0B4D, 0x0BCD, 0x0C4D, 0x0CCD, 0x0D4D, 0x0DCA, 0x17D2};
    private static final Character.UnicodeScript[] SCRIPTS = {Character.UnicodeScript.DEVANAGARI,
            Character.UnicodeScript.BENGALI, Character.UnicodeScript.GURMUKHI, Character.UnicodeScript.GUJARATI,
            Character.UnicodeScript.ORIYA, Character.UnicodeScript.TAMIL, Character.UnicodeScript.TELUGU,
            Character.UnicodeScript.KANNADA, Character.UnicodeScript.MALAYALAM, Character.UnicodeScript.SINHALA,
            Character.UnicodeScript.KHMER};

    private final int virama;

    private IndicConfig(int virama) {
        this.virama = virama;
    }

    /** The settings of a script: its virama, with the default base, reph and below-form modes. */
    public static IndicConfig getConfig(Character.UnicodeScript script) {
        for (int i = 0; i < SCRIPTS.length; i++) {
            if (SCRIPTS[i] == script) {
                return new IndicConfig(VIRAMA[i]);
            }
        }
        return new IndicConfig(0);
    }

    public int getVirama() {
        return virama;
    }

    public boolean hasOldSpec() {
        return virama != 0 && virama != 0x0DCA && virama != 0x17D2;
    }

    public int getBasePosition() {
        return 1;
    }

    public int getRephPosition() {
        return 0;
    }

    public int getRephMode() {
        return 0;
    }

    public int getBlwfMode() {
        return 0;
    }

    public int getPrefLen() {
        return 2;
    }
}
