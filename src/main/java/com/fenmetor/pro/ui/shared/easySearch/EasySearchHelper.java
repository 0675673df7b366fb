/*
 * Keeps three static, application-wide TreeMap registries keyed by SearchResult: two module maps
 * holding a string per result, and a workspace map holding a workspace id per result. Workspaces
 * are added from a container's node text or from a name and id, removed by id, and renamed by id.
 * Because the maps are TreeMaps, entries stay in the keys' sort order, and a key that compares
 * equal to an existing one replaces that entry's value. Each getter returns the live map, so
 * callers change this shared state directly.
 */
package com.fenmetor.pro.ui.shared.easySearch;

import com.fenmetor.easysearch.SearchResult;
import com.fenmetor.easysearch.SearchResultType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.WorkspaceContainer;

import java.util.Map;
import java.util.TreeMap;

public class EasySearchHelper {

    private static Map<SearchResult, String> modules = new TreeMap<SearchResult, String>();
    private static Map<SearchResult, String> allModules = new TreeMap<SearchResult, String>();
    /**
     * Each key has the type WORKSPACE; its value is the workspace id that removeWorkspace and
     * updateEasySearchWorkspaces search for.
     */
    private static Map<SearchResult, Integer> workspaces = new TreeMap<SearchResult, Integer>();

    public static void addModule(SearchResult module, String str) {
       modules.put(module, str);
    }

    public static Map<SearchResult, String> getModules() {
       return modules;
    }

    public static void addToAllModules(SearchResult module, String str) {
        allModules.put(module, str);
    }

    public static Map<SearchResult, String> getAllModules() {
        return allModules;
    }

    public static void addWorkspace(WorkspaceContainer workspaceContainer) {
        // A container without a node object has no text to build the key from, so it is skipped.
        if (workspaceContainer.getNodeObject() != null) {
            workspaces.put(new SearchResult(workspaceContainer.getNodeObject().getNodeText(), SearchResultType.WORKSPACE), workspaceContainer.getId());
        }
    }

    public static void addWorkspace(String name, int id){
        workspaces.put(new SearchResult(name, SearchResultType.WORKSPACE), id);
    }

    public static Map<SearchResult, Integer> getWorkspaces() {
        return workspaces;
    }

    /**
     * The map is keyed by name rather than id, so finding an id means scanning every value; only
     * the first match is removed, and an unknown id changes nothing.
     */
    public static void removeWorkspace(int id) {
        SearchResult key = null;
        for (SearchResult s : getWorkspaces().keySet()) {
            int i = getWorkspaces().get(s);
            if (i == id) {
                key = s;
                break;
            }
        }
        // The removal happens after the loop has finished with the key-set iterator.
        if (key != null) {
            getWorkspaces().remove(key);
        }
    }

    /**
     * Renames the key by removing it, updating its value and re-inserting it, so the TreeMap places
     * the entry at its new sorted position.
     */
    public static void updateEasySearchWorkspaces(int id, String newValue) {
        for (SearchResult s : getWorkspaces().keySet()) {
            try {
                int i = getWorkspaces().get(s);
                if (i == id) {
                    getWorkspaces().remove(s);
                    s.setValue(newValue);
                    getWorkspaces().put(s, id);
                    // Leaving the loop here matters: the map has just been structurally changed,
                    // and advancing the key-set iterator again would throw
                    // ConcurrentModificationException.
                    break;
                }
            } catch (Exception ex) {
                // A failure on one entry is logged, and the loop moves on to the next key.
                DFNLogger.error(EasySearchHelper.class,"Exception in updateEasySearchWorkspaces",ex);
            }
        }
    }
}
