/*
 * Opens, on the Swing event thread, the plugin chosen from a table menu for the symbol cached on
 * the menu's parent plugin, then records the opened plugin's name as an analytics tag.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class TableMenuComponentModuleInvokingActionClosure implements Runnable {

    private final TableMenuComponent.ModuleInvokingAction action;

    TableMenuComponentModuleInvokingActionClosure(TableMenuComponent.ModuleInvokingAction action) {
        this.action = action;
    }

    public void run() {
        try {
            SymbolSearchObject obj = action.tableMenu.menuComponentContract.getParentPlugin().getSymbolSearchedObject();
            // Nothing opens when the parent has no cached symbol; a missing contract or parent
            // fails above and is only logged.
            if (obj != null) {
                AbstractPlugin plugin = action.tableMenu.menuComponentContract.getParentPlugin().openNewPluginWindow(action.plug.getPluginBean().getPluginID(), obj);
                GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
            }
        } catch (Exception e) {
            DFNLogger.error(TableMenuComponent.class, "", e);
        }
    }

}
