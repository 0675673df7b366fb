/*
 * Holds a font and a color together as one mutable style, with no null checks on either value.
 */
package com.fenmetor.prochart.chartSideBar;

import java.awt.Color;
import java.awt.Font;

public class TextStyle {

	private Font font;
	private Color color;

	public TextStyle(Font font, Color color) {
		this.font = font;
		this.color = color;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
