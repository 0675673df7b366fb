/*
 * A plugin panel that shows master data for one symbol. It builds its layout from a SwiXML file
 * and puts a table in it, backed by MasterDataTableModel and the shared MasterDataRenderer. The
 * current symbol in sso also drives a real-time quote subscription: on each symbol change the old
 * request is removed before the new one is sent, and it is removed on deactivation and on close.
 * Because of the 300 ms update thread, updateTable refreshes and auto-sizes the table
 * periodically. setStatus restores the symbol before createUI, so the model is built with it.
 */
package com.fenmetor.masterdata;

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
import com.jidesoft.grid.TableUtils;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;

public class MasterDataWindow extends AbstractPlugin implements UpdatableTable, SymbolSearchEventListener, Themeable, DfnEventListener {
	private static String MAIN_UI = "xml/masterdata_xml/MasterDataUI.xml";

	/**
	 * mainPanel and tablePanel are not assigned here; the SwingEngine fills them when it renders
	 * the layout with this object as its client.
	 */
	private JPanel mainPanel;
	private JPanel tablePanel;
	private JideTable table;
	private MasterDataTableModel tableModel;
	private MasterDataRenderer tableRenderer;

	private int defaultRowHeight = 20;
	private SwingEngine swingEngine;
	private SymbolSearchObject sso = null;

	public MasterDataWindow() {
		// Registers with the 300 ms update thread, which calls updateTable.
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
	}

	@Override
	public void setStatus(Object[] status) {
		Theme.getSharedInstance().registerComponent(this);
		try {
			// Index 1 holds the plugin id and index 5 holds the symbol. Any failure reading them,
			// including an array shorter than six, is swallowed so the UI is still built.
			if (status != null && status.length > 0) {
				setPluginId(Integer.parseInt(status[1].toString()));
				if (status[5] != null) {
					sso = (SymbolSearchObject) status[5];
					fireSymbolChanged(sso);
				}
			}
		}

		catch (Exception ignore) {

		}

		createUI();
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		// Subscribes to exchange-added events, which are delivered to eventOccurred.
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
	}

	@Override
	public Object[] getStatus(StatusInvokeType invokeType) {
		// Returns an empty array, so no state is saved for restoring.
		return new Object[0];
	}

	@Override
	public void init() {
		addToRightClickMenu();
		DFNLogger.log(MasterDataWindow.class, "MasterDataWindow init called");
	}

	@Override
	public AbstractPlugin createFreshCopy(String fullClassName, String configID) {
		// The copy reuses this instance's plugin and config beans, then records the full class
		// name as its plugin ID.
		MasterDataWindow pvtPlacementWindow = new MasterDataWindow();
		DFNLogger.log(MasterDataWindow.class, "MasterDataWindow fresh copy called");
		pvtPlacementWindow.setBeans(getPluginBean(), getConfigBean());
		pvtPlacementWindow.getPluginBean().setPluginID(fullClassName);
		return pvtPlacementWindow;
	}

	@Override
	public void setActiveOnRoot(boolean active) {
		// The quote subscription follows the active state: sent when activated, removed when
		// deactivated.
		if (active) {
			if (sso != null) {
				RealTimePriceDataContext.sendQuoteRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), sso.getInsType());
			}
		} else if (sso != null) {
			RealTimePriceDataContext.removeQuoteRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), sso.getInsType());
		}
	}

	@Override
	public void updateTable() {
		// Each tick re-reads every cell through getValueAt, then resizes the columns to fit their
		// contents.
		tableModel.fireTableDataChanged();
		TableUtils.autoResizeAllColumns(table);
	}

	public void createUI() {
		swingEngine = new SwingEngine(this);
		// One growing column and two rows; the rendered XML goes in row 1.
		setLayout(new FormLayout("fill:pref:grow", "fill:pref,fill:pref:grow"));
		try {
			// A rendering failure is only logged at debug level, and construction continues.
			add(swingEngine.render(this.getClass().getClassLoader().getResource(MAIN_UI)), CC.xy(1, 1));
		} catch (Exception er) {
			DFNLogger.debug(MasterDataWindow.class, er.getMessage());
		}

		// Built from the sso set by setStatus; later symbol changes go through
		// setSymbolSearchObject.
		tableModel = new MasterDataTableModel(sso);
		tableRenderer = MasterDataRenderer.getSharedInstance();
		table = new JideTable();
		table.setFocusable(false);
		table.setDragEnabled(false);
		table.setTableHeader(null);
		// The renderer is installed both as the default for Object and per column in
		// setColumnSettings.
		table.setDefaultRenderer(Object.class, tableRenderer);
		table.setIntercellSpacing(new Dimension(0, 0));
		table.setRowHeight(defaultRowHeight);
		table.setMinimumSize(new Dimension(50, 0));
		table.setRowSelectionAllowed(false);
		table.setModel(tableModel);
		setColumnSettings(table);
		table.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
		tablePanel.add(table, CC.xy(1, 1));

		tablePanel.setOpaque(false);
		mainPanel.setOpaque(false);
		// Minimum height is rows times row height plus 20, e.g. 7 × 20 + 20 = 160.
		int height = table.getRowCount() * table.getRowHeight() + 20;
		this.setMinimumSize(new Dimension(90, height));
		this.setPreferredSize(new Dimension(table.getWidth(), table.getRowCount() * table.getRowHeight()));
		this.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
	}

	/**
	 * Widths are indexed by column, so the model's width array must have one entry per column.
	 */
	private final void setColumnSettings(JTable table) {
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(MasterDataTableModel.getColumnWidths()[i]);
			table.getColumnModel().getColumn(i).setCellRenderer(tableRenderer);
		}
	}

	@Override
	public int getComponentWidth() {
		return 400;
	}

	@Override
	public int getComponentHeight() {
		// With seven rows, 7 × 23 = 161, so the 200 floor applies.
		return Math.max(200, tableModel.getRowCount() * 23);
	}

	@Override
	public void fireSymbolChanged(SymbolSearchObject sso) {
		// Only records the symbol and requests its quotes; setStatus calls this before createUI,
		// which builds the model from the stored symbol.
		this.sso = sso;
		RealTimePriceDataContext.sendQuoteRequest(this.sso.getSymbol(), this.sso.getExchange(), this.sso.getContributorCode(), this.sso.getInsType());
	}

	@Override
	public void changeSymbolKey(String symbolKey) {
		// The old subscription is removed before sso is replaced, while its symbol is still known.
		if (sso != null) {
			RealTimePriceDataContext.removeQuoteRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), sso.getInsType());
		}

		super.changeSymbolKey(symbolKey);
		// The symbol object is rebuilt from the symbol and exchange parts of the key.
		sso = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey), null, false);
		tableModel.setSymbolSearchObject(sso);
		RealTimePriceDataContext.sendQuoteRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), sso.getInsType());
	}

	@Override
	public void changeSymbol(SymbolSearchObject sso) {
		super.changeSymbol(sso);
		// This follows the same order as changeSymbolKey: remove the old request, switch the
		// model, then subscribe to the new symbol.
		if (this.sso != null) {
			RealTimePriceDataContext.removeQuoteRequest(this.sso.getSymbol(), this.sso.getExchange(), this.sso.getContributorCode(), this.sso.getInsType());
		}

		this.sso = sso;
		tableModel.setSymbolSearchObject(sso);
		RealTimePriceDataContext.sendQuoteRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), sso.getInsType());
	}

	@Override
	public boolean closePlugin() {
		// Unregisters from theme updates and drops the quote request before the base close runs.
		Theme.getSharedInstance().unRegisterComponent(this);
		if (sso != null) {
			RealTimePriceDataContext.removeQuoteRequest(sso.getSymbol(), sso.getExchange(), sso.getContributorCode(), sso.getInsType());
		}
		return super.closePlugin();
	}

	@Override
	public void applyTheme() {
		// Re-skins the component tree, then recreates the border so it picks up the current
		// theme's border colour.
		SwingUtilities.updateComponentTreeUI(this);
		table.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
	}

	@Override
	public void exitThread() {

	}

	@Override
	public void cleanUpData() {

	}

	@Override
	public void eventOccurred(DfnEvent eventType, Object newData) {

	}
}
