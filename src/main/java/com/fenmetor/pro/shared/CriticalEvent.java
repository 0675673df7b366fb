package com.fenmetor.pro.shared;

/**
 * An event that changes the state of an exchange's data: its market initialises, opens or pre-closes,
 * or its price connection drops. Fired through CriticalEventListenerStore.
 */
public class CriticalEvent {

    /**
     * The kinds of critical event; listeners tell them apart by getEvent().
     */
    public enum Event {
        INITIALIZE, MARKET_OPEN, MARKET_PRECLOSED, DISCONNECTED
    }

    /**
     * Both fields stay null until set; a listener gets whatever the firer filled in.
     */
    private Event event;
    private String exchange;

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
