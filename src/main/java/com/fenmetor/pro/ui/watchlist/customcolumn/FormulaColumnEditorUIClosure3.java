/*
 * ActionListener tied at creation to one FormulaParam, which it opens for editing in the editor
 * when fired.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.formulaCol.FormulaParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaColumnEditorUIClosure3 implements ActionListener {
	final FormulaParam param;
	final FormulaColumnEditorUI editorUI;

	FormulaColumnEditorUIClosure3(FormulaColumnEditorUI editorUI, FormulaParam temp) {
		this.editorUI = editorUI;
		this.param = temp;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		editorUI.editFormulaColumn(param);
	}
}
