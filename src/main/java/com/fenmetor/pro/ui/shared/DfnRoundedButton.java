/*
 * Paints a normal JButton and then outlines it with a rounded rectangle in the theme's
 * title-button border color. Both colors are read from Theme once in the constructor, so an
 * existing button keeps its colors after a theme change. arcs sets the corner rounding and
 * highQuality turns on antialiasing.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * 
 * DfnRoundedButton draws a rounded rectangle as button border using the
 * title button border color from the Theme.
 *
 */
public class DfnRoundedButton extends JButton {
	private Color TitleButtonBackGroundColor;
	private Color TitleButtonBorderColor;

	protected boolean highQuality = true;
	// Round Rectangle arcs
	protected Dimension arcs = new Dimension(2, 2);
	protected int shadowGap = 5;

	public DfnRoundedButton() {
		this.TitleButtonBackGroundColor = Theme.getColor("titleButtonBackGround");
		this.TitleButtonBorderColor = Theme.getColor("titleButtonBorderColor");
	}

	@Override
	public boolean isOpaque() {
		// Reporting opaque tells Swing the button covers all its pixels, so nothing behind it is
		// repainted first.
		return true;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = getWidth();
		int height = getHeight();
		int shadowGap = this.shadowGap;
		Graphics2D graphics = (Graphics2D) g;
		if (highQuality)
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Paints border
		int shadowOffset = 1;
		graphics.setColor(TitleButtonBorderColor);
		// For an 80 by 24 button the outline starts at 2,2 and is 77 by 21, ending at 79,23,
		// inside the bounds.
		graphics.drawRoundRect(2, 2, width - shadowOffset - 2, height - shadowOffset - 2, arcs.width, arcs.height);
	}
}
