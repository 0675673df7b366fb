/*
 * Asks for OK/Cancel confirmation over the current frame and, on OK, empties the shared symbol
 * list of CustomIndexUI.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CustomIndexUIClosure10 implements ActionListener {
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure10(CustomIndexUI ui) {
		this.customIndexUI = ui;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int option = JOptionPane.showConfirmDialog(UIContext.getSharedInstance().getCurrentFrame(),
				Language.getString("CI_DELETE_MESSAGE_SYMBOL"),
				Language.getString("CI_IMPORT_EXPORT_SUCCESS_MESSAGE_TITLE"), JOptionPane.OK_CANCEL_OPTION);

		if (option == JOptionPane.OK_OPTION) {
			// Clearing the list does not notify the table, so fireTableDataChanged is needed for
			// the view to reread its rows.
			this.customIndexUI.symbolDataList.clear();
			this.customIndexUI.topTable.getModel().fireTableDataChanged();
		}
	}
}
