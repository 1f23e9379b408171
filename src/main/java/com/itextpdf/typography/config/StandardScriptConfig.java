package com.itextpdf.typography.config;

import com.itextpdf.io.util.EnumUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.LoggerFactory;

/**
 * This {@link IFeaturesConfig} implementation might be used
 * for description of any standard script.
 */
public class StandardScriptConfig implements IFeaturesConfig {

    public static final Set<Character.UnicodeScript> STANDARD_SCRIPTS =
            Collections.unmodifiableSet(new LinkedHashSet<Character.UnicodeScript>(Arrays.asList(
                    Character.UnicodeScript.ARMENIAN,
                    Character.UnicodeScript.CYRILLIC,
                    Character.UnicodeScript.GEORGIAN,
                    Character.UnicodeScript.GREEK,
                    Character.UnicodeScript.LATIN,
                    Character.UnicodeScript.RUNIC,
                    Character.UnicodeScript.OGHAM
            )));

    private Set<Character.UnicodeScript> scripts;
    private boolean liga;
    private boolean ccmp;
    private boolean kern;
    private boolean dist;
    /**
     * Mark and mkmk are enabled by default; liga, ccmp, kern and dist start disabled.
     */
    private boolean mark = true;
    private boolean mkmk = true;
    /**
     * Insertion-ordered sets keep custom features in the order they were added and drop
     * duplicates.
     */
    private Set<String> preCustomFeatures = new LinkedHashSet<>();
    private Set<String> postCustomFeatures = new LinkedHashSet<>();

    public StandardScriptConfig(Set<Character.UnicodeScript> scripts) {
        // The set is copied, so later changes to the caller's set have no effect on this config.
        this.scripts = Collections.unmodifiableSet(new HashSet<>(scripts));
        for (Character.UnicodeScript script : scripts) {
            // A null script throws; a non-standard script is only logged, and the config is still
            // built.
            if (!STANDARD_SCRIPTS.contains(EnumUtil.<Character.UnicodeScript>throwIfNull(script))) {
                LoggerFactory.getLogger(StandardScriptConfig.class).error("StandardScriptConfig" +
                        " class is designed for only standard scripts" +
                        ", otherwise it might be incompatible.");
            }
        }
    }

    @Override
    public Set<Character.UnicodeScript> getScripts() {
        return scripts;
    }

    /**
     * Sets liga feature applying.
     *
     * @param liga {@code true} or {@code false}
     * @return current object
     */
    public StandardScriptConfig setLigaturesApplying(boolean liga) {
        this.liga = liga;
        return this;
    }

    /**
     * Sets ccmp feature applying.
     *
     * @param ccmp {@code true} or {@code false}
     * @return current object
     */
    public StandardScriptConfig setCharacterCompositionDecompositionSubstitution(boolean ccmp) {
        this.ccmp = ccmp;
        return this;
    }

    /**
     * Sets kern feature applying.
     *
     * @param kern {@code true} or {@code false}
     * @return current object
     */
    public StandardScriptConfig setKerningFeature(boolean kern) {
        this.kern = kern;
        return this;
    }

    /**
     * Sets dist feature applying.
     *
     * @param dist {@code true} or {@code false}
     * @return current object
     */
    public StandardScriptConfig setDistancesAdjustment(boolean dist) {
        this.dist = dist;
        return this;
    }

    /**
     * Sets mark-to-base feature applying.
     *
     * @param mark {@code true} or {@code false}
     * @return current object
     */
    public StandardScriptConfig setMarkToBasePositioning(boolean mark) {
        this.mark = mark;
        return this;
    }

    /**
     * Sets mark-to-mark feature applying.
     *
     * @param mkmk {@code true} or {@code false}
     * @return current object
     */
    public StandardScriptConfig setMarkToMarkPositioning(boolean mkmk) {
        this.mkmk = mkmk;
        return this;
    }

    /**
     * Adds custom feature to the end of features line
     *
     * @param feature feature to be added
     * @return current object
     */
    public StandardScriptConfig appendCustomFeature(String feature) {
        this.postCustomFeatures.add(feature);
        return this;
    }

    /**
     * Adds custom feature to the start of feature line
     *
     * @param feature feature to be added
     * @return current object
     */
    public StandardScriptConfig prependCustomFeature(String feature) {
        this.preCustomFeatures.add(feature);
        return this;
    }

    /**
     * Removes custom feature from the features line
     *
     * @param feature feature to be removed
     * @return current object
     */
    public StandardScriptConfig removeCustomFeature(String feature) {
        // Removes the feature from both lists, whichever one it was added to.
        this.preCustomFeatures.remove(feature);
        this.postCustomFeatures.remove(feature);
        return this;
    }

    @Override
    public List<String> listFeatures() {
        // Capacity 7 allows for the built-in features, of which six can be added at most.
        List<String> featureList = new ArrayList<>(preCustomFeatures.size() + 7 + postCustomFeatures.size());
        // Order of the result: prepended custom features, then ccmp, liga, dist, kern, mark and
        // mkmk, then appended custom features.
        featureList.addAll(preCustomFeatures);
        if (ccmp) {
            featureList.add("ccmp");
        }
        if (liga) {
            featureList.add("liga");
        }
        if (dist) {
            featureList.add("dist");
        }
        if (kern) {
            featureList.add("kern");
        }
        if (mark) {
            featureList.add("mark");
        }
        if (mkmk) {
            featureList.add("mkmk");
        }
        featureList.addAll(postCustomFeatures);
        return Collections.unmodifiableList(featureList);
    }
}
