/*
 * Shrinks saved watchlist workspace components. It parses their JSON content with Gson, drops
 * table columns whose width is not positive, and writes the JSON back into the same component.
 * Single watchlists that are predefined, full-market or conditional also lose their selected
 * stocks and rows. The multi-column variant prunes the columns of every table in its group map.
 * The component passed in is changed in place and returned.
 */
package com.fenmetor.pro.workspace.watchlistspacesaver;

import com.fenmetor.multicolumnwatchlist.MultiColumnWatchlistState;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState;
import com.fenmetor.pro.shared.watchlist.state.WatchlistState.RowState;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.workspace.UserData;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class WatchlistSpaceReducer {
	private static WatchlistSpaceReducer instance;
	
	private Gson gson;
	
	private WatchlistSpaceReducer(){
		gson = new Gson ();
	}
	
	public static WatchlistSpaceReducer getSharedInstance () {
		if (instance == null) {
			instance = new WatchlistSpaceReducer ();
		}
		return instance;
	}
	
	/**
	 * Builds a new column array that keeps only columns with a size above zero, in their original
	 * order. A column that throws while its size is read is logged and dropped. Example: sizes 80,
	 * 0, 120 leave the 80 and 120 columns. The table object itself is changed and returned.
	 */
	private final DfnTableObject  removeZeroWidthColumns(DfnTableObject tableObj) {
		DfnColumnObject[] columnObjects = tableObj.getColumns ();
		ArrayList<DfnColumnObject> list = new ArrayList<>();
		for(int i = 0; i < columnObjects.length; i ++){
			DfnColumnObject obj = columnObjects[i];
			try {	
				if (obj.getColumnSize () > 0) {
					list.add (obj);
				}
			} catch (Exception e) {
				DFNLogger.error(getClass(), "", e);
			}
		}
		tableObj.setColumns (list.toArray (new DfnColumnObject[list.size ()]));
		return tableObj;
	}
	

	public WorkSpaceComponent getWatchlistWSReducer (WorkSpaceComponent toClone) {
		WatchlistState state = gson.fromJson (toClone.getContent (), WatchlistState.class);				
		// The table definition is nested JSON inside the state, so it is parsed a second time and
		// written back as a string below.
		DfnTableObject tableObject = gson.fromJson (state.getTableDefinition (), DfnTableObject.class);
		
		tableObject = removeZeroWidthColumns (tableObject);
		
		state.setTableDefinition (gson.toJson (tableObject));    
		
		       
		// For these kinds the selection and rows are replaced with empty collections rather than
		// null, so the serialized state still carries both fields, just empty.
		if(state.isPreDefined () || state.isFullMarket  () || state.isConditional ()) {
			state.setSelectedStockList (new ArrayList<> ());
			state.setRowList (new WatchlistState.RowState[0]);  
		}
		
		toClone.setContent (gson.toJson (state));
		return toClone;
	}	  
	
	public WorkSpaceComponent getMultiColumnWLWSReducer (WorkSpaceComponent toClone) {
		
		MultiColumnWatchlistState state = new Gson ().fromJson (toClone.getContent (), MultiColumnWatchlistState.class);
		
		HashMap<Integer, DfnTableObject> map = state.getTableObjectGroupMap ();
		
		// Replacing the value of an existing key while iterating keySet does not change the map's
		// structure, so it does not trigger a concurrent modification error.
		for(Integer key : map.keySet ()) {			
			
			DfnTableObject tableObject = map.get (key);  			
			tableObject = removeZeroWidthColumns (tableObject);			
			map.put (key, tableObject);
		}  
		
		state.setTableObjectGroupMap (map);  
		toClone.setContent (gson.toJson (state));
		
		return toClone; 
	}
	
	public void minifyWLStringForSave() {
		
	}
	
	public void completeWLString() {
		
	}

	private final String getContentById(int id) {	
		for (WorkSpaceComponent component : UserData.getSharedInstance().getDAT().getComponents()) {
			if (component.getId() == id) {
				return component.getContent();
			}
		}
		return null;
	}
}
