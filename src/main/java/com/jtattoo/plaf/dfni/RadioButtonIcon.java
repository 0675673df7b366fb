/*
 * Paints radio buttons from theme images instead of drawing them. getRadioButtonIcon hands out one
 * shared instance, whose four images are loaded when it is constructed. paintIcon chooses among
 * them by the button's enabled and selected state.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.JTattooUtilities;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * The radio button counterpart of CheckBoxIcon: one of four theme images (radiobutton/...) picked
 * by enabled and selected state, 4 pixels wider for the right-to-left shift.
 */
public class RadioButtonIcon implements Icon, UIResource, Serializable {
	private final int WIDTH = 16;
	private final int HEIGHT = 16;

	/**
	 * Loaded from the current theme when the instance is built; the shared instance keeps these
	 * images even if the theme changes later.
	 */
	private ImageIcon selectIcon = Theme.getImageIcon("radiobutton/rdo-select.png");
	private ImageIcon unSelectIcon = Theme.getImageIcon("radiobutton/rdo-unselect.png");
	private ImageIcon inSelectIcon = Theme.getImageIcon("radiobutton/rdo-in-select.png");
	private ImageIcon inUnSelectIcon = Theme.getImageIcon("radiobutton/rdo-in-unselect.png");

	/**
	 * Created on the first getRadioButtonIcon call and reused by every later call.
	 */
	private static Icon radioButtonIcon = null;

	public static Icon getRadioButtonIcon() {
		if (radioButtonIcon == null) {
			radioButtonIcon = new RadioButtonIcon();
		}
		return radioButtonIcon;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// In a right-to-left layout the image is drawn 4 px further right, inside the extra width
		// that getIconWidth reports.
		if (!JTattooUtilities.isLeftToRight(c)) {
			x += 4;
		}
		// The cast requires the component to be an AbstractButton.
		ButtonModel model = ((AbstractButton) c).getModel();
		ImageIcon icon;
		if (c.isEnabled()) {
			icon = model.isSelected() ? selectIcon : unSelectIcon;
		} else {
			icon = model.isSelected() ? inSelectIcon : inUnSelectIcon;
		}
		// Drawn at the image's own size, not at WIDTH by HEIGHT.
		g.drawImage(icon.getImage(), x, y, icon.getIconWidth(), icon.getIconHeight(), null);
	}

	@Override
	public int getIconWidth() {
		// 16 + 4 = 20 px reserved, so the right-to-left shift still fits.
		return WIDTH + 4;
	}

	@Override
	public int getIconHeight() {
		return HEIGHT;
	}
}
