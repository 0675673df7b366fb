/*
 * Holds what the application knows about one plugin: its ID, name, root path, loaded flag and
 * dependency IDs, plus the PluginDescriptor attached to it. Every getter after the plain fields
 * forwards to that descriptor. Callers therefore read runtime state and descriptor settings
 * through one handle, including menu placement, billing codes, window type and layer.
 */
package com.fenmetor.pro.plugins.beans;

import com.fenmetor.pro.plugins.PluginDescriptor;

import java.util.ArrayList;
import java.util.List;

public class PluginBean {
    private String pluginID;
    private String rootPath;
    private String pluginName;
    /**
     * Backs every getter from getRightClickMenuAccessible down. Call setPluginXMLObj first,
     * because each of those getters dereferences this field and throws NullPointerException while
     * it is null.
     */
    private PluginDescriptor pluginXMLObj;
    private boolean loaded;
    /**
     * Starts as an empty list, so getPluginDependencies returns an empty list rather than null
     * until the setter replaces it.
     */
    private ArrayList<String> pluginDependencies = new ArrayList<String>();

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public PluginDescriptor getPluginXMLObj() {
        return pluginXMLObj;
    }

    public void setPluginXMLObj(PluginDescriptor pluginXMLObj) {
        this.pluginXMLObj = pluginXMLObj;
    }

    public String getPluginID() {
        return pluginID;
    }

    public void setPluginID(String pluginID) {
        this.pluginID = pluginID;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add to it change this bean's
     * dependencies directly.
     */
    public ArrayList<String> getPluginDependencies() {
        return pluginDependencies;
    }

    public void setPluginDependencies(ArrayList<String> pluginDependencies) {
        this.pluginDependencies = pluginDependencies;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public boolean getRightClickMenuAccessible() {
        return pluginXMLObj.isRCMenuAccessible();
    }

    public boolean getDesktopPanelAccessible() {
        return pluginXMLObj.isDPPanelAccessible();
    }

    /**
     * Forwards to the descriptor's getCommandString; callers must use this spelling with three
     * m's.
     */
    public String getCommmandString() {
        return pluginXMLObj.getCommandString();
    }

    public boolean isSymbolSpecific() {
        return pluginXMLObj.isSymbolSpecific();
    }

    public boolean isOpenOnce() {
        return pluginXMLObj.isOpenOnce();
    }

    public boolean isDfnPlusComponent() {
        return pluginXMLObj.isDfnPlusComponent();
    }

    public boolean isTradeShortcutKeyAvailable() {
        return pluginXMLObj.isTradeShortcutKeyAvailable();
    }

    public String getDfnPlusURL() {
        return pluginXMLObj.getDfnPlusURL();
    }

    public int getRightClickMenuCategory() {
        return pluginXMLObj.getRightClickMenuCategory();
    }

    public int getPluginRightClickMenuAccessibleIndex() {
        return pluginXMLObj.getPluginRightClickMenuAccessibleIndex();
    }

    public String getArgs() {
        return pluginXMLObj.getArgs();
    }

    public boolean isPluginRightClickMenuAccessible() {
        return pluginXMLObj.isPluginRightClickMenuAccessible();
    }

    public boolean isGlobalNavigationAccessible() {
        return pluginXMLObj.isGlobalNavigationAccessible();
    }

    /**
     * Reads the descriptor's getWindowType; only the name differs, and no conversion is applied.
     */
    public int getWindowTypeID() {
        return pluginXMLObj.getWindowType();
    }

    public int getTopMenuBarCategory() {
        return pluginXMLObj.getTopMenuBarCategory();
    }

    public int getLayer() {
        return pluginXMLObj.getLayer();
    }

    public String getDefaultComponentName() {
        return pluginXMLObj.getDefaultComponentName();
    }

    public String getOperatingSystem() {
        return pluginXMLObj.getOperatingSystem();
    }

    public int getTopMenuIndex() {
        return pluginXMLObj.getTopMenuIndex();
    }

    public List<Integer> getAssertClassList() {
        return pluginXMLObj.getAssertClassList();
    }

    public List<String> getEnableBillingCodeList() {
        return pluginXMLObj.getEnableBillingCodeList();
    }

    public List<String> getDisableBillingCodeList() {
        return pluginXMLObj.getDisableBillingCodeList();
    }

    public int getFeatureType() {
        return pluginXMLObj.getFeatureType();
    }

    public String getSideBarCategory(){
        return pluginXMLObj.getSideBarCategory();
    }
    public String getLanguageId(){
        // Reads the language_text_id entry from the descriptor's right-click menu settings; no
        // default is supplied when the entry is absent.
        return pluginXMLObj.getRightClickMenu().get("language_text_id");
        
    }
}
