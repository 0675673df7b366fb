/*
 * Keeps process-wide bookkeeping for conditional watchlists in static maps that every caller
 * shares. These maps hold each watchlist's condition list and compiled condition builder keyed by
 * watchlist id, its display name, and the plugin frame ids mapped to watchlist ids.
 * ConditionsStore pushes its rows in through updateConditionalWatchlists and registers names and
 * frame ids, while updateSavedConditionalWatchlistComponents moves frames through open, save and
 * remove and then tells WorkspaceContext. Child ids can be linked to a parent so that an update
 * spreads one condition list to every child of that parent. Getters hand out the live collections,
 * so callers see and can change the shared state.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * All state is static, so every instance, including the one from getSharedInstance, reads and
 * writes the same maps.
 */
public class ConditionalWatchlistStore {
    
    private static ConditionalWatchlistStore instance = null;
    
    /**
     * Values are the ConditionDataObject lists passed to updateConditionalWatchlists; a grouped
     * child id holds the same list object as the id that was updated.
     */
    private static HashMap<String, ArrayList> conditionalWatchlists = new HashMap<String, ArrayList>();
    private static HashMap<String, ConditionBuilderInterface> compiledConditionalWatchlists = new HashMap<String, ConditionBuilderInterface>();
    private static HashMap<String, String> idToNameMap = new HashMap<String, String>();
    /**
     * Plugin frame id to watchlist id, filled by addIdCWIdEntry and emptied per frame by the
     * remove operation.
     */
    private static HashMap<Integer, String> pluginIdCWIdMap = new HashMap<Integer, String>();
    private static ArrayList<Integer> savedConditionalWatchlistsComponents = new ArrayList<Integer>();
    /**
     * Frame ids currently open; saving a frame or registering it through addIdCWIdEntry also adds
     * it here.
     */
    private static ArrayList<Integer> openedConditionalWatchlistsComponents = new ArrayList<Integer>();

    /**
     * Child watchlist id to its parent id, used to find the group when a child is updated.
     */
    private static HashMap<String, String> childParentMap = new HashMap<String, String>();
    /**
     * Parent id to its child ids; addToParentChildList keeps each child at most once per parent.
     */
    private static HashMap<String, ArrayList<String>> parentChildList = new HashMap<String, ArrayList<String>>();
    
    public static ConditionalWatchlistStore getSharedInstance() {
        if (instance == null) {
            instance = new ConditionalWatchlistStore();
        }
        return instance;
    }
    
    /**
     * Does nothing when the id is null or empty or the list is null, and in that case the name is
     * not stored either. Example: with B mapped to parent A and A listing children [B, C],
     * updating B stores the list under B and then again under B and C. The parent A itself only
     * gets the list when A is the id passed in.
     */
    protected void updateConditionalWatchlists(String id, String watchlistName, ArrayList<ConditionDataObject> conditionDataObj){
        if(!SharedMethods.isNullOrEmptyString(id) && conditionDataObj != null){
            conditionalWatchlists.put(id, conditionDataObj);
            String uniqueIDforParentChildently = id;
            if(childParentMap.containsKey(id)){
                uniqueIDforParentChildently = childParentMap.get(id);
            }
            if(parentChildList.containsKey(uniqueIDforParentChildently)){
                
                for(String childId: parentChildList.get(uniqueIDforParentChildently)){
                    conditionalWatchlists.put(childId, conditionDataObj);
                }
            }
            if(!SharedMethods.isNullOrEmptyString(watchlistName)){
                idToNameMap.put(id, watchlistName);
            }
        }
    }
    
    public HashMap<String, ArrayList> getConditionalWatchlists(){
        return conditionalWatchlists;
    }
    
    public void addConditionalWatchlistObj(String id, ConditionBuilderInterface conditionBuilderInterface){
        compiledConditionalWatchlists.put(id, conditionBuilderInterface);
    }
    
    /**
     * Returns null for an id that was never registered through addConditionalWatchlistObj.
     */
    public synchronized ConditionBuilderInterface getCompiledConditionalBuilder(String frameId){
        if (compiledConditionalWatchlists.containsKey(frameId)) {
            return compiledConditionalWatchlists.get(frameId);
        }
        else
            return null;
    }
    
    /**
     * This is a live view of the name map, and two ids with the same name give that name twice.
     */
    public Collection getConditionalWatchlistNames(){
        return idToNameMap.values();
    }
    public void setWatchlistName(String id, String watchlistName){
        if(!SharedMethods.isNullOrEmptyString(watchlistName)){
            idToNameMap.put(id, watchlistName);
        }
    }
     /**
      * Takes the first id whose stored name equals watchlistName, in HashMap order, so which id
      * wins among duplicate names is not fixed. If nothing matches, the id stays "". The name is
      * kept for saved frames, and the frame always leaves the opened list. Any exception is logged
      * and swallowed.
      */
     public void clearConditionalWatchlistName(String watchlistName, int frameId){
       try{
           String id = "";
           for(String key : idToNameMap.keySet()){
               if(idToNameMap.get(key).equals(watchlistName)){
                   id = key;
                   break;
               }
           }
        
           if(!savedConditionalWatchlistsComponents.contains(frameId)){
               idToNameMap.remove(id);
           }
           
           // Integer.valueOf picks remove(Object), so the frame id is removed by value rather than
           // used as a list index.
           openedConditionalWatchlistsComponents.remove(Integer.valueOf(frameId));
       }catch(Exception ex){
           DFNLogger.error(ConditionalWatchlistStore.class, ex.getMessage(), ex);
       }
     }
     /**
      * operationType -1 removes the frame everywhere, 0 marks it opened, and 1 saves it and marks
      * it opened. Any other value changes nothing, but the workspace is still notified.
      */
     public void updateSavedConditionalWatchlistComponents(int pluignId, int operationType){
         switch(operationType){
             case -1:{ // remove entry
                 try{
                    int index = -1;
                    for(int j = 0; j < savedConditionalWatchlistsComponents.size(); j++){
                        // The stored Integer is unboxed here, so this compares values and not
                        // object identity.
                        if(savedConditionalWatchlistsComponents.get(j) == pluignId){
                            index = j;
                            break;
                        }
                    }

                    if(index != -1 && index < savedConditionalWatchlistsComponents.size())
                        savedConditionalWatchlistsComponents.remove(index);

                    // If the frame was never registered, the id is null and the name removal finds
                    // nothing.
                    String id = pluginIdCWIdMap.get(pluignId);
                    idToNameMap.remove(id);
                    pluginIdCWIdMap.remove(pluignId);
                    if(openedConditionalWatchlistsComponents.contains(pluignId)){
                        openedConditionalWatchlistsComponents.remove(Integer.valueOf(pluignId));
                    }
                 }catch(Exception ex){
                     DFNLogger.error(ConditionalWatchlistStore.class, ex.getMessage(), ex);
                 }
                break;
             }
             case 0:{ // open window
                if(!openedConditionalWatchlistsComponents.contains(pluignId)){
                    openedConditionalWatchlistsComponents.add(pluignId);
                }
                break;
             }
             case 1:{ // save component , add entry
                // A frame that is already saved is left as it is, including its opened status.
                if(!savedConditionalWatchlistsComponents.contains(pluignId)){
                    savedConditionalWatchlistsComponents.add(pluignId);
                    if(!openedConditionalWatchlistsComponents.contains(pluignId)){
                        openedConditionalWatchlistsComponents.add(pluignId);
                    }
                }
                break;
             }
         }
         WorkspaceContext.setSavedConditionalWatchlists();
     }
     public ArrayList<Integer> getSavedConditionalPluginIds(){
         return savedConditionalWatchlistsComponents;
     }
     protected void addIdCWIdEntry(int frameId, String id){
        pluginIdCWIdMap.put(frameId, id);
        if(!openedConditionalWatchlistsComponents.contains(frameId)){
            openedConditionalWatchlistsComponents.add(frameId);
        }
     }
     /**
      * Before returning, merges every registered frame id and every saved frame id into the shared
      * opened list, so calling it changes state.
      */
     public ArrayList<Integer> getAllConditionalPluginIds(){
         for(Integer pluginIds: pluginIdCWIdMap.keySet()){
             if(!openedConditionalWatchlistsComponents.contains(pluginIds)){
                 openedConditionalWatchlistsComponents.add(pluginIds);
             }
         }
         for(Integer pluginIds: savedConditionalWatchlistsComponents){
             if(!openedConditionalWatchlistsComponents.contains(pluginIds)){
                 openedConditionalWatchlistsComponents.add(pluginIds);
             }
         }
         
         return openedConditionalWatchlistsComponents;
     }
     public String getCWName(String id){
         return idToNameMap.get(id);
     }
     public void addToChildParentMap(String child, String parent){
         childParentMap.put(child, parent);
     }
     public void removeChildFromParentChildMap(String child){
         childParentMap.remove(child);
     }
     public void replaceParentsIDFromParentChildMap(){
         
     }
     /**
      * The first child of a parent creates its list, and later children are appended only when not
      * already present.
      */
     public void addToParentChildList(String parent, String child){
           if(parentChildList.containsKey(parent)){
                ArrayList<String> childs = parentChildList.get(parent);
                if(!childs.contains(child)){
                    childs.add(child);
                }
            }else{
                ArrayList<String> childs = new ArrayList<String>();
                childs.add(child);
                parentChildList.put(parent, childs);
            }
     }
    
}
