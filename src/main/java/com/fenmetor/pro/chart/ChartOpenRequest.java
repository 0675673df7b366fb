package com.fenmetor.pro.chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.HashMap;
import java.util.List;

/**
 * What a chart window is asked to open: the symbol, and optionally the period, the chart style and
 * the studies to add, by kind (null where not asked for). Handed to the chart window's reload.
 */
public class ChartOpenRequest {
    private SymbolSearchObject symbolSearchObject;
    private Period period;
    private ChartStyle chartType;
    private HashMap<ClassTemplateType, List<String>> techStudies;

    public SymbolSearchObject getSymbolSearchObject() {
        return symbolSearchObject;
    }

    public void setSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
        this.symbolSearchObject = symbolSearchObject;
    }

    public Period getPeriod() {
        return period;
    }

    /**
     * Replaces the period; null means no period is asked for.
     */
    public void setPeriod(Period period) {
        this.period = period;
    }

    public ChartStyle getChartType() {
        return chartType;
    }

    /**
     * Returns the live map, not a copy; it is null when no studies are asked for.
     */
    public HashMap<ClassTemplateType, List<String>> getTechStudies() {
        return techStudies;
    }
}
