/*
 * A plugin panel with tabs at the bottom: a Data tab holding the breakdown table and a Chart tab
 * holding an embedded history graph. setStatus builds the components and then sets the loaded
 * flag. reload calls that arrive earlier are stored and replayed once setStatus finishes. reload
 * decodes a Period from JSON, reconfigures the graph, and loads that period's rows from
 * CashFlowDataCache into both the table and the chart. It then adds net-order and net-turnover
 * indicators.
 */
package com.fenmetor.cashflowbreakdown;

import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ResourceDisposer;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.Gson;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class CashFlowBreakdownUI extends AbstractPlugin implements Themeable {


	private List<DataObject> data;
	private DfnTable table;
	private GraphFrame graphFrame;
	/**
	 * Holds the most recent arguments passed to reload before setStatus finished; a later early
	 * call replaces an earlier one.
	 */
	private Object[] pendingArgs;
	/**
	 * Set only after every component exists, so reload cannot touch a null graph or table.
	 */
	private boolean loaded = false;


	private JTabbedPane tabbedPane;
	private JPanel dataPanel;
	private JPanel chartPanel;

	/**
	 * Sets the localized title of the chart tab; tab index 1 exists only after initComponents.
	 */
	private final void isSymbolSupported() {
		tabbedPane.setTitleAt(1, Language.getString("CFB_CHART"));
	}

	/**
	 * Relies on initComponents having created tabbedPane and dataPanel.
	 */
	private final void initDataTable() {
		tabbedPane.setTitleAt(0, Language.getString("CFB_DATA"));
		DfnTableObject uiTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("CASH_FLOW_BREAKDOWN_DATA");
		CashFlowBreakdownTableModel cashFlowTableModel = new CashFlowBreakdownTableModel(uiTableObject, new ArrayList<Stock>());
		table = new DfnTable(uiTableObject, cashFlowTableModel, null, true);
		table.setParentPlugin(this);

		table.getTable().setPreferredScrollableViewportSize(new Dimension(0, 0));

		table.getTable().setNestedTableHeader(true);
		NestedTableHeader nested = new NestedTableHeader(table.getTable().getColumnModel());

		com.jidesoft.grid.TableColumnGroup columnGroup3_1 = new TableColumnGroup(Language.getString("CFB_CF_IN"));
		com.jidesoft.grid.TableColumnGroup columnGroup3_2 = new TableColumnGroup(Language.getString("CFB_CF_OUT"));

		// Puts the three cash-in columns and the three cash-out columns under two nested group
		// headers, fetching each column by the index the table definition gives it.
		for (DfnColumnObject column : uiTableObject.getColumns()) {
			String colId = column.getColumnId();
			if (colId.equals("CIO") || colId.equals("CIV") || colId.equals("CIT")) {
				columnGroup3_1.add(table.getTable().getColumnModel().getColumn(column.getColumnIndex()));
			} else if (colId.equals("COO") || colId.equals("COV") || colId.equals("COT")) {
				columnGroup3_2.add(table.getTable().getColumnModel().getColumn(column.getColumnIndex()));
			}
		}
		nested.addColumnGroup(columnGroup3_1);
		nested.addColumnGroup(columnGroup3_2);
		nested.setShowSortArrow(true);

		table.setHeader(nested);
		table.setShowTableMenuToolBar(true);
		table.getTableMenuToolBar().setColumnSettingsEnabled(false);

		dataPanel.add(table, new CellConstraints(1, 1));
	}

	@Override
	public void setStatus(Object[] args) {
		Theme.getSharedInstance().registerComponent(this);
		// The plugin id comes from args[1]; args[5] optionally carries the symbol to show.
		setPluginId(Integer.parseInt(args[1].toString()));
		initComponents();
		initDataTable();
        isSymbolSupported();
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		if (args[5] != null) {
			setSymbolSearchObject((SymbolSearchObject) args[5]);
		}
		loaded = true;
		// A stored reload is replayed first; otherwise a given symbol starts with DAYS_7,
		// serialized to JSON in the form reload parses, and its title argument is null so the
		// title stays.
		if (pendingArgs != null) {
			reload(pendingArgs);
			pendingArgs = null;
		} else if (args[5] != null) {
			reload(new Gson().toJson(Period.DAYS_7), null, null);
		}
	}

	@Override
	public void reload(Object... args) {
		if (!loaded) {
			pendingArgs = args;
			return;
		}
		// args[0] must be non-null; an empty string skips the data and chart reload but still
		// applies the title.
		if (!SharedMethods.isNullOrEmptyString(args[0].toString())) {
			Period currentPeriod = new Gson().fromJson(args[0].toString(), Period.class);
			String chartSettings = "embedded;mode=history;showPanelControls=false;optionsEnabled=false;showCurrentPriceLine=false;period=15;showVolume=true";

			// DAYS_30 and DAYS_90 load 30 and 90 days; every other value, DAYS_7 included, falls
			// to the default branch and loads 5 days.
			switch (currentPeriod) {
				case DAYS_30:
					graphFrame.setStatus(new Object[]{chartSettings});
					loadHistory(30);
					break;
				case DAYS_90:
					graphFrame.setStatus(new Object[]{chartSettings});
					loadHistory(90);
					break;
				default:
					graphFrame.setStatus(new Object[]{chartSettings});
					loadHistory(5);
					break;
			}

			// The symbol change and both indicator additions run on every reload that has a
			// period.
			graphFrame.fireSymbolChanged(getSymbolSearchedObject());
			graphFrame.getGraph().addIndicator(ChartConstants.ChartID.ID_NET_ORDERS);
			graphFrame.getGraph().addIndicator(ChartConstants.ChartID.ID_NET_TURNOVER);
		}

		// args[2] is an optional window title.
		if (args[2] != null) {
			setTitle(args[2].toString());
		}
	}

	@Override
	public Object[] getStatus(StatusInvokeType statusInvokeType) {
		return new Object[0];
	}

	@Override
	public void applyTheme() {
		try {
			super.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);
			super.themechanged();
		} catch (Exception e) {
			DFNLogger.error(CashFlowBreakdownUI.class, "applyTheme() error", e);
		}
	}

	private final void loadHistory(int period) {
		try {
			data = CashFlowDataCache.getSharedInstance().getData(getSymbolSearchedObject(), period);
			// When the cache has nothing, the table and chart keep their previous content.
			if (data == null) {
				DFNLogger.log(CashFlowBreakdownUI.class, "Data not available for " + getSymbolSearchedObject().getSymbol());
				return;
			}
			applyDataToTable();
			pushDataToChart();
		} catch (Exception e) {
			DFNLogger.error(CashFlowBreakdownUI.class, "unable to load history data", e);
		}
	}

	private final void pushDataToChart() {
		// The cast requires the cache to hand back an ArrayList.
		graphFrame.getGraph().getGDManager().setCfHistoryData((ArrayList<DataObject>) data);
	}

	private final void applyDataToTable() {
		// The symbol's decimal count is set before the rows, so the new values display with that
		// precision.
		table.getModel().setDecimalCount(getSymbolSearchedObject().getDecimalCount());
		table.getModel().setDataList(data);
	}

	@Override
	public AbstractPlugin createFreshCopy(String pluginID, String pluginType) {
		CashFlowBreakdownUI cashFlowBreakdownui = new CashFlowBreakdownUI();
		// The copy receives this plugin's beans and then has the new plugin id set on its plugin
		// bean.
		cashFlowBreakdownui.setBeans(getPluginBean(), getConfigBean());
		cashFlowBreakdownui.getPluginBean().setPluginID(pluginID);
		return cashFlowBreakdownui;
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/cash_flow_break_down.gif");
	}

	private final void initComponents() {
		tabbedPane = new JTabbedPane();
		dataPanel = new JPanel();
		chartPanel = new JPanel();
		graphFrame = new GraphFrame();
		// init chart panel
		graphFrame.setStatus(new Object[]{"embedded;mode=history;showPanelControls=false;optionsEnabled=false;showCurrentPriceLine=false;period=15"});

		// put the graph into the chart panel
		chartPanel.setLayout(new GridLayout(1, 1));
		chartPanel.add(graphFrame);

		// add tabbed panes to the UI
		setLayout(new BorderLayout());
		tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
		dataPanel.setLayout(new FormLayout("pref:grow", "fill:pref:grow"));

		// These titles show only until initDataTable and isSymbolSupported replace them with
		// localized text.
		tabbedPane.addTab("Data", dataPanel);
		tabbedPane.addTab("Chart", chartPanel);
		add(tabbedPane, BorderLayout.CENTER);
	}

	@Override
	public void exitThread() {

	}

	@Override
	public void cleanUpData() {
		// Drops the data and table references; a later reload would then dereference a null table.
		data = null;
		table = null;
	}

	public void registerAsDisposable() {
		ResourceDisposer.getSharedInstance().registerDisposable(this);
	}

	@Override
	public int getComponentHeight() {
		return 250;
	}

	@Override
	public int getComponentWidth() {
		return 800;
	}

	@Override
	public boolean isInvokable() {
		return false;
	}

	@Override
	public boolean isLinkable() {
		return false;
	}

	@Override
	public boolean closePlugin(boolean flg) {
        // The flag argument is not used; the theme registration made in setStatus is removed and
        // the graph is closed before the base class closes.
        Theme.getSharedInstance().unRegisterComponent(this);
        graphFrame.closePlugin();
		return super.closePlugin();
	}

	@Override
	public JComponent getPreviewComponent() {
		return tabbedPane;
	}
}
