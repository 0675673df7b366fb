package com.fenmetor.shared;

/**
 * Conversion between text and its \\uXXXX-escaped form, for the launcher's files.
 */
public class UnicodeUtils {

    /** Escapes every character outside printable ASCII as \\uXXXX. */
    public static String getUnicodeString(String str) {
        return com.fenmetor.pro.shared.Language.getUnicodeString(str);
    }

    /** Decodes \\uXXXX escapes. */
    public static String getNativeString(String codedStr) {
        return com.fenmetor.pro.shared.Language.getNativeString(codedStr);
    }
}
