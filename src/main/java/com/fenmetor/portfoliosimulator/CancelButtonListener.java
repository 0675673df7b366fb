/*
 * Cancel-button handler that discards the panel's pending import table and disposes the import
 * dialog.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener{

	final ImportTransactionsDialog dialog;

	CancelButtonListener( ImportTransactionsDialog dialog ){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		dialog.importPage.disposeImportTable();
		dialog.importPage.setPfImportDataTable(null);
		
		// When newPortfolio is set, the portfolio named pfName is removed before the dialog
		// closes.
		if (dialog.newPortfolio){
			PortfolioManager.getSharedInstance().removePortfolio(dialog.pfName);
		}
		dialog.newPortfolio=false;
		dialog.dispose();
	}
}
