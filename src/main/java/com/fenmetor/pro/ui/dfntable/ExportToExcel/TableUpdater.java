package com.fenmetor.pro.ui.dfntable.ExportToExcel;

/**
 * Lets an exporter pause live table updates so that rows stay fixed while being written.
 */
public interface TableUpdater {

    /**
     * Stop the updater
     */
    public void stopUpdate();
    /**
     * Resume the updater
     */
    public void resumeUpdate();
}
