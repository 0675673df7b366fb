package com.fenmetor.pro.ninjatrader;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.core.StockUpdateListener;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.Chart.ChartTypeId;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.historydata.HistoryCsvReader;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.OHLCProcessor;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Singleton that serves NinjaTrader history and symbol requests and forwards live ticks for
 * subscribed symbols. Its maps and the shared update builder are plain HashMap and StringBuilder
 * with no locking.
 */
public class NinjaDataStore implements StockUpdateListener {

    private Map<String, String> symbolSubscriptions;
    private Map<String, Candle> lastCandles;
    private static NinjaDataStore instance;
    private static SimpleDateFormat dateFormat;
    private StringBuilder updateBuilder;

    private NinjaDataStore() {

        symbolSubscriptions = new HashMap<>();
        lastCandles = new HashMap<>();
        // The shared formatter is static and is replaced on each construction. SimpleDateFormat is
        // not thread-safe, so concurrent format or parse calls through it can corrupt results.
        dateFormat = new SimpleDateFormat(Constants.DATE_TIME_PATTERN_2);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        updateBuilder = new StringBuilder();

        // Registering store to get updates directly from the data-store
        StockDataStore.getSharedInstance().addDataListener(this);
    }

    /**
     * Lazy creation with no synchronization, so two threads calling this first at the same moment
     * can each build an instance and register a listener.
     */
    public static NinjaDataStore getDataStore() {

        if (instance == null) {
            instance = new NinjaDataStore();
        }

        return instance;
    }

    /**
     * Reads and returns historical data for requests coming from NinjaTrader client
     *
     * @param exchange The relevant exchange
     * @param symbol The relevant symbol
     * @param insType The instrument type (NT's name convension)
     * @param fromDate start date
     * @param toDate end date
     * @param periodType type of period (day, minute, tick)
     * @return Historical records, separated by line-feed
     */
    public String readHistoryData(String exchange, String symbol, String insType, String fromDate, String toDate, String periodType) {

        String csvData = null;

        // NinjaTrader index symbols carry a caret that the local symbol keys do not, so "^ABC" is
        // looked up as "ABC".
        if(AssetType.getProAsset(insType).equals(AssetType.INDEX)){
            symbol = symbol.replace("^", "");
        }

        try {
            if (BarPeriod.MINUTE.getPeriodType().equals(periodType)) { // Intraday data
                csvData = readIntradayData(exchange, symbol, fromDate, toDate);
            } else if (BarPeriod.DAY.getPeriodType().equals(periodType)) { // Daily data
                csvData = readDailyData(exchange, symbol, fromDate, toDate);
            }
        } catch (Exception e) {
            DFNLogger.error(NinjaDataStore.class, "readHistoryData error | " + symbol + " | " + exchange, e);
        }

        // Unknown period types, such as Tick, and every failure end here, so callers always get a
        // string and never null.
        if (csvData == null) {
            csvData = "";
        }

        return csvData;
    }

    // Reads and returns intraday records from the local archive
    private final String readIntradayData(String exchange, String symbol, String fromDate, String toDate) {

        String csvData = null;
        HistoryCsvReader histCsvReader = new HistoryCsvReader(exchange, symbol, DownloaderUtilities.FileType.OHLC);

        if (HistoryDataManager2.getSharedInstance().isOHLCAvailable(exchange)) {

            try {
                DFNLogger.log(NinjaDataStore.class, "====Starting to read intraday from archive for Ninja " + exchange + " " + symbol + "====");

                List<String> result = histCsvReader.readIntradayFromCSV(exchange, symbol, fromDate, toDate, "", -1, null);

                if (result != null) {// Result set is available
                    // Intraday archive times are scaled by 1000 before formatting. The resulting
                    // millisecond value is rendered through the UTC formatter in toDatedCsv.
                    List<Candle> intraDayRecords = parseCandles(symbol, result, 1000);
                    DFNLogger.log(NinjaDataStore.class, "completed intraday from archive for Ninja " + exchange + " " + symbol + " size: " + intraDayRecords.size());

                    csvData = toDatedCsv(intraDayRecords);

                    if (!intraDayRecords.isEmpty()) {
                        // The candle is stored as is, with no reparse, because its time is already
                        // in milliseconds.
                        keepLatestCandle(symbol, intraDayRecords.get(intraDayRecords.size() - 1));
                    }
                } else {
                    DFNLogger.log(NinjaDataStore.class, "====Returned result set is null for " + exchange + " " + symbol + "====");
                }
            } catch (Exception e) {
                DFNLogger.error(NinjaDataStore.class, "[readIntradayDataFromDB()] for " + exchange + " " + symbol + "====", e);
                DFNLogger.log(NinjaDataStore.class, "DataFromMix requested  | INTRADAY | " + symbol + " | " + exchange);
                // Request level 2 selects the intraday branch of fetchGraphData.
                csvData = readMixData(symbol, exchange, fromDate, toDate, 2);
            }
        } else {
            DFNLogger.log(NinjaDataStore.class, "====localdb not available for exchange " + exchange + "====");
        }

        return csvData;
    }

    // Reads and returns daily records from the local archive
    private final String readDailyData(String exchange, String symbol, String fromDate, String toDate) {

        String csvData = null;
        HistoryCsvReader histCsvReader = new HistoryCsvReader(exchange, symbol, DownloaderUtilities.FileType.HISTORY);

        if (HistoryDataManager2.getSharedInstance().isHistoryAvailable(exchange)) {

            try {
                DFNLogger.log(NinjaDataStore.class, "====Starting to read history from Archive for Ninja " + exchange + " " + symbol + "====");

                List<String> result = histCsvReader.readHistoryFromDatesAndColumsCSV(exchange, symbol, fromDate, toDate);

                if (result != null) {// Result set is available

                    // Multiplying by 1000000 turns a yyyyMMdd date into a yyyyMMdd000000 number.
                    // For example, 20240105 becomes 20240105000000, which storeLastCandle later
                    // parses with the date-time pattern.
                    List<Candle> dailyRecords = parseCandles(symbol, result, 1000000);
                    DFNLogger.log(NinjaDataStore.class, "completed history from archive for Ninja " + exchange + " " + symbol + " size: " + dailyRecords.size());

                    csvData = toCsv(dailyRecords);

                    if (!dailyRecords.isEmpty()) {
                        // Daily candles keep their numeric yyyyMMdd000000 time in the CSV.
                        // storeLastCandle rewrites only the stored copy to epoch milliseconds, and
                        // toCsv has already run by then.
                        storeLastCandle(symbol, dailyRecords.get(dailyRecords.size() - 1));
                    }
                } else {
                    DFNLogger.log(NinjaDataStore.class, "====Returned result set is null for " + exchange + " " + symbol + "====");
                }
            } catch (Exception e) {
                DFNLogger.error(NinjaDataStore.class, "[readHistoryDataFromDB()] for " + exchange + " " + symbol, e);
                DFNLogger.log(NinjaDataStore.class, "DataFromMix requested | HISTORY | " + symbol + " | " + exchange);
                csvData = readMixData(symbol, exchange, fromDate, toDate, 3);
            }
        } else {
            DFNLogger.log(NinjaDataStore.class, "====history localdb not available for exchange " + exchange + "====");
        }

        // This runs even when csvData is null. In that case contains() throws, the exception is
        // caught inside addLastCandle, and null is returned.
        return addLastCandle(csvData, symbol, exchange, toDate);
    }

    // Adds a candle (for the current date) to the end of the given csv data and returns the modified CSV data
    private final String addLastCandle(String csvData, String symbol, String exchange, String fromDate) {

        try {
            String fidKey = SharedMethods.getSymbolKey(symbol, exchange, exchange);
            Stock stock = StockDataStore.getSharedInstance().get(fidKey);
            String currentTradeDate = getStockTradeDate(stock);

            // This is a substring test on the raw range end date text, so the day is appended only when
            // it contains the current trade date string.
            if (!fromDate.contains(currentTradeDate)) { // Given date range doesn't includes this day's trade date
                return csvData;
            }

            // Dont add current date's data if it is included in csv data already
            if (csvData.contains(currentTradeDate)) {
                return csvData;
            }

            // A zero or missing price, or zero volume, means there has been no trade today, so no
            // partial candle is emitted. The negated ">" comparisons also reject NaN prices.
            if (!(stock.getOpen() > 0) || !(stock.getHigh() > 0) || !(stock.getLow() > 0) || !(stock.getLastTradePrice() > 0) || stock.getVolume() <= 0) {
                return csvData;
            }

            StringBuilder csvBuilder = new StringBuilder(csvData);

            // Append today's candle
            long date = Long.parseLong(currentTradeDate) * 1000000;

            Candle datedCandle = new Candle(symbol, date, (float) stock.getOpen(), (float) stock.getHigh(),
                    (float) stock.getLow(), (float) stock.getLastTradePrice(), stock.getVolume());
            appendCandle(csvBuilder, datedCandle);

            // Storing this candle makes today's candle the baseline for the volume deltas later
            // computed in update().
            storeLastCandle(symbol, datedCandle);

            csvData = csvBuilder.toString();

        } catch (Exception e) {
            DFNLogger.error(NinjaDataStore.class, "[addHistoryLastCandle()] for " + exchange + " " + symbol, e);
        }

        return csvData;
    }

    private final String getStockTradeDate(Stock stock) {
        int instType = stock.getInstrumentType();

        // Getting indices trade date, using the market date from the market summery data
        if (AssetClassStore.getInstance().getAssetClassById(8) == AssetClassStore.getInstance().getAssetClassByInstrumentType(instType)) {
            return (String) MarketSummeryDataStore.getSharedInstance().get(stock.getExchange()).get("MKT_DATE");
        } else {
            return stock.getTradeDate(); // trade date from stock object
        }
    }

    // Parses '|' separated records: <ignored>|<time>|<open>|<high>|<low>|<close>|<volume>
    private final List<Candle> parseCandles(String symbol, List<String> histRecords, long timeScale) {

        Candle newCandle;

        List<Candle> candles = new ArrayList<>();

        for( String line : histRecords ){
            try {
                String[] record = line.split("\\|");
                long time = Long.parseLong(record[1]) * timeScale;
                float open = Float.parseFloat(record[2]);
                float high = Float.parseFloat(record[3]);
                float low = Float.parseFloat(record[4]);
                float close = Float.parseFloat(record[5]);
                long volume = Long.parseLong(record[6]);

                newCandle = new Candle(symbol, time, open, high, low, close, volume);
                candles.add(newCandle);

            } catch (Exception e) {
                DFNLogger.error(NinjaDataStore.class, "Failed to load record", e);
            }
        }
        return candles;
    }

    // Converts a list of Candles into a string with the format:
    //<date>|<open>|<high>|<low>|<close>|<volume>\n(for each candle)
    private final String toDatedCsv(List<Candle> candleList) {

        // One Date instance is reused for every row to avoid an allocation per candle.
        final Date date = new Date();
        StringBuilder csv = new StringBuilder();

        for (Candle candle : candleList) {

            date.setTime(candle.getTime());
            appendRow(csv, dateFormat.format(date), candle.getOpen(), candle.getHigh(), candle.getLow(), candle.getClose(),
                    candle.getVolume());
        }

        return csv.toString();
    }

    // Converts a list of candles into a string with the format:
    //<time>|<open>|<high>|<low>|<close>|<volume>\n(for each candle)
    private final String toCsv(List<Candle> candleList) {

        StringBuilder csv = new StringBuilder();

        for (Candle candle : candleList) {
            appendCandle(csv, candle);
        }
        return csv.toString();
    }

    // Appends a candle to the builder
    // <time>|<open>|<high>|<low>|<close>|<volume>\n
    private final void appendCandle(StringBuilder builder, Candle candle) {
        appendRow(builder, Long.toString(candle.getTime()), candle.getOpen(), candle.getHigh(), candle.getLow(), candle.getClose(),
                candle.getVolume());
    }

    /**
     * Floats are written with Java's default formatting, and the row ends with a line feed and no
     * trailing pipe.
     */
    private final void appendRow(StringBuilder builder, String time, float open, float high, float low, float close, long volume) {
        builder.append(time).append("|");
        builder.append(open).append("|");
        builder.append(high).append("|");
        builder.append(low).append("|");
        builder.append(close).append("|");
        builder.append(volume).append("\n");
    }

    // Returns a list of symbol definitions for the given exchange, loaded from the database
    private final List<SymbolDefinition> loadSymbolDefinitions(String exchange) {

        List<SymbolDefinition> definitions = new ArrayList<>();
        ResultSet result = null;

        try {
            // The result set is closed only on the success path. If next() or a getter throws,
            // close() is skipped, and the definitions read so far are still returned.
            result = RealTimePriceDataContext.getSymbolDefinitionsFromDB(exchange, null);

            if (result != null) {

                while (result.next()) {
                    SymbolDefinition symbolDef = new SymbolDefinition();

                    symbolDef.setName(result.getString(DbColumn.SYMBOL.getDbColumnId()));
                    symbolDef.setCurrency(result.getString(DbColumn.CURRENCY.getDbColumnId()));
                    symbolDef.setDescription(result.getString(DbColumn.SYMBOL_DESCRIPTION.getDbColumnId()));
                    symbolDef.setExchanges(result.getString(DbColumn.EXCHANGE.getDbColumnId()));
                    symbolDef.setInstrumentType(result.getInt(DbColumn.INSTRUMENT_TYPE.getDbColumnId()));

                    definitions.add(symbolDef);
                }
            }

            if (result != null) {
                result.close();
            }
        } catch (SQLException e) {
            DFNLogger.error(NinjaDataStore.class, "getSymbolListFromDB | " + exchange, e);
        }

        return definitions;
    }

    // Returns the symbol list as the response to an NT symbol definition request
    public String sendSymbolsToNT(String exchange) {

        List<SymbolDefinition> definitions = loadSymbolDefinitions(exchange);
        StringBuilder builder = new StringBuilder();

        for (SymbolDefinition definition : definitions) {

            // Instrument types whose asset class is neither equity nor index map to DEFAULT and
            // are left out of the response.
            AssetType type = AssetType.getAsset(definition.getInstrumentType());

            // Filtering currently unsupported symbols
            if(AssetType.DEFAULT.equals(type)){
                continue;
            }

            // Symbol
            builder.append(definition.getName()).append("|");

            // Currency
            builder.append(CurrencyMapping.getNtCurrency(definition.getCurrency())).append("|");

            // Name
            builder.append(definition.getDescription()).append("|");

            // Exchange name
            builder.append(ExchangeMapping.getNtExchange(definition.getExchanges())).append("|");

            // Instrument type
            builder.append(type.getNtInsType()).append("|");

            // Tick size
            builder.append("").append("|"); // Keeping empty

            // Point value
            builder.append("").append("|"); // Keeping empty

            // Trading hours
            builder.append(ExchangeMapping.getNtTradingHours(definition.getExchanges())).append("\n");
        }

        return builder.toString();
    }

    /**
     * This returns the live map, not a copy. Callers add and remove subscriptions directly; the
     * keys are stock symbol keys and the values are the names sent back to NT.
     */
    public Map<String, String> getSymbolSubscriptionTable() {
        return symbolSubscriptions;
    }

    public void clearStore() {

        try {
            symbolSubscriptions.clear();
            lastCandles.clear();
        } catch (Exception e) {
            DFNLogger.error(NinjaDataStore.class, "clearStore... store is not initialized  ", e);
        }
    }

    @Override
    public void update(Stock stock) {

        // Processing only symbols subscribed by the client
        if (symbolSubscriptions.containsKey(stock.getSymbolKey())) {

            // This check must run first, because calculateVolumeDelta also updates the last candle
            // for the symbol.
            long volumeDelta = calculateVolumeDelta(stock);

            // Proceed only if the volume delta is greater than zero
            if (volumeDelta <= 0) {
                return;
            }

            String tradeDate = getStockTradeDate(stock);

            if (SharedMethods.isNullOrEmptyString(tradeDate)) {
                return;
            }

            // Symbol
            updateBuilder.append(symbolSubscriptions.get(stock.getSymbolKey())).append("|");

            // Time
            updateBuilder.append(tradeDate).append(stock.getTradeTime()).append("|");

            // Trade price
            updateBuilder.append(stock.getLastTradePrice()).append("|");

            // Volume
            updateBuilder.append(volumeDelta).append("|");

            // Best ask
            updateBuilder.append(stock.getDoubleValue("BEST_ASK")).append("|");

            // Best ask quantity
            updateBuilder.append(stock.getIntValue("BEST_ASK_QTY")).append("|");

            // Best bid
            updateBuilder.append(stock.getDoubleValue("BEST_BID")).append("|");

            // Best bid quantity
            updateBuilder.append(stock.getIntValue("BEST_BID_QTY"));

            NinjaSocketServer.getNinjaSocketServer().sendHistoryUpdate(updateBuilder.toString());

            // The builder is reset after each send so the next tick starts empty. This reuse makes
            // update() unsafe to call concurrently.
            updateBuilder.setLength(0);
        }
    }

    // Updates the history last candle record, used to keep track of the current the date's volume
    // and the last trade price
    private final void storeLastCandle(String symbol, Candle candle) {

        // Converting ts to milliseconds
        try {
            // This converts the yyyyMMdd000000 number into UTC epoch milliseconds. If parsing
            // fails, the candle keeps its raw value and is still stored.
            long ts = dateFormat.parse(Long.toString(candle.getTime())).getTime();
            candle.setTime(ts);
        } catch (ParseException e) {
            DFNLogger.error(NinjaDataStore.class, "setHistoryLastCandleRecord time conversion | " + symbol, e);
        }

        keepLatestCandle(symbol, candle);
    }

    // Keeps the more recent candle in the last candles map
    private final void keepLatestCandle(String symbol, Candle candle) {

        if (lastCandles.get(symbol) == null) {
            // Storing the first candle for the symbol
            lastCandles.put(symbol, candle);

        } else if (lastCandles.get(symbol).getTime() <= candle.getTime()) {
            lastCandles.put(symbol, candle);
        }

    }

    // Calculates and returns the delta of volumes between the updated volume and the previous volume
    // (the volume delta is needed by NT)
    private final long calculateVolumeDelta(Stock stock) {

        long volume = 0;
        long tradeTimeInMillis = 0;

        // The map is keyed by plain symbol. For an index, this is the symbol with the caret
        // already removed.
        Candle candle = lastCandles.get(stock.getSymbol());

        // Returning zero if the relevant candle doesn't exist (possibly failed to load historical data)
        if (candle == null) {
            return volume;
        }

        tradeTimeInMillis = SharedMethods.getTradeTimeWithoutMillis(SharedMethods.getTradeTimeOnlyInMillis(stock));

        if (stock.getTradeTime() != null) {
            // if there is a new tick for the same minute
            if ((candle.getTime() / 60000) == (tradeTimeInMillis / 60000)) {

                long previousVol = candle.getAccumulatedVolume();

                // accumulatedVolume is zero for candles loaded from history, so no delta is
                // produced within their minute.
                if (previousVol > 0 && previousVol != stock.getVolume()) {

                    // This is the volume traded in this minute so far, measured against the day
                    // volume at the minute's first tick.
                    long currentStockVolume = stock.getVolume() - previousVol;

                    // skipping if the last volume is same
                    if (candle.getVolume() == currentStockVolume) {
                        return volume;
                    }

                    // The delta is sent, and the candle's minute volume is advanced to the new
                    // total.
                    volume = currentStockVolume - candle.getVolume();
                    candle.setVolume(currentStockVolume);
                }
            }
            // if there is a new tick for the next minute
            else if (candle.getTime() < tradeTimeInMillis) {
                // Integer.MIN_VALUE is treated the same as zero, meaning the field is unset.
                if (stock.getIntValue("INDEX_FORECASTING") == 0
                        || stock.getIntValue("INDEX_FORECASTING") == Integer.MIN_VALUE) {

                    long tradeQty = stock.getIntValue("TRADE_QTY");
                    if (tradeQty > 0) {

                        // The first tick of a new minute starts a fresh candle whose baseline is
                        // the day volume before this tick. The tick's own quantity becomes that candle's
                        // volume and is also the delta returned.
                        Candle newCandle = new Candle(stock.getSymbol(), tradeTimeInMillis, (float) stock.getLastTradePrice(), tradeQty);
                        newCandle.setAccumulatedVolume(stock.getVolume() - tradeQty);
                        lastCandles.put(stock.getSymbol(), newCandle);
                        volume = tradeQty;
                    }
                }
            }
        }
        return volume;
    }

    // Reads data from the mix (content) service, used when the local archive fails
    private final String readMixData(String symbol, String exchange, String fromDate, String toDate, int requestLevel) {

        String graphData = fetchGraphData(SharedMethods.getSymbolKey(symbol, exchange, exchange), requestLevel, fromDate, toDate);

        return toMixCsv(OHLCProcessor.getOHLCObj(graphData, ChartConstants.OhlcChartType.COMMON_OHLC), exchange, symbol);
    }

    // get Graph/RealData (from exchange)
    private final String fetchGraphData(String fidKey, int requestLevel, String fromDate, String toDate) {

        int startDateOffset = 0;
        String responseData;
        SymbolSearchObject symbolSearch = ValidatedSymbolStore.getSharedInstance().getObject(fidKey);
        int instrumentType = 0;

        try {
            if (symbolSearch != null) {
                instrumentType = symbolSearch.getInsType();
            } else {
                Stock stock = StockDataStore.getSharedInstance().get(fidKey);

                if (stock != null) {
                    instrumentType = stock.getInstrumentType();
                }
            }
        } catch (Exception e) {
            DFNLogger.error(NinjaDataStore.class, "Exception | getChartData", e);
        }

        switch (requestLevel) {
            case 2: // Intraday request
                // startDateOffset is always 0 here, because the post-increment has no later
                // effect.
                responseData = ContentDataRequests.getGraphData(fidKey, instrumentType, requestLevel, fromDate, toDate, startDateOffset++, 0, ChartTypeId.BASE.getValue(), 6, Settings.getHistoricalPriceAdjustmentMethod(), false);
                break;
            default:
                responseData = ContentDataRequests.getGraphData(fidKey, instrumentType, requestLevel, fromDate, toDate, startDateOffset++, 0, ChartTypeId.INTERVENTION_RATES.getValue(), -1, Settings.getHistoricalPriceAdjustmentMethod(), false);
                break;
        }

        return responseData;
    }

    // Converts the given chart data map into a CSV string
    private final String toMixCsv(Map<String, Map<String, List<? extends ChartPoint2>>> map, String exchange, String symbol) {

        List<IntraDayOHLC> dataList = null;
        StringBuilder csv = new StringBuilder();
        Date date = new Date();
        try {
            if (map.size() > 0) {
                // The unchecked cast assumes the chart points are IntraDayOHLC. A missing exchange
                // or symbol throws a caught NullPointerException, which yields an empty string.
                dataList = (List<IntraDayOHLC>) map.get(exchange).get(symbol);
            }
        } catch (Exception e) {
            DFNLogger.error(NinjaDataStore.class, "processMixResponse...", e);
        }

        if(dataList == null){
            return csv.toString();
        }

        for (IntraDayOHLC ohlc : dataList) {
            date.setTime(ohlc.getTime());
            appendRow(csv, dateFormat.format(date), ohlc.getOpen(), ohlc.getHigh(), ohlc.getLow(), ohlc.getClose(), ohlc.getVolume());
        }

        return csv.toString();
    }

}
