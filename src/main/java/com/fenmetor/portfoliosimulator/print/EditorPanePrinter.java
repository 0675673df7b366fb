package com.fenmetor.portfoliosimulator.print;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;

/**
 * Prints the text of an editor pane, after the print dialog, spread over as many pages as it
 * needs.
 */
class EditorPanePrinter {

    void print(JEditorPane editorPane) {
        try {
            // Shows the print dialog and blocks. A cancelled dialog returns false rather than
            // throwing, so nothing is logged.
            editorPane.print();
        } catch (PrinterException e) {
            DFNLogger.error(EditorPanePrinter.class, "Printing failed", e);
        }
    }
}
