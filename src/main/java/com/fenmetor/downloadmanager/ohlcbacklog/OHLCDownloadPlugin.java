/*
 * A download-manager plugin that hosts the OHLC backlog panel. setStatus() creates the panel and
 * registers it as an observer of HistoryDataHelper. closePlugin() stops the panel's repaint thread
 * before the base class closes the plugin. The plugin has a fixed size of 350 by 500 and cannot be
 * invoked, detached or printed.
 */
package com.fenmetor.downloadmanager.ohlcbacklog;

import com.fenmetor.downloadmanager.DownloadPlugin;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

public class OHLCDownloadPlugin extends DownloadPlugin {
    public OHLCDownloadPlugin() {
        // Delegates so that this object's own super constructor gets the OHLC history type.
        this(HistoryDataType.OHLC);
    }

    private OHLCDownloadPlugin(HistoryDataType historyDataType) {
        super(historyDataType);
    }

    /**
     * Each status call builds a new panel through createUI().
     */
    @Override
    public void setStatus(Object[] obj) {
        super.setStatus(obj);
        Theme.getSharedInstance().registerComponent(this);
        createUI();
    }

    /**
     * Builds a new OHLC plugin sharing this plugin's beans, with the plugin ID set to the given
     * component ID.
     */
    @Override
    public AbstractPlugin createFreshCopy(String componentID, String windowType) {
        AbstractPlugin abstractPlugin = new OHLCDownloadPlugin(HistoryDataType.OHLC);
        abstractPlugin.setBeans(getPluginBean(), getConfigBean());
        abstractPlugin.getPluginBean().setPluginID(componentID);
        return abstractPlugin;
    }

    /**
     * Wires the new panel to this plugin and the OHLC table mouse handling, fills its labels, then
     * subscribes it to download events.
     */
    protected void createUI() {
        this.setLayout(new BorderLayout());
        ui = OHLCBacklogPanel.getInstance();
        this.add(ui);
        ui.setParentPlugin(this);
        ui.setTableMouseListener(this,HistoryDataType.OHLC);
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
        return Theme.getImageIcon("rightclick/hitoricalintraday.png");
    }

    @Override
    public boolean isInvokable(){
        return false;
    }

    @Override
    public boolean isDetachable(){
        return false;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }

    @Override
    public Object[] getStatus(StatusInvokeType type){
        return new Object[]{};
    }

    /**
     * Ends the panel's repaint loop first, so the background thread exits before the base class
     * closes the plugin.
     */
    @Override
    public boolean closePlugin() {
        OHLCBacklogPanel panel = (OHLCBacklogPanel) ui;
        panel.stopTableUpdate();

        return super.closePlugin();
    }
}
