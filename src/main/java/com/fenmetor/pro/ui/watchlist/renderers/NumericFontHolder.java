/*
 * Lets callers set and read the font a renderer uses for numbers.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import java.awt.Font;

public interface NumericFontHolder {
	public void setNumericFont(Font numericFont);
	
	public Font getNumericFont();
}
