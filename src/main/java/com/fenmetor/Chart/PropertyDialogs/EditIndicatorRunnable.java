/*
 * Closes the strategy editor and opens the strategy's study in the language IDE. It runs on the
 * thread started by StrategyEditListener. The steps run in this order: optional removal from the
 * graph, closing the parent dialog, showing or creating the IDE, opening the study, focusing the
 * IDE frame, and finally disposing the editor dialog.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.ide.BasicIDE;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

class EditIndicatorRunnable implements Runnable {
    final StrategyEditListener owner;

    EditIndicatorRunnable(StrategyEditListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The strategy is removed from the graph before editing only when signalMode is 2.
        if (this.owner.dialog.signalMode == 2) {
            this.owner.dialog.graph.deleteGivenCP(this.owner.dialog.strategy);
        }

        if (this.owner.dialog.parentDialog != null) {
            this.owner.dialog.parentDialog.dispose();
        }

        this.owner.dialog.setVisible(false);
        if (!BasicIDE.isPluginOpen()) {
            BasicIDE ide = (BasicIDE) ModuleLauncher.openNewModule("ID_LANGUAGEIDE", UIContext.getSharedInstance().getCurrentScreenId());
            ide.setStatus(null);
            ide.setVisible(true);
        }

        BasicIDE.getSharedInstance().openEasySTudy(this.owner.dialog.strategy.getStudyName(), this.owner.dialog.strategy.getStudyType());
        JInternalFrame parentContainer = (JInternalFrame) BasicIDE.getSharedInstance().getParentContainer();
        parentContainer.toFront();

        try {
            parentContainer.setSelected(true);
        } catch (PropertyVetoException e) {
            DFNLogger.error(StrategyEditorDialog.class, "", e);
        }

        // Disposed last because the earlier steps still read the strategy through this dialog.
        this.owner.dialog.dispose();
    }
}
