/*
 * Wraps a chart panel (a GraphFrame and its StockGraph) in a Swing internal frame and turns
 * choices made in menus, popups and the parent's toolbar into calls on that graph. The menu
 * builders getMenu, getRadioSubMenu and getPopupMenu create one item per label and give its
 * listener a callback name, the label and the item's index. Handlers such as periodClicked,
 * intervalClicked, styleClicked, modeClicked and indicatorClicked then turn that index or label
 * into graph settings, redraw, and push the new state back to the parent ChartFrame's top toolbar
 * through refreshTopToolBar. Selecting the frame makes it the parent's active graph, which the
 * close action relies on. It also applies theme colours and chart options, loads default settings,
 * and saves the chart as a static chart file, an image or a template.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartIndicatorCatalog;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils2;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.Template.TemplateDialogMode;
import com.fenmetor.Chart.Template.TemplateManagerDialog;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.AxisPosition;
import com.fenmetor.pro.chart.ChartConstants.BuySellState;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.HistoryInterval;
import com.fenmetor.pro.chart.ChartConstants.IntradayInterval;
import com.fenmetor.pro.chart.ChartConstants.LegendType;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.prochart.options.ProChartOptions;
import com.fenmetor.prochart.options.ThemeData;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Each instance holds one GraphFrame, laid out in a 1x1 grid so the panel fills the frame, and an
 * optional parent ChartFrame whose toolbar mirrors this graph's state.
 */
public class GraphInternalFrame
        extends JInternalFrame
        implements PropertyChangeListener {
    /**
     * Named indexes used only as case labels in addIndicatorAt. The value switched on there is the
     * indicator catalog index plus one, as indicatorClicked adds one before calling it.
     */
    private final int INDEX_0 = 0;
    private final int INDEX_1 = 1;
    private final int INDEX_2 = 2;
    private final int INDEX_3 = 3;
    private final int INDEX_4 = 4;
    private final int INDEX_5 = 5;
    private final int INDEX_6 = 6;
    private final int INDEX_7 = 7;
    private final int INDEX_8 = 8;
    private final int INDEX_9 = 9;
    private final int INDEX_10 = 10;
    private final int INDEX_11 = 11;
    private final int INDEX_12 = 12;
    private final int INDEX_13 = 13;
    private final int INDEX_14 = 14;
    private final int INDEX_15 = 15;
    private final int INDEX_16 = 16;
    private final int INDEX_17 = 17;
    private final int INDEX_18 = 18;
    private final int INDEX_19 = 19;
    private final int INDEX_20 = 20;
    private final int INDEX_21 = 21;
    private final int INDEX_22 = 22;
    private final int INDEX_23 = 23;
    private final int INDEX_24 = 24;
    private final int INDEX_25 = 25;
    private final int INDEX_26 = 26;
    private final int INDEX_27 = 27;
    private final int INDEX_28 = 28;
    private final int INDEX_29 = 29;
    private final int INDEX_30 = 30;
    private final int INDEX_31 = 31;
    private final int INDEX_32 = 32;
    private final int INDEX_33 = 33;
    private final int INDEX_34 = 34;
    private final int INDEX_35 = 35;
    private final int INDEX_36 = 36;
    private final int INDEX_37 = 37;
    private final int INDEX_38 = 38;
    private final int INDEX_39 = 39;
    private final int INDEX_40 = 40;
    private final int INDEX_41 = 41;
    private final int INDEX_42 = 42;
    private final int INDEX_43 = 43;
    private final int INDEX_44 = 44;
    private final int INDEX_45 = 45;
    private final int INDEX_46 = 46;
    private final int INDEX_47 = 47;
    private final int INDEX_48 = 48;
    private final int INDEX_49 = 49;
    private final int INDEX_50 = 50;
    private final int INDEX_51 = 51;
    private final int INDEX_52 = 52;
    private final int INDEX_53 = 53;
    private final int INDEX_54 = 54;
    private final int INDEX_55 = 55;
    private final int INDEX_56 = 56;
    private final int INDEX_57 = 57;
    private final int INDEX_58 = 58;
    private final int INDEX_59 = 59;
    private final int INDEX_60 = 60;
    private final int INDEX_61 = 61;
    private final int INDEX_62 = 62;
    private final int INDEX_63 = 63;
    private final int INDEX_64 = 64;
    private final int INDEX_65 = 65;
    private final int INDEX_66 = 66;
    private final int INDEX_67 = 67;
    private final int INDEX_68 = 68;
    /**
     * Set in the constructor to the passed frame, or to a new one when null was passed. getGraph
     * and most handlers reach the StockGraph through it.
     */
    private GraphFrame graphFrame;
    /**
     * Parent frame, package-visible. Some handlers skip the toolbar refresh when it is null, but
     * propertyChange, saveGraph, doDefaultCloseAction and the custom period and interval dialogs
     * call it directly, so those paths need a parent.
     */
    ChartFrame chartFrame = null;
    /**
     * Symbols shown, in list order, in the base-symbol radio submenu. The initial capacity of 16
     * is not a limit. The setter replaces this reference with the caller's list, so both share one
     * list object.
     */
    private ArrayList<SymbolSearchObject> baseSymbolHistory =
            new ArrayList<SymbolSearchObject>(16);
    /**
     * Symbols shown, in list order, in the compare-symbol submenu. The setter stores the caller's
     * list reference, as with the base list.
     */
    private ArrayList<SymbolSearchObject> compareSymbolHistory =
            new ArrayList<SymbolSearchObject>(16);

    /**
     * Recomputed each time getShowHideISPPopUP builds its popup. It is true when no visible
     * indicator qualifies, and it sets the initial tick of the hide-all item.
     */
    boolean allIndicatorsHidden = false;
    /**
     * Layout descriptions in the order addLayout received them. Duplicates are kept.
     */
    private ArrayList<String> layouts = new ArrayList<String>();
    /**
     * Path used by a plain save. While it is null, saveClicked always opens the file chooser. It
     * is set by setFileName or from the chooser's selection.
     */
    private String fileName = null;

    /**
     * The frame is set up in a fixed order: parent, graph frame, attach disabled, top toolbar
     * shown, grid layout, panel added, selection listener, icon. Any exception is logged and
     * swallowed, so a failure partway leaves a partly built frame rather than propagating.
     */
    public GraphInternalFrame(ChartFrame parent, GraphFrame graphFrame) {
        try {
            this.chartFrame = parent;

            if (graphFrame != null) {
                this.graphFrame = graphFrame;
            } else {
                this.graphFrame = new GraphFrame();
            }
            this.graphFrame.setAttachEnabled(false);
            this.graphFrame.setShowTopToolbar(true);
            this.setLayout(new GridLayout(1, 1));
            this.add(this.graphFrame);
            // The listener is registered for the selection property only. propertyChange then runs
            // on both selection and deselection, and does not look at the new value.
            this.addPropertyChangeListener(JInternalFrame.IS_SELECTED_PROPERTY, this);

            this.setFrameIcon(Theme.getImageIcon("rightclick/chart.png"));
        } catch (Exception ex) {
            DFNLogger.log(GraphInternalFrame.class, "GraphInternalFrame| could not create Graph Internal Frame");
        }
    }


    /**
     * Localized intraday interval labels. Their positions line up with intervalClicked's intraday
     * cases: 0 to 5 are the fixed minute intervals and index 6, "other", is the case that opens
     * the custom interval dialog.
     */
    public static String[] getCurrentIntervals() {
        return new String[]
                {
                        Language.getString("CHART_EVERY_MINUTE"),
                        Language.getString("CHART_EVERY_5_MINUTES"),
                        Language.getString("CHART_EVERY_10_MINUTES"),
                        Language.getString("CHART_EVERY_15_MINUTES"),
                        Language.getString("CHART_EVERY_30_MINUTES"),
                        Language.getString("CHART_EVERY_60_MINUTES"),
                        Language.getString("OTHER_INTERVALS"),
                };
    }

    /**
     * History interval labels in the order intervalClicked's history cases use: 0 daily, 1 weekly,
     * 2 monthly, 3 yearly, and 4, "other", which opens the custom dialog.
     */
    public static String[] getHistoryIntervals() {
        return new String[]
                {
                        Language.getString("CHART_DAILY"),
                        Language.getString("CHART_WEEKLY"),
                        Language.getString("CHART_MONTHLY"),
                        Language.getString("CHART_YEARLY"),
                        Language.getString("OTHER_INTERVALS"),
                };
    }

    /**
     * Eleven history period labels. periodClicked resolves a period from the label text through
     * ChartUtils3.getPeriodFromString, not from its position, so the order only affects display.
     */
    public static String[] getHistoryPeriods() {
        return new String[]
                {
                        Language.getString("CHART_1_MONTH"),
                        Language.getString("CHART_3_MONTHS"),
                        Language.getString("CHART_6_MONTHS"),
                        Language.getString("CHART_YTD"),
                        Language.getString("CHART_1_YEAR"),
                        Language.getString("CHART_2_YEARS"),
                        Language.getString("CHART_3_YEARS"),
                        Language.getString("CHART_5_YEARS"),
                        Language.getString("CHART_10_YEARS"),
                        Language.getString("CHART_ALL"),
                        Language.getString("OTHER_PERIODS"),
                };
    }

    /**
     * Five intraday period labels ending with "other". As with the history list, periodClicked
     * finds the period by label, so the last entry has to resolve to the CUSTOM period for its
     * dialog to open.
     */
    public static String[] getCurrentPeriods() {
        return new String[]
                {
                        Language.getString("CHART_ONE_DAY"),
                        Language.getString("CHART_TWO_DAYS"),
                        Language.getString("CHART_1_WEEK"),
                        Language.getString("CHART_ALL"),
                        Language.getString("OTHER_PERIODS"),

                };
    }

    /**
     * Six localized style labels used by getStyleSubMenu. The newer builders take their names from
     * getGraphTypeNames instead.
     */
    public static String[] getGraphStyles() {
        return new String[]
                {
                        Language.getString("LINE"),
                        Language.getString("BAR"),
                        Language.getString("HLC"),
                        Language.getString("OHLC"),
                        Language.getString("CANDLE"),
                        Language.getString("AREA"),

                };
    }

    /**
     * Reaches the graph through the GraphFrame on each call instead of caching it, so a graph
     * replaced inside the frame is picked up.
     */
    public StockGraph getGraph() {
        return getGraphFrame().getGraph();
    }

    public GraphFrame getGraphFrame() {
        return graphFrame;
    }

    /**
     * TICK mode, or any mode other than intraday and history, leaves the array empty, so the
     * result is a titled menu with an icon but no items.
     */
    public JMenu getPeriodSubMenu() {
        String[] periods = new String[0];
        if (getGraph().getMode() == GraphMode.INTRADAY) {
            periods = getCurrentPeriods();
        } else if (getGraph().getMode() == GraphMode.HISTORY) {
            periods = getHistoryPeriods();
        }
        // The title "PERIOD" is a language key that getMenu looks up. The null icon arrays make
        // every item use the unchecked icon.
        JMenu menu = getMenu("PERIOD", periods, "periodClicked", null, null);
        menu.setIcon(Theme.getImageIcon("prochart/graph_Period.gif"));
        return menu;
    }

    /**
     * Like the period submenu: the intraday or history label set, chosen by the current mode, and
     * an empty menu in any other mode. getMenu adds Ctrl accelerators because the callback is
     * intervalClicked.
     */
    public JMenu getIntervalSubMenu() {
        String[] intervals = new String[0];
        if (getGraph().getMode() == GraphMode.INTRADAY) {
            intervals = getCurrentIntervals();
        } else if (getGraph().getMode() == GraphMode.HISTORY) {
            intervals = getHistoryIntervals();
        }
        JMenu menu = getMenu("INTERVAL", intervals, "intervalClicked", null, null);
        menu.setIcon(Theme.getImageIcon("prochart/graph_Interval.gif"));
        return menu;
    }

    /**
     * The icon arrays are read by item index in getMenu, so each one passed must have at least as
     * many entries as getGraphStyles returns, which is six.
     */
    public JMenu getStyleSubMenu(Icon[] icons, Icon[] selectedIcons) {
        JMenu menu = getMenu("STYLE", getGraphStyles(), "styleClicked", icons, selectedIcons);
        menu.setIcon(Theme.getImageIcon("prochart/graph_Style.gif"));
        return menu;
    }

    /**
     * Names are index-aligned with getGraphTypeIcons and getChartStyleForIndex. TICK mode gives
     * three, other modes six, or seven when the trend-candle feature is on. Example: with the
     * feature on, index 6 is the trend candle.
     */
    public String[] getGraphTypeNames(GraphMode mode) {

        if (mode == GraphMode.TICK) {
            return new String[]
                    {
                            Language.getString("CHART_LINE"),
                            Language.getString("CHART_AREA"),
                            Language.getString("CHART_BAR"),
                    };
        } else {
            // The feature flag is read on every call, so a change takes effect the next time a
            // menu or popup is built.
            if (FeatureConfig.getSharedInstance().isFeatureAvailable("chartTrendCandleAvailable")) {
                return new String[]
                        {
                                Language.getString("CHART_LINE"),
                                Language.getString("CHART_AREA"),
                                Language.getString("CHART_BAR"),
                                Language.getString("CHART_HLC"),
                                Language.getString("CHART_OHLC"),
                                Language.getString("CHART_BASIC_CANDLE"),
                                Language.getString("CHART_CANDLE_TREND")
                        };

            } else {
                return new String[]
                        {
                                Language.getString("CHART_LINE"),
                                Language.getString("CHART_AREA"),
                                Language.getString("CHART_BAR"),
                                Language.getString("CHART_HLC"),
                                Language.getString("CHART_OHLC"),
                                Language.getString("CHART_BASIC_CANDLE")
                        };
            }


        }
    }

    /**
     * Non-tick modes always return seven icons, whatever the feature flag, and the last two share
     * the candle image. The menu builders index icons by name position, so when only six names
     * exist the seventh icon is never read.
     */
    public Icon[] getGraphTypeIcons(GraphMode mode) {

        if (mode == GraphMode.TICK) {
            return new Icon[]
                    {
                            Theme.getImageIcon("chart/graph_tb_style_line.gif"),
                            Theme.getImageIcon("chart/graph_tb_style_area.png"),
                            Theme.getImageIcon("chart/graph_tb_style_bar.gif"),
                    };

        } else {

            return new Icon[]
                    {
                            Theme.getImageIcon("chart/graph_tb_style_line.gif"),
                            Theme.getImageIcon("chart/graph_tb_style_area.png"),
                            Theme.getImageIcon("chart/graph_tb_style_bar.gif"),
                            Theme.getImageIcon("chart/graph_tb_style_hlc.gif"),
                            Theme.getImageIcon("chart/graph_tb_style_ohlc.gif"),
                            Theme.getImageIcon("chart/graph_tb_style_candle.gif"),
                            Theme.getImageIcon("chart/graph_tb_style_candle.gif")
                    };
        }
    }

    /**
     * Maps a menu position back to a style for the given mode. With the trend-candle feature on,
     * index 5 is BasicCANDLE and 6 is CANDLE. With it off, index 5 is CANDLE. Any index with no
     * case, such as 3 in TICK mode or 7 in any mode, falls through to LINE.
     */
    public ChartStyle getChartStyleForIndex(int index, GraphMode mode) {
        if (mode == GraphMode.TICK) {
            switch (index) {
                case 0:
                    return ChartStyle.LINE;
                case 1:
                    return ChartStyle.AREA;
                case 2:
                    return ChartStyle.BAR;
            }
        } else {
            if (FeatureConfig.getSharedInstance().isFeatureAvailable("chartTrendCandleAvailable")) {
                switch (index) {
                    case 0:
                        return ChartStyle.LINE;
                    case 1:
                        return ChartStyle.AREA;
                    case 2:
                        return ChartStyle.BAR;
                    case 3:
                        return ChartStyle.HLC;
                    case 4:
                        return ChartStyle.OHLC;
                    case 5:
                        return ChartStyle.BasicCANDLE;
                    case 6:
                        return ChartStyle.CANDLE;
                }
            } else {
                switch (index) {
                    case 0:
                        return ChartStyle.LINE;
                    case 1:
                        return ChartStyle.AREA;
                    case 2:
                        return ChartStyle.BAR;
                    case 3:
                        return ChartStyle.HLC;
                    case 4:
                        return ChartStyle.OHLC;
                    case 5:
                        return ChartStyle.CANDLE;
                }
            }


        }
        // Fallback for indexes outside the cases of the selected branch.
        return ChartStyle.LINE;

    }

    /**
     * Despite the name, this takes a style and returns its toolbar icon for the graph's current
     * mode. In TICK mode only LINE, AREA and BAR have icons of their own. Every other style, there
     * or in other modes, gets the line icon.
     */
    public ImageIcon getChartStyleIconForIndex(ChartStyle style) {
        if (graphFrame.getGraph().getMode() == GraphMode.TICK) {

            if (style == ChartStyle.LINE) {
                return Theme.getImageIcon("chart/graph_tb_style_line.gif");
            } else if (style == ChartStyle.AREA) {
                return Theme.getImageIcon("chart/graph_tb_style_area.png");
            } else if (style == ChartStyle.BAR) {
                return Theme.getImageIcon("chart/graph_tb_style_bar.gif");
            }

        } else {
            if (style == ChartStyle.LINE) {
                return Theme.getImageIcon("chart/graph_tb_style_line.gif");
            } else if (style == ChartStyle.AREA) {
                return Theme.getImageIcon("chart/graph_tb_style_area.png");
            } else if (style == ChartStyle.BAR) {
                return Theme.getImageIcon("chart/graph_tb_style_bar.gif");
            } else if (style == ChartStyle.HLC) {
                return Theme.getImageIcon("chart/graph_tb_style_hlc.gif");
            } else if (style == ChartStyle.OHLC) {
                return Theme.getImageIcon("chart/graph_tb_style_ohlc.gif");
            } else if (style == ChartStyle.BasicCANDLE) {
                return Theme.getImageIcon("chart/graph_tb_style_candle.gif");
            } else if (style == ChartStyle.CANDLE) {
                return Theme.getImageIcon("chart/graph_tb_style_candle.gif");
            }
        }

        return Theme.getImageIcon("chart/graph_tb_style_line.gif");
    }

    /**
     * The same icon array is passed as both the normal and the selected icon, so an item looks the
     * same when selected. The mode is read three times, so all three arrays match the same mode
     * only if it does not change in between.
     */
    public JMenu getStyleSubMenuNew() {
        JMenu menu = getMenu("STYLE", getGraphTypeNames(graphFrame.getGraph().getMode()), "styleClicked", getGraphTypeIcons(graphFrame.getGraph().getMode()), getGraphTypeIcons(graphFrame.getGraph().getMode()));
        menu.setIcon(Theme.getImageIcon("prochart/graph_Style.gif"));
        return menu;
    }

    /**
     * Radio submenu with three mode labels. Their indexes 0, 1 and 2 are meant for modeClicked,
     * which turns the index into a mode through GraphMode.get. If building fails, the error is
     * logged and an empty menu with the same title and icon is returned.
     */
    public JMenu getModeMenu() {
        try {
            JMenu graphMode =
                    getRadioSubMenu(Language.getString("GRAPH_MODE"),
                            new String[]{Language.getString("INTRADAY"), Language.getString("HISTORY"), Language.getString("TICK")},
                            "modeClicked", true);
            graphMode.setIcon(Theme.getImageIcon("prochart/graph_Mode.gif"));
            return graphMode;
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
        JMenu graphMode = new TWMenu(Language.getString("GRAPH_MODE"));
        graphMode.setIcon(Theme.getImageIcon("prochart/graph_Mode.gif"));
        return graphMode;
    }

    /**
     * Two passes over the graph's series. The first decides whether any indicator is visible,
     * which sets the hide-all checkbox. The second adds one checkbox per indicator, ticked when
     * the indicator is visible. Each listener receives the series list and its own item so it can
     * change visibility.
     */
    public JPopupMenu getShowHideISPPopUP() {
        JPopupMenu menu = new JPopupMenu();
        this.allIndicatorsHidden = true;
        // A raw list: each element is cast to ChartSeries, so an element of another type would
        // throw ClassCastException while the popup is being built.
        final ArrayList sources = this.getGraph().GDMgr.getSources();
        for (int chartSourcesIdx = 0; chartSourcesIdx < sources.size(); ++chartSourcesIdx) {
            // A series counts as a visible indicator only if it is not hidden, is not the base,
            // volume or turnover series, and has an ID value above ID_COMPARE. Any such series
            // clears the flag.
            if (((ChartSeries) sources.get(chartSourcesIdx)).isHidden() || ((ChartSeries) sources.get(chartSourcesIdx)).getID() == ChartID.ID_BASE ||
                    ((ChartSeries) sources.get(chartSourcesIdx)).getID() == ChartID.ID_VOLUME || ((ChartSeries) sources.get(chartSourcesIdx)).getID() == ChartID.ID_TURNOVER ||
                    ((ChartSeries) sources.get(chartSourcesIdx)).getID().Value() <= ChartID.ID_COMPARE.Value()) continue;
            this.allIndicatorsHidden = false;
        }
        final JCheckBoxMenuItem hideAllMenuItem = new JCheckBoxMenuItem(Language.getString("GRAPH_IND_HIDE_ALL"));
        hideAllMenuItem.setSelected(this.allIndicatorsHidden);
        hideAllMenuItem.addActionListener(new HideAllIndicatorsListener(this, sources, hideAllMenuItem));
        menu.add(hideAllMenuItem);
        ChartSeries indicator = null;
        if (sources.size() > 0) {
            String[] elements = new String[sources.size()];
            int ittrl = 0;

            for (int chartSourcesIdx = 0; chartSourcesIdx < sources.size(); ++chartSourcesIdx) {
                indicator = (ChartSeries) sources.get(chartSourcesIdx);
                // Same filter as the first pass except for the hidden check, so hidden indicators
                // still get a checkbox, left unticked.
                if (indicator.getID().Value() <= ChartID.ID_COMPARE.Value() || indicator.getID() == ChartID.ID_VOLUME
                        || indicator.getID() == ChartID.ID_TURNOVER) continue;
                final JCheckBoxMenuItem showHideIndicatorItems = new JCheckBoxMenuItem();
                // Every indicator gets its name as the text label.
                showHideIndicatorItems.setText(indicator.toString());
                if (indicator.isHidden()) {
                    showHideIndicatorItems.setSelected(false);
                } else {
                    showHideIndicatorItems.setSelected(true);
                }
                showHideIndicatorItems.addActionListener(new IndicatorVisibilityListener(this, indicator, showHideIndicatorItems, sources));
                ++ittrl;
                menu.add(showHideIndicatorItems);

            }
        }
        return menu;
    }

    public ChartFrame getParentChartFrame() {
        return chartFrame;
    }

    /**
     * Builds a radio submenu in which all items share one ButtonGroup. Blank or whitespace-only
     * names are skipped, but the loop index still counts them, so each item keeps its position in
     * the names array. Example: names {"A", " ", "C"} gives two items with indexes 0 and 2. A null
     * element throws NullPointerException at trim.
     */
    public JMenu getRadioSubMenu(String title, String[] names, String callBackName, boolean asDefControllingMenu) {
        JMenu menu = new TWMenu(title);
        ButtonGroup group = new ButtonGroup();
        if (names != null) {
            for (int i = 0; i < names.length; ++i) {
                if (names[i].trim().equals("")) continue;
                final JMenuItem item = new TWMenuItem(names[i]);
                group.add(item);
                menu.add(item);
                final int pending = i;
                final ButtonGroup pendingGroup = group;
                final TWMenuItem theItem = (TWMenuItem) item;
                final String pendingName = names[pending];
                // The listener receives the group, the item, the callback name, the array index
                // and the label, so one listener class serves every radio menu.
                item.addActionListener(new RadioSubMenuItemListener(this, asDefControllingMenu, pendingGroup, theItem, callBackName, pending, pendingName));
                // The unchecked icon is loaded from a relative path built from the theme ID, so it
                // resolves against the working directory.
                item.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_unchecked.gif"));
            }
        }

        // Only the two symbol menus get an extra Search item, always placed last and in the same
        // ButtonGroup. This happens even when names is null or empty, so those menus are never
        // without items.
        if (callBackName.equals("baseSymbolClicked")) {
            final JMenuItem item = new TWMenuItem(Language.getString("SEARCH"));
            group.add(item);
            menu.add(item);
            item.addActionListener(new BaseSymbolSearchListener(this));
        } else if (callBackName.equals("compareSymbolClicked")) {
            final JMenuItem item = new TWMenuItem(Language.getString("SEARCH"));
            group.add(item);
            menu.add(item);
            item.addActionListener(new CompareSymbolSearchListener(this));
        }

        // Orientation is applied after all items are added so it reaches the whole menu.
        GUISettings.applyOrientation(menu);
        return menu;
    }

    /**
     * Unlike getRadioSubMenu, the title here is a language key looked up in this method. Items get
     * accelerators only when the callback is intervalClicked, and which keys they get depends on
     * the mode at build time, so a menu built in one mode keeps those shortcuts after the mode
     * changes.
     */
    public JMenu getMenu(String title, String[] names, String callBackName, Icon[] mainIcon, Icon[] selectionIcon) {
        JMenu menu = new TWMenu(Language.getString(title));
        if (names != null) {
            for (int i = 0; i < names.length; ++i) {
                if (names[i].trim().equals("")) continue;
                final JMenuItem item = new TWMenuItem(names[i]);
                // History: Ctrl+D, W, M and Y for indexes 0 to 3. Intraday: Ctrl+1 to Ctrl+6 for
                // indexes 0 to 5. The custom-interval item at the end gets none.
                if (callBackName.equals("intervalClicked")) {
                    if (this.getGraph().getMode() == GraphMode.HISTORY) {
                        switch (i) {
                            case 0:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK));
                                break;
                            case 1:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK));
                                break;
                            case 2:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_DOWN_MASK));
                                break;
                            case 3:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK));
                                break;
                        }
                    } else if (this.getGraph().getMode() == GraphMode.INTRADAY) {
                        switch (i) {
                            case 0:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, KeyEvent.CTRL_DOWN_MASK));
                                break;
                            case 1:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, KeyEvent.CTRL_DOWN_MASK));
                                break;
                            case 2:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, KeyEvent.CTRL_DOWN_MASK));
                                break;
                            case 3:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, KeyEvent.CTRL_DOWN_MASK));
                                break;
                            case 4:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5, KeyEvent.CTRL_DOWN_MASK));
                                break;
                            case 5:
                                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_6, KeyEvent.CTRL_DOWN_MASK));
                                break;
                        }
                    }
                }
                menu.add(item);
                final int pending = i;
                final String pendingName = names[pending];
                // The item's array index and label go to the listener, and the handlers named by
                // callBackName take them as idx and pendingName.
                item.addActionListener(new GraphMenuItemListener(this, callBackName, pendingName, pending));
                // Icons are indexed by the name position i, so an icon array shorter than names
                // throws ArrayIndexOutOfBoundsException.
                if (mainIcon != null) {
                    item.setIcon(mainIcon[i]);
                } else {
                    item.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_unchecked.gif"));
                }
                if (selectionIcon != null) {
                    item.setSelectedIcon(selectionIcon[i]);
                }
            }
        }
        GUISettings.applyOrientation(menu);
        return menu;
    }

    /**
     * Labels are the symbols from the base history in list order. Any exception, such as a null
     * symbol failing at trim, falls back to an empty menu with the same title. The menu is built
     * with the default-controlling flag set to true.
     */
    public JMenu getBaseSymbolSubMenu() {
        try {
            String title = Language.getString("BASE_SYMBOL");
            String[] names = new String[getBaseSymbolHistoryList().size()];
            for (int encList = 0; encList < getBaseSymbolHistoryList().size(); encList++) {
                names[encList] = getBaseSymbolHistoryList().get(encList).getSymbol();
            }
            return getRadioSubMenu(title, names, "baseSymbolClicked", true);
        } catch (Exception e) {
            return new TWMenu(Language.getString("BASE_SYMBOL"));
        }
    }

    /**
     * Same as the base submenu but for compare symbols, with the default-controlling flag set to
     * false. Its fallback menu is a plain JMenu.
     */
    public JMenu getCompareSymbolSubMenu() {
        try {
            String title = Language.getString("COMPARE");
            String[] names = new String[getCompareSymbolHistoryList().size()];
            for (int encList = 0; encList < getCompareSymbolHistoryList().size(); encList++) {
                names[encList] = getCompareSymbolHistoryList().get(encList).getSymbol();
            }
            return getRadioSubMenu(title, names, "compareSymbolClicked", false);
        } catch (Exception e) {
            return new JMenu(Language.getString("COMPARE"));
        }
    }

    public void markCompareGraphs(JMenu menu) {
    }

    /**
     * Clears the selection and resets the unchecked icon on every item. The base key is read from
     * the base series' company, or is null when there is no base series.
     */
    public void markBaseGraph(JMenu menu) {
        String baseName = null;
        baseName = this.getGraph().GDMgr.getBaseCP() == null ? null : this.getGraph().GDMgr.getBaseCP().getCompany().getKey();
        JMenuItem menuItem = null;
        for (int i = 0; i < menu.getItemCount(); ++i) {
            menuItem = menu.getItem(i);
            menuItem.setSelected(false);
            menuItem.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_unchecked.gif"));
        }
        if (baseName == null) {
            return;
        }
    }

    public ChartSeries setComparisonSymbol(String mItemName) {
        Object company = null;
        return null;
    }

    public void setGraphBaseSymbol(String mItemName) {
    }

    /**
     * Every description is stored, but the title is refreshed only when mouseHit is positive. Zero
     * or a negative value stores the description without touching the title.
     */
    public void addLayout(String itemDescription, int mouseHit) {
        this.layouts.add(itemDescription);
        if (mouseHit > 0) {
            this.updateTitle();
        }
    }

    /**
     * Uses the graph's title string, with false passed as its only argument, and replaces null
     * with an empty title. Exceptions are logged rather than thrown, so callers such as
     * applyCustomColors and updateAfterAdjustment carry on.
     */
    final void updateTitle() {
        try {
            String title = this.getGraph().getTitleString(false);
            this.setTitle(title != null ? title : "");
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * After the prices were switched to another adjustment: the title and the toolbar are shown
     * again for the graph.
     */
    public void updateAfterAdjustment() {
        this.updateTitle();
        // Without a parent there is no toolbar to refresh, so only the title is updated.
        if (this.chartFrame != null) {
            this.refreshTopToolBar(this.chartFrame.topToolBar);
        }
    }

    public void applyTemplate(int history) {
    }

    /**
     * Passes no icons, so every item gets the unchecked icon from getPopupMenu.
     */
    private final JPopupMenu buildDefaultPopup(String[] periodStrings, String defaultClickEvent) {
        return this.buildPopupMenuWithIcons(periodStrings, defaultClickEvent, null, null);
    }

    /**
     * Any exception while building is logged and an empty popup is returned, so callers always get
     * a menu they can show.
     */
    private final JPopupMenu buildPopupMenuWithIcons(String[] periodStrings, String defaultClickEvent, Icon[] selectedIcons, Icon[] deSelectedIcons) {
        try {
            return this.getPopupMenu(periodStrings, defaultClickEvent, selectedIcons, deSelectedIcons);
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
        return new JPopupMenu();
    }

    /**
     * In intraday mode the period set depends on two exchange flags. Both on gives the
     * 15-minute-and-six-month set, only six-month gives the current set, only 15-minute gives the
     * 15-minute set, and neither gives the default set. History mode uses history periods. TICK
     * mode gives an empty popup.
     */
    public JPopupMenu getPeriodPopup() {
        String[] periods = new String[0];
        if (this.getGraph().getMode() == GraphMode.INTRADAY) {
            int flag = 0;
            int marker = 0;

            // The exchange value is read once and passed to both checks, so they judge the same
            // exchange.
            String exgJsonObj = this.graphFrame.getExchange();
            boolean sixMonthEnable = ChartUtils3.isSixMonthEnable(exgJsonObj);
            boolean is15MinEnable = ChartUtils3.is15MinEnable(exgJsonObj);
            if (sixMonthEnable && is15MinEnable) {
                periods = ChartUtils3.get15PeriodAnd6Months();
            } else if (sixMonthEnable) {
                periods = ChartUtils3.getCurrentPeriods();
            } else if (is15MinEnable) {
                periods = ChartUtils3.get15PeriodMinSet();
            } else {
                periods = ChartUtils3.getDefaultPeriods();
            }
        } else if (this.getGraph().getMode() == GraphMode.HISTORY) {
            periods = ChartUtils3.getHistoryPeriods();
        }
        return this.buildDefaultPopup(periods, "periodClicked");
    }

    /**
     * Intraday graphs with a one-year or two-year period get the 15-minute interval set.
     * intervalClicked follows the same rule: with period TWO_YEARS, index 1 becomes every 30
     * minutes, while with a one-day period the same index becomes every 5 minutes.
     */
    public JPopupMenu getIntervalPopup() {
        String[] intervals = new String[0];
        if (this.getGraph().getMode() == GraphMode.INTRADAY) {
            if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.ONE_YEAR || graphFrame.getGraph().getPeriod() == ChartConstants.Period.TWO_YEARS) {
                intervals = ChartUtils3.get15Min2YearsIntrasIntervals();
            } else {
                intervals = ChartUtils3.getCurrentIntervals();
            }

        } else if (this.getGraph().getMode() == GraphMode.HISTORY) {
            intervals = ChartUtils3.getHistoryIntervals();
        }
        return this.buildDefaultPopup(intervals, "intervalClicked");
    }

    /**
     * The caller's icon arrays are read by name index in getPopupMenu, so they must cover every
     * style label.
     */
    public JPopupMenu getStylePopup(Icon[] selectedIcons, Icon[] deSelectedIcons) {
        return this.buildPopupMenuWithIcons(ChartUtils3.getGraphStyles(), "styleClicked", selectedIcons, deSelectedIcons);
    }

    /**
     * The popup form of getStyleSubMenuNew: mode-dependent names, with the same icon array used
     * for the normal and the selected state.
     */
    public JPopupMenu getStylePopupNew() {
        return this.buildPopupMenuWithIcons(getGraphTypeNames(this.graphFrame.getGraph().getMode()), "styleClicked", getGraphTypeIcons(this.graphFrame.getGraph().getMode()), getGraphTypeIcons(this.graphFrame.getGraph().getMode()));
    }

    /**
     * Popup form of getMenu. It uses plain JMenuItem instead of TWMenuItem and sets no
     * accelerators, but follows the same rules: blank names are skipped with the index kept, and
     * icon arrays are indexed by name position.
     */
    public JPopupMenu getPopupMenu(String[] names, String callBackName, Icon[] mainIcon, Icon[] selectionIcon) {
        JPopupMenu menu = new JPopupMenu();
        if (names != null) {
            for (int i = 0; i < names.length; ++i) {
                if (names[i].trim().equals("")) continue;
                final JMenuItem item = new JMenuItem(names[i]);
                menu.add(item);
                final int pending = i;
                final String pendingName = names[pending];
                item.addActionListener(new GraphPopupItemListener(this, callBackName, pendingName, pending));
                if (mainIcon != null) {
                    item.setIcon(mainIcon[i]);
                } else {
                    item.setIcon(new ImageIcon("images/Theme" + Theme.getID() + "/charts/graph_unchecked.gif"));
                }
                // With no selection icons the loop moves on, leaving only the main or unchecked
                // icon.
                if (selectionIcon == null) continue;
                item.setSelectedIcon(selectionIcon[i]);
            }

        }
        GUISettings.applyOrientation(menu);
        return menu;
    }

    /**
     * Does nothing when indicators are disabled globally. The catalog index is shifted by one into
     * addIndicatorAt's numbering: catalog index 0 becomes 1, which adds the moving average. A null
     * idx fails when unboxed for the addition. When there is a parent, its toolbar is refreshed
     * and its data window is requested.
     */
    public void indicatorClicked(Object source, Integer idx) {
        if (!ChartUtils2.isIndicatorsEnabled())
            return;
        this.addIndicatorAt(idx + 1);
        if (this.chartFrame != null) {
            this.refreshTopToolBar(this.chartFrame.topToolBar);
            this.chartFrame.getDataWindow();
        }
    }

    /**
     * Looks the name up in the indicator catalog map to get the index the other overload takes.
     * That overload then adds the one-step shift.
     */
    public void indicatorClicked(String indicatorName) {
        this.indicatorClicked(null, ChartIndicatorCatalog.indicatorMap.get(indicatorName));
    }

    public void modeClicked(Object source, Integer idx) {
        // The mode is resolved here once for logging, before the graph is changed.
        DFNLogger.log(GraphInternalFrame.class, "[SM] modeClicked = " + GraphMode.get(idx.intValue()).getValue());
        // The request goes to the graph first. The comparison after it checks whether the graph's
        // mode now differs from the requested one.
        this.getGraph().setMode(GraphMode.get(idx));
        // The style reset runs only when, after setMode, the graph's mode still differs from the
        // requested one. It then uses the stored default style for the mode the graph reports, or
        // AREA when none is stored for that mode.
        if (this.getGraph().getMode() != GraphMode.get(idx)) {
            if (this.getGraph().getDefaultStyle(this.getGraph().getMode()) != null) {
                this.getGraph().getBaseCP().setChartStyle(this.getGraph().getDefaultStyle(this.getGraph().getMode()));
            } else {
                this.getGraph().getBaseCP().setChartStyle(ChartStyle.AREA);
            }
        }
        if (this.chartFrame != null) {
            this.refreshTopToolBar(this.chartFrame.topToolBar);
        }
    }

    /**
     * Resolves the period from the clicked label rather than its index. setPeriod reports whether
     * it triggered a reload. When it did not, or when the label matched no period, the graph store
     * is reset and everything is redrawn here, so the chart is always refreshed.
     */
    public void periodClicked(Object source, Integer idx, String pendingName) {

        // The CUSTOM period opens a non-modal-flagged dialog first. The period is then set to
        // CUSTOM below, unless the dialog was cancelled.
        ChartConstants.Period prdtobeSet = ChartUtils3.getPeriodFromString(pendingName);
        if (prdtobeSet == ChartConstants.Period.CUSTOM) {
            // The dialog is shown centred on the parent's screen, which needs a non-null
            // chartFrame. Cancelling leaves every setting unchanged.
            IntervalDialog dialog = new IntervalDialog(this.getGraph(), false, true);
            SharedMethods.placeInCenter(dialog, chartFrame.getScreenId());
            dialog.setVisible(true);
            if (dialog.isCancelled()) {
                return;
            }
        }

        boolean reload = false;
        if (prdtobeSet != null) {
            reload = this.getGraph().setPeriod(prdtobeSet);
        }

        // A period change that set off its own reload skips this reset and redraw so the graph is
        // not rebuilt twice.
        if (!reload) {
            this.getGraph().GDMgr.resetGraphStore(this.getGraph());
            this.getGraph().reDrawAll();
        }
        if (chartFrame != null) {
            this.refreshTopToolBar(this.chartFrame.topToolBar);
        }
    }

    /**
     * Turns the clicked index into an interval for the current mode, then stores it, resets the
     * graph store, recomputes the begin index for the current period and redraws. In TICK mode
     * neither switch runs, so an interval of 0 is stored. Index 6 in intraday mode and index 4 in
     * history mode open the custom dialog, and cancelling it returns before anything changes.
     */
    public void intervalClicked(Object source, Integer idx) {
        long interval = 0;
        if (this.getGraph().getMode() == GraphMode.INTRADAY) {
            switch (idx) {
                case 0:
                    // Under a one-year or two-year period, indexes 0 to 2 map to the 15, 30 and
                    // 60-minute intervals, matching the shorter interval list getIntervalPopup
                    // offers for those periods.
                    if (this.getGraph().getPeriod() == ChartConstants.Period.ONE_YEAR || this.getGraph().getPeriod() == ChartConstants.Period.TWO_YEARS) {
                        interval = IntradayInterval.EVERY15MINUTES.Value();
                    } else {
                        interval = IntradayInterval.EVERYMINUTE.Value();
                    }
                    break;
                case 1:
                    if (this.getGraph().getPeriod() == ChartConstants.Period.ONE_YEAR || this.getGraph().getPeriod() == ChartConstants.Period.TWO_YEARS) {
                        interval = IntradayInterval.EVERY30MINUTES.Value();
                    } else {
                        interval = IntradayInterval.EVERY5MINUTES.Value();
                    }
                    break;
                case 2:
                    if (this.getGraph().getPeriod() == ChartConstants.Period.ONE_YEAR || this.getGraph().getPeriod() == ChartConstants.Period.TWO_YEARS) {
                        interval = IntradayInterval.EVERY60MINUTES.Value();
                    } else {
                        interval = IntradayInterval.EVERY10MINUTES.Value();
                    }
                    break;
                case 3:
                    interval = IntradayInterval.EVERY15MINUTES.Value();
                    // Choosing 15, 30 or 60 minutes raises any period whose value is below
                    // ONE_WEEK's to ONE_WEEK. Example: a one-day graph set to 15 minutes becomes a
                    // one-week graph. Longer periods stay as they are.
                    if (graphFrame.getGraph().getPeriod().Value() < ChartConstants.Period.ONE_WEEK.Value()) {
                        graphFrame.getGraph().setPeriod(ChartConstants.Period.ONE_WEEK);
                    }
                    break;

                case 4:
                    interval = IntradayInterval.EVERY30MINUTES.Value();
                    if (graphFrame.getGraph().getPeriod().Value() < ChartConstants.Period.ONE_WEEK.Value()) {
                        graphFrame.getGraph().setPeriod(ChartConstants.Period.ONE_WEEK);
                    }
                    break;

                case 5:
                    interval = IntradayInterval.EVERY60MINUTES.Value();
                    if (graphFrame.getGraph().getPeriod().Value() < ChartConstants.Period.ONE_WEEK.Value()) {
                        graphFrame.getGraph().setPeriod(ChartConstants.Period.ONE_WEEK);
                    }
                    break;
                case 6:
                    // The custom dialog is shown centred on the parent's screen, so this case
                    // needs a parent. Its selected time is used directly as the interval.
                    final IntervalDialog customDialog = new IntervalDialog(this.getGraph(), true, true);
                    SharedMethods.placeInCenter(customDialog, chartFrame.getScreenId());
                    customDialog.setVisible(true);
                    if (customDialog.isCancelled()) {
                        // nothing's selected. So just return;
                        return;
                    }
                    interval = customDialog.getSelectedTime();
                    break;
                // An index outside the cases, including one from a menu built for another mode,
                // falls back to one-minute bars.
                default:
                    interval = IntradayInterval.EVERYMINUTE.Value();
                    break;
            }
        } else if (this.getGraph().getMode() == GraphMode.HISTORY) {
            // History indexes 0 to 3 map to daily, weekly, monthly and yearly. Index 4 opens the
            // custom dialog, and any other index falls back to daily.
            switch (idx) {
                case 0:
                    interval = HistoryInterval.DAILY.Value();
                    break;
                case 1:
                    interval = HistoryInterval.WEEKLY.Value();
                    break;
                case 2:
                    interval = HistoryInterval.MONTHLY.Value();
                    break;
                case 3:
                    interval = HistoryInterval.YEARLY.Value();
                    break;
                case 4:
                    final IntervalDialog customDialog = new IntervalDialog(this.getGraph(), true, true);
                    SharedMethods.placeInCenter(customDialog, chartFrame.getScreenId());
                    customDialog.setVisible(true);
                    if (customDialog.isCancelled()) {
                        return;
                    }
                    interval = customDialog.getSelectedTime();
                    break;
                default:
                    interval = HistoryInterval.DAILY.Value();
                    break;
            }
        }
        // The interval is stored before the store reset and before the begin index is recomputed
        // from the current period, so both of those steps run on a graph that already holds the
        // new interval.
        this.getGraph().setInterval(interval);
        this.getGraph().GDMgr.resetGraphStore(this.getGraph());
        this.getGraph().setPeriodBeginIndex(this.getGraph().getPeriod(), true);
        this.getGraph().reDrawAll();
        if (chartFrame != null) {
            this.refreshTopToolBar(this.chartFrame.topToolBar);
        }
    }

    /**
     * Entry point for refreshing the parent's toolbar from outside, and a no-op when there is no
     * parent.
     */
    public void refreshTopToolBarFromCO() {
        if (this.chartFrame != null) {
            this.refreshTopToolBar(this.chartFrame.topToolBar);
        }
    }

    /**
     * The index is mapped with the current mode and the feature flag, exactly as the style names
     * were built. The chosen style is also stored as the mode's default, which modeClicked reads
     * back later. A base series is needed, since it is read without a null check.
     */
    public void styleClicked(Object source, Integer idx) {
        this.getGraph().getBaseCP().setChartStyle(getChartStyleForIndex((int) idx, this.graphFrame.getGraph().getMode()));
        this.getGraph().setDefaultStyle(this.getGraph().getBaseCP().getChartStyle(), this.getGraph().getMode());
        this.getGraph().reDrawAll();
        if (chartFrame != null) {
            this.refreshTopToolBar(this.chartFrame.topToolBar);
        }
    }

    /**
     * Pushes the whole graph state to the toolbar in one call, so the argument order must match
     * GraphToolBar.refreshToolBar's parameters. With no base series the style shown is LINE, and
     * with no legend type it is SYMBOL. Any exception, such as one from a missing parent or
     * toolbar, is logged, and the toolbar keeps its previous state.
     */
    public void refreshTopToolBar(GraphToolBar toolBar) {
        try {
            toolBar.refreshToolBar(
                    false,
                    ChartUtils2.isHistoryEnabled(),
                    this.getGraph().getBaseCP() != null,
                    this.getGraph().getMode(),
                    ChartUtils3.getPeriodString(this.getGraph().getPeriod()),
                    ChartUtils3.getIntervalString(this.getGraph().getInterval()),
                    this.getGraph().getBaseCP() != null ? this.getGraph().getBaseCP().getChartStyle() : ChartStyle.LINE,
                    this.getGraph().isZoomDragEnabled(),
                    this.getGraph().isBoxZoomEnabled(),
                    this.getGraph().isShowVolume(),
                    this.getGraph().isShowVolByPrice(),
                    this.getGraph().isShowTurnOver(),
                    this.getGraph().isIndexed(),
                    this.getGraph().getLegendType() != null ? this.getGraph().getLegendType().Value() : LegendType.SYMBOL.Value(),
                    this.getGraph().isShowSplits(),
                    this.getGraph().getGridType(),
                    this.getGraph().GDMgr.isTableMode(),
                    false,
                    this.chartFrame.isDataWinVisible(),
                    this.getGraph().GDMgr.getAdjustMethod() == PriceAdjustmentMethod.NO_ADJUSTMENT,
                    this.getGraph().isShowAnnouncements(),
                    this.getGraph().isShownCurrentPriceLine(),
                    this.getGraph().isShownVWAP(),
                    this.getGraph().isShowPrevClosedPriceLine(),
                    false,
                    this.getGraph().isShowBidAskLine(),
                    this.getGraph().isShownMinMaxLine(),
                    this.getGraph().isShowCrossHair(),
                    this.getGraph().isShowResistanceLine(),
                    this.getGraph().isSnapToPrice(),
                    this.getGraph().isFibCalMode(),
                    this.getGraph().isRectangularSelection(),
                    this.getGraph().isSnapBallEnabled(),
                    chartFrame != null ? chartFrame.isChatNavigationBarVisible() : false,
                    this.getGraph().isErasorMode(), (byte) 0);

        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Updates only the volume button from the graph's volume flag, without a full toolbar refresh.
     */
    public void refreshVolumeBtn(GraphToolBar toolBar) {
        toolBar.refreshVolumeBtn(this.getGraph().isShowVolume());
    }

    /**
     * Updates only the VWAP button from the graph's VWAP flag.
     */
    public void refreshVWAPBtn(GraphToolBar toolBar) {
        toolBar.refreshVWAPBtn(this.getGraph().isShownVWAP());
    }

    /**
     * Updates only the turnover button from the graph's turnover flag.
     */
    public void refreshTurnoverBtn(GraphToolBar toolBar) {
        toolBar.refreshTurnoverBtn(this.getGraph().isShowTurnOver());
    }

    /**
     * Adds the indicator for the shifted catalog index, doing nothing when the graph or its data
     * manager is null. Indexes with no case, such as 5, 6, 62, 63, 66 and above, add nothing.
     * Cases 14 and 43 both add the money flow index. Example: catalog index 13 becomes 14 and adds
     * the money flow index.
     */
    private final void addIndicatorAt(int idx) {
        StockGraph _graph = this.getGraph();
        if (_graph != null && _graph.GDMgr != null) {
            switch (idx) {
                case INDEX_0: // "Volume"
                    _graph.addIndicator(ChartID.ID_VOLUME);
                    break;

                case INDEX_1: // "Moving Average"
                    _graph.addIndicator(ChartID.ID_MOVING_AVERAGE);
                    break;

                case INDEX_2: // "RSI"
                    _graph.addIndicator(ChartID.ID_RSI);
                    break;

                case INDEX_3: // "MACD"
                    _graph.addIndicator(ChartID.ID_MACD);
                    break;

                case INDEX_4: // "Momentum"
                    _graph.addIndicator(ChartID.ID_MOMENTUM);
                    break;

                case INDEX_7: // "Bollinger Bands"
                    _graph.addIndicator(ChartID.ID_BOLLINGER_BANDS);
                    break;

                case INDEX_8: // "Accumulation Distribution"
                    _graph.addIndicator(ChartID.ID_ACCU_DISTRI);
                    break;

                case INDEX_9: // "Williams%R"
                    _graph.addIndicator(ChartID.ID_WILLS_R);
                    break;

                case INDEX_10: // "Stochastic Oscillator"
                    _graph.addIndicator(ChartID.ID_STOCHAST_OSCILL);
                    break;

                case INDEX_11: // "Average True Range"
                    _graph.addIndicator(ChartID.ID_AVG_TRUE_RANGE);
                    break;

                case INDEX_12: // "Mass Index"
                    _graph.addIndicator(ChartID.ID_MASS_INDEX);
                    break;

                case INDEX_13: // "Median Price"
                    _graph.addIndicator(ChartID.ID_MEDIAN_PRICE);
                    break;

                case INDEX_14: // "Money Flow Index"
                    _graph.addIndicator(ChartID.ID_MONEY_FLOW_INDEX);
                    break;

                case INDEX_15: // "Trix"
                    _graph.addIndicator(ChartID.ID_TRIX);
                    break;

                case INDEX_16: //"Volatility"
                    _graph.addIndicator(ChartID.ID_VOLATILITY);
                    break;

                case INDEX_17: //"Zigzag"
                    _graph.addIndicator(ChartID.ID_ZIGZAG);
                    break;

                case INDEX_18: //"RMI"
                    _graph.addIndicator(ChartID.ID_RMI);
                    break;

                case INDEX_19: //"AROON"
                    _graph.addIndicator(ChartID.ID_AROON);
                    break;

                case INDEX_20: //"CHAIKINS_OSC"
                    _graph.addIndicator(ChartID.ID_CHAIKINS_OSCILL);
                    break;

                case INDEX_21: //"COMMODITY_CHANNEL_INDEX"
                    _graph.addIndicator(ChartID.ID_COMMODITY_CHANNEL_INDEX);
                    break;

                case INDEX_22: //"CHAIKIN_MONEY_FLOW"
                    _graph.addIndicator(ChartID.ID_CHAIKIN_MONEY_FLOW);
                    break;

                case INDEX_23: //"ICHIMOKU_KINKO_HYO"
                    _graph.addIndicator(ChartID.ID_ICHIMOKU_KINKO_HYO);
                    break;

                case INDEX_24: //"ENVILOPES"
                    _graph.addIndicator(ChartID.ID_ENVILOPES);
                    break;

                case INDEX_25: //"KLINGER_OSCILL"
                    _graph.addIndicator(ChartID.ID_KLINGER_OSCILL);
                    break;

                case INDEX_26: //"PARABOLIC_SAR"
                    _graph.addIndicator(ChartID.ID_PARABOLIC_SAR);
                    break;

                case INDEX_27: //"PRICE_VOLUME_TREND"
                    _graph.addIndicator(ChartID.ID_PRICE_VOLUME_TREND);
                    break;

                case INDEX_28: //"VOLUME_OSCILL"
                    _graph.addIndicator(ChartID.ID_VOLUME_OSCILL);
                    break;

                case INDEX_29: //"WILLS_ACCU_DISTRI"
                    _graph.addIndicator(ChartID.ID_WILLS_ACCU_DISTRI);
                    break;

                case INDEX_30: //"PRICE_OSCILL"
                    _graph.addIndicator(ChartID.ID_PRICE_OSCILL);
                    break;

                case INDEX_31: //"INTRADAY_MOMENTUM_INDEX"
                    _graph.addIndicator(ChartID.ID_INTRADAY_MOMENTUM_INDEX);
                    break;

                case INDEX_32: //"ON_BALANCE_VOLUME"
                    _graph.addIndicator(ChartID.ID_ON_BALANCE_VOLUME);
                    break;

                case INDEX_33: //"PRICE_ROC"
                    _graph.addIndicator(ChartID.ID_PRICE_ROC);
                    break;

                case INDEX_34: //"WILDERS_SMOOTHING"
                    _graph.addIndicator(ChartID.ID_WILDERS_SMOOTHING);
                    break;

                case INDEX_35: //"PLUS_DI"
                    _graph.addIndicator(ChartID.ID_PLUS_DI);
                    break;

                case INDEX_36: //"MINUS_DI"
                    _graph.addIndicator(ChartID.ID_MINUS_DI);
                    break;

                case INDEX_37: //"DX"
                    _graph.addIndicator(ChartID.ID_DX);
                    break;

                case INDEX_38: //"ADX"
                    _graph.addIndicator(ChartID.ID_ADX);
                    break;

                case INDEX_39: //"ADXR"
                    _graph.addIndicator(ChartID.ID_ADXR);
                    break;

                case INDEX_40: //"DPO"
                    _graph.addIndicator(ChartID.ID_DPO);
                    break;

                case INDEX_41: //"SWING_INDEX"
                    _graph.addIndicator(ChartID.ID_SWING_INDEX);
                    break;

                case INDEX_42: //"RELATIVE_VOLATILITY_INDEX"
                    _graph.addIndicator(ChartID.ID_RELATIVE_VOLATILITY_INDEX);
                    break;

                case INDEX_43: //"MONEY_FLOW_INDEX"
                    _graph.addIndicator(ChartID.ID_MONEY_FLOW_INDEX);
                    break;

                case INDEX_44: //"PERFORMANCE"
                    _graph.addIndicator(ChartID.ID_PERFORMANCE);
                    break;

                case INDEX_45: //"POSITIVE_VOLUME_INDEX"
                    _graph.addIndicator(ChartID.ID_POSITIVE_VOLUME_INDEX);
                    break;

                case INDEX_46: //"QSTICK"
                    _graph.addIndicator(ChartID.ID_QSTICK);
                    break;

                case INDEX_47: //"TYPICAL_PRICE"
                    _graph.addIndicator(ChartID.ID_TYPICAL_PRICE);
                    break;

                case INDEX_48: //"VERT_HORI_FILTER"
                    _graph.addIndicator(ChartID.ID_VERT_HORI_FILTER);
                    break;

                case INDEX_49: //"WEIGHTED_CLOSE"
                    _graph.addIndicator(ChartID.ID_WEIGHTED_CLOSE);
                    break;

                case INDEX_50: //"VOLUME_ROC"
                    _graph.addIndicator(ChartID.ID_VOLUME_ROC);
                    break;

                case INDEX_51: //"DEMA"
                    _graph.addIndicator(ChartID.ID_DEMA);
                    break;

                case INDEX_52: //"PRICE_CHANNELS"
                    _graph.addIndicator(ChartID.ID_PRICE_CHANNELS);
                    break;

                case INDEX_53: //"TIME_SERIES_FORECAST"
                    _graph.addIndicator(ChartID.ID_TIME_SERIES_FORECAST);
                    break;

                case INDEX_54: //"FO"
                    _graph.addIndicator(ChartID.ID_FO);
                    break;

                case INDEX_55: //"NEGATIVE_VOLUME_INDEX"
                    _graph.addIndicator(ChartID.ID_NEGATIVE_VOLUME_INDEX);
                    break;

                case INDEX_56: //"CHANDE_MOMENTUM_OSCILLATOR"
                    _graph.addIndicator(ChartID.ID_CHANDE_MOMENTUM_OSCILLATOR);
                    break;

                case INDEX_57: //"SMO"
                    _graph.addIndicator(ChartID.ID_SMO);
                    break;

                case INDEX_58: //"EASE_OF_MOVEMENT"
                    _graph.addIndicator(ChartID.ID_EASE_OF_MOVEMENT);
                    break;

                case INDEX_59: //"TEMA"
                    _graph.addIndicator(ChartID.ID_TEMA);
                    break;

                case INDEX_60: //"STD_ERR"
                    _graph.addIndicator(ChartID.ID_STD_ERR);
                    break;

                case INDEX_61: //"MACD_VOLUME"
                    _graph.addIndicator(ChartID.ID_MACD_VOLUME);
                    break;

                case INDEX_64: //"ALLIGATOR"
                    _graph.addIndicator(ChartID.ID_ALLIGATOR);
                    break;

                case INDEX_65: //"COPP_CURVE"
                    _graph.addIndicator(ChartID.ID_COPP_CURVE);
                    break;
            }
        }
    }

    public void setTitleVisible(boolean visible) {
    }

    /**
     * Runs on every change of the selection property, whether gained or lost, and names this frame
     * the parent's active graph each time. There is no null check, so the frame needs a parent.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        chartFrame.setActiveGraph(this);
    }

    public void markMode(JMenu menu) {
    }

    public void markPeriod(JMenu menu) {
    }

    public void markInterval(JMenu menu) {
    }

    public void markStyle(JMenu menu, boolean contextMarking) {
    }

    /**
     * The checkbox mirrors the graph's volume flag and is enabled only when a base series exists.
     */
    public void markShowVolume(JCheckBoxMenuItem item) {
        item.setState(this.getGraph().isShowVolume());
        item.setEnabled(this.getGraph().getBaseCP() != null);
    }

    /**
     * Enabled only with a base series, and ticked from the volume-by-price flag.
     */
    public void markShowVolumeByPrice(JCheckBoxMenuItem item) {
        item.setEnabled(this.getGraph().getBaseCP() != null);
        item.setSelected(this.getGraph().isShowVolByPrice());
    }

    /**
     * Enabled only with a base series, and ticked from the turnover flag.
     */
    public void markShowTurnOver(JCheckBoxMenuItem item) {
        item.setEnabled(this.getGraph().getBaseCP() != null);
        item.setState(this.getGraph().isShowTurnOver());
    }

    /**
     * Enabled only with a base series, and ticked when the graph is indexed.
     */
    public void markIndexed(JCheckBoxMenuItem item) {
        item.setEnabled(this.getGraph().getBaseCP() != null);
        item.setSelected(this.getGraph().isIndexed());
    }

    /**
     * Always reports the graph as attached, which agrees with the constructor turning attaching
     * off.
     */
    public boolean isGraphDetached() {
        return false;
    }

    /**
     * Copies each theme colour and font to the graph, then the title font to the frame's title
     * pane, then the y-axis, buy-sell, legend and margin options. A single redraw happens at the
     * end. Option values other than the listed constants leave that graph setting unchanged.
     */
    public void applyCustomColors(ThemeData theme) {
        this.getGraph().setTitleFGColor(theme.TitleForeground);
        this.getGraph().setYearSeperatorColor(theme.YearSeperator);
        this.getGraph().setTopBottomBackgroundColors(theme.GraphAreaTop, theme.GraphAreaBottom);
        this.getGraph().setAxisColor(theme.AxisColor);
        this.getGraph().setFontColor(theme.FontColor);
        this.getGraph().setTitleBgColor(theme.TitleBG);
        // The grid colour takes the theme's grid colour plus, as a second argument, the blue
        // component of the CHART_GRID_COLOR_ALPHA theme colour.
        this.getGraph().setGridColor(ChartUtils3.getColor(theme.GridColor, Theme.getColor("CHART_GRID_COLOR_ALPHA").getBlue()));
        this.getGraph().setSelectedColor(theme.SelectedColor);
        this.getGraph().setDragZoomColor(theme.DragZoomColor);
        this.getGraph().setCrossHairColor(theme.CrosshairsColor);
        this.getGraph().setAxisInnerBgColor(theme.AxisBGInner);
        this.getGraph().setAxisOuterBgColor(theme.AxisBGOuter);
        this.getGraph().setAxisFont(theme.AxisFont);
        this.getGraph().setLegendFont(theme.LegendFont);
        this.getGraph().setTitleFont(theme.TitleFont);
        this.getGraph().setTooltipColors(theme.TooltipBorderColor, theme.TooltipBackground, theme.TooltipForeground, theme.ToolTipFont);
        if (this.getGraph().getGraphics() != null) {
        }
        ((BasicInternalFrameTitlePane) ((BasicInternalFrameUI) this.getUI()).getNorthPane()).setFont(this.getGraph().getTitleFont());
        // The title is refreshed after the font change so it is laid out with the new font. The
        // title pane cast above needs a look and feel whose UI is BasicInternalFrameUI with a
        // BasicInternalFrameTitlePane, or it throws ClassCastException.
        this.updateTitle();

        // Only the three listed positions are applied, and any other value keeps the graph's
        // current axis position.
        if (ProChartOptions.getCurrentOptions().chart_y_axis_poition == ChartConstants.AxisPosition.LEFT_ONLY) {
            this.getGraph().setYAxisPos(AxisPosition.LEFT_ONLY);
        } else if (ProChartOptions.getCurrentOptions().chart_y_axis_poition == ChartConstants.AxisPosition.RIGHT_ONLY) {
            this.getGraph().setYAxisPos(AxisPosition.RIGHT_ONLY);
        } else if (ProChartOptions.getCurrentOptions().chart_y_axis_poition == ChartConstants.AxisPosition.BOTH_ENDS) {
            this.getGraph().setYAxisPos(AxisPosition.BOTH_ENDS);
        }
        if (ProChartOptions.getCurrentOptions().chart_buy_sell_enabled == BuySellState.ENABLE) {
            this.getGraph().setChartBuySellButtonEnabled(BuySellState.ENABLE);
        } else if (ProChartOptions.getCurrentOptions().chart_buy_sell_enabled == BuySellState.DISABLE) {
            this.getGraph().setChartBuySellButtonEnabled(BuySellState.DISABLE);
        }
        if (ProChartOptions.getCurrentOptions().chart_legend_style == ChartConstants.LegendType.COMPANY_NAME) {
            this.getGraph().setLegendType(ChartConstants.LegendType.COMPANY_NAME);
        } else if (ProChartOptions.getCurrentOptions().chart_legend_style == ChartConstants.LegendType.SYMBOL) {
            this.getGraph().setLegendType(ChartConstants.LegendType.SYMBOL);
        }
        // The first margin passed is the history right margin from the options and the second the
        // intraday one, stored under these local names.
        final int leftMargin = ProChartOptions.getCurrentOptions().chart_right_margin_history;
        final int rightMargin = ProChartOptions.getCurrentOptions().chart_right_margin_intraday;
        this.getGraph().setRMargins(leftMargin, rightMargin);
        this.getGraph().reDrawAll();
    }

    /**
     * Applies saved defaults: mode, period, interval and price-line flags first, then the base,
     * volume and turnover series styles. The mode is always intraday or history, never TICK. Any
     * exception is logged, so settings after the failing step are not applied.
     */
    public void loadDefaultSettings(ChartSettings settings) {
        try {
            GraphMode mode = settings.isCurrentMode() ? GraphMode.INTRADAY : GraphMode.HISTORY;
            DFNLogger.log(GraphInternalFrame.class, "[SM] loaddefaultsettings = " + mode.getValue());
            // setMode is skipped when the mode already matches, leaving the graph untouched in
            // that case.
            if (this.getGraph().getMode() != mode) {
                this.getGraph().setMode(mode);
            }
            {
                this.getGraph().setPeriod(Period.get(settings.getPeriod()));
                this.getGraph().setInterval(settings.getInterval());
                this.getGraph().setShowMinMaxLine(settings.isShowMinMaxLines());
                this.getGraph().setShowCurrentPriceLine(settings.isShowLastPriceLine());
                this.getGraph().setShowPrevClosedPriceLine(settings.isShowPreviousCloseLine());
            }

            // Series styling needs a base series. Without one, only the graph-level settings above
            // take effect.
            if (this.getGraph().getBaseCP() != null) {
                this.getGraph().getBaseCP().setOHLCPriority(settings.getCP().getOHLCPriority());
                // The stored colours are RGB ints: the up colour becomes the series colour and the
                // down colour its warning colour.
                this.getGraph().getBaseCP().setColor(new Color(settings.getCP().getUpColor()));
                this.getGraph().getBaseCP().setWarningColor(new Color(settings.getCP().getDownColor()));
                this.getGraph().getBaseCP().setPenStyle(settings.getCP().getPenStyle());
                this.getGraph().getBaseCP().setChartStyle(settings.getCP().getChartStyle());
                this.getGraph().getBaseCP().setPenWidth(settings.getCP().getPenWidth());
                // The volume series is styled only when the settings show volume and the graph has
                // a volume series for its symbol. The turnover block below follows the same rule.
                if (settings.isShowVolume() && this.getGraph().getVolumeCP(this.getGraph().getSymbol()) != null) {
                    this.getGraph().getVolumeCP(this.getGraph().getSymbol()).setOHLCPriority(settings.getVolumeCP().getOHLCPriority());
                    this.getGraph().getVolumeCP(this.getGraph().getSymbol()).setColor(new Color(settings.getVolumeCP().getUpColor()));
                    this.getGraph().getVolumeCP(this.getGraph().getSymbol()).setWarningColor(new Color(settings.getVolumeCP().getDownColor()));
                    this.getGraph().getVolumeCP(this.getGraph().getSymbol()).setPenStyle(settings.getVolumeCP().getPenStyle());
                    this.getGraph().getVolumeCP(this.getGraph().getSymbol()).setChartStyle(settings.getVolumeCP().getChartStyle());
                    this.getGraph().getVolumeCP(this.getGraph().getSymbol()).setPenWidth(settings.getVolumeCP().getPenWidth());
                }
                if (settings.isShowTurnOver() && this.getGraph().getTurnoverCP() != null) {
                    this.getGraph().getTurnoverCP().setOHLCPriority(settings.getTurnoverCP().getOHLCPriority());
                    this.getGraph().getTurnoverCP().setColor(new Color(settings.getTurnoverCP().getUpColor()));
                    this.getGraph().getTurnoverCP().setWarningColor(new Color(settings.getTurnoverCP().getDownColor()));
                    this.getGraph().getTurnoverCP().setPenStyle(settings.getTurnoverCP().getPenStyle());
                    this.getGraph().getTurnoverCP().setChartStyle(settings.getTurnoverCP().getChartStyle());
                    this.getGraph().getTurnoverCP().setPenWidth(settings.getTurnoverCP().getPenWidth());
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    /**
     * Case-sensitive suffix match against the configured extension list. A null name throws
     * NullPointerException.
     */
    public boolean isValidImageExtension(String fileName) {
        for (int extensionCount = 0; extensionCount < ChartConstants.IMAGE_EXTENSIONS.length; extensionCount++) {
            if (fileName.endsWith(ChartConstants.IMAGE_EXTENSIONS[extensionCount])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the chart to an image file and saves it in the desired location
     *
     * @param targetPath path of the image file; the configured image type is appended when it has no extension
     */
    public void saveAsImage(String targetPath) {
        try {
            // The image takes the graph's current on-screen size. A zero or negative size makes
            // the BufferedImage constructor throw IllegalArgumentException, which the IOException
            // handler does not catch.
            final int chartWidth = this.getGraph().getWidth();
            final int chartHeight = this.getGraph().getHeight();
            // The configured image type supplies the extension for extension-less paths and the
            // fallback format name.
            final String imageType = ProChartOptions.getCurrentOptions().save_image_type.toString();

            // TYPE_INT_RGB has no alpha channel, so the background is filled first to give the
            // chart an opaque base.
            final BufferedImage chartImage = new BufferedImage(chartWidth, chartHeight, BufferedImage.TYPE_INT_RGB);
            final Graphics imageGraphics = chartImage.getGraphics();

            // fill background
            imageGraphics.setColor(Theme.getColor("BACKGROUND_COLOR"));
            imageGraphics.fillRect(0, 0, chartWidth, chartHeight);

            // The chart is painted into the image's graphics at the same size as the image.
            this.getGraph().paintChartOnGraphics(imageGraphics, chartWidth, chartHeight, ChartDrawMode.PAINT);

            ((Graphics2D) imageGraphics).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
            // The split is on a literal dot anywhere in the path. "/tmp/chart" with type png
            // becomes "/tmp/chart.png". "/tmp/a.b/chart" already contains a dot, so nothing is
            // appended, and the format then falls back to the configured type because the file
            // name itself has no dot.
            File imageFile = new File(targetPath.split("\\.").length == 1 ? targetPath + "." + imageType : targetPath);
            // The format name handed to ImageIO is the text after the last dot of the file name,
            // e.g. "a.b.png" gives "png". A file name without a dot uses the configured image
            // type. ImageIO.write returns false rather than throwing when no writer exists for
            // that name.
            final String imageName = imageFile.getName();
            ImageIO.write(chartImage, imageName.lastIndexOf('.') < 0 ? imageType : imageName.substring(imageName.lastIndexOf('.') + 1), imageFile);
        } catch (IOException e) {
            DFNLogger.error(this.getClass(), "", e);
        }
    }

    /**
     * Setting null makes the next saveClicked open the chooser, as with Save As.
     */
    public void setFileName(String fileNameOrNull) {
        this.fileName = fileNameOrNull;
    }

    /**
     * Opens the chooser when no path is stored or for Save As. Otherwise it saves the chart to the
     * stored path. In the chooser the selected filter picks static chart, image or template.
     * Closing or cancelling the chooser returns with the stored path unchanged.
     */
    public void saveClicked(final boolean isSaveAs) {
        if (this.fileName == null || isSaveAs) {
            final JFileChooser fc = new JFileChooser();
            GUISettings.applyOrientation(fc);
            FileNameExtensionFilter chartFilter = new FileNameExtensionFilter(Language.getString("STATIC_CHART_FILES"), "cht");
            FileNameExtensionFilter imageFilter = new FileNameExtensionFilter(Language.getString("IMAGE_FILE"), "gif");
            FileNameExtensionFilter templateFilter = new FileNameExtensionFilter(Language.getString("CHART_TEMPLATE"), "gif");

            // Disabling the accept-all filter means one of the three filters below is always
            // selected, so one of the branches always applies.
            fc.setAcceptAllFileFilterUsed(false);
            fc.addChoosableFileFilter(chartFilter);
            fc.addChoosableFileFilter(imageFilter);
            fc.addChoosableFileFilter(templateFilter);

            // showSaveDialog is modal and returns only when the dialog closes.
            int rval = fc.showSaveDialog(this);
            File targetFile = null;
            if (rval == JFileChooser.APPROVE_OPTION) {
                targetFile = fc.getSelectedFile();
            }
            if (targetFile == null) {
                // nothing to save. Just return
                return;
            }

            // The chosen path is remembered before the branch runs, so a later plain save goes to
            // this path; the static chart branch replaces it with the path carrying the extension.
            this.fileName = targetFile.getPath();
            // The filters are compared by identity, which works because getFileFilter returns the
            // very object that was added.
            if (fc.getFileFilter() == chartFilter) { // if user tries to save as a static chart
                this.fileName = withExtension(targetFile, ".cht").getPath();
                this.saveGraph(new File(this.fileName));
            } else if (fc.getFileFilter() == imageFilter) { // if user tries to save as an image
                // saveAsImage appends the configured image type when the path has no dot.
                this.saveAsImage(this.fileName);
            } else {
                // The template branch ignores the chosen file and hands the graph frame to the
                // template manager in save-as-template mode.
                TemplateManagerDialog.showTemplateManagerDialog(this.graphFrame, TemplateDialogMode.SAVE_AS_TEMPLATE);
            }
        } else {
            // A plain save always writes the chart file through saveGraph, on a background thread.
            this.saveGraph(new File(this.fileName));
        }
    }

    /**
     * Shows the progress bar for the parent's screen, then runs the save on a new thread named
     * "Graph Saving Thread" and returns at once, so the caller does not wait for the file to be
     * written. The frame needs a parent.
     */
    public void saveGraph(final File targetFile) {
        ProgressPane.getSharedInstanceForScreen(chartFrame.getScreenId()).showProgressBar();
        final Thread t = new Thread(new GraphSaveTask(this, targetFile), "Graph Saving Thread");
        t.start();
    }

    /**
     * Returns the file unchanged when its name already ends with the extension. Otherwise it
     * creates an empty file at the path plus the extension if none exists, deletes the file at the
     * original path and returns the new one. Example: "/x/chart" becomes "/x/chart.cht". On any
     * exception the original file is returned.
     */
    private final File withExtension(File original, String extension) {
        try {

            File target = null;
            if (original.getName().endsWith(extension)) {
                // extension matches. just return the file
                return original;
            } else {
                // create a new one with extension
                target = new File(original.getAbsolutePath() + extension);
                if (!target.exists()) target.createNewFile();
            }
            // delete the original and return the new
            original.delete();
            return target;
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        return original;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show in the next base-symbol
     * submenu.
     */
    public ArrayList<SymbolSearchObject> getBaseSymbolHistoryList() {
        return baseSymbolHistory;
    }

    public void setBaseSymbolHistoryList(ArrayList<SymbolSearchObject> baseSymbolHistoryList) {
        this.baseSymbolHistory = baseSymbolHistoryList;
    }

    /**
     * Returns the live compare list, read by getCompareSymbolSubMenu.
     */
    public ArrayList<SymbolSearchObject> getCompareSymbolHistoryList() {
        return compareSymbolHistory;
    }

    public void setCompareSymbolHistoryList(ArrayList<SymbolSearchObject> compareSymbolHistoryList) {
        this.compareSymbolHistory = compareSymbolHistoryList;
    }

    /**
     * SYMBOL switches to SHORT_DESCRIPTION, and every other value, including COMPANY_NAME and
     * SHORT_DESCRIPTION, switches to SYMBOL. The toolbar is not refreshed here.
     */
    public void toggleLegendType() {
        this.getGraph().setLegendType(this.getGraph().getLegendType() == ChartConstants.LegendType.SYMBOL ? ChartConstants.LegendType.SHORT_DESCRIPTION : ChartConstants.LegendType.SYMBOL);
    }

    /**
     * Overwrites every element in place. An empty array is left as it is, and a null array throws
     * NullPointerException.
     */
    private final void setAll(boolean[] showHideIndicatorArry, boolean state) {

        for (int i = 0; i < showHideIndicatorArry.length; i++) {
            showHideIndicatorArry[i] = state;
        }
    }

    /**
     * In a read-only shared workspace a message is shown and the frame stays open. Otherwise the
     * frame closes only if the graph frame has a non-empty key or the parent holds more than one
     * chart. The parent closes its active chart before the default close runs. Selecting this
     * frame sets it as that active chart through propertyChange.
     */
    @Override
    public void doDefaultCloseAction() {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            if (!SharedMethods.isNullOrEmptyString(getGraphFrame().getKey())
                    || chartFrame.getTotalChartCount() > 1) {
                chartFrame.closeActiveChart();
                super.doDefaultCloseAction();
            }
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }

    /**
     * With no base series the style button shows LINE.
     */
    public void refreshStyleBtn(GraphToolBar toolBar) {
        toolBar.refreshStyleBtn(this.getGraph().getBaseCP() != null ? this.getGraph().getBaseCP().getChartStyle() : ChartStyle.LINE);
    }

    /**
     * Updates only the mode button from the graph's current mode.
     */
    public void refreshGraphModeBtn(GraphToolBar toolBar) {
        toolBar.refreshGraphModeBtn(this.getGraph().getMode());
    }

    /**
     * Both values are turned into display strings with ChartUtils3, the same way refreshTopToolBar
     * does it.
     */
    public void refreshGraphIntervalPeriodBtn(GraphToolBar toolBar) {
        toolBar.refreshGraphIntervalPeriodBtn(ChartUtils3.getPeriodString(this.getGraph().getPeriod()),
                ChartUtils3.getIntervalString(this.getGraph().getInterval()));
    }
}
