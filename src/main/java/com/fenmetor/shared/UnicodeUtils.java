package com.fenmetor.shared;

/**
 * Conversion between text and its \\uXXXX-escaped form, for the files the SharedMethods ciphers
 * write (launcher settings, remembered user names): the ciphers carry letters and digits only, so
 * every other character is escaped.
 */
public class UnicodeUtils {

    /** Escapes every character but the ASCII letters and digits as \\uXXXX. */
    public static String getUnicodeString(String str) {
        StringBuilder out = new StringBuilder();
        for (char ch : str.toCharArray()) {
            if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                out.append(ch);
            } else {
                out.append(String.format("\\u%04x", (int) ch));
            }
        }
        return out.toString();
    }

    /** Decodes \\uXXXX escapes. */
    public static String getNativeString(String codedStr) {
        return com.fenmetor.pro.shared.Language.getNativeString(codedStr);
    }
}
