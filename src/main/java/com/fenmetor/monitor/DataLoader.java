/*
 * Polls the chart data store on its own background thread and tells the monitor plugin when to
 * recount and redraw. It runs in a slow mode or a fast mode. In slow mode, each pass with data
 * recounts and redraws, then waits about a second. In fast mode, set by setKey or accelerate, it
 * waits until the data size stops changing, draws once and drops back to slow mode. It also drops
 * back to slow mode after a fixed number of fast passes. The thread starts in the constructor and
 * runs until dispose.
 */
package com.fenmetor.monitor;

import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.shared.DFNLogger;

public class DataLoader implements Runnable {

    public Thread dataUpdateThread;

    private MonitorPlugin plugin;
    private String key;

    /**
     * All waits are built from sleepTime steps of 100 ms; idleSleepTime is not read in the code
     * shown.
     */
    private final int idleSleepTime = 1000;
    private final int sleepTime = 100;
    /**
     * Fast mode ends after count climbs from 0 to 500, about 501 passes of 100 ms, or roughly 50
     * seconds.
     */
    private final int initialCycles = 500;
    private final int stopCheckThreshold = 4;

    /**
     * active keeps the loop running; isSlow picks between the idle wait and the fast polling
     * branch.
     */
    boolean active = true;
    boolean isSlow = true;

    int count = 0;
    /**
     * firstDrawn, stopCheck and previousSize track one key's first draw and are reset together in
     * setKey.
     */
    private boolean firstDrawn = false;

    private int stopCheck = 0;
    private int previousSize = 0;


    /**
     * The thread starts here, before any key is set, so it idles until setKey supplies one.
     */
    public DataLoader(MonitorPlugin plugin) {
        this.plugin = plugin;
        dataUpdateThread = new Thread(this);
        dataUpdateThread.setName("Monitor Data Loader");
        dataUpdateThread.start();
    }

    /**
     * Clears the first-draw tracking so the new key gets its own stability check, then switches to
     * fast mode.
     */
    public void setKey(String key) {
        this.key = key;
        this.firstDrawn = false;
        this.stopCheck = 0;
        this.previousSize = 0;
        this.accelerate();

    }


    public void resetKey() {
        this.key = null;
        this.decelerate();
    }

    public void accelerate() {
        this.count = 0;
        this.isSlow = false;
    }

    public void decelerate() {
        this.count = 0;
        this.isSlow = true;
    }

    @Override
    public void run() {
        // Ten steps of sleepTime make the slow wait about one second, checked every 100 ms so
        // accelerate takes effect quickly.
        int idleCycles = 10;
        while (this.active) {
            try {
                // Nothing is drawn while there is no key or the register for it is empty.
                if (key != null && OHLCStore.getInstance().getDataRegister(key, 0).size() > 0) {
                    if (isSlow) {
                        plugin.countCalculations();
                        plugin.updateMonitor();
                    } else if (!firstDrawn) {
                        // first draw happens once the data size has stayed the same for several cycles
                        if (previousSize > 0 && previousSize == OHLCStore.getInstance().getDataRegister(key, 0).size()) {
                            // Trace: sizes 0, 40, 40, 40, 40, 40, 40 give stopCheck 0, 0, 1, 2, 3,
                            // 4, 5, so the draw fires on the sixth equal reading.
                            stopCheck++;
                        } else {
                            stopCheck = 0;
                        }
                        previousSize = OHLCStore.getInstance().getDataRegister(key, 0).size();
                        if (stopCheck > stopCheckThreshold) {
                            firstDrawn = true;
                            stopCheck = 0;
                            isSlow = true;
                            plugin.countCalculations();
                            plugin.updateMonitor();
                        }
                    }
                }

                // Breaks out of the idle wait as soon as another thread clears isSlow.
                if (isSlow) {
                    for (int j = 0; j < idleCycles; j++) {
                        Thread.sleep(sleepTime);
                        if (!isSlow) {
                            break;
                        }
                    }
                } else {

                    if (count == initialCycles) {
                        isSlow = true;
                        count = 0;
                    } else {
                        count++;
                    }
                    Thread.sleep(sleepTime);
                }

            } catch (Exception e) {
                // Any failure, including the interrupt from dispose, is logged and the loop tests
                // active again.
                DFNLogger.log(DataLoader.class, e.getMessage());
            }

        }
    }

    /**
     * Clears active first so the loop exits after the interrupt wakes the thread from sleep.
     */
    public void dispose() {

        try {
            this.active = false;
            if (dataUpdateThread != null) {
                dataUpdateThread.interrupt();
            }
        } catch (Exception e) {
            DFNLogger.log(DataLoader.class, e.getMessage());
        }
    }


}
