/*
 * Handles a close action on the window: it marks the dialog result as closed, hides the progress
 * pane if it is showing, saves the EasyAnalysisTechniques profile instance, then hides and
 * disposes the window.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class InsertAnalysisTechniqueWindowClosure9 implements ActionListener {
    final InsertAnalysisTechniqueWindow window;

    InsertAnalysisTechniqueWindowClosure9(InsertAnalysisTechniqueWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.setDialogResult(JOptionPane.CLOSED_OPTION);
        if (window.progressPane.IsVisible()) {
            window.progressPane.hideProgressPane();
        }
        EasyAnalysisTechniques.saveProfileInstance();
        window.setVisible(false);
        window.dispose();
    }
}
