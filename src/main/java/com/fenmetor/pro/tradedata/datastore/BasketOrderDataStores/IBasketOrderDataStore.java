/*
 * Base for basket order stores that keeps its own observer list. It pushes each notification
 * argument to every observer as update(this, args), in registration order. BsktOrdNotification
 * enumerates the kinds of basket and order event.
 */
package com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;

import java.util.ArrayList;
import java.util.List;

public abstract class IBasketOrderDataStore extends AbstractTradingDataStore implements DfnObservable {

	public enum BsktOrdNotification {
		BSKT_ORD_ADDED,
		BSKT_ORD_UPDATED,
		BSKT_DATA_CHANGED_ONLY,
		BSKT_DATA_AND_BSKT_CHANGED,
		BSKT_STATE_CHANGED,
		BSKT_ADDED,
		BSKT_REMOVED,
		BSKT_ORD_REMOVED,
	}

	private List<DfnObserver> observers = new ArrayList<DfnObserver>();

	public void clearAll() {
		
	}

	/**
	 * Observers that are already registered are skipped, so each observer is notified once per
	 * call.
	 */
	public void addObserver(DfnObserver observer) {
		if (!observers.contains(observer))
			observers.add(observer);
	}

	public void removeObserver(DfnObserver o) {
		observers.remove(o);
	}

	/**
	 * Accepts any argument object; BasketOrderDataStore passes plain string tags.
	 */
	public void notifyObservers(Object args) {
		for (DfnObserver observer : observers) {
			observer.update(this, args);
		}
	}

	public int countObservers() {
		return observers.size();
	}
}
