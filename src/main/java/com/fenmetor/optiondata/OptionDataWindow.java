/*
 * Hosts the option data table as a plugin and ties it to real-time option subscriptions. setStatus
 * restores the plugin id and symbol and subscribes to the option. createUI then renders the XML
 * layout, builds the table over an OptionDataTableModel with the shared renderer, and registers
 * for 300 ms ticks that call updateTable. changeSymbolKey moves the subscription from the old
 * option to the new one and reloads the model. setActiveOnRoot and closePlugin add or drop the
 * subscription as the window comes forward, goes back or closes.
 */
package com.fenmetor.optiondata;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.JideTable;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;

public class OptionDataWindow extends AbstractPlugin implements UpdatableTable, SymbolSearchEventListener, Themeable, DfnEventListener {

	private static String MAIN_UI = "xml/optiondata_xml/OptionDataUI.xml";

	private JPanel mainPanel;
	private JPanel tablePanel;

	private JideTable table;
	private OptionDataTableModel tableModel;
	private OptionDataRenderer tableRenderer;
	private int defaultRowHeight = 20;
	private SwingEngine swingEngine;

	/**
	 * Current option; every subscribe and unsubscribe call uses its symbol and exchange, so it
	 * must be replaced only after the old subscription is removed.
	 */
	private SymbolSearchObject sso = null;

	/**
	 * Returns the status of the plug-in.
	 * 
	 * @return Object array of status.
	 */
	public Object[] getStatus(StatusInvokeType invocationType) {
		return new Object[0];
	}

	/**
	 * Used to set up the table after the plug-in was created.
	 * 
	 * @param data
	 *            array of status.
	 */
	public void setStatus(Object data[]) {
		Theme.getSharedInstance().registerComponent(this);
		// data[1] holds the plugin id and data[5] the symbol; any failure, such as fewer than six
		// entries or a wrong type, is ignored and the UI is built with whatever sso is set.
		try {	
			
			if (data != null && data.length > 0) {
				setPluginId(Integer.parseInt(data[1].toString()));
				if (data[5] != null) {
					sso = (SymbolSearchObject) data[5];
					if (sso != null) {
						fireSymbolChanged(sso);
					}
				}
			}
		}catch(Exception ee) {}
		
		// Runs after sso is restored because the table model takes it at construction.
		createUI();
		this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		// EXCHANGE_ADDED events reach eventOccurred, which does nothing with them.
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);

	}

	@Override
	public void init() {
		DFNLogger.log(OptionDataWindow.class, "OptionDataWindow init called");
	}

	@Override
	public AbstractPlugin createFreshCopy(String pluginID, String linkValue) {
		OptionDataWindow freshCopy = new OptionDataWindow();
		DFNLogger.log(OptionDataWindow.class, "OptionDataWindow fresh copy called");
		freshCopy.setBeans(getPluginBean(), getConfigBean());
		freshCopy.getPluginBean().setPluginID(pluginID);
		return freshCopy;
	}

	public void updateTable() {
		tableModel.fireTableDataChanged();
	}

	/**
	 * Builds the components of the option data window
	 */
	public void createUI() {
		swingEngine = new SwingEngine(this);
		setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));
		try {
			// SwingEngine renders with this window as its client, which is how tablePanel gets
			// assigned before the table is added to it.
			add(swingEngine.render(getClass().getClassLoader().getResource(MAIN_UI)), CC.xy(1, 1));
		} catch (Exception e) {
			DFNLogger.debug(OptionDataWindow.class, e.getMessage());
		}

		tableModel = new OptionDataTableModel(sso);

		tableRenderer = OptionDataRenderer.getSharedInstance();

		table = new JideTable();
		// No header, since column 0 carries the labels.
		table.setTableHeader(null);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setModel(tableModel);
		table.setDefaultRenderer(Object.class, tableRenderer);

		table.setIntercellSpacing(new Dimension(0, 0));
		table.setRowHeight(defaultRowHeight);
		table.setOpaque(true);
		table.setAutoscrolls(false);

		table.setRowSelectionAllowed(false);
		table.setMinimumSize(new Dimension(50, 00));
		// Runs calcGreeks again; this call and model initialization are the points where the
		// Greeks get refreshed.
		tableModel.calcGreeks();
		setColumnSettings(table);
		tablePanel.add(table, CC.xy(1, 1));

		// With 11 rows of 20 pixels, the minimum height is 11*20+20 = 240 and the preferred height
		// is 220.
		setMinimumSize(new Dimension(90, table.getRowCount() * table.getRowHeight() + 20));
		setPreferredSize(new Dimension(table.getWidth(), table.getRowCount() * table.getRowHeight()));
		// Each 300 ms tick calls updateTable, which only repaints the cached model values.
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
	}

	/**
	 * Gives each column its width from OptionDataTableModel by index, plus the shared renderer,
	 * overriding the default renderer per column.
	 */
	private final void setColumnSettings(JTable topTable) {
		for (int i = 0; i < topTable.getColumnCount(); i++) {
			topTable.getColumnModel().getColumn(i).setPreferredWidth(OptionDataTableModel.getColumnWidths()[i]);
			topTable.getColumnModel().getColumn(i).setCellRenderer(tableRenderer);
		}
	}

	public int getComponentWidth() {
		return 400;
	}

	public int getComponentHeight() {
		// With 11 rows this is max(200, 253) = 253 pixels.
		return Math.max(200, 23 * tableModel.getRowCount());
	}

	@Override
	public void eventOccurred(DfnEvent event, Object object) {

	}

	@Override
	public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
		// Only subscribes and does not reload the model, so in setStatus it relies on createUI
		// building the model afterwards.
		this.sso = symbolSearchObject;

		RealTimePriceDataContext.sendOptionRequest(sso.getSymbol(), sso.getExchange());

	}

	@Override
	public void exitThread() {
	}

	@Override
	public void changeSymbolKey(String symbolKey) {

		// The old subscription is removed first because it is identified by the old symbol and
		// exchange.
		if (sso != null) {
			RealTimePriceDataContext.removeOptionRequest(sso.getSymbol(), sso.getExchange());
		}
		sso = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey), null, false);
		super.changeSymbolKey(symbolKey);
		// The model reloads before the new subscription is sent, so the Greeks computed here use
		// whatever prices are already in the store.
		tableModel.setSymbolSearchObject(sso);

		RealTimePriceDataContext.sendOptionRequest(sso.getSymbol(), sso.getExchange());

	}

	@Override
	public void changeSymbol(SymbolSearchObject sso) {
		changeSymbolKey(sso.getSymbolKey());
		// changeSymbolKey rebuilt sso from the key; the caller's object replaces it here, so later
		// unsubscribe calls use this object's symbol and exchange.
		this.sso = sso;
	}

	@Override
	public void setActiveOnRoot(boolean isFront) {
		// Subscribes while the window is in front and unsubscribes when it goes back; failures are
		// only logged.
		if (isFront) {
			if (sso != null)
				try {
					RealTimePriceDataContext.sendOptionRequest(sso.getSymbol(), sso.getExchange());

				} catch (Exception e) {
					DFNLogger.log(OptionDataWindow.class, e + "");
				}
		} else {
			if (sso != null) {
				try {
					RealTimePriceDataContext.removeOptionRequest(sso.getSymbol(), sso.getExchange());
				} catch (Exception e) {
					DFNLogger.log(OptionDataWindow.class, e + "");
				}
			}
		}
	}

	public boolean closePlugin() {
		// Undoes the theme registration made in setStatus.
		Theme.getSharedInstance().unRegisterComponent(this);
		if (sso != null) {
			RealTimePriceDataContext.removeOptionRequest(sso.getSymbol(), sso.getExchange());
		}
		return super.closePlugin();
	}

	public void applyTheme() {
		SwingUtilities.updateComponentTreeUI(this);
	}

	public void cleanUpData() {

	}

}
