/*
 * Plugin that shows a symbol's financial ratios in a single table panel. setStatus builds the
 * layout and registers for events. Each symbol change records the requested key and starts a
 * worker thread that loads ratio data. The worker hands the data to the panel on the Swing event
 * thread, where results for keys no longer requested are dropped.
 */
package com.fenmetor.descriptionpage.ratios;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.financials.FinancialDataLoader;
import com.fenmetor.pro.datastore.financials.FinancialsStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class Ratios extends AbstractPlugin implements DfnEventListener {

	private RatiosTablePanel ratiosTablePanel;
	/**
	 * Written by the caller of changeSymbolKey and read by worker and event-thread tasks; volatile
	 * makes the latest key visible to them.
	 */
	private volatile String requestedKey;

	/**
	 * Performs no check; it builds the layout and applies the UI orientation, and is the only path
	 * that creates ratiosTablePanel, which later calls rely on.
	 */
	private final void isSymbolSupported() {

		initLayout();
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	private final void initLayout() {
		// One column and one row, both growing, so the table panel fills the plugin.
		setLayout(new FormLayout("fill:min:grow", "fill:pref:grow"));
		createTablePanel();
	}

	private final void createTablePanel() {
		ratiosTablePanel = new RatiosTablePanel();
		add(ratiosTablePanel, CC.xy(1, 1));
	}

	/**
	 * Runs off the UI thread (see changeSymbolKey). The table is cleared first so stale data is
	 * not shown while loading. Failures are only logged, which leaves the table empty. The table
	 * is changed on the Swing event thread, and only while the symbol is still the requested one.
	 */
	private final void requestFinancials(final String symbolKey) {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (symbolKey.equals(requestedKey)) ratiosTablePanel.clear();
				}
			});
			String symbol = SharedMethods.getSymbolFromKey(symbolKey);
			String exchange = SharedMethods.getExchangeFromKey(symbolKey);
			Map<String, String> requestVars = new HashMap<String, String>();
			requestVars.put("VT", "C");
			requestVars.put("ROW", "5");
			requestVars.put("LVL", "3");
			requestVars.put("GRP", "1");
			// Blocks this worker thread until the data returns; "FR" is the same key the panel
			// reads the records and fields from.
			final FinancialsStore fs = FinancialDataLoader.loadFinancialData("FR", symbol, exchange, requestVars, false,
					true);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						if (symbolKey.equals(requestedKey)) ratiosTablePanel.setDataHolder(fs);
					} catch (Exception e) {
						DFNLogger.error(Ratios.class, "[sendRequest()]", e);
					}
				}
			});
		} catch (Exception e) {
			DFNLogger.error(Ratios.class, "[sendRequest()]", e);
		}

	}

	@Override
	public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
		super.setBeans(pluginBean, configBean);
	}

	@Override
	public void setStatus(Object[] objects) {
		// The table panel exists only after this runs. EXCHANGE_ADDED events are received, but
		// eventOccurred ignores them.
		isSymbolSupported();
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}

	@Override
	public Object[] getStatus(AbstractPlugin.StatusInvokeType type) {
		return null;
	}

	@Override
	public void changeSymbolKey(String symbolKey) {
		super.changeSymbolKey(symbolKey);
		final String threadSymbolKey = symbolKey;
		final Ratios ratios = this;
		// Set before the thread starts so that its key checks compare against this change or a
		// later one.
		requestedKey = symbolKey;
		// The load happens on a new thread per symbol change, so overlapping changes can finish in
		// any order; only the load of the latest symbol is shown.
		new Thread() {
			@Override
			public void run() {
				ratios.requestFinancials(threadSymbolKey);
			}
		}.start();

	}

	@Override
	public void changeSymbol(SymbolSearchObject symbolSearchObject) {
		super.changeSymbol(symbolSearchObject);
		changeSymbolKey(symbolSearchObject.getSymbolKey());
	}

	@Override
	public AbstractPlugin createFreshCopy(String pluginID, String symbolKey) {
		// The copy is given this plugin's beans and the new plugin id; its UI is not built until
		// its own setStatus call.
		Ratios ratios = new Ratios();
		ratios.setBeans(getPluginBean(), getConfigBean());
		ratios.getPluginBean().setPluginID(pluginID);
		DFNLogger.log(Ratios.class, "Description Page - Ratios");
		return ratios;
	}

	@Override
	public boolean closePlugin() {
		// Clears the table before the base close; setStatus must have run first, since the panel
		// is created there.
		ratiosTablePanel.clear();
		return super.closePlugin();
	}

	@Override
	public void eventOccurred(DfnEvent event, Object target) {
	}

	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {
	}

}
