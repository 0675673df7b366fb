/*
 * Holds the settings of one cash flow analyzer view behind plain getters and setters: the chosen
 * period, the watchlist definition and whether it is predefined, sector, market, size, selected
 * symbols, display name, a string-to-string table and a text value. The constructor sets the
 * defaults other code sees before anything is loaded: an empty table, a predefined watchlist, the
 * DAYS_7 period, and null symbols and display name. Each setter stores the reference it is given,
 * so lists and maps passed in stay shared with the caller.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;

import java.awt.Font;
import java.util.HashMap;
import java.util.List;

class CashFlowAnalyzerState {
        private Period period;
	private WatchlistDefinition watchlistDefinition;
	private boolean predefinedWatchlist;
        private String sector;
        private String market;
        private int width;
        private int height;
        private Font font;
        private String text;
        /**
         * Starts as an empty raw-typed HashMap, so getTable returns null only after setTableString
         * has been handed null.
         */
        private HashMap<String, String> table;
        private List<String> selectedSymbols;
        private String displayName;
        /**
         * Back-reference to the owning UI, fixed for the life of this state.
         */
        final CashFlowAnalyzerUI ui;

        public CashFlowAnalyzerState(CashFlowAnalyzerUI ui) {
            this.ui = ui;
            this.selectedSymbols = null;
            this.displayName = null;
            this.table = new HashMap();
            // A new state counts as a predefined watchlist until setPredefinedWatchlist(false) is
            // called.
            this.predefinedWatchlist = true;
            this.period = Period.DAYS_7;
        }
     public void setTableString(HashMap<String, String> table){
            // Replaces the whole map rather than copying entries, so later changes the caller
            // makes to that map show up through getTable.
            this.table=table;
    }
    public HashMap<String, String> getTable(){
    return  table;
    }
	public WatchlistDefinition getWatchlistDefinition() {
		return this.watchlistDefinition;
	}

	public void setWatchlistDefinition(WatchlistDefinition watchlistDefn) {
		this.watchlistDefinition = watchlistDefn;
	}

	public boolean isPredefinedWatchlist() {
		return predefinedWatchlist;
	}

	public void setPredefinedWatchlist(boolean predefinedWatchlist) {
		this.predefinedWatchlist = predefinedWatchlist;
	}

    public void setPeriod(Period period) {
        this.period = period;
    }

    public Period getPeriod() {
        return this.period;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public List<String> getSelectedSymbols() {
        // Null until setSelectedSymbols is called; otherwise the stored list itself, not a copy.
        return this.selectedSymbols;
    }

    public void setSelectedSymbols(List<String> selectedSymbols) {
        this.selectedSymbols = selectedSymbols;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMarket() {
        return this.market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getSector() {
        return this.sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }
  

    /**
     * Package-private and final, unlike the other accessors, so only code in this package reads or
     * writes the text.
     */
    final String getText() {
        return this.text;
    }

    final void setText(String value) {
        this.text = value;
    }
}
