/*
 * Holds the client's workspace state in static stores that every caller shares. These stores cover
 * saved and user component records, open plugins and containers, pages per screen, navigator tree
 * nodes and watchlist parent/child groups. Records enter through addNewPlugin or
 * addSavedUserPlugin, and opened UI objects through addWorkspacePlugin and addNewContainer.
 * getPluginStatus then pulls each open plugin's or container's status back into savedPluginStore
 * and drops saved entries that nothing open holds. Component ids come from getNextCmpId, which
 * searches a 1000-wide block derived from the profile id. clearComponentStores resets the
 * open-object stores between workspace loads, and besides getNextCmpId only the blocks
 * synchronized on savedPluginStore take a lock.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.RetainedPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.ui.ComponentKind;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.ContainerObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;
import com.fenmetor.pro.ui.shared.DesktopObject;
import com.fenmetor.pro.ui.shared.FlexSheetObject;
import com.fenmetor.pro.ui.shared.FlexSheetPane;
import com.fenmetor.pro.ui.shared.FloatingWindowObject;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.ui.shared.easySearch.EasySearchHelper;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.conditionalwatchlist.ConditionalWatchlistStore;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mubasher.mmdi.constants.SharedMethods;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class WorkspaceContext {

    /**
     * Settings component names are these ids plus "_" and the theme id; getCustomSettingsComponent
     * compares names in that form.
     */
    public static final String globalSettingsComponentId = "globalWatchlistSettings";
    public static final String openedSettingsComponentId = "openedWatchlistSettings";

    /**
     * Default settings content keyed by settings name. addTODefautltSetting writes here only when
     * no customized CUSTOM_SETTINGS component already uses the name, while addDefautltSetting
     * always overwrites.
     */
    public static Hashtable<String, String> defaultSettingsStore = new Hashtable<String, String>();
    /**
     * Component ids kept as strings. A saved component whose id is listed here survives the
     * cleanup pass in getPluginStatus even when nothing open holds it. The LinkedHashSet keeps
     * insertion order and ignores duplicates.
     */
    public static Set<String>               nodePluginList       = new LinkedHashSet<String>();

    // user plugin store (watchlist, market watch etc.)
    private static Hashtable<Integer, WorkSpaceComponent> userPluginStore          = new Hashtable<Integer, WorkSpaceComponent>();

    // saved plugin store
    private static Hashtable<Integer, WorkSpaceComponent> savedPluginStore         = new Hashtable<Integer, WorkSpaceComponent>();

    /**
     * Component objects registered directly by id. getComponentObjectForContainer looks here
     * before it tries the open containers and the saved JSON.
     */
    private static Hashtable<Integer, ComponentObject>    workspaceComponentObjectStore = new Hashtable<Integer, ComponentObject>();
    /**
     * Ids of global and local spreadsheets. Each add or remove also moves the matching counter
     * below by one, and the same id may be added more than once.
     */
    private static ArrayList<Integer>                     globalSpreadSheetIdStore      = new ArrayList<Integer>();
    private static ArrayList<Integer>                     localSpreadSheetIdStore       = new ArrayList<Integer>();
    /**
     * Pages that belong to the saved workspace, per screen. addSavedPage keeps them in the same
     * relative order as allPages.
     */
    private static LinkedHashMap<Integer, List<PageObject>> workspacePages              = new LinkedHashMap<Integer, List<PageObject>>();                                                    // screen id -> pages
    /**
     * Every page shown on a screen, saved or not. addNonSavedPage writes only here, so for screens
     * filled through the two add methods allPages holds every page of workspacePages and possibly
     * more.
     */
    private static LinkedHashMap<Integer, List<PageObject>> allPages                    = new LinkedHashMap<Integer, List<PageObject>>();                                                    // screen id -> pages
    private static List<FloatingWindowObject>             floatingWindows               = new ArrayList<FloatingWindowObject>();
    /**
     * Open plugin instances. WatchlistPanel instances are also indexed in watchlistPluginStore,
     * which getWorkspacePlugin checks first.
     */
    private static Hashtable<Integer, AbstractPlugin>     workspacePluginStore          = new Hashtable<Integer, AbstractPlugin>();                                                          // plugin id, obj
    /**
     * Open containers such as desktops and flex sheets, by id. getPluginStatus reads their status
     * into matching saved entries, and removeContaienr drops them.
     */
    private static Hashtable<Integer, WorkspaceContainer> workspaceContainerStore       = new Hashtable<Integer, WorkspaceContainer>();

    /**
     * Plugins and containers that exist but are not opened yet. Only the removal helpers and
     * clearComponentStores change these stores here.
     */
    private static Hashtable<Integer, AbstractPlugin>     unOpenedPluginStore        = new Hashtable<Integer, AbstractPlugin>();                                                           // plugin id, obj
    private static Hashtable<Integer, WorkspaceContainer> unOpenedContainerStore     = new Hashtable<Integer, WorkspaceContainer>();

    private static Hashtable<String, NavigatorPanelObject> navigatorPanels           = new Hashtable<String, NavigatorPanelObject>();                                                     // panel type, obj
    /**
     * Navigator nodes that are not saved yet, by node id. updateUnsavedWorkspaces prunes them from
     * the HOME tree.
     */
    private static Hashtable<Integer, NavigatorTreeNodeObject> unsavedWorkspaceObjects           = new Hashtable<Integer, NavigatorTreeNodeObject>();
    /**
     * Folder nodes that can hold modules. getSelectedHomeNode looks them up when the node type is
     * FOLDER.
     */
    private static Hashtable<Integer, NavigatorTreeNodeObject> avaiableModuleLocations           = new Hashtable<Integer, NavigatorTreeNodeObject>();

    /**
     * addHomeNode and addTemplateNode write to homeNodes or templateNodes and always to allNodes
     * as well, so allNodes serves as the lookup for any node id.
     */
    private static Hashtable<Integer, NavigatorTreeNodeObject> homeNodes                         = new Hashtable<Integer, NavigatorTreeNodeObject>();
    private static Hashtable<Integer, NavigatorTreeNodeObject> allNodes                          = new Hashtable<Integer, NavigatorTreeNodeObject>();
    private static Hashtable<Integer, NavigatorTreeNodeObject> templateNodes                     = new Hashtable<Integer, NavigatorTreeNodeObject>();
    /**
     * Name-to-id maps. addCreatedItem passes createdItems keys through
     * SharedMethods.getNativeString on insert, but the lookups use the raw name.
     */
    private static Hashtable<String, Integer>                  createdItems                      = new Hashtable<String, Integer>();
    private static Hashtable<String, Integer>                  unsavedWLs                       = new Hashtable<String, Integer>();

    /**
     * currentModules holds the localized module names of what is open, one entry per open plugin
     * or container. Duplicates are therefore expected, and ArrayList.remove takes out only the
     * first matching occurrence.
     */
    private static ArrayList<String>                       loadedModules                 = new ArrayList<String>();
    private static ArrayList<String>                       currentModules                 = new ArrayList<String>();

    /**
     * The value records the isExisting flag passed to addUnsavedItem.
     */
    private static Hashtable<Integer, Boolean>             unsavedPlugins                = new Hashtable<Integer, Boolean>();

    /**
     * Copied into workspaceSettingsObject each time getWorkspaceSettingsObject is called.
     */
    private static int                                     maxCmpId                      = 0;
    private static int                                     currentLocalSpreadsheetNo      = 0;
    private static int                                     currentGlobalSpreadsheetNo     = 0;
    /**
     * Last id handed out by getNextCmpId. It does not change when the search finds no free id.
     */
    private static int                                     lastReturnedCmpId              = 0;

    /**
     * These three maps start out null and have to be set through their setters first. Only
     * getTickerComponent and clearComponentStores check for null; the add methods,
     * getIndexPanelComponent and getGlobalNavigatorComponent need the map set.
     */
    private static LinkedHashMap<Integer, Integer>           tickerComponents;                                                                                                                 // key, component id
    private static LinkedHashMap<Integer, Integer>           globalNavigatorComponents;
    private static LinkedHashMap<Integer, Integer>           indexPanelComponents;
    private static WorkspaceSettingsObject               workspaceSettingsObject        = null;
    /**
     * Free-form per-key state for the loaded workspace. clearComponentStores empties it.
     */
    private static HashMap<String, Object>                 defaultStateMap                 = new HashMap<String, Object>();

    private static int                                     lastReturnedWLId = 0;

    /**
     * Both counters only increase, and the first value each returns is 1. clearComponentStores
     * does not reset them.
     */
    private static int                                     nextDesktopId                 = 0;
    private static int                                     nextTemplateId = 0;

    /**
     * Watchlist groups: each top-level watchlist id maps to a list holding that watchlist and its
     * children. addToWorkspaceWatchlistStore fills it.
     */
    private static Hashtable<Integer, ArrayList<WorkSpaceComponent>> wlParentChildStore = new Hashtable<Integer, ArrayList<WorkSpaceComponent>>();

    /**
     * Market watch records keyed by the watchlist id of their loaded definition. The first record
     * seen for an id keeps the slot.
     */
    private static Hashtable<String, WorkSpaceComponent>     perdefinedWLStore = new Hashtable<String, WorkSpaceComponent>();

    /**
     * Only top-level watchlists, meaning components without a watchlist parent, in insertion order
     * without duplicates. It backs getPlugin, isWLNameExists and the WL list getters.
     */
    private static ArrayList<WorkSpaceComponent>          watchlistSingaltonStore = new ArrayList<WorkSpaceComponent>();

    /**
     * Open WatchlistPanel plugins, filled by addWorkspacePlugin. clearComponentStores leaves this
     * store alone, so entries leave it only through removeWatchlistPlugin.
     */
    private static Hashtable<Integer, AbstractPlugin>        watchlistPluginStore = new Hashtable<Integer, AbstractPlugin>();

    /**
     * Counter behind getNextWatchlistID. The first value it returns is 1.
     */
    private static int                                     watchlistId           = 0;

    /**
     * Stays null until setDuplicateList is called.
     */
    private static Hashtable<String, ArrayList<WatchlistDefinition>> duplicateList     = null;

    /**
     * When the guard lets the scan run, a matching id among the top-level watchlists wins over
     * userPluginStore. When neither store has the id, the result is null.
     */
    public static WorkSpaceComponent getPlugin(int Id) {

        if (!userPluginStore.contains(Id)) {

            for (WorkSpaceComponent wsc : watchlistSingaltonStore) {

                if (wsc.getId() == Id) {
                    return wsc;
                }
            }
        }

        return userPluginStore.get(Id);
    }

    public static void addNodePluginList(String id) {

        nodePluginList.add(id);
    }

    public static void removeNodePluginList(String id) {

        nodePluginList.remove(id);
    }

    public static Set<String> getNodePluginList() {

        return nodePluginList;
    }

    /**
     * Unlike addDefautltSetting, this skips the write when isDefaultSettingAvailable finds a
     * customized CUSTOM_SETTINGS component of that name. A name already in the store with no such
     * component is overwritten.
     */
    public static void addTODefautltSetting(String name, String content) {

        if (!isDefaultSettingAvailable(name)) {

            defaultSettingsStore.put(name, content);
        }
    }

    public static void addDefautltSetting(String name, String content) {

        defaultSettingsStore.put(name, content);
    }

    public static String getDefaultSetting(String name) {

        return defaultSettingsStore.get(name);
    }

    public static Hashtable<String, String> getDefaultSettingsStore() {

        return defaultSettingsStore;

    }

    /**
     * Registers the record in userPluginStore. When its type is one of the six watchlist types it
     * also joins the watchlist groups. savedPluginStore is not touched.
     */
    public static void addNewPlugin(int id, WorkSpaceComponent plugin) {

        userPluginStore.put(id, plugin);

        addWatchlistSingaltonInstance(id, plugin);

    }

    /**
     * Logs every addition. The same object may also sit in userPluginStore, as renameComponent
     * passes it, in which case edits made through either store show in both.
     */
    public static void addSavedPlugin(int id, WorkSpaceComponent saveCom) {

        savedPluginStore.put(id, saveCom);

        DFNLogger.log(WorkspaceContext.class, "addSavedPlugin to savedPluginStore: " + id + " with component : " + saveCom);
    }

    public static Hashtable<Integer, WorkSpaceComponent> getSavedPluginStore() {

        return savedPluginStore;
    }

    /**
     * The two default watchlist records, marketWatchDefault and watchListDefault, are stored only
     * when they carry content. Every other record goes into both the saved and the user store
     * under the same id. Example: a watchListDefault record with empty content leaves both stores
     * as they were.
     */
    public static void addSavedUserPlugin(int id, WorkSpaceComponent saveCom) {

        if (saveCom.getName().equals("marketWatchDefault") || saveCom.getName().equals("watchListDefault")) {

            if (!SharedMethods.isNullOrEmptyString(saveCom.getContent())) {

                savedPluginStore.put(id, saveCom);
                userPluginStore.put(id, saveCom);
            }
        } else {

            savedPluginStore.put(id, saveCom);
            userPluginStore.put(id, saveCom);
        }
    }

    /**
     * Watchlist types stay in savedPluginStore, while any other type is removed. A missing id
     * makes getType throw; the exception is logged and none of the steps after it run.
     */
    public static void removeSavedPlugin(int id) {

        try {

            if (!isWatchlist(savedPluginStore.get(id).getType())) {

                savedPluginStore.remove(id);
            }

            // Conditional watchlist ids are passed on to ConditionalWatchlistStore together with
            // -1.
            if (ConditionalWatchlistStore.getSharedInstance().getAllConditionalPluginIds().contains(id)) {

                ConditionalWatchlistStore.getSharedInstance().updateSavedConditionalWatchlistComponents(id, -1);
            }

            // Each screen's menu bar is told to reload its stock list after the store has changed.
            for (int i = 0; i < UIContext.getSharedInstance().getScreenCount(); i++) {

                UIContext.getSharedInstance().getMenuBar(i).reloadMyStocks();
            }

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, e.getMessage(), e);
        }
    }

    public static void removeUserPlugin(int id) {

        userPluginStore.remove(id);
    }

    /**
     * A negative screen id is normalised to 0 in both the local and the page object, so the page
     * is filed under screen 0.
     */
    public static void addSavedPage(PageObject workspaceObject) {

        int screenId = workspaceObject.getScreenId();

        if (screenId < 0) {

            screenId = 0;
            workspaceObject.setScreenId(0);
        }

        // The page is appended to workspacePages and to allPages unless an equal page is already
        // there.
        if (workspacePages.get(screenId) != null) {

            List<PageObject> pageJsonlist = workspacePages.get(screenId);

            if (!pageJsonlist.contains(workspaceObject)) {

                pageJsonlist.add(workspaceObject);
            }
        } else {

            List<PageObject> pageJsonlist = new LinkedList<PageObject>();
            pageJsonlist.add(workspaceObject);

            workspacePages.put(screenId, pageJsonlist);
        }

        if (allPages.get(screenId) != null) {

            List<PageObject> pageJsonlist = allPages.get(screenId);

            if (!pageJsonlist.contains(workspaceObject)) {

                pageJsonlist.add(workspaceObject);
            }
        } else {

            List<PageObject> pageJsonlist = new LinkedList<PageObject>();
            pageJsonlist.add(workspaceObject);

            allPages.put(screenId, pageJsonlist);
        }

        // Rebuilds the screen's workspace list in allPages order, copying in turn each page of
        // allPages that is also in workspacePages. Example: allPages [A, B, C] and workspacePages
        // [C, A] give [A, C]. The sorted ArrayList replaces the earlier list for that screen.
        List<PageObject> allPagelist = allPages.get(screenId);

        List<PageObject> workSpacelist = workspacePages.get(screenId);

        List<PageObject> sortedPagelist = new ArrayList<PageObject>();

        for (int i = 0; i < allPagelist.size(); i++) {

            PageObject pageJson = allPagelist.get(i);

            if (workSpacelist.contains(pageJson)) {

                sortedPagelist.add(pageJson);
            }
        }

        getWorkspacePages().put(screenId, sortedPagelist);
    }

    /**
     * Adds the page to allPages only, so it shows on the screen without becoming part of the saved
     * workspace. Negative screen ids become 0, as in addSavedPage.
     */
    public static void addNonSavedPage(PageObject workspaceObject) {

        int screenId = workspaceObject.getScreenId();

        if (screenId < 0) {

            screenId = 0;
            workspaceObject.setScreenId(0);
        }

        if (allPages.get(screenId) != null) {

            List<PageObject> pageJsonlist = allPages.get(screenId);

            if (!pageJsonlist.contains(workspaceObject)) {

                pageJsonlist.add(workspaceObject);
            }
        } else {

            List<PageObject> pageJsonlist = new LinkedList<PageObject>();
            pageJsonlist.add(workspaceObject);

            allPages.put(screenId, pageJsonlist);
        }
    }

    /**
     * Status -1 marks a deleted record: such an entry goes through removeSavedPlugin and null is
     * returned. Example: a record of type ID_WATCHLIST with status -1 yields null but stays in
     * savedPluginStore, because removeSavedPlugin keeps watchlists.
     */
    public static WorkSpaceComponent getSavedPlugin(int id) {

        if (savedPluginStore.get(id) != null) {

            if (savedPluginStore.get(id).getStatus() == -1) {

                if (savedPluginStore.containsKey(id)) {

                    removeSavedPlugin(id);
                }

                return null;

            } else {

                return savedPluginStore.get(id);
            }
        } else {

            if (savedPluginStore.containsKey(id)) {

                removeSavedPlugin(id);
            }
        }

        return null;
    }

    /**
     * The container is registered before its module name is added. If reading the component type
     * or its localized name throws, the error is logged and the container stays registered without
     * a currentModules entry.
     */
    public static void addNewContainer(int key, WorkspaceContainer container) {

        workspaceContainerStore.put(key, container);

        try {

            currentModules.add(Language.getString(container.getComponentObject().getType().name()));
        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, "", e);
        }
    }

    /**
     * Reads the container's type before removing it, so the id must be registered, since that
     * lookup comes first. EasySearchHelper is then told to drop the workspace with the same id.
     */
    public static void removeContaienr(int id) {

        currentModules.remove(Language.getString(workspaceContainerStore.get(id).getComponentObject().getType().name()));
        workspaceContainerStore.remove(id);
        EasySearchHelper.removeWorkspace(id);
    }

    public static Hashtable<Integer, WorkspaceContainer> getWorkspaceContainerStore() {

        return workspaceContainerStore;
    }

    public static Hashtable<Integer, WorkSpaceComponent> getUserPluginStore() {

        return userPluginStore;
    }

    public static ArrayList<Integer> getGlobalSpreadSheetIdStore() {

        return globalSpreadSheetIdStore;
    }

    /**
     * Appends the id and raises currentGlobalSpreadsheetNo by one. The local variant below does
     * the same for its own list and counter.
     */
    public static void addGlobalSpreadSheet(int id) {

        globalSpreadSheetIdStore.add(id);
        currentGlobalSpreadsheetNo++;
    }

    public static void addLocalSpreadSheet(int id) {

        localSpreadSheetIdStore.add(id);
        currentLocalSpreadsheetNo++;
    }

    /**
     * Integer.valueOf makes remove drop the element equal to id rather than the element at index
     * id. Example: removeGlobalSpreadsheet(3) on [7, 3] leaves [7].
     */
    public static void removeGlobalSpreadsheet(int id) {

        globalSpreadSheetIdStore.remove(Integer.valueOf(id));
        currentGlobalSpreadsheetNo--;
    }

    public static void removeLocalSpreadsheet(int id) {

        localSpreadSheetIdStore.remove(Integer.valueOf(id));
        currentLocalSpreadsheetNo--;
    }

    public static ArrayList<Integer> getLocalSpreadSheetIdStore() {

        return localSpreadSheetIdStore;
    }

    /**
     * Returns the live key set of homeNodes, so removing ids from it removes home nodes.
     */
    public static Set<Integer> getHomeComponentIdStore() {

        return homeNodes.keySet();
    }

    public static LinkedHashMap<Integer, List<PageObject>> getWorkspacePages() {

        return workspacePages;
    }

    /**
     * Replaces the map reference. Later calls to addSavedPage and the other page methods work on
     * the new map.
     */
    public static void setWorkspacePages(LinkedHashMap<Integer, List<PageObject>> workspacePages) {

        WorkspaceContext.workspacePages = workspacePages;
    }

    /**
     * The index counts saved pages of the screen. An unknown screen id throws
     * NullPointerException, and an out-of-range index throws IndexOutOfBoundsException.
     */
    public static PageObject getPageJson(int screenId, int index) {

        return workspacePages.get(screenId).get(index);
    }

    public static LinkedHashMap<Integer, List<PageObject>> getAllPages() {

        return allPages;
    }

    public static void setAllPages(LinkedHashMap<Integer, List<PageObject>> allPages) {

        WorkspaceContext.allPages = allPages;
    }

    public static Hashtable<Integer, NavigatorTreeNodeObject> getAvaiableModuleLocations() {

        return avaiableModuleLocations;
    }

    public static void addModuleLocation(int id, NavigatorTreeNodeObject location) {

        avaiableModuleLocations.put(id, location);
    }

    public static void removeModuleLocation(Integer id) {

        avaiableModuleLocations.remove(id);
    }

    public static NavigatorTreeNodeObject getModuleLocation(Integer id) {

        return avaiableModuleLocations.get(id);
    }

    /* method sync */
    public static synchronized int getNextCmpId() {

        // Ids come from a block of 1000 per profile. Outside default-profile editing the search
        // runs upward from profileId*1000+1 to profileId*1000+998; while editing it runs downward
        // from profileId*1000-1 to (profileId-1)*1000+2. Example: profile 3 tries 3001, 3002, …
        // and returns the first id not in userPluginStore; when editing it tries 2999, 2998, …. An
        // id counts as taken only once a component is stored under it. The result is -1 when the
        // whole range is in use.
        int profileId = UserData.getSharedInstance().getProfileId();

        if (!DefaultProfileContext.isEditing()) {

            int startId = -1;

            for (startId = profileId * 1000 + 1; startId < ((profileId + 1) * 1000 - 1); startId++) {

                if (!userPluginStore.containsKey(startId)) {

                    lastReturnedCmpId = startId;

                    return startId;
                }
            }

        } else {

            int startId = -1;

            for (startId = profileId * 1000 - 1; startId > ((profileId - 1) * 1000 + 1); startId--) {

                if (!userPluginStore.containsKey(startId)) {

                    lastReturnedCmpId = startId;

                    return startId;
                }
            }
        }

        return -1;
    }

    public static int getMaxCmpId() {

        return maxCmpId;
    }

    public static void setMaxCmpId(int maxCmpId) {

        WorkspaceContext.maxCmpId = maxCmpId;
    }

    /**
     * Returns the records of savedPluginStore whose status is not -1, in the Hashtable's iteration
     * order.
     */
    public static List<WorkSpaceComponent> getComponentsList() {

        List<WorkSpaceComponent> componentList = new ArrayList<WorkSpaceComponent>();

        for (WorkSpaceComponent savedCom : savedPluginStore.values()) {

            if (savedCom.getStatus() != -1) {

                componentList.add(savedCom);
            }
        }

        return componentList;
    }

    /**
     * Applies the same status filter to the top-level watchlists only.
     */
    public static List<WorkSpaceComponent> getWLComponentsList() {

        List<WorkSpaceComponent> componentList = new ArrayList<WorkSpaceComponent>();

        for (WorkSpaceComponent savedCom : watchlistSingaltonStore) {

            if (savedCom.getStatus() != -1) {

                componentList.add(savedCom);
            }
        }

        return componentList;
    }

    /**
     * Takes only type ID_WATCHLIST from userPluginStore; getAllTypesOfWatchLists below widens this
     * to all six watchlist types. An exception during the scan is logged, and the list built so
     * far is returned.
     */
    public static List<WorkSpaceComponent> getAllWATCHLISTComponentsList() {

        List<WorkSpaceComponent> componentList = new ArrayList<WorkSpaceComponent>();

        try {

            for (WorkSpaceComponent watchlistComp : userPluginStore.values()) {

                if (watchlistComp.getType().equals("ID_WATCHLIST")) {

                    if (watchlistComp.getStatus() != -1) {

                        componentList.add(watchlistComp);
                    }
                }
            }
        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, e.getMessage(), e);
        }

        return componentList;
    }

    public static List<WorkSpaceComponent> getAllTypesOfWatchLists() {

        List<WorkSpaceComponent> componentList = new ArrayList<WorkSpaceComponent>();

        try {

            for (WorkSpaceComponent watchlistComp : userPluginStore.values()) {

                if (isWatchlist(watchlistComp.getType())) {

                    if (watchlistComp.getStatus() != -1) {

                        componentList.add(watchlistComp);
                    }
                }
            }
        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, e.getMessage(), e);
        }

        return componentList;
    }

    /**
     * Returns every record of userPluginStore whose status is not -1, whatever its type.
     */
    public static List<WorkSpaceComponent> getAllComponentsList() {

        List<WorkSpaceComponent> componentList = new ArrayList<WorkSpaceComponent>();

        try {

            for (WorkSpaceComponent watchlistComp : userPluginStore.values()) {

                if (watchlistComp.getStatus() != -1) {

                    componentList.add(watchlistComp);
                }
            }
        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, e.getMessage(), e);
        }

        return componentList;

    }

    /**
     * Keeps top-level watchlists whose type is one of the six watchlist types and whose status is
     * not -1.
     */
    public static List<WorkSpaceComponent> getAllWLComponentsList() {

        List<WorkSpaceComponent> componentList = new ArrayList<WorkSpaceComponent>();

        try {

            for (WorkSpaceComponent savedCom : watchlistSingaltonStore) {

                if (!savedCom.getType().equals("ID_WATCHLIST") && !savedCom.getType().equals("ID_MARKET_WATCH")
                        && !savedCom.getType().equals("ID_MARKET_WATCH_TODAY_TRADED")
                        && !savedCom.getType().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")
                        && !savedCom.getType().equals("ID_MULTI_COLUMN_WATCHLIST")
                        && !savedCom.getType().equals("ID_MARKET_WATCH_EDITABLE")) {

                    continue;
                }

                if (savedCom.getStatus() != -1) {

                    componentList.add(savedCom);
                }
            }

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, e.getMessage(), e);
        }

        return componentList;
    }

    public static Hashtable<Integer, NavigatorTreeNodeObject> getHomeNodes() {

        return homeNodes;
    }

    public static Hashtable<Integer, NavigatorTreeNodeObject> getAllNodes() {

        return allNodes;
    }

    /**
     * Home and template nodes go into their own map and into allNodes, so getNode finds both
     * kinds.
     */
    public static void addHomeNode(int nodeId, NavigatorTreeNodeObject nodeObject) {

        homeNodes.put(nodeId, nodeObject);
        allNodes.put(nodeId, nodeObject);
    }

    public static void addTemplateNode(int nodeId, NavigatorTreeNodeObject nodeObject) {

        templateNodes.put(nodeId, nodeObject);
        allNodes.put(nodeId, nodeObject);
    }

    public static void addToAllNodes(int nodeId, NavigatorTreeNodeObject nodeObject) {

        allNodes.put(nodeId, nodeObject);
    }

    public static NavigatorTreeNodeObject getHomeNode(int nodeId) {

        return homeNodes.get(nodeId);
    }

    public static NavigatorTreeNodeObject getTemplateNode(int nodeId) {

        return templateNodes.get(nodeId);
    }

    /**
     * Drops the home node. A saved record with the same id is removed through removeSavedPlugin,
     * which keeps watchlists. The node stays in allNodes.
     */
    public static void removeHomeNode(int id) {

        homeNodes.remove(id);

        if (savedPluginStore.containsKey(id)) {

            removeSavedPlugin(id);
        }
    }

    public static NavigatorTreeNodeObject getNode(int id) {

        return allNodes.get(id);
    }

    /**
     * Also records the plugin's localized name in currentModules. WatchlistPanel instances are
     * indexed a second time in watchlistPluginStore.
     */
    public static void addWorkspacePlugin(int pluginId, AbstractPlugin plugin) {

        workspacePluginStore.put(pluginId, plugin);
        currentModules.add(Language.getString(plugin.getLanguageID()));

        if (plugin instanceof WatchlistPanel) {

            watchlistPluginStore.put(pluginId, plugin);
        }
    }

    /**
     * watchlistPluginStore is checked first. A watchlist panel that has left workspacePluginStore,
     * for instance through clearComponentStores, is still returned until removeWatchlistPlugin
     * runs.
     */
    public static AbstractPlugin getWorkspacePlugin(int pluginId) {

        if (watchlistPluginStore.containsKey(pluginId)) {

            return watchlistPluginStore.get(pluginId);
        } else {

            return workspacePluginStore.get(pluginId);
        }
    }

    public static void removeWatchlistPlugin(int pluginId) {

        if (watchlistPluginStore.containsKey(pluginId)) {

            watchlistPluginStore.remove(pluginId);
        }
    }

    /**
     * An id of -1 stands for no container and short-circuits to null.
     */
    public static WorkspaceContainer getWorkspaceContainer(int pluginId) {

        if (pluginId != -1) {

            return workspaceContainerStore.get(pluginId);

        }

        return null;
    }

    /**
     * RetainedPlugin instances stay registered, together with their module name. The id must be
     * registered.
     */
    public static void removeWorkspacePlugin(int pluginId) {

        if (!(workspacePluginStore.get(pluginId) instanceof RetainedPlugin)) {

            currentModules.remove(Language.getString(workspacePluginStore.get(pluginId).getLanguageID()));
            workspacePluginStore.remove(pluginId);

        }

    }

    public static Hashtable<Integer, AbstractPlugin> getWorkspacePluginStore() {

        return workspacePluginStore;
    }

    /**
     * Compares case-insensitively against the saved names of local spreadsheets. Ids without a
     * saved record throw inside the loop and are skipped. Example: "Sheet1" matches a saved
     * "SHEET1".
     */
    public static boolean checkLocalSpreadSheetName(String name) {

        boolean isExist = false;

        for (Integer id : localSpreadSheetIdStore) {

            try {

                if (savedPluginStore.get(id).getName().toLowerCase().equals(name.toLowerCase())) {

                    isExist = true;

                    break;
                }
            } catch (Exception e) {
            }
        }

        return isExist;
    }

    /**
     * The id must be in userPluginStore. When no saved record exists yet, the user record itself
     * is registered as saved, so the final setName touches that same object.
     */
    public static void renameComponent(int id, String name) {

        userPluginStore.get(id).setName(name);

        if (!savedPluginStore.containsKey(id)) {

            addSavedPlugin(id, userPluginStore.get(id));
        }

        savedPluginStore.get(id).setName(name);
    }

    /** A watch list that is no copy has invoker id 0, which names no component. */
    public static void setSavedPluginContent(int id, String content) {

        if (userPluginStore.containsKey(id)) {
            userPluginStore.get(id).setContent(content);
        }
    }

    /**
     * Pulls live state into savedPluginStore while it holds the store's lock. An open plugin that
     * is not a template gives its SAVE_STATE status, and an open container gives its status
     * string. A non-spreadsheet entry that is neither is queued for removal unless exempt, and
     * workspace sharing entries are always queued.
     */
    public static void getPluginStatus() {

        try {

            // Ids are collected here and removed after the loop, because removing entries while
            // iterating keySet would make the fail-fast iterator throw
            // ConcurrentModificationException.
            List<Integer> removeList = new ArrayList<Integer>();

            synchronized (savedPluginStore) {

                DFNLogger.log(WorkspaceContext.class, "######################Size of savedPluginStore#######################" + savedPluginStore.size());

                int i = 0;

                for (Integer key : savedPluginStore.keySet()) {

                    DFNLogger.log(WorkspaceContext.class, "#####################Save Plugin ID####################" + key + "########" + i++ + "..getType....." + savedPluginStore.get(key).getType());

                    if (!savedPluginStore.get(key).getType().equals("SPREADSHEET")) {

                        if (workspacePluginStore.containsKey(key)) {

                            DFNLogger.log(WorkspaceContext.class, "#############workspacePluginStore.containsKey(i)#################" + key + "#####" + workspacePluginStore.containsKey(key));

                            if (!savedPluginStore.get(key).isTemplate()) {

                                try {

                                    Object[] statusArray = workspacePluginStore.get(key).getStatus(StatusInvokeType.SAVE_STATE);

                                    DFNLogger.log(WorkspaceContext.class, "#####################statusArray####################" + statusArray + "@@@@@@@@@Plugin ID@@@@@@@@@@@" + workspacePluginStore.get(key).getPluginID());

                                    DFNLogger.log(WorkspaceContext.class, "Workspace context called");

                                    // statusArray[0] is the content string. A null or empty array
                                    // leaves the saved record unchanged.
                                    if (statusArray != null && statusArray.length > 0) {

                                        DFNLogger.log(WorkspaceContext.class, "WorkspaceContext | getPluginStatus | " + key + " " + statusArray[0]);

                                        savedPluginStore.get(key).setContent((String) statusArray[0]);

                                        if (isWatchlist(savedPluginStore.get(key).getType())) {

                                            // Watchlist content is also written to the record
                                            // named by the invoker id, when userPluginStore holds
                                            // one.
                                            setSavedPluginContent(savedPluginStore.get(key).getInvokerId(), (String) statusArray[0]);

                                        }

                                        // depth by price components carry their current type in the second status element
                                        if (savedPluginStore.get(key).getType().equals("ID_DEPTH_BYPRICE_ORDER") || savedPluginStore.get(key).getType().equals("ID_FQ_DEPTH_BYPRICE_ORDER")) {

                                            savedPluginStore.get(key).setType((String) statusArray[1]);

                                        } else if (savedPluginStore.get(key).getType().equals("ID_WATCHLIST") || savedPluginStore.get(key).getType().equals("ID_MARKET_WATCH") || savedPluginStore.get(key).getType().equals("ID_MARKET_WATCH_TODAY_TRADED")
                                                || savedPluginStore.get(key).getType().equals("ID_FULL_MULTI_COLUMN_WATCHLIST") || savedPluginStore.get(key).getType().equals("ID_MULTI_COLUMN_WATCHLIST")
                                                || savedPluginStore.get(key).getType().equals("ID_MARKET_WATCH_EDITABLE")) {

                                            // Watchlist content is refreshed only for plugins
                                            // inside a desktop frame whose desktop is the
                                            // currently selected container.
                                            if (workspacePluginStore.get(key).getParentComponentObject() instanceof DesktopFrame) {

                                                ComponentObject cmpObj = ((DesktopFrame) workspacePluginStore.get(key).getParentComponentObject()).getComponent();

                                                if (UIContext.getSharedInstance().getCurrentSelectedContainer().getId() == cmpObj.getContainerId()) {

                                                    savedPluginStore.get(key).setWLContent(workspacePluginStore.get(key).getWatchlistContent(), true);
                                                }
                                            }
                                        }

                                        if (savedPluginStore.get(key).getType().equals("ID_MARKET_WATCH")) {

                                            // The new content is parsed as WatchlistState. A
                                            // watchlist with children, or a top-level one with
                                            // parent id -1, registers its definition's watchlist
                                            // id in the predefined store unless that id is already
                                            // there.
                                            WatchlistState state = new Gson().fromJson(savedPluginStore.get(key).getContent(), WatchlistState.class);

                                            WatchlistDefinition currentDefinition = state.getDefinitionToLoad();

                                            if (savedPluginStore.get(key).isHasWatchlistChild() || savedPluginStore.get(key).getWatchlistParentID() == -1) {

                                                // check if available
                                                WorkSpaceComponent availableDefinition = getPredefinedWLComponent(currentDefinition.getWatchlistId());

                                                if (availableDefinition == null) {

                                                    addTOPredefinedWLStore(currentDefinition.getWatchlistId(), savedPluginStore.get(key));
                                                }
                                            }
                                        }

                                    }

                                } catch (Exception e) {

                                    DFNLogger.error(WorkspaceContext.class, "getStatus error" + e.getMessage(), e);
                                }
                            }
                        } else if (workspaceContainerStore.containsKey(key)) {

                            DFNLogger.log(WorkspaceContext.class, "#############workspaceContainerStore.containsKey(i)#################" + key + "#####" + workspaceContainerStore.containsKey(key));

                            try {

                                // A container's getStatus result replaces the saved content. A
                                // failure is logged for that entry only.
                                savedPluginStore.get(key).setContent(workspaceContainerStore.get(key).getStatus());

                            } catch (Exception e) {

                                DFNLogger.error(WorkspaceContext.class, "", e);
                            }

                        } else {

                            try {

                                // A saved component that is neither an open plugin nor an open
                                // container is dropped. CUSTOM_SETTINGS entries, ids listed in
                                // nodePluginList and the screens' ticker and index panel ids are kept.
                                if (!savedPluginStore.get(key).getType().equals("CUSTOM_SETTINGS") && !nodePluginList.contains(key.toString())
                                        && !tickerComponents.containsValue(key) && !indexPanelComponents.containsValue(key)) {

                                    removeList.add(savedPluginStore.get(key).getId());

                                    DFNLogger.log(WorkspaceContext.class, "############REMOVE PLUGIN################" + key);
                                }
                            } catch (Exception e) {

                                DFNLogger.error(WorkspaceContext.class, " Adding unwanted plugin ids to remove list ", e);

                            }

                        }
                    }

                    // Sharing components are queued on every pass, whatever their open state and
                    // type check above.
                    if (savedPluginStore.get(key).getType().equals("ID_WORKSPACE_SHARING") || savedPluginStore.get(key).getType().equals("ID_WORKSPACE_SHARING_ADMIN")) {

                        removeList.add(savedPluginStore.get(key).getId());
                    }
                }

                DFNLogger.log(WorkspaceContext.class, "%%%%%%%%%%%%%%%%%%%%%%%END plugin setStatus()%%%%%%%%%%%%%");

                try {

                    // Watchlist types are never removed here, even when they are queued. An id
                    // without a record throws, and the removals left in the list are then skipped.
                    for (int id : removeList) {

                        if (!isWatchlist(savedPluginStore.get(id).getType())) {

                            savedPluginStore.remove(id);
                        }
                    }

                } catch (Exception e) {

                    DFNLogger.error(WorkspaceContext.class, " Remove unwanted plugin ids in workspace file ", e);

                }
            }

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, "getPluginStatus()  savedPluginStore Size" + savedPluginStore.size(), e);
        }
    }

    public static Hashtable<String, NavigatorPanelObject> getNavigatorPanels() {

        return navigatorPanels;
    }

    public static void addNavigatorPanel(NavigatorPanelObject panel) {

        // Panels are keyed by their type. updateUnsavedWorkspaces and checkWrkSpaceNameExists need
        // the "HOME" panel registered.
        navigatorPanels.put(panel.getType(), panel);
    }

    public static NavigatorPanelObject getNavigatorPanel(String type) {

        return navigatorPanels.get(type);
    }

    public static ArrayList<String> getLoadedModules() {

        return loadedModules;
    }

    public static void addLoadedModule(String string) {

        loadedModules.add(string);
    }

    public static Hashtable<String, Integer> getCreatedItems() {

        return createdItems;
    }

    public static void addCreatedItem(String name, int id) {

        // Stores the entry under the native form of the name. getCreatedItemId and
        // removeCreatedItem use the name as given, so they find the entry only when both forms are
        // equal.
        createdItems.put(SharedMethods.getNativeString(name), id);
    }

    /**
     * A missing name makes the unboxing of null throw NullPointerException, which is logged and
     * turned into -1.
     */
    public static int getCreatedItemId(String name) {

        try {

            return createdItems.get(name);

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, e.getMessage(), e);

            return -1;
        }
    }

    /**
     * Falls back to scanning userPluginStore by exact name and returns the first match in
     * Hashtable order. Returns -1 when nothing matches or the scan throws on a record without a
     * name.
     */
    public static int getItemId(String name) {

        try {

            if (createdItems.containsKey(name)) {

                return createdItems.get(name);

            } else {

                for (Integer id : userPluginStore.keySet()) {

                    if (userPluginStore.get(id).getName().equals(name)) {

                        return id;
                    }
                }
            }

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, e.getMessage(), e);
        }

        return -1;
    }

    public static void removeCreatedItem(String name) {

        createdItems.remove(name);
    }

    public static void addUnsavedItem(int id, boolean isExisting) {

        unsavedPlugins.put(id, isExisting);
    }

    public static Hashtable<Integer, Boolean> getUnsavedPlugins() {

        return unsavedPlugins;
    }

    // checks whether a customized settings component with the given name exists
    public static boolean isDefaultSettingAvailable(String name) {

        try {

            // Iterates over an array snapshot of the values, so changes to userPluginStore during
            // the loop do not break it. A record at version 1 does not count.
            for (WorkSpaceComponent saveCom : userPluginStore.values().toArray(new WorkSpaceComponent[0])) {

                if (saveCom.getType().equals("CUSTOM_SETTINGS") && saveCom.getName().equals(name) && saveCom.getVersion() != 1) {

                    return true;
                }
            }

            return false;

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, "", e);
        }

        return false;
    }

    /**
     * Has three outcomes. A matching CUSTOM_SETTINGS record whose version is not 1 is returned as
     * is. One at version 1 gets the current default content, has its version raised and is
     * returned. With no match, a new CUSTOM_SETTINGS record is created with component type 1, the
     * current profile and an id from getNextCmpId, and it is stored in userPluginStore but not in
     * savedPluginStore.
     */
    public static WorkSpaceComponent getCustomSettingsComponent(String name) {

        try {

            for (WorkSpaceComponent saveCom : userPluginStore.values().toArray(new WorkSpaceComponent[0])) {

                if (saveCom.getType().equals("CUSTOM_SETTINGS") && saveCom.getName().equals(name) && saveCom.getVersion() != 1) {

                    return saveCom;

                } else if (saveCom.getType().equals("CUSTOM_SETTINGS") && saveCom.getName().equals(name)) {

                    try {

                        saveCom.setContent(WorkspaceContext.getDefaultSetting(name));

                        if (saveCom.getVersion() == 1) {

                            saveCom.incrementVersion();
                        }

                        return saveCom;

                    } catch (Exception e) {

                        DFNLogger.error(WorkspaceContext.class, "set Default setting ", e);
                    }

                    return saveCom;
                }
            }

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, "", e);
        }

        WorkSpaceComponent wComp = new WorkSpaceComponent();
        int nextCmdId = getNextCmpId();
        wComp.setId(nextCmdId);

        wComp.setComponentTypeId(1);

        wComp.setName(name);

        try {

            if (!(openedSettingsComponentId + "_" + Theme.getID()).equals(name) || !(globalSettingsComponentId + "_" + Theme.getID()).equals(name)) {

                wComp.setContent(WorkspaceContext.getDefaultSetting(name));

            }

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, "set Default setting ", e);
        }

        wComp.setProfileId(UserData.getSharedInstance().getProfileId());

        wComp.setType("CUSTOM_SETTINGS");

        userPluginStore.put(nextCmdId, wComp);

        return wComp;
    }

    public static String getPathForSavedModule(int componentId) {

        if (allNodes.get(componentId) != null) {

            // Returns the node's path from the tree root, or an empty string when the id has no
            // node.
            return allNodes.get(componentId).getPathFromRoot();

        } else {

            return "";
        }

    }

    /**
     * Maps an id into the current profile's block by keeping the absolute value of its last three
     * digits. Example: profile 3 and componentId 7042 give 42 and then 3042; componentId -2005
     * gives -5, then 5, then 3005. Returns the saved record at the mapped id, or null.
     */
    public static WorkSpaceComponent checkComponentInCompanyComponents(int componentId) {

        int profileId = -1;

        int cmpIdWithoutProfileId = componentId % 1000;

        if (cmpIdWithoutProfileId < 0) {

            cmpIdWithoutProfileId = -cmpIdWithoutProfileId;
        }

        profileId = UserData.getSharedInstance().getProfileId();

        int updatedId = profileId * 1000 + cmpIdWithoutProfileId;

        WorkSpaceComponent saveCom = savedPluginStore.get(updatedId);

        if (saveCom != null) {

            return saveCom;
        }

        return null;
    }

    public static Hashtable<Integer, ComponentObject> getWorkspaceComponentObjectStore() {

        return workspaceComponentObjectStore;
    }

    /**
     * Looks in the registered component objects first, then the open containers, then parses saved
     * JSON for DESKTOP or FLEX_SHEET records with Gson. Other saved types, unknown ids and
     * malformed JSON give null. A parsed object is a new instance and is not cached.
     */
    public static ComponentObject getComponentObjectForContainer(int componentId) {

        if (workspaceComponentObjectStore.containsKey(componentId)) {

            return workspaceComponentObjectStore.get(componentId);

        } else if (workspaceContainerStore.containsKey(componentId)) {

            return workspaceContainerStore.get(componentId).getComponentObject();

        } else if (savedPluginStore.containsKey(componentId)) {

            WorkSpaceComponent sCom = savedPluginStore.get(componentId);

            if (sCom.getType().equals(ComponentKind.DESKTOP.name())) {

                try {

                    DesktopObject dObj = new Gson().fromJson(sCom.getContent(), DesktopObject.class);

                    return dObj;
                } catch (JsonSyntaxException e) {

                    DFNLogger.error(WorkspaceContext.class, "", e);

                    return null;
                }

            } else if (sCom.getType().equals(ComponentKind.FLEX_SHEET.name())) {

                try {

                    FlexSheetObject fObj = new Gson().fromJson(sCom.getContent(), FlexSheetObject.class);

                    return fObj;

                } catch (JsonSyntaxException e) {

                    DFNLogger.error(WorkspaceContext.class, "", e);

                    return null;
                }
            }

        }

        return null;
    }

    public static void addComponentObjectForContainer(int componentId, ComponentObject obj) {

        workspaceComponentObjectStore.put(componentId, obj);
    }

    public static void removeComponentObjectForContainer(int componentId) {

        workspaceComponentObjectStore.remove(componentId);
    }

    /**
     * On reload the saved and user stores, the spreadsheet id lists, the home nodes and the ticker
     * and index maps are kept. Open plugins, containers, unopened stores, modules and default state
     * are always cleared.
     */
    public static void clearComponentStores(boolean reload) {

        if (!reload) {

            savedPluginStore.clear();
            userPluginStore.clear();
            homeNodes.clear();
            localSpreadSheetIdStore.clear();
            globalSpreadSheetIdStore.clear();

            // The index and ticker maps are cleared in place, so any other holder of the same map
            // reference sees it emptied.
            if (indexPanelComponents != null) {
                indexPanelComponents.clear();
            }

            if (tickerComponents != null) {

                tickerComponents.clear();
            }

        }

        workspaceComponentObjectStore.clear();
        workspaceContainerStore.clear();
        workspacePluginStore.clear();

        DFNLogger.log(WorkspaceContext.class, "workspacePluginStore.clear() called");

        unOpenedContainerStore.clear();
        unOpenedPluginStore.clear();
        currentModules.clear();
        defaultStateMap.clear();
    }

    public static int getPageIndex(PageObject pageJson) {

        // An unknown screen id throws NullPointerException, and a page not on the screen gives -1.
        List<PageObject> objects = allPages.get(pageJson.getScreenId());
        return objects.indexOf(pageJson);
    }

    public static int getWorkspacePageIndex(PageObject pageJson) {

        int screenId = pageJson.getScreenId();

        if (workspacePages.containsKey(screenId)) {

            List<PageObject> objects = workspacePages.get(screenId);
            return objects.indexOf(pageJson);
        }

        return -1;
    }

    /**
     * id must parse as an integer. FOLDER nodes come from the module locations. Other nodes come
     * from allNodes or, failing that, from their parent container's sub nodes through
     * getParentObject.
     */
    public static NavigatorTreeNodeObject getSelectedHomeNode(String id, String nodeType) {

        NavigatorTreeNodeObject selectedObject = null;

        int selectedId = Integer.valueOf(id);

        if (nodeType.equals("FOLDER")) {

            selectedObject = avaiableModuleLocations.get(selectedId);

        } else {

            if (allNodes.containsKey(selectedId)) {

                selectedObject = allNodes.get(selectedId);

            } else {

                selectedObject = getParentObject(selectedId);

            }
        }

        return selectedObject;
    }

    /**
     * Walks up through containers. It finds the component object, takes its container, and asks
     * that container's node for the sub node named by the id; when the container has no node in
     * allNodes, it recurses to find the container's own node first. Returns null when the id has
     * no component object or its container id is below 0. Example: plugin 3005 in container 3002
     * whose node is in allNodes returns allNodes.get(3002).getSubNode("3005").
     */
    private static NavigatorTreeNodeObject getParentObject(int id) {

        NavigatorTreeNodeObject selectedObject = null;

        ComponentObject obj = getComponentObjectForContainer(id);

        if (obj != null) {

            int parentContainerId = obj.getContainerId();

            if (parentContainerId > -1) {

                WorkspaceContainer container = getWorkspaceContainer(parentContainerId);

                ContainerObject cObj = container.getParentComponentObject();

                // untitled flex sheet panes are skipped, their container's parent holds the node
                if ((cObj instanceof FlexSheetPane) && ((FlexSheetPane) cObj).getWithOutTitle() == 1) {

                    int kk = container.getComponentObject().getContainerId();

                    if (allNodes.containsKey(kk)) {

                        selectedObject = allNodes.get(kk).getSubNode("" + id);

                    } else {

                        selectedObject = getParentObject(kk).getSubNode("" + id);

                    }

                } else {

                    if (allNodes.containsKey(parentContainerId)) {

                        selectedObject = allNodes.get(parentContainerId).getSubNode("" + id);

                    } else {

                        selectedObject = getParentObject(parentContainerId).getSubNode("" + id);
                    }

                }

            }
        }

        return selectedObject;
    }

    /**
     * Re-keys an open plugin by setting its plugin id and its component object's id to newId.
     * oldId must be registered.
     */
    public static void replaceWorkspacePlugin(int oldId, int newId) {

        AbstractPlugin object = workspacePluginStore.get(oldId);

        workspacePluginStore.remove(oldId);

        object.setPluginId(newId);

        object.getComponentObject().setId(newId);

        workspacePluginStore.put(newId, object);
    }

    public static void removeSavedPage(Integer screenId, PageObject object) {

        // The screen must have a list in both page maps.
        allPages.get(screenId).remove(object);

        workspacePages.get(screenId).remove(object);

    }

    public static int getTickerComponent(int key) {

        // Returns -1 when the map is unset or has no entry for the key.
        if (tickerComponents != null && tickerComponents.get(key) != null) {

            return tickerComponents.get(key);
        }

        return -1;
    }

    public static LinkedHashMap<Integer, Integer> getTickerComponents() {

        return tickerComponents;
    }

    public static void setTickerComponents(LinkedHashMap<Integer, Integer> tickerComponents) {

        WorkspaceContext.tickerComponents = tickerComponents;
    }

    public static void addTickerComponent(int key, int value) {

        tickerComponents.put(key, value);
    }

    public static void fireWatchListRenamed(String oldName, String newName) {

        // Notifies each component listed in tickerComponents that is open; values of -1 and ids
        // that are not open are skipped. fireWatchListSaved below walks the same list.
        if (tickerComponents != null) {

            Iterator<Integer> itr = tickerComponents.values().iterator();

            while (itr.hasNext()) {

                int cmpId = itr.next();

                if (cmpId != -1 && workspacePluginStore.containsKey(cmpId)) {

                    workspacePluginStore.get(cmpId).fireSubComponentRenamed(oldName, newName);
                }
            }
        }

    }

    public static void fireWatchListSaved(String name) {

        if (tickerComponents != null) {

            Iterator<Integer> itr = tickerComponents.values().iterator();

            while (itr.hasNext()) {

                int cmpId = itr.next();

                if (cmpId != -1 && workspacePluginStore.containsKey(cmpId)) {

                    workspacePluginStore.get(cmpId).fireSubComponentSaved(name);
                }
            }
        }
    }

    public static void addToCurrentModules(String name) {

        currentModules.add(name);
    }

    public static void removeFromCurrentModules(String name) {

        currentModules.remove(name);
    }

    public static List<FloatingWindowObject> getFloatingWindows() {

        return floatingWindows;
    }

    public static void addFloatingWindow(FloatingWindowObject object) {

        // An object equal to one already listed is ignored.
        if (!floatingWindows.contains(object)) {

            floatingWindows.add(object);
        }
    }

    public static void removeFloatingWindow(FloatingWindowObject object) {

        floatingWindows.remove(object);
    }

    public static int getGlobalNavigatorComponent(int key) {

        if (globalNavigatorComponents.get(key) != null) {

            return globalNavigatorComponents.get(key);
        }

        return -1;
    }

    public static LinkedHashMap<Integer, Integer> getGlobalNavigatorComponents() {

        return globalNavigatorComponents;
    }

    public static void setGlobalNavigatorComponents(LinkedHashMap<Integer, Integer> globalNavigatorComponents) {

        WorkspaceContext.globalNavigatorComponents = globalNavigatorComponents;
    }

    public static void addGlobalNavigatorComponent(int key, int value) {

        globalNavigatorComponents.put(key, value);
    }

    /**
     * Depth-first search down sub-container ids: true when containerId is a direct child of
     * workspaceIndex or of any of its descendants. Example: 10 holds 20 and 20 holds 30, so
     * isAncestorOf(10, 30) is true through the recursive call on 20. An id not in
     * workspaceContainerStore ends that branch with false.
     */
    public static boolean isAncestorOf(int workspaceIndex, int containerId) {

        if (workspaceContainerStore.containsKey(workspaceIndex)) {

            WorkspaceContainer parentContainer = workspaceContainerStore.get(workspaceIndex);

            if (parentContainer.getSubContainerIds().contains(containerId)) {

                return true;

            } else {

                // recursively check for the workspace in which this container located
                for (Integer ancestorId : parentContainer.getSubContainerIds()) {

                    if (isAncestorOf(ancestorId, containerId)) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static WorkspaceSettingsObject getWorkspaceSettingsObject() {

        // Refreshes the stored max component id before returning. The object stays null until
        // setWorkspaceSettingsObject is called.
        if (workspaceSettingsObject != null) {

            workspaceSettingsObject.setMaxCmpId(getMaxCmpId());
        }

        return workspaceSettingsObject;
    }

    public static void setWorkspaceSettingsObject(WorkspaceSettingsObject workspaceSettingsObject) {

        WorkspaceContext.workspaceSettingsObject = workspaceSettingsObject;
    }

    /**
     * Turns a position in allPages into the position of the same page among the saved pages.
     * Example: allPages [A, B, C] and workspacePages [A, C] turn index 2, page C, into 1, while
     * index 1, page B, is unsaved and gives -1. Out-of-range indexes and empty lists leave the
     * setting unchanged. workspaceSettingsObject must be set.
     */
    public static void setDefaultWorkspaceIndex(int screenId, int index) {

        List<PageObject> workspaceList = allPages.get(screenId);

        if (workspaceList != null && workspaceList.size() > 0) {

            if (workspaceList.size() > index) {

                if (workspacePages.get(screenId) != null) {

                    int workspaceIndex = workspacePages.get(screenId).indexOf(workspaceList.get(index));

                    workspaceSettingsObject.setDefaultWorkspace(screenId, workspaceIndex);
                }
            }
        }
    }

    /**
     * workspaceSettingsObject must be set before this is called.
     */
    public static void setSavedConditionalWatchlists() {

        // set saved conditional watchlist ids to workspaceSettingsObject

        workspaceSettingsObject.setConditionalWatchlistIds(ConditionalWatchlistStore.getSharedInstance().getSavedConditionalPluginIds());
    }

    /**
     * Follows parent container ids upward while they are greater than 0 and returns the last id
     * reached, so a parent id of 0 or -1 ends the walk. Each container on the way must be open.
     * recreate is passed on to getComponentObject.
     */
    public static int getRootContainerId(int containerId, boolean recreate) {

        int parentContainerId = getWorkspaceContainer(containerId).getComponentObject(recreate).getContainerId();

        if (parentContainerId > 0) {

            return getRootContainerId(parentContainerId, recreate);
        }

        return containerId;
    }

    public static int getRootContainerId(int containerId) {

        return getRootContainerId(containerId, false);
    }

    public static void removeFromUnOpenedPlugins(int pluginId) {

        if (unOpenedPluginStore.containsKey(pluginId)) {

            unOpenedPluginStore.remove(pluginId);
        }
    }

    public static void removeFromUnOpenedContainers(int containerId) {

        if (unOpenedContainerStore.containsKey(containerId)) {

            unOpenedContainerStore.remove(containerId);

            DFNLogger.log(WorkspaceContext.class, " removeFromOpenedContainers | " + containerId);
        }
    }

    public static Hashtable<Integer, AbstractPlugin> getUnOpenedPluginStore() {

        return unOpenedPluginStore;
    }

    public static Hashtable<Integer, WorkspaceContainer> getUnOpenedContainerStore() {

        return unOpenedContainerStore;
    }

    public static AbstractPlugin getUnOpenedPlugin(int pluginId) {

        return unOpenedPluginStore.get(pluginId);
    }

    public static WorkspaceContainer getUnOpenedContainer(int containerId) {

        return unOpenedContainerStore.get(containerId);
    }

    /**
     * Copies the structure: panes, component lists, proportion lists and row list are new objects,
     * but the component objects and boxed values inside them are the source's. Changing a pane's
     * component list in the copy leaves the source as it is, while changing a component object
     * affects both.
     */
    public static FlexSheetObject copyFlexSheetObject(FlexSheetObject cObj) {

        FlexSheetObject newObj = new FlexSheetObject();

        List<FlexSheetPane> newPanes = new ArrayList<FlexSheetPane>();

        for (FlexSheetPane pane : cObj.getPanes()) {

            FlexSheetPane pane1 = new FlexSheetPane();

            List<ComponentObject> newObjs = new ArrayList<ComponentObject>();

            newObjs.addAll(pane.getComponents());

            pane1.setComponents(newObjs);
            pane1.setColumn(pane.getColumn());
            pane1.setSelectedIndex(pane.getSelectedIndex());
            pane1.setWithOutTitle(pane.getWithOutTitle());
            pane1.setRow(pane.getRow());

            newPanes.add(pane1);
        }

        newObj.setPanes(newPanes);

        List<Double> horizontDevide = new ArrayList<Double>();

        horizontDevide.addAll(cObj.getHorizontalProportions());

        newObj.setHorizontalProportions(horizontDevide);

        List<List<Double>> verDevide = new ArrayList<List<Double>>();

        for (List<Double> oldfloats : cObj.getVerticalProportions()) {

            List<Double> floats = new ArrayList<Double>();

            floats.addAll(oldfloats);

            verDevide.add(floats);
        }

        newObj.setVerticalProportions(verDevide);

        List<Integer> newInts = new ArrayList<Integer>();

        newInts.addAll(cObj.getRows());

        newObj.setRows(newInts);

        newObj.setContainerId(cObj.getContainerId());

        newObj.setId(cObj.getId());

        newObj.setLinkGroup(cObj.getLinkGroup());

        newObj.setType(cObj.getType());

        newObj.setViewMode(cObj.getViewMode());

        return newObj;
    }

    /**
     * Builds new frame objects with the same state and geometry, each pointing at the same
     * component object as its source frame.
     */
    public static List<DesktopFrame> copyDesktopObjectFrames(DesktopObject dObj) {

        List<DesktopFrame> frames = new ArrayList<DesktopFrame>();

        for (DesktopFrame frame : dObj.getFrames()) {

            DesktopFrame f = new DesktopFrame();
            f.setState(frame.getState());
            f.setComponent(frame.getComponent());
            f.setHeight(frame.getHeight());
            f.setLocationX(frame.getLocationX());
            f.setLocationY(frame.getLocationY());
            f.setWidth(frame.getWidth());

            frames.add(f);
        }

        return frames;
    }

    /**
     * Creates a new record under a fresh id with the source's fields, then moves the open plugin
     * onto the new id. The parent container swaps the old id for the new one, and the plugin is
     * re-keyed in workspacePluginStore. The source must be open there. The original record keeps
     * its old id in the user and saved stores, and the new id is returned.
     */
    public static int duplicateWorkspaceComponent(int cmpId) {

        int newId = -1;

        WorkSpaceComponent sCom = getPlugin(cmpId);

        WorkSpaceComponent wComp = new WorkSpaceComponent();
        newId = getNextCmpId();
        wComp.setId(newId);

        wComp.setContent(sCom.getContent());

        wComp.setComponentTypeId(sCom.getComponentTypeId());

        wComp.setName(sCom.getName());

        wComp.setPluginData(sCom.getPluginData());

        wComp.setProfileId(sCom.getProfileId());
        wComp.setScheduleId(sCom.getScheduleId());

        wComp.setStatus(sCom.getStatus());

        wComp.setSymbolList(sCom.getSymbolList());

        wComp.setType(sCom.getType());

        addNewPlugin(newId, wComp);

        int oldId = sCom.getId();

        int parentContainerId = workspacePluginStore.get(oldId).getComponentObject().getContainerId();

        if (parentContainerId > -1) {

            WorkspaceContainer container = workspaceContainerStore.get(parentContainerId);

            container.removePluginId(oldId);
            container.addNewPluginId(newId);

        }

        replaceWorkspacePlugin(oldId, newId);

        return newId;
    }

    /**
     * Searches the home nodes in key-set order. A home node that directly contains the id wins;
     * otherwise getParentNode searches below it. Returns the node whose sub nodes include the id,
     * or null.
     */
    public static NavigatorTreeNodeObject getParentInHomeFolder(int id) {

        NavigatorTreeNodeObject homeNode = null;

        Set<Integer> homeSet = homeNodes.keySet();

        for (Integer integer : homeSet) {

            NavigatorTreeNodeObject parentObject = homeNodes.get(integer);

            if (parentObject.containsSubNodeId("" + id)) {

                homeNode = parentObject;

                break;

            } else {

                NavigatorTreeNodeObject treeNodeObject = getParentNode(parentObject, id);

                if (treeNodeObject != null) {

                    homeNode = treeNodeObject;
                    break;
                }
            }
        }

        return homeNode;
    }

    /**
     * Depth-first: at each level a child that directly holds the id is chosen before the search
     * goes deeper into that child.
     */
    private static NavigatorTreeNodeObject getParentNode(NavigatorTreeNodeObject parentObject, int id) {

        NavigatorTreeNodeObject homeNode = null;

        List<NavigatorTreeNodeObject> subNodes = parentObject.getSubNodes();

        for (NavigatorTreeNodeObject node : subNodes) {

            if (node.containsSubNodeId("" + id)) {

                homeNode = node;

                break;

            } else {

                NavigatorTreeNodeObject nodeObj = getParentNode(node, id);

                if (nodeObj != null) {

                    homeNode = nodeObj;

                    break;
                }
            }
        }

        return homeNode;
    }

    public static int getIndexPanelComponent(int key) {

        if (indexPanelComponents.get(key) != null) {

            return indexPanelComponents.get(key);
        }

        return -1;
    }

    public static LinkedHashMap<Integer, Integer> getIndexPanelComponents() {

        return indexPanelComponents;
    }

    public static void setIndexPanelComponents(LinkedHashMap<Integer, Integer> indexPanelComponents) {

        WorkspaceContext.indexPanelComponents = indexPanelComponents;
    }

    public static void addIndexPanelComponent(int key, int value) {

        indexPanelComponents.put(key, value);
    }

    /**
     * Closes what the screen shows: plugin pages drop their open plugin, and other pages have
     * their containers taken apart recursively.
     */
    public static void singleFrameClosed(int screenId) {

        List<PageObject> pageList = allPages.get(screenId);

        if (pageList != null) {

            for (PageObject pObj : pageList) {

                ComponentObject cObj = pObj.getComponent();

                if (cObj.getType().equals(ComponentKind.PLUGIN)) {

                    int componentId = cObj.getId();

                    if (workspacePluginStore.containsKey(componentId)) {

                        workspacePluginStore.remove(componentId);
                    }

                } else {

                    closeContainerComponents(cObj.getId());
                }
            }
        }
    }

    /**
     * Removes the container's open plugins, then recurses into its sub containers, then removes
     * the container itself. Ids missing from the stores are skipped.
     */
    private static void closeContainerComponents(int containerId) {

        if (workspaceContainerStore.containsKey(containerId)) {

            WorkspaceContainer container = workspaceContainerStore.get(containerId);

            for (Integer componentId : container.getPluginIds()) {

                if (workspacePluginStore.containsKey(componentId)) {

                    workspacePluginStore.remove(componentId);
                }
            }

            for (Integer subId : container.getSubContainerIds()) {

                closeContainerComponents(subId);
            }

            workspaceContainerStore.remove(containerId);

        }
    }

    /**
     * Runs the desktop save action with false for every saved desktop page that has an open
     * container. Pages that are only in allPages are skipped.
     */
    public static void saveExistingDesktops() {

        Collection<List<PageObject>> pages = workspacePages.values();

        Iterator<List<PageObject>> itr = pages.iterator();

        while (itr.hasNext()) {

            List<PageObject> pageList = itr.next();

            for (PageObject page : pageList) {

                ComponentObject cObj = page.getComponent();

                if (cObj.getType().equals(ComponentKind.DESKTOP)) {

                    WorkspaceContainer container = getWorkspaceContainer(cObj.getId());

                    if (container != null) {

                        container.saveActionPerformed(false);
                    }
                }
            }
        }
    }

    public static AbstractPlugin getShowingIndexPanelPlug() {

        // Iterates over a clone of the store, so changes during the loop do not break it. Returns
        // the first ID_INDEX_PANEL plugin under a positive key, read from the live store, in the
        // clone's iteration order.
        for (Integer key : ((Hashtable<Integer, AbstractPlugin>) workspacePluginStore.clone()).keySet()) {

            AbstractPlugin plug = workspacePluginStore.get(key);

            if (plug.getId().equals("ID_INDEX_PANEL") && key > 0) {

                return plug;
            }
        }

        return null;
    }

    public static int getLastReturnedCmpId() {

        return lastReturnedCmpId;
    }

    public static int getLastReturnedWLId() {

        return lastReturnedWLId;
    }

    public static void setLastReturnedWLId(int lastReturnedWLId) {

        WorkspaceContext.lastReturnedWLId = lastReturnedWLId;
    }

    /**
     * Builds a version number from the clock: years since 2010, then the day of the year as three
     * digits, then the seconds of the day as five digits. Example: offset 15, day 45 and 01:01:01
     * (3661 s) give "15" + "045" + "03661" = 1504503661. From offset 22 on, the value exceeds
     * Integer.MAX_VALUE, parsing throws NumberFormatException, and the stored version plus one is
     * used instead.
     */
    public static int getCurrentProfileVersion() {

        try {

            Calendar calendar = Calendar.getInstance();

            int year = (calendar.get(Calendar.YEAR) - 2010);

            int day = calendar.get(Calendar.DAY_OF_YEAR);

            int seconds = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);

            StringBuilder builder = new StringBuilder();

            builder.append(year);
            builder.append(String.format("%03d", day));
            builder.append(String.format("%05d", seconds));

            return Integer.valueOf(builder.toString());

        } catch (NumberFormatException e) {

            return UserData.getSharedInstance().getDAT().getVersion() + 1;
        }
    }

    public static int getNextDesktopId() {

        nextDesktopId = nextDesktopId + 1;

        return nextDesktopId;
    }

    public static int getNextTemplateId() {

        nextTemplateId = nextTemplateId + 1;

        return nextTemplateId;
    }

    public static void addUnsavedWL(String name, int id) {

        // A later call with the same name replaces the id.
        unsavedWLs.put(name, id);
    }

    public static int getUnsavedWLId(String name) {

        if (unsavedWLs.containsKey(name)) {

            return unsavedWLs.get(name);
        }

        return -1;
    }

    public static void updateSingleMarketComponents() {

        // Marks open watchlist, ticker and market watch plugins as local-market plugins.
        for (AbstractPlugin pLugin : workspacePluginStore.values()) {

            String id = pLugin.getId();

            if (id.equals("ID_WATCHLIST") || id.equals("ID_TICKER") || id.equals("ID_MARKET_WATCH")) {

                pLugin.setAsLocalMarketPlugin();
            }
        }
    }

    public static void addUnsavedWorkspaceObject(int key, NavigatorTreeNodeObject object) {

        unsavedWorkspaceObjects.put(key, object);
    }

    public static void removeUnsavedWorksapceObject(int key) {

        unsavedWorkspaceObjects.remove(key);
    }

    public static void updateUnsavedWorkspaces() {

        // The HOME panel must be registered.
        NavigatorPanelObject panel = navigatorPanels.get("HOME");
        NavigatorTreeNodeObject rootNode = panel.getRootNode();

        checkForUnsavedInSubNodes(rootNode);
    }

    /**
     * Walks a snapshot of the sub nodes, so removing nodes during the loop is allowed. A node
     * found in unsavedWorkspaceObjects is removed together with its subtree, and only the other
     * nodes are searched deeper.
     */
    private static void checkForUnsavedInSubNodes(NavigatorTreeNodeObject nodeObject) {

        for (NavigatorTreeNodeObject node : nodeObject.getSubNodes().toArray(new NavigatorTreeNodeObject[0])) {

            if (unsavedWorkspaceObjects.containsKey(Integer.valueOf(node.getId()))) {

                nodeObject.removeSubNode(node);

            } else {

                checkForUnsavedInSubNodes(node);
            }
        }
    }

    public static Hashtable<Integer, NavigatorTreeNodeObject> getUnsavedWorkspaceObjects() {

        return unsavedWorkspaceObjects;
    }

    public static NavigatorTreeNodeObject getUnsavedNavigatorTreeNodeObject(int id) {

        if (unsavedWorkspaceObjects.containsKey(id)) {

            return unsavedWorkspaceObjects.get(id);

        } else {

            return null;
        }
    }

    public static void setDefaultState(String key, Object value) {

        defaultStateMap.put(key, value);
    }

    public static Object getDefaultState(String key) {

        return defaultStateMap.get(key);
    }

    /**
     * Returns the size of the first screen device as widthxheight, for example "1920x1080". In a
     * headless environment getScreenDevices throws HeadlessException.
     */
    public static String getUserResolution() {

        GraphicsDevice primaryMonitor = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0];

        Rectangle bounds = primaryMonitor.getDefaultConfiguration().getBounds();

        int width = bounds.width;

        int height = bounds.height;

        StringBuilder res = new StringBuilder();

        res.append(width);

        res.append("x");

        res.append(height);

        return res.toString();
    }

    /**
     * Does nothing when the id is already open as a container or plugin. Folders open as template
     * tabs under LAYOUTS and as plain tabs otherwise, and spreadsheets open as tabs. Other
     * components go into their container when it is open. An unopened container (index above -1)
     * is loaded through a recursive call with its own type and parent, and that call does not add
     * the component itself. With no container the component opens as a tab. The saved record must
     * exist.
     */
    public static void loadWSComponent(int cmpID, String nodeType, int containerIndex, String docPath) {

        if (!getWorkspaceContainerStore().containsKey(cmpID) && !getWorkspacePluginStore().containsKey(cmpID)) {

            WorkSpaceComponent cmp = WorkspaceContext.getSavedPlugin(cmpID);

            if (nodeType.equals("FOLDER")) {

                if (docPath.equals("LAYOUTS")) {

                    UIContext.getSharedInstance().addNewTemplateTab(cmp.getType(), cmp.getName(), cmpID, false, true, false, null, UIContext.getSharedInstance().getCurrentScreenId(), docPath);

                } else {

                    UIContext.getSharedInstance().addNewTab(cmp.getType(), cmp.getName(), cmpID, false, false, false, null, UIContext.getSharedInstance().getCurrentScreenId(), docPath);
                }

            } else if (cmp.getType().equals("SPREADSHEET")) {

                UIContext.getSharedInstance().addNewTab(cmp.getType(), cmp.getName(), cmpID, false, false, false, null, UIContext.getSharedInstance().getCurrentScreenId(), docPath);

            } else {

                ComponentObject cObj = getComponentObjectForContainer(containerIndex);

                if (getWorkspaceContainerStore().containsKey(containerIndex)) {

                    getWorkspaceContainer(containerIndex).addWorkspace(cmpID, false);

                } else if (containerIndex > -1) {

                    loadWSComponent(containerIndex, cObj.getType().name(), cObj.getContainerId(), docPath);

                } else {

                    UIContext.getSharedInstance().addNewTab(cmp.getType(), cmp.getName(), cmpID, false, false, false, null, UIContext.getSharedInstance().getCurrentScreenId(), docPath);
                }
            }
        }
    }

    /**
     * Groups records by top-level id: the component joins that id's list once, and a component
     * without a watchlist parent also joins the top-level list once. Example: top-level watchlist
     * 3001 and child 3005 with parent 3001 both land in the list under 3001, but only 3001 joins
     * watchlistSingaltonStore.
     */
    public static void addToWorkspaceWatchlistStore(int mainParnetID, WorkSpaceComponent workspaceComponent) {

        if (wlParentChildStore.containsKey(mainParnetID)) {

            ArrayList<WorkSpaceComponent> list = wlParentChildStore.get(mainParnetID);

            if (!list.contains(workspaceComponent)) {

                list.add(workspaceComponent);
            }

        } else {

            ArrayList<WorkSpaceComponent> list = new ArrayList<WorkSpaceComponent>();

            if (!list.contains(workspaceComponent)) {

                list.add(workspaceComponent);
            }

            wlParentChildStore.put(mainParnetID, list);
        }

        if (!watchlistSingaltonStore.contains(workspaceComponent)) {

            if (!workspaceComponent.isHasWatchlistParent()) {

                watchlistSingaltonStore.add(workspaceComponent);
            }
        }
    }

    /**
     * Only the six watchlist types are grouped. A top-level component is keyed by its own id, a
     * child by its parent id.
     */
    public static void addWatchlistSingaltonInstance(int id, WorkSpaceComponent workspaceComponent) {

        if (workspaceComponent.getType().equals("ID_WATCHLIST") || workspaceComponent.getType().equals("ID_MARKET_WATCH") || workspaceComponent.getType().equals("ID_MARKET_WATCH_TODAY_TRADED") || workspaceComponent.getType().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")
                || workspaceComponent.getType().equals("ID_MULTI_COLUMN_WATCHLIST") || workspaceComponent.getType().equals("ID_MARKET_WATCH_EDITABLE")) {

            if (!workspaceComponent.isHasWatchlistParent()) {

                addToWorkspaceWatchlistStore(id, workspaceComponent);

            } else {

                addToWorkspaceWatchlistStore(workspaceComponent.getWatchlistParentID(), workspaceComponent);
            }
        }
    }

    public static void removeWatchlistSingaltonInstance(WorkSpaceComponent workspaceComponent) {

        if (watchlistSingaltonStore.contains(workspaceComponent)) {

            watchlistSingaltonStore.remove(workspaceComponent);
        }
    }

    /**
     * Returns the live list for a known parent, so callers can change the group. Unknown ids get a
     * new empty list that is not stored.
     */
    public static ArrayList<WorkSpaceComponent> getWorkspaceWatclists(int mainParnetID) {

        if (wlParentChildStore.containsKey(mainParnetID)) {

            ArrayList<WorkSpaceComponent> sCom = wlParentChildStore.get(mainParnetID);

            return sCom;
        }

        return new ArrayList<WorkSpaceComponent>();
    }

    public static void updateWatchlstId(int watchlistComp) {

        Iterator<ArrayList<WorkSpaceComponent>> iterator = wlParentChildStore.values().iterator();

        while (iterator.hasNext()) {

            ArrayList<WorkSpaceComponent> wListComps = iterator.next();

            for (WorkSpaceComponent wlComp : wListComps) {

                if (wlComp.getId() == watchlistComp) {

                    wlComp.getWatchlistId();

                    break;
                }
            }
        }
    }

    /**
     * Scans every group for the component and returns its parent id, or 0 when no group holds it.
     */
    public static int getParentWLId(int id) {

        Iterator<ArrayList<WorkSpaceComponent>> iterator = wlParentChildStore.values().iterator();

        while (iterator.hasNext()) {

            ArrayList<WorkSpaceComponent> wListComps = iterator.next();

            for (WorkSpaceComponent wlComp : wListComps) {

                if (wlComp.getId() == id) {

                    return wlComp.getWatchlistParentID();
                }
            }
        }

        return 0;
    }

    // predefined watchlist methods
    public static void addTOPredefinedWLStore(String id, WorkSpaceComponent component) {

        perdefinedWLStore.put(id, component);
    }

    public static WorkSpaceComponent getPredefinedWLComponent(String id) {

        // Returns null for ids not in the store.
        if (perdefinedWLStore.containsKey(id)) {

            return perdefinedWLStore.get(id);
        }

        return null;
    }

    /**
     * For each navigator node, finds the current screen's pages whose component id equals the node
     * id and pairs the page's index in allPages with the node text. Node ids must parse as
     * integers, and the current screen must have pages. The list is sorted with
     * WorkspaceContextClosure, and then the pair for the selected tab is moved to index 0.
     */
    public static Vector<KeyValue<Integer>> getTabsList() {

        Vector<KeyValue<Integer>> tabsList = new Vector<KeyValue<Integer>>();

        for (NavigatorTreeNodeObject navNode : getAllNodes().values()) {

            for (PageObject page : allPages.get(UIContext.getSharedInstance().getCurrentScreenId())) {

                if (page.getComponent().getId() == Integer.parseInt(navNode.getId())) {

                    String tabName = navNode.getNodeText();

                    int id = allPages.get(UIContext.getSharedInstance().getCurrentScreenId()).indexOf(page);

                    KeyValue<Integer> pair = new KeyValue<Integer>(id, tabName);

                    tabsList.add(pair);
                }
            }
        }

        Collections.sort(tabsList, new WorkspaceContextClosure());

        // move the selected tab to the front

        for (int idx = 0; idx < tabsList.size(); idx++) {

            KeyValue<Integer> pair = tabsList.get(idx);

            if (pair.getKey() == UIContext.getSharedInstance().getSelectedTab(UIContext.getSharedInstance().getCurrentScreenId())) {

                tabsList.remove(idx);

                tabsList.add(0, pair);
            }
        }

        return tabsList;
    }

    /**
     * For each child of the home node that is a watchlist, copies the open plugin's saved-status
     * bean as JSON content and its watchlist content, then puts the record back under its id. The
     * home node and each child's saved record must exist; otherwise the error is logged and the
     * remaining children are skipped.
     */
    public static void getPluginStatusForGivenContainer(int key) {

        try {

            NavigatorTreeNodeObject cObj = getHomeNode(key);

            for (NavigatorTreeNodeObject ob : cObj.getSubNodes()) {

                int id = Integer.parseInt(ob.getId());

                WorkSpaceComponent saveCom = savedPluginStore.get(id);

                if (saveCom.getType().equals("ID_WATCHLIST") || saveCom.getType().equals("ID_MARKET_WATCH") ||

                saveCom.getType().equals("ID_MARKET_WATCH_TODAY_TRADED") || saveCom.getType().equals("ID_FULL_MULTI_COLUMN_WATCHLIST")
                        || saveCom.getType().equals("ID_MULTI_COLUMN_WATCHLIST") || saveCom.getType().equals("ID_MARKET_WATCH_EDITABLE")) {

                    if (workspacePluginStore.get(id) != null) {
                        saveCom.setContent(new Gson().toJson(workspacePluginStore.get(id).getSavesStatusBean()));
                        saveCom.setWLContent(workspacePluginStore.get(id).getWatchlistContent(), true);
                    }

                    savedPluginStore.put(id, saveCom);
                }
            }

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, "ERROR in getting WL contect", e);
        }
    }

    public static boolean checkWrkSpaceNameExists(String name, String type) {

        // Asks the HOME tree root whether a sub node with this name and type exists.
        NavigatorPanelObject navigatorPanel = getNavigatorPanel("HOME");

        NavigatorTreeNodeObject rootNode = navigatorPanel.getRootNode();

        return rootNode.containsSubNodeName(name, type);
    }

    private final String getName(String name) {

        if (!com.fenmetor.pro.shared.SharedMethods.isNullOrEmptyString(name)) {

            if (name.toUpperCase().endsWith(".XML")) {

                return name;

            } else {

                return name.concat(".XML");
            }

        }

        return null;
    }

    /**
     * Uses an exact, case-sensitive match against the top-level watchlists only.
     */
    public static boolean isWLNameExists(String name) {

        for (WorkSpaceComponent com : watchlistSingaltonStore) {

            String comName = com.getName();

            if (comName.equals(name)) {

                return true;
            }
        }

        return false;
    }

    public static int getNextWatchlistID() {

        watchlistId = watchlistId + 1;

        return watchlistId;
    }

    public static int getWatchlistID() {

        return watchlistId;
    }

    /**
     * Lists the six types that every watchlist check in this class treats as watchlists.
     */
    private static boolean isWatchlist(String type) {

        if (type.equals("ID_WATCHLIST") || type.equals("ID_MARKET_WATCH") || type.equals("ID_MARKET_WATCH_TODAY_TRADED") || type.equals("ID_FULL_MULTI_COLUMN_WATCHLIST") || type.equals("ID_MULTI_COLUMN_WATCHLIST")
                || type.equals("ID_MARKET_WATCH_EDITABLE")) {

            return true;
        }

        return false;
    }

    /**
     * Does the same refresh as the watchlist branch of getPluginStatus, but only for watchlist
     * records. It copies content to the invoker record without a type check and removes nothing
     * from savedPluginStore.
     */
    public static void getWatchlistPluginStatus() {

        try {

            synchronized (savedPluginStore) {

                int i = 0;

                for (Integer key : savedPluginStore.keySet()) {

                    DFNLogger.log(WorkspaceContext.class, "#####################Save Watchlist Plugin ID####################" + key + "########" + i++ + "..getType....." + savedPluginStore.get(key).getType());

                    if (isWatchlist(savedPluginStore.get(key).getType())) {

                        if (workspacePluginStore.containsKey(key)) {

                            if (!savedPluginStore.get(key).isTemplate()) {

                                try {

                                    Object[] statusArray = workspacePluginStore.get(key).getStatus(StatusInvokeType.SAVE_STATE);

                                    if (statusArray != null && statusArray.length > 0) {

                                        DFNLogger.log(WorkspaceContext.class, "WorkspaceContext | Watchlist getPluginStatus | " + key + " " + statusArray[0]);

                                        savedPluginStore.get(key).setContent((String) statusArray[0]);

                                        setSavedPluginContent(savedPluginStore.get(key).getInvokerId(), (String) statusArray[0]);

                                        if (workspacePluginStore.get(key).getParentComponentObject() instanceof DesktopFrame) {

                                            ComponentObject cmpObj = ((DesktopFrame) workspacePluginStore.get(key).getParentComponentObject()).getComponent();

                                            if (UIContext.getSharedInstance().getCurrentSelectedContainer().getId() == cmpObj.getContainerId()) {

                                                savedPluginStore.get(key).setWLContent(workspacePluginStore.get(key).getWatchlistContent(), true);
                                            }
                                        }

                                        if (savedPluginStore.get(key).getType().equals("ID_MARKET_WATCH")) {

                                            WatchlistState state = new Gson().fromJson(savedPluginStore.get(key).getContent(), WatchlistState.class);

                                            WatchlistDefinition currentDefinition = state.getDefinitionToLoad();

                                            if (savedPluginStore.get(key).isHasWatchlistChild() || savedPluginStore.get(key).getWatchlistParentID() == -1) {

                                                // check if available
                                                WorkSpaceComponent availableDefinition = getPredefinedWLComponent(currentDefinition.getWatchlistId());

                                                if (availableDefinition == null) {

                                                    addTOPredefinedWLStore(currentDefinition.getWatchlistId(), savedPluginStore.get(key));
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                    DFNLogger.error(WorkspaceContext.class, "getWatchlistPluginStatus error" + e.getMessage(), e);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

            DFNLogger.error(WorkspaceContext.class, "getWatchlistPluginStatus()  savedPluginStore Size" + savedPluginStore.size(), e);
        }
    }

    public static Hashtable<String, ArrayList<WatchlistDefinition>> getDuplicateList() {
        return duplicateList;
    }

    public static void setDuplicateList(Hashtable<String, ArrayList<WatchlistDefinition>> duplicateList) {
        WorkspaceContext.duplicateList = duplicateList;
    }

}
