/*
 * Keeps the data behind one chart: an ordered list of sources, a time-sorted store of rows in
 * which each row holds one point per source slot, and the drawn line studies. Base and compare
 * records are grouped into bars by appendRecords through getBarTime. resetGraphStore groups them
 * all over again, while appendNewRecordsToGraphStore starts from the last built bar; each then
 * runs calculateStudies, which fills the indicator and strategy slots from the finished rows. A
 * source's slot in every row is its position in the sources list, so slot numbers follow list
 * order. Changes to the sources and the store run under graphLock, which readers can also take
 * through getGraphLock.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.EasyLanguage.functions.IDoubleSeries;
import com.fenmetor.EasyLanguage.indicators.PlotInfo;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.ChartDataReader;
import com.fenmetor.pro.chart.ChartItem;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.datastore.Chart.DataRecord;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * The data of one chart: its sources (base, compare symbols, indicators and strategies), the graph
 * store with one row of points per bar time, and the drawn objects. Base and compare records are
 * grouped into bars of the graph's interval; each source keeps its own slot in every row.
 */
public class ChartDataManager2 implements ChartDataReader {

    /**
     * Highest data number and indicator number; arrays indexed by these numbers get one extra cell
     * so a number can serve directly as the index.
     */
    static final int MAX_DATA_N = 50;

    /**
     * Rows are kept in time order by TIME_ORDER, at most one row per bar time; findRow and
     * getOrCreateRow look rows up by that order.
     */
    private final DynamicArray<ChartPointSeries> graphStore = new DynamicArray<ChartPointSeries>();
    private final ArrayList<ChartSeries> sources = new IndicatorClearingSeriesList(this);
    /**
     * Indicators by their indicator number (IndicatorN of the studies).
     */
    public ChartSeries[] indicatorSlots = new ChartSeries[MAX_DATA_N + 1];
    /**
     * Plot series of the custom indicators, keyed by indicator id times 100 plus plot id, so plot
     * 2 of indicator 3 is stored under 302; insertion order is kept.
     */
    private final LinkedHashMap<Integer, IDoubleSeries> indicatorSeries = new LinkedHashMap<Integer, IDoubleSeries>();
    /**
     * Drawn objects not bound to a series; removeSource leaves them in place, unlike the lines in
     * staticObjectArray.
     */
    private final ArrayList<LineStudy> objectArray = new ArrayList<LineStudy>();
    private final ArrayList<LineStudy> staticObjectArray = new ArrayList<LineStudy>();
    /**
     * For each non-indicator source, the record count its last grouping consumed; no entry means
     * the next append builds that source from its first record.
     */
    private final HashMap<ChartSeries, Integer> processedRecords = new HashMap<ChartSeries, Integer>();
    /**
     * Guards the sources, the store and the processed counts; Java monitors are reentrant, so
     * locked methods may call each other, as reloadDataFromSource does with resetGraphStore.
     */
    private final Object graphLock = new Object();
    private final StrategyManager strategyManager = new StrategyManager(this);
    private PriceAdjustmentMethod adjustMethod = PriceAdjustmentMethod.ADJUST_WITHOUT_CD;
    private boolean tableMode = false;
    /**
     * Daily cash-flow rows set through setCfHistoryData; while null, no cash-flow values are
     * written into bars.
     */
    private List<DataObject> cfHistoryData = null;
    /**
     * Shared UTC calendar, changed only by getBarTime, which is reached from appendRecords under
     * graphLock.
     */
    private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    /**
     * Compares without subtracting the long times, since a difference narrowed to int could
     * overflow and flip the sign.
     */
    private static final Comparator<ChartPointSeries> TIME_ORDER = new Comparator<ChartPointSeries>() {
        public int compare(ChartPointSeries a, ChartPointSeries b) {
            return a.Time == b.Time ? 0 : (a.Time < b.Time ? -1 : 1);
        }
    };

    public ChartDataManager2() {
        // The store needs this comparator to keep rows sorted and to find them by time.
        graphStore.setComparator(TIME_ORDER);
    }

    // ------------------------------------------------------------------ sources

    public ArrayList<ChartSeries> getSources() {
        return sources;
    }

    public ChartSeries getBaseCP() {
        // The base is whichever source sits at position 0; an empty list gives null.
        return sources.isEmpty() ? null : sources.get(0);
    }

    public Stock getBaseStock() {
        ChartSeries base = getBaseCP();
        if (base == null || base.getCompany() == null) {
            return null;
        }
        // Looks the stock up by the base company's key; a missing base or company returns null
        // before any lookup.
        return ((StockDataStore) DataStoreContext.get(3)).get(base.getCompany().getKey());
    }

    public ArrayList<ChartSeries> getIndicators() {
        // A new list on each call, so callers may change it without touching the sources.
        ArrayList<ChartSeries> list = new ArrayList<ChartSeries>();
        for (ChartSeries cs : sources) {
            if (cs.isIndicator()) {
                list.add(cs);
            }
        }
        return list;
    }

    /**
     * Adds a source and gives it its data or indicator number: the base is data 1, compare
     * symbols take the next free data number and indicators the next free indicator number.
     */
    public void addSource(ChartSeries cs) {
        synchronized (graphLock) {
            if (cs.isIndicator()) {
                // Scans for the lowest free indicator number starting from 1; cell 0 is never
                // used.
                int n = 1;
                while (n <= MAX_DATA_N && indicatorSlots[n] != null) n++;
                // With every number taken, the new indicator gets number 50 and replaces whatever
                // was stored there.
                if (n > MAX_DATA_N) n = MAX_DATA_N;
                indicatorSlots[n] = cs;
                cs.setDataN(n);
                // Custom indicators take the same number as their id, which calculateIndicator
                // multiplies by 100 for the plot keys.
                if (cs instanceof CustomIndicator) {
                    ((CustomIndicator) cs).setIndicatorId(n);
                }
                if (cs instanceof CustomStrategy) {
                    // Strategies are registered with the manager under their number so
                    // recalculateStrategies can run them.
                    strategyManager.addStrategy(n, (CustomStrategy) cs);
                }
            } else if (cs.getDataN() < 1 || isDataNUsed(cs.getDataN())) {
                // A compare keeps a data number it already has when that number is at least 1 and
                // unused. Otherwise the base searches from 1 and compares from 2, so with 1 and 2
                // taken a new compare gets 3. The check runs before the source is added, so it
                // never finds itself.
                int n = (cs.getID() == ChartID.ID_BASE) ? 1 : 2;
                while (isDataNUsed(n)) n++;
                cs.setDataN(n);
            }
            // Appended last, so the new source's slot is the position after all existing ones.
            sources.add(cs);
        }
    }

    /**
     * Indicators are ignored, as their numbers come from indicatorSlots and may equal data
     * numbers.
     */
    private boolean isDataNUsed(int n) {
        for (ChartSeries s : sources) {
            if (!s.isIndicator() && s.getDataN() == n) return true;
        }
        return false;
    }

    /**
     * Puts a new base series in place of the current one, keeping the other sources.
     */
    public void setBaseSource(ChartSeries cs) {
        synchronized (graphLock) {
            // Replaces only when position 0 already holds a base; otherwise the new base is
            // inserted in front and every other source moves up one position, and with it its
            // slot.
            if (!sources.isEmpty() && sources.get(0).getID() == ChartID.ID_BASE) {
                // Dropping the old base's count, while the new base has none, makes the next
                // append build the base from its first record.
                processedRecords.remove(sources.get(0));
                cs.setDataN(1);
                sources.set(0, cs);
            } else {
                cs.setDataN(1);
                sources.add(0, cs);
            }
        }
    }

    public void removeSource(ChartSeries cs) {
        synchronized (graphLock) {
            // Strategies leave the manager too, so they are not run again.
            if (cs instanceof CustomStrategy) {
                strategyManager.removeStrategy((CustomStrategy) cs);
            }
            processedRecords.remove(cs);
            // Later sources move down one position, so their slots in rows already built no longer
            // match their positions until the store is rebuilt.
            sources.remove(cs);
            // Lines whose target is the removed source go with it; drawn objects in objectArray
            // stay.
            ArrayList<LineStudy> attached = new ArrayList<LineStudy>();
            for (LineStudy ls : staticObjectArray) {
                if (ls.getTarget() == cs) attached.add(ls);
            }
            staticObjectArray.removeAll(attached);
        }
    }

    public void clearSource() {
        synchronized (graphLock) {
            sources.clear();
            processedRecords.clear();
            indicatorSeries.clear();
            // Clears every indicator number, so addSource starts again from 1.
            for (int i = 0; i < indicatorSlots.length; i++) indicatorSlots[i] = null;
            strategyManager.clear();
        }
    }

    public boolean isSymbolAlreadyDrawn(String key) {
        for (ChartSeries cs : sources) {
            // Only non-indicator sources with a company count; the key is compared with equals, so
            // a null key never matches.
            if (!cs.isIndicator() && cs.getCompany() != null && cs.getCompany().getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    public ChartSeries findChartPropertiesForUniqueId(String uniqueId) {
        for (ChartSeries cs : sources) {
            // A null id matches nothing, so the result is null.
            if (uniqueId != null && uniqueId.equals(cs.getUniqueID())) {
                return cs;
            }
        }
        return null;
    }

    public int[] getDataNSourceMap() {
        // Index is the data number and value is the source position, -1 where no source uses the
        // number; cell 0 repeats the base's position.
        int[] map = new int[MAX_DATA_N + 1];
        java.util.Arrays.fill(map, -1);
        for (int i = 0; i < sources.size(); i++) {
            ChartSeries cs = sources.get(i);
            if (!cs.isIndicator() && cs.getDataN() >= 0 && cs.getDataN() <= MAX_DATA_N) {
                map[cs.getDataN()] = i;
                if (cs.getID() == ChartID.ID_BASE) map[0] = i;
            }
        }
        return map;
    }

    public int[] getIndicatorNSourceMap() {
        int[] map = new int[MAX_DATA_N + 1];
        java.util.Arrays.fill(map, -1);
        // Value is the position of the indicator's source, or -1 for an empty number or a source
        // no longer in the list.
        for (int n = 1; n <= MAX_DATA_N; n++) {
            if (indicatorSlots[n] != null) map[n] = sources.indexOf(indicatorSlots[n]);
        }
        return map;
    }

    /**
     * For each data number, the count of its own bars so far at every row of the store, so a
     * study can step through one data stream's bars only.
     */
    public HashMap<Integer, int[]> getDataNBarIndexMap(int[] dataNs) {
        if (dataNs == null) {
            return null;
        }
        int[] slots = getDataNSourceMap();
        HashMap<Integer, int[]> map = new HashMap<Integer, int[]>();
        for (int dataN : dataNs) {
            int key = dataN;
            // Data numbers above 50 have no slot and get all zeros.
            int slot = key <= MAX_DATA_N ? slots[key] : -1;
            int[] indexes = new int[graphStore.size()];
            // Starting at -1 makes the first filled row count 0, and rows before it are held at 0
            // by Math.max; with points of the stream in rows 0, 2 and 3 of four rows, the result
            // is 0, 0, 1, 2.
            int count = -1;
            for (int i = 0; i < indexes.length; i++) {
                if (slot >= 0 && graphStore.get(i).readChartPoint(slot) != null) count++;
                indexes[i] = Math.max(count, 0);
            }
            map.put(key, indexes);
        }
        return map;
    }

    public LinkedHashMap<Integer, IDoubleSeries> getIndicatorSeries() {
        return indicatorSeries;
    }

    public StrategyManager getStrategyManager() {
        return strategyManager;
    }

    public Object getGraphLock() {
        return graphLock;
    }

    public PriceAdjustmentMethod getAdjustMethod() {
        return adjustMethod;
    }

    public void setAdjustMethod(PriceAdjustmentMethod adjustMethod) {
        this.adjustMethod = adjustMethod;
    }

    /**
     * Rows with a base point, filled by updateBaseSymbolRecords; the list holds the store's own
     * row objects, so later edits to those rows show through.
     */
    private final ArrayList<ChartPointSeries> baseSymbolRecords = new ArrayList<ChartPointSeries>();

    /**
     * Takes a copy of the rows the data table shows: every row when the table is the chart's
     * own, only the rows of the shown period when it is an external table.
     */
    public void updateBaseSymbolRecords(StockGraph graph, boolean external) {
        synchronized (graphLock) {
            baseSymbolRecords.clear();
            // A negative period begin index is raised to 0.
            int from = external ? Math.max(0, graph.getPeriodBeginIndex()) : 0;
            for (int i = from; i < graphStore.size(); i++) {
                // Rows without a base point are left out of the table.
                if (graphStore.get(i).readChartPoint(0) != null) {
                    baseSymbolRecords.add(graphStore.get(i));
                }
            }
        }
    }

    public ArrayList<ChartPointSeries> getBaseSymbolRecords() {
        return baseSymbolRecords;
    }

    public boolean isTableMode() {
        return tableMode;
    }

    public void setTableMode(boolean tableMode) {
        this.tableMode = tableMode;
    }

    // ------------------------------------------------------------------ drawn objects

    public ArrayList<LineStudy> getObjectArray() {
        return objectArray;
    }

    /**
     * Lines attached to a series, such as the signal levels of an indicator.
     */
    public ArrayList<LineStudy> getStaticObjectArray() {
        return staticObjectArray;
    }

    public void addToObjectArray(LineStudy ls) {
        // Null and objects already present, by equals, are ignored.
        if (ls != null && !objectArray.contains(ls)) {
            objectArray.add(ls);
        }
    }

    public void addToStaticObjectArray(LineStudy ls) {
        if (ls != null && !staticObjectArray.contains(ls)) {
            staticObjectArray.add(ls);
        }
    }

    public void removeAbstractObject(LineStudy ls) {
        // An object is looked for in the drawn objects first, and in the series-bound lines only
        // when it was not there.
        if (!objectArray.remove(ls)) {
            staticObjectArray.remove(ls);
        }
    }

    public void clearObjectArray() {
        objectArray.clear();
    }

    public void clearPriceLines() {
        staticObjectArray.clear();
    }

    // ------------------------------------------------------------------ graph store

    public DynamicArray<ChartPointSeries> getGraphStore() {
        return graphStore;
    }

    public int getGraphStoreSize() {
        return graphStore.size();
    }

    public int getBarCount() {
        return graphStore.size();
    }

    public void clearEntireGraphStore() {
        synchronized (graphLock) {
            // Counts go with the rows, so the next append rebuilds every source from its first
            // record.
            graphStore.clear();
            processedRecords.clear();
        }
    }

    public long getTimeMillisec(int index) {
        // Out-of-range indexes give 0 instead of throwing.
        if (index < 0 || index >= graphStore.size()) {
            return 0;
        }
        return graphStore.get(index).Time;
    }

    /**
     * Index of the last row that holds a base point, or -1.
     */
    public int getLastNotNullIndexOfGraphStore() {
        // Scans backward from the newest row and looks at slot 0 only.
        for (int i = graphStore.size() - 1; i >= 0; i--) {
            if (graphStore.get(i).readChartPoint(0) != null) return i;
        }
        return -1;
    }

    public double getLastPrice() {
        int last = getLastNotNullIndexOfGraphStore();
        // Returns 0 when no row holds a base point.
        return last < 0 ? 0 : graphStore.get(last).readChartPoint(0).getValue(ChartConstants.INNER_Close);
    }

    /**
     * The highest high and lowest low of the base between two bars, both included.
     */
    public double[] getOptimalHL(int from, int to) {
        // With no base point in range, the result stays at -Double.MAX_VALUE for high and
        // Double.MAX_VALUE for low.
        double high = -Double.MAX_VALUE, low = Double.MAX_VALUE;
        // Bounds are clamped to the store, so a range past either end reads only the rows that
        // exist.
        for (int i = Math.max(0, from); i <= Math.min(to, graphStore.size() - 1); i++) {
            ChartPoint2 cp = graphStore.get(i).readChartPoint(0);
            if (cp != null) {
                high = Math.max(high, cp.getValue(ChartConstants.INNER_High));
                low = Math.min(low, cp.getValue(ChartConstants.INNER_Low));
            }
        }
        return new double[]{high, low};
    }

    /**
     * Rebuilds every row from the sources' records and recalculates the studies.
     */
    public void resetGraphStore(StockGraph graph) {
        resetGraphStore(graph, false);
    }

    public void resetGraphStore(StockGraph graph, boolean pointReplaced) {
        synchronized (graphLock) {
            // Rows and counts are dropped together, so every source is grouped from record 0.
            graphStore.clear();
            processedRecords.clear();
            // Iterates a copy of the list; indicators get their slots from calculateStudies, not
            // from records.
            for (ChartSeries cs : new ArrayList<ChartSeries>(sources)) {
                if (!cs.isIndicator()) {
                    appendRecords(graph, cs, 0);
                }
            }
            calculateStudies(graph, true);
        }
    }

    public void reConstructGraphStore(StockGraph graph) {
        resetGraphStore(graph);
        // After the rebuild the shown period is placed again, as the row count may have changed.
        graph.setPeriodBeginIndex(graph.getPeriod(), false);
    }

    public void updateDataSources(StockGraph graph) {
        resetGraphStore(graph);
    }

    /**
     * Brings in the records the sources got since the last call; the bar that was last built is
     * built again, as the feed keeps changing it. Returns true when the store changed.
     */
    public boolean appendNewRecordsToGraphStore(StockGraph graph, boolean recalculateAll) {
        boolean changed = false;
        synchronized (graphLock) {
            for (ChartSeries cs : new ArrayList<ChartSeries>(sources)) {
                // Indicators have no records of their own, and a source without a data source is
                // skipped.
                if (cs.isIndicator() || cs.getDataSource() == null) continue;
                Integer done = processedRecords.get(cs);
                int size = cs.getDataSource().size();
                // A source never grouped, or whose count was dropped, is built from its first
                // record.
                if (done == null) {
                    appendRecords(graph, cs, 0);
                    changed = true;
                } else if (size > done || (size > 0 && isLastRecordChanged(cs))) {
                    // Otherwise grouping restarts at the last record already consumed, whose bar
                    // may still change. With 10 done and 12 now, it restarts at record 9, and
                    // appendRecords backs up to the first record of that bar. A size that did not
                    // grow but whose last record changed takes the same path.
                    appendRecords(graph, cs, Math.max(0, Math.min(done, size) - 1));
                    changed = true;
                }
            }
            // Studies also run when only a recalculation was asked for.
            if (changed || recalculateAll) {
                calculateStudies(graph, true);
            }
        }
        if (changed) {
            // Done outside the lock, and only when rows changed.
            graph.setPeriodBeginIndex(graph.getPeriod(), false);
        }
        return changed;
    }

    /**
     * Text fingerprint of each source's last consumed record, used to spot a last record changed
     * in place when no new records came.
     */
    private final HashMap<ChartSeries, String> lastRecordState = new HashMap<ChartSeries, String>();

    private boolean isLastRecordChanged(ChartSeries cs) {
        // Reached only when the size is above 0.
        Object rec = cs.getDataSource().get(cs.getDataSource().size() - 1);
        return !recordState(rec).equals(lastRecordState.get(cs));
    }

    private String recordState(Object rec) {
        if (rec instanceof ChartPoint2) {
            ChartPoint2 p = (ChartPoint2) rec;
            // Time plus the values that mergeInto takes as close, high, low and volume; a change
            // in any of these marks the record as changed.
            return recordTime(rec) + ":" + p.getValue(3) + ":" + p.getValue(1) + ":" + p.getValue(2) + ":" + p.getValue(4);
        }
        // Other records fall back to their string form.
        return String.valueOf(rec);
    }

    /**
     * Groups the records of one source, from the given record on, into the rows of their bars.
     */
    private void appendRecords(StockGraph graph, ChartSeries cs, int fromRecord) {
        // Raw list: records are checked one by one for ChartPoint2 below.
        ArrayList data = cs.getDataSource();
        // The slot is the source's position in the list; a source not in the list is skipped.
        int slot = sources.indexOf(cs);
        if (data == null || slot < 0) {
            return;
        }
        List records;
        // Records are copied under the list's own monitor, so the loop works on a fixed snapshot
        // even if code holding that monitor changes the list.
        synchronized (data) {
            records = new ArrayList(data);
        }
        // Any start inside the snapshot, 0 included, clears and rebuilds the bar of its first
        // record.
        if (fromRecord >= 0 && fromRecord < records.size()) {
            // the bar of the first record is built again from all of its records
            long bucket = getBarTime(graph, cs, recordTime(records.get(fromRecord)));
            // Moves back while the earlier record falls in the same bar, so the whole bar is
            // regrouped; with records 7, 8 and 9 in one bar and a restart at 9, grouping starts at
            // 7.
            while (fromRecord > 0 && getBarTime(graph, cs, recordTime(records.get(fromRecord - 1))) == bucket) {
                fromRecord--;
            }
            int row = findRow(bucket);
            if (row >= 0) {
                // The old point is removed first, because merging the same records into it again
                // would count their volume and turnover twice.
                graphStore.get(row).removeChartPoint(slot);
            }
        }
        GraphMode mode = graph.getMode();
        for (int i = fromRecord; i < records.size(); i++) {
            Object rec = records.get(i);
            // Records that are not points are skipped.
            if (!(rec instanceof ChartPoint2)) continue;
            ChartPoint2 point = (ChartPoint2) rec;
            long time = recordTime(rec);
            // Records with no time are skipped; recordTime gives 0 for any point that is neither a
            // DataRecord nor a ChartPointSeries.
            if (time <= 0) continue;
            long barTime = getBarTime(graph, cs, time);
            ChartPointSeries row = getOrCreateRow(barTime);
            ChartPoint2 existing = row.readChartPoint(slot);
            // In tick mode each record replaces the slot's point, so of several records with the
            // same time the last stays; in other modes the records merge into one bar.
            if (existing instanceof BarData && mode != GraphMode.TICK) {
                mergeInto((BarData) existing, point);
            } else {
                BarData bar = new BarData();
                mergeInto(bar, point);
                row.setChartPoint(slot, bar);
            }
        }
        // The stored count is the snapshot size, which appendNewRecordsToGraphStore compares with
        // the next size.
        processedRecords.put(cs, records.size());
        if (!records.isEmpty()) {
            lastRecordState.put(cs, recordState(records.get(records.size() - 1)));
        }
    }

    private static long recordTime(Object rec) {
        if (rec instanceof DataRecord) {
            return ((DataRecord) rec).getTime();
        }
        if (rec instanceof ChartPointSeries) {
            return ((ChartPointSeries) rec).Time;
        }
        // Times of other record types come back as 0, which appendRecords treats as no time.
        return 0;
    }

    /**
     * Adds one record to a bar: first open, highest high, lowest low, last close, summed volume
     * and turnover.
     */
    private static void mergeInto(BarData bar, ChartPoint2 p) {
        // A bar whose High is still -Double.MAX_VALUE counts as empty, so only its first record
        // sets Open.
        boolean first = bar.High == -Double.MAX_VALUE;
        if (first) {
            bar.Open = p.getValue(0);
        }
        bar.High = Math.max(bar.High, p.getValue(1));
        bar.Low = Math.min(bar.Low, p.getValue(2));
        bar.Close = p.getValue(3);
        // Volume, turnover, trade counts and the cash figures add up over the records; VWAP, bid
        // and ask totals and prices, change, market cap, score and dividend values keep the latest
        // record's value.
        bar.Volume += p.getValue(4);
        bar.Turnover += p.getValue(7);
        bar.VWAP = p.getValue(8);
        bar.trades += (int) p.getValue(9);
        bar.cashInTurnover += p.getValue(10);
        bar.cashOutTurnover += p.getValue(11);
        bar.cashInVolume += (long) p.getValue(12);
        bar.cashOutVolume += (long) p.getValue(13);
        bar.cashInCount += (int) p.getValue(21);
        bar.cashOutCount += (int) p.getValue(22);
        bar.totalBidQuantity = (int) p.getValue(23);
        bar.totalAskQuantity = (int) p.getValue(24);
        bar.change = p.getValue(25);
        bar.pctChange = p.getValue(26);
        bar.bestBidPrice = (float) p.getValue(27);
        bar.bestAskPrice = (float) p.getValue(28);
        bar.marketCap = p.getValue(29);
        bar.techScore = p.getValue(30);
        bar.dividend = p.getValue(31);
        bar.dividendYield = p.getValue(32);
    }

    /**
     * The start time of the bar a record falls in: intraday records by the interval in the
     * exchange's time, history records by day, week, month, quarter or year.
     */
    private long getBarTime(StockGraph graph, ChartSeries cs, long time) {
        GraphMode mode = graph.getMode();
        long interval = Math.max(1, graph.getInterval());
        if (mode == GraphMode.TICK) {
            // In tick mode every record's own time is its bar time.
            return time;
        }
        if (mode == GraphMode.INTRADAY) {
            // Intraday times are shifted by the symbol's time-zone adjustment before flooring, so
            // the returned bar time carries that shift; a source without a company gets no shift.
            long adj = cs.getCompany() == null ? 0 : ChartUtils2.getTimeZoneAdjustment(cs.getCompany().getKey(), time, mode);
            long local = time + adj;
            long ms = interval * 1000L;
            // floorMod floors negative times downward as well; with a 300 second interval,
            // 1,000,123,456 ms gives 999,900,000.
            return local - Math.floorMod(local, ms);
        }
        // History bars use the shared UTC calendar, with the time of day cut to midnight first.
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Checks run from the widest interval down, so an interval gets the widest period whose
        // value it reaches; below WEEKLY the bar is the day.
        if (interval >= ChartConstants.HistoryInterval.YEARLY.Value()) {
            calendar.set(Calendar.DAY_OF_YEAR, 1);
        } else if (interval >= ChartConstants.HistoryInterval.QUARTERLY.Value()) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // The month is floored to the first of its quarter: May, month 4, becomes April, month
            // 3.
            calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) / 3) * 3);
        } else if (interval >= ChartConstants.HistoryInterval.MONTHLY.Value()) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else if (interval >= ChartConstants.HistoryInterval.WEEKLY.Value()) {
            // Steps back to the Sunday of the week: a Wednesday, DAY_OF_WEEK 4, moves back 3 days.
            int shift = (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 7) % 7;
            calendar.add(Calendar.DAY_OF_MONTH, -shift);
        }
        return calendar.getTimeInMillis();
    }

    private int findRow(long time) {
        ChartPointSeries probe = new ChartPointSeries(time);
        // Any negative result from the lookup means no row has exactly this time.
        int idx = graphStore.indexOfContainingValue(probe);
        return idx >= 0 ? idx : -1;
    }

    private ChartPointSeries getOrCreateRow(long time) {
        int idx = findRow(time);
        if (idx >= 0) {
            return graphStore.get(idx);
        }
        // Rows are created only for bar times that have a record, so periods without records leave
        // no empty rows.
        ChartPointSeries row = new ChartPointSeries(time);
        graphStore.insert(row);
        return row;
    }

    /**
     * Moves the last bar of the base to the latest trade price of its stock. Returns true when the
     * bar changed.
     */
    public boolean updateCurrentPriceImpl(StockGraph graph, Stock stock) {
        // Only intraday charts with a stock are moved.
        if (graph.getMode() != GraphMode.INTRADAY || stock == null) {
            return false;
        }
        double price = stock.getLastTradePrice();
        int last = getLastNotNullIndexOfGraphStore();
        // No trade price above 0, or no base row, leaves the chart unchanged.
        if (price <= 0 || last < 0) {
            return false;
        }
        synchronized (graphLock) {
            BarData bar = (BarData) graphStore.get(last).readChartPoint(0);
            // An unchanged close returns before the studies run.
            if (bar.Close == price) {
                return false;
            }
            bar.Close = price;
            // High and Low widen to take in the price, so the bar's range still covers its close.
            bar.High = Math.max(bar.High, price);
            bar.Low = Math.min(bar.Low, price);
            calculateStudies(graph, true);
        }
        return true;
    }

    /**
     * Points the base and compare series at the 15 minute intraday registers of their symbols.
     */
    public void load15MinIntradays() {
        for (ChartSeries cs : sources) {
            if (!cs.isIndicator() && cs.getCompany() != null) {
                DynamicArray da = OHLCStore.getInstance().getIntraday15MinRegister(cs.getCompany().getKey());
                if (da != null) {
                    cs.setDataSource(da.getList());
                    // Dropping the count makes the next append group the new register from its
                    // first record.
                    processedRecords.remove(cs);
                }
            }
        }
    }

    // ------------------------------------------------------------------ studies

    /**
     * Runs every indicator over the store, then the strategies.
     */
    void calculateStudies(StockGraph graph, boolean recalculate) {
        // Cash flow is written first, so fillBarSeries reads the daily cash figures of the base
        // bars.
        applyCashFlowHistory();
        for (int slot = 0; slot < sources.size(); slot++) {
            ChartSeries cs = sources.get(slot);
            // Strategies are left out here and run after all indicators in recalculateStrategies.
            if (cs instanceof CustomIndicator && !(cs instanceof CustomStrategy)) {
                calculateIndicator((CustomIndicator) cs, slot, recalculate);
            } else if (cs.isIndicator() && !(cs instanceof CustomIndicator)) {
                // Indicators that are not custom are filled straight from their parent's bars.
                fillBarSeries(cs, slot);
            }
        }
        recalculateStrategies();
    }

    /**
     * Daily cash-flow history of the base symbol (cash in and out turnover, orders and volume by
     * date); it is written into the base bars of the same day.
     */
    public void setCfHistoryData(ArrayList<DataObject> data) {
        synchronized (graphLock) {
            cfHistoryData = data;
            // Applied at once to the rows already built, and again on every calculateStudies.
            applyCashFlowHistory();
        }
    }

    private void applyCashFlowHistory() {
        // Nothing is written without cash-flow data or rows.
        if (cfHistoryData == null || graphStore.size() == 0) {
            return;
        }
        HashMap<Long, DataObject> byDay = new HashMap<Long, DataObject>();
        for (DataObject row : cfHistoryData) {
            long time = row.getLongValue("DT");
            if (time > 0 && time < 100000000000L) time *= 1000L;
            // Rows are keyed by their UTC day start, 86,400,000 ms per day; a later row for the
            // same day replaces an earlier one.
            byDay.put(time - Math.floorMod(time, 86400000L), row);
        }
        for (int i = 0; i < graphStore.size(); i++) {
            ChartPoint2 p = graphStore.get(i).readChartPoint(0);
            long t = graphStore.get(i).Time;
            // The row time is floored the same way; intraday row times include the shift from
            // getBarTime.
            DataObject row = byDay.get(t - Math.floorMod(t, 86400000L));
            // Only base bars change, and every bar of a day, intraday bars included, gets that
            // day's full figures in place of the sums mergeInto built.
            if (p instanceof BarData && row != null) {
                BarData bar = (BarData) p;
                bar.cashInTurnover = row.getDoubleValue("CIT");
                bar.cashOutTurnover = row.getDoubleValue("COT");
                bar.cashInCount = (int) row.getLongValue("CIO");
                bar.cashOutCount = (int) row.getLongValue("COO");
                bar.cashInVolume = row.getLongValue("CIV");
                bar.cashOutVolume = row.getLongValue("COV");
            }
        }
    }

    /**
     * Fills a series read straight from its source's bars (volume, turnover and the money-flow
     * series): each bar's value is kept as the close of a point of its own.
     */
    private void fillBarSeries(ChartSeries cs, int slot) {
        // Without a parent of its own, the series reads the base.
        ChartSeries parent = cs.getParentSourceCP() != null ? cs.getParentSourceCP() : getBaseCP();
        int parentSlot = sources.indexOf(parent);
        for (int i = 0; i < graphStore.size(); i++) {
            ChartPointSeries row = graphStore.get(i);
            ChartPoint2 p = parentSlot < 0 ? null : row.readChartPoint(parentSlot);
            // A row with no parent point loses this series' point, so values from an earlier
            // calculation are not left behind.
            if (p == null) {
                row.removeChartPoint(slot);
                continue;
            }
            double value;
            switch (cs.getID()) {
                case ID_TURNOVER:
                    value = p.getValue(ChartConstants.INNER_Turnover);
                    break;
                case ID_NET_VOLUME:
                    value = p.getValue(12) - p.getValue(13);
                    break;
                case ID_NET_TURNOVER:
                    value = p.getValue(10) - p.getValue(11);
                    break;
                case ID_NET_ORDERS:
                    value = p.getValue(ChartConstants.INNER_CITR) - p.getValue(ChartConstants.INNER_COTR);
                    break;
                case ID_TRADED_VOLUME:
                    value = p.getValue(12) + p.getValue(13);
                    break;
                case ID_TRADED_OUT_VOLUME:
                    value = p.getValue(13);
                    break;
                default:
                    value = p.getValue(ChartConstants.INNER_Volume);
            }
            // The value is drawn from zero: a net volume of -300 gives High 0, Low -300 and Close
            // -300, while Open and Volume carry the parent's open and close.
            BarData bar = new BarData();
            bar.Open = p.getValue(ChartConstants.INNER_Open);
            bar.High = Math.max(value, 0);
            bar.Low = Math.min(value, 0);
            bar.Close = value;
            bar.Volume = p.getValue(ChartConstants.INNER_Close);
            row.setChartPoint(slot, bar);
        }
    }

    private void calculateIndicator(CustomIndicator ci, int slot, boolean recalculate) {
        try {
            if (recalculate) {
                // The recalculate flag is on only for the insert below and is reset after it.
                ci.getStateManager().setRecalculate(true);
            }
            ci.setRecordSize(graphStore.size());
            ci.insertIndicatorToGraphStore(this, slot);
            ci.getStateManager().setRecalculate(false);
            PlotInfo[] plots = ci.getPlots();
            if (plots != null) {
                for (PlotInfo plot : plots) {
                    if (plot.getDataSeries() instanceof IDoubleSeries) {
                        indicatorSeries.put(ci.getIndicatorId() * 100 + plot.getPlotID(), (IDoubleSeries) plot.getDataSeries());
                    }
                }
            }
        } catch (Exception e) {
            // A failing indicator is logged, and calculateStudies goes on with the next source.
            DFNLogger.error(ChartDataManager2.class, "calculating " + ci, e);
        }
    }

    private void recalculateStrategies() {
        // No strategies, nothing to run.
        if (strategyManager.getStrategyCount() == 0) {
            return;
        }
        // The manager calculates over all rows before each strategy writes its points into its
        // slot.
        strategyManager.calculate(graphStore.size());
        for (int slot = 0; slot < sources.size(); slot++) {
            ChartSeries cs = sources.get(slot);
            if (cs instanceof CustomStrategy) {
                cs.setRecordSize(graphStore.size());
                ((CustomStrategy) cs).insertIndicatorToGraphStore(this, slot);
            }
        }
    }

    public void recalculateStrategyRecords(StockGraph graph) {
        synchronized (graphLock) {
            recalculateStrategies();
        }
    }

    /**
     * Calculates one source again after its settings changed.
     */
    public void reloadDataFromSource(ChartSeries source, StockGraph graph) {
        synchronized (graphLock) {
            // A strategy change recalculates only the strategies, an indicator only itself at its
            // current position, and any other source rebuilds the whole store.
            if (source instanceof CustomStrategy) {
                recalculateStrategies();
            } else if (source instanceof CustomIndicator) {
                calculateIndicator((CustomIndicator) source, sources.indexOf(source), true);
            } else {
                resetGraphStore(graph);
            }
        }
    }

    // ------------------------------------------------------------------ ChartDataReader

    public int getIndexForCP(ChartItem item) {
        // The position in the list, the same number used as the slot in rows; -1 when the item is
        // not a source.
        return sources.indexOf(item);
    }

    public ChartPoint2 readChartPoint(long time, int index) {
        int row = findRow(time);
        // Only an exact bar time finds a row.
        return row < 0 ? null : graphStore.get(row).readChartPoint(index);
    }

    public ChartPoint2 readBasePointAtIndex(int index) {
        if (index < 0 || index >= graphStore.size()) return null;
        return graphStore.get(index).readChartPoint(0);
    }

    public ChartPoint2 getIndicatorPoint(long time, int index, ChartID chartId) {
        // The chart id plays no part in the lookup.
        return readChartPoint(time, index);
    }

    public void removeIndicatorPoint(int barIndex, int index) {
        if (barIndex >= 0 && barIndex < graphStore.size()) {
            graphStore.get(barIndex).removeChartPoint(index);
        }
    }

    public void removeIndicatorPoint(long time, int index, ChartID chartId) {
        int row = findRow(time);
        if (row >= 0) graphStore.get(row).removeChartPoint(index);
    }

    public void setIndicatorPoint(int barIndex, int index, ChartPoint2 point) {
        // Out-of-range bar indexes are ignored.
        if (barIndex >= 0 && barIndex < graphStore.size()) {
            graphStore.get(barIndex).setChartPoint(index, point);
        }
    }

    /**
     * The row nearest to the time; a time between two rows gives the earlier one.
     */
    public int getClosestIndexFortheTime(long time) {
        int idx = graphStore.indexOfContainingValue(new ChartPointSeries(time));
        if (idx >= 0) return idx;
        // A miss comes back as minus the insertion point minus one, and the row before that point
        // is taken; with rows at 10, 20 and 30, time 25 gives row 1 and time 5 gives row 0.
        int insert = -idx - 1;
        // Clamped, so a time past the last row gives the last row and an empty store gives 0.
        return Math.max(0, Math.min(insert - 1, graphStore.size() - 1));
    }

    public int getBeginIndexNotNullIndexSlot(int index) {
        for (int i = 0; i < graphStore.size(); i++) {
            if (graphStore.get(i).readChartPoint(index) != null) return i;
        }
        // With no filled row the result is 0, the same as for a slot filled from the first row.
        return 0;
    }

    /**
     * The row that lies the given number of filled rows of the slot before the start row, not
     * going below the limit.
     */
    public int getBarsBackIndex(int startIndex, int barsBack, int index, int limit) {
        int i = startIndex;
        int counted = 0;
        // With the slot filled at rows 4, 2 and 1, a start at 5 and 2 bars back steps to 4 (one),
        // 3 and 2 (two) and returns 2; it stops at the limit even if fewer bars were found.
        while (i > limit && counted < barsBack) {
            i--;
            if (graphStore.get(i).readChartPoint(index) != null) counted++;
        }
        return i;
    }

    public int getBarsFrontIndex(int startIndex, int barsFront, int index) {
        int i = startIndex;
        int counted = 0;
        // Stops at the last row when fewer filled rows lie ahead.
        while (i < graphStore.size() - 1 && counted < barsFront) {
            i++;
            if (graphStore.get(i).readChartPoint(index) != null) counted++;
        }
        return i;
    }

    static class Marker {
    }
}
