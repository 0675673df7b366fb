package com.fenmetor.pro.plugins.dataupdate;

/**
 * A table that a TableUpdater refreshes periodically on its own thread.
 */
public interface UpdatableTable {

    /**
     * Triggered when table needs to be updated
     */
    public void updateTable();
}
