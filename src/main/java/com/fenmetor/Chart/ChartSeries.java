/*
 * Holds one plotted series of a chart: its data list, company, chart id, panel, colors, stroke,
 * style and split or dividend points. It turns these into PlotSettings for drawing and into single
 * values for strategy checks. Color getters and setters route by chart style: candle, basic
 * candle, HLC and OHLC series use the candle pair, and every other style uses the line color,
 * whose gradient pair is derived when it is set. The constructor picks defaults from the chart id
 * and creates the split list only for ids at or below ID_COMPARE. reCalcSplitFactors must run
 * after setSpTable and before split lookups, and series can be linked to a parent source and to
 * dependants kept by id.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.OHLCPriority;
import com.fenmetor.pro.chart.ChartConstants.PenStyle;
import com.fenmetor.pro.chart.ChartDataReader;
import com.fenmetor.pro.chart.ChartItem;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.database.POJO.TimeFactorSettings;
import com.fenmetor.pro.datastore.Chart.ChartSplitPoints;
import com.fenmetor.pro.datastore.Chart.SplitPointComparator;
import com.fenmetor.pro.datastore.Chart.SplitPointTable;
import com.fenmetor.pro.shared.Theme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ChartSeries implements ChartItem {
    private ArrayList dataSource;
    private Company company;
    private com.fenmetor.pro.chart.ChartConstants.ChartID chartID;
    private ChartPanel rect;
    private Color color;
    /**
     * Candle colors start from the theme's CHART_CANDLE_OHLC_HLC_UP and _DOWN entries until a
     * color setter or loadLayout replaces them.
     */
    Color candleColor = Theme.getColor("CHART_CANDLE_OHLC_HLC_UP");
    Color candleWarningColor = Theme.getColor("CHART_CANDLE_OHLC_HLC_DOWN");
    private Color gradientTopColor;
    private Color gradientBottomColor;
    private Color nonCandleWarningColor;
    private Color neutralColor;
    private boolean areaFillEnabled = true;
    private boolean useSameColor = false;
    private com.fenmetor.pro.chart.ChartConstants.ChartStyle chartStyle;
    private com.fenmetor.pro.chart.ChartConstants.OHLCPriority ohlcPriority;
    private float penWidth;
    private com.fenmetor.pro.chart.ChartConstants.PenStyle penStyle;
    private BasicStroke pen;
    private int recordSize;
    private boolean selected = false;
    private boolean hidden = false;
    protected String uniqueID;
    private ArrayList horizontalLines;
    private boolean userSaved = false;
    private int pnlID;

    /**
     * Split and dividend entries with zone-adjusted times, rebuilt by reCalcSplitFactors; it stays
     * null for indicator ids, because the constructor creates it only for ids at or below
     * ID_COMPARE.
     */
    private com.fenmetor.pro.shared.DynamicArray<TimeFactorSettings> daSplits = null;
    private SplitPointTable spTable = null;
    /**
     * Stays -1 until set, and loadLayout overwrites it only with a non-negative value.
     */
    private int DataN = -1;
    /**
     * Series that depend on this one, keyed by their id string; adding a repeated id replaces the
     * earlier entry.
     */
    private HashMap<String, ChartSeries> dependantCPArr = new HashMap<String, ChartSeries>();
    private ChartSeries parentSourceCP = null;

    /**
     * Shared by every instance to add a random suffix to unique ids.
     */
    static private Random random = new Random();

    public boolean isAreaFillEnabled() {
        return areaFillEnabled;
    }

    public void setAreaFillEnabled(boolean areaFillEnabled) {
        this.areaFillEnabled = areaFillEnabled;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public ArrayList getDataSource() {
        return dataSource;
    }

    public void setDataSource(ArrayList dataSource) {
        this.dataSource = dataSource;
    }

    public com.fenmetor.pro.chart.ChartConstants.ChartID getID() {
        return chartID;
    }

    public ChartPanel getRect() {
        return rect;
    }

    public void setRect(ChartPanel rect) {
        this.rect = rect;
    }

    public int getPnlID() {
        return pnlID;
    }

    public void setPnlID(int pnlID) {
        this.pnlID = pnlID;
    }

    public Color getColor() {
        // Candle, basic candle, HLC and OHLC styles return the candle color; every other style,
        // including a still-null style, returns the line color.
        if (getChartStyle() == ChartConstants.ChartStyle.CANDLE ||
                getChartStyle() == ChartConstants.ChartStyle.BasicCANDLE ||
                getChartStyle() == ChartConstants.ChartStyle.HLC ||
                getChartStyle() == ChartConstants.ChartStyle.OHLC) {
            return candleColor;
        } else {
            return color;
        }
    }

    public void setColor(Color color1) {
        if (getChartStyle() == ChartConstants.ChartStyle.CANDLE ||
                getChartStyle() == ChartConstants.ChartStyle.BasicCANDLE ||
                getChartStyle() == ChartConstants.ChartStyle.HLC ||
                getChartStyle() == ChartConstants.ChartStyle.OHLC) {

            setCandleColor(color1);
        } else {
            this.color = color1;

            // A non-null line color also sets the gradient to the same RGB with alpha 255 on top
            // and 50 at the bottom, so (255,0,0) gives an opaque top and a mostly transparent
            // bottom; a null color leaves the old gradient in place.
            if (color != null) {
                gradientTopColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 255);
                gradientBottomColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 50);
            }
        }
    }

    public Color getCandleColor() {
        return candleColor;
    }

    public void setCandleColor(Color color1) {
        this.candleColor = color1;
    }

    public Color getCandleWarningColor() {
        return candleWarningColor;
    }

    public void setCandleWarningColor(Color color1) {
        this.candleWarningColor = color1;
    }

    public Color getGradientTopColor() {
        return gradientTopColor;
    }

    public Color getGradientBottomColor() {
        return gradientBottomColor;
    }

    public void setGradientTopColor(Color gradientTopColor) {
        this.gradientTopColor = gradientTopColor;
    }

    public void setGradientBottomColor(Color gradientBottomColor) {
        this.gradientBottomColor = gradientBottomColor;
    }

    public Color getWarningColor() {
        // Routes by style in the same way as getColor, returning either the candle warning color
        // or the line warning color.
        if (getChartStyle() == ChartConstants.ChartStyle.CANDLE ||
                getChartStyle() == ChartConstants.ChartStyle.BasicCANDLE ||
                getChartStyle() == ChartConstants.ChartStyle.HLC ||
                getChartStyle() == ChartConstants.ChartStyle.OHLC) {
            return candleWarningColor;
        } else {
            return nonCandleWarningColor;
        }
    }

    public void setWarningColor(Color color1) {
        if (getChartStyle() == ChartConstants.ChartStyle.CANDLE ||
                getChartStyle() == ChartConstants.ChartStyle.BasicCANDLE ||
                getChartStyle() == ChartConstants.ChartStyle.HLC ||
                getChartStyle() == ChartConstants.ChartStyle.OHLC) {
            setCandleWarningColor(color1);
        } else {
            this.nonCandleWarningColor = color1;
        }
    }

    /**
     * Sets the line color and its gradient whatever the current style is, unlike setColor, which
     * may send the color to the candle slot instead.
     */
    public void setNonCandleColor(Color color1) {
        this.color = color1;

        if (color != null) {
            gradientTopColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 255);
            gradientBottomColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), 50);
        }
    }

    public Color getNonCandleColor() {
        return color;
    }

    public Color getNonCandleWarningColor() {
        return nonCandleWarningColor;
    }

    public void setNonCandleWarningColor(Color nonCandleWarningColor) {
        this.nonCandleWarningColor = nonCandleWarningColor;
    }

    public Color getNeutralColor() {
        return neutralColor;
    }

    public void setNeutralColor(Color neutralColor) {
        this.neutralColor = neutralColor;
    }

    public boolean isUsedSameColor() {
        return useSameColor;
    }

    public void setUseSameColor(boolean sameColor) {
        useSameColor = sameColor;
    }

    public ChartConstants.ChartStyle getChartStyle() {
        return chartStyle;
    }

    public void setChartStyle(ChartConstants.ChartStyle chartStyle) {
        this.chartStyle = chartStyle;
    }

    public ChartConstants.OHLCPriority getOHLCPriority() {
        return ohlcPriority;
    }

    public void setOHLCPriority(ChartConstants.OHLCPriority ohlcPriority) {
        this.ohlcPriority = ohlcPriority;
    }

    public float getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
        // Rebuilds the stroke from the current pen style and the new width, so changes to either
        // width or style reach the pen.
        setPen(ChartUtils4.getBasicStroke(penStyle, this.penWidth));
    }

    public ChartConstants.PenStyle getPenStyle() {
        return penStyle;
    }

    public void setPenStyle(ChartConstants.PenStyle penStyle) {
        this.penStyle = penStyle;
        setPen(ChartUtils4.getBasicStroke(this.penStyle, penWidth));
    }

    public void setPen(BasicStroke pen1) {
        this.pen = pen1;
    }

    public BasicStroke getPen() {
        return pen;
    }

    public int getRecordSize() {
        return recordSize;
    }

    public void setRecordSize(int recordSize1) {
        recordSize = recordSize1;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected1) {
        selected = selected1;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden1) {
        hidden = hidden1;
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public ArrayList getHorizontalLines() {
        return horizontalLines;
    }

    public int getLastSelectedStyle() {
        return chartStyle.Value();
    }

    /**
     * Both names are read from the company, so these methods and toString need a non-null company.
     */
    public String getShortName() {
        return company.getShortName();
    }

    public String getLongName() {
        return company.getLongName();
    }

    public ChartSeries(ArrayList data, Company company1,
                       com.fenmetor.pro.chart.ChartConstants.ChartID chartID1, Color color1, ChartPanel rect1) {
        dataSource = data;
        company = company1;
        chartID = chartID1;
        rect = rect1;
        // chartStyle is still null at this point, so setColor takes the line-color branch: color1
        // becomes the line color with its gradient, and the candle colors keep their theme
        // defaults.
        setColor(color1);


        // The line warning color and the neutral color start equal to the line color.
        nonCandleWarningColor = color1;
        neutralColor = color1;
        ohlcPriority = ChartConstants.OHLCPriority.CLOSE;

        // Base series start with a 2.0 solid stroke and every other id with a 1.0 one; all ids
        // start in LINE style with penWidth 1 and OHLC priority CLOSE.
        if (chartID1 == ChartConstants.ChartID.ID_BASE) {
            pen = ChartUtils3.getBasicStroke(ChartConstants.PenStyle.PEN_SOLID, 2.0F);
            penWidth = 1;
            chartStyle = ChartConstants.ChartStyle.LINE;
        } else {
            if (chartID1 == ChartConstants.ChartID.ID_COMPARE) {
                chartStyle = ChartConstants.ChartStyle.LINE;
            } else {
                chartStyle = ChartConstants.ChartStyle.LINE;
            }

            pen = ChartUtils3.getBasicStroke(ChartConstants.PenStyle.PEN_SOLID, 1.0F);
            penWidth = 1;
        }

        recordSize = 0;
        penStyle = ChartConstants.PenStyle.PEN_SOLID;
        horizontalLines = new ArrayList();

        // The id joins the chart id name, the millisecond clock, an underscore and a random number
        // from 0 to 999999. Two series made in the same millisecond still differ unless the random
        // draw repeats, and loadLayout may replace the id.
        setUniqueID(chartID1.name() + System.currentTimeMillis() + "_" + random.nextInt(1000000));

        // Only base and compare series, whose ids are valued at or below ID_COMPARE, get a split
        // list ordered by SplitPointComparator; isIndicator reports all other ids.
        if (chartID1.Value() <= ChartConstants.ChartID.ID_COMPARE.Value()) {
            daSplits = new com.fenmetor.pro.shared.DynamicArray<TimeFactorSettings>();
            daSplits.setComparator(new SplitPointComparator());
        }
    }

    public boolean isIndicator() {
        return chartID.Value() > ChartConstants.ChartID.ID_COMPARE.Value();
    }

    public boolean isStrategy() {
        return false;
    }

    public boolean isPattern() {
        return false;
    }

    public void assignValuesFrom(ChartSeries sourceCP) {
        // chartStyle is copied before the color setters, so setColor and setWarningColor route to
        // the same slots as in the source. The explicit candle and line setters that follow then
        // overwrite both pairs, leaving every color equal to the source's. uniqueID, pnlID,
        // userSaved, the split list and table, and the parent and dependant links are not copied.
        dataSource = sourceCP.dataSource;
        company = sourceCP.company;
        chartID = sourceCP.chartID;
        DataN = sourceCP.DataN;
        setRect(sourceCP.getRect());
        ohlcPriority = sourceCP.ohlcPriority;
        chartStyle = sourceCP.chartStyle;

        // Width and style are assigned directly without rebuilding the stroke, and the source's
        // pen object is taken as is further down.
        penWidth = sourceCP.penWidth;
        penStyle = sourceCP.penStyle;

        setColor(sourceCP.getColor());
        setWarningColor(sourceCP.getWarningColor());
        setNonCandleColor(sourceCP.getNonCandleColor());
        setNonCandleWarningColor(sourceCP.getNonCandleWarningColor());
        setCandleColor(sourceCP.getCandleColor());
        setCandleWarningColor(sourceCP.getCandleWarningColor());

        neutralColor = sourceCP.neutralColor;
        useSameColor = sourceCP.useSameColor;
        recordSize = sourceCP.recordSize;
        selected = sourceCP.selected;
        hidden = sourceCP.hidden;

        pen = sourceCP.pen;

        ChartUtils3.CopyArrayList(sourceCP.horizontalLines, horizontalLines);

    }

    public void loadLayout(ChartPropertyData pData) {
        Company company1 = pData.getCompany();
        // The company object comes from the saved layout but keeps the short and long names of the
        // current company.
        company1.ShortDesc = company.getShortName();
        company1.LongDesc = company.getLongName();
        company = company1;
        chartID = pData.getChartID();

        // assign colors
        setNonCandleColor(new Color(pData.getUpColor()));
        // The down color is stored directly, so unlike setNonCandleColor nothing is derived from
        // it; new Color(int) reads the low 24 bits as an opaque RGB color.
        nonCandleWarningColor = new Color(pData.getDownColor());

        // candle colors
        setCandleColor(new Color(pData.getCandleUpColor()));
        setCandleWarningColor(new Color(pData.getCandleDownColor()));

        // The color calls above use explicit slot setters, so setting the style after them does
        // not change where the colors land.
        chartStyle = pData.getChartStyle();

        ohlcPriority = pData.getOHLCPriority();
        // setPenWidth builds a stroke with the old pen style, and setPenStyle then rebuilds it
        // with the new style and width, so the final pen matches both loaded values.
        setPenWidth(pData.getPenWidth());
        setPenStyle(pData.getPenStyle());
        setUseSameColor(pData.isUsingSameColor());
        setUniqueID(pData.getUniqueId());
        // A negative DataN in the layout leaves the current value, which defaults to -1.
        if (pData.getDataN() >= 0) setDataN(pData.getDataN());

    }

    public void saveLayout(ChartPropertyData pData) {
    }

    public double getStrategyValue(ChartDataReader dataReader, long time1, int side) {
        // Reads the point at time1 using the index the reader holds for this series; a missing
        // point yields 0.
        ChartPoint2 chartPoint = dataReader.readChartPoint(time1, dataReader.getIndexForCP(this));

        if (chartPoint == null)
            return 0;

        // Base and compare series in BAR, BarFromBottom or LINE style return the value chosen by
        // the OHLC priority. Other styles pick by side: -1 takes value 2, 1 takes value 1, and any
        // other side averages the two, so 10 and 14 give 12.
        if (getID().Value() <= ChartConstants.ChartID.ID_COMPARE.Value()) {
            if (chartStyle == ChartConstants.ChartStyle.BAR || chartStyle == ChartConstants.ChartStyle.BarFromBottom ||
                    chartStyle == ChartConstants.ChartStyle.LINE) {
                return chartPoint.getValue(getOHLCPriority().Value());
            } else {
                switch (side) {
                    case -1:
                        return chartPoint.getValue(2);
                    case 1:
                        return chartPoint.getValue(1);
                    default:
                        return (chartPoint.getValue(2) + chartPoint.getValue(1)) / 2;
                }
            }
        } else {
            // Indicator series always return value 0 of the point, whatever the side.
            return chartPoint.getValue(0);
        }
    }

    @Override
    public String toString() {
        return getShortName();
    }

    public void setUserSaved(boolean userSaved) {
        this.userSaved = userSaved;
    }

    public boolean isUserSaved() {
        return userSaved;
    }

    public com.fenmetor.pro.shared.DynamicArray<TimeFactorSettings> getDaSplits() {
        return daSplits;
    }

    public void setSpTable(SplitPointTable spTable) {
        this.spTable = spTable;
    }

    public SplitPointTable getSpTable() {
        return spTable;
    }

    /**
     * Recalculate the split factors
     */
    public void reCalcSplitFactors(String market, GraphMode gMode) {
        // Clear the existing split factors
        daSplits.clear();

        // Needs setSpTable first and a non-null split list, so only base and compare series can
        // use it. Records are walked from last to first, each date is shifted by the time-zone
        // adjustment for the market and graph mode, and each is inserted into daSplits with its
        // value, group and type unchanged.
        ChartSplitPoints[] records = spTable.getRecords();
        ChartSplitPoints split;
        TimeFactorSettings sp;
        float fac1 = 1, fac2 = 1;
        long spDate;
        for (int i = records.length - 1; i >= 0; i--) {
            fac1 = 1;
            split = records[i];
            if (split.group == 1) {
                fac1 = split.value;
            }

            fac2 *= fac1;

            // convert the split date to time
            spDate = split.date + ChartUtils2.getTimeZoneAdjustment(market, split.date, gMode);

            sp = new TimeFactorSettings(spDate, split.value, split.group, split.type);
            daSplits.insert(sp);
        }
    }

    public ArrayList<TimeFactorSettings> getSplitPointRecrod(long barTime) {
        ArrayList<TimeFactorSettings> result = new ArrayList<TimeFactorSettings>();

        TimeFactorSettings sp;
        // Keeps only group-1 entries whose time equals barTime exactly; a single match is returned
        // as is, while zero or several matches go through sortRecords.
        for (int i = 0; i < daSplits.size(); i++) {
            sp = daSplits.get(i);
            if (sp.group == 1) {
                if (barTime == sp.time) {
                    result.add(sp);
                }
            }
        }

        if (result.size() == 1) return result;

        return sortRecords(result);
    }

    public ArrayList<TimeFactorSettings> sortRecords(ArrayList<TimeFactorSettings> result) {
        // Stable partition: entries whose type is not 6 come first and entries of type 6 come
        // last, each in input order, so types 6, 2, 6, 3 come out as 2, 3, 6, 6.
        ArrayList<TimeFactorSettings> sortRecs = new ArrayList<TimeFactorSettings>();

        TimeFactorSettings spLoop;
        for (int i = 0; i < result.size(); i++) {
            spLoop = result.get(i);
            if (spLoop.type != 6) {
                sortRecs.add(spLoop);
            }
        }

        for (int i = 0; i < result.size(); i++) {
            spLoop = result.get(i);
            if (spLoop.type == 6) {
                sortRecs.add(spLoop);
            }
        }

        return sortRecs;
    }

    /**
     * Returns an array of split points/dividends, for a time interval.
     *
     * @param startTime The start time of the interval.
     * @param interval  The interval in seconds.
     * @return ArrayList
     */
    public ArrayList<ChartSplitPoints> getSplitPointsForInterval(long startTime, long interval) {
        ArrayList<ChartSplitPoints> splits = new ArrayList<ChartSplitPoints>();
        // The window starts one millisecond before startTime and spans interval seconds converted
        // to milliseconds, so startTime 1000 with interval 60 gives from 999 and to 60999.
        long from = startTime - 1;
        long to = from + interval * 1000L;
        ChartSplitPoints spFrom = new ChartSplitPoints();
        ChartSplitPoints spTo = new ChartSplitPoints();
        spFrom.date = from;
        spTo.date = to;
        // Each lookup result r is mapped to -r - 1, which turns a result of the form -(position) -
        // 1 back into that position, so both indexes are used as positions in the records array.
        int fromIndex = -spTable.indexOfChartSplitPoint(spFrom) - 1;
        int toIndex = -spTable.indexOfChartSplitPoint(spTo) - 1;

        // An empty list comes back when toIndex is not above fromIndex, and records in the range
        // with group 0 are skipped.
        if (fromIndex < toIndex) {
            // we have a set of rows
            ChartSplitPoints[] spArr = spTable.getRecords();
            for (int i = fromIndex; i < toIndex; i++) {
                if (spArr[i].group != 0) splits.add(spArr[i]);
            }
        }

        return splits;
    }

    public PlotSettings getDrawingProperties(int i) {
        // Builds a new settings object on each call. The colors come through the style-routed
        // getters, while the gradient pair is the one last derived from the line color.
        PlotSettings plotSettings = new PlotSettings();
        plotSettings.id = chartID.Value();
        plotSettings.symbolKey = company.getKey();
        plotSettings.priority = ohlcPriority.Value();
        plotSettings.chartStyle = chartStyle.Value();
        plotSettings.plotType = 1;
        plotSettings.upColor = getColor();
        plotSettings.downColor = getWarningColor();
        plotSettings.topColor = gradientTopColor;
        plotSettings.bottomColor = gradientBottomColor;
        plotSettings.isIndicator = chartID.Value() > ChartConstants.ChartID.ID_COMPARE.Value();
        plotSettings.isHidden = hidden;
        plotSettings.pen = pen;
        plotSettings.panelID = pnlID;
        plotSettings.useSameColor = useSameColor;

        plotSettings.isSelected = selected;
        // A selected series also marks its OHLC priority as the selected plot.
        if (selected) {
            plotSettings.selectedPlot = plotSettings.priority;
        }

        plotSettings.rect = rect;

        return plotSettings;
    }

    public void setDataN(int dataN) {
        DataN = dataN;
    }

    public int getDataN() {
        return DataN;
    }

    public HashMap<String, ChartSeries> getDependantCPArr() {
        return dependantCPArr;
    }

    public void addToDependantCPArr(String cpId, ChartSeries cs) {
        // Adding an id that is already present replaces its series, and removing an absent id
        // changes nothing.
        dependantCPArr.put(cpId, cs);
    }

    public void removeFromDependantCPArr(String cpId) {
        dependantCPArr.remove(cpId);
    }

    public void setParentSourceCP(ChartSeries parentSourceCP) {
        this.parentSourceCP = parentSourceCP;
    }

    public ChartSeries getParentSourceCP() {
        return parentSourceCP;
    }
}
