/*
 * Shows the combo's selected font as a read-only label that names the font in its own typeface at
 * 12 points; setItem only stores the item, and drawing happens when getEditorComponent is called.
 */
package com.fenmetor.pro.ui.font;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JLabel;

public class FontComboEditor extends JLabel implements ComboBoxEditor {

	Object item;

	@Override
	public void addActionListener(ActionListener l) {
		// ignore
	}

	@Override
	public void removeActionListener(ActionListener l) {
		// ignore
	}

	@Override
	public void selectAll() {
		// ignore
	}

	@Override
	public void setText(String text){
		super.setText(text);
	}
	
	@Override
	public Component getEditorComponent() {
		// Items must be Font instances; a null item leaves the label's text and font as they were.
		Font font = (Font) getItem();
		if (font != null) {
			setText(font.getName());

			if (font.getSize() == 12) {
				setFont(font);
			} else {
				setFont(font.deriveFont(12f));
			}
		}
		setOpaque(false);
		return this;
	}

	@Override
	public void setItem(Object item) {
		this.item = item;
	}

	@Override
	public Object getItem() {
		return item;
	}

}
