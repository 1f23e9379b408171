/*
 * Shapes a GlyphLine for one Unicode script by collecting OpenType lookups and running them in a
 * script-specific order over the line's start..end window. It first maps the script to OpenType
 * script tags. It then takes GSUB and GPOS feature lookups from the first matching language record
 * and stores them in a tag-to-lookups map, which every shaping path reads by feature name. Arabic,
 * Indic (including Khmer), Myanmar and Thai text is split into words or clusters, transformed
 * piece by piece, and spliced back with replaceContent; the other built-in scripts only run mark
 * positioning. GlyphLine.start, end and idx act as shared cursors: many steps narrow the window or
 * set idx before a lookup and restore the window afterwards.
 */
package com.itextpdf.typography.shaping;

import com.itextpdf.commons.actions.EventManager;
import com.itextpdf.commons.actions.contexts.IMetaInfo;
import com.itextpdf.commons.actions.sequence.SequenceId;
import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.io.font.FontProgram;
import com.itextpdf.io.font.TrueTypeFont;
import com.itextpdf.io.font.otf.ActualTextIterator;
import com.itextpdf.io.font.otf.FeatureRecord;
import com.itextpdf.io.font.otf.Glyph;
import com.itextpdf.io.font.otf.GlyphLine;
import com.itextpdf.io.font.otf.GlyphSubstitutionTableReader;
import com.itextpdf.io.font.otf.LanguageRecord;
import com.itextpdf.io.font.otf.OpenTableLookup;
import com.itextpdf.io.font.otf.OpenTypeFontTableReader;
import com.itextpdf.io.font.otf.OpenTypeGdefTableReader;
import com.itextpdf.io.util.EnumUtil;
import com.itextpdf.io.util.TextUtil;
import com.itextpdf.typography.actions.events.PdfCalligraphProductEvent;
import com.itextpdf.typography.clustering.ClusterCreatorUtil;
import com.itextpdf.typography.clustering.indic.IndicClusterCreationHelper;
import com.itextpdf.typography.clustering.myanmar.MyanmarClusterCreationHelper;
import com.itextpdf.typography.config.IFeaturesConfig;
import com.itextpdf.typography.config.TypographyConfigurator;
import com.itextpdf.typography.ordering.TypographyCluster;
import com.itextpdf.typography.ordering.indic.IndicCluster;
import com.itextpdf.typography.ordering.indic.IndicConfig;
import com.itextpdf.typography.ordering.indic.IndicFeatures;
import com.itextpdf.typography.ordering.indic.IndicShaper;
import com.itextpdf.typography.ordering.myanmar.MyanmarCluster;
import com.itextpdf.typography.ordering.myanmar.MyanmarShaper;
import com.itextpdf.typography.ordering.thai.ThaiCluster;
import com.itextpdf.typography.ordering.thai.ThaiShaper;

import java.text.Normalizer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides shaping operations over the characters.
 * <p>
 * NOTE: It is NOT a part of public API.
 */
class Shaper {

    /**
     * Used only by unicodeDecompose, to warn when a decomposed code point has no usable glyph in
     * the font.
     */
    private static final Logger logger = LoggerFactory.getLogger(Shaper.class);

    /**
     * Default script set returned by getSupportedScripts(); the configurator overload copies it
     * and adds configured scripts, so this shared set itself is never extended.
     */
    private static final Set<Character.UnicodeScript> supportedScripts =
            Collections.unmodifiableSet(new HashSet<>(
                    Arrays.asList(
                            Character.UnicodeScript.ARMENIAN,
                            Character.UnicodeScript.CYRILLIC,
                            Character.UnicodeScript.GEORGIAN,
                            Character.UnicodeScript.GREEK,
                            Character.UnicodeScript.LATIN,
                            Character.UnicodeScript.RUNIC,
                            Character.UnicodeScript.OGHAM,
                            Character.UnicodeScript.ARABIC,
                            Character.UnicodeScript.BENGALI,
                            Character.UnicodeScript.DEVANAGARI,
                            Character.UnicodeScript.GUJARATI,
                            Character.UnicodeScript.GURMUKHI,
                            Character.UnicodeScript.HEBREW,
                            Character.UnicodeScript.KANNADA,
                            Character.UnicodeScript.KHMER,
                            Character.UnicodeScript.MALAYALAM,
                            Character.UnicodeScript.MYANMAR,
                            Character.UnicodeScript.ORIYA,
                            Character.UnicodeScript.TAMIL,
                            Character.UnicodeScript.TELUGU,
                            Character.UnicodeScript.THAI
                    )
            ));

    /**
     * Letters that make canArabicLetterBeMedial return false. The array must stay sorted ascending
     * because it is searched with Arrays.binarySearch.
     */
    private static final int[] ARABIC_LETTERS_WHICH_HAVE_ONLY_ISOLATED_AND_FINAL_FORMS
            = {0x0627, 0x0629, 0x062F, 0x0630, 0x0631, 0x0632, 0x0648, 0x06D2};

    /**
     * Ordered OpenType script tags per script, filled once in the static block. extractFeatures
     * tries the tags in array order and then "DFLT", so the first tag present in the font wins.
     * Short tags are padded with spaces to four characters, as in "lao " and "yi  ". A script with
     * no entry yields null tags, and then only "DFLT" is searched.
     */
    private static final Map<Character.UnicodeScript, String[]> otfScriptTags = new HashMap<>();

    static {
        otfScriptTags.put(Character.UnicodeScript.ARABIC, new String[]{"arab"});
        otfScriptTags.put(Character.UnicodeScript.ARMENIAN, new String[]{"armn"});
        // For two-tag scripts the tag ending in "2" is listed first, so it is chosen when a font
        // has both. applyIndicScript then treats the cluster as not old-spec.
        otfScriptTags.put(Character.UnicodeScript.BENGALI, new String[]{"bng2", "beng"});
        otfScriptTags.put(Character.UnicodeScript.CYRILLIC, new String[]{"cyrl"});
        otfScriptTags.put(Character.UnicodeScript.DEVANAGARI, new String[]{"dev2", "deva"});
        otfScriptTags.put(Character.UnicodeScript.GEORGIAN, new String[]{"geor"});
        otfScriptTags.put(Character.UnicodeScript.GREEK, new String[]{"grek"});
        otfScriptTags.put(Character.UnicodeScript.GUJARATI, new String[]{"gjr2", "gujr"});
        otfScriptTags.put(Character.UnicodeScript.GURMUKHI, new String[]{"gur2", "guru"});
        otfScriptTags.put(Character.UnicodeScript.HEBREW, new String[]{"hebr"});
        otfScriptTags.put(Character.UnicodeScript.KANNADA, new String[]{"knd2", "knda"});
        otfScriptTags.put(Character.UnicodeScript.KHMER, new String[]{"khmr"});
        otfScriptTags.put(Character.UnicodeScript.LATIN, new String[]{"latn"});
        otfScriptTags.put(Character.UnicodeScript.MALAYALAM, new String[]{"mlm2", "mlym"});
        otfScriptTags.put(Character.UnicodeScript.OGHAM, new String[]{"ogam"});
        otfScriptTags.put(Character.UnicodeScript.ORIYA, new String[]{"ory2", "orya"});
        otfScriptTags.put(Character.UnicodeScript.RUNIC, new String[]{"runr"});
        otfScriptTags.put(Character.UnicodeScript.TAMIL, new String[]{"tml2", "taml"});
        otfScriptTags.put(Character.UnicodeScript.TELUGU, new String[]{"tel2", "telu"});
        otfScriptTags.put(Character.UnicodeScript.THAI, new String[]{"thai"});

        // non-supported
        otfScriptTags.put(Character.UnicodeScript.BALINESE, new String[]{"bali"});
        // Entries for scripts outside supportedScripts still let extractFeatures and
        // applyLigaFeature look up the right script record instead of falling back to "DFLT" or to
        // every liga feature.
        otfScriptTags.put(Character.UnicodeScript.BOPOMOFO, new String[]{"bopo"});
        otfScriptTags.put(Character.UnicodeScript.BRAILLE, new String[]{"brai"});
        otfScriptTags.put(Character.UnicodeScript.BUGINESE, new String[]{"bugi"});
        otfScriptTags.put(Character.UnicodeScript.BUHID, new String[]{"buhd"});
        otfScriptTags.put(Character.UnicodeScript.CARIAN, new String[]{"cari"});
        otfScriptTags.put(Character.UnicodeScript.CHAM, new String[]{"cham"});
        otfScriptTags.put(Character.UnicodeScript.CHEROKEE, new String[]{"cher"});
        otfScriptTags.put(Character.UnicodeScript.COPTIC, new String[]{"copt"});
        otfScriptTags.put(Character.UnicodeScript.DESERET, new String[]{"dsrt"});
        otfScriptTags.put(Character.UnicodeScript.ETHIOPIC, new String[]{"ethi"});
        otfScriptTags.put(Character.UnicodeScript.GLAGOLITIC, new String[]{"glag"});
        otfScriptTags.put(Character.UnicodeScript.GOTHIC, new String[]{"goth"});
        otfScriptTags.put(Character.UnicodeScript.HANGUL, new String[]{"hang", "jamo"});
        otfScriptTags.put(Character.UnicodeScript.HANUNOO, new String[]{"hano"});
        // Hiragana and Katakana share the same tag, so both resolve to the same language record.
        otfScriptTags.put(Character.UnicodeScript.HIRAGANA, new String[]{"kana"});
        otfScriptTags.put(Character.UnicodeScript.JAVANESE, new String[]{"java"});
        otfScriptTags.put(Character.UnicodeScript.KATAKANA, new String[]{"kana"});
        otfScriptTags.put(Character.UnicodeScript.KAYAH_LI, new String[]{"kali"});
        otfScriptTags.put(Character.UnicodeScript.KHAROSHTHI, new String[]{"khar"});
        otfScriptTags.put(Character.UnicodeScript.LAO, new String[]{"lao "});
        otfScriptTags.put(Character.UnicodeScript.LEPCHA, new String[]{"lepc"});
        otfScriptTags.put(Character.UnicodeScript.LIMBU, new String[]{"limb"});
        otfScriptTags.put(Character.UnicodeScript.LINEAR_B, new String[]{"linb"});
        otfScriptTags.put(Character.UnicodeScript.LYCIAN, new String[]{"lyci"});
        otfScriptTags.put(Character.UnicodeScript.LYDIAN, new String[]{"lydi"});
        otfScriptTags.put(Character.UnicodeScript.MONGOLIAN, new String[]{"mong"});
        // If nothing is found for this tag or "DFLT", applyOtfScript retries with "mymr" and
        // shapes the whole window as one cluster.
        otfScriptTags.put(Character.UnicodeScript.MYANMAR, new String[]{"mym2"});
        otfScriptTags.put(Character.UnicodeScript.NEW_TAI_LUE, new String[]{"talu"});
        otfScriptTags.put(Character.UnicodeScript.NKO, new String[]{"nko "});
        otfScriptTags.put(Character.UnicodeScript.OL_CHIKI, new String[]{"olck"});
        otfScriptTags.put(Character.UnicodeScript.OLD_ITALIC, new String[]{"ital"});
        otfScriptTags.put(Character.UnicodeScript.OLD_PERSIAN, new String[]{"xpeo"});
        otfScriptTags.put(Character.UnicodeScript.OSMANYA, new String[]{"osma"});
        otfScriptTags.put(Character.UnicodeScript.PHAGS_PA, new String[]{"phag"});
        otfScriptTags.put(Character.UnicodeScript.PHOENICIAN, new String[]{"phnx"});
        otfScriptTags.put(Character.UnicodeScript.REJANG, new String[]{"rjng"});
        otfScriptTags.put(Character.UnicodeScript.SAURASHTRA, new String[]{"saur"});
        otfScriptTags.put(Character.UnicodeScript.SHAVIAN, new String[]{"shaw"});
        otfScriptTags.put(Character.UnicodeScript.SINHALA, new String[]{"sinh"});
        otfScriptTags.put(Character.UnicodeScript.SUNDANESE, new String[]{"sund"});
        otfScriptTags.put(Character.UnicodeScript.SYLOTI_NAGRI, new String[]{"sylo"});
        otfScriptTags.put(Character.UnicodeScript.SYRIAC, new String[]{"syrc"});
        otfScriptTags.put(Character.UnicodeScript.TAGALOG, new String[]{"tglg"});
        otfScriptTags.put(Character.UnicodeScript.TAGBANWA, new String[]{"tagb"});
        otfScriptTags.put(Character.UnicodeScript.TAI_LE, new String[]{"tale"});
        otfScriptTags.put(Character.UnicodeScript.THAANA, new String[]{"thaa"});
        otfScriptTags.put(Character.UnicodeScript.TIBETAN, new String[]{"tibt"});
        otfScriptTags.put(Character.UnicodeScript.TIFINAGH, new String[]{"tfng"});
        otfScriptTags.put(Character.UnicodeScript.UGARITIC, new String[]{"ugar"});
        otfScriptTags.put(Character.UnicodeScript.VAI, new String[]{"vai "});
        otfScriptTags.put(Character.UnicodeScript.YI, new String[]{"yi  "});
    }

    private Shaper() {
        // Private constructor. Will not be used to instantiate the class.
    }

    /**
     * Delegates with a freshly built TypographyConfigurator, so the outcome depends on what a new
     * configurator returns from getFeatureConfig for this script.
     */
    static boolean applyOtfScript(TrueTypeFont trueTypeFont, GlyphLine line, Character.UnicodeScript script,
            SequenceId sequenceId, IMetaInfo metaInfo) {
        return applyOtfScript(trueTypeFont, line, script, new TypographyConfigurator(), sequenceId, metaInfo);
    }

    /**
     * Returns true if any shaping step reported a change. Features are extracted once, GSUB first
     * and then GPOS, and the language tag found is passed on to the Indic path. A feature config
     * for the script overrides the built-in behaviour completely and runs its named features in
     * list order. Names missing from the font are skipped, because transformLine ignores null
     * lookup lists.
     */
    static boolean applyOtfScript(TrueTypeFont trueTypeFont, GlyphLine line, Character.UnicodeScript script,
            TypographyConfigurator configurator, SequenceId sequenceId, IMetaInfo metaInfo) {
        // The product event is fired before any work, so it is sent even when nothing gets shaped.
        EventManager.getInstance().onEvent(PdfCalligraphProductEvent.createShapeScriptsEvent(sequenceId,
                metaInfo));
        boolean processedSmth = false;
        // Insertion-ordered map keyed by feature tag. A GPOS feature with the same tag as a GSUB
        // one replaces the GSUB entry, because extractFeaturesFromTable uses put.
        Map<String, List<OpenTableLookup>> openTypeLookupMap = new LinkedHashMap<>();
        // May be null when neither table has a record for any of the script's tags or "DFLT"; only
        // the Indic path checks it.
        String language = extractFeatures(trueTypeFont, script, openTypeLookupMap);
        IFeaturesConfig config = configurator.getFeatureConfig(script);
        if (config != null) {
            processedSmth = applyFeaturesInOrder(line, openTypeLookupMap, config.listFeatures());
        } else {
            switch (script) {
                case ARABIC:
                    processedSmth = applyArabicScript(trueTypeFont, line, openTypeLookupMap);
                    break;
                case ARMENIAN:
                case CYRILLIC:
                case GEORGIAN:
                case GREEK:
                case LATIN:
                case RUNIC:
                case OGHAM:
                    // Only mark-to-base and then mark-to-mark positioning is applied for these
                    // scripts; no substitutions run.
                    List<String> featuresArray = new ArrayList<>(Arrays.asList("mark", "mkmk"));
                    processedSmth = applyFeaturesInOrder(line, openTypeLookupMap, featuresArray);
                    break;
                case DEVANAGARI:
                case TAMIL:
                case GURMUKHI:
                case ORIYA:
                case BENGALI:
                case MALAYALAM:
                case TELUGU:
                case GUJARATI:
                case KANNADA:
                case KHMER:
                    // Returns false without touching the line when language is null.
                    processedSmth = applyIndicScript(trueTypeFont, line, script, language, openTypeLookupMap);
                    break;
                case HEBREW:
                    processedSmth = applyFeaturesInOrder(line, openTypeLookupMap, Collections.singletonList("mark"));
                    break;
                case MYANMAR:
                    // An empty map means no GSUB or GPOS record supplied any feature under the
                    // Myanmar tag or "DFLT".
                    boolean isSingleCluster = false;
                    if (openTypeLookupMap.isEmpty()) {
                        //If no features were found - fallback to mymr and treat the line as a single cluster
                        extractFeatures(trueTypeFont, new String[]{"mymr"}, openTypeLookupMap);
                        // Single-cluster mode makes applyMyanmarScript skip syllable reordering,
                        // the masked basic features and the dist/abvm/blwm layer.
                        isSingleCluster = true;
                    }
                    processedSmth = applyMyanmarScript(line, openTypeLookupMap, isSingleCluster, trueTypeFont);
                    break;
                case THAI:
                    processedSmth = applyThaiScript(trueTypeFont, line, openTypeLookupMap);
                    break;
                // Scripts without a branch, including configured-only scripts that lack a config
                // here, leave the line unchanged and return false even though features were
                // extracted.
                default:
                    break;
            }
        }
        return processedSmth;
    }

    /**
     * Returns the shared unmodifiable default set, not a copy.
     */
    static Set<Character.UnicodeScript> getSupportedScripts() {
        return supportedScripts;
    }

    /**
     * Provides a Set with the default supported scripts united with the scripts configured in the given
     * {@link TypographyConfigurator}. No changes except uniting will be performed.
     *
     * @param configurator whose configured scripts are added
     *
     * @return immutable Set of configured scripts.
     */
    static Set<Character.UnicodeScript> getSupportedScripts(final TypographyConfigurator configurator) {
        // Copies the default set first, so the shared static set stays unchanged; each call builds
        // a new unmodifiable set.
        HashSet<Character.UnicodeScript> unicodeScriptSet = new HashSet<>(getSupportedScripts());
        unicodeScriptSet.addAll(configurator.getConfiguredScripts());
        return Collections.unmodifiableSet(unicodeScriptSet);
    }

    /**
     * Applies pair kerning over the whole line, from index 0 to size(), ignoring start and end.
     * For each adjacent pair (k-1, k) the font's kerning value is asked for, and a nonzero value
     * replaces the left glyph with a copy adjusted by that value. For glyphs A, V, A the pairs
     * (A,V) and (V,A) are checked, so both the first and second glyph can be adjusted. An empty
     * line or a null font returns false; the event still fires.
     */
    static boolean applyKerning(FontProgram font, GlyphLine text, SequenceId sequenceId, IMetaInfo metaInfo) {
        EventManager.getInstance().onEvent(PdfCalligraphProductEvent.createShapeScriptsEvent(sequenceId, metaInfo));
        boolean processedSmth = false;
        int len = text.size();
        if (len > 0 && font != null) {
            // Go through the text and set kerning
            for (int k = 1; k < text.size(); ++k) {
                Glyph currentChar = text.get(k - 1);
                Glyph nextChar = text.get(k);
                int kern = font.getKerning(currentChar, nextChar);
                if (kern != 0) {
                    text.set(k - 1, new Glyph(text.get(k - 1), 0, 0, kern, 0, 0));
                    processedSmth = true;
                }
            }
        }
        return processedSmth;
    }

    /**
     * Applies only 'liga' lookups. With mapped script tags, the first tag that has a GSUB language
     * record supplies the feature indexes, and if none matches the method returns false without
     * touching the text. For a null or unmapped script, every 'liga' feature record in the GSUB
     * table is used, whatever script it belongs to. A font without a GSUB table returns false.
     */
    static boolean applyLigaFeature(TrueTypeFont font, GlyphLine text, Character.UnicodeScript script) {
        String[] D_scriptTags = getOtfScriptTags(script);
        GlyphSubstitutionTableReader d_Gsub = font.getGsubTable();
        boolean processedSmth = false;

        if (d_Gsub != null) {
            List<FeatureRecord> mcBuildLigaFeature = new ArrayList<>();

            if (D_scriptTags != null) {
                LanguageRecord mc_languageRecord = null;
                for (String tag : D_scriptTags) {
                    mc_languageRecord = d_Gsub.getLanguageRecord(tag);
                    if (mc_languageRecord != null) {
                        break;
                    }
                }
                if (mc_languageRecord == null) {
                    return false;
                }
                // The language record holds indexes into the GSUB feature record list; only
                // entries tagged "liga" are kept.
                for (int mc_feature : mc_languageRecord.features) {
                    FeatureRecord mc_featureRecord = d_Gsub.getFeatureRecords().get(mc_feature);
                    if (mc_featureRecord.tag.equals("liga")) {
                        mcBuildLigaFeature.add(mc_featureRecord);
                    }
                }
            } else {
                for (FeatureRecord mc_featureRecord : d_Gsub.getFeatureRecords()) {
                    if (mc_featureRecord.tag.equals("liga")) {
                        mcBuildLigaFeature.add(mc_featureRecord);
                    }
                }
            }
            // A null text is checked only here, after features were collected, and yields false.
            if (mcBuildLigaFeature.size() > 0 && text != null) {
                List<OpenTableLookup> mc_ligaLookups = d_Gsub.getLookups(mcBuildLigaFeature.toArray(new FeatureRecord[mcBuildLigaFeature.size()]));
                processedSmth = false;
                for (OpenTableLookup lookup : mc_ligaLookups) {
                    if (lookup != null) {
                        if (lookup.transformLine(text)) {
                            processedSmth = true;
                        }
                    }
                    // idx is reset after every lookup, including null ones, so the position a
                    // lookup leaves behind does not carry into the next one.
                    text.idx = 0;
                }
            }
        }
        return processedSmth;
    }

    /**
     * Looks up each name in turn and runs its lookups over the current window. An absent name
     * gives a null list, which is skipped, and a repeated name runs twice. Returns true if any
     * lookup changed something.
     */
    private static boolean applyFeaturesInOrder(GlyphLine glyphLine, Map<String,
            List<OpenTableLookup>> lookupMap, List<String> featureNames) {
        boolean processedSmth = false;
        for (String featureName : featureNames) {
            if (transformLine(lookupMap.get(featureName), glyphLine)) {
                processedSmth = true;
            }
        }
        return processedSmth;
    }

    /**
     * Arabic shaping works word by word on a flat list of [start, end) pairs. Init, medi and fina
     * forms are chosen per word first. Then 'rlig' runs on each word with the window narrowed to
     * it, and the bounds are shifted because ligatures can change glyph counts. Finally curs, mark
     * and mkmk positioning runs per word on the shifted bounds, and the saved start and the
     * adjusted end are restored.
     */
    private static boolean applyArabicScript(TrueTypeFont font, GlyphLine line, Map<String, List<OpenTableLookup>> lookupMap) {
        boolean processedSmth = false;
        List<OpenTableLookup> initLookups = lookupMap.get("init");
        List<OpenTableLookup> mediLookups = lookupMap.get("medi");
        List<OpenTableLookup> finaLookups = lookupMap.get("fina");
        List<OpenTableLookup> rligLookups = lookupMap.get("rlig");

        // Word bounds are computed once, before any substitution, so every later step depends on
        // how the previous steps kept these indexes valid.
        List<Integer> words = splitArabicGlyphLineIntoWords(line, initLookups, mediLookups, finaLookups,
                font.getGdefTable());

        if (applyInitMediFinaShaping(line, initLookups, mediLookups, finaLookups, font.getGdefTable(), words)) {
            processedSmth = true;
        }

        int start = line.start;
        int end = line.end;

        // apply "rlig" feature (must be applied after shaping by init, medi and fina features)
        int offset = 0;
        for (int i = 0; i < words.size(); i += 2) {
            line.start = words.get(i) + offset;
            line.end = words.get(i + 1) + offset;
            if (applyRligFeature(line, rligLookups)) {
                processedSmth = true;
            }
            // words.get(i + 1) still holds the original end here, because it is overwritten only
            // below, so the difference is the total shift so far, not just this word's.
            offset = line.end - words.get(i + 1);
            // The shifted bounds are stored back so the positioning loop below sees where each
            // word now sits.
            words.set(i, line.start);
            words.set(i + 1, line.end);
        }
        // The window end moves by the total shift; the start is unaffected because glyphs before
        // the first word are never substituted here.
        end += offset;

        String[] lookupsNames = new String[]{"curs", "mark", "mkmk"};
        for (int i = 0; i < words.size(); i += 2) {
            line.start = words.get(i);
            line.end = words.get(i + 1);
            for (String lookupName : lookupsNames) {
                if (transformLine(lookupMap.get(lookupName), line)) {
                    processedSmth = true;
                }
            }
        }
        // Restores the caller's window; with no words, start and end come back unchanged and
        // offset stays 0.
        line.start = start;
        line.end = end;
        return processedSmth;
    }

    /**
     * Splits the line into Thai clusters and, for each one in turn, runs Thai preprocessing, then
     * 'ccmp', then positioning through positionComplex with the Thai shaper settings. The line is
     * then rebuilt from the prefix before start, every cluster in order, and the suffix from end.
     * The new window consists solely of the clusters' glyphs.
     */
    private static boolean applyThaiScript(TrueTypeFont font, GlyphLine line, Map<String, List<OpenTableLookup>> lookupMap) {
        boolean processedSmth = false;
        final List<ThaiCluster> clusters = ThaiShaper.splitThaiGlyphLineIntoClusters(line);
        for (ThaiCluster cluster : clusters) {
            // The flag tells the preprocessing step whether the font supplied any features at all
            // for this script.
            if (ThaiShaper.preprocessThaiText(font, cluster, lookupMap.size() != 0)) {
                processedSmth = true;
            }
            if (transformLine(lookupMap.get("ccmp"), cluster)) {
                processedSmth = true;
            }
            if (positionComplex(ComplexShaper.getThaiInstance(), lookupMap, cluster, font,
                    (features, l)
                            -> applyThaiPositioning(features, l))) {
                processedSmth = true;
            }
        }

        // Prefix [0, start) of the original line; its size becomes the new window start.
        final GlyphLine updatedGlyphLine = line.copy(0, line.start);
        final int newStart = updatedGlyphLine.size();
        for (ThaiCluster cluster : clusters) {
            updatedGlyphLine.add(cluster);
        }
        final int newEnd = updatedGlyphLine.size();
        // Glyphs after the old window end are appended unchanged, after newEnd is recorded, so
        // they stay outside the new window.
        for (int i = line.end; i < line.size(); i++) {
            updatedGlyphLine.add(line.get(i));
        }
        updatedGlyphLine.start = newStart;
        updatedGlyphLine.end = newEnd;
        // replaceContent rewrites the caller's GlyphLine object, so the caller keeps its reference
        // and sees the rebuilt glyphs and window.
        line.replaceContent(updatedGlyphLine);
        return processedSmth;
    }

    /**
     * Thai positioning order is mark, mkmk, then liga, all over the whole cluster. It returns true
     * if any of them reported a change.
     */
    private static boolean applyThaiPositioning(Map<String, List<OpenTableLookup>> lookupMap, GlyphLine cluster) {
        String[] lookupsNames = new String[]{"mark", "mkmk", "liga"};
        boolean change = false;
        for (String lookupName : lookupsNames) {
            if (transformLine(lookupMap.get(lookupName), cluster)) {
                change = true;
            }
        }
        return change;
    }

    /**
     * Shapes Indic-type scripts cluster by cluster. Each glyph is first decomposed to NFD and then
     * by the Indic-specific rules. For each cluster the order is: locl and ccmp, consonant
     * position and initial reordering, the nukt/akhn layer, basic forms and cfar, final
     * reordering, a search over the best order of the layer-two features, calt and clig, and
     * finally dist/abvm/blwm. It returns true whenever at least one cluster exists, even if no
     * lookup changed anything.
     */
    private static boolean applyIndicScript(TrueTypeFont font, GlyphLine line, Character.UnicodeScript script,
                                            String language, Map<String, List<OpenTableLookup>> lookupMap) {
        boolean processedSmth = false;
        if (language == null) {
            return false;
        }

        // Runs before clustering so the cluster helper sees the decomposed glyphs.
        unicodeDecompose(font, line);
        IndicShaper.indicDecompose(font, line);

        final List<TypographyCluster> clusters =
                ClusterCreatorUtil.splitTypographyGlyphLineIntoClusters(line, new IndicClusterCreationHelper());

        if (clusters.size() > 0) {
            for (int i = 0; i < clusters.size(); i++) {
                TypographyCluster cluster = clusters.get(i);

                // oldSpec is true only when the script's config has an old spec and the matched
                // tag does not end in "2". With "deva" or "DFLT" it is true; with "dev2" it is
                // false.
                IndicConfig config = IndicConfig.getConfig(script);
                boolean oldSpec = config.hasOldSpec() && !language.endsWith("2");

                // The change results of locl and ccmp are not recorded; only the cluster content
                // matters.
                transformLine(lookupMap.get("locl"), cluster);
                transformLine(lookupMap.get("ccmp"), cluster);

                // The cast requires every cluster built with IndicClusterCreationHelper to be an
                // IndicCluster; the masked transformLine also casts each glyph to
                // IndicCluster.IndicGlyph.
                IndicCluster indicCluster = (IndicCluster) cluster;
                // Consonant positions are computed from the font's blwf, pstf and pref lookups
                // before initial reordering, which also receives the rphf and pref lookups.
                IndicShaper.updateConsonantPositions(font, indicCluster, config, lookupMap.get("blwf"),
                        lookupMap.get("pstf"), lookupMap.get("pref"));
                IndicShaper.initialReordering(indicCluster, config, lookupMap.get("rphf"), lookupMap.get("pref"), oldSpec, script);

                // Each Feature carries IndicFeatures.getMask(n) for a fixed n. Global features act
                // on the whole cluster window; the others act only on runs of glyphs whose mask
                // shares a bit with that value.
                final Feature[] layerOne = new Feature[]{
                        new Feature("nukt", true, IndicFeatures.getMask(0)),
                        new Feature("akhn", true, IndicFeatures.getMask(1))};


                for (final Feature feature : layerOne) {
                    List<OpenTableLookup> lookups = lookupMap.get(feature.name);
                    transformLine(lookups, feature, cluster);
                }

                // Basic forms run one after another, each on the result of the previous one, in
                // exactly this array order.
                final Feature[] basicForms = new Feature[]{
                        new Feature("rphf", false, IndicFeatures.getMask(2)),
                        new Feature("rkrf", true, IndicFeatures.getMask(3)),
                        new Feature("pref", false, IndicFeatures.getMask(4)),
                        new Feature("blwf", false, IndicFeatures.getMask(5)),
                        new Feature("abvf", false, IndicFeatures.getMask(6)),
                        new Feature("half", false, IndicFeatures.getMask(7)),
                        new Feature("pstf", false, IndicFeatures.getMask(8)),
                        new Feature("vatu", true, IndicFeatures.getMask(9)),
                        new Feature("cjct", true, IndicFeatures.getMask(10))
                };

                for (final Feature feature : basicForms) {
                    List<OpenTableLookup> lookups = lookupMap.get(feature.name);
                    transformLine(lookups, feature, cluster);
                }

                final Feature[] afterBasicForms = new Feature[]{
                        new Feature("cfar", false, IndicFeatures.getMask(11))
                };

                for (final Feature feature : afterBasicForms) {
                    List<OpenTableLookup> lookups = lookupMap.get(feature.name);
                    transformLine(lookups, feature, cluster);
                }

                // Final reordering runs after all substitution layers up to cfar and before the
                // presentation features, so those see the reordered cluster.
                IndicShaper.finalReordering(indicCluster, config, script);

                final Feature[] layerTwo = new Feature[]{
                        new Feature("init", false, IndicFeatures.getMask(12)),
                        new Feature("pres", true, IndicFeatures.getMask(13)),
                        new Feature("abvs", true, IndicFeatures.getMask(14)),
                        new Feature("blws", true, IndicFeatures.getMask(15)),
                        new Feature("psts", true, IndicFeatures.getMask(16)),
                        new Feature("haln", true, IndicFeatures.getMask(17))
                };


                // The layer-two features are not applied in a fixed order: every order that keeps
                // producing new results is tried on copies, and the best resulting copy is
                // returned.
                IndicCluster newCluster = applyAllFeaturesAtOnceOptimally(indicCluster, layerTwo, lookupMap);

                // The list entry must be replaced, because constructUpdatedGlyphLine reads the
                // clusters from this list; without it the rebuilt line would contain the cluster
                // as it was before layer two.
                clusters.set(i, newCluster);
                indicCluster = newCluster;

                String[] processingLookups = new String[]{"calt", "clig"};
                for (String lookupName : processingLookups) {
                    List<OpenTableLookup> lookups = lookupMap.get(lookupName);
                    transformLine(lookups, indicCluster);
                }

                final Feature[] finalLayer = new Feature[]{
                        new Feature("dist", true, IndicFeatures.getMask(18)),
                        new Feature("abvm", true, IndicFeatures.getMask(19)),
                        new Feature("blwm", true, IndicFeatures.getMask(20))
                };

                for (final Feature feature : finalLayer) {
                    List<OpenTableLookup> lookups = lookupMap.get(feature.name);
                    transformLine(lookups, feature, indicCluster);
                }
            }

            // Passing true gives each cluster's whole glyph range the cluster's own actual text in
            // the rebuilt line.
            line.replaceContent(constructUpdatedGlyphLine(line, clusters, true));
            processedSmth = true;
        }

        return processedSmth;
    }

    /**
     * Myanmar shaping runs locl and ccmp per cluster. In split mode it also reorders each syllable
     * and applies rphf, pref, blwf and pstf. All clusters are then merged into one cluster over
     * the whole window, which gets the presentation features, rlig and clig, and positioning.
     * Returns true whenever any cluster exists.
     */
    private static boolean applyMyanmarScript(GlyphLine line, Map<String, List<OpenTableLookup>> lookupMap,
            boolean isSingleCluster, TrueTypeFont font) {
        boolean processedSmth = false;
        List<TypographyCluster> clusters;
        // In single-cluster mode the whole window is wrapped as one cluster without syllable
        // analysis.
        if (isSingleCluster) {
            clusters = Collections.singletonList(ClusterCreatorUtil.wrapTypographyGlyphLineIntoSingleCluster(line,
                    new MyanmarClusterCreationHelper()));
        } else {
            clusters = ClusterCreatorUtil.splitTypographyGlyphLineIntoClusters(line,
                    new MyanmarClusterCreationHelper());
        }
        if (clusters.size() > 0) {
            for (int i = 0; i < clusters.size(); i++) {
                TypographyCluster cluster = clusters.get(i);
                transformLine(lookupMap.get("locl"), cluster);
                transformLine(lookupMap.get("ccmp"), cluster);
                if (!isSingleCluster) {
                    MyanmarCluster myanmarCluster = (MyanmarCluster) cluster;
                    MyanmarShaper.initialReorderingConsonantSyllable(myanmarCluster);
                    // Unlike the Indic path, all four features are marked global here, so their
                    // masks are not consulted; the mask indexes match the Indic ones for the same
                    // tags.
                    final Feature[] myaScriptLayer = new Feature[]{
                            new Feature("rphf", true, IndicFeatures.getMask(2)),
                            new Feature("pref", true, IndicFeatures.getMask(4)),
                            new Feature("blwf", true, IndicFeatures.getMask(5)),
                            new Feature("pstf", true, IndicFeatures.getMask(8)),
                    };
                    for (final Feature feature : myaScriptLayer) {
                        List<OpenTableLookup> lookups = lookupMap.get(feature.name);
                        transformLine(lookups, feature, cluster);
                    }
                }
            }
            // From here on the work happens on one merged cluster, so rlig, clig and positioning
            // lookups can match across former cluster boundaries.
            final List<TypographyCluster> typographyClusters =
                    collectClustersIntoOne(line, clusters);
            final TypographyCluster cluster = typographyClusters.get(0);
            // Applied sequentially in this order, unlike the order search used for the Indic layer
            // two.
            final Feature[] myaLayer2 = new Feature[]{
                    new Feature("pres", true, IndicFeatures.getMask(13)),
                    new Feature("abvs", true, IndicFeatures.getMask(14)),
                    new Feature("blws", true, IndicFeatures.getMask(15)),
                    new Feature("psts", true, IndicFeatures.getMask(16)),
            };
            for (final Feature feature : myaLayer2) {
                List<OpenTableLookup> lookups = lookupMap.get(feature.name);
                transformLine(lookups, feature, cluster);
            }
            transformLine(lookupMap.get("rlig"), cluster);
            transformLine(lookupMap.get("clig"), cluster);

            // The positioning result is discarded; processedSmth is set below regardless.
            positionComplex(ComplexShaper.getMyanmarInstance(!isSingleCluster), lookupMap,
                    cluster, font, (features, l)
                            -> applyMyanmarPositioning(features, isSingleCluster, l));
            // Passing false keeps the per-part actual text that was attached to each original
            // cluster when collectClustersIntoOne rebuilt the line, shifted to its new position.
            line.replaceContent(constructUpdatedGlyphLine(line, typographyClusters, false));
            processedSmth = true;
        }
        return processedSmth;
    }

    /**
     * Runs a script's positioning lookups and zeroes mark advances before or after them, depending
     * on the shaper's mode. The return value reflects only the positioning function; zeroing never
     * counts as a change.
     */
    private static boolean positionComplex(ComplexShaper shaper, Map<String,
            List<OpenTableLookup>> lookupMap, GlyphLine line, TrueTypeFont font, PositioningFunction positioning) {
        // When true, marks also get their placement shifted by adjustMarkOffsets before their
        // advance is zeroed.
        boolean fallbackPosition = font.getGposTable() == null && !shaper.isFallbackPosition();
        // zero width marks mode: 2 - by GDEF before positioning, 3 - by GDEF after positioning, 1 - by Unicode
        int zeroWidthMarks = shaper.getZeroWidthMarks();
        boolean processedSmth;
        // Mode 2 zeroes by GDEF class before positioning, mode 3 by GDEF after, mode 1 by Unicode
        // category after; any other value zeroes nothing.
        if (zeroWidthMarks == 2) {
            zeroMarkWidthsByGdef(line, font, fallbackPosition);
        }
        processedSmth = positioning.apply(lookupMap, line);
        switch (zeroWidthMarks) {
            case 3:
                zeroMarkWidthsByGdef(line, font, fallbackPosition);
                break;
            case 1:
                zeroMarkWidthsByUnicode(line, fallbackPosition);
                break;
            default:
                break;
        }
        return processedSmth;
    }

    @FunctionalInterface
    private interface PositioningFunction {
        boolean apply(Map<String, List<OpenTableLookup>> lookupMap, GlyphLine line);
    }

    /**
     * Zeroes the advance of every glyph in the window whose Unicode category is NON_SPACING_MARK.
     * When fallback positioning is on, its placement is moved back first.
     */
    private static void zeroMarkWidthsByUnicode(GlyphLine line, boolean fallbackPosition) {
        for (int i = line.start; i < line.end; i++) {
            if (Character.getType((char) line.get(i).getUnicode()) == Character.NON_SPACING_MARK) {
                if (fallbackPosition) {
                    adjustMarkOffsets(line, i);
                }
                zeroMarkWidth(line, i);
            }
        }
    }

    /**
     * Same as the Unicode variant, but a glyph counts as a mark when the GDEF glyph class table
     * says so; the font's GDEF table must be present.
     */
    private static void zeroMarkWidthsByGdef(GlyphLine line, TrueTypeFont font,
            boolean fallbackPosition) {
        for (int i = line.start; i < line.end; i++) {
            if (font.getGdefTable().getGlyphClassTable().isMarkOtfClass(line.get(i).getCode())) {
                if (fallbackPosition) {
                    adjustMarkOffsets(line, i);
                }
                zeroMarkWidth(line, i);
            }
        }
    }

    /**
     * Moves a mark back over its own advance. xPlacement drops by width plus xAdvance and
     * yPlacement drops by yAdvance. With width 500, xAdvance -100 and xPlacement 0, the offset is
     * 400 and xPlacement becomes -400. It must run before zeroMarkWidth, which overwrites the
     * xAdvance read here.
     */
    private static void adjustMarkOffsets(GlyphLine line, int i) {
        int offset = line.get(i).getWidth() + line.get(i).getXAdvance();
        Glyph newGlyph = new Glyph(line.get(i));
        newGlyph.setXPlacement((short) (newGlyph.getXPlacement() - offset));
        newGlyph.setYPlacement((short) (newGlyph.getYPlacement() - newGlyph.getYAdvance()));
        line.set(i, newGlyph);
    }

    /**
     * Sets xAdvance to minus the width so that width plus xAdvance is 0; a width of 500 gives an
     * xAdvance of -500. Any earlier xAdvance is overwritten, and yAdvance becomes 0.
     */
    private static void zeroMarkWidth(GlyphLine line, int i) {
        Glyph newGlyph2 = new Glyph(line.get(i));
        newGlyph2.setXAdvance((short) -newGlyph2.getWidth());
        newGlyph2.setYAdvance((short) 0);
        line.set(i, newGlyph2);
    }

    /**
     * Runs mark, then mkmk, then kern, and in split mode the masked-feature layer dist/abvm/blwm.
     * Each transformLine call is placed before the || so it always runs and is never
     * short-circuited by an earlier true.
     */
    private static boolean applyMyanmarPositioning(Map<String, List<OpenTableLookup>> lookupMap,
            boolean isSingleCluster, GlyphLine cluster) {
        boolean markToBase = transformLine(lookupMap.get("mark"), cluster);
        boolean markToMark = transformLine(lookupMap.get("mkmk"), cluster);
        boolean changed = transformLine(lookupMap.get("kern"), cluster) || markToBase || markToMark;
        if (!isSingleCluster) {
            final Feature[] myaLayer3 = new Feature[]{
                    new Feature("dist", true, IndicFeatures.getMask(18)),
                    new Feature("abvm", true, IndicFeatures.getMask(19)),
                    new Feature("blwm", true, IndicFeatures.getMask(20))
            };
            for (final Feature feature : myaLayer3) {
                List<OpenTableLookup> lookups = lookupMap.get(feature.name);
                changed = transformLine(lookups, feature, cluster) || changed;
            }
        }
        return changed;
    }

    /**
     * Splices all clusters back into a copy of the line, with per-cluster actual text, and wraps
     * that copy's window into one cluster. Its originalGlyphLineEnd is set to the old line's end,
     * so the later constructUpdatedGlyphLine on the old line copies no original glyphs after it.
     * The merged cluster therefore stands in for the whole original window.
     */
    private static List<TypographyCluster> collectClustersIntoOne(GlyphLine line, List<TypographyCluster> clusters) {
        final GlyphLine updatedGlyphLine = constructUpdatedGlyphLine(line, clusters, true);
        final TypographyCluster cluster =
                ClusterCreatorUtil.wrapTypographyGlyphLineIntoSingleCluster(updatedGlyphLine,
                        new MyanmarClusterCreationHelper());
        cluster.originalGlyphLineEnd = line.end;
        return Collections.singletonList(cluster);
    }

    /**
     * Builds a new line from four parts. First comes the prefix [0, start). Then, for each
     * cluster, any original glyphs between the previous cluster's end and this cluster's
     * originalGlyphLineStart, followed by the cluster's glyphs. Then the original glyphs left up
     * to end, and finally the suffix. Clusters must be ordered by original position. With start 2,
     * end 10, clusters from [3,6) now 2 glyphs and [6,10) now 4 glyphs, the result has new start 2
     * and end 2+1+2+4=9.
     */
    private static GlyphLine constructUpdatedGlyphLine(GlyphLine line, List<TypographyCluster> clusters,
                                                       boolean isCluster) {
        final GlyphLine updatedGlyphLine = line.copy(0, line.start);
        final int newStart = updatedGlyphLine.size();
        int currStart = line.start;
        for (TypographyCluster cluster : clusters) {
            // Gaps before a cluster are copied only when the cluster starts beyond the current
            // position, so glyphs that no cluster claims are kept.
            if (cluster.originalGlyphLineStart > currStart) {
                for (int i = currStart; i < cluster.originalGlyphLineStart; i++) {
                    updatedGlyphLine.add(line.get(i));
                }
                currStart = cluster.originalGlyphLineStart;
            }
            int clusterStartIdx = updatedGlyphLine.size();
            for (int j = 0; j < cluster.size(); j++) {
                updatedGlyphLine.add(cluster.get(j));
            }
            // In cluster mode one actual text covers the cluster's whole range. Otherwise each
            // part's range is shifted by the insertion index, so a part [1,3) of a cluster
            // inserted at 5 becomes [6,8).
            if (isCluster) {
                updatedGlyphLine.setActualText(clusterStartIdx, updatedGlyphLine.size(),
                        cluster.getClusterActualText());
            } else {
                ActualTextIterator iterator = new ActualTextIterator(cluster);
                while (iterator.hasNext()) {
                    GlyphLine.GlyphLinePart part = iterator.next();
                    if (part.actualText != null) {
                        updatedGlyphLine.setActualText(part.start + clusterStartIdx, part.end + clusterStartIdx,
                                part.actualText);
                    }
                }
            }
            // Continues from the cluster's original end, not its new size, because the gap copying
            // reads from the unmodified original line.
            currStart = cluster.originalGlyphLineEnd;
        }
        for (int i = currStart; i < line.end; i++) {
            updatedGlyphLine.add(line.get(i));
        }
        // The new window ends after all clusters and the leftover window glyphs; the suffix is
        // appended outside it.
        final int newEnd = updatedGlyphLine.size();
        for (int i = line.end; i < line.size(); i++) {
            updatedGlyphLine.add(line.get(i));
        }
        updatedGlyphLine.start = newStart;
        updatedGlyphLine.end = newEnd;
        return updatedGlyphLine;
    }


    /**
     * Returns null for a null script and for a script without an entry in otfScriptTags.
     */
    private static String[] getOtfScriptTags(Character.UnicodeScript script) {
        return script != null ? otfScriptTags.get(EnumUtil.throwIfNull(script)) : null;
    }

    /**
     * Extracts features for the script into the provided fetchedFeatures map and
     * returns the corresponding language tag if it exists.
     *
     * @param font            object to provide typography features and lookups from
     * @param script          whose features we need
     * @param fetchedFeatures map where to put the features
     * @return the corresponding language tag if it exists and null otherwise
     */
    private static String extractFeatures(TrueTypeFont font, Character.UnicodeScript script,
            Map<String, List<OpenTableLookup>> fetchedFeatures) {
        return extractFeatures(font, getOtfScriptTags(script), fetchedFeatures);
    }

    /**
     * Extracts features for the script into the provided fetchedFeatures map and
     * returns the corresponding language tag if it exists.
     *
     * @param font            object to provide typography features and lookups from
     * @param otfScriptTags   to get language tag and features from
     * @param fetchedFeatures map where to put the features
     * @return the corresponding language tag if it exists and null otherwise
     */
    private static String extractFeatures(TrueTypeFont font, String[] otfScriptTags,
            Map<String, List<OpenTableLookup>> fetchedFeatures) {
        // Candidate tags are the script tags in order, then "DFLT".
        List<String> languages = new ArrayList<>();
        if (otfScriptTags != null) {
            languages.addAll(Arrays.asList(otfScriptTags));
        }
        languages.add("DFLT");
        // GSUB is searched first. If it matched a real script tag, GPOS is then searched only for
        // that tag and "DFLT", so both tables use the same script. For a font whose GSUB has only
        // "deva", GPOS is asked for "deva" and then "DFLT" even if it also has "dev2".
        String foundGsubLanguage = extractFeaturesFromTable(font.getGsubTable(), languages, fetchedFeatures);
        if (foundGsubLanguage != null && !"DFLT".equals(foundGsubLanguage)) {
            languages = Arrays.asList(foundGsubLanguage, "DFLT");
        } else {
            // A GSUB match on "DFLT", or no match, is reported as null, so GPOS searches the full
            // list and its result, possibly "DFLT", is returned.
            foundGsubLanguage = null;
        }
        String foundPosLanguage = extractFeaturesFromTable(font.getGposTable(), languages, fetchedFeatures);
        return foundGsubLanguage == null ? foundPosLanguage : foundGsubLanguage;
    }

    /**
     * Extracts features for the script from the table into the provided fetchedFeatures map and
     * returns the corresponding language tag if it exists.
     *
     * @param table           region of a font's OTF file to get language tag and features from.
     * @param languages       language tags to look for, in order of preference.
     * @param fetchedFeatures map where to put the features.
     * @return the corresponding language tag if it exists and null otherwise.
     */
    private static String extractFeaturesFromTable(OpenTypeFontTableReader table, List<String> languages,
            Map<String, List<OpenTableLookup>> fetchedFeatures) {
        // A null table leaves the map untouched and returns null. Otherwise the first tag in the
        // list that has a language record wins, and every feature of that record is stored with
        // the lookups of that single feature record.
        String foundLanguage = null;
        LanguageRecord languageRecord = null;
        if (table != null) {
            for (String language : languages) {
                languageRecord = table.getLanguageRecord(language);
                if (languageRecord != null) {
                    foundLanguage = language;
                    break;
                }
            }
        }
        if (languageRecord != null) {
            for (int featureIndex : languageRecord.features) {
                FeatureRecord featureRecord = table.getFeatureRecords().get(featureIndex);
                List<OpenTableLookup> lookups = table.getLookups(new FeatureRecord[]{featureRecord});
                // put replaces earlier entries, so a repeated tag within the record or across GSUB
                // and GPOS keeps only the last lookups written.
                fetchedFeatures.put(featureRecord.tag, lookups);
            }
        }
        return foundLanguage;
    }

    /**
     * For each glyph in the window, text is taken from its Unicode value or, failing that, its
     * chars; glyphs with neither are skipped. A glyph is replaced only when every code point of
     * the decomposition has a glyph with a nonzero code. Otherwise a warning is logged and the
     * glyph is left as it is, via the labelled continue.
     */
    private static void unicodeDecompose(TrueTypeFont font, GlyphLine text) {
        // replace glyphs by the glyphs of their canonical (NFD) decomposition if the font has all of them
        GSUB:
        for (int k = text.start; k < text.end; k++) {
            Glyph g = text.get(k);
            String s = null;
            if (g.hasValidUnicode()) {
                s = new String(TextUtil.convertFromUtf32(g.getUnicode()));
            } else if (g.getChars() != null) {
                s = new String(g.getChars());
            }
            if (s == null) {
                continue;
            }
            String sd = Normalizer.normalize(s, Normalizer.Form.NFD);
            if (!s.equals(sd)) {
                // substituteOneToMany is given the position to replace through text.idx.
                text.idx = k;
                int[] cpd = TextUtil.convertToUtf32(sd);
                int[] gid = new int[cpd.length];
                for (int i = 0; i < cpd.length; i++) {
                    Glyph glyph = font.getGlyph(cpd[i]);
                    // A null glyph or glyph code 0 both count as missing, so a partly covered
                    // decomposition never replaces the original glyph.
                    if (glyph == null || glyph.getCode() == 0) {
                        logger.warn(MessageFormatUtil.format("Glyph for unicode {0} was not found in the font", cpd[i]));
                        continue GSUB;
                    }
                    gid[i] = glyph.getCode();
                }
                text.substituteOneToMany(font.getGsubTable(), gid);
            }
        }
    }

    /**
     * Does nothing unless init, medi and fina lookups all exist. For each word, only glyphs that
     * GDEF does not class as marks take part: the first gets init, those in between get medi and
     * the last gets fina, each applied at line.idx. A word with a single non-mark glyph is left in
     * its isolated form. For word [4,10) with a mark at 6, the non-marks are 4, 5, 7, 8, 9: init
     * on 4, medi on 5, 7 and 8, fina on 9.
     */
    private static boolean applyInitMediFinaShaping(GlyphLine line, List<OpenTableLookup> initLookups,
                                                    List<OpenTableLookup> mediLookups, List<OpenTableLookup> finaLookups,
                                                    OpenTypeGdefTableReader gdefTable, List<Integer> words) {
        boolean processedSmth;
        if (initLookups == null || mediLookups == null || finaLookups == null) {
            processedSmth = false;
        } else {
            processedSmth = false;
            for (int i = 0; i < words.size(); i += 2) {
                int wordStart = words.get(i);
                int wordEnd = words.get(i + 1);
                List<Integer> notMarks = new ArrayList<>();
                for (; wordStart < wordEnd; wordStart += 1) {
                    if (!gdefTable.getGlyphClassTable().isMarkOtfClass(line.get(wordStart).getCode())) {
                        notMarks.add(wordStart);
                    }
                }
                if (notMarks.size() > 1) {
                    line.idx = notMarks.get(0);
                    if (transformOne(initLookups, line)) {
                        processedSmth = true;
                    }
                }

                for (int j = 1; j < notMarks.size() - 1; j++) {
                    line.idx = notMarks.get(j);
                    if (transformOne(mediLookups, line)) {
                        processedSmth = true;
                    }
                }
                if (notMarks.size() > 1) {
                    line.idx = notMarks.get(notMarks.size() - 1);
                    if (transformOne(finaLookups, line)) {
                        processedSmth = true;
                    }
                }
            }
        }
        return processedSmth;
    }

    /**
     * Returns word bounds as a flat list of [start, end) pairs over the whole line, from 0 to
     * size(). A word opens at an Arabic glyph (Arabic script, a GDEF mark, or code point 0x0640)
     * that can take a medial form. It closes after a glyph that cannot, unless marks follow it;
     * then it closes after those marks. It also closes just before any non-Arabic glyph. An
     * odd-sized list is closed with the line size.
     */
    private static List<Integer> splitArabicGlyphLineIntoWords(GlyphLine glyphLine, List<OpenTableLookup> initLookups,
                                                               List<OpenTableLookup> mediLookups,
                                                               List<OpenTableLookup> fina_lookups,
                                                               OpenTypeGdefTableReader gdef) {
        List<Integer> words = new ArrayList<>();

        boolean wordStarted = false;
        boolean foundJoinToSeparator = false;
        for (int k = 0; k < glyphLine.size(); ) {
            Glyph g = glyphLine.get(k);
            boolean isMarkGlyph = gdef.getGlyphClassTable().isMarkOtfClass(g.getCode());
            // k is advanced first, so k is the exclusive end just after g and k - 1 is g's own
            // index.
            k++;
            // Whether a mark follows uses end rather than size, so the last glyph of the window is
            // treated as not followed by a mark.
            boolean nextGlyphIsMark = k < glyphLine.end
                    && gdef.getGlyphClassTable().isMarkOtfClass(glyphLine.get(k).getCode());

            boolean isArabicGlyph = Character.UnicodeScript.ARABIC.equals(Character.UnicodeScript.of(g.getUnicode()))
                    || isMarkGlyph || 0x0640 == g.getUnicode();

            if (wordStarted) {
                final boolean separator =
                        !isMarkGlyph && !canArabicLetterBeMedial(g.getUnicodeString());
                // With letters L1 L2 S L3, where only S cannot be medial: the word opens at 0 and
                // S closes it with end 3. L3 then opens [3,4), which the trailing rule closes at
                // size. If S were followed by a mark M, the flag set below would close the word
                // after M instead.
                if ((!nextGlyphIsMark && (separator || foundJoinToSeparator)) || !isArabicGlyph) {
                    if (isArabicGlyph) {
                        words.add(k);
                    } else {
                        words.add(k - 1);
                    }
                    wordStarted = false;
                    foundJoinToSeparator = false;
                } else if (!foundJoinToSeparator) {
                    // Remembers a separator followed by marks, so the word ends at the first later
                    // glyph that is not followed by a mark.
                    foundJoinToSeparator = separator;
                }
            } else if (isArabicGlyph && canArabicLetterBeMedial(g.getUnicodeString())) {
                words.add(k - 1);
                wordStarted = true;
            }
        }

        // An unclosed last word ends at the line size.
        if (words.size() % 2 != 0) {
            words.add(glyphLine.size());
        }

        return words;
    }

    /**
     * NFKD decomposition first turns composed or compatibility characters into the base code
     * points the table lists. Any of them found in the table returns false, so a string containing
     * 0x0627 gives false. An empty string gives true.
     */
    private static boolean canArabicLetterBeMedial(String unicode) {
        unicode = Normalizer.normalize(unicode, Normalizer.Form.NFKD);

        for (int i = 0; i < unicode.length(); i++) {
            if (Arrays.binarySearch(ARABIC_LETTERS_WHICH_HAVE_ONLY_ISOLATED_AND_FINAL_FORMS, unicode.charAt(i)) >= 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs every rlig lookup over the current window, which the caller has narrowed to one word;
     * null line or null lookups give false.
     */
    private static boolean applyRligFeature(GlyphLine line, List<OpenTableLookup> rligLookups) {
        boolean processedSmth = false;
        if (line != null && rligLookups != null) {
            for (OpenTableLookup lookup : rligLookups) {
                if (lookup != null) {
                    if (lookup.transformLine(line)) {
                        processedSmth = true;
                    }
                }

            }
        }
        return processedSmth;
    }

    /**
     * Applies the first lookup that has a substitution for the glyph's code to a one-glyph
     * temporary line and returns the resulting glyph, or null when no lookup applies or the list
     * is null.
     */
    private static Glyph transform(List<OpenTableLookup> l, Glyph tmptg) {
        if (l != null) {
            for (OpenTableLookup lookup : l) {
                if (lookup != null) {
                    if (lookup.hasSubstitution(tmptg.getCode())) {
                        GlyphLine gl = new GlyphLine(Arrays.asList(tmptg), 0, 1);
                        gl.idx = 0;
                        lookup.transformOne(gl);
                        return gl.get(0);
                    }
                }
            }
        }
        return null;
    }

    private static boolean transformLine(List<OpenTableLookup> l, GlyphLine gl) {
        return transform(l, gl, false);
    }

    private static boolean transformOne(List<OpenTableLookup> l, GlyphLine gl) {
        return transform(l, gl, true);
    }

    /**
     * Applies every non-null lookup in list order: with isOne, at the glyph selected by gl.idx;
     * otherwise across the current window. Returns true if any lookup reported a change; a null
     * list returns false.
     */
    private static boolean transform(List<OpenTableLookup> l, GlyphLine gl, boolean isOne) {
        boolean processedSmth = false;
        if (l != null) {
            for (OpenTableLookup lookup : l) {
                if (lookup != null) {
                    if (isOne) {
                        if (lookup.transformOne(gl)) {
                            processedSmth = true;
                        }
                    } else {
                        if (lookup.transformLine(gl)) {
                            processedSmth = true;
                        }
                    }
                }
            }
        }
        return processedSmth;
    }

    /**
     * Global features run each lookup over the whole window. Masked features split the window into
     * maximal runs of consecutive glyphs whose IndicGlyph.mask shares a bit with the feature mask,
     * and run the lookup on each run separately. Runs are recomputed for every lookup, so a later
     * lookup sees changes made by an earlier one.
     */
    private static boolean transformLine(List<OpenTableLookup> lookups, Feature feature, GlyphLine cluster) {
        boolean changed = false;
        if (lookups != null) {
            for (OpenTableLookup lookup : lookups) {
                if (lookup != null) {
                    if (feature.isGlobal) {
                        if (lookup.transformLine(cluster)) {
                            changed = true;
                        }
                    } else {
                        // apply the lookup only to the runs of glyphs whose mask contains the feature mask
                        final int initialStart = cluster.start;
                        int currentCursor = cluster.start;
                        int lastLimitWork = cluster.end;
                        // For window [0,8) with matching glyphs 2, 3, 4 and 6, the first run is
                        // [2,5). If that run ligates into one glyph, the limit shrinks to 6 and
                        // the cursor moves to 3, and the former glyph 6 is then found at index 4
                        // as run [4,5).
                        while (currentCursor < lastLimitWork) {
                            while (currentCursor < lastLimitWork
                                    && (((IndicCluster.IndicGlyph) cluster.get(currentCursor)).mask & feature.mask)
                                    == 0) {
                                currentCursor++;
                            }
                            if (currentCursor < lastLimitWork) {
                                int until = currentCursor + 1;
                                while (until < lastLimitWork
                                        && ((((IndicCluster.IndicGlyph) cluster.get(until)).mask & feature.mask) != 0)) {
                                    until++;
                                }
                                cluster.start = currentCursor;
                                cluster.end = until;
                                if (lookup.transformLine(cluster)) {
                                    changed = true;
                                }
                                // The shift is read from how far cluster.end moved during the
                                // lookup, so later runs and the limit follow ligatures or
                                // decompositions.
                                int deltaCursor = cluster.end - until;
                                lastLimitWork += deltaCursor;
                                currentCursor = cluster.end;
                                // The window is restored with the adjusted end so the caller sees
                                // the cluster's new length.
                                cluster.start = initialStart;
                                cluster.end = lastLimitWork;
                            }
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Breadth-first search over orders of applying the features: pop takes from the front and new
     * states go to the back. A state is a cluster copy plus the set of features already applied.
     * From each state every unused feature is tried on a fresh copy, and changed results that have
     * not been seen yet are queued. States from which nothing new comes are leaves, and the best
     * leaf is chosen by getBetterPossibility.
     */
    private static IndicCluster applyAllFeaturesAtOnceOptimally(IndicCluster cluster, Feature[] features,
            Map<String, List<OpenTableLookup>> lookups) {
        Deque<SubstitutedItem> toProcess = new ArrayDeque<>();
        Set<SubstitutedItem> processed = new HashSet<>();
        // The root state has no feature applied; when nothing applies at all, it becomes the only
        // leaf and the input cluster itself is returned.
        processed.add(new SubstitutedItem(cluster, features.length));
        toProcess.addAll(processed);
        SubstitutedItem lastSubstituted = null;
        while (!toProcess.isEmpty()) {
            SubstitutedItem currentPair = toProcess.pop();
            IndicCluster currentCluster = currentPair.cluster;

            boolean foundSomeNewToApply = false;

            for (int i = 0; i < features.length; i++) {
                Feature feature = features[i];
                if (!currentPair.usedFeatures[i]) {
                    // Each attempt works on its own copy, so sibling features all start from the
                    // same state and the current cluster stays unchanged.
                    IndicCluster newCluster = (IndicCluster) currentCluster.copy(currentCluster.start, currentCluster.end);
                    List<OpenTableLookup> featureLookup = lookups.get(feature.name);
                    if (transformLine(featureLookup, feature, newCluster)) {
                        SubstitutedItem substitutedItem = new SubstitutedItem(newCluster,
                                currentPair.getUsedFeatures());
                        substitutedItem.setUsedFeature(i);
                        // Deduplication depends on IndicCluster's equals and hashCode: two orders
                        // that reach an equal cluster with the same feature set are expanded only
                        // once.
                        if (!processed.contains(substitutedItem)) {
                            processed.add(substitutedItem);
                            toProcess.addLast(substitutedItem);
                            foundSomeNewToApply = true;
                        }
                    }
                }
            }
            if (!foundSomeNewToApply) {
                // Leaves are compared as they are found; which leaf counts as better is decided in
                // getBetterPossibility.
                lastSubstituted = getBetterPossibility(currentPair, lastSubstituted);
            }
        }
        if (lastSubstituted != null) {
            return lastSubstituted.cluster;
        }

        return cluster;
    }


    /**
     * Prefers the state with more applied features; on a tie, the shorter cluster wins. A state
     * with score 3 beats score 2, and with equal scores a length of 4 beats 5. At equal score and
     * length the earlier leaf is kept, since the length test is strict.
     */
    private static SubstitutedItem getBetterPossibility(SubstitutedItem currentPair, SubstitutedItem lastSubstituted) {
        if (lastSubstituted == null) {
            lastSubstituted = currentPair;
        } else {
            int lastSubstitutedScore = lastSubstituted.getNumberOfSubstitutions();
            int currentPairScore = currentPair.getNumberOfSubstitutions();
            if (lastSubstitutedScore < currentPairScore
                    || (lastSubstitutedScore == currentPairScore
                    && lastSubstituted.length() > currentPair.length())) {
                lastSubstituted = currentPair;
            }
        }
        return lastSubstituted;
    }

    /**
     * A feature step: name is the key into the lookup map, isGlobal selects whole-window
     * application, and mask is compared with each IndicGlyph.mask when isGlobal is false.
     */
    private static class Feature {
        String name;
        boolean isGlobal;
        int mask;

        public Feature(final String name, boolean global, int mask) {
            this.name = name;
            this.isGlobal = global;
            this.mask = mask;
        }
    }

    /**
     * Search state for applyAllFeaturesAtOnceOptimally. Equality and hashing cover both the
     * cluster and the applied-feature flags, so the same content reached with different feature
     * sets is still explored.
     */
    private static class SubstitutedItem {
        IndicCluster cluster;
        boolean[] usedFeatures;

        public SubstitutedItem(IndicCluster cluster, int featureCount) {
            this.cluster = cluster;
            usedFeatures = new boolean[featureCount];
        }

        public SubstitutedItem(IndicCluster cluster, boolean[] usedFeature) {
            this.cluster = cluster;
            // The array is cloned so that setUsedFeature on a child state never changes its
            // parent's flags.
            this.usedFeatures = usedFeature.clone();
        }

        public boolean[] getUsedFeatures() {
            return usedFeatures;
        }

        public void setUsedFeature(int index) {
            usedFeatures[index] = true;
        }

        @Override
        public int hashCode() {
            // Combines the cluster hash with each flag in order, matching equals so HashSet
            // lookups in the search agree with it.
            int hash = cluster.hashCode();
            for (int i = 0; i < usedFeatures.length; i++) {
                hash = 31 * hash + (usedFeatures[i] ? 1 : 0);
            }
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null) {
                return false;
            }

            if (getClass() != obj.getClass()) {
                return false;
            }

            SubstitutedItem other = (SubstitutedItem) obj;
            if (!cluster.equals(other.cluster)) {
                return false;
            }

            return Arrays.equals(usedFeatures, other.usedFeatures);
        }

        /**
         * The number of features applied on the way to this state; it is the primary ranking key.
         */
        int getNumberOfSubstitutions() {
            int score = 0;
            for (int i = 0; i < usedFeatures.length; i++) {
                score += usedFeatures[i] ? 1 : 0;
            }
            return score;
        }

        /**
         * The window size of the cluster; on equal scores the shorter, more combined result is
         * preferred.
         */
        int length() {
            return this.cluster.end - this.cluster.start;
        }

    }
}
