package com.fenmetor.pro.core.event;

/**
 * A class implementing this interface can be registered against the DfnEventManager for receiving events.
 */
public interface DfnEventListener {

    /**
     * This method is called when an event occurs.
     *
     * @param event The event type
     * @param argo  The associated object, if any
     */
    void eventOccurred(DfnEvent event, Object argo);
}
