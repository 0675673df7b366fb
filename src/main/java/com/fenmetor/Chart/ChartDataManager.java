/*
 * Adapts a chart's graph store and StockGraph settings to the data interface that analysis
 * techniques read from. Data slots and indicator studies are found through the DataN and
 * IndicatorN maps taken from ChartDataManager2, which point into the per-bar ChartPointSeries
 * columns. Bar, time and existence queries read the graph store by bar index, while mode, interval
 * and period come from the graph. It also supplies a split-based fundamental value and numeric
 * quote fields of the base stock.
 */
package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.AnalysisTechniqueDataManager;
import com.fenmetor.EasyLanguage.ELException;
import com.fenmetor.EasyLanguage.functions.IDoubleSeries;
import com.fenmetor.EasyLanguage.indicators.IndicatorPoint;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.datastore.Chart.ChartSplitPoints;
import com.fenmetor.pro.datastore.Stock;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ChartDataManager extends AnalysisTechniqueDataManager {

    private ChartDataManager2 chartData;
    private StockGraph graph;

    private float lastFundValue = 0;

    public ChartDataManager(StockGraph g, ChartDataManager2 d) {
        chartData = d;
        graph = g;
        extractDataN();
    }

    @Override
    public void extractDataN() {
        // DataN maps a data slot to its column in ChartPointSeries and IndicatorN maps a study
        // number to its column; a negative entry marks an absent slot, as the exists checks below
        // test.
        DataN = chartData.getDataNSourceMap();
        IndicatorN = chartData.getIndicatorNSourceMap();
    }

    @Override
    public int getCount() {
        // One past the last non-null bar index, so the count follows the filled bars rather than
        // the store's size.
        return chartData.getLastNotNullIndexOfGraphStore() + 1;
    }

    @Override
    public int getPeriodBeginIndex() {
        return graph.getPeriodBeginIndex();
    }

    @Override
    public GraphMode getMode() {
        return graph.getMode();
    }

    @Override
    public long getInterval() {
        return graph.getInterval();
    }

    @Override
    public double getPriceScale() {
        return graph.getDataModel().yFactor[0];
    }

    @Override
    public boolean dataNExists(int i) {
        // Data slots 0 to 50 are accepted here, while indicator studies start at 1.
        if (i < 0 || i > 50) return false;
        return DataN[i] >= 0;
    }

    @Override
    public boolean dataExistsForDataN(int index, int idx) {
        ChartPointSeries r = chartData.getGraphStore().get(index);
        int key = DataN[idx];
        return (r != null && r.readChartPoint(key) != null && r.readChartPoint(key) instanceof BarData);
    }

    @Override
    public boolean indicatorNExists(int i) {
        if (i <= 0 || i > 50) return false;
        return IndicatorN[i] >= 0;

    }

    @Override
    public boolean dataExistsForIndicatorN(int index, int idx) {
        // idx packs study and plot as study * 100 + plot, with plots counted from 1; for example,
        // 203 reads study 2, plot 3, stored at object index 2.
        int study = idx / 100;
        int plot = idx % 100;
        ChartPointSeries r = chartData.getGraphStore().get(index);
        int key = IndicatorN[study];
        if (r != null) {
            ChartPoint2 chartPoint = r.readChartPoint(key);
            if (chartPoint != null && chartPoint instanceof IndicatorPoint) {

                return chartPoint.getObject(plot - 1) != null;
            }

        }
        return false;
    }

    // Please use this getPointForDataN when we need to access bar point details ( Eg: Open Price)
    @Override
    public ChartPoint2 getPointForDataN(int index, int idx)
            throws ELException {
        // Indexes before the calculation start raise an ELException. The bar must exist in the
        // graph store, since the series is used without a null check.
        if (index < getCalculationStartIndex()) raiseIndexException();
        ChartPointSeries r = chartData.getGraphStore().get(index);

        return r.Charts[DataN[idx]];
    }

    @Override
    public long getTimeForIndex(int index) {
        ChartPointSeries r = chartData.getGraphStore().get(index);
        return r.Time;
    }

    // gets the base symbol key, regardless of its syncing or not
    @Override
    public String getSourceSymbolKey() {
        return graph.getBaseCP().getCompany().getKey();
    }

    @Override
    public HashMap<Integer, int[]> getDataNBarIndexMap(int[] dataNArr) {
        return chartData.getDataNBarIndexMap(dataNArr);
    }

    @Override
    public LinkedHashMap<Integer,IDoubleSeries> getIndicatorSeries() {
        return chartData.getIndicatorSeries();
    }

    /**
     * Slot 0 reads column 0 directly, other slots go through DataN, and a slot that does not exist
     * starts at bar 0.
     */
    public int getStartBarIndexForSlot(int slot) {
        if (slot == 0) {
            return chartData.getBeginIndexNotNullIndexSlot(0);
        } else {
            if (dataNExists(slot)) {
                return chartData.getBeginIndexNotNullIndexSlot(DataN[slot]);
            } else {
                return 0;
            }
        }
    }

    @Override
    public Stock getStock() {
        return chartData.getBaseStock();
    }

    public void setLastNonZeroFundValue(float value){
        lastFundValue = value;

    }
    /**
     * Only DDPS1 is served, matched ignoring case. It sums the split point values in this bar's
     * interval and sets error code 0; a zero sum keeps the last non-zero value. For example,
     * splits of 0.5 and 0.25 on one bar give 0.75, and a later bar with no splits also gives 0.75.
     * Any other field sets error code 1 and returns NaN.
     */
    @Override
    public double getFundamentalData(String field,int index) {
        if (field.equalsIgnoreCase("DDPS1")) {
            float value = sumSplitValues(index);
            if(value != 0){
                lastFundValue = value;
            }
            setLastFundDataError((byte) 0);
            return lastFundValue;
        } else {
            setLastFundDataError((byte) 1) ;
            return Double.NaN;
        }
    }

      private final float sumSplitValues(int index){
        float sum = 0;
        for (ChartSplitPoints splitPoint : chartData.getBaseCP().getSplitPointsForInterval(chartData.getTimeMillisec(index),getInterval())) {
            sum += splitPoint.value;
        }
        return sum;
    }
    /**
     * Clears the carried value, so DDPS1 returns 0 until a bar with splits is reached.
     */
    @Override
    public void resetFundData(){
        lastFundValue = 0;
    }
    @Override
    public double getQuoteField(String field) {
        Stock stock = getStock();
        double value = Double.NaN;
        try {
            value = new Double(String.valueOf(stock.get(field)));
        } catch (Exception e) {
            value = Double.NaN;
        }
        return value;
    }
}
