/*
 * On a right click (button 3), asks CustomIndexUI.createSymbolMenu for a popup, passing whether
 * the given table has any selected rows, then adds the popup to that table and shows it at the
 * click point.
 */
package com.fenmetor.customindex;

import com.jidesoft.grid.JideTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class CustomIndexUIClosure4 extends MouseAdapter {
	final JideTable table;
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure4(CustomIndexUI ui, JideTable table) {
		this.customIndexUI = ui;
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			boolean isSelected = this.table.getSelectedRows().length > 0;
			JPopupMenu popup = CustomIndexUI.createSymbolMenu(this.customIndexUI, isSelected);
			this.table.add(popup);
			popup.show(this.table, e.getX(), e.getY());
		}
	}
}
