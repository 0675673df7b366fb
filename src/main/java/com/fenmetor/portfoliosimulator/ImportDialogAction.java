/*
 * Opens the portfolio import UI, but only when at least one portfolio exists; otherwise it shows
 * an information message. The import dialog is created once, registered with the plugin and kept
 * on the panel, and later actions reuse it.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ImportDialogAction  implements ActionListener{

	final PortfolioSimulatorPanel panel;
    
    ImportDialogAction(PortfolioSimulatorPanel portfoliosimulatorpanel) {
        super();
        this.panel = portfoliosimulatorpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(!PortfolioManager.getSharedInstance().getPortfolioList().isEmpty())
        {
            // When the panel already holds an import data table, that table is shown instead. The
            // dialog is still repositioned, so it must exist in that case.
            if (panel.importDataTable == null) {
                if (panel.importDialog == null) {
                    panel.importDialog = new ImportPortfolioDialog(panel);
                    // The dialog is registered with the plugin only when it is first created.
                    panel.plugin.setImportDialog(panel.importDialog);
                    panel.importDialog.setVisible(true);
                    panel.importDialog.setLocationRelativeTo(panel.plugin);
                } else {
                    panel.importDialog.setVisible(true);
                    panel.importDialog.requestFocus();
                    panel.importDialog.setLocationRelativeTo(panel.plugin);
                }
            } else {
                panel.importDataTable.setVisible(true);
                panel.importDialog.setLocationRelativeTo(panel.plugin);
            }
        }
        else{
            JOptionPane.showMessageDialog(null, Language.getString("PS_MSG_NO_PORTFOLIOS_DEFINED"), "Information", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
