/*
 * Lists the column layouts offered as radio options in the wizard. Each constant carries a view id
 * string, which the dialog uses as the watchlist type and id, a language key name, and a display
 * flag that is true for all of them. getColumnTypesList lazily builds and caches a list of every
 * constant, and marks equity columns as the default.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import com.fenmetor.pro.ui.shared.radioenum.RadioEnum;

import java.util.ArrayList;

public enum WatchlistColumnType implements RadioEnum {
    EQUITY_COLUMNS("DEFAULT", "WL_EQUITY_COLS", true), 
    GRAPHICAL_COLUMNS("GRAPHICAL_VIEW", "WL_GRAPHICAL_COLS", true), 
    INDICES_COLUMNS("INDEX_VIEW", "WL_INDICES_COLS", true), 
    FIX_INCOME_COLUMNS("BOND_VIEW", "WL_FIX_INCOME_COLS", true), 
    OPTIONS_COLUMNS("OPTIONS_VIEW", "WL_OPTIONS_COLS", true), 
    CUSTOM_COLUMNS("CUSTOM_VIEW", "WL_CUSTOM_COLS", true),
    MULTI_COL_COLUMNS("MULTI_COL_VIEW","WL_MULTI_COL_COLS",true);    

    private String id;
    private String name;
    /**
     * Starts false and changes only through setDefault; because it lives on a shared enum
     * constant, a change lasts for the whole run.
     */
    private boolean defaultSelected;
    private boolean display;
    
    WatchlistColumnType(String id, String name, boolean display){
        this.id = id;
        this.name = name;
        this.display = display;
    }
    
    /**
     * Built on the first call and then returned as the same cached instance, so changes a caller
     * makes to it are seen by later callers. The build is not synchronized.
     */
    public static ArrayList<WatchlistColumnType> getColumnTypesList(){
        if(columnTypesList == null){
            columnTypesList = new ArrayList<WatchlistColumnType>();
            initDefaultSelection();
            for(WatchlistColumnType type : values()) {
                        columnTypesList.add(type);
                    }
                }
            return columnTypesList;
        }

    private static void initDefaultSelection() {
        EQUITY_COLUMNS.setDefault(true);
        }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setDefault(boolean b) {
        defaultSelected = b;
        }

    public boolean isDeafult() {
        return defaultSelected;
    }
    
    public boolean isDisplay() {
        return display;
    }
    
    private static ArrayList<WatchlistColumnType> columnTypesList = null;    
}
