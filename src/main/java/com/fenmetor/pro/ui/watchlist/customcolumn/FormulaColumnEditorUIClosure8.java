/*
 * FormulaColumnDeleteWorker whose result hook shows a localized success or failure dialog over
 * FormulaColumnEditorUI.self, then reloads the saved custom columns.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.formulaCol.FormulaColumnDeleteWorker;
import com.fenmetor.pro.shared.Language;

import javax.swing.JOptionPane;

class FormulaColumnEditorUIClosure8 extends FormulaColumnDeleteWorker {
	final FormulaColumnEditorUI editorUI;
	FormulaColumnEditorUIClosure8(FormulaColumnEditorUI editorUI, String columnId, String columnName) {
		super(columnId, columnName);
		this.editorUI = editorUI;
	}
	@Override
	protected void updateUIElement(final boolean isScuess) {
		JOptionPane.showMessageDialog(FormulaColumnEditorUI.self, isScuess ? Language.getString("MSG_SUCCESSFULLY_DELETED") : Language.getString("DELETE_CANNOT_COMPLETE"));
		editorUI.updateSavedCustomColumns();
	}
}
