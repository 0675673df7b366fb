/*
 * Keeps the shared registry of link groups: which Linkable plugins belong to each group id, and
 * the last symbol broadcast to each group per root container id. Plugins join through add after
 * leaving old groups via removePlug. fireSymbolChangedToLinkedPlugins records a symbol and
 * delivers it to matching group members, and getLastSelectedSymbolForGroup lets a newly joined
 * plugin read it back. Callers reach it through the lazily created instance from
 * getSharedInstance.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.WorkspaceContainer;
import com.fenmetor.pro.ui.globalsearch.GlobalSearchPanel;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.Hashtable;
import java.util.Vector;

public class LinkStore {
    private static LinkStore self = null;
    /**
     * Group id to its member plugins; add keeps each plugin at most once per group.
     */
    private static Hashtable<String, Vector<Linkable>> groupStore;
    /**
     * Root container id to a map of group id to the last symbol fired for that group; -1 is the
     * key when no container applies.
     */
    private static Hashtable<Integer, Hashtable<String, SymbolSearchObject>> currentSymbols;

    public LinkStore() {
        groupStore = new Hashtable<String, Vector<Linkable>>(4);
        currentSymbols = new Hashtable<Integer, Hashtable<String, SymbolSearchObject>>(5);
    }

    public SymbolSearchObject getLastSelectedSymbolForGroup(int uniqueID, String group) {
        try {
            // Returns null when nothing is stored for the container or group, or when the lookup
            // throws, since the exception is caught.
            return currentSymbols.get(uniqueID).get(group);
        } catch (Exception e) {
            return null;
        }
    }

    public void add(String groupColor, Linkable plugin) {
        // Creates the group's list on first use and skips plugins already in it.
        if (groupStore.containsKey(groupColor)) {
            if (!groupStore.get(groupColor).contains(plugin)) {
                groupStore.get(groupColor).addElement(plugin);
            }
        } else {
            groupStore.put(groupColor, new Vector<Linkable>(4));
            groupStore.get(groupColor).addElement(plugin);
        }
    }

    public void removePlug(Linkable removeEntity) {
        // Walks a snapshot of the group keys and removes the entity from each group holding it.
        Object keys[] = groupStore.keySet().toArray();

        for (int i = 0; i < groupStore.size(); i++) {
            if (groupStore.get(keys[i]).contains(removeEntity)) {
                groupStore.get(keys[i]).remove(removeEntity);
                // When the entity was the last member, the group's remembered symbol is dropped
                // under the entity's root container id; if it was alone in "red" in root container
                // 7, the entry for 7 and "red" goes. A GlobalSearchPanel, or an entity without a
                // container, uses -1.
                if (groupStore.get(keys[i]).size() < 1) {
                    int containerID = -1;
                    if (!(removeEntity instanceof GlobalSearchPanel)) {
                        if (removeEntity instanceof AbstractPlugin) {
                            if (((AbstractPlugin) removeEntity).getComponentObject() != null)
                                containerID = ((AbstractPlugin) removeEntity).getComponentObject().getContainerId();
                        } else if (removeEntity instanceof WorkspaceContainer) {
                            containerID = ((WorkspaceContainer) removeEntity).getComponentObject().getContainerId();
                        }
                    }
                    if (containerID > -1) {
                        containerID = WorkspaceContext.getRootContainerId(containerID, true);
                    }
                    if (currentSymbols.get(containerID) != null) {
                        currentSymbols.get(containerID).remove(keys[i]);
                    }
                }
            }
        }
    }

    public Hashtable<String, Vector<Linkable>> getStore() {
        return groupStore;
    }

    public Vector<Linkable> getPluginVector(String key) {
        return groupStore.get(key);
    }

    public static LinkStore getSharedInstance() {
        if (self == null) {
            self = new LinkStore();
        }
        return self;
    }

    public void fireSymbolChangedToLinkedPlugins(int uniqueID, SymbolSearchObject symbol, String group) {
        // Groups "lightblue" and "unlink" are neither stored nor broadcast.
        if (group.equals("lightblue") || group.equals("unlink")) return;
        Hashtable<String, SymbolSearchObject> symbols = currentSymbols.get(uniqueID);
        if (symbols == null) {
            symbols = new Hashtable<String, SymbolSearchObject>();
            currentSymbols.put(uniqueID, symbols);
        }
        // The symbol is stored before delivery, so getLastSelectedSymbolForGroup can return it
        // even if delivery stops on an exception.
        symbols.put(group, symbol);
        try {
            for (Linkable p : LinkStore.getSharedInstance().getPluginVector(group)) {
                // an id of -1 notifies every plugin in the group regardless of its container
                if (uniqueID == -1) {
                    p.fireLinkSymbolChanged(symbol);
                } else {
                    int currentID = -1;
                    if (p instanceof AbstractPlugin) {
                        if (((AbstractPlugin) p).getComponentObject() != null)
                            currentID = ((AbstractPlugin) p).getComponentObject().getContainerId();
                    } else if (p instanceof WorkspaceContainer) {
                        currentID = ((WorkspaceContainer) p).getComponentObject().getContainerId();
                    }
                    try {
                        // Otherwise only members whose container resolves to the same root id are
                        // told; members with no container id are skipped.
                        if (currentID != -1 && WorkspaceContext.getRootContainerId(currentID, true) == uniqueID) {
                            p.fireLinkSymbolChanged(symbol);
                        }
                    } catch (Exception e) {

                    }

                }
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
    }
}
