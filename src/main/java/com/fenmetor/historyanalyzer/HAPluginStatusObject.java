package com.fenmetor.historyanalyzer;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

/**
 * Binds one history analyzer window to the shared store: its model and table, which the store
 * refreshes when records change, and the saved layout of the window.
 */
public class HAPluginStatusObject {

    private final int pluginId;
    private HistoryAnalyzerModel model;
    private HistoryAnalyzerTable table;

    /**
     * The id is fixed for the life of the window; the model and table are set afterwards.
     */
    public HAPluginStatusObject(int pluginId) {
        this.pluginId = pluginId;
    }

    public int getPluginId() {
        return pluginId;
    }

    public HistoryAnalyzerModel getModel() {
        return model;
    }

    public void setModel(HistoryAnalyzerModel model) {
        this.model = model;
    }

    public HistoryAnalyzerTable getTable() {
        return table;
    }

    public void setTable(HistoryAnalyzerTable table) {
        this.table = table;
    }

    /**
     * The store's own list, so every window shows the same records.
     */
    public List<HARecord> getDataList() {
        // This is the live list, not a copy. Changes made through it skip the commit and the
        // window refresh that the store's own methods do.
        return HASharedStore.getSharedInstance().getRecords();
    }

    /**
     * The window's layout as saved in the workspace: the table object (columns, fonts) and the
     * frame size.
     */
    public StatusObject getStatusObject() {
        // setTable must have been called first, or this throws. Width and height are not filled
        // here.
        StatusObject statusObject = new StatusObject();
        statusObject.setTableObject(table.getDfnTableObject());
        return statusObject;
    }

    /**
     * Saved state of a history analyzer window, written and read as JSON.
     */
    public static class StatusObject {
        private DfnTableObject tableObject;
        private int width;
        private int height;

        public DfnTableObject getTableObject() {
            return tableObject;
        }

        public void setTableObject(DfnTableObject tableObject) {
            this.tableObject = tableObject;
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
}
