/*
 * Draws each font-list cell as the font's name in that font at 12 points, with the row height
 * fixed at 18 pixels.
 */
package com.fenmetor.pro.ui.font;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class FontComboRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Font font = (Font) value;
		try {
			// Sets the selection colours; a failure here is logged and the cell is still drawn.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}
		if (font != null) {
			setText(font.getName());
			if (font.getSize() == 12) {
				setFont(font);
			} else {
				setFont(font.deriveFont(12f));
			}
		}
		Dimension dim = getPreferredSize();
		// Keeps the preferred width but forces the height to 18.
		dim.setSize(dim.getWidth(), 18.0);

		setPreferredSize(dim);
		return this;
	}
}
