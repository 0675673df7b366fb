/*
 * Renders combo list cells with the default list renderer, then sets each cell's orientation from
 * the current language: left to right when Language.isLTR() is true, right to left otherwise.
 */
package com.fenmetor.orderwindow.uicomponents;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ComboListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		try {
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (Language.isLTR()) {
				comp.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			} else { // for other languages
				comp.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			}
			return comp;
		} catch (Exception ex) {
			TradeCoreLogger.error(ComboListCellRenderer.class, "getListCellRendererComponent", ex);
		}
		return null;
	}
}
