package com.fenmetor.pro.shared;

/**
 * Receives the critical events fired through CriticalEventListenerStore.
 */
public interface CriticalEventListener {

    /**
     * Runs on the thread that fires the event; an exception thrown here is logged and not passed
     * back to the firer.
     */
    void onCriticalEvent(CriticalEvent event);
}
