/*
 * Finds saved spreadsheet components, local ones first and then global ones, whose comma-separated
 * symbol list contains a given symbol, and records them by name in a static table. The later name
 * lookup reads that table, so getAllSpreadSheetIdStore must run first.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class SpreadSheetAssociation {

    /**
     * Replaced on each getAllSpreadSheetIdStore call and null until the first one.
     */
    public static Hashtable<String,Integer> AssociatedSpreadSheets;

    public static Hashtable<String,Integer> getAllSpreadSheetIdStore(String Symbol){
        AssociatedSpreadSheets =new Hashtable<String,Integer>();
        Hashtable savedPluginStore = WorkspaceContext.getSavedPluginStore();

        for (Integer pluginId : WorkspaceContext.getLocalSpreadSheetIdStore()) {

            // IDs with no saved component are skipped.
            if (savedPluginStore.containsKey(pluginId)) {
                WorkSpaceComponent ws = (WorkSpaceComponent) savedPluginStore.get(pluginId);
                List<String> symbolList = new ArrayList<String>();

                if(ws.getSymbolList()!=null) {
                    // Entries are not trimmed, so "A, B" yields " B", and the match is exact and
                    // case-sensitive.
                    symbolList =  Arrays.asList(ws.getSymbolList().split(","));
                }

                if(symbolList.contains(Symbol)){
                    // Keyed by name, so a later spreadsheet with the same name overwrites an
                    // earlier one, and a global entry wins over a local one.
                    AssociatedSpreadSheets.put(ws.getName(), pluginId);
                }
            }
        }

        for (Integer pluginId : WorkspaceContext.getGlobalSpreadSheetIdStore()) {

            if (savedPluginStore.containsKey(pluginId)) {
                WorkSpaceComponent ws = (WorkSpaceComponent) savedPluginStore.get(pluginId);
                List<String> symbolList = new ArrayList<String>();

                if(ws.getSymbolList()!=null) {
                    symbolList =  Arrays.asList(ws.getSymbolList().split(","));
                }

                if(symbolList.contains(Symbol)){
                    AssociatedSpreadSheets.put(ws.getName(), pluginId);
                }
            }
        }
        return AssociatedSpreadSheets;
    }
    
    
    public static int getAssociateSprecdSheetID(String ssName){
		// A name missing from the table gives null, and unboxing that null to int throws
		// NullPointerException.
		return AssociatedSpreadSheets.get(ssName);    	
    }
}
