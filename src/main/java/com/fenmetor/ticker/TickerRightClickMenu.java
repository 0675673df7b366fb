/*
 * Provides the right-click popup menu for a screen's ticker, with one shared instance per screen
 * id kept in a static map. Each showRightClickMenu call rebinds the menu to the clicked ticker
 * level and its Ticker. It then sets which items are visible and checked from that ticker's
 * position, type, selected symbol and config, and opens the popup. actionPerformed routes each
 * click back to the Ticker, UIContext or SymbolTicker using the state left by that call, so it
 * must run before the menu is shown. A popup listener pauses the ticker while the menu is open.
 */
package com.fenmetor.ticker;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.font.CustomFontCustomizer;
import com.fenmetor.pro.ui.font.CustomFontListener;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.shared.TWCheckBoxMenuItem;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.ui.shared.TWRadioButtonMenuItem;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.ticker.TickerConfig.TickerConfigObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Serves as the ActionListener for nearly every item, so actionPerformed tells items apart by the
 * identity of the event source; only the invoke-new items carry their own anonymous listeners.
 */
public class TickerRightClickMenu extends JPopupMenu implements ActionListener {

    private JMenuItem mnuMoveBottom;
    private JMenuItem mnuMoveTop;
    private JMenuItem mnuDetach;
    private JMenuItem mnuAttach;
    private JMenuItem mnuSettings;
    private JMenu mnuHide;

    private JMenuItem mnuClose;

    private JMenu mnuInvokeNew;

    private JMenuItem mnuClassic;
    private JMenuItem mnuAdvance;

    private TWMenu mnuDisplayName;
    private TWRadioButtonMenuItem mnuShowSymbol;
    private TWRadioButtonMenuItem mnuShowSymbolDescription;
    private TWRadioButtonMenuItem mnuShowSymbolCode;

    private JMenuItem mnuShowChange;
    private JMenuItem mnuShowPctChange;

    private JMenuItem mnuShowHideTitle;

    private JMenuItem mnuFont;

    private JCheckBoxMenuItem mnuShowHideTopTicker;
    private JCheckBoxMenuItem mnuShowHideMiddleTicker;
    private JCheckBoxMenuItem mnuShowHideBottomTicker;

    /**
     * Copied from the Ticker on each show and updated alongside Ticker.setPosition by the move,
     * detach and attach actions; the show switch handles the values 0, 1 and 2.
     */
    private int position = 0;

    /**
     * Ticker type from the last show call; only "SYMBOL" enables the symbol items, and the value
     * is passed on to the preferences dialog.
     */
    String type;
    /**
     * Level of the clicked ticker: -1 picks the classic ticker, and 0, 1 and 2 pick the top,
     * middle and bottom tickers.
     */
    private int currentIndex;
    /**
     * Set by showRightClickMenu and null before its first call; the popup listener and most
     * actions dereference it.
     */
    TickerComponent currentTickerComponent;
    Ticker ticker;
    /**
     * Starts false, flips on each show/hide title click and is forced false by detach, so the
     * title item's label follows it.
     */
    private boolean isTitleShowing;
    private CustomFontListener fontListener;
    /**
     * Filled lazily by getInstanceForScreen; the shown code only adds entries, so a menu lives as
     * long as the class.
     */
    private static HashMap<Integer, TickerRightClickMenu> rightClickMenuHashMap = new HashMap<Integer, TickerRightClickMenu>();

    public TickerRightClickMenu() {
        mnuClassic = new TWMenuItem(Language.getString("TICKER_CLASSIC"));
        mnuClassic.addActionListener(this);
        mnuAdvance = new TWMenuItem(Language.getString("TICKER_ADVANCE"));
        mnuAdvance.addActionListener(this);

        mnuDisplayName = new TWMenu(Language.getString("TICKER_DISPLAY_NAME"));
        mnuShowSymbol = new TWRadioButtonMenuItem(Language.getString("TICKER_SHOW_SYMBOL"));
        mnuShowSymbol.addActionListener(this);
        mnuShowSymbolDescription = new TWRadioButtonMenuItem(Language.getString("TICKER_SHOW_SYMBOL_DESCRIPTION"));
        mnuShowSymbolDescription.addActionListener(this);
        mnuShowSymbolCode = new TWRadioButtonMenuItem(Language.getString("TICKER_SHOW_SYMBOL_CODE"));
        mnuShowSymbolCode.addActionListener(this);

        // Grouping makes the three radio items mutually exclusive, so selecting one in
        // showRightClickMenu clears the other two.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(mnuShowSymbol);
        buttonGroup.add(mnuShowSymbolDescription);
        buttonGroup.add(mnuShowSymbolCode);

        mnuShowChange = new TWMenuItem(Language.getString("TICKER_SHOW_CHANGE"));
        mnuShowChange.addActionListener(this);
        mnuShowPctChange = new TWMenuItem(Language.getString("TICKER_SHOW_PCT_CHANGE"));
        mnuShowPctChange.addActionListener(this);

        mnuInvokeNew = new TWMenu(Language.getString("TICKER_INVOKE_NEW"));

        // Only plugins that are present get an item, and the items follow the Hashtable's key
        // iteration order rather than the order the entries were added.
        Hashtable<String, String> itemList = createTickerRightClickItems();
        Set<String> tickerItems = itemList.keySet();

        for (final String pluginID : tickerItems) {
            String title = itemList.get(pluginID);
            JMenuItem invokeNewPluginMenuItem = new TWMenuItem(title);

            invokeNewPluginMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Runs the symbol lookup and module launch on a new thread off the event
                    // dispatch thread. It reads currentTickerComponent when it runs, so it acts on
                    // whichever ticker the menu was last shown for.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Nothing opens unless the current component is a SymbolTicker that
                            // has a selected symbol.
                            if (currentTickerComponent instanceof SymbolTicker) {
                                SymbolTickerPaintObject symbolTickerPaintObject = ((SymbolTicker) currentTickerComponent).getSelectedSymbol();
                                if (symbolTickerPaintObject != null)
                                {
                                    // The selected symbol's string, exchange and contributor are
                                    // resolved to a search object, which is opened in the module
                                    // whose id this item captured, on the ticker's screen.
                                    SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(symbolTickerPaintObject.getSymbolString(), symbolTickerPaintObject.getExchange(), symbolTickerPaintObject.getContributor(), true);
                                    ModuleLauncher.openNewModuleWithSymbol(pluginID, null, symbolSearchObject, ticker.getScreenId());
                                }
                            }
                        }
                    }, "TickerInvokeNew").start();
                }
            });
            mnuInvokeNew.add(invokeNewPluginMenuItem);

        }

        mnuMoveBottom = new TWMenuItem(Language.getString("TICKER_MOVE_TO_BOTTOM"));
        mnuMoveBottom.addActionListener(this);
        mnuMoveTop = new TWMenuItem(Language.getString("TICKER_MOVE_TO_TOP"));
        mnuMoveTop.addActionListener(this);
        mnuDetach = new TWMenuItem(Language.getString("TICKER_DETACH"));
        mnuDetach.addActionListener(this);
        mnuAttach = new TWMenuItem(Language.getString("TICKER_ATTACH"));
        mnuAttach.addActionListener(this);
        mnuSettings = new TWMenuItem(Language.getString("TICKER_SETTINGS"));
        mnuSettings.addActionListener(this);


        mnuHide = new TWMenu(Language.getString("TICKER_SHOW_HIDE"));

        mnuShowHideTopTicker = new TWCheckBoxMenuItem(Language.getString("TICKER_TOP"));
        mnuShowHideTopTicker.addActionListener(this);
        mnuHide.add(mnuShowHideTopTicker);

        mnuShowHideMiddleTicker = new TWCheckBoxMenuItem(Language.getString("TICKER_MIDDLE"));
        mnuShowHideMiddleTicker.addActionListener(this);
        mnuHide.add(mnuShowHideMiddleTicker);

        mnuShowHideBottomTicker = new TWCheckBoxMenuItem(Language.getString("TICKER_BOTTOM"));
        mnuShowHideBottomTicker.addActionListener(this);
        mnuHide.add(mnuShowHideBottomTicker);

        mnuClose = new TWMenuItem(Language.getString("CLOSE"));
        mnuClose.addActionListener(this);

        mnuShowHideTitle = new TWMenuItem(Language.getString("TICKER_SHOW_TITLE"));
        isTitleShowing = false;

        mnuShowHideTitle.addActionListener(this);

        mnuFont = new TWMenuItem(Language.getString("TICKER_FONT"));
        mnuFont.addActionListener(this);

        mnuDisplayName.setIcon(Theme.getImageIcon(""));
        mnuInvokeNew.setIcon(Theme.getImageIcon(""));
        mnuHide.setIcon(Theme.getImageIcon(""));


        add(mnuClassic);
        add(mnuAdvance);
        add(mnuShowHideTitle);
        mnuDisplayName.add(mnuShowSymbol);
        mnuDisplayName.add(mnuShowSymbolDescription);
        mnuDisplayName.add(mnuShowSymbolCode);
        add(mnuDisplayName);
        add(mnuShowChange);
        add(mnuShowPctChange);
        add(mnuInvokeNew);
        add(mnuMoveBottom);
        add(mnuMoveTop);
        add(mnuDetach);
        add(mnuAttach);
        add(mnuSettings);
        add(mnuFont);
        add(mnuHide);
        add(mnuClose);

        // The ticker pauses while the menu is open. On close or cancel it resumes only if the
        // mouse has left it, so a menu dismissed over the ticker leaves it paused.
        this.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                currentTickerComponent.setTickerPlayed(false);
                currentTickerComponent.setPopupVisible(true);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                if (!currentTickerComponent.isMouseOver()) {
                    currentTickerComponent.setTickerPlayed(true);
                }
                currentTickerComponent.setPopupVisible(false);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                if (!currentTickerComponent.isMouseOver()) {
                    currentTickerComponent.setTickerPlayed(true);
                }
                currentTickerComponent.setPopupVisible(false);
            }
        });

        // Runs after every item and submenu has been added, so the whole menu tree exists when
        // orientation is applied.
        GUISettings.applyOrientation(this);
    }

    /**
     * Maps the id of each available plugin to its display title.
     */
    private final Hashtable<String, String> createTickerRightClickItems() {
        // Each of the fourteen ids is looked up in turn. A missing plugin is skipped, and each
        // title comes from the plugin's own language id.
        Hashtable<String, String> itemList = new Hashtable<String, String>();
        PluginContext pluginContext = PluginContext.getPluginContext();
        AbstractPlugin plugin;
        plugin = pluginContext.getPlugin("ID_ANNOUNCEMENTS");
        if (plugin != null) {
            itemList.put("ID_ANNOUNCEMENTS", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_CHART");
        if (plugin != null) {
            itemList.put("ID_CHART", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_DESCRIPTION_PAGE");
        if (plugin != null) {
            itemList.put("ID_DESCRIPTION_PAGE", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_FEILD_LIST");
        if (plugin != null) {
            itemList.put("ID_FEILD_LIST", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_FULL_QUOTE");
        if (plugin != null) {
            itemList.put("ID_FULL_QUOTE", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_MARKET_DEPTH_ORDER");
        if (plugin != null) {
            itemList.put("ID_MARKET_DEPTH_ORDER", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_DEPTH_BYPRICE_ORDER");
        if (plugin != null) {
            itemList.put("ID_DEPTH_BYPRICE_ORDER", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_NEWS");
        if (plugin != null) {
            itemList.put("ID_NEWS", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_ORDER_BOOK_CALCULATOR");
        if (plugin != null) {
            itemList.put("ID_ORDER_BOOK_CALCULATOR", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_ALERT");
        if (plugin != null) {
            itemList.put("ID_ALERT", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_SNAP_QUOTE");
        if (plugin != null) {
            itemList.put("ID_SNAP_QUOTE", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_DETAIL_QUOTE");
        if (plugin != null) {
            itemList.put("ID_DETAIL_QUOTE", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_TIME_AND_SALES");
        if (plugin != null) {
            itemList.put("ID_TIME_AND_SALES", Language.getString(plugin.getLanguageID()));
        }
        plugin = pluginContext.getPlugin("ID_TIME_AND_SALES_SUMMARY");
        if (plugin != null) {
            itemList.put("ID_TIME_AND_SALES_SUMMARY", Language.getString(plugin.getLanguageID()));
        }
        return itemList;
    }

    /**
     * Creates and caches a menu on the first request for a screen, so all tickers on that screen
     * share one menu whose state each show call overwrites.
     */
    public static TickerRightClickMenu getInstanceForScreen(int screenId)
    {
        TickerRightClickMenu tickerRightClickMenu = rightClickMenuHashMap.get(screenId);
        if (tickerRightClickMenu == null)
        {
            tickerRightClickMenu = new TickerRightClickMenu();
            rightClickMenuHashMap.put(screenId, tickerRightClickMenu);
        }
        return tickerRightClickMenu;
    }

    /**
     * Rebinds the shared menu to the clicked ticker, sets each item's visibility and check state
     * from that ticker, and only then opens the popup at the mouse position.
     */
    public void showRightClickMenu(MouseEvent e, String type, int level, Ticker ticker) {
        currentIndex = level;
        this.type = type;

        // Levels outside -1 to 2 match no case and leave currentTickerComponent as the previous
        // call set it.
        switch (currentIndex) {
            case -1:
                currentTickerComponent = ticker.getClassicTicker();
                break;
            case 0:
                currentTickerComponent = ticker.getTopTicker();
                break;
            case 1:
                currentTickerComponent = ticker.getMiddleTicker();
                break;
            case 2:
                currentTickerComponent = ticker.getBottomTicker();
                break;
        }

        // The cast requires the chosen component to implement CustomFontListener; the font item
        // later hands this listener to the customizer.
        fontListener = (CustomFontListener) currentTickerComponent;
        this.ticker = ticker;
        position = ticker.getPosition();
        // Position 0 offers Move to Bottom and Detach, 1 offers Move to Top and Detach, and 2
        // offers only Attach and hides the title toggle. Any other value keeps the earlier
        // visibility.
        switch (position) {
            case 0:
                mnuMoveTop.setVisible(false);
                mnuMoveBottom.setVisible(true);
                mnuDetach.setVisible(true);
                mnuAttach.setVisible(false);
                mnuShowHideTitle.setVisible(true);
                break;
            case 1:
                mnuMoveTop.setVisible(true);
                mnuMoveBottom.setVisible(false);
                mnuDetach.setVisible(true);
                mnuAttach.setVisible(false);
                mnuShowHideTitle.setVisible(true);
                break;
            case 2:
                mnuMoveTop.setVisible(false);
                mnuMoveBottom.setVisible(false);
                mnuDetach.setVisible(false);
                mnuAttach.setVisible(true);
                mnuShowHideTitle.setVisible(false);
                break;

        }

        // The event source is cast only when type is "SYMBOL", because && skips its right side
        // after a false left side. The check uses the clicked source, while the settings below
        // come from currentTickerComponent.
        if (type.equals("SYMBOL") && ((SymbolTicker) e.getSource()).getSelectedSymbol() != null) {
            mnuInvokeNew.setVisible(true);

            boolean showChange = false;
            // These defaults apply when the current component is not a SymbolTicker: change is
            // treated as off and mode 1 selects the description item.
            int displayMode = 1;

            if (currentTickerComponent instanceof SymbolTicker) {
                showChange = ((SymbolTicker) currentTickerComponent).isShowChange();
                displayMode = ((SymbolTicker) currentTickerComponent).getShowSymbolMode();
            }

            // The menu offers only the mode not in use: with change shown, only the percent-change
            // item appears, and the other way round.
            if (showChange) {
                mnuShowPctChange.setVisible(true);
                mnuShowChange.setVisible(false);
            } else {
                mnuShowChange.setVisible(true);
                mnuShowPctChange.setVisible(false);
            }

            mnuDisplayName.setVisible(true);

            // A mode outside 0 to 2 selects no radio item and keeps the previous selection.
            if (displayMode == 0) {
                mnuShowSymbol.setSelected(true);
            } else if (displayMode == 1) {
                mnuShowSymbolDescription.setSelected(true);
            } else if (displayMode == 2) {
                mnuShowSymbolCode.setSelected(true);
            }
        } else {
            mnuInvokeNew.setVisible(false);
            mnuDisplayName.setVisible(false);
            mnuShowChange.setVisible(false);
            mnuShowPctChange.setVisible(false);
        }

        // The classic ticker (level -1) offers the switch to the advanced view and has no
        // show/hide submenu; levels 0 to 2 offer the switch back to classic.
        if (currentIndex == -1) {
            mnuAdvance.setVisible(true);
            mnuClassic.setVisible(false);
            mnuHide.setVisible(false);
        } else {
            mnuAdvance.setVisible(false);
            mnuClassic.setVisible(true);
            mnuHide.setVisible(true);
        }

        TickerConfigObject configObject = ticker.getTickerObject();

        int topStatus = configObject.getTopTickerObject().getTickerStatus();
        int middleStatus = configObject.getMiddleTickerObject().getTickerStatus();
        int bottomStatus = configObject.getBottomTickerObject().getTickerStatus();

        // A box is ticked when that ticker's status in the config is 0, and all three are set
        // whichever level was clicked.
        mnuShowHideTopTicker.setSelected(topStatus == 0);
        mnuShowHideMiddleTicker.setSelected(middleStatus == 0);
        mnuShowHideBottomTicker.setSelected(bottomStatus == 0);

        show(e.getComponent(), e.getX(), e.getY());
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Every branch uses ticker, currentTickerComponent, type and currentIndex exactly as the
        // last showRightClickMenu call left them.
        Object source = e.getSource();
        if (source == mnuMoveBottom) {
            // Position 1 matches the show switch, where position 1 offers Move to Top on the next
            // opening.
            UIContext.getSharedInstance().moveTickerToBottom(ticker.getScreenId());
            position = 1;
            ticker.setPosition(1);
        } else if (source == mnuMoveTop) {

            position = 0;
            ticker.setPosition(0);
            UIContext.getSharedInstance().moveTickerToTop(ticker.getScreenId());
        } else if (source == mnuDetach) {
            // Hiding the title and resetting its label and flag before detaching means the title
            // item reads Show Title once the ticker is reattached; it is hidden while detached.
            ticker.showHideTitle(false);
            mnuShowHideTitle.setText(Language.getString("TICKER_SHOW_TITLE"));
            isTitleShowing = false;
            UIContext.getSharedInstance().detachTicker(ticker.getScreenId());
            position = 2;
            ticker.setPosition(2);

        } else if (source == mnuAttach) {
            // Attaching always sets position 0, the same value Move to Top sets.
            UIContext.getSharedInstance().attachTicker(ticker);
            position = 0;
            ticker.setPosition(0);
        } else if (source == mnuSettings) {
            // The dialog receives the type and level of the ticker the menu was last shown for.
            ticker.getPreferencesDialog().showDialog(type, currentIndex);
        } else if (source == mnuClose) {
            ticker.closeTicker();
        } else if (source == mnuClassic) {
            // Each view switch also records a tag through the shared analytics updater.
            ticker.switchToClassicTicker();
            GoogleAnalyticsUpdater.getSharedInstance().addTag("Classic Ticker");
        } else if (source == mnuAdvance) {
            ticker.switchToAdvanceTicker();
            GoogleAnalyticsUpdater.getSharedInstance().addTag("Advanced Ticker");
        } else if (source == mnuShowSymbol) {
            // Mode numbers match those read in showRightClickMenu: 0 symbol, 1 description, 2
            // code. Components that are not SymbolTickers ignore these items.
            if (currentTickerComponent instanceof SymbolTicker) {
                ((SymbolTicker) currentTickerComponent).setShowSymbolMode(0);
            }
        } else if (source == mnuShowSymbolDescription) {
            if (currentTickerComponent instanceof SymbolTicker) {
                ((SymbolTicker) currentTickerComponent).setShowSymbolMode(1);
            }
        } else if (source == mnuShowSymbolCode) {
            if (currentTickerComponent instanceof SymbolTicker) {
                ((SymbolTicker) currentTickerComponent).setShowSymbolMode(2);
            }
        } else if (source == mnuShowChange) {
            // Show Change sets the flag true and Percent Change sets it false, so the next opening
            // offers the opposite item.
            if (currentTickerComponent instanceof SymbolTicker) {
                ((SymbolTicker) currentTickerComponent).setShowChange(true);
            }
        } else if (source == mnuShowPctChange) {
            if (currentTickerComponent instanceof SymbolTicker) {
                ((SymbolTicker) currentTickerComponent).setShowChange(false);
            }
        } else if (source == mnuShowHideTitle) {
            // The label always names the next action: after a click that shows the title it reads
            // Hide Title, and after one that hides it, Show Title.
            if (isTitleShowing) {
                ticker.showHideTitle(false);
                mnuShowHideTitle.setText(Language.getString("TICKER_SHOW_TITLE"));
            } else {
                ticker.showHideTitle(true);
                mnuShowHideTitle.setText(Language.getString("TICKER_HIDE_TITLE"));
            }

            isTitleShowing = !isTitleShowing;
        } else if (source == mnuFont) {
            // A new customizer is built on each click, parented to the frame of the ticker's
            // screen and applying changes to the listener bound by the last show call.
            CustomFontCustomizer customFontCustomizer = new CustomFontCustomizer(fontListener);
            customFontCustomizer.showFontCustomizer(UIContext.getSharedInstance().getFrameInScreen(ticker.getScreenId()));
        } else if (source == mnuShowHideTopTicker) {
            // Swing flips a check box item's selection before notifying listeners, so isSelected
            // gives the new state. Ticked shows level 0 and unticked hides it, and levels 1 and 2
            // follow below the same way.
            if (mnuShowHideTopTicker.isSelected()) {
                ticker.showTicker(0);
            } else {
                ticker.hideTicker(0);
            }
        } else if (source == mnuShowHideMiddleTicker) {
            if (mnuShowHideMiddleTicker.isSelected()) {
                ticker.showTicker(1);
            } else {
                ticker.hideTicker(1);
            }
        } else if (source == mnuShowHideBottomTicker) {
            if (mnuShowHideBottomTicker.isSelected()) {
                ticker.showTicker(2);
            } else {
                ticker.hideTicker(2);
            }
        }
    }
}
