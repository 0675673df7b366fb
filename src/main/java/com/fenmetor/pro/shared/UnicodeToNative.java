package com.fenmetor.pro.shared;

/**
 * Conversion of server text between its \\uXXXX-escaped form and plain text, as Language does it.
 */
public class UnicodeToNative {

    /** Decodes \\uXXXX escapes. */
    public static String getNativeString(String codedStr) {
        // Delegates to Language.
        return Language.getNativeString(codedStr);
    }

    /** Escapes every character outside printable ASCII as \\uXXXX, for a request. */
    public static String convertToUnicodeImproved(String str) {
        // A null passes through as null without reaching Language.
        return str == null ? null : Language.getUnicodeString(str);
    }
}
