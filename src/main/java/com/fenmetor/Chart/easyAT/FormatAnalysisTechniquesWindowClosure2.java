package com.fenmetor.Chart.easyAT;

import javax.swing.JOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button: the changes were applied as they were made, so the window only closes.
 */
class FormatAnalysisTechniquesWindowClosure2 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;

    FormatAnalysisTechniquesWindowClosure2(FormatAnalysisTechniquesWindow window) {
        this.window = window;
    }

    public void actionPerformed(ActionEvent e) {
        // OK is reported since nothing is left to apply. Dispose releases the window after it is
        // hidden.
        window.setDialogResult(JOptionPane.OK_OPTION);
        window.setVisible(false);
        window.dispose();
    }
}
