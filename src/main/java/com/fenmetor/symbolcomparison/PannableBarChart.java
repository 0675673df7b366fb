/*
 * Draws a two-bar balance sheet chart for one symbol. The first bar holds current, fixed and other
 * assets as percentages of their sum, and the second holds current liabilities, noncurrent
 * liabilities and equity as percentages of theirs. createUI builds the JIDE chart with hidden axes
 * and two categories. update() loads the Stock for symbolKey from the shared stock store,
 * doneCalculations() turns its balance sheet fields into six percentage fields, and updateChart()
 * rebuilds the six models from those fields. With no key, reset() zeroes the shares and empties
 * the chart.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.chart.BarResizePolicy;
import com.jidesoft.chart.Chart;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.render.RaisedBarRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;
import com.jidesoft.range.NumericRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JPanel;

public class PannableBarChart extends JPanel {
    /**
     * Looked up once when the class loads and shared by every chart instance.
     */
    private static StockDataStore stockStore = (StockDataStore) DataStoreContext.get(3);
    private static final int ENTITY_COUNT = 2;
    private Chart chart;
    /**
     * Seeded from the clock and used only when Entity objects are constructed.
     */
    Random rand = new Random(System.currentTimeMillis());
    JPanel panel;

    /**
     * Two entities, one per bar; each entity's toString name becomes its category label.
     */
    private List<Entity> entities;
    private DefaultChartModel reds;
    private DefaultChartModel greens;
    private DefaultChartModel oranges;
    private DefaultChartModel lib1;
    private DefaultChartModel lib2;
    private DefaultChartModel lib3;
    private List<Category<Entity>> catList;
    private CategoryRange<Entity> catRange;

    private Stock stock = null;
    private String symbolKey = "";
    /**
     * Six shares written by doneCalculations and read by updateChart; when the stock is null they
     * keep their previous values.
     */
    private double currentAssert = 0.0;
    private double fixedAssert = 0.0;
    private double otherAssert = 0.0;
    private double currentLiablities = 0.0;
    private double noncurrentLiabilities = 0.0;
    private double equity = 0.0;

    public PannableBarChart() {
        setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
        panel = new JPanel(new BorderLayout());
        chart = new Chart("Test");
        createUI();

    }

    public void createUI() {
        entities = new ArrayList<Entity>();
        for (int i = 0; i < ENTITY_COUNT; i++) {
            entities.add(new Entity(i + 1));
        }

        catList = new ArrayList<Category<Entity>>();
        catRange = new CategoryRange<Entity>();
        for (int i = 0; i < entities.size(); i++) {
            ChartCategory category = new ChartCategory(entities.get(i), catRange);
            catList.add(category);
            catRange.add(category);
        }

        reds = new DefaultChartModel("Red");
        greens = new DefaultChartModel("Green");
        oranges = new DefaultChartModel("Orange");
        lib1 = new DefaultChartModel("Lib1");
        lib2 = new DefaultChartModel("Lib2");
        lib3 = new DefaultChartModel("Lib3");

        CategoryAxis xAxis = new CategoryAxis(catRange);
        xAxis.setTickLabelOffset(8);
        // This is π/4 radians, so tick labels would be tilted 45 degrees if the axis were shown.
        xAxis.setTickLabelRotation(0.7853981633974483D);
        // Plotted values are percentages, so a range of 0 to 110 leaves room above 100.
        NumericAxis yAxis = new NumericAxis(new NumericRange(0, 110));
        chart.setXAxis(xAxis);
        chart.setYAxis(yAxis);
        xAxis.setVisible(false);
        yAxis.setVisible(false);
        chart.setBarResizePolicy(BarResizePolicy.RESIZE_ALL);
        chart.setBarGap(5);
        chart.setVerticalGridLinesVisible(false);
        chart.setHorizontalGridLinesVisible(false);
        chart.setBarRenderer(new RaisedBarRenderer(5));
        chart.setAnimateOnShow(true);
        chart.setShadowVisible(false);
        chart.setRolloverEnabled(true);
        chart.setChartBackground(Theme.getColor("backgroundColor"));


        panel.add(chart, BorderLayout.CENTER);
        panel.setPreferredSize(new Dimension(160, 125));

        CellConstraints cc = new CellConstraints();
        add(panel, cc.xy(1, 1));

    }

    /**
     * Builds a per-model style from a theme color with a bar width of 75.
     */
    private final ChartStyle createStyle(Color color) {
        ChartStyle style = new ChartStyle(color, false, false, true);
        style.setBarWidth(75);
        return style;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    /**
     * The stock for the current key is loaded before doneCalculations(), so the percentages always
     * come from the selected symbol.
     */
    public void update() {
        if (!SharedMethods.isNullOrEmptyString(symbolKey)) {
            stock = stockStore.get(symbolKey);
            doneCalculations();
            updateChart();
        } else {
            reset();
        }
    }

    /**
     * Clears the category list, every chart model and all six point sets, builds fresh categories
     * over the same two entities, then adds each model back with its theme style. Category 0 gets
     * the three asset shares and zero for the liability models. Category 1 gets zero for the asset
     * models and the three liability and equity shares, so each bar shows only its own side. At
     * least two entities are needed because catList.get(1) is read.
     */
    public void updateChart() {
        stock = stockStore.get(symbolKey);

        catList.clear();
        // Removed first because all six models are added back at the end of this method.
        chart.getModels().clear();
        reds.clearPoints();
        greens.clearPoints();
        oranges.clearPoints();
        lib1.clearPoints();
        lib2.clearPoints();
        lib3.clearPoints();

        catRange = new CategoryRange<Entity>();
        for (int i = 0; i < entities.size(); i++) {
            ChartCategory category = new ChartCategory(entities.get(i), catRange);
            catList.add(category);
            catRange.add(category);
        }

        reds.addPoint(catList.get(0), fixedAssert);
        greens.addPoint(catList.get(0), currentAssert);
        oranges.addPoint(catList.get(0), otherAssert);
        lib1.addPoint(catList.get(0), 0);
        lib2.addPoint(catList.get(0), 0);
        lib3.addPoint(catList.get(0), 0);

        reds.addPoint(catList.get(1), 0);
        greens.addPoint(catList.get(1), 0);
        oranges.addPoint(catList.get(1), 0);
        lib1.addPoint(catList.get(1), currentLiablities);
        lib2.addPoint(catList.get(1), noncurrentLiabilities);
        lib3.addPoint(catList.get(1), equity);

        chart.addModel(reds, createStyle(Theme.getColor("SC_NON_CUR_ASSERT")));
        chart.addModel(greens, createStyle(Theme.getColor("SC_CUR_ASSERT")));
        chart.addModel(oranges, createStyle(Theme.getColor("SC_OTHER_ASSERTS")));
        chart.addModel(lib1, createStyle(Theme.getColor("SC_NON_CUR_LIB")));
        chart.addModel(lib2, createStyle(Theme.getColor("SC_CUR_LIB")));
        chart.addModel(lib3, createStyle(Theme.getColor("SC_EQU")));
        chart.setAnimateOnShow(true);
    }

    /**
     * Fields reported as NEGATIVE_INFINITY count as zero. Example: current 30, fixed 50 and other
     * 20 give a total of 100 and shares of 30, 50 and 20; liabilities of 40 and 10 with equity of
     * 50 give 40, 10 and 50. Double division by zero does not throw, so a zero total yields NaN
     * for 0/0 or infinity otherwise rather than reaching a catch block. A null stock leaves every
     * share unchanged.
     */
    public void doneCalculations() {
        double currentAssets = 0;
        double fixedAssets = 0;
        double otherAssets = 0;
        double currentLiabilities = 0;
        double noncurrentLiab = 0;
        double equityValue = 0;
        double totalAssets = 0;
        double totalLiabilitiesAndEquity = 0;

        if (stock != null) {
            if (stock.getDoubleValue("BS_TotCurAst") != Double.NEGATIVE_INFINITY) {
                currentAssets = stock.getDoubleValue("BS_TotCurAst");
            }
            if (stock.getDoubleValue("BS_TOLOTASS") != Double.NEGATIVE_INFINITY) {
                fixedAssets = stock.getDoubleValue("BS_TOLOTASS");
            }
            if (stock.getDoubleValue("BS_OthAst") != Double.NEGATIVE_INFINITY) {
                otherAssets = stock.getDoubleValue("BS_OthAst");
            }

            totalAssets = currentAssets + fixedAssets + otherAssets;

            if (stock.getDoubleValue("BS_CLT") != Double.NEGATIVE_INFINITY) {
                currentLiabilities = stock.getDoubleValue("BS_CLT");
            }
            if (stock.getDoubleValue("BS_TOLOTLI") != Double.NEGATIVE_INFINITY) {
                noncurrentLiab = stock.getDoubleValue("BS_TOLOTLI");
            }
            if (stock.getDoubleValue("BS_TotEqt") != Double.NEGATIVE_INFINITY) {
                equityValue = stock.getDoubleValue("BS_TotEqt");
            }

            totalLiabilitiesAndEquity = currentLiabilities + noncurrentLiab + equityValue;
            try {
                currentAssert = (currentAssets / totalAssets) * 100;
            } catch (Exception e) {
            }
            try {
                fixedAssert = (fixedAssets / totalAssets) * 100;
            } catch (Exception e) {
            }
            try {
                otherAssert = (otherAssets / totalAssets) * 100;
            } catch (Exception e) {
            }
            try {
                currentLiablities = (currentLiabilities / totalLiabilitiesAndEquity) * 100;
            } catch (Exception e) {
            }
            try {
                noncurrentLiabilities = (noncurrentLiab / totalLiabilitiesAndEquity) * 100;
            } catch (Exception e) {
            }
            try {
                equity = (equityValue / totalLiabilitiesAndEquity) * 100;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Zeroes all six shares and removes every model from the chart, so nothing is drawn until
     * updateChart adds the models back.
     */
    public void reset() {
        stock = null;
        currentAssert = 0.0;
        fixedAssert = 0.0;
        otherAssert = 0.0;
        currentLiablities = 0.0;
        noncurrentLiabilities = 0.0;
        equity = 0.0;
        chart.getModels().clear();
        reds.clearPoints();
        greens.clearPoints();
        oranges.clearPoints();
    }

    /**
     * Sets both the component background and the plot background from the theme.
     */
    public void applyTheme() {
        chart.setBackground(Theme.getColor("backgroundColor"));
        chart.setChartBackground(Theme.getColor("backgroundColor"));
    }


    /**
     * Category key for one bar, named "Entity 1" or "Entity 2" from its constructor argument.
     */
    class Entity {
        String name;
        double red;
        double green;
        double orange;

        public Entity(int i) {
            name = "Entity " + i;
            red = rand.nextDouble() * 20.0D;
            green = rand.nextDouble() * 30.0D;
            orange = rand.nextDouble() * 20.0D;
        }

        public String toString() {
            return name;
        }
    }
}
