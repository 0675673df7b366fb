/*
 * Builds the HTML for a broadcast message from a template file chosen by language and theme, then
 * fills in the title, date, source and body placeholders. Each language's template text is cached
 * in static fields together with the theme it was loaded for, and it is read again when the theme
 * setting no longer matches. If loading fails, getTemplate logs the error and returns null, and
 * update then returns an empty string.
 */
package com.fenmetor.broadcastmessage;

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

public class BroadcastTemplate {
	/**
	 * Two languages, English and Arabic, each with a default, white, crystal and gray theme
	 * variant, loaded through FileSystemManager.
	 */
	private static final String enTemplatePath = "com/fenmetor/broadcastmessage/template/Broadcast_en.htm";
	private static final String arTemplatePath = "com/fenmetor/broadcastmessage/template/Broadcast_ar.htm";
	private static final String enWhiteTemplatePath = "com/fenmetor/broadcastmessage/template/Broadcast_en_wh.htm";
	private static final String arWhiteTemplatePath = "com/fenmetor/broadcastmessage/template/Broadcast_ar_wh.htm";
	private static final String enCrystalTemplatePath = "com/fenmetor/broadcastmessage/template/Broadcast_en_cr.htm";
	private static final String arCrystalTemplatePath = "com/fenmetor/broadcastmessage/template/Broadcast_ar_cr.htm";
	private static final String enGrayTemplatePath = "com/fenmetor/broadcastmessage/template/Broadcast_en_gr.htm";
	private static final String arGrayTemplatePath = "com/fenmetor/broadcastmessage/template/Broadcast_ar_gr.htm";

	private static String cachedEnTemplate;
	private static String cachedArTemplate;
	/**
	 * Each language keeps its own theme name, so a theme change reloads a language's template only
	 * when that language is next requested.
	 */
	private static String cachedTheme = "";
	private static String englishCachedTheme = "";

	/**
	 * String.replace substitutes every occurrence of each placeholder literally. A null template
	 * or a null argument throws, which is caught, and the result is then "".
	 */
	public static String update(String title, String datetime, String category, String body, String langTag) {
		try {
			String template = getTemplate(langTag);

			template = template.replace("[BROADCAST_TITLE]", title);
			template = template.replace("[BROADCAST_DATE]", datetime);
			template = template.replace("[BROADCAST_SOURCE]", category);
			template = template.replace("[BROADCAST_BODY]", body);

			return template;
		} catch (Exception ignored) {
		}

		return "";
	}

	public static String getTemplate(String languageTag) {
		try {
			// Only the tag "AR", in any letter case, selects Arabic; null or any other tag falls
			// back to English.
			if (languageTag != null && languageTag.equalsIgnoreCase("AR")) {
				// Reloads when nothing is cached yet or the theme has changed, comparing theme
				// names without regard to case.
				if (cachedArTemplate == null || !cachedTheme.equalsIgnoreCase(Settings.getTHEME())) {
					cachedTheme = Settings.getTHEME();
					InputStream in;
					if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_WHITE)) {
						in = FileSystemManager.getInputStream(arWhiteTemplatePath);
					} else if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_GRAY)) {
						in = FileSystemManager.getInputStream(arGrayTemplatePath);
					} else if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_CRYSTAL)) {
						in = FileSystemManager.getInputStream(arCrystalTemplatePath);
					} else {
						in = FileSystemManager.getInputStream(arTemplatePath);
					}
					// If readStream returns null, the cache stays null, so the next call tries to
					// load the file again.
					cachedArTemplate = readStream(in);
				}
				return cachedArTemplate;
			} else {
				if (cachedEnTemplate == null || !englishCachedTheme.equalsIgnoreCase(Settings.getTHEME())) {
					englishCachedTheme = Settings.getTHEME();
					InputStream in;
					if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_WHITE)) {
						in = FileSystemManager.getInputStream(enWhiteTemplatePath);
					} else if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_GRAY)) {
						in = FileSystemManager.getInputStream(enGrayTemplatePath);
					} else if (Settings.getTHEME().equalsIgnoreCase(Theme.THEME_CRYSTAL)) {
						in = FileSystemManager.getInputStream(enCrystalTemplatePath);
					} else {
						in = FileSystemManager.getInputStream(enTemplatePath);
					}

					cachedEnTemplate = readStream(in);
				}
				return cachedEnTemplate;
			}
		} catch (Exception ex) {
			DFNLogger.error(BroadcastTemplate.class, "[getTemplate()]", ex);
			return null;
		}
	}

	/**
	 * Reads the whole stream as UTF-8 in chunks of 1024 chars and closes the input in a finally
	 * block. Returns null for a null stream or on any read error.
	 */
	private static String readStream(InputStream input) {
		if (input != null) {
			try {
				final Writer writer = new StringWriter();
				final char[] buffer = new char[1024];
				try {
					final Reader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
					int n;
					while ((n = reader.read(buffer)) != -1) {
						writer.write(buffer, 0, n);
					}
				} finally {
					input.close();
				}
				return writer.toString();
			} catch (Exception ex) {
				return null;
			}

		} else {
			return null;
		}
	}

	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private BroadcastTemplate() {
	}

}
