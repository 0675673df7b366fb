package com.fenmetor.pro.shared;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered CriticalEventListeners. fireEvent calls each of them on the caller's thread; a
 * listener that fails does not stop the others.
 */
public class CriticalEventListenerStore {

    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is fired; the
     * running loop keeps its snapshot.
     */
    private static final CopyOnWriteArrayList<CriticalEventListener> listeners = new CopyOnWriteArrayList<CriticalEventListener>();

    public static void addCriticalEventListener(CriticalEventListener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per event.
        listeners.addIfAbsent(listener);
    }

    public static void removeCriticalEventListener(CriticalEventListener listener) {
        listeners.remove(listener);
    }

    public static void fireEvent(CriticalEvent event) {
        for (CriticalEventListener listener : listeners) {
            try {
                listener.onCriticalEvent(event);
            } catch (Exception e) {
                // Only Exception is caught here, so an Error thrown by a listener ends the loop.
                DFNLogger.error(CriticalEventListenerStore.class, "Critical event " + event.getEvent() + " failed in " + listener.getClass().getName(), e);
            }
        }
    }
}
