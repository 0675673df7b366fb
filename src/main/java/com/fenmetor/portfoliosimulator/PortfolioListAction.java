/*
 * Shows the portfolio export dialog when at least one portfolio exists, and otherwise shows an
 * information message.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class PortfolioListAction  implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    PortfolioListAction(PortfolioSimulatorPanel portfoliosimulatorpanel) {
        super();
        this.panel = portfoliosimulatorpanel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(!PortfolioManager.getSharedInstance().getPortfolioList().isEmpty()) {
            // The dialog is created lazily and stored on the panel, so later clicks show the same
            // instance again.
            if (panel.valuationSummary == null) {
                panel.valuationSummary = new PortfolioExportDialog();
            }
            panel.valuationSummary.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(null, Language.getString("PS_MSG_NO_PORTFOLIOS_DEFINED"), "Information", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
