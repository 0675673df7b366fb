/*
 * Draws a panel as a rounded rectangle in the theme's title-button background color. It first
 * fills its whole area with the parent's background, so the corners outside the rounded shape
 * match what surrounds the panel. The color is read when the panel is created and again by
 * applyTheme, which only updates the field, so the new color appears at the next repaint.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel with rounded corners
 *
 */
public class DfnRoundedPanel extends JPanel implements Themeable {
	protected boolean highQuality = true;
	//Round Rectangle arcs
	protected Dimension arcs = new Dimension(5, 5);
	protected int shadowGap = 5;
	
	/**
	 * Field initializers run before the constructor body, so setBackground already sees this
	 * color.
	 */
	protected Color backGroundColor = Theme.getColor("titleButtonBackGround");
	
	public DfnRoundedPanel() {
		super();		
		setBackground(backGroundColor);
	}
	
	@Override public boolean isOpaque() { return true; }
	
	/**
	 * Paint component
	 * @param g Graphics to paint to
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = getWidth();
		int height = getHeight();		
		int shadowGap = this.shadowGap;
				

		Graphics2D graphics = (Graphics2D) g;

		//Sets antialiasing if HQ.
		if (highQuality) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		//Paints background		
		int shadowOffset = 1;
		// Painting reads the parent's background, so the panel must have a parent when it is
		// painted.
		graphics.setColor(getParent().getBackground());
		graphics.fillRect(0, 0, width, height);
		
		graphics.setColor(backGroundColor);
 		// Drawing one pixel short leaves a strip of parent color on the right and bottom: a 100 by
 		// 40 panel gets a 99 by 39 shape with 5 by 5 corners.
 		graphics.fillRoundRect(0, 0, width-shadowOffset, height-shadowOffset, arcs.width, arcs.height);
		
	}
	
	@Override
	public void applyTheme() {
		backGroundColor = Theme.getColor("titleButtonBackGround");
	}
}
