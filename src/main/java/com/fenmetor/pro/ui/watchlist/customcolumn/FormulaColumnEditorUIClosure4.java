/*
 * ActionListener that holds one column's id and name, fixed when it is created, and passes them to
 * the editor's deleteFromWatchlistColumns when fired.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormulaColumnEditorUIClosure4 implements ActionListener {

	final String columnId;
	final String columnName;
	final FormulaColumnEditorUI editorUI;

	FormulaColumnEditorUIClosure4(FormulaColumnEditorUI editorUI, String columnId, String columnName) {
		super();
		this.editorUI = editorUI;
		this.columnId = columnId;
		this.columnName = columnName;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		editorUI.deleteFromWatchlistColumns(columnId, columnName);
	}
}
