/*
 * When the import dialog's window is closed, it discards the panel's pending import table and
 * disposes the dialog; newPortfolio is neither checked nor reset here.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImportDialogCloseListener extends WindowAdapter{
	
	final ImportTransactionsDialog dialog;

	ImportDialogCloseListener( ImportTransactionsDialog dialog ){
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		
		super.windowClosing(e);
		dialog.importPage.disposeImportTable();
		dialog.importPage.setPfImportDataTable(null);
		dialog.dispose();

	}
}
