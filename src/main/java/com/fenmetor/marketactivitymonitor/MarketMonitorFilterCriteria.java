/*
 * Holds the monitor's filter choices as a plain mutable object that is also written to and read
 * from JSON with Gson. By default no filter is applied and all actions and companies are accepted.
 * The action and symbol lists matter only when the matching "all" flag is false.
 */
package com.fenmetor.marketactivitymonitor;

import java.util.ArrayList;

public class MarketMonitorFilterCriteria {

    /**
     * Stays false until an Apply button sets it. While false, updateTable ignores the other
     * fields.
     */
    private boolean filterApplied = false;

    private boolean allActions = true;
    private boolean allCompanies = true;

    /**
     * Entries are compared with the converted action ids that updateTable looks up.
     */
    private ArrayList<String> filteredActionList = new ArrayList<String>();
    /**
     * Entries are compared with activity symbol keys.
     */
    private ArrayList filteredSymbolList = new ArrayList<String>();

    public boolean isAllActions() {
        return allActions;
    }

    public void setAllActions(boolean allActions) {
        this.allActions = allActions;
    }

    public boolean isAllCompanies() {
        return allCompanies;
    }

    public void setAllCompanies(boolean allCompanies) {
        this.allCompanies = allCompanies;
    }

    public ArrayList getFilteredActionList() {
        return filteredActionList;
    }

    public void setFilteredActionList(ArrayList<String> filteredActionList) {
        this.filteredActionList = filteredActionList;
    }

    public ArrayList getFilteredSymbolList() {
        return filteredSymbolList;
    }

    public void setFilteredSymbolList(ArrayList<String> filteredSymbolList) {
        this.filteredSymbolList = filteredSymbolList;
    }

    public boolean isFilterApplied() {
        return filterApplied;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }
}
