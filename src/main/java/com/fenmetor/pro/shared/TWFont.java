/*
 * Font whose reported name is swapped for one that can render the current language. The font is
 * built with the requested name, then its name field is replaced by the result of
 * validateDefaultFont. That method caches its choice per requested name in a shared table guarded
 * by synchronization.
 */
package com.fenmetor.pro.shared;

import java.awt.Font;
import java.util.Hashtable;

public class TWFont extends Font {
	private static final Hashtable<String, String> fontTable = new Hashtable<String, String>(4);


	public TWFont(String fontname, int style, int size) {
		super(fontname, style, size);
		name = validateDefaultFont(fontname);
	}

	private final String validateDefaultFont(String font) {
		synchronized (fontTable) {
			String tempstr = fontTable.get(font);
			try {
				if (tempstr != null) {
					return tempstr;
				} else {
					Font f = new Font(font, Font.PLAIN, 12);
					Font f1 = new Font(font, Font.BOLD, 12);
					Font f2 = new Font(font, Font.ITALIC, 12);

					// Tests the first character of the LANG string in plain, bold and italic. If
					// any style fails, Dialog is chosen when it passes all three, otherwise
					// sansserif.
					char c[] = Language.getString("LANG").toCharArray();
					char c1 = c[0];
					if (!f.canDisplay(c1) || !f1.canDisplay(c1) || !f2.canDisplay(c1)) {
						Font f_d = new Font("Dialog", Font.PLAIN, 12);
						Font f_d1 = new Font("Dialog", Font.BOLD, 12);
						Font f_d2 = new Font("Dialog", Font.ITALIC, 12);
						if (f_d.canDisplay(c1) && f_d1.canDisplay(c1) && f_d2.canDisplay(c1)) {
							fontTable.put(font, "Dialog");
							return "Dialog";
						} else {
							fontTable.put(font, "sansserif");
							return "sansserif";
						}

					} else {

						fontTable.put(font, font);
						return font;
					}
				}
			} catch (Exception ex) {
				DFNLogger.error(TWFont.class, "VALIDATE DEFAULT FONT ERROR ", ex);
			}
			return tempstr;
		}
	}


}
