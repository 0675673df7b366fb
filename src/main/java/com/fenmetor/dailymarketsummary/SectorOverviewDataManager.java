/*
 * Keeps one list of real-time index rows and one list of sector rows for each exchange, and
 * refreshes them on request. Each load method fetches a raw JSON buffer through getData and parses
 * it into a SODSResponse. It hands that response to SectorOverviewDataStore and, if the store
 * accepts it, refills the list from the store's entries for that exchange and type, in the store
 * map's iteration order. Each list object is created once per exchange and never replaced, so a
 * reference taken from getIndices or getSectors shows later reloads. When the fetch returns
 * nothing or the store reports failure, the list keeps its previous rows and the method returns
 * false.
 */
package com.fenmetor.dailymarketsummary;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.sectoroverview.RealTimeIndex;
import com.fenmetor.pro.datastore.sectoroverview.RealTimeSector;
import com.fenmetor.pro.datastore.sectoroverview.SODSResponse;
import com.fenmetor.pro.datastore.sectoroverview.SectorOverviewDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

public class SectorOverviewDataManager {
    /**
     * Keyed by exchange code. Each value is a synchronized list, so readers can hold it while a
     * load clears and refills it.
     */
    private Hashtable<String, List<RealTimeIndex>> indexTable = new Hashtable<>();
    private Hashtable<String, List<RealTimeSector>> sectorTable = new Hashtable<>();
    /**
     * Created lazily by the first call to getSharedInstance and reused after that.
     */
    private static SectorOverviewDataManager sharedInstance;

    public static SectorOverviewDataManager getSharedInstance() {
        if (sharedInstance == null) sharedInstance = new SectorOverviewDataManager();
        return sharedInstance;
    }

    /**
     * Never returns null: the first request for an exchange creates and registers an empty
     * synchronized list. Later calls and loads reuse that same list.
     */
    public List<RealTimeIndex> getIndices(String exchange) {
        List<RealTimeIndex> indices = indexTable.get(exchange);
        if (indices == null) {
            indices = Collections.synchronizedList(new ArrayList<RealTimeIndex>());
            indexTable.put(exchange, indices);
        }
        return indices;
    }

    public List<RealTimeSector> getSectors(String exchange) {
        List<RealTimeSector> sectors = sectorTable.get(exchange);
        if (sectors == null) {
            sectors = Collections.synchronizedList(new ArrayList<RealTimeSector>());
            sectorTable.put(exchange, sectors);
        }
        return sectors;
    }

    public boolean loadSectorIndicesData(String exchange) {
        // Taking the registered list first means the load refills the same object that callers
        // already hold.
        List<RealTimeIndex> indices = getIndices(exchange);
        DFNLogger.log(SectorOverviewDataManager.class,"Sector Indices Request For : " + exchange);
        String json = getData(exchange, "INDEX");
        if (json != null) {
            try {
                DFNLogger.log(SectorOverviewDataManager.class,"Sector Indices Response : " + json);
                // The store decides whether the parsed response is usable. Only a true result
                // leads to changing the list.
                boolean status = SectorOverviewDataStore.getSharedInstance().getSectorOverviewData(exchange, "INDEX", SharedMethods.fromJson(json, SODSResponse.class));
                if (status) {
                    // The list is cleared only after the store succeeds, so a rejected response
                    // leaves the old rows visible.
                    indices.clear();
                    LinkedHashMap<String, DataObject> dataObjectLinkedHashMap =
                            SectorOverviewDataStore.getSharedInstance().get(exchange).get("INDEX");
                    // Each entry of the store's "INDEX" map is cast to RealTimeIndex. Any
                    // exception here, from parsing or from the cast, is logged below and reported
                    // as false.
                    for (DataObject dataObject : dataObjectLinkedHashMap.values()) {
                        indices.add((RealTimeIndex) dataObject);
                    }
                    return true;
                } else return false;
            } catch (Exception e) {
                DFNLogger.error(SectorOverviewDataManager.class,"[requestSectorIndicesData()]", e);
                return false;
            }
        } else return false;
    }

    /**
     * Follows the same steps as loadSectorIndicesData, using the "SECTOR" type, the sector list
     * and RealTimeSector casts.
     */
    public boolean loadSectorSummaryData(String exchange) {
        List<RealTimeSector> sectors = getSectors(exchange);
        DFNLogger.log(SectorOverviewDataManager.class,"Sector Summary Request For : " + exchange);
        String json = getData(exchange, "SECTOR");
        if (json != null) {
            try {
                DFNLogger.log(SectorOverviewDataManager.class,"Sector Summary Response : " + json);
                boolean status = SectorOverviewDataStore.getSharedInstance().getSectorOverviewData(exchange, "SECTOR", SharedMethods.fromJson(json, SODSResponse.class));
                if (status) {
                    sectors.clear();
                    LinkedHashMap<String, DataObject> dataObjectLinkedHashMap =
                            SectorOverviewDataStore.getSharedInstance().get(exchange).get("SECTOR");
                    for (DataObject dataObject : dataObjectLinkedHashMap.values()) {
                        sectors.add((RealTimeSector) dataObject);
                    }
                    return true;
                } else return false;
            } catch (Exception e) {
                DFNLogger.error(SectorOverviewDataManager.class,"[requestSectorSummaryData()]", e);
                return false;
            }
        } else return false;
    }

    /**
     * Opens a new connection and request config on every call. Returns the payload's raw buffer,
     * or null when the type is neither "INDEX" nor "SECTOR" or the request throws. MMDIException
     * is logged by the inner handlers, and any other exception is logged by the outer one.
     */
    private static String getData(String exchange, String type) {
        String rawBuffer = null;
        try {
            IContentDataConnection con = new ContentDataConnection();
            RequestConfig config = new RequestConfig();
            config.setEncodeRequired(false);
            config.setHeaderRequired(true);
            config.enableAllSymbols();
            if ("INDEX".equals(type)) {
                try {
                    rawBuffer = con.getSectorIndicesData(config, exchange, null).getPayload().getRawBuffer();
                } catch (MMDIException e) {
                    DFNLogger.error(SectorOverviewDataManager.class,"[getData()]", e);
                }
            } else if ("SECTOR".equals(type)) {
                try {
                    rawBuffer = con.getSectorSummeryInformation(config, exchange, null, null).getPayload().getRawBuffer();
                } catch (MMDIException e) {
                    DFNLogger.error(SectorOverviewDataManager.class,"[getData()]", e);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewDataManager.class,"[getData()]", e);
        }
        return rawBuffer;
    }

}
