package com.itextpdf.typography.config;

import java.util.Collections;

/**
 * This FeaturesConfig class corresponds to Latin script.
 */
public class LatinScriptConfig extends StandardScriptConfig {

    public LatinScriptConfig() {
        // Only Latin is configured, using the default feature flags from StandardScriptConfig.
        super(Collections.singleton(Character.UnicodeScript.LATIN));
    }
}
