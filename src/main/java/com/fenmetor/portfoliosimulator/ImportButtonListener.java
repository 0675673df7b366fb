/*
 * Import-button handler that runs an ImportTask on a new thread, so converting the rows happens
 * off the event dispatch thread.
 */
package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportButtonListener implements ActionListener{

	final ImportTransactionsDialog dialog;

	ImportButtonListener( ImportTransactionsDialog dialog ){
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		ImportTask task = new ImportTask(this);
		
		new Thread(task).start();

	}

}
