/*
 * Builds a tabbed Swing options panel for one StockGraph and keeps its controls in step with that
 * graph. The tabs hold chart properties (mode, period, interval, style, display mode, view
 * toggles, price lines, OHLC priority, grid, crosshair and a few links), an indicator grid,
 * strategy and pattern lists, and drawing-tool links. The constructor builds every component once
 * through buildUi. After that, loadOptions copies the graph's current state into the controls and
 * sets which ones are enabled, and applyTheme reapplies colours and titled borders. User input
 * goes back to the graph through actionPerformed for the check boxes, or through the listener
 * objects held in fields, each of which is given this panel. Card panels keyed "History",
 * "Intraday" and "Tick" swap the period and interval choices as the graph's mode changes, and
 * rearrangeIndicatorLinks rebuilds the indicator grid with favourites first.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.analysistechniques.AnalysisTechniqueRegistry;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.CrosshairMode;
import com.fenmetor.pro.chart.ChartConstants.GridType;
import com.fenmetor.pro.chart.ChartConstants.HistoryInterval;
import com.fenmetor.pro.chart.ChartConstants.IntradayInterval;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.OHLCPriority;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager2;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The class is its own ActionListener, so the volume, turnover, indexed, volume-by-price,
 * price-line, watermark, announcement, corporate-action and crosshair check boxes all share
 * actionPerformed. That method tells them apart by event source. Radio groups use the separate
 * listener fields declared further down.
 */
public class ChartOptionsPanel extends JPanel implements ActionListener {

    /**
     * The chart this panel reads from and writes to. It is set in the constructor before buildUi,
     * because almost every create method queries it for its initial selections and for which
     * features are supported.
     */
    public StockGraph graph;
    private boolean compactMode = false;
    /**
     * These fonts are read from the Theme once, when the panel is created. boldFont is the
     * 12-point bold form of the theme font, and applyTheme uses it for every group title.
     */
    private Font defaultFont = Theme.getSharedInstance().getDefaultFont();
    private Font boldFont = Theme.getSharedInstance().getDefaultFont().deriveFont(Font.BOLD, 12f);
    /**
     * applyTheme re-reads these two colours. Borders built afterwards use the new title colour for
     * their text.
     */
    private Color titleFontColor = Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR");
    private Color fontColor = Theme.getColor("CHART_OPTIONS_FONT_COLOR");
    /**
     * This border is built once, from the title colour at construction, and every titled border
     * shares it, including the ones applyTheme recreates. A later theme change therefore updates
     * the title text colour but not this outline colour.
     */
    private Border lineBorder = BorderFactory.createLineBorder(titleFontColor);
    /**
     * One CellConstraints instance is reused for every FormLayout add. This works because xy()
     * sets the cell on the instance and returns it, and FormLayout stores its own copy when a
     * component is added.
     */
    private CellConstraints cellConstraints = new CellConstraints();

    /**
     * These are the four titled groups of the drawing-tools tab. They are kept as fields so
     * applyTheme can rebuild their borders and nullifyPanels can drop them.
     */
    JPanel lineStudiesPanel;
    JPanel fibonacciPanel;
    JPanel channelsPanel;
    JPanel gannPanel;

    /**
     * Each link carries its LineStudyID and two icon paths, and all of them share
     * lineStudyMouseListener. nullifyToolHyperLinks clears every one of these fields.
     */
    private ClickableLabel lineSlopeLink;
    private ClickableLabel arrowLineSlopeLink;
    private ClickableLabel horizontalLineLink;
    private ClickableLabel verticalLineLink;
    private ClickableLabel fibonacciArcsLink;
    private ClickableLabel fibonacciFansLink;
    private ClickableLabel fibonacciRetracementsLink;
    private ClickableLabel fibonacciExtensionsLink;
    private ClickableLabel fibonacciZonesLink;
    private ClickableLabel gannLineLink;
    private ClickableLabel gannFanLink;
    private ClickableLabel gannGridLink;
    private ClickableLabel textLink;
    private ClickableLabel arcLink;
    private ClickableLabel polygonLink;
    private ClickableLabel rectLink;
    private ClickableLabel ellipseLink;
    private ClickableLabel rectSelectionLink;
    private ClickableLabel regressionLink;
    private ClickableLabel raffRegressionLink;
    private ClickableLabel stdErrorChannelLink;
    private ClickableLabel stdDevChannelLink;
    private ClickableLabel equiDistChannelLink;

    Runnable refreshTask = new ChartOptionsReloadTask(this);

    /**
     * Chosen by the constructor. It decides whether the 30-pixel toolbar row exists and adds
     * height to the computed sizes in buildUi.
     */
    private boolean showToolbarArea = true;
    private JPanel toolbarHolder;        // holds the toolbar panel
    private JPanel toolbarPanel;
    /**
     * The tabs are added in buildUi in a fixed order: properties, indicators, strategies and
     * patterns, then tools. setPanesEnabled and loadOptions enable or disable them by index.
     */
    private DfnTabbedPane chartTabs;
    JPanel chartPropertiesPanel;
    private JPanel indicatorGridPanel;
    /**
     * Wraps indicatorGridPanel with a horizontal scroll bar only, because the grid grows by adding
     * columns and always keeps 17 item rows.
     */
    JScrollPane indicatorsScrollPane;
    private JPanel strategiesAndPatternsPanel, drawingToolsPanel;

    /**
     * Copied from the base series in loadOptions, or both set to null when the graph has no base
     * series.
     */
    private Color baseColor, baseWarningColor;

    private JPanel chartModePanel;
    public JRadioButton rbIntraday;
    private JRadioButton tickModeRadio;
    public JRadioButton rbHistory;
    /**
     * A CardLayout holder for the period choices. The card names given when buildUi adds cards
     * must match the names updateModeSelection passes to show().
     */
    private JPanel periodCards = new JPanel(new CardLayout());
    private JPanel tickPeriodPanel;
    private JPanel intradayPeriodPanel;
    private JPanel historyPeriodPanel;

    /**
     * The history period radios form one ButtonGroup. The three-, five- and ten-year and
     * all-history choices exist only here, not in the intraday group.
     */
    JRadioButton historyOneMonthRadio;
    JRadioButton historyThreeMonthsRadio;
    JRadioButton historySixMonthsRadio;
    JRadioButton historyYtdRadio;
    JRadioButton historyOneYearRadio;
    JRadioButton historyTwoYearsRadio;
    JRadioButton threeYearsRadio;
    JRadioButton fiveYearsRadio;
    JRadioButton tenYearsRadio;
    private JRadioButton allHistoryRadio;
    /**
     * Intraday-only periods. These and the intraday month and year radios below are replaced by
     * new instances each time loadOptions rebuilds the intraday period panel.
     */
    JRadioButton oneDayRadio;
    JRadioButton twoDaysRadio;
    JRadioButton oneWeekRadio;

    JRadioButton intradayOneMonthRadio;
    JRadioButton intradayThreeMonthsRadio;
    JRadioButton intradaySixMonthsRadio;
    JRadioButton intradayOneYearRadio;
    JRadioButton intradayTwoYearsRadio;

    /**
     * A CardLayout holder for the interval choices, switched with the graph's mode in the same way
     * as periodCards.
     */
    private JPanel chartModeCards = new JPanel(new CardLayout());

    private JPanel tickIntervalPanel;
    private JPanel intradayIntervalPanel;
    private JPanel historyIntervalPanel;

    /**
     * updateIntervalSelection selects whichever of these interval radios has a constant whose
     * Value() equals graph.getInterval().
     */
    public JRadioButton rbDaily;
    public JRadioButton rbWeekly;
    public JRadioButton rbMonthly;
    public JRadioButton rbYearly;
    public JRadioButton rbEveryMinute;
    public JRadioButton rbEvery5Minutes;
    public JRadioButton rbEvery10Minutes;
    public JRadioButton rbEvery15Minutes;
    public JRadioButton rbEvery30Minutes;
    public JRadioButton rbEvery60Minutes;

    private JPanel stylePanel;
    /**
     * One ButtonGroup of chart styles. updateModeSelection disables the HLC, OHLC and both candle
     * radios in tick mode.
     */
    JRadioButton lineStyleRadio;
    JRadioButton areaStyleRadio;
    JRadioButton barStyleRadio;
    JRadioButton hlcStyleRadio;
    JRadioButton ohlcStyleRadio;
    JRadioButton candleRadio;
    JRadioButton basicCandleRadio;

    private JPanel displayModePanel;
    JRadioButton tableRadio;
    JRadioButton graphRadio;

    private JPanel viewPanel;
    private JCheckBox showVolumeCheck;
    private JCheckBox showNetVolumeCheck;
    private JCheckBox showTradedVolumeCheck;
    private JCheckBox showTurnoverCheck;
    private JCheckBox showNetTurnoverCheck;
    private JCheckBox indexedCheck;
    private JCheckBox volumeByPriceCheck;
    /**
     * Volume-by-price sub-options. They are enabled only while volumeByPriceCheck is ticked, and
     * graph types 0, 1 and 2 map to net change, percent change and total.
     */
    JRadioButton byNetChangeRadio;
    JRadioButton byPercentChangeRadio;
    private JRadioButton byTotalRadio;
    private JCheckBox announcementsCheck;
    private JCheckBox corporateActionsCheck;

    JPanel priceLinesPanel;
    private JCheckBox lastTradeCheck;
    private JCheckBox prevClosedCheck;
    private JCheckBox minMaxCheck;
    private JCheckBox bidAskCheck;

    private JCheckBox watermarkCheck;

    /**
     * A single-cell holder. loadOptions refills it with either the detach link or the send-to-pro
     * link, or leaves it empty.
     */
    private JPanel detachPanel = null;
    private ClickableLabel semiLogLink = null;
    private ClickableLabel detachLink = null;
    private ClickableLabel sendToProLink = null;

    private JPanel priorityPanel;
    JRadioButton openRadio;
    JRadioButton highRadio;
    JRadioButton lowRadio;
    private JRadioButton closeRadio;

    private JPanel gridPanel;
    JRadioButton gridXOnlyRadio;
    JRadioButton gridYOnlyRadio;
    JRadioButton gridXYRadio;
    JRadioButton gridNoneRadio;

    private JPanel crossHairPanel;
    private JCheckBox showCrossHairCheck;
    JRadioButton snapRadio;
    JRadioButton normalCrossHairRadio;
    JRadioButton highLowCrossHairRadio;

    /**
     * The capacity of indicatorIds and of the two work arrays in rearrangeIndicatorLinks.
     * createIndicatorsPanel writes exactly 66 ids into it, so a new indicator needs this count
     * raised as well.
     */
    private int maxIndicatorCount = 66;
    /**
     * Used by the width thresholds in updateIndicatorLayout. The placement arithmetic in
     * addIndicatorsToPanel writes 17 directly, and every grid layout has 17 item rows below a
     * 3-pixel spacer, so these must agree.
     */
    private int indicatorsPerColumn = 17;
    /**
     * Filled by createIndicatorsPanel. getindicatorLinks sorts this array in place by display
     * name.
     */
    private ChartID[] indicatorIds = new ChartID[maxIndicatorCount];
    /**
     * The common size of every tab's content, computed in buildUi. updateIndicatorLayout widens
     * the indicator grid relative to it.
     */
    Dimension contentSize;

    JPanel strategiesGrid;
    JPanel patternsGrid;

    JLabel favoritesLabel;
    JLabel otherIndicatorsLabel;

    /**
     * Listener fields are initialised before the constructor body runs, so they already exist when
     * the create methods attach them. Each one is handed this panel while it is still being built.
     */
    ActionListener priorityListener = new ChartOptionsPriorityListener(this);

    private MouseListener semiLogMouseListener = new ChartOptionsSemiLogListener(this);

    ActionListener chartModeListener = new ChartOptionsModeListener(this);

    ActionListener periodListener = new ChartOptionsPeriodListener(this);

    ActionListener intervalListener = new ChartOptionsIntervalListener(this);

    ActionListener styleListener = new ChartOptionsStyleListener(this);

    ActionListener displayModeListener = new ChartOptionsDisplayModeListener(this);

    ActionListener volumeByPriceListener = new ChartOptionsVolumeByPriceListener(this);

    ActionListener gridListener = new ChartOptionsGridListener(this);

    ActionListener crossHairListener = new ChartOptionsCrosshairListener(this);

    MouseListener indicatorMouseListener = new ChartOptionsIndicatorClickListener(this);

    /**
     * One click-listener class serves both lists. The ClassTemplateType passed here is what
     * distinguishes strategy clicks from pattern clicks.
     */
    MouseListener strategyMouseListener = new ChartOptionsStudyClickListener(this, ClassTemplateType.STRATEGY);

    MouseListener patternMouseListener = new ChartOptionsStudyClickListener(this, ClassTemplateType.PATTERN);

    private MouseListener lineStudyMouseListener = new ChartOptionsLineStudyClickListener(this);

    /**
     * Stores the flags and the graph first, because buildUi and the create methods read graph and
     * showToolbarArea. An exception anywhere in building is logged rather than passed to the
     * caller.
     */
    public ChartOptionsPanel(StockGraph oGraph, boolean pbCompactMode, boolean pbshowToolbarArea) {
        try {
            compactMode = pbCompactMode;
            setName(Language.getString("EZ_TOOLBAR_OPTIONS"));
            // A starting size and location only. buildUi later sets the minimum and preferred
            // sizes from the measured content.
            setSize(new Dimension(600, 400));
            setLocation(300, 200);

            graph = oGraph;
            showToolbarArea = pbshowToolbarArea;
            buildUi();
            // Applied last so that every component created in buildUi, including the
            // leading-aligned links, follows the current left-to-right or right-to-left
            // orientation.
            applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        } catch (Exception e) {
            DFNLogger.error(ChartOptionsPanel.class, "error inside chartoptions|", e);
        }
    }

    /**
     * Builds the component tree in a fixed order. The property sub-panels come first, then the
     * four columns that stack them, then the indicator, strategy and tool tabs. The sizing,
     * borders and outer layout come last because they need finished preferred sizes. Component
     * fields are assigned inside the create methods, so any line that uses a panel must come after
     * that panel's create call.
     */
    private final void buildUi() {
        // The tabbed pane is created first but gets its tabs near the end, once all four content
        // panels exist.
        chartTabs = new ChartOptionsTabbedPane(this);
        createChartModePanel();
        createTickPanel();
        createIntradayPeriodPanel();
        createHistoryPeriodPanel();
        // CardLayout shows the first card added until show() is called. Until loadOptions runs,
        // history is therefore the visible period card and intraday the visible interval card.
        periodCards.add(historyPeriodPanel, "History");
        periodCards.add(intradayPeriodPanel, "Intraday");
        periodCards.add(tickPeriodPanel, "Tick");
        createTickIntervalPanel();
        createIntradayIntervalPanel();
        createHistoryIntervalPanel();
        chartModeCards.add(intradayIntervalPanel, "Intraday");
        chartModeCards.add(historyIntervalPanel, "History");
        chartModeCards.add(tickIntervalPanel, "Tick");
        createStylePanel();
        createDisplayModePanel();
        createViewPanel();
        createPriceLinesPanel();
        createDetachPanel();

        // Two columns, a 5-pixel spacer and the link, with three 20-pixel rows. Components fill
        // the cells in reading order, so each spacer is added just before its link.
        JPanel linksPanel = new JPanel(new FlexGridLayout(new String[]{"5", "150%"}, new String[]{"20", "20", "20"}));
        JLabel spacer = new JLabel();
        spacer.setOpaque(false);
        linksPanel.add(spacer);
        linksPanel.add(semiLogLink);
        JLabel spacer1 = new JLabel();
        spacer1.setOpaque(false);
        linksPanel.add(spacer1);
        linksPanel.add(detachPanel);
        JLabel switchToClassicLabel = new ClickableLabel(Language.getString("SWITCH_TO_CLASSIC"));
        switchToClassicLabel.setFont(defaultFont);
        switchToClassicLabel.setForeground(fontColor);
        // LEADING, so the text follows the component orientation applied at the end of the
        // constructor.
        switchToClassicLabel.setHorizontalAlignment(SwingConstants.LEADING);
        switchToClassicLabel.addMouseListener(new ChartOptionsSwitchToClassicListener(this));
        JLabel spacer2 = new JLabel();
        spacer2.setOpaque(false);
        linksPanel.add(spacer2);
        linksPanel.add(switchToClassicLabel);

        createPriorityPanel();
        createGridPanel();
        createCrossHairPanel();

        // Four pref-width columns at positions 2, 4, 6 and 8, separated by fixed gaps, and one
        // top-aligned content row under a 5-pixel spacer row. The four columns are placed with
        // xy(2,2) through xy(8,2) below.
        FormLayout layout = new FormLayout("15,pref,20,pref,20,pref,20,pref,10", "5,top:pref");
        chartPropertiesPanel = new JPanel(layout);
        JPanel modeColumn = new JPanel();
        modeColumn.setLayout(new BoxLayout(modeColumn, BoxLayout.PAGE_AXIS));
        JPanel intervalColumn = new JPanel();
        intervalColumn.setLayout(new BoxLayout(intervalColumn, BoxLayout.PAGE_AXIS));
        JPanel viewColumn = new JPanel();
        viewColumn.setLayout(new BoxLayout(viewColumn, BoxLayout.PAGE_AXIS));
        JPanel priorityColumn = new JPanel();
        priorityColumn.setLayout(new BoxLayout(priorityColumn, BoxLayout.PAGE_AXIS));
        priorityColumn.add(chartModeCards);
        modeColumn.add(chartModePanel);
        // One spacer layout is shared. Each spacer is a new empty JPanel of 5 by 2 dialog units
        // that leaves a small gap between stacked groups.
        FormLayout spacerLayout = new FormLayout("5dlu", "2dlu");
        modeColumn.add(new JPanel(spacerLayout));
        modeColumn.add(periodCards);
        // A Swing component has only one parent, so this add moves chartModeCards out of
        // priorityColumn. The interval cards therefore appear in this column above the style
        // group.
        intervalColumn.add(chartModeCards);
        intervalColumn.add(new JPanel(spacerLayout));
        intervalColumn.add(stylePanel);
        // The display-mode group is shown only for graphs that support table mode. The panel is
        // still built either way, because loadOptions and applyTheme refer to it.
        if (graph.isTableModeSupported()) {
            intervalColumn.add(new JPanel(spacerLayout));
            intervalColumn.add(displayModePanel, "South");
        }
        viewColumn.add(viewPanel);
        viewColumn.add(new JPanel(spacerLayout));
        viewColumn.add(priceLinesPanel);
        priorityColumn.add(priorityPanel);
        priorityColumn.add(new JPanel(spacerLayout));
        priorityColumn.add(gridPanel);
        priorityColumn.add(new JPanel(spacerLayout));
        priorityColumn.add(crossHairPanel);
        priorityColumn.add(new JPanel(spacerLayout));
        priorityColumn.add(linksPanel);
        chartPropertiesPanel.add(modeColumn, cellConstraints.xy(2, 2));
        chartPropertiesPanel.add(intervalColumn, cellConstraints.xy(4, 2));
        chartPropertiesPanel.add(viewColumn, cellConstraints.xy(6, 2));
        chartPropertiesPanel.add(priorityColumn, cellConstraints.xy(8, 2));

        createIndicatorsPanel();
        createStrategiesPanel();
        createLineStudiesPanel();

        // Replaced near the end of this method by a FlexGridLayout once the tabs are ready.
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_OPTIONS_BORDER_COLOR"), 5));
        // applyThemeColors recurses only through JPanels. The call on the scroll pane therefore
        // colours the pane itself, while the grid inside it is covered by the call on
        // indicatorGridPanel.
        applyThemeColors(chartPropertiesPanel);
        applyThemeColors(indicatorGridPanel);
        applyThemeColors(indicatorsScrollPane);
        applyThemeColors(drawingToolsPanel);

        Dimension indicatorsSize = indicatorGridPanel.getPreferredSize();
        Dimension propertiesSize = chartPropertiesPanel.getPreferredSize();
        // The width is the wider tab plus 20. The height is the larger of the indicator grid and
        // the properties tab, with 40 or 10 added to the properties height. For example, an
        // indicator grid of 700x470 and properties of 650x440 with the toolbar give 720x480.
        // Without the toolbar they give 720x470.
        contentSize = new Dimension((int) Math.max(indicatorsSize.getWidth(), propertiesSize.getWidth()) + 20,
                (int) Math.max(indicatorsSize.getHeight(), propertiesSize.getHeight() + (showToolbarArea ? 40 : 10)));
        // Every tab gets the same preferred size, so switching tabs does not resize the dialog.
        chartPropertiesPanel.setPreferredSize(new Dimension(contentSize));
        drawingToolsPanel.setPreferredSize(new Dimension(contentSize));
        indicatorGridPanel.setPreferredSize(contentSize);
        strategiesAndPatternsPanel.setPreferredSize(new Dimension(contentSize));
        // Leaves room for the tab strip and, when shown, the toolbar row: 60 pixels with the
        // toolbar and 45 without. The 720x480 example above becomes a 720x540 panel.
        setMinimumSize(new Dimension(contentSize.width, contentSize.height + (showToolbarArea ? 60 : 45)));
        setPreferredSize(new Dimension(contentSize.width, contentSize.height + (showToolbarArea ? 60 : 45)));

        // These frames use tabselectBottomColor here. applyTheme later replaces them with
        // tabselectTopColor frames of the same widths.
        chartPropertiesPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectBottomColor"), 2));
        indicatorGridPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectBottomColor"), 2));
        indicatorsScrollPane.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectBottomColor"), 0));
        strategiesAndPatternsPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectBottomColor"), 2));
        drawingToolsPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectBottomColor"), 2));

        // This add order fixes the tab indices that setPanesEnabled and loadOptions rely on.
        chartTabs.addTab(Language.getString("CHART_CHART_PROPERTIES"), chartPropertiesPanel);
        chartTabs.addTab(Language.getString("CHART_INDICATORS"), indicatorsScrollPane);
        chartTabs.addTab(Language.getString("CHART_STRATEGIES_PATTERNS"), strategiesAndPatternsPanel);
        chartTabs.addTab(Language.getString("CHART_TOOLS"), drawingToolsPanel);

        // Without the toolbar there is a single full-size row. With it, a 30-pixel toolbar row
        // sits above the tabs, and the adds below fill those rows in order.
        if (!showToolbarArea) {
            setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
        } else {
            setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"30", "100%"}));
        }
        // Created even when it is not added, because setToolbarPanel and applyTheme use
        // toolbarHolder unconditionally.
        toolbarHolder = new JPanel();
        if (showToolbarArea) {
            add(toolbarHolder);
        }
        add(chartTabs);
    }

    /**
     * Replaces whatever the toolbar holder showed with the given panel. The panel goes in the
     * bottom-right cell of a 2-by-2 grid whose first row and column are 2-pixel spacers filled by
     * the three empty labels. The panel is also kept for loadOptions to enable and for applyTheme
     * to colour. When the graph has no base series, every tab is disabled at once.
     */
    public void setToolbarPanel(JPanel panel) {
        try {
            DFNLogger.log(ChartOptionsPanel.class, "ChartOptions| setToolBarPanel");
            toolbarPanel = panel;
            toolbarHolder.removeAll();
            toolbarHolder.setLayout(new FlexGridLayout(new String[]{"2", "100%"}, new String[]{"2", "100%"}));
            toolbarHolder.add(new JLabel());
            toolbarHolder.add(new JLabel());
            toolbarHolder.add(new JLabel());
            toolbarHolder.add(panel);
            if(graph != null && graph.getBaseCP() == null ){
                this.setPanesEnabled(false);
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "ChartOptions| setToolbarPanel| ", e);
        }
    }

    /**
     * Sets every tab of chartTabs to the given state. It changes only the tab headers' enabled
     * flags, not the controls inside the tabs.
     */
    public void setPanesEnabled(boolean result){
        DFNLogger.log(ChartOptionsPanel.class, "ChartOptions| setPanesEnabled| "+chartTabs.getTabCount());
        for(int i = 0;i < chartTabs.getTabCount();i++){
            chartTabs.setEnabledAt(i, result);
        }
    }

    /**
     * Copies the graph's current state into every control, then sets enabled states in an order
     * where later steps override earlier ones. The selection updates run first, then priority by
     * chart style, then tabs and panels by base series and table mode, and last the mode radios by
     * graph support and asset class. Call it again after the graph's mode, period, interval or
     * base symbol changes.
     */
    public void loadOptions() {
        // In graph display mode, the intraday period panel is rebuilt because its rows depend on
        // the base symbol's exchange, which can differ from the last call.
        if (!graph.GDMgr.isTableMode()) {
            periodCards.remove(intradayPeriodPanel);
            createIntradayPeriodPanel();
            periodCards.add(intradayPeriodPanel, "Intraday");
            // Orientation and theme are applied after the panel is re-added, so the freshly built
            // radios get the same direction, colours and bold titles as the rest of the tab.
            periodCards.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
            applyTheme();
            // Re-enables every group that an earlier table-mode call disabled. Only direct
            // children are touched, which is enough because each group holds its radios or check
            // boxes directly.
            setContainerEnabled(true, chartModePanel);
            setContainerEnabled(true, crossHairPanel);
            setContainerEnabled(true, gridPanel);
            setContainerEnabled(true, intradayIntervalPanel);
            setContainerEnabled(true, intradayPeriodPanel);
            setContainerEnabled(true, historyIntervalPanel);
            setContainerEnabled(true, historyPeriodPanel);
            setContainerEnabled(true, priceLinesPanel);
            setContainerEnabled(true, priorityPanel);
            setContainerEnabled(true, stylePanel);
            setContainerEnabled(true, viewPanel);
            setContainerEnabled(true, tickIntervalPanel);
            setContainerEnabled(true, tickPeriodPanel);
        }
        try {
            // The holder is emptied first and then gets at most one link. Embedded frames, or
            // frames that forbid attach and detach, show none. Otherwise an attach-enabled frame
            // gets the send-to-pro link, and any other frame gets the detach link. A failure here
            // is logged, and the updates below still run.
            detachPanel.removeAll();
            if (!graph.getGraphFrame().isEmbedded() && graph.getGraphFrame().isAttachDetachAllowed()) {
                if (graph.getGraphFrame().isAttachEnabled()) {
                    detachPanel.add(sendToProLink);
                } else {
                    detachPanel.add(detachLink);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        // The order matters. updatePeriodSelection enables the current period card,
        // updateIntervalSelection may then force a 15-minute interval for one- and two-year
        // intraday periods, and updateModeSelection switches the cards afterwards.
        updateChartStyleSelection();
        updateDisplayModeSelection();
        updateGridSelection();
        updatePrioritySelection();
        updatePeriodSelection();
        updateIntervalSelection();
        updateModeSelection();
        updateVolumeByPriceSelection();
        updatePriceLineSelection();
        updateVolumeSelection();

        // The check box is set before updateCrosshairSelection, because that method enables or
        // disables the three crosshair radios from its state.
        showCrossHairCheck.setSelected(graph.isShowCrossHair());
        watermarkCheck.setSelected(graph.isBaseSymbolWatermarkEnabled());
        updateCrosshairSelection();

        if (graph.getBaseCP() != null) {
            baseColor = graph.getBaseCP().getColor();
            baseWarningColor = graph.getBaseCP().getWarningColor();
            ChartStyle chartStyle = graph.getBaseCP().getChartStyle();
            // This runs after updatePrioritySelection enabled the priority panel. For OHLC, HLC or
            // candle styles the four radios therefore end up disabled, while line, area and both
            // bar styles leave them enabled.
            setPriorityEnabled(chartStyle == ChartStyle.LINE
                    || chartStyle == ChartStyle.AREA || chartStyle == ChartStyle.BAR || chartStyle == ChartStyle.BarFromBottom);
        } else {
            // Both colours are cleared when there is no base series, so no earlier symbol's
            // colours remain.
            baseColor = baseWarningColor = null;
        }
        // The tick radio is only hidden here, and this method never shows it again. When tick
        // charts are unsupported, createChartModePanel also leaves it out of the group and the
        // panel.
        if (!graph.isTickChartSupported()) {
            tickModeRadio.setVisible(false);
        }
        // With no base series every tab is disabled. In graph mode, the tabs and the whole toolbar
        // tree are enabled. In table mode, the tabs and all property groups are disabled.
        if (graph.getBaseCP() == null) {
            this.setPanesEnabled(false);
        }else if (!graph.GDMgr.isTableMode()) {
            for(int i = 0;i < chartTabs.getTabCount();i++){
                chartTabs.setEnabledAt(i, true);
            }
            try {
                // toolbarPanel stays null until setToolbarPanel runs. In that case this recursive
                // call fails, and the error is only logged.
                setContainerEnabledRecursive(true, toolbarPanel);
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }
        }else {
            // Table mode leaves the properties, indicator, strategy and tool tabs all disabled,
            // undoing the per-group enabling done at the top of this method.
            for(int i = 0;i < chartTabs.getTabCount();i++){
                chartTabs.setEnabledAt(i, false);
            }
            setContainerEnabled(false, chartModePanel);
            setContainerEnabled(false, crossHairPanel);
            setContainerEnabled(false, gridPanel);
            setContainerEnabled(false, intradayIntervalPanel);
            setContainerEnabled(false, intradayPeriodPanel);
            setContainerEnabled(false, historyIntervalPanel);
            setContainerEnabled(false, historyPeriodPanel);
            setContainerEnabled(false, priceLinesPanel);
            setContainerEnabled(false, priorityPanel);
            setContainerEnabled(false, stylePanel);
            setContainerEnabled(false, viewPanel);
            setContainerEnabled(false, tickIntervalPanel);
            setContainerEnabled(false, tickPeriodPanel);
            // Also disables the grid panel itself, not just the radios inside it.
            gridPanel.setEnabled(false);
        }
        // Checked last so these radio states are final. When intraday is unsupported, the tick
        // radio keeps whatever enabled state it already had.
        if (!graph.isIntradayChartSupported()) {
            rbIntraday.setEnabled(false);
        } else if (graph.getGraphFrame().getBaseSymbolAssetClass() != null
                && graph.getGraphFrame().getBaseSymbolAssetClass().getAssetClassId() == 8) {
            // Tick mode is turned off for base symbols whose asset class id is 8 and turned back
            // on for any other asset class.
            tickModeRadio.setEnabled(false);
        } else {
            tickModeRadio.setEnabled(true);
        }
    }

    /**
     * Gives comp the supplied colour, then passes each direct child to applyThemeColors. That call
     * resets the children and everything below them to the options background, so only comp itself
     * keeps panelColor.
     */
    private final void setComponentColors(Component comp, Color panelColor) {
        comp.setBackground(panelColor);
        if (comp instanceof JPanel) {
            Component[] components = ((JPanel) (comp)).getComponents();
            // Iterate over components applying color
            for (int i = 0; i < components.length; i++) {
                applyThemeColors(components[i]);
            }
        }
    }

    /**
     * Sets the options background on comp and, recursively, on every nested JPanel child. It also
     * sets the options font colour on radio buttons, check boxes and labels. It descends only
     * through JPanel, so anything inside another kind of container, such as the view of a scroll
     * pane, is not reached.
     */
    private final void applyThemeColors(Component comp) {
        comp.setBackground(Theme.getColor("CHART_OPTIONS_BACK_COLOR"));
        if (comp instanceof JPanel) {
            Component[] components = ((JPanel) (comp)).getComponents();
            // Iterate over components applying color
            for (int i = 0; i < components.length; i++) {
                applyThemeColors(components[i]);
            }
        } else if (comp instanceof JRadioButton) {
            comp.setForeground(Theme.getColor("CHART_OPTIONS_FONT_COLOR"));
        } else if (comp instanceof JCheckBox) {
            comp.setForeground(Theme.getColor("CHART_OPTIONS_FONT_COLOR"));
        } else if (comp instanceof JLabel) {
            comp.setForeground(Theme.getColor("CHART_OPTIONS_FONT_COLOR"));
        }
    }

    /**
     * Shows the interval and period cards for the graph's mode and selects the matching mode
     * radio. Intraday and history modes enable the HLC, OHLC and candle styles. Tick mode disables
     * them, selects the tick radio and leaves both card holders on their current cards.
     */
    final void updateModeSelection() {
        CardLayout cl = (CardLayout) chartModeCards.getLayout();
        CardLayout periodCl = (CardLayout) periodCards.getLayout();
        if (graph.getMode() == GraphMode.INTRADAY) {
            cl.show(chartModeCards, "Intraday");
            periodCl.show(periodCards, "Intraday");
            hlcStyleRadio.setEnabled(true);
            ohlcStyleRadio.setEnabled(true);
            candleRadio.setEnabled(true);
            basicCandleRadio.setEnabled(true);
            rbIntraday.setSelected(true);
            // CardLayout reports its largest card as its preferred size. Pinning the holder to the
            // visible card lets intraday use its 240-pixel height instead of the 270 pixels of the
            // history card.
            periodCards.setPreferredSize(intradayPeriodPanel.getPreferredSize());
        } else if (graph.getMode() == GraphMode.HISTORY) {
            cl.show(chartModeCards, "History");
            periodCl.show(periodCards, "History");
            hlcStyleRadio.setEnabled(true);
            ohlcStyleRadio.setEnabled(true);
            candleRadio.setEnabled(true);
            basicCandleRadio.setEnabled(true);
            rbHistory.setSelected(true);
            // Here the history card's fixed 94x270 becomes the holder's preferred size.
            periodCards.setPreferredSize(historyPeriodPanel.getPreferredSize());
        } else {
            hlcStyleRadio.setEnabled(false);
            ohlcStyleRadio.setEnabled(false);
            candleRadio.setEnabled(false);
            basicCandleRadio.setEnabled(false);
            tickModeRadio.setSelected(true);
        }
    }

    /**
     * Sets the volume-by-price check box and its three sub-options from the graph. It enables the
     * sub-options only while the check box is ticked, and actionPerformed calls it again after
     * every toggle.
     */
    private final void updateVolumeByPriceSelection() {
        volumeByPriceCheck.setSelected(graph.isShowVolByPrice());

        byte volByPriceType = graph.getVolumeByPriceType();
        // Inside a ButtonGroup, setSelected(false) does not clear the current choice. A type
        // outside 0 to 2 therefore leaves the previously selected radio showing.
        byNetChangeRadio.setSelected(volByPriceType == 0);
        byPercentChangeRadio.setSelected(volByPriceType == 1);
        byTotalRadio.setSelected(volByPriceType == 2);
        byNetChangeRadio.setEnabled(volumeByPriceCheck.isSelected());
        byPercentChangeRadio.setEnabled(volumeByPriceCheck.isSelected());
        byTotalRadio.setEnabled(volumeByPriceCheck.isSelected());
    }

    /**
     * Refreshes the four price-line check boxes from the graph. The tick-mode disabling done in
     * createPriceLinesPanel is not repeated here.
     */
    private final void updatePriceLineSelection() {
        lastTradeCheck.setSelected(graph.isShownCurrentPriceLine());
        prevClosedCheck.setSelected(graph.isShowPrevClosedPriceLine());
        minMaxCheck.setSelected(graph.isShownMinMaxLine());
        bidAskCheck.setSelected(graph.isShowBidAskLine());
    }

    /**
     * Refreshes the volume, turnover and indexed check boxes from the graph. The announcement and
     * corporate-action boxes are set only when the view panel is built.
     */
    private final void updateVolumeSelection() {
        indexedCheck.setSelected(graph.isIndexed());
        showVolumeCheck.setSelected(graph.isShowVolume());
        showTurnoverCheck.setSelected(graph.isShowTurnOver());
        showNetVolumeCheck.setSelected(graph.isShowNetVolume());
        showTradedVolumeCheck.setSelected(graph.isShowTradedVolume());
        showNetTurnoverCheck.setSelected(graph.isShowNetTurnover());
    }

    /**
     * Sets the crosshair radios from the graph's mode, relying on ButtonGroup ignoring
     * setSelected(false) and keeping the last radio set to true. For SNAP, normal is selected
     * first and snap then replaces it. For HIGH_LOW, the high-low radio is selected. For any other
     * mode, normal stays selected. The radios are enabled only while the show-crosshair box is
     * ticked.
     */
    final void updateCrosshairSelection() {
        CrosshairMode ch = graph.getCrosshairMode();
        normalCrossHairRadio.setSelected(ch != CrosshairMode.HIGH_LOW);
        highLowCrossHairRadio.setSelected(ch == CrosshairMode.HIGH_LOW);
        snapRadio.setSelected((ch == CrosshairMode.SNAP_VALUE) || (ch == CrosshairMode.SNAP));
        if (showCrossHairCheck.isSelected()) {
            snapRadio.setEnabled(true);
            normalCrossHairRadio.setEnabled(true);
            highLowCrossHairRadio.setEnabled(true);
        } else {
            snapRadio.setEnabled(false);
            normalCrossHairRadio.setEnabled(false);
            highLowCrossHairRadio.setEnabled(false);
        }
    }

    final void updateChartStyleSelection() {
        // A graph without a base series shows AREA. A style with no radio here, such as
        // BarFromBottom, leaves the previous radio selected, because the false calls are ignored
        // inside the group.
        ChartStyle style = graph.getBaseCP() != null ? graph.getBaseCP().getChartStyle() : ChartStyle.AREA;
        lineStyleRadio.setSelected(style == ChartStyle.LINE);
        areaStyleRadio.setSelected(style == ChartStyle.AREA);
        barStyleRadio.setSelected(style == ChartStyle.BAR);
        ohlcStyleRadio.setSelected(style == ChartStyle.OHLC);
        hlcStyleRadio.setSelected(style == ChartStyle.HLC);
        candleRadio.setSelected(style == ChartStyle.CANDLE);
        basicCandleRadio.setSelected(style == ChartStyle.BasicCANDLE);
    }

    /**
     * Selects the table or graph radio from the data manager's table-mode flag, whether or not the
     * display-mode group was added to the layout.
     */
    final void updateDisplayModeSelection() {
        if (graph.GDMgr.isTableMode()) {
            tableRadio.setSelected(true);
        } else {
            graphRadio.setSelected(true);
        }
    }

    /**
     * HORIZONTAL maps to the X-only radio, VERTICAL to Y-only, BOTH to X and Y, and NONE to none.
     * Any other value keeps the previous selection.
     */
    private final void updateGridSelection() {
        GridType gridType = graph.getGridType();
        gridXOnlyRadio.setSelected(gridType == GridType.HORIZONTAL);
        gridYOnlyRadio.setSelected(gridType == GridType.VERTICAL);
        gridXYRadio.setSelected(gridType == GridType.BOTH);
        gridNoneRadio.setSelected(gridType == GridType.NONE);
    }

    final void updatePrioritySelection() {
        // A graph without a base series shows CLOSE. In tick mode all four radios are disabled
        // regardless of the selection.
        OHLCPriority priority = graph.getBaseCP() != null ? graph.getBaseCP().getOHLCPriority() : OHLCPriority.CLOSE;
        openRadio.setSelected(priority == OHLCPriority.OPEN);
        highRadio.setSelected(priority == OHLCPriority.HIGH);
        lowRadio.setSelected(priority == OHLCPriority.LOW);
        closeRadio.setSelected(priority == OHLCPriority.CLOSE);

        if (graph.getMode() == GraphMode.TICK) {
            setContainerEnabled(false, priorityPanel);
        } else {
            setContainerEnabled(true, priorityPanel);
        }
    }

    /**
     * Both interval groups are set from the same value. A radio is selected only when the interval
     * equals its own constant, so the group that does not match the mode normally keeps its old
     * choice.
     */
    final void updateIntervalSelection() {
        long interval = graph.getInterval();
        rbDaily.setSelected(interval == HistoryInterval.DAILY.Value());
        rbWeekly.setSelected(interval == HistoryInterval.WEEKLY.Value());
        rbMonthly.setSelected(interval == HistoryInterval.MONTHLY.Value());
        rbYearly.setSelected(interval == HistoryInterval.YEARLY.Value());
        rbEveryMinute.setSelected(interval == IntradayInterval.EVERYMINUTE.Value());
        rbEvery5Minutes.setSelected(interval == IntradayInterval.EVERY5MINUTES.Value());
        rbEvery10Minutes.setSelected(interval == IntradayInterval.EVERY10MINUTES.Value());
        rbEvery15Minutes.setSelected(interval == IntradayInterval.EVERY15MINUTES.Value());
        rbEvery30Minutes.setSelected(interval == IntradayInterval.EVERY30MINUTES.Value());
        rbEvery60Minutes.setSelected(interval == IntradayInterval.EVERY60MINUTES.Value());
        // A CUSTOM period disables both interval groups, leaving the interval as the graph holds
        // it.
        if (graph.getPeriod() == Period.CUSTOM) {
            setContainerEnabled(false, intradayIntervalPanel);
            setContainerEnabled(false, historyIntervalPanel);

        } else {
            setContainerEnabled(true, intradayIntervalPanel);
            setContainerEnabled(true, historyIntervalPanel);

        }
        // For example, an intraday chart set to ONE_YEAR gets the 15-minute radio selected, 15
        // minutes written back to the graph, and the 1-, 5- and 10-minute radios disabled. This
        // runs after the radios were set from the graph, so it overrides them.
        if(graph.getMode() == GraphMode.INTRADAY && (graph.getPeriod() == Period.ONE_YEAR || graph.getPeriod() == Period.TWO_YEARS)){
            setIntradayIntervalsEnabled(false);
        }
    }

    /**
     * Enables the period group for the current mode unless the period is CUSTOM, then selects
     * every period radio that matches. Tick mode enables neither group. The month-based radios in
     * both groups are set whatever the mode, because each group is independent.
     */
    final void updatePeriodSelection() {
    	Period prd = graph.getPeriod();
        if (prd == Period.CUSTOM) {
            setContainerEnabled(false, intradayPeriodPanel);
            setContainerEnabled(false, historyPeriodPanel);
        } else {
            if (graph.getMode() == GraphMode.INTRADAY) {
                setContainerEnabled(true, intradayPeriodPanel);
            } else if (graph.getMode() == GraphMode.HISTORY) {
                setContainerEnabled(true, historyPeriodPanel);
            }
        }
        historyOneMonthRadio.setSelected(prd == Period.ONE_MONTH);
        historyThreeMonthsRadio.setSelected(prd == Period.THREE_MONTHS);
        historySixMonthsRadio.setSelected(prd == Period.SIX_MONTHS);
        historyYtdRadio.setSelected(prd == Period.YTD);
        // The one- and two-year choices exist in both groups. In history mode only the history
        // radios are updated. Otherwise the intraday ones are updated, and only when the exchange
        // has the data for them.
        if (graph.getMode() == GraphMode.HISTORY) {
            historyOneYearRadio.setSelected(prd == Period.ONE_YEAR);
            historyTwoYearsRadio.setSelected(prd == Period.TWO_YEARS);
        }
        else if(graph.getBaseCP() != null && isOhlc15Available()){
            intradayOneYearRadio.setSelected(prd == Period.ONE_YEAR);
            intradayTwoYearsRadio.setSelected(prd == Period.TWO_YEARS);
        }
        threeYearsRadio.setSelected(prd == Period.THREE_YEARS);
        fiveYearsRadio.setSelected(prd == Period.FIVE_YEARS);
        tenYearsRadio.setSelected(prd == Period.TEN_YEARS);
        allHistoryRadio.setSelected(prd == Period.ALL_HISTORY);

        // These three exist only in the intraday group, so they are set from the period in every
        // mode.
        oneDayRadio.setSelected(prd == Period.ONE_DAY);
        twoDaysRadio.setSelected(prd == Period.TWO_DAYS);
        oneWeekRadio.setSelected(prd == Period.ONE_WEEK);

        intradayOneMonthRadio.setSelected(prd == Period.ONE_MONTH);
        intradayThreeMonthsRadio.setSelected(prd == Period.THREE_MONTHS);
        intradaySixMonthsRadio.setSelected(prd == Period.SIX_MONTHS);

    }

    /**
     * Asks the shared history data manager whether the base symbol's exchange supports the data
     * behind the one- and two-year intraday periods, and enables those two radios to match. A null
     * or empty exchange counts as available and leaves the radios untouched. Callers must make
     * sure the graph has a base series first.
     */
    private final boolean isOhlc15Available(){
        boolean isOHLC15Not = false;
        String sExch = graph.getBaseCP().getCompany().Exchange;
        if(!SharedMethods.isNullOrEmptyString(sExch)){
            isOHLC15Not = !HistoryDataManager2.getSharedInstance().isOHLC15Available(sExch);
            intradayOneYearRadio.setEnabled(!isOHLC15Not);
            intradayTwoYearsRadio.setEnabled(!isOHLC15Not);
        }
        return !isOHLC15Not;
    }

    /**
     * Disabling selects 15 minutes and writes that interval to the graph, so the chart itself
     * changes as a side effect. Enabling only re-enables the 1-, 5- and 10-minute radios and
     * leaves both the selection and the graph alone. The 15-, 30- and 60-minute radios are never
     * disabled here.
     */
    private final void setIntradayIntervalsEnabled(boolean state) {
        if (!state) {
            rbEvery15Minutes.setSelected(true);
            graph.setInterval(IntradayInterval.EVERY15MINUTES.Value());
        }
        rbEveryMinute.setEnabled(state);
        rbEvery5Minutes.setEnabled(state);
        rbEvery10Minutes.setEnabled(state);
    }

    /**
     * Changes only the direct children of c. Controls inside nested panels keep their state, which
     * is why loadOptions names each group panel rather than chartPropertiesPanel.
     */
    private final void setContainerEnabled(boolean value, Container c) {
        Component[] components = c.getComponents();
        for (Component component : components) {
            component.setEnabled(value);
        }
    }

    /**
     * Sets the state on every child and recurses into any JPanel child. Components inside
     * containers of other kinds are set but not descended into.
     */
    private final void setContainerEnabledRecursive(boolean value, Container c) {
        Component[] components = c.getComponents();
        for (Component component : components) {
            component.setEnabled(value);
            if (component instanceof JPanel) {
                setContainerEnabledRecursive(value, (JPanel) component);
            }
        }
    }

    /**
     * Drops this panel's references to the drawing-tool links. The labels stay in their parent
     * panels and keep their listener.
     */
    public void nullifyToolHyperLinks() {
        lineSlopeLink = null;
        arrowLineSlopeLink = null;
        verticalLineLink = null;
        horizontalLineLink = null;
        fibonacciArcsLink = null;
        fibonacciFansLink = null;
        fibonacciRetracementsLink = null;
        fibonacciExtensionsLink = null;
        fibonacciZonesLink = null;
        gannLineLink = null;
        gannFanLink = null;
        gannGridLink = null;
        textLink = null;
        arcLink = null;
        polygonLink = null;
        rectLink = null;
        ellipseLink = null;
        rectSelectionLink = null;
        regressionLink = null;
        raffRegressionLink = null;
        stdErrorChannelLink = null;
        stdDevChannelLink = null;
        equiDistChannelLink = null;
    }

    /**
     * Clears the references to sub-panels, listeners, the indicator id array and, through
     * nullifyToolHyperLinks, the tool links. Nothing is removed from the component tree.
     * loadOptions, applyTheme, rearrangeIndicatorLinks and the update methods all read these
     * fields, so none of them may run after this call.
     */
    public void nullifyPanels() {
        chartModePanel = null;
        chartModeListener = null;
        tickPeriodPanel = null;
        intradayPeriodPanel = null;
        historyPeriodPanel = null;
        periodCards = null;
        periodListener = null;
        tickIntervalPanel = null;
        intradayIntervalPanel = null;
        historyIntervalPanel = null;
        chartModeCards = null;
        intervalListener = null;
        viewPanel = null;
        volumeByPriceListener = null;
        priorityPanel = null;
        priorityListener = null;
        gridPanel = null;
        gridListener = null;
        priceLinesPanel = null;
        stylePanel = null;
        styleListener = null;
        displayModePanel = null;
        displayModeListener = null;
        crossHairPanel = null;
        crossHairListener = null;
        detachPanel = null;
        semiLogLink = null;
        detachLink = null;
        sendToProLink = null;
        semiLogMouseListener = null;
        indicatorIds = null;
        indicatorMouseListener = null;
        strategiesGrid = null;
        patternsGrid = null;
        strategyMouseListener = null;
        patternMouseListener = null;
        nullifyToolHyperLinks();
        lineStudiesPanel = null;
        fibonacciPanel = null;
        channelsPanel = null;
        gannPanel = null;
        lineStudyMouseListener = null;
        chartPropertiesPanel = null;
        indicatorGridPanel = null;
        strategiesAndPatternsPanel = null;
        drawingToolsPanel = null;
        chartTabs = null;
    }

    private final void createChartModePanel() {
        FormLayout layout = null;
        // Three 25-pixel rows when tick charts are supported, otherwise two. The intraday-only and
        // neither cases build the same two-row layout.
        if (graph.isTickChartSupported()) {
            layout = new FormLayout("pref,0:grow", "25,25,25");
        } else if (graph.isIntradayChartSupported()) {
            layout = new FormLayout("pref,0:grow", "25,25");
        } else {
            layout = new FormLayout("pref,0:grow", "25,25");
        }
        chartModePanel = new JPanel(layout);
        chartModePanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_CHART_MODE"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        rbIntraday = new JRadioButton(Language.getString("CHART_INTRADAY"));
        rbHistory = new JRadioButton(Language.getString("CHART_HISTORY"));
        tickModeRadio = new JRadioButton(Language.getString("CHART_TICK"));

        // Initial selection from the graph's mode. loadOptions later sets it again through
        // updateModeSelection.
        rbIntraday.setSelected(graph.getMode() == GraphMode.INTRADAY);
        rbHistory.setSelected(graph.getMode() == GraphMode.HISTORY);
        tickModeRadio.setSelected(graph.getMode() == GraphMode.TICK);

        ButtonGroup group = new ButtonGroup();
        group.add(rbIntraday);
        group.add(rbHistory);
        // The tick radio joins the group only when tick charts are supported. Otherwise it would
        // still be created and listened to, but never shown.
        if (graph.isTickChartSupported()) {
            group.add(tickModeRadio);
        }

        rbIntraday.addActionListener(chartModeListener);
        rbHistory.addActionListener(chartModeListener);
        tickModeRadio.addActionListener(chartModeListener);

        // Without intraday support, history takes row 1 and rbIntraday is built and listened to
        // but not placed. With tick support, the tick radio always takes row 3.
        if (graph.isIntradayChartSupported()) {
            chartModePanel.add(rbIntraday, cellConstraints.xy(1, 1));
            chartModePanel.add(rbHistory, cellConstraints.xy(1, 2));
        } else {
            chartModePanel.add(rbHistory, cellConstraints.xy(1, 1));
        }
        if (graph.isTickChartSupported()) {
            chartModePanel.add(tickModeRadio, cellConstraints.xy(1, 3));
        }
    }

	/* Tick Panels */
    private final void createTickPanel() {
        // Tick mode has no period choices, so its card is an empty, transparent panel.
        tickPeriodPanel = new JPanel();
        tickPeriodPanel.setOpaque(false);
    }

    /**
     * Builds the intraday period group with rows that depend on the base symbol's exchange. One
     * day, two days, one week and one month are always placed. Three and six months are added when
     * ChartUtils3 allows six months, and one and two years when it allows 15 minutes. With both
     * allowed there are 8 rows, with one allowed there are 6, and with neither there are 4.
     */
    private final void createIntradayPeriodPanel() {
        boolean isSixMonth = false, is15Min = false;
        // Without a graph or a base series both flags stay false, giving the four-row panel.
        if(graph != null && graph.getBaseCP() != null){
            String exchSymbol = graph.getBaseCP().getCompany().Exchange;
            isSixMonth = ChartUtils3.isSixMonthEnable(exchSymbol);
            is15Min = ChartUtils3.is15MinEnable(exchSymbol);
        }
        FormLayout layout;
        if(isSixMonth && is15Min)
            layout = new FormLayout("pref,0:grow", "25,25,25,25,25,25,25,25");
        else if(!isSixMonth && !is15Min)
            layout = new FormLayout("pref,0:grow", "25,25,25,25");
        else
            layout = new FormLayout("pref,0:grow", "25,25,25,25,25,25");
        intradayPeriodPanel = new JPanel(layout);
        // A fixed preferred size, which updateModeSelection copies onto periodCards when intraday
        // is shown.
        intradayPeriodPanel.setPreferredSize(new Dimension(94, 240));
        intradayPeriodPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PERIOD"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        oneDayRadio = new JRadioButton(Language.getString("CHART_ONE_DAY"));
        twoDaysRadio = new JRadioButton(Language.getString("CHART_TWO_DAYS"));
        oneWeekRadio = new JRadioButton(Language.getString("CHART_1_WEEK"));
        intradayOneMonthRadio = new JRadioButton(Language.getString("CHART_1_MONTH"));
        intradayThreeMonthsRadio = new JRadioButton(Language.getString("CHART_3_MONTHS"));
        intradaySixMonthsRadio = new JRadioButton(Language.getString("CHART_6_MONTHS"));
        intradayOneYearRadio = new JRadioButton(Language.getString("CHART_1_YEAR"));
        intradayTwoYearsRadio = new JRadioButton(Language.getString("CHART_2_YEARS"));

        // All eight radios join the group and get the period listener even when not placed.
        // updatePeriodSelection can therefore still select an unplaced one.
        ButtonGroup group = new ButtonGroup();
        group.add(oneDayRadio);
        group.add(twoDaysRadio);
        group.add(oneWeekRadio);
        group.add(intradayOneMonthRadio);
        group.add(intradayThreeMonthsRadio);
        group.add(intradaySixMonthsRadio);
        group.add(intradayOneYearRadio);
        group.add(intradayTwoYearsRadio);

        oneDayRadio.addActionListener(periodListener);
        twoDaysRadio.addActionListener(periodListener);
        oneWeekRadio.addActionListener(periodListener);
        intradayOneMonthRadio.addActionListener(periodListener);
        intradayThreeMonthsRadio.addActionListener(periodListener);
        intradaySixMonthsRadio.addActionListener(periodListener);
        intradayOneYearRadio.addActionListener(periodListener);
        intradayTwoYearsRadio.addActionListener(periodListener);


        intradayPeriodPanel.add(oneDayRadio, cellConstraints.xy(1, 1));
        intradayPeriodPanel.add(twoDaysRadio, cellConstraints.xy(1, 2));
        intradayPeriodPanel.add(oneWeekRadio, cellConstraints.xy(1, 3));
        intradayPeriodPanel.add(intradayOneMonthRadio, cellConstraints.xy(1, 4));
        // In the six-month-only and 15-minute-only cases, the two extra radios both take rows 5
        // and 6, matching the six-row layout chosen above.
        if(isSixMonth && is15Min){
            intradayPeriodPanel.add(intradayThreeMonthsRadio, cellConstraints.xy(1, 5));
            intradayPeriodPanel.add(intradaySixMonthsRadio, cellConstraints.xy(1, 6));
            intradayPeriodPanel.add(intradayOneYearRadio, cellConstraints.xy(1, 7));
            intradayPeriodPanel.add(intradayTwoYearsRadio, cellConstraints.xy(1, 8));
        }
        else if(isSixMonth){
            intradayPeriodPanel.add(intradayThreeMonthsRadio, cellConstraints.xy(1, 5));
            intradayPeriodPanel.add(intradaySixMonthsRadio, cellConstraints.xy(1, 6));
        }
        else if(is15Min){
            intradayPeriodPanel.add(intradayOneYearRadio, cellConstraints.xy(1, 5));
            intradayPeriodPanel.add(intradayTwoYearsRadio, cellConstraints.xy(1, 6));
        }
    }

    /**
     * Ten fixed 25-pixel rows, one per history period. The 94x270 preferred size is copied onto
     * periodCards when history is shown.
     */
    private final void createHistoryPeriodPanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25,25,25,25,25,25,25,25,25");
        historyPeriodPanel = new JPanel(layout);
        historyPeriodPanel.setPreferredSize(new Dimension(94, 270));
        historyPeriodPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PERIOD"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        historyOneMonthRadio = new JRadioButton(Language.getString("CHART_1_MONTH"));
        historyThreeMonthsRadio = new JRadioButton(Language.getString("CHART_3_MONTHS"));
        historySixMonthsRadio = new JRadioButton(Language.getString("CHART_6_MONTHS"));
        historyYtdRadio = new JRadioButton(Language.getString("CHART_YTD"));
        historyOneYearRadio = new JRadioButton(Language.getString("CHART_1_YEAR"));
        historyTwoYearsRadio = new JRadioButton(Language.getString("CHART_2_YEARS"));
        threeYearsRadio = new JRadioButton(Language.getString("CHART_3_YEARS"));
        fiveYearsRadio = new JRadioButton(Language.getString("CHART_5_YEARS"));
        tenYearsRadio = new JRadioButton(Language.getString("CHART_10_YEARS"));
        allHistoryRadio = new JRadioButton(Language.getString("CHART_ALL"));

        ButtonGroup group = new ButtonGroup();
        group.add(historyOneMonthRadio);
        group.add(historyThreeMonthsRadio);
        group.add(historySixMonthsRadio);
        group.add(historyYtdRadio);
        group.add(historyOneYearRadio);
        group.add(historyTwoYearsRadio);
        group.add(threeYearsRadio);
        group.add(fiveYearsRadio);
        group.add(tenYearsRadio);
        group.add(allHistoryRadio);

        historyOneMonthRadio.addActionListener(periodListener);
        historyThreeMonthsRadio.addActionListener(periodListener);
        historySixMonthsRadio.addActionListener(periodListener);
        historyYtdRadio.addActionListener(periodListener);
        historyOneYearRadio.addActionListener(periodListener);
        historyTwoYearsRadio.addActionListener(periodListener);
        threeYearsRadio.addActionListener(periodListener);
        fiveYearsRadio.addActionListener(periodListener);
        tenYearsRadio.addActionListener(periodListener);
        allHistoryRadio.addActionListener(periodListener);

        historyPeriodPanel.add(historyOneMonthRadio, cellConstraints.xy(1, 1));
        historyPeriodPanel.add(historyThreeMonthsRadio, cellConstraints.xy(1, 2));
        historyPeriodPanel.add(historySixMonthsRadio, cellConstraints.xy(1, 3));
        historyPeriodPanel.add(historyYtdRadio, cellConstraints.xy(1, 4));
        historyPeriodPanel.add(historyOneYearRadio, cellConstraints.xy(1, 5));
        historyPeriodPanel.add(historyTwoYearsRadio, cellConstraints.xy(1, 6));
        historyPeriodPanel.add(threeYearsRadio, cellConstraints.xy(1, 7));
        historyPeriodPanel.add(fiveYearsRadio, cellConstraints.xy(1, 8));
        historyPeriodPanel.add(tenYearsRadio, cellConstraints.xy(1, 9));
        historyPeriodPanel.add(allHistoryRadio, cellConstraints.xy(1, 10));
    }

    private final void createTickIntervalPanel() {
        // Tick mode has no interval choices, so its card is also an empty, transparent panel.
        tickIntervalPanel = new JPanel();
        tickIntervalPanel.setOpaque(false);
    }

    /**
     * Six one-per-row intraday intervals. setIntradayIntervalsEnabled can later disable the first
     * three of them.
     */
    private final void createIntradayIntervalPanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25,25,25,25,25");
        intradayIntervalPanel = new JPanel(layout);
        intradayIntervalPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_INTERVAL"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        rbEveryMinute = new JRadioButton(Language.getString("CHART_EVERY_MINUTE"));
        rbEvery5Minutes = new JRadioButton(Language.getString("CHART_EVERY_5_MINUTES"));
        rbEvery10Minutes = new JRadioButton(Language.getString("CHART_EVERY_10_MINUTES"));
        rbEvery15Minutes = new JRadioButton(Language.getString("CHART_EVERY_15_MINUTES"));
        rbEvery30Minutes = new JRadioButton(Language.getString("CHART_EVERY_30_MINUTES"));
        rbEvery60Minutes = new JRadioButton(Language.getString("CHART_EVERY_60_MINUTES"));

        ButtonGroup group = new ButtonGroup();
        group.add(rbEveryMinute);
        group.add(rbEvery5Minutes);
        group.add(rbEvery10Minutes);
        group.add(rbEvery15Minutes);
        group.add(rbEvery30Minutes);
        group.add(rbEvery60Minutes);

        rbEveryMinute.addActionListener(intervalListener);
        rbEvery5Minutes.addActionListener(intervalListener);
        rbEvery10Minutes.addActionListener(intervalListener);
        rbEvery15Minutes.addActionListener(intervalListener);
        rbEvery30Minutes.addActionListener(intervalListener);
        rbEvery60Minutes.addActionListener(intervalListener);

        intradayIntervalPanel.add(rbEveryMinute, cellConstraints.xy(1, 1));
        intradayIntervalPanel.add(rbEvery5Minutes, cellConstraints.xy(1, 2));
        intradayIntervalPanel.add(rbEvery10Minutes, cellConstraints.xy(1, 3));
        intradayIntervalPanel.add(rbEvery15Minutes, cellConstraints.xy(1, 4));
        intradayIntervalPanel.add(rbEvery30Minutes, cellConstraints.xy(1, 5));
        intradayIntervalPanel.add(rbEvery60Minutes, cellConstraints.xy(1, 6));
    }

    /**
     * Four history intervals sharing the interval listener with the intraday ones, so that
     * listener handles both groups.
     */
    private final void createHistoryIntervalPanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25,25,25");
        historyIntervalPanel = new JPanel(layout);
        historyIntervalPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_INTERVAL"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        rbDaily = new JRadioButton(Language.getString("CHART_DAILY"));
        rbWeekly = new JRadioButton(Language.getString("CHART_WEEKLY"));
        rbMonthly = new JRadioButton(Language.getString("CHART_MONTHLY"));
        rbYearly = new JRadioButton(Language.getString("CHART_YEARLY"));

        ButtonGroup group = new ButtonGroup();
        group.add(rbDaily);
        group.add(rbWeekly);
        group.add(rbMonthly);
        group.add(rbYearly);

        rbDaily.addActionListener(intervalListener);
        rbWeekly.addActionListener(intervalListener);
        rbMonthly.addActionListener(intervalListener);
        rbYearly.addActionListener(intervalListener);


        historyIntervalPanel.add(rbDaily, cellConstraints.xy(1, 1));
        historyIntervalPanel.add(rbWeekly, cellConstraints.xy(1, 2));
        historyIntervalPanel.add(rbMonthly, cellConstraints.xy(1, 3));
        historyIntervalPanel.add(rbYearly, cellConstraints.xy(1, 4));
    }

    /**
     * Builds the style group with seven rows. Its contents depend on the
     * "chartTrendCandleAvailable" feature.
     */
    private final void createStylePanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25,25,25,25,25,25");
        stylePanel = new JPanel(layout);
        stylePanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_STYLE"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        lineStyleRadio = new JRadioButton(Language.getString("CHART_LINE"));
        areaStyleRadio = new JRadioButton(Language.getString("CHART_AREA"));
        barStyleRadio = new JRadioButton(Language.getString("CHART_BAR"));
        ohlcStyleRadio = new JRadioButton(Language.getString("CHART_OHLC"));
        hlcStyleRadio = new JRadioButton(Language.getString("CHART_HLC"));
        basicCandleRadio = new JRadioButton(Language.getString("CHART_BASIC_CANDLE"));
        // With the feature on, candleRadio is the trend candle and basic candle is a separate
        // choice. With it off, candleRadio carries the basic candle label.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("chartTrendCandleAvailable")) {
            candleRadio = new JRadioButton(Language.getString("CHART_CANDLE_TREND"));
        } else {
            candleRadio = new JRadioButton(Language.getString("CHART_BASIC_CANDLE"));
        }

        lineStyleRadio.addActionListener(styleListener);
        areaStyleRadio.addActionListener(styleListener);
        barStyleRadio.addActionListener(styleListener);
        ohlcStyleRadio.addActionListener(styleListener);
        hlcStyleRadio.addActionListener(styleListener);
        basicCandleRadio.addActionListener(styleListener);
        candleRadio.addActionListener(styleListener);


        // Group order follows placement order, with area at the top of the panel.
        ButtonGroup group = new ButtonGroup();
        group.add(areaStyleRadio);
        group.add(lineStyleRadio);
        group.add(barStyleRadio);
        group.add(ohlcStyleRadio);
        group.add(hlcStyleRadio);
        group.add(basicCandleRadio);
        group.add(candleRadio);

        stylePanel.add(areaStyleRadio, cellConstraints.xy(1, 1));
        stylePanel.add(lineStyleRadio, cellConstraints.xy(1, 2));
        stylePanel.add(barStyleRadio, cellConstraints.xy(1, 3));
        stylePanel.add(ohlcStyleRadio, cellConstraints.xy(1, 4));
        stylePanel.add(hlcStyleRadio, cellConstraints.xy(1, 5));
        // Without the feature, basicCandleRadio is grouped and listened to but not placed, and
        // candleRadio takes row 6, leaving row 7 empty.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("chartTrendCandleAvailable")) {
            stylePanel.add(basicCandleRadio, cellConstraints.xy(1, 6));
            stylePanel.add(candleRadio, cellConstraints.xy(1, 7));
        } else {
            stylePanel.add(candleRadio, cellConstraints.xy(1, 6));
        }
    }

    /**
     * Two choices between graph and table display. buildUi places this group only for graphs that
     * support table mode.
     */
    private final void createDisplayModePanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25");
        displayModePanel = new JPanel(layout);
        displayModePanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_DISPLAY_MODE"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));
        graphRadio = new JRadioButton(Language.getString("CHART_GRAPH"));
        tableRadio = new JRadioButton(Language.getString("CHART_TABLE"));

        graphRadio.addActionListener(displayModeListener);
        tableRadio.addActionListener(displayModeListener);

        ButtonGroup group = new ButtonGroup();
        group.add(graphRadio);
        group.add(tableRadio);

        displayModePanel.add(graphRadio, cellConstraints.xy(1, 1));
        displayModePanel.add(tableRadio, cellConstraints.xy(1, 2));
    }

    /**
     * Twelve rows: five volume and turnover boxes, indexed, volume by price with its three
     * sub-options, announcements and corporate actions.
     */
    private final void createViewPanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25,25,25,25,25,25,25,25,25,25,25");
        viewPanel = new JPanel(layout);
        viewPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_VIEW_CHART"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        // Initialised from the graph here, refreshed in loadOptions and handled in
        // actionPerformed.
        watermarkCheck = new JCheckBox(Language.getString("CHART_ENABLE_SYMBOL_WATERMARK"));
        watermarkCheck.addActionListener(this);
        watermarkCheck.setSelected(graph.isBaseSymbolWatermarkEnabled());

        showVolumeCheck = new JCheckBox(Language.getString("CHART_SHOW_VOLUME"));
        showNetVolumeCheck = new JCheckBox(Language.getString("CHART_SHOW_NET_VOLUME"));
        showTradedVolumeCheck = new JCheckBox(Language.getString("SHOW_TRADED_VOLUME"));
        showTurnoverCheck = new JCheckBox(Language.getString("CHART_SHOW_TURNOVER"));
        showNetTurnoverCheck = new JCheckBox(Language.getString("CHART_SHOW_NET_TURNOVER"));
        indexedCheck = new JCheckBox(Language.getString("CHART_INDEXED"));
        volumeByPriceCheck = new JCheckBox(Language.getString("CHART_VOLUME_BY_PRICE"));
        byNetChangeRadio = new JRadioButton(Language.getString("CHART_BY_NET_CHANGE"));
        byPercentChangeRadio = new JRadioButton(Language.getString("CHART_BY_%_CHANGE"));
        byTotalRadio = new JRadioButton(Language.getString("CHART_BY_TOTAL"));
        announcementsCheck = new JCheckBox(Language.getString("CHART_RC_ANNOUNCEMENTS"));
        corporateActionsCheck = new JCheckBox(Language.getString("CHART_RC_CORPORATE_ACTIONS"));

        showVolumeCheck.setSelected(graph.isShowVolume());
        showNetVolumeCheck.setSelected(graph.isShowNetVolume());
        showTradedVolumeCheck.setSelected(graph.isShowTradedVolume());
        showTurnoverCheck.setSelected(graph.isShowTurnOver());
        showNetTurnoverCheck.setSelected(graph.isShowNetTurnover());
        indexedCheck.setSelected(graph.isIndexed());
        // Reads the field through a cast, so graph must be a MultiPanelChart. Any other StockGraph
        // throws ClassCastException here, which the constructor logs.
        volumeByPriceCheck.setSelected(((MultiPanelChart) graph).showVolByPrice);
        announcementsCheck.setSelected(graph.isShowAnnouncements());
        corporateActionsCheck.setSelected(graph.isShowSplits());

        showVolumeCheck.addActionListener(this);
        showNetVolumeCheck.addActionListener(this);
        showTradedVolumeCheck.addActionListener(this);
        showTurnoverCheck.addActionListener(this);
        showNetTurnoverCheck.addActionListener(this);
        indexedCheck.addActionListener(this);
        volumeByPriceCheck.addActionListener(this);
        announcementsCheck.addActionListener(this);
        corporateActionsCheck.addActionListener(this);
        // The three sub-option radios go to volumeByPriceListener, while every check box in this
        // group goes to actionPerformed on this panel.
        byNetChangeRadio.addActionListener(volumeByPriceListener);
        byPercentChangeRadio.addActionListener(volumeByPriceListener);
        byTotalRadio.addActionListener(volumeByPriceListener);

        ButtonGroup group = new ButtonGroup();
        group.add(byNetChangeRadio);
        group.add(byPercentChangeRadio);
        group.add(byTotalRadio);

        viewPanel.add(showVolumeCheck, cellConstraints.xy(1, 1));
        viewPanel.add(showTurnoverCheck, cellConstraints.xy(1, 2));
        viewPanel.add(showNetVolumeCheck, cellConstraints.xy(1, 3));
        viewPanel.add(showTradedVolumeCheck, cellConstraints.xy(1, 4));
        viewPanel.add(showNetTurnoverCheck, cellConstraints.xy(1, 5));
        viewPanel.add(indexedCheck, cellConstraints.xy(1, 6));
        viewPanel.add(volumeByPriceCheck, cellConstraints.xy(1, 7));
        viewPanel.add(byNetChangeRadio, cellConstraints.xy(1, 8));
        viewPanel.add(byPercentChangeRadio, cellConstraints.xy(1, 9));
        viewPanel.add(byTotalRadio, cellConstraints.xy(1, 10));
        viewPanel.add(announcementsCheck, cellConstraints.xy(1, 11));
        viewPanel.add(corporateActionsCheck, cellConstraints.xy(1, 12));
    }

    /**
     * Four check boxes, each set from the graph and handled in actionPerformed.
     */
    private final void createPriceLinesPanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25,25,25");
        priceLinesPanel = new JPanel(layout);
        priceLinesPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PRICE_LINES"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        lastTradeCheck = new JCheckBox(Language.getString("CHART_LAST_TRADE"));
        prevClosedCheck = new JCheckBox(Language.getString("CHART_PREV_CLOSED"));
        minMaxCheck = new JCheckBox(Language.getString("CHART_MIN_MAX_LINES"));
        bidAskCheck = new JCheckBox(Language.getString("CHART_BID_ASK_LINES"));

        lastTradeCheck.addActionListener(this);
        lastTradeCheck.setSelected(graph.isShownCurrentPriceLine());
        prevClosedCheck.addActionListener(this);
        prevClosedCheck.setSelected(graph.isShowPrevClosedPriceLine());
        minMaxCheck.addActionListener(this);
        minMaxCheck.setSelected(graph.isShownMinMaxLine());
        bidAskCheck.addActionListener(this);
        bidAskCheck.setSelected(graph.isShowBidAskLine());

        priceLinesPanel.add(lastTradeCheck, cellConstraints.xy(1, 1));
        priceLinesPanel.add(prevClosedCheck, cellConstraints.xy(1, 2));
        priceLinesPanel.add(minMaxCheck, cellConstraints.xy(1, 3));
        priceLinesPanel.add(bidAskCheck, cellConstraints.xy(1, 4));
        // Disabled in tick mode at build time. loadOptions re-enables the group in graph display
        // mode.
        setContainerEnabled(graph.getMode() != GraphMode.TICK, priceLinesPanel);
    }

    /**
     * Builds the semi-log, detach and send-to-pro links with the shared font, colour and leading
     * alignment. buildUi places the semi-log link directly. The other two go through detachPanel,
     * which loadOptions fills with one of them.
     */
    private final void createDetachPanel() {
        semiLogLink = new ClickableLabel(Language.getString("CHART_IP_SEMI_LOG_SCALE"));
        semiLogLink.setEnabled(true);
        detachLink = new ClickableLabel(Language.getString("DETACH"));
        sendToProLink = new ClickableLabel(Language.getString("CHART_SEND_TO_PRO_CHART"));
        semiLogLink.setFont(defaultFont);
        // A 1-by-1 grid, so whichever link loadOptions adds fills the whole cell.
        detachPanel = new JPanel(new GridLayout(1, 1));
        detachLink.setFont(defaultFont);
        sendToProLink.setFont(defaultFont);
        semiLogLink.setForeground(fontColor);
        detachLink.setForeground(fontColor);
        sendToProLink.setForeground(fontColor);
        semiLogLink.setHorizontalAlignment(SwingConstants.LEADING);
        detachLink.setHorizontalAlignment(SwingConstants.LEADING);
        sendToProLink.setHorizontalAlignment(SwingConstants.LEADING);
        // Orientation is applied to the holder and both links it may show. The semi-log link
        // follows the orientation the constructor applies to the whole panel.
        GUISettings.applyOrientation(detachPanel);
        GUISettings.applyOrientation(detachLink);
        GUISettings.applyOrientation(sendToProLink);
        semiLogLink.addMouseListener(semiLogMouseListener);

        detachLink.addMouseListener(new ChartOptionsDetachListener(this));
        sendToProLink.addMouseListener(new ChartOptionsSendToProListener(this));
    }

    /**
     * One group of four priority radios, open, high, low and close, all sent to priorityListener.
     */
    private final void createPriorityPanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25,25,25");
        priorityPanel = new JPanel(layout);
        priorityPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PRIORITY"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        openRadio = new JRadioButton(Language.getString("CHART_OPEN"));
        highRadio = new JRadioButton(Language.getString("CHART_HIGH"));
        lowRadio = new JRadioButton(Language.getString("CHART_LOW"));
        closeRadio = new JRadioButton(Language.getString("CHART_CLOSE"));

        ButtonGroup group = new ButtonGroup();
        group.add(openRadio);
        group.add(highRadio);
        group.add(lowRadio);
        group.add(closeRadio);

        openRadio.addActionListener(priorityListener);
        highRadio.addActionListener(priorityListener);
        lowRadio.addActionListener(priorityListener);
        closeRadio.addActionListener(priorityListener);

        priorityPanel.add(openRadio, cellConstraints.xy(1, 1));
        priorityPanel.add(highRadio, cellConstraints.xy(1, 2));
        priorityPanel.add(lowRadio, cellConstraints.xy(1, 3));
        priorityPanel.add(closeRadio, cellConstraints.xy(1, 4));
    }

    /**
     * Sets each radio's state individually, independent of setContainerEnabled on priorityPanel.
     * Whichever call runs last decides the result.
     */
    final void setPriorityEnabled(boolean state) {
        openRadio.setEnabled(state);
        highRadio.setEnabled(state);
        lowRadio.setEnabled(state);
        closeRadio.setEnabled(state);
    }

    /**
     * The grid group is placed as X and Y, X only, Y only, then none. The listener reads the
     * choice.
     */
    private final void createGridPanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25,25,25");
        gridPanel = new JPanel(layout);
        gridPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_GRID"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        gridXYRadio = new JRadioButton(Language.getString("CHART_X_&_Y"));
        gridXOnlyRadio = new JRadioButton(Language.getString("CHART_X_ONLY"));
        gridYOnlyRadio = new JRadioButton(Language.getString("CHART_Y_ONLY"));
        gridNoneRadio = new JRadioButton(Language.getString("CHART_NONE"));

        gridXYRadio.addActionListener(gridListener);
        gridXOnlyRadio.addActionListener(gridListener);
        gridYOnlyRadio.addActionListener(gridListener);
        gridNoneRadio.addActionListener(gridListener);

        ButtonGroup group = new ButtonGroup();
        group.add(gridXYRadio);
        group.add(gridXOnlyRadio);
        group.add(gridYOnlyRadio);
        group.add(gridNoneRadio);

        gridPanel.add(gridXYRadio, cellConstraints.xy(1, 1));
        gridPanel.add(gridXOnlyRadio, cellConstraints.xy(1, 2));
        gridPanel.add(gridYOnlyRadio, cellConstraints.xy(1, 3));
        gridPanel.add(gridNoneRadio, cellConstraints.xy(1, 4));
    }

    /**
     * The show check box goes to actionPerformed, and the three mode radios to crossHairListener.
     */
    private final void createCrossHairPanel() {
        FormLayout layout = new FormLayout("pref,0:grow", "25,25,25,25");
        crossHairPanel = new JPanel(layout);
        crossHairPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_CROSS_HAIRS"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));

        showCrossHairCheck = new JCheckBox(Language.getString("CHART_SHOW_CROSS_HAIR"));
        snapRadio = new JRadioButton(Language.getString("CHART_SNAPBALL"));
        normalCrossHairRadio = new JRadioButton(Language.getString("CHART_NORMAL"));
        highLowCrossHairRadio = new JRadioButton(Language.getString("CHART_HIGH_&_LOW"));

        showCrossHairCheck.setSelected(graph.isShowCrossHair());
        // Only the snap radio is set at build time. loadOptions fills in the normal and high-low
        // choices and their enabled state.
        snapRadio.setSelected((graph.getCrosshairMode() == CrosshairMode.SNAP_VALUE) || (graph.getCrosshairMode() == CrosshairMode.SNAP));

        showCrossHairCheck.addActionListener(this);

        normalCrossHairRadio.addActionListener(crossHairListener);
        highLowCrossHairRadio.addActionListener(crossHairListener);
        snapRadio.addActionListener(crossHairListener);

        ButtonGroup group = new ButtonGroup();
        group.add(normalCrossHairRadio);
        group.add(snapRadio);
        group.add(highLowCrossHairRadio);

        crossHairPanel.add(showCrossHairCheck, cellConstraints.xy(1, 1));
        crossHairPanel.add(snapRadio, cellConstraints.xy(1, 2));
        crossHairPanel.add(normalCrossHairRadio, cellConstraints.xy(1, 3));
        crossHairPanel.add(highLowCrossHairRadio, cellConstraints.xy(1, 4));
    }

    /**
     * Creates the favourites and other-indicators headings, the four-column indicator grid and its
     * scroll pane. It then stores the 66 indicator ids and lays them out.
     */
    private final void createIndicatorsPanel() {
        favoritesLabel = new JLabel(Language.getString("MY_FAVORITES"));
        otherIndicatorsLabel = new JLabel(Language.getString("OTHER_INDICATORS"));

        favoritesLabel.setFont(boldFont);
        otherIndicatorsLabel.setFont(boldFont);
        favoritesLabel.setForeground(titleFontColor);
        otherIndicatorsLabel.setForeground(titleFontColor);
        // Item columns sit at 2, 4, 6 and 8 between gaps. Rows are a 3-pixel spacer followed by 17
        // rows of 25 pixels, which gives room for 68 entries.
        FormLayout layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
        indicatorGridPanel = new JPanel(layout);
        indicatorGridPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, "", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));
        indicatorsScrollPane = new JScrollPane(indicatorGridPanel);
        indicatorsScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // No vertical scroll bar, because the grid never needs more than its 17 item rows.
        indicatorsScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // This writes exactly 66 ids, filling the array. The order does not matter, since
        // getindicatorLinks sorts by display name before anything is placed.
        int i = 0;
        indicatorIds[i++] = ChartID.ID_MOVING_AVERAGE;
        indicatorIds[i++] = ChartID.ID_TIME_SERIES_FORECAST;
        indicatorIds[i++] = ChartID.ID_CHANDE_MOMENTUM_OSCILLATOR;
        indicatorIds[i++] = ChartID.ID_WILDERS_SMOOTHING;
        indicatorIds[i++] = ChartID.ID_ACCU_DISTRI;
        indicatorIds[i++] = ChartID.ID_ADX;
        indicatorIds[i++] = ChartID.ID_DX;
        indicatorIds[i++] = ChartID.ID_PLUS_DI;
        indicatorIds[i++] = ChartID.ID_MINUS_DI;
        indicatorIds[i++] = ChartID.ID_AVG_TRUE_RANGE;
        indicatorIds[i++] = ChartID.ID_BOLLINGER_BANDS;
        indicatorIds[i++] = ChartID.ID_AROON;
        indicatorIds[i++] = ChartID.ID_CHAIKINS_OSCILL;
        indicatorIds[i++] = ChartID.ID_CHAIKIN_MONEY_FLOW;
        indicatorIds[i++] = ChartID.ID_COMMODITY_CHANNEL_INDEX;
        indicatorIds[i++] = ChartID.ID_DPO;
        indicatorIds[i++] = ChartID.ID_DISPARITY_INDEX;
        indicatorIds[i++] = ChartID.ID_EASE_OF_MOVEMENT;
        indicatorIds[i++] = ChartID.ID_FO;
        indicatorIds[i++] = ChartID.ID_INTRADAY_MOMENTUM_INDEX;
        indicatorIds[i++] = ChartID.ID_HULL_MOVING_AVERAGE;
        indicatorIds[i++] = ChartID.ID_KLINGER_OSCILL;
        indicatorIds[i++] = ChartID.ID_LINEAR_REGRESSION;
        indicatorIds[i++] = ChartID.ID_KELTNER_CHANNELS;
        indicatorIds[i++] = ChartID.ID_MARKET_FACILITATION_INDEX;
        indicatorIds[i++] = ChartID.ID_MASS_INDEX;
        indicatorIds[i++] = ChartID.ID_MEDIAN_PRICE;
        indicatorIds[i++] = ChartID.ID_MOMENTUM;
        indicatorIds[i++] = ChartID.ID_MONEY_FLOW_INDEX;
        indicatorIds[i++] = ChartID.ID_NEGATIVE_VOLUME_INDEX;
        indicatorIds[i++] = ChartID.ID_ON_BALANCE_VOLUME;
        indicatorIds[i++] = ChartID.ID_ENVILOPES;
        indicatorIds[i++] = ChartID.ID_PARABOLIC_SAR;
        indicatorIds[i++] = ChartID.ID_PERFORMANCE;
        indicatorIds[i++] = ChartID.ID_POSITIVE_VOLUME_INDEX;
        indicatorIds[i++] = ChartID.ID_PRICE_CHANNELS;
        indicatorIds[i++] = ChartID.ID_PRICE_OSCILL;
        indicatorIds[i++] = ChartID.ID_PRICE_ROC;
        indicatorIds[i++] = ChartID.ID_PRICE_VOLUME_TREND;
        indicatorIds[i++] = ChartID.ID_QSTICK;
        indicatorIds[i++] = ChartID.ID_RMI;
        indicatorIds[i++] = ChartID.ID_RSI;
        indicatorIds[i++] = ChartID.ID_RELATIVE_VOLATILITY_INDEX;
        indicatorIds[i++] = ChartID.ID_STANDARD_DEVIATION;
        indicatorIds[i++] = ChartID.ID_STD_ERR;
        indicatorIds[i++] = ChartID.ID_SMO;
        indicatorIds[i++] = ChartID.ID_STOCHAST_OSCILL;
        indicatorIds[i++] = ChartID.ID_SWING_INDEX;
        indicatorIds[i++] = ChartID.ID_TEMA;
        indicatorIds[i++] = ChartID.ID_TRIX;
        indicatorIds[i++] = ChartID.ID_TYPICAL_PRICE;
        indicatorIds[i++] = ChartID.ID_VERT_HORI_FILTER;
        indicatorIds[i++] = ChartID.ID_VOLATILITY;
        indicatorIds[i++] = ChartID.ID_VOLUME_OSCILL;
        indicatorIds[i++] = ChartID.ID_VOLUME_ROC;
        indicatorIds[i++] = ChartID.ID_WEIGHTED_CLOSE;
        indicatorIds[i++] = ChartID.ID_WILLS_ACCU_DISTRI;
        indicatorIds[i++] = ChartID.ID_WILLS_R;
        indicatorIds[i++] = ChartID.ID_ZIGZAG;
        indicatorIds[i++] = ChartID.ID_ALLIGATOR;
        indicatorIds[i++] = ChartID.ID_ICHIMOKU_KINKO_HYO;
        indicatorIds[i++] = ChartID.ID_MACD;
        indicatorIds[i++] = ChartID.ID_COPP_CURVE;
        indicatorIds[i++] = ChartID.ID_DEMA;
        indicatorIds[i++] = ChartID.ID_ADXR;
        indicatorIds[i++] = ChartID.ID_MACD_VOLUME;
        rearrangeIndicatorLinks();
    }

    /**
     * Splits the sorted indicators into favourites and the rest, then lays both out. Favourites
     * are the names whose value is Boolean.TRUE in the profile's favourites map, in the map's
     * sorted key order. Others are the sorted ChartIDs whose LongName is absent from the map or
     * not marked TRUE. With no map or an empty one, every indicator is laid out as one list.
     */
    public void rearrangeIndicatorLinks() {
        AbstractMap<String, Boolean> favMap = null;
        try {
            // The TreeMap copy orders the keys by natural String order. A null favourites map
            // makes the copy throw NullPointerException, which is logged and leaves favMap null.
            favMap = new TreeMap<>(EasyAnalysisTechniques.getProfileInstance().getIndicatorFav());
        }
        catch(Exception e){
            DFNLogger.error(ChartOptionsPanel.class, "error in sorting favMap using favTreeMap",e);
        }
        ChartID[] clist = this.getindicatorLinks();
        int favPos = 0;
        int otherPos = 0;
        if(favMap != null && favMap.size() > 0) {
            String[] favlist = new String[maxIndicatorCount];
            for (int count = 0; count < favMap.size(); count++) {
                try {
                    // Takes the count-th key of the sorted key set and keeps it only when its
                    // value is TRUE. For example, keys {A=true, B=false, C=true} give favlist
                    // ["A","C"] and favPos 2.
                    if (favMap.get(favMap.keySet().toArray()[count]) == Boolean.TRUE) {
                        favlist[favPos++] = favMap.keySet().toArray()[count].toString();
                    }
                }catch(Exception e){
                    DFNLogger.error(ChartOptionsPanel.class,"adding to favindicatorLinks at "+count+" failed | ",e);
                   }
            }
            // Others are packed from index 0 with no gaps, and any unused slots stay null at the
            // end.
            ChartID[] clist2 = new ChartID[maxIndicatorCount];
            if (clist != null) {
                for (int count = 0; count < clist.length; count++) {
                    try {
                        // Matching uses LongName(). An indicator is kept here if it is missing
                        // from the map, or present with any value other than TRUE.
                        if (clist[count] != null && ( !favMap.containsKey(clist[count].LongName())|| (favMap.containsKey(clist[count].LongName()) && favMap.get(clist[count].LongName()) != Boolean.TRUE)) ) {
                            clist2[otherPos++] = clist[count];
                        }
                    } catch (Exception e) {
                        DFNLogger.error(ChartOptionsPanel.class,"getting LongName of " + clist[count] + " | ",e);
                    }
                }
            }
            // If the map held entries but none was TRUE, favPos is 0 and addIndicatorsToPanel lays
            // out clist2 as a single list without headings.
            addIndicatorsToPanel(clist2, favlist, favPos, otherPos);
        }
        else{
            addIndicatorsToPanel(clist,null, 0, 0);
        }
    }

    /**
     * Sorts the field array in place by display name and returns that same array, not a copy, so
     * every holder sees the sorted order.
     */
    public ChartID[] getindicatorLinks() {
        Arrays.sort(indicatorIds, new IndicatorNameComparator());
        return indicatorIds;
    }

    /**
     * Rebuilds the indicator grid. With favIndex 0 it places clist in a four-column grid by array
     * index. Otherwise it places a favourites heading and favIndex favourites, then an
     * other-indicators heading and otherIndex ChartIDs starting on a new column. The layout and
     * preferred size are chosen by updateIndicatorLayout first.
     */
    public void addIndicatorsToPanel(ChartID[] clist, String[] favlist, int favIndex, int otherIndex) {
        indicatorGridPanel.removeAll();
        if (favIndex == 0) {

            FormLayout layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
            indicatorGridPanel.setLayout(layout);
            for (int i = 0; i < clist.length; i++) {
                if(clist[i] != null) {
                    final ClickableLabel label = new ClickableLabel(ChartUtils3.getIndicatorName(clist[i]), clist[i]);
                    label.addMouseListener(indicatorMouseListener);
                    // Entry i goes to column ((i/17)+1)*2 and row (i%17)+2. For example, i = 40
                    // lands in column 6, row 8, and i = 65 in column 8, row 16. A null entry
                    // leaves its cell blank.
                    indicatorGridPanel.add(label, cellConstraints.xy(((i / 17) + 1) << 1, (i % 17) + 2));
                }
            }
        } else {
            try {
                updateIndicatorLayout(favIndex, otherIndex);
                // The loop covers both headings, so it runs favIndex + otherIndex + 2 times. Index
                // 0 is the favourites heading, 1 to favIndex are favourites, favIndex+1 is the
                // other heading, and the rest are others.
                for (int i = 0; i < (favIndex + otherIndex + 2); i++) {
                    if (i <= favIndex) {
                        if (i == 0) {
                            indicatorGridPanel.add(favoritesLabel, cellConstraints.xy(((i / 17) + 1) << 1, (i % 17) + 2));
                        } else {
                            // Favourite labels use the stored name both as text and as the label's
                            // second argument, where the other labels pass a ChartID.
                            final ClickableLabel label2 = new ClickableLabel(favlist[i - 1], favlist[i - 1]);
                            label2.addMouseListener(indicatorMouseListener);
                            indicatorGridPanel.add(label2, cellConstraints.xy(((i / 17) + 1) << 1, (i % 17) + 2));
                        }

                    } else {
                        // the other indicators start on a fresh column after the favourites
                        int index = i + (17 - favIndex % 17) - 1;
                        try {
                            if (i == favIndex + 1) {
                                // With favIndex 5, slots 0 to 5 fill rows 2 to 7 of column 2. i =
                                // 6 maps to index 17, placing the other heading in column 4, row
                                // 2. i = 7 maps to index 18, which is row 3 and clist[0].
                                indicatorGridPanel.add(otherIndicatorsLabel, cellConstraints.xy(((index / 17) + 1) << 1, (index % 17) + 2));
                            } else {
                                // i - favIndex - 2 skips the favourites and both headings, so the
                                // first other indicator is clist[0].
                                final ClickableLabel label1 = new ClickableLabel(ChartUtils3.getIndicatorName(clist[i - favIndex - 2]), clist[i - favIndex - 2]);
                                label1.addMouseListener(indicatorMouseListener);
                                indicatorGridPanel.add(label1, cellConstraints.xy(((index / 17) + 1) << 1, (index % 17) + 2));
                            }
                        } catch (Exception e) {
                            DFNLogger.error(ChartOptionsPanel.class, "could not add " + ChartUtils3.getIndicatorName(clist[i - favIndex - 2]) + " at " + i, e);
                        }
                    }
                }
            }
            catch (Exception e) {
                DFNLogger.error(ChartOptionsPanel.class, "could not categorize two indicator lists| ",e);
                // On any failure, the retry with favIndex 0 starts with removeAll. That discards
                // whatever was half placed and lays out the plain sorted list.
                addIndicatorsToPanel(this.getindicatorLinks(),null, 0, 0 );
            }
        }
    }

    /**
     * Picks a column count from how many columns favourites and others need at 17 per column, and
     * widens the grid by 80 pixels for each content column beyond four. The default is five
     * columns at contentSize width plus 80. For example, favIndex 40 and otherIndex 26 need 41 and
     * 27 slots with headings, which is 3 plus 2 columns, and get the default.
     */
    private final void updateIndicatorLayout(int favIndex, int otherIndex) {
        FormLayout layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
        indicatorGridPanel.setPreferredSize(new Dimension((int)contentSize.getWidth()+80,(int)contentSize.getHeight()));
        // More than 50 favourites take at least four columns. The width then steps from five up to
        // eight columns as the others pass 16, 33 and 50.
        if (favIndex > 3 * indicatorsPerColumn - 1) {
            if (otherIndex > 3 * indicatorsPerColumn - 1) {
                layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
                indicatorGridPanel.setPreferredSize(new Dimension((int)contentSize.getWidth()+80*4,(int)contentSize.getHeight()));
            } else {
                if (otherIndex > 2 * indicatorsPerColumn - 1) {
                    layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
                    indicatorGridPanel.setPreferredSize(new Dimension((int)contentSize.getWidth()+80*3,(int)contentSize.getHeight()));

                } else {
                    if (otherIndex > indicatorsPerColumn - 1) {
                        layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
                        indicatorGridPanel.setPreferredSize(new Dimension((int)contentSize.getWidth()+80*2,(int)contentSize.getHeight()));
                    }
                }
            }
        } else {
            // Between 34 and 50 favourites take three columns, so more than 50 others need seven
            // columns and 34 to 50 others need six.
            if ((favIndex) > (2 * indicatorsPerColumn - 1)) {
                if (otherIndex > 3 * indicatorsPerColumn - 1) {
                    layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,80:grow,15,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
                    indicatorGridPanel.setPreferredSize(new Dimension((int)contentSize.getWidth()+80*3,(int)contentSize.getHeight()));
                } else {
                    if (otherIndex > 2 * indicatorsPerColumn - 1) {
                        layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
                        indicatorGridPanel.setPreferredSize(new Dimension((int)contentSize.getWidth()+80*2,(int)contentSize.getHeight()));
                    }
                }
            } else {
                // Between 17 and 33 favourites take two columns, so only more than 50 others needs
                // a sixth column.
                if ((favIndex) > (indicatorsPerColumn - 1)) {
                    if (otherIndex > 3 * indicatorsPerColumn - 1) {
                        layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,15,80:grow,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
                        indicatorGridPanel.setPreferredSize(new Dimension((int)contentSize.getWidth()+80*2,(int)contentSize.getHeight()));
                    }
                } else {
                    // Only when the two counts add up to all 66 indicators and the other block fits
                    // in three columns does the grid return to the four-column size of contentSize.
                    if ((favIndex + otherIndex) == maxIndicatorCount && otherIndex < 3 * indicatorsPerColumn) {
                        // With favIndex 16 and otherIndex 50, the favourites and their heading
                        // fill exactly the 17 rows of column 2. The 51 other slots fill columns 4,
                        // 6 and 8.
                        layout = new FormLayout("10,80:grow,15,80:grow,15,80:grow,15,80:grow,10", "3,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
                        indicatorGridPanel.setPreferredSize(contentSize);
                    }
                }
            }
        }
        // The chosen layout is applied once at the end, so any branch that sets nothing keeps the
        // five-column default.
        indicatorGridPanel.setLayout(layout);
    }

    /**
     * Returns the graph's base and comparison sources, in the data manager's source order, as a
     * new list. Other source types are skipped.
     */
    public ArrayList<ChartSeries> getChartList() {
        ChartDataManager2 gDMgr = graph.getGDManager();
        ArrayList chartList = new ArrayList<ChartSeries>();
        for (int i = 0; i < gDMgr.getSources().size(); i++) {
            if (gDMgr.getSources().get(i).getID() == ChartID.ID_BASE || gDMgr.getSources().get(i).getID() == ChartID.ID_COMPARE)
                chartList.add(gDMgr.getSources().get(i));
        }
        return chartList;
    }

    /**
     * Builds the strategies and patterns tab as two titled grids side by side, filled from the
     * registry's predefined techniques. Any exception is logged, leaving whatever was built so
     * far.
     */
    private final void createStrategiesPanel() {
        try {
            // Five columns: a 15-pixel gap, a half-width grid, an 18-pixel gap, the other half and
            // a 15-pixel gap. Rows are 7 pixels, full height and 10 pixels. The first five labels
            // fill the 7-pixel row.
            strategiesAndPatternsPanel = new JPanel(new FlexGridLayout(new String[]{"15", "50%", "18", "50%", "15"}, new String[]{"7", "100%", "10"}));
            strategiesAndPatternsPanel.add(new JLabel());
            strategiesAndPatternsPanel.add(new JLabel());
            strategiesAndPatternsPanel.add(new JLabel());
            strategiesAndPatternsPanel.add(new JLabel());
            strategiesAndPatternsPanel.add(new JLabel());

            FormLayout layout = new FormLayout("100:grow,15,120:grow,10", "25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
            strategiesGrid = new JPanel(layout);
            FormLayout layout1 = new FormLayout("100:grow,10,100:grow,10", "25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,25");
            patternsGrid = new JPanel(layout1);

            // Fifteen entries per column. Labels use columns 1, 3 and so on, so the two label
            // columns of each grid hold 30 entries.
            int rowsPerColumn = 15;
            int position = 0;
            if (AnalysisTechniqueRegistry.getInstance().getStrategies().getPredefinedAnalysisTechniques() != null)
                for (PredefinedAnalysisTechnique strategy : AnalysisTechniqueRegistry.getInstance().getStrategies().PredefinedAnalysisTechnique) {
                    final ClickableLabel label = new ClickableLabel(strategy.NAME, strategy);
                    label.addMouseListener(strategyMouseListener);
                    // Position p goes to column ((p/15)+1)*2-1 and row (p%15)+1. For example,
                    // position 17 lands in column 3, row 3.
                    strategiesGrid.add(label, cellConstraints.xy((((position / rowsPerColumn) + 1) << 1) - 1, (position % rowsPerColumn) + 1));
                    position++;
                }

            position = 0;
            if (AnalysisTechniqueRegistry.getInstance().getPatterns().getPredefinedAnalysisTechniques() != null)
                for (PredefinedAnalysisTechnique pattern : AnalysisTechniqueRegistry.getInstance().getPatterns().PredefinedAnalysisTechnique) {
                    final ClickableLabel label = new ClickableLabel(pattern.NAME, pattern);
                    label.addMouseListener(patternMouseListener);
                    patternsGrid.add(label, cellConstraints.xy((((position / rowsPerColumn) + 1) << 1) - 1, (position % rowsPerColumn) + 1));
                    position++;
                }
            TitledBorder titledBorder = (BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_STRATEGIES"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));
            // A local bold font derived from the current theme font, used only for these two
            // titles.
            Font boldFont = Theme.getSharedInstance().getDefaultFont().deriveFont(Font.BOLD, 12f);
            titledBorder.setTitleFont(boldFont);
            strategiesGrid.setBorder(titledBorder);
            titledBorder = (BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PATTERNS"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));
            titledBorder.setTitleFont(boldFont);
            patternsGrid.setBorder(titledBorder);
            // Fills the middle row: a gap, the strategies grid, a gap, the patterns grid and a
            // gap. The third row stays empty.
            strategiesAndPatternsPanel.add(new JLabel());
            strategiesAndPatternsPanel.add(strategiesGrid);
            strategiesAndPatternsPanel.add(new JLabel());
            strategiesAndPatternsPanel.add(patternsGrid);
            strategiesAndPatternsPanel.add(new JLabel());
            applyThemeColors(strategiesAndPatternsPanel);

        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    /**
     * Builds the drawing-tools tab: line studies with Gann below on the left, and Fibonacci with
     * channels below on the right. Each link carries its LineStudyID and a pair of icon paths, and
     * all share one mouse listener.
     */
    private final void createLineStudiesPanel() {
        // Two equal columns with 5- and 2-pixel gaps, and a 2-pixel row above a full-height row.
        // The first two labels added fill the thin row.
        FlexGridLayout layout = new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"2", "100%"}, 5, 2);
        // Each side stacks two groups at rows 2 and 4 under 10-pixel spacers. The last row grows
        // to take the remaining height.
        FormLayout layout2 = new FormLayout("10,80:grow,10", "10,pref,10,pref,fill:pref:grow");
        FormLayout layout3 = new FormLayout("5,80:grow,10", "10,pref,10,pref,fill:pref:grow");
        FormLayout lineStudiesLayout = new FormLayout("10,80:grow,10", "25,25,25,25,25,25,25,25");
        FormLayout fibonacciLayout = new FormLayout("10,80:grow,10", "25,25,25,25,25");
        FormLayout gannLayout = new FormLayout("10,80:grow,10", "25,25,25");
        FormLayout channelsLayout = new FormLayout("10,80:grow,10", "25,25,25,25");
        drawingToolsPanel = new JPanel(layout);
        lineSlopeLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.LINE_SLOPE), LineStudyID.LINE_SLOPE, "chart/chart_drw_line_slope.png", "chart/chart_selected_line_slope.png");
        arrowLineSlopeLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.ARROW_LINE_SLOPE), LineStudyID.ARROW_LINE_SLOPE, "chart/chart_drw_line_arrow.png", "chart/chart_selected_line_arrow.png");
        horizontalLineLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.LINE_HORIZ), LineStudyID.LINE_HORIZ, "chart/chart_drw_line_horiz.png", "chart/chart_selected_line_horiz.png");
        verticalLineLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.LINE_VERTI), LineStudyID.LINE_VERTI, "chart/chart_drw_line_vert.png", "chart/chart_selected_line_vert.png");
        fibonacciArcsLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.FIBONACCI_ARCS), LineStudyID.FIBONACCI_ARCS, "chart/chart_drw_fib_arc.png", "chart/chart_selected_fib_arc.png");
        fibonacciFansLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.FIBONACCI_FANS), LineStudyID.FIBONACCI_FANS, "chart/chart_drw_fib_fans.png", "chart/chart_selected_fib_fans.png");
        fibonacciRetracementsLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.FIBONACCI_RETRACEMENTS), LineStudyID.FIBONACCI_RETRACEMENTS, "chart/chart_drw_fib_retracement.png", "chart/chart_selected_fib_zones.png");
        fibonacciExtensionsLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.FIBONACCI_EXTENSIONS), LineStudyID.FIBONACCI_EXTENSIONS, "chart/chart_drw_fib_extensions.png", "chart/chart_selected_fib_extensions.png");
        fibonacciZonesLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.FIBONACCI_ZONES), LineStudyID.FIBONACCI_ZONES, "chart/chart_drw_fib_zones.png", "chart/chart_selected_fib_zones.png");
        gannLineLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.GANN_LINE), LineStudyID.GANN_LINE, "chart/chart_drw_gann_line.png", "chart/chart_selected_gann_line.png");
        gannFanLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.GANN_FAN), LineStudyID.GANN_FAN, "chart/chart_drw_gann_fan.png", "chart/chart_selected_gann_fan.png");
        gannGridLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.GANN_GRID), LineStudyID.GANN_GRID, "chart/chart_drw_gann_grid.png", "chart/chart_selected_gann_grid.png");
        arcLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.ARC), LineStudyID.ARC, "chart/graph_arc.png", "chart/graph_arc.png");
        textLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.TEXT), LineStudyID.TEXT, "chart/chart_drw_text.png", "chart/chart_selected_text.png");
        ellipseLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.ELLIPSE), LineStudyID.ELLIPSE, "chart/chart_drw_ellipse.png", "chart/chart_selected_ellipse.png");
        polygonLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.POLYGON), LineStudyID.POLYGON, "chart/chart_drw_fib_extensions.png", "chart/chart_selected_fib_extensions.png");
        rectLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.RECT), LineStudyID.RECT, "chart/chart_drw_rect.png", "chart/chart_selected_rect.png");
        rectSelectionLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.RECT_SELECTION), LineStudyID.RECT_SELECTION, "chart/chart_drw_fib_extensions.png", "chart/chart_selected_fib_extensions.png");
        regressionLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.REGRESSION), LineStudyID.REGRESSION, "chart/chart_drw_regression.png", "chart/chart_selected_regression.png");
        raffRegressionLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.RAFF_REGRESSION), LineStudyID.RAFF_REGRESSION, "chart/chart_drw_raff_regression.png", "chart/chart_selected_raff_regression.png");
        stdErrorChannelLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.STD_ERROR_CHANNEL), LineStudyID.STD_ERROR_CHANNEL, "chart/chart_drw_std_error.png", "chart/chart_selected_std_error.png");
        stdDevChannelLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.STD_DEV_CHANNEL), LineStudyID.STD_DEV_CHANNEL, "chart/chart_drw_std_deviation.png", "chart/chart_selected_std_deviation.png");
        equiDistChannelLink = new ClickableLabel(ChartUtils3.getObjectName(LineStudyID.EQUI_DIST_CHANNEL), LineStudyID.EQUI_DIST_CHANNEL, "chart/chart_drw_equidistance.png", "chart/chart_selected_equidistance.png");

        // Mouse listeners
        lineSlopeLink.addMouseListener(lineStudyMouseListener);
        arrowLineSlopeLink.addMouseListener(lineStudyMouseListener);
        horizontalLineLink.addMouseListener(lineStudyMouseListener);
        verticalLineLink.addMouseListener(lineStudyMouseListener);
        fibonacciArcsLink.addMouseListener(lineStudyMouseListener);
        fibonacciFansLink.addMouseListener(lineStudyMouseListener);
        fibonacciRetracementsLink.addMouseListener(lineStudyMouseListener);
        fibonacciExtensionsLink.addMouseListener(lineStudyMouseListener);
        fibonacciZonesLink.addMouseListener(lineStudyMouseListener);
        textLink.addMouseListener(lineStudyMouseListener);
        gannLineLink.addMouseListener(lineStudyMouseListener);
        gannFanLink.addMouseListener(lineStudyMouseListener);
        gannGridLink.addMouseListener(lineStudyMouseListener);
        arcLink.addMouseListener(lineStudyMouseListener);
        ellipseLink.addMouseListener(lineStudyMouseListener);
        polygonLink.addMouseListener(lineStudyMouseListener);
        rectLink.addMouseListener(lineStudyMouseListener);
        rectSelectionLink.addMouseListener(lineStudyMouseListener);
        regressionLink.addMouseListener(lineStudyMouseListener);
        raffRegressionLink.addMouseListener(lineStudyMouseListener);
        stdErrorChannelLink.addMouseListener(lineStudyMouseListener);
        stdDevChannelLink.addMouseListener(lineStudyMouseListener);
        equiDistChannelLink.addMouseListener(lineStudyMouseListener);

        // The row counter starts again at 1 for each group, and row++ places each link on the next
        // 25-pixel row.
        int row = 1;
        lineStudiesPanel = new JPanel(lineStudiesLayout);
        lineStudiesPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_LINE_STUDIES"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));
        lineStudiesPanel.add(lineSlopeLink, cellConstraints.xy(2, row++));
        lineStudiesPanel.add(arrowLineSlopeLink, cellConstraints.xy(2, row++));
        lineStudiesPanel.add(horizontalLineLink, cellConstraints.xy(2, row++));
        lineStudiesPanel.add(verticalLineLink, cellConstraints.xy(2, row++));
        lineStudiesPanel.add(rectLink, cellConstraints.xy(2, row++));
        lineStudiesPanel.add(ellipseLink, cellConstraints.xy(2, row++));
        lineStudiesPanel.add(regressionLink, cellConstraints.xy(2, row++));
        lineStudiesPanel.add(textLink, cellConstraints.xy(2, row++));

        row = 1;
        fibonacciPanel = new JPanel(fibonacciLayout);
        fibonacciPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_FIBONACCI"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));
        fibonacciPanel.add(fibonacciArcsLink, cellConstraints.xy(2, row++));
        fibonacciPanel.add(fibonacciFansLink, cellConstraints.xy(2, row++));
        fibonacciPanel.add(fibonacciRetracementsLink, cellConstraints.xy(2, row++));
        fibonacciPanel.add(fibonacciExtensionsLink, cellConstraints.xy(2, row++));
        fibonacciPanel.add(fibonacciZonesLink, cellConstraints.xy(2, row++));

        row = 1;
        gannPanel = new JPanel(gannLayout);
        gannPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_GANN"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));
        gannPanel.add(gannLineLink, cellConstraints.xy(2, row++));
        gannPanel.add(gannFanLink, cellConstraints.xy(2, row++));
        gannPanel.add(gannGridLink, cellConstraints.xy(2, row++));

        row = 1;
        channelsPanel = new JPanel(channelsLayout);
        channelsPanel.setBorder(BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_CHANNELS"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));
        channelsPanel.add(raffRegressionLink, cellConstraints.xy(2, row++));
        channelsPanel.add(stdErrorChannelLink, cellConstraints.xy(2, row++));
        channelsPanel.add(stdDevChannelLink, cellConstraints.xy(2, row++));
        channelsPanel.add(equiDistChannelLink, cellConstraints.xy(2, row++));

        // Line studies and Gann share the left column, Fibonacci and channels the right.
        JPanel lineStudiesAndGann = new JPanel(layout2);
        JPanel fibonacciAndChannels = new JPanel(layout3);
        lineStudiesAndGann.add(lineStudiesPanel, cellConstraints.xy(2, 2));
        lineStudiesAndGann.add(gannPanel, cellConstraints.xy(2, 4));
        fibonacciAndChannels.add(fibonacciPanel, cellConstraints.xy(2, 2));
        fibonacciAndChannels.add(channelsPanel, cellConstraints.xy(2, 4));

        drawingToolsPanel.add(new JLabel());
        drawingToolsPanel.add(new JLabel());
        drawingToolsPanel.add(lineStudiesAndGann);
        drawingToolsPanel.add(fibonacciAndChannels);
    }

    /**
     * Dispatches by event source to the check box that fired and writes its new state to the
     * graph. The crosshair, volume-by-price, watermark, announcement and corporate-action branches
     * also call reDrawAll. The others rely on their graph setter. Sources not listed here are
     * ignored.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(showVolumeCheck)) {
            graph.setShowVolume(showVolumeCheck.isSelected());
        } else if (event.getSource().equals(showTurnoverCheck)) {
            graph.setShowBarTurnover(showTurnoverCheck.isSelected());
        } else if (event.getSource().equals(showNetVolumeCheck)) {
            graph.setShowNetVolume(showNetVolumeCheck.isSelected());
        }  else if (event.getSource().equals(showTradedVolumeCheck)) {
            graph.setShowTradedVolume(showTradedVolumeCheck.isSelected());
        }  else if (event.getSource().equals(showNetTurnoverCheck)) {
            graph.setShowNetTurnover(showNetTurnoverCheck.isSelected());
        } else if (event.getSource().equals(showCrossHairCheck)) {
            // The field is written directly. updateCrosshairSelection then enables or disables the
            // mode radios to match before the redraw.
            graph.showCrossHair = showCrossHairCheck.isSelected();
            updateCrosshairSelection();
            graph.reDrawAll();
        } else if (event.getSource().equals(indexedCheck)) {
            graph.setIndexed(indexedCheck.isSelected());
        } else if (event.getSource().equals(volumeByPriceCheck)) {
            ((MultiPanelChart)graph).showVolByPrice = volumeByPriceCheck.isSelected();
            // After the cast write, the three sub-option radios are refreshed and enabled to match
            // the new check box state.
            updateVolumeByPriceSelection();
            graph.reDrawAll();
        } else if (event.getSource().equals(lastTradeCheck)) {
            graph.setShowCurrentPriceLine(lastTradeCheck.isSelected());
        } else if (event.getSource().equals(prevClosedCheck)) {
            graph.setShowPrevClosedPriceLine(prevClosedCheck.isSelected());
        } else if (event.getSource().equals(minMaxCheck)) {
            graph.setShowMinMaxLine(minMaxCheck.isSelected());
        } else if (event.getSource().equals(bidAskCheck)) {
            graph.setShowBidAskLine(bidAskCheck.isSelected());
        } else if (event.getSource().equals(watermarkCheck)) {
            graph.setBaseSymbolWatermarkEnabled(watermarkCheck.isSelected());
            graph.reDrawAll();
        }  else if (event.getSource().equals(announcementsCheck)) {
            graph.setShowAnnouncements(announcementsCheck.isSelected());
            graph.reDrawAll();
        }   else if (event.getSource().equals(corporateActionsCheck)) {
            graph.setShowSplits(corporateActionsCheck.isSelected());
            graph.reDrawAll();
        }
    }

    /**
     * Re-reads the theme colours and reapplies them to the outer panel, the tabs, the toolbar
     * holder and all tab contents. It then rebuilds each group's titled border in the bold font.
     * loadOptions calls it after rebuilding the intraday period panel, so that new panel is themed
     * too.
     */
    public void applyTheme() {
        titleFontColor=Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR");
        fontColor=Theme.getColor("CHART_OPTIONS_FONT_COLOR");

        setBorder(BorderFactory.createLineBorder(Theme.getColor("CHART_OPTIONS_BORDER_COLOR"), 5));

        // Any failure in this block is ignored, so the tab borders and recolouring below still
        // run.
        try {
            setBackground(Theme.getColor("backgroundColor"));
            chartTabs.setBackground(Theme.getColor("backgroundColor"));
            // updateUI lets the tabbed pane pick up theme values through its look and feel.
            chartTabs.updateUI();
            toolbarHolder.setBackground(Theme.getColor("backgroundColor"));
            // The holder gets the background colour, but its children, including the toolbar
            // panel, are reset to the options background by applyThemeColors. The toolbar panel is
            // then given the background colour itself.
            setComponentColors(toolbarHolder,Theme.getColor("backgroundColor"));
            if(toolbarPanel != null){
                toolbarPanel.setBackground(Theme.getColor("backgroundColor"));
                setComponentColors(toolbarPanel,Theme.getColor("backgroundColor"));
            }
        } catch (Exception e) {
        }
        // These frames use tabselectTopColor, replacing the tabselectBottomColor frames set in
        // buildUi, at the same widths.
        chartPropertiesPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectTopColor"), 2));
        indicatorGridPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectTopColor"), 2));
        indicatorsScrollPane.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectTopColor"), 0));
        strategiesAndPatternsPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectTopColor"), 2));
        drawingToolsPanel.setBorder(BorderFactory.createLineBorder(Theme.getColor("tabselectTopColor"), 2));

        detachLink.setForeground(fontColor);
        sendToProLink.setForeground(fontColor);
        applyThemeColors(chartPropertiesPanel);
        applyThemeColors(indicatorGridPanel);
        applyThemeColors(indicatorsScrollPane);
        applyThemeColors(drawingToolsPanel);
        applyThemeColors(strategiesAndPatternsPanel);
        try {
            // Borders are rebuilt rather than recoloured because a titled border's font and colour
            // are fixed at creation. Failures here are ignored.
            priorityPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PRIORITY"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            intradayIntervalPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_INTERVAL"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            historyIntervalPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_INTERVAL"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            intradayPeriodPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PERIOD"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            historyPeriodPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PERIOD"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));

            stylePanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_STYLE"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            gridPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_GRID"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            chartModePanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_CHART_MODE"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            priceLinesPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PRICE_LINES"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            displayModePanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_DISPLAY_MODE"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            chartModePanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_CHART_MODE"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            crossHairPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_CROSS_HAIRS"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            viewPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_VIEW_CHART"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));

            lineStudiesPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_LINE_STUDIES"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            fibonacciPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_FIBONACCI"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            gannPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_GANN"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            channelsPanel.setBorder((BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_CHANNELS"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor)));
            TitledBorder titledBorder = (BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_STRATEGIES"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, boldFont, titleFontColor));
            // A local bold font shadows the field for the strategy and pattern titles, so it comes
            // from the current theme font.
            Font boldFont = Theme.getSharedInstance().getDefaultFont().deriveFont(Font.BOLD, 12f);
            titledBorder.setTitleFont(boldFont);
            strategiesGrid.setBorder(titledBorder);
            titledBorder = (BorderFactory.createTitledBorder(lineBorder, Language.getString("CHART_PATTERNS"), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, defaultFont, titleFontColor));
            titledBorder.setTitleFont(boldFont);
            patternsGrid.setBorder(titledBorder);

            favoritesLabel.setForeground(titleFontColor);
            otherIndicatorsLabel.setForeground(titleFontColor);
        }catch(Exception e){

        }
    }

    /**
     * Lets other classes in this package call the private setContainerEnabled on a given panel.
     */
    static void setPanelContainerEnabled(ChartOptionsPanel panel, boolean value, Container c) {
        panel.setContainerEnabled(value, c);
    }

    /**
     * Lets other classes in this package call the private setIntradayIntervalsEnabled, including
     * its side effect of writing 15 minutes to the graph when disabling.
     */
    static void setPanelIntradayIntervalsEnabled(ChartOptionsPanel panel, boolean state) {
        panel.setIntradayIntervalsEnabled(state);
    }

    // orders indicators alphabetically by their display name
    static class IndicatorNameComparator implements Comparator<ChartID> {

        /**
         * Compares the indicators' display names with String.compareTo. The order is
         * case-sensitive by character code, so names starting with an upper-case letter sort
         * before those starting with lower case.
         */
        public int compare(ChartID c1, ChartID c2) {
            return ChartUtils3.getIndicatorName(c1).compareTo(ChartUtils3.getIndicatorName(c2));
        }
    }
}
