/*
 * Builds the working model for one chart from its series and panels. Arrays are sized per panel (Y
 * bounds, custom Y bounds, yFactor) and per series (indexingFactors), and each panel is wrapped in
 * a PanelInfo. Each series is matched to its panel by object identity, the panel index is written
 * back onto the series, and the series is wrapped in a data holder. CustomIndicator series get a
 * PlotDataArray sized by their plot count; all other series get a BarArraySeries. The typed
 * getters cast these holders back, so callers must use the getter that matches the series kind.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;

import java.util.ArrayList;

public class ChartModel2 {

    /**
     * Per-panel arrays are indexed by the panel's position in the constructor's list; they start
     * at zero and nothing in this class writes them after allocation.
     */
    public double minY[];
    public double maxY[];
    public double minCustomY[];
    public double maxCustomY[];
    public double yFactor[];
    /**
     * Indexed by series position in the constructor's series list, not by panel.
     */
    public double indexingFactors[];
    public double xFactor;

    private ChartDataSource[] seriesData;
    private PanelInfo[] panelData;
    public int[] midNights = null;
    public int sourceCount;
    public int panelCount;
    public int graphStoreSize;
    public byte dashLength;
    public byte barThickness;
    public int chartStyle;
    public int[] xGrid;

    public LabelBox[] majorXLabels;
    public LabelBox[] minorXLabels;
    /**
     * Created only when at least one CustomIndicator series reports isStrategy(); otherwise null,
     * so readers must check.
     */
    public SignalRowLayout strategyPaintData;

    public ChartModel2(ArrayList<ChartSeries> allSeriesList, ArrayList<ChartPanel> allPanelList, int gSize) {
        panelCount = allPanelList.size();
        sourceCount = allSeriesList.size();
        graphStoreSize = gSize;

        minY = new double[panelCount];
        maxY = new double[panelCount];
        minCustomY = new double[panelCount];
        maxCustomY = new double[panelCount];
        yFactor = new double[panelCount];
        indexingFactors = new double[sourceCount];

        // Panels are wrapped before the series loop because that loop increments counts on these
        // PanelInfo objects.
        panelData = new PanelInfo[panelCount];
        for (int i = 0; i < panelCount; i++) {
            panelData[i] = new PanelInfo(i, allPanelList.get(i));
        }

        boolean strategyAttached = false;
        seriesData = new ChartDataSource[sourceCount];
        for (int i = 0; i < sourceCount; i++) {
            ChartSeries iSource = allSeriesList.get(i);

            //general chart info
            if (i == 0)//using first source for this
            {
                chartStyle = iSource.getChartStyle().Value();
            }
            // A series whose panel is not in the list gets -1 and adds to no panel count, but it
            // still gets a data holder below.
            int panelID = this.getIDForPanel(iSource.getRect(), allPanelList);
            iSource.setPnlID(panelID);
            if (panelID >= 0) {
                this.panelData[panelID].incrementCpCount();
            }

            //strategy
            if (allSeriesList.get(i) instanceof CustomIndicator) {
                if (iSource.isStrategy()) {
                    strategyAttached = true;
                }
                int plotCount = ((CustomIndicator) allSeriesList.get(i)).getPlotCount();
                seriesData[i] = new PlotDataArray(allSeriesList.get(i), plotCount);
            } else {
                // Only the drawing properties at index 0 are passed on for a plain series.
                seriesData[i] = new BarArraySeries(allSeriesList.get(i).getDrawingProperties(0));
            }
        }

        if (strategyAttached) {
            strategyPaintData = new SignalRowLayout();
        }
    }

    /**
     * Compares with ==, not Rectangle.equals, so another panel with identical bounds is not a
     * match; returns -1 when nothing matches.
     */
    public int getIDForPanel(ChartPanel pnl, ArrayList<ChartPanel> allPanelList) {
        for (int i = 0; i < allPanelList.size(); i++) {
            if (allPanelList.get(i) == pnl) {
                return i;
            }
        }
        return -1;
    }

    public PanelInfo getPanelData(int index) {
        return panelData[index];
    }

    public ChartDataSource getSeriesData(int index) {
        return this.seriesData[index];
    }

    public BarArraySeries getChartSeriesData(int index) {
        // The index must belong to a non-indicator series, otherwise the cast throws
        // ClassCastException.
        return (BarArraySeries) this.seriesData[index];
    }

    public PlotData getPlotSeriesData(int seriesID, int plotID) {
        // seriesID must name a CustomIndicator series and plotID must be below its plot count.
        return ((PlotDataArray) this.seriesData[seriesID]).plotData[plotID];
    }
}
