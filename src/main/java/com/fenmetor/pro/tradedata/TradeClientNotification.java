/*
 * Reacts to trading-session events from the trade SDK and passes each one to the rest of the
 * client through singletons. connecting only updates the status bar. connect notifies both
 * component listener handlers, marks the status bar connected, refills the trading portfolio
 * store, and then refreshes open trade plugins on a background thread. disconnect clears the
 * authentication flags and cached trading data, notifies the same handlers, empties open trade
 * plugins and asks the user whether to log in again. getSharedInstance creates the single instance
 * lazily on its first call.
 */
package com.fenmetor.pro.tradedata;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Disposable;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.trade.ITradeConnect;
import com.fenmetor.pro.trade.TradePriceComponentListnerHandler;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.ui.TradeLogin;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.trade.sdk.core.ITradeClientNotification;
import com.fenmetor.trade.sdk.core.TradingUser;

import config.AppConfig;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class TradeClientNotification implements ITradeClientNotification {

	public static TradeClientNotification self;
	private TradeClientNotification(){
		
	}

	public static TradeClientNotification getSharedInstance(){
		if(self == null){
			self = new TradeClientNotification();
		}
		return self;
	}
	
	/**
	 * Listeners and the status bar are told first, and the portfolio refill and plugin refresh
	 * follow. The refresh runs on its own thread, so this method returns before any plugin is
	 * updated.
	 */
	public void connect() {
		TradeCoreLogger.log(TradeClientNotification.class,"Trade User connected");
		
		TradeComponentListnerHandler.getSharedInstance().notifyTradeConnection();
		TradePriceComponentListnerHandler.getSharedInstance().notifyTradeConnection();
		UIContext.getSharedInstance().setStatusBarsTradeConnected(true);
		
		DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().reFillData();
		reFillTradePluginsContent();
	}

	public void disconnect() {
		TradeCoreLogger.log(TradeClientNotification.class,"Trade User disconnected");
		// Authentication flags are cleared before any listener is notified, and cached trading and
		// portfolio data are cleared before plugins are emptied.
		TradeUser.getSharedInstance().setAuthenticated(false);
		ProUser.getSharedInstance().setTradeAuthenticate(false);
		UIContext.getSharedInstance().setStatusBarsTradeConnected(false);
		TradeComponentListnerHandler.getSharedInstance().notifyTradeDisconnection();
		TradePriceComponentListnerHandler.getSharedInstance().notifyTradeDisconnection();
		TradingUser.getSharedInstance().clearAllData();
		OrderWindowSharedMethods.getSharedInstance().clearPortfolioDataList();
		// Only under the NCBC configuration are all real-time price connections dropped as well,
		// with the disconnect recorded as manual.
		if( AppConfig.isNCBC()){
			RealTimePriceDataContext.disconnectAll();
            Settings.setIsDisconnectManually(true);
		}
		clearTradePluginsContent();
		// showConfirmDialog is modal and blocks the calling thread until the user answers. Only
		// Yes reopens the login window; No or closing the dialog leaves the client disconnected.
		int selectedOption = JOptionPane.showConfirmDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("TRADE_DISCONNECT_NEED_TO_CONNECT"),Language.getString("ERROR") ,JOptionPane.YES_NO_OPTION);		
		
		if( selectedOption == JOptionPane.YES_OPTION){
			TradeLogin.getSharedInstance().setVisible(true);
		}
	}
	
	@Override
	public void connecting() {
		TradeCoreLogger.log(TradeClientNotification.class,"Trade User connecting....");
		UIContext.getSharedInstance().setStatusBarsTradeConnecting();
	}
	
	private void clearTradePluginsContent() {
		Hashtable<Integer, AbstractPlugin> openedPlugins = WorkspaceContext.getWorkspacePluginStore();
		try {

			if (openedPlugins.size() > 0) {

				Iterator<AbstractPlugin> pluginsIt = openedPlugins.values().iterator();
				AbstractPlugin plugin = null;

				while (pluginsIt.hasNext()) {
					plugin = pluginsIt.next();
					// Plugins reporting isTradePlugin are cast to Disposable. A ClassCastException
					// or any other failure is caught below, logged, and ends the loop, so later
					// plugins are not cleared.
					if(plugin.isTradePlugin()){
						((Disposable)plugin).cleanUpData();
					}
				}
			}
		} catch (Exception e) {
			TradeCoreLogger.error(TradeClientNotification.class,"Clearing opened trade module content", e);
		}
	}
	
	private void reFillTradePluginsContent(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Hashtable<Integer, AbstractPlugin> openedPlugins = WorkspaceContext.getWorkspacePluginStore();
				
				try{
					// Waits one second before calling the plugins; an interrupt only cuts the wait
					// short, and the refresh still runs.
					Thread.sleep(1000 * 1);
				}catch (InterruptedException e) {}
				
				try {

					if (openedPlugins.size() > 0) {

						Iterator<AbstractPlugin> pluginsIt = openedPlugins.values().iterator();
						AbstractPlugin plugin = null;

						while (pluginsIt.hasNext()) {
							plugin = pluginsIt.next();
							if(plugin.isTradePlugin()){
								((ITradeConnect)plugin).tradeConnected();								
							}
						}
					}
					// Rapid order plugins are refreshed for each screen index from 0 to
					// getScreenCount() - 1, skipping screens that have none. An exception in the
					// loop above also skips this one, because both share one try.
					int screenCount = UIContext.getSharedInstance().getScreenCount();
					for(int i = 0; i < screenCount; i++){
						AbstractPlugin pf = UIContext.getSharedInstance().getRapidOrderPlugin(i);
						if(pf != null)
							((ITradeConnect)pf).tradeConnected();	
					}
				} catch (Exception e) {
					TradeCoreLogger.error(TradeClientNotification.class,"reFill opened trade module content", e);
				}
			}
		}).start();
		
	}
	
	
	
	public static class TradeContext{}
	

}
