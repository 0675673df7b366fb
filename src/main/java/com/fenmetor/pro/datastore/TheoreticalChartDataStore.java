/*
 * Caches intraday OHLC bars per symbol for theoretical charts and keeps the newest bar of each
 * symbol. getFilteredTheoreticalChartData calls getTheoreticalChartData, which on first use builds
 * a content request starting one month back, parses the JSON reply in processChartDataRequest and
 * caches the bars; later calls are served from the cache. setMessage decodes live OMM messages and
 * appends a bar to a cached symbol when its minute is newer than the latest bar. The two maps are
 * shared by these paths and emptied together by clearTheoreticalChartData.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.exception.MalformatedDICException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

public class TheoreticalChartDataStore extends AbstractDataStore {

    /**
     * Created lazily on the first getSharedInstance call; the private constructor leaves that
     * method as the only way to get an instance.
     */
    private static TheoreticalChartDataStore self;
    /**
     * Bars keyed by symbol alone, with no exchange part; setMessage updates only symbols already
     * present here.
     */
    private Hashtable<String, DynamicArray<IntraDayOHLC>> chartDataStore;
    private SimpleDateFormat VIEW_DATE_FORMAT;
    private String EXCHANGE = "TDWL";
    /**
     * Newest bar per symbol by time, fed both by parsed history and by live bars.
     */
    private Hashtable<String, IntraDayOHLC> symbolLatestRecord;
    private IOMM omm;
    private final Dictionary dictionary;

    public static TheoreticalChartDataStore getSharedInstance() {
        if (self == null) {
            self = new TheoreticalChartDataStore();
        }
        return self;
    }

    private TheoreticalChartDataStore() {
        chartDataStore = new Hashtable<String, DynamicArray<IntraDayOHLC>>();
        symbolLatestRecord = new Hashtable<String, IntraDayOHLC>();
        VIEW_DATE_FORMAT = new SimpleDateFormat(Constants.DATE_PATTERN);
        omm = new OMM();
        dictionary = new Dictionary();
    }

    /**
     * A null from parsing is not cached, so the next call fetches again, while an empty list is
     * cached; the range starts one month before now, formatted with Constants.DATE_PATTERN, and
     * the end date is passed as an empty string.
     */
    private final DynamicArray<IntraDayOHLC> getTheoreticalChartData(SymbolSearchObject obj) {
        if (!chartDataStore.containsKey(obj.getSymbol())) {
            Calendar c = Calendar.getInstance();
            String to_date = VIEW_DATE_FORMAT.format(c.getTime());
            // move to 1 month before
            c.add(Calendar.MONTH, -1);
            String from_date = VIEW_DATE_FORMAT.format(c.getTime());
            DynamicArray<IntraDayOHLC> arrIntraDayOHLC;
            String requestStr = ContentDataRequests.getTheoreticalChartData(obj.getSymbolKey(), obj.getInsType(), from_date, "");
            arrIntraDayOHLC = processChartDataRequest(requestStr, obj.getSymbol());
            if (arrIntraDayOHLC == null) {
                return null;
            }
            chartDataStore.put(obj.getSymbol(), arrIntraDayOHLC);
        }
        return chartDataStore.get(obj.getSymbol());
    }

    public DynamicArray<IntraDayOHLC> getFilteredTheoreticalChartData(SymbolSearchObject obj, Date date) {
        Calendar calendar_1 = Calendar.getInstance();
        Calendar calendar_2 = Calendar.getInstance();
        calendar_1.setTime(date);
        DynamicArray<IntraDayOHLC> arrIntraDayOHLCs = getTheoreticalChartData(obj);
        DynamicArray<IntraDayOHLC> filterArr = new DynamicArray<IntraDayOHLC>();
        // A null from the fetch yields an empty list. Bars match when year and day of year equal
        // those of the date, in the default time zone.
        if (arrIntraDayOHLCs == null) {
            return filterArr;
        }
        for (int i = 0; i < arrIntraDayOHLCs.size(); i++) {
            Date _dt = new Date(arrIntraDayOHLCs.get(i).getTime());
            calendar_2.setTime(_dt);
            if (calendar_1.get(Calendar.YEAR) == calendar_2.get(Calendar.YEAR)) {
                if (calendar_1.get(Calendar.DAY_OF_YEAR) == calendar_2.get(Calendar.DAY_OF_YEAR)) {
                    filterArr.add(arrIntraDayOHLCs.get(i));
                }
            }
        }
        return filterArr;
    }

    public void clearTheoreticalChartData() {
        chartDataStore.clear();
        symbolLatestRecord.clear();
    }

    public IntraDayOHLC getLatestTheoreticalChartData(String symbol) {
        return symbolLatestRecord.get(symbol);
    }

    /**
     * The status text in STAT.HIS has its quotes stripped and its part before the first pipe
     * parsed as the code; any code other than 200 gives an empty list.
     */
    private final DynamicArray<IntraDayOHLC> processChartDataRequest(String reqMsg, String symbol) {
        DynamicArray<IntraDayOHLC> arrays = new DynamicArray<IntraDayOHLC>();
        JsonParser parser = new JsonParser();

        try {

            JsonElement rootObject = parser.parse(reqMsg);
            JsonObject messageObject = (JsonObject) ((JsonObject) rootObject).get("STAT");
            String statString = messageObject.get("HIS").toString();
            statString = statString.replace("\"", "");
            int status = Integer.parseInt(statString.split("\\|")[0]);

            if (status != 200) {
                return arrays;
            }

            // HED.HIS gives comma-separated column names whose positions map each row's cells, so
            // under headings DT,OP a row [60, 12.5] gives time 60000 ms and open 12.5; unknown
            // headings are ignored.
            JsonObject headerObject = (JsonObject) ((JsonObject) rootObject).get("HED");
            JsonObject dataObject = (JsonObject) ((JsonObject) rootObject).get("DAT");
            String fields = headerObject.get("HIS").getAsString();
            String[] headings = SharedMethods.getSplitArray(fields, ",");
            if (dataObject != null) {
                JsonArray parts = dataObject.getAsJsonArray("HIS");
                for (int i = 0; i < parts.size(); i++) {
                    // A bad row makes the whole call return null, although rows read before it
                    // have already updated symbolLatestRecord.
                    try {
                        JsonArray current_row = (JsonArray) parts.get(i);
                        IntraDayOHLC fields_obj = new IntraDayOHLC();
                        for (int j = 0; j < headings.length; j++) {
                            if ("DT".equals(headings[j])) {
                                fields_obj.setTime(current_row.get(j).getAsLong() * 1000);
                            } else if ("OP".equals(headings[j])) {
                                fields_obj.setOpen(current_row.get(j).getAsFloat());
                            } else if ("HIG".equals(headings[j])) {
                                fields_obj.setHigh(current_row.get(j).getAsFloat());
                            } else if ("LOW".equals(headings[j])) {
                                fields_obj.setLow(current_row.get(j).getAsFloat());
                            } else if ("CLS".equals(headings[j])) {
                                fields_obj.setClose(current_row.get(j).getAsFloat());
                            } else if ("VOL".equals(headings[j])) {
                                fields_obj.setVolume(current_row.get(j).getAsLong());
                            } else if ("TOVR".equals(headings[j])) {
                                fields_obj.setTurnOver(current_row.get(j).getAsDouble());
                            }
                        }
                        arrays.add(fields_obj);
                        addSymbolLatestRecord(fields_obj, symbol);
                   } catch (Exception ex) {
                        DFNLogger.error(TheoreticalChartDataStore.class, "", ex);
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(TheoreticalChartDataStore.class, "", e);
        }
        return arrays;
    }

    /**
     * Keeps the bar with the largest time; a bar with an equal time does not replace the stored
     * one.
     */
    private final void addSymbolLatestRecord(IntraDayOHLC intraDayOHLC, String symbol) {
        if (symbolLatestRecord.containsKey(symbol)) {
            if (intraDayOHLC.getTime() > symbolLatestRecord.get(symbol).getTime()) {
                symbolLatestRecord.put(symbol, intraDayOHLC);
            }
        } else {
            symbolLatestRecord.put(symbol, intraDayOHLC);
        }
    }

    @Override
    public void setMessage(OMMMsgContext context) {
        OMMMsg omm_msg = omm.getOMM(context);
        // Only symbols whose chart data is cached take live bars.
        if (chartDataStore.containsKey(omm_msg.getSymbol())) {
            DataObject dataObject = new DataObject();
            DynamicArray<IntraDayOHLC> arrIntraDayOHLCs = null;
            if (chartDataStore.containsKey(omm_msg.getSymbol())) {
                arrIntraDayOHLCs = chartDataStore.get(omm_msg.getSymbol());
            } else {
                arrIntraDayOHLCs = new DynamicArray<IntraDayOHLC>();
                chartDataStore.put(omm_msg.getSymbol(), arrIntraDayOHLCs);
            }
            DictionaryContext dictionaryContext = null;
            // Get DictionaryContext
            try {
                dictionaryContext = DictionaryContext.getInstance();
            } catch (IOException e) {
                DFNLogger.error(TheoreticalChartDataStore.class, "", e);
                return;
            } catch (DefinitionFilesNotFoundException e) {
                DFNLogger.error(TheoreticalChartDataStore.class, "", e);
                return;
            }
            FieldDefinition fieldDefinition;
            String fieldType;
            int index;

            Iterator fieldIterator = omm_msg.getOmmFieldList().getData();
            while (fieldIterator.hasNext()) {
                // Each field is decoded in its own try, so a field that fails is skipped silently
                // and the rest are still read.
                try {
                    OMMEntry ommEntry = (OMMEntry) fieldIterator.next();
                    index = ommEntry.getId();
                    fieldDefinition = dictionaryContext.getFieldDefinitionById(index);
                    if (fieldDefinition != null) {
                        fieldType = fieldDefinition.getCode();
                        // The dictionary's type code picks the decoder: 1 and 8 as 32-bit
                        // integers, 2 and 4 as doubles, 3 as longs, anything else as a string,
                        // stored under the field's dictionary code.
                        switch (dictionary.identifyFieldType(index)) {
                            case 1:
                            case 8:
                                dataObject.put(fieldType, ommEntry.decodeInteger32Data());
                                break;
                            case 2:
                            case 4:
                                dataObject.put(fieldType, ommEntry.decodeDoubleValue());
                                break;
                            case 3:
                                dataObject.put(fieldType, ommEntry.decodeLongValue());
                                break;
                            default:
                                dataObject.put(fieldType, ommEntry.decodeStringValue());

                        }
                    }
                } catch (MalformatedDICException e) {
                } catch (Exception e) {
                }
            }
            // The 60L factor makes the product long, so an OHLC_MINUTE of 28,000,000 gives
            // 1,680,000,000,000 ms without int overflow.
            Long minuteTime = dataObject.getIntValue("OHLC_MINUTE") * 60L * 1000L;
            // Only a bar newer than the latest, or the first one, is appended, so repeated or older
            // minutes are ignored.
            if (symbolLatestRecord.get(omm_msg.getSymbol()) == null
                    || symbolLatestRecord.get(omm_msg.getSymbol()).getTime() <  minuteTime) {
                IntraDayOHLC intraDayOHLC = new IntraDayOHLC();
                intraDayOHLC.setTime(minuteTime);
                intraDayOHLC.setOpen((float)dataObject.getDoubleValue("OPEN"));
                intraDayOHLC.setHigh((float)dataObject.getDoubleValue("HIGH"));
                intraDayOHLC.setLow((float)dataObject.getDoubleValue("LOW"));
                intraDayOHLC.setClose((float)dataObject.getDoubleValue("CLOSE"));
                intraDayOHLC.setVolume(dataObject.getLongValue("VOLUME"));
                intraDayOHLC.setTurnOver(dataObject.getDoubleValue("TURNOVER"));
                // The bar is appended to the cached list and becomes the latest, so only a later
                // minute adds another bar.
                chartDataStore.get(omm_msg.getSymbol()).add(intraDayOHLC);
                symbolLatestRecord.put(omm_msg.getSymbol(), intraDayOHLC);
            }

        }
    }
}
