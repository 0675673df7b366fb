/*
 * Holds the two serialized table strings that TopMoversPanel.getStatus collects, the losers in
 * tableString and the gainers in tableStringGainers; owner is stored but not read here.
 */
package com.fenmetor.theoreticalopen.change;

class TableStatus {

    String tableString;
    String tableStringGainers;
    final TopMoversPanel owner;

    TableStatus(TopMoversPanel owner) {
        this.owner = owner;
    }

    public String getTableString() {
        return tableString;
    }

    public void setTableString(String tableString) {
        this.tableString = tableString;
    }

    public String getTableStringGainers() {
        return tableStringGainers;
    }

    public void setTableStringGainers(String tableStringGainers) {
        this.tableStringGainers = tableStringGainers;
    }
}
