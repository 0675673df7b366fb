/*
 * Builds and maintains the right-click popup for a watchlist table: trade actions, module
 * shortcuts, symbol editing, watchlist management, a send-to submenu, edit (copy/paste) and table
 * options such as decimal places and currency. The constructor wraps the mediator's table in a
 * JTableWrapper, obtains the shared TableMenuComponent and then calls buildMenus, which fills that
 * component through the add and get helpers. Each time the popup is about to show,
 * menuComponentWillBecomeVisible reads the current selection, rebuilds the send-to-watchlist list,
 * records the selected stock rows and shows, hides, enables or relabels items to match. Listener
 * classes in the same package read the chosen stock through getSelectedStock, and trade connect
 * and disconnect callbacks toggle the trade menu. closePlugin releases the wrapper and menu
 * component and removes the trade listener registered during building.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.DisabledSymbolsStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.trade.TradePriceComponentListner;
import com.fenmetor.pro.trade.TradePriceComponentListnerHandler;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.CustomCopyEnabledTable;
import com.fenmetor.pro.ui.dfntable.DfnTransferable;
import com.fenmetor.pro.ui.dfntable.JTableWrapper;
import com.fenmetor.pro.ui.dfntable.TableMenuComponent;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.shared.TWRadioButtonMenuItem;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistTableModel;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.actions.toolbar.CopySymbolsAction;
import com.fenmetor.pro.ui.watchlist.actions.toolbar.DisableSymbolsAction;
import com.fenmetor.pro.ui.watchlist.actions.toolbar.DuplicateWatchlistAction;
import com.fenmetor.pro.ui.watchlist.actions.toolbar.PasteSymbolsAction;
import com.fenmetor.pro.ui.watchlist.actions.toolbar.SymbolPropertiesAction;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import config.AppConfig;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuElement;
import javax.swing.event.ChangeEvent;

public class WatchlistRightClickMenu implements CustomCopyEnabledTable, TableMenuComponentContract, TradePriceComponentListner {

    /**
     * Static, so every watchlist menu in the application shares it: the first opening of any menu
     * clears it and stores that model's decimal places in savedDecimalPlaces.
     */
    private static boolean firstDecimalCheck = true;
    /**
     * Decimal places captured on the very first opening; later openings compare each model against
     * this single shared value.
     */
    private static int savedDecimalPlaces = 0;
    static String buySide = "BUY";
    static String sellSide = "SELL";
    WatchlistMediator watchlistMediator;
    private JTableWrapper wrapperTable;
    WatchlistTable watchlistTable;
    private HashMap<String, JMenuItem> menuItemMap;
    WatchlistTableModel watchlistModel;
    private JMenuItem createGroupItem;
    private JMenuItem ungroupItem;
    private JMenuItem ungroupMenuItem;
    private JMenuItem changeGroupNameItem;
    private JMenu sendToMenu;
    /**
     * Stock rows behind the current selection, rebuilt on every opening: stock rows directly,
     * panel rows through their stock parent and group headers through all their children, so one
     * stock can appear more than once.
     */
    List<WatchlistRow> selectedStockRows;

    private JMenu sendToWatchlistMenu;
    private ArrayList<WatchlistRow> groupHeaderRows;
    private JMenu sendToGroupMenu;
    private JMenuItem changeSymbolItem;
    private JMenu editMenu;
    private TWMenu optionsMenu;
    private JRadioButton[] decimalPlaceButtons;
    private JRadioButton[] currencyButtons;
    private JMenuItem removeSymbolsItem;
    private JMenuItem unusedMenuItem;
    private JMenuItem removeAllItem;

    private JMenuItem editConditionItem;
    private JMenuItem addSymbolsItem;

    private Stock selectedStock;
    /**
     * Supplies the clipboard content when the wrapper table copies through the
     * CustomCopyEnabledTable contract.
     */
    private CopyWatchlistAction transferableProvider;
    /**
     * Currency codes keyed by position; getOptionsMenu adds one radio item per key from 0 upward,
     * and that order fixes where each currency sits in currencyMenu.
     */
    private Hashtable<Integer, String> currencyList;
    private JMenu currencyMenu = new TWMenu(Language.getString("WATCHLIST_CURRENCY"));
    private JMenuItem pasteItem;
    private JMenuItem copyItem;
    private JMenuItem copyWithHeadersItem;
    private JMenuItem copyToWatchlistItem;
    private JMenuItem insertAnalysisItem;
    private TableMenuComponent menuComponent;

    private JMenu tradeMenu;
    private JMenuItem disableSymbolItem;
    private DisableSymbolsAction disableSymbolAction;

    /**
     * Order matters here: menuComponent and disableSymbolAction must exist before buildMenus,
     * because the add helpers put items into the component and addDisableSymbolItem configures
     * that action. Any exception is logged and the object is still created, possibly with menus
     * only partly built.
     */
    public WatchlistRightClickMenu(WatchlistMediator watchlistMediator) {
        try {
            this.watchlistMediator = watchlistMediator;
            this.watchlistTable = watchlistMediator.getWatchlistTable();
            this.watchlistModel = watchlistMediator.getWatchlistModel();
            wrapperTable = JTableWrapper.wrap(watchlistTable);
            wrapperTable.setEmptySpaceRightClickEnabled(true);
            wrapperTable.setRowSpacing(7);
            wrapperTable.setParetPlugin(watchlistMediator.getWatchlistPanel());
            wrapperTable.setDDELinkInterface(watchlistTable);
            // Read-only shared workspaces get no table menu component, so no popup is offered
            // there.
            if (!SharedMethods.isReadOnlySharedWorkspace())
                wrapperTable.setShowTableMenuComponent(true);
            wrapperTable.setEnableRightClickRowSelection(true);
            wrapperTable.setShowTableMenuToolBar(false);
            wrapperTable.setCustomizableTable(watchlistTable);
            wrapperTable.setCustomCopyEnabledTable(this);
            // Registering the wrapper on the scroll pane lets clicks on the area outside the rows
            // reach it, which the empty-space right-click setting above relies on.
            watchlistMediator.getWatchlistPanel().getScrollPane().addMouseListener(wrapperTable);
            menuComponent = wrapperTable.getTableMenuComponent(TableMenuComponent.InvokeMenuType.ADD_TO_SAME, this);
            menuItemMap = new HashMap<String, JMenuItem>();
            transferableProvider = new CopyWatchlistAction(watchlistMediator);
            disableSymbolAction = new DisableSymbolsAction();
            buildMenus();
        } catch (Exception e) {
            DFNLogger.error(WatchlistRightClickMenu.class, " Constructor ", e);
        }


    }

    /**
     * Builds the watchlist right click menu; a feature flag decides the order of the menus
     */
    private void buildMenus() {
        // The feature flag only changes the order of the sections. With it, the change-symbol and
        // disable items come before the split and the options, edit and send-to menus come before
        // the watchlist items; without it, the split comes first and the watchlist items precede
        // send-to, edit and options. The trade menu leads in both cases when trading is enabled.
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("wlRightClickMenuOrderChange")) {
            if (Settings.isIsTradingEnable()) {
                addTradeMenu();
                // Registration happens only when trading is enabled; closePlugin checks the same
                // setting before unregistering.
                TradePriceComponentListnerHandler.getSharedInstance().registerTradeComponentListners(this);
            }
            addModuleMenuItems();
            addChangeSymbolItem();
            addDisableSymbolItem();
            menuComponent.addCustomMenusplit();
            menuComponent.addCustomMenu(getOptionsMenu());
            menuComponent.addCustomMenu(getEditMenu());
            menuComponent.addCustomMenu(getSendToMenu());
            getSendToMenu();
            addWatchlistItems();
        } else {
            if (Settings.isIsTradingEnable()) {
                addTradeMenu();
                TradePriceComponentListnerHandler.getSharedInstance().registerTradeComponentListners(this);
            }
            addModuleMenuItems();
            menuComponent.addCustomMenusplit();
            addChangeSymbolItem();
            addDisableSymbolItem();
            addWatchlistItems();
            getSendToMenu();
            menuComponent.addCustomMenu(getSendToMenu());
            menuComponent.addCustomMenu(getEditMenu());
            menuComponent.addCustomMenu(getOptionsMenu());
        }
    }

    /**
     * Adds one item for each of the four trade plugins that the plugin context can find; plugins
     * it cannot find are skipped. Each item opens its plugin through PluginOpenListener.
     */
    private final void addTradeMenu() {
        String tradeItemList[] = {"ID_BUY_ORDER_WINDOW", "ID_SELL_ORDER_WINDOW", "ID_RAPID_ORDER", "ID_MINI_TRADE"};
        tradeMenu = new TWMenu(Language.getString("MUBASHER_TRADE"));
        ITradeDependancyRemoval tradeScreenMenu = UIContext.getSharedInstance().getTradeScreenComponents("TradeWLMenu", UIContext.getSharedInstance().getCurrentScreenId());
        // The icon is copied from the trade screen component, which is cast to TWMenu; this line
        // is outside the try below, so a failure here reaches the constructor's catch and the rest
        // of the menu is not built.
        tradeMenu.setIcon(((TWMenu) tradeScreenMenu).getIcon());

        try {
            AbstractPlugin plugin = null;
            for (String pId : tradeItemList) {
                plugin = PluginContext.getPluginContext().getPlugin(pId);

                if (plugin != null) {
                    String languageText = Language.getString(plugin.getLanguageID());
                    // Under the Samba configuration only the buy and sell entries take alternative
                    // labels; the other trade items keep their plugin text.
                    if (AppConfig.isSamba()) {
                        if (pId.equals("ID_BUY_ORDER_WINDOW")) {
                            languageText = Language.getString("TRADE_BUY_SAMBA");
                        } else if (pId.equals("ID_SELL_ORDER_WINDOW")) {
                            languageText = Language.getString("TRADE_SELL_SAMBA");
                        }
                    }
                    TWMenuItem menu = new TWMenuItem(languageText);
                    menu.setIcon(plugin.getModuleImageIcon());
                    menu.addActionListener(new PluginOpenListener(this, plugin));
                    tradeMenu.add(menu);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(WatchlistRightClickMenu.class, "", ex);
        }

        // Without trade authentication the menu starts disabled; onTradeConnect and
        // onTradeDisconnect change that state later.
        if (!ProUser.getSharedInstance().isTradeAuthenticate()) {
            tradeMenu.setEnabled(false);
        }
        menuComponent.addCustomMenu(tradeMenu);
    }

    /**
     * Replaces two default module items with a sorted set of module shortcuts. Each item starts
     * hidden, carries the plugin's right-click index as the "index" client property and is
     * registered under its plugin id.
     */
    private final void addModuleMenuItems() {

        menuComponent.removeDefaultModuleInvokeMenuItem("ID_ANNOUNCEMENTS_FULL");
        menuComponent.removeDefaultModuleInvokeMenuItem("ID_NEWS_FULL");

        String rightClickMenuItemList[] = {"ID_PERFORMANCE_MAP", "ID_ANNOUNCEMENTS", "ID_NEWS",
                "ID_RATIOS_ANALYSIS_DP", "ID_COMPANY_PROFILE_VIEW_DP", "ID_FINANCIAL_ANALYSIS_DP", "ID_TECHNICAL_SCORE_DP"};
        // Sorting the ids alphabetically fixes the order in which the items are registered,
        // independent of the order they are listed in.
        Arrays.sort(rightClickMenuItemList);
        try {
            AbstractPlugin plugin = null;
            for (String pId : rightClickMenuItemList) {
                plugin = PluginContext.getPluginContext().getPlugin(pId);
                if (plugin != null) {
                    TWMenuItem menu = new TWMenuItem(Language.getString(plugin.getLanguageID()));
                    menu.setIcon(plugin.getModuleImageIcon());
                    menu.addActionListener(new OpenPluginListener(this, plugin));
                    menu.setVisible(false);
                    menu.putClientProperty("index", plugin.getPluginRightClickMenuAccessibleIndex());
                    // Items are keyed by the bean's plugin id; menuComponentWillBecomeVisible
                    // later looks up "ID_PERFORMANCE_MAP" in this map to show or hide that item.
                    menuComponent.addCustomModuleInvokeMenuItem(plugin.getPluginBean().getPluginID(), menu);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(WatchlistRightClickMenu.class, "", ex);
        }

    }

    private final void addChangeSymbolItem() {
        changeSymbolItem = new TWMenuItem(Language.getString("WATCHLIST_CHANGE_SYMBOL_NAME"));
        changeSymbolItem.setIcon(Theme.getImageIcon("common/change_symbol_name.png"));
        changeSymbolItem.addActionListener(new SymbolPropertiesAction(watchlistMediator));
        // Starts disabled; menuComponentWillBecomeVisible enables it when exactly one non-header
        // row is selected.
        changeSymbolItem.setEnabled(false);
        menuComponent.addCustomMenuItem(changeSymbolItem);
    }

    private final void addDisableSymbolItem() {
        disableSymbolItem = new TWMenuItem(Language.getString("WATCHLIST_DISABLE_SYMBOL"));
        disableSymbolItem.setIcon(Theme.getImageIcon("common/change_symbol_name.png"));
        // The action is created once in the constructor and reused, so updateDisableSymbolText can
        // switch it between disabling and enabling before each showing.
        disableSymbolAction.setMediator(watchlistMediator);
        disableSymbolItem.addActionListener(disableSymbolAction);
        menuComponent.addCustomMenuItem(disableSymbolItem);
    }

    private final void addWatchlistItems() {
        addSymbolsItem = new TWMenuItem(Language.getString("TREE_MARKET_CHOOSER_ADD_SYMBOLS"));
        addSymbolsItem.setIcon(Theme.getImageIcon("common/open_pre_defined.png"));
        addSymbolsItem.addActionListener(new AddSymbolActionListener(this));
        menuComponent.addCustomMenuItem(addSymbolsItem);

        JMenuItem openPCWLItem = new TWMenuItem(Language.getString("OPEN_PRE_CREATED_WATCHLIST"));
        openPCWLItem.setIcon(Theme.getImageIcon("common/open_pre_created.png"));
        openPCWLItem.addActionListener(new SelectWatchlistListener(this));

        // Duplicate and rename are grouped under this submenu, which is added to the popup after
        // the remove and edit-condition items.
        JMenu watchListMenu = new TWMenu(Language.getString("WATCHLIST_MENU"));
        watchListMenu.setIcon(Theme.getImageIcon("watchlist/watch_list.png"));

        JMenuItem duplicateWLItem = new TWMenuItem(Language.getString("DUPLICATE_WATCHLIST"));
        duplicateWLItem.setIcon(Theme.getImageIcon("watchlist/Duplicate.png"));
        duplicateWLItem.addActionListener(new DuplicateWatchlistAction(watchlistMediator));
        watchListMenu.add(duplicateWLItem);


        JMenuItem renameWLItem = new TWMenuItem(Language.getString("RENAME_WATCHLIST"));
        renameWLItem.addActionListener(new RenameWatchlistListener(this));
        watchListMenu.add(renameWLItem);


        // Visibility of the remove items and of edit-condition is decided again on every opening
        // in menuComponentWillBecomeVisible.
        removeSymbolsItem = new TWMenuItem(Language.getString("WATCHLIST_REMOVE_SYMBOLS"));
        removeSymbolsItem.setIcon(Theme.getImageIcon("watchlist/remove_selected_item.png"));
        removeSymbolsItem.addActionListener(new RemoveSymbolAction(watchlistMediator));
        menuComponent.addCustomMenuItem(removeSymbolsItem);

        removeAllItem = new TWMenuItem(Language.getString("WATCHLIST_REMOVE_ALL"));
        removeAllItem.setIcon(Theme.getImageIcon("watchlist/remove_all.png"));
        removeAllItem.addActionListener(new RemoveAllSymbolsListener(this));
        menuComponent.addCustomMenuItem(removeAllItem);

        editConditionItem = new TWMenuItem(Language.getString("CONDITIONAL_WATCHLIST_EDIT_CONDITION"));
        editConditionItem.setIcon(Theme.getImageIcon("watchlist/remove_selected_item.png"));
        editConditionItem.addActionListener(new ShowConditionSetterListener(this));
        menuComponent.addCustomMenuItem(editConditionItem);

        menuComponent.addCustomMenuItem(watchListMenu);

        insertAnalysisItem = new TWMenuItem(Language.getString("INSERT_ANALYSIS_TECHNIQUE"));
        insertAnalysisItem.setIcon(Theme.getImageIcon("rightclick/customformula.gif"));
        insertAnalysisItem.addActionListener(new ShowEasyDialogListener(this));
        menuComponent.addCustomMenuItem(insertAnalysisItem);
    }


    /**
     * Built lazily, so repeated calls return the same menu and its watchlist submenu is created
     * only once; refreshWatchlistSubmenu later replaces that submenu's contents in place.
     */
    private final JMenu getSendToMenu() {

        if (sendToMenu == null) {
            sendToMenu = new TWMenu(Language.getString("SEND_TO"));
            sendToMenu.setIcon(Theme.getImageIcon("watchlist/send_to.png"));

            sendToMenu.add(createWatchlistSubmenu());

        }
        return sendToMenu;

    }

    /**
     * Lists other pre-created watchlists as send-to targets, sorted by WatchlistNameComparator.
     * Ids are resolved by name from created items first, then from unsaved watchlists. A watchlist
     * is left out when its id is -1, when it is this panel itself, or when it is a saved
     * predefined or conditional watchlist.
     */
    private final JMenu createWatchlistSubmenu() {
        sendToWatchlistMenu = new TWMenu(Language.getString("WATCHLIST"));
        sendToWatchlistMenu.setIcon(Theme.getImageIcon("watchlist/watch_list.png"));
        Vector<WatchlistDefinition> watchlist = new Vector<WatchlistDefinition>(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions(true));
        List<Integer> conditionalPluginIdList = ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds();
        List<Integer> predefinedIdList = WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds();
        JMenuItem menuItem;
        Collections.sort(watchlist, new WatchlistNameComparator(this));

        int id;
        for (WatchlistDefinition wl : watchlist) {
            if (WorkspaceContext.getCreatedItems().containsKey(wl.getWatchlistName())) {
                id = WorkspaceContext.getCreatedItemId(wl.getWatchlistName());
            } else {
                id = WorkspaceContext.getUnsavedWLId(wl.getWatchlistName());
            }
            if ((id != -1) && (id != watchlistMediator.getWatchlistPanel().getPluginId()) && (!predefinedIdList.contains(id)) && (!conditionalPluginIdList.contains(id))) {
                menuItem = new JMenuItem(wl.getWatchlistName());
                // Each entry is bound to the target plugin resolved at build time, so the listener
                // knows where to send without looking it up again.
                menuItem.addActionListener(new SaveWatchlistListener(this, WorkspaceContext.getPlugin(id)));
                menuItem.setIcon(Theme.getImageIcon("watchlist/rightclick_menu_arrow.png"));
                sendToWatchlistMenu.add(menuItem);
            }
        }
        return sendToWatchlistMenu;
    }

    /**
     * Rebuilds the send-to-watchlist entries on each opening so they follow watchlists created or
     * renamed since the last one. Unlike the initial build it sorts with
     * WatchlistNameSortComparator and, when neither created nor unsaved lookup finds the name,
     * falls back to looking up the display name.
     */
    private final void refreshWatchlistSubmenu() {
        sendToWatchlistMenu.removeAll();
        Vector<WatchlistDefinition> watchlist = new Vector<WatchlistDefinition>(WatchlistStore.getInstance().getPreCreatedWatchlistDefinitions(true));
        List<Integer> conditionalPluginIdList = ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds();
        List<Integer> predefinedIdList = WorkspaceContext.getWorkspaceSettingsObject().getSavedPredefinedWLIds();
        JMenuItem menuItem;
        int id;
        Collections.sort(watchlist, new WatchlistNameSortComparator(this));

        for (WatchlistDefinition wl : watchlist) {
            // Each watchlist has its own try, so a failure resolving one entry is logged and the
            // remaining entries are still added.
            try {
                if (WorkspaceContext.getCreatedItems().containsKey(wl.getWatchlistName())) {
                    id = WorkspaceContext.getCreatedItemId(wl.getWatchlistName());
                } else {
                    id = WorkspaceContext.getUnsavedWLId(wl.getWatchlistName());
                    if (id == -1) {
                        id = WorkspaceContext.getItemId(wl.getDisplayName());
                    }
                }
                if ((id != watchlistMediator.getWatchlistPanel().getPluginId()) && (!predefinedIdList.contains(id)) && (!conditionalPluginIdList.contains(id))) {
                    menuItem = new JMenuItem(wl.getWatchlistName());
                    menuItem.addActionListener(new SaveWatchlistListener(this, WorkspaceContext.getPlugin(id)));
                    menuItem.setIcon(Theme.getImageIcon("watchlist/rightclick_menu_arrow.png"));
                    sendToWatchlistMenu.add(menuItem);
                }
            } catch (Exception e) {
                DFNLogger.error(getClass(), "", e);
            }
        }
    }

    /**
     * Builds the send-to-group submenu: create group, ungroup all, ungroup the selection and
     * rename group, with rename starting disabled.
     */
    private final JMenu createGroupMenu() {
        sendToGroupMenu = new TWMenu(Language.getString("WATCHLIST_SEND_TO_GROUP"));
        sendToGroupMenu.setIcon(Theme.getImageIcon("watchlist/watch_list.png"));


        createGroupItem = new TWMenuItem(Language.getString("WATCHLIST_CREATE_SYMBOL_GROUP"));
        createGroupItem.setIcon(Theme.getImageIcon("watchlist/create_new_group.png"));
        createGroupItem.addActionListener(new GroupSymbolsListener(this));
        sendToGroupMenu.add(createGroupItem);

        ungroupItem = new TWMenuItem(Language.getString("UNGROUP_WATCHLIST"));
        ungroupItem.setIcon(Theme.getImageIcon("watchlist/ungroup_watch_list.png"));
        ungroupItem.addActionListener(new UngroupWatchlistAction(watchlistMediator));
        sendToGroupMenu.add(ungroupItem);

        ungroupMenuItem = new TWMenuItem(Language.getString("UNGROUP_WATCHLIST_MENU"));
        ungroupMenuItem.setIcon(Theme.getImageIcon("watchlist/ungroup_watch_list.png"));
        ungroupMenuItem.addActionListener(new UngroupSelectedAction(watchlistMediator));
        sendToGroupMenu.add(ungroupMenuItem);


        changeGroupNameItem = new TWMenuItem(Language.getString("WATCHLIST_CHANGE_GROUP_NAME"));
        changeGroupNameItem.setIcon(Theme.getImageIcon("watchlist/change_group_name.png"));
        changeGroupNameItem.addActionListener(new GroupRenameAction(watchlistMediator));
        sendToGroupMenu.add(changeGroupNameItem);
        changeGroupNameItem.setEnabled(false);

        return sendToGroupMenu;
    }

    // Collects the group header rows of the model
    private final ArrayList<WatchlistRow> findGroupHeaders(WatchlistTableModel tableModel) {
        ArrayList<WatchlistRow> headers = new ArrayList<WatchlistRow>(8);

        // getRows is cast through a raw List because its declared element type is not
        // WatchlistRow; every row is then assumed to be a WatchlistRow.
        List<WatchlistRow> allRows = (List<WatchlistRow>) (List) tableModel.getRows();
        for (WatchlistRow row : allRows) {
            if (row.isGroupHeader()) {
                headers.add(row);
            }
        }
        return headers;
    }

    /**
     * Built lazily; copyItem, copyWithHeadersItem, copyToWatchlistItem and pasteItem are assigned
     * only here, and menuComponentWillBecomeVisible uses them, so buildMenus must have called this
     * first.
     */
    private final JMenu getEditMenu() {
        if (editMenu == null) {
            editMenu = new TWMenu(Language.getString("WATCHLIST_EDIT"));
            editMenu.setIcon(Theme.getImageIcon("watchlist/edit.png"));
            copyItem = new TWMenuItem(Language.getString("MENU_COPY"));
            copyItem.setIcon(Theme.getImageIcon("common/copy.png"));
            // The two copy items share CopyWatchlistAction and differ only in the flag: false
            // copies rows alone, true adds the column headers.
            copyItem.addActionListener(new CopyWatchlistAction(watchlistMediator, false));
            editMenu.add(copyItem);

            copyWithHeadersItem = new TWMenuItem(Language.getString("COPY_WITH_HEADERS"));
            copyWithHeadersItem.setIcon(Theme.getImageIcon("common/copy_with_headers.png"));
            copyWithHeadersItem.addActionListener(new CopyWatchlistAction(watchlistMediator, true));
            editMenu.add(copyWithHeadersItem);

            copyToWatchlistItem = new TWMenuItem(Language.getString("COPY_TO_WATCHLIST"));
            copyToWatchlistItem.setIcon(Theme.getImageIcon("watchlist/copyto_wl.png"));
            copyToWatchlistItem.addActionListener(new CopySymbolsAction(watchlistMediator));
            editMenu.add(copyToWatchlistItem);
            JMenuItem insertRowItem = new TWMenuItem(Language.getString("INSERT_ROW"));
            insertRowItem.setIcon(Theme.getImageIcon("watchlist/add_row.png"));
            insertRowItem.addActionListener(new RowInsertAction(watchlistMediator));

            pasteItem = new TWMenuItem(Language.getString("PASTE_TO_WATCHLIST"));
            pasteItem.setIcon(Theme.getImageIcon("watchlist/pasteto_wl.png"));
            pasteItem.addActionListener(new PasteSymbolsAction(watchlistMediator.getWatchlistPanel()));
            editMenu.add(pasteItem);
        }
        return editMenu;
    }

    /**
     * Built lazily; holds column settings, selection type, customisation, currency and decimal
     * places, and unsort. The plain JRadioButton array only supplies labels: the menu entries
     * themselves are new radio menu items grouped in a ButtonGroup so that exactly one stays
     * selected.
     */
    private final TWMenu getOptionsMenu() {
        if (optionsMenu == null) {
            optionsMenu = new TWMenu(Language.getString("WATCHLIST_OPEN_OPTIONS"));

            optionsMenu.setIcon(Theme.getImageIcon("watchlist/Table_Options.png"));
            JMenuItem menuItem = new TWMenuItem(Language.getString("WATCHLIST_CUSTOMIZE"));
            menuItem.setIcon(Theme.getImageIcon("watchlist/customize.gif"));
            menuItem.addActionListener(new OpenWatchlistSettingsListener(this));

            TWMenu decimalPlacesMenu = new TWMenu(Language.getString("WATCHLIST_DECIMAL_PLACES"));
            decimalPlacesMenu.setIcon(Theme.getImageIcon("watchlist/decimalplaces.gif"));
            decimalPlaceButtons = new JRadioButton[10];
            decimalPlaceButtons[0] = new JRadioButton(Language.getString("WATCHLIST_DEFAULT_PLACES"));
            decimalPlaceButtons[1] = new JRadioButton("0");
            decimalPlaceButtons[2] = new JRadioButton("1");
            decimalPlaceButtons[3] = new JRadioButton("2");
            decimalPlaceButtons[4] = new JRadioButton("3");
            decimalPlaceButtons[5] = new JRadioButton("4");
            decimalPlaceButtons[6] = new JRadioButton("5");
            decimalPlaceButtons[7] = new JRadioButton("6");
            decimalPlaceButtons[8] = new JRadioButton("7");
            decimalPlaceButtons[9] = new JRadioButton("8");

            List optList = Arrays.asList(decimalPlaceButtons);
            ButtonGroup decimalGroup = new ButtonGroup();
            for (JRadioButton bt : decimalPlaceButtons) {
                // The level is the button's position minus one: the default entry at index 0 gives
                // -1, "0" at index 1 gives 0, and "8" at index 9 gives 8, which is the value
                // handed to DecimalPlacesActionListener.
                int level = optList.indexOf(bt) - 1;
                TWRadioButtonMenuItem menuItem1 = new TWRadioButtonMenuItem(bt.getText());
                decimalGroup.add(menuItem1);
                menuItem1.setPreferredSize(new Dimension(80, 24));
                menuItem1.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
                decimalPlacesMenu.add(menuItem1);
                // Only the default entry (level -1) starts selected, and a separator is inserted
                // right after it, so item 1 of decimalPlacesMenu is a separator and the numeric
                // levels begin at item 2.
                if (level == -1) {
                    menuItem1.setSelected(true);
                    decimalPlacesMenu.addSeparator();
                }
                DecimalPlacesActionListener decimalPlacesListener = new DecimalPlacesActionListener(this, level);
                menuItem1.addActionListener(decimalPlacesListener);
            }
            GUISettings.applyOrientation(decimalPlacesMenu);

            JMenuItem cellSelectMenu = new TWMenuItem(Language.getString("WATCHLIST_SELECTION_TYPE"));
            cellSelectMenu.setIcon(Theme.getImageIcon("watchlist/cellselect.gif"));
            cellSelectMenu.addActionListener(new ShowWatchlistPopupListener(this));

            JMenuItem customizeTable = new TWMenuItem(Language.getString("COLUMN_SETTINGS"));
            customizeTable.setIcon(Theme.getImageIcon("watchlist/colsetting.gif"));
            customizeTable.addActionListener(new CustomizeTableListener(this));
            JMenuItem filterItem = new TWMenuItem(Language.getString("WATCHLIST_ADD_REMOVE_FILTER"));
            filterItem.setIcon(Theme.getImageIcon("watchlist/filter.gif"));
            filterItem.addActionListener(new ShowGroupPopupListener(this));
            JMenuItem unsort = new TWMenuItem(Language.getString("WATCHLIST_UNSORT"));
            unsort.setIcon(Theme.getImageIcon("watchlist/unsort.gif"));
            unsort.addActionListener(new UnsortTableListener(this));

            currencyMenu.setIcon(Theme.getImageIcon("watchlist/currency.gif"));
            currencyList = SharedMethods.getCurrencyList();
            currencyButtons = new JRadioButton[currencyList.size() + 1]; //+1 for default

            ButtonGroup currencyGroup = new ButtonGroup();
            // One listener instance serves every currency item; each item's action command carries
            // either the currency code or "WATCHLIST_CURRENCY_DEFAULT".
            CurrencySelectListener listener = new CurrencySelectListener(this);
            TWRadioButtonMenuItem currencyMenuItem = new TWRadioButtonMenuItem(Language.getString("WATCHLIST_CURRENCY_DEFAULT"));
            currencyMenu.add(currencyMenuItem);
            currencyGroup.add(currencyMenuItem);
            currencyMenuItem.setActionCommand("WATCHLIST_CURRENCY_DEFAULT");
            currencyMenuItem.addActionListener(listener);
            // The separator makes item 1 of currencyMenu a non-radio entry; the currency items
            // therefore start at item 2, which menuComponentWillBecomeVisible relies on when
            // selecting one.
            currencyMenu.addSeparator();
            for (int i = 0; i < currencyList.size(); i++) {
                currencyMenuItem = new TWRadioButtonMenuItem(Language.getString(currencyList.get(i)));
                currencyMenu.add(currencyMenuItem);
                currencyGroup.add(currencyMenuItem);
                currencyMenuItem.setActionCommand(currencyList.get(i));
                currencyMenuItem.addActionListener(listener);
            }
            optionsMenu.add(customizeTable);
            optionsMenu.add(cellSelectMenu);
            optionsMenu.add(menuItem);
            optionsMenu.add(currencyMenu);
            optionsMenu.add(decimalPlacesMenu);
            optionsMenu.add(unsort);
        }
        return optionsMenu;
    }

    public JPopupMenu getPopupMenu() {
        return menuComponent.getActualPopUpMenu();
    }

    /**
     * Pushes a symbol search object for the stock to the panel, or null when no stock is given. A
     * lookup by symbol, exchange and contributor is tried first; if it finds nothing, an object is
     * built from the stock's own fields, including its decimal count and currency.
     */
    private final void updateSymbolSearchObject(Stock selectedStock1) {
        SymbolSearchObject symbolSearchObject = null;
        if (selectedStock1 != null) {
            symbolSearchObject = SharedMethods.getSymbolSearchObject(selectedStock1.getSymbol(), selectedStock1.getExchange(), selectedStock1.getContributor(), false);
            if (symbolSearchObject == null) {
                symbolSearchObject = new SymbolSearchObject(selectedStock1.getContributor(), selectedStock1.getExchange(),
                        selectedStock1.getSymbol(), selectedStock1.getInstrumentType(), selectedStock1.getSector(),
                        selectedStock1.getShortDescription(), selectedStock1.getDescription());
                symbolSearchObject.setDecimalCount(selectedStock1.getDecimalPlaces());
                symbolSearchObject.setCurrency(selectedStock1.getStringValue("CURRENCY"));
            }
        }
        this.watchlistMediator.getWatchlistPanel().setSymbolSearchObject(symbolSearchObject);
    }

    @Override
    public DfnTransferable getTransferableObject(boolean withHeaders) {
        return transferableProvider.getTransferable(withHeaders);
    }

    @Override
    public AbstractPlugin getParentPlugin() {
        return watchlistMediator.getWatchlistPanel();
    }

    /**
     * Brings the whole popup in line with the current selection each time it is about to show. It
     * clears the panel's search object, refreshes the send-to targets and cancels any cell edit,
     * then derives the selected stock and stock rows and updates visibility, enablement and radio
     * selection item by item.
     */
    @Override
    public void menuComponentWillBecomeVisible() {
        updateSymbolSearchObject((Stock) null);
        refreshWatchlistSubmenu();
        watchlistMediator.getWatchlistTable().editingCanceled(new ChangeEvent(watchlistMediator.getWatchlistTable()));
        JMenuItem sessionTimeItem = menuComponent.getCustomModuleInvokeMenuItems().get("ID_PERFORMANCE_MAP");

        boolean rowsAvailable = true;
        // rowsAvailable is false when the model is empty or nothing is selected; most of the
        // visibility rules below branch on it.
        if (watchlistMediator.getWatchlistModel().getRowCount() == 0 || watchlistMediator.getWatchlistTable().getSelectedRowCount() < 1) {
            rowsAvailable = false;
        }
        // The performance-map item is shown only for multi-row selections; with one row or none it
        // is hidden here.
        if (watchlistTable.getSelectedRowCount() <= 1 && sessionTimeItem != null) {
            sessionTimeItem.setVisible(false);
        }

        // A single stock row selects that stock; a single panel row selects its parent's stock.
        // Otherwise selectedStock keeps the value from an earlier opening.
        if (watchlistTable.getSelectedRowCount() == 1 && ((WatchlistRow) watchlistTable.getRowAt(watchlistTable.getSelectedRow())).isStock()) {


            selectedStock = ((WatchlistRow) watchlistTable.getRowAt(watchlistTable.getSelectedRow())).getStock();

            updateSymbolSearchObject(selectedStock);

        } else if (watchlistTable.getSelectedRowCount() == 1 && ((WatchlistRow) watchlistTable.getRowAt(watchlistTable.getSelectedRow())).isPanel()) {

            selectedStock = ((WatchlistRow) watchlistTable.getRowAt(watchlistTable.getSelectedRow()).getParent()).getStock();

            updateSymbolSearchObject(selectedStock);
        } else {

            if (watchlistTable.getSelectedRowCount() > 1) {
                try {
                    updateSymbolSearchObject((Stock)null);
                    // If no performance-map item was registered, this call fails and the catch
                    // logs it so the rest of the setup continues.
                    sessionTimeItem.setVisible(true);
                } catch (Exception ex) {
                    DFNLogger.error(WatchlistRightClickMenu.class, "Performance map not found", ex);
                }
            }
        }
        int[] selectedRows = watchlistTable.getSelectedRows();
        selectedStockRows = new ArrayList<WatchlistRow>(selectedRows.length);
        for (int selectedRow : selectedRows) {
            try {
                WatchlistRow selectedRowObj = (WatchlistRow) watchlistTable.getRowAt(selectedRow);
                if (selectedRowObj.isStock()) {
                    selectedStockRows.add(selectedRowObj);
                } else if (selectedRowObj.isPanel() && ((WatchlistRow) selectedRowObj.getParent()).isStock()) {
                    selectedStockRows.add(((WatchlistRow) selectedRowObj.getParent()));
                } else if (selectedRowObj.isGroupHeader() && selectedRowObj.getChildren() != null) {
                    for (WatchlistRow row : selectedRowObj.getChildren()) {
                        selectedStockRows.add(row);
                    }
                }
            } catch (Exception ex) {
                DFNLogger.error(WatchlistRightClickMenu.class, "", ex);
            }
        }
        // Send-to-watchlist is enabled only when the selection yields at least one stock row; a
        // selection of only headers without children, for example, leaves it disabled.
        if (selectedStockRows == null || selectedStockRows.size() == 0) {
            sendToWatchlistMenu.setEnabled(false);
        } else {
            sendToWatchlistMenu.setEnabled(true);
        }
        groupHeaderRows = findGroupHeaders(watchlistMediator.getWatchlistModel());

        if (!rowsAvailable) {
            if (watchlistTable.getSelectedRowCount() == 1 && ((WatchlistRow) watchlistTable.getRowAt(watchlistTable.getSelectedRow())).isPanel()) {
                sendToMenu.setEnabled(true);
            } else {
                sendToMenu.setEnabled(false);
            }
        } else {
            sendToMenu.setEnabled(true);
        }
        int[] selectedRowIndices = watchlistMediator.getWatchlistTable().getSelectedRows();
        // Change-symbol is enabled for exactly one selected row that is not a group header; this
        // method does not disable it again in other cases.
        if (selectedRowIndices.length == 1 && watchlistTable.getRowAt(selectedRowIndices[0]) instanceof WatchlistRow) {
            if (!((WatchlistRow) watchlistTable.getRowAt(selectedRowIndices[0])).isGroupHeader()) {
                changeSymbolItem.setEnabled(true);
            }
        }

        if (!rowsAvailable) {
            copyItem.setVisible(false);
            copyWithHeadersItem.setVisible(false);
            copyToWatchlistItem.setVisible(false);
            changeSymbolItem.setVisible(false);
        } else {
            copyItem.setVisible(true);
            copyWithHeadersItem.setVisible(true);
            copyToWatchlistItem.setVisible(true);
            changeSymbolItem.setVisible(true);

            // With rowsAvailable true at least one row is selected, so getSelectedRow is valid; an
            // expanded row hides change-symbol.
            if (((WatchlistRow) watchlistTable.getRowAt(watchlistTable.getSelectedRow())).isExpanded()) {
                changeSymbolItem.setVisible(false);
            } else {
                changeSymbolItem.setVisible(true);
            }
        }
        if (selectedRows.length > 1)
            changeSymbolItem.setVisible(false);

        WatchlistTableModel tableModel = watchlistMediator.getWatchlistModel();
        // The first opening of any menu stores that model's decimal places in the shared static
        // value. On every opening, a model whose decimal places still equal that value is set to
        // -1, the same level the default radio entry's listener is created with.
        if (firstDecimalCheck) {
            firstDecimalCheck = false;
            savedDecimalPlaces = tableModel.getDecimalPlaces();
        }
        if (savedDecimalPlaces == watchlistMediator.getWatchlistModel().getDecimalPlaces()) {
            tableModel.setDecimalPlaces(-1);
        }
        JRadioButtonMenuItem rdBtnMenuItem;
        // A model with no currency selects the default item at index 0.
        if (tableModel.getCurrency() == null) {
            rdBtnMenuItem = (JRadioButtonMenuItem) currencyMenu.getItem(0);
            rdBtnMenuItem.setSelected(true);
        } else {
            // skips the default item and the separator; a currency without an item shows the default item
            int currencyKey = getKeyValue(currencyList, tableModel.getCurrency());
            // For a currency stored under key 3 the item at index 5 is selected (default at 0,
            // separator at 1, key 0 at 2); a code missing from currencyList gives -1 and falls
            // back to index 0.
            rdBtnMenuItem = (JRadioButtonMenuItem) currencyMenu.getItem(currencyKey == -1 ? 0 : currencyKey + 2);
            rdBtnMenuItem.setSelected(true);
        }

        removeSymbolsItem.setVisible(true);
        removeAllItem.setVisible(true);

        // Full-market and conditional watchlists hide removing, adding and pasting; otherwise the
        // remove items are hidden when no rows are selected or when the single selected row is a
        // panel.
        if (watchlistMediator.getWatchlistPanel().isFULL_MARKET() || watchlistMediator.getWatchlistPanel().isConditional()) {
            removeSymbolsItem.setVisible(false);
            removeAllItem.setVisible(false);
            addSymbolsItem.setVisible(false);
            pasteItem.setVisible(false);
        } else if (!rowsAvailable) {
            removeSymbolsItem.setVisible(false);
            removeAllItem.setVisible(false);
        } else if (watchlistTable.getSelectedRowCount() == 1 && watchlistTable.getRowAt(watchlistTable.getSelectedRow()) instanceof WatchlistRow) {
            WatchlistRow watchlistRow = (WatchlistRow) watchlistTable.getRowAt(watchlistTable.getSelectedRow());
            if (watchlistRow.isPanel()) {
                removeSymbolsItem.setVisible(false);
                removeAllItem.setVisible(false);
            }
        }
        // Edit-condition is offered only on conditional watchlists.
        editConditionItem.setVisible(watchlistMediator.getWatchlistPanel().isConditional());
        if (!SharedMethods.isSymbolKeyPaste()) {
            pasteItem.setEnabled(false);
        }
        updateDisableSymbolText();


    }

    /**
     * Sets the disable item's label and mode from the selected stocks. The label starts as
     * "disable" and switches to "enable" as soon as one selected stock is in the disabled-symbols
     * store: for two selected stocks where only the second is disabled, the item reads enable and
     * the action is told to enable. Collecting into a set means a Stock object reached through
     * several rows is checked once.
     */
    private final void updateDisableSymbolText() {
        HashSet<Stock> stocks = new HashSet<Stock>();
        if (selectedStockRows != null && selectedStockRows.size() > 0) {
            for (int i = 0; i < selectedStockRows.size(); i++) {
                stocks.add(selectedStockRows.get(i).getStock());
            }
        }
        disableSymbolItem.setText(Language.getString("WATCHLIST_DISABLE_SYMBOL"));
        disableSymbolAction.setDisable(true);
        for (Stock stock : stocks) {
            if (DisabledSymbolsStore.getSharedInstance().isDisabledSymbol(stock.getSymbolKey())) {
                disableSymbolItem.setText(Language.getString("WATCHLIST_ENABLE_SYMBOL"));
                disableSymbolAction.setDisable(false);
                break;
            }
        }

    }

    /**
     * Looks only at the popup's direct children, not inside submenus, and returns the first
     * TWMenuItem whose text equals menuName exactly, or null when none matches.
     */
    public TWMenuItem validateMenu(String menuName) {
        MenuElement[] menuElements = menuComponent.getActualPopUpMenu().getSubElements();
        TWMenuItem tempItem;

        for (int i = 0; i < menuElements.length; i++) {
            if (menuElements[i] instanceof TWMenuItem) {
                tempItem = (TWMenuItem) menuElements[i];
                if (tempItem.getText().equals(menuName)) {
                    return tempItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when auto-scroll is off, no gesture drag is in progress, the panel is not
     * detached and it is not in full preview mode; the toolbar is enabled once the first three
     * hold. The gesture-drag flag is cleared on every path, so a drag suppresses only the one
     * popup it coincides with.
     */
    @Override
    public boolean showMenuComponent(Component popupMenuInvoker, int x, int y) { // return true if it's necessary to show POPUP MENU, otherwise false
        if (!Settings.isAUTO_SCROLL_ENABLED() && !watchlistMediator.isGestureDragging() && !watchlistMediator.getWatchlistPanel().isDetached) {
            watchlistMediator.setGestureDragging(false);
            wrapperTable.setShowTableMenuToolBar(true);
            if (!watchlistMediator.getWatchlistPanel().isInFullPreviewMode()) {
                return true;
            }
        }
        watchlistMediator.setGestureDragging(false);
        return false;
    }

    /**
     * Each release is guarded against null, since a failure in the constructor can leave the
     * wrapper or menu component unset.
     */
    public void closePlugin() {
        if (wrapperTable != null) {
            wrapperTable.closePlugin();
        }
        if (menuComponent != null) {
            menuComponent.closePlugin();
        }
        if (Settings.isIsTradingEnable()) {
            TradePriceComponentListnerHandler.getSharedInstance().unRegisterListners(this);
        }
    }

    public JTableWrapper getWrapperTable() {
        return wrapperTable;
    }

    /**
     * Linear scan for the key whose value equals currency; returns the first match in the
     * Hashtable's iteration order, or -1 when no value matches.
     */
    public int getKeyValue(Hashtable<Integer, String> currencyList, String currency) {
        for (Map.Entry<Integer, String> entry : currencyList.entrySet()) {
            if (entry.getValue().equals(currency)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    @Override
    public void onTradeConnect() {
        if (tradeMenu != null) {
            tradeMenu.setEnabled(true);
        }
    }

    @Override
    public void onTradeDisconnect() {
        if (tradeMenu != null) {
            tradeMenu.setEnabled(false);
        }
    }

    /**
     * Static accessor for the package's listener classes; it returns the stock chosen at the most
     * recent opening with a single stock or panel row selected, or null if none has occurred.
     */
    static Stock getSelectedStock(WatchlistRightClickMenu menu) {
        return menu.selectedStock;
    }

}
