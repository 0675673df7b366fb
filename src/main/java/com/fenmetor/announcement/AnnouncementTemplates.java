/*
 * Builds the HTML shown for one announcement by filling a template with its headline, date and
 * body. getTemplate picks the Arabic or English file for the current theme (white, gray, crystal,
 * or a default) and reads it from FileSystemManager as UTF-8. It caches the text per language with
 * the theme it was read for, and reloads only when that theme changes. update then substitutes the
 * three placeholders into the cached text.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class AnnouncementTemplates {

    private static final String EN_TEMPLATE_PATH = "com/fenmetor/announcement/templates/Announcement_en.htm";
    private static final String AR_TEMPLATE_PATH = "com/fenmetor/announcement/templates/Announcement_ar.htm";
    private static final String EN_WHITE_TEMPLATE_PATH = "com/fenmetor/announcement/templates/Announcement_en_wh.htm";
    private static final String AR_WHITE_TEMPLATE_PATH = "com/fenmetor/announcement/templates/Announcement_ar_wh.htm";
    private static final String EN_CRYSTAL_TEMPLATE_PATH = "com/fenmetor/announcement/templates/Announcement_en_cr.htm";
    private static final String AR_CRYSTAL_TEMPLATE_PATH = "com/fenmetor/announcement/templates/Announcement_ar_cr.htm";
    private static final String EN_GRAY_TEMPLATE_PATH = "com/fenmetor/announcement/templates/Announcement_en_gr.htm";
    private static final String AR_GRAY_TEMPLATE_PATH = "com/fenmetor/announcement/templates/Announcement_ar_gr.htm";

    /**
     * Cached template text, null until the first successful load.
     */
    private static String englishTemplate = null;
    private static String arabicTemplate = null;
    /**
     * Each language keeps the theme its template was loaded for, so a theme change reloads each
     * language when it is next asked for.
     */
    private static String cachedTheme = "";
    /**
     * Pairs with englishTemplate, while cachedTheme pairs with arabicTemplate; the first request
     * always loads because the template is still null.
     */
    private static String englishCachedTheme = "";

    /**
     * Every occurrence of each placeholder is replaced. A null argument or a template that could
     * not be loaded throws inside the try and yields an empty string.
     */
    public static String update(String headline, String timeString, String body, String language) {
        try {
            String htmlContent = getTemplate(language);                    
            return htmlContent.replace("[NEWS_TITLE]", headline).replace("[NEWS_DATE]", timeString).replace("[NEWS_BODY]", body);            
        }
        catch (Exception e) {
            return "";
        }
    }

    public static String getTemplate(String language) {
        try {
            // Only "AR", in any letter case, selects Arabic; null or any other code falls through
            // to English.
            if(language != null && language.equalsIgnoreCase("AR")){
                // Themes are compared upper-cased. After a switch from white to gray the stored
                // "WHITE" no longer matches, so the gray file is read on the next call.
                if(arabicTemplate == null || !cachedTheme.equals(Settings.getTHEME().toUpperCase())) {
                    // The theme is recorded before reading, but a failed read leaves the template
                    // null, so the next call reads again.
                    cachedTheme = Settings.getTHEME().toUpperCase();
                    InputStream inputStream;
                    if (Settings.getTHEME().toUpperCase().equalsIgnoreCase(Theme.THEME_WHITE)) {
                        inputStream = (FileSystemManager.getInputStream(AR_WHITE_TEMPLATE_PATH));
                    } else if (Settings.getTHEME().toUpperCase().equalsIgnoreCase(Theme.THEME_GRAY)) {
                        inputStream = (FileSystemManager.getInputStream(AR_GRAY_TEMPLATE_PATH));
                    } else if (Settings.getTHEME().toUpperCase().equalsIgnoreCase(Theme.THEME_CRYSTAL)) {
                        inputStream = (FileSystemManager.getInputStream(AR_CRYSTAL_TEMPLATE_PATH));
                    } else {
                        // Any theme other than the three named ones uses the default template.
                        inputStream = (FileSystemManager.getInputStream(AR_TEMPLATE_PATH));
                    }
                    arabicTemplate = readStream(inputStream);
                }
                return arabicTemplate;
            }
            else{
                if(englishTemplate == null || !englishCachedTheme.equals(Settings.getTHEME().toUpperCase())) {
                    englishCachedTheme = Settings.getTHEME().toUpperCase();
                    InputStream inputStream;
                    if (Settings.getTHEME().toUpperCase().equalsIgnoreCase(Theme.THEME_WHITE)) {
                        inputStream = FileSystemManager.getInputStream(EN_WHITE_TEMPLATE_PATH);
                    } else if (Settings.getTHEME().toUpperCase().equalsIgnoreCase(Theme.THEME_GRAY)) {
                        inputStream = FileSystemManager.getInputStream(EN_GRAY_TEMPLATE_PATH);
                    } else if (Settings.getTHEME().toUpperCase().equalsIgnoreCase(Theme.THEME_CRYSTAL)) {
                        inputStream = (FileSystemManager.getInputStream(EN_CRYSTAL_TEMPLATE_PATH));
                    } else {
                        inputStream = FileSystemManager.getInputStream(EN_TEMPLATE_PATH);
                    }
                    englishTemplate = readStream(inputStream);
                }                
                return englishTemplate;
            }
            
            
        } catch (Exception e) {
            // Any exception while choosing or reading a template is logged, and null is returned.
            DFNLogger.error(AnnouncementTemplates.class, "[getTemplate()]", e);
        }

        return null;
    }

    /**
     * Reads the whole stream as UTF-8 in 1024-char chunks; returns null for a null stream or any
     * read error.
     */
    private static String readStream(InputStream in) {
        if (in != null) {
            try {

                final Writer writer = new StringWriter();
                char[] buffer = new char[1024];
                try {
                    Reader reader = new BufferedReader(
                            new InputStreamReader(in, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } finally {
                    // Runs even when reading fails, so the stream is closed on both paths.
                    in.close();
                }
                return writer.toString();
            } catch (Exception e) {
            }
        }

        return null;
    }

    private AnnouncementTemplates() {
    }
}
