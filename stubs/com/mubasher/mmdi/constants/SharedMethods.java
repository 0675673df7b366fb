// Stand-in for the market-data SDK's SharedMethods: small string helpers, the exit flag that stops
// the price connection from reporting a disconnect while the program closes, and the reversible
// encoding (Base64 of the UTF-8 bytes) applied to values the renewal requests send.
package com.mubasher.mmdi.constants;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class SharedMethods {

    private static volatile boolean goingToExitApplication = false;

    public static boolean isNullOrEmptyString(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static void setGoingToExitApplication(boolean b) {
        goingToExitApplication = b;
    }

    /** True once the program has started to exit; a closing socket is then not reported. */
    public static boolean isGoingToExitApplication() {
        return goingToExitApplication;
    }

    /** Turns "\\uXXXX" escapes into the characters they name; other text is kept as it is. */
    public static String getNativeString(String s) {
        if (s == null || s.indexOf("\\u") < 0) {
            return s;
        }
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
                try {
                    out.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                    i += 5;
                    continue;
                } catch (NumberFormatException ignored) {
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    public static String encrypt(String s) {
        if (s == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
