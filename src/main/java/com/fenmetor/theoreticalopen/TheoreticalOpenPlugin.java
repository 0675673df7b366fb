/*
 * Hosts a five-tab window of theoretical-open market views: full market, top movers, unusual
 * volume, and two embedded sub-plugins for stocks and indices. createFreshCopy prepares a new
 * instance and its default state. setStatus then sends the full-market request, builds the tabs,
 * and applies saved table layouts from a JSON status string, falling back to the default state;
 * getStatus writes the same fields back as JSON. After setup, the unusual-volume and top-movers
 * panels are refreshed on critical events, on the one-minute update cycle and when the window
 * becomes active, and closePlugin releases the chart data, the full-market request and both
 * sub-plugins.
 */
package com.fenmetor.theoreticalopen;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.TheoreticalChartDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.theoreticalopen.UnusualVolume.UnusualVolumePanel;
import com.fenmetor.theoreticalopen.change.TopMoversPanel;
import com.fenmetor.theoreticalopen.fullmarket.FullMarketPanel;
import com.google.gson.Gson;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TheoreticalOpenPlugin extends AbstractPlugin implements Themeable, CriticalEventListener, UpdatableTable {

    /**
     * Sub-plugin created on the background thread during UI setup; it stays null until that thread
     * reaches it, and closePlugin closes it.
     */
    AbstractPlugin stockPlugin;

    AbstractPlugin indexPlugin;

    JPanel stockPanel;
    JPanel indexPanel;
    /**
     * Key under which requestFullMarketValues sends the full-market theoretical values request and
     * closePlugin removes it.
     */
    String requestKey = "TDWL";

    private FullMarketPanel fullMarketTable;

    UnusualVolumePanel unusualVolumeTable;

    TopMoversPanel changeTable;

    private CommonTableSettings tableSettings;
    private CommonTableSettings indexTableSettings;

    /**
     * Index of the tab to show; setStatus sets it from the saved or default state, and getStatus
     * writes it back from the tab pane.
     */
    private int selectedTab = 0;
    /**
     * Returned by getComponentWidth, and used as the default width when the default state has no
     * positive width.
     */
    public static int PLUGIN_WIDTH = 900;

    private DfnTabbedPane tabbedPane;
    private TheoreticalOpenSettings defaultState;
    private TheoreticalOpenSettings currentState;

    /**
     * Builds the tab pane and its five tabs, then starts a background thread that loads the
     * top-movers and unusual-volume panels and creates the stock and index sub-plugins. It also
     * registers for critical events and the one-minute update cycle. It must run before
     * loadTableObjects and the tab selection in setStatus, because those use the panels and tab
     * pane it creates.
     */
    private final void isSymbolSupported() {
        this.setLayout(new BorderLayout());
        tabbedPane = new DfnTabbedPane();
        changeTable = new TopMoversPanel(this);
        unusualVolumeTable = new UnusualVolumePanel(this);
        stockPanel = new JPanel(new BorderLayout());
        indexPanel = new JPanel(new BorderLayout());
        fullMarketTable = new FullMarketPanel(this);
        // The order of tabs fixes the indices stored as selectedTab: 0 full market, 1 top movers,
        // 2 unusual volume, 3 stock, 4 index.
        tabbedPane.addTab(Language.getString("TOP_FULL_MARKET"), fullMarketTable);//Full market
        tabbedPane.addTab(Language.getString("CHANGE"), changeTable);//Top movers
        tabbedPane.addTab(Language.getString("TO_UNUSUAL_VOLUME"), unusualVolumeTable);//Unusual Volume
        tabbedPane.addTab(Language.getString("THEORETICAL_OPEN_STOCK"), stockPanel);//Theoretical open stock
        tabbedPane.addTab(Language.getString("THEORETICAL_OPEN_INDEX"), indexPanel);//Theoretical open index

        new Thread(new Runnable() {
            @Override
            public void run() {
                changeTable.loadChangePanel();
                unusualVolumeTable.loadUnusualVolumePanel();
                stockPlugin = PluginContext.getPluginContext().getPlugin("ID_THEORETICAL_OPEN_STOCK").createFreshCopy("ID_THEORETICAL_OPEN_STOCK", null);
                try {
                    // A failure here is logged, and the sub-plugin is still added to its tab.
                    stockPlugin.setStatus(new Object[]{""});
                } catch (Exception e) {
                    DFNLogger.error(TheoreticalOpenPlugin.class, "stockPlugin set Status error", e);
                }
                // A final local captures this instance for the runnable. Adding, revalidating and
                // repainting the panel are queued on the Swing event thread because this code runs
                // on a background thread.
                final AbstractPlugin stock = stockPlugin;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        stockPanel.add(stock, BorderLayout.CENTER);
                        stockPanel.revalidate();
                        stockPanel.repaint();
                    }
                });

                indexPlugin = PluginContext.getPluginContext().getPlugin("ID_THEORETICAL_OPEN_INDEX").createFreshCopy("ID_THEORETICAL_OPEN_INDEX", null);
                try {
                    // The index sub-plugin gets a second status element, a fresh component id from
                    // WorkspaceContext.
                    indexPlugin.setStatus(new Object[]{"", WorkspaceContext.getNextCmpId()});
                } catch (Exception e) {
                    DFNLogger.error(TheoreticalOpenPlugin.class, "stockPlugin set Status error", e);
                }
                final AbstractPlugin index = indexPlugin;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        indexPanel.add(index, BorderLayout.CENTER);
                        indexPanel.revalidate();
                        indexPanel.repaint();
                    }
                });
            }
        }).start();
        CriticalEventListenerStore.addCriticalEventListener(this);
        addUpdatableTable(Constants.ThreadTypes.ONE_MINUTE, this);
        this.add(tabbedPane, BorderLayout.CENTER);
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String symbolCode) {
        // Each copy gets the same beans as this instance and the given plugin id. Its default
        // state comes from WorkspaceContext, or from loadDefaultConfiguration when none is stored
        // yet.
        TheoreticalOpenPlugin theoreticalOpenPlugin = new TheoreticalOpenPlugin();
        theoreticalOpenPlugin.setBeans(getPluginBean(), getConfigBean());
        theoreticalOpenPlugin.getPluginBean().setPluginID(pluginID);
        theoreticalOpenPlugin.defaultState = (TheoreticalOpenSettings) WorkspaceContext.getDefaultState(pluginID);
        if (theoreticalOpenPlugin.defaultState == null) theoreticalOpenPlugin.loadDefaultConfiguration();
        DFNLogger.log(TheoreticalOpenPlugin.class, "TheoreticalOpenPlugin");
        return theoreticalOpenPlugin;
    }

    @Override
    public void setStatus(Object[] objects) {
        super.setStatus(objects);
        // Order matters: the full-market request starts on its own thread, then the UI is built,
        // and only then are saved table layouts applied and the tab selected. objects must hold at
        // least one element, since objects[0] is read.
        requestFullMarketValues();
        isSymbolSupported();
        tableSettings = new CommonTableSettings();
        indexTableSettings = new CommonTableSettings();
        String content = objects[0].toString();

        String fullMktTbObj = null;
        String unusualVolTbObj = null;
        String changeTrendGnrsObj = null;
        String changeTrendLsrsObj = null;

        // Non-empty content is parsed as saved TheoreticalOpenSettings JSON; otherwise the default
        // state, if any, supplies the table layouts and tab index. With neither, the tables keep
        // their initial layout and selectedTab keeps its current value.
        if (!SharedMethods.isNullOrEmptyString(content)) {
            Gson gson = new Gson();
            currentState = gson.fromJson(content, TheoreticalOpenSettings.class);

            fullMktTbObj = currentState.getTableJsonFulmkt();
            unusualVolTbObj = currentState.getTableJsonUnusualVol();
            changeTrendGnrsObj = currentState.getTableJsonGainers();
            changeTrendLsrsObj = currentState.getTableJsonLoosers();
            selectedTab = currentState.getSelectedTab();

        } else {
            try {
                if (defaultState != null) {
                    fullMktTbObj = defaultState.getTableJsonFulmkt();
                    unusualVolTbObj = defaultState.getTableJsonUnusualVol();
                    changeTrendGnrsObj = defaultState.getTableJsonGainers();
                    changeTrendLsrsObj = defaultState.getTableJsonLoosers();
                    selectedTab = defaultState.getSelectedTab();
                }
            } catch (Exception e) {
                DFNLogger.error(TheoreticalOpenPlugin.class, " Exception | setStatus() ", e);
            }
        }

        // Tables are loaded only if some state exists; loadTableObjects skips any empty table
        // strings.
        if (currentState != null || defaultState != null) {
            loadTableObjects(fullMktTbObj, unusualVolTbObj, changeTrendGnrsObj, changeTrendLsrsObj);

            repaint();
        }

        tabbedPane.setSelectedIndex(selectedTab);
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private final void loadTableObjects(String fullMktTbObj, String unusualVolTbObj, String changeTrendGnrsObj, String changeTrendLsrsObj) {
        // Each saved layout is parsed into a DfnTableObject and merged with the matching base
        // table object from FileSystemManager.
        if (!SharedMethods.isNullOrEmptyString(fullMktTbObj)) {
            DfnTableObject dfnTableObject = new Gson().fromJson(fullMktTbObj, DfnTableObject.class);
            DfnTableObject originalObject = FileSystemManager.getSharedInstance().getDfnTableObject("TO_FULL_MARKET_TABLE");
            fullMarketTable.setTableObject(SharedMethods.mergeTableColumns(dfnTableObject, originalObject), selectedTab);
        }

        if (!SharedMethods.isNullOrEmptyString(unusualVolTbObj)) {
            DfnTableObject dfnTableObject = new Gson().fromJson(unusualVolTbObj, DfnTableObject.class);
            DfnTableObject originalObject = FileSystemManager.getSharedInstance().getDfnTableObject("UNUSUAL_VOLUME_TABLE");
            unusualVolumeTable.setTableObject(SharedMethods.mergeTableColumns(dfnTableObject, originalObject), this, selectedTab);
        }

        // Losers and gainers are applied together, and only when both strings are present. Losers
        // go first, matching the order in which getStatus reads them back from
        // changeTable.getStatus().
        if (!SharedMethods.isNullOrEmptyString(changeTrendGnrsObj) && !SharedMethods.isNullOrEmptyString(changeTrendLsrsObj)) {
            DfnTableObject dfnTableObject = new Gson().fromJson(changeTrendLsrsObj, DfnTableObject.class);
            DfnTableObject originalObject = FileSystemManager.getSharedInstance().getDfnTableObject("TOV_CHANGE_LOOSERS_TABLE");

            DfnTableObject dfnTableObject2 = new Gson().fromJson(changeTrendGnrsObj, DfnTableObject.class);
            DfnTableObject originalObject2 = FileSystemManager.getSharedInstance().getDfnTableObject("TOV_CHANGE_GAINERS_TABLE");

            changeTable.setTableObject(SharedMethods.mergeTableColumns(dfnTableObject, originalObject), SharedMethods.mergeTableColumns(dfnTableObject2, originalObject2), this, selectedTab);
        }
    }

    @Override
    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        // Any failure while collecting panel statuses is logged, and the settings gathered so far
        // are still serialized, so the JSON can lack some tables.
        TheoreticalOpenSettings theoreticalOpenSettings = new TheoreticalOpenSettings();
        try {
            theoreticalOpenSettings.setTableJsonFulmkt(fullMarketTable.getStatus()[0]);
            theoreticalOpenSettings.setSelectedTab(tabbedPane.getSelectedIndex());
            theoreticalOpenSettings.setTableJsonUnusualVol(unusualVolumeTable.getStatus()[0]);
            theoreticalOpenSettings.setTableJsonLoosers(changeTable.getStatus()[0]);
            theoreticalOpenSettings.setTableJsonGainers(changeTable.getStatus()[1]);
            // Width and height are saved only when the plugin sits in a DesktopFrame; otherwise
            // they are not set.
            if (parentComponentObject instanceof DesktopFrame) {
                theoreticalOpenSettings.setWidth(((DesktopFrame) parentComponentObject).getWidth());
                theoreticalOpenSettings.setHeight(((DesktopFrame) parentComponentObject).getHeight());
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "getStatus | ", e);
        }

        Gson gson = new Gson();
        String json = gson.toJson(theoreticalOpenSettings);
        return new Object[]{json};
    }

    @Override
    public void loadDefaultConfiguration() {
        // Reads the custom settings component named by getDefaultComponentName, parses its content
        // as TheoreticalOpenSettings and caches the result in WorkspaceContext under this plugin's
        // id. An empty name or empty content leaves defaultState unchanged.
        if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String defaultContent = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();

            if (!SharedMethods.isNullOrEmptyString(defaultContent)) {
                DFNLogger.debug(TheoreticalOpenSettings.class, ".....defaultContent of TheoriticalOpenPlugin........" + defaultContent);
                Gson gson = new Gson();
                defaultState = gson.fromJson(defaultContent, TheoreticalOpenSettings.class);
                WorkspaceContext.setDefaultState(this.getId(), defaultState);
            }
        }
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void cleanUpData() {

    }

    @Override
    public boolean closePlugin() {

        try {

            // A failure at any step skips the steps after it, but super.closePlugin is still
            // reached.
            TheoreticalChartDataStore.getSharedInstance().clearTheoreticalChartData();
            RealTimePriceDataContext.removeTheoreticalValuesFullMarketRequest(requestKey);
            stockPlugin.closePlugin();
            indexPlugin.closePlugin();

        } catch (Exception e) {
            DFNLogger.error(TheoreticalOpenPlugin.class, "Error occured in closing plugin ", e);
        }
        return super.closePlugin();

    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("common/top_widget.png");
    }

    @Override
    public int getComponentWidth() {
        return PLUGIN_WIDTH;
    }

    @Override
    public int getComponentHeight() {
        return 500;
    }

    @Override
    public int getDefaultComponentWidth() {
        // A saved positive width wins; with no default state, or a width of 0, the default is
        // PLUGIN_WIDTH, 900.
        if (defaultState != null && defaultState.getWidth() > 0)
            return defaultState.getWidth();
        return getComponentWidth();
    }

    @Override
    public int getDefaultComponentHeight() {
        // The same rule applies to height, falling back to 500.
        if (defaultState != null && defaultState.getHeight() > 0)
            return defaultState.getHeight();
        return getComponentHeight();
    }

    private final void requestFullMarketValues() {
        // The request is sent on a separate thread so setStatus can go on building the UI without
        // waiting for it.
        Thread requestThread = new Thread() {
            @Override
            public void run() {
                RealTimePriceDataContext.sendTheoreticalValuesFullMarketRequest(requestKey);
            }
        };
        requestThread.start();
    }

    @Override
    public void onCriticalEvent(CriticalEvent criticalEvent) {
        // Critical events, the one-minute update and activation all refresh the unusual-volume
        // panel and reload the top-movers panel.
        unusualVolumeTable.refreshVolumePanel();
        changeTable.reloadChangePanel();
    }

    @Override
    public void updateTable() {
        unusualVolumeTable.refreshVolumePanel();
        changeTable.reloadChangePanel();
    }

    @Override
    public void setActiveOnRoot(boolean isActive) {
        // Deactivation does nothing; only becoming active triggers a refresh.
        if (isActive) {
            unusualVolumeTable.refreshVolumePanel();
            changeTable.reloadChangePanel();
        }
    }
}
