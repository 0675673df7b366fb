/*
 * Opens modules in the workspace container shown in a screen's selected tab. When that tab holds
 * no WorkspaceContainer, it first creates a desktop tab and then retries. Before a container
 * creates a module, its next placement point is reset: 20,20 on a desktop and 0,0 on a flex sheet.
 * The new plugin is then found by taking the last id WorkspaceContext handed out and walking the
 * ids downward until one has the requested type. Other entry points open a module bound to a
 * symbol, reopen a saved plugin by id, or duplicate a plugin on a desktop.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.DesktopContainer;
import com.fenmetor.pro.ui.FlexSheetContainer;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.Component;

public class ModuleLauncher {
    /**
     * Public mutable flag that openNewModule and the explicit-tab path of openNewModuleInGivenTab
     * reset to false.
     */
    public static boolean isOpenByTemplate = false;

    public static AbstractPlugin openNewModule(String name, int screenId) {
        isOpenByTemplate = false;
        AbstractPlugin returnPlugin;
        Component comp = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
        if (comp instanceof WorkspaceContainer) {
            if (comp instanceof DesktopContainer) {
                ((DesktopContainer) comp).setNextXNextY(20, 20);
            } else if (comp instanceof FlexSheetContainer) {
                ((FlexSheetContainer) comp).setNextXNextY(0, 0);
            }

            ((WorkspaceContainer) comp).menuActionPerformed(name, 0, 0);

            int maxCmpId = -1;
            // ID_WATCHLIST and ID_MARKET_WATCH read WorkspaceContext's last returned watchlist id,
            // and every other name reads its last returned component id. That id is where the
            // downward search for the new plugin starts.
            if (name.equals("ID_WATCHLIST") || name.equals("ID_MARKET_WATCH")) {
                maxCmpId = WorkspaceContext.getLastReturnedWLId();
            } else {
                maxCmpId = WorkspaceContext.getLastReturnedCmpId();
            }
            DFNLogger.log(ModuleLauncher.class, "Watchlist max plugin id ====== : " + maxCmpId);
            // Null if no plugin of this type is reached before an id with no plugin.
            AbstractPlugin plugin = findWorkspacePluginByType(name, maxCmpId);
            returnPlugin = plugin;
        } else {
            // Creates a desktop through UIContext and calls itself again, so the retry depends on
            // that desktop becoming the selected tab component for this screen.
            UIContext.getSharedInstance().menuActionPerformed(ComponentKind.DESKTOP.name(), 0, 0);
            returnPlugin = openNewModule(name, screenId);
        }
        return returnPlugin;
    }

    public static AbstractPlugin openNewModuleInGivenTab(String name, int screenId, int internalScreenId) {
        // -1000 means no internal tab is given; a new desktop is opened instead
        if (internalScreenId == -1000) {
            Component comp = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
            return openModuleInComponent(name, screenId, comp, true);
        }
        isOpenByTemplate = false;
        // Selecting the internal tab first makes the following getSelectedTabComponent return that
        // tab's component.
        UIContext.getSharedInstance().selectTab(screenId, internalScreenId);
        Component comp = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
        return openModuleInComponent(name, screenId, comp, false);

    }


    /**
     * With isNewComp true, it always creates a new desktop and sends the module there, choosing
     * the placement from the type of the previously selected comp. Otherwise the module goes into
     * comp when comp is a WorkspaceContainer; if it is not, a desktop is created and openNewModule
     * takes over.
     */
    private static AbstractPlugin openModuleInComponent(String name, int screenId, Component comp, boolean isNewComp) {
        AbstractPlugin returnPlugin;
        if (isNewComp) {
            UIContext.getSharedInstance().menuActionPerformed(ComponentKind.DESKTOP.name(), 0, 0);
            // Read again after the desktop menu action, so it reflects whatever tab is selected by
            // then.
            Component newComp = UIContext.getSharedInstance().getSelectedTabComponent(screenId);

            if (comp instanceof DesktopContainer) {
                ((DesktopContainer) newComp).setNextXNextY(20, 20);
            } else if (comp instanceof FlexSheetContainer) {
                ((FlexSheetContainer) newComp).setNextXNextY(0, 0);
            }
            ((WorkspaceContainer) newComp).menuActionPerformed(name, 0, 0);
        } else if (comp instanceof WorkspaceContainer) {
            if (comp instanceof DesktopContainer) {
                ((DesktopContainer) comp).setNextXNextY(20, 20);
            } else if (comp instanceof FlexSheetContainer) {
                ((FlexSheetContainer) comp).setNextXNextY(0, 0);
            }
            ((WorkspaceContainer) comp).menuActionPerformed(name, 0, 0);
        } else {
            UIContext.getSharedInstance().menuActionPerformed(ComponentKind.DESKTOP.name(), 0, 0);
            // openNewModule reads the selected tab again itself, then opens the module and finds
            // the plugin as usual.
            return openNewModule(name, screenId);
        }


        int maxCmpId = -1;
        if (name.equals("ID_WATCHLIST") || name.equals("ID_MARKET_WATCH")) {
            maxCmpId = WorkspaceContext.getLastReturnedWLId();
        } else {
            maxCmpId = WorkspaceContext.getLastReturnedCmpId();
        }
        DFNLogger.log(ModuleLauncher.class, "Watchlist max plugin id ====== : " + maxCmpId);
        AbstractPlugin plugin = findWorkspacePluginByType(name, maxCmpId);
        returnPlugin = plugin;
        return returnPlugin;
    }

    // Walks down from the given id until a plugin of the requested type is found
    private static AbstractPlugin findWorkspacePluginByType(String name, int id) {
        AbstractPlugin plugin;
        // The search ends with null at the first id that has no plugin, and each step down is one
        // recursive call. For example, starting at 12, where 12 is another type and 11 matches, it
        // returns plugin 11.
        if (WorkspaceContext.getPlugin(id) == null) {
            return null;
        }
        if (WorkspaceContext.getPlugin(id).getType().equals(name)) {
            // The type is checked through getPlugin, but the object returned comes from
            // getWorkspacePlugin for the same id.
            plugin = WorkspaceContext.getWorkspacePlugin(id);
            return plugin;
        } else {
            plugin = findWorkspacePluginByType(name, id - 1);
        }
        return plugin;
    }


    /**
     * Passes the symbol object straight into the container's addNewPluginContainer. On a desktop
     * the module goes at 20,20; any other workspace container is cast to FlexSheetContainer and
     * uses its own next position.
     */
    public static void openNewModuleWithSymbol(String name, String symbol, SymbolSearchObject symbolObj, int screenId) {
        Component comp = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
        if (comp instanceof WorkspaceContainer) {
            if (comp instanceof DesktopContainer) {
                ((DesktopContainer) comp).addNewPluginContainer(name, 20, 20, symbolObj, null);
            } else {
                ((FlexSheetContainer) comp).addNewPluginContainer(name, ((FlexSheetContainer) comp).getNextX(), ((FlexSheetContainer) comp).getNextY(), symbolObj, null);
            }
        } else {
            UIContext.getSharedInstance().menuActionPerformed(ComponentKind.DESKTOP.name(), 0, 0);
            openNewModuleWithSymbol(name, symbol, symbolObj, screenId);
        }
    }

    /**
     * Reopens a saved plugin by its created id through addWorkspace with false, after the same
     * placement reset that openNewModule uses.
     */
    public static void openSavedPlugin(int createdPluginId, int screenId) {
        Component comp = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
        if (comp instanceof WorkspaceContainer) {
            if (comp instanceof DesktopContainer) {
                ((DesktopContainer) comp).setNextXNextY(20, 20);
            } else if (comp instanceof FlexSheetContainer) {
                ((FlexSheetContainer) comp).setNextXNextY(0, 0);
            }
            ((WorkspaceContainer) comp).addWorkspace(createdPluginId, false);
        } else {
            UIContext.getSharedInstance().menuActionPerformed(ComponentKind.DESKTOP.name(), 0, 0);
            openSavedPlugin(createdPluginId, screenId);
        }
    }

    /**
     * Returns whatever DesktopContainer.duplicatePlugin returns, or -1 when the selected tab is a
     * workspace container that is not a desktop, or when no desktop can be found.
     */
    public static int duplicatePlugin(int pluginId, int screenId, boolean isSynchronized) {
        Component comp = UIContext.getSharedInstance().getSelectedTabComponent(screenId);
        if (comp instanceof WorkspaceContainer) {
            if (comp instanceof DesktopContainer) {
                return ((DesktopContainer) comp).duplicatePlugin(pluginId, isSynchronized);
            }
        } else {
            // When the tab holds no workspace container, the desktop is found through the
            // container id of the currently selected plugin. No selected plugin, a negative id, or
            // a container that is not a desktop all lead to -1.
            AbstractPlugin plugin = UIContext.getSharedInstance().getSelectedPlugin();
            if (plugin != null) {
                int containerId = plugin.getComponentObject().getContainerId();
                if (containerId > -1) {
                    WorkspaceContainer posibleDesktop = WorkspaceContext.getWorkspaceContainer(containerId);
                    if (posibleDesktop instanceof DesktopContainer) {
                        return ((DesktopContainer) posibleDesktop).duplicatePlugin(pluginId, isSynchronized);
                    }
                }
            }
        }
        return -1;
    }

}
