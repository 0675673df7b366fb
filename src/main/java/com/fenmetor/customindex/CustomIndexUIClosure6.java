/*
 * Loads a saved index into the create form for editing, without showing progress panes. The
 * original is kept as editingIndex for the OK handler, and the fields are read from a clone.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.customindex.SavedCustomIndex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class CustomIndexUIClosure6 implements ActionListener {
	final SavedCustomIndex index;
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure6(CustomIndexUI ui, SavedCustomIndex index) {
		this.customIndexUI = ui;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		this.customIndexUI.editingIndex = this.index;
		SavedCustomIndex customIndex = (SavedCustomIndex) this.index.clone();

		this.customIndexUI.indexNameField.setText(customIndex.getIndex());
		this.customIndexUI.indexNameField.setEnabled(false);
		// The ordinal is used as the combo position, so combo items must follow
		// IndexCalculationType order; name and type are locked while editing.
		this.customIndexUI.indexTypeCombo.setSelectedIndex(customIndex.getCalMethod().ordinal());
		this.customIndexUI.indexTypeCombo.setEnabled(false);
		this.customIndexUI.descriptionField.setText(customIndex.getDescription());

		// The form and the top-table model share the clone's list from here on, so row edits go
		// into it.
		this.customIndexUI.symbolDataList = customIndex.getDataList();

		this.customIndexUI.topTable.getModel().setDataList(this.customIndexUI.symbolDataList);

		this.customIndexUI.dateCombo.setDate(new Date(customIndex.getDate()));
		this.customIndexUI.initialValueField.setText(Double.toString(customIndex.getInitialValue()));
		this.customIndexUI.createPane.collapse(false);
	}
}
