/*
 * Caches unusual-volume rows per upper-cased symbol in a single shared store, fetching them
 * through ContentDataRequests on a cache miss. getUnusualVolume checks the table first and calls
 * sendUnusualVolumeDataRequest on a miss. That method hands the raw JSON reply to the parser,
 * which turns each DAT row into an UnusualVolume keyed by the headings listed in HED.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Hashtable;

public class UnusualVolumeStore {

    private static UnusualVolumeStore self;

    private Hashtable<String, ArrayList<UnusualVolume>> unusualVolumeTable = new Hashtable<String, ArrayList<UnusualVolume>>();

    public static synchronized UnusualVolumeStore getSharedInstance() {
        if (self == null) {
            self = new UnusualVolumeStore();
        }
        return self;
    }

    private UnusualVolumeStore() {
        DFNLogger.log(DividentAndActionStore.class, "...........Unusual volume................" + unusualVolumeTable);
    }

    /**
     * Symbols are upper-cased first, so "abc" and "ABC" share one entry. The parser returns an
     * empty list rather than null, even on failure, so a failed fetch is cached as empty and later
     * calls do not request it again.
     */
    public ArrayList<UnusualVolume> getUnusualVolume(String symbol) {
        symbol = symbol.toUpperCase();
        ArrayList<UnusualVolume> list = unusualVolumeTable.get(symbol);
        if (list == null) {
            list = sendUnusualVolumeDataRequest(symbol);
            if (list != null) {
                unusualVolumeTable.put(symbol, list);
            }
        }
        return list;
    }

    private final ArrayList<UnusualVolume> sendUnusualVolumeDataRequest(String symbol) {

        String response = ContentDataRequests.sendUnusualVolumeRequest(symbol);
        return processDividentAndActionRequest(response);
    }


    private final ArrayList<UnusualVolume> processDividentAndActionRequest(String response) {

        ArrayList<UnusualVolume> list = new ArrayList<UnusualVolume>();
        JsonParser m_parser = new JsonParser();
        try {
            JsonElement obj = m_parser.parse(response);
            JsonObject stat = (JsonObject) ((JsonObject) obj).get("STAT");
            // The status code is the text before the first pipe of STAT.VW, with quotes stripped;
            // for example "200|OK" gives 200. Any other code leaves the list empty.
            int responseCode = Integer.parseInt(stat.get("VW").toString().replace("\"", "").split("\\|")[0]);

            if (responseCode == 200) {
                JsonObject hed = (JsonObject) ((JsonObject) obj).get("HED");
                JsonObject dat = (JsonObject) ((JsonObject) obj).get("DAT");
                String[] headings = SharedMethods.getSplitArray(hed.get("VW").getAsString(), "|");

                if (dat != null) {
                    JsonArray vw_array = dat.getAsJsonArray("VW");
                    // Each DAT.VW entry is a pipe-separated row matched to the headings by
                    // position. A row shorter than the headings throws inside the inner try, so
                    // only that row is dropped and logged.
                    for (int i = 0; i < vw_array.size(); i++) {
                        try {
                            String[] values = SharedMethods.getSplitArray(vw_array.get(i).getAsString(), "|");
                            UnusualVolume data = new UnusualVolume();
                            for (int j = 0; j < headings.length; j++) {
                                data.putData(headings[j], values[j]);
                            }
                            list.add(data);
                        } catch (Exception e) {
                            DFNLogger.error(DividentAndActionStore.class, "", e);
                        }

                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(FairValueStore.class, "", e);
        }
        return list;
    }
}
