/*
 * Loads the language cache and the theme fonts at the same time on two pool threads, then blocks
 * the calling thread until both finish or a time limit passes. Each load catches and logs its own
 * failure, so one failing load does not stop the other.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class UIContextClosure23 implements Runnable {
    final UIContext outerContext;
    
    UIContextClosure23(final UIContext outerContext) {
        super();
        this.outerContext = outerContext;
    }
    
    @Override
    public void run() {
        // load the language cache and the fonts in parallel and wait for both
        final ExecutorService threadPool = Executors.newFixedThreadPool(2);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A failure is logged and swallowed here, so the font load still runs and the wait
                // below still ends.
                try {
                    Language.getSharedInstance().initLanguageToCache();
                }
                catch (Exception e) {
                    DFNLogger.error(this.getClass(), "theme load error", e);
                }
            }
        });
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Theme.getSharedInstance().initializeFonts();
                }
                catch (Exception e) {
                    DFNLogger.error(this.getClass(), "theme load error", e);
                }
            }
        });
        // shutdown lets the two queued tasks finish but accepts no new ones, and awaitTermination
        // can only return before the timeout after this call.
        threadPool.shutdown();
        try {
            // Waits at most 100 seconds; on timeout or interruption run just returns, and any load
            // still running carries on in its pool thread.
            threadPool.awaitTermination(100L, TimeUnit.SECONDS);
        }
        catch (Exception ex) {}
    }
}
