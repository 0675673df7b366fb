/*
 * Builds and drives a market ticker plugin. It shows either three stacked rows (top, middle and
 * bottom), each a symbol, news or announcement ticker, or a single classic symbol row. setStatus
 * must run first: it builds both layouts through createUI, restores a TickerConfigObject from a
 * JSON string, creates the row components, applies the saved placement and starts the feeder and
 * paint threads for the active layout. The TickerConfigObject is the shared state: show, hide,
 * type changes and placement write into it, while setCurrentActiveTickers and getComponentHeight
 * read it to set row visibility and floating frame size. getStatus writes it back out as JSON, and
 * watchlist, theme and market-mode callbacks are forwarded to whichever rows hold a symbol ticker.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.WatchlistListener;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.RealtimeTimeAndSalesDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.ticker.TickerConfig.TickerConfigObject;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Listens to its own component events so that a resize refreshes the shared ticker width, and
 * listens for watchlist changes so that symbol rows can reload, add or drop symbols.
 */
public class Ticker extends AbstractPlugin implements Themeable, DfnEventListener, ComponentListener, WatchlistListener {

    /**
     * Restored or defaulted only in setStatus. Methods that read it, such as hideTicker,
     * showPlugin, getStatus and getComponentHeight, therefore need setStatus to have run first.
     */
    TickerConfigObject tickerObject;
    /**
     * True while the three-row layout is installed. setCurrentActiveTickers and getComponentHeight
     * branch on it, and setPluginMode uses it to skip switching to the layout already shown.
     */
    boolean advanceTickerActive = false;

    /**
     * Screen width read once at construction. It sets the preferred width of the title panels and
     * the width of the floating frame in setCurrentActiveTickers, and nothing later updates it.
     */
    int width;

    private TickerPanel topTickerPanel;
    private TickerPanel middleTickerPanel;
    private TickerPanel bottomTickerPanel;
    private JideSplitPane advanceTickerSplitPane;
    private JideSplitPane classicTickerSplitPane;
    private TickerPanel classicTickerPanel;

    /**
     * Row components for positions 0, 1 and 2. Each may be a SymbolTicker, NewsTicker or
     * AnnouncementTicker, chosen from the config type string, and changeTickerType replaces it
     * outright. All stay null until setStatus creates them.
     */
    TickerComponent topTicker = null;
    TickerComponent middleTicker = null;
    TickerComponent bottomTicker = null;
    /**
     * setStatus always builds this as a SymbolTicker at position -1, which is why
     * fireSubComponentSaved, fireSubComponentRenamed and reloadPluginContent cast it without an
     * instanceof check.
     */
    TickerComponent classicTicker = null;

    /**
     * Each split pane gets its own title panel because a Swing component can belong to only one
     * parent container, so one panel cannot serve both layouts.
     */
    private JPanel classicTickerTitlePanel, advanceTickerTitlePanel;
    private TickerPreferencesDialog preferencesDialog;
    /**
     * Set only by showHideTitle; when true, getComponentHeight adds the 20-pixel title height to
     * the row heights.
     */
    private boolean isTitleVisible = false;
    /**
     * Static, so every Ticker instance shares one value, and the instance resized most recently
     * sets it.
     */
    private static int tickerWidth;

    public Ticker() {
        width = Toolkit.getDefaultToolkit().getScreenSize().width;
        // Taken before createUI adds any children, so it is a starting value that componentResized
        // replaces on the first resize.
        tickerWidth = getPreferredSize().width;
        this.addComponentListener(this);
    }

    /**
     * Builds both layouts up front, but only the three-row pane is added here; setStatus or
     * switchToClassicTicker swap in the classic pane later. Must run before the rows are created,
     * because setStatus adds them to the panels built here.
     */
    public void createUI() {

        setLayout(new BorderLayout());


        /**
         * ----------------------------ADVANCE TICKER----------------------------------------
         */

        advanceTickerSplitPane = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        // With proportional layout off, a zero divider and no drag resizing, each row keeps its
        // own preferred height and the user cannot move the boundaries between rows.
        advanceTickerSplitPane.setProportionalLayout(false);
        advanceTickerSplitPane.setContinuousLayout(true);
        advanceTickerSplitPane.setDragResizable(false);
        advanceTickerSplitPane.setDividerSize(0);

        advanceTickerTitlePanel = getTickerTitlePanel();
        advanceTickerSplitPane.addPane(advanceTickerTitlePanel);

        // The indexes 0, 1 and 2 are the same position codes that hideTicker, showTicker,
        // changeTickerType and isPluginComponentVisible switch on.
        topTickerPanel = new TickerPanel(0, this);
        advanceTickerSplitPane.addPane(topTickerPanel);

        middleTickerPanel = new TickerPanel(1, this);
        advanceTickerSplitPane.addPane(middleTickerPanel);

        bottomTickerPanel = new TickerPanel(2, this);
        advanceTickerSplitPane.addPane(bottomTickerPanel);

        // Only the advanced pane goes in at first, so a classic configuration briefly has this
        // pane attached until setStatus calls removeAll.
        add(advanceTickerSplitPane, BorderLayout.CENTER);

        /**
         * ----------------------------END ADVANCE TICKER----------------------------------------
         */


        /**
         * ----------------------------CLASSIC TICKER----------------------------------------
         */

        classicTickerSplitPane = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
        classicTickerSplitPane.setProportionalLayout(false);
        classicTickerSplitPane.setContinuousLayout(true);
        classicTickerSplitPane.setDragResizable(false);
        classicTickerSplitPane.setDividerSize(1);

        classicTickerTitlePanel = getTickerTitlePanel();
        classicTickerSplitPane.addPane(classicTickerTitlePanel);
        // Index -1 marks the classic row, matching the -1 position passed to the classic
        // SymbolTicker in setStatus.
        classicTickerPanel = new TickerPanel(-1, this);
        classicTickerSplitPane.addPane(classicTickerPanel);

        /**
         * ----------------------------END CLASSIC TICKER----------------------------------------
         */

    }

    /**
     * Refreshes three separate component trees. The right-click menu for this screen and the
     * preferences dialog are not children of this panel, so updating this panel alone would leave
     * them in the old theme; the dialog is skipped until getPreferencesDialog has created it.
     */
    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        SwingUtilities.updateComponentTreeUI(TickerRightClickMenu.getInstanceForScreen(getScreenId()));
        if (preferencesDialog != null) {
            SwingUtilities.updateComponentTreeUI(preferencesDialog);
        }
    }

    /**
     * Builds one title bar: the ticker plugin's module icon, its localized name in white, and a
     * close button wired to TickerClosure2. The icon and name come from the plugin registered
     * under ID_TICKER, not from this instance.
     */
    private final JPanel getTickerTitlePanel() {
        // The layout defines three columns (20 pixels for the icon, the remaining width for the
        // label, 16 pixels for the close button) and one row filling the height, so components
        // must be added in icon, label, button order.
        JPanel titlePanel = new TickerClosure(this, new FlexGridLayout(new String[]{"20", "100%", "16"}, new String[]{"100%"}, 3, 1));
        titlePanel.setPreferredSize(new Dimension(width, 20));
        AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin("ID_TICKER");
        JButton closeButton = new JButton(Theme.getImageIcon("ticker/tickerOff.png"));
        closeButton.setBorder(null);
        closeButton.setContentAreaFilled(false);
        closeButton.addActionListener(new TickerClosure2(this));
        JLabel label = new JLabel(Language.getString(plugin.getLanguageID()));
        label.setForeground(Color.WHITE);
        titlePanel.add(new JLabel(plugin.getModuleImageIcon()));
        titlePanel.add(label);
        titlePanel.add(closeButton);

        return titlePanel;
    }

    /**
     * Returns the width shared by all instances, last set by a constructor or componentResized.
     */
    protected static int getTickerWidth() {
        return tickerWidth;
    }

    /**
     * Hides one row. If exactly one row is showing, the whole ticker is closed instead, whichever
     * position was passed, so the last visible row is never hidden on its own. For example, with
     * statuses top 0, middle 1 and bottom 1, any call goes to closeTicker.
     */
    public void hideTicker(int _tickerPosition) {

        int topTicerStatus = tickerObject.getTopTickerObject().getTickerStatus();
        int middleTickerStatus = tickerObject.getMiddleTickerObject().getTickerStatus();
        int bottomTickerStatus = tickerObject.getBottomTickerObject().getTickerStatus();

        // status 0 = shown, 1 = hidden; hiding the only visible ticker closes the whole ticker
        if ((topTicerStatus == 0 && middleTickerStatus == 1 && bottomTickerStatus == 1)
                || (topTicerStatus == 1 && middleTickerStatus == 0 && bottomTickerStatus == 1)
                || (topTicerStatus == 1 && middleTickerStatus == 1 && bottomTickerStatus == 0)) {
            closeTicker();
        } else {

            // Setting the status to 1 comes first, because setCurrentActiveTickers below reads the
            // status and not the component's on flag. Dropping requests stops the hidden row from
            // receiving data. An unknown position changes no row, but visibility and the divider
            // are still refreshed.
            switch (_tickerPosition) {
                case 0:
                    tickerObject.getTopTickerObject().setTickerStatus(1);
                    topTicker.setTickerOn(false);
                    topTicker.removeAllRequests();
                    break;
                case 1:
                    tickerObject.getMiddleTickerObject().setTickerStatus(1);
                    middleTicker.setTickerOn(false);
                    middleTicker.removeAllRequests();
                    break;
                case 2:
                    tickerObject.getBottomTickerObject().setTickerStatus(1);
                    bottomTicker.setTickerOn(false);
                    bottomTicker.removeAllRequests();
                    break;
            }
            setCurrentActiveTickers();
            // Recomputes the split divider for the current placement, because the ticker's total
            // height changed with the number of rows.
            UIContext.getSharedInstance().setTickerDivider(getScreenId(), tickerObject.getPosition());
        }
    }

    /**
     * Shows one row: it marks the row played and on, loads its data, then sets status 0 so that
     * setCurrentActiveTickers makes the panel visible. Unlike hideTicker it has no special case,
     * and calling it for a row already shown just reloads that row.
     */
    public void showTicker(int _tickerPosition) {

        switch (_tickerPosition) {
            case 0:
                topTicker.setTickerPlayed(true);
                topTicker.setTickerOn(true);
                topTicker.loadTickerData();
                tickerObject.getTopTickerObject().setTickerStatus(0);
                break;
            case 1:
                middleTicker.setTickerPlayed(true);
                middleTicker.setTickerOn(true);
                middleTicker.loadTickerData();
                tickerObject.getMiddleTickerObject().setTickerStatus(0);
                break;
            case 2:
                bottomTicker.setTickerPlayed(true);
                bottomTicker.setTickerOn(true);
                bottomTicker.loadTickerData();
                tickerObject.getBottomTickerObject().setTickerStatus(0);
                break;
        }
        setCurrentActiveTickers();
        UIContext.getSharedInstance().setTickerDivider(getScreenId(), tickerObject.getPosition());
    }

    /**
     * Two paths depending on where the ticker lives. When it floats in its own JFrame, the frame
     * is disposed and the main screen frame is brought forward. When it is docked, the panel is
     * hidden in place and the desktop is told to resize so that the space is reclaimed.
     */
    public void closeTicker() {

        // hidePlugin runs before dispose so that the rows stop and placement 3 is recorded while
        // the frame still exists.
        if (getParentContainer() instanceof JFrame) {
            hidePlugin();
            UIContext.getSharedInstance().getFrameInScreen(getScreenId()).setExtendedState(JFrame.MAXIMIZED_HORIZ);
            UIContext.getSharedInstance().getFrameInScreen(getScreenId()).toFront();
            ((JFrame) getParentContainer()).dispose();
        } else {
            // Mirrors hidePlugin by stopping every row and dropping its requests, but it also
            // hides this panel and fires a desktop resize, which hidePlugin does not.
            this.setVisible(false);
            this.topTicker.setTickerPlayed(false);
            this.topTicker.removeAllRequests();
            this.middleTicker.removeAllRequests();
            this.bottomTicker.removeAllRequests();
            this.classicTicker.removeAllRequests();
            this.middleTicker.setTickerPlayed(false);
            this.bottomTicker.setTickerPlayed(false);
            this.classicTicker.setTickerPlayed(false);
            // Position 3 means hidden: isVisibleToUser and isPluginComponentVisible return false
            // for it, and setStatus restores it as a hidden, non-playing ticker.
            tickerObject.setPosition(3);
            WorkspaceContext.removeFromCurrentModules(Language.getString(getLanguageID()));
            UIContext.getSharedInstance().fireDesktopResized();
        }
    }

    /**
     * The copy gets only this plugin's beans; its UI, config and rows do not exist until setStatus
     * is called on it.
     */
    @Override
    public AbstractPlugin createFreshCopy(String actionCommand, String screenID) {
        Ticker tickerNew = new Ticker();
        tickerNew.setBeans(this.getPluginBean(), this.getConfigBean());
        return tickerNew;
    }

    /**
     * Restores the plugin from saved status. args[0] is expected to be the JSON written by
     * getStatus; when it is missing, empty or unparsable, a default TickerConfigObject is used.
     * Any later failure is logged, and the title bar is still hidden.
     */
    @Override
    public void setStatus(Object[] args) {
        try {
            // Must run before anything below, because the row components are added to the panels
            // createUI builds and the layout swap needs both split panes.
            createUI();
            Theme.getSharedInstance().registerComponent(this);
            if (args.length > 0 && !SharedMethods.isNullOrEmptyString((String) args[0])) {
                try {
                    // A syntax error and any other parse failure both fall back to a default
                    // config, so a corrupt saved layout never stops the ticker from loading.
                    tickerObject = new Gson().fromJson((String) args[0], TickerConfigObject.class);
                } catch (JsonSyntaxException ex) {
                    tickerObject = new TickerConfigObject();
                } catch (Exception exe) {
                    tickerObject = new TickerConfigObject();
                }
            } else {
                tickerObject = new TickerConfigObject();
            }

            // Each row's type string picks its component class, and each class gets its own
            // per-row config object. For example, a top type of NEWS builds a NewsTicker from
            // getTopNewsTickerObject at position 0.
            String topTickerType = tickerObject.getTopTickerType();
            String middleTickerType = tickerObject.getMiddleTickerType();
            String bottomTickerType = tickerObject.getBottomTickerType();

            if (topTickerType.equals("SYMBOL")) {
                topTicker = new SymbolTicker(0, this, tickerObject.getTopSymbolTickerObject(), true);
            } else if (topTickerType.equals("NEWS")) {
                topTicker = new NewsTicker(this, 0, tickerObject.getTopNewsTickerObject());
            } else if (topTickerType.equals("ANNOUNCEMENTS")) {
                topTicker = new AnnouncementTicker(this, 0, tickerObject.getTopAnnTickerObject());
            }
            topTickerPanel.add((JPanel) topTicker);

            if (middleTickerType.equals("SYMBOL")) {
                middleTicker = new SymbolTicker(1, this, tickerObject.getMiddleSymbolTickerObject(), true);
            } else if (middleTickerType.equals("NEWS")) {
                middleTicker = new NewsTicker(this, 1, tickerObject.getMiddleNewsTickerObject());
            } else if (middleTickerType.equals("ANNOUNCEMENTS")) {
                middleTicker = new AnnouncementTicker(this, 1, tickerObject.getMiddleAnnTickerObject());
            }
            middleTickerPanel.add((JPanel) middleTicker);

            if (bottomTickerType.equals("SYMBOL")) {
                bottomTicker = new SymbolTicker(2, this, tickerObject.getBottomSymbolTickerObject(), true);
            } else if (bottomTickerType.equals("NEWS")) {
                bottomTicker = new NewsTicker(this, 2, tickerObject.getBottomNewsTickerObject());
            } else if (bottomTickerType.equals("ANNOUNCEMENTS")) {
                bottomTicker = new AnnouncementTicker(this, 2, tickerObject.getBottomAnnTickerObject());
            }
            bottomTickerPanel.add((JPanel) bottomTicker);

            // The classic row is built whatever the saved layout is, so switchToClassicTicker can
            // install it later without rebuilding anything.
            classicTicker = new SymbolTicker(-1, this, tickerObject.getClassicTickerObject(), false);
            classicTickerPanel.add((JPanel) classicTicker);


            // Any type string other than ADVANCE is treated as classic. In the advanced case each
            // row is turned on only when its saved status is 0, and setCurrentActiveTickers then
            // hides the panels of rows with status 1.
            if (tickerObject.getTickerType().equals("ADVANCE")) {
                advanceTickerActive = true;
                topTicker.setTickerOn((tickerObject.getTopTickerObject().getTickerStatus() == 0) ? true : false);
                middleTicker.setTickerOn(tickerObject.getMiddleTickerObject().getTickerStatus() == 0 ? true : false);
                bottomTicker.setTickerOn(tickerObject.getBottomTickerObject().getTickerStatus() == 0 ? true : false);
                setCurrentActiveTickers();
            } else {
                classicTicker.setTickerOn((tickerObject.getClassicTickerObject().getTickerStatus() == 0) ? true : false);
                // Replaces the advanced pane that createUI added, so only the classic pane is
                // shown.
                this.removeAll();
                add(classicTickerSplitPane, BorderLayout.CENTER);
            }

            // Position 1 docks the ticker at the bottom of the screen and position 2 needs no
            // action here. Position 3 restores a hidden ticker whose rows are created but not
            // played. Position 0 also needs no action here.
            int tickerPosition = tickerObject.getPosition();

            if (tickerPosition == 1) {
                UIContext.getSharedInstance().moveTickerToBottom(getScreenId());
            } else if (tickerPosition == 2) {
            } else if (tickerPosition == 3) {
                this.setVisible(false);
                this.topTicker.setTickerPlayed(false);
                this.middleTicker.setTickerPlayed(false);
                this.bottomTicker.setTickerPlayed(false);
                this.classicTicker.setTickerPlayed(false);
            }

            // Threads start only for the layout in use; the other layout's threads are started if
            // the user later switches, through switchToClassicTicker or switchToAdvanceTicker.
            if (tickerObject.getTickerType().equals("ADVANCE")) {
                startAdvanceTickerFeeders();
                startAdvanceTickerThreads();
            } else {
                startClassicTickerFeeder();
                startClassicTickerThread();
            }
            // The title bar starts hidden; this also calls setTickerDivider, so the divider
            // reflects the final placement.
            showHideTitle(false);

            // Registers for exchange-added events only after the rows exist.
            DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
        } catch (Exception ex) {
            DFNLogger.error(Ticker.class, "Exception | Ticker |setStatus()-", ex);
            showHideTitle(false);
        }
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Keeps the shared width in step with the panel's actual size, which getTickerWidth
        // exposes to other classes in the package.
        tickerWidth = getSize().width;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Starts the paint thread of the classic ticker.
     */
    private final void startClassicTickerThread() {
        // Runs TickerClosure3 on a new thread named with this screen's id at maximum priority, so
        // each screen's classic paint thread can be told apart.
        Runnable classicTickerPaint = new TickerClosure3(this);
        Thread classicThreadPaint = new Thread(classicTickerPaint, "ClassicTickerPaint" + getScreenId());
        classicThreadPaint.setPriority(Thread.MAX_PRIORITY);
        classicThreadPaint.start();
    }

    /**
     * Starts the feeder thread of the classic ticker.
     */
    private final void startClassicTickerFeeder() {
        // Starts TickerClosure4 on a thread with a fixed name and default priority.
        Runnable classicTickerFeeder = new TickerClosure4(this);
        Thread classicTickerFeederThread = new Thread(classicTickerFeeder, "ClassicTickerFeeder");
        classicTickerFeederThread.start();
    }

    /**
     * Starts the paint threads of the top, middle and bottom advanced tickers.
     */
    private final void startAdvanceTickerThreads() {


        // Starts one paint thread per row, each at maximum priority and named by row and screen
        // id, whether or not the row is currently visible.
        Runnable topTickerPaint = new TickerClosure5(this);

        Thread topThreadPaint = new Thread(topTickerPaint, "TopTickerPaint" + getScreenId());
        topThreadPaint.setPriority(Thread.MAX_PRIORITY);
        topThreadPaint.start();

        Runnable middleTickerPaint = new TickerClosure6(this);
        Thread middleThreadPaint = new Thread(middleTickerPaint, "MiddleTickerPaint" + getScreenId());
        middleThreadPaint.setPriority(Thread.MAX_PRIORITY);
        middleThreadPaint.start();

        Runnable bottomTickerPaint = new TickerClosure7(this);
        Thread bottomThreadPaint = new Thread(bottomTickerPaint, "BottomTickerPaint" + getScreenId());
        bottomThreadPaint.setPriority(Thread.MAX_PRIORITY);
        bottomThreadPaint.start();
    }

    /**
     * Starts the feeder threads of the top, middle and bottom advanced tickers.
     */
    private final void startAdvanceTickerFeeders() {

        // Starts one feeder thread per row. Only the bottom feeder's priority is set, at one below
        // maximum; the top and middle feeders keep the default priority.
        Runnable topTickerFeeder = new TickerClosure8(this);
        Thread topTickerFeederThread = new Thread(topTickerFeeder, "TopTickerFeeder");
        topTickerFeederThread.start();

        Runnable middleTickerFeeder = new TickerClosure9(this);
        Thread middleTickerFeederThread = new Thread(middleTickerFeeder, "MiddleTickerFeeder");
        middleTickerFeederThread.start();

        Runnable bottomTickerFeeder = new TickerClosure10(this);
        Thread bottomTickerFeederThread = new Thread(bottomTickerFeeder, "BottomTickerFeeder");
        bottomTickerFeederThread.setPriority(Thread.MAX_PRIORITY - 1);
        bottomTickerFeederThread.start();
    }

    /**
     * Serializes the whole config, including row types, statuses, placement and mode, as a single
     * JSON string, which is the form setStatus reads back from args[0].
     */
    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType type) {
        String statusString = new Gson().toJson(tickerObject);
        return new Object[]{statusString};
    }

    /**
     * Only symbol rows track watchlists. Each row reloads its symbols only when it reports that
     * the saved watchlist is the one it has selected. The classic row is always a SymbolTicker, so
     * it needs no type check.
     */
    @Override
    public void fireSubComponentSaved(String watchListName) {
        if (topTicker instanceof SymbolTicker) {
            boolean watchListFound = ((SymbolTicker) topTicker).watchlistSelected(watchListName);
            if (watchListFound) {
                ((SymbolTicker) topTicker).loadWatchListSymbols();
            }
        }
        if (middleTicker instanceof SymbolTicker) {
            boolean watchListFound = ((SymbolTicker) middleTicker).watchlistSelected(watchListName);
            if (watchListFound) {
                ((SymbolTicker) middleTicker).loadWatchListSymbols();
            }
        }
        if (bottomTicker instanceof SymbolTicker) {
            boolean watchListFound = ((SymbolTicker) bottomTicker).watchlistSelected(watchListName);
            if (watchListFound) {
                ((SymbolTicker) bottomTicker).loadWatchListSymbols();
            }
        }

        boolean watchListFound = ((SymbolTicker) classicTicker).watchlistSelected(watchListName);
        if (watchListFound) {
            ((SymbolTicker) classicTicker).loadWatchListSymbols();
        }
    }

    /**
     * Stops every row, including hidden rows and the idle layout, and records position 3. Unlike
     * the docked path of closeTicker, it leaves the panel's visibility and the desktop size to the
     * caller.
     */
    @Override
    public void hidePlugin() {
        topTicker.setTickerPlayed(false);
        topTicker.removeAllRequests();
        middleTicker.setTickerPlayed(false);
        middleTicker.removeAllRequests();
        bottomTicker.setTickerPlayed(false);
        bottomTicker.removeAllRequests();
        classicTicker.setTickerPlayed(false);
        classicTicker.removeAllRequests();
        tickerObject.setPosition(3);
        WorkspaceContext.removeFromCurrentModules(Language.getString(getLanguageID()));
    }

    /**
     * Records one timestamp in both the user state and the time-and-sales store, so they share the
     * same ticker open time. It then restarts only rows whose status is 0, always reloads the
     * classic row, and works out the placement from the current parent.
     */
    @Override
    public void showPlugin() {

        long timeStamp = System.currentTimeMillis();
        ProUser.getSharedInstance().setTickerOpenTimeStamp(timeStamp);
        RealtimeTimeAndSalesDataStore.getSharedInstance().updateTimeStamp(timeStamp);

        if (tickerObject.getTopTickerObject().getTickerStatus() == 0) {
            topTicker.setTickerPlayed(true);
            topTicker.loadTickerData();
        }
        if (tickerObject.getMiddleTickerObject().getTickerStatus() == 0) {
            middleTicker.setTickerPlayed(true);
            middleTicker.loadTickerData();
        }
        if (tickerObject.getBottomTickerObject().getTickerStatus() == 0) {
            bottomTicker.setTickerPlayed(true);
            bottomTicker.loadTickerData();
        }
        classicTicker.loadTickerData();

        // The placement is derived from the parent: a JFrame means floating (2), and the first
        // pane of a JideSplitPane means top (0), otherwise bottom (1). Any other parent leaves the
        // stored position unchanged.
        if (getParentContainer() instanceof JFrame) {
            tickerObject.setPosition(2);
        } else if (getParentContainer() instanceof JideSplitPane) {
            if (((JideSplitPane) getParentContainer()).getPaneAt(0) == this) {
                tickerObject.setPosition(0);
            } else {
                tickerObject.setPosition(1);
            }
        }
        setCurrentActiveTickers();

        WorkspaceContext.addToCurrentModules(Language.getString(getLanguageID()));
    }

    @Override
    public String getLanguageID() {
        return "TICKER";
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("ticker/tickerOn.png");
    }

    /**
     * Writes straight into the config, so the value is saved by getStatus and read by the
     * visibility checks.
     */
    public void setPosition(int tickerPosition) {
        tickerObject.setPosition(tickerPosition);
    }

    public int getPosition() {
        return tickerObject.getPosition();
    }

    /**
     * Passes the rename to every symbol row so each can update its selected watchlist name; news
     * and announcement rows are skipped.
     */
    @Override
    public void fireSubComponentRenamed(String oldComponentName, String newComponentName) {
        if (topTicker instanceof SymbolTicker) {
            ((SymbolTicker) topTicker).fireWatchListRenamed(oldComponentName, newComponentName);
        }
        if (middleTicker instanceof SymbolTicker) {
            ((SymbolTicker) middleTicker).fireWatchListRenamed(oldComponentName, newComponentName);
        }
        if (bottomTicker instanceof SymbolTicker) {
            ((SymbolTicker) bottomTicker).fireWatchListRenamed(oldComponentName, newComponentName);
        }
        ((SymbolTicker) classicTicker).fireWatchListRenamed(oldComponentName, newComponentName);
    }

    /**
     * Sets which row panels are visible from the three saved statuses and, when the ticker floats
     * (position 2), resizes its frame to fit. Each branch covers one of the eight on/off
     * combinations; when all three are hidden, no panel or frame is touched. Any error is logged
     * and the panel is still refreshed.
     */
    public void setCurrentActiveTickers() {
        try {
            int topTicerStatus = tickerObject.getTopTickerObject().getTickerStatus();
            int middleTicerStatus = tickerObject.getMiddleTickerObject().getTickerStatus();
            int bottomTicerStatus = tickerObject.getBottomTickerObject().getTickerStatus();
            int tickerPosition = tickerObject.getPosition();
            if (advanceTickerActive) {
                if (topTicerStatus == 0) {
                    if (middleTicerStatus == 0) {
                        if (bottomTicerStatus == 0) {
                            middleTickerPanel.setVisible(true);
                            topTickerPanel.setVisible(true);
                            bottomTickerPanel.setVisible(true);
                            // The frame height is the content height plus 26. For example, two
                            // visible rows of 18 pixels each with the title hidden give 36, so the
                            // frame becomes 62 pixels high and as wide as the screen.
                            if (tickerPosition == 2 && getParentContainer() != null) {
                                getParentContainer().setSize(new Dimension(width, this.getComponentHeight() + 26));
                                ((JFrame) this.getParentContainer()).toFront();
                            }
                        } else {
                            topTickerPanel.setVisible(true);
                            middleTickerPanel.setVisible(true);
                            bottomTickerPanel.setVisible(false);
                            if (tickerPosition == 2 && getParentContainer() != null) {
                                getParentContainer().setSize(new Dimension(width, this.getComponentHeight() + 26));
                                ((JFrame) this.getParentContainer()).toFront();
                            }
                        }
                    } else {
                        if (bottomTicerStatus == 0) {
                            topTickerPanel.setVisible(true);
                            middleTickerPanel.setVisible(false);
                            bottomTickerPanel.setVisible(true);
                            if (tickerPosition == 2 && getParentContainer() != null) {
                                getParentContainer().setSize(new Dimension(width, this.getComponentHeight() + 26));
                                ((JFrame) this.getParentContainer()).toFront();
                            }
                        } else {
                            topTickerPanel.setVisible(true);
                            middleTickerPanel.setVisible(false);
                            bottomTickerPanel.setVisible(false);
                            if (tickerPosition == 2 && getParentContainer() != null) {
                                getParentContainer().setSize(new Dimension(width, this.getComponentHeight() + 26));
                                ((JFrame) this.getParentContainer()).toFront();
                            }
                        }
                    }
                } else {
                    if (middleTicerStatus == 0) {
                        if (bottomTicerStatus == 0) {
                            topTickerPanel.setVisible(false);
                            middleTickerPanel.setVisible(true);
                            bottomTickerPanel.setVisible(true);
                            if (tickerPosition == 2 && getParentContainer() != null) {
                                getParentContainer().setSize(new Dimension(width, this.getComponentHeight() + 26));
                                ((JFrame) this.getParentContainer()).toFront();
                            }
                        } else {
                            topTickerPanel.setVisible(false);
                            middleTickerPanel.setVisible(true);
                            bottomTickerPanel.setVisible(false);
                            if (tickerPosition == 2 && getParentContainer() != null) {
                                getParentContainer().setSize(new Dimension(width, this.getComponentHeight() + 26));
                                ((JFrame) this.getParentContainer()).toFront();
                            }
                        }
                    } else {
                        if (bottomTicerStatus == 0) {
                            topTickerPanel.setVisible(false);
                            middleTickerPanel.setVisible(false);
                            bottomTickerPanel.setVisible(true);
                            if (tickerPosition == 2 && getParentContainer() != null) {
                                getParentContainer().setSize(new Dimension(width, this.getComponentHeight() + 26));
                                ((JFrame) this.getParentContainer()).toFront();
                            }
                        }
                    }
                }
            } else {
                // In classic mode, row panels are not toggled; only the floating frame is resized,
                // and only while the classic row's status is 0.
                if (tickerObject.getClassicTickerObject().getTickerStatus() == 0) {
                    if (tickerPosition == 2 && getParentContainer() != null) {
                        getParentContainer().setSize(new Dimension(width, this.getComponentHeight() + 26));
                        ((JFrame) this.getParentContainer()).toFront();
                    }
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(Ticker.class, "Error--", ex);
        }
        // Runs even after an error, so the panel always repaints with whatever visibility was
        // applied.
        updateUI();
    }

    public TickerPanel getTopTickerPanel() {
        return topTickerPanel;
    }

    public TickerPanel getMiddleTickerPanel() {
        return middleTickerPanel;
    }

    public TickerPanel getBottomTickerPanel() {
        return bottomTickerPanel;
    }

    public TickerComponent getTopTicker() {
        return topTicker;
    }

    public TickerComponent getMiddleTicker() {
        return middleTicker;
    }

    public TickerComponent getBottomTicker() {
        return bottomTicker;
    }

    /**
     * Replaces one row with a new component of the requested type and stores the type in the
     * config, so getStatus saves it. Returns the new component, or null when the type is not
     * SYMBOL, NEWS or ANNOUNCEMENTS. The per-row config objects are reused, so settings made for a
     * type are kept when that type is chosen again.
     */
    public TickerComponent changeTickerType(int tickerPosition, String newTickerType) {
        TickerComponent newTicker = null;
        switch (tickerPosition) {
            case 0:
                tickerObject.setTopTickerType(newTickerType);
                if (newTickerType.equals("SYMBOL")) {
                    newTicker = new SymbolTicker(tickerPosition, this, tickerObject.getTopSymbolTickerObject(), true);
                } else if (newTickerType.equals("NEWS")) {
                    newTicker = new NewsTicker(this, tickerPosition, tickerObject.getTopNewsTickerObject());
                } else if (newTickerType.equals("ANNOUNCEMENTS")) {
                    newTicker = new AnnouncementTicker(this, tickerPosition, tickerObject.getTopAnnTickerObject());
                }
                topTicker = newTicker;
                topTickerPanel.removeAll();
                topTickerPanel.add((JPanel) topTicker);
                // Only the top panel is explicitly refreshed after the swap; the middle and bottom
                // cases just replace their children.
                topTickerPanel.updateUI();
                break;
            case 1:
                tickerObject.setMiddleTickerType(newTickerType);
                if (newTickerType.equals("SYMBOL")) {
                    newTicker = new SymbolTicker(tickerPosition, this, tickerObject.getMiddleSymbolTickerObject(), true);
                } else if (newTickerType.equals("NEWS")) {
                    newTicker = new NewsTicker(this, tickerPosition, tickerObject.getMiddleNewsTickerObject());
                } else if (newTickerType.equals("ANNOUNCEMENTS")) {
                    newTicker = new AnnouncementTicker(this, tickerPosition, tickerObject.getMiddleAnnTickerObject());
                }
                middleTicker = newTicker;
                middleTickerPanel.removeAll();
                middleTickerPanel.add((JPanel) middleTicker);
                break;
            case 2:
                tickerObject.setBottomTickerType(newTickerType);
                if (newTickerType.equals("SYMBOL")) {
                    newTicker = new SymbolTicker(tickerPosition, this, tickerObject.getBottomSymbolTickerObject(), true);
                } else if (newTickerType.equals("NEWS")) {
                    newTicker = new NewsTicker(this, tickerPosition, tickerObject.getBottomNewsTickerObject());
                } else if (newTickerType.equals("ANNOUNCEMENTS")) {
                    newTicker = new AnnouncementTicker(this, tickerPosition, tickerObject.getBottomAnnTickerObject());
                }
                bottomTicker = newTicker;
                bottomTickerPanel.removeAll();
                bottomTickerPanel.add((JPanel) bottomTicker);
                break;
        }


        return newTicker;
    }

    public TickerConfigObject getTickerObject() {
        return tickerObject;
    }

    /**
     * The mode flag is cleared first, because setCurrentActiveTickers at the end branches on it.
     * Each call starts a new feeder and paint thread for the classic row.
     */
    public void switchToClassicTicker() {
        advanceTickerActive = false;
        classicTicker.setTickerOn(true);
        this.removeAll();
        add(classicTickerSplitPane, BorderLayout.CENTER);
        startClassicTickerFeeder();
        startClassicTickerThread();
        tickerObject.setTickerType("CLASSIC");
        UIContext.getSharedInstance().setTickerDivider(getScreenId(), tickerObject.getPosition());
        setCurrentActiveTickers();
    }

    /**
     * Turns every row on but leaves the saved statuses untouched, so setCurrentActiveTickers still
     * hides the panels of rows with status 1. Like the classic switch, each call starts new feeder
     * and paint threads.
     */
    public void switchToAdvanceTicker() {
        advanceTickerActive = true;
        topTicker.setTickerOn(true);
        middleTicker.setTickerOn(true);
        bottomTicker.setTickerOn(true);
        this.removeAll();
        add(advanceTickerSplitPane, BorderLayout.CENTER);
        startAdvanceTickerFeeders();
        startAdvanceTickerThreads();
        tickerObject.setTickerType("ADVANCE");
        UIContext.getSharedInstance().setTickerDivider(getScreenId(), tickerObject.getPosition());
        setCurrentActiveTickers();
    }

    public TickerPanel getClassicTickerPanel() {
        return classicTickerPanel;
    }

    public TickerComponent getClassicTicker() {
        return classicTicker;
    }

    /**
     * Shows or hides both title bars together, so switching layouts keeps the same title state.
     * The flag changes getComponentHeight by 20 pixels, which is why the divider is recomputed
     * afterwards.
     */
    public void showHideTitle(boolean show) {

        if (show) {
            classicTickerTitlePanel.setVisible(true);
            advanceTickerTitlePanel.setVisible(true);
        } else {
            classicTickerTitlePanel.setVisible(false);
            advanceTickerTitlePanel.setVisible(false);
        }
        this.isTitleVisible = show;
        UIContext.getSharedInstance().setTickerDivider(getScreenId(), tickerObject.getPosition());
    }

    /**
     * Closes through the same path as the close button and then stops theme updates for this
     * panel. It always reports success.
     */
    @Override
    public boolean closePlugin() {
        closeTicker();
        Theme.getSharedInstance().unRegisterComponent(this);
        return true;
    }

    /**
     * Created lazily on first request and then reused, with this screen's main frame as its owner;
     * applyTheme only refreshes it once it exists.
     */
    public TickerPreferencesDialog getPreferencesDialog() {
        if (preferencesDialog == null) {
            preferencesDialog = new TickerPreferencesDialog(UIContext.getSharedInstance().getFrameInScreen(getScreenId()), this);
        }
        return preferencesDialog;
    }

    /**
     * Sums the heights of the rows whose status is 0 in advanced mode, or uses the classic row's
     * height, then adds 20 when the title is visible. For example, rows of 18 and 24 pixels with
     * the title shown give 62. On an error it returns the partial sum without the title height.
     */
    @Override
    public int getComponentHeight() {
        int height = 0;
        try {
            if (advanceTickerActive) {
                if (tickerObject.getTopTickerObject().getTickerStatus() == 0) {
                    height += topTicker.getTickerComponentHeight();
                }
                if (tickerObject.getMiddleTickerObject().getTickerStatus() == 0) {
                    height += middleTicker.getTickerComponentHeight();
                }
                if (tickerObject.getBottomTickerObject().getTickerStatus() == 0) {
                    height += bottomTicker.getTickerComponentHeight();
                }
            } else {
                height = classicTicker.getTickerComponentHeight();
            }
            if (!isTitleVisible) {
                return height;
            } else {
                return height + 20;
            }
        } catch (Exception ex) {
            DFNLogger.error(Ticker.class, "Error in calculating ticker height", ex);
        }
        return height;
    }

    /**
     * Asks each symbol row, and the classic row when it exists, to reset its default exchange;
     * news and announcement rows are left as they are.
     */
    @Override
    public void reloadPluginContent() {
        if (classicTicker != null) {
            ((SymbolTicker) classicTicker).resetDefaultExchange();
        }
        if (topTicker instanceof SymbolTicker) {
            ((SymbolTicker) topTicker).resetDefaultExchange();
        }
        if (middleTicker instanceof SymbolTicker) {
            ((SymbolTicker) middleTicker).resetDefaultExchange();
        }
        if (bottomTicker instanceof SymbolTicker) {
            ((SymbolTicker) bottomTicker).resetDefaultExchange();
        }
    }

    /**
     * Only CLASSIC and ADVANCE are acted on, and only when they differ from the current layout;
     * any other string, or the mode already shown, does nothing.
     */
    @Override
    public void setPluginMode(String mode) {
        if (mode.equals("CLASSIC") && this.advanceTickerActive) {
            switchToClassicTicker();
        } else if (mode.equals("ADVANCE") && !this.advanceTickerActive) {
            switchToAdvanceTicker();
        }

    }

    @Override
    public void eventOccurred(DfnEvent event, Object data) {
    }

    @Override
    public void showPluginComponent(int position) {
        showTicker(position);
    }

    @Override
    public void hidePluginComponent(int position) {
        hideTicker(position);
    }

    @Override
    public String getPluginMode() {
        return tickerObject.getTickerType();
    }

    /**
     * A hidden ticker (position 3) reports every row as invisible. Otherwise rows 0 to 2 are
     * visible when their status is 0, and any other index is handled by the base plugin.
     */
    @Override
    public boolean isPluginComponentVisible(int position) {
        if (tickerObject.getPosition() == 3) {
            return false;
        } else {
            switch (position) {
                case 0:
                    return tickerObject.getTopTickerObject().getTickerStatus() == 0;
                case 1:
                    return tickerObject.getMiddleTickerObject().getTickerStatus() == 0;
                case 2:
                    return tickerObject.getBottomTickerObject().getTickerStatus() == 0;
                default:
                    return super.isPluginComponentVisible(position);
            }
        }
    }

    /**
     * Visible to the user in every placement except 3, including a docked or floating ticker whose
     * rows are all hidden.
     */
    @Override
    public boolean isVisibleToUser() {
        if (tickerObject.getPosition() == 3) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets market mode 1 on all four symbol configs, including those of rows currently showing
     * news or announcements, so the setting applies if a row is later switched back to SYMBOL.
     */
    @Override
    public void setAsLocalMarketPlugin() {
        tickerObject.getTopSymbolTickerObject().setMarketMode(1);
        tickerObject.getMiddleSymbolTickerObject().setMarketMode(1);
        tickerObject.getBottomSymbolTickerObject().setMarketMode(1);
        tickerObject.getClassicTickerObject().setMarketMode(1);
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {
    }

    /**
     * Forwards a watchlist addition to each symbol row. For the classic row it checks
     * ClassicTicker before SymbolTicker, so a ClassicTicker instance takes its own addSymbol.
     */
    @Override
    public void addStock(com.fenmetor.pro.datastore.Stock stock, WatchlistDefinition watchListDefinition) {
        if (topTicker instanceof SymbolTicker) {
            ((SymbolTicker) topTicker).addSymbol(stock, watchListDefinition);
        }
        if (middleTicker instanceof SymbolTicker) {
            ((SymbolTicker) middleTicker).addSymbol(stock, watchListDefinition);
        }
        if (bottomTicker instanceof SymbolTicker) {
            ((SymbolTicker) bottomTicker).addSymbol(stock, watchListDefinition);
        }
        if (classicTicker != null) {
            if (classicTicker instanceof com.fenmetor.ticker.ClassicTicker) {
                ((com.fenmetor.ticker.ClassicTicker) classicTicker).addSymbol(stock, watchListDefinition);
            } else if (classicTicker instanceof com.fenmetor.ticker.SymbolTicker) {
                ((com.fenmetor.ticker.SymbolTicker) classicTicker).addSymbol(stock, watchListDefinition);
            }
        }
    }

    /**
     * Mirrors addStock for removals, with the same row checks and the same ClassicTicker-first
     * order.
     */
    @Override
    public void removeStock(com.fenmetor.pro.datastore.Stock stock, WatchlistDefinition watchListDefinition) {
        if (topTicker instanceof SymbolTicker) {
            ((SymbolTicker) topTicker).removeSymbol(stock, watchListDefinition);
        }
        if (middleTicker instanceof SymbolTicker) {
            ((SymbolTicker) middleTicker).removeSymbol(stock, watchListDefinition);
        }
        if (bottomTicker instanceof SymbolTicker) {
            ((SymbolTicker) bottomTicker).removeSymbol(stock, watchListDefinition);
        }
        if (classicTicker != null) {
            if (classicTicker instanceof com.fenmetor.ticker.ClassicTicker) {
                ((com.fenmetor.ticker.ClassicTicker) classicTicker).removeSymbol(stock, watchListDefinition);
            } else if (classicTicker instanceof com.fenmetor.ticker.SymbolTicker) {
                ((com.fenmetor.ticker.SymbolTicker) classicTicker).removeSymbol(stock, watchListDefinition);
            }
        }
    }
}
