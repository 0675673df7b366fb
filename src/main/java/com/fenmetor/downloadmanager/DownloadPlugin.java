package com.fenmetor.downloadmanager;

import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.plugins.AbstractPlugin;

public class DownloadPlugin extends AbstractPlugin {
    protected DownloaderUI ui;
    private HistoryDataType type;


    /**
     * With this constructor, type stays null and getType returns null.
     */
    public DownloadPlugin(){}

    /**
     * Creates a plugin for the given history data type
     */
    public DownloadPlugin(HistoryDataType type) {
     this.type = type;
    }

    protected void createUI() {
    }

    public void cleanUpData() {
    }

    /**
     * Return the UI
     *
     * @return - UI
     */
    public DownloaderUI getUi() {
        // This stays null unless a subclass assigns it, since createUI here does nothing.
        return ui;
    }

    /**
     * @return - width of the UI
     */
    public int getComponentWidth() {
        // The UI size is fixed at 350 by 500.
        return 350;
    }

    /**
     * @return - height of the UI
     */
    public int getComponentHeight() {
        return 500;
    }

    public Object[] getStatus(StatusInvokeType statusInvokeType) {
        // An empty array is returned for any invoke type.
        return new Object[0];
    }

    public HistoryDataType getType() {
        return type;
    }

    public void exitThread() {

    }
}
