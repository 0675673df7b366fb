/*
 * Moves the user from the properties dialog to editing the indicator's study source. It closes the
 * dialogs, opens the IDE module if needed, loads the study by name and type, and brings the IDE
 * frame forward. Only after that does it dispose the properties dialog.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.ide.BasicIDE;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

class EditIndicatorTask implements Runnable {
    final EditActionListener owner;

    EditIndicatorTask(EditActionListener owner) {
        this.owner = owner;
    }

    public void run() {
        // As in Cancel, mode 2 removes the indicator from the graph.
        if (owner.owner.dialogMode == 2) {
            owner.owner.graph.deleteGivenCP(owner.owner.indicator);
        }
        //close the parentDialog
        if (owner.owner.parentDialog != null)
            owner.owner.parentDialog.dispose();
        owner.owner.setVisible(false);

        // When isPluginOpen() is false, a new IDE module is launched on the current screen and
        // shown before the study is opened in it.
        if (!BasicIDE.isPluginOpen()) {
            BasicIDE basicIDE = (BasicIDE) ModuleLauncher.openNewModule("ID_LANGUAGEIDE", UIContext.getSharedInstance().getCurrentScreenId());
            basicIDE.setStatus(null);
            basicIDE.setVisible(true);
        }

        BasicIDE.getSharedInstance().openEasySTudy(owner.owner.indicator.getStudyName(), owner.owner.indicator.getStudyType());
        JInternalFrame internalFrame = (JInternalFrame) BasicIDE.getSharedInstance().getParentContainer();
        internalFrame.toFront();
        // If a listener vetoes the selection, the veto is only logged and the dialog is still
        // disposed.
        try {
            internalFrame.setSelected(true);
        } catch (PropertyVetoException e) {
            DFNLogger.error(IndicatorPropertiesDialog.class, "", e);
        }
        owner.owner.dispose();
    }
}
