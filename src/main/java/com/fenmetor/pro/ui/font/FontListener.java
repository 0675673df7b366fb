/*
 * Lets the font dialog read and replace a client's header, body and numeric fonts.
 */
package com.fenmetor.pro.ui.font;

import java.awt.Font;

public interface FontListener {
	void setFont(Font headerFont, Font bodyFont, Font numericBodyFont);
	
	Font getHeaderFont();
	
	Font getBodyFont();
	
	Font getNumericBodyFont();
}
