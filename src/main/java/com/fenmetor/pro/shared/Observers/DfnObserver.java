package com.fenmetor.pro.shared.Observers;

/**
 * Is told of the changes of the DfnObservables it is added to.
 */
public interface DfnObserver {

    /**
     * o is the source that notified, so one observer can serve several sources.
     */
    void update(DfnObservable o, Object arg);
}
