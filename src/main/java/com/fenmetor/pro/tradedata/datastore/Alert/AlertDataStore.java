/*
 * Base for alert stores that tell registered observers about changes, passing an
 * AlertStoreNotifications value that says what changed. Observers are kept in registration order
 * and called one after another on the calling thread.
 */
package com.fenmetor.pro.tradedata.datastore.Alert;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.datastore.AbstractTradingDataStore;

import java.util.ArrayList;
import java.util.List;

public abstract  class AlertDataStore extends AbstractTradingDataStore implements DfnObservable {

    private List<DfnObserver> observers = new ArrayList<DfnObserver>();


    @Override
    public void addObserver(DfnObserver observer) {
       // Registering the same observer twice has no effect, so no observer gets the same
       // notification twice.
       if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void notifyObservers(Object args) {
        for (DfnObserver observer:observers){
            observer.update(this, args);
        }
    }

    @Override
    public void removeObserver(DfnObserver observer) {
        observers.remove(observer);
    }

    @Override
    public int countObservers() {
        return observers.size();
    }

    public enum AlertStoreNotifications {
        ADDED_NEW_ALERTS, DEACTIVATED_ALERT,REMOVED_ALERTS
    }

}
