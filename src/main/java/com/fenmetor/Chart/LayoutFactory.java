/*
 * Turns a chart frame's live state into a ChartLayoutData record, and applies such records back to
 * frames either as a saved layout or as a template. Saving runs on the caller's thread. loadGraph
 * only queues a GraphContext in pendingLayouts and wakes a single long-lived loader thread, which
 * takes the queue in batches and calls loadGraphSequentially for each entry in queue order. Three
 * locks guard the queue: queueLock orders producers, queueSyncLock guards the list while it is
 * appended to or copied, and workerLock is what the loader waits on and producers notify. Template
 * loading and layout loading share loadIndicators, but only layout loading restores symbols,
 * static data and line studies.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.Chart.Template.ChartTemplateStore;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LayoutFactory {
    /**
     * The loader thread waits on this monitor while pendingLayouts is empty, and wakeLoader
     * notifies it after a request is queued.
     */
    static final Object workerLock = new Object();
    /**
     * Held by loadGraph around lazy creation of the queue, the append and the wake-up, so
     * concurrent callers do these steps one at a time.
     */
    private static final Object queueLock = new Object();
    /**
     * Guards the contents of pendingLayouts: producers append under it and the loader copies and
     * clears under it, so no request can be added between the copy and the clear and then lost.
     */
    static final Object queueSyncLock = new Object();
    //     storing pending layouts and thread
    static ArrayList<GraphContext> pendingLayouts;
    /**
     * Created and started by the first wakeLoader call and never replaced; later calls only notify
     * workerLock.
     */
    private static Thread loaderThread = null;

    /**
     * Copies the frame's graph settings, series, indicator and line-study data into a new layout
     * record. Without a graph or base series, the record comes back with nothing set but the
     * non-static flag. Records made here are marked as the new format, which makes
     * loadGraphSequentially skip ChartLayoutConverter for them.
     */
    public static ChartLayoutData saveGraph(GraphFrame gf) {
        DFNLogger.debug(LayoutFactory.class, "[saveGraph] Saving data on chart layout data obj");
        ChartLayoutData data = new ChartLayoutData();
        data.setStaticChart(false);

        StockGraph stockGraph = gf.getGraph();

        if (stockGraph == null || stockGraph.getBaseCP() == null) {
            DFNLogger.debug(LayoutFactory.class, "[saveGraph] {finished} Saving data on chart layout data obj");
            return data;
        }

        data.setMode(stockGraph.getMode());

        data.setAxisPosition(stockGraph.getYAxisPos());
        data.setBaseSymbolWatermarkEnabled(stockGraph.isBaseSymbolWatermarkEnabled());
        data.setCpData(stockGraph.getBaseSymbolData());
        DFNLogger.debug(LayoutFactory.class, "[saveGraph] Added symbol data to layout object");
        data.setIndicatorData(stockGraph.getIndicatorData());
        data.setLineStudyData(stockGraph.getLineStudyData());

        data.setMode(stockGraph.getMode());
        data.setPeriod(stockGraph.getPeriod());
        data.setInterval(stockGraph.getInterval());

        data.setShowVolByPrice(stockGraph.isShowVolByPrice());
        data.setVolumeByPriceType(stockGraph.getVolumeByPriceType());

        data.setZoomingMode(stockGraph.getZoomingMode());
        data.setCrosshairMode(stockGraph.getCrosshairMode());
        data.setShowCrossHair(stockGraph.isShowCrossHair());
        data.setGridType(stockGraph.getGridType());

        data.setIndexed(stockGraph.isIndexed());
        data.setTableDisplayMode(stockGraph.GDMgr.isTableMode());
        data.setShowLastPriceLine(stockGraph.isShownCurrentPriceLine());
        data.setShowPreviousCloseLine(stockGraph.isShowPrevClosedPriceLine());
        data.setShowMinMaxLines(stockGraph.isShownMinMaxLine());
        data.setShowBidAskTags(stockGraph.isShowBidAskLine());
        data.setNewVersion(true);

        // Column widths are read from the data table only in table mode.
        if (stockGraph.GDMgr.isTableMode()) {
            data.setTableColumnWidths(gf.getGraphDataTable().getColumnWidths());
        }

        DFNLogger.debug(LayoutFactory.class, "[saveGraph] {finished} Saving data on chart layout data obj");

        return data;
    }

    /**
     * Builds a saveGraph record and adds the raw data source of every base and compare series,
     * keyed by company key, so loadGraphSequentially can put those points into the frame's
     * StaticOHLCStore. When two series share a key, only the later one's source stays in the map.
     * If walking the series throws, the error is logged and whatever was collected so far is still
     * attached, and the record is flagged static either way.
     */
    public static ChartLayoutData getStaticChartStatusString(GraphFrame gf) {
        ChartLayoutData data = saveGraph(gf);
        HashMap staticOHLCData = new HashMap<>(5);
        try {
            Iterator<ChartSeries> iterator = gf.getGraph().getGDManager().getSources().iterator();

            while (iterator.hasNext()) {
                ChartSeries gDChartProperties = iterator.next();

                if ((gDChartProperties.getID() == ChartConstants.ChartID.ID_BASE) || (gDChartProperties.getID() == ChartConstants.ChartID.ID_COMPARE)) {
                    staticOHLCData.put(gDChartProperties.getCompany().getKey(), gDChartProperties.getDataSource());
                }
            }
        } catch (Exception e) {
            DFNLogger.error(LayoutFactory.class, "", e);
        }
        data.setStaticChartData(staticOHLCData);
        data.setStaticChart(true);
        return data;
    }

    /**
     * Applies a template to the frame's current symbol, but only when layout data exists, a
     * template name is given and the frame is not embedded; otherwise it only logs. No symbol is
     * switched and no line studies are loaded here.
     */
    public static void loadTemplate(GraphFrame graphFrame, ChartLayoutData layoutData, String templateName) {
        if (layoutData != null && !SharedMethods.isNullOrEmptyString(templateName) && !graphFrame.isEmbedded()) {
            ChartTemplateStore.getInstance().setAppliedChartTempltNameWithMode(templateName, layoutData.getMode());

            if (layoutData.getIndicatorData() != null) {
                // Indicator entries carry the company they were saved with; overwriting it with
                // the current base series' company makes them refer to the symbol now shown.
                for (int i = 0; i < layoutData.getIndicatorData().size(); i++) {
                    IndicatorData iData = layoutData.getIndicatorData().get(i);
                    iData.setCompany(graphFrame.getGraph().getBaseCP().getCompany());
                }
            }

            DFNLogger.log(LayoutFactory.class, "[Loading Chart] setAppliedChartTempltNameWithMode ");

            // A failure while clearing is logged, and the template is still applied on top of
            // whatever remained.
            try {
                graphFrame.getGraph().clearExistingStudiesBeforeApplyTemplate();
            } catch (Exception e) {
                DFNLogger.error(LayoutFactory.class, " Error in clearing layout ", e);
            }
            // Apply the template's base chart properties (colors, chart style, OHLC priority, pen style)
            // to the current base chart.
            for (ChartPropertyData chartPropertyData : layoutData.getCpData()) {
                // Only the base entry is used and compare entries are skipped; the stored ints
                // become opaque colors through new Color(int).
                if (chartPropertyData.getChartID() == ChartConstants.ChartID.ID_BASE) {
                    ChartSeries cp = graphFrame.getGraph().getBaseCP();
                    cp.setColor(new Color(chartPropertyData.getUpColor()));
                    cp.setWarningColor(new Color(chartPropertyData.getDownColor()));
                    cp.setCandleColor(new Color(chartPropertyData.getCandleUpColor()));
                    cp.setCandleWarningColor(new Color(chartPropertyData.getCandleDownColor()));
                    cp.setChartStyle(chartPropertyData.getChartStyle());
                    cp.setOHLCPriority(chartPropertyData.getOHLCPriority());
                    cp.setPenStyle(chartPropertyData.getPenStyle());
                    cp.setPenWidth(chartPropertyData.getPenWidth());
                }
            }
            // Settings go in first, then the indicators, then the graph store is rebuilt with them
            // present, and only after that are template defaults applied and everything redrawn.
            graphFrame.graph.loadLayout(layoutData);
            loadIndicators(graphFrame, layoutData);
            graphFrame.graph.GDMgr.reConstructGraphStore(graphFrame.graph);
            graphFrame.graph.setApplyNewTemplateDefaults();
            graphFrame.graph.reDrawAll();
        } else {
            DFNLogger.log(LayoutFactory.class, "[Loading Chart] Template not loaded ");
        }
    }

    /**
     * Queues a load request and returns at once; the layout is applied later on the loader thread,
     * so it is not yet in place when this returns.
     */
    public static void loadGraph(GraphFrame gf, ChartLayoutData data) {
        try {
            // keep collecting requests in the pendingLayouts queue. Worker thread picks up the items for load
            synchronized (queueLock) {
                // The queue is created on first use under queueLock, so two first callers cannot
                // each create a list.
                if (pendingLayouts == null) {
                    pendingLayouts = new ArrayList<GraphContext>();
                }
                // queueSyncLock is released before wakeLoader takes workerLock, while the loader
                // takes queueSyncLock only inside workerLock; keeping this nesting means neither
                // thread holds one of these locks while waiting for the other.
                synchronized (queueSyncLock) {
                    pendingLayouts.add(new GraphContext(gf, data));
                    DFNLogger.log(LayoutFactory.class, "..Layout Object added to layoutDataList-" + data + "..." + pendingLayouts.size());
                }
                if (pendingLayouts.size() > 0) {
                    wakeLoader();
                }
            }
            DFNLogger.log(LayoutFactory.class, "LayoutFactory.loadGraph | try | " + data);
        } catch (Exception e) {
            DFNLogger.error(LayoutFactory.class, "loadGraph impl", e);
        }
    }

    /**
     * Applies one layout record to a frame on the loader thread, in this order: graph settings,
     * stored static data, the base symbol, compare symbols, old-format conversion, indicators, a
     * graph-store rebuild, line studies and a final redraw. Most steps catch and log their own
     * errors, so later steps still run.
     */
    static void loadGraphSequentially(GraphFrame gf, ChartLayoutData data) {
        gf.graph.loadLayout(data);

        try {
            // Each stored list becomes a DynamicArray registered under its company key; a value
            // that is not an ArrayList fails the cast, which is logged and skips the remaining
            // keys.
            if (data.isStaticChart() && data.getStaticChartData() != null) {
                for (String key : data.getStaticChartData().keySet()) {
                    DynamicArray dynamicArray = new DynamicArray((ArrayList) data.getStaticChartData().get(key));
                    gf.getStaticOHLCStore().setDataRegister(key, data.getMode().getValue(), dynamicArray);
                }
            }
            DFNLogger.log(LayoutFactory.class, "LayoutFactory.loadGraphSequentially | try | " + data);

        } catch (Exception e) {
            DFNLogger.error(LayoutFactory.class, "loading static chart", e);
        }

        List<ChartPropertyData> symbolData = data.getCpData();
        DFNLogger.debug(LayoutFactory.class, "{Loading Chart sequentially} cp data size : " + symbolData.size());

        try {

            // setSymbol(key, true) switches the frame to the saved base symbol and returns its
            // series, which then takes the saved properties. One try covers the whole loop, so an
            // error stops any later base entries.
            for (ChartPropertyData chartPropertyData : symbolData) {
                if (chartPropertyData.getChartID() == ChartConstants.ChartID.ID_BASE) {
                    Company company = chartPropertyData.getCompany();
                    DFNLogger.debug(LayoutFactory.class, "{Loading Chart sequentially} [Loading base] : " + company.getKey());
                    gf.setSymbol(company.getKey(), true).loadLayout(chartPropertyData);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(LayoutFactory.class, "Loading Base symbol ", e);
        }
        DFNLogger.debug(LayoutFactory.class, "Loading comparison symbols");
        for (ChartPropertyData chartPropertyData : symbolData) {
            if (chartPropertyData.getChartID() == ChartConstants.ChartID.ID_COMPARE) {
                // A failing loadLayout is logged and the compare symbol stays added, but an
                // exception from addCompareSymbol itself leaves this method and ends this layout's
                // load.
                ChartSeries compSeries = gf.addCompareSymbol(chartPropertyData.getCompany().getKey());
                try {
                    compSeries.loadLayout(chartPropertyData);
                } catch (Exception exception) {
                    DFNLogger.log(LayoutFactory.class, "Error while loading layout" + exception);
                }
            }
        }
        DFNLogger.debug(LayoutFactory.class, "{Loading Chart sequentially} Loading old chart data");


        try {
            // Only records not marked as the new format, which saveGraph always sets, go through
            // ChartLayoutConverter, after the symbols are loaded and before the indicators are
            // read.
            if (!data.isNewVersion()) {
                ChartLayoutConverter.convert(data);
                IndicatorInputMap.clear();
            }
        } catch (Exception e) {
            DFNLogger.error(LayoutFactory.class, "Error on Conversion", e);
        }

        DFNLogger.debug(LayoutFactory.class, "{Loading Chart sequentially} Loading Indicators");
        // Embedded frames get no indicators from the layout.
        if (!gf.graph.isEmbedded()) {
            loadIndicators(gf, data);
        }

        DFNLogger.debug(LayoutFactory.class, "{Loading Chart sequentially} reconstructing graph store");
        // The store is rebuilt after every symbol and indicator has been added and before line
        // studies are attached.
        gf.graph.GDMgr.reConstructGraphStore(gf.graph);

        //load line studies at last
        DFNLogger.debug(LayoutFactory.class, "{Loading Chart sequentially} loading line studies");
        // Line studies find their target series by unique ID, so a study whose series does not
        // exist yet is skipped.
        loadLineStudies(gf, data);

        DFNLogger.debug(LayoutFactory.class, "{Loading Chart sequentially} redrawing");
        gf.graph.reDrawAll();
        DFNLogger.debug(LayoutFactory.class, "{Loading Chart sequentially} finised");
    }

    /**
     * Recreates each saved line study on the series it was saved with, using its x and y point
     * arrays and that series' rectangle, then restores its settings and adds it to the graph's
     * object list. Entries with no target ID, or whose target is not found, are skipped without a
     * log, and each entry has its own try, so one failure does not drop the rest.
     */
    private static void loadLineStudies(GraphFrame gf, ChartLayoutData data) {
        for (LineStudyData lineData : data.getLineStudyData()) {
            try {
                if (lineData.getTargetChartPropertiesUniqueId() != null) {
                    ChartSeries targetCP = gf.graph.GDMgr.findChartPropertiesForUniqueId(lineData.getTargetChartPropertiesUniqueId());
                    if (targetCP != null) {
                        LineStudy lineStudyObj = LineStudy.CreateObject(
                                lineData.getLineStudyID(),
                                lineData.getxArray(),
                                lineData.getyArray(),
                                targetCP,
                                targetCP.getRect()
                        );
                        lineStudyObj.loadFromLayout(lineData);
                        gf.graph.GDMgr.addToObjectArray(lineStudyObj);
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(LayoutFactory.class, "", e);
            }
        }
    }

    /**
     * Recreates only the custom-indicator entries, in two passes: first each study is built from
     * its template parameters and given its saved settings and panel ID, then each is moved onto
     * the window panel with that ID. Entries with any other chart ID are ignored here.
     */
    private static void loadIndicators(GraphFrame gf, ChartLayoutData data) {
        try {
            IndicatorData iData;
            List<IndicatorData> indicators = data.getIndicatorData();
            List<ChartSeries> cpList = new ArrayList<ChartSeries>();

            for (int i = 0; i < indicators.size(); i++) {
                iData = indicators.get(i);
                if (iData.getChartID() == ChartConstants.ChartID.ID_CUSTOM_INDICATOR) {
                    try {
                        // If creating the study throws, the entry is logged and skipped; if it is
                        // created but loadLayout or setPnlID throws, it is left out of cpList and
                        // never moved to its saved panel.
                        ChartSeries cp = gf.graph.loadNewEasyStudyFromTemplate(iData.getLongName(),
                                iData.getElParams(),
                                iData.getPlotCosmetics(),
                                iData.getAreaPairs(),
                                iData.getStudyType());
                        try {
                            cp.loadLayout(iData);
                            cp.setPnlID(iData.getPanelID());
                            DFNLogger.log(LayoutFactory.class, "LayoutFactory| Panel lID: " + cp.toString() + " at " + iData.getPanelID());
                            cpList.add(cp);
                        } catch (Exception exception) {
                            DFNLogger.log(LayoutFactory.class, "Error while loading layout " + iData.getLongName() + exception);
                        }
                    } catch (Exception e) {
                        DFNLogger.error(LayoutFactory.class, "failed to load cust indicator " + iData.getLongName(), e);
                    }
                }
            }
            // Panels are read after all the studies are created, so the list includes any panels
            // added while creating them.
            List<ChartPanel> chartPanels = gf.graph.getWindowPanels();
            for (ChartSeries chartSeries : cpList) {
                try {
                    // With no panels, every study keeps its current rectangle. The panel ID is
                    // used as a list index, so ID 2 picks the third panel, and an ID past the end
                    // makes get throw, which is logged for that study alone.
                    if (chartPanels.size() > 0) {
                        ChartPanel panelForStudy = chartPanels.get(chartSeries.getPnlID());
                        DFNLogger.log(LayoutFactory.class, "LayoutFactory| Panel ID of Indicator: " + chartSeries + " with panel ID: " + chartSeries.getPnlID());
                        if (panelForStudy != null) {
                            chartSeries.setRect(panelForStudy);

                            DFNLogger.log(LayoutFactory.class, "LayoutFactory| Panel for " + chartSeries + " is " + panelForStudy);
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(ChartSeries.class, "load Layout", e);
                }
            }

        } catch (Exception e) {
            DFNLogger.error(LayoutFactory.class, "", e);
        }
    }

    /**
     * Starts the loader thread on the first call and only wakes it on later calls; the Runnable is
     * built each time but used only when the thread is created.
     */
    private static void wakeLoader() {
        Runnable loader = new Runnable() {
            public void run() {
                // The loop never exits; each pass either waits for work or takes the whole queue
                // as one batch.
                while (true) {
                    try {
                        // After a wake-up, loadJob stays empty, so that pass does nothing and the
                        // next pass checks the queue again.
                        ArrayList<GraphContext> loadJob = new ArrayList<GraphContext>();
                        synchronized (workerLock) {
                            // The emptiness check and the wait hold workerLock, as does the
                            // producer's notify, so a request queued after the check is notified
                            // only once the loader is waiting and is not missed.
                            if (pendingLayouts.isEmpty()) {
                                workerLock.wait();
                            } else {
                                synchronized (queueSyncLock) {
                                    // clone all the items in pendingLayouts to loadJob for load operation.And clearing the pendingLayouts list.
                                    loadJob = (ArrayList<GraphContext>) pendingLayouts.clone();
                                    pendingLayouts.clear();
                                }
                            }
                        }
                        // The batch loads outside workerLock, so a request queued meanwhile
                        // does not wait for this batch to finish.
                        Iterator<GraphContext> iterator = loadJob.iterator();
                        while (iterator.hasNext()) {
                            GraphContext loadItem = iterator.next();
                            try {
                                loadGraphSequentially(loadItem.graphFrame, loadItem.chartLayoutData);
                                DFNLogger.log(LayoutFactory.class, "End loadGraphSequentially for -" + loadItem.graphFrame.getKey());
                            } catch (Exception exp) {
                                // A layout that fails is logged, and the rest of the batch still loads.
                                DFNLogger.error(LayoutFactory.class, "Loading chart Layout", exp);
                            }
                            iterator.remove();
                        }
                        loadJob.clear();
                    } catch (Exception exp) {
                        // An error outside a single load, such as an interrupted wait, is logged
                        // and the loop carries on.
                        DFNLogger.error(LayoutFactory.class, "Loading chart Layout", exp);
                    }

                }
            }
        };
        try {
            // loaderThread is read and set only here, and wakeLoader runs with queueLock held, so
            // only one loader thread is created.
            if (loaderThread == null) {
                loaderThread = new Thread(loader, "Load Chart Layout");
                loaderThread.setPriority(Thread.MAX_PRIORITY);
                loaderThread.start();
            } else {
                // notify wakes the loader if it is waiting; if it is busy loading, the new request
                // is picked up when it next checks the queue.
                synchronized (workerLock) {
                    workerLock.notify();
                }
            }
        } catch (Exception e) {
            DFNLogger.error(LayoutFactory.class, "Loading chart Layout", e);
        }
    }

}
