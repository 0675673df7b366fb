package com.fenmetor.pro.shared;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A first-in first-out queue that one thread fills while another empties it.
 */
public class Queue {

    /**
     * Non-blocking and unbounded: add never waits, and pop returns null instead of waiting. size
     * walks the whole queue, so it is not constant time.
     */
    private final ConcurrentLinkedQueue<Object> items = new ConcurrentLinkedQueue<Object>();

    public void add(Object item) {
        items.add(item);
    }

    /** The oldest item, removed from the queue; null when the queue is empty. */
    public Object pop() {
        return items.poll();
    }

    public int size() {
        return items.size();
    }
}
