/*
 * Removes the top table's selected row from the shared symbol list and fires a data change so the
 * table redraws; with no selection, getSelectedRow gives -1 and nothing is removed.
 */
package com.fenmetor.customindex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomIndexUIClosure9 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure9(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int selectedRow = this.customIndexUI.topTable.getTable().getSelectedRow();

		if (selectedRow >= 0) {
			this.customIndexUI.symbolDataList.remove(selectedRow);
			this.customIndexUI.topTable.getModel().fireTableDataChanged();
		}
	}
}
