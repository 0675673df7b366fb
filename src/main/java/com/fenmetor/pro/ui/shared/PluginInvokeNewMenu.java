/*
 * A popup menu built for one plugin. It lists every other plugin registered in MenuPluginHolder,
 * in key order, whose window type ProUser allows for the plugin's exchange, followed by the fixed
 * "send to desktop" and "send to flex sheet" items. Choosing a plugin item opens that plugin in a
 * new window for the same symbol, building the symbol object from the stock store if the plugin
 * holds none yet. showMenu sets which send-to items are visible from the plugin's parent
 * container, then shows the popup.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.menus.MenuPluginHolder;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class PluginInvokeNewMenu extends JPopupMenu {

    private AbstractPlugin plug;
    private JMenuItem menuItemSendToDesktop;
    private JMenuItem menuItemSendToFlexSheet;

    public PluginInvokeNewMenu(final AbstractPlugin plug) {
        this.plug = plug;
        Hashtable plugins = MenuPluginHolder.getSharedInstance().getStore();
        // Copying into a TreeMap orders the keys in natural String order, so the menu order does
        // not depend on Hashtable iteration; the keys must be non-null Strings.
        Iterator keysSorted = new TreeMap(plugins).keySet().iterator();

        JMenuItem menu;
        while (keysSorted.hasNext()) {
            final String pluginIDItr = (String) keysSorted.next();
            // The plugin the menu belongs to is left out of its own list.
            if (!pluginIDItr.equals(plug.getId())) {
                AbstractPlugin plugTmp = (AbstractPlugin) plugins.get(pluginIDItr);
                String menuName;
                // The alert plugin gets a fixed label instead of the one from its language id.
                if (pluginIDItr.equals("ID_ALERT")) {
                    menuName = Language.getString("WATCHLIST_SET_ALERTS");
                } else {
                    menuName = Language.getString(plugTmp.getLanguageID());
                }
                // Only window types allowed for the symbol's exchange are listed; when no symbol
                // object is held yet, the exchange is taken from the symbol key.
                SymbolSearchObject searchedObject = plug.getSymbolSearchedObject();
                String exchange = (searchedObject != null) ? searchedObject.getExchange() : SharedMethods.getExchangeFromKey(plug.getSymbolKey());
                if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(exchange, plugTmp.getWindowTypeID())) {

                    menu = new JMenuItem(menuName, plugTmp.getModuleImageIcon());
                    // Each listener keeps its own pluginIDItr, because the loop variable is a new
                    // final per iteration.
                    menu.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            // The symbol object is read when the item is clicked rather than when
                            // the menu was built, so a symbol set after building is used.
                            SymbolSearchObject symbolSearchedObject = plug.getSymbolSearchedObject();
                            if (symbolSearchedObject == null && plug.getSymbolKey() != null) {
                                try {
                                    // Only an initialized stock yields a search object, with
                                    // contributor, exchange and symbol split out of the key and
                                    // its decimal places copied. Any exception is logged and
                                    // leaves the object null.
                                    Stock symbol = ((StockDataStore) DataStoreContext.get(3)).get(plug.getSymbolKey());
                                    if (symbol.isInitialized()) {
                                        symbolSearchedObject = new SymbolSearchObject(SharedMethods.getContributorFromKey(plug.getSymbolKey()), SharedMethods.getExchangeFromKey(plug.getSymbolKey()), SharedMethods.getSymbolFromKey(plug.getSymbolKey()), symbol.getInstrumentType(), symbol.getSector(), symbol.getShortDescription(), symbol.getDescription());
                                        symbolSearchedObject.setDecimalCount(symbol.getDecimalPlaces());
                                    }
                                } catch (Exception ex) {
                                    DFNLogger.error(this.getClass(), "", ex);
                                }
                            }
                            if (symbolSearchedObject != null) {
                                AbstractPlugin newPlugin = plug.openNewPluginWindow(pluginIDItr, symbolSearchedObject);
                                GoogleAnalyticsUpdater.getSharedInstance().addTag(newPlugin.getPluginName());
                            } else {
                                // Reached when there is no symbol key, the stock is not
                                // initialized, or the lookup failed.
                                JOptionPane.showMessageDialog(plug, Language.getString("ERROR_NO_SYMBOL"), Language.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    });
                    this.add(menu);
                }
            }
        }

        menuItemSendToDesktop = new JMenuItem(Language.getString("SEND_TO_DESKTOP"), Theme.getImageIcon("common/sendTo_new_desktop.png"));
        menuItemSendToDesktop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plug.sendToNewDesktop();
            }
        });
        this.add(menuItemSendToDesktop);

        menuItemSendToFlexSheet = new JMenuItem(Language.getString("SEND_TO_FLEX_SHEET"), Theme.getImageIcon("common/sendTo_new_desktop.png"));
        menuItemSendToFlexSheet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plug.sendToNewFlexSheet();
            }
        });
        this.add(menuItemSendToFlexSheet);
    }

    /**
     * A PageObject parent shows both send-to items, a FlexSheetPane parent shows only
     * send-to-desktop, and any other parent shows neither.
     */
    public void showMenu(Component invoker, int posX, int posY) {
        if (plug.getParentComponentObject() instanceof PageObject) {
            menuItemSendToDesktop.setVisible(true);
            menuItemSendToFlexSheet.setVisible(true);

        } else if (plug.getParentComponentObject() instanceof FlexSheetPane) {
            menuItemSendToDesktop.setVisible(true);
            menuItemSendToFlexSheet.setVisible(false);

        } else {
            menuItemSendToDesktop.setVisible(false);
            menuItemSendToFlexSheet.setVisible(false);
        }

        this.show(invoker, posX, posY);
    }
}
