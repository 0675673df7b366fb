/*
 * Builds a right-click popup whose contents depend on the kind of window that owns it. Plugins
 * from the symbol plugin registry are filtered by user permissions, sorted by translated name, and
 * placed either on the popup or in view, analytics and tools submenus. Owner-specific window items
 * follow. Plugin items report through MenuActionListener to the owner's menuActionPerformed, while
 * the fixed items come back to actionPerformed here. A static map from plugin id to menu item,
 * filled while building, lets updateMenuItems refresh keyboard accelerators later. applyTheme
 * empties the popup and rebuilds it.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.commands.shortcut.ShortCutKeyStore;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.menus.SymbolPluginRegistry;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.shared.TWMenu;
import com.fenmetor.pro.ui.shared.TWMenuItem;
import com.fenmetor.pro.workspace.NavigatorTreeNodeObject;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class RightClickMenu extends JPopupMenu implements ActionListener, Themeable {

    /**
     * Receives the plugin and flex sheet actions. Its concrete type (DesktopContainer,
     * FlexSheetContainer, WorkspaceContainer or UIContext) decides which items are built and which
     * actions are carried out.
     */
    WindowCallback owner;

    private JMenuItem quickAccessItem;
    private JMenuItem profilerItem;
    private JMenuItem closeItem;
    private JMenuItem renameItem;
    private JMenu tickerMenu;
    private JMenuItem cascadeItem;
    private JMenuItem tileItem;
    private JMenuItem normalItem;
    private JMenuItem closeAllItem;
    private JMenuItem sendToFlexSheetItem;
    private JMenuItem sendToDesktopItem;
    private JMenuItem saveItem;
    private JMenuItem saveAsItem;
    private JMenuItem saveLayoutItem;
    private JComponent target;
    /**
     * Static, so every popup shares one map. Each build replaces the entries for the plugin ids it
     * creates, which means updateMenuItems reaches the most recently built item for each id.
     */
    private static HashMap<String, JMenuItem> menuItemsById = new HashMap<String, JMenuItem>();
    /**
     * Passed to owner.rename as-is. It only changes through enableRename, and rebuilding the menu
     * leaves it untouched.
     */
    private boolean renameEnabled = false;
    /**
     * When true, the plugin section lists only plugins that report themselves as symbol specific.
     */
    private boolean symbolSpecific = false;

    /**
     * Builds a general menu with symbolSpecific left false, then applies the configured
     * orientation.
     */
    public RightClickMenu(JComponent target, WindowCallback owner) {
        super();
        this.owner = owner;
        this.target = target;
        createMenu(symbolSpecific);
        GUISettings.applyOrientation(this);
    }

    /**
     * Sets the flag before createMenu runs, because the plugin filtering reads the field while
     * building.
     */
    public RightClickMenu(JComponent target, WindowCallback owner, boolean symbolSpecific) {
        super();
        this.symbolSpecific = symbolSpecific;
        this.owner = owner;
        this.target = target;
        createMenu(this.symbolSpecific);
        GUISettings.applyOrientation(this);
    }

    /**
     * Adds items to whatever the popup already holds, so a rebuild must start with removeAll, as
     * applyTheme does. The filtering reads the symbolSpecific field rather than this parameter.
     */
    public void createMenu(boolean symbolSpecific) {
        closeItem = new TWMenuItem(Language.getString("CLOSE"));
        closeItem.addActionListener(this);
        // In a flex sheet the Close item goes at the top. Other owners that are not desktops get
        // it at the bottom, after Rename.
        if(owner instanceof FlexSheetContainer){
            add(closeItem);
            addSeparator();
        }

        JMenuItem accordianPaneItem = new TWMenuItem(Language.getString("ACCORDIAN_PANE"));
        accordianPaneItem.addActionListener(new MenuActionListener(this, target, Language.getString("ACCORDIAN_PANE"), 0, 2));

        if (!this.symbolSpecific) {
        }

        // The plugin section is skipped only when the owner is a UIContext and the root bar
        // setting hides it.
        if (Settings.isIsRootBarPluginRightClickVisible() || !(owner instanceof UIContext)) {
            JMenu marketWathcMenu = new TWMenu(Language.getString("VIEW"));
            marketWathcMenu.setIcon(Theme.getImageIcon("rightclick/view.png"));
            JMenu tools = new TWMenu(Language.getString("TOOLS"));
            tools.setIcon(Theme.getImageIcon("rightclick/view.png"));
            JMenu analytics = new TWMenu(Language.getString("ANALYTICS"));
            analytics.setIcon(Theme.getImageIcon("rightclick/analytics.png"));

            try {
                // A failure anywhere in reading the registry or filtering it is caught by the
                // outer handler, which stops the plugin items from being added.
                Hashtable<String, AbstractPlugin> curtbl = SymbolPluginRegistry.getSharedInstance().getStore();

                // plugins sorted by their display name
                Map<String, AbstractPlugin> sortedMap = new TreeMap<String, AbstractPlugin>();

                // A plugin whose translated name matches one already in the map replaces it,
                // because the TreeMap is keyed by display name. As a result, two plugins with the
                // same label show up as one item.
                for (String key : curtbl.keySet()) {
                    AbstractPlugin curPlugin = curtbl.get(key);
                    // In the general menu every plugin is a candidate, and the two plugin ids
                    // checked below also need user permission.
                    if (!this.symbolSpecific) {

                        if (curPlugin.getId().equals("ID_FULL_QUOTE")) {

                            // The full quote plugin is listed only when window types 20 and 2 are
                            // each either available to the user or system-valid. If either fails,
                            // the plugin is skipped.
                            if (((ProUser.getSharedInstance().isWindowTypeAvailable(20) || ProUser.getSharedInstance().isSysValidWindowType(20)) &&
                                    (ProUser.getSharedInstance().isWindowTypeAvailable(2) || ProUser.getSharedInstance().isSysValidWindowType(2)))) {
                                sortedMap.put(Language.getString(curPlugin.getLanguageID()), curPlugin);
                            } else {
                                continue;
                            }

                        } else if (curPlugin.getId().equals("ID_TRADING_MATRIX")) {

                            // The trading matrix plugin likewise needs window types 3 and 45, each
                            // either available or system-valid.
                            if (((ProUser.getSharedInstance().isWindowTypeAvailable(3) || ProUser.getSharedInstance().isSysValidWindowType(3)) &&
                                    (ProUser.getSharedInstance().isWindowTypeAvailable(45) || ProUser.getSharedInstance().isSysValidWindowType(45)))) {
                                sortedMap.put(Language.getString(curPlugin.getLanguageID()), curPlugin);
                            } else {
                                continue;
                            }
                        } else {
                            // A failed name lookup here is logged and skips only this plugin,
                            // instead of ending the whole loop.
                            try {
                                sortedMap.put(Language.getString(curPlugin.getLanguageID()), curPlugin);
                            } catch (Exception e) {
                                DFNLogger.error(RightClickMenu.class, "add plugins to sorted map", e);
                            }
                        }
                    } else if (curPlugin.isSymbolSpecific()) {

                        // The symbol-specific branch applies the same two permission checks.
                        // Plugins that are not symbol specific never reach this point and are left
                        // out.
                        if (curPlugin.getId().equals("ID_FULL_QUOTE")) {
                            if (((ProUser.getSharedInstance().isWindowTypeAvailable(20) || ProUser.getSharedInstance().isSysValidWindowType(20)) &&
                                    (ProUser.getSharedInstance().isWindowTypeAvailable(2) || ProUser.getSharedInstance().isSysValidWindowType(2)))) {
                                sortedMap.put(Language.getString(curPlugin.getLanguageID()), curPlugin);
                            } else {
                                continue;
                            }

                        } else if (curPlugin.getId().equals("ID_TRADING_MATRIX")) {
                            if (((ProUser.getSharedInstance().isWindowTypeAvailable(3) || ProUser.getSharedInstance().isSysValidWindowType(3)) &&
                                    (ProUser.getSharedInstance().isWindowTypeAvailable(45) || ProUser.getSharedInstance().isSysValidWindowType(45)))) {
                                sortedMap.put(Language.getString(curPlugin.getLanguageID()), curPlugin);
                            } else {
                                continue;
                            }
                        } else {

                            // Unlike the general branch, an exception here is not caught locally,
                            // so it abandons the remaining plugins.
                            sortedMap.put(Language.getString(curPlugin.getLanguageID()), curPlugin);
                        }
                    }
                }

                // Walks the keys in ascending string order, which puts the items in alphabetical
                // order by display name.
                Set<String> set = sortedMap.keySet();
                Iterator<String> it = set.iterator();
                while (it.hasNext()) {
                    try {
                        String displayName = it.next();
                        AbstractPlugin curplg = sortedMap.get(displayName);
                        String windowName = curplg.getId();
                        
                        // Each item is built inside its own try block, so one bad plugin is logged
                        // and skipped without stopping the rest.
                        JMenuItem menuItem = new TWMenuItem(displayName, curplg.getModuleImageIcon());
                        
                                             
                        //need to set keyboard shortcuts of menu items               
                        String keycommand = curplg.getShortCutKeyCode();                        
                        
                        /*
                        * if keycommand is null shortcut not specified so no need to set accelerator
                        */    
                        if(keycommand != null && ShortCutKeyStore.getSharedInstance().getKeyCommand(keycommand) != null)
                        {
                            // The accelerator is set only when the plugin names a shortcut code
                            // and the shortcut store has a command registered for it.
                            KeyStroke keyStroke = KeyStroke.getKeyStroke(ShortCutKeyStore.getSharedInstance().getKeyCommand(keycommand).getKeyCode(), ShortCutKeyStore.getSharedInstance().getKeyCommand(keycommand).getModifierEx());
                                    
                            if(keyStroke != null)
                            {
                                menuItem.setAccelerator(keyStroke);                                 
                            }
                        } 
                        // Records the item so updateMenuItems can later change its accelerator by
                        // plugin id.
                        menuItemsById.put(windowName, menuItem);

                        // Plugin items pass 0 rows and 1 column to the owner, with the plugin id
                        // as the menu id.
                        menuItem.addActionListener(new MenuActionListener(this, target, windowName, 0, 1));

                        // The category picks the destination: 1 is the view submenu, 2 analytics,
                        // 3 tools, and 0 or any other value goes directly on the popup.
                        switch (curplg.getRightClickMenuCategory()) {
                            case 0:
                                add(menuItem);
                                break;
                            case 1:
                                marketWathcMenu.add(menuItem);
                                break;
                            case 2:
                                analytics.add(menuItem);
                                break;
                            case 3:
                                tools.add(menuItem);
                                break;
                            default:
                                add(menuItem);
                                break;
                        }

                        if (windowName.equals("SPREADSHEET")) {
                        }
                    } catch (Exception e) {
                        DFNLogger.error(this.getClass(), "Right click menu loading error", e);
                    }
                }

            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "RightClickMenuItemStore loading error", e);
            } 

            // The ticker submenu is built only when a ticker plugin is registered, and it is
            // placed under the view submenu.
            final AbstractPlugin tickerPlugin = PluginContext.getPluginContext().getPlugin("ID_TICKER");

            if (tickerPlugin != null) {
                tickerMenu = new TWMenu(Language.getString("TICKER"));
                tickerMenu.setIcon(tickerPlugin.getModuleImageIcon());

                final JMenuItem classicTickerMenu = new TWMenuItem(Language.getString("TICKER_CLASSIC"));
                classicTickerMenu.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int frameId;
                        // Both ticker choices work out the frame the same way: the workspace
                        // container's own screen id if there is one, otherwise the current screen.
                        if (owner instanceof WorkspaceContainer) {
                            frameId = ((WorkspaceContainer) owner).getScreenId();
                        } else {
                            frameId = UIContext.getSharedInstance().getCurrentScreenId();
                        }
                        UIContext.getSharedInstance().setTickerVisible(frameId, false, "CLASSIC");
                    }
                });
                tickerMenu.add(classicTickerMenu);

                final JMenuItem advanceTickerMenu = new TWMenuItem(Language.getString("TICKER_ADVANCE"));
                advanceTickerMenu.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int frameId;
                        if (owner instanceof WorkspaceContainer) {
                            frameId = ((WorkspaceContainer) owner).getScreenId();
                        } else {
                            frameId = UIContext.getSharedInstance().getCurrentScreenId();
                        }
                        UIContext.getSharedInstance().setTickerVisible(frameId, false, "ADVANCE");
                    }
                });
                tickerMenu.add(advanceTickerMenu);
                marketWathcMenu.add(tickerMenu);
            }

            final AbstractPlugin profilerPlugin = PluginContext.getPluginContext().getPlugin("ID_PROFILER");
            if (profilerPlugin != null) {
                profilerItem = new TWMenuItem(Language.getString(profilerPlugin.getLanguageID()));
                profilerItem.setIcon(profilerPlugin.getModuleImageIcon());
                profilerItem.addActionListener(new MenuActionListener(this, target, "ID_PROFILER", 0, 1));
                // Added hidden; setProfilerMenuItemVisible flips its visibility later.
                profilerItem.setVisible(false);
                add(profilerItem);
            }

            // The three submenus appear only for the CLIENT_TYPE_DFNI product. For any other
            // product, only the items added straight to the popup show from this section.
            addSeparator();
            if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                add(marketWathcMenu);
                add(tools);
                add(analytics);
                addSeparator();
            }
        }

        // The window items are created for every owner, so the enable and disable methods can
        // touch them whichever subset was actually added.
        quickAccessItem = new TWMenuItem(Language.getString("QUICK_ACCESS"));
        quickAccessItem.setIcon(Theme.getImageIcon("rightclick/quick_access_mode.png"));
        quickAccessItem.addActionListener(this);

        cascadeItem = new TWMenuItem(Language.getString("CASCADE"));
        cascadeItem.setIcon(Theme.getImageIcon("rightclick/view_mode_cascade.png"));
        cascadeItem.addActionListener(this);
        tileItem = new TWMenuItem(Language.getString("TILE"));
        tileItem.setIcon(Theme.getImageIcon("rightclick/view_mode_tile.png"));
        tileItem.addActionListener(this);
        normalItem = new TWMenuItem(Language.getString("NORMAL"));
        normalItem.setIcon(Theme.getImageIcon("rightclick/view_mode_normal.png"));
        normalItem.addActionListener(this);

        closeAllItem = new TWMenuItem(Language.getString("CLOSE_ALL"));
        closeAllItem.setIcon(Theme.getImageIcon("rightclick/close_all.png"));
        closeAllItem.addActionListener(this);

        sendToFlexSheetItem = new TWMenuItem(Language.getString("SEND_TO_FLEX_SHEET"));
        sendToFlexSheetItem.setIcon(Theme.getImageIcon("rightclick/send_to_new_flexsheet.png"));
        sendToFlexSheetItem.addActionListener(this);

        sendToDesktopItem = new TWMenuItem(Language.getString("SEND_TO_DESKTOP"));
        sendToDesktopItem.setIcon(Theme.getImageIcon("rightclick/send_to_new_desktop.png"));
        sendToDesktopItem.addActionListener(this);

        renameItem = new TWMenuItem(Language.getString("RENAME"));
        renameItem.addActionListener(this);

        saveItem = new TWMenuItem(Language.getString("SAVE"));
        saveItem.addActionListener(this);

        saveAsItem = new TWMenuItem(Language.getString("SAVE_AS"));
        saveAsItem.addActionListener(this);

        saveLayoutItem = new TWMenuItem(Language.getString("SAVE_AS_LAYOUT"));
        saveLayoutItem.addActionListener(this);

        // Desktops get the view mode submenu (cascade and tile), a hidden quick access item and
        // Close All. Flex sheets get nothing more here.
        if (owner instanceof DesktopContainer) {
            JMenu viewModeMenu = new TWMenu(Language.getString("VIEW_MODE"));
            viewModeMenu.setIcon(Theme.getImageIcon("rightclick/view_mode.png"));
            viewModeMenu.add(cascadeItem);
            viewModeMenu.add(tileItem);
            add(viewModeMenu);
            add(quickAccessItem);
            quickAccessItem.setVisible(false);

            add(closeAllItem);
        } else if (!(owner instanceof FlexSheetContainer)) {
            // Owners that are neither desktops nor flex sheets end with Rename and Close after a
            // separator.
            addSeparator();
            add(renameItem);
            add(closeItem);
        }
    }

    @Override
    public void applyTheme() {
        // Drops every item and builds them all again, so fresh icons and text are loaded. The item
        // fields and the static map entries then point to the new items.
        removeAll();
        createMenu(symbolSpecific);
        GUISettings.applyOrientation(this);
    }

    public void enableSaveAll() {
    }

    public void enableMenus(boolean isTableView) {
        // Quick access is always disabled here, whatever the view type. The other items follow
        // isTableView.
        quickAccessItem.setEnabled(false);
        closeItem.setEnabled(isTableView);
        renameItem.setEnabled(isTableView);
        saveItem.setEnabled(isTableView);
        saveAsItem.setEnabled(isTableView);
        saveLayoutItem.setEnabled(isTableView);
    }

    public void enableRename(boolean isEnabled) {
        // Takes effect on the next rename request from the menu or from showRenameDialog.
        renameEnabled = isEnabled;

    }

    public void disableSaveTemplate() {
        saveLayoutItem.setEnabled(false);
    }

    public void disableSaveAs() {
        saveAsItem.setEnabled(false);
    }

    private final JMenuItem createFlexSheetItem(JComponent target, int numberOfX, int numberOfY, Icon icon) {
        // The label shows the grid size first, for example numberOfX 2 and numberOfY 3 gives "2 x
        // 3 " plus the translated flex sheet text. The item starts disabled and sends those two
        // numbers as rows and columns.
        JMenuItem menuItem = new TWMenuItem("" + numberOfX + " x " + numberOfY + " " + Language.getString("FLEX_SHEET"), icon);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new MenuActionListener(this, target, ComponentKind.FLEX_SHEET.name(), numberOfX, numberOfY));
        return menuItem;
    }

    public void setProfilerMenuItemVisible() {
        // Toggles rather than setting a value. It needs the profiler plugin to have existed when
        // the menu was built, otherwise profilerItem is null.
        profilerItem.setVisible(!profilerItem.isVisible());
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        int frameId;
        // Close, rename and the save actions always act on the current screen id, not on a screen
        // taken from the owner.
        if (source == closeItem) {
            owner.close(UIContext.getSharedInstance().getCurrentScreenId());
        } else if (source == tickerMenu) {
            // Same frame choice as the ticker submenu items, but using the two-argument
            // setTickerVisible.
            if (owner instanceof WorkspaceContainer) {
                frameId = ((WorkspaceContainer) owner).getScreenId();
            } else {
                frameId = UIContext.getSharedInstance().getCurrentScreenId();
            }
            UIContext.getSharedInstance().setTickerVisible(frameId, false);
        } else if (source == quickAccessItem) {
            if (owner instanceof DesktopContainer) {
                ((DesktopContainer) owner).getPreviewPanel();
            }
        } else if (source == cascadeItem) {
            if (owner instanceof DesktopContainer) {
                ((DesktopContainer) owner).setViewMode("CASCADE");
            }
        } else if (source == tileItem) {
            if (owner instanceof DesktopContainer) {
                ((DesktopContainer) owner).setViewMode("TILE");
            }
        } else if (source == normalItem) {
            if (owner instanceof DesktopContainer) {
                ((DesktopContainer) owner).setViewMode("NORMAL");
            }
        } else if (source == closeAllItem) {
            if (owner instanceof DesktopContainer) {
                ((DesktopContainer) owner).closeAll();
            }
        } else if (source == sendToFlexSheetItem) {
            if (owner instanceof DesktopContainer) {
                // Sending all windows runs on a new named thread, so this handler returns without
                // waiting for the transfer to finish.
                Runnable sendAll = new Runnable() {
                    public void run() {
                        ((DesktopContainer) owner).sendAllToFlexSheet();
                    }
                };
                Thread sendAllTH = new Thread(sendAll, "SendToNewFlexSheet");
                sendAllTH.start();
            }
        } else if (source == sendToDesktopItem) {
            if (owner instanceof FlexSheetContainer) {
                Runnable sendAll = new Runnable() {
                    public void run() {
                        ((FlexSheetContainer) owner).sendAllToDesktop();
                    }
                };
                Thread sendAllTH = new Thread(sendAll, "SendToNewDesktop");
                sendAllTH.start();

            }
        } else if (source == this.renameItem) {
            // Calls owner.rename the same way showRenameDialog does.
            owner.rename(UIContext.getSharedInstance().getCurrentScreenId(), renameEnabled);
        } else if (source == saveItem) {
            SharedMethods.save(UIContext.getSharedInstance().getCurrentScreenId());
        } else if (source == saveAsItem) {
            SharedMethods.saveAs(UIContext.getSharedInstance().getCurrentScreenId());

        } else if (source == saveLayoutItem) {
            // Saving as a layout applies only when the selected tab is a workspace container. It
            // is refused with an error message if any of its plugins is not symbol specific.
            final Component activeComponent = UIContext.getSharedInstance().getSelectedTabComponent(UIContext.getSharedInstance().getCurrentScreenId());
            if (activeComponent instanceof WorkspaceContainer) {
                if (isNonSymbolSpecificModuleContains((WorkspaceContainer) activeComponent)) {
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("CONTAIN_NON_SYMBOL_SPECIFIC_MODULES"), Language.getString("WARNNING"), JOptionPane.ERROR_MESSAGE);
                } else {
                    SharedMethods.saveLayout(UIContext.getSharedInstance().getCurrentScreenId());
                }
            }

        }
    }

    public void showRenameDialog() {
        owner.rename(UIContext.getSharedInstance().getCurrentScreenId(), renameEnabled);
    }

    public boolean isNonSymbolSpecificModuleContains(Component component) {
        try {

            // The screen's unsaved navigator node is looked up by container id, and each sub-node
            // id is read as the plugin's numeric id.
            final int SCREEN_ID = ((WorkspaceContainer) component).getId();
            Object obj = null;
            final NavigatorTreeNodeObject WORKSPACE_NODE = WorkspaceContext.getUnsavedNavigatorTreeNodeObject(SCREEN_ID);
            final java.util.List<NavigatorTreeNodeObject> SUB_NODES = WORKSPACE_NODE.getSubNodes();
            for (Iterator<NavigatorTreeNodeObject> iterator = SUB_NODES.iterator(); iterator.hasNext();) {
                NavigatorTreeNodeObject pluginNode = iterator.next();
                // A sub-node id that is not a number throws NumberFormatException, which the catch
                // below turns into false.
                final int PLUGIN_ID = Integer.parseInt((pluginNode).getId());
                // Returns true at the first plugin that is found and not symbol specific.
                // Sub-nodes with no matching workspace plugin are skipped.
                if (WorkspaceContext.getWorkspacePlugin(PLUGIN_ID) != null && !WorkspaceContext.getWorkspacePlugin(PLUGIN_ID).isSymbolSpecific()) {
                    return true;

                }

            }
        } catch (Exception e) {
            // Any failure, including a missing node or a wrong component type, is reported as
            // containing no such module.
            return false;
        }

        return false;


    }

    /**
     * Refreshes the accelerators of the items already built for the given plugin ids, matching
     * each id by its toString text. Ids with no registered plugin are left untouched.
     */
    public static void updateMenuItems(Object pluginIds[]) {

        AbstractPlugin plugin = null;

        for (Object obj : pluginIds) {

            try {

                plugin = PluginContext.getPluginContext().getPlugin(obj.toString());
                if (plugin != null) {

                    String keycommand = plugin.getShortCutKeyCode();
                    if (keycommand != null) {
                        // A key code or modifier of -1 counts as no shortcut, and the accelerator
                        // is cleared.
                        if (ShortCutKeyStore.getSharedInstance().getKeyCommand(keycommand) != null &&
                                ShortCutKeyStore.getSharedInstance().getKeyCommand(keycommand).getKeyCode() != -1 &&
                                ShortCutKeyStore.getSharedInstance().getKeyCommand(keycommand).getModifierEx() != -1) {
                            KeyStroke keyStroke = KeyStroke.getKeyStroke(ShortCutKeyStore.getSharedInstance().getKeyCommand(keycommand).getKeyCode(), ShortCutKeyStore.getSharedInstance().getKeyCommand(keycommand).getModifierEx());

                            if (keyStroke != null) {
                                menuItemsById.get(obj.toString()).setAccelerator(keyStroke);
                            } else {
                                menuItemsById.get(obj.toString()).setAccelerator(null);
                            }
                        } else {
                            menuItemsById.get(obj.toString()).setAccelerator(null);
                        }
                    } else {
                        // This branch and the catch below look up the map with the object itself
                        // rather than its string. When an id has no item in the map, the lookup
                        // returns null, and the catch absorbs the resulting exception.
                        menuItemsById.get(obj).setAccelerator(null);
                    }

                }

            } catch (Exception e) {
                // After any failure the accelerator is cleared, but only if an item exists for the
                // id.
                if (menuItemsById.get(obj) != null) {
                    menuItemsById.get(obj).setAccelerator(null);
                }
            }
        }
    }
}
