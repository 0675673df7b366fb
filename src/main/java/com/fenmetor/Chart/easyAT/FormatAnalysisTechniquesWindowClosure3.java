/*
 * Handles Cancel of the format window by recording CANCEL_OPTION as the dialog result, then hiding
 * and disposing the window.
 */
package com.fenmetor.Chart.easyAT;

import javax.swing.JOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button: closes the window.
 */
class FormatAnalysisTechniquesWindowClosure3 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure3(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // Set before hiding, so anything reading the result once the window closes sees the
        // cancel.
        window.setDialogResult(JOptionPane.CANCEL_OPTION);
        window.setVisible(false);
        window.dispose();
    }
}
