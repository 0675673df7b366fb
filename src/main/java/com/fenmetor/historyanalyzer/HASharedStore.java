/*
 * Only one store exists per session, created on first use. HAPersistenceService.retrieve hands it
 * records read from disk through restoreRecord. addRecord and removeRecord rewrite the whole saved
 * list through HAPersistenceService.commit before any window is refreshed. Restored records wait
 * in a pending list until a window with a table registers; that window then sends their quote and
 * history requests on a background thread. Each change reaches the window models on the Swing
 * event thread.
 */
package com.fenmetor.historyanalyzer;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * The history analyzer's records, shared by every open window in the order they were added; the
 * windows' models read this list directly and are refreshed whenever it changes.
 */
public class HASharedStore {

    private static HASharedStore sharedInstance;

    /**
     * The list is copy-on-write, so the event thread can iterate it while other threads add or
     * remove records; models hold this same list rather than a copy.
     */
    private final List<HARecord> records = new CopyOnWriteArrayList<HARecord>();
    private final List<HAPluginStatusObject> windows = new CopyOnWriteArrayList<HAPluginStatusObject>();
    /**
     * Records restored from disk whose quotes and history have not been requested yet.
     */
    private final List<HARecord> pending = new ArrayList<HARecord>();

    public static synchronized HASharedStore getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new HASharedStore();
        }
        return sharedInstance;
    }

    public List<HARecord> getRecords() {
        return records;
    }

    /**
     * Adds the window; the first window to open also asks for the quotes and history of the records
     * restored from disk.
     */
    public void register(HAPluginStatusObject window) {
        // The window is added even without a table, so its model still gets refreshed; without a
        // table it leaves the pending records for a later window.
        windows.add(window);
        final List<HARecord> toLoad;
        // Draining under the lock means two windows registering at once cannot both take the same
        // pending records and request them twice.
        synchronized (pending) {
            if (window.getTable() != null) {
                toLoad = new ArrayList<HARecord>(pending);
                pending.clear();
            } else {
                toLoad = new ArrayList<HARecord>();
            }
        }
        if (!toLoad.isEmpty() && window.getTable() != null) {
            final HATableResourceHandler handler = window.getTable().getResourceHandler();
            // Requests run off the calling thread, one record after another; a failure is logged
            // and the loop goes on with the next record.
            new Thread("HistoryAnalyzer-restore") {
                @Override
                public void run() {
                    for (HARecord record : toLoad) {
                        try {
                            handler.sendRequests(SharedMethods.getSymbolSearchObject(record.getStock().getSymbol(),
                                    record.getStock().getExchange(), record.getStock().getContributor(), false));
                            // A range that starts and ends today needs no history, because its
                            // start, end, high and low all come from the live quote.
                            if (!(record.isSDIsToday() && record.isEDIsToday())) {
                                handler.sendHistoryRequest(new Date(record.getLongValue("FROM_DATE")),
                                        new Date(record.getLongValue("TO_DATE")), record);
                            }
                        } catch (Exception e) {
                            DFNLogger.error(HASharedStore.class, "[register()]", e);
                        }
                    }
                }
            }.start();
        }
        // Refreshes every window, the new one included, so it shows the records already in the
        // store.
        fireDataChanged();
    }

    public void unRegister(HAPluginStatusObject window) {
        windows.remove(window);
    }

    public void addRecord(HARecord record) {
        records.add(record);
        // The file is rewritten before the refresh, so a save failure is only logged and the new
        // row still appears.
        HAPersistenceService.commit();
        fireDataChanged();
    }

    /**
     * Adds a record read back from disk, without saving it again.
     */
    void restoreRecord(HARecord record) {
        records.add(record);
        synchronized (pending) {
            // Not saved here, since it was just read from the file; it is queued so that its data
            // is requested once a window with a table registers.
            pending.add(record);
        }
    }

    public HARecord getRecord(int index) {
        return records.get(index);
    }

    public void removeRecord(int index) {
        // An index out of range is ignored: nothing is removed, saved or refreshed.
        if (index >= 0 && index < records.size()) {
            records.remove(index);
            HAPersistenceService.commit();
            fireDataChanged();
        }
    }

    private void fireDataChanged() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (HAPluginStatusObject window : windows) {
                    if (window.getModel() != null) {
                        window.getModel().fireTableDataChanged();
                    }
                }
            }
        });
    }
}
