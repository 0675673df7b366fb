/*
 * Keeps chart display preferences in one lazily created shared instance, which is rebuilt with
 * Gson from the JSON content of the workspace component "chartSettingsComponent" and written back
 * to it. The first getSettings call triggers loading. A missing component, empty content or
 * malformed JSON falls back to the constructor defaults. The bundled setters and the custom period
 * and interval setters end in save, which serialises every instance field and hands the text to
 * WorkSpaceLoader; the plain setters change memory only, until the next save. The period and
 * interval getters choose between intraday and history values by the global default graph mode in
 * Settings.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartPropertyData;
import com.fenmetor.Chart.Company;
import com.fenmetor.Chart.Template.TemplateSaveOption;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ChartSettings {

    /**
     * Read only by getGraphMode; getPeriod, getInterval and isCurrentMode consult
     * Settings.getDefaultGraphMode instead.
     */
    private GraphMode graphMode = GraphMode.INTRADAY;

    private boolean currentMode = true;

    /**
     * setProperties writes this single value, setIntraHistoryProperties writes the
     * intraday/history pair below it, and getPeriod reads only that pair.
     */
    private int period = ChartConstants.Period.ONE_DAY.Value();
    private int periodIntraday = ChartConstants.Period.ONE_DAY.Value();
    private int periodHistory = ChartConstants.Period.ONE_YEAR.Value();

    private long intervalIntraday = ChartConstants.IntradayInterval.EVERYMINUTE.Value();
    private long intervalHistory = ChartConstants.HistoryInterval.DAILY.Value();
    /**
     * Same split as period: setProperties writes this value, while getInterval reads
     * intervalIntraday or intervalHistory.
     */
    private long interval = ChartConstants.IntradayInterval.EVERYMINUTE.Value();

    private boolean showVolume = false;
    private boolean showTurnover = false;
    private boolean showLastPriceLine = true;
    private boolean showPreviousCloseLine = false;
    private boolean showOrderLines = false;
    private boolean showBidAskTags = false;
    private boolean showMinMaxLines = false;
    private boolean openInProChart = false;
    private boolean showVolumeInProChart = false;
    private boolean showTurnOverInProChart = false;
    private boolean showAnnouncement = true;
    private boolean showSplits = true;
    private boolean showStrategyReport = false;
    private boolean showVWAP = false;

    private Company company = new Company();

    //charts property data used in all the charts
    private ChartPropertyData cp = new ChartPropertyData();
    /**
     * Volume and turnover counterparts of cp. The constructor tags each of the three with its
     * chart ID, and the setters and getDefaultCP choose among them by that ID.
     */
    private ChartPropertyData cpVolume = new ChartPropertyData();
    private ChartPropertyData cpTurnover = new ChartPropertyData();

    /**
     * These flags are static, and Gson skips static fields by default, so they never reach the
     * saved JSON and start false in each run.
     */
    public static boolean isUserSavedColors = false;
    public static boolean userSavingGraphColors = false;
    
    //custom range settings
    private int customPeriod = 6;
    /**
     * The bundled setters replace this value only when it and customPeriod are both above -1.
     */
    private int customRange = 60;

    /**
     * The bundled setters replace this pair under the same both-above-minus-one rule.
     * setCustomIntervalProperties replaces them unconditionally.
     */
    private long customIntervalType = 86400l;//d
    private long customIntervalFactor = 3l;//3d
    /**
     * Stays null until the first getSettings call; being static, it is not part of the serialised
     * object.
     */
    private static ChartSettings chartSettings = null;

    private TemplateSaveOption templateSaveOption = null;

    /**
     * The constructor is private, so instances come only from loadSettingsFromTemplateFile, either
     * directly or through Gson. Gson calls this no-argument constructor and then overwrites only
     * the fields present in the JSON, so missing keys keep these defaults. Tagging the three
     * ChartPropertyData objects here is what lets the ID checks in the setters and in getDefaultCP
     * find them.
     */
    private ChartSettings() {
        cp.setChartID(ChartConstants.ChartID.ID_BASE);
        getVolumeCP().setChartID(ChartConstants.ChartID.ID_VOLUME);
        getTurnoverCP().setChartID(ChartConstants.ChartID.ID_TURNOVER);
        cp.setChartStyle(ChartConstants.ChartStyle.LINE);
        // Up and down colours are both the theme's CHART_LINE_COLOR, stored as an RGB int.
        cp.setUpColor(Theme.getColor("CHART_LINE_COLOR").getRGB());
        cp.setDownColor(Theme.getColor("CHART_LINE_COLOR").getRGB());
        templateSaveOption = TemplateSaveOption.IGNORE_SAVE_OPTION_CHART_TEMPLATE;
    }

    /**
     * Returns the named attribute's value. It returns the string "-1" when anything throws, for
     * example a null map, or a missing attribute whose null node fails on getNodeValue.
     */
    public static String getAttribute(NamedNodeMap atrList, String value) {
        String attr = "-1";
        try {
            Node node = atrList.getNamedItem(value);
            attr = node.getNodeValue();
        } catch (Exception e) {
        }
        return attr;
    }

    public static void loadSettingsFromTemplateFile() {
        WorkSpaceComponent chartSettingsComponent = WorkspaceContext.getCustomSettingsComponent("chartSettingsComponent");
        if (!(chartSettingsComponent != null && chartSettingsComponent.getContent() != null)) {//if intial component is not existing in workspace
            chartSettings = new ChartSettings();
            return;
        }
        try {
            Gson gson = new Gson();
            // Gson returns null for empty content, which the next check turns into defaults.
            chartSettings = gson.fromJson(chartSettingsComponent.getContent(), ChartSettings.class);
            if (chartSettings == null) {
                chartSettings = new ChartSettings();
            }
        } catch (JsonSyntaxException e) {
            DFNLogger.error(ChartSettings.class, "", e);
            chartSettings = new ChartSettings();
        }

    }

    // no-op, called after the settings change
    private final void applyChanges() {

    }

    /**
     * The instance loads only on the first call. Later calls return the cached instance even if
     * the workspace content changes, until loadSettingsFromTemplateFile runs again.
     */
    public static ChartSettings getSettings() {
        if (chartSettings == null) {
            loadSettingsFromTemplateFile();
        }
        return chartSettings;
    }

    /**
     * Serialises the whole object, including templateSaveOption and all three ChartPropertyData,
     * into the component's content. If the component is absent, nothing is written. Any exception
     * is logged and swallowed, so callers get no failure signal.
     */
    public synchronized void save() {
        try {
            WorkSpaceComponent chartSettingsComponent = WorkspaceContext.getCustomSettingsComponent("chartSettingsComponent");
            if (chartSettingsComponent != null) {
                Gson gson = new Gson();
                chartSettingsComponent.setContent(gson.toJson(this));
                // With workspace split enabled, the loader is given the whole component; otherwise
                // the content is stored under the component's ID.
                if (Settings.isIsWorkspaceSplitEnabled()) {
                    WorkSpaceLoader.getSharedInstance().isChartSettingsSaved(chartSettingsComponent);
                } else {
                    WorkSpaceLoader.getSharedInstance().saveExistingPlugin(chartSettingsComponent.getId(), chartSettingsComponent.getContent(), -1);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(ChartSettings.class, "", e);
        }
    }

    /**
     * The result comes from Settings.getDefaultGraphMode, not from the currentMode field that the
     * setters write.
     */
    public boolean isCurrentMode() {
        return Settings.getDefaultGraphMode() == GraphMode.INTRADAY;
    }

    public boolean isShowVolume() {
        return showVolume;
    }

    public boolean isShowTurnOver() {
        return showTurnover;
    }

    public boolean isShowLastPriceLine() {
        return showLastPriceLine;
    }

    public boolean isShowPreviousCloseLine() {
        return showPreviousCloseLine;
    }

    public boolean isShowOrderLines() {
        return showOrderLines;
    }

    public boolean isShowBidAskTags() {
        return showBidAskTags;
    }

    public boolean isShowMinMaxLines() {
        return showMinMaxLines;
    }

    public boolean isOpenInProChart() {
        return openInProChart;
    }

    public boolean isShowVolumeInProChart() {
        return showVolumeInProChart;
    }

    public boolean isShowAnnouncements() {
        return showAnnouncement;
    }

    public boolean isShowVWAP() {
        return showVWAP;
    }

    /**
     * Example: with the default mode INTRADAY and no setter calls, this returns ONE_DAY; in any
     * other mode it returns the history value, ONE_YEAR by default.
     */
    public int getPeriod() {
        return (Settings.getDefaultGraphMode() == GraphMode.INTRADAY) ? periodIntraday:periodHistory;
    }

    public int getCustomPeriod() {
        return customPeriod;
    }

    public int getCustomRange() {
        return customRange;
    }

    public long getCustomIntervalFactor() {
        return customIntervalFactor;
    }

    /**
     * Changes memory only; the value reaches the workspace on the next save.
     */
    public void setCustomIntervalFactor(long customIntervalFactor) {
        this.customIntervalFactor = customIntervalFactor;
    }

    public long getCustomIntervalType() {
        return customIntervalType;
    }

    public void setCustomIntervalType(long customIntervalType) {
        this.customIntervalType = customIntervalType;
    }

    /**
     * With no setter calls, this gives EVERYMINUTE in INTRADAY mode and DAILY otherwise.
     */
    public long getInterval() {
        return (Settings.getDefaultGraphMode() == GraphMode.INTRADAY)?intervalIntraday:intervalHistory;
    }

    //return the chart base property data
    public ChartPropertyData getCP() {
        return cp;
    }

    public ChartPropertyData getVolumeCP() {
        return cpVolume;
    }

    public ChartPropertyData getTurnoverCP() {
        return cpTurnover;
    }

    /**
     * Fills a new ChartPropertyData from whichever stored object matches chartPropertyDataID; an
     * unmatched ID leaves the fresh defaults. The panel ID is set to 0 and logged in every case.
     */
    public ChartPropertyData getDefaultCP(ArrayList graphVectorList, String chartColorArg, byte chartPropertyDataID, Color selectedColor, ChartPanel panelCopy) {
        ChartPropertyData defaultCP = new ChartPropertyData();
        if (chartPropertyDataID == ChartConstants.ChartID.ID_BASE.Value()) {
            defaultCP.assignValuesFrom(cp);
        } else if (chartPropertyDataID == ChartConstants.ChartID.ID_VOLUME.Value()) {
            defaultCP.assignValuesFrom(cpVolume);
        } else if (chartPropertyDataID == ChartConstants.ChartID.ID_TURNOVER.Value()) {
            defaultCP.assignValuesFrom(cpTurnover);
        }
        defaultCP.setPanelID(0);
        DFNLogger.log(ChartSettings.class, "ChartSettings| getDefaultCP| panel ID is set to 0");
        return defaultCP;
    }

    public GraphMode getGraphMode() {
        return graphMode;
    }

    public void setGraphMode(GraphMode graphMode) {
        this.graphMode = graphMode;
    }

    /**
     * Overwrites the single period and interval and every display flag, including the
     * previous-close line, then routes the chart data by ID and persists everything. A -1 in
     * either member of a custom pair keeps both old values: customPeriod 12 with customRange -1
     * leaves 6 and 60 as they were. Data with an unknown chart ID is dropped. A null
     * chartProperitesData throws after the fields above have changed but before save.
     */
    public void setProperties(boolean intradayMode, int period, long interval, boolean showLastPrice, boolean showPreviousClose,
            boolean showOrder, boolean showBidAsk, boolean showDayMinMaxLines, ChartPropertyData chartProperitesData,
            int customPeriod, int customRange, boolean openInProChart, long customIntervalType, long customIntervalFactor, boolean showVWAP) {

        this.currentMode = intradayMode;
        this.period = period;

        if (customPeriod > -1 && customRange > -1) {
            this.customPeriod = customPeriod;
            this.customRange = customRange;
        }

        if (customIntervalType > -1 && customIntervalFactor > -1) {
            this.customIntervalType = customIntervalType;
            this.customIntervalFactor = customIntervalFactor;
        }

        this.interval = interval;
        this.showLastPriceLine = showLastPrice;
        this.showPreviousCloseLine = showPreviousClose;
        this.showOrderLines = showOrder;
        this.showBidAskTags = showBidAsk;
        this.showMinMaxLines = showDayMinMaxLines;
        this.openInProChart = openInProChart;
        this.showVWAP = showVWAP;

        if (chartProperitesData.getChartID() == ChartConstants.ChartID.ID_BASE) {
            cp.assignValuesFrom(chartProperitesData);
        } else if (chartProperitesData.getChartID() == ChartConstants.ChartID.ID_VOLUME) {
            cpVolume.assignValuesFrom(chartProperitesData);
        } else if (chartProperitesData.getChartID() == ChartConstants.ChartID.ID_TURNOVER) {
            cpTurnover.assignValuesFrom(chartProperitesData);
        }

        applyChanges();
        save();
    }

    /**
     * Works like setProperties, but writes the intraday and history period/interval pairs that
     * getPeriod and getInterval read. It leaves showPreviousCloseLine and the single period and
     * interval untouched.
     */
    public void setIntraHistoryProperties(boolean intradayMode, int periodIntraday,
    long intervalIntraday, int periodHistory, long intervalHistory,
    boolean showLastPrice, boolean showOrder, boolean showBidAsk,
    boolean showDayMinMaxLines, ChartPropertyData chartProperitesData, int customPeriod,
    int customRange, boolean openInProChart, long customIntervalType, long customIntervalFactor,
    boolean showVWAP) {

        this.currentMode = intradayMode;
        this.periodIntraday = periodIntraday;
        this.periodHistory = periodHistory;
        if (customPeriod > -1 && customRange > -1) {
            this.customPeriod = customPeriod;
            this.customRange = customRange;
        }

        if (customIntervalType > -1 && customIntervalFactor > -1) {
            this.customIntervalType = customIntervalType;
            this.customIntervalFactor = customIntervalFactor;
        }

        this.intervalIntraday = intervalIntraday;
        this.intervalHistory = intervalHistory;
        this.showLastPriceLine = showLastPrice;
        this.showOrderLines = showOrder;
        this.showBidAskTags = showBidAsk;
        this.showMinMaxLines = showDayMinMaxLines;
        this.openInProChart = openInProChart;
        this.showVWAP = showVWAP;

        if (chartProperitesData.getChartID() == ChartConstants.ChartID.ID_BASE) {
            cp.assignValuesFrom(chartProperitesData);
        } else if (chartProperitesData.getChartID() == ChartConstants.ChartID.ID_VOLUME) {
            cpVolume.assignValuesFrom(chartProperitesData);
        } else if (chartProperitesData.getChartID() == ChartConstants.ChartID.ID_TURNOVER) {
            cpTurnover.assignValuesFrom(chartProperitesData);
        }

        applyChanges();
        save();
    }

    /**
     * Unlike the bundled setters, this has no -1 check, so negative values are stored and saved as
     * given.
     */
    public void setCustomPeriodProperties(int customPeriod, int customRange) {
        this.customPeriod = customPeriod;
        this.customRange = customRange;
        applyChanges();
        save();
    }

    public void setCustomIntervalProperties(long customIntervalType, long customIntervalFactor) {
        this.customIntervalType = customIntervalType;
        this.customIntervalFactor = customIntervalFactor;
        applyChanges();
        save();
    }

    public TemplateSaveOption getTemplateSaveOption() {
        return templateSaveOption;
    }

    /**
     * Changes memory only; like setGraphMode and setIsShowStrategyReport, the value reaches the
     * workspace on the next save.
     */
    public void setTemplateSaveOption(TemplateSaveOption templateSaveOption) {
        this.templateSaveOption = templateSaveOption;
    }

    public boolean isShowStrategyReport() {
        return showStrategyReport;
    }

    public void setIsShowStrategyReport(boolean isShow) {
        this.showStrategyReport = isShow;
    }

}
