/*
 * Builds the index bar: one column of toolbar buttons followed by five symbol panes in a
 * single-row grid, each pane accepting dropped symbols. The constructor creates the panes, starts
 * a SymbolPanelUpdator, lays everything out and registers the panel with UIContext. A symbol
 * chosen in a pane flows through fireSymbolChanged, which sends a quote request, fills the Stock
 * from the search result and hands the key to the pane. updateCriteria restores saved symbols from
 * IndexPanelContext, and getModuleInvokerMenu builds the pane's menu of module launchers whose
 * actions open a module for that pane's symbol.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.ComponentDropTarget;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.shared.ColoredPanel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.IndexPanel;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.swing.JideMenu;
import com.jtattoo.plaf.dfni.DfniDefaultTheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SymbolPanel extends ColoredPanel implements IndexPanel {

    private static final int SYMBOL_MAX_LENGTH = 8;

    /**
     * Static, so every instance reads the same colours; applyTheme reassigns all three when the
     * theme changes.
     */
    static Color NEGATIVE_FOREGROUND = Theme.getColor("CHANGE_DOWN_FG_COLOR");
    static Color POSITIVE_FOREGROUND = Theme.getColor("CHANGE_UP_FG_COLOR");
    static Color DEFAULT_FOREGROUND = Theme.getColor("foregroundColor");

    /**
     * Shared by all instances and resolved lazily from DataStoreContext by getStockObject;
     * initializeStock reads it directly.
     */
    static StockDataStore store;

    IndexPanelContext indexPanelContext;

    /**
     * Copied from the context in the constructor; the news and option chain listeners read it at
     * click time to pick the target screen.
     */
    int screenId;

    /**
     * The five panes are built with indices 0 to 4, and createSymbolPanel stores each in
     * symbolPanels under the same index.
     */
    private SymbolPane symbolPanel0;
    private SymbolPane symbolPanel1;
    private SymbolPane symbolPanel2;
    private SymbolPane symbolPanel3;
    private SymbolPane symbolPanel4;

    /**
     * Index-to-pane map that serves as the drop-target set and as the source for
     * getSelectedSymbols, getSelectedInsSymbols and updateCriteria.
     */
    private HashMap<Integer, SymbolPane> symbolPanels = new HashMap<Integer, SymbolPane>();

    private JButton btnExit;
    private JButton btnSideBar;
    private JButton btnAnn;
    private JButton btnTicker;
    private JButton btnChart;
    JButton btnLanguage;
    private JButton btnShareWS;
    private JButton btnInsDQ;
    private JButton btnInsCH;
    private JButton btnInsNW;
    private JButton btnInsOC;


    SymbolPanelUpdator symbolPanelUpdator;

    /**
     * Last state passed to fireSideBarCollapsed, kept so applyTheme can redraw the sidebar button
     * with fresh icons in the same state.
     */
    private boolean sideBarCollapsed;

    /**
     * The panes must exist before createSymbolPanel adds them to the layout and map; registration
     * with UIContext comes last, after the panel is fully built.
     */
    protected SymbolPanel(IndexPanelContext ipc) {
        indexPanelContext = ipc;
        this.symbolPanel0 = new SymbolPane(this, 0);
        this.symbolPanel1 = new SymbolPane(this, 1);
        this.symbolPanel2 = new SymbolPane(this, 2);
        this.symbolPanel3 = new SymbolPane(this, 3);
        this.symbolPanel4 = new SymbolPane(this, 4);


        symbolPanelUpdator = new SymbolPanelUpdator(this.indexPanelContext);

        symbolPanelUpdator.start();
        this.screenId = indexPanelContext.getScreenId();
        createSymbolPanel();
        UIContext.getSharedInstance().registerIndexPanel(this);
    }

    /**
     * On first call fetches the store from DataStoreContext slot 3 and caches it in the static
     * field, so later calls from any instance skip the lookup.
     */
    protected static Stock getStockObject(String key) {
        if (store == null) {
            store = (StockDataStore) DataStoreContext.get(3);
        }
        return store.get(key);
    }

    /**
     * Six columns of one 41-high row: the button column, then the five panes at 190 each.
     */
    private void createSymbolPanel() {

        // The button column is widened from 240 to 290 when workspace sharing adds the share
        // button.
        if (Settings.isIsWorkspaceSharingEnabled()) {

            String[] w = {"290", "190", "190", "190", "190", "190"};
            this.setLayout(new FlexGridLayout(w, new String[]{"41"}, 4, 0));
        } else {
            String[] w = {"240", "190", "190", "190", "190", "190"};
            this.setLayout(new FlexGridLayout(w, new String[]{"41"}, 4, 0));
        }
        
		// The flag decides which button fields get created; the other set stays null, so
		// applyTheme must test the same flag.
		if(FeatureConfig.getSharedInstance().isFeatureAvailable("normalIndexPanel")) {
			this.add(getDefaultIndexButtonPanel());
		} else {
			this.add(getInstMainIndexButtonPanel());
		}
		
		this.symbolPanels.put(0, this.symbolPanel0);
		this.symbolPanels.put(1, this.symbolPanel1);
		this.symbolPanels.put(2, this.symbolPanel2);
		this.symbolPanels.put(3, this.symbolPanel3);
		this.symbolPanels.put(4, this.symbolPanel4);
		

        // Added after the button panel, so pane 0 sits in the second column and pane 4 in the
        // last.
        this.add(this.symbolPanel0);
        this.add(this.symbolPanel1);
        this.add(this.symbolPanel2);
        this.add(this.symbolPanel3);
        this.add(this.symbolPanel4);


        Iterator<Integer> i = this.getDropTargets().keySet().iterator();

        while (i.hasNext()) {
            int ptr = i.next();

            // Each pane gets its own ComponentDropTarget over the shared SymbolTransferHandler, so
            // a symbol dropped on any of the five is handled the same way.
            ComponentDropTarget dt = new ComponentDropTarget(SymbolTransferHandler.getSharedInstance());

            (this.getDropTargets().get(ptr)).setDropTarget(dt);
        }

    }


    /**
     * Seven 45-wide columns when sharing is enabled, six otherwise, matching the share button
     * being added only in that case.
     */
    private JPanel getDefaultIndexButtonPanel() {
        ColoredPanel btnPanel = new ColoredPanel();
        if (Settings.isIsWorkspaceSharingEnabled()) {
            String[] btnW = {"45", "45", "45", "45", "45", "45", "45"};
            btnPanel.setLayout(new FlexGridLayout(btnW, new String[]{"100%"}, 2, 0));
        } else {
            String[] btnW = {"45", "45", "45", "45", "45", "45"};
            btnPanel.setLayout(new FlexGridLayout(btnW, new String[]{"100%"}, 2, 0));
        }

        btnExit = new JButton(Theme.getImageIcon("common/exit_app.gif"));
        // Created without an icon; fireSideBarCollapsed sets its icon and tooltip, and applyTheme
        // calls it.
        btnSideBar = new JButton();
        btnAnn = new JButton(Theme.getImageIcon("common/Announce.gif"));
        btnTicker = new JButton(Theme.getImageIcon("common/ticker.gif"));
        btnChart = new JButton(Theme.getImageIcon("common/unicharts.gif"));
        btnLanguage = new JButton(Theme.getImageIcon("common/language.gif"));
        btnShareWS = new JButton(Theme.getImageIcon("common/shareworkspace.gif"));

        // No border and no filled content area, so only the icon shows over the panel background.
        btnExit.setBorder(null);
        btnSideBar.setBorder(null);
		btnAnn.setBorder(null);
        btnTicker.setBorder(null);
        btnChart.setBorder(null);
        btnLanguage.setBorder(null);
        btnShareWS.setBorder(null);

        btnExit.setContentAreaFilled(false);
        btnSideBar.setContentAreaFilled(false);
        btnAnn.setContentAreaFilled(false);
        btnTicker.setContentAreaFilled(false);
        btnChart.setContentAreaFilled(false);
        btnLanguage.setContentAreaFilled(false);
        btnShareWS.setContentAreaFilled(false);

        btnExit.setToolTipText(Language.getString("TOOLTIP_EXIT"));
        btnAnn.setToolTipText(Language.getString("TOOLTIP_ANNOUNCEMENTS"));
        btnTicker.setToolTipText(Language.getString("TOOLTIP_TICKER"));
        btnChart.setToolTipText(Language.getString("TOOLTIP_CHART"));
        btnLanguage.setToolTipText(Language.getString("TOOLTIP_CHANGE_LANGUAGE"));
        btnShareWS.setToolTipText(Language.getString("TOOLTIP_WS"));

        btnExit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Passes YES_OPTION to exitApplet.
                UIContext.getSharedInstance().exitApplet(JOptionPane.YES_OPTION);
            }
        });

        btnSideBar.addActionListener(new SymbolPanelClosure2(this));
        btnAnn.addActionListener(new SymbolPanelClosure3(this));
        btnTicker.addActionListener(new SymbolPanelClosure4(this));
        btnChart.addActionListener(new SymbolPanelClosure5(this));
        btnLanguage.addActionListener(new SymbolPanelClosure6(this));
        btnShareWS.addActionListener(new SymbolPanelClosure7(this));
        btnPanel.add(btnExit);
        btnPanel.add(btnSideBar);
        btnPanel.add(btnAnn);
        btnPanel.add(btnTicker);
        btnPanel.add(btnChart);
        btnPanel.add(btnLanguage);
        // The share button is always created and themed, but only placed on the panel when sharing
        // is enabled.
        if (Settings.isIsWorkspaceSharingEnabled()) {
            btnPanel.add(btnShareWS);
        }
        return btnPanel;
    }

    @Override
    public void fireSideBarCollapsed(boolean collapsed) {
        if (collapsed) {
            if (Language.isLTR()) {
                btnSideBar.setIcon(Theme.getImageIcon("common/sideBar_in.gif"));
                btnSideBar.setToolTipText(Language.getString("SIDEBAR_EXPAND"));
            } else {
                btnSideBar.setIcon(Theme.getImageIcon("common/sideBar_out.gif"));
                btnSideBar.setToolTipText(Language.getString("SIDEBAR_EXPAND"));
            }
            GoogleAnalyticsUpdater.getSharedInstance().addTag("Show_Navigator");
        } else {
            if (Language.isLTR()) {
                btnSideBar.setIcon(Theme.getImageIcon("common/sideBar_out.gif"));
                btnSideBar.setToolTipText(Language.getString("SIDEBAR_COLLAPSE"));
            } else {
                btnSideBar.setIcon(Theme.getImageIcon("common/sideBar_in.gif"));
                btnSideBar.setToolTipText(Language.getString("SIDEBAR_COLLAPSE"));
            }
            GoogleAnalyticsUpdater.getSharedInstance().addTag("Hide_Navigator");
        }
        // Stored before the repaint so a later applyTheme restores this state.
        this.sideBarCollapsed = collapsed;
        btnSideBar.repaint();
        updateUI();
    }

    /**
     * Instrument-style buttons: detail quote, chart, news, option chain, sidebar, and share when
     * sharing is enabled. Column counts of six or five match that optional button, with a gap
     * argument of 3 here instead of 2.
     */
    private final JPanel getInstMainIndexButtonPanel() {
        ColoredPanel btnPanel = new ColoredPanel();
        if (Settings.isIsWorkspaceSharingEnabled()) {
            String[] btnW = {"45", "45", "45", "45", "45", "45"};
            btnPanel.setLayout(new FlexGridLayout(btnW, new String[]{"100%"}, 3, 0));

        } else {
            String[] btnW = {"45", "45", "45", "45", "45"};
            btnPanel.setLayout(new FlexGridLayout(btnW, new String[]{"100%"}, 3, 0));
        }

        btnInsDQ = new JButton(Theme.getImageIcon("common/detailQuote.png"));
        btnInsCH = new JButton(Theme.getImageIcon("common/chart.png"));
        btnInsNW = new JButton(Theme.getImageIcon("common/news.png"));
        btnInsOC = new JButton(Theme.getImageIcon("common/optionChain.png"));
        btnSideBar = new JButton();
        btnShareWS = new JButton(Theme.getImageIcon("common/shareworkspace.gif"));

        btnInsDQ.setBorder(null);
        btnInsCH.setBorder(null);
        btnInsNW.setBorder(null);
        btnInsOC.setBorder(null);
        btnSideBar.setBorder(null);
        btnShareWS.setBorder(null);

        btnInsDQ.setContentAreaFilled(false);
        btnInsCH.setContentAreaFilled(false);
        btnInsNW.setContentAreaFilled(false);
        btnInsOC.setContentAreaFilled(false);
        btnSideBar.setContentAreaFilled(false);
        btnShareWS.setContentAreaFilled(false);

        btnInsDQ.setToolTipText(Language.getString("TOOLTIP_DETAIL_QUOTE"));
        btnInsCH.setToolTipText(Language.getString("TOOLTIP_CHART"));
        btnInsNW.setToolTipText(Language.getString("TOOLTIP_NEWS"));
        btnInsOC.setToolTipText(Language.getString("TOOLTIP_OPTION_CHAIN"));
        btnShareWS.setToolTipText(Language.getString("TOOLTIP_WS"));
        btnInsDQ.addActionListener(new SymbolPanelClosure8(this));
        btnInsCH.addActionListener(new SymbolPanelClosure9(this));
        btnInsNW.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // In a read-only shared workspace the module is not opened and a "feature not
                // supported" message is shown instead; the option chain button below follows the
                // same rule.
                if (!SharedMethods.isReadOnlySharedWorkspace()) {
                    ModuleLauncher.openNewModule("ID_NEWS", screenId);

                } else {
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
                }
            }
        });
        btnInsOC.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (!SharedMethods.isReadOnlySharedWorkspace()) {
                    ModuleLauncher.openNewModule("ID_OPTION_CHAIN", screenId);
                } else {
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
                }
            }
        });

        btnShareWS.addActionListener(new SymbolPanelClosure12(this));
        btnSideBar.addActionListener(new SymbolPanelClosure13(this));

        btnPanel.add(btnInsDQ);
        btnPanel.add(btnInsCH);
        btnPanel.add(btnInsNW);
        btnPanel.add(btnInsOC);
        btnPanel.add(btnSideBar);
        if (Settings.isIsWorkspaceSharingEnabled()) {
            btnPanel.add(btnShareWS);
        }
        return btnPanel;
	}
    
   @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            setBackground(DfniDefaultTheme.getIndexPanelColor());
            SwingUtilities.updateComponentTreeUI(this);

			// Must match the test in createSymbolPanel; the button fields of the set not built are
			// null.
			if(!FeatureConfig.getSharedInstance().isFeatureAvailable("normalIndexPanel")) {
				btnInsDQ.setIcon(Theme.getImageIcon("common/detailQuote.png"));
				btnInsCH.setIcon(Theme.getImageIcon("common/chart.png"));
				btnInsNW.setIcon(Theme.getImageIcon("common/news.png"));
				btnInsOC.setIcon(Theme.getImageIcon("common/optionChain.png"));

				btnShareWS.setIcon(Theme.getImageIcon("common/shareworkspace.gif"));
				// Reruns with the stored state only to reload the sidebar icon from the new theme.
				fireSideBarCollapsed(sideBarCollapsed);
			} else {
				btnExit.setIcon(Theme.getImageIcon("common/exit_app.gif"));
				btnAnn.setIcon(Theme.getImageIcon("common/Announce.gif"));
				btnTicker.setIcon(Theme.getImageIcon("common/ticker.gif"));
				btnChart.setIcon(Theme.getImageIcon("common/unicharts.gif"));
				btnLanguage.setIcon(Theme.getImageIcon("common/language.gif"));

				btnShareWS.setIcon(Theme.getImageIcon("common/shareworkspace.gif"));
				fireSideBarCollapsed(sideBarCollapsed);
			}

            NEGATIVE_FOREGROUND = Theme.getColor("CHANGE_DOWN_FG_COLOR");
            POSITIVE_FOREGROUND = Theme.getColor("CHANGE_UP_FG_COLOR");
            DEFAULT_FOREGROUND = Theme.getColor("foregroundColor");
        } catch (Exception e) {
            DFNLogger.error(SymbolPanel.class, "[applyTheme()]", e);
        }
        try {
            // Only direct children are checked, such as the button panel and the five panes; each
            // one that implements Themeable themes itself.
            for (int i = 0; i < this.getComponentCount(); i++) {
                Component c = this.getComponent(i);
                if (c instanceof com.fenmetor.pro.shared.Themeable) {
                    ((com.fenmetor.pro.shared.Themeable) c).applyTheme();
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SymbolPanel.class, "", e);
        }
    }

    // Routes the menu action to the selected container, else to the selected plugin's container, else to the UI context
    private final void pluginMenuActionPerformed(String menuID) {
        WorkspaceContainer currentWorkspace = UIContext.getSharedInstance().getSelectedAbstractContainer();
        if (currentWorkspace != null) {
            if (currentWorkspace instanceof DesktopContainer) {
                // A desktop container is given 20,20 as its next placement before the action runs,
                // so the window it opens lands there.
                currentWorkspace.setNextXNextY(20, 20);
            }
            currentWorkspace.menuActionPerformed(menuID, 0, 0);
        } else {
            AbstractPlugin abstractPlugin = UIContext.getSharedInstance().getSelectedPlugin();
            if (abstractPlugin != null) {
                int workspaceID = abstractPlugin.getComponentObject().getContainerId();
                // A container id above -1 means the plugin lives in a workspace container;
                // otherwise, as with no selected plugin, UIContext handles the action.
                if (workspaceID > -1) {
                    WorkspaceContainer workspaceContainer = WorkspaceContext.getWorkspaceContainer(workspaceID);
                    if (workspaceContainer instanceof DesktopContainer) {
                        workspaceContainer.setNextXNextY(20, 20);
                    }
                    workspaceContainer.menuActionPerformed(menuID, 0, 0);
                } else {
                    UIContext.getSharedInstance().menuActionPerformed(menuID, 0, 0);
                }
            } else {
                UIContext.getSharedInstance().menuActionPerformed(menuID, 0, 0);
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers change the panel's
     * panes.
     */
    protected HashMap<Integer, SymbolPane> getDropTargets() {
        return symbolPanels;
    }

    /**
     * parent must be a SymbolPane, since it is cast without a check. A quote request is sent only
     * when a search object is given. The stock is filled in before the pane receives the key, so
     * the pane sees the initialized fields.
     */
    protected void fireSymbolChanged(JComponent parent, String key, com.fenmetor.symbolsearch.SymbolSearchObject searchObj) {

        if (searchObj != null) {
            // Send a quote request for the new symbol
            RealTimePriceDataContext.sendQuoteRequest(searchObj.getSymbol(), searchObj.getExchange(), searchObj.getContributorCode(), searchObj.getInsType());
        }
        initializeStock(searchObj);
        ((SymbolPane) parent).setData(key);
        ((SymbolPane) parent).setSymbolSearchObject(searchObj);
    }


    /**
     * Returns an empty list when s is null. Otherwise it lists one item per loaded plugin the user
     * may open for this stock, then always the alerts item last. If an exception occurs part way,
     * it is logged and the items gathered so far are returned.
     */
    final ArrayList<TWMenuItem> getModuleInvokerMenu(Stock s, SymbolPane parent) {
        JideMenu invokerMenu = new JideMenu(Language.getString("WATCHLIST_INVOKE"));
        ArrayList<TWMenuItem> items = new ArrayList<TWMenuItem>();

        invokerMenu.setIcon(Theme.getImageIcon("watchlist/invoke.png"));

        TWMenuItem tmp;
        TWMenuItem menuItem = new TWMenuItem(Language.getString("WATCHLIST_SET_ALERTS"));
        menuItem.setIcon(Theme.getImageIcon("rightclick/alert.png"));
        AbstractPlugin plugin;
        if (s != null) {
            String[] plugins = {"ID_ANNOUNCEMENTS",
                                      "ID_DETAIL_QUOTE",
                                      "ID_CHART",
                                      "ID_DEPTH_BYPRICE_ORDER",
                                      "ID_MARKET_DEPTH_ORDER",
                                      "ID_TIME_AND_SALES",
                                      "ID_NEWS",
                                      "ID_FEILD_LIST",
                                     "ID_OPTION_CHAIN",
                                      "ID_CASH_FLOW_DQ",
                                      "ID_DESCRIPTION_PAGE"};
            // Sorted by ID, so the menu order follows the IDs alphabetically rather than the
            // translated labels.
            Arrays.sort(plugins);

            try {
                boolean menuEnable;
				
				AbstractPlugin tmpPlugin;

                for (String pluginId : plugins) {

                    tmpPlugin = PluginContext.getPluginContext().getPlugin(pluginId);

                	if (tmpPlugin != null) {
                        AssetClass assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(s.getInstrumentType());

                        // A plugin is listed only if the exchange allows its window type and
                        // either the plugin supports the stock's asset class or the exchange
                        // allows that asset class with this window type.
                        if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(s.getExchange(), tmpPlugin.getWindowTypeID()) &&
                                (tmpPlugin.isAssertClassAvailable(assetClass.getAssetClassId()) ||
                                        ProUser.getSharedInstance().isExchangeAssertClassWindowType(s.getExchange(),
                                                assetClass.getAssetClassId(), tmpPlugin.getWindowTypeID()))
                                ) {
                            tmp = new TWMenuItem(Language.getString(tmpPlugin.getLanguageID()));
                            tmp.addActionListener(new ModuleInvokingAction(tmpPlugin, parent));
                            menuEnable = true;

                            tmp.setEnabled(menuEnable);
                            tmp.setIcon(tmpPlugin.getModuleImageIcon());
                            items.add(tmp);
                        }
                    }
                }

                // The alerts item is always added, but it is enabled with an action only when the
                // ID_ALERT plugin is loaded.
                plugin = PluginContext.getPluginContext().getPlugin("ID_ALERT");
                if (plugin != null) {
                    menuItem.addActionListener(new SetAlertsAction(plugin, parent));
                    menuItem.setEnabled(true);
                } else {
                    menuItem.setEnabled(false);
                }
                items.add(menuItem);

            } catch (Exception ex) {
                DFNLogger.error(SymbolPanel.class, "", ex);
            }

        }

        return items;
    }

    /**
     * Copies descriptive fields from the search result into the store's Stock only when that Stock
     * is not yet initialized, so data already loaded is not overwritten. Any exception leaves the
     * stock as it was and is not logged.
     */
    public void initializeStock(SymbolSearchObject so) {
        try {
            Stock s = store.get(so.getSymbolKey());
            if (so != null && !s.isInitialized()) {
                s.setInstrumentType(so.getInsType());
                s.setDescription(so.getDescription());
                s.setCompanyCode(so.getCompanyCode());
                s.setShortDescription(so.getShortDes());
                s.setSector(so.getSector());
                s.setCurrency(so.getCurrency());
            }
        } catch (Exception e) {
        }
    }

    // Collects the selected symbol key of each pane
    protected HashMap<Integer, String> getSelectedSymbols() {

        // Every pane index gets an entry, with null for a pane without a stock, so callers can
        // tell empty panes from missing ones.
        HashMap<Integer, String> symbolsList = new HashMap<Integer, String>();
        Iterator<Integer> i = symbolPanels.keySet().iterator();

        while (i.hasNext()) {
            int ptr = i.next();
            Stock stock = symbolPanels.get(ptr).getStockObj();
            if (stock != null) {
                symbolsList.put(ptr, stock.getSymbolKey());
            } else {
                symbolsList.put(ptr, null);
            }
        }

        return symbolsList;
    }


    /**
     * Same shape as getSelectedSymbols, mapping each index to its instrument type or to null.
     */
    protected HashMap<Integer, Integer> getSelectedInsSymbols() {

        HashMap<Integer, Integer> symbolsList = new HashMap<Integer, Integer>();
        Iterator<Integer> i = symbolPanels.keySet().iterator();

        while (i.hasNext()) {
            int ptr = i.next();
            Stock stock = symbolPanels.get(ptr).getStockObj();
            if (stock != null) {
                symbolsList.put(ptr, stock.getInstrumentType());
            } else {
                symbolsList.put(ptr, null);
            }
        }

        return symbolsList;
    }

    /**
     * Restores panes from the symbols and instrument types saved in IndexPanelContext, not from
     * this panel's own panes. For each index whose saved symbol is not null, it sends a quote
     * request, gives the pane the key and registers the pane with the updater. Indices must be 0
     * to 4, since they are looked up in symbolPanels.
     */
    public void updateCriteria() {
        Stock st = null;
        int ins = 0;
        HashMap symbols = indexPanelContext.getSelectedSymbols();
        HashMap insTypes = indexPanelContext.getSelectedInsSymbols();
        if (symbols != null) {
            Iterator<Integer> iterator = symbols.keySet().iterator();
            while (iterator.hasNext()) {
                int id = iterator.next();
                if (symbols.get(id) != null) {
                    try {
                        // Unboxing a missing or null type throws and is caught, so ins keeps its
                        // earlier value. For example, if index 0 saved type 75 and index 1 saved
                        // none, index 1's quote request is sent with 75, or with 0 if it comes
                        // first.
                        ins = (Integer) insTypes.get(id);
                    } catch (Exception e) {
                    }
                    // Resolves the key through the shared store, so the quote request uses the
                    // stored symbol, exchange and contributor.
                    st = getStockObject((String) symbols.get(id));
                    RealTimePriceDataContext.sendQuoteRequest(st.getSymbol(), st.getExchange(), st.getContributor(), ins);
                    symbolPanels.get(id).setData((String) symbols.get(id));
                    symbolPanelUpdator.registerPanes(symbolPanels.get(id));
                }
            }
        }

    }

    /**
     * Menu action that opens its plugin's module for the pane's symbol on the screen of this
     * panel's index context.
     */
    class ModuleInvokingAction implements ActionListener {
        private AbstractPlugin plug;
        private SymbolSearchObject sso;
        private SymbolPane symbolPane;

        ModuleInvokingAction(final AbstractPlugin plug, final SymbolPane symbolPane) {
            this.plug = plug;
            this.symbolPane = symbolPane;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            try {
                SymbolSearchObject sso = null;
                // The pane's search object is used when present; otherwise one is rebuilt from the
                // pane's stock, adding decimal places and the CURRENCY value.
                if (this.symbolPane.getSymbolSearchObject() != null) {
                    sso = this.symbolPane.getSymbolSearchObject();
                }
                else {
                    // build the search object from the pane's stock
                    final Stock stock = this.symbolPane.getStockObj();
                    sso = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
                    sso.setDecimalCount(stock.getDecimalPlaces());
                    sso.setCurrency(stock.getStringValue("CURRENCY"));
                }
                // Any failure in building or launching is logged and the click does nothing
                // further.
                ModuleLauncher.openNewModuleWithSymbol(this.plug.getPluginBean().getPluginID(), null, sso, SymbolPanel.this.indexPanelContext.getScreenId());
            }
            catch (Exception ex) {
                DFNLogger.error(SymbolPanel.class, "", ex);
            }
        }
    }

    /**
     * Alerts menu action that opens the alert plugin for the pane's symbol, building the search
     * object the same way as ModuleInvokingAction.
     */
    class SetAlertsAction implements ActionListener {
        private AbstractPlugin plug;
        private SymbolPane symbolPane;

        SetAlertsAction(final AbstractPlugin plug, final SymbolPane symbolPane) {
            this.plug = plug;
            this.symbolPane = symbolPane;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // The search object is built outside the try block, so only a failure in the launch
            // call below is logged here.
            SymbolSearchObject sso = null;
            if (this.symbolPane.getSymbolSearchObject() != null) {
                sso = this.symbolPane.getSymbolSearchObject();
            }
            else {
                // build the search object from the pane's stock
                final Stock stock = this.symbolPane.getStockObj();
                sso = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
                sso.setDecimalCount(stock.getDecimalPlaces());
                sso.setCurrency(stock.getStringValue("CURRENCY"));
            }
            try {
                ModuleLauncher.openNewModuleWithSymbol(this.plug.getPluginBean().getPluginID(), null, sso, SymbolPanel.this.indexPanelContext.getScreenId());
            }
            catch (Exception ex) {
                DFNLogger.error(SymbolPanel.class, "", ex);
            }
        }
    }
}
