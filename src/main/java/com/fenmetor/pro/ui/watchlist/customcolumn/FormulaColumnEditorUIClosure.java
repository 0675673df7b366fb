/*
 * ActionListener that sends the click to the editor's cancel handler.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaColumnEditorUIClosure implements ActionListener {
	final FormulaColumnEditorUI editorUI;

	FormulaColumnEditorUIClosure(FormulaColumnEditorUI editorUI) {
		this.editorUI = editorUI;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		editorUI.btnCancelActionPerformed();
	}
}
