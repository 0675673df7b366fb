/*
 * Builds and drives the right-click popup menu of a chart frame, turning menu picks into changes
 * on the frame's graph or into chart events for the frame's listener. The constructor runs init,
 * which builds the fixed menu tree once. The period, interval and style submenus stay empty until
 * loadSettings fills them; loadSettings also sets show/hide labels and check icons from the
 * graph's current state. Every item reports to actionPerformed, which picks the action by
 * comparing the event source with the item fields, so items rebuilt by loadSettings must be stored
 * back into those fields. Indicator submenus are filled through populateIndicatorMenu, and the two
 * symbol search UIs report back through fireSymbolChanged.
 */
package com.fenmetor.Chart;

import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.PropertyDialogs.IndicatorFormatDialog;
import com.fenmetor.Chart.Template.ChartTemplateStore;
import com.fenmetor.Chart.Template.TemplateDialogMode;
import com.fenmetor.Chart.Template.TemplateManagerDialog;
import com.fenmetor.Chart.customDialog.ChartDialogs;
import com.fenmetor.Chart.easyAT.InsertAnalysisTechniqueWindow;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.chart.ChartConstants.ChartStyle;
import com.fenmetor.pro.chart.ChartConstants.HistoryInterval;
import com.fenmetor.pro.chart.ChartConstants.IntradayInterval;
import com.fenmetor.pro.chart.ChartConstants.Period;
import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.prochart.GraphInternalFrame;
import com.fenmetor.prochart.IntervalDialog;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Acts as the menu itself, as the action listener for nearly all of its items, and as the listener
 * for both symbol search panels. graphFrame is the only route to the chart it controls.
 */
public class GraphPopupMenu extends JPopupMenu implements ActionListener, SymbolSearchEventListener {

    /**
     * Icon paths used as a check mark: loadSettings gives each choice item the unchecked icon,
     * then gives the checked icon to the one matching the graph's current state.
     */
    protected String unCheckedIconPath = "prochart/graph_unchecked.gif";
    protected String checkedIconPath = "prochart/graph_checked.gif";
    protected boolean selectedFlag = false;
    /**
     * The frame this menu works on; almost every action goes through graphFrame.getGraph() or the
     * frame's chart event listener.
     */
    protected GraphFrame graphFrame;
    protected JMenuItem newChartMenuItem, openMenuItem, saveMenuItem,
            saveAsMenuItem, saveAsTemplateMenuItem,
            printMenuItem, detachMenuItem, chartOptionsMenuItem;
    protected TWMenuItem setDefaultTemplateMenuItem;
    /**
     * Built in createFileMenu but placed only under applyTemplateMenu in createChartLinesMenu.
     * Each one fires APPLY_TEMPLATE with its own key.
     */
    protected JMenuItem shortTermTemplateMenuItem, midTermTemplateMenuItem,
            longTermTemplateMenuItem, customTemplateMenuItem;
    protected JMenu graphModeMenu, periodMenu, intervalMenu, styleMenu;
    /**
     * This initial item is replaced in createGeneralSettingsMenu, so the item shown and matched in
     * actionPerformed is the DATAMODE_ON one.
     */
    protected JMenuItem dataModeMenuItem = new TWMenuItem(Language.getString("DATA_MODE"));
    protected JMenuItem changeBaseSymbolMenuItem, changeCompareSymbolMenuItem;
    protected JMenu indicatorsMenu;
    /**
     * One search panel per purpose, built once in init and reused. A new dialog is wrapped around
     * the same panel each time its menu item is chosen.
     */
    protected SymbolSearchUI baseSymbolSearchUI, compareSymbolSearchUI;
    protected JMenuItem indexingMenuItem, volumeMenuItem,
            netVolumeMenuItem, tradedVolumeMenuItem,
            turnoverMenuItem, netTurnoverMenuItem, currentPriceLineMenuItem,
            prevClosedPriceLineMenuItem, minMaxLinesMenuItem, bidAskLinesMenuItem,
            zoomResetMenuItem, xAxisResetMenuItem, yAxisResetMenuItem;
    protected JMenu averagesMenu, bandsMenu, otherIndicatorsMenu, marketIndicatorMenu, miscMenu, allIndicatorsMenu, applyTemplateMenu;
    protected JMenuItem extraMenuItem, extraMenuItem2, advancedChartMenuItem;
    protected JMenu zoomMenu;
    protected JMenuItem semiLogScaleMenuItem, insertAnalysisTechniqueMenuItem, insertStrategiesMenuItem,
            newTemplateMenuItem;
    protected JMenuItem intradayMenuItem, historyMenuItem, tickMenuItem, spareMenuItem;
    /**
     * Indicator name to favourite flag, taken from the profile when the indicator menus are built.
     * A null or empty map puts every indicator in the plain section of populateIndicatorMenu.
     */
    private HashMap<String, Boolean> indicatorFavMap;
    /**
     * Only stored and returned here; no menu action in this class reads it.
     */
    private GraphInternalFrame internalFrame;
    /**
     * Recreated on each loadSettings call, in intraday mode only. actionPerformed compares against
     * whichever instances were built last.
     */
    protected JMenuItem everyMinuteMenuItem, every5MinutesMenuItem, every10MinutesMenuItem,
            every15MinutesMenuItem, every30MinutesMenuItem, every60MinutesMenuItem;
    /**
     * The four fixed history intervals are rebuilt in history mode only. otherIntervalMenuItem is
     * rebuilt on every loadSettings call, whatever the mode.
     */
    protected JMenuItem dailyMenuItem, weeklyMenuItem, monthlyMenuItem, yearlyMenuItem, otherIntervalMenuItem;
    /**
     * Period items are rebuilt per call to loadSettings. Intraday and history keep separate one-
     * and two-year items, so actionPerformed can tell the two modes apart, even though both set
     * the same Period value.
     */
    protected JMenuItem oneDayMenuItem, twoDaysMenuItem, oneWeekMenuItem, oneYearMenuItem, twoYearsMenuItem,
            oneMonthMenuItem, threeMonthsMenuItem, sixMonthsMenuItem, oneYearHistoryMenuItem, ytdMenuItem,
            twoYearsHistoryMenuItem, threeYearsMenuItem, fiveYearsMenuItem, tenYearsMenuItem,
            allHistoryMenuItem, customPeriodMenuItem;
    /**
     * Style items, recreated on every loadSettings call. candleMenuItem's label depends on the
     * chartTrendCandleAvailable feature.
     */
    protected JMenuItem lineMenuItem, areaMenuItem, barMenuItem, hlcMenuItem, ohlcMenuItem,
            candleMenuItem, basicCandleMenuItem;
    /**
     * Set only when the change-symbol items are chosen. fireSymbolChanged hides whichever dialog
     * matches the incoming symbol.
     */
    JDialog baseSymbolDialog;
    JDialog compareSymbolDialog;

    /**
     * Builds the whole fixed menu right away. Callers should run loadSettings before showing the
     * popup, because the period, interval and style submenus are empty until then.
     */
    public GraphPopupMenu(GraphFrame graphFrame) {
        this.graphFrame = graphFrame;
        init();
    }

    public GraphInternalFrame getInternalFrame() {
        return internalFrame;
    }

    public void setInternalFrame(GraphInternalFrame internalFrame) {
        this.internalFrame = internalFrame;
    }

    /**
     * Builds the search panels first, then the menu groups top to bottom, with separators between
     * groups. The group order is needed: createChartLinesMenu puts in the template items that
     * createFileMenu creates.
     */
    public void init() {
        compareSymbolSearchUI = new SymbolSearchUI();
        baseSymbolSearchUI = new SymbolSearchUI();

        // Both panels report to this menu. fireSymbolChanged tells base and compare results apart
        // by the search object's isChartCompareSymbol flag, and only the compare panel gets
        // setChartCompareUI(true).
        compareSymbolSearchUI.addSymbolEventListener(this);
        baseSymbolSearchUI.addSymbolEventListener(this);
        compareSymbolSearchUI.setChartCompareUI(true);
        // Must run before createChartLinesMenu, which adds shortTermTemplateMenuItem and the other
        // template items to applyTemplateMenu; if called later, those fields would still be null.
        createFileMenu();
        this.add(new JSeparator());
        createChartLinesMenu();
        this.add(new JSeparator());
        createGeneralSettingsMenu();
        this.add(new JSeparator());
        createZoomMenu();
        this.add(new JSeparator());

        // The last entry, below the final separator. Choosing it hands over to the graph's options
        // popup, as handled in actionPerformed.
        advancedChartMenuItem = new TWMenuItem(Language.getString("ADVANCED_CHART_MENU"));
        advancedChartMenuItem.addActionListener(this);
        this.add(advancedChartMenuItem);

    }

    /**
     * Creates the file-related items and adds them to the popup. The four template items are only
     * created and wired here, and insertStrategiesMenuItem is created here but is neither added
     * nor wired before createZoomMenu replaces it.
     */
    public void createFileMenu() {
        newChartMenuItem = new TWMenuItem();
        newTemplateMenuItem = new TWMenuItem(Language.getString("NEW"));
        openMenuItem = new TWMenuItem(Language.getString("OPEN"));
        saveMenuItem = new TWMenuItem(Language.getString("SAVE"));
        saveAsMenuItem = new TWMenuItem(Language.getString("SAVE_AS"));
        saveAsTemplateMenuItem = new TWMenuItem(Language.getString("SAVE_AS_TEMPLATE"));
        setDefaultTemplateMenuItem = new TWMenuItem(Language.getString("SET_AS_DEFAULT_TEMPLATE"));
        printMenuItem = new TWMenuItem(Language.getString("PRINT"));
        detachMenuItem = new TWMenuItem(Language.getString("DETACH"));
        insertStrategiesMenuItem = new TWMenuItem(Language.getString("INSERT_STRATAGIES"));

        openMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Open.gif"));
        saveMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Save.gif"));
        saveAsMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Save As.gif"));
        saveAsTemplateMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Save As.gif"));
        setDefaultTemplateMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Save As.gif"));
        printMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Print.gif"));
        detachMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Detach.gif"));
        // Created here so they already exist when createChartLinesMenu builds the apply-template
        // submenu.
        shortTermTemplateMenuItem = new TWMenuItem(Language.getString("SHORT_TERM_TEMPLATE"));
        midTermTemplateMenuItem = new TWMenuItem(Language.getString("MID_TERM_TEMPLATE"));
        longTermTemplateMenuItem = new TWMenuItem(Language.getString("LONG_TERM_TEMPLATE"));
        customTemplateMenuItem = new TWMenuItem(Language.getString("CUSTOM"));

        newChartMenuItem.addActionListener(this);
        openMenuItem.addActionListener(this);
        saveMenuItem.addActionListener(this);
        saveAsMenuItem.addActionListener(this);
        saveAsTemplateMenuItem.addActionListener(this);
        setDefaultTemplateMenuItem.addActionListener(this);
        printMenuItem.addActionListener(this);
        detachMenuItem.addActionListener(this);
        shortTermTemplateMenuItem.addActionListener(this);
        midTermTemplateMenuItem.addActionListener(this);
        longTermTemplateMenuItem.addActionListener(this);
        customTemplateMenuItem.addActionListener(this);

        add(newChartMenuItem);
        add(openMenuItem);
        add(saveMenuItem);
        add(saveAsMenuItem);
        add(saveAsTemplateMenuItem);
        add(setDefaultTemplateMenuItem);
        add(printMenuItem);
        this.add(new JSeparator());
        add(detachMenuItem);
    }

    /**
     * Adds the symbol-change items, the indicators menu and the apply-template submenu. It relies
     * on createFileMenu having already built the four template items.
     */
    public void createChartLinesMenu() {
        changeBaseSymbolMenuItem = new TWMenuItem(Language.getString("CHANGE_BASE_SYMBOL"));
        changeCompareSymbolMenuItem = new TWMenuItem(Language.getString("CHANGE_COMPARE_SYMBOL"));
        indicatorsMenu = new TWMenu(Language.getString("INDICATORS"));
        applyTemplateMenu = new TWMenu(Language.getString("APPLY_TEMPLATE"));

        changeBaseSymbolMenuItem.setIcon(Theme.getImageIcon("prochart/graph_base_Symbol.gif"));
        changeCompareSymbolMenuItem.setIcon(Theme.getImageIcon("prochart/graph_compare_Symbol.gif"));
        indicatorsMenu.setIcon(Theme.getImageIcon("prochart/graph_Indicators.gif"));
        applyTemplateMenu.setIcon(Theme.getImageIcon("prochart/graph_Template1.png"));

        // Order here is the order shown: short, mid, long, then custom.
        applyTemplateMenu.add(shortTermTemplateMenuItem);
        applyTemplateMenu.add(midTermTemplateMenuItem);
        applyTemplateMenu.add(longTermTemplateMenuItem);
        applyTemplateMenu.add(customTemplateMenuItem);

        changeBaseSymbolMenuItem.addActionListener(this);
        changeCompareSymbolMenuItem.addActionListener(this);
        applyTemplateMenu.addActionListener(this);
        // Builds the empty indicator category submenus before indicatorsMenu is added to the
        // popup, so the menu goes in with its children attached.
        loadIndicatorMenus();
        add(changeBaseSymbolMenuItem);
        add(changeCompareSymbolMenuItem);
        this.add(new JSeparator());
        add(indicatorsMenu);
        add(applyTemplateMenu);
    }

    /**
     * Creates the five category submenus with no items yet and loads the favourite map. Any
     * exception is logged and swallowed, which can leave indicatorsMenu with only some of its
     * submenus.
     */
    private final void loadIndicatorMenus() {
        try {
            //Indicator menu
            averagesMenu = new TWMenu(Language.getString("AVERAGES"));
            bandsMenu = new TWMenu(Language.getString("BANDS"));
            marketIndicatorMenu = new TWMenu(Language.getString("MARKET_INDICATOR"));
            otherIndicatorsMenu = new TWMenu(Language.getString("OTHER_INDICATORS"));
            allIndicatorsMenu = new TWMenu(Language.getString("ALL"));
            // Keeps a reference to the profile's favourite map as it is at build time; later
            // changes reach this menu only through setIndicatorFav.
            setIndicatorFav(EasyAnalysisTechniques.getProfileInstance().getIndicatorFav());

            // The listener gets this menu, so it can reach populateIndicatorMenu through
            // fillIndicatorMenu.
            this.indicatorsMenu.addMenuListener(new GraphPopupIndicatorsMenuListener(this));
            indicatorsMenu.add(averagesMenu);
            indicatorsMenu.add(bandsMenu);
            indicatorsMenu.add(marketIndicatorMenu);
            indicatorsMenu.add(otherIndicatorsMenu);
            indicatorsMenu.add(allIndicatorsMenu);
        } catch (Exception e) {
            DFNLogger.error(GraphPopupMenu.class, " in createMenu: createIndicatorMenu " + e.getMessage(), e);
        }
    }

    /**
     * Rebuilds one category submenu from an array of indicator names. Items are first sorted into
     * two staging menus, favourite and normal, which are never shown. Their components are then
     * moved into parentMenu as a favourites block and an others block, each under a disabled
     * header. The others header appears only when both blocks have items.
     */
    private final void populateIndicatorMenu(JMenu parentMenu, String[] indicators) {

        // Clears earlier contents so repeated calls do not stack duplicate items.
        parentMenu.removeAll();
        Object menuItem = null;
        JMenu favMenu = new TWMenu(Language.getString("MY_FAVORITES"));
        JMenu normalMenu = new TWMenu(Language.getString("OTHER_INDICATORS"));
        // Disabled, bold items that act as section titles rather than commands.
        JMenuItem header1 = new TWMenuItem(Language.getString("MY_FAVORITES"));
        JMenuItem header2 = new TWMenuItem(Language.getString("OTHER_INDICATORS"));
        header1.setEnabled(false);
        header2.setEnabled(false);
        header1.setFont(Theme.getSharedInstance().getDefaultFont().deriveFont(Font.BOLD, 12));
        header2.setFont(Theme.getSharedInstance().getDefaultFont().deriveFont(Font.BOLD, 12));

        // These two menus get a two-column grid sized from the raw array length, rounded down: 25
        // names give 12 rows by 2 columns. The count includes names skipped below and the headers
        // added later.
        if (parentMenu.equals(allIndicatorsMenu) || parentMenu.equals(otherIndicatorsMenu)) {
            int rows = indicators.length;
            PaddedGridLayout layout = new PaddedGridLayout(rows / 2, 2);
            parentMenu.getPopupMenu().setLayout(layout);
        }

        for (int i = 0; i < indicators.length; i++) {

            String indicator = indicators[i];

            // blank entries and the net orders / net turnover indicators are left out of these two menus
            if (parentMenu.equals(allIndicatorsMenu) || parentMenu.equals(otherIndicatorsMenu)) {
                if (indicator.trim().equals("") ||
                        indicator.trim().equals(Language.getString("IND_NET_ORDERS").trim()) ||
                        indicator.trim().equals(Language.getString("IND_NET_TURNOVER").trim())) {
                    continue;
                }
            }

            // Every kept name becomes an item with the indicator study icon.
            JMenuItem indicatorItem = new TWMenuItem(indicator, ChartUtils3.getStudyIcon(ClassTemplateType.INDICATOR));

            // A name counts as a favourite only when the map holds Boolean.TRUE for it (compared
            // by reference). Without a usable map, everything goes to the normal section.
            if ((indicatorFavMap != null) && (indicatorFavMap.size() > 0)) {
                if (indicatorFavMap.containsKey(indicator) && indicatorFavMap.get(indicator) == Boolean.TRUE) {
                    favMenu.add(indicatorItem);
                } else {
                    normalMenu.add(indicatorItem);
                }
            } else {
                normalMenu.add(indicatorItem);
            }

            // Each item gets its own listener that carries the indicator name, so the click
            // handler knows which indicator to add.
            indicatorItem.addActionListener(new GraphPopupIndicatorItemListener(this, indicator));

        }

        // For the All menu, favourites picked in the loop are thrown away and rebuilt from the
        // profile's full favourites. That gives a sorted list with favourite-study listeners, and
        // indicators flagged as favourites still do not appear among the plain items.
        if (parentMenu.equals(allIndicatorsMenu)) {
            favMenu.removeAll();
            populateFavoriteMenu(ClassTemplateType.INDICATOR, favMenu);
        }
        // The component array is a snapshot, so the loop keeps working as each component is moved
        // out of favMenu into parentMenu.
        if (favMenu.getMenuComponents().length > 0) {
            parentMenu.add(header1);
            Component comps[] = favMenu.getMenuComponents();
            for (int i = 0; i < comps.length; i++) {
                parentMenu.add(comps[i]);
            }
            // The second header separates favourites from the rest. It is left out when there are
            // no plain items to follow.
            if (normalMenu.getMenuComponents().length > 0)
                parentMenu.add(header2);
        }
        // Plain items come last; with no favourites, they make up the whole menu with no headers
        // at all.
        Component normalCompos[] = normalMenu.getMenuComponents();
        for (int i = 0; i < normalCompos.length; i++) {
            parentMenu.add(normalCompos[i]);
        }
    }


    /**
     * Adds the named indicator to the graph, redraws, and, if the graph returned a series, opens
     * its format dialog. The series is cast to CustomIndicator for that dialog. In a read-only
     * shared workspace nothing is added and a not-supported message is shown instead.
     */
    private final void addIndicator2(String indicator) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {

            // Maps the display name shown in the menu to its chart ID; the lookup depends on menu
            // labels matching the catalogue's keys exactly.
            ChartConstants.ChartID chartConstant = ChartIndicatorCatalog.getIndicatorStringAndID().get(indicator);
            ChartSeries chartSeries = graphFrame.getGraph().addIndicator(chartConstant);
            graphFrame.getGraph().reDrawAll();
            // A null series means nothing was added, so no format dialog opens.
            if (chartSeries != null) {
                new IndicatorFormatDialog((CustomIndicator) chartSeries, graphFrame.getGraph(), graphFrame.getGraph().getChartLists(), 2);
            }

        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
    }


    /**
     * Fills parentMenu with the profile's favourites for one study type, in sorted name order when
     * possible. Only entries whose value is Boolean.TRUE become items. A type with no case in the
     * switch leaves the map null, so the menu is left empty.
     */
    private final void populateFavoriteMenu(ClassTemplateType studyType, JMenu parentMenu) {
        parentMenu.removeAll();
        HashMap studyFavMap = null;
        switch (studyType) {
            case INDICATOR:
                studyFavMap = EasyAnalysisTechniques.getProfileInstance().getIndicatorFav();
                break;
            case FUNCTION:
                studyFavMap = EasyAnalysisTechniques.getProfileInstance().getFunctionFav();
                break;
            case STRATEGY:
                studyFavMap = EasyAnalysisTechniques.getProfileInstance().getStrategyFav();
                break;
            case PATTERN:
                studyFavMap = EasyAnalysisTechniques.getProfileInstance().getPatternFav();
                break;
            case SHOW_ME:
                studyFavMap = EasyAnalysisTechniques.getProfileInstance().getShowMeFav();
                break;
            case PAINT_BAR:
                studyFavMap = EasyAnalysisTechniques.getProfileInstance().getPaintBarFav();
                break;
            default:
                break;
        }


        Iterator iterator = null;

        // A TreeMap copy sorts the names. If building it throws, for example on a null key, the
        // error is logged and the unsorted keys of the original map are used instead.
        AbstractMap favTreeMap = null;
        if (studyFavMap != null) {
            try {
                favTreeMap = new TreeMap<>(studyFavMap);
            } catch (Exception e) {
                DFNLogger.error(GraphPopupMenu.class, "error in sorting favMap using favTreeMap", e);
            }
            if (favTreeMap != null)
                iterator = favTreeMap.keySet().iterator();
            else
                iterator = studyFavMap.keySet().iterator();
            while (iterator.hasNext()) {
                final String studyName = (String) iterator.next();
                // The check runs against the original map; the sorted copy only sets the order.
                if (studyFavMap.get(studyName) == Boolean.TRUE) {
                    JMenuItem favStudyItem = new TWMenuItem(studyName, ChartUtils3.getStudyIcon(studyType));
                    // The listener carries both name and study type, so one handler can serve
                    // every kind of favourite.
                    favStudyItem.addActionListener(new GraphPopupFavouriteStudyListener(this, studyName, studyType));
                    parentMenu.add(favStudyItem);
                }
            }
        }
    }

    /**
     * Refreshes the popup from the graph before it is shown. It rebuilds the interval, period and
     * style submenus with new item instances, marks the current choice of each, updates show/hide
     * labels, and sets detach and enable states. It needs graphFrame.getGraph() to be set, and the
     * items built by createGeneralSettingsMenu and createZoomMenu to exist.
     */
    public void loadSettings() {
        // Old items are dropped. Their field references are overwritten below, so actionPerformed
        // matches only the fresh instances.
        intervalMenu.removeAll();
        if (graphFrame.getGraph().getMode() == GraphMode.INTRADAY) {
            everyMinuteMenuItem = new TWMenuItem(Language.getString("CHART_EVERY_MINUTE"), Theme.getImageIcon(unCheckedIconPath));
            every5MinutesMenuItem = new TWMenuItem(Language.getString("CHART_EVERY_5_MINUTES"), Theme.getImageIcon(unCheckedIconPath));
            every10MinutesMenuItem = new TWMenuItem(Language.getString("CHART_EVERY_10_MINUTES"), Theme.getImageIcon(unCheckedIconPath));
            every15MinutesMenuItem = new TWMenuItem(Language.getString("CHART_EVERY_15_MINUTES"), Theme.getImageIcon(unCheckedIconPath));
            every30MinutesMenuItem = new TWMenuItem(Language.getString("CHART_EVERY_30_MINUTES"), Theme.getImageIcon(unCheckedIconPath));
            every60MinutesMenuItem = new TWMenuItem(Language.getString("CHART_EVERY_60_MINUTES"), Theme.getImageIcon(unCheckedIconPath));

            // The else-if chain checks at most one item, the one whose Value equals the graph's
            // interval. An interval matching none of these leaves all six unchecked.
            if (graphFrame.getGraph().getInterval() == ChartConstants.IntradayInterval.EVERYMINUTE.Value()) {
                everyMinuteMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getInterval() == ChartConstants.IntradayInterval.EVERY5MINUTES.Value()) {
                every5MinutesMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getInterval() == ChartConstants.IntradayInterval.EVERY10MINUTES.Value()) {
                every10MinutesMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getInterval() == ChartConstants.IntradayInterval.EVERY15MINUTES.Value()) {
                every15MinutesMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getInterval() == ChartConstants.IntradayInterval.EVERY30MINUTES.Value()) {
                every30MinutesMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getInterval() == ChartConstants.IntradayInterval.EVERY60MINUTES.Value()) {
                every60MinutesMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            }

            everyMinuteMenuItem.addActionListener(this);
            every5MinutesMenuItem.addActionListener(this);
            every10MinutesMenuItem.addActionListener(this);
            every15MinutesMenuItem.addActionListener(this);
            every30MinutesMenuItem.addActionListener(this);
            every60MinutesMenuItem.addActionListener(this);

            // With a one- or two-year intraday period, the 1, 5 and 10 minute choices are left
            // out, so only 15, 30 and 60 minute items are offered.
            if (graphFrame.getGraph().getPeriod() != ChartConstants.Period.ONE_YEAR && graphFrame.getGraph().getPeriod() != ChartConstants.Period.TWO_YEARS) {
                intervalMenu.add(everyMinuteMenuItem);
                intervalMenu.add(every5MinutesMenuItem);
                intervalMenu.add(every10MinutesMenuItem);
            }
            intervalMenu.add(every15MinutesMenuItem);
            intervalMenu.add(every30MinutesMenuItem);
            intervalMenu.add(every60MinutesMenuItem);
        } else if (graphFrame.getGraph().getMode() == GraphMode.HISTORY) {
            dailyMenuItem = new TWMenuItem(Language.getString("CHART_DAILY"), Theme.getImageIcon(unCheckedIconPath));
            weeklyMenuItem = new TWMenuItem(Language.getString("CHART_WEEKLY"), Theme.getImageIcon(unCheckedIconPath));
            monthlyMenuItem = new TWMenuItem(Language.getString("CHART_MONTHLY"), Theme.getImageIcon(unCheckedIconPath));
            yearlyMenuItem = new TWMenuItem(Language.getString("CHART_YEARLY"), Theme.getImageIcon(unCheckedIconPath));

            if (graphFrame.getGraph().getInterval() == ChartConstants.HistoryInterval.DAILY.Value()) {
                dailyMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getInterval() == ChartConstants.HistoryInterval.WEEKLY.Value()) {
                weeklyMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getInterval() == ChartConstants.HistoryInterval.MONTHLY.Value()) {
                monthlyMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getInterval() == ChartConstants.HistoryInterval.YEARLY.Value()) {
                yearlyMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            }
            dailyMenuItem.addActionListener(this);
            weeklyMenuItem.addActionListener(this);
            monthlyMenuItem.addActionListener(this);
            yearlyMenuItem.addActionListener(this);

            intervalMenu.add(dailyMenuItem);
            intervalMenu.add(weeklyMenuItem);
            intervalMenu.add(monthlyMenuItem);
            intervalMenu.add(yearlyMenuItem);

        }

        // Added in every mode. In tick mode, it is the only interval item, since neither branch
        // above runs.
        otherIntervalMenuItem = new TWMenuItem(Language.getString("CHART_TOOLBAR_OTHER"), Theme.getImageIcon(unCheckedIconPath));
        // Checked when ChartUtils3 names the current interval with the same "other" label, so a
        // non-standard interval is shown as selected here.
        if (ChartUtils3.getIntervalString(graphFrame.getGraph().getInterval()).equals(Language.getString("CHART_TOOLBAR_OTHER"))) {
            otherIntervalMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
        }
        otherIntervalMenuItem.addActionListener(this);
        intervalMenu.add(otherIntervalMenuItem);

        // Cleared and rebuilt the same way as the interval menu. In tick mode, only the custom
        // item added after the branches appears.
        periodMenu.removeAll();
        if (graphFrame.getGraph().getMode() == GraphMode.INTRADAY) {
            oneDayMenuItem = new TWMenuItem(Language.getString("CHART_ONE_DAY"), Theme.getImageIcon(unCheckedIconPath));
            twoDaysMenuItem = new TWMenuItem(Language.getString("CHART_TWO_DAYS"), Theme.getImageIcon(unCheckedIconPath));
            oneWeekMenuItem = new TWMenuItem(Language.getString("CHART_1_WEEK"), Theme.getImageIcon(unCheckedIconPath));
            oneMonthMenuItem = new TWMenuItem(Language.getString("CHART_1_MONTH"), Theme.getImageIcon(unCheckedIconPath));
            threeMonthsMenuItem = new TWMenuItem(Language.getString("CHART_3_MONTHS"), Theme.getImageIcon(unCheckedIconPath));
            sixMonthsMenuItem = new TWMenuItem(Language.getString("CHART_6_MONTHS"), Theme.getImageIcon(unCheckedIconPath));
            oneYearMenuItem = new TWMenuItem(Language.getString("CHART_1_YEAR"), Theme.getImageIcon(unCheckedIconPath));
            twoYearsMenuItem = new TWMenuItem(Language.getString("CHART_2_YEARS"), Theme.getImageIcon(unCheckedIconPath));

            if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.ONE_DAY) {

                oneDayMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.TWO_DAYS) {
                twoDaysMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.ONE_WEEK) {
                oneWeekMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.ONE_MONTH) {
                oneMonthMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.THREE_MONTHS) {
                threeMonthsMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.SIX_MONTHS) {
                sixMonthsMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.ONE_YEAR) {
                oneYearMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.TWO_YEARS) {
                twoYearsMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            }

            oneDayMenuItem.addActionListener(this);
            twoDaysMenuItem.addActionListener(this);
            oneWeekMenuItem.addActionListener(this);
            oneMonthMenuItem.addActionListener(this);
            threeMonthsMenuItem.addActionListener(this);
            sixMonthsMenuItem.addActionListener(this);
            oneYearMenuItem.addActionListener(this);
            twoYearsMenuItem.addActionListener(this);

            periodMenu.add(oneDayMenuItem);

            periodMenu.add(twoDaysMenuItem);

            periodMenu.add(oneWeekMenuItem);

            periodMenu.add(oneMonthMenuItem);

            // Both flags default to false, so without an exchange setting the longer intraday
            // periods stay hidden.
            boolean sixMonthEnabled = false;
            boolean _15MinEnabled = false;

            if (graphFrame != null) {
                String exchange = graphFrame.getExchange();
                sixMonthEnabled = ChartUtils3.isSixMonthEnable(exchange);
                _15MinEnabled = ChartUtils3.is15MinEnable(exchange);
            }


            // The three- and six-month intraday periods are shown only when the exchange allows
            // them.
            if (sixMonthEnabled) {
                periodMenu.add(threeMonthsMenuItem);
                periodMenu.add(sixMonthsMenuItem);
            }

            // The one- and two-year intraday periods depend on the 15-minute flag rather than the
            // six-month one.
            if (_15MinEnabled) {
                periodMenu.add(oneYearMenuItem);
                periodMenu.add(twoYearsMenuItem);
            }

        } else if (graphFrame.getGraph().getMode() == GraphMode.HISTORY) {
            // History mode offers one month up to all history; it has no one-day, two-day or
            // one-week items.
            oneMonthMenuItem = new TWMenuItem(Language.getString("CHART_1_MONTH"), Theme.getImageIcon(unCheckedIconPath));
            threeMonthsMenuItem = new TWMenuItem(Language.getString("CHART_3_MONTHS"), Theme.getImageIcon(unCheckedIconPath));
            sixMonthsMenuItem = new TWMenuItem(Language.getString("CHART_6_MONTHS"), Theme.getImageIcon(unCheckedIconPath));
            ytdMenuItem = new TWMenuItem(Language.getString("CHART_YTD"), Theme.getImageIcon(unCheckedIconPath));
            oneYearHistoryMenuItem = new TWMenuItem(Language.getString("CHART_1_YEAR"), Theme.getImageIcon(unCheckedIconPath));
            twoYearsHistoryMenuItem = new TWMenuItem(Language.getString("CHART_2_YEARS"), Theme.getImageIcon(unCheckedIconPath));
            threeYearsMenuItem = new TWMenuItem(Language.getString("CHART_3_YEARS"), Theme.getImageIcon(unCheckedIconPath));
            fiveYearsMenuItem = new TWMenuItem(Language.getString("CHART_5_YEARS"), Theme.getImageIcon(unCheckedIconPath));
            tenYearsMenuItem = new TWMenuItem(Language.getString("CHART_10_YEARS"), Theme.getImageIcon(unCheckedIconPath));
            allHistoryMenuItem = new TWMenuItem(Language.getString("CHART_ALL"), Theme.getImageIcon(unCheckedIconPath));

            if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.ONE_MONTH) {
                oneMonthMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.THREE_MONTHS) {
                threeMonthsMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.SIX_MONTHS) {
                sixMonthsMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.YTD) {
                ytdMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.ONE_YEAR) {
                oneYearHistoryMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.TWO_YEARS) {
                twoYearsHistoryMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.THREE_YEARS) {
                threeYearsMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.FIVE_YEARS) {
                fiveYearsMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.TEN_YEARS) {
                tenYearsMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.ALL_HISTORY) {
                allHistoryMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            }
            oneMonthMenuItem.addActionListener(this);
            threeMonthsMenuItem.addActionListener(this);
            sixMonthsMenuItem.addActionListener(this);
            ytdMenuItem.addActionListener(this);
            oneYearHistoryMenuItem.addActionListener(this);
            twoYearsHistoryMenuItem.addActionListener(this);
            threeYearsMenuItem.addActionListener(this);
            fiveYearsMenuItem.addActionListener(this);
            tenYearsMenuItem.addActionListener(this);
            allHistoryMenuItem.addActionListener(this);

            periodMenu.add(oneMonthMenuItem);
            periodMenu.add(threeMonthsMenuItem);
            periodMenu.add(sixMonthsMenuItem);
            periodMenu.add(ytdMenuItem);

            periodMenu.add(oneYearHistoryMenuItem);
            periodMenu.add(twoYearsHistoryMenuItem);

            periodMenu.add(threeYearsMenuItem);
            periodMenu.add(fiveYearsMenuItem);
            periodMenu.add(tenYearsMenuItem);

            periodMenu.add(allHistoryMenuItem);
        }

        // Checked only when the graph's period is CUSTOM, which happens after a non-cancelled
        // custom period dialog in actionPerformed.
        customPeriodMenuItem = new TWMenuItem(Language.getString("CHART_TOOLBAR_OTHER"), Theme.getImageIcon(unCheckedIconPath));
        if (graphFrame.getGraph().getPeriod() == ChartConstants.Period.CUSTOM) {
            customPeriodMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
        }
        customPeriodMenuItem.addActionListener(this);
        periodMenu.add(customPeriodMenuItem);

        // Style items are rebuilt each time. They are checked from the base chart's style, if
        // there is a base chart.
        styleMenu.removeAll();

        lineMenuItem = new TWMenuItem(Language.getString("LINE"), Theme.getImageIcon(unCheckedIconPath));
        areaMenuItem = new TWMenuItem(Language.getString("AREA"), Theme.getImageIcon(unCheckedIconPath));
        barMenuItem = new TWMenuItem(Language.getString("BAR"), Theme.getImageIcon(unCheckedIconPath));
        hlcMenuItem = new TWMenuItem(Language.getString("HLC"), Theme.getImageIcon(unCheckedIconPath));
        ohlcMenuItem = new TWMenuItem(Language.getString("OHLC"), Theme.getImageIcon(unCheckedIconPath));
        basicCandleMenuItem = new TWMenuItem(Language.getString("CHART_BASIC_CANDLE"), Theme.getImageIcon(unCheckedIconPath));
        // With the trend-candle feature on, this item is the trend candle and basicCandleMenuItem
        // is shown separately. With it off, the item takes the basic candle label but still
        // applies CANDLE.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("chartTrendCandleAvailable")) {
            candleMenuItem = new TWMenuItem(Language.getString("CHART_CANDLE_TREND"), Theme.getImageIcon(unCheckedIconPath));
        } else {
            candleMenuItem = new TWMenuItem(Language.getString("CHART_BASIC_CANDLE"), Theme.getImageIcon(unCheckedIconPath));
        }

        // Without a base chart, no style item is checked.
        if (graphFrame.getGraph().getBaseCP() != null) {
            if (graphFrame.getGraph().getBaseCP().getChartStyle() == ChartConstants.ChartStyle.LINE) {
                lineMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getBaseCP().getChartStyle() == ChartConstants.ChartStyle.AREA) {
                areaMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getBaseCP().getChartStyle() == ChartConstants.ChartStyle.BAR) {
                barMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getBaseCP().getChartStyle() == ChartConstants.ChartStyle.HLC) {
                hlcMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getBaseCP().getChartStyle() == ChartConstants.ChartStyle.OHLC) {
                ohlcMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getBaseCP().getChartStyle() == ChartConstants.ChartStyle.CANDLE) {
                candleMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            } else if (graphFrame.getGraph().getBaseCP().getChartStyle() == ChartConstants.ChartStyle.BasicCANDLE) {
                basicCandleMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
            }
        }


        lineMenuItem.addActionListener(this);
        areaMenuItem.addActionListener(this);


        barMenuItem.addActionListener(this);
        hlcMenuItem.addActionListener(this);
        ohlcMenuItem.addActionListener(this);
        candleMenuItem.addActionListener(this);
        basicCandleMenuItem.addActionListener(this);

        // Tick mode offers only line, area and bar. Other modes add HLC and OHLC, then the candle
        // items.
        if (graphFrame.getGraph().getMode() == GraphMode.TICK) {
            styleMenu.add(lineMenuItem);
            styleMenu.add(areaMenuItem);
            styleMenu.add(barMenuItem);

        } else {
            styleMenu.add(lineMenuItem);
            styleMenu.add(areaMenuItem);
            styleMenu.add(barMenuItem);
            styleMenu.add(hlcMenuItem);
            styleMenu.add(ohlcMenuItem);
            if (FeatureConfig.getSharedInstance().isFeatureAvailable("chartTrendCandleAvailable")) {
                styleMenu.add(basicCandleMenuItem);
            }
            styleMenu.add(candleMenuItem);
        }
        // All three mode items are reset to unchecked first, because these items are built once
        // and keep their icons between calls.
        intradayMenuItem.setIcon(Theme.getImageIcon(unCheckedIconPath));
        historyMenuItem.setIcon(Theme.getImageIcon(unCheckedIconPath));
        tickMenuItem.setIcon(Theme.getImageIcon(unCheckedIconPath));
        if (graphFrame.getGraph().getMode() == GraphMode.INTRADAY) {
            intradayMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
        } else if (graphFrame.getGraph().getMode() == GraphMode.HISTORY) {
            historyMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
        } else if (graphFrame.getGraph().getMode() == GraphMode.TICK) {
            tickMenuItem.setIcon(Theme.getImageIcon(checkedIconPath));
        }
        // Each toggle's label states the action a click would take, so a shown volume reads as
        // hide volume.
        if (graphFrame.getGraph().isShowVolume()) {
            volumeMenuItem.setText(Language.getString("HIDE_VOLUME"));
        } else {
            volumeMenuItem.setText(Language.getString("SHOW_VOLUME"));
        }
        if (graphFrame.getGraph().isShowNetVolume()) {
            netVolumeMenuItem.setText(Language.getString("HIDE_NET_VOLUME"));
        } else {
            netVolumeMenuItem.setText(Language.getString("SHOW_NET_VOLUME"));
        }
        if (graphFrame.getGraph().isShowTradedVolume()) {
            tradedVolumeMenuItem.setText(Language.getString("HIDE_TRADED_VOLUME"));
        } else {
            tradedVolumeMenuItem.setText(Language.getString("SHOW_TRADED_VOLUME"));
        }
        if (graphFrame.getGraph().isShowTurnOver()) {
            turnoverMenuItem.setText(Language.getString("HIDE_TURNOVER"));
        } else {
            turnoverMenuItem.setText(Language.getString("SHOW_TURNOVER"));
        }
        if (graphFrame.getGraph().isShowNetTurnover()) {
            netTurnoverMenuItem.setText(Language.getString("HIDE_NET_TURNOVER"));
        } else {
            netTurnoverMenuItem.setText(Language.getString("SHOW_NET_TURNOVER"));
        }
        if (graphFrame.getGraph().isIndexed()) {
            indexingMenuItem.setText(Language.getString("INDEXED_OFF"));
        } else {
            indexingMenuItem.setText(Language.getString("INDEXED"));
        }
        if (graphFrame.getGraph().isShownCurrentPriceLine()) {
            currentPriceLineMenuItem.setText(Language.getString("HIDE_CURRENT_PRICE_LINE"));
        } else {
            currentPriceLineMenuItem.setText(Language.getString("SHOW_CURRENT_PRICE_LINE"));
        }
        if (graphFrame.getGraph().isShowPrevClosedPriceLine()) {
            prevClosedPriceLineMenuItem.setText(Language.getString("HIDE_PREV_CLOSED_PRICE_LINE"));
        } else {
            prevClosedPriceLineMenuItem.setText(Language.getString("SHOW_PREV_CLOSED_PRICE_LINE"));
        }
        if (graphFrame.getGraph().isShownMinMaxLine()) {
            minMaxLinesMenuItem.setText(Language.getString("HIDE_MIN_MAX_LINE"));
        } else {
            minMaxLinesMenuItem.setText(Language.getString("SHOW_MIN_MAX_LINE"));
        }
        if (graphFrame.getGraph().isShowBidAskLine()) {
            bidAskLinesMenuItem.setText(Language.getString("HIDE_BID_ASK_LINE"));
        } else {
            bidAskLinesMenuItem.setText(Language.getString("SHOW_BID_ASK_LINE"));
        }

        // For a frame that is not embedded and allows attach/detach, the item reads
        // send-to-pro-chart when attach is on, and detach otherwise. For any other frame, it shows
        // the send label and is disabled.
        if (!graphFrame.isEmbedded() && graphFrame.isAttachDetachAllowed() == true) {
            if (graphFrame.isAttachEnabled())
                detachMenuItem.setText(Language.getString("CHART_SEND_TO_PRO_CHART"));
            else
                detachMenuItem.setText(Language.getString("DETACH"));
        } else {
            detachMenuItem.setText(Language.getString("CHART_SEND_TO_PRO_CHART"));
            detachMenuItem.setEnabled(false);
        }

        // When the chart can be sent back, open, insert technique, insert strategies and chart
        // options are disabled.
        if (!graphFrame.isEmbedded() && graphFrame.isAttachDetachAllowed() == true && graphFrame.isAttachEnabled()) {
            openMenuItem.setEnabled(false);
            insertAnalysisTechniqueMenuItem.setEnabled(false);
            insertStrategiesMenuItem.setEnabled(false);
            chartOptionsMenuItem.setEnabled(false);
        }

        // Applies the UI's current component orientation to the whole popup, so it follows the
        // layout direction.
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

    }

    /**
     * Creates the mode, period, interval and style submenus with no items, followed by the
     * data-mode and show/hide toggle items. loadSettings later fills the submenus and sets the
     * toggle labels.
     */
    public void createGeneralSettingsMenu() {
        graphModeMenu = new TWMenu(Language.getString("GRAPH_MODE"));
        periodMenu = new TWMenu(Language.getString("PERIOD"));
        intervalMenu = new TWMenu(Language.getString("INTERVAL"));
        styleMenu = new TWMenu(Language.getString("STYLE"));
        // Replaces the item made in the field initializer; this instance is the one added to the
        // popup and compared in actionPerformed.
        dataModeMenuItem = new TWMenuItem(Language.getString("DATAMODE_ON"));

        graphModeMenu.setIcon(Theme.getImageIcon("prochart/graph_Mode.gif"));
        periodMenu.setIcon(Theme.getImageIcon("prochart/graph_Period.gif"));
        intervalMenu.setIcon(Theme.getImageIcon("prochart/graph_Interval.gif"));
        styleMenu.setIcon(Theme.getImageIcon("prochart/graph_Style.gif"));
        dataModeMenuItem.setIcon(Theme.getImageIcon("prochart/graph_tb_datamode.gif"));

        graphModeMenu.addActionListener(this);
        periodMenu.addActionListener(this);
        intervalMenu.addActionListener(this);
        styleMenu.addActionListener(this);
        dataModeMenuItem.addActionListener(this);

        intradayMenuItem = new TWMenuItem(Language.getString("INTRADAY"));
        historyMenuItem = new TWMenuItem(Language.getString("HISTORY"));
        tickMenuItem = new TWMenuItem(Language.getString("TICK"));
        indexingMenuItem = new TWMenuItem(Language.getString("INDEXING"));
        volumeMenuItem = new TWMenuItem(Language.getString("VOLUME"));
        netVolumeMenuItem = new TWMenuItem(Language.getString("NET_VOLUME"));
        tradedVolumeMenuItem = new TWMenuItem(Language.getString("TRADED_VOLUME_BREAK_DOWN"));
        turnoverMenuItem = new TWMenuItem(Language.getString("TURNOVER"));
        netTurnoverMenuItem = new TWMenuItem(Language.getString("NET_TURNOVER"));
        currentPriceLineMenuItem = new TWMenuItem(Language.getString("CURRENT_PRICE_LINE"));
        prevClosedPriceLineMenuItem = new TWMenuItem(Language.getString("PREV_CLOSED_PRICE_LINE"));
        bidAskLinesMenuItem = new TWMenuItem(Language.getString("BID_ASK_LINES"));
        minMaxLinesMenuItem = new TWMenuItem(Language.getString("MIN_MAX_LINES"));

        indexingMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Indexed.gif"));
        volumeMenuItem.setIcon(Theme.getImageIcon("prochart/graph_show volume.gif"));
        netVolumeMenuItem.setIcon(Theme.getImageIcon("prochart/graph_show volume.gif"));
        tradedVolumeMenuItem.setIcon(Theme.getImageIcon("prochart/graph_show volume.gif"));
        turnoverMenuItem.setIcon(Theme.getImageIcon("prochart/graph_show volume.gif"));
        netTurnoverMenuItem.setIcon(Theme.getImageIcon("prochart/graph_show volume.gif"));
        currentPriceLineMenuItem.setIcon(Theme.getImageIcon("prochart/graph_current_price_line.gif"));
        prevClosedPriceLineMenuItem.setIcon(Theme.getImageIcon("prochart/graph_previous_close_line.gif"));
        bidAskLinesMenuItem.setIcon(Theme.getImageIcon("prochart/graph_bidAsk_tags.gif"));
        minMaxLinesMenuItem.setIcon(Theme.getImageIcon("prochart/graph_minMax_lines.gif"));

        intradayMenuItem.addActionListener(this);
        historyMenuItem.addActionListener(this);
        tickMenuItem.addActionListener(this);
        indexingMenuItem.addActionListener(this);
        volumeMenuItem.addActionListener(this);
        netVolumeMenuItem.addActionListener(this);
        tradedVolumeMenuItem.addActionListener(this);
        turnoverMenuItem.addActionListener(this);
        netTurnoverMenuItem.addActionListener(this);
        currentPriceLineMenuItem.addActionListener(this);
        prevClosedPriceLineMenuItem.addActionListener(this);
        bidAskLinesMenuItem.addActionListener(this);
        minMaxLinesMenuItem.addActionListener(this);

        // The mode items are built once and never rebuilt; loadSettings only changes their icons.
        graphModeMenu.add(intradayMenuItem);
        graphModeMenu.add(historyMenuItem);
        graphModeMenu.add(tickMenuItem);
        add(graphModeMenu);
        add(periodMenu);
        add(intervalMenu);
        add(styleMenu);
        this.add(new JSeparator());
        add(dataModeMenuItem);
        add(indexingMenuItem);
        add(volumeMenuItem);
        add(turnoverMenuItem);
        add(netVolumeMenuItem);
        add(tradedVolumeMenuItem);
        add(netTurnoverMenuItem);
        add(currentPriceLineMenuItem);
        add(prevClosedPriceLineMenuItem);
        add(bidAskLinesMenuItem);
        add(minMaxLinesMenuItem);
    }

    /**
     * Adds the zoom-reset submenu, semi-log scale, chart options and the two insert items.
     */
    public void createZoomMenu() {
        zoomMenu = new TWMenu(Language.getString("GRAPH_ZOOM_RESET"));
        semiLogScaleMenuItem = new TWMenuItem(Language.getString("GRAPH_SEMI_LOG_SCALE"));
        insertAnalysisTechniqueMenuItem = new TWMenuItem(Language.getString("INSERT_ANALYSIS_TECHNIQUE"));
        // Replaces the insert-strategies item from createFileMenu with one carrying the strategy
        // study icon. This is the instance that is wired and added.
        insertStrategiesMenuItem = new TWMenuItem(Language.getString("INSERT_STRATAGIES"), ChartUtils3.getStudyIcon(ClassTemplateType.STRATEGY));
        chartOptionsMenuItem = new TWMenuItem(Language.getString("CHART_OPTIONS"));
        zoomResetMenuItem = new TWMenuItem(Language.getString("GRAPH_ZOOM_RESET"));
        xAxisResetMenuItem = new TWMenuItem(Language.getString("GRAPH_XAXIS_RESET"));
        yAxisResetMenuItem = new TWMenuItem(Language.getString("GRAPH_YAXIS_RESET"));

        semiLogScaleMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Semi_Log.gif"));
        zoomMenu.setIcon(Theme.getImageIcon("prochart/graph_Indexed.gif"));
        insertAnalysisTechniqueMenuItem.setIcon(Theme.getImageIcon("prochart/graph_Indicators.gif"));
        chartOptionsMenuItem.setIcon(Theme.getImageIcon("prochart/graph_set_defaults.gif"));

        zoomMenu.addActionListener(this);
        zoomResetMenuItem.addActionListener(this);
        xAxisResetMenuItem.addActionListener(this);
        yAxisResetMenuItem.addActionListener(this);
        semiLogScaleMenuItem.addActionListener(this);
        insertAnalysisTechniqueMenuItem.addActionListener(this);
        insertStrategiesMenuItem.addActionListener(this);
        chartOptionsMenuItem.addActionListener(this);

        // The submenu holds the axis-specific resets first, then the full reset.
        zoomMenu.add(xAxisResetMenuItem);
        zoomMenu.add(yAxisResetMenuItem);
        zoomMenu.add(zoomResetMenuItem);
        add(zoomMenu);
        add(semiLogScaleMenuItem);
        add(chartOptionsMenuItem);
        add(insertStrategiesMenuItem);
        add(insertAnalysisTechniqueMenuItem);
    }

    /**
     * Finds the clicked item by comparing the event source with each item field, then runs the
     * matching action on the graph or fires a chart event on the frame's listener. Any exception
     * is logged, not rethrown. A redraw follows unless a path returned early or diconStatusChanged
     * was set.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // when set, the final redraw is skipped
        boolean diconStatusChanged = false;
        try {
            if (source == saveMenuItem) {
                graphFrame.saveClicked(false);
            } else if (source == saveAsMenuItem) {
                graphFrame.saveClicked(true);
            } else if (source == dataModeMenuItem) {
                graphFrame.switchPanel();
            } else if (source == printMenuItem) {
                // Prints the frame's graph through a page printer built for this frame.
                PagePrinter printer = new PagePrinter(graphFrame, graphFrame.getGraph());
                printer.print();
            } else if (source == detachMenuItem) {
                // Does nothing unless the frame is not embedded and allows attach/detach, the same
                // condition loadSettings uses to enable the item.
                if (!graphFrame.isEmbedded() && graphFrame.isAttachDetachAllowed() == true) {
                    if (graphFrame.isAttachEnabled())
                        graphFrame.sendToProchart();
                    else if (graphFrame.getChartEventListener() != null) {
                        graphFrame.getChartEventListener().onChartEvent(ChartEventType.DETACH_CHART, this.graphFrame.getGraph());
                    }
                }
            } else if (source == changeBaseSymbolMenuItem) {
                // A new small dialog wraps the shared search panel each time. It is shown, then
                // centred on the frame's screen, and is hidden again by fireSymbolChanged when a
                // symbol is picked.
                baseSymbolDialog = new JDialog();
                baseSymbolDialog.add(baseSymbolSearchUI);
                baseSymbolDialog.setTitle(Language.getString("BASE_SYMBOL"));
                baseSymbolDialog.setSize(200, 50);
                baseSymbolDialog.setVisible(true);
                SharedMethods.placeInCenter(baseSymbolDialog, graphFrame.getScreenId());

            } else if (source == changeCompareSymbolMenuItem) {
                compareSymbolDialog = new JDialog();
                compareSymbolDialog.add(compareSymbolSearchUI);
                compareSymbolDialog.setSize(200, 50);
                compareSymbolDialog.setTitle(Language.getString("COMPARE_SYMBOL"));
                compareSymbolDialog.setVisible(true);
                SharedMethods.placeInCenter(compareSymbolDialog, graphFrame.getScreenId());

            } else if (source == indexingMenuItem) {
                // Each toggle sets the flag to the opposite of its current value. The next
                // loadSettings call flips the item's label to match.
                graphFrame.getGraph().setIndexed(!graphFrame.getGraph().isIndexed());
            } else if (source == netVolumeMenuItem) {
                graphFrame.getGraph().setShowNetVolume(!graphFrame.getGraph().isShowNetVolume());
            } else if (source == tradedVolumeMenuItem) {
                graphFrame.getGraph().setShowTradedVolume(!graphFrame.getGraph().isShowTradedVolume());
            } else if (source == volumeMenuItem) {
                graphFrame.getGraph().setShowVolume(!graphFrame.getGraph().isShowVolume());
            } else if (source == netTurnoverMenuItem) {
                graphFrame.getGraph().setShowNetTurnover(!graphFrame.getGraph().isShowNetTurnover());
            } else if (source == turnoverMenuItem) {
                // The turnover toggle reads isShowTurnOver but writes through setShowBarTurnover.
                graphFrame.getGraph().setShowBarTurnover(!graphFrame.getGraph().isShowTurnOver());
            } else if (source == currentPriceLineMenuItem) {
                graphFrame.getGraph().setShowCurrentPriceLine(!graphFrame.getGraph().isShownCurrentPriceLine());
            } else if (source == prevClosedPriceLineMenuItem) {
                graphFrame.getGraph().setShowPrevClosedPriceLine(!graphFrame.getGraph().isShowPrevClosedPriceLine());
            } else if (source == bidAskLinesMenuItem) {
                graphFrame.getGraph().setShowBidAskLine(!graphFrame.getGraph().isShowBidAskLine());
            } else if (source == minMaxLinesMenuItem) {
                graphFrame.getGraph().setShowMinMaxLine(!graphFrame.getGraph().isShownMinMaxLine());
            } else if (source == yAxisResetMenuItem) {
                graphFrame.graph.resetVerticalZoom();
            } else if (source == xAxisResetMenuItem) {
                // The slider and the graph both get zoom 100.0 and position 0.0, keeping the
                // slider in line with the horizontal view.
                graphFrame.getzSlider().setZoomAndPos(100.0, 0.0);
                graphFrame.graph.setZoomAndPos(100.0, 0.0);
            } else if (source == zoomResetMenuItem) {
                // Full reset: vertical zoom, then the same horizontal reset as the x-axis item,
                // then a final setZoom call on the slider.
                graphFrame.graph.resetVerticalZoom();
                graphFrame.getzSlider().setZoomAndPos(100.0, 0.0);
                graphFrame.graph.setZoomAndPos(100.0, 0.0);
                graphFrame.getzSlider().setZoom();
            } else if (source == semiLogScaleMenuItem) {
                // Refreshes the semi-log state before opening the dialog, so the dialog opens with
                // the current settings of the graph's panels.
                graphFrame.getGraph().refreshSemiLogStatus();
                ChartDialogs.getSemiLogScaleDialog(graphFrame.getGraph().panels, graphFrame.getGraph()).showPopup(0);
            } else if (source == advancedChartMenuItem) {
                // Switches the right-click menu type to the options popup and hides this popup
                // before the graph's options popup is forced visible.
                ChartUtils3.setRightClickMenuType(ChartUtils3.RIGHT_CLICK_POPUP);
                this.setVisible(false);
                graphFrame.getGraph().forceOptionsPopupVisible(true);
            } else if (source == lineMenuItem) {
                applyChartStyle(ChartConstants.ChartStyle.LINE);
            } else if (source == areaMenuItem) {
                applyChartStyle(ChartConstants.ChartStyle.AREA);
            } else if (source == barMenuItem) {
                applyChartStyle(ChartConstants.ChartStyle.BAR);
            } else if (source == hlcMenuItem) {
                applyChartStyle(ChartConstants.ChartStyle.HLC);
            } else if (source == ohlcMenuItem) {
                applyChartStyle(ChartConstants.ChartStyle.OHLC);
            } else if (source == candleMenuItem) {
                applyChartStyle(ChartConstants.ChartStyle.CANDLE);
            } else if (source == basicCandleMenuItem) {
                applyChartStyle(ChartConstants.ChartStyle.BasicCANDLE);
            } else if (source == historyMenuItem) {
                applyGraphMode(GraphMode.HISTORY);
            } else if (source == intradayMenuItem) {
                applyGraphMode(GraphMode.INTRADAY);
            } else if (source == tickMenuItem) {
                applyGraphMode(GraphMode.TICK);
            } else if (source == everyMinuteMenuItem) {
                applyIntradayInterval(ChartConstants.IntradayInterval.EVERYMINUTE);
            } else if (source == every5MinutesMenuItem) {
                applyIntradayInterval(ChartConstants.IntradayInterval.EVERY5MINUTES);
            } else if (source == every10MinutesMenuItem) {
                applyIntradayInterval(ChartConstants.IntradayInterval.EVERY10MINUTES);
            } else if (source == every15MinutesMenuItem) {
                // For 15, 30 and 60 minutes, a period whose Value is below ONE_WEEK's is first
                // widened to ONE_WEEK, and a period refresh is sent, before the interval is
                // applied.
                if (graphFrame.getGraph().getPeriod().Value() < ChartConstants.Period.ONE_WEEK.Value()) {
                    graphFrame.getGraph().setPeriod(ChartConstants.Period.ONE_WEEK);
                    if (graphFrame.getGraph().getGraphFrame().getChartEventListener() != null) {
                        graphFrame.getGraph().getGraphFrame().getChartEventListener().
                                onChartEvent(ChartEventType.REFRESH_PERIOD, "PERIOD");
                    }
                }
                applyIntradayInterval(ChartConstants.IntradayInterval.EVERY15MINUTES);
            } else if (source == every30MinutesMenuItem) {
                if (graphFrame.getGraph().getPeriod().Value() < ChartConstants.Period.ONE_WEEK.Value()) {
                    graphFrame.getGraph().setPeriod(ChartConstants.Period.ONE_WEEK);
                    if (graphFrame.getGraph().getGraphFrame().getChartEventListener() != null) {
                        graphFrame.getGraph().getGraphFrame().getChartEventListener().
                                onChartEvent(ChartEventType.REFRESH_PERIOD, "PERIOD");
                    }
                }
                applyIntradayInterval(ChartConstants.IntradayInterval.EVERY30MINUTES);
            } else if (source == every60MinutesMenuItem) {
                if (graphFrame.getGraph().getPeriod().Value() < ChartConstants.Period.ONE_WEEK.Value()) {
                    graphFrame.getGraph().setPeriod(ChartConstants.Period.ONE_WEEK);
                    if (graphFrame.getGraph().getGraphFrame().getChartEventListener() != null) {
                        graphFrame.getGraph().getGraphFrame().getChartEventListener().
                                onChartEvent(ChartEventType.REFRESH_PERIOD, "PERIOD");
                    }
                }
                applyIntradayInterval(ChartConstants.IntradayInterval.EVERY60MINUTES);
            } else if (source == dailyMenuItem) {
                applyInterval(ChartConstants.HistoryInterval.DAILY.Value());
            } else if (source == weeklyMenuItem) {
                applyInterval(ChartConstants.HistoryInterval.WEEKLY.Value());
            } else if (source == monthlyMenuItem) {
                applyInterval(ChartConstants.HistoryInterval.MONTHLY.Value());
            } else if (source == yearlyMenuItem) {
                applyInterval(ChartConstants.HistoryInterval.YEARLY.Value());
            } else if (source == otherIntervalMenuItem) {
                // The dialog is modal in effect here: the code after setVisible reads its result
                // once it closes.
                long oldInterval = ChartConstants.IntradayInterval.EVERYMINUTE.Value();

                IntervalDialog intervalDialog = new IntervalDialog(graphFrame.getGraph(), true, true);
                SharedMethods.placeInCenter(intervalDialog, graphFrame.getScreenId());
                intervalDialog.setVisible(true);
                // Cancelling returns at once, which also skips the redraw at the end of this
                // method.
                if (intervalDialog.isCancelled()) {
                    return;
                }
                applyInterval(intervalDialog.getSelectedTime());
            } else if (source == oneDayMenuItem) {
                applyPeriod(ChartConstants.Period.ONE_DAY);
            } else if (source == twoDaysMenuItem) {
                applyPeriod(ChartConstants.Period.TWO_DAYS);
            } else if (source == oneWeekMenuItem) {
                applyPeriod(ChartConstants.Period.ONE_WEEK);
            } else if (source == oneMonthMenuItem) {
                applyPeriod(ChartConstants.Period.ONE_MONTH);
            } else if (source == threeMonthsMenuItem) {
                applyPeriod(ChartConstants.Period.THREE_MONTHS);
            } else if (source == sixMonthsMenuItem) {
                applyPeriod(ChartConstants.Period.SIX_MONTHS);
            } else if (source == oneYearMenuItem) {
                // For the intraday one- and two-year items only, applyPeriod's result is kept.
                // When it returns true, the final redraw is skipped.
                diconStatusChanged = applyPeriod(ChartConstants.Period.ONE_YEAR);
            } else if (source == twoYearsMenuItem) {
                diconStatusChanged = applyPeriod(ChartConstants.Period.TWO_YEARS);
            } else if (source == ytdMenuItem) {
                applyPeriod(ChartConstants.Period.YTD);
            } else if (source == oneYearHistoryMenuItem) {
                // History's one- and two-year items set the same periods but ignore the result, so
                // a redraw always follows.
                applyPeriod(ChartConstants.Period.ONE_YEAR);
            } else if (source == twoYearsHistoryMenuItem) {
                applyPeriod(ChartConstants.Period.TWO_YEARS);
            } else if (source == threeYearsMenuItem) {
                applyPeriod(ChartConstants.Period.THREE_YEARS);
            } else if (source == fiveYearsMenuItem) {
                applyPeriod(ChartConstants.Period.FIVE_YEARS);
            } else if (source == tenYearsMenuItem) {
                applyPeriod(ChartConstants.Period.TEN_YEARS);
            } else if (source == allHistoryMenuItem) {
                applyPeriod(ChartConstants.Period.ALL_HISTORY);
            } else if (source == customPeriodMenuItem) {
                // The custom period is applied after the dialog closes, unless the dialog was
                // cancelled.
                IntervalDialog intervalDialog = new IntervalDialog(graphFrame.getGraph(), false, true);
                SharedMethods.placeInCenter(intervalDialog, graphFrame.getScreenId());
                intervalDialog.setVisible(true);
                if (!intervalDialog.isCancelled()) {
                    applyPeriod(ChartConstants.Period.CUSTOM);
                }
            } else if (source == openMenuItem) {
                // Opening a chart goes to the listener, with this frame as payload. With no
                // listener, nothing happens.
                if (this.graphFrame.getChartEventListener() != null) {
                    graphFrame.getChartEventListener().onChartEvent(ChartEventType.OPEN_CHART, this.graphFrame);
                }
            } else if (source == saveAsTemplateMenuItem) {
                // Opens the template manager in save-as-template mode for this frame.
                TemplateManagerDialog.showTemplateManagerDialog(this.graphFrame, TemplateDialogMode.SAVE_AS_TEMPLATE);
            } else if (source == setDefaultTemplateMenuItem) {
                saveDefaultTemplate();
            } else if (source == shortTermTemplateMenuItem) {
                // The four template items differ only in the key string sent with APPLY_TEMPLATE:
                // SHORT, MID, LONG or CUSTOM.
                if (this.graphFrame.getChartEventListener() != null) {
                    graphFrame.getChartEventListener().onChartEvent(ChartEventType.APPLY_TEMPLATE, "SHORT");
                }
            } else if (source == midTermTemplateMenuItem) {
                if (this.graphFrame.getChartEventListener() != null) {
                    graphFrame.getChartEventListener().onChartEvent(ChartEventType.APPLY_TEMPLATE, "MID");
                }
            } else if (source == longTermTemplateMenuItem) {
                if (this.graphFrame.getChartEventListener() != null) {
                    graphFrame.getChartEventListener().onChartEvent(ChartEventType.APPLY_TEMPLATE, "LONG");
                }
            } else if (source == customTemplateMenuItem) {
                if (this.graphFrame.getChartEventListener() != null) {
                    graphFrame.getChartEventListener().onChartEvent(ChartEventType.APPLY_TEMPLATE, "CUSTOM");
                }
            } else if (source == insertAnalysisTechniqueMenuItem) {
                if (this.graphFrame.getChartEventListener() != null) {
                    // Turns off the strategy tab before the analysis window is requested, and only
                    // when a listener exists to show it.
                    InsertAnalysisTechniqueWindow.setShowStrategyTab(false);
                    graphFrame.getChartEventListener().onChartEvent(ChartEventType.SHOW_ANALYSIS_TECH_WINDOW, this.graphFrame);
                }
            } else if (source == insertStrategiesMenuItem) {
                if (this.graphFrame.getChartEventListener() != null) {
                    graphFrame.getChartEventListener().onChartEvent(ChartEventType.SHOW_INSERT_STRATEGIES_WINDOW, this.graphFrame);
                }
            } else if (source == chartOptionsMenuItem) {
                if (this.graphFrame.getChartEventListener() != null) {
                    graphFrame.getChartEventListener().onChartEvent(ChartEventType.SHOW_PROCHART_OPTIONS_WINDOW, this.graphFrame);
                }
            }
        } catch (Exception e1) {
            // Errors from any action end up here with an empty message, and the redraw below still
            // runs.
            DFNLogger.error(this.getClass(), "", e1);
        }

        // Runs after every handled or unhandled click except the early cancel return and the
        // redraw-skip case.
        if (!diconStatusChanged) graphFrame.getGraph().reDrawAll();

    }

    /**
     * Saves the frame's current layout as the default template for its mode. It picks a base name
     * from the mode, turns it into a timestamped name, and drops the mode's older template under
     * that base name. It then stores the layout, marks it as the mode default, and starts a
     * background save task. A failure at any step shows the cannot-save message.
     */
    private final void saveDefaultTemplate() {
        ChartLayoutData layout = LayoutFactory.saveGraph(this.graphFrame);
        if (layout != null) {
            GraphMode mode = layout.getMode();
            // Any mode that is neither intraday nor history uses the tick name. For example, a
            // history layout gets HISTORY DEFAULT TEMPLATE.
            String name = "TICK DEFAULT TEMPLATE";
            if (mode.getValue() == GraphMode.INTRADAY.getValue()) {
                name = "INTRADAY DEFAULT TEMPLATE";
            } else if (mode.getValue() == GraphMode.HISTORY.getValue()) {
                name = "HISTORY DEFAULT TEMPLATE";
            }
            try {
                String templatename = ChartTemplateStore.getInstance().getTimeStampTemplateName(name);
                String oldtemplate = ChartTemplateStore.getInstance().getExistingTemplate(mode, name);
                // Removes the earlier default from the mode's template map first, so each mode
                // holds one default per base name.
                if (!SharedMethods.isNullOrEmptyString(oldtemplate)) {
                    ChartTemplateStore.getTemplateMapForChartMode(mode).remove(oldtemplate);
                }
                // Stores the new layout under the timestamped name, then makes it the
                // mode-specific default.
                ChartTemplateStore.getInstance().storeChartTemplate(mode, templatename, layout);
                ChartTemplateStore.getInstance().setModeSpecDefaultTemplt(mode, templatename, layout);

                // Persisting runs on a separate thread so the event thread can show the message at
                // once.
                GraphPopupSaveTemplatesTask runTask = new GraphPopupSaveTemplatesTask(this);
                Thread th = new Thread(runTask, "Saving Defaults Thread");
                th.start();

                JOptionPane.showMessageDialog(this, Language.getString("MADE_DEFAULT_TEMPLATE_MESSAGE"));
                // Runs only after the message dialog is dismissed, recording the new template as
                // the one applied for this mode.
                ChartTemplateStore.getInstance().setAppliedChartTempltNameWithMode(templatename, mode);
            } catch (Exception e) {
                // Any exception from the store steps, or from starting the save thread, ends here
                // with the same message as a missing layout.
                JOptionPane.showMessageDialog(this, Language.getString("CANNOT_SAVE_DEFAULT_TEMPLATE_MESSAGE"));
            }
        } else {
            JOptionPane.showMessageDialog(this, Language.getString("CANNOT_SAVE_DEFAULT_TEMPLATE_MESSAGE"));
        }
    }

    /**
     * Base results change the frame's symbol; compare results add a compare symbol. Each then
     * hides its dialog, which must already have been created by the matching menu action.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject searchObject) {
        if (!searchObject.isChartCompareSymbol()) {
            graphFrame.changeSymbolKey(searchObject.getSymbolKey());
            baseSymbolDialog.setVisible(false);
        } else if (searchObject.isChartCompareSymbol()) {
            graphFrame.addCompareSymbol(searchObject.getSymbolKey());
            compareSymbolDialog.setVisible(false);
        }
    }

    /**
     * Sets the style on the base chart, then sends REFRESH_STYLE when a listener exists. The
     * redraw itself comes at the end of actionPerformed.
     */
    private final void applyChartStyle(ChartConstants.ChartStyle style) {
        graphFrame.getGraph().getBaseCP().setChartStyle(style);
        if (graphFrame.getGraph().getGraphFrame().getChartEventListener() != null) {
            graphFrame.getGraph().getGraphFrame().getChartEventListener().
                    onChartEvent(ChartEventType.REFRESH_STYLE, "STYLE");
        }
    }

    /**
     * Logs, sets the mode, and sends REFRESH_MODE. The submenus that depend on mode show the
     * change only on the next loadSettings call.
     */
    private final void applyGraphMode(GraphMode mode) {
        DFNLogger.log(GraphPopupMenu.class, "[SM] setGraphMode");
        graphFrame.getGraph().setMode(mode);
        if (graphFrame.getGraph().getGraphFrame().getChartEventListener() != null) {
            graphFrame.getGraph().getGraphFrame().getChartEventListener().
                    onChartEvent(ChartEventType.REFRESH_MODE, "MODE");
        }
    }

    /**
     * Sets the interval, resets the graph's data store, then rebuilds the period start index for
     * the current period before sending REFRESH_INTERVAL. The store reset comes first so the index
     * is computed against the new interval.
     */
    private final void applyIntradayInterval(ChartConstants.IntradayInterval interval) {
        graphFrame.getGraph().setInterval(interval.Value());
        graphFrame.getGraph().GDMgr.resetGraphStore(graphFrame.getGraph());
        graphFrame.getGraph().setPeriodBeginIndex(graphFrame.getGraph().getPeriod(), true);
        if (graphFrame.getGraph().getGraphFrame().getChartEventListener() != null) {
            graphFrame.getGraph().getGraphFrame().getChartEventListener().
                    onChartEvent(ChartEventType.REFRESH_INTERVAL, "INTERVAL");
        }
    }

    /**
     * Same steps as applyIntradayInterval but takes a raw interval. Used for the history items and
     * for the value chosen in the other-interval dialog.
     */
    private final void applyInterval(long interval) {
        graphFrame.getGraph().setInterval(interval);
        graphFrame.getGraph().GDMgr.resetGraphStore(graphFrame.getGraph());
        graphFrame.getGraph().setPeriodBeginIndex(graphFrame.getGraph().getPeriod(), true);
        if (graphFrame.getGraph().getGraphFrame().getChartEventListener() != null) {
            graphFrame.getGraph().getGraphFrame().getChartEventListener().
                    onChartEvent(ChartEventType.REFRESH_INTERVAL, "INTERVAL");
        }
    }

    /**
     * Sets the period and keeps setPeriod's boolean. It then resets the store, recomputes the
     * period start index, and sends REFRESH_PERIOD. The boolean is returned so callers can skip
     * the redraw.
     */
    private final boolean applyPeriod(ChartConstants.Period period) {
        boolean reloaded = graphFrame.getGraph().setPeriod(period);
        graphFrame.getGraph().GDMgr.resetGraphStore(graphFrame.getGraph());
        graphFrame.getGraph().setPeriodBeginIndex(graphFrame.getGraph().getPeriod(), true);
        if (graphFrame.getGraph().getGraphFrame().getChartEventListener() != null) {
            graphFrame.getGraph().getGraphFrame().getChartEventListener().
                    onChartEvent(ChartEventType.REFRESH_PERIOD, "PERIOD");
        }
        return reloaded;
    }

    /**
     * Replaces the favourite map used by populateIndicatorMenu; submenus already built keep their
     * current layout until they are filled again.
     */
    public void setIndicatorFav(HashMap<String, Boolean> indicatorFavMap) {
        this.indicatorFavMap = indicatorFavMap;
    }

    /**
     * Package-level entry point so other classes in this package can rebuild an indicator submenu
     * through the private populateIndicatorMenu.
     */
    static void fillIndicatorMenu(GraphPopupMenu popupMenu, JMenu parentMenu, String[] indicators) {
        popupMenu.populateIndicatorMenu(parentMenu, indicators);
    }

    /**
     * Package-level entry point to the private addIndicator2; the indicator must be given by the
     * same display name the catalogue uses.
     */
    static void addIndicatorByName(GraphPopupMenu popupMenu, String indicator) {
        popupMenu.addIndicator2(indicator);
    }
}
