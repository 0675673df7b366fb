/*
 * Plugin shell that hosts the 15-minute OHLC backlog panel in the download manager. setStatus
 * builds the UI: a fresh OHLC15BacklogDownloaderUI from getInstance, hooked to this plugin and to
 * HistoryDataHelper events, with its labels filled. closePlugin stops the panel's repaint thread
 * before the base class closes. The plugin has a fixed size, cannot be invoked, detached or
 * printed, and reports an empty status.
 */
package com.fenmetor.downloadmanager.ohlc15backlog;

import com.fenmetor.downloadmanager.DownloadPlugin;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

public class OHLC15DownloadPlugin extends DownloadPlugin {
    public OHLC15DownloadPlugin() {
        this(HistoryDataType.OHLC15);
    }

    private OHLC15DownloadPlugin(HistoryDataType histmode) {
        super(histmode);
    }

    @Override    
    public void setStatus(Object[] values) {
        super.setStatus(values);        
        Theme.getSharedInstance().registerComponent(this);
        // Each setStatus call runs createUI, which builds a new panel.
        createUI();
    }

    public AbstractPlugin createFreshCopy(String strPluginId, String strPluginVersion) {
        OHLC15DownloadPlugin fresh = new OHLC15DownloadPlugin(HistoryDataType.OHLC15);
        // The copy gets this plugin's beans, then its own plugin ID.
        fresh.setBeans(this.getPluginBean(), this.getConfigBean());
        fresh.getPluginBean().setPluginID(strPluginId);
        return fresh;
    }

    protected void createUI() {
        this.setLayout(new BorderLayout(0, 0));
        ui = OHLC15BacklogDownloaderUI.getInstance();
        add(ui);
        ui.setParentPlugin(this);
        ui.setTableMouseListener(this, HistoryDataType.OHLC15);
        ui.populateVariables();
        // Registers the panel so HistoryDataHelper download events reach its update method.
        HistoryDataHelper.getSharedInstance().addObserver(ui);
    }

    public int getComponentWidth() {
        return 380;
    }

    public int getComponentHeight() {
        return 500;
    }    

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/hitoricalintraday.png");
    }

    @Override
    public boolean isInvokable() {
        return false;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }
    public boolean isPrintable() {
        return false;
    }

    public Object[] getStatus(AbstractPlugin.StatusInvokeType invokeType) {
        return new Object[0];
    }   

    @Override
    public boolean closePlugin() {
    	((OHLC15BacklogDownloaderUI) ui).stopTableUpdate();
        return super.closePlugin();
    }
}
