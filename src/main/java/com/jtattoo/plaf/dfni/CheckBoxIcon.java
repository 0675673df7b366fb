/*
 * Paints check boxes with one of four theme images, chosen by the button's enabled and selected
 * state, and shares one lazily created instance through a static accessor. The images are looked
 * up when the object is built and again on each init call, so the shared instance keeps its images
 * until init runs. Each paint stores the chosen image in a field and then draws it.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.JTattooUtilities;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

public class CheckBoxIcon implements Icon, UIResource, Serializable {
	private final int WIDTH = 16;
	private final int HEIGHT = 16;

	private ImageIcon icon;

	private ImageIcon selectIcon = Theme.getImageIcon("checkbox/chk-select.png");
	private ImageIcon unSelectIcon = Theme.getImageIcon("checkbox/chk-unselect.png");
	private ImageIcon inSelectIcon = Theme.getImageIcon("checkbox/chk-in-select.png");
	private ImageIcon inUnSelectIcon = Theme.getImageIcon("checkbox/chk-in-unselect.png");


	/**
	 * Cached shared instance; it stays null until the first getCheckBoxIcon call creates it.
	 */
	public static Icon checkBoxIcon = null;

	public static Icon getCheckBoxIcon() {
		if (checkBoxIcon == null) {
			checkBoxIcon = new CheckBoxIcon();
		}
		return checkBoxIcon;
	}

	/**
	 * Reloads all four images from the theme into the existing object.
	 */
	public void init() {
		selectIcon = Theme.getImageIcon("checkbox/chk-select.png");
		unSelectIcon = Theme.getImageIcon("checkbox/chk-unselect.png");
		inSelectIcon = Theme.getImageIcon("checkbox/chk-in-select.png");
		inUnSelectIcon = Theme.getImageIcon("checkbox/chk-in-unselect.png");
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// In right-to-left components the image moves 4 pixels right, using the 4 extra pixels
		// that getIconWidth reports.
		if (!JTattooUtilities.isLeftToRight(c)) {
			x += +4;
		}

		Graphics2D g2D = (Graphics2D)g;

		// The component must be an AbstractButton; any other type makes this cast throw.
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		if(b.isEnabled()) {
		if(model.isSelected()) {
			icon = selectIcon;
		} else
		{
			icon = unSelectIcon;
		}
	}else
	{
		if(model.isSelected()) {
			icon = inSelectIcon;
		} else {
			icon = inUnSelectIcon;
		}
	}
	// The image is drawn at its own dimensions, not at the reported icon size.
	g.drawImage(icon.getImage(),x,y,icon.getIconWidth(),icon.getIconHeight(),null);

}

@Override
public int getIconWidth() {
	// Reports 20: the 16-pixel box plus the 4 pixels used by the right-to-left shift in paintIcon.
	return WIDTH + 4;
}

@Override
public int getIconHeight() {
	return HEIGHT;
}
}
