package com.fenmetor.symbolsearch;

import com.fenmetor.pro.shared.Theme;

import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * The button at the end of the symbol search field that opens the advanced search. Like
 * SearchButton it paints the text field's background with a rounded outer edge, so it reads as
 * part of the field, and shows the options icon centred.
 */
public class AdvancedSearchButton extends JButton {

	/**
	 * Not opaque, so the parent shows through at the rounded corners.
	 */
	@Override
	public boolean isOpaque() {
		return false;
	}

	@Override
	public void paint(Graphics g) {
		int width = this.getWidth();
		int height = this.getHeight();
		g.setColor(UIManager.getColor("TextField.background"));
		if (this.getComponentOrientation().equals(ComponentOrientation.LEFT_TO_RIGHT)) {
			// A 10-pixel rounded strip at the right edge, overlapped by the rectangle so only the
			// outer corners are round. Example, width 30: strip 20 to 30, rectangle 0 to 25.
			g.fillRoundRect(width - 10, 0, 10, height, 6, 6);
			g.fillRect(0, 0, width - 5, height);
		} else {
			// Mirrored for right-to-left: the rounded strip sits at the left edge.
			g.fillRoundRect(0, 0, 10, height, 6, 6);
			g.fillRect(5, 0, width, height);
		}
		Image image = Theme.getImageIcon("common/more_options.gif").getImage();
		g.drawImage(image, (width - image.getWidth(this)) / 2, (height - image.getHeight(this)) / 2, this);
	}
}
