/*
 * Holds one plugin's settings as read from its XML descriptor. PluginDescriptorParser creates an
 * instance and calls setters for each element it recognises, then returns the instance. Most
 * setters store values as given. The numeric setters that take strings parse them, and the three
 * list setters split comma-separated text and append to lists that start empty. Fields the XML
 * never names keep their declared defaults: collections with no initializer stay null, linkGroup
 * starts as "red", and the two top-menu numbers start at -1. Getters hand out the stored lists and
 * tables themselves, so changes made through them show up in the descriptor.
 */
package com.fenmetor.pro.plugins;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SmartTokenizer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class PluginDescriptor {
    /**
     * These hold the text content of the name, id, version, description and change-notes elements
     * with no checks here; each stays null when its element is absent.
     */
    private String name, id, version, description, changeNote;


    /**
     * Holds the content of each depends child of plugin-dependencies, in document order; null
     * until that element is seen, and an empty list when it has no depends children.
     */
    private ArrayList<String> pluginDependencies;

    /**
     * May hold the keys language_text_id and index, each only when the right-click-menu element
     * carried that attribute; values stay raw strings, so index is not parsed.
     */
    private Hashtable<String, String> rightClickMenu;

    /**
     * Filled like pluginDependencies but from the datastore-dependancies element; null when that
     * element is absent.
     */
    private Vector<String> storeDependencies;

    /**
     * Holds since-build and until-build as unparsed strings, each key present only when its
     * attribute was given; null when no core-version element appears.
     */
    private Hashtable<String, String> coreVersion;

    private String implementationClass;

    /**
     * Unlike the is-* flags, on-demand is kept as raw text rather than passed through
     * Boolean.valueOf.
     */
    private String onDemand;

    private String pluginType;

    private String keyBoardShortcut;

    /**
     * Both this and dpPanelAccessible are read from attributes of the right-click-menu element
     * rather than from element text, so they stay false when that element is missing.
     */
    private boolean rcMenuAccessible;

    private boolean dpPanelAccessible;

    private boolean symbolSpecific;

    private boolean openOnce;

    private boolean dfnPlusComponent;

    /**
     * Starts as an empty string rather than null, so the getter returns "" when no is-dfnplus_url
     * element exists.
     */
    private String dfnPlusURL = "";

    private String commandString;

    /**
     * Default link group kept when the XML has no link-group element.
     */
    private String linkGroup = "red";

    /**
     * Stays 0 when no rightclickmenu_category element appears or its text does not parse; see
     * setRightClickMenuCategory.
     */
    private int rightClickMenuCategory = 0;

    private boolean pluginRightClickMenuAccessible;

    private int pluginRightClickMenuAccessibleIndex; //index which used to place menu in rightclick menu

    private String args;

    private boolean globalNavigationAccessible;

    /**
     * Stays 0 unless window_type parses as an int, since the parser ignores unparsable values.
     */
    private int windowType = 0;

    /**
     * Starts at -1 and keeps it when the element is missing or its text fails to parse.
     */
    private int topMenuBarCategory = -1;

    private int layer = 0;

    private String desktopPanelImage;

    private String defaultComponentName;

    private String operatingSystem;

    /**
     * Starts at -1 and changes only when a top-menu-index element is present.
     */
    private int topMenuIndex = -1;

    private boolean tradeShortcutKeyAvailable = false;

    /**
     * The three lists start empty and only grow: their setters append tokens, so repeated elements
     * accumulate instead of replacing earlier values.
     */
    private List<Integer> assertClassList = new ArrayList<Integer>();

    private List<String> enableBillingCodeList = new ArrayList<String>();

    private List<String> disableBillingCodeList = new ArrayList<String>();

    private int featureType = 0;
    
    /**
     * Stays null unless a side-bar-category element is present.
     */
    private String sideBarCategory = null;
    
    public boolean isRCMenuAccessible() {
        return rcMenuAccessible;
    }

    public void setRCMenuAccessible(boolean rcMenuAccessible) {
        this.rcMenuAccessible = rcMenuAccessible;
    }

    public boolean isDPPanelAccessible() {
        return dpPanelAccessible;
    }

    public String getDesktopPanelImage() {
        return desktopPanelImage;
    }

    public void setDesktopPanelImage(String desktopPanelImage) {
        this.desktopPanelImage = desktopPanelImage;
    }

    public void setDPPanelAccessible(boolean dpPanelAccessible) {
        this.dpPanelAccessible = dpPanelAccessible;
    }

    public String getPluginType() {
        return pluginType;
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public String getOnDemand() {
        return onDemand;
    }

    public void setOnDemand(String onDemand) {
        this.onDemand = onDemand;
    }

    public String getImplementaionClass() {
        return implementationClass;
    }

    public void setImplementaionClass(String implementationClass) {
        this.implementationClass = implementationClass;
    }

    /**
     * The getters for the four collection fields return the stored objects, which are null when
     * the matching element never appeared.
     */
    public Hashtable<String, String> getCoreVersion() {
        return coreVersion;
    }

    public void setCoreVersion(Hashtable<String, String> coreVersion) {
        this.coreVersion = coreVersion;
    }

    public Vector<String> getStoreDependancies() {
        return storeDependencies;
    }

    public void setStoreDependancies(Vector<String> storeDependencies) {
        this.storeDependencies = storeDependencies;
    }

    public ArrayList<String> getPluginDependancies() {
        return pluginDependencies;
    }

    public void setPluginDependancies(ArrayList<String> pluginDependencies) {
        this.pluginDependencies = pluginDependencies;
    }

    public Hashtable<String, String> getRightClickMenu() {
        return rightClickMenu;
    }

    public void setRightClickMenu(Hashtable<String, String> rightClickMenu) {
        this.rightClickMenu = rightClickMenu;
    }

    public String getChangenote() {
        return changeNote;
    }

    public void setChangenote(String changeNote) {
        this.changeNote = changeNote;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKeyBoardShortcut() {
        return keyBoardShortcut;
    }

    public void setKeyBoardShortcut(String keyBoardShortcut) {
        this.keyBoardShortcut = keyBoardShortcut;
    }

    public String getCommandString() {
        return commandString;
    }

    public void setCommandString(String cmdStr) {
        this.commandString = cmdStr;
    }

    public String getLinkGroup() {
        return linkGroup;
    }

    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
    }

    public boolean isSymbolSpecific() {
        return symbolSpecific;
    }

    public void setSymbolSpecific(boolean symbolSpecific) {
        this.symbolSpecific = symbolSpecific;
    }

    public boolean isOpenOnce() {
        return openOnce;
    }

    public void setOpenOnce(boolean openOnce) {
        this.openOnce = openOnce;
    }

    public boolean isDfnPlusComponent() {
        return dfnPlusComponent;
    }

    public void setDfnPlusComponent(boolean dfnPlusComponent) {
        this.dfnPlusComponent = dfnPlusComponent;
    }

    public String getDfnPlusURL() {
        return dfnPlusURL;
    }

    public void setDfnPlusURL(String dfnPlusURL) {
        this.dfnPlusURL = dfnPlusURL;
    }

    public int getRightClickMenuCategory() {
        return rightClickMenuCategory;
    }

    public String getArgs() {
        return args;
    }

    /**
     * Parses the text as a decimal int. On any failure, including null text, the exception is
     * dropped and the previous value stays: "4" gives 4, while "four" leaves the default 0.
     */
    public void setRightClickMenuCategory(String rightClickMenuCategory) {
        try {
            this.rightClickMenuCategory =
                    Integer.parseInt(rightClickMenuCategory);
        } catch (Exception ex) {
        }
    }

    public boolean isPluginRightClickMenuAccessible() {
        return pluginRightClickMenuAccessible;
    }

    public void setPluginRightClickMenuAccessible(boolean pluginRightClickMenuAccessible) {
        this.pluginRightClickMenuAccessible = pluginRightClickMenuAccessible;
    }

    public int getPluginRightClickMenuAccessibleIndex() {
        return pluginRightClickMenuAccessibleIndex;
    }

    /**
     * Unlike setRightClickMenuCategory, a failed parse resets the index to -1 instead of keeping
     * the old value: "2" gives 2, while "" or null gives -1.
     */
    public void setPluginRightClickMenuAccessibleIndex(String pluginRightClickMenuAccessibleIndex) {
        try {
            this.pluginRightClickMenuAccessibleIndex = Integer.parseInt(pluginRightClickMenuAccessibleIndex);
        } catch (Exception ex) {
            this.pluginRightClickMenuAccessibleIndex = -1;
        }
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public boolean isGlobalNavigationAccessible() {
        return globalNavigationAccessible;
    }

    public void setGlobalNavigationAccessible(boolean globalNavigationAccessible) {
        this.globalNavigationAccessible = globalNavigationAccessible;
    }

    public int getWindowType() {
        return windowType;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public int getTopMenuBarCategory() {
        return topMenuBarCategory;
    }

    /**
     * Only NumberFormatException is caught, which Integer.parseInt also throws for null; the error
     * is logged and the field keeps its previous value, -1 by default.
     */
    public void setTopMenuBarCategory(String topMenuBarCategory) {
        try {
            this.topMenuBarCategory = Integer.parseInt(topMenuBarCategory);
        } catch (NumberFormatException ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public String getDefaultComponentName() {
        return defaultComponentName;
    }

    public void setDefaultComponentName(String defaultComponentName) {
        this.defaultComponentName = defaultComponentName;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public int getTopMenuIndex() {
        return topMenuIndex;
    }

    public void setTopMenuIndex(int topMenuIndex) {
        this.topMenuIndex = topMenuIndex;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this descriptor.
     */
    public List<Integer> getAssertClassList() {
        return assertClassList;
    }

    /**
     * Splits str on commas with SmartTokenizer and appends each token that Integer.parseInt
     * accepts; bad tokens are logged and skipped, so "1,x,3" adds 1 and 3. Earlier entries are
     * kept, so calling twice appends both inputs.
     */
    public void setAssertClassList(String str) {
        SmartTokenizer st = new SmartTokenizer(str, ",");
        while (st.hasMoreElements()) {
            try {
                this.assertClassList.add(Integer.parseInt(st.nextToken()));
            } catch (NumberFormatException e) {
                DFNLogger.error(PluginDescriptor.class, "", e);
            }
        }
    }

    public List<String> getEnableBillingCodeList() {
        return enableBillingCodeList;
    }

    /**
     * Appends each comma-separated token as a string without validation; like setAssertClassList,
     * it never clears earlier entries.
     */
    public void setEnableBillingCodeList(String str) {
        SmartTokenizer st = new SmartTokenizer(str, ",");
        while (st.hasMoreElements()) {
            try {
                this.enableBillingCodeList.add(st.nextToken());
            } catch (NumberFormatException e) {
                DFNLogger.error(PluginDescriptor.class, "", e);
            }
        }
    }

    public List<String> getDisableBillingCodeList() {
        return disableBillingCodeList;
    }

    /**
     * Works the same way as setEnableBillingCodeList but fills the separate disable list; nothing
     * here cross-checks the two, so one code can appear in both.
     */
    public void setDisableBillingCodeList(String str) {
        SmartTokenizer st = new SmartTokenizer(str, ",");
        while (st.hasMoreElements()) {
            try {
                this.disableBillingCodeList.add(st.nextToken());
            } catch (NumberFormatException e) {
                DFNLogger.error(PluginDescriptor.class, "", e);
            }

        }
    }

    public boolean isTradeShortcutKeyAvailable() {
        return tradeShortcutKeyAvailable;
    }

    public void setTradeShortcutKeyAvailable(boolean tradeShortcutKeyAvailable) {
        this.tradeShortcutKeyAvailable = tradeShortcutKeyAvailable;
    }

    public int getFeatureType() {
        return featureType;
    }

    public void setFeatureType(int featureType) {
        this.featureType = featureType;
    }
    
    public String getSideBarCategory() {
        return sideBarCategory;
    }

    public void setSideBarCategory(String sideBarCategory) {
        this.sideBarCategory = sideBarCategory;
    }
}
