/*
 * Delete action for one saved index captured at construction: after OK in the confirmation dialog
 * it removes the index through CustomIndexUI, then calls saveIndexes and setMenu.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.customindex.SavedCustomIndex;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CustomIndexUIClosure21 implements ActionListener {
	final SavedCustomIndex index;
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure21(CustomIndexUI ui, SavedCustomIndex index) {
		this.customIndexUI = ui;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int option = JOptionPane.showConfirmDialog(UIContext.getSharedInstance().getCurrentFrame(),
				Language.getString("CI_DELETE_MESSAGE"),
				Language.getString("CI_IMPORT_EXPORT_SUCCESS_MESSAGE_TITLE"), JOptionPane.OK_CANCEL_OPTION);

		if (option == JOptionPane.OK_OPTION) {
			// Removal comes first, so saveIndexes and setMenu run with this index already gone;
			// Cancel or closing the dialog changes nothing.
			this.customIndexUI.removeCustomIndex(this.index);
			this.customIndexUI.saveIndexes();
			this.customIndexUI.setMenu();
		}
	}
}
