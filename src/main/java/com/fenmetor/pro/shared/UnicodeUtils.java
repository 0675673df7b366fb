package com.fenmetor.pro.shared;

/**
 * Conversion between text and its \\uXXXX-escaped form, as Language does it.
 */
public class UnicodeUtils {

    /** Decodes \\uXXXX escapes. */
    public static String getNativeString(String codedStr) {
        return Language.getNativeString(codedStr);
    }

    /** Escapes every character outside printable ASCII as \\uXXXX. */
    public static String getUnicodeString(String str) {
        // Unlike convertToUnicodeImproved, a null is passed on to Language as it is.
        return Language.getUnicodeString(str);
    }
}
