/*
 * Shows the basket orders of the shared BasketOrderDataStore as tabs, one per basket, plus a
 * trailing '+' tab that asks for a new basket name. setStatus must run first: it registers the
 * plugin as the store's observer, makes sure one basket exists, loads the column settings and
 * builds the UI. All tabs share one table model, whose rows are swapped to the selected basket's
 * orders whenever the tab changes or update reports a basket or order change. Bottom buttons
 * select buy or sell orders, remove selected orders, or validate and send them before dropping
 * them from the store.
 */
package com.fenmetor.basketorders;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.beans.BasketObject;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.persistenceservices.BasketOrdersPersistenceService;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BasketOrderPlugin extends AbstractPlugin implements DfnObserver {

    private JPanel topPanel;
    private DfnTabbedPane tabbedPane;
    private JPanel bottomPanel;

    /**
     * Column layout of the order tables. setStatus reads it from saved JSON or from the named
     * default table settings, and getStatus writes it back as JSON. Every tab's table is built on
     * it.
     */
    private DfnTableObject dfnTableObject;
    /**
     * One model serves the table on every tab; tabbedPaneStateChanged replaces its rows with the
     * orders of the selected basket.
     */
    private BasketOrderTableModel tableModel;
    /**
     * Holds the list the data store returns, in the order the tabs are built, so tab index i names
     * basketList.get(i). The '+' tab sits one index past the last basket.
     */
    private ArrayList<BasketObject> basketList;

    private BORightClickMenu rightClickMenu;
    /**
     * Set to each table as getTabPanel builds it, so after initTabs it holds the table of the last
     * basket tab. The select buttons validate orders through it.
     */
    private BasketOrderTable orderTable;
    private boolean tabMouseListenerAdded = false;


    public BasketOrderPlugin() {

    }

    /**
     * Restores the plugin from the state getStatus returned, where status[0] holds the table
     * settings as JSON. Column settings that are already set, for example by createFreshCopy, win
     * over the saved JSON. A parse failure is logged and falls back to the named default table
     * settings.
     */
    public void setStatus(Object[] status) {
        BasketOrderDataStore.getSharedInstance().addObserver(this);
        // createUI reads basketList.get(0), so an empty store gets a default basket before any tab
        // is built.
        if (BasketOrderDataStore.getSharedInstance().getBasketList().size() == 0) {
            BasketOrderDataStore.getSharedInstance().addNewBasket(Language.getString("BASKET_ORDERS_MY_BASKET"));
        }

        this.rightClickMenu = new BORightClickMenu();
        this.basketList = BasketOrderDataStore.getSharedInstance().getBasketList();
        if ((status != null) && (status.length > 0) && (dfnTableObject == null) && (status[0] != null)) {
            String configString = (String) status[0];
            if (!SharedMethods.isNullOrEmptyString(configString)) {
                try {
                    this.dfnTableObject = new Gson().fromJson(configString, DfnTableObject.class);
                } catch (JsonSyntaxException e) {
                    TradeCoreLogger.error(BasketOrderPlugin.class, "", e);
                }
            }
        }
        // Also reached when status is null or empty, or when its JSON was blank or malformed.
        if (dfnTableObject == null) {
            this.dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("BASKET_ODR_TABLE");
        }
        createUI();
        GUISettings.applyOrientation(this);
    }

    /**
     * Builds the tabs and buttons. The table model starts on the first basket's orders, which
     * matches tab 0, the tab selected when the first tab is added to the empty pane.
     */
    private void createUI() {
        setLayout(new BorderLayout());
        tabbedPane = new DfnTabbedPane();

        bottomPanel = new JPanel(new FormLayout("2dlu,fill:pref,5dlu,fill:pref,0:grow,fill:pref,5dlu,fill:pref,2dlu", "fill:pref:grow"));
        tableModel = new BasketOrderTableModel(dfnTableObject, BasketOrderDataStore.getSharedInstance().getBasketOrders(basketList.get(0).getName()));
        initTabs();
        // The change listener is added only after initTabs has filled the pane, so building the
        // first tabs does not run tabbedPaneStateChanged.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                tabbedPaneStateChanged();
            }
        });

        createBottomPanel();
        add(tabbedPane, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);

        //update the table header checkbox on first time

        JPanel panel = (JPanel) tabbedPane.getSelectedComponent();
        // Each basket tab holds a panel whose first child is its BasketOrderTable, as getTabPanel
        // builds it. This cast depends on that shape.
        BasketOrderTable table = (BasketOrderTable) panel.getComponent(0);
        table.updateTableHeaderCheckbox();
    }

    /**
     * Rebuilds all tabs from the store's current basket list and ends with the '+' tab, which has
     * no component. Each call makes new tables through getTabPanel and refreshes the basketList
     * field, so tab indexes keep matching basket indexes.
     */
    private void initTabs() {
        if (tabbedPane != null) {
            // Index 0 needs no restoring, because re-adding tabs to the emptied pane selects the
            // first tab again. An index of -1 means nothing was selected.
            int selecedIndex = tabbedPane.getSelectedIndex();
            tabbedPane.removeAll();
            this.basketList = BasketOrderDataStore.getSharedInstance().getBasketList();
            for (BasketObject basket : basketList) {
                tabbedPane.addTab(basket.getName(), getTabPanel());
            }
            tabbedPane.addTab("+", null);

            // retain the selected index.
            if (selecedIndex > 0) {
                tabbedPane.setSelectedIndex(selecedIndex);
            }

            // initTabs runs again on each basket add, rename or remove, but the mouse listener is
            // added to the tabbed pane only once.
            if (!tabMouseListenerAdded) {
            tabMouseListenerAdded = true;
            tabbedPane.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    // A right click on a basket tab enables the menu for the selected basket. On
                    // the '+' tab or on empty tab-strip space (index -1), the menu is still shown,
                    // but after setMenuEnable(false).
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        int index = tabbedPane.indexAtLocation(e.getX(), e.getY());
                        if ((index != -1) && (index != tabbedPane.getTabCount() - 1)) {
                            rightClickMenu.setSelectedBasket(basketList.get(tabbedPane.getSelectedIndex()).getName());
                            rightClickMenu.setMenuEnable(true);
                        } else {
                            rightClickMenu.setMenuEnable(false);
                        }
                        rightClickMenu.getRightClickMenu().show(e.getComponent(), e.getX(), e.getY());
                    } else if (e.getButton() == MouseEvent.BUTTON1) {
                        int index = tabbedPane.indexAtLocation(e.getX(), e.getY());
                        if (index == tabbedPane.getTabCount() - 1) {
                            String name = JOptionPane.showInputDialog(Language.getString("BO_NEW_BASKET_NAME"));
                            boolean nameInvalid = false;
                            // A null name comes from cancelling the dialog and is rejected without
                            // a message; an empty name gets a message. The duplicate check below
                            // still runs for both, but a null name matches no basket.
                            if (name == null) {
                                nameInvalid = true;
                            } else if (name.equals("")) {
                                JOptionPane.showMessageDialog(BasketOrderPlugin.this, Language.getString("BO_EMPTY_NAME"));
                                nameInvalid = true;
                            }

                            // Names are compared exactly and case-sensitively, so 'Basket' and
                            // 'basket' can both exist.
                            for (BasketObject basket : BasketOrderDataStore.getSharedInstance().getBasketList()) {
                                if ((basket.getName() != null) && basket.getName().equals(name)) {
                                    JOptionPane.showMessageDialog(BasketOrderPlugin.this, Language.getString("BO_EXISTS_NAME"));
                                    nameInvalid = true;
                                }
                            }

                            if (!nameInvalid) {
                                // The new basket reaches the tabs only through the store; this
                                // listener does not add a tab itself.
                                BasketOrderDataStore.getSharedInstance().addNewBasket(name);
                            } else {
                                if (tabbedPane.getTabCount() > 0) {
                                    // A rejected name moves the selection to the first tab.
                                    tabbedPane.setSelectedIndex(0);
                                }
                            }
                        }
                    }
                }
            });
            }
        }
    }

    /**
     * Points the shared table model at the orders of the basket whose tab is selected, then
     * refreshes the header checkbox of that tab's table. Selecting the '+' tab gives an index with
     * no basket, so basketList.get throws before setDataList runs. That exception is caught and
     * logged, and the rows stay as they were.
     */
    private void tabbedPaneStateChanged() {
        try {
            int selectedIndex = tabbedPane.getSelectedIndex();
            if (selectedIndex >= 0) {
                tableModel.setDataList(BasketOrderDataStore.getSharedInstance().getBasketOrders(basketList.get(selectedIndex).getName()));
                tableModel.fireTableDataChanged();

                JPanel panel = (JPanel) tabbedPane.getSelectedComponent();
                BasketOrderTable table = (BasketOrderTable) panel.getComponent(0);
                table.updateTableHeaderCheckbox();
            }
        } catch (Exception e1) {
            TradeCoreLogger.error(BasketOrderPlugin.class, "", e1);
        }
    }

    /**
     * Makes a new table over the shared model and column settings, and registers it with the
     * one-second update thread.
     */
    private JPanel getTabPanel() {
        JPanel tablePanel = new JPanel(new BorderLayout());
        orderTable = new BasketOrderTable(dfnTableObject, tableModel, new DfnDefaultTableRenderer(), true, this);
        addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, orderTable);
        tablePanel.add(orderTable, BorderLayout.CENTER);
        return tablePanel;
    }

    /**
     * Lays the buttons out in one FormLayout row. The select buttons take columns 2 and 4, and the
     * growing column 5 pushes cancel and execute to columns 6 and 8 at the right edge. The dlu
     * columns are fixed gaps.
     */
    private void createBottomPanel() {
        JButton selectAllSellOrdersBtn = new JButton(Language.getString("BO_SELECT_ALL_SELL_ORDERS"));
        selectAllSellOrdersBtn.setPreferredSize(new Dimension(130, 20));

        // Selects every order with side 2 in the basket whose name equals the selected tab's
        // title, and clears the selection of that basket's other orders. Orders in other baskets
        // keep their state. For a basket with sides 1, 2, 2, the last two become selected and the
        // first is cleared. Each newly selected order is passed to orderTable.validateOrder.
        selectAllSellOrdersBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int size = BasketOrderDataStore.getSharedInstance().getOrderList().size();
                for (int i = 0; i < size; i++) {
                    int side = BasketOrderDataStore.getSharedInstance().getOrderList().get(i).getSide();
                    String basketName = BasketOrderDataStore.getSharedInstance().getOrderList().get(i).getBasketName();
                    if (basketName.equals(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()))) {
                        if (side == 2) {
                            BasketOrderDataStore.getSharedInstance().getOrderList().get(i).setSelected(true);
                            orderTable.validateOrder(BasketOrderDataStore.getSharedInstance().getOrderList().get(i));
                        } else {
                            BasketOrderDataStore.getSharedInstance().getOrderList().get(i).setSelected(false);
                        }
                    }
                }

                JPanel panel = (JPanel) tabbedPane.getSelectedComponent();
                BasketOrderTable table = (BasketOrderTable) panel.getComponent(0);
                table.updateTableHeaderCheckbox();
            }
        });

        JButton selectAllBuyOrdersBtn = new JButton(Language.getString("BO_SELECT_ALL_BUY_ORDERS"));
        selectAllBuyOrdersBtn.setPreferredSize(new Dimension(128, 20));

        // Works like the sell button but matches side 1: for sides 1, 2, 2, only the first order
        // ends up selected.
        selectAllBuyOrdersBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int size = BasketOrderDataStore.getSharedInstance().getOrderList().size();
                for (int i = 0; i < size; i++) {
                    int side = BasketOrderDataStore.getSharedInstance().getOrderList().get(i).getSide();
                    String basketName = BasketOrderDataStore.getSharedInstance().getOrderList().get(i).getBasketName();
                    if (basketName.equals(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()))) {
                        if (side == 1) {
                            BasketOrderDataStore.getSharedInstance().getOrderList().get(i).setSelected(true);
                            orderTable.validateOrder(BasketOrderDataStore.getSharedInstance().getOrderList().get(i));
                        } else {
                            BasketOrderDataStore.getSharedInstance().getOrderList().get(i).setSelected(false);
                        }
                    }
                }

                JPanel panel = (JPanel) tabbedPane.getSelectedComponent();
                BasketOrderTable table = (BasketOrderTable) panel.getComponent(0);
                table.updateTableHeaderCheckbox();
            }
        });

        bottomPanel.add(selectAllSellOrdersBtn, CC.xy(2, 1));
        bottomPanel.add(selectAllBuyOrdersBtn, CC.xy(4, 1));

        JButton cancelOrdersBtn = new JButton(Language.getString("BO_CANCEL"));
        cancelOrdersBtn.setPreferredSize(new Dimension(100, 20));
        cancelOrdersBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A null model with isAll false cancels the selected orders of the current tab
                // after a confirmation.
                cancelSelectedOrders(null, false);
            }
        });

        JButton executeOrdersBtn = new JButton(Language.getString("BO_EXECUTE"));
        executeOrdersBtn.setPreferredSize(new Dimension(60, 20));
        executeOrdersBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A null model executes every selected order of the current tab after a
                // confirmation.
                executeSelectedOrders(null);
            }
        });

        bottomPanel.add(cancelOrdersBtn, CC.xy(6, 1));
        bottomPanel.add(executeOrdersBtn, CC.xy(8, 1));
    }

    /**
     * Scans every order in the store, across all baskets, and stops at the first selected one.
     * Callers use it only to decide whether to show the confirmation, so a selection in another
     * basket is enough to reach it.
     */
    private boolean isOrdersSelected() {
        boolean selected = false;
        int size = BasketOrderDataStore.getSharedInstance().getOrderList().size();
        for (int i = 0; i < size; i++) {
            if (BasketOrderDataStore.getSharedInstance().getOrderList().get(i).isSelected()) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * With a null model, sends the selected orders of the current tab after a yes/no confirmation.
     * With a model, sends only that order, with no confirmation. An order is removed from its
     * basket only after it passes isAllValidationSuccess and is sent, so orders that fail
     * validation stay in the basket.
     */
    public void executeSelectedOrders(OrderWindowModel selectedModel) {
        if (selectedModel == null) {
            if (isOrdersSelected()) {
                int result = JOptionPane.showConfirmDialog(BasketOrderPlugin.this, Language.getString("BO_CONFIRM_EXECUTE"), "", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    // Matching orders are gathered first and sent afterwards, because removeOrder
                    // changes the store's order list, which would shift the indexes of a loop
                    // running over it.
                    ArrayList<OrderWindowModel> selectedOrderList = new ArrayList<OrderWindowModel>();
                    int size = BasketOrderDataStore.getSharedInstance().getOrderList().size();
                    for (int i = 0; i < size; i++) {
                        String basketName = BasketOrderDataStore.getSharedInstance().getOrderList().get(i).getBasketName();
                        if ((BasketOrderDataStore.getSharedInstance().getOrderList().get(i).isSelected()) && (basketName.equals(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex())))) {
                            selectedOrderList.add(BasketOrderDataStore.getSharedInstance().getOrderList().get(i));
                        }
                    }
                    for (OrderWindowModel model : selectedOrderList) {
                        if (OrderWindowSharedActions.getSharedInstance().isAllValidationSuccess(model, true, model.isConditionalMode())) {
                            RealtimeTradeDataContext.sendBasicNewOrder(model.getPortfolio(), model.getExchange(), model.getSymbol(), model.getSide(), model.getType(), model.getPrice(), model.getOrderValue(), model.getMaxPrice(), model.getCurrencyCode(), model.getQty(), model.getTiff(), model.getGoodTillLong(), model.getDisClose(), model.getMillFill(), model.getSecurityType(), model.getTWOrderID(), model.getReferanceID(), model.getMarketCode(), model.getBrokerID(), model.getExpireDate(), model.getUserID(), model.getStopLoss(), 1, model.getBehaviourRule(), model.getConditionStartDate(), model.getRuleExpireDate(), model.getTakeProfit(), model.isSliceOrderAvailable(), model.getExecType(), model.getTimeinterval(), model.getBlocksize(), model.getStopType(), model.isIsbracketEnable(), model.getTrailStopPrice(), model.getBracketRule());
                            BasketOrderDataStore.getSharedInstance().removeOrder(model);
                        }
                    }
                }
            } else {
                // Reached only when no order in any basket is selected.
                JOptionPane.showMessageDialog(BasketOrderPlugin.this, Language.getString("BO_NO_ORDERS_SELECTED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            OrderWindowModel model = selectedModel;
            if (OrderWindowSharedActions.getSharedInstance().isAllValidationSuccess(model, true, model.isConditionalMode())) {
                RealtimeTradeDataContext.sendBasicNewOrder(model.getPortfolio(), model.getExchange(), model.getSymbol(), model.getSide(), model.getType(), model.getPrice(), model.getOrderValue(), model.getMaxPrice(), model.getCurrencyCode(), model.getQty(), model.getTiff(), model.getGoodTillLong(), model.getDisClose(), model.getMillFill(), model.getSecurityType(), model.getTWOrderID(), model.getReferanceID(), model.getMarketCode(), model.getBrokerID(), model.getExpireDate(), model.getUserID(), model.getStopLoss(), 1, model.getBehaviourRule(), model.getConditionStartDate(), model.getRuleExpireDate(), model.getTakeProfit(), model.isSliceOrderAvailable(), model.getExecType(), model.getTimeinterval(), model.getBlocksize(), model.getStopType(), model.isIsbracketEnable(), model.getTrailStopPrice(), model.getBracketRule());
                BasketOrderDataStore.getSharedInstance().removeOrder(model);
            }
            model = null;
        }

    }

    /**
     * Removes orders from the store without sending anything. A null model cancels the selected
     * orders of the current tab. A non-null model with isAll true removes every order of the
     * current tab, whatever its selection, so the model acts only as a switch there. With isAll
     * false, only the given model is removed. Each path asks for confirmation first, and a no
     * answer removes nothing.
     */
    public void cancelSelectedOrders(OrderWindowModel selectedModel, boolean isAll) {
        if (selectedModel == null) {
            if (isOrdersSelected()) {
                int result = JOptionPane.showConfirmDialog(BasketOrderPlugin.this, Language.getString("BO_CANCEL_CONFIRM"), "", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    // Collected before removal for the same index-shifting reason as in
                    // executeSelectedOrders.
                    ArrayList<OrderWindowModel> selectedOrderList = new ArrayList<OrderWindowModel>();
                    int size = BasketOrderDataStore.getSharedInstance().getOrderList().size();
                    for (int i = 0; i < size; i++) {
                        String basketName = BasketOrderDataStore.getSharedInstance().getOrderList().get(i).getBasketName();
                        if ((BasketOrderDataStore.getSharedInstance().getOrderList().get(i).isSelected()) && (basketName.equals(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex())))) {
                            selectedOrderList.add(BasketOrderDataStore.getSharedInstance().getOrderList().get(i));
                        }
                    }
                    for (OrderWindowModel orderWindowModel : selectedOrderList) {
                        BasketOrderDataStore.getSharedInstance().removeOrder(orderWindowModel);
                    }
                }
            } else {
                JOptionPane.showMessageDialog(BasketOrderPlugin.this, Language.getString("BO_NO_ORDERS_SELECTED"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            ArrayList<OrderWindowModel> selectedOrderList = new ArrayList<OrderWindowModel>();
            if (isAll) {
                int result = JOptionPane.showConfirmDialog(BasketOrderPlugin.this, Language.getString("BO_CONFIRM_CANCEL_ALL"), "", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    int size = BasketOrderDataStore.getSharedInstance().getOrderList().size();
                    for (int i = 0; i < size; i++) {
                        String basketName = BasketOrderDataStore.getSharedInstance().getOrderList().get(i).getBasketName();
                        if (basketName.equals(tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()))) {
                            selectedOrderList.add(BasketOrderDataStore.getSharedInstance().getOrderList().get(i));
                        }
                    }
                }
            } else {
                int result = JOptionPane.showConfirmDialog(BasketOrderPlugin.this, Language.getString("BO_CONFIRM_CANCEL"), "", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    selectedOrderList.add(selectedModel);
                }
            }
            for (OrderWindowModel orderWindowModel : selectedOrderList) {
                BasketOrderDataStore.getSharedInstance().removeOrder(orderWindowModel);
            }
        }
    }

    public void exitThread() {

    }

    /**
     * Saves the basket orders through the persistence service and returns the column settings as a
     * one-element JSON array, which setStatus reads back as status[0].
     */
    public Object[] getStatus(StatusInvokeType invokeType) {
        BasketOrdersPersistenceService.commit();
        new BOConfig();
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            tabbedPane.getTabComponentAt(i);

        }

        return new String[]{new Gson().toJson(dfnTableObject)};
    }

    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("trade/orderbasket.png");
    }

    public int getComponentWidth() {
        return 1100;
    }

    public int getComponentHeight() {
        return 400;
    }

    /**
     * Builds a new instance with this plugin's beans under the new id, and takes its column
     * settings from the workspace default state for that id. Stored basket orders are retrieved
     * before the copy is returned. Its UI is built only when setStatus runs, and setStatus keeps
     * the column settings set here.
     */
    public AbstractPlugin createFreshCopy(String id, String symbolKey) {
        BasketOrderPlugin plugin = new BasketOrderPlugin();
        plugin.setBeans(getPluginBean(), getConfigBean());
        plugin.getPluginBean().setPluginID(id);
        plugin.dfnTableObject = (DfnTableObject) WorkspaceContext.getDefaultState(id);
        if (dfnTableObject == null) {
            plugin.loadDefaultConfiguration();
        }
        BasketOrdersPersistenceService.retrieve();
        return plugin;

    }

    public boolean isTableColumnsAutoResizable() {
        return true;
    }

    /**
     * Parses the content of the named default settings component into the column settings. It
     * stores the result as the workspace default state under this plugin's id, where
     * createFreshCopy reads it. A blank name or blank content leaves the settings unchanged, and
     * malformed JSON is logged and also leaves them unchanged.
     */
    public void loadDefaultConfiguration() {
        try {
            if (!SharedMethods.isNullOrEmptyString(this.getDefaultComponentName())) {
                String defaultContent = WorkspaceContext.getCustomSettingsComponent(this.getDefaultComponentName()).getContent();
                if (!SharedMethods.isNullOrEmptyString(defaultContent)) {
                    Gson gson = new Gson();
                    dfnTableObject = gson.fromJson(defaultContent, DfnTableObject.class);
                    WorkspaceContext.setDefaultState(this.getId(), dfnTableObject);
                }
            }
        } catch (JsonSyntaxException e) {
            TradeCoreLogger.error(BasketOrderPlugin.class, " loadDefaultConfiguraion() ", e);
        }
    }

    public void cleanUpData() {
    }

    /**
     * Store notifications arrive as a string key. Basket adds, renames and removals rebuild the
     * tabs, and a removal also reloads the rows and selects the first tab. Order adds and removals
     * only reload the rows of the selected basket. Other keys are ignored.
     */
    public void update(DfnObservable o, Object args) {
        if (args.toString().equals("add_basket") || args.toString().equals("rename_basket") || args.toString().equals("remove_basket")) {
            initTabs();
            if (args.toString().equals("remove_basket")) {
                tabbedPaneStateChanged();
                tabbedPane.setSelectedIndex(0);
            }
        } else if (args.toString().equals("add_order")) {
            tabbedPaneStateChanged();
        } else if (args.toString().equals("remove_order")) {
            tabbedPaneStateChanged();
        }

    }

    public boolean isTradePlugin() {
        return true;
    }

    /**
     * Returns the selected tab's title. This equals the basket name for basket tabs and is '+'
     * when the last tab is selected.
     */
    public String getSelectedBasketName() {
        return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
    }

}
