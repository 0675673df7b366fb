/*
 * Builds and manages a right-click popup menu for tables, including items that open other plugin
 * windows for the symbol the owning plugin shows. The constructor creates the popup and, unless
 * the type is NONE, one hidden item per registered menu plugin. These items go either into a
 * separate submenu (SEPARATE) or straight into the popup. Callers can add their own items, and
 * each add of an invoke item re-sorts all invoke items. Each time the popup is about to appear,
 * the optional contract is notified and menuComponentWillBecomeVisible uses the owning plugin's
 * symbol and the user's exchange, asset-class and feature rights to set which invoke items are
 * visible and enabled. Choosing an item schedules TableMenuComponentModuleInvokingActionClosure on
 * the Swing event thread to open that plugin for the symbol.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.commands.shortcut.ShortCutKeyStore;
import com.fenmetor.pro.core.ExchangeRegistry;
import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.FeatureRegistry;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.menus.MenuPluginHolder;
import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.DisabledSymbolsStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.otc.OtcTableMenu;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Registers as Themeable so theme changes refresh the whole popup tree; closePlugin undoes that
 * registration.
 */
public class TableMenuComponent implements Themeable {

    private JPopupMenu popupMenu;
    /**
     * Optional; when null the popup always shows and no visibility rules run. It is
     * package-private because the invoking closure reads the parent plugin through it.
     */
    TableMenuComponentContract menuComponentContract = null;
    /**
     * Fixed at construction; NONE means no default items are built and both restructure methods
     * return at once, so custom invoke items are stored but never placed in a menu.
     */
    private InvokeMenuType type;

    /**
     * Items built from the menu plugin registry, keyed by plugin id; while an id is here, custom
     * module items cannot use it.
     */
    private HashMap<String, JMenuItem> defaultModuleInvokeMenuItems;
    /**
     * Caller-supplied module items; they are sorted together with the default ones and included in
     * the visibility checks.
     */
    private HashMap<String, JMenuItem> customModuleInvokeMenuItems;
    /**
     * Linked map so these items keep insertion order; they are always placed after the sorted
     * module items and the visibility checks never touch them.
     */
    private LinkedHashMap<String, JMenuItem> customInvokeMenuItems;

    /**
     * Submenu holding all invoke items; it is created only for SEPARATE and stays null otherwise.
     */
    private JMenu invokeMenu;
    /**
     * When set, show refills the SEND_TO submenu with its watch lists on every showing.
     */
    private OtcTableMenu otcMenuItemSetter;
    /**
     * Client property key under which each default item stores its plugin's right-click index, the
     * sort key used by restructureModuleInvokeMenusByIndex.
     */
    private static final String INDEX = "index";

    @Override
    public void applyTheme() {
        // Re-applies the current look to the popup and all its children, including items that are
        // currently hidden.
        SwingUtilities.updateComponentTreeUI(getActualPopUpMenu());
    }

    public static enum InvokeMenuType {
        NONE, SEPARATE, ADD_TO_SAME;
    }

    /**
     * Builds a menu with no contract; one can be set later with setMenuComponentContract.
     */
    public TableMenuComponent(InvokeMenuType type) {
        this(type, null);
    }

    public TableMenuComponent(InvokeMenuType type, TableMenuComponentContract menuComponentContract) {
        super();
        this.type = type;
        this.menuComponentContract = menuComponentContract;
        Theme.getSharedInstance().registerComponent(this);
        popupMenu = new JPopupMenu() {
            // Per-popup flag so that orientation is applied on the first showing only.
            private boolean gettingVisibleForFirstTime = true;

            protected void firePopupMenuWillBecomeVisible() {

                if (gettingVisibleForFirstTime) {
                    GUISettings.applyOrientation(this);
                    gettingVisibleForFirstTime = false;
                }
                // The contract hook runs before the visibility rules, so any state it changes on
                // the parent plugin is seen by them.
                if (TableMenuComponent.this.menuComponentContract != null) {
                    TableMenuComponent.this.menuComponentContract.menuComponentWillBecomeVisible();
                }
                // Visibility rules run before Swing's own listeners are fired, so those listeners
                // see the final state of the items.
                menuComponentWillBecomeVisible();
                super.firePopupMenuWillBecomeVisible();
            }
        };

        // The maps must exist before initModuleInvokeMenus fills the default one.
        defaultModuleInvokeMenuItems = new HashMap<String, JMenuItem>();
        customModuleInvokeMenuItems = new HashMap<String, JMenuItem>();
        customInvokeMenuItems = new LinkedHashMap<String, JMenuItem>();

        initModuleInvokeMenus();
    }

    /**
     * Shows the popup at x, y in parentComp's coordinates unless the contract vetoes it by
     * returning false.
     */
    public void show(Component parentComp, int x, int y) {
        boolean show = true;

        if (menuComponentContract != null) {
            show = menuComponentContract.showMenuComponent(parentComp, x, y);
        }
        if (show) {
            // A title label inserted by an earlier call sits at index 0 under the name Title; it
            // is dropped so titles never stack up and a parent without a title shows none.
            if (popupMenu.getComponent(0).getName() != null) {
                if (popupMenu.getComponent(0).getName().equals("Title")) {
                    popupMenu.remove(0);
                }
            }

            // The SEND_TO submenu is found by its localized text, and its children are replaced
            // with a fresh watch list menu on each show.
            if (otcMenuItemSetter != null) {
                for (Component component : popupMenu.getComponents()) {
                    if (component instanceof JMenuItem) {
                        String menuText = ((JMenuItem) component).getText();
                        if (Language.getString("SEND_TO").equals(menuText)) {
                            ((JMenuItem) component).removeAll();
                            ((JMenuItem) component).add(otcMenuItemSetter.getWatchListsMenu());
                        }
                    }
                }
            }

            // The title width follows the popup's preferred width, measured before the label is
            // added; the name Title is what the removal step above looks for.
            if (parentComp instanceof PopUpTitleInterface) {
                if (!SharedMethods.isNullOrEmptyString(((PopUpTitleInterface) parentComp).getPopUpTile())) {
                    ImageLabel imageLabel = new ImageLabel(((PopUpTitleInterface) parentComp).getPopUpTile(), popupMenu.getPreferredSize().getWidth());
                    imageLabel.setAlignmentX(0.5f);
                    imageLabel.setName("Title");
                    popupMenu.add(imageLabel, 0);
                }
            }

            try {
                // Errors while showing are printed and do not propagate to the caller.
                popupMenu.show(parentComp, x, y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives direct access to the popup; items added to it this way are outside the invoke-item
     * bookkeeping.
     */
    public JPopupMenu getActualPopUpMenu() {
        return popupMenu;
    }

    public void setMenuComponentContract(TableMenuComponentContract menuComponentContract) {
        this.menuComponentContract = menuComponentContract;
    }

    /**
     * Appends at the end of the popup; in ADD_TO_SAME mode a later restructure moves the invoke
     * items below it.
     */
    public void addCustomMenuItem(JMenuItem menuItem) {
        popupMenu.add(menuItem);
    }

    public void addCustomMenusplit() {
        popupMenu.addSeparator();
    }

    public void addCustomMenu(JMenu menu) {
        popupMenu.add(menu);
    }

    /**
     * Returns false without change when the id belongs to a default item. Otherwise it stores or
     * replaces the item under that id and rebuilds the invoke order, by plugin index when the
     * rightClickInvokeByIndex feature is on, else alphabetically.
     */
    public boolean addCustomModuleInvokeMenuItem(String plugInId, JMenuItem item) {
        if (defaultModuleInvokeMenuItems.containsKey(plugInId)) {
            return false;
        } else {
            customModuleInvokeMenuItems.put(plugInId, item);
            if (FeatureConfig.getSharedInstance().isFeatureAvailable("rightClickInvokeByIndex")) {
                restructureModuleInvokeMenusByIndex();
            } else {
                restructureModuleInvokeMenus();
            }
            return true;
        }
    }

    /**
     * Stores or replaces the item under that id and always returns true. A replaced id keeps its
     * original position, because the linked map keeps first-insertion order.
     */
    public boolean addCustomInvokeMenuItem(String plugInId, JMenuItem item) {
        customInvokeMenuItems.put(plugInId, (item));
        restructureModuleInvokeMenus();
        return true;
    }

    /**
     * Bulk form: a null map does nothing and ids already used by default items are skipped
     * silently. The rebuild here is always alphabetical, whatever the feature setting.
     */
    public void addCustomModuleInvokeMenuItem(HashMap<String, JMenuItem> items) {
        if (items == null) {
            return;
        }
        Iterator<String> pluginIDs = items.keySet().iterator();
        while (pluginIDs.hasNext()) {
            String id = pluginIDs.next();
            if (defaultModuleInvokeMenuItems.containsKey(id)) {
                continue;
            }
            customModuleInvokeMenuItems.put(id, items.get(id));
        }
        restructureModuleInvokeMenus();
    }

    /**
     * Removes the item from the map and from the container that holds it, the submenu for SEPARATE
     * and the popup otherwise; false means the id was unknown.
     */
    public boolean removeCustomModuleInvokeMenuItem(String plugInId) {
        if (customModuleInvokeMenuItems.containsKey(plugInId)) {
            JMenuItem item = customModuleInvokeMenuItems.remove(plugInId);
            if ((type == InvokeMenuType.SEPARATE) && (invokeMenu != null)) {
                invokeMenu.remove(item);
            } else {
                popupMenu.remove(item);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks ids up in customModuleInvokeMenuItems; a null array and unknown ids are ignored.
     */
    public void removeCustomInvokeMenuItems(String... plugInIds) {
        if (plugInIds != null) {
            for (String id : plugInIds) {
                JMenuItem item = customModuleInvokeMenuItems.remove(id);
                if (item != null) {
                    if ((type == InvokeMenuType.SEPARATE) && (invokeMenu != null)) {
                        invokeMenu.remove(item);
                    } else {
                        popupMenu.remove(item);
                    }
                }
            }
        }
    }

    /**
     * Once removed, the id is free, so addCustomModuleInvokeMenuItem then accepts a custom item
     * under it.
     */
    public boolean removeDefaultModuleInvokeMenuItem(String plugInId) {
        if (defaultModuleInvokeMenuItems.containsKey(plugInId)) {
            JMenuItem item = defaultModuleInvokeMenuItems.remove(plugInId);
            if ((type == InvokeMenuType.SEPARATE) && (invokeMenu != null)) {
                invokeMenu.remove(item);
            } else {
                popupMenu.remove(item);
            }
            return true;
        } else {
            return false;
        }
    }

    /*
     * Use this method to hide the default module invoking menu items.
     * 
     * When a floting window need to show the default invoking menu itmes for some cases,
     * then this method may be used initilly and any later on the 
     * addCustomModuleInvokeMenuItem can be called for those cases.
     */
    public void removeDefaultInvokeMenuItems(String... plugInIds) {
        if (plugInIds != null) {
            for (String id : plugInIds) {
                JMenuItem item = defaultModuleInvokeMenuItems.remove(id);
                if (item != null) {
                    if ((type == InvokeMenuType.SEPARATE) && (invokeMenu != null)) {
                        invokeMenu.remove(item);
                    } else {
                        popupMenu.remove(item);
                    }
                }
            }
        }
    }

    /**
     * Returns the live map, not a copy; changing it bypasses the restructure and removal logic.
     */
    public HashMap<String, JMenuItem> getCustomModuleInvokeMenuItems() {
        return customModuleInvokeMenuItems;
    }

    /**
     * The linked map is returned under its HashMap type, but it still iterates in insertion order.
     */
    public HashMap<String, JMenuItem> getCustomInvokeMenuItems() {
        return customInvokeMenuItems;
    }

    public HashMap<String, JMenuItem> getDefaultModuleInvokeMenuItems() {
        return defaultModuleInvokeMenuItems;
    }

    /**
     * Runs once from the constructor; for NONE nothing is built, so the default map stays empty.
     */
    private final void initModuleInvokeMenus() {
        if (type == InvokeMenuType.NONE) {
            return;
        }
        // Keys are the ids of plugins that offer a menu entry; ids with no plugin in PluginContext
        // are skipped.
        Hashtable store = MenuPluginHolder.getSharedInstance().getStore();
        try {
            Iterator<String> it = store.keySet().iterator();
            while (it.hasNext()) {
                String pluginID = it.next();
                AbstractPlugin abstractPlugin = PluginContext.getPluginContext().getPlugin(pluginID);
                if (abstractPlugin != null) {
                    String title = Language.getString(abstractPlugin.getLanguageID());
                    JMenuItem menuItem;
                    // ID_TIME_AND_SALES takes its title from the TIME_AND_SALES key instead of the
                    // plugin's language id.
                    if (!pluginID.equals("ID_TIME_AND_SALES")) {
                        menuItem = new TWMenuItem(title);
                    } else {
                        title = Language.getString("TIME_AND_SALES");
                        menuItem = new TWMenuItem(title);
                    }
                    menuItem.setIcon(abstractPlugin.getModuleImageIcon());
                    // Each item keeps its plugin, so clicking it opens that plugin for the current
                    // symbol through ModuleInvokingAction.
                    menuItem.addActionListener(new ModuleInvokingAction(this, abstractPlugin));
                    // Stored for index ordering; only default items receive this property here.
                    menuItem.putClientProperty(INDEX, abstractPlugin.getPluginRightClickMenuAccessibleIndex());
                    defaultModuleInvokeMenuItems.put(pluginID, menuItem);
                }
            }
        } catch (Exception e) {
            // An error part way through is logged, and the items built so far are kept.
            DFNLogger.error(TableMenuComponent.class, "", e);
        }
        // The array is sized to the map, so toArray fills it in place and Arrays.sort orders it by
        // displayed text; for example, Chart sorts before News.
        JMenuItem[] items = new JMenuItem[defaultModuleInvokeMenuItems.size()];
        Arrays.sort(defaultModuleInvokeMenuItems.values().toArray(items), new Comparator<JMenuItem>() {
            public int compare(JMenuItem o1, JMenuItem o2) {
                return o1.getText().compareTo(o2.getText());
            }
        });
        // For SEPARATE the items go into a new submenu appended to the popup; otherwise they go
        // straight into the popup, which is still empty here, so they come first.
        if (type == InvokeMenuType.SEPARATE) {
            invokeMenu = new TWMenu(Language.getString("WATCHLIST_INVOKE"));
            invokeMenu.setIcon(Theme.getImageIcon("watchlist/invoke.png"));
            for (JMenuItem item : items) {
                // Items start hidden; menuComponentWillBecomeVisible decides their visibility on
                // every showing.
                item.setVisible(false);
                invokeMenu.add(item);
            }
            popupMenu.add(invokeMenu);
        } else {
            for (JMenuItem item : items) {
                item.setVisible(false);
                popupMenu.add(item);
            }
        }
    }

    /**
     * Sorts default and custom module items by their stored INDEX in ascending order, then appends
     * the custom invoke items unsorted. Example: items with indexes 5, 2 and 9 come out as 2, 5,
     * 9.
     */
    private final void restructureModuleInvokeMenusByIndex() {
        if (type == InvokeMenuType.NONE) {
            return;
        }
        ArrayList<JMenuItem> orderedMenuItems = new ArrayList<JMenuItem>(
                defaultModuleInvokeMenuItems.size() + customModuleInvokeMenuItems.size() + customInvokeMenuItems.size());
        orderedMenuItems.addAll(defaultModuleInvokeMenuItems.values());
        orderedMenuItems.addAll(customModuleInvokeMenuItems.values());
        Collections.sort(orderedMenuItems, new Comparator<JMenuItem>() {
            @Override
            public int compare(JMenuItem o1, JMenuItem o2) {
                // getComponent returns the item itself, so this compares the INDEX property stored
                // on each item.
                return ((Integer) ((JComponent) o1.getComponent()).getClientProperty(INDEX)
                        - (Integer) ((JComponent) o2.getComponent()).getClientProperty(INDEX));
            }
        });
        orderedMenuItems.addAll(customInvokeMenuItems.values());
        // In SEPARATE mode the submenu is emptied and refilled in the new order.
        if ((type == InvokeMenuType.SEPARATE) && (invokeMenu != null)) {
            invokeMenu.removeAll();
            for (JMenuItem item : orderedMenuItems) {
                invokeMenu.add(item);
            }
        } else {
            // In the popup the items are removed first and then appended, so they end up in order
            // at the bottom, after any custom entries added earlier.
            for (JMenuItem item : orderedMenuItems) {
                popupMenu.remove(item);
            }
            for (JMenuItem item : orderedMenuItems) {
                popupMenu.add(item);
            }
        }
    }

    /**
     * The same rebuild as the index version, but module items are ordered by displayed text.
     * Example: Chart, Alerts, News become Alerts, Chart, News, followed by the custom invoke items
     * in insertion order.
     */
    private final void restructureModuleInvokeMenus() {
        if (type == InvokeMenuType.NONE) {
            return;
        }
        ArrayList<JMenuItem> orderedMenuItems = new ArrayList<JMenuItem>(
                defaultModuleInvokeMenuItems.size() + customModuleInvokeMenuItems.size() + customInvokeMenuItems.size());
        orderedMenuItems.addAll(defaultModuleInvokeMenuItems.values());
        orderedMenuItems.addAll(customModuleInvokeMenuItems.values());
        Collections.sort(orderedMenuItems, new Comparator<JMenuItem>() {
            public int compare(JMenuItem o1, JMenuItem o2) {
                return o1.getText().compareTo(o2.getText());
            }
        });
        orderedMenuItems.addAll(customInvokeMenuItems.values());
        if ((type == InvokeMenuType.SEPARATE) && (invokeMenu != null)) {
            invokeMenu.removeAll();
            for (JMenuItem item : orderedMenuItems) {
                invokeMenu.add(item);
            }
        } else {
            for (JMenuItem item : orderedMenuItems) {
                popupMenu.remove(item);
            }
            for (JMenuItem item : orderedMenuItems) {
                popupMenu.add(item);
            }
        }
    }

    /**
     * Called from the popup's will-become-visible hook; does nothing unless both a contract and a
     * parent plugin exist.
     */
    final void menuComponentWillBecomeVisible() {
        if (menuComponentContract != null) {
            if (menuComponentContract.getParentPlugin() != null) {
                SymbolSearchObject obj = menuComponentContract.getParentPlugin().getSymbolSearchedObject();
                // With no cached search object, one is built from the parent's symbol key only if
                // the stock is initialized, and it is cached back on the parent so later showings
                // and the invoking closure reuse it.
                if (obj == null) {
                    if (menuComponentContract.getParentPlugin().getSymbolKey() != null) {
                        try {
                            Stock stock = ((StockDataStore) DataStoreContext.get(3)).get(menuComponentContract.getParentPlugin().getSymbolKey());
                            if (stock.isInitialized()) {
                                obj = new SymbolSearchObject(
                                        SharedMethods.getContributorFromKey(menuComponentContract.getParentPlugin().getSymbolKey()),
                                        SharedMethods.getExchangeFromKey(menuComponentContract.getParentPlugin().getSymbolKey()),
                                        SharedMethods.getSymbolFromKey(menuComponentContract.getParentPlugin().getSymbolKey()),
                                        stock.getInstrumentType(),
                                        stock.getSector(), stock.getShortDescription(), stock.getDescription());
                                obj.setDecimalCount(stock.getDecimalPlaces());
                                menuComponentContract.getParentPlugin().setSymbolSearchObject(obj);
                            }
                        } catch (Exception e) {
                            // A missing stock or failed lookup is logged and leaves obj null,
                            // which hides the items below.
                            DFNLogger.error(this.getClass(), "", e);
                        }
                    }
                }

                // Default and custom module items are checked together, and on an id clash the
                // custom item wins. Custom invoke items are not included, so this method never
                // changes their state.
                HashMap<String, JMenuItem> accessibleMenus = new HashMap<String, JMenuItem>();
                accessibleMenus.putAll(defaultModuleInvokeMenuItems);
                accessibleMenus.putAll(customModuleInvokeMenuItems);
                if (obj != null) {
                    try {
                        Iterator<String> pluginIDs = accessibleMenus.keySet().iterator();
                        while (pluginIDs.hasNext()) {
                            // Each item has its own try block: a failure for one plugin, such as a
                            // missing plugin, is logged and the loop moves on to the next id.
                            try {
                                String triggeringPluginID = pluginIDs.next();
                                AbstractPlugin plugInToCheck = PluginContext.getPluginContext().getPlugin(triggeringPluginID);
                                AssetClass assetClass = null;
                                // An unknown instrument type falls back to a blank AssetClass so
                                // the checks below still run.
                                try {
                                    assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(obj.getInsType());
                                } catch (Exception e) {
                                    assetClass = new AssetClass();
                                }
                                JMenuItem accessibleMenu = accessibleMenus.get(triggeringPluginID);
                                String shortCutID = plugInToCheck.getShortCutKeyCode();
                                KeyStroke stroke;
                                // The plugin's shortcut, if it has one, is shown as the item's
                                // accelerator.
                                if (shortCutID != null) {
                                    stroke = KeyStroke.getKeyStroke(
                                            ShortCutKeyStore.getSharedInstance().getKeyCommand(shortCutID).getKeyCode(),
                                            ShortCutKeyStore.getSharedInstance().getKeyCommand(shortCutID).getModifierEx());
                                    if (stroke != null) {
                                        accessibleMenu.setAccelerator(stroke);
                                    }
                                }
                                String exchange = obj.getExchange();
                                int wType = plugInToCheck.getWindowTypeID();
                                int featureType = plugInToCheck.getFeatureTypeID();
                                // Every item is first made visible except ID_PERFORMANCE_MAP,
                                // which keeps its current visibility. The rules that follow only
                                // hide items, apart from the ID_NEWS rule.
                                if (!triggeringPluginID.equals("ID_PERFORMANCE_MAP")) {
                                    accessibleMenu.setVisible(true);
                                }
                                // Hidden when the exchange does not allow the plugin's window
                                // type, or when neither the plugin nor the exchange permits the
                                // symbol's asset class.
                                if ((!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, wType)) || (!plugInToCheck.isAssertClassAvailable(assetClass.getAssetClassId()) && !ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), wType))) {
                                    accessibleMenu.setVisible(false);
                                }
                                // Hidden when the plugin's feature is switched off for the
                                // exchange.
                                if (!FeatureRegistry.getSharedInstance().isFeatureEnable(exchange, featureType)) {
                                    accessibleMenu.setVisible(false);
                                }
                                if (triggeringPluginID.equals("ID_ALERT")) {
                                    if (!ProUser.getSharedInstance().isSysValidWindowType(wType)) {
                                        accessibleMenu.setVisible(false);
                                    }
                                }
                                // ID_NEWS sets its visibility afresh from the system window type
                                // and asset-class rights, so its result replaces the general
                                // checks above for this item.
                                if (triggeringPluginID.equals("ID_NEWS")) {
                                    if (!ProUser.getSharedInstance().isSysValidWindowType(wType)) {
                                        accessibleMenu.setVisible(false);
                                    } else {
                                        if (plugInToCheck.isAssertClassAvailable(assetClass.getAssetClassId()) || ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), wType)) {
                                            accessibleMenu.setVisible(true);
                                        } else {
                                            accessibleMenu.setVisible(false);
                                        }
                                    }
                                }
                                // ID_NEWS_FULL also needs at least one allowed news provider.
                                if (triggeringPluginID.equals("ID_NEWS_FULL")) {
                                    List allowedProviders = ExchangeRegistry.getInstance().getRegisteredUser().getNewsProviders();
                                    if ((allowedProviders == null) || (allowedProviders.size() == 0)) {
                                        accessibleMenu.setVisible(false);
                                    } else if (!ProUser.getSharedInstance().isSysValidWindowType(wType)) {
                                        accessibleMenu.setVisible(false);
                                    }
                                }
                                // ID_TRADING_MATRIX and ID_FULL_QUOTE need both window types 3 and
                                // 2 on the exchange. For the asset class they need either plugin
                                // support or exchange permission for both types.
                                if (triggeringPluginID.equals("ID_TRADING_MATRIX")) {
                                    if ((!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) || (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 2)) || (!plugInToCheck.isAssertClassAvailable(assetClass.getAssetClassId()) && (!ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), 3) || !ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), 2)))) {
                                        accessibleMenu.setVisible(false);
                                    }
                                }
                                if (triggeringPluginID.equals("ID_FULL_QUOTE")) {
                                    if ((!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) || (!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 2)) || (!plugInToCheck.isAssertClassAvailable(assetClass.getAssetClassId()) && (!ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), 3) || !ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), 2)))) {
                                        accessibleMenu.setVisible(false);
                                    }
                                }
                                // ID_SNAP_QUOTE and ID_DEPTH_BYPRICE_ORDER apply the same rule
                                // with window type 3 only.
                                if (triggeringPluginID.equals("ID_SNAP_QUOTE")) {
                                    if ((!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) || (!plugInToCheck.isAssertClassAvailable(assetClass.getAssetClassId()) && !ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), 3))) {
                                        accessibleMenu.setVisible(false);
                                    }
                                }
                                if (triggeringPluginID.equals("ID_DEPTH_BYPRICE_ORDER")) {

                                    if ((!ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, 3)) || (!plugInToCheck.isAssertClassAvailable(assetClass.getAssetClassId()) && !ProUser.getSharedInstance().isExchangeAssertClassWindowType(exchange, assetClass.getAssetClassId(), 3))) {
                                        accessibleMenu.setVisible(false);
                                    }
                                }


                                //enable disable rightclick menu items accoding to Dissabled symbolList
                                if (DisabledSymbolsStore.getSharedInstance().isDisabledSymbol(obj.getSymbolKey())) {
                                    // For a disabled symbol only the news, performance map and
                                    // announcements items stay enabled. Enabled state is reset on
                                    // every showing, so a symbol that leaves the list gets all
                                    // items enabled again.
                                    if (triggeringPluginID.equals("ID_NEWS") || triggeringPluginID.equals("ID_PERFORMANCE_MAP") || triggeringPluginID.equals("ID_ANNOUNCEMENTS")) {
                                        accessibleMenu.setEnabled(true);
                                    } else {
                                        accessibleMenu.setEnabled(false);
                                    }
                                } else {
                                    accessibleMenu.setEnabled(true);
                                }
                            } catch (Exception e) {
                                DFNLogger.error(TableMenuComponent.class, "", e);
                            }
                        }
                    } catch (Exception ex) {
                        DFNLogger.error(this.getClass(), "", ex);
                    }
                } else {
                    // Without a symbol, every item except ID_PERFORMANCE_MAP is hidden.
                    Iterator<String> pluginIDs = accessibleMenus.keySet().iterator();
                    while (pluginIDs.hasNext()) {
                        String triggeringPluginID = pluginIDs.next();
                        JMenuItem accessibleMenu = accessibleMenus.get(triggeringPluginID);

                        if (!triggeringPluginID.equals("ID_PERFORMANCE_MAP")) {
                            accessibleMenu.setVisible(false);
                        }
                    }
                }

            }
        }
    }

    /**
     * Undoes the theme registration made in the constructor; call it when the owning window
     * closes.
     */
    public void closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
    }

    public OtcTableMenu getOtcMenuItemSetter() {
        return otcMenuItemSetter;
    }

    public void setOtcMenuItemSetter(OtcTableMenu otcMenuItemSetter) {
        this.otcMenuItemSetter = otcMenuItemSetter;
    }

    /**
     * Listener shared by default items; it holds the plugin to open and the menu whose contract
     * supplies the parent plugin.
     */
    static class ModuleInvokingAction implements ActionListener {
        AbstractPlugin plug;
        final TableMenuComponent tableMenu;

        ModuleInvokingAction(TableMenuComponent tableMenuComponent, AbstractPlugin plug) {
            this.tableMenu = tableMenuComponent;
            this.plug = plug;
        }

        public void actionPerformed(ActionEvent actionEvent) {
            // Deferred with invokeLater so the plugin opens on the Swing event thread after the
            // menu event has finished.
            SwingUtilities.invokeLater(new TableMenuComponentModuleInvokingActionClosure(this));
        }
    }
}
;
