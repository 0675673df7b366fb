/*
 * Holds one chart's settings: the chosen symbol, its period, graph mode, chart style and selected
 * technical studies grouped by template type. Nothing is validated or copied. Fields stay null
 * until set, and getters return the stored references, so callers share the same techStudies map.
 */
package com.fenmetor.pro.chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.HashMap;
import java.util.List;

public class ChartSettings {
	private SymbolSearchObject symbolSearchObject;
	private ChartConstants.Period period;
	private GraphMode graphMode;
	/**
	 * Each template type maps to a list of study names; the map itself is held by reference.
	 */
	private HashMap<ClassTemplateType, List<String>> techStudies;
	private ChartConstants.ChartStyle chartStyle;

	public SymbolSearchObject getSymbolSearchObject() {
		return symbolSearchObject;
	}

	public void setSymbolSearchObject(SymbolSearchObject symbolSearchObject) {
		this.symbolSearchObject = symbolSearchObject;
	}

	public ChartConstants.Period getPeriod() {
		return period;
	}

	public void setPeriod(ChartConstants.Period period) {
		this.period = period;
	}

	public GraphMode getGraphMode() {
		return graphMode;
	}

	public void setGraphMode(GraphMode graphMode) {
		this.graphMode = graphMode;
	}

	public HashMap<ClassTemplateType, List<String>> getTechStudies() {
		return techStudies;
	}

	public void setTechStudies(HashMap<ClassTemplateType, List<String>> techStudies) {
		this.techStudies = techStudies;
	}

	/**
	 * Paired with getChartType; both read and write the chartStyle field.
	 */
	public void setChartType(ChartConstants.ChartStyle chartStyle) {
		this.chartStyle = chartStyle;
	}

	public ChartConstants.ChartStyle getChartType() {
		return this.chartStyle;
	}
}
