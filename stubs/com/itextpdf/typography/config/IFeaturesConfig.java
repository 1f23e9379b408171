// Stand-in for a type of iText's typography add-on (not served here), written from the vendored
// shaping code that uses it.
package com.itextpdf.typography.config;

public interface IFeaturesConfig {
    java.util.Set<Character.UnicodeScript> getScripts();

    java.util.List<String> listFeatures();
}
