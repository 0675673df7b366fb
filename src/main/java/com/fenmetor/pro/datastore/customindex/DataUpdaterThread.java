/*
 * Recalculates every registered custom index about every 300 ms on its own thread, but only while
 * at least one registered plugin is active on the root workspace. It reads the owner's
 * indexCalculators and registeredPluginIds directly, starts itself on construction, and ends once
 * the calculator map is empty.
 */
package com.fenmetor.pro.datastore.customindex;

import java.util.ArrayList;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.WorkspaceContext;

class DataUpdaterThread extends Thread {

    final CustomIndexDataStore owner;

    /**
     * Starting inside the constructor means creating the object is enough; CustomIndexDataStore
     * never calls start.
     */
    DataUpdaterThread(CustomIndexDataStore owner) {
        super("CustomIndexDataStore - DataUpdaterThread");
        this.owner = owner;
        DFNLogger.log(DataUpdaterThread.class, "Starting Data Updater Thread");
        this.start();
    }

    @Override
    public void run() {
    	
    	// thread exits when no custom indices
        while (!owner.indexCalculators.isEmpty()) {
            // When no plugin is active the pass is skipped but the sleep still runs, so the loop
            // keeps polling every 300 ms.
            if (hasActivePlugin()) {
            	// calculate each index
                // a copy, so indexes added or removed meanwhile do not break the pass
                for (IndexCalculator i : new ArrayList<IndexCalculator>(owner.indexCalculators.values())) {
                    i.calculate();
                }
            }
            try {
            	// put thread to sleep for 300 ms
                Thread.sleep(300);
            } catch (InterruptedException ignore) {
            }
        }
        DFNLogger.log(DataUpdaterThread.class, "Exits from Data Updater Thread ");
    }

    /**
     * Returns true at the first registered id that the workspace resolves to a plugin active on
     * root; ids with no plugin are passed over.
     */
    private boolean hasActivePlugin() {
        for (Integer pluginID : owner.registeredPluginIds) {
            AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(pluginID);
            if (plugin != null && plugin.isActiveOnRoot()) {
                return true;
            }
        }
        return false;
    }
}
