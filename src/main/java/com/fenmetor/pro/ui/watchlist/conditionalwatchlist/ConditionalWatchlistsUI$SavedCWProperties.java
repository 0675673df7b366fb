package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import java.util.ArrayList;

/**
 * Holds one saved watchlist's id and criteria rows. The list is stored without copying.
 */
public class ConditionalWatchlistsUI$SavedCWProperties {

    private String id;

    private ArrayList<ConditionDataObject.RowData> criteriaList;
    
    final ConditionalWatchlistsUI ui;

    /**
     * The raw ArrayList is assigned unchecked, so element types are not verified here.
     */
    public ConditionalWatchlistsUI$SavedCWProperties(ConditionalWatchlistsUI ui,String id, ArrayList criteriaList) {
        this.ui = ui;
        
        this.id = id;
        this.criteriaList = criteriaList;
    }

    public String getId() { // get
        return this.id;
    }

    public ArrayList<ConditionDataObject.RowData> getSaveComponent() { // get
        return this.criteriaList;
    }

    public void setId(String id) { // set
        this.id = id;
    }

}
