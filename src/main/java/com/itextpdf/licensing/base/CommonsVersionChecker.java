/*
 * Rejects a commons module whose version string is below a fixed minimum of 7.2.0.
 * checkCommonsVersion reads the running module's version and hands it, with the minimum, to
 * checkVersion. checkVersion throws LicenseKeyException whenever isInvalidVersion reports true.
 * Each component is compared as a number, so 7.10.0 counts as newer than 7.2.0.
 */
package com.itextpdf.licensing.base;

import com.itextpdf.commons.actions.data.CommonsProductData;
import com.itextpdf.commons.utils.MessageFormatUtil;
import com.itextpdf.licensing.base.exceptions.LicenseKeyException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checker for minimal expected commons module version.
 */
final class CommonsVersionChecker {

    private static final int MINIMAL_COMMONS_MAJOR_VERSION = 7;
    private static final int MINIMAL_COMMONS_MINOR_VERSION = 2;
    private static final int MINIMAL_COMMONS_PATCH_VERSION = 0;

    /**
     * Requires three dot-separated numeric parts at the start of the string; any suffix such as
     * "-SNAPSHOT" is absorbed by the trailing .*.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("^([\\d]+)\\.([\\d]+)\\.([\\d]+).*$");

    private CommonsVersionChecker() {
    }

    /**
     * Checks if commons module version is not less than {@value MINIMAL_COMMONS_MAJOR_VERSION}.
     * {@value MINIMAL_COMMONS_MINOR_VERSION}.{@value MINIMAL_COMMONS_PATCH_VERSION}.
     * If not then the {@link LicenseKeyException} will be thrown.
     */
    static void checkCommonsVersion() {
        checkVersion(MINIMAL_COMMONS_MAJOR_VERSION, MINIMAL_COMMONS_MINOR_VERSION,
                MINIMAL_COMMONS_PATCH_VERSION, CommonsProductData.getInstance().getVersion());
    }

    static void checkVersion(int major, int minor, int patch, String checkingVersion) {
        if (isInvalidVersion(major, minor, patch, checkingVersion)) {
            throw new LicenseKeyException(MessageFormatUtil.format(
                    "Version \"{0}\" of commons module of iText does not match minimal expected version \"{1}.{2}.{3}\"." ,
                    checkingVersion, major, minor, patch));
        }
    }

    static boolean isInvalidVersion(int major, int minor, int patch, String versionToCheck) {
        // A string the pattern cannot match, such as "7.2", counts as invalid. Otherwise the
        // method compares major, then minor, then patch, and stops at the first difference. With a
        // minimum of 7.2.0, "7.1.9" fails at the minor step and "8.0.0" passes at the major step.
        // A digit run too long for an int makes parseInt throw NumberFormatException.
        Matcher matcher = VERSION_PATTERN.matcher(versionToCheck);
        if (!matcher.find()) {
            return true;
        }

        int versionToCheckMajor = Integer.parseInt(matcher.group(1));
        int versionToCheckMinor = Integer.parseInt(matcher.group(2));
        int versionToCheckPatch = Integer.parseInt(matcher.group(3));

        if (major > versionToCheckMajor) {
            return true;
        } else if (major < versionToCheckMajor) {
            return false;
        }

        if (minor > versionToCheckMinor) {
            return true;
        } else if (minor < versionToCheckMinor) {
            return false;
        }

        // Equal versions pass, since only a strictly larger required patch fails.
        return patch > versionToCheckPatch;
    }
}
