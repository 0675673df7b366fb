/*
 * Uses the label itself as the combo box editor component. setItem stores a KeyValue and sets the
 * label text, and getItem returns the stored item. getEditorComponent paints the selection
 * background only while the label holds focus.
 */
package com.fenmetor.orderwindow.uicomponents;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.ui.UIContext;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ComboBoxEditor;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * OWComboBoxEditor: a non-editable label editor that shows the selected
 * key-value item, formatting date items.
 */
public class OWComboBoxEditor extends JLabel implements ComboBoxEditor {

	private KeyValue<Integer> item;
	private EventListenerList listenersList = new EventListenerList();
	/**
	 * The single M means the month is not zero-padded, while the day is.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy");

	public OWComboBoxEditor() {

		// Orientation is applied only when UIContext provides one; otherwise the label keeps its
		// default.
		if (UIContext.getSharedInstance().getComponentOrientation() != null) {
			applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		}

	}

	public Component getEditorComponent() {

		setHorizontalAlignment(JLabel.LEADING);

		if (this.hasFocus()) {
			this.setOpaque(true);
			this.setBackground(UIManager.getColor("ComboBox.selectionBackground"));
		} else {
			this.setOpaque(false);
			this.setBackground(null);
		}

		return this;
	}

	public void setItem(Object anObject) {

		// Objects that are not a KeyValue are ignored, leaving the previous item and text in
		// place.
		if (anObject instanceof KeyValue) {
			KeyValue<Integer> kv = (KeyValue<Integer>) anObject;
			this.item = kv;

			// Key 6 marks a date item whose value holds epoch milliseconds as text; a value that
			// does not parse as a long falls back to the current time.
			if (kv.getKey() == 6) {// date
				Date displayDate;
				Long validMillis = Long.MIN_VALUE;
				try {
					validMillis = Long.valueOf(kv.getValue());
				} catch (NumberFormatException e) {
					validMillis = System.currentTimeMillis();
				}

				displayDate = new Date(validMillis);
				setText(sdf.format(displayDate));

			} else {
				setText((kv != null) ? kv.toString() : "");
			}

		}
	}

	public Object getItem() {
		// Before any KeyValue has been set, an empty string is returned rather than null.
		if (item == null) {
			return "";
		}

		return this.item;

	}

	public void selectAll() {
	}

	public void addActionListener(ActionListener l) {
		listenersList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l) {
		listenersList.remove(ActionListener.class, l);
	}
}
