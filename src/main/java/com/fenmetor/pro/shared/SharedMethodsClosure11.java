package com.fenmetor.pro.shared;

/**
 * Makes a web browser ready in the background, so the first news or announcement body opens
 * without waiting for the browser engine.
 */
class SharedMethodsClosure11 implements Runnable {

    public void run() {
        try {
            SharedMethods.getBrowser();
        } catch (Throwable e) {
            DFNLogger.error(SharedMethodsClosure11.class, "Cannot prepare the news browser", e);
        }
    }
}
