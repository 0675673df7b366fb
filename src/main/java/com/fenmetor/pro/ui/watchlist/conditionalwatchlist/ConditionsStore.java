/*
 * Holds the condition rows of one conditional watchlist, keyed by row index, together with its id,
 * name and plugin frame id. Each add or delete is mirrored into the shared
 * ConditionalWatchlistStore. Name and frame id changes are registered there at once, and
 * conditionTempList serves as both a duplicate guard and a copy of the current rows.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import java.util.ArrayList;
import java.util.HashMap;

public class ConditionsStore {
    private HashMap<Integer, ConditionDataObject> conditionsList;
    private ArrayList<ConditionDataObject> conditionTempList ;
    private String conditionalWatchlistId = "";
    private String watchlistName = "";
    private int pluginId = 0;
    public ConditionsStore(String id, String name){
        conditionsList = new HashMap<Integer, ConditionDataObject>();
        conditionTempList = new ArrayList<ConditionDataObject>();
        conditionalWatchlistId = id;
        watchlistName = name;
    }
    public void setConditionalWatchlistId(String id){
        conditionalWatchlistId = id;
    }
    /**
     * A condition equal to one already held is skipped, yet the shared store is still refreshed.
     * Row -1 appends at key size(), so keys 0,1,2 give key 3. Any other row replaces that key, and
     * the replaced object stays in conditionTempList until the refresh rebuilds it.
     */
    public void addCondition(ConditionDataObject conditionData, int row){
        if(!conditionTempList.contains(conditionData)){
            if(row == -1){
                conditionsList.put(conditionsList.size(), conditionData); 
            }else{
                conditionsList.put(row, conditionData); 
            }
            conditionTempList.add(conditionData);
        }
        updateConditionalWatchlistStore(getWatchlistName());
    }
    public HashMap<Integer, ConditionDataObject> getConditionList(){
        return conditionsList;
    }
    /**
     * Drops the given row and renumbers the rest from 0, so deleting row 1 of rows 0,1,2 leaves
     * rows 0 and 1. An unknown row only renumbers.
     */
    public void deleteRow(int row){
        int rowCount = 0;
        HashMap<Integer, ConditionDataObject> tempList = new HashMap<Integer, ConditionDataObject>();
        conditionTempList.clear();
        for(Integer rowId : conditionsList.keySet()){
            if(rowId != row){
                tempList.put(rowCount, conditionsList.get(rowId));
                conditionTempList.add(conditionsList.get(rowId));
                rowCount++;
            }
        }
        conditionsList = tempList;
        updateConditionalWatchlistStore(getWatchlistName());
    }
    /**
     * Builds a new list on each call, so the shared store never receives this object's maps. It
     * also rebuilds conditionTempList so it matches the map after a replace or delete.
     */
    private final synchronized void updateConditionalWatchlistStore(String watchlistName){
        ArrayList objArray = new ArrayList();
        conditionTempList.clear();
        for(Integer rowId : conditionsList.keySet()){
            objArray.add(conditionsList.get(rowId));
            conditionTempList.add(conditionsList.get(rowId));
        }
        ConditionalWatchlistStore.getSharedInstance().updateConditionalWatchlists(getConditionalWatchlistId(), watchlistName, objArray);   
    }
    public int getSize(){
        return conditionsList.size();
    }
    /**
     * Does not refresh the shared store, which keeps the old rows until the next add or delete.
     */
    public void clearList(){
        conditionsList.clear();
        conditionTempList.clear();
    }
    public ArrayList<ConditionDataObject> getConditionTempList(){
        return conditionTempList;
    }
    public void setWatchlistName(String name){
        watchlistName = name;
        ConditionalWatchlistStore.getSharedInstance().setWatchlistName(getConditionalWatchlistId(), getWatchlistName());
    }
    /**
     * Registering the frame id with the shared store also marks that frame as opened.
     */
    public void setPluginId(int id){
        pluginId = id;
        ConditionalWatchlistStore.getSharedInstance().addIdCWIdEntry(pluginId, getConditionalWatchlistId());
    }
    public String getConditionalWatchlistId(){
        return conditionalWatchlistId;
    }
    public String getWatchlistName(){
        return watchlistName;
    }
}
