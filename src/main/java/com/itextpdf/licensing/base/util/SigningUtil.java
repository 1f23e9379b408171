package com.itextpdf.licensing.base.util;

import com.itextpdf.licensing.base.exceptions.LicenseKeyException;
import com.itextpdf.licensing.base.licensefile.LicenseFile;

/**
 * This class is responsible for checking the signature of a serialized License.
 */
public final class SigningUtil {

    /**
     * {@link Character} array of space characters.
     */
    private static final char[] SPACES = {' ', '\u000C', '\n', '\r', '\t'};

    private SigningUtil() {
        // static utility class
    }

    /**
     * Checks signature of the license file.
     *
     * @param licenseFile the license file to check signature
     * @param worker      certificate to be used for verification
     * @throws LicenseKeyException if license key is invalid
     */
    public static void checkSignature(LicenseFile licenseFile, CertificateWorker worker) throws LicenseKeyException {
        if (licenseFile == null) {
            throw new LicenseKeyException("License file was corrupted.");
        }
        String dataToVerify = getExpectedSignature(licenseFile);
        boolean isSignatureValid;
        try {
            isSignatureValid = worker.verify(dataToVerify, licenseFile.getSignature());
        } catch (Exception e) {
            throw new LicenseKeyException("Signature was corrupted.");
        }
        if (!isSignatureValid) {
            throw new LicenseKeyException("License file was corrupted.");
        }
    }

    private static String getExpectedSignature(LicenseFile licenseFile) {
        return "iTextRulez" + removeSpaces(JsonUtil.serializeToString(licenseFile.unsignedCopy()));
    }

    /**
     * Removes spaces from string.
     *
     * @param str the string to remove spaces from
     * @return the result of spaces removal
     */
    private static String removeSpaces(final String str) {
        if (str == null) {
            return null;
        }

        final StringBuilder sb = new StringBuilder();

        for (char currChar : str.toCharArray()) {
            if (!isSpaceCharacter(currChar)) {
                sb.append(currChar);
            }
        }

        return sb.toString();
    }

    /**
     * Checks if passed character is a space character.
     *
     * @param ch the character to check
     * @return whether this character is a space character
     */
    private static boolean isSpaceCharacter(char ch) {
        for (char c : SPACES) {
            if (c == ch) {
                return true;
            }
        }
        return false;
    }
}
