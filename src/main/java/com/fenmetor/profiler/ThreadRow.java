/*
 * Row holder carrying one thread name.
 */
package com.fenmetor.profiler;

import com.fenmetor.pro.datastore.DataObject;

public class ThreadRow extends DataObject {
    String threadName;

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
