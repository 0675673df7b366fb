/*
 * Describes one component placed in a workspace, with its type, content and plugin data, plus the
 * state that keeps watchlist contents in step across components. Watchlist content is kept as a
 * transient WLContent string and a stored MD5 of it. setWLContent stores new content and calls
 * sendUpdateTOAllWatchlist, which compares a fresh hash with the stored one. When they differ, it
 * copies the content to related components found through WorkspaceContext and asks their plugins
 * to refresh. Related components are this component's children, the components under its parent,
 * or same-named duplicates from WorkspaceContext's duplicate list.
 */
package com.fenmetor.pro.workspace;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkSpaceComponent implements Cloneable {

    private int Id;
    private String Name;
    private String Type;
    private int ProfileId;
    private int ComponentTypeId = 1;
    private String Contents;
    private int Status = 0;
    private int Version = 2;
    private int ScheduleId = 0;
    private String PluginData;
    private String SymbolList;
    private boolean isTemplate = false;
    private HashMap<String, List<String>> AssociatedProperties;
    private int invokerId = 0;
    private boolean hasWatchlistChild = false;
    private int watchlistParentID = -1;
    private boolean hasWatchlistParent = false;
    /**
     * Starts non-empty, so in the child and standalone branches the first computed hash that
     * differs from it counts as a change and is propagated.
     */
    private String WLMD5Contents = "AS34C76GH65721D"; // default
    /**
     * Transient, so it is skipped by Java serialization and by Gson's default settings;
     * getWLContent refills it from Contents when it is empty.
     */
    private transient String WLContent;
    private boolean isWLRemove = false;
    /**
     * Cached result of a WatchlistStore lookup by Id, filled on demand by getWatchlistId.
     */
    private String watchlistId;

    public WorkSpaceComponent() {
    }

    public WorkSpaceComponent(int status) {
        this.Status = status;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getName() {
        // The name is stored as converted by Language.getUnicodeString in setName, and converted
        // back here with getNativeString.
        return Language.getNativeString(Name);
    }

    public void setName(String name) {
        // A null or empty name is ignored and the previous name is kept.
        if (!SharedMethods.isNullOrEmptyString(name)) {
            this.Name = Language.getUnicodeString(name);
        }
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSymbolList() {
        return SymbolList;
    }

    public void setSymbolList(String symbolList) {
        SymbolList = symbolList;
    }

    public int getComponentTypeId() {
        return ComponentTypeId;
    }

    public void setComponentTypeId(int componentTypeId) {
        this.ComponentTypeId = componentTypeId;
    }

    public int getProfileId() {
        return ProfileId;
    }

    public void setProfileId(int profileId) {
        this.ProfileId = profileId;
    }

    public String getContent() {
        return Contents;
    }

    public void setContent(String fixedContent) {
        this.Contents = fixedContent;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        this.Version = version;
    }

    public void incrementVersion() {
        Version++;
    }

    public void resetVersion() {
        Version--;
    }

    public int getScheduleId() {
        return ScheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.ScheduleId = scheduleId;
    }

    public String getPluginData() {
        return PluginData;
    }

    public void setPluginData(String pluginData) {
        this.PluginData = pluginData;
    }

    public HashMap<String, List<String>> getAssociatedProperties() {
        return AssociatedProperties;
    }

    public void setAssociatedProperties(HashMap<String, List<String>> AssociatedProperties) {
        this.AssociatedProperties = AssociatedProperties;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setTemplate(boolean isTemplate) {
        this.isTemplate = isTemplate;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * @return the invokerId
     */
    public int getInvokerId() {
        return invokerId;
    }

    /**
     * @param invokerId the invokerId to set
     */
    public void setInvokerId(int invokerId) {
        this.invokerId = invokerId;
    }

    /**
     * @return the hasWatchlistChild
     */
    public boolean isHasWatchlistChild() {
        return hasWatchlistChild;
    }

    /**
     * @param hasWatchlistChild the hasWatchlistChild to set
     */
    public void setHasWatchlistChild(boolean hasWatchlistChild) {
        this.hasWatchlistChild = hasWatchlistChild;
    }

    /**
     * @return the watchlistParentID
     */
    public int getWatchlistParentID() {
        return watchlistParentID;
    }

    /**
     * @param watchlistParentID the watchlistParentID to set
     */
    public void setWatchlistParentID(int watchlistParentID) {
        this.watchlistParentID = watchlistParentID;
    }

    /**
     * @return the hasWatchlistParent
     */
    public boolean isHasWatchlistParent() {
        return hasWatchlistParent;
    }

    /**
     * @param hasWatchlistParent the hasWatchlistParent to set
     */
    public void setHasWatchlistParent(boolean hasWatchlistParent) {
        this.hasWatchlistParent = hasWatchlistParent;
    }

    /**
     * @return the WLMD5Contents
     */
    public String getWLMD5Contents() {
        return WLMD5Contents;
    }

    /**
     * @param WLMD5Contents the WLMD5Contents to set
     */
    public void setWLMD5Contents(String WLMD5Contents) {
        this.WLMD5Contents = WLMD5Contents;
    }

    /**
     * @return the WLContent
     */
    public String getWLContent() {
        // For a watchlist type, empty content is filled lazily from Contents and kept; for other
        // types the field is returned as is, possibly null.
        if (SharedMethods.isNullOrEmptyString(WLContent)) {
            if (isWatchListComponent()) {
                WLContent = getContent();
            }
        }
        return WLContent;
    }

    /**
     * @return the isWLRemove
     */
    public boolean isWLRemove() {
        return isWLRemove;
    }

    /**
     * @param isWLRemove the isWLRemove to set
     */
    public void setWLRemove(boolean isWLRemove) {
        this.isWLRemove = isWLRemove;
    }

    /**
     * Passing false only refreshes this component's stored hash, which lets propagation write into
     * other components without starting another propagation from them.
     */
    public void setWLContent(String content, boolean sendUpdate) {
        this.WLContent = content;
        sendUpdateTOAllWatchlist(sendUpdate);
    }

    /**
     * Example: a parent with stored hash H1 whose content now hashes to H2. The list for its own
     * id holds itself (id 5) and B (id 7). B receives Contents and WLContent, its stored hash is
     * recomputed through setWLContent(false), and its plugin is refreshed. The parent's stored
     * hash becomes H2, so a repeat call with the same content finds the hashes equal and does
     * nothing.
     */
    public void sendUpdateTOAllWatchlist(boolean sendUpdate) {
        if (sendUpdate) {
            DFNLogger.log(WorkSpaceComponent.class, "ABC: check for WL Parent");
            if (isWatchListComponent()) {
                // Hash of the current watchlist content, which is taken from Contents if WLContent
                // is empty; it decides whether anything changed.
                String md5Hash = SharedMethods.toMD5String(getWLContent());
                // Parent role: the related components are those WorkspaceContext lists under this
                // component's own id.
                if (isHasWatchlistChild()) {
                    DFNLogger.log(WorkSpaceComponent.class, "ABC: Parent found");
                    if (SharedMethods.isNullOrEmptyString(md5Hash)) {
                        DFNLogger.log(WorkSpaceComponent.class, "ABC: md5 same");
                        setWLMD5Contents(SharedMethods.toMD5String(getWLContent()));
                    } else if (!md5Hash.equals(getWLMD5Contents())) {
                        DFNLogger.log(WorkSpaceComponent.class, "ABC: md5 different");
                        ArrayList<WorkSpaceComponent> wsList = WorkspaceContext.getWorkspaceWatclists(getId());
                        DFNLogger.log(WorkSpaceComponent.class, "ABC: list size: " + wsList.size());
                        for (int i = 0; i < wsList.size(); i++) {
                            WorkSpaceComponent component = wsList.get(i);
                            // Only entries other than this one are overwritten; this component's
                            // own stored hash is updated only when the list contains an entry with
                            // its id.
                            if (component.getId() != getId()) {
                                AbstractPlugin pluginInstances = WorkspaceContext.getWorkspacePlugin(component.getId());
                                component.setContent(getContent());
                                component.setWLContent(getWLContent(), false);
                                DFNLogger.log(WorkSpaceComponent.class, "ABC: content set for " + component.getId());
                                if (pluginInstances != null) {
                                    // In this branch the plugin refresh runs synchronously on the
                                    // caller's thread, unlike the child and duplicate branches.
                                    pluginInstances.updateSingleInstancePlugin(getContent(), true);
                                }
                            } else {
                                setWLMD5Contents(SharedMethods.toMD5String(getWLContent()));
                            }
                        }
                    }
                } else if (isHasWatchlistParent()) {
                    DFNLogger.log(WorkSpaceComponent.class, "ABC: wl child found");
                    if (SharedMethods.isNullOrEmptyString(md5Hash)) {
                        setWLMD5Contents(SharedMethods.toMD5String(getWLContent()));
                    } else {
                        // Propagates only when a stored hash exists and differs; with no stored
                        // hash, the current one is stored below without propagating.
                        if (!SharedMethods.isNullOrEmptyString(getWLMD5Contents()) && !md5Hash.equals(getWLMD5Contents())) {
                            DFNLogger.log(WorkSpaceComponent.class, "ABC: md5 different");
                            ArrayList<WorkSpaceComponent> wsList = WorkspaceContext.getWorkspaceWatclists(getWatchlistParentID());
                            DFNLogger.log(WorkSpaceComponent.class, "ABC: list size: " + wsList.size());
                            for (int i = 0; i < wsList.size(); i++) {
                                WorkSpaceComponent component = wsList.get(i);
                                if (component.getId() != getId()) {
                                    final AbstractPlugin pluginInstances = WorkspaceContext.getWorkspacePlugin(component.getId());
                                    component.setContent(getContent());
                                    component.setWLContent(getWLContent(), false);
                                    DFNLogger.log(WorkSpaceComponent.class, "ABC: content set for " + component.getId());
                                    if (pluginInstances != null) {
                                        // Each refresh runs on its own thread. The runnable calls
                                        // getContent() when it runs, so it sees the content at
                                        // that time, not at thread creation.
                                        Thread updateThread = new Thread(new Runnable() {
                                            public void run() {
                                                pluginInstances.updateSingleInstancePlugin(getContent(), true);
                                            }
                                        }, "WL Updater " + component.getName());
                                        updateThread.start();
                                    }
                                } else {
                                    DFNLogger.log(WorkSpaceComponent.class, "ABC: md5 same");
                                    setWLMD5Contents(SharedMethods.toMD5String(getWLContent()));
                                }
                            }
                        } else if (SharedMethods.isNullOrEmptyString(getWLMD5Contents())) {
                            setWLMD5Contents(md5Hash);
                        }
                    }
                } else {
                    // Requires a stored hash that differs from the current one, a duplicate list,
                    // and an entry keyed by getName, the native form of the name.
                    if (md5Hash != null && !SharedMethods.isNullOrEmptyString(getWLMD5Contents()) && !md5Hash.equals(getWLMD5Contents())
                            && WorkspaceContext.getDuplicateList() != null && WorkspaceContext.getDuplicateList().containsKey(getName())) { //duplication checking
                        ArrayList<WatchlistDefinition> defList = WorkspaceContext.getDuplicateList().get(getName());
                        // A single definition is taken to be this component alone, so there is
                        // nothing to copy to.
                        if (defList.size() > 1) {
                            for (WatchlistDefinition wlDef : defList) {
                                try {
                                    // Definitions are matched to components by comparing plugin ID
                                    // with this Id; a failure on one duplicate is logged and the
                                    // loop moves on to the next.
                                    if (wlDef.getPluginID() != getId()) {
                                        WorkSpaceComponent wsc = WorkspaceContext.getPlugin(wlDef.getPluginID());
                                        final AbstractPlugin pluginInstances = WorkspaceContext.getWorkspacePlugin(wsc.getId());
                                        wsc.setContent(getContent());
                                        wsc.setWLContent(getWLContent(), false);
                                        DFNLogger.log(WorkSpaceComponent.class, "ABC: content set for " + wsc.getId());
                                        if (pluginInstances != null) {
                                            Thread updateThread = new Thread(new Runnable() {
                                                public void run() {
                                                    pluginInstances.updateSingleInstancePlugin(getContent(), true);
                                                }
                                            }, "WL Updater " + wsc.getName());
                                            updateThread.start();
                                        }
                                    }
                                } catch (Exception ex) {
                                    DFNLogger.error(WorkSpaceComponent.class, "Exception in duplicate WL update-", ex);
                                }
                            }
                        }
                    }
                    // In the standalone case the current hash is always recorded afterwards,
                    // whether or not any duplicate was updated.
                    setWLMD5Contents(SharedMethods.toMD5String(getWLContent()));
                }
            }
        } else if (isWatchListComponent()) {
            setWLMD5Contents(SharedMethods.toMD5String(getWLContent()));
        }
    }

    public void addTOPredefinedWLDefinition() {
        if (isHasWatchlistChild()) {
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses Id alone, so two components with the same Id are equal whatever their type
        // or content.
        if (obj != null && obj instanceof WorkSpaceComponent) {
            WorkSpaceComponent compareTo = (WorkSpaceComponent) obj;
            if (this.getId() == compareTo.getId()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getWatchlistId() {
        // The lookup runs only while no id is cached; a failure is logged and leaves the field
        // unchanged, so the next call tries again.
        if (SharedMethods.isNullOrEmptyString(watchlistId)) {
            try {
                watchlistId = WatchlistStore.getInstance().getWlId(Id);
            } catch (Exception e) {
                DFNLogger.error(WorkSpaceComponent.class, "getWatchlistId", e);
            }
        }
        return watchlistId;
    }

    public void setWatchlistId(String watchlistId) {
        this.watchlistId = watchlistId;
    }

    public boolean isWatchListComponent() {
        // Six types count as watchlists here, while UserProfile.setComponents converts only the
        // first three; Type must be set before calling, since equals is invoked on it.
        return getType().equals("ID_WATCHLIST") || getType().equals("ID_MARKET_WATCH") || getType().equals("ID_MARKET_WATCH_TODAY_TRADED")
                || getType().equals("ID_FULL_MULTI_COLUMN_WATCHLIST") || getType().equals("ID_MULTI_COLUMN_WATCHLIST")
                || getType().equals("ID_MARKET_WATCH_EDITABLE");
    }
}
