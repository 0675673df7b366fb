package com.fenmetor.trade.sdk.core;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Requests waiting to be written to the trading socket, first in first out. Callers add from any
 * thread; the request handler thread pops.
 */
public class TradingQueue {

    private final ConcurrentLinkedQueue<Object> items = new ConcurrentLinkedQueue<Object>();

    /**
     * ConcurrentLinkedQueue rejects null with a NullPointerException, so a null from pop always
     * means the queue was empty.
     */
    public void add(Object item) {
        items.add(item);
    }

    /** The oldest request, removed; null when the queue is empty. */
    public Object pop() {
        return items.poll();
    }

    /**
     * Walks the whole queue on each call, and the count can be stale while other threads add or
     * pop.
     */
    public int size() {
        return items.size();
    }
}
