/*
 * Receives messages and connection events from the price feed and turns them into application
 * state. Each message is handed to the data store that owns its message model. A primary-path
 * disconnect records a disconnect time if none is set, clears real-time authentication, reconnects
 * and then notifies the registered observer. A primary connect marks the status bar connected and
 * reloads every workspace plugin. Secondary-path events set the connected flag of each listed
 * exchange, and a disconnect also fires a critical event for each exchange found.
 */
package com.fenmetor.pro.marketdata.realtime;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEvent.Event;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.trade.IPriceDisconnectObserver;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.mubasher.mmdi.connection.ConnectionEvent;
import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.omm.event.OMMEvent;
import com.mubasher.mmdi.omm.event.OMMEventContext;
import com.mubasher.mmdi.subscriber.listener.IMessageListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

public class RealTimeResponseHandler implements IMessageListener{

	private static RealTimeResponseHandler self = null;
	private IPriceDisconnectObserver priceDisconnectObserver;

	public RealTimeResponseHandler() {
		// Each construction replaces the shared instance, so getSharedInstance returns the handler
		// built most recently.
		self = this;
	}

	public static RealTimeResponseHandler getSharedInstance() {
		if (self == null) {
			self = new RealTimeResponseHandler();
		}
		return self;
	}

	@Override
	public void onMessage(OMMMsgContext msgEvent) {
		handleMessage(msgEvent);
	}

	@Override
	public void onDisconnection(ConnectionEvent disconnectionEvent) {
		DFNLogger.log(RealTimeResponseHandler.this.getClass(), "...........onDisconnection................" + disconnectionEvent.getHost());

		try {
			// An earlier disconnect time is kept, and a new one is stored only when none exists,
			// set ten minutes before now; for example, a drop at 12:30 stores 12:20.
			if(Settings.getDisconnectDateTime() == null) {
				Calendar diffCalendar = new GregorianCalendar();
				diffCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
				diffCalendar.add(Calendar.MINUTE, -10);
				Settings.setDisconnectDateTime(diffCalendar.getTime());
			}
		} catch (Exception ex) {
			DFNLogger.error(RealTimeResponseHandler.class, "Error-" ,ex);
		}
		
		if (disconnectionEvent.isPrimary()) {
			
			if (disconnectionEvent.getException() != null) {
				DFNLogger.log(RealTimeResponseHandler.class, "onDisconnection is called by SDK " + disconnectionEvent.getException() );
				DFNLogger.error(RealTimeResponseHandler.class, "onDisconnection is called by SDK " + disconnectionEvent.getException(), null);
			}
			// Authentication is cleared before reconnecting, and the observer is told only after
			// the reconnect attempt returns, because startReconnectionThread runs on this thread.
			ProUser.getSharedInstance().setRealTimeAuthenticated(false);
			startReconnectionThread();
			notifyPriceDisconnect(true);
		} else {
			DFNLogger.log(RealTimeResponseHandler.this.getClass(), " Secondary path disconnected : beep beep");
			AbstractPlugin workspacePlugin = null;
			try {
				List disconnectedExchanges = disconnectionEvent.getExchangeList();
				DFNLogger.log(RealTimeResponseHandler.this.getClass(), "Disconnected Exchanges List: " + disconnectedExchanges);
				if (disconnectedExchanges != null) {
					for (int i = 0; i < disconnectedExchanges.size(); i++) {
						// List entries are cast to String exchange codes, and codes missing from
						// the exchange store are skipped with no event. An exception ends the
						// loop, so any later exchanges in the list are left unchanged.
						Exchange eachExg = ExchangeStore.getSharedInstance().getExchange((String)disconnectedExchanges.get(i));
						if (eachExg != null) {
							eachExg.setConnected(false);
						
							eachExg = null ;
							// Fired once per found exchange, after its connected flag has been
							// cleared.
							CriticalEvent criticEvt = new CriticalEvent();
							criticEvt.setEvent(Event.DISCONNECTED);
							criticEvt.setExchange((String)disconnectedExchanges.get(i));
							CriticalEventListenerStore.fireEvent(criticEvt);
						}
					}
				}
			} catch (Exception e) {
				DFNLogger.error(RealTimeResponseHandler.this.getClass(), "Error in disconnection exchange list", e);
			}

		}
	}

	@Override
	public void onConnection(ConnectionEvent connectionEvent) {
		if (connectionEvent.isPrimary()) {
			DFNLogger.log(RealTimeResponseHandler.this.getClass(), " Primary Connected : Beep beep");
			
			Hashtable<Integer, AbstractPlugin> plugins = WorkspaceContext.getWorkspacePluginStore();
			UIContext.getSharedInstance().setStatusBarsPriceConnected(true);
			
			// Each plugin is fetched again from the store by its key and told to reload.
			for (Integer i : plugins.keySet()) {
				WorkspaceContext.getWorkspacePluginStore().get(i).reloadOnConnect();
			}
		} else {
			DFNLogger.log(RealTimeResponseHandler.this.getClass(), " Secondary path connected : beep beep");
			AbstractPlugin workspacePlugin = null;
			try {
				List connectedExchanges = connectionEvent.getExchangeList();
				DFNLogger.log(RealTimeResponseHandler.this.getClass(), "Connected Exchanges List: " + connectedExchanges);
				if (connectedExchanges != null) {
					for (int i = 0; i < connectedExchanges.size(); i++) {
						// Uses the same lookup as the disconnect path, but no critical event is
						// fired when an exchange reconnects.
						Exchange eachExg = ExchangeStore.getSharedInstance().getExchange((String)connectedExchanges.get(i));
						if (eachExg != null) {
							eachExg.setConnected(true);
							
							eachExg = null ;
						}
					}
				}
			} catch (Exception e) {
				DFNLogger.error(RealTimeResponseHandler.this.getClass(), "Error in disconnection exchange list", e);
			}
		}
	}

	@Override
	public void onEvent(OMMEventContext msgEvent) {
		// Only statuses 1 and 3 are logged; any other status is ignored.
		OMMEvent event = msgEvent.getOmmEvent();

		// download status: 1 = downloaded, 3 = error
		if (event.getDownloadStatus() == 1) {
			DFNLogger.log(this.getClass(), "File Downloaded " + event.getFilePath());
		} else if (event.getDownloadStatus() == 3) {
			DFNLogger.log(this.getClass(), "File Download Error !!! " + event.getFilePath());
		}
	}

	private final void startReconnectionThread() {
		DFNLogger.log(RealTimeResponseHandler.class, "Reconnection thread started " );

		// The status bar is left unchanged in rule-processor mode.
		if (!Settings.isIsRuleProcessorMode()) {
			UIContext.getSharedInstance().setStatusBarsPriceConnected(false);
		}

		try {
			// No thread is started here: the connection is made on the caller's thread, and its
			// exceptions are logged, not rethrown.
			RealTimePriceDataContext.createServerConnection(true, false);
		} catch (Exception e) {
			DFNLogger.error(RealTimeResponseHandler.class, "Exception | createServerConnection()-"  ,e);
		}
		
		DFNLogger.log(RealTimeResponseHandler.class, "Reconnection thread finished start " );
	}

	public void handleMessage(OMMMsgContext msgContext) {
		// A message whose model has no data store is dropped without logging.
		AbstractDataStore store = DataStoreContext.get(msgContext.getMessageModel());

		if (store != null) {
			store.addMessageToQueue(msgContext);
		}
	}

	public void registerPriceDisconnectListner(IPriceDisconnectObserver priceDisconnectObserver) {
		// Holds a single observer, so registering again replaces the previous one.
		this.priceDisconnectObserver = priceDisconnectObserver; 
	}
	
	public void notifyPriceDisconnect(boolean isDisconnected) {
		// Does nothing when no observer has been registered.
		if (priceDisconnectObserver != null) {
			priceDisconnectObserver.priceDisconnected(isDisconnected);
		}
	}
}
