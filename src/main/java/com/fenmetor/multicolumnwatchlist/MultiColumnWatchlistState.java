/*
 * Gson-serialised saved state of the multi-column watchlist. It holds per-group table layouts and
 * row states keyed by group id, the watchlist definitions to load, a row count, window geometry,
 * layer and container state. Both group maps are created lazily by their getters, so a state
 * parsed from JSON without them still works. Group ids act as contiguous positions: adding a table
 * object at a used id shifts later groups up, and removing one shifts them down. Table objects
 * read back are merged with the default column template.
 */
package com.fenmetor.multicolumnwatchlist;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MultiColumnWatchlistState {
    /**
     * Group id to table layout. It can be null after Gson parsing, so callers go through the
     * getter; addTableObjectSave uses the field directly and needs it to exist already.
     */
    private HashMap<Integer, DfnTableObject> tableObjectGroupMap;
    private HashMap<Integer, HashMap<Integer, WatchlistSymbolInfo>> rowStateGroupMap;
    /**
     * The short JSON keys "a", "b" and "c" are what saved states contain; renaming them would stop
     * older JSON from loading into these fields.
     */
    @SerializedName("a")
    private ArrayList<WatchlistDefinition> definitionToLoad = null;
    private int noOfRows = 75;
    private int width;
    private int height;
    @SerializedName("b")
    private int layer;
    @SerializedName("c")
    private int containerState = 0;

    /**
     * An empty map yields the default of 3 groups; two stored groups yield 2.
     */
    public int getNoOfGroups() {

        // Default to 3 groups when no table objects are stored
        int count = getTableObjectGroupMap().size();
        if(count == 0) {
            return 3;
        } else {
            return count;
        }

    }

    public HashMap<Integer, DfnTableObject> getTableObjectGroupMap() {
        if (tableObjectGroupMap == null) {
            tableObjectGroupMap = new HashMap<Integer, DfnTableObject>();
        }
        return tableObjectGroupMap;
    }

    public void setTableObjectGroupMap(HashMap<Integer, DfnTableObject> tableObjectGroupMap) {
        this.tableObjectGroupMap = tableObjectGroupMap;
    }

    public DfnTableObject getTableObject(int groupId) {
        // A missing group gets the default template, stored under its id. An existing one is
        // merged with the template and reordered, but the merged result is only returned; the map
        // keeps the unmerged object.
        DfnTableObject tableObject = getTableObjectGroupMap().get(groupId);

        if (tableObject == null) {
            tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("WATHCLIST_GROUP_TABLE");
            tableObjectGroupMap.put(groupId, tableObject);
        } else {
            DfnTableObject gt = FileSystemManager.getSharedInstance().getDfnTableObject("WATHCLIST_GROUP_TABLE");

            DfnTableObject merged = SharedMethods.mergeTableColumns(tableObject, gt, true, true);
            reArrangeTableObjectColumnOrder(merged);
            tableObject = merged;
        }

        return tableObject;
    }

    /**
     * An occupied id first moves that group and every higher one up by one. For keys 0, 1, 2 with
     * an insert at 1: 2 becomes 3, 1 becomes 2, then the new object goes in at 1. The returned
     * previous value is therefore null after a shift.
     */
    public DfnTableObject addTableObject(int groupId, DfnTableObject dfnTableObject) {
        if (getTableObjectGroupMap().containsKey(groupId)) {
            reorderTableObjectMap(groupId, true);
        }
        return tableObjectGroupMap.put(groupId, dfnTableObject);
    }

    public void addTableObjectSave(int groupId, DfnTableObject dfnTableObject) {
        // Overwrites by id with no shifting.
        tableObjectGroupMap.put(groupId, dfnTableObject);
    }

    /**
     * Removing id 1 from keys 0, 1, 2, 3 moves 2 to 1 and 3 to 2, keeping the ids contiguous.
     */
    public DfnTableObject removeTableObject(int groupId) {
        DfnTableObject removed = getTableObjectGroupMap().get(groupId);
        if (removed != null) {
            getTableObjectGroupMap().remove(groupId);
            reorderTableObjectMap(groupId, false);
        }

        return removed;
    }

    public ArrayList<WatchlistDefinition> getDefinitionToLoad() {
        return definitionToLoad;
    }

    public void setDefinitionToLoad(ArrayList<WatchlistDefinition> definitionToLoad) {
        this.definitionToLoad = definitionToLoad;
    }

    public HashMap<Integer, HashMap<Integer, WatchlistSymbolInfo>> getRowStateGroupMap() {
        if (rowStateGroupMap == null) {
            rowStateGroupMap = new HashMap<Integer, HashMap<Integer, WatchlistSymbolInfo>>();
        }
        return rowStateGroupMap;
    }

    public HashMap<Integer, WatchlistSymbolInfo> getRowStates(int groupId) {
        // Null when nothing is stored for the group.
        return getRowStateGroupMap().get(groupId);
    }

    public void setRowStateGroupMap(HashMap<Integer, HashMap<Integer, WatchlistSymbolInfo>> rowStateGroupMap) {
        this.rowStateGroupMap = rowStateGroupMap;
    }

    public void addRowStates(int groupId, HashMap<Integer, WatchlistSymbolInfo> states) {
        // Replaces any earlier states for the group.
        getRowStateGroupMap().put(groupId, states);
    }

    public void clearRowStateGroupMap() {
        getRowStateGroupMap().clear();
    }

    public int getNoOfRows() {
        return noOfRows;
    }

    public void setNoOfRows(int noOfRows) {
        this.noOfRows = noOfRows;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The walk order matters. An upward shift must move the largest key first, and a downward
     * shift the smallest first, or a move would overwrite a neighbour still waiting to move.
     */
    private final void reorderTableObjectMap(int index, boolean down) {
        Set<Integer> keySet = tableObjectGroupMap.keySet();
        final List<Integer> list = new ArrayList<Integer>();
        list.addAll(keySet);

        if (down) {
            Collections.sort(list, new OrderedIntegerComparator(false));
        } else {
            Collections.sort(list, new OrderedIntegerComparator(true));
        }

        for (Integer key : list) {
            // On an upward shift, keys at or above index move up. On a downward shift, the key at
            // index is already removed, so only keys above it move down.
            if (down && key >= index) {
                DfnTableObject tableObject = tableObjectGroupMap.remove(key);
                tableObjectGroupMap.put(key + 1, tableObject);
            } else {
                if (key > index) {
                    DfnTableObject tableObject = tableObjectGroupMap.remove(key);
                    tableObjectGroupMap.put(key - 1, tableObject);
                }
            }
        }

    }

    /**
     * Rewrites the columns in place so that each column sits at the slot given by its own index.
     * Indexes must be distinct and within 0 to length-1; an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    private final void reArrangeTableObjectColumnOrder(DfnTableObject tableObject) {
        DfnColumnObject[] columns = tableObject.getColumns();
        DfnColumnObject[] sorted = new DfnColumnObject[columns.length];
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject c = columns[i];
            sorted[c.getColumnIndex()] = c;
        }
        tableObject.setColumns(sorted);
    }

    /**
     * Same key shifting as reorderTableObjectMap, applied to the row-state map. It reads the field
     * directly, so the map must already exist.
     */
    private final void reorderRowStateMap(int index, boolean down) {
        Set<Integer> keySet = rowStateGroupMap.keySet();
        final List<Integer> list = new ArrayList<Integer>();
        list.addAll(keySet);

        if (down) {
            Collections.sort(list, new OrderedIntegerComparator(false));
        } else {
            Collections.sort(list, new OrderedIntegerComparator(true));
        }

        for (Integer key : list) {
            if (down && key >= index) {
                HashMap<Integer, WatchlistSymbolInfo> symbolMap = rowStateGroupMap.remove(key);
                rowStateGroupMap.put(key + 1, symbolMap);
            } else {
                if (key > index) {
                    HashMap<Integer, WatchlistSymbolInfo> symbolMap = rowStateGroupMap.remove(key);
                    rowStateGroupMap.put(key - 1, symbolMap);
                }
            }
        }
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getContainerState() {
        return containerState;
    }

    public void setContainerState(int containerState) {
        this.containerState = containerState;
    }
}
