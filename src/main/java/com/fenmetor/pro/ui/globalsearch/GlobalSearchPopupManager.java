/*
 * A lazily created singleton that keeps one GlobalSearchPopup per screen id. getSearchPopup builds
 * a popup owned by that screen's frame on first request. setSearchPopup lets a popup that rebuilt
 * itself for another frame take over the screen's entry. Shortcut updates are passed to every
 * popup that has been registered.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.util.HashMap;

public class GlobalSearchPopupManager {

    private static GlobalSearchPopupManager sharedInstance;
    /**
     * The initial map capacity is the screen count from UIContext.
     */
    private HashMap<Integer, GlobalSearchPopup> popups = new HashMap<Integer, GlobalSearchPopup>(UIContext.getSharedInstance().getScreenCount());

    public static GlobalSearchPopupManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new GlobalSearchPopupManager();
        }
        return sharedInstance;
    }

    private GlobalSearchPopupManager() {
    }


    public GlobalSearchPopup getSearchPopup(int localScreenId) {
        if (popups.get(localScreenId) == null) {
            // The new popup is owned by the frame that UIContext reports for this screen.
            popups.put(localScreenId, new GlobalSearchPopup(UIContext.getSharedInstance().getFrameInScreen(localScreenId), localScreenId));
        }
        return popups.get(localScreenId);
    }


    public boolean showSearchPopupAtPluginInvoke(String moduleID, boolean isExpanded) {
        AbstractPlugin plugin = PluginContext.getPluginContext().getPlugin(moduleID);
        // An unknown module id never shows the popup.
        if (plugin == null)
            return false;

        // The popup is shown for a visible symbol-specific plugin when no default symbol is set,
        // or when the caller asks for the expanded form.
        return plugin.isSymbolSpecific() && plugin.isPluginVisible() &&
                (SharedMethods.isNullOrEmptyString(Settings.getDefaultSymbol()) || isExpanded);
    }

    public void updateGlobalNavigatorShortCutKeys(Object[] moduleArray) {

        for (GlobalSearchPopup popup : popups.values()) {
            if (popup != null)
            popup.updateMenuItems(moduleArray);
        }
    }

    public void setSearchPopup(int screenId, GlobalSearchPopup popup) {
        popups.put(screenId, popup);
    }
}
