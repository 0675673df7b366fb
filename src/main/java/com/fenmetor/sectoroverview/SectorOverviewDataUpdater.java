/*
 * Polls for the sector overview. Every four seconds it reads the manager's table of window IDs and
 * exchanges, keeps the exchanges still worth refreshing, and starts one index thread and one
 * summary request thread for each. It starts itself from the constructor and stops once the table
 * is empty.
 */
package com.fenmetor.sectoroverview;

import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

class SectorOverviewDataUpdater extends Thread {
    final SectorOverviewManager manager;

    SectorOverviewDataUpdater(SectorOverviewManager sectorOverviewManager) {
        super("SectorOverview - DataUpdaterThread");
        this.manager = sectorOverviewManager;
        start();
    }

    public void run() {
        // The table is checked again each round, so removing the last request ends the loop once
        // the current sleep is over.
        while (manager.requestTable.size() > 0) {

            Enumeration symbols = manager.requestTable.keys();
            // A set, so three windows showing the same exchange still yield just one index request
            // and one summary request.
            HashSet exchanges = new HashSet();

            while (symbols.hasMoreElements()) {
                int winId = (Integer) symbols.nextElement();
                AbstractPlugin workspacePlugin = WorkspaceContext.getWorkspacePlugin(winId);
                // Windows whose plugin is gone or not active on root, or whose market is closed,
                // are skipped for this round but stay in the table.
                if (workspacePlugin != null && workspacePlugin.isActiveOnRoot()) {
                    String exchange = manager.requestTable.get(winId);
                    if(!MarketSummeryDataStore.getSharedInstance().isMarketClose(exchange)) {
                        exchanges.add(exchange);
                    }
                }
            }

            Iterator x = exchanges.iterator();
            while (x.hasNext()) {
                try {
                    final String exchange = (String) x.next();
                    new SectorIndicesRequestThread(this, exchange).start();
                    new SectorSummaryRequestThread(this, exchange).start();
                } catch (Exception e) {
                }
            }

            try {
                Thread.sleep(4000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
