package com.fenmetor.globalmarketsummery;

import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartOpenRequest;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import javax.swing.JTable;

/**
 * Static helpers shared by the global market summary views.
 */
public class GMSSharedMethods {
	/**
	 * Load column renderers. This will set renderers as given for column model
	 * of the table
	 * 
	 * @param globalMarketSummeryTable
	 *            the global market summery table
	 * @param tableObject
	 *            the table object
	 */
	public static void loadColumnRenderers(final JTable globalMarketSummeryTable, final DfnTableObject tableObject) {
		for (DfnColumnObject columnObject : tableObject.getColumns()) {
			// Rendering ids not listed here leave that column's existing renderer in place.
			switch (columnObject.getRenderingId()) {
			case 0:
				globalMarketSummeryTable.getColumnModel().getColumn(columnObject.getColumnIndex())
						.setCellRenderer(new GlobalMarketSummeryRenderer("equity"));
				break;
			case 1:
				globalMarketSummeryTable.getColumnModel().getColumn(columnObject.getColumnIndex())
						.setCellRenderer(DfnRenderingManger.getDfnRenderer(1));
				break;
			case 10:
				globalMarketSummeryTable.getColumnModel().getColumn(columnObject.getColumnIndex())
						.setCellRenderer(DfnRenderingManger.getDfnRenderer(10));
				break;
			case 12:
				globalMarketSummeryTable.getColumnModel().getColumn(columnObject.getColumnIndex())
						.setCellRenderer(DfnRenderingManger.getDfnRenderer(12));
				break;
			case 15:
				globalMarketSummeryTable.getColumnModel().getColumn(columnObject.getColumnIndex())
						.setCellRenderer(DfnRenderingManger.getDfnRenderer(15));
				break;
			}
		}
	}

	/**
	 * Sets the selected period for full chart plugin.
	 * 
	 * @param period
	 *            the new chart period
	 * @param globalMarketSummeryTableModel
	 *            the global market summery table model
	 * @param fullChart
	 *            the full chart
	 */
	public static void setChartPeriod(final int period,
			final GlobalMarketSummeryTableModel globalMarketSummeryTableModel, final GraphFrame fullChart) {

		try {
			// The table model counts periods from 1, while the chart lookup below counts from 0,
			// so period 0 is stored as 1.
			globalMarketSummeryTableModel.setPeriod_id(period + 1);
			final ChartConstants.Period chartPeriod = getChartPeriodForPeriodId(period);
			String outputString = "Selected period " + (period);
			DFNLogger.debug(GMSSharedMethods.class, outputString);

			// Ids outside 0 to 6 give no chart period, and the chart is not changed.
			if (fullChart.getGraph() != null && chartPeriod != null) {
				fullChart.setPeriod(chartPeriod);
			}
		} catch (Exception e) {
			DFNLogger.error(GMSSharedMethods.class, "", e);
		}
	}

	/**
	 * Gets the chart period for period id.
	 * 
	 * @param period
	 *            the period
	 * @return the chart period for period id
	 */
	public static ChartConstants.Period getChartPeriodForPeriodId(final int period) {

		// Maps a zero-based period index, 0 for one day up to 6 for five years, to a chart period;
		// any other value gives null.
		switch (period) {
		case 0:
			return ChartConstants.Period.ONE_DAY;
		case 1:
			return ChartConstants.Period.ONE_WEEK;
		case 2:
			return ChartConstants.Period.ONE_MONTH;
		case 3:
			return ChartConstants.Period.THREE_MONTHS;
		case 4:
			return ChartConstants.Period.ONE_YEAR;
		case 5:
			return ChartConstants.Period.THREE_YEARS;
		case 6:
			return ChartConstants.Period.FIVE_YEARS;
		default:
			return null;
		}
	}

	public static void loadProChartWithSelectedPeriod(final AbstractPlugin plugin,
			final SymbolSearchObject symbolSearchObject, final int period) {
		// A null plugin skips the call. An unknown period passes a null period to the chart.
		if (plugin != null) {
			final AbstractPlugin proChart = plugin.openNewPluginWindow("ID_PRO_CHART", symbolSearchObject);
			final ChartOpenRequest chartParams = new ChartOpenRequest();
			chartParams.setPeriod(getChartPeriodForPeriodId(period));
			chartParams.setSymbolSearchObject(symbolSearchObject);
			proChart.reload(chartParams);
		}
	}
}
