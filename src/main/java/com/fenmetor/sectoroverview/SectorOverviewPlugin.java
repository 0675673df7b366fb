/*
 * Shows a sector overview table for one exchange at a time inside a desktop plugin frame.
 * setStatus is the entry point: it reads the saved JSON state, then builds the UI once under a
 * lock. Building the UI loads the regions and their exchanges from a metadata query, makes a
 * collapsible pane of exchange buttons per region, and creates the exchange combo and the table.
 * Buttons, the combo, reload and status restore all select through setSelectedExchange, which
 * checks the user's entitlement and the exchange store. It then updates the title, the table, the
 * SectorOverviewManager request and two background request threads. getStatus writes the
 * selection, the table layout, the pane state and the frame size back to JSON, and closePlugin or
 * deactivation drops the manager request.
 */
package com.fenmetor.sectoroverview;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.Constants.ThreadTypes;
import com.fenmetor.pro.shared.DFNExchangeComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent.InvokeMenuType;
import com.fenmetor.pro.ui.font.FontChooser;
import com.fenmetor.pro.ui.font.FontListener;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideButton;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Acts as the click listener for the exchange buttons, the listener for the outer exchange pane, a
 * themed component, and an event listener registered for EXCHANGE_ADDED in setStatus.
 */
@SuppressWarnings("serial")
public class SectorOverviewPlugin extends AbstractPlugin implements ActionListener, CollapsiblePaneListener, Themeable,
        DfnEventListener {


    /**
     * Default width and height, returned by getComponentWidth and getComponentHeight and used when
     * the default data holds no positive size.
     */
    private int WIDTH = 850;
    private int HEIGHT = 400;
    private boolean isActive = true;
    /**
     * Set only inside initializeOnce, after initialize returns, so the UI is built at most once
     * per instance.
     */
    private boolean statusSet = false;
    /**
     * Exchange id currently shown; it is assigned only by setSelectedExchange once the id passes
     * the entitlement and store checks.
     */
    private String selectedExchange;
    SectorOverviewTable table;
    private DfnTableObject tableObject;
    DFNExchangeComboBox excombo;
    private JPanel exchangepane;
    private JPanel rightPanel;
    CollapsiblePane exchangePane;
    /**
     * Region name mapped to the display names of its qualifying exchanges, filled by loadRegions;
     * a Hashtable enumerates in hash order, so pane order and the fallback exchange picked in
     * initStatus follow that order, not the query order.
     */
    private Hashtable<String, List<String>> exchangeTable = new Hashtable<String, List<String>>();
    /**
     * Display name mapped back to exchange id; when an exchange has no long description, the id
     * maps to itself.
     */
    private Hashtable<String, String> exchangeCode = new Hashtable<String, String>();
    /**
     * Each region button mapped to its exchange id, so actionPerformed can turn a click into a
     * selection.
     */
    private Hashtable<JButton, String> exchangeButtons = new Hashtable<JButton, String>();
    private JInternalFrame parentFrame;
    /**
     * Monitor for initializeOnce, so status calls arriving together build the UI only once.
     */
    private Lock lock = new Lock(this);
    /**
     * Exchange id taken from saved status, or from the user's selected exchange when there is
     * none; initStatus prefers it, and getStatus saves it while nothing is selected yet.
     */
    String selectedExchangeString = null;
    private boolean isExchangePaneCollapsed = false;
    /**
     * Workspace default state; it supplies the initial table layout when no saved status exists
     * and the default frame size.
     */
    private SectorOverviewSavedData defaultData;
    String previousSelectedSymbol = "";
    private AbstractPlugin chart;
    private AbstractPlugin parent;
    AbstractPlugin plugins = null;
    private String prevSelectedExchange;
    AbstractPlugin pluginNew;
    Vector<DataObject> selectedData;
    JMenuItem menuItem, menuItem1, menuItem2, proChart, descriptionPage, ProgressMonitor;
    JMenuItem alerts, announcement, news;
    TableMenuComponent tableMenuComponent;
    /**
     * Created anew by setStatus before initializeOnce runs; createTable and fireTableFontChanged
     * read it without a null check, so setStatus must come first.
     */
    private CommonTableSettings tableSettings;

    /**
     * The order matters: initComponents creates the panels, and initExchangecomb creates the
     * combo, before createTable adds both. createExchangePanel fills exchangeTable, which
     * initStatus reads later.
     */
    private void initialize() {
        Theme.getSharedInstance().registerComponent(this);
        initComponents();
        createExchangePanel();
        initExchangecomb();
        createTable();
        reload();
    }

    /**
     * Only records itself in plugins; no UI exists until setStatus runs initializeOnce.
     */
    public SectorOverviewPlugin() {
        plugins = this;
    }

    /**
     * Returns null until the UI has been built.
     */
    @Override
    public JComponent getPreviewComponent() {
        return table;
    }

    /**
     * Scans the combo's KeyValue entries and selects the first one whose key equals the selected
     * exchange id. When no key matches, including when nothing is selected yet, the combo is left
     * as it is.
     */
    private void setSelection() {
        for (int i = 0; i < excombo.getExchangeList().size(); i++) {
            KeyValue key = ((KeyValue) excombo.getExchangeList().get(i));
            if (key.getKey().equals(getSelectedExchange())) {
                excombo.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Combo changes are handled by SectorOverviewPluginClosure, which receives this plugin.
     */
    private void initExchangecomb() {
        excombo = new DFNExchangeComboBox(this, false, true, false, true);
        excombo.setExtendedMode(false);
        excombo.setPreferredSize(new Dimension(200, 20));

        excombo.addItemListener(new SectorOverviewPluginClosure(this));
    }

    /**
     * The copy shares this plugin's bean objects, takes the given id, and reads its default state
     * from the workspace under that id. Its UI is still built later by setStatus.
     */
    @Override
    public AbstractPlugin createFreshCopy(String id, String title) {
        SectorOverviewPlugin sectorOverview = new SectorOverviewPlugin();
        sectorOverview.setBeans(this.getPluginBean(), this.getConfigBean());
        sectorOverview.getPluginBean().setPluginID(id);
        sectorOverview.defaultData = (SectorOverviewSavedData) WorkspaceContext.getDefaultState(id);
        if (defaultData == null) {
            sectorOverview.loadDefaultConfiguration();
        }
        DFNLogger.log(SectorOverviewPlugin.class, "Sector Overview is loading");
        return sectorOverview;
    }

    /**
     * The plugin fills one full cell. rightPanel stacks a 25-pixel row for exchangepane above a
     * full row for the table, and exchangepane gives the combo a 250-pixel column.
     */
    private void initComponents() {
        exchangepane = new JPanel();
        rightPanel = new JPanel();
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
        rightPanel.setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"25", "100%"}));
        exchangepane.setLayout(new FlexGridLayout(new String[]{"250", "75%"}, new String[]{"25"}));
        rightPanel.add(exchangepane);
        add(rightPanel);
    }

    /**
     * Builds one collapsible pane per region in exchangeTable, each holding a column of hyperlink
     * buttons with country flags. All of them are wrapped in a scroll pane inside exchangePane,
     * which starts collapsed.
     */
    private void createExchangePanel() {
        loadRegions();
        CollapsiblePanes collapsiblePanes = new CollapsiblePanes();
        Enumeration<String> regions = exchangeTable.keys();
        while (regions.hasMoreElements()) {
            String region = regions.nextElement();
            List<String> exchanges = exchangeTable.get(region);

            CollapsiblePane pane = new CollapsiblePane(region);
            pane.setEmphasized(true);
            pane.setSlidingDirection(SwingConstants.SOUTH);
            pane.setFocusable(false);
            JideButton button;
            // A region always gets at least two grid rows; for example, a single exchange gives
            // GridLayout(2, 1) with one empty cell below its button.
            int rows = Math.max(exchanges.size(), 2);
            GridLayout layout = new GridLayout(rows, 1);
            JPanel panel = new JPanel(layout);
            for (int i = 0; i < exchanges.size(); i++) {
                // exchangeTable holds display names, so each one is mapped back to its id to fetch
                // the Exchange for its flag.
                String exchange = getExchangeShortDescription(exchanges.get(i));
                Exchange exchanges2 = ExchangeStore.getSharedInstance().getExchange(exchange);
                button = new JideButton(exchanges.get(i), exchanges2.getCountryFlag());
                button.setButtonStyle(JideButton.HYPERLINK_STYLE);
                button.setHorizontalAlignment(SwingConstants.LEADING);
                button.setForeground(Theme.getColor("EXCHANGE_COLLAPSIBLE_LINK_NOT_SELECTED"));
                button.setOpaque(false);
                button.setRequestFocusEnabled(true);
                button.setFocusable(true);
                button.addActionListener(this);
                panel.add(button);
                // The map stores the id, not the display name, so actionPerformed can pass it
                // straight to setSelectedExchange.
                exchangeButtons.put(button, exchange);
            }

            JPanel p = new JPanel(new BorderLayout());
            p.add(panel, BorderLayout.CENTER);

            pane.setContentPane(p);
            collapsiblePanes.add(pane);
        }
        collapsiblePanes.addExpansion();

        // With no qualifying region the inner container is empty, so it is given a fixed 100 x 200
        // preferred size.
        if (exchangeTable.size() == 0) {
            collapsiblePanes.setPreferredSize(new Dimension(100, 200));
        }

        exchangePane = new CollapsiblePane(Language.getString("TOP_STOCK_EXCHANGES"));
        exchangePane.setTitlePaneOpaque(false);
        exchangePane.setContentPane(new PanelScrollPane(collapsiblePanes));
        exchangePane.setSlidingDirection(SwingConstants.EAST);
        exchangePane.addCollapsiblePaneListener(this);
        exchangePane.setFocusable(false);
        SharedMethods.localiseCollapsiblePane(exchangePane);
        exchangePane.collapse(true);
    }

    private void loadRegions() {

        List<String> exchangeDetails = ProUser.getSharedInstance().getExchangeDetails();
        List<String> selectedExchanges = WatchlistStore.getInstance().getPredefinedExchangeSectorList();
        // The static working directory is set to the same metadata path the FileSubSystem is
        // opened on, before the query runs.
        FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
        FileSubSystem fileSubSystem = new FileSubSystem(FileSystemManager.get_APP_DATA_META_FILE_PATH());
        try {
            ResultSet regions = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(),
                    "SELECT REG_DSC,EX_LST FROM REGION_DEFINITIONS");
            while (regions.next()) {
                String tblRegionName = Language.getNativeString(regions.getString("REG_DSC"));
                String tblExchangesStr = regions.getString("EX_LST");

                String[] exchanges = tblExchangesStr.split("\u001C");
                List<String> exchangesList = new ArrayList<String>();
                Exchange exchange;
                for (int i = 0; i < exchanges.length; i++) {
                    // only exchanges the user has and that have predefined sectors
                    if (exchangeDetails.contains(exchanges[i]) && selectedExchanges.contains(exchanges[i])) {
                        exchange = ExchangeStore.getSharedInstance().getExchange(exchanges[i]);
                        // Without a long description the id serves as both the display name and
                        // the key, so getExchangeShortDescription returns it unchanged.
                        if (exchange.getLongDescription() == null) {
                            exchangesList.add(exchanges[i]);
                            exchangeCode.put(exchanges[i], exchanges[i]);
                        } else {
                            exchangesList.add(Language.getNativeString(exchange.getLongDescription()));
                            exchangeCode.put(Language.getNativeString(exchange.getLongDescription()), exchanges[i]);
                        }
                    }
                }
                if (exchangesList.size() > 0) {
                    exchangeTable.put(tblRegionName, exchangesList);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The table definition is chosen in this order: the one already merged in setStatus, then the
     * default data JSON, then the file definition SECTOR_OVERVIEW_TABLE. Gson returns null for a
     * null JSON string, so a default with no tableJson falls through to the file definition.
     */
    private void createTable() {
        if (tableObject == null) {
            if (defaultData != null) {
                tableObject = new Gson().fromJson(defaultData.tableJson, DfnTableObject.class);
            }
            if (tableObject == null) {
                tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("SECTOR_OVERVIEW_TABLE");
            }
        }

        tableObject.setReloadColumnNames(false);
        tableObject.setCustomMappedColNames(true);

        table = new SectorOverviewTable(tableObject, this);
        // With auto-resize off, columns keep their defined widths and the table scrolls
        // horizontally instead of squeezing them.
        table.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ((SortableTable) table.getTable()).setShowSortOrderNumber(false);

        ((CustomizableSmartTable) table.getTable()).setTableSettings(tableSettings);
        tableSettings.applyToTable(table.getTable());

        // Rows are sized from the table font; for example, a 12-point font gives 22-pixel rows.
        table.getTable().setRowHeight(table.getFont().getSize() + 10);
        table.setShowTableMenuComponent(true);
        table.setEnableRightClickRowSelection(true);
        setMenuList(table);
        exchangepane.add(excombo);
        rightPanel.add(table);
        // Registers the table with the two-second update thread; closePlugin removes it again.
        addUpdatableTable(ThreadTypes.TWO_SECONDS, table);

        table.getTable().addMouseListener(new SectorOverviewPluginClosure2(this));

    }

    /**
     * Removes a quote request for the SYMBOL value of each row in the index result set for the
     * indicator. It returns false after logging on any exception; requests removed before the
     * failure stay removed.
     */
    public boolean sendRemoveRequest(String indicator) {
        try {
            ResultSet indexResultSet = SharedMethods.getIndexResultSet(indicator);
            while (indexResultSet.next()) {
                String rExchange = indexResultSet.getString("SYMBOL");
                RealTimePriceDataContext.removeQuoteRequest(rExchange, indicator, indicator, 7);
            }
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewPlugin.class, "", e);
            return false;
        }
        return true;
    }

    /**
     * The negative column index is passed to the model as is; any exception, such as a null cell
     * value, yields an empty string.
     */
    public String selectedSymbol(int row) {
        try {
            return table.getModel().getValueAt(row, -3).toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Ignores row and returns the model's current exchange, or an empty string on any exception.
     */
    public String selectedExchange(int row) {
        try {
            return table.getModel().getExchange().toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Like selectedSymbol but reads model column -4.
     */
    public String selectedContributorCode(int row) {
        try {
            return table.getModel().getValueAt(row, -4).toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Applies the header, body and numeric fonts stored in tableObject, but only when the table
     * implements FontListener; failures are logged.
     */
    public void setCustomizeFont() {
        try {
            if (table.getTable() instanceof FontListener) {
                ((FontListener) table.getTable()).setFont(
                        FontChooser.stringToFont(tableObject.getHeaderFontStr()),
                        FontChooser.stringToFont(tableObject.getBodyFontStr()),
                        FontChooser.stringToFont(tableObject.getNumericFontStr()));

            }
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewPlugin.class, "Error in setting customize font", e);
        }
    }

    /**
     * Takes the id of the first exchange enumerated as the fallback. If selectedExchangeString
     * matches any listed exchange id, ignoring case, that string wins instead. The break leaves
     * only the inner loop, but isFirst is already false, so later regions cannot replace the
     * choice. For example, a saved id that is not listed falls back to the first enumerated
     * exchange. setSelectedExchange can still reject the result.
     */
    private void initStatus() {
        try {
            Enumeration<String> regions = exchangeTable.keys();
            boolean isFirst = true;
            String ex = "";
            while (regions.hasMoreElements()) {
                String region = regions.nextElement();
                List<String> exchanges = exchangeTable.get(region);
                for (String exchange : exchanges) {
                    if (isFirst) {
                        ex = TicketDefinitionContext.getSharedInstance().getExchangeIdFromDescription(exchange);
                        isFirst = false;
                    }
                    if (!SharedMethods.isNullOrEmptyString(selectedExchangeString)
                            && selectedExchangeString.equalsIgnoreCase(
                            TicketDefinitionContext.getSharedInstance().getExchangeIdFromDescription(exchange))) {
                        ex = selectedExchangeString;
                        break;
                    }
                }
            }
            if (!SharedMethods.isNullOrEmptyString(ex)) {
                setSelectedExchange(ex);
            }
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewPlugin.class, "[initStatus()]", e);
        }
    }

    protected String getSelectedExchange() {
        return selectedExchange;
    }

    /**
     * Silently ignores ids the user is not entitled to or that the store lacks. Otherwise it
     * updates the title, the field and the listeners, in that order.
     */
    final void setSelectedExchange(String selectedExchange) {
        try {
            if (!ProUser.getSharedInstance().getExchangeDetails().contains(selectedExchange)) {
                return;
            } else {
                if (ExchangeStore.getSharedInstance().getExchange(selectedExchange) != null) {
                    setParentFrameTitle(selectedExchange);
                    this.selectedExchange = selectedExchange;
                    fireExchangeChanged(this.selectedExchange);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewPlugin.class, "[setSelectedExchange()]", e);
        }
    }

    /**
     * The table is told first, then the manager request keyed by this plugin's id is added, then
     * two threads send the initial data requests.
     */
    private final void fireExchangeChanged(String exchange) {
        table.fireExchangeChanged(exchange);
        SectorOverviewManager.getSharedInstance().addRequest(getPluginId(), exchange);
        sendInitialRequest(exchange);
    }

    /**
     * The title takes the form of the localised plugin name, a dash, and the exchange's display
     * code.
     */
    private void setParentFrameTitle(String selectedExchange) {
        if (selectedExchange != null) {
            setTitle(Language.getString(getLanguageID()) + " - " + ExchangeStore.getSharedInstance().getExchange(selectedExchange).getDisplayCode());
        }
    }

    /**
     * Each exchange change starts two new threads, which run alongside the UI thread.
     */
    private void sendInitialRequest(String exchange) {
        new SectorOverviewPluginClosure3(this, exchange).start();
        new SectorOverviewPluginClosure4(this, exchange).start();
    }

    /**
     * Keeps the frame only when the container is an internal frame.
     */
    @Override
    public void setParentContainer(Container container) {
        super.setParentContainer(container);
        if (container instanceof JInternalFrame) {
            parentFrame = (JInternalFrame) container;
        }
    }

    /**
     * Unregisters from theming, drops the manager request and stops table updates before the base
     * class closes the plugin.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        SectorOverviewManager.getSharedInstance().removeRequest(getPluginId());
        removeUpdatableTable(ThreadTypes.TWO_SECONDS, table);
        return super.closePlugin();
    }

    @Override
    public void init() {
        DFNLogger.log(SectorOverviewPlugin.class, "[SectorOverview - init()]");
        addToRightClickMenu();
    }

    @Override
    public int getComponentHeight() {
        return HEIGHT;
    }

    @Override
    public int getComponentWidth() {
        return WIDTH;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/sectors.gif");
    }

    /**
     * Activating re-fires the current exchange, which re-adds the manager request and resends the
     * initial requests. Deactivating only removes the request, and keeps selectedExchange so it
     * can be restored.
     */
    @Override
    public void setActiveOnRoot(boolean isActive) {
        this.isActive = isActive;
        if (isActive) {
            try {
                if (selectedExchange != null) {
                    fireExchangeChanged(selectedExchange);
                }
            } catch (Exception e) {
                DFNLogger.log(SectorOverviewPlugin.class, e + "");
            }
        } else {
            try {
                SectorOverviewManager.getSharedInstance().removeRequest(getPluginId());
            } catch (Exception e) {
                DFNLogger.log(SectorOverviewPlugin.class, e + "");
            }
        }
    }

    @Override
    public boolean isActiveOnRoot() {
        return isActive;
    }

    @Override
    public void setBeans(PluginBean desktopBean, ConfigBean configsBean) {
        super.setBeans(desktopBean, configsBean);
    }

    /**
     * statusSet is set only after initialize and applyOrientation return, so an exception leaves
     * it false and the next call tries again.
     */
    private void initializeOnce() {
        synchronized (lock) {
            if (!statusSet) {
                initialize();
                GUISettings.applyOrientation(this);
                statusSet = true;
            }
        }
    }

    /**
     * data[0] is the saved JSON, data[1] the plugin id and data[5] an optional SymbolSearchObject
     * whose exchange overrides the restored one. With saved JSON, the saved exchange, pane flag
     * and table columns are restored; without it, the user's selected exchange and the default
     * pane flag are used. After the UI is built, initStatus picks an exchange if none is selected,
     * then the combo is synced and fonts applied.
     */
    @Override
    public void setStatus(Object[] data) {
        // A fresh object replaces any font strings stored earlier by fireTableFontChanged.
        tableSettings = new CommonTableSettings();

        try {
            if (data != null && data.length > 0) {
                if (data[1] != null) {
                    setPluginId(Integer.parseInt(data[1].toString()));
                }
                String statusJson = data[0].toString();

                if (!SharedMethods.isNullOrEmptyString(statusJson)) {
                    SectorOverviewSavedData savedData = new Gson().fromJson(statusJson, SectorOverviewSavedData.class);
                    selectedExchangeString = savedData.selectedExchange;
                    isExchangePaneCollapsed = savedData.isExchangePaneCollapsed;
                    String jsonObjectString = savedData.tableJson;

                    if (!SharedMethods.isNullOrEmptyString(jsonObjectString)) {
                        DfnTableObject uiTableObject = new Gson().fromJson(jsonObjectString, DfnTableObject.class);
                        DfnTableObject fileTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("SECTOR_OVERVIEW_TABLE");
                        // The saved UI columns are combined with the current file definition
                        // before createTable uses the result.
                        tableObject = SharedMethods.mergeTableColumns(uiTableObject, fileTableObject);
                    }
                } else {
                    selectedExchangeString = ProUser.getSharedInstance().getSelectedExchange();
                    if (defaultData != null) {
                        isExchangePaneCollapsed = defaultData.isExchangePaneCollapsed;
                    }
                }
                initializeOnce();
                if (data[5] != null) {
                    try {
                        if (statusSet) {
                            setSelectedExchange(((SymbolSearchObject) data[5]).getExchange());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewPlugin.class, "[setStatus()]", e);

        }
        // Runs outside the try so the UI is still built when data is null or empty, or when
        // parsing fails.
        initializeOnce();
        // If an exchange was already chosen, such as from data[5], only the combo is synced.
        if (selectedExchange == null && statusSet) {
            initStatus();
            setSelection();
        } else {
            setSelection();
        }
        setCustomizeFont();
        // Registration happens on every setStatus call.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * Uses the default data width only when it is positive; otherwise 850.
     */
    @Override
    public int getDefaultComponentWidth() {
        if (defaultData != null && defaultData.getWidth() > 0) {
            return defaultData.getWidth();
        }
        return getComponentWidth();
    }

    /**
     * Uses the default data height only when it is positive; otherwise 400.
     */
    @Override
    public int getDefaultComponentHeight() {
        if (defaultData != null && defaultData.getHeight() > 0) {
            return defaultData.getHeight();
        }
        return getComponentHeight();
    }

    /**
     * Stores the fonts as strings; getStatus copies them into the table object when saving.
     */
    @Override
    public void fireTableFontChanged(Font headerFont, Font bodyFont, Font numericFont) {
        tableSettings.setTableHeaderFontStr(FontChooser.fontToString(headerFont));
        tableSettings.setTableBodyFontStr(FontChooser.fontToString(bodyFont));
        tableSettings.setTableNumericFontStr(FontChooser.fontToString(numericFont));
    }

    /**
     * Copies the fonts into the table object, lets the table rearrange its columns, then
     * serialises the state. The exchange falls back to selectedExchangeString, so a restored but
     * not yet applied choice survives. Size is saved only when the parent is a DesktopFrame. On
     * error, the partly filled data is still returned as JSON.
     */
    @Override
    public Object[] getStatus(StatusInvokeType invokeType) {
        SectorOverviewSavedData savedData = new SectorOverviewSavedData();

        try {
            try {
                table.getDfnTableObject().setBodyFontStr(tableSettings.getTableBodyFontStr());
                table.getDfnTableObject().setHeaderFontStr(tableSettings.getTableHeaderFontStr());
                table.getDfnTableObject().setNumericFontStr(tableSettings.getTableNumericFontStr());
            } catch (Exception e) {
                DFNLogger.error(SectorOverviewPlugin.class, "Error-", e);
            }
            table.reArrangeColumns();
            savedData.setData(selectedExchange != null ? selectedExchange : selectedExchangeString, new Gson().toJson(table.getDfnTableObject()));
            savedData.setExchangePaneCollapsed(exchangePane.isCollapsed());
            if (parentComponentObject instanceof DesktopFrame) {
                savedData.setWidth(((DesktopFrame) parentComponentObject).getWidth());
                savedData.setHeight(((DesktopFrame) parentComponentObject).getHeight());
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
        return new Object[]{new Gson().toJson(savedData)};
    }

    /**
     * Reads the custom settings JSON for the default component name, merges its table columns with
     * the file definition and re-serialises them. The result is stored as the default state under
     * getId(), where createFreshCopy looks it up by id.
     */
    @Override
    public void loadDefaultConfiguration() {
        if (!SharedMethods.isNullOrEmptyString(getDefaultComponentName())) {
            String defJson = WorkspaceContext.getCustomSettingsComponent(getDefaultComponentName()).getContent();
            if (!SharedMethods.isNullOrEmptyString(defJson)) {
                Gson gson = new Gson();
                defaultData = gson.fromJson(defJson, SectorOverviewSavedData.class);
                DfnTableObject defTableObject = gson.fromJson(defaultData.getTableJson(), DfnTableObject.class);
                if (defTableObject != null) {
                    DfnTableObject updatedFromConfig = SharedMethods.mergeTableColumns(defTableObject,
                            FileSystemManager.getSharedInstance().getDfnTableObject("SECTOR_OVERVIEW_TABLE"));
                    defaultData.setTableJson(gson.toJson(updatedFromConfig));
                }
                WorkspaceContext.setDefaultState(getId(), defaultData);
            }
        }
    }

    /**
     * Unknown names are returned unchanged, so an id passed in comes back as itself.
     */
    @Override
    public String getExchangeShortDescription(String exchangeName) {
        String exchangeId = "";
        if (exchangeCode.containsKey(exchangeName)) {
            exchangeId = exchangeCode.get(exchangeName);
        } else {
            exchangeId = exchangeName;
        }
        return exchangeId;
    }

    @Override
    public boolean isLinkable() {
        return false;
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    /**
     * Refreshes the Swing tree, then resets the table settings and reloads the colour settings for
     * the current theme id; errors are logged before the base class is notified.
     */
    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
        try {
            if (tableSettings != null) {
                tableSettings.reset();
                tableSettings.fromJsonObject(tableSettings.getColorSettingsForTheme(Theme.getID()));
            }
        } catch (Exception e) {
            DFNLogger.error(SectorOverviewPlugin.class, "Error-", e);
        }
        super.themechanged();
    }

    /**
     * Only region buttons are handled; the map turns the clicked button into its exchange id.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() instanceof JideButton) {
            setSelectedExchange(exchangeButtons.get(actionEvent.getSource()));
        }
    }

    public void paneExpanding(CollapsiblePaneEvent event) {
    }

    /**
     * Expanding and collapsing both reset the layout and re-add rightPanel.
     */
    public void paneExpanded(CollapsiblePaneEvent event) {
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
        add(rightPanel);
    }

    public void paneCollapsing(CollapsiblePaneEvent event) {
    }

    public void paneCollapsed(CollapsiblePaneEvent event) {
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}));
        add(rightPanel);
    }

    @Override
    public void eventOccurred(DfnEvent event, Object source) {
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    /**
     * data[0] is the exchange id to show; the combo is synced afterwards, and a missing or
     * rejected argument is logged.
     */
    @Override
    public void reload(Object... data) {
        try {
            setSelectedExchange(data[0].toString());
            setSelection();

        } catch (Exception e) {
            DFNLogger.error(SectorOverviewPlugin.class, "[reload()]", e);
        }
    }

    /**
     * Adds eight custom items to the table's menu. Each listener receives the row index, read once
     * when the menu is built, so every listener gets that same value.
     */
    private void setMenuList(SectorOverviewTable table) {


        int rosw = ((SortableTable) table.getTable()).getActualRowAt(table.getTable().getSelectedRow());
        tableMenuComponent = table.getTableMenuComponent(InvokeMenuType.ADD_TO_SAME);

        alerts = new JMenuItem(Language.getString("MAIN_INDEXIES_ALERT"), Theme.getImageIcon("rightclick/alert.png"));
        alerts.addActionListener(new MenuItemListner(this, rosw));
        tableMenuComponent.addCustomMenuItem(alerts);

        descriptionPage = new JMenuItem(Language.getString("MAIN_INDEXIES_DES_PAGE"), Theme.getImageIcon("rightclick/description_pages.png"));
        descriptionPage.addActionListener(new MenuItemListner(this, rosw));
        tableMenuComponent.addCustomMenuItem(descriptionPage);

        menuItem1 = new JMenuItem(Language.getString("DP_PLUG_QUOTE"), Theme.getImageIcon("rightclick/detailquote.gif"));
        menuItem1.addActionListener(new MenuItemListner(this, rosw));
        tableMenuComponent.addCustomMenuItem(menuItem1);

        menuItem2 = new JMenuItem(Language.getString("CHART"), Theme.getImageIcon("rightclick/chart.png"));
        menuItem2.addActionListener(new MenuItemListner(this, rosw));
        tableMenuComponent.addCustomMenuItem(menuItem2);

        proChart = new JMenuItem(Language.getString("MAIN_INDEXIES_PRO_CHART"), Theme.getImageIcon("rightclick/prochart.gif"));
        proChart.addActionListener(new MenuItemListner(this, rosw));
        tableMenuComponent.addCustomMenuItem(proChart);

        announcement = new JMenuItem(Language.getString("ANNOUNCEMENT"), Theme.getImageIcon("rightclick/announcement.png"));
        announcement.addActionListener(new MenuItemListner(this, rosw));
        tableMenuComponent.addCustomMenuItem(announcement);

        ProgressMonitor = new JMenuItem(Language.getString("MAIN_INDEXIES_PROGRESS_MONITOR"), Theme.getImageIcon("rightclick/chart.png"));
        ProgressMonitor.addActionListener(new MenuItemListner(this, rosw));
        tableMenuComponent.addCustomMenuItem(ProgressMonitor);

        news = new JMenuItem(Language.getString("NEWS"), Theme.getImageIcon("rightclick/news.png"));
        news.addActionListener(new MenuItemListner(this, rosw));
        tableMenuComponent.addCustomMenuItem(news);

        // If more than one row is selected when the menu is built, the quote and chart items are
        // hidden.
        if (table.getTable().getSelectedRows().length > 1) {
            menuItem.setVisible(false);
            menuItem1.setVisible(false);
            menuItem2.setVisible(false);
        }
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }
}
