/*
 * Abstract base for chart series whose values come from an EasyLanguage calculation. It holds the
 * study name and type, the input parameters that loadLayout and saveLayout convert to and from
 * CustomParam entries, and an array of per-plot cosmetics that getDrawingProperties reads by
 * stream id. It also keeps a waiting-thread counter paired with a sticky recalculate flag.
 * Subclasses supply the bar calculation, the writing of points into the chart store, and the dataN
 * mix. initCosmetics must run after indicatorInfo.plotCount is known and before any plot accessor
 * or getDrawingProperties, because those index plotCosmetics directly.
 */
package com.fenmetor.Chart.ELIndicators;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartPropertyData;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.Company;
import com.fenmetor.Chart.CustomParam;
import com.fenmetor.Chart.IndicatorData;
import com.fenmetor.Chart.PlotSettings;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.alert.AlertManager;
import com.fenmetor.EasyLanguage.alert.IAlertHandler;
import com.fenmetor.EasyLanguage.indicators.BaseCurrencySelectionType;
import com.fenmetor.EasyLanguage.indicators.ELIndicatorInfo;
import com.fenmetor.EasyLanguage.indicators.IndicatorFunction;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;
import com.fenmetor.pro.chart.ChartDataReader;

import java.awt.Color;
import java.util.ArrayList;

public abstract class ELIndicatorBase extends ChartSeries implements Indicator {

    /**
     * Returned by toString, so lists of series show the study name.
     */
    private String studyName = "";
    protected ClassTemplateType studyType;
    protected ELIndicatorInfo indicatorInfo;
    protected AlertManager alertManager = AlertManager.getInstance();
    private ArrayList<InputParam> alParams = new ArrayList<InputParam>();
    private ArrayList<ELParam> elParams = new ArrayList<ELParam>();
    /**
     * Number of leading bars that get no plotted value; subclasses set it during calculation.
     */
    public int maxBarsBack = 0;
    boolean autoDetectMaxBarsBack = true;
    Class<IndicatorFunction> indicatorFunctionClass = IndicatorFunction.class;
    private SinglePlotProperty[] plotCosmetics;

    protected int plotID;
    protected int selectedPlot;
    protected boolean hasItsOwnScale;

    private int waitingThreadCount = 0;
    private boolean recalculate = false;

    public String toString() {
        return studyName;
    }

    /**
     * When the source has no company, key and sub-market are empty and the names come from
     * ChartUtils3 by chart id.
     */
    public ELIndicatorBase(ChartSeries source, ChartConstants.ChartID id, Color c, ChartPanel chartPanel) {
        super(source.getDataSource(), new Company(source.getCompany() != null ? source.getCompany().getKey() : "",
                source.getCompany() != null ? source.getCompany().getLongName(): ChartUtils3.getIndicatorName(id),
                source.getCompany() != null ? source.getCompany().getShortName() : ChartUtils3.getIndicatorShortName(id),
                source.getCompany() != null ? source.getCompany().SubMarketCode : ""), id, c, chartPanel);
        indicatorInfo = new ELIndicatorInfo(BaseCurrencySelectionType.SYMBOL, false, false, false, false, false);
        hasItsOwnScale = true;
        setUseSameColor(true);
    }

    public String getStudyName() {
        return studyName;
    }

    public void setStudyName(String studyName) {
        this.studyName = studyName;
    }

    public ClassTemplateType getStudyType() {
        return studyType;
    }

    public void setStudyType(ClassTemplateType studyType) {
        this.studyType = studyType;
    }

    public boolean isStrategy() {
        return studyType == ClassTemplateType.STRATEGY;
    }

    public boolean isPattern() {
        return studyType == ClassTemplateType.PATTERN;
    }

    public void addAlertHandler(IAlertHandler handler) {
        alertManager.addAlertHandler(handler);
    }

    public void removeAlertHandler(IAlertHandler handler) {
        alertManager.removeAlertHandler(handler);
    }

    public ArrayList<InputParam> getAlParams() {
        return alParams;
    }

    public ArrayList<ELParam> getElParams() {
        return elParams;
    }

    public void setElParams(ArrayList<ELParam> elParams) {
        this.elParams = elParams;
    }

    public SinglePlotProperty[] getPlotCosmetics() {
        return plotCosmetics;
    }

    public void setPlotCosmetics(SinglePlotProperty[] plotProperties) {
        this.plotCosmetics = plotProperties;
    }

    /**
     * Each plot accessor below indexes plotCosmetics directly: a null array or an index outside
     * 0..plotCount-1 throws.
     */
    public void setPlotCosmetic(int index, SinglePlotProperty plotProperty) {
        this.plotCosmetics[index] = plotProperty;
    }

    public int getPlotStyle(int index) {
        return plotCosmetics[index].plotStyle;
    }

    public void setPlotStyle(int index, int plotStyle) {
        this.plotCosmetics[index].plotStyle = plotStyle;
    }

    public Color getPlotColor(int index) {
        return plotCosmetics[index].plotColor;
    }

    public void setPlotColor(int index, Color plotColor) {
        this.plotCosmetics[index].plotColor = plotColor;
    }

    public Color getPlotDownColor(int index) {
        return plotCosmetics[index].plotDownColor;
    }

    public void setPlotDownColor(int index, Color plotDownColor) {
        this.plotCosmetics[index].plotDownColor = plotDownColor;
    }

    public boolean getPlotUseSameColor(int index) {
        return plotCosmetics[index].plotUseSameColor;
    }

    public void setPlotUseSameColor(int index, boolean plotUseSameColor) {
        this.plotCosmetics[index].plotUseSameColor = plotUseSameColor;
    }

    public ChartConstants.PenStyle getPlotPenStyle(int index) {
        return plotCosmetics[index].plotPenStyle;
    }

    public void setPlotPenStyle(int index, ChartConstants.PenStyle plotPenStyle) {
        this.plotCosmetics[index].plotPenStyle = plotPenStyle;
    }

    public float getPlotPenWidth(int index) {
        return plotCosmetics[index].plotPenWidth;
    }

    public void setPlotPenWidth(int index, float plotPenWidth) {
        this.plotCosmetics[index].plotPenWidth = plotPenWidth;
    }

    public int getShowSize(int index) {
        return plotCosmetics[index].showSize;
    }

    public void setShowSize(int index, int showSize) {
        this.plotCosmetics[index].showSize = showSize;
    }

    public ChartConstants.ChartStyle getShowStyle(int index) {
        return plotCosmetics[index].showStyle;
    }

    public void setShowStyle(int index, ChartConstants.ChartStyle showStyle) {
        this.plotCosmetics[index].showStyle = showStyle;
    }

    public int getPlotCount() {
        return indicatorInfo.plotCount;
    }

    public int getPlotID() {
        return plotID;
    }

    public void setPlotID(int plotID) {
        this.plotID = plotID;
    }

    public int getSelectedPlot() {
        return selectedPlot;
    }

    public void setSelectedPlot(int selectedPlot) {
        this.selectedPlot = selectedPlot;
    }

    public boolean isHavingItsOwnScale() {
        return hasItsOwnScale;
    }

    public void setHasItsOwnScale(boolean hasItsOwnScale) {
        this.hasItsOwnScale = hasItsOwnScale;
    }

    /**
     * Compares by identity. Both a null list and a missing source give 0, the same result as a
     * match at index 0.
     */
    public int getInnerSourceIndex(ArrayList innerSources, ChartSeries source) {
        if (innerSources != null) {
            for (int i = 0; i < innerSources.size(); i++)
                if ((ChartSeries) innerSources.get(i) == source)
                    return i;
        }
        return 0;
    }

    public ELIndicatorBase(ChartSeries source, ChartConstants.ChartID id, Color c, ChartPanel chartPanel, Class<IndicatorFunction> indicatorFunctionClass) {
        this(source, id, c, chartPanel);
        this.indicatorFunctionClass = indicatorFunctionClass;
    }

    /**
     * Every plot starts as a solid 1.5-width line, using the series color as up color and the
     * warning color as down color.
     */
    public void initCosmetics() {
        plotCosmetics = new SinglePlotProperty[indicatorInfo.plotCount];
        for (int i = 0; i < indicatorInfo.plotCount; i++) {
            plotCosmetics[i] = new SinglePlotProperty(getColor(), getWarningColor(), 1.5f,
                    ChartConstants.PenStyle.PEN_SOLID, ChartConstants.ChartStyle.LINE.Value(), true);
        }
    }

    public void loadLayout(ChartPropertyData propertyData) {
        super.loadLayout(propertyData);
        // Each saved custom parameter is appended to the input list as a parsed InputParam.
        if (propertyData instanceof IndicatorData) {
            IndicatorData data = (IndicatorData) propertyData;
            java.util.List<CustomParam> customParams = data.getCustomParams();
            for (CustomParam customParam : customParams) {
                addInputParam(customParam);
            }
        }
    }

    public void saveLayout(ChartPropertyData propertyData) {
        super.saveLayout(propertyData);
        if (propertyData instanceof IndicatorData) {
            IndicatorData data = (IndicatorData) propertyData;
            for (InputParam inputParam : this.alParams) {
                // The saved dataN comes from InputParam.getDataN, which always reports 1.
                data.getCustomParams().add(new CustomParam(inputParam.getParamName(), inputParam.getStringValue(),
                        inputParam.getDataN(), inputParam.getType().Value()));
            }
        }
    }

    /**
     * Unlike the first constructor, this one needs the source's company to be non-null and does
     * not create indicatorInfo. indicatorInfo must be assigned before getPlotCount or
     * initCosmetics is called.
     */
    public ELIndicatorBase(String name, String shortName, ChartSeries source, ChartConstants.ChartID id, Color c, ChartPanel chartPanel) {
        super(source.getDataSource(), new Company(source.getCompany().getKey(), name, shortName, source.getCompany().SubMarketCode), id, c, chartPanel);
        hasItsOwnScale = true;
        setUseSameColor(true);
    }

    public void assignValuesFrom(ChartSeries source) {
        super.assignValuesFrom(source);
        if(source instanceof ELIndicatorBase)
            this.hasItsOwnScale = ((ELIndicatorBase) source).hasItsOwnScale;
    }

    public void addInputParam(CustomParam customParam) {
        // Declared type and dataN are parsed as integers; non-numeric text throws
        // NumberFormatException, and an unknown type code becomes NOT_SPECIFIED.
        InputParamType inputParamType = InputParamType.get(Integer.parseInt(customParam.getDeclaredType()));
        InputParam inputParam = new InputParam(customParam.getName(), customParam.getValue(), Integer.parseInt(customParam.getDataN()), inputParamType);
        alParams.add(inputParam);
    }

    public abstract void calculateIndicator();

    public abstract void insertIndicatorToGraphStore(ChartDataReader cdreader, int streamID);

    /**
     * streamID selects the plot whose cosmetics override the base settings, so it must be a valid
     * plot index.
     */
    public PlotSettings getDrawingProperties(int streamID) {
        PlotSettings settings = super.getDrawingProperties(streamID);
        settings.hasItsOwnScale = hasItsOwnScale;
        settings.chartStyle = plotCosmetics[streamID].plotStyle;
        settings.pen = ChartUtils3.getBasicStroke(plotCosmetics[streamID].plotPenStyle, plotCosmetics[streamID].plotPenWidth);
        settings.useSameColor = plotCosmetics[streamID].plotUseSameColor;
        settings.upColor = plotCosmetics[streamID].plotColor;
        settings.downColor = plotCosmetics[streamID].plotDownColor;
        settings.dataNMix = getDataNMix();
        return settings;
    }

    public abstract int[] getDataNMix();

    public boolean needToRecalculate() {
        return recalculate;
    }

    public void setRecalculate(boolean recalculate) {
        this.recalculate = recalculate;
    }

    public int getWaitingThreadCount() {
        return waitingThreadCount;
    }

    /**
     * The flag is OR-ed in, so one caller asking for recalculation keeps it true until
     * setRecalculate(false).
     */
    public void increaseWaitingThreadCount(boolean recalculate) {
        waitingThreadCount++;
        this.recalculate = this.recalculate || recalculate;
    }

    public void decreaseWaitingThreadCount() {
        waitingThreadCount--;
    }
}
