/*
 * Holds one shared table of which exchange each window wants sector overview data for, and drives
 * the background updater from it. addRequest records a window and creates the updater on first
 * use, and removeRequest drops it and clears the thread reference once nothing is left. The static
 * request methods fetch raw content through getData, parse it as JSON into an SODSResponse and
 * pass it to SectorOverviewDataStore under "INDEX" or "SECTOR".
 */
package com.fenmetor.sectoroverview;

import com.fenmetor.pro.datastore.sectoroverview.SODSResponse;
import com.fenmetor.pro.datastore.sectoroverview.SectorOverviewDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.util.Hashtable;

public class SectorOverviewManager {
    /**
     * Keyed by window ID, with the exchange passed as inputSymbol as the value. The updater thread
     * reads it each polling round.
     */
    Hashtable<Integer, String> requestTable = new Hashtable<Integer, String>();
    private static SectorOverviewManager instance;
    private SectorOverviewDataUpdater updaterThread;

    private SectorOverviewManager() {
    }

    public static SectorOverviewManager getSharedInstance() {
        if (instance == null) {
            instance = new SectorOverviewManager();
        }
        return instance;
    }

    public void addRequest(Integer windowID, String inputSymbol) {
        // A second request for the same window replaces its earlier exchange.
        requestTable.put(windowID, inputSymbol);
        // The updater starts itself when constructed, so creating it here is all it takes to begin
        // polling.
        if (updaterThread == null) {
            updaterThread = new SectorOverviewDataUpdater(this);
        }
    }

    public void removeRequest(Integer windowID) {
        requestTable.remove(windowID);
        // With the reference cleared, the next addRequest builds a new updater, and the running
        // one leaves its loop when it finds the table empty.
        if (requestTable.size() == 0) {
            updaterThread = null;
        }
    }

    /**
     * Returns true only when data came back and was parsed and stored without an exception. A null
     * from getData or any parse or store error gives false.
     */
    public static boolean requestSectorIndicesData(String exchange) {
        DFNLogger.log(SectorOverviewManager.class, "Sector Indices Request For : " + exchange);
        String data = getData(exchange, "INDEX");
        if (data != null) {
            try {
                DFNLogger.log(SectorOverviewManager.class, "Sector Indices Response : " + data);
                SODSResponse response = SharedMethods.fromJson(data, SODSResponse.class);
                SectorOverviewDataStore.getSharedInstance().getSectorOverviewData(exchange, "INDEX", response);
                return true;
            } catch (Exception e) {
                DFNLogger.error(SectorOverviewManager.class, "[requestSectorIndicesData()]", e);
            }
        }
        return false;
    }

    public static boolean requestSectorSummaryData(String exchange) {
        DFNLogger.log(SectorOverviewManager.class, "Sector Summary Request For : " + exchange);
        String data = getData(exchange, "SECTOR");
        if (data != null) {
            try {
                DFNLogger.log(SectorOverviewManager.class, "Sector Summary Response : " + data);
                SODSResponse response = SharedMethods.fromJson(data, SODSResponse.class);
                SectorOverviewDataStore.getSharedInstance().getSectorOverviewData(exchange, "SECTOR", response);
                return true;
            } catch (Exception e) {
                DFNLogger.error(SectorOverviewManager.class, "[requestSectorSummaryData()]", e);
            }
        }
        return false;
    }

    /**
     * Builds a config with no encoding, headers on and all symbols enabled, then calls the index
     * or sector-summary endpoint chosen by typeID. Any other typeID, or any failure (which is
     * logged), yields null.
     */
    private static String getData(String exchange, String typeID) {
        String data = null;
        try {
            IContentDataConnection connection = new ContentDataConnection();
            RequestConfig config = new RequestConfig();
            config.setEncodeRequired(false);
            config.setHeaderRequired(true);
            config.enableAllSymbols();
            if ("INDEX".equals(typeID)) {
                try {
                    data = connection.getSectorIndicesData(config, exchange, null).getPayload().getRawBuffer();
                } catch (MMDIException e) {
                    DFNLogger.error(SectorOverviewManager.class,"[getData()]", e);
                }
            } else if ("SECTOR".equals(typeID)) {
                try {
                    data = connection.getSectorSummeryInformation(config, exchange, null, null).getPayload().getRawBuffer();
                } catch (MMDIException e) {
                    DFNLogger.error(SectorOverviewManager.class,"[getData()]", e);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewManager.class,"[getData()]", e);
        }
        return data;
    }
}
