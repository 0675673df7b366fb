package com.fenmetor.Chart.easyAT;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Second listener of the strategies Remove button: Format All stays usable only while strategies
 * are left.
 */
class FormatAnalysisTechniquesWindowClosure15 implements ActionListener {
    final FormatAnalysisTechniquesWindow window;
    final JButton formatAllButton;

    FormatAnalysisTechniquesWindowClosure15(FormatAnalysisTechniquesWindow window, JButton formatAllButton) {
        this.window = window;
        this.formatAllButton = formatAllButton;
    }

    public void actionPerformed(ActionEvent e) {
        // Correct only if the removal has already run when this listener fires. Disabled once the
        // last strategy is gone.
        formatAllButton.setEnabled(window.appliedStrategies.size() > 0);
    }
}
