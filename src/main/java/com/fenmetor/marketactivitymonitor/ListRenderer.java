/*
 * Paints each list cell as a themed label, reusing this one label for every cell, so each call
 * must reset the text, colours and border. Selected cells take the list's selection colours with a
 * one-pixel border, and other rows alternate background by index.
 */
package com.fenmetor.marketactivitymonitor;

import com.fenmetor.pro.shared.Theme;

import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ListRenderer extends JLabel implements ListCellRenderer {
	Vector<String> choices = null;
	final SelectActionsDialog owner;

	public ListRenderer(SelectActionsDialog owner, Vector choices) {
		super();
		
		this.owner = owner;
		this.choices = choices;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value != null) {
			setText(value.toString());
		} else {
			setText("");
		}

		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
			setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
		} else {
			setForeground(Theme.getColor("TABLE_FONT_COLOR"));
			// Even indices (0, 2, 4…) take the first colour key and odd indices take the second,
			// whatever the keys are named.
			if (index % 2 == 0)
				setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
			else
				setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
			setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}

		// A JLabel is not opaque by default, and without this the background colours set above
		// would not be painted.
		setOpaque(true);
		return this;
	}
}
