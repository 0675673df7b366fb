package com.fenmetor.pro.core.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * It is a general purpose static class that can be used to fire different types of events.
 * Each Listener class implementing {@link com.fenmetor.pro.core.event.DfnEventListener} can register with this manager
 *
 */
public class DfnEventManager {

    /**
     * A table storing the event type and the corresponding list to listners. Ever time an event occurs,
     * we traveser the appropreate list and call eventOccurred
     */
    private static Hashtable<DfnEvent, List<DfnEventListener>> listenerTable = new Hashtable<DfnEvent, List<DfnEventListener>>();


    /**
     * Adds a new listener for the event specified
     *
     * @param listener The listener to add
     * @param event    The event to trap
     */
    public static synchronized void add(DfnEventListener listener, DfnEvent event) {
        List<DfnEventListener> listeners = listenerTable.get(event);
        if (listeners == null) {
            // The whole manager is synchronized on the class; the list is also synchronized for
            // code that reaches it outside these methods.
            listeners = Collections.synchronizedList(new ArrayList<DfnEventListener>());
            listenerTable.put(event, listeners);
        }
        // Duplicate registrations are kept, and such a listener is notified once per registration.
        listeners.add(listener);
    }

    /**
     * Removes the listener for the event specified
     *
     * @param listener The listener to remove
     * @param event    The event to remove
     */
    public static synchronized void remove(DfnEventListener listener, DfnEvent event) {
        List<DfnEventListener> listeners = listenerTable.get(event);
        if (listeners != null) {
            // Removes only one registration of a listener added more than once.
            listeners.remove(listener);
        }
    }

    /**
     * Informs the listeners that a event occurred
     *
     * @param event The event type
     * @param argo  The associated object, if any
     */
    public static synchronized void fireEventOccurred(DfnEvent event, Object argo) {
        List<DfnEventListener> listeners = listenerTable.get(event);
        if (listeners != null) {
            // Listeners run while the class lock is held, so a listener calling add or remove for
            // the same event re-enters the lock; iterating over a copy keeps such changes from
            // disturbing this pass.
            for (DfnEventListener listener : new ArrayList<DfnEventListener>(listeners)) {
                try {
                    listener.eventOccurred(event, argo);
                } catch (Exception ex) {
                }
            }
        }
    }

}
