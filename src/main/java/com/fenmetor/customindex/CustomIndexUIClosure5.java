/*
 * On a right click with a row selected in the bottom table, opens the row popup built by
 * CustomIndexUI.createRowMenu at the click point.
 */
package com.fenmetor.customindex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class CustomIndexUIClosure5 extends MouseAdapter {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure5(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if ((e.getButton() == MouseEvent.BUTTON3) && (this.customIndexUI.bottomTable.getTable().getSelectedRows().length > 0)) {
			// getSelectedRow gives the first selected view row, which getActualRowAt maps before
			// it is passed on; any other selected rows are ignored.
			int selectedRow = this.customIndexUI.bottomTable
					.getActualRowAt(this.customIndexUI.bottomTable.getTable()
							.getSelectedRow());

			JPopupMenu popup = CustomIndexUI.createRowMenu(this.customIndexUI, selectedRow);
			this.customIndexUI.bottomTable.getTable().add(popup);
			popup.show(this.customIndexUI.bottomTable.getTable(), e.getX(), e.getY());
		}
	}
}
