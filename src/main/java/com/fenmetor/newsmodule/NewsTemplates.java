/*
 * Builds the HTML shown for a news item. It loads a theme-specific template for English or Arabic
 * and substitutes the title, date, source and body into its placeholders. getTemplate picks the
 * file from the current theme setting and reads it as UTF-8 through readStream. It keeps one
 * cached copy per language together with the theme it was loaded under, so a theme change triggers
 * a reload on the next call. update calls getTemplate, HTML-escapes the plain-text fields and
 * inserts the body as markup.
 */
package com.fenmetor.newsmodule;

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

public class NewsTemplates {

    /**
     * Placeholder tokens the templates contain; String.replace swaps every occurrence, not just
     * the first.
     */
    public static final String TITLE_PLACE = "[NEWS_TITLE]";
    public static final String DATE_PLACE = "[NEWS_DATE]";
    public static final String SOURCE_PLACE = "[NEWS_SOURCE]";
    public static final String BODY_PLACE = "[NEWS_BODY]";
    private static final String templateEn = "com/fenmetor/newsmodule/templates/News_en.htm";
    private static final String templateAr = "com/fenmetor/newsmodule/templates/News_ar.htm";
    /******************************
     * 
     *                   White Themes
     *                                      
     */
    private static final String templateEnWhite = "com/fenmetor/newsmodule/templates/News_en_wh.htm";
    private static final String templateArWhite = "com/fenmetor/newsmodule/templates/News_ar_wh.htm";
    /******************************
     * 
     *              Crystal Themes
     *                                      
     */
    private static final String templateEnCrystal = "com/fenmetor/newsmodule/templates/News_en_cr.htm";
    private static final String templateArCrystal = "com/fenmetor/newsmodule/templates/News_ar_cr.htm";
    /******************************
     * 
     *              Gray Themes
     *                                      
     */
    private static final String templateEnGray = "com/fenmetor/newsmodule/templates/News_en_gr.htm";
    private static final String templateArGray = "com/fenmetor/newsmodule/templates/News_ar_gr.htm";
    
    /**
     * One cached template per language, each paired with the theme name it was loaded under:
     * cachedTheme for Arabic and englishCachedTheme for English.
     */
    private static String cachedEnTemplate = null;
    private static String cachedArTemplate = null;
    private static String cachedTheme="";
    private static String englishCachedTheme="";
    
    private NewsTemplates(){
        
    }
    
    /**
     * Returns an empty string on any failure. This happens when getTemplate yields null, or when
     * title, date or source is null, since escapeHtml then returns null and String.replace rejects
     * a null replacement. The body is inserted unescaped, so it may carry markup.
     */
    public static String update(String title, String date, String source, String body, String lang) {
        try {
            String temp = getTemplate(lang);
            temp = temp.replace(TITLE_PLACE, escapeHtml(title));
            temp = temp.replace(DATE_PLACE, escapeHtml(date));
            temp = temp.replace(SOURCE_PLACE, escapeHtml(source));
            temp = temp.replace(BODY_PLACE, body);
            return temp;
        } catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Only "AR", in any case, selects Arabic; null or any other value falls to English. A template
     * is reloaded when its cache is empty or its stored theme differs, ignoring case, from
     * Settings.getTHEME(). The white, gray and crystal themes have their own files, and every
     * other theme uses the plain one. Returns null if loading throws.
     */
    public static String getTemplate(String lang) {
        try {
            if ((lang != null) && (lang.equalsIgnoreCase("AR"))) {
                if(cachedArTemplate == null || !cachedTheme.equalsIgnoreCase(Settings.getTHEME()))
                {
                    //load
                    cachedTheme = Settings.getTHEME();
                    InputStream isArabic=null;
                    if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_WHITE)) {
                        isArabic = FileSystemManager.getInputStream(templateArWhite);
                    } else if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_GRAY)) {
                        isArabic = FileSystemManager.getInputStream(templateArGray);
                    } else if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_CRYSTAL)) {
                        isArabic = FileSystemManager.getInputStream(templateArCrystal);
                    } else {
                        isArabic = FileSystemManager.getInputStream(templateAr);
                    }
                    // A null result from readStream leaves the cache empty, so the next call tries
                    // the load again.
                    cachedArTemplate = readStream(isArabic);
                }
                
                //read from cache
                return cachedArTemplate;
               
            } else {
                
                if(cachedEnTemplate == null || !englishCachedTheme.equalsIgnoreCase(Settings.getTHEME()))
                {
                    //load
                    englishCachedTheme = Settings.getTHEME();
                    InputStream isEnglish=null;
                    if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_WHITE)) {
                        isEnglish = FileSystemManager.getInputStream(templateEnWhite);
                    } else if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_GRAY)) {
                        isEnglish = FileSystemManager.getInputStream(templateEnGray);
                    } else if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_CRYSTAL)) {
                        isEnglish = FileSystemManager.getInputStream(templateEnCrystal);
                    } else {
                        isEnglish = FileSystemManager.getInputStream(templateEn);
                    }                  
                    cachedEnTemplate = readStream(isEnglish);
                }
                
                //read from cache
                return cachedEnTemplate;
            }
        } catch (Exception ex) {
            DFNLogger.error(NewsTemplates.class, "[getTemplate()]", ex);
        }
        return null;
    }
   
    /**
     * Escapes the five HTML-special characters, so "Q&A <1>" becomes "Q&amp;A &lt;1&gt;"; null is
     * returned unchanged as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads the whole stream as UTF-8 text in 1024-character chunks and closes it in the finally
     * block even when reading fails. Returns null for a null stream or on any error.
     */
    private static String readStream(InputStream in) {
        if(in != null)
        {
            try {
                final java.io.Writer writer = new StringWriter();
                final char[] buffer = new char[1024];
                try {
                    final Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }           
                return writer.toString();
            } catch (Exception e) {
                return null;
            }
        }
        else
        {
            return null;
        }
    }
}
