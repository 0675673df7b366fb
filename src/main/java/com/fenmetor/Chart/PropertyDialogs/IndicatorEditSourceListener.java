/*
 * Moves from the format dialog to the script editor off the event thread. The button starts a
 * thread that removes a just-inserted indicator and closes the parent and this dialog. It then
 * opens the IDE module if needed, loads the study there and brings its frame to the front.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.ide.BasicIDE;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

/**
 * Edit button: closes the dialog and opens the indicator's script in the IDE, on a worker thread.
 */
class IndicatorEditSourceListener implements ActionListener, Runnable {
    final IndicatorFormatDialog dialog;

    IndicatorEditSourceListener(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // A new thread is started for each click, so two clicks start two runs.
        new Thread(this, "Edit Indicator").start();
    }

    public void run() {
        // An indicator just being inserted (invoker 2) is taken off the graph before editing.
        if (dialog.getCurrentInvoker() == 2) {
            dialog.graph.deleteGivenCP(dialog.indicator);
        }
        // The parent dialog is disposed outright, while this dialog is only hidden until the end
        // of run.
        if (dialog.parentDialog != null) {
            dialog.parentDialog.dispose();
        }
        dialog.setVisible(false);
        // The IDE module is launched only when it is not already open; otherwise the shared
        // instance below is reused.
        if (!BasicIDE.isPluginOpen()) {
            BasicIDE basicIDE = (BasicIDE) ModuleLauncher.openNewModule("ID_LANGUAGEIDE", UIContext.getSharedInstance().getCurrentScreenId());
            basicIDE.setStatus(null);
            basicIDE.setVisible(true);
        }
        BasicIDE.getSharedInstance().openEasySTudy(dialog.indicator.getStudyName(), dialog.indicator.getStudyType());
        // The IDE's parent container is cast to an internal frame so it can be raised and
        // selected.
        JInternalFrame internalFrame = (JInternalFrame) BasicIDE.getSharedInstance().getParentContainer();
        internalFrame.toFront();
        try {
            internalFrame.setSelected(true);
        } catch (PropertyVetoException e) {
            // A vetoed selection is only logged, and the dialog is still disposed after it.
            DFNLogger.error(IndicatorFormatDialog.class, "", e);
        }
        dialog.dispose();
    }
}
