/*
 * Builds a JIDE line chart from one DefaultChartModel, with a category x axis, a numeric y axis
 * and a filled line with spherical points. createChart must run first, because chart, model and
 * yAxis are only assigned there and applyTheme, activateBarChart, clearPoints and updateChart all
 * use them. The abstract hooks feedXaxisPoints and addDataToNewChart are left to subclasses.
 * updateChart later rescales the y axis to fit the data in the model.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.render.SphericalPointRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;

import java.awt.Color;
import java.awt.GradientPaint;

public abstract class AbstractChart {
	private DefaultChartModel model;
	private Chart chart;
	/**
	 * Package-visible axes assigned by createChart; updateChart writes new bounds into the yAxis
	 * range object.
	 */
	Axis xAxis;
	Axis yAxis;
	private String xLabel = null;
	private String yLabel = null;
	/**
	 * The initial y bounds 0..5000 apply only until updateChart replaces them.
	 */
	private int minYrange = 0;
	private int maxYrange = 5000;
	private Color graphColor = Theme.getColor("MONITOR_BLUE");
	private short chartLineWidth = 1;
	/**
	 * When set, this solid fill takes precedence over gradientPaint in createChart.
	 */
	private Color graphFillColor;
	private GradientPaint gradientPaint;

	private int CHART_WIDTH = 200;
	private int CHART_HEIGHT = 250;
	private CategoryRange<ChartData> xPoints;

	public Chart getChart() {
		return chart;
	}

	public void createChart() {
		model = new DefaultChartModel();
		// The x categories come from getxPoints(), so an override of that getter decides what the
		// axis shows.
		xAxis = new CategoryAxis(getxPoints());
		xAxis.setLabel(getxLabel());

		NumericRange valueRange = new NumericRange(getMinYrange(), getMaxYrange());
		yAxis = new Axis(valueRange);
		yAxis.setLabel(getyLabel());

		chart = new Chart();
		chart.setXAxis(xAxis);
		chart.setYAxis(yAxis);
		chart.setVerticalGridLinesVisible(false);

		// line chart style
		ChartStyle chartLineStyle = new ChartStyle(getColor(), true, true);
		// A solid fill colour wins over the gradient, and when both are null the fill passed is
		// null.
		chartLineStyle.setLineFill(getGraphFillColor() == null ? getGradientPaint() : getGraphFillColor());
		chartLineStyle.setLineWidth(getChartLineWidth());
		chart.addModel(model, chartLineStyle).setPointRenderer(new SphericalPointRenderer());
	}

	/**
	 * Replaces the model's line style with one that shows bars in the given colour and width.
	 */
	private final void useBarStyle(Color fillColor, short barWidth) {
		ChartStyle barStyle = new ChartStyle(fillColor, false, false);
		barStyle.setBarsVisible(true);
		barStyle.setBarColor(fillColor);
		barStyle.setBarWidth((int) barWidth);
		chart.setStyle(model, barStyle);
	}

	public void activateBarChart(Color graphColor, short barWidth) {
		useBarStyle(graphColor, barWidth);
	}

	protected void clearPoints() {
		model.clearPoints();
	}

	/**
	 * Pads the y axis by 15% of the data span on each side. For example, values from 100 to 300
	 * give a span of 200 and padding of 30, so the axis becomes 70..330. The method does nothing
	 * while model.getXRange() is null.
	 */
	public void updateChart() {
		if (model.getXRange() != null) {
			double viewPercentage = 0.15;
			NumericRange range = (NumericRange) model.getYRange();
			double diff = range.maximum() - range.minimum();
			// A flat series has zero span, so the magnitude of its own maximum is used as the padding
			// base instead, e.g. all values 50 give an axis of 42.5..57.5.
			if (diff == 0) {
				// If every value is zero, diff stays 0 and the axis becomes 0..0.
				diff = Math.abs(range.maximum());
			}
			final double min = range.getMin() - (viewPercentage * diff);
			final double max = range.getMax() + (viewPercentage * diff);
			// The axis's existing range object is changed in place rather than replaced.
			NumericRange yRange = (NumericRange) yAxis.getRange();
			yRange.setMin(min);
			yRange.setMax(max);
		}
	}

	public abstract void feedXaxisPoints();

	public abstract void addDataToNewChart();

	public int getCHART_WIDTH() {
		return CHART_WIDTH;
	}

	public int getCHART_HEIGHT() {
		return CHART_HEIGHT;
	}

	public void applyTheme() {
		this.chart.setPanelBackground(Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
		this.chart.setAxisColor(Theme.getColor("CHART_AXIS_COLOR").brighter());
		this.chart.setLabelColor(Theme.getColor("CHART_FONT_COLOR").brighter());
		this.chart.setTickColor(Theme.getColor("CHART_DATE_LINE_COLOR").brighter());
		this.chart.setGridColor(Theme.getColor("CHART_GRID_COLOR"));
		// The gradient runs from the top colour at y 0 to the bottom colour at CHART_HEIGHT (250).
		// It then replaces the plain panel colour set above.
		GradientPaint gp = new GradientPaint(0f, 0f, Theme.getColor("CHART_BODY_BG_TOP_COLOR"), 0f, getCHART_HEIGHT(),
				Theme.getColor("CHART_BODY_BG_BOTTOM_COLOR"));
		this.chart.setChartBackground(gp);
		this.chart.setPanelBackground(gp);
	}

	public CategoryRange<ChartData> getxPoints() {
		return xPoints;
	}

	public DefaultChartModel getModel() {
		return model;
	}

	public String getxLabel() {
		return xLabel;
	}

	public String getyLabel() {
		return yLabel;
	}

	public int getMinYrange() {
		return minYrange;
	}

	public int getMaxYrange() {
		return maxYrange;
	}

	public Color getColor() {
		return graphColor;
	}

	public Color getGraphFillColor() {
		return graphFillColor;
	}

	public GradientPaint getGradientPaint() {
		return gradientPaint;
	}

	public short getChartLineWidth() {
		return chartLineWidth;
	}

	/**
	 * This inner class is not static, so each ChartData needs an enclosing AbstractChart instance.
	 * Its toString returns the category name.
	 */
	public class ChartData {
		private String xName;

		public ChartData(String xPointName) {
			this.xName = xPointName;
		}

		@Override
		public String toString() {
			return xName;
		}
	}
}
