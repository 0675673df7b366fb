/*
 * Holder for the plugin's saved state: the selected exchange, a table JSON string, the exchange
 * pane's collapsed flag, and a width and height. It has only plain getters and setters.
 */
package com.fenmetor.sectoroverview;

class SectorOverviewSavedData {

	String tableJson;
	String selectedExchange;

	/**
	 * Width and height stay 0 until set.
	 */
	private int width;
	private int height;

	/**
	 * Sets the exchange and the table JSON together. The collapsed flag, width and height are left
	 * unchanged.
	 */
	public void setData(String selectedExchange, String tableJson) {
		this.selectedExchange = selectedExchange;
		this.tableJson = tableJson;
	}

	public String getSelectedExchange() {
		return selectedExchange;
	}

	public void setSelectedExchange(String selectedExchange) {
		this.selectedExchange = selectedExchange;
	}

	public String getTableJson() {
		return tableJson;
	}

	public void setTableJson(String tableJson) {
		this.tableJson = tableJson;
	}

	boolean isExchangePaneCollapsed;

	public boolean isExchangePaneCollapsed() {
		return isExchangePaneCollapsed;
	}

	public void setExchangePaneCollapsed(boolean isExchangePaneCollapsed) {
		this.isExchangePaneCollapsed = isExchangePaneCollapsed;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
