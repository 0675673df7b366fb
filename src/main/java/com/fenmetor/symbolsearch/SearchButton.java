/*
 * Paints a search button in the text-field background colour with one rounded outer edge, then
 * draws the themed magnifier image at its left edge, centred vertically.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JButton;
import javax.swing.UIManager;

public class SearchButton extends  JButton {

	@Override
	public boolean isOpaque() {
		return false;
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		int width = this.getWidth();
		int height = this.getHeight();
		Color color1;
		if(this.isEnabled()) {
			color1 = UIManager.getColor("TextField.background");
		}else {
			color1 = UIManager.getColor("TextField.background");
		}
		
		g2d.setColor(color1);

		// rounded edge on the outer side, depending on orientation
		if (this.getComponentOrientation().equals(ComponentOrientation.LEFT_TO_RIGHT)) {
			// The 10-pixel cap with rounded corners is drawn first, and the square fill then
			// covers all of it but its last 5 pixels, so only the outer corners stay round; the
			// right-to-left branch mirrors this.
			g.fillRoundRect(width - 10, 0, 10, height, 6, 6);
			g.fillRect(0, 0, width - 5, height);
		} else {
			g.fillRoundRect(0, 0, 10, height, 6, 6);
			g.fillRect(5, 0, width, height);
		}

		Image magnifierImage = Theme.getImageIcon("common/search.png").getImage();
		g.drawImage(magnifierImage, 0, (height - magnifierImage.getHeight(this)) / 2, this);
	}
}
