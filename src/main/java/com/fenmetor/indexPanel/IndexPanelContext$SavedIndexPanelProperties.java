package com.fenmetor.indexPanel;

import java.util.HashMap;

/**
 * Holder for panel selections that belong to the parent context. Maps are keyed by Integer; the
 * getters return the live maps rather than copies.
 */
class IndexPanelContext$SavedIndexPanelProperties {
	private String selectedIndex;
	private String selectedExchange;
	private HashMap<Integer, String> symbolPanels;
	private String selectedPanel;
	private int selectedNetCashFlag;

	private HashMap<Integer, Integer> symbolPanelsInsType;

	final IndexPanelContext this$0;

	IndexPanelContext$SavedIndexPanelProperties(IndexPanelContext context) {
		this.this$0 = context;
		this.symbolPanels = new HashMap();
		// A new holder starts on the main index panel view.
		this.selectedPanel = "ID_MAIN_INDEX_PANEL_VIEW";
		this.symbolPanelsInsType = new HashMap();
	}

	public String getSelectedIndex() {
		return this.selectedIndex;
	}

	public void setSelectedIndex(String selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public String getSelectedExchange() {
		return this.selectedExchange;
	}

	public void setSelectedExchange(String selectedExchange) {
		this.selectedExchange = selectedExchange;
	}

	public HashMap<Integer, String> getSymbolPanels() {
		return this.symbolPanels;
	}

	public void setSymbolPanels(HashMap<Integer, String> symbolPanels) {
		this.symbolPanels = symbolPanels;
	}

	public String getSelectedPanel() {
		return this.selectedPanel;
	}

	public void setSelectedPanel(String selectedPanel) {
		this.selectedPanel = selectedPanel;
	}

	public int getSelectedNetCashFlag() {
		return this.selectedNetCashFlag;
	}

	public void setSelectedNetCashFlag(int selectedNetCashFlag) {
		this.selectedNetCashFlag = selectedNetCashFlag;
	}

	public HashMap<Integer, Integer> getSymbolPanelsInsType() {
		return symbolPanelsInsType;
	}

	public void setSymbolPanelsInsType(HashMap<Integer, Integer> symbolPanelsInsType) {
		this.symbolPanelsInsType = symbolPanelsInsType;
	}
}
