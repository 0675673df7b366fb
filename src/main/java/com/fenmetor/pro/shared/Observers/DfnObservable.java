package com.fenmetor.pro.shared.Observers;

/**
 * A source of changes that tells its DfnObservers with notifyObservers.
 */
public interface DfnObservable {

    void addObserver(DfnObserver observer);

    void removeObserver(DfnObserver observer);

    /**
     * args reaches each observer's update unchanged as arg.
     */
    void notifyObservers(Object args);

    int countObservers();
}
