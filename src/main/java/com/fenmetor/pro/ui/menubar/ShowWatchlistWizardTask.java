package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.watchlist.creationwizard.CreationWizardDialog;

/**
 * A Runnable that shows the shared watchlist creation wizard dialog and logs any exception raised
 * while getting or showing it instead of propagating it.
 */
class ShowWatchlistWizardTask implements Runnable {
	final TopMenuBar owner;

	ShowWatchlistWizardTask(TopMenuBar owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			CreationWizardDialog.getSharedWindow().setVisible(true);
		} catch (Exception e) {
			DFNLogger.error(getClass(), "NewWatchlist | ", e);
		}
	}
}
