/*
 * Loads a saved index into the create form for editing, after showing progress panes on both
 * tables. Name and type are locked, so only the description, symbols, date and initial value can
 * change.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.datastore.customindex.SavedCustomIndex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class CustomIndexUIClosure20 implements ActionListener {
	final SavedCustomIndex index;
	final CustomIndexUI customIndexUI;

	CustomIndexUIClosure20(CustomIndexUI ui, SavedCustomIndex index) {
		this.customIndexUI = ui;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		this.customIndexUI.topTable.showProgressPane();
		this.customIndexUI.bottomTable.showProgressPane();

		// The original object becomes editingIndex for the OK handler, while the form is filled
		// from a clone.
		this.customIndexUI.editingIndex = this.index;
		SavedCustomIndex customIndex = (SavedCustomIndex) this.index.clone();

		this.customIndexUI.indexNameField.setText(customIndex.getIndex());
		this.customIndexUI.indexNameField.setEnabled(false);
		// The ordinal is used as the combo position, so the combo items must follow
		// IndexCalculationType order.
		this.customIndexUI.indexTypeCombo.setSelectedIndex(customIndex.getCalMethod().ordinal());
		this.customIndexUI.indexTypeCombo.setEnabled(false);
		this.customIndexUI.descriptionField.setText(customIndex.getDescription());

		// The same list is stored in symbolDataList and given to the top-table model, so row edits
		// and the OK checks share it.
		this.customIndexUI.symbolDataList = customIndex.getDataList();

		this.customIndexUI.topTable.getModel().setDataList(this.customIndexUI.symbolDataList);

		this.customIndexUI.dateCombo.setDate(new Date(customIndex.getDate()));
		this.customIndexUI.initialValueField.setText(Double.toString(customIndex.getInitialValue()));
		this.customIndexUI.createPane.collapse(false);
	}
}
