/*
 * Hosts the trades history download screen as a plugin fixed to HistoryDataType.TRADES. setStatus
 * builds the screen: it registers the plugin with the theme and adds a new TradeDownloaderUI to a
 * BorderLayout, linking that UI back to this plugin for table mouse events. The plugin reports
 * itself as not invokable, detachable or printable, and it returns an empty status array.
 */
package com.fenmetor.downloadmanager.historicaltimeandsales;

import com.fenmetor.downloadmanager.DownloadPlugin;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3.HistoryDataType;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;

public class TradeDownloadPlugin extends DownloadPlugin {

	public TradeDownloadPlugin() {
		this(HistoryDataType.TRADES);
	}

	private TradeDownloadPlugin(HistoryDataType type) {
		super(type);
	}

	@Override
	public void setStatus(Object[] status) {
		super.setStatus(status);

		Theme.getSharedInstance().registerComponent(this);
		createUI();
	}


	protected void createUI() {
		this.setLayout(new BorderLayout());
		ui = TradeDownloaderUI.getInstance();
		this.add(ui);
		ui.setParentPlugin(this);
		ui.setTableMouseListener(this, HistoryDataType.TRADES);
	}

	@Override
	public AbstractPlugin createFreshCopy(String id, String date) {
		// A copy takes this plugin's beans and the new id, but it has no UI until its own
		// setStatus runs.
		TradeDownloadPlugin objPlugin = new TradeDownloadPlugin(HistoryDataType.TRADES);
		objPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
		objPlugin.getPluginBean().setPluginID(id);
		return objPlugin;
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/hitoricaltimeandsales.png");
	}

	public boolean isInvokable() {
		return false;
	}

	public boolean isDetachable() {
		return false;
	}


	public boolean isPrintable() {
		return false;
	}

	@Override
	public Object[] getStatus(StatusInvokeType requestingComponent) {
		return new Object[0];
	}

}
