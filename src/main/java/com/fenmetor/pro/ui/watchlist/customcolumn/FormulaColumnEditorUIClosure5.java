/*
 * ApplyFormulaWorker whose result hook, run on the event dispatch thread, shows the message for
 * the result code and then refreshes the editor's saved column list.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.formulaCol.FormulaParam;

class FormulaColumnEditorUIClosure5 extends ApplyFormulaWorker {

	final FormulaColumnEditorUI editorUI;

	FormulaColumnEditorUIClosure5(FormulaColumnEditorUI editorUI, FormulaParam formulaParam) {
		super(formulaParam);
		this.editorUI = editorUI;
	}

	@Override
	protected void updateUIElement(final String formulaResult) {
		editorUI.showInformationMsg(formulaResult);
		editorUI.updateSavedCustomColumns();
	}
}
