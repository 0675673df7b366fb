/*
 * A background thread, started by its own constructor, that every half second asks each registered
 * valuation store's parent window to update its cash balance. It stops once the manager's store
 * list is empty.
 */
package com.fenmetor.portfoliosimulator;

import java.util.Iterator;

class CashBalanceUpdater extends Thread{

	final PortfolioManager manager;

	CashBalanceUpdater(PortfolioManager manager){

		super("PS-Cash Balance Updater Thread");
		this.manager = manager;

		this.start();
	}

	@Override
	public void run() {

		while (manager.valuationStores.size() > 0) {
			Iterator<ValuationManager> vsBusyList = manager.valuationStores.iterator();
			ValuationManager valMgr = null;

			while (vsBusyList.hasNext()) {
				valMgr = vsBusyList.next();
				valMgr.getParentWindow().updateCashBalance();
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
	}
}
