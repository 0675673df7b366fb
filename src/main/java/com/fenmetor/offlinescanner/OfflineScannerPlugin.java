/*
 * Builds a Swing plugin panel where the user picks one or more exchanges and a sector, chooses a
 * price scan from a tree, edits that scan's settings on a card panel, and starts or stops it
 * through the shared ScannerManager. Results appear in tabs of a tabbed pane, and a popup menu can
 * close those tabs. setStatus builds the whole UI through initialize, and that build must happen
 * before any handler runs. The scan button gathers a stock list and a PropertyObject, then passes
 * them to ScannerManager with this plugin as listener. ScannerManager then calls back
 * scannerStarting, scannerStarted, scanningNow, fireDataRecordAdded, scannerStopping and
 * scannerStopped. These callbacks lock and unlock the inputs, drive the progress bar and feed the
 * current resultPanel.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.ui.shared.MutiSelectCheckBoxListExComboBox;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jtattoo.border.JTBorderFactory;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as the hosted plugin, the scan progress listener, a theme target and the action listener
 * for its own tab popup menu items.
 */
public class OfflineScannerPlugin extends AbstractPlugin implements Themeable, DfnEventListener, ScannerEventListener, ActionListener {

    /**
     * Set through setActiveOnRoot and read back by isActiveOnRoot; nothing else in this class
     * reads it.
     */
    private boolean isActiveOnRoot = true;
    /**
     * Fixed preferred size, in pixels, reported to the host through getComponentWidth and
     * getComponentHeight.
     */
    private static final int WIDTH = 850;
    private static final int HEIGHT = 550;
    private JPanel mainPanel;
    private JPanel scanPanel;
    private JPanel topPanel;
    private JPanel propertyPanel;
    private JPanel progressBarPanel;
    private JPanel buttonPanel;
    private JPanel tabPanel;
    /**
     * Multi-select exchange picker; the number of selected exchanges decides whether the sector
     * combo is usable and which stock list getStockList builds.
     */
    MutiSelectCheckBoxListExComboBox cmbExchange;
    private DFNComboBox cmbSector;
    private JTree tree;
    private JProgressBar progressBar;
    private JButton btnScan ;
    private JButton btnSave;
    DfnTabbedPane tabbedPane;
    private ResultPanel resultPanel;
    /**
     * Holds the enabled state each property control had just before a scan disabled it, so
     * enableAll can put back exactly that state afterwards.
     */
    private HashMap<Component, Boolean> propertyPanelComponentVisibility = new HashMap<Component, Boolean>();

    /**
     * Initialize custom compnents of the scanner.
     */
    private final void initialize() {
        // The order matters: initComponents creates every field the later steps use, the tree must
        // exist before initActions attaches listeners, and initComponentStatus reads the exchange
        // selection.
        initComponents();
        initPropertyPanel();
        initTabbedPane();
        initProgressBar();
        initActions();
        initComponentStatus();

        // A zero width means the panel has not been laid out yet, so it is left alone; otherwise a
        // narrower panel is widened to 240 pixels and the UI is refreshed.
        if ((scanPanel.getWidth() != 0) && (scanPanel.getWidth() < 240)) {
            scanPanel.setPreferredSize(new Dimension(240, scanPanel.getHeight()));
            updateUI();
            repaint();
        }

        // Registers this plugin id with the scanner manager so isScanning, startScan and stopScan
        // can be keyed by it; closePlugin undoes this.
        ScannerManager.getSharedInstance().register(getPluginId());
    }

    /**
     * Create components
     */
    private final void initComponents() {
        mainPanel = new JPanel();
        scanPanel = new JPanel();
        topPanel = new JPanel();
        propertyPanel = new JPanel();
        progressBarPanel = new JPanel();
        buttonPanel = new JPanel();
        tabPanel = new JPanel();

        JLabel lblExchange = new JLabel(Language.getString("OS_EXCHANGE"));
        cmbExchange = new MutiSelectCheckBoxListExComboBox();

        // Renders exchange ids as their long descriptions and falls back to the id when the
        // description is empty. An array of ids is joined with semicolons, for example two ids
        // become "descA;descB". fromString yields null, so typed text is never parsed back.
        cmbExchange.setConverter(new ObjectConverter() {

            public String toString(Object object, ConverterContext context) {


                if (object instanceof String) {
                    if (object == null) {
                        return (String) object;
                    } else {
                        if (SharedMethods.isNullOrEmptyString(ExchangeStore.getSharedInstance().getExchange((String) object).getLongDescription())) { // If longdescription is null set the exchange to id
                            return (String) object;
                        } else {
                            return ExchangeStore.getSharedInstance().getExchange((String) object).getLongDescription();
                        }
                    }
                } else if (object instanceof Object[]) {
                    String s = "";
                    // Entries that are not strings are skipped, and the semicolon is added only
                    // before the second and later entries, so there is no leading or trailing
                    // separator.
                    for (Object obj : (Object[]) object) {
                        if (obj instanceof String) {
                            if (s.length() > 0) {
                                s += ";";
                            }
                            s += toString(obj, context);
                        }
                    }
                    return s;

                } else {
                    return "";
                }
            }

            public boolean supportToString(Object object, ConverterContext context) {
                return true;
            }

            public Object fromString(String string, ConverterContext context) {
                return null;
            }

            public boolean supportFromString(String string, ConverterContext context) {
                return false;
            }
        });



        JLabel lblSector = new JLabel(Language.getString("OS_SECTOR"));
        cmbSector = new DFNComboBox();
        // Gives the sector combo the exchange combo's preferred size so both fields line up in the
        // top panel.
        cmbSector.setPreferredSize(cmbExchange.getPreferredSize());

        progressBar = new JProgressBar();
        progressBar.setBackground(Theme.getColor("backgroundColor"));

        btnScan = new JButton(Language.getString("OS_SCAN"));
        btnSave = new JButton(Language.getString("OS_SAVE"));


        // set layouts
        setLayout(new FlexGridLayout(new String[]{"100%"},
                new String[]{"100%"}));

        // Column 2 holds the scan panel at its preferred width, while column 3 holds the result
        // tabs and takes all remaining width.
        mainPanel.setLayout(new FormLayout("2dlu,fill:pref,fill:pref:grow,2dlu", "2dlu,fill:pref:grow,2dlu"));
        // Rows from top to bottom: selectors, a growing tree with a minimum height of 20, the
        // property cards fixed at 140, the progress bar at 25, then the buttons.
        scanPanel.setLayout(new FormLayout("fill:pref:grow", "fill:pref,5dlu,fill:20:grow,5dlu,fill:140,3dlu,fill:25,5dlu,fill:pref"));
        topPanel.setLayout(new FormLayout("fill:pref,2dlu,fill:pref:grow", "fill:pref,2dlu,fill:pref"));
        topPanel.add(lblExchange, CC.xy(1, 1));
        topPanel.add(cmbExchange, CC.xy(3, 1));
        topPanel.add(lblSector, CC.xy(1, 3));
        topPanel.add(cmbSector, CC.xy(3, 3));
        scanPanel.add(topPanel, CC.xy(1, 1));
        tree = createTree();
        JScrollPane treeView = new JScrollPane(tree);
        scanPanel.add(treeView, CC.xy(1, 3));

        // CardLayout keeps one card per scanner id, named by the enum constant's name;
        // treeValueChanged and initComponentStatus switch cards by that same name.
        propertyPanel.setLayout(new CardLayout());
        scanPanel.add(propertyPanel, CC.xy(1, 5));

        progressBarPanel.setLayout(new FormLayout("fill:pref:grow", "fill:pref"));
        progressBarPanel.add(progressBar, CC.xy(1, 1));
        scanPanel.add(progressBarPanel, CC.xy(1, 7));

        buttonPanel.setLayout(new FormLayout("1dlu:grow,fill:pref,2dlu,fill:pref", "fill:pref"));
        buttonPanel.add(btnScan, CC.xy(2, 1));
        buttonPanel.add(btnSave, CC.xy(4, 1));

        scanPanel.add(buttonPanel, CC.xy(1, 9));

        mainPanel.add(scanPanel, CC.xy(2, 2));

        tabPanel.setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
        mainPanel.add(tabPanel, CC.xy(3, 2));
        add(mainPanel);

        scanPanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("OS_CREATE_SCAN")));



    }

    /**
     * Initialize property panels
     */
    private final void initPropertyPanel() {
        // Card names must equal PriceScannerID names, because every show call looks a card up by
        // priceScannerID.name().
        for (OfflineScannerUtilities.PriceScannerID enumItem : OfflineScannerUtilities.PriceScannerID.values()) {
            propertyPanel.add(PropertyPanelFactory.getSharedInstance().createPropertyPanel(enumItem), enumItem.name());
        }
    }

    /**
     * Add tabbedpanel to the tab panel, inorder to show scan results
     */
    private final void initTabbedPane() {
        tabbedPane = new DfnTabbedPane();
        tabbedPane.setCloseAction(new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                Component tab = (Component) e.getSource();
            }
        });

        tabbedPane.addMouseListener(new OfflineScannerPluginClosure3(this));
        tabPanel.add(tabbedPane, CC.xy(1, 1));
    }

    /**
     * Right click menu
     */
    private JPopupMenu tabRightClickMenu;
    private JMenuItem closeTab;
    private JMenuItem closeAllButThis;
    private JMenuItem closeAllTabs;

    /**
     * Builds the popup and its three items on first use only, then returns the same menu each
     * time. This plugin listens to all three items and tells them apart in actionPerformed.
     */
    public JPopupMenu getTabRightClickMenu() {
        if (tabRightClickMenu == null) {
            tabRightClickMenu = new JPopupMenu();
            closeTab = new TWMenuItem(Language.getString("OS_CLOSE_TAB"));
            closeTab.addActionListener(this);
            closeAllButThis = new TWMenuItem(Language.getString("OS_CLOSE_ALL_BUT_THIS"));
            closeAllButThis.addActionListener(this);
            closeAllTabs = new TWMenuItem(Language.getString("OS_CLOSE_ALL_TABS"));
            closeAllTabs.addActionListener(this);
            tabRightClickMenu.add(closeTab);
            tabRightClickMenu.add(closeAllButThis);
            tabRightClickMenu.add(closeAllTabs);
        }
        return tabRightClickMenu;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == closeTab) {
            int row = tabbedPane.getSelectedIndex();
            tabbedPane.removeTabAt(row);
        } else if (source == closeAllButThis) {
            int row = tabbedPane.getSelectedIndex();
            // Walks from the last tab down to the first, so removing a tab never shifts the
            // indices still to be visited. For example, with 4 tabs and tab 1 selected, tabs 3, 2
            // and 0 are removed and only the selected tab remains.
            for (int i = (tabbedPane.getTabCount() - 1); i >= 0; i--) {
                if (i == row) {
                    continue;
                }
                tabbedPane.remove(i);
            }
        } else if (source == closeAllTabs) {
            tabbedPane.removeAll();
        }
    }

    /**
     * Initialize actions
     */
    private final void initActions() {

        // Each listener object receives this plugin so it can reach the package-level handlers
        // such as treeValueChanged, btnScanActionPerformed and btnSaveActionPerformed.
        cmbExchange.addItemListener(new OfflineScannerPluginClosure4(this));
        tree.addTreeSelectionListener(new OfflineScannerPluginClosure5(this));
        btnScan.addActionListener(new OfflineScannerPluginClosure6(this));
        btnSave.addActionListener(new OfflineScannerPluginClosure7(this));
    }

    /**
     * Init all component status
     */
    private final void initComponentStatus() {
        try {
            // With no exchange or with several exchanges selected, the sector combo is locked to
            // ALL; with exactly one exchange, that exchange's sectors are loaded.
            Object[] exchange = cmbExchange.getSelectedObjects();
            if (exchange.length > 1 || exchange.length == 0) {
                disableSectorCombo();
            } else {
                loadSectorList(exchange[0].toString());
            }
        } catch (Exception ex) {
            DFNLogger.error(OfflineScannerPlugin.class, "[initComponentStatus()]", ex);
        }

        CardLayout cardLayout = (CardLayout) propertyPanel.getLayout();
        // Shows the BREAKOUTS card first so the property area is not blank before the user picks a
        // tree node.
        cardLayout.show(propertyPanel, OfflineScannerUtilities.PriceScannerID.BREAKOUTS.name());
    }

    /**
     * Create a tree with the object of PriceScanner objects
     * @return
     */
    private final JTree createTree() {
        // The root holds one leaf per PriceScannerID, each wrapping a PriceScanner;
        // treeValueChanged acts only on leaves, so selecting the root changes nothing.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(Language.getString("OS_PRICE_SCANS"));
        for (OfflineScannerUtilities.PriceScannerID enumItem : OfflineScannerUtilities.PriceScannerID.values()) {
            rootNode.add(new DefaultMutableTreeNode(new OfflineScannerUtilities.PriceScanner(enumItem)));
        }

        JTree tree = new JTree(rootNode);
        // Single selection keeps exactly one scanner card in play, and a toggle click count of 1
        // expands or collapses a node on one click.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.setToggleClickCount(1);
        return tree;
    }
   

    /**
     * Init progress bar
     */
    private final void initProgressBar() {
        progressBar.setStringPainted(true);
        progressBar.setBorderPainted(false);
        // Replaces the progress bar's look with a custom UI tied to this plugin; the bar paints
        // its own text, set by scanningNow and the stop callbacks.
        progressBar.setUI(new OfflineScannerPluginClosure8(this));
    }

    /**
     * Disable sector combobox
     */
    final void disableSectorCombo() {
        // Leaves a single ALL entry in the disabled combo, so getStockList can still cast the
        // selection to a KeyValue and take the whole-market path.
        if (cmbSector != null) {
            cmbSector.removeAllItems();
            cmbSector.addItem(new KeyValue<String>("ALL", Language.getString("OS_ALL")));
            cmbSector.setEnabled(false);
        }
    }

    /**
     * Load sector combo with given exchange id
     */
    final void loadSectorList(String exchangeId) {
        // The combo is enabled and emptied before the lookups, so an unknown exchange or one
        // without sectors leaves an enabled but empty combo.
        cmbSector.setEnabled(true);
        cmbSector.removeAllItems();
        Exchange exchange = ExchangeStore.getSharedInstance().getExchange(exchangeId);
        if (exchange == null) {
            return;
        }
        Hashtable<String, Sector> sectors = exchange.getSectors();
        if (sectors == null) {
            return;
        }
        // Sectors come out of the Hashtable in no fixed order, so they are sorted by KeyValue's
        // natural ordering. ALL is added only after sorting so it stays first.
        List sectorKeyValues = new ArrayList<KeyValue>();
        Iterator<Sector> sectorsIterator = sectors.values().iterator();
        while (sectorsIterator.hasNext()) {
            Sector sector = sectorsIterator.next();
            KeyValue sectorInfo = new KeyValue(sector.getSectorId(), sector.getSectorDescription());
            sectorKeyValues.add(sectorInfo);
        }
        Collections.sort(sectorKeyValues);
        cmbSector.addItem(new KeyValue<String>("ALL", Language.getString("OS_ALL")));
        Iterator<KeyValue> sectorInfoIterator = sectorKeyValues.iterator();
        while (sectorInfoIterator.hasNext()) {
            cmbSector.addItem(sectorInfoIterator.next());
        }
    }

    /**
     * Get stock list
     */
    private final List<String> getStockList() {
        // Collects the instrument type ids of every asset class to filter the whole-market lists.
        // If an error occurs partway, the ids gathered so far are kept and the error is logged.
        List<Integer> instrumentTypes = new ArrayList<Integer>(40);
        Vector<AssetClass> assetClasses = AssetClassStore.getInstance().getAssetClasses();
        if (assetClasses != null) {
            try {
                for (AssetClass assetClass : assetClasses) {
                    if (assetClass.getInstrumentTypes() != null) {
                        for (InstrumentType instrumentType : assetClass.getInstrumentTypes()) {
                            instrumentTypes.add(instrumentType.getInstrumentTypeId());
                        }
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(OfflineScannerPlugin.class,"Failed to load asset classes", ex);
            }
        }

        List<String> symbols = new ArrayList<String>();
        WatchlistDefinition definition = null;
        // Expects the selected sector item to be a KeyValue whose key is either ALL or a sector
        // id; both loadSectorList and disableSectorCombo fill the combo that way.
        String selectedSector = ((KeyValue<String>) cmbSector.getSelectedItem()).getKey();
        // With ALL selected, or with more than one exchange, the stock lists of every selected
        // exchange watchlist are appended together, filtered by the collected instrument types.
        if (selectedSector.equals("ALL") || (cmbExchange.getSelectedObjects().length > 1)) {
            try {
                for (WatchlistDefinition watchListDefinition : cmbExchange.getSelectedWatchList()) {
                    symbols.addAll(WatchlistStore.getInstance().getStockList(watchListDefinition, true, instrumentTypes));
                }
            } catch (Exception ex) {
                DFNLogger.error(OfflineScannerPlugin.class, "Failed to load full market stock list", ex);
            }
        } else {
            try {
                // A single exchange with a specific sector maps to the predefined watchlist id
                // formed as exchange id, underscore, sector id; for example exchange X with sector
                // 10 gives X_10. When no watchlist matches, an empty list is returned. This path
                // passes no instrument type filter.
                String watchlistId = cmbExchange.getSelectedObjects()[0].toString().concat("_" + selectedSector);
                try {
                    for (WatchlistDefinition watchlistDefinition : WatchlistStore.getInstance().getPreDefinedWatchlists()) {
                        if (watchlistDefinition.getWatchlistId().equals(watchlistId)) {
                            definition = watchlistDefinition;
                            break;
                        }
                    }
                    if (definition == null) {
                        return symbols;
                    }
                    symbols = WatchlistStore.getInstance().getStockList(definition, true, null);
                } catch (Exception ex) {
                    DFNLogger.error(OfflineScannerPlugin.class, "Failed to load sector related stock list", ex);
                }
            } catch (Exception ex) {
                DFNLogger.error(OfflineScannerPlugin.class, "", ex);
            }
        }
        return symbols;
    }

    /**
     * Create a PropertyObject for selected scanner.
     */
    private final PropertyObject getPropertyObject() {

       // Under CardLayout only the shown card is visible, so the first visible component is the
       // selected scanner's panel. If reading its properties fails, a message is shown and the
       // loop goes on; null is returned when no panel yields properties.
       for(Component component : propertyPanel.getComponents()) {

           if(component.isVisible()){
               try {
                  return ((PropertyPanel) component).getProperties();
               } catch (Exception e) {
                   JOptionPane.showMessageDialog(this, Language.getString("OS_SCAN_ERROR_MESSAGE"), Language.getString(getLanguageID()), JOptionPane.INFORMATION_MESSAGE);
               }
           }
       }

       return null;
    }

    

    /**
     * Disable the property panel
     */
    private final void disablePropertyPanel() {
        // Clearing first stops states recorded during an earlier scan from being restored onto
        // controls.
        propertyPanelComponentVisibility.clear();
        for (Component component : propertyPanel.getComponents()) {
            if (component.isVisible()) {
                try {
                    disableAll(component);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Enable the property panel
     */
    private final void enablePropertyPanel() {
        for (Component component : propertyPanel.getComponents()) {
            if (component.isVisible()) {
                try {
                    enableAll(component);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Disable all the components of a JPanel.
     *
     * @param mainComponent
     */
    private final void disableAll(Component mainComponent) {
        // Recurses into nested JPanels and records each non-panel component's enabled state before
        // disabling it. Components that are not JPanels are treated as leaves even if they contain
        // children.
        if (mainComponent instanceof JPanel) {
            for (Component component : ((JPanel) mainComponent).getComponents()) {
                if (component instanceof JPanel) {
                    disableAll(component);
                } else {
                    propertyPanelComponentVisibility.put(component, component.isEnabled());
                    component.setEnabled(false);
                }
            }
        }
    }

    /**
     * Enable all the components of a JPanel.
     *
     * @param mainComponent
     */
    private final void enableAll(Component mainComponent) {
        if (mainComponent instanceof JPanel) {
            for (Component component : ((JPanel) mainComponent).getComponents()) {
                if (component instanceof JPanel) {
                    enableAll(component);
                } else {
                    // Only components recorded by disableAll are touched, so any control added
                    // after the scan started keeps its current state.
                    if (propertyPanelComponentVisibility.containsKey(component)) {
                        component.setEnabled(propertyPanelComponentVisibility.get(component));
                    }
                }
            }
        }
    }

    /**
     * Handle tree selection
     */
    final void treeValueChanged(TreeSelectionEvent e) {
        // Nothing happens if the selection was cleared; otherwise a leaf's PriceScanner supplies
        // the card name to show.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (node == null) {
            return;
        }
        try {
            if (node.isLeaf()) {
                OfflineScannerUtilities.PriceScanner priceScanner = (OfflineScannerUtilities.PriceScanner) node.getUserObject();
                CardLayout cardLayout = (CardLayout) propertyPanel.getLayout();
                cardLayout.show(propertyPanel, priceScanner.getPriceScannerID().name());
            }
        } catch (Exception ex) {
            DFNLogger.error(OfflineScannerPlugin.class, "[treeValueChanged()]", ex);
        }
    }

    /**
     * Handle scan button click action
     */
    final void btnScanActionPerformed() {
        try {
            // The same button both starts and stops a scan, depending on whether the manager
            // reports this plugin id as scanning.
            if (!ScannerManager.getSharedInstance().isScanning(getPluginId())) {
                List stockList = getStockList();
                PropertyObject po = getPropertyObject();
                // A null or empty stock list, or missing properties, leads to the select-exchange
                // message. The list and properties passed to startScan come from fresh calls, not
                // from the values just checked.
                if (stockList == null || po == null) {
                    JOptionPane.showMessageDialog(this, Language.getString("OS_SELECT_EXCHANGE"));
                } else {
                    if (stockList.size() > 0) {
                        ScannerManager.getSharedInstance().startScan(getPluginId(), this, getStockList(), getPropertyObject());
                    } else {
                        JOptionPane.showMessageDialog(this, Language.getString("OS_SELECT_EXCHANGE"));
                    }
                }
            } else {
                ScannerManager.getSharedInstance().stopScan(getPluginId());
            }
        } catch (Exception ex) {
            DFNLogger.error(OfflineScannerPlugin.class, "[btnScanActionPerformed()]", ex);
        }
    }

    /**
     * Handle save button click action
     */
    final void btnSaveActionPerformed() {

        // Saving works only when the selected tab is a ResultPanel; its table is exported through
        // saveToExcel.
        Component selectedTab = tabbedPane.getSelectedComponent();
        if (!(selectedTab instanceof ResultPanel)) {
            JOptionPane.showMessageDialog(this, Language.getString("OS_SCANNER_SAVE_ERROR"));
        } else {
            ((ResultPanel) selectedTab).getTable().saveToExcel();
        }
    }

    /**
     * {@AbstractPlugin}
     */
    public void init() {
        DFNLogger.log(OfflineScannerPlugin.class, "OfflineScannerPlugin is Called");
        // The host calls init, which only logs and adds this plugin to the right-click menu; the
        // UI itself is built later in setStatus.
        addToRightClickMenu();
    }

    @Override
    public int getComponentWidth() {
        return WIDTH;
    }

    @Override
    public int getComponentHeight() {
        return HEIGHT;
    }

    /**
     * {@AbstractPlugin}
     */
    public void setStatus(Object[] status) {
        // Registers for theme changes and builds the UI before reading the status. status[1]
        // carries the plugin id as text and is parsed to an int; any failure is logged and setup
        // goes on.
        Theme.getSharedInstance().registerComponent(this);
        initialize();

        try {
            if (status != null && status.length > 0) {
                if (status[1] != null) {
                    setPluginId(Integer.parseInt(status[1].toString()));
                }
                if (status[0] != null) {
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(OfflineScannerPlugin.class, "[setStatus()]", ex);
        }
        GUISettings.applyOrientation(this);
        // Applies the current text orientation and subscribes to exchange-added events, which
        // arrive in eventOccurred.
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * {@AbstractPlugin}
     */
    public Object[] getStatus(StatusInvokeType statusInvoked) {
        DFNLogger.debug(OfflineScannerPlugin.class, "Returning current status");
        // Returns null, so this plugin hands no state back to the host to store.
        return null;
    }

    /**
     * {@AbstractPlugin}
     */
    public AbstractPlugin createFreshCopy(String pluginId, String pluginPrefix) {
        // The new instance gets this plugin's bean objects, then the given id is set on its plugin
        // bean; its UI is not built until its own setStatus runs.
        OfflineScannerPlugin plugin = new OfflineScannerPlugin();
        plugin.setBeans(getPluginBean(), getConfigBean());
        plugin.getPluginBean().setPluginID(pluginId);
        DFNLogger.log(OfflineScannerPlugin.class, "OfflineScannerPlugin is loading");
        return plugin;
    }

     /**
     * {@AbstractPlugin}
     */
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/watch_list.png");
    }

    /**
     * {@AbstractPlugin}
     */
    public boolean closePlugin() {
        // Drops the theme registration and the scanner manager registration made in initialize
        // before the base class closes the plugin.
        Theme.getSharedInstance().unRegisterComponent(this);
        ScannerManager.getSharedInstance().unRegister(getPluginId());
        return super.closePlugin();
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {

    }

    public void setActiveOnRoot(boolean isActive) {
        this.isActiveOnRoot = isActive;
    }

    public boolean isActiveOnRoot() {
        return isActiveOnRoot;
    }

    public JComponent getPreviewComponent() {
        return mainPanel;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        try {
            // Re-applies look and feel to this whole component tree so every child picks up the
            // new theme; a failure is only logged.
            SwingUtilities.updateComponentTreeUI(this);
        } catch (Exception e) {
            DFNLogger.error(OfflineScannerPlugin.class, "[applyTheme()]", e);
        }
    }

    /**
     * {@DfnEventListener}
     */
    public void eventOccurred(DfnEvent event, Object object) {

    }

    @Override
    public boolean isInvokable() {

        return false;
    }

    @Override
    public boolean isTableColumnsAutoResizable() {
        return true;
    }

     /**
     * {@ScannerEventListener}
     */
    public void scannerStarting() {
        // Locks saving, scanner selection and property editing while a scan runs, and turns the
        // scan button into a stop button.
        btnSave.setEnabled(false);
        tree.setEnabled(false);
        disablePropertyPanel();
        btnScan.setText(Language.getString("OS_STOP"));
    }

    /**
     * {@ScannerEventListener}
     */
    public void scannerStarted(ResultObject resultObject) {
        // Sets the bar's maximum to the number of stocks to scan. The new ResultPanel becomes the
        // target of fireDataRecordAdded until the next scan starts, and its tab is selected.
        progressBar.setMaximum(resultObject.getMaximumStockCount());
        resultPanel = new ResultPanel(resultObject, tabbedPane);
        resultPanel.getTable().setParentPlugin(this);
        resultPanel.getTable().setShowTableMenuToolBar(true);
        // Each result table gets a double-click listener that opens a chart for the clicked row.
        resultPanel.getTable().getTable().addMouseListener(new TableMouseListener(this, resultPanel.getTable()));
        tabbedPane.addTab(resultObject.getShortName(), resultPanel);
        tabbedPane.setSelectedIndex(tabbedPane.indexOfComponent(resultPanel));
    }

    /**
     * {@ScannerEventListener}
     */
    public void scanningNow(int progress, int maximum, String symbol) {
        // progress is zero-based and shown one-based; for example, progress 0 with maximum 50 for
        // symbol ABC reads "... : 1/50 ABC".
        progressBar.setString(Language.getString("OS_SCANNING") + " : " + (progress + 1) + "/" + maximum + " " + symbol);
        progressBar.setValue(progress);
       
    }

    /**
     * {@ScannerEventListener}
     */
    public void scannerStopping() {
        // Reverses scannerStarting, restores each property control's earlier enabled state, and
        // resets the bar to zero with empty text.
        btnSave.setEnabled(true);
        tree.setEnabled(true);
        enablePropertyPanel();
        btnScan.setText(Language.getString("OS_SCAN"));
        progressBar.setString("");
        progressBar.setValue(0);
    }

    /**
     * {@ScannerEventListener}
     */
    @Override
    public void scannerStopped(ResultObject resultObject) {
        // When the scan produced no records, the progress text shows the no-results message.
        if(resultObject.getDataList().size() == 0) {
             progressBar.setString(Language.getString("OS_NO_SCAN_RESULTS_FOUND"));
        }
    }
     
    /**
     * {@ScannerEventListener}
     */
    public void fireDataRecordAdded() {
        // Forwards each new record notice to the result panel created by the most recent
        // scannerStarted.
        this.resultPanel.fireSymbolAdded();
    }

    /**
     * Table mouse listener
     */
    class TableMouseListener extends MouseAdapter {

        OfflineScannerPlugin parent;
        DfnTable table;

        public TableMouseListener(OfflineScannerPlugin parent, DfnTable table) {
            this.parent = parent;
            this.table = table;
        }

        /**
         * Only a double click loads a chart; single clicks fall through to normal row selection.
         */
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            if (e.getClickCount() == 2) {
                parent.loadChart(table);
            }
        }
    }

    /**
     * Load a chart for the stock of the selected row
     */
    public void loadChart(DfnTable table) {
        // column -5 gives the DataRecordObject of the row
        Object modelV = table.getTable().getModel().getValueAt(table.getTable().getSelectedRow(), -5);
        // A missing record object for the selected row means there is nothing to chart, so the
        // method returns.
        if (modelV == null) {
            return;
        }
        Stock stock;
        stock = ((DataRecordObject) modelV).getStock();

        if (stock == null) {
            return;
        }
        // Hands the row's stock to a task queued on the Swing event thread, so the chart opens
        // after the current mouse event finishes.
        SwingUtilities.invokeLater(new OfflineScannerPluginClosure9(this, stock));
    }
}
