/*
 * Holds a table's settings string for FullMarketPanel.getStatus, together with the panel it
 * belongs to.
 */
package com.fenmetor.theoreticalopen.fullmarket;

class TableStatus {
	String tableString;
	final FullMarketPanel owner;


	TableStatus(FullMarketPanel owner) {
		this.owner = owner;
	}


	public String getTableString() {
		return tableString;
	}

	public void setTableString(String tableString) {
		this.tableString = tableString;
	}
}
