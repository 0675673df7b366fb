package com.fenmetor.pro.datastore;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Caches dividend and corporate action lists per symbol and exchange, fetching from the back end
 * on first use.
 */
public class DividentAndActionStore {

    private static DividentAndActionStore self;
    // Structure <symbol~exchange,Array of DividentAndAction>
    private Hashtable<String, ArrayList<DividentAndAction>> dividentAndActionTable;

    /**
     * Singleton Instance
     */
    public static synchronized DividentAndActionStore getSharedInstance() {
        if (self == null) {
            self = new DividentAndActionStore();
        }
        return self;
    }

    private DividentAndActionStore() {
        dividentAndActionTable = new Hashtable<String, ArrayList<DividentAndAction>>();
        DFNLogger.log(DividentAndActionStore.class, "...........divident and actions Value................" + dividentAndActionTable);
    }

    /**
     * @param symbol code
     * @param exchange exchange
     * @return the dividend and actions
     */
    public ArrayList<DividentAndAction> getDividentAndAction(String symbol, String exchange) {
        ArrayList<DividentAndAction> dividentAndAction;
        exchange = exchange.toUpperCase();
        symbol = symbol.toUpperCase();
        // Keys are upper-cased, so "abc"/"x" and "ABC"/"X" share one entry, for example "ABC~X".
        dividentAndAction = dividentAndActionTable.get(symbol + "~" + exchange);

        if (dividentAndAction == null) {
            dividentAndAction = sendDividentAndActionDataRequest(symbol, exchange);
            // An empty list from a failed request is still non-null and gets cached, so that pair
            // is not requested again.
            if (dividentAndAction != null) {
                dividentAndActionTable.put(symbol + "~" + exchange, dividentAndAction);
            }
        }
        return dividentAndAction;
    }

    /**
     * Sends the data request to back-end and processes the reply
     *
     * @param symbolCode symbol code to which data request is destined
     * @param exchangeCode exchange of the symbol
     * @return the list of DividentAndAction built from the reply
     */
    private final ArrayList<DividentAndAction> sendDividentAndActionDataRequest(final String symbolCode, final String exchangeCode) {
        return processDividentAndActionRequest(ContentDataRequests.sendDividentAndActionRequest(symbolCode, exchangeCode));
    }

    /**
     * This method processes the Result String and builds the list based on the Result data
     *
     * @param result
     * @return
     */
    private final ArrayList<DividentAndAction> processDividentAndActionRequest(final String result) {
        ArrayList<DividentAndAction> list = new ArrayList<DividentAndAction>();
        JsonParser jsonParser = new JsonParser();
        try {
            JsonElement hsonElement1 = jsonParser.parse(result);
            // The status is the part before the first "|" of STAT.CDS.CPAC; for "200|OK" it is
            // 200. Any other code gives an empty list.
            int statusCode = Integer.parseInt(((JsonObject) ((JsonObject) ((JsonObject) hsonElement1).get("STAT")).get("CDS")).get("CPAC").toString().replace("\"", "").split("\\|")[0]);
            if (statusCode == 200) {

                JsonObject hsonObjectHED = (JsonObject) ((JsonObject) hsonElement1).get("HED");
                JsonObject hsonObjectDAT = (JsonObject) ((JsonObject) hsonElement1).get("DAT");
                String columnsHED = ((JsonObject) hsonObjectHED.get("CDS")).get("CPAC").getAsString();
                // Header names become the keys of each row, matched to row values by position.
                String[] headder = SharedMethods.getSplitArray(columnsHED, "|");

                if (hsonObjectDAT != null) {

                    JsonArray jsonArrayData = ((JsonObject) hsonObjectDAT.get("CDS")).getAsJsonArray("CPAC");
                    for (int i = 0; i < jsonArrayData.size(); i++) {
                        try {
                            String rowData = jsonArrayData.get(i).getAsString();
                            String[] dataArray = SharedMethods.getSplitArray(rowData, "|");
                            DividentAndAction dividentAndAction = new DividentAndAction();
                            // A row with fewer values than headers throws out of bounds here; only
                            // that row is logged and dropped.
                            for (int j = 0; j < headder.length; j++) {
                                dividentAndAction.putData(headder[j], dataArray[j]);
                            }
                            list.add(dividentAndAction);
                        } catch (Exception e) {
                            DFNLogger.error(DividentAndActionStore.class, "", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure yields the rows collected so far, possibly none, never null.
            DFNLogger.error(FairValueStore.class, "", e);

        }
        return list;
    }

    /**
	 * Gets the divident history for a given time period
	 * @param timePeriod the time period for which the history is required
	 * @return an ArrayList of DividentAndAction for time period requested
	 */
	public ArrayList<DividentAndAction> getDividendActionsForPeriod(String symbol,
			String exchange,Period timePeriod) {
		final SimpleDateFormat effectiveDateFormat = new SimpleDateFormat("yyyyMMdd");
		final Calendar calendar = Calendar.getInstance();
		Date startDate = null;
		final ArrayList<DividentAndAction> divhistory = getDividentAndAction(symbol,exchange);
		ArrayList<DividentAndAction> list;
		// For ALL the cached list itself is returned, so changes to it alter the cache.
		if(timePeriod == Period.ALL){
			list = divhistory;
		}else{
			list = new ArrayList<DividentAndAction>();
			//calculate the start date
			if(timePeriod == Period.THREE_YEARS){
				calendar.add(Calendar.YEAR,-3);
				startDate = calendar.getTime();
			}else if(timePeriod == Period.FIVE_YEARS){
				calendar.add(Calendar.YEAR,-5);
				startDate = calendar.getTime();
			}
			for(DividentAndAction aa : divhistory){
				String effectiveDateString = aa.getEffectiveDate();
				Date effectiveDate;
				try {
					effectiveDate = effectiveDateFormat.parse(effectiveDateString);
					// Only dates strictly after the start are kept. A null or unparseable
					// effective date is logged and skipped.
					if(startDate.compareTo(effectiveDate) < 0){
						list.add(aa);
					}
				} catch (ParseException e) {

					DFNLogger.error(DividentAndActionStore.class, "",e);
				}

				
			}
		}
		return list;
	}
	
	/**
	 * This method gets the dividends only for a given time period of 3 years, 5 years or all.
	 * @param symbol	the symbol for which the dividend is required
	 * @param exchange	the exchange of the symbol
	 * @param timePeriod the time period for which the dividends are required
	 * @return an ArrayList of DividentAndAction which has only the dividends for the time period
	 */
	public ArrayList<DividentAndAction> getDividendForPeriod(String symbol , String exchange,Period timePeriod){
		ArrayList<DividentAndAction> list = getDividendActionsForPeriod(symbol,exchange,timePeriod);
		ArrayList<DividentAndAction> divhistory = new ArrayList<DividentAndAction>();
		for(DividentAndAction aa : list){
			// Every entry is parsed, so one entry with a missing or non-numeric action type throws
			// and fails the whole call.
			if(aa.getActionType() == 7){
				divhistory.add(aa);
			}
		}
		return divhistory;
	}
	
	/**
	 * Returns the first entry for the symbol whose effective date is after
	 * the current date. If none is found null is returned.
	 * @param symbol 
	 * @param exchange 
	 * @return
	 */
	public DividentAndAction getNextDividend(String symbol , String exchange){
		final SimpleDateFormat effectiveDateFormat = new SimpleDateFormat("yyyyMMdd");
		final Calendar calendar = Calendar.getInstance();
		Date startDate = null;
		ArrayList<DividentAndAction> divhistory = getDividentAndAction(symbol, exchange);
		startDate = calendar.getTime();
		ArrayList<DividentAndAction> list = new ArrayList<DividentAndAction>();
		// Result depends on reply order: the first future entry in list order is returned, not
		// necessarily the earliest date.
		for (final DividentAndAction aa : divhistory) {
			final String effectiveDateString = aa.getEffectiveDate();
			Date effectiveDate;
			try {
				effectiveDate = effectiveDateFormat.parse(effectiveDateString);
				// A date of today parses to midnight, which is before now, so today's entries are
				// not counted as next.
				if (startDate.compareTo(effectiveDate) < 0) {
					list.add(aa);
				}
			} catch (ParseException e) {
				DFNLogger.error(DividentAndActionStore.class, "", e);
			}
		}
		if(list.size()>0){
			return list.get(0);
		}
		return null;
	}

	/**
	 * Enum that specifies time period .
	 */
	public enum Period {
		THREE_YEARS,
		FIVE_YEARS, 
		ALL
	}

}
