/*
 * Wraps one table's serialized string, as built by the panel's getStatus, together with the panel
 * that created it.
 */
package com.fenmetor.theoreticalopen.UnusualVolume;

class TableStatus {

    String tableString;
    final UnusualVolumePanel panel;

    TableStatus(UnusualVolumePanel panel) {
        this.panel = panel;
    }

    public String getTableString() {
        return tableString;
    }

    public void setTableString(String tableString) {
        this.tableString = tableString;
    }
}
