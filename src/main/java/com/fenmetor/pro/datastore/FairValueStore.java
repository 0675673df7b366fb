package com.fenmetor.pro.datastore;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Lazily fetched, per-symbol cache of research house fair values, keyed by symbol key. Each symbol
 * is requested from the content server once, for the current and the previous year.
 */
public class FairValueStore {

    private static FairValueStore self;

    private Hashtable<String, ArrayList<FairValue>> fairValueTable = new Hashtable<String, ArrayList<FairValue>>();

    public static synchronized FairValueStore getSharedInstance() {
        if (self == null) {
            self = new FairValueStore();
        }
        return self;
    }

    private FairValueStore() {
    }

    public ArrayList<FairValue> getFairValue(String symbolKey) {
        // A cached list is never fetched again, including the empty list stored after a failed
        // request.
        ArrayList<FairValue> list = fairValueTable.get(symbolKey);
        if (list == null) {
            // The previous calendar year: in year N, "N - 1" is sent.
            String fromYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
            list = processFairValueResponse(ContentDataRequests.sendFairValueRequest(SharedMethods.getSymbolFromKey(symbolKey),
                    SharedMethods.getExchangeFromKey(symbolKey), fromYear));
            // processFairValueResponse never returns null, so every lookup caches a list.
            fairValueTable.put(symbolKey, list);
        }
        return list;
    }

    /**
     * Median target price of the fair values dated within the last 12 months, or 0 when there are
     * none.
     */
    public double getMedianFairValue(String symbolKey) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);
        // yyyyMMdd strings sort in date order, so the string compareTo below is a date comparison.
        String fromDate = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
        List<Double> prices = new ArrayList<Double>();
        for (FairValue fairValue : getFairValue(symbolKey)) {
            // Undated rows and zero, negative or unreadable targets are left out.
            if (fairValue.getDate() != null && fairValue.getDate().compareTo(fromDate) >= 0 && fairValue.getTargetPrice() > 0) {
                prices.add(fairValue.getTargetPrice());
            }
        }
        if (prices.isEmpty()) {
            return 0;
        }
        Collections.sort(prices);
        // For example, 10, 12, 15, 20 gives (12 + 15) / 2 = 13.5, and 10, 12, 15 gives 12.
        int middle = prices.size() / 2;
        if (prices.size() % 2 == 1) {
            return prices.get(middle);
        }
        return (prices.get(middle - 1) + prices.get(middle)) / 2;
    }

    /**
     * Mean rating score of the fair values, to one decimal place, on the 0 to 5 scale; 0 when
     * there are none.
     */
    public double getConsensusValue(String symbolKey) {
        ArrayList<FairValue> list = getFairValue(symbolKey);
        // Returning here avoids a division by zero.
        if (list.isEmpty()) {
            return 0;
        }
        double total = 0;
        for (FairValue fairValue : list) {
            total += fairValue.getRatingScore();
        }
        // For example, scores 3, 4 and 4 give 11 * 10 / 3 = 36.67, which rounds to 37 and gives
        // 3.7. A row with an unreadable score counts as 0 but still adds to the count.
        return Math.round(total * 10 / list.size()) / 10.0;
    }

    /**
     * Expects STAT.FV as "status|message", HED.FV with the "|"-separated column names and DAT.FV
     * with one "|"-separated row per fair value. Anything else gives an empty list.
     */
    private final ArrayList<FairValue> processFairValueResponse(String response) {
        ArrayList<FairValue> list = new ArrayList<FairValue>();
        try {
            JsonObject obj = (JsonObject) new JsonParser().parse(response);
            JsonObject stat = (JsonObject) obj.get("STAT");
            // Only the part before the first "|" is the code; for example, "200|OK" gives 200.
            int responseCode = Integer.parseInt(stat.get("FV").getAsString().split("\\|")[0]);
            if (responseCode == 200) {
                JsonObject hed = (JsonObject) obj.get("HED");
                JsonObject dat = (JsonObject) obj.get("DAT");
                String[] headings = SharedMethods.getSplitArray(hed.get("FV").getAsString(), "|");
                // A success reply without DAT gives an empty list.
                if (dat != null) {
                    JsonArray rows = dat.getAsJsonArray("FV");
                    for (JsonElement row : rows) {
                        try {
                            String[] values = SharedMethods.getSplitArray(row.getAsString(), "|");
                            FairValue fairValue = new FairValue();
                            for (int j = 0; j < headings.length; j++) {
                                // A row with fewer values than headings throws, is logged and
                                // skipped. Extra values are ignored.
                                fairValue.putData(headings[j], values[j]);
                            }
                            list.add(fairValue);
                        } catch (Exception e) {
                            DFNLogger.error(FairValueStore.class, "", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing STAT, a non-numeric code or unparseable JSON ends up here and gives the
            // list built so far.
            DFNLogger.error(FairValueStore.class, "", e);
        }
        return list;
    }
}
