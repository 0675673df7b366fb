/*
 * Re-applies an edited formula column. Before compiling, the column's current object is taken from
 * FormulaColumnStore and removed. Afterwards, if the store no longer has that id, the old object
 * is added back, so a failed edit keeps the previous formula. The result hook shows the message
 * and leaves edit mode.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.formulaCol.FormulaEditorInterface;
import com.fenmetor.pro.formulaCol.FormulaParam;
import com.fenmetor.pro.formulaCol.FormulaColumnStore;

class FormulaColumnEditorUIClosure6 extends ApplyFormulaWorker {

	/**
	 * Filled in beforeSetFormulaColumn and read in afterSetFormulaColumn, both on the worker
	 * thread.
	 */
	private FormulaEditorInterface tempObj;
	final FormulaParam editedParam;
	final FormulaColumnEditorUI editorUI;

	FormulaColumnEditorUIClosure6(FormulaColumnEditorUI editorUI, FormulaParam formulaParam, FormulaParam editedParam) {
		super(formulaParam);
		this.editorUI = editorUI;
		this.editedParam = editedParam;
	}

	@Override
	protected void updateUIElement(final String formulaResult) {
		editorUI.showInformationMsg(formulaResult);
		editorUI.isInEditMode = false;
	}
	// --------------------------------------------------------------------
	@Override
	protected void beforeSetFormulaColumn() {
		tempObj = FormulaColumnStore.getSharedInstance().getCustomColumnObject(editedParam.getColumnId());
		FormulaColumnStore.getSharedInstance().removeColumnFromId(editedParam.getColumnId());
	}
	// --------------------------------------------------------------------
	@Override
	protected void afterSetFormulaColumn() {
		if (tempObj != null && !FormulaColumnStore.getSharedInstance().getCustomColumnIds().contains(editedParam.getColumnId())) {
			FormulaColumnStore.getSharedInstance().addCustomFormula(tempObj);
		}
	}
}
