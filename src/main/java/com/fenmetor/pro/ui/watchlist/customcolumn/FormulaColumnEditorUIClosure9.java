/*
 * Recolors the formula text after a document edit.
 */
package com.fenmetor.pro.ui.watchlist.customcolumn;

import com.fenmetor.pro.formulaCol.FormulaColumnHelper;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;

class FormulaColumnEditorUIClosure9 implements Runnable {
	final DocumentEvent event;
	final FormulaColumnEditorUI editorUI;

	FormulaColumnEditorUIClosure9(FormulaColumnEditorUI editorUI, DocumentEvent e) {
		this.editorUI = editorUI;
		this.event = e;
	}
	@Override
	public void run() {
        // The input attributes are one shared mutable set. Red is set first so every step below
        // starts from it.
        MutableAttributeSet attrs = editorUI.formulaTxt.getInputAttributes();
        StyleConstants.setForeground(attrs, Color.RED);
        // Checks whether the edit offset sits on a one- or two-character operator.
        boolean isReplaceOk = FormulaColumnHelper.isOperator(editorUI.formulaTxt.getText(), event.getOffset()) ||
                FormulaColumnHelper.isTwoCharOperator(editorUI.formulaTxt.getText(), event.getOffset());
        // For text "a+b", an edit at offset 3 fails this check, so no single character is restyled
        // past the end.
        boolean isCaretOk = event.getOffset() < editorUI.formulaTxt.getText().length();
        if (isCaretOk && isReplaceOk) {
        	StyleConstants.setForeground(attrs, Theme.getColor("IDE_TEXT_FONT_COLOR"));
        	editorUI.formulaTxt.getStyledDocument().setCharacterAttributes(event.getOffset(),1,attrs,true);
        }
        // The editor's four coloring passes run whether or not the single character was restyled.
        editorUI.applyTextColors(attrs);
        editorUI.applyANDOROperatorColors(attrs);
        editorUI.applyOperatorColors(attrs);
        editorUI.applyDoubleOperatorColors(attrs);
        // Reset to red so text typed next starts red until the passes recolor it.
        StyleConstants.setForeground(attrs, Color.RED);
    }
}
