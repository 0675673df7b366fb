/*
 * Evaluates the formula's language-specific text through the editor on a worker thread, then
 * writes the result into the formula field on the event dispatch thread.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.formulaCol.FormulaEditorInterface;
import com.fenmetor.pro.shared.DFNLogger;

import javax.swing.SwingWorker;

class FormulaColumnEditorUIClosure7 extends SwingWorker<String, Void> {
	final FormulaEditorInterface formulaEditor;
	final FormulaColumnEditorUI editorUI;

	FormulaColumnEditorUIClosure7(FormulaColumnEditorUI editorUI, FormulaEditorInterface tempObj) {
		this.editorUI = editorUI;
		this.formulaEditor = tempObj;
	}
	// ---------------------------------------------------------------
	@Override
	protected void done() {
		String formulaString = null;
		try {
			formulaString = get();
		} catch (Exception e) {
			DFNLogger.error(FormulaColumnEditorUI.class, "Error - evaluate expression", e);
		}
		// A null result, or a failed get, leaves the field text unchanged.
		if (formulaString != null) {
			editorUI.formulaTxt.setText(formulaString);
		}
	}
	// ---------------------------------------------------------------
	@Override
	protected String doInBackground() {
		return editorUI.evaluateExpression(formulaEditor.getLanguageSpecificFormula());
	}
}
