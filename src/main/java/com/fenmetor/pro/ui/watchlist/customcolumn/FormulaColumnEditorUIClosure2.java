/*
 * FormulaColumnPanel that sends its column-list mouse action, with the clicked title, on to the
 * editor.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.ui.formulCol.FormulaColumnPanel;

import java.awt.event.MouseEvent;

class FormulaColumnEditorUIClosure2 extends FormulaColumnPanel {
	final FormulaColumnEditorUI editorUI;
	FormulaColumnEditorUIClosure2(FormulaColumnEditorUI editorUI) {
		this.editorUI = editorUI;
	}
	@Override
	protected void columnListAction(MouseEvent e, String title) {
		editorUI.editorListAction(e, title);
	}
}
