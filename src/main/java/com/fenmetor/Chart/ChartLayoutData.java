/*
 * Holds the settings that describe one chart layout as a mutable bean: graph mode, period and
 * interval, display toggles, crosshair, zoom, grid and axis choices, and three lists for plotted
 * series, indicators and line studies. Every accessor reads or writes one field directly, with no
 * validation, copying or notification. Callers therefore share the very list, array and map
 * instances the getters hand out. The three lists start empty, while the table column widths and
 * the static chart data start null until set. The price adjustment method is read from Settings
 * once, when each instance is built.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.AxisPosition;
import com.fenmetor.pro.chart.ChartConstants.CrosshairMode;
import com.fenmetor.pro.chart.ChartConstants.GridType;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.chart.ChartConstants.ZoomMode;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.shared.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartLayoutData {
    private GraphMode mode;
    private ChartConstants.Period period;
    private long interval;
    private boolean isIndexed;
    /**
     * The only flag that starts true; every other boolean in this class starts false, explicitly
     * or by default.
     */
    private boolean baseSymbolWatermarkEnabled = true;
    private boolean showVolByPrice;
    /**
     * Kept as a raw byte, and the setter stores any value without a range check.
     */
    private byte volumeByPriceType;
    private boolean showCrossHair;
    /**
     * The enum-valued settings here all start null until their setters are called, so readers must
     * allow for a missing mode, period, crosshair, zoom, grid or axis choice.
     */
    private ChartConstants.CrosshairMode crosshairMode;
    private ChartConstants.ZoomMode zoomingMode;
    private ChartConstants.GridType gridType;
    private ChartConstants.AxisPosition axisPosition;
    /**
     * Starts as an empty list, so a new layout can be iterated without a null check until
     * setCpData replaces it, possibly with null.
     */
    private List<ChartPropertyData> cpData = new ArrayList<>();
    private List<IndicatorData> indicatorData = new ArrayList<>();
    private List<LineStudyData> lineStudyData = new ArrayList<>();
    private boolean tableDisplayMode;
    /**
     * Null until set; it is the only layout setting held as a plain array.
     */
    private int[] tableColumnWidths;
    private boolean isStaticChart;
    /**
     * Null until set, and only filled by setStaticChartData; each string key maps to its own list
     * of IntraDayOHLC entries.
     */
    private HashMap<String, ArrayList<IntraDayOHLC>> staticChartData;
    private boolean isNewVersion;
    private boolean showVolume;
    private boolean showTurnOver;
    private boolean showLastPriceLine = false;
    private boolean showPreviousCloseLine = false;
    private boolean showBidAskTags = false;
    private boolean showMinMaxLines = false;
    private boolean showAnnouncements;
    private boolean showVwap = false;
    /**
     * Evaluated once per instance in the field initializer, so a later change in Settings does not
     * alter layouts that already exist; only setPriceAdjustmentMethod changes it afterwards.
     */
    private ChartConstants.PriceAdjustmentMethod priceAdjustmentMethod = Settings.getHistoricalPriceAdjustmentMethod();

    public GraphMode getMode() {
        return
                mode;
    }

    public void setMode(GraphMode mode) {
        this.mode = mode;
    }

    public ChartConstants.Period getPeriod() {
        return period;
    }

    public void setPeriod(ChartConstants.Period period) {
        this.period = period;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isIndexed() {
        return isIndexed;
    }

    public void setIndexed(boolean indexed) {
        isIndexed = indexed;
    }

    public boolean isBaseSymbolWatermarkEnabled() {
        return
                baseSymbolWatermarkEnabled;
    }

    public void setBaseSymbolWatermarkEnabled(boolean baseSymbolWatermarkEnabled) {
        this.baseSymbolWatermarkEnabled = baseSymbolWatermarkEnabled;
    }

    public boolean isShowVolByPrice() {
        return showVolByPrice;
    }

    public void setShowVolByPrice(boolean showVolByPrice) {
        this.showVolByPrice = showVolByPrice;
    }

    public byte getVolumeByPriceType() {
        return volumeByPriceType;
    }

    public void setVolumeByPriceType(byte volumeByPriceType) {
        this.volumeByPriceType = volumeByPriceType;
    }

    public boolean isShowCrossHair() {
        return showCrossHair;
    }

    public void setShowCrossHair(boolean showCrossHair) {
        this.showCrossHair = showCrossHair;
    }

    public ChartConstants.CrosshairMode getCrosshairMode() {
        return crosshairMode;
    }

    public void setCrosshairMode(ChartConstants.CrosshairMode crosshairMode) {
        this.crosshairMode = crosshairMode;
    }

    public ChartConstants.ZoomMode getZoomingMode() {
        return zoomingMode;
    }

    public void setZoomingMode(ChartConstants.ZoomMode zoomingMode) {
        this.zoomingMode = zoomingMode;
    }

    public ChartConstants.GridType getGridType() {
        return gridType;
    }

    public void setGridType(ChartConstants.GridType gridType) {
        this.gridType = gridType;
    }

    public ChartConstants.AxisPosition getAxisPosition() {
        return axisPosition;
    }

    public void setAxisPosition(ChartConstants.AxisPosition axisPosition) {
        this.axisPosition = axisPosition;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing entries through it changes
     * this layout directly.
     */
    public List<ChartPropertyData> getCpData() {
        return cpData;
    }

    /**
     * Stores the caller's list reference itself, so later edits the caller makes to that list show
     * up here too.
     */
    public void setCpData(List<ChartPropertyData> cpData) {
        this.cpData = cpData;
    }

    /**
     * Same sharing rule as getCpData: the returned list is the stored one.
     */
    public List<IndicatorData> getIndicatorData() {
        return indicatorData;
    }

    public void setIndicatorData(List<IndicatorData> indicatorData) {
        this.indicatorData = indicatorData;
    }

    /**
     * Same sharing rule as getCpData: the returned list is the stored one.
     */
    public List<LineStudyData> getLineStudyData() {
        return lineStudyData;
    }

    public void setLineStudyData(List<LineStudyData> lineStudyData) {
        this.lineStudyData = lineStudyData;
    }

    public boolean isTableDisplayMode() {
        return tableDisplayMode;
    }

    public void setTableDisplayMode(boolean tableDisplayMode) {
        this.tableDisplayMode = tableDisplayMode;
    }

    /**
     * Returns the stored array itself; writing an element through it changes this layout's widths,
     * and the result is null if nothing was set.
     */
    public int[] getTableColumnWidths() {
        return tableColumnWidths;
    }

    /**
     * Keeps the given array by reference, without checking its length against any column count.
     */
    public void setTableColumnWidths(int[] tableColumnWidths) {
        this.tableColumnWidths = tableColumnWidths;
    }

    public boolean isStaticChart() {
        return isStaticChart;
    }

    public void setStaticChart(boolean staticChart) {
        isStaticChart = staticChart;
    }

    /**
     * Returns the stored map or null; entries added through it become part of this layout.
     */
    public HashMap<String, ArrayList<IntraDayOHLC>> getStaticChartData() {
        return staticChartData;
    }

    public void setStaticChartData(HashMap<String, ArrayList<IntraDayOHLC>> staticChartData) {
        this.staticChartData = staticChartData;
    }

    public boolean isNewVersion() {
        return isNewVersion;
    }

    public void setNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }

    public boolean isShowVolume() {
        return showVolume;
    }

    public void setShowVolume(boolean showVolume) {
        this.showVolume = showVolume;
    }

    public boolean isShowTurnOver() {
        return showTurnOver;
    }

    public void setShowTurnOver(boolean showTurnOver) {
        this.showTurnOver = showTurnOver;
    }

    public boolean isShowLastPriceLine() {
        return showLastPriceLine;
    }

    public void setShowLastPriceLine(boolean showLastPriceLine) {
        this.showLastPriceLine = showLastPriceLine;
    }

    public boolean isShowPreviousCloseLine() {
        return showPreviousCloseLine;
    }

    public void setShowPreviousCloseLine(boolean showPreviousCloseLine) {
        this.showPreviousCloseLine = showPreviousCloseLine;
    }

    public boolean isShowBidAskTags() {
        return showBidAskTags;
    }

    public void setShowBidAskTags(boolean showBidAskTags) {
        this.showBidAskTags = showBidAskTags;
    }

    public boolean isShowMinMaxLines() {
        return showMinMaxLines;
    }

    public void setShowMinMaxLines(boolean showMinMaxLines) {
        this.showMinMaxLines = showMinMaxLines;
    }

    public ChartConstants.PriceAdjustmentMethod getPriceAdjustmentMethod() {
        return priceAdjustmentMethod;
    }

    public void setPriceAdjustmentMethod(ChartConstants.PriceAdjustmentMethod priceAdjustmentMethod) {
        this.priceAdjustmentMethod = priceAdjustmentMethod;
    }

    public boolean isShowAnnouncements() {
        return showAnnouncements;
    }

    public void setShowAnnouncements(boolean showAnnouncements) {
        this.showAnnouncements = showAnnouncements;
    }

    public boolean isShowVwap() {
        return showVwap;
    }

    public void setShowVwap(boolean showVwap) {
        this.showVwap = showVwap;
    }
}
