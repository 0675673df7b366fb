/*
 * Describes how one chart series is drawn: which chart it belongs to, its up and down colours, its
 * candle colours, panel, price field, style and pen, the company it plots, a parameter list and a
 * unique id. The constructor seeds the four colours from Theme as RGB ints. The remaining drawing
 * defaults are the close price, line style and a solid pen of width 1. assignValuesFrom copies
 * another instance's drawing settings onto this one. IndicatorData extends this class and searches
 * its parameter list by name.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.OHLCPriority;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;

import java.util.ArrayList;
import java.util.List;

public class ChartPropertyData {
    private ChartConstants.ChartID chartID;
    private int upColor;
    private int downColor;
    private int candleUpColor;
    private int candleDownColor;
    private int panelID;
    private ChartConstants.OHLCPriority OHLCPriority = ChartConstants.OHLCPriority.CLOSE;
    private ChartConstants.ChartStyle chartStyle = ChartConstants.ChartStyle.LINE;
    private ChartConstants.PenStyle penStyle = ChartConstants.PenStyle.PEN_SOLID;
    private float penWidth = 1f;
    private Company company;
    private boolean isUsingSameColor;
    private String uniqueId;
    /**
     * Starts empty; setParams accepts a raw List and stores it as given, so the element type is
     * not checked when the list is set.
     */
    private List<ChartParam> params = new ArrayList<>();

    /**
     * Not copied by assignValuesFrom, so it keeps this instance's own value.
     */
    private boolean isUserSaved;

    /**
     * Starts at -1 until setDataN is called, and assignValuesFrom does not copy it.
     */
    private int dataN = -1;

    public ChartPropertyData() {
        // The colours are read in order up, down, candle down, candle up; if one Theme lookup
        // throws, the rest are skipped and left at 0. The exception is logged, not rethrown, so
        // construction still succeeds.
        try {
            // The up and down colours both come from CHART_LINE_COLOR, so a new instance starts
            // with equal up and down colours.
            this.upColor = Theme.getColor("CHART_LINE_COLOR").getRGB();
            this.downColor = Theme.getColor("CHART_LINE_COLOR").getRGB();
            this.candleDownColor = Theme.getColor("CHART_CANDLE_OHLC_HLC_DOWN").getRGB();
            this.candleUpColor = Theme.getColor("CHART_CANDLE_OHLC_HLC_UP").getRGB();
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), ",", e);
        }

    }

    public List<com.fenmetor.Chart.ChartParam> getParams() {
        return params;
    }

    public void setParams(List params) {
        this.params = params;
    }

    public int getCandleUpColor() {
        return candleUpColor;
    }

    public void setCandleUpColor(int candleUpColor) {
        this.candleUpColor = candleUpColor;
    }

    public int getCandleDownColor() {
        return candleDownColor;
    }

    public void setCandleDownColor(int candleDownColor) {
        this.candleDownColor = candleDownColor;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public ChartConstants.ChartID getChartID() {
        return chartID;
    }

    public void setChartID(ChartConstants.ChartID chartID) {
        this.chartID = chartID;
    }

    public boolean isUsingSameColor() {
        return isUsingSameColor;
    }

    public void setUsingSameColor(boolean usingSameColor) {
        isUsingSameColor = usingSameColor;
    }

    public int getUpColor() {
        return upColor;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    public int getDownColor() {
        return downColor;
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    public int getPanelID() {
        return panelID;
    }

    public void setPanelID(int panelID) {
        this.panelID = panelID;
    }

    public ChartConstants.OHLCPriority getOHLCPriority() {
        return OHLCPriority;
    }

    public void setOHLCPriority(ChartConstants.OHLCPriority OHLCPriority) {
        this.OHLCPriority = OHLCPriority;
    }

    public ChartConstants.ChartStyle getChartStyle() {
        return chartStyle;
    }

    public void setChartStyle(ChartConstants.ChartStyle chartStyle) {
        this.chartStyle = chartStyle;
    }

    public ChartConstants.PenStyle getPenStyle() {
        return penStyle;
    }

    public void setPenStyle(ChartConstants.PenStyle penStyle) {
        this.penStyle = penStyle;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public boolean isUserSaved() {
        return isUserSaved;
    }

    public void setUserSaved(boolean userSaved) {
        isUserSaved = userSaved;
    }

    /**
     * Copies chart id, the four colours, panel, price field, pen style, chart style, pen width,
     * company, same-colour flag and unique id. It leaves params, the user-saved flag and dataN as
     * they were. The Company is shared by reference, not duplicated.
     */
    public void assignValuesFrom(ChartPropertyData data) {

        this.setChartID(data.getChartID());
        this.setUpColor(data.getUpColor());
        this.setDownColor(data.getDownColor());
        this.setCandleDownColor(data.getCandleDownColor());
        this.setCandleUpColor(data.getCandleUpColor());
        // Read from the field rather than the getter, then logged on every copy.
        int panelID = data.panelID;
        this.setPanelID(panelID);
        DFNLogger.log(ChartPropertyData.class, "ChartPropertyData | assignValuesFrom | panel ID : "+panelID);
        this.setOHLCPriority(data.getOHLCPriority());
        this.setPenStyle(data.getPenStyle());
        this.setChartStyle(data.getChartStyle());
        this.setPenWidth(data.getPenWidth());
        this.setCompany(data.getCompany());
        this.setUsingSameColor(data.isUsingSameColor);
        this.setUniqueId(data.getUniqueId());

    }

    public int getDataN() {
        return
                dataN;
    }

    public void setDataN(int dataN) {
        this.dataN = dataN;
    }
}
