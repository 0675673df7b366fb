/*
 * Runs queued MetaStock updaters one after another on this thread. The loop exits as soon as it
 * finds the queue empty, so entries added after that are not run. Because an updater's run() keeps
 * polling while it is active, later entries wait until it returns.
 */
package com.fenmetor.pro.metastock;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.concurrent.BlockingQueue;

public class UpdateQueueThread extends Thread {

    private BlockingQueue<MetaStockUpdater> queue;

    public UpdateQueueThread(BlockingQueue<MetaStockUpdater> queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // A thread started on an empty queue exits at once.
        while (!queue.isEmpty()) {
            try {
                if (queue.size() > 0) {
                    // Runs the updater synchronously on this thread; take() blocks if another
                    // consumer emptied the queue after the size check.
                    queue.take().run();
                    try {
                        // A half-second pause follows each updater before the next one is taken.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        DFNLogger.error(UpdateQueueThread.class, "", e);
                    }
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        DFNLogger.error(UpdateQueueThread.class,"",e);
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(UpdateQueueThread.class,"Error-",ex);
            }
        }
    }
}
