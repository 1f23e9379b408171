package com.itextpdf.typography.config;

import com.itextpdf.io.util.EnumUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TypographyConfigurator {
    private Map<Character.UnicodeScript, IFeaturesConfig> featureConfigs = new HashMap<>();

    /**
     * Adds feature config for a certain script
     *
     * @param config feature config to be used
     * @return current object
     */
    public TypographyConfigurator addFeatureConfig(IFeaturesConfig config) {
        // Each script points to the last config added for it, so a later config covering the same
        // script replaces the earlier one.
        for (Character.UnicodeScript script : config.getScripts()) {
            featureConfigs.put(script, config);
        }
        return this;
    }

    /**
     * Gets configured feature config by respective script
     *
     * @param script script for which feature config is needed
     * @return needed feature config, null if it wasn't configured
     */
    public IFeaturesConfig getFeatureConfig(Character.UnicodeScript script) {
        // A null script throws instead of returning null; a script with no config returns null.
        return featureConfigs.get(EnumUtil.<Character.UnicodeScript>throwIfNull(script));
    }

    /**
     * Gets all scripts for which configuration is set
     *
     * @return set of all configured scripts
     */
    public Set<Character.UnicodeScript> getConfiguredScripts() {
        // Returns a read-only snapshot, so adding configs later does not change the set already
        // returned.
        return Collections.unmodifiableSet(new HashSet<>(featureConfigs.keySet()));
    }
}
