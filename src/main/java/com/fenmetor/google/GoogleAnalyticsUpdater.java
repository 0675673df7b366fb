package com.fenmetor.google;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Usage analytics: the windows opened (tags), UI events, chart campaigns and the user's session
 * kind. The analytics service is not reached: once activated (analytics enabled), an updater
 * thread records each entry in the application log, and nothing is sent anywhere. Entries given
 * while it is not active are dropped.
 */
public class GoogleAnalyticsUpdater {

    private static GoogleAnalyticsUpdater self;
    private final BlockingQueue<String> entries = new LinkedBlockingQueue<String>();
    private volatile Thread updaterThread;

    /**
     * Created lazily; synchronized so that two threads cannot each create an instance.
     */
    public static synchronized GoogleAnalyticsUpdater getSharedInstance() {
        if (self == null) {
            self = new GoogleAnalyticsUpdater();
        }
        return self;
    }

    /** Starts the updater thread. */
    public synchronized void activate() {
        // Returns without starting a thread if one is still running; a thread that has ended is
        // replaced.
        if (updaterThread != null && updaterThread.isAlive()) {
            return;
        }
        updaterThread = new Thread(new Runnable() {
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted()) {
                        DFNLogger.log(GoogleAnalyticsUpdater.class, "Analytics | " + entries.take());
                    }
                } catch (InterruptedException e) {
                    // logout stops the thread
                }
            }
        }, "GoogleAnalyticsUpdater");
        // A daemon thread, so the blocking take never keeps the application from exiting.
        updaterThread.setDaemon(true);
        updaterThread.start();
    }

    public Thread getUpdaterThread() {
        return updaterThread;
    }

    /** A window or feature the user opened. */
    public void addTag(String tag) {
        record("tag " + tag);
    }

    public void sendEventData(String category, Map data) {
        record("event " + category + " " + data);
    }

    public void sendCampaignData(String source, Map data) {
        record("campaign " + source + " " + data);
    }

    public void sendUserDataToGA(boolean realTimeAuthenticated) {
        record("user " + (realTimeAuthenticated ? "real-time" : "delayed"));
    }

    private void record(String entry) {
        // Read once into a local, because updaterThread is volatile and may be replaced meanwhile.
        Thread thread = updaterThread;
        if (thread != null && thread.isAlive()) {
            // The queue is unbounded, so offer never blocks the caller. Entries still queued when
            // the thread stops are logged by the next activated thread.
            entries.offer(entry);
        }
    }
}
