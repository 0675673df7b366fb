/*
 * A Font whose family name is checked before use: validateDefaultFont tests whether the requested
 * family can draw the first character of the LANG text in plain, bold and italic, and otherwise
 * substitutes Arial or sansserif. Results are cached per requested name in fontTable, and the lock
 * keeps each lookup and store together across threads.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.core.ProUser;

import java.awt.Font;
import java.util.Hashtable;

public class DFNFont extends Font {

    private static final Hashtable<String, String> fontTable = new Hashtable<String, String>(4);

    public DFNFont(String fontname, int style, int size) {
        super(validateDefaultFont(fontname), style, size);
    }

    public DFNFont(int style, int size) {
        super(validateDefaultFont(Theme.getSharedInstance().getDefaultFont().getFontName()), style, size);
    }

    private static String validateDefaultFont(String fontName) {
        synchronized (fontTable) {
            // On macOS with the AR language ID, Arial is returned at once and nothing is cached.
            if (SharedMethods.isMacOSX() && "AR".equalsIgnoreCase(ProUser.getSharedInstance().getLanguageID())) {
                return "Arial";
            }
            String defaultFontName = fontTable.get(fontName);
            try {
                if (defaultFontName != null) {
                    return defaultFontName;
                } else {
                    Font font = new Font(fontName, Font.PLAIN, 12);
                    Font boldFont = new Font(fontName, Font.BOLD, 12);
                    Font italicFont = new Font(fontName, Font.ITALIC, 12);
                    char test = Language.getString("LANG").toCharArray()[0];
                    if (!font.canDisplay(test) || !boldFont.canDisplay(test) || !italicFont.canDisplay(test)) {
                        Font alternate = new Font("Arial", Font.PLAIN, 12);
                        Font boldAlternate = new Font("Arial", Font.BOLD, 12);
                        Font italicAlternate = new Font("Arial", Font.ITALIC, 12);
                        // Arial is chosen if it draws the character in plain and bold; otherwise
                        // sansserif is cached as the last fallback.
                        if (alternate.canDisplay(test) && boldAlternate.canDisplay(test)) {
                            fontTable.put(fontName, "Arial");

                            return "Arial";
                        }
                        fontTable.put(fontName, "sansserif");
                        return "sansserif";
                    } else {
                        fontTable.put(fontName, fontName);
                        return fontName;
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(DFNFont.class, "VALIDATE DEFAULT FONT ERROR ", e);
            }
            // Reached only after an exception, when the cache held no entry, so this returns null.
            return defaultFontName;
        }
    }
}
