/*
 * Task that shows the shared watchlist creation wizard dialog. Any exception is logged instead of
 * propagated, so the thread that runs the task carries on.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.watchlist.creationwizard.CreationWizardDialog;

class NewWatchlistWizardTask implements Runnable{

	final TopMenuBar menuBar;

	NewWatchlistWizardTask(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	@Override
	public void run() {
		try {
			CreationWizardDialog.getSharedWindow().setVisible(true);
		} catch (Exception d) {
			DFNLogger.error(this.getClass(), "", d);
		}
	}

}
