/*
 * Plugin wrapper that hosts a HistoryBacklogUI for HISTORY data. The UI is built in setStatus,
 * after the superclass has applied the status. createUI obtains a fresh panel, links it back to
 * this plugin, installs the table mouse listener, fills the labels and subscribes the panel to
 * HistoryDataHelper. Copies made by createFreshCopy get this plugin's beans and a new plugin ID,
 * and closing the plugin stops the panel's repaint thread first.
 */
package com.fenmetor.downloadmanager.historybacklog;

import com.fenmetor.downloadmanager.DownloadPlugin;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

public class HistoryDownloadPlugin extends DownloadPlugin {

    public HistoryDownloadPlugin() {
        this(HistoryDataType.HISTORY);
    }

    private HistoryDownloadPlugin(HistoryDataType dataType) {
        super(dataType);
    }

    @Override
    public void setStatus(Object[] status) {
        super.setStatus(status);

        Theme.getSharedInstance().registerComponent(this);
        createUI();
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String windowID) {
        // The copy is given this plugin's beans first, so the new ID is then set on the copy's
        // plugin bean.
        DownloadPlugin downloadPlugin = new HistoryDownloadPlugin(HistoryDataType.HISTORY);
        downloadPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
        downloadPlugin.getPluginBean().setPluginID(pluginID);
        return downloadPlugin;
    }

    @Override
    protected void createUI() {
        setLayout(new BorderLayout());
        // getInstance builds a new panel each time, so every createUI call replaces the static
        // instance that the download tasks register as observer.
        ui = HistoryBacklogUI.getInstance();
        add(ui);

        ui.setParentPlugin(this);
        ui.setTableMouseListener(this, HistoryDataType.HISTORY);
        ui.populateVariables();
        HistoryDataHelper.getSharedInstance().addObserver(ui);
    }

    @Override
    public int getComponentWidth() {
        return 350;
    }

    @Override
    public int getComponentHeight() {
        return 500;
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("menubar/downloadmanager.gif");
    }

    /**
     * This plugin cannot be invoked, detached or printed, and getStatus returns an empty array.
     */
    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }

    @Override
    public Object[] getStatus(StatusInvokeType source) {
        return new Object[0];
    }

    /**
     * Stops the repaint loop before the superclass closes, relying on ui being the
     * HistoryBacklogUI set by createUI.
     */
    @Override
    public boolean closePlugin() {
        ((HistoryBacklogUI) ui).stopTableUpdate();
        return super.closePlugin();
    }
}
