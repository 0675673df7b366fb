/*
 * A plugin panel that loads FR and MR financial data for a symbol and shows chosen periods in a
 * RatiosPanel. The user picks a calendar or fiscal basis, a view type and a from/to range. On a
 * symbol change, requestData clears the table on the Swing thread, loads rawData on the calling
 * thread, then rebuilds the table on the Swing thread from the first five FR periods; initControls
 * then refills the combos. The View button reloads with new request parameters when the basis or
 * view type changed. Otherwise it refilters the already loaded rawData by the chosen range.
 */
package com.fenmetor.descriptionpage.ratiosanalysis;

import com.fenmetor.descriptionpage.ratios.RatioConstants;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.financials.FinancialDataLoader;
import com.fenmetor.pro.datastore.financials.FinancialsStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("unchecked")
public class RatiosAnalysis extends AbstractPlugin implements DfnEventListener {

	/**
	 * This is replaced by a new panel on every reload, so do not keep references to an older one.
	 */
	private RatiosPanel ratiosTable;

	/**
	 * The store currently shown. It is rebuilt from rawData on each reload and is also the source
	 * PeriodComboProvider reads.
	 */
	private FinancialsStore filteredData;

	private FinancialsStore rawData;

	/**
	 * "1" selects the calendar basis and "" the fiscal basis. It is sent as the CAL request
	 * parameter and passed to the period combo lists.
	 */
	String period = "1";

	/**
	 * This is the FR key of the last period kept by the five-period filter. selectLatestPeriod
	 * uses it to choose the from item.
	 */
	private String lastPeriodKey;

	DFNComboBox cmbViewType;

	private DFNComboBox toCombo;

	private DFNComboBox fromCombo;

	private JButton btnView;

	private PeriodComboProvider periodOptions;

	/**
	 * This is set when the basis or view type changes, so the next View press loads data again
	 * instead of only filtering.
	 */
	boolean isViewTypeChange = false;

	/**
	 * One of the cmbViewType keys C, A, Q or T. It is committed only when View is pressed or a
	 * symbol change resets it.
	 */
	String viewType = "C";

	String symbolKey = null;

	private JPanel mainPanel;

	private JPanel filterPanel;

	private JScrollPane scrollPane;

	private JRadioButton rbCalender;

	private JRadioButton rbFiscal;

	/**
	 * This guards against stacking duplicate listeners, because initControls runs on every symbol
	 * change.
	 */
	private boolean listenersAdded = false;

	private final void initComponents() {

		createComponents();
		createTable();
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	private final void createComponents() {

		mainPanel = new JPanel();
		filterPanel = new JPanel();
		cmbViewType = new DFNComboBox();
		fromCombo = new DFNComboBox();
		toCombo = new DFNComboBox();
		btnView = new JButton(Language.getString("DP_FR_VIEW"));
		btnView.setPreferredSize(new Dimension(60, 25));
		rbCalender = new JRadioButton(Language.getString("DP_FR_CALENDER"));
		rbFiscal = new JRadioButton(Language.getString("DP_FR_FISCAL"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbCalender);
		bg.add(rbFiscal);
		rbCalender.setSelected(true);

		String[] colName = { "100%" };
		String[] rowName = { "100%" };
		setLayout(new FlexGridLayout(colName, rowName));

		// The filter row takes its preferred height, and the table row below it takes all
		// remaining height.
		mainPanel.setLayout(new FormLayout("fill:pref:grow", "fill:pref,fill:0:grow"));

		// Controls sit in the even columns of row 2, and the odd columns are fixed gaps. The final
		// grow column takes up any extra width, which keeps the controls packed at the leading
		// edge.
		filterPanel.setLayout(new FormLayout("1dlu," + // 1
				"fill:pref," + // 2
				"4dlu," + // 3
				"fill:pref," + // 4
				"7dlu," + // 5
				"fill:pref," + // 6
				"25dlu," + // 7
				"fill:pref," + // 8
				"5dlu," + // 9
				"fill:pref," + // 10
				"25dlu," + // 11
				"fill:pref," + // 12
				"5dlu," + // 13
				"fill:pref," + // 14
				"25dlu," + // 15
				"fill:pref," + // 16
				"5dlu," + // 17
				"fill:pref," + // 18
				"30dlu," + // 19
				"fill:pref," + // 20
				"0dlu:grow", "2dlu," + // 1
						"fill:pref," + // 2
						"3dlu," + // 3
						"fill:pref," + // 4
						"2dlu")); // 5

		JLabel lblPeriodBasis = new JLabel(Language.getString("DP_FR_PERIOD_BASIS") + " :");
		lblPeriodBasis.setToolTipText(Language.getString("DP_FR_PERIOD_BASIS_TOOLTIP"));
		lblPeriodBasis.setFont(new DFNFont("", Font.BOLD, 12));
		filterPanel.add(lblPeriodBasis, CC.xy(2, 2));
		filterPanel.add(rbCalender, CC.xy(4, 2));
		filterPanel.add(rbFiscal, CC.xy(6, 2));

		JLabel lblView = new JLabel(Language.getString("DP_FR_VIEW") + " :");
		lblView.setFont(new DFNFont("", Font.BOLD, 12));
		filterPanel.add(lblView, CC.xy(8, 2));
		filterPanel.add(cmbViewType, CC.xy(10, 2));

		JLabel lblFrom = new JLabel(Language.getString("DP_FR_FROM") + " :");
		lblFrom.setFont(new DFNFont("", Font.BOLD, 12));
		filterPanel.add(lblFrom, CC.xy(12, 2));
		filterPanel.add(fromCombo, CC.xy(14, 2));

		JLabel lblTo = new JLabel(Language.getString("DP_FR_TO") + " :");
		lblTo.setFont(new DFNFont("", Font.BOLD, 12));
		filterPanel.add(lblTo, CC.xy(16, 2));
		filterPanel.add(toCombo, CC.xy(18, 2));

		filterPanel.add(btnView, CC.xy(20, 2));

		mainPanel.add(filterPanel, CC.xy(1, 1));
		add(mainPanel);
	}

	private final void createTable() {
		ratiosTable = new RatiosPanel();
		scrollPane = new JScrollPane(ratiosTable);
		mainPanel.add(scrollPane, CC.xy(1, 2));
	}

	/**
	 * Both combos get the same list. Annual view uses the annual list for the current basis, and
	 * the other views use the quarter list for that basis and view type. A view type must already
	 * be selected.
	 */
	private final void fillPeriodCombos(boolean clicked) {

		toCombo.removeAllItems();
		fromCombo.removeAllItems();
		String thisViewType = (String) ((KeyValue) cmbViewType.getSelectedItem()).getKey();
		List<KeyValue<String>> list;

		if (thisViewType.equals("A")) {
			list = periodOptions.getAnnualComboList(period);
		} else {
			list = periodOptions.getQuarterComboList(period, thisViewType);
		}
		Iterator i;
		KeyValue item;
		for (i = list.iterator(); i.hasNext();) {
			item = (KeyValue) i.next();
			toCombo.addItem(item);
			fromCombo.addItem(item);
		}
		if (clicked) {
			selectLatestPeriod();
		} else {
			// After a user change, the from combo selects the fifth item, or the last item when
			// there are fewer. For example, 3 items give index 2.
			fromCombo.setSelectedIndex(((fromCombo.getItemCount() < 5) ? fromCombo.getItemCount() - 1 : 4));
		}
	}

	/**
	 * Runs after requestData, because PeriodComboProvider reads filteredData. Listeners are added
	 * only on the first call and are reused across later symbol changes.
	 */
	private final void initControls() {

		periodOptions = new PeriodComboProvider(filteredData);
		cmbViewType.removeAllItems();
		cmbViewType.addItem(new KeyValue<String>("C", Language.getString("DP_FI_INTERIM")));
		cmbViewType.addItem(new KeyValue<String>("A", Language.getString("DP_FI_ANNUAL")));
		cmbViewType.addItem(new KeyValue<String>("Q", Language.getString("DP_FI_QUATER")));
		cmbViewType.addItem(new KeyValue<String>("T", Language.getString("DP_FI_TTM")));

		fillPeriodCombos(true);

		// requestData has already reset period to "1", so the calendar radio matches it.
		// setSelected fires no action event, so no listener runs here.
		rbCalender.setSelected(true);
		if (listenersAdded) {
			return;
		}
		listenersAdded = true;
		rbCalender.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				period = "1";
				fillPeriodCombos(false);
				isViewTypeChange = true;
			}
		});

		rbFiscal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				period = "";
				fillPeriodCombos(false);
				isViewTypeChange = true;
			}
		});

		cmbViewType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					fillPeriodCombos(false);
					isViewTypeChange = true;
				}
			}
		});

		btnView.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chosen view type is committed first, because both branches below read the
				// field.
				viewType = (String) ((KeyValue) cmbViewType.getSelectedItem()).getKey();
				if (isViewTypeChange) {

					// Loads off the Swing thread. requestData then rebuilds components on the
					// Swing thread.
					new Thread(new Runnable() {
						public void run() {
							// Passing false keeps the current period and view type rather than
							// resetting them.
							requestData(symbolKey, viewType, false);
						}
					}, "RatiosAnalysis change view").start();
				} else {
					// Request parameters are unchanged, so only the range filter is applied again
					// to the existing rawData.
					reloadData(false);
				}
				isViewTypeChange = false;
			}
		});
	}

	/**
	 * The order matters: the old scroll pane leaves row 2 before createTable adds a new one there,
	 * and the store is built before the panel is given it and loaded.
	 */
	final void reloadData(boolean tableReload) {

		mainPanel.remove(scrollPane);
		createTable();
		filteredData = buildFilteredData(tableReload);
		ratiosTable.setDataHolder(filteredData);
		ratiosTable.loadContent(viewType, period);

	}

	/**
	 * Copies rawData's identity and structure tables into a new store, then fills only its FR and
	 * MR maps. In latest mode it keeps the first five FR keys in iteration order. Otherwise it
	 * keeps the FR keys that isInRange accepts. On any exception the whole raw data table is used
	 * unfiltered.
	 */
	private final FinancialsStore buildFilteredData(boolean isLatest) {

		FinancialsStore store = new FinancialsStore();
		store.setId(rawData.getId());
		store.setContributor(rawData.getContributor());
		store.setExchange(rawData.getExchange());
		store.setSymbol(rawData.getSymbol());
		store.setSymbolMinMaxTable(rawData.getSymbolMinMaxTable());
		store.setRealizedFieldStructureTable(rawData.getRealizedFieldStructureTable());
		store.setSymbolStyleTable(rawData.getSymbolStyleTable());

		rawData.getSymbolDataTable().keySet();

		// get and populate the new fields map
		try {
			if (isLatest) {
				Map mpFrExp = new LinkedHashMap();
				Map mpMrExp = new LinkedHashMap();
				int activeCount = 0;
				for (Iterator t = ((Map) rawData.getSymbolDataTable().get(RatioConstants.INFO_FR)).keySet().iterator(); t.hasNext();) {
					// The loop stops after five keys, so a symbol with eight FR periods shows only
					// the first five, and lastPeriodKey ends on the fifth.
					if (activeCount == 5) {
						break;
					}
					String dateKey = (String) t.next();
					mpFrExp.put(dateKey, ((Map) rawData.getSymbolDataTable().get(RatioConstants.INFO_FR)).get(dateKey));
					// MR entries are copied only for dates also present in FR, so MR-only dates
					// are dropped.
					if (((Map) rawData.getSymbolDataTable().get("MR")).containsKey(dateKey)) {
						mpMrExp.put(dateKey, ((Map) rawData.getSymbolDataTable().get("MR")).get(dateKey));
					}
					activeCount++;
					lastPeriodKey = dateKey;
				}
				store.getSymbolDataTable().put(RatioConstants.INFO_FR, mpFrExp);
				store.getSymbolDataTable().put("MR", mpMrExp);
			} else {
				Map mpFrExp = new LinkedHashMap();
				Map mpMrExp = new LinkedHashMap();
				for (Iterator t = ((Map) rawData.getSymbolDataTable().get(RatioConstants.INFO_FR)).keySet().iterator(); t.hasNext();) {
					String dateKey = (String) t.next();
					// Both combos need a selected item here. Without one the cast or getKey
					// throws, and the catch falls back to the full raw data.
					if (isInRange((String) ((KeyValue) fromCombo.getSelectedItem()).getKey(), dateKey, (String) ((KeyValue) toCombo.getSelectedItem()).getKey())) {
						mpFrExp.put(dateKey, ((Map) rawData.getSymbolDataTable().get(RatioConstants.INFO_FR)).get(dateKey));
						if (((Map) rawData.getSymbolDataTable().get("MR")).containsKey(dateKey)) {
							mpMrExp.put(dateKey, ((Map) rawData.getSymbolDataTable().get("MR")).get(dateKey));
						}
					}

				}
				store.getSymbolDataTable().put(RatioConstants.INFO_FR, mpFrExp);
				store.getSymbolDataTable().put("MR", mpMrExp);
			}
		} catch (Exception e) {
			store.setSymbolDataTable(rawData.getSymbolDataTable());
			DFNLogger.error(getClass(), "Error while filter Complete raw data ", e);
		}
		return store;
	}

	@Override
	public int getComponentWidth() {
		return 1000;
	}

	@Override
	public int getComponentHeight() {
		return 450;
	}

	/**
	 * Each combo key "year|period" and the last period key, split at U+001C, are reduced to year
	 * plus quarter digit and compared as strings. The first item in list order that is not later
	 * gets selected. For example, combo "2020|3" gives "20203", which is at or before "20214" for
	 * parts "2021" and "4".
	 */
	private final void selectLatestPeriod() {
		if (!SharedMethods.isNullOrEmptyString(lastPeriodKey)) {

			Iterator iter = fromCombo.getItemList().iterator();
			KeyValue comboItem;
			String[] dateKeyParts;
			String[] comboPeriodParts;
			while (iter.hasNext()) {

				comboItem = (KeyValue) iter.next();
				System.out.println("-");
				dateKeyParts = lastPeriodKey.split("\\u001C");
				comboPeriodParts = ((String) comboItem.getKey()).split("\\|");
				if ((comboPeriodParts[0].concat(quarterOf(comboPeriodParts[1]))).compareTo(dateKeyParts[0].concat(quarterOf(dateKeyParts[1]))) <= 0) {
					fromCombo.setSelectedItem(comboItem);
					break;
				}
			}

		}
	}

	/**
	 * Annual view compares the year part of the current key with the whole from and to keys. Other
	 * views compare year plus quarter digit, and both ends are inclusive. For example, with from
	 * "2019|1" and to "2020|4", parts "2020" and "3" give "20203", which lies between "20191" and
	 * "20204".
	 */
	private final boolean isInRange(String fromKey, String currentKey, String toKey) {

		boolean isInRange = false;

		String[] delFromPrm = fromKey.split("\\|");
		String[] delCurrentKey = currentKey.split("\\u001C");
		String[] delToPrm = toKey.split("\\|");

		if (viewType.equals("A")) {
			if ((delCurrentKey[0].compareTo(fromKey)) >= 0 && (delCurrentKey[0].compareTo(toKey)) <= 0) {
				isInRange = true;
			}
		} else {
			if ((delCurrentKey[0].concat(quarterOf(delCurrentKey[1]))).compareTo(delFromPrm[0].concat(quarterOf(delFromPrm[1]))) >= 0
					&& (delCurrentKey[0].concat(quarterOf(delCurrentKey[1])))
							.compareTo(delToPrm[0].concat(quarterOf(delToPrm[1]))) <= 0) {
				isInRange = true;
			}
		}
		return isInRange;
	}

	/**
	 * Returns the last character of the period, with "5" mapped to "4". For example, "Q3" gives
	 * "3" and "P5" gives "4". An empty string makes charAt throw, so it is returned unchanged.
	 */
	private final String quarterOf(String period) {
		try {
			if (String.valueOf(period.charAt(period.length() - 1)).equals("5")) {
				period = "4";
			} else {
				period = String.valueOf(period.charAt(period.length() - 1));
			}
		} catch (Exception e) {
			return period;
		}

		return period;
	}

	/**
	 * Unregisters the shown store from FinancialDataLoader before dropping it. ratiosTable must
	 * already exist, so initComponents has to run first.
	 */
	private final void clearData() {
		if (filteredData != null) {
			FinancialDataLoader.removeDataHolder(filteredData);
			filteredData = null;
		}
		ratiosTable.clear();
	}

	/**
	 * With isAll true, both the field and the parameter view type are reset to calendar interim.
	 * Otherwise the passed view type is used and the field is left as the View button set it. The
	 * load itself runs on the calling thread, and the steps before and after it wait on the Swing
	 * thread.
	 */
	private final void requestData(String key, String viewType, boolean isAll) {

		try {
			runOnSwingThread(new Runnable() {
				public void run() {
					clearData();
				}
			});

			if (isAll) {
				period = "1";
				viewType = "C";
				this.viewType = viewType;
			}

			String symbol = SharedMethods.getSymbolFromKey(key);
			String exchange = SharedMethods.getExchangeFromKey(key);
			Map map = new HashMap();
			map.put("VT", viewType);
			map.put("LVL", "3");
			map.put("CAL", period);
			map.put("PGS", "100");
			map.put("GRP", "1");
			map.put("FRM", "1");
			rawData = FinancialDataLoader.loadFinancialAnalysisData("FR,MR", symbol, exchange, map, false, true);

			// A final copy is needed for the anonymous Runnable to read it.
			final boolean latest = isAll;
			runOnSwingThread(new Runnable() {
				public void run() {
					reloadData(latest);
				}
			});
		} catch (Exception e) {

			DFNLogger.error(RatiosAnalysis.class, "[sendFSRequest()]", e);
		}
	}

	/**
	 * Runs the task directly when already on the Swing thread, because invokeAndWait throws an
	 * Error if called from that thread.
	 */
	private final void runOnSwingThread(Runnable task) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else {
			SwingUtilities.invokeAndWait(task);
		}
	}

	@Override
	public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
		super.setBeans(pluginBean, configBean);
	}

	/**
	 * Components are built before any symbol change, because loading clears and replaces parts of
	 * the table. The sixth status entry, when present and not null, is the starting symbol.
	 */
	@Override
	public void setStatus(Object[] ob) {
		initComponents();
		if (ob.length > 5 && ob[5] != null) {
			fireSymbolChanged((SymbolSearchObject) ob[5]);
		}
		// EXCHANGE_ADDED events are registered here, but eventOccurred does nothing with them.
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);

	}

	@Override
	public Object[] getStatus(StatusInvokeType invokeType) {
		return null;
	}

	@Override
	public void changeSymbolKey(String key) {
		super.changeSymbolKey(key);
		symbolKey = key;
		// The data load runs on whichever thread calls this method, and initControls follows once
		// the reload has finished.
		requestData(symbolKey, viewType, true);
		initControls();
	}

	@Override
	public void eventOccurred(DfnEvent dfnEvent, Object o) {
	}

	@Override
	public void changeSymbol(SymbolSearchObject symbolSearchObject) {
		super.changeSymbol(symbolSearchObject);
		changeSymbolKey(symbolSearchObject.getSymbolKey());
	}

	@Override
	public void exitThread() {
	}

	@Override
	public AbstractPlugin createFreshCopy(String clonedPluginID, String pluginName) {
		RatiosAnalysis clonedcomponent = new RatiosAnalysis();
		// The copy gets this plugin's beans and then the new plugin ID. Its components are built
		// only when setStatus is called on it.
		clonedcomponent.setBeans(this.getPluginBean(), this.getConfigBean());
		clonedcomponent.getPluginBean().setPluginID(clonedPluginID);
		DFNLogger.log(RatiosAnalysis.class, "Description Page - RatiosAnalysis");
		return clonedcomponent;
	}

	@Override
	public boolean closePlugin() {
		// The table is emptied before the parent closes the plugin.
		ratiosTable.clear();
		return super.closePlugin();
	}

	@Override
	public void cleanUpData() {
	}

	@Override
	public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
		changeSymbol(symbolSearchObject);
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("descriptionpages/description_pages.png");
	}

}
