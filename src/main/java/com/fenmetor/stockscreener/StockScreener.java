/*
 * Builds a stock screening panel in which the user picks an exchange, an optional sub market, a
 * sector and a trade currency, then narrows six numeric fields with range sliders to list matching
 * symbols in a table. setStatus triggers the build: combos first, then sliders, then the table,
 * with a header strip showing the exchange index's dividend yield and P/E. Each combo selection
 * passes through actionPerformed into updateSymbolList2, which recomputes symbolList, rebuilds
 * each StockScreenerFilter's bounds from it and reloads the table. Pressing Screen runs
 * filterStockTable2, which keeps symbols lying inside every slider range and then applies the
 * currency choice. symbolList, the filters map and the per-exchange index caches are the state
 * these steps share.
 */
package com.fenmetor.stockscreener;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SubMarket;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.shared.PanelScrollPane;
import com.fenmetor.pro.ui.treemarketchooser.MarketTreeManager;
import com.fenmetor.stockscreener.ScreenerFields.ScreenerField;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Plugin panel that acts as the listener for its four combo boxes and recolours its header on
 * theme changes; nothing is built until setStatus runs.
 */
public class StockScreener extends AbstractPlugin implements ActionListener, Themeable {

	private JPanel rightPanel;
	private JPanel leftPanel;
	private JPanel headerPanel;
	private JPanel sectorPanel;
	private JPanel filterPanel;

	private JLabel sectorLabel;
	private JLabel subMarketLabel;
	private JLabel indexIdLabel;
	private JLabel dividendYieldLabel;
	private JLabel perLabel;

	private DfnTableObject tableObject;
	private DfnTable table;
	private DfnTableModel tableModel;

	private JButton screenButton;
	private JButton clearButton;

	private DFNComboBox exchangeCombo;
	private DFNComboBox sectorCombo;
	private DFNComboBox currencyCombo;
	private DFNComboBox subMarketCombo;

	/**
	 * Exchange code to its watchlist definitions; the keys fill the exchange combo in sorted
	 * TreeMap order, and the sets feed the sector combo.
	 */
	private TreeMap<String, TreeSet<WatchlistDefinition>> watchlistsByExchange;
	/**
	 * Symbols for the current exchange, sub market and sector, before any slider or currency
	 * filtering; the sliders take their bounds from it and Screen filters it. Only
	 * updateSymbolList2 assigns it.
	 */
	private List<String> symbolList;

	/**
	 * Caches filled by updateIndexPanel: the index chosen for each exchange, and the stock record
	 * holding that index's values.
	 */
	private HashMap<String, Index> indexByExchange;
	private HashMap<String, Stock> stockByExchange;
	/**
	 * One filter per screened field, keyed by the ScreenerField key; created in createSliderPanel
	 * and given new slider panels by refreshSliders.
	 */
	Map<String, StockScreenerFilter> filters;
	
	/**
	 * Sentinel keys for the "all" entries of the currency, sector and sub-market combos; matching
	 * one of them means no restriction on that choice.
	 */
	private static final String ALL_KEY = "ALL";
	private static final String ALL_SECTORS_KEY = "ALL_SECTORS";
	private static final String ALL_MARKETS_KEY = "ALL_MARKETS";

	private static int DEFAULT_WIDTH = 1200;
	private static int DEFAULT_HEIGHT = 520;

	/**
	 * Builds the whole UI, and the order matters: the header must exist before createTablePanel
	 * places it, and createFilterPanel fills the exchange combo that createTablePanel reads.
	 */
	private final void isSymbolSupported() {
		setLayout(new FormLayout("fill:pref:grow", "fill:pref:grow"));

		Theme.getSharedInstance().registerComponent(this);

		watchlistsByExchange = (new MarketTreeManager()).getExchangeWatchListMap();
		indexByExchange = new HashMap<String, Index>();
		stockByExchange = new HashMap<String, Stock>();
		createHeaderPanel();
		createFilterPanel();
		createTablePanel();

		FormLayout mainLayout = new FormLayout("fill:pref, fill:pref:grow", "fill:pref:grow");
		JPanel mainPanel = new JPanel(mainLayout);
		mainPanel.add(leftPanel, CC.xy(1, 1));
		mainPanel.add(rightPanel, CC.xy(2, 1));
		JScrollPane scrollPane = new PanelScrollPane(mainPanel);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(mainPanel.getWidth(), mainPanel.getHeight()));
		add(scrollPane, CC.xy(1, 1));
		repaint();
		// Applied after every child is added so the orientation reaches the whole component tree.
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());

	}

	/**
	 * Strip above the table: the bold index id, then caption and value pairs for dividend yield in
	 * columns 4 to 6 and P/E in columns 8 to 10; updateIndexPanel fills the values.
	 */
	private final void createHeaderPanel() {
		headerPanel = new JPanel(new FormLayout("5dlu, fill:pref, 10dlu, fill:pref, 3dlu," + "fill:pref, 5dlu,"
				+ "fill:pref, 3dlu," + "fill:pref, 5dlu:grow", "2dlu, fill:pref, 2dlu"));
		headerPanel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));

		indexIdLabel = new JLabel();
		indexIdLabel.setFont(indexIdLabel.getFont().deriveFont(Font.BOLD));
		dividendYieldLabel = new JLabel();
		perLabel = new JLabel();

		headerPanel.add(indexIdLabel, CC.xy(2, 2));
		headerPanel.add(new JLabel(Language.getString(ScreenerField.DY.getLanguageTag()) + ":"), CC.xy(4, 2));
		headerPanel.add(dividendYieldLabel, CC.xy(6, 2));
		headerPanel.add(new JLabel(Language.getString(ScreenerField.PER.getLanguageTag()) + ":"), CC.xy(8, 2));
		headerPanel.add(perLabel, CC.xy(10, 2));
	}

	/**
	 * Left column rows are 1 exchange and currency, 2 sector and sub market, 4 sliders and 6
	 * buttons. initComboBoxes must run before createSliderPanel, which reads the selected exchange
	 * and symbolList.
	 */
	private final void createFilterPanel() {
		leftPanel = new JPanel(new FormLayout("fill:pref",
				"fill:pref, fill:pref, 10dlu, fill:pref, 15dlu, fill:pref:grow"));
		initComboBoxes();
		createSliderPanel();
		leftPanel.add(createButtonPanel(), CC.xy(1, 6));
	}

	private final JPanel createButtonPanel() {

		screenButton = new JButton(Language.getString("SS_SCREEN"));
		clearButton = new JButton(Language.getString("CLEAR"));

		screenButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				filterStockTable2();
			}
		});

		// Clear only returns every slider to its full range; the table keeps its current rows
		// until Screen is pressed again.
		clearButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				Iterator<StockScreenerFilter> iter = filters.values().iterator();
				while (iter.hasNext()) {
					StockScreenerFilter filter = iter.next();
					filter.resetSlider();
				}
			}
		});

		JPanel OCS_Button_panel = new JPanel(new FormLayout("5dlu, fill:pref:grow, fill:pref, 2dlu, "
				+ "fill:pref, 5dlu", "fill:pref"));
		OCS_Button_panel.add(new JLabel(Language.getString("SS_MESSAGE")), CC.xy(2, 1));
		OCS_Button_panel.add(screenButton, CC.xy(3, 1));
		OCS_Button_panel.add(clearButton, CC.xy(5, 1));

		return OCS_Button_panel;
	}

	/**
	 * Called after symbolList changes. setSliderPanelMixMinValues creates a new slider panel
	 * object, so each old panel is removed first and the new ones are re-added at the same cells
	 * createSliderPanel used; keep both methods in step when adding a field.
	 */
	private final void refreshSliders() {

		final String exchangeKey = (String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey();

		Iterator<StockScreenerFilter> iter = filters.values().iterator();
		while (iter.hasNext()) {
			StockScreenerFilter tmp = iter.next();
			filterPanel.remove(tmp.getSliderPanel());
			tmp.setExchange(exchangeKey);
			tmp.setSymbolList(symbolList);
			tmp.setSliderPanelMixMinValues();
			tmp.resetSlider();
		}

		filterPanel.add(filters.get(ScreenerField.MARKETCAP.getKey()).getSliderPanel(), CC.xy(4, 2));
		filterPanel.add(filters.get(ScreenerField.DY.getKey()).getSliderPanel(), CC.xy(4, 4));
		filterPanel.add(filters.get(ScreenerField.PER.getKey()).getSliderPanel(), CC.xy(4, 6));
		filterPanel.add(filters.get(ScreenerField.PBR.getKey()).getSliderPanel(), CC.xy(4, 8));
		filterPanel.add(filters.get(ScreenerField.SYMBOL_EPS.getKey()).getSliderPanel(), CC.xy(4, 10));
		filterPanel.add(filters.get(ScreenerField.TRADE_PRICE.getKey()).getSliderPanel(), CC.xy(4, 12));
		filterPanel.updateUI();
	}

	/**
	 * Creates and places the four combos. Listeners are attached before the combos are filled, so
	 * any action event raised while filling goes through actionPerformed; the guards in
	 * updateSymbolList2 cover that phase.
	 */
	private final void initComboBoxes() {
		exchangeCombo = new DFNComboBox();
		sectorCombo = new DFNComboBox();
		currencyCombo = new DFNComboBox();

		subMarketCombo = new DFNComboBox();

		populateCurrencyCombo();

		exchangeCombo.addActionListener(this);
		sectorCombo.addActionListener(this);
		currencyCombo.addActionListener(this);
		subMarketCombo.addActionListener(this);

		JPanel exchangeCurrencyPanel = new JPanel(new FormLayout("7dlu, fill:pref, 15dlu, fill:pref, 5dlu:grow",
				"5dlu, fill:pref, 5dlu, fill:pref, 4dlu"));
		exchangeCurrencyPanel.add(new JLabel(Language.getString("EXCHANGE")), CC.xy(2, 2));
		exchangeCurrencyPanel.add(new JLabel(Language.getString("SS_TRADE_CURRENCY")), CC.xy(4, 2));
		exchangeCurrencyPanel.add(exchangeCombo, CC.xy(2, 4));
		exchangeCurrencyPanel.add(currencyCombo, CC.xy(4, 4));

		sectorLabel = new JLabel(Language.getString("SECTOR"));
		subMarketLabel = new JLabel(Language.getString("SS_SUB_MARKET"));
		sectorPanel = new JPanel(new FormLayout("7dlu, fill:pref, 3dlu, fill:pref, 5dlu:grow",
				"1dlu, fill:pref, 2dlu, fill:pref, 3dlu"));

		leftPanel.add(exchangeCurrencyPanel, CC.xy(1, 1));
		leftPanel.add(sectorPanel, CC.xy(1, 2));

		// Needs at least one exchange: the lookups below read the selected item and would fail on
		// an empty combo.
		Set<String> exchangeSet = watchlistsByExchange.keySet();
		for (String exchange : exchangeSet) {
			exchangeCombo.addItem(new KeyValue<String>(exchange, exchange));
		}
		// The two branches differ only in filling the sub-market combo; with no sub markets it
		// stays empty, which updateSymbolList2 reads as no sub-market restriction.
		if (ExchangeStore.getSharedInstance()
				.getExchange((String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey()).getSubMarkets().size() == 0) {
			populateSectorCombo();
			updateSubMarketPanel();
		} else {
			populateSubMarketCombo();
			populateSectorCombo();
			updateSubMarketPanel();
		}

	}

	/**
	 * An exchange change rebuilds every dependent list and resets currency to its first entry,
	 * ALL. A sub-market change refreshes sectors, then symbols, and a sector change refreshes
	 * symbols only. A currency change does nothing here, since currency is applied only when
	 * Screen runs.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource().equals(exchangeCombo)) {
			populateSubMarketCombo();
			populateSectorCombo();
			updateSubMarketPanel();
			updateSymbolList2();
			currencyCombo.setSelectedIndex(0);
			updateIndexPanel();
		} else if (ae.getSource().equals(subMarketCombo)) {

			populateSectorCombo();
			updateSymbolList2();
		} else if (ae.getSource().equals(sectorCombo)) {
			updateSymbolList2();
		}
	}

	/**
	 * ALL is added first, so index 0 is the no-currency-filter choice that actionPerformed
	 * restores.
	 */
	private final void populateCurrencyCombo() {

		List list = SharedMethods.getUserExchangeCurrencyList();
		currencyCombo.addItem(new KeyValue(ALL_KEY, Language.getString("ALL")));
		String currName;
		for (Iterator i = list.iterator(); i.hasNext();) {
			currName = (String) i.next();
			currencyCombo.addItem(new KeyValue(currName, currName));
		}
	}

	/**
	 * Index and index stock are looked up once per exchange and cached. For a virtual exchange, or
	 * when no index is found and the index panel is not shown, nothing is stored and the
	 * index label is left blank.
	 */
	private final void updateIndexPanel() {

		String selectedExchange = (String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey();

		// A miss is never stored, so for a virtual exchange, or one without a matching index, the
		// lookup repeats on each selection.
		if (indexByExchange.get(selectedExchange) == null) {

			try {
				Exchange exchangeObject = ExchangeStore.getSharedInstance().getExchange(selectedExchange);

				if (!exchangeObject.isVirtualExchange()) {

					// Only indexes of type IM are kept; if several match, the last one enumerated
					// replaces the earlier ones.
					Enumeration enumUndo = exchangeObject.getIndexes().elements();
					if (enumUndo.hasMoreElements()) {
						while (enumUndo.hasMoreElements()) {
							Index index = (Index) enumUndo.nextElement();
							if (index.getIndexType().equals("IM")) {
								indexByExchange.put(selectedExchange, index);
							}

						}
					} else if (ExchangeStore.getSharedInstance().getExchange(selectedExchange).isIndexPanelDisplay()) {
						// The exchange has no indexes at all but asks for an index panel, so a
						// blank Index is cached; its code is checked below before any stock
						// lookup.
						Index index = new Index();
						indexByExchange.put(selectedExchange, index);
					}
				}

			} catch (Exception e) {
				DFNLogger.error(StockScreener.class, "updateIndexPanel ", e);
			}

			// Index values come from data store 4, keyed by the exchange twice plus the index
			// code. Nothing is stored when no index or no code was found, and formatStockValue
			// then shows " - ".
			AbstractDataStore stockDatastore = DataStoreContext.get(4);
			Index index = indexByExchange.get(selectedExchange);
			if (index != null && !SharedMethods.isNullOrEmptyString(index.getIndexCode())) {
				Stock indexStock = (Stock) stockDatastore.get(selectedExchange, selectedExchange, index.getIndexCode());
				stockByExchange.put(selectedExchange, indexStock);
			}
		}

		Index selectedIndex = indexByExchange.get(selectedExchange);
		// Labels are set on every call, cached or not, so each exchange switch shows that
		// exchange's values.
		indexIdLabel.setText(selectedIndex == null ? "" : selectedIndex.getIndexId());
		dividendYieldLabel.setText(formatStockValue(stockByExchange.get(selectedExchange), "DIVIDEND_YIELD_PCT"));
		perLabel.setText(formatStockValue(stockByExchange.get(selectedExchange), ScreenerField.PER.getKey()));
		
		

	}
	
	/**
	 * Returns " - " for a missing stock, for NaN, or for a value SharedMethods rejects, and
	 * otherwise formats the value with the stock's own decimal places. Double.equals compares bit
	 * patterns, so valObj.equals(Double.NaN) is true for NaN, where == would be false. On a
	 * formatting error the raw value is returned as text.
	 */
	private final String formatStockValue(Stock stock, String field) {

		if (stock == null) {
			return " -  ";
		}
		Double valObj = stock.getDoubleValue(field);
		try {
			if (valObj instanceof Double) {
				if (valObj.equals(Double.NaN)) {
					return " -  ";
				} else if (!SharedMethods.isValueApplicable(valObj)) {
					return " -  ";
				}
			}
			return SharedMethods.getDecimalformats(stock.getDecimalPlaces()).format(valObj);
		} catch (Exception e) {
			DFNLogger.error(StockScreener.class, " getDoubleValue ", e);
			return "" + valObj;
		}
	}


	/**
	 * Shows only the sector selector when the exchange has no sub markets; otherwise sub market
	 * goes in column 2 and sector in column 4.
	 */
	private final void updateSubMarketPanel() {
		sectorPanel.removeAll();
		if (ExchangeStore.getSharedInstance().getExchange((String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey()).getSubMarkets()
				.size() == 0) {
			sectorPanel.add(sectorLabel, CC.xy(2, 2));
			sectorPanel.add(sectorCombo, CC.xy(2, 4));
		} else {
			sectorPanel.add(subMarketLabel, CC.xy(2, 2));
			sectorPanel.add(sectorLabel, CC.xy(4, 2));
			sectorPanel.add(subMarketCombo, CC.xy(2, 4));
			sectorPanel.add(sectorCombo, CC.xy(4, 4));
		}

	}

	/**
	 * In addition to filtering by sector, restrict the symbols in the
	 * symbol list to the selected sub market. This method updates the
	 * slider panels and the main table whenever another exchange, sub
	 * market or sector is picked.
	 */
	
	private final void updateSymbolList2() {

		// Returns quietly until the combos exist and both exchange and sector have items, so
		// events fired while the combos are still empty do nothing.
		try {
			if ((sectorCombo == null) || (exchangeCombo == null) || (subMarketCombo == null)
					|| (exchangeCombo.getItemList().size() <= 0) || (sectorCombo.getItemList().size() <= 0)) {
				return;
			}

			final String sectorName = (String) ((KeyValue) sectorCombo.getSelectedItem()).getKey();

			final String exchangeKey = (String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey();
			List<String> unmaskedList;
			String subMarketName = null;
			List tempStockList = new ArrayList<String>();

			// Read the selected sub market, if the exchange has any.
			if (subMarketCombo.getItemList().size() > 0) {
				subMarketName = (String) ((KeyValue) subMarketCombo.getSelectedItem()).getKey();
			}

			// There are four cases. With no sub-market restriction, the result is the exchange's
			// full list or the sector list. With a sub market chosen, the same source list keeps
			// only symbols whose stock marketId equals it. For example, sub market M with
			// ALL_SECTORS keeps each exchange symbol whose record has marketId M.
			if (SharedMethods.isNullOrEmptyString(subMarketName) || ALL_MARKETS_KEY.equals(subMarketName)) {
				unmaskedList = (ALL_SECTORS_KEY.equals(sectorName)) ? (TicketDefinitionContext.getSharedInstance()
						.getSymbolList(exchangeKey)) : (SharedMethods.getSectorSymbolList(sectorName, exchangeKey));

			} else {

				if (ALL_SECTORS_KEY.equals(sectorName)) {

					List<String> allSectorsList = TicketDefinitionContext.getSharedInstance().getSymbolList(exchangeKey);

					for (String symbol : allSectorsList) {

						// The exchange is passed as both exchange arguments of getSymbolKey, the
						// same key form as every StockDataStore lookup here and in
						// StockScreenerFilter.
						if (StockDataStore
								.getSharedInstance()
								.get(SharedMethods.getSymbolKey(symbol, exchangeKey, exchangeKey))
								.getMarketId()
								.equals(subMarketName)) {
							tempStockList.add(symbol);
						}

					}

				} else {

					List<String> sectorSymbolsList = SharedMethods.getSectorSymbolList(sectorName, exchangeKey);

					for (String symbol : sectorSymbolsList) {
						Stock stockObject = StockDataStore.getSharedInstance().get(
								SharedMethods.getSymbolKey(symbol, exchangeKey, exchangeKey));
						String symbolExchange = stockObject.getMarketId();
						if (symbolExchange.equals(subMarketName)) {
							tempStockList.add(symbol);
						}

					}

				}
				unmaskedList = tempStockList;

			}

			symbolList = unmaskedList;
			// While isSymbolSupported is still building (no table yet), the sliders and the table
			// are still to come: createSliderPanel and createTablePanel build them from this list.
			if (tableModel == null) {
				return;
			}

			// Slider bounds are recomputed from the new list before the table shows it, so the
			// ranges match the rows that then appear.
			refreshSliders();

			// update the table
			tableModel.setExchange((String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey());
			((ScreenerTableModel) tableModel).setSymbolList(symbolList);

			// The table now shows the unscreened selection, and earlier Screen results are
			// replaced.
			tableModel.fireTableDataChanged();
			table.updateUI();

		} catch (Exception e) {
			// Any failure is logged and swallowed, leaving symbolList and the table as far as they
			// got.
			DFNLogger.error(StockScreener.class, "updateSymbolList() ", e);
		}

	}

	/**
	 * With ALL selected the input list itself is returned; otherwise only symbols whose stock
	 * currency equals the selected key are kept, in input order.
	 */
	private final List<String> filterByCurrency(List<String> origList) {

		List<String> filteredList = new ArrayList<String>();

		String exchange = (String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey();
		String selectedCurrency = (String) ((KeyValue) currencyCombo.getSelectedItem()).getKey();

		if (ALL_KEY.equals(selectedCurrency)) {
			return origList;
		}

		for (String symbol : origList) {
			Stock stockObject = StockDataStore.getSharedInstance().get(
					SharedMethods.getSymbolKey(symbol, exchange, exchange));
			if (selectedCurrency.equals(stockObject.getCurrency())) {
				filteredList.add(symbol);
			}
		}

		return filteredList;
	}

	/**
	 * Rebuilds the sector choices for the selected exchange with ALL_SECTORS first. Sub-market
	 * watchlists are skipped, and a FULL_MARKET watchlist is listed only when it is the exchange's
	 * sole entry; the length test counts skipped entries too.
	 */
	private final void populateSectorCombo() {

		String selectedExchange = (String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey();
		Object[] watchListArray = watchlistsByExchange.get(selectedExchange).toArray();

		sectorCombo.removeAllItems();
		sectorCombo.addItem(new KeyValue(ALL_SECTORS_KEY, Language.getString("ALL_SECTORS")));

		for (int i = 0; i < watchListArray.length; i++) {

			WatchlistDefinition watchListDef = (WatchlistDefinition) watchListArray[i];
			if ((WatchlistDefinition.SUB_MARKET.equals(watchListDef.getWatchlistType()))) {
				continue;
			}

			if ((watchListArray.length == 1 && watchListDef.getWatchlistType().equals(WatchlistDefinition.FULL_MARKET))
					|| watchListArray.length <= 1 || !watchListDef.getWatchlistType().equals(
							WatchlistDefinition.FULL_MARKET)) {
				// The sector key is the part after the underscore of the upper-cased watchlist id,
				// used only when the id splits into exactly two parts: abc_10 gives 10, while abc
				// or a_b_c give an empty key.
				String sectorKey = (watchListDef.getWatchlistId().toUpperCase().split("_").length == 2) ? watchListDef
						.getWatchlistId().toUpperCase().split("_")[1] : "";
				sectorCombo.addItem(new KeyValue(sectorKey, watchListDef.getWatchlistName()));
			}
		}
	}


	/**
	 * Leaves the combo empty for an exchange without sub markets; otherwise ALL_MARKETS comes
	 * first, followed by each sub market keyed by its market id.
	 */
	private final void populateSubMarketCombo() {

		String selectedExchange = (String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey();
		Exchange selectedExchangeObject = ExchangeStore.getSharedInstance().getExchange(selectedExchange);

		subMarketCombo.removeAllItems();
		if (selectedExchangeObject.getSubMarkets().size() != 0) {

			subMarketCombo.addItem(new KeyValue(ALL_MARKETS_KEY, Language.getString("ALL_MARKETS")));
			for (SubMarket subMarket : selectedExchangeObject.getSubMarkets().values()) {
				subMarketCombo.addItem(new KeyValue(subMarket.getMarketId(), subMarket.getMarketDescription()));
			}
		}
	}

	/**
	 * Builds one filter per screened field from the current symbolList. Each StockScreenerFilter
	 * scans that list in its constructor, so symbolList must already be non-null here. Labels sit
	 * in column 2 and sliders in column 4, on rows 2 to 12.
	 */
	private final void createSliderPanel() {

		filterPanel = new JPanel(
				new FormLayout(
						"2dlu, fill:pref, 2dlu, fill:pref, 5dlu",
						"1dlu, fill:pref, 15dlu, fill:pref, 15dlu, fill:pref, 15dlu, fill:pref, 15dlu, fill:pref, 15dlu, fill:pref, 5dlu"));

		filters = new HashMap<String, StockScreenerFilter>();

		final String tmpKey = (String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey();

		// Slider bounds start at zero in StockScreenerFilter, so every range includes 0. Trade
		// prices of 5 and 12 give a range of 0 to 12, and a field with only negative values gets a
		// maximum of 0.
		filters.put(ScreenerField.MARKETCAP.getKey(), new StockScreenerFilter(ScreenerField.MARKETCAP.getKey(), symbolList, tmpKey));
		filters.put(ScreenerField.DY.getKey(), new StockScreenerFilter(ScreenerField.DY.getKey(), symbolList, tmpKey));
		filters.put(ScreenerField.PER.getKey(), new StockScreenerFilter(ScreenerField.PER.getKey(), symbolList, tmpKey));
		filters.put(ScreenerField.PBR.getKey(), new StockScreenerFilter(ScreenerField.PBR.getKey(), symbolList, tmpKey));
		filters.put(ScreenerField.SYMBOL_EPS.getKey(), new StockScreenerFilter(ScreenerField.SYMBOL_EPS.getKey(), symbolList, tmpKey));
		filters.put(ScreenerField.TRADE_PRICE.getKey(), new StockScreenerFilter(ScreenerField.TRADE_PRICE.getKey(), symbolList, tmpKey));

		filterPanel.add(new JLabel(Language.getString(ScreenerField.MARKETCAP.getLanguageTag())), CC.xy(2, 2));
		filterPanel.add(new JLabel(Language.getString(ScreenerField.DY.getLanguageTag())), CC.xy(2, 4));
		filterPanel.add(new JLabel(Language.getString(ScreenerField.PER.getLanguageTag())), CC.xy(2, 6));
		filterPanel.add(new JLabel(Language.getString(ScreenerField.PBR.getLanguageTag())), CC.xy(2, 8));
		filterPanel.add(new JLabel(Language.getString(ScreenerField.SYMBOL_EPS.getLanguageTag())), CC.xy(2, 10));
		filterPanel.add(new JLabel(Language.getString(ScreenerField.TRADE_PRICE.getLanguageTag())), CC.xy(2, 12));

		filterPanel.add(filters.get(ScreenerField.MARKETCAP.getKey()).getSliderPanel(), CC.xy(4, 2));
		filterPanel.add(filters.get(ScreenerField.DY.getKey()).getSliderPanel(), CC.xy(4, 4));
		filterPanel.add(filters.get(ScreenerField.PER.getKey()).getSliderPanel(), CC.xy(4, 6));
		filterPanel.add(filters.get(ScreenerField.PBR.getKey()).getSliderPanel(), CC.xy(4, 8));
		filterPanel.add(filters.get(ScreenerField.SYMBOL_EPS.getKey()).getSliderPanel(), CC.xy(4, 10));
		filterPanel.add(filters.get(ScreenerField.TRADE_PRICE.getKey()).getSliderPanel(), CC.xy(4, 12));

		leftPanel.add(filterPanel, CC.xy(1, 4));
	}

	/**
	 * Screen action: keeps each symbol of symbolList whose finite field values all lie within
	 * their sliders' low and high values, then applies the currency filter and shows the result.
	 */
	final void filterStockTable2() {

		// for every symbol, check to see if the value is within the
		// low and high range.

		List newSymbolList = new ArrayList<String>();

		double symbolValue;
		Stock symbolInfo;
		String tmpKey = (String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey();

		try {
			Iterator<String> iter1 = symbolList.iterator();
			while (iter1.hasNext()) {
				String symbol = iter1.next();

				// Flag is TRUE if the symbol value falls within the high and
				// low of all fields
				boolean badSymbolFlag = true;

				// Map order does not matter, since a symbol must pass every filter.
				Iterator<StockScreenerFilter> iter2 = filters.values().iterator();
				while (iter2.hasNext()) {
					StockScreenerFilter tmp = iter2.next();

					/*
					 * get the values and flag any symbols that are out of
					 * range.
					 */

					symbolInfo = StockDataStore.getSharedInstance().get(
							SharedMethods.getSymbolKey(symbol, tmpKey, tmpKey));
					symbolValue = symbolInfo.getDoubleValue(tmp.getFieldName());

					/*
					 * if the current stock value is out of range for ANY of the
					 * values, clear the flag and stop checking this symbol.
					 */
					if (symbolValue != Double.POSITIVE_INFINITY && symbolValue != Double.NEGATIVE_INFINITY) {
						// Infinite values count as missing and pass that field. NaN is not
						// skipped: any comparison with NaN is false, so such a symbol fails. With
						// P/E set to 0..20, for example, a P/E of 25 drops the symbol and the scan
						// moves on to the next one.
						if (!(tmp.getSliderPanel().getLowValue() <= symbolValue && symbolValue <= tmp.getSliderPanel()
								.getHighValue())) {
							badSymbolFlag = false;
							break;
						}
					}

				}

				if (badSymbolFlag) {
					newSymbolList.add(symbol);
				}

			}

		} catch (Exception ex) {
			// An exception ends the scan, but symbols accepted before it still reach the table.
			DFNLogger.error(StockScreener.class, "filterStockTable(): ", ex);
		}

		// Currency is applied last, and only to the slider-filtered list.
		final List finalList = filterByCurrency(newSymbolList);
		((ScreenerTableModel) tableModel).setSymbolList(finalList);
		tableModel.fireTableDataChanged();
		table.updateUI();
	}

	/**
	 * The table starts with the symbolList and exchange current at build time, sorted by symbol,
	 * with the header strip above it in row 2.
	 */
	private final void createTablePanel() {

		tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("STOCK_SCREENER_TABLE");
		tableModel = new ScreenerTableModel(tableObject, symbolList);
		tableModel.setExchange((String) ((KeyValue) exchangeCombo.getSelectedItem()).getKey());
		table = new DfnTable(tableObject, tableModel, null, true);
		table.setShowTableMenuToolBar(true);
		table.setShowTableMenuComponent(true);
		table.setEnableRightClickRowSelection(true);
		table.setMinimumSize(new Dimension(50, 0));
		table.setAutoscrolls(false);
		table.getTable().setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		table.getTable().setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getScrollPane().setPreferredSize(new Dimension(0, 0));
		table.setPreferredSize(new Dimension(0, 0));
		table.setParentPlugin(this);
		table.sortColumn("SYMBOL", true, true);

		rightPanel = new JPanel(new FormLayout("fill:pref:grow", "4dlu, fill:pref, 4dlu , fill:pref:grow"));
		rightPanel.add(table, CC.xy(1, 4));
		rightPanel.add(headerPanel, CC.xy(1, 2));
	}

	@Override
	public void applyTheme() {
		// The header colour is read from the theme only when set, so it is applied again after the
		// look-and-feel refresh.
		SwingUtilities.updateComponentTreeUI(this);
		headerPanel.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));

	}

	/**
	 * Returns an unbuilt instance carrying this plugin's beans under the new plugin ID; its UI
	 * appears only once setStatus is called.
	 */
	@Override
	public AbstractPlugin createFreshCopy(String pluginID, String type) {
		StockScreener freshCopy = new StockScreener();
		freshCopy.setBeans(this.getPluginBean(), this.getConfigBean());
		freshCopy.getPluginBean().setPluginID(pluginID);
		DFNLogger.log(StockScreener.class, "StockScreener Loading...");
		return freshCopy;
	}

	@Override
	public void exitThread() {

	}

	@Override
	public void cleanUpData() {

	}

	@Override
	public Object[] getStatus(StatusInvokeType code) {
		// No state is saved, and setStatus likewise ignores its argument.
		return new Object[0];

	}

	@Override
	public void setStatus(Object[] objectArray) {
		// The argument is unused; this call builds the whole UI.
		isSymbolSupported();
	}

	@Override
	public int getComponentWidth() {
		return DEFAULT_WIDTH;
	}

	@Override
	public int getComponentHeight() {
		return DEFAULT_HEIGHT;
	}
	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/stock-screener-2.png");

	}

}
