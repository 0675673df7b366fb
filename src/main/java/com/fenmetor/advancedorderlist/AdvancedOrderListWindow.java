/*
 * Shows the shared advanced (conditional) order list from OrderDataStore in a table that can be
 * quick-filtered, grouped and filtered by several criteria. setStatus builds the components and
 * table, then registers this window as an observer of the store. If the window starts active, it
 * clears the list and asks the trading connection for conditional orders on a background thread.
 * update() then loads the store's list into the table model when DATA_RECEIVED arrives.
 * cmbFilterActionPerformed rebuilds the visible rows from the same list using the collapsible
 * filter controls. The refresh button repeats the clear-and-request step and is then disabled for
 * ten seconds.
 */
package com.fenmetor.advancedorderlist;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TableProgressPane;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.datastore.OrderDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnQuickTableFilterField;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.DefaultOverlayable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableColumn;

public class AdvancedOrderListWindow extends AbstractPlugin implements
		SymbolSearchEventListener, DfnEventListener, DfnObserver {

	/**
	 * Table wrapper whose model is fed the store's order list by getTableComp, update and
	 * cmbFilterActionPerformed; cmbFilterByActionPerformed and cmbGroupByActionPerformed read its
	 * column definitions and column model.
	 */
	private AdvancedOrderListTable mainTable;
	/**
	 * Column definitions loaded under the key "NCBC_ADVANCED_ORDER_LIST_TABLE"; getTableComp
	 * passes the same object to both the table model and the table.
	 */
	private DfnTableObject dfnTableObject;
	private DfnQuickTableFilterField quickFilterField;
	/**
	 * Language keys kept in the same order as the entries of filterCombo, so the selected index
	 * maps back to the key that is matched against column name IDs.
	 */
	private Vector<String> filterByItems;
	private JComboBox filterCombo;
	private String filterBy;
	private JComboBox groupByCombo;
	/**
	 * Language keys parallel to the groupByCombo entries; index 0 ("OL_NONE") is handled as "no
	 * grouping" rather than looked up as a column.
	 */
	private Vector<String> groupByItems;
	private String groupBy;
	private JButton btnFilterOptions;
	private JLabel lblGroupBy;
	/**
	 * Holds the detailed filter controls; while it is collapsed, cmbFilterActionPerformed ignores
	 * every criterion and shows the whole list.
	 */
	private CollapsiblePane collapsiblePane;
	private JComboBox portfolioCmb;
	private JComboBox sideCmb;
	private JComboBox orderStatusCmb;
	private JComboBox exchangeCmb;
	private SymbolSearchUI symbolSearch;
	private JTextField orderNoTxt;
	private DFNDateComboBox fromDateCombo;
	private DFNDateComboBox toDateCombo;
	private JButton saveBtn;
	private TableProgressPane progressPane;
	private boolean isSearchRequested = false;
	/**
	 * Replaced by the store's list each time update() receives DATA_RECEIVED.
	 */
	private ArrayList<OrderDataObject> orderSearchList;
	/**
	 * Reported by isActiveOnRoot; set by setActiveOnRoot and cleared by closePlugin.
	 */
	private boolean isActive = true;
	OrderInquiryResponse oir;
	ArrayList<OrderDataObject> orders;
	ArrayList<OrderDataObject> filteredList;
	/**
	 * Current filter criteria; null or empty means that criterion does not restrict rows, and all
	 * of them are reset at the start of each filter run.
	 */
	String portfolioId = null;
	String side = null;
	String orderStatus = null;
	String exchange = null;
	String symbol = null;
	String orderNo = null;

	/**
	 * Per-order match flags, recomputed for every order inside the filter loop; after a run they
	 * hold the results for the last order checked.
	 */
	boolean isPortfolioMatch;
	boolean isSideMatch;
	boolean isStatusMatch;
	boolean isExchangeMatch;
	boolean isDateFromMatch;
	boolean isDateToMatch;
	boolean isSymbolMatch;
	boolean isOrderNoMatch;

	/**
	 * Snapshots of the two date combos, taken at each filter run; null means the bound is not
	 * applied.
	 */
	Date fromDate;
	Date toDate;

	public Object[] getStatus(StatusInvokeType invokeType) {
		return null;
	}

	/**
	 * Picking a symbol in the search box reruns the filter, which reads the searched key from
	 * symbolSearch.
	 */
	public void fireSymbolChanged(SymbolSearchObject object) {
		cmbFilterActionPerformed();
	}

	public void applyTheme() {
		try {
			// The base theme is applied first, then the whole component tree is refreshed so the
			// new look reaches every child; errors are logged, not rethrown.
			super.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {
			DFNLogger.error(AdvancedOrderListWindow.class, "applyTheme() error ", e);
		}
	}

	/**
	 * @return a freshly created instance of this class
	 */
	public AbstractPlugin createFreshCopy(String id, String symbolKey) {
		// The copy gets this window's plugin and config beans before its ID is set. Its components
		// stay null until setStatus is called on it.
		AdvancedOrderListWindow plugin = new AdvancedOrderListWindow();
		plugin.setBeans(getPluginBean(), getConfigBean());
		plugin.getPluginBean().setPluginID(id);
		return plugin;
	}

	public void setStatus(Object[] status) {
		// initComponent must run before createFrame, because getTableComp uses dfnTableObject and
		// binds quickFilterField, which initComponent creates.
		initComponent();
		createFrame();
		// Without this registration, update() would never get DATA_RECEIVED, and the table would
		// keep the list it was built with.
		OrderDataStore.getSharedInstance().addObserver(this);

		if (initiallyActiveOnRoot) {
			// The list is emptied before the request so the table holds only orders from the new
			// response; the request runs on its own thread so this method does not wait on the
			// connection.
			DataStoreFactory.getSharedFactory().getOrderDataStore().getAdvancedOrderList().clear();
			Thread thread = new Thread(new Runnable() {
				public void run() {
					TradingConnection.getSharedInstance().requestConditionalOrders();
				}
			}, "Sending Request to get All conditional orders");
			thread.start();
		}

		Theme.getSharedInstance().registerComponent(this);
		GUISettings.applyOrientation(this);

		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);

	}

	/**
	 * Creates the objects that later steps dereference. Calling createFrame or
	 * getSimpleTopFilterPanel before this would hit null fields.
	 */
	private void initComponent() {

		orderSearchList = new ArrayList<OrderDataObject>();

		dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("NCBC_ADVANCED_ORDER_LIST_TABLE");

		filterCombo = new JComboBox();
		quickFilterField = new DfnQuickTableFilterField();
		quickFilterField.setText("");

		btnFilterOptions = new JButton();
		btnFilterOptions.setContentAreaFilled(false);
		btnFilterOptions.setIcon(Theme.getImageIcon("common/filter_down.png"));
		btnFilterOptions.setToolTipText(Language.getString("ORDER_LIST_SHOW_FILTERS"));

		lblGroupBy = new JLabel();
		lblGroupBy.setText(Language.getString("OL_GROUP_BY"));

		groupByCombo = new JComboBox();

	}

	/**
	 * The content is the progress-overlay table in the centre and a refresh button in the south.
	 * An exception is logged and leaves whatever was already added.
	 */
	private void createFrame() {

		try {
			setLayout(new BorderLayout());
			JPanel tablePanel = new JPanel(new BorderLayout());

			JPanel upperPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

			DefaultOverlayable overlayableTable = getTableComp();
			GUISettings.applyOrientation(upperPanel);

			JPanel reFreshPnl = new JPanel(new BorderLayout());
			reFreshPnl.add(getRefreshBtn(), BorderLayout.WEST);

			this.add(overlayableTable, BorderLayout.CENTER);
			this.add(reFreshPnl, BorderLayout.SOUTH);

		} catch (Exception e) {
			TradeCoreLogger.error(this.getClass(), "", e);
		}

	}

	private JPanel getSimpleTopFilterPanel() {
		// The FormLayout has pref-sized cells at even columns 2 to 12, separated by fixed gaps, in
		// a single 30px row; every component below is placed at an even column of row 1.
		JPanel topPanel = new JPanel(new FormLayout("2dlu,pref,15px,pref,15px,pref,15px,pref,15px,pref,20px,pref", "30px"));

		topPanel.add(filterCombo, CC.xy(2, 1));
		topPanel.add(quickFilterField, CC.xy(4, 1));
		topPanel.add(lblGroupBy, CC.xy(8, 1));
		topPanel.add(groupByCombo, CC.xy(10, 1));
		topPanel.add(getRefreshBtn(), CC.xy(12, 1));

		// The combos are filled before their listeners are attached, so loading the models runs no
		// handlers.
		loadFilterByCombo();
		loadGroupByCombo();

		filterCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cmbFilterByActionPerformed();
			}
		});

		groupByCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cmbGroupByActionPerformed();
			}
		});

		// Selecting index 0 is queued on the event thread, after the listeners above exist.
		// JComboBox fires an action event on selection, so each handler runs once with the first
		// entry.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				groupByCombo.setSelectedIndex(0);
			}
		});

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				filterCombo.setSelectedIndex(0);
			}
		});

		btnFilterOptions.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					// The toggle flips the pane, icon and tooltip together, so the down icon
					// always means the filters are hidden.
					if (collapsiblePane.isCollapsed()) {
						collapsiblePane.setCollapsed(false);
						btnFilterOptions.setIcon(Theme.getImageIcon("common/filter_up.png"));
						btnFilterOptions.setToolTipText(Language.getString("ORDER_LIST_HIDE_FILTERS"));
					} else {
						collapsiblePane.setCollapsed(true);
						btnFilterOptions.setIcon(Theme.getImageIcon("common/filter_down.png"));
						btnFilterOptions.setToolTipText(Language.getString("ORDER_LIST_SHOW_FILTERS"));
					}

					collapsiblePane.updateUI();
					updateUI();

					// Collapsing or expanding changes whether criteria apply, so the rows are
					// rebuilt right away.
					cmbFilterActionPerformed();
				} catch (Exception e1) {
					TradeCoreLogger.error(AdvancedOrderListWindow.class, "", e1);
				}
			}
		});

		// The filter-options button takes column 6, between the quick filter field and the
		// group-by label.
		topPanel.add(btnFilterOptions, CC.xy(6, 1));

		return topPanel;
	}

	/**
	 * Each call makes a new button with its own one-shot timer. createFrame and
	 * getSimpleTopFilterPanel each call it, so each button is throttled on its own.
	 */
	private JButton getRefreshBtn() {
		final int SEC = 10;

		final JButton refreshBtn = new JButton();
		refreshBtn.setToolTipText(Language.getString("TXT_REFRESH"));
		refreshBtn.setIcon(Theme.getImageIcon("orderwindow/refresh"));
		refreshBtn.setContentAreaFilled(false);

		// One-shot timer: ten seconds (SEC 10 × 1000 ms) after a click, MyTimerListener re-enables
		// the button.
		final Timer stopwatch = new Timer(SEC * 1000, new MyTimerListener(refreshBtn));
		stopwatch.setRepeats(false);

		final Runnable conditionRun = new Runnable() {
			public void run() {
				TradingConnection.getSharedInstance().requestConditionalOrders();
			}
		};

		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				JButton toDisable = (JButton) e.getSource();
				// The button stays disabled until the timer fires, so a button sends at most one
				// request every ten seconds.
				toDisable.setEnabled(false);

				stopwatch.start();
				Thread conditionThrd = new Thread(conditionRun, "Sending All Condition Request");
				conditionThrd.start();
				// The shared list is emptied so the response from the request thread fills it
				// again.
				DataStoreFactory.getSharedFactory().getOrderDataStore().getAdvancedOrderList().clear();
			}
		});

		// A missing property or "true" in any case (for example "TRUE") shows the button; any
		// other value, such as "false" or "no", hides it.
		String isRefreshEnabled = System.getProperty("isRefreshEnabled");
		if (isRefreshEnabled == null) {
			refreshBtn.setVisible(true);
		} else if (!"true".equalsIgnoreCase(isRefreshEnabled)) {
			refreshBtn.setVisible(false);
		} else
			refreshBtn.setVisible(true);

		return refreshBtn;
	}

	private void cmbFilterByActionPerformed() {
		String columnId = "";

		// The combo index maps to a language key through filterByItems. For example, the fourth
		// entry gives "OL_ORDER_NO".
		filterBy = filterByItems.get(filterCombo.getSelectedIndex());

		quickFilterField.setEnabled(true);
		// The quick filter is limited to the single column whose name ID equals the key. If no
		// column matches, columnId stays empty and the previous column indices are kept.
		for (DfnColumnObject column : mainTable.getTradingTableModel().getDfnTableObject().getColumns()) {
			if (filterBy.equals(column.getColumnNameID())) {
				quickFilterField.setColumnIndices(new int[] { column.getColumnIndex() });
				columnId = column.getColumnId();
				break;
			}
		}

		Enumeration<TableColumn> columns = mainTable.getTable().getColumnModel().getColumns();
		String addColumnMsg;
		TableColumn actualColumn;
		while (columns.hasMoreElements()) {
			actualColumn = columns.nextElement();

			// A view column with preferred width 0 counts as hidden. The user is told to add it,
			// and the quick filter is disabled because it would search an unseen column.
			if (columnId.equals(actualColumn.getIdentifier()) && actualColumn.getPreferredWidth() == 0) {
				addColumnMsg = Language.getString("ORDER_LIST_GROUP_MSG").replaceAll("\\[COLUMN\\]",
						actualColumn.getHeaderValue().toString());
				JOptionPane.showMessageDialog(this, addColumnMsg);
				quickFilterField.setEnabled(false);
			}
		}
		// The search text is cleared on every change so an old term is not applied to the newly
		// chosen column.
		quickFilterField.setText("");

	}

	private void cmbGroupByActionPerformed() {
		int index;
		String columnId = "";
		index = groupByCombo.getSelectedIndex();
		// Index 0 means no grouping. Grouping is cleared with (-1, -1), and the table is sorted by
		// the first column in the definitions before returning, so the loop runs only once.
		if (index == 0) {
			groupBy = "OL_ORDER_NO";
		} else {
			groupBy = groupByItems.get(index);
		}
		for (DfnColumnObject column : mainTable.getTradingTableModel().getDfnTableObject().getColumns()) {
			if (index == 0) {
				mainTable.changeGroupBy(-1, -1);
				((SortableTable) mainTable.getTable()).sortColumn(column.getColumnIndex());
				return;
			} else {
				// For any other index, the loop finds the column ID of the definition whose name
				// ID equals the chosen key. If none matches, columnId stays empty, the scan below
				// finds nothing, and grouping is left as it was.
				if (groupBy.equals(column.getColumnNameID())) {
					columnId = column.getColumnId();
					break;
				}
			}
		}

		Enumeration<TableColumn> columns = mainTable.getTable().getColumnModel().getColumns();
		// Counts the view position of the target column. For example, if the symbol column is
		// third in the column model, actualIndex is 2 when it is reached.
		int actualIndex = 0;
		String addColumnMsg;
		TableColumn actualColumn;
		while (columns.hasMoreElements()) {
			actualColumn = columns.nextElement();
			if (!columnId.equals(actualColumn.getIdentifier())) {
				actualIndex++;
				continue;
			}
			if (actualColumn.getPreferredWidth() > 0) {
				// Grouping needs both the model index and the current view position, because
				// columns may have been reordered.
				mainTable.changeGroupBy(actualColumn.getModelIndex(), actualIndex);
			} else {
				addColumnMsg = Language.getString("ORDER_LIST_GROUP_MSG").replaceAll("\\[COLUMN\\]",
						actualColumn.getHeaderValue().toString());
				JOptionPane.showMessageDialog(this, addColumnMsg, Language.getString("MESSAGE"),
						JOptionPane.INFORMATION_MESSAGE);

				// Resetting the combo to 0 fires this handler again through the action event,
				// which clears grouping and re-sorts. The following changeGroupBy(-1, -1) clears
				// grouping once more.
				changeGroupByComboIndex(0);
				mainTable.changeGroupBy(-1, -1);
			}
			break;
		}
	}

	private CollapsiblePane getFilterPanel() {

		// Builds the detailed filter pane: a first row with portfolio, side, status and exchange,
		// and a second row with symbol, date range and order number. Every control reruns
		// cmbFilterActionPerformed.
		collapsiblePane = new CollapsiblePane();
		collapsiblePane.setLayout(new BorderLayout());
		collapsiblePane.setSlidingDirection(SwingConstants.SOUTH);
		collapsiblePane.setShowTitleBar(false);

		JPanel filterPanel = new JPanel(new FormLayout(
				"2dlu,pref,10px,pref,40px,pref,10px,pref,40px,pref,10px,pref,40px,pref,10px,pref,2dlu",
				"2dlu,pref,2dlu,pref,3dlu"));

		JLabel portfolioLbl = new JLabel(Language.getString("OL_PORTFOLIO_NO"));
		DefaultComboBoxModel portfolioComboModel = new DefaultComboBoxModel();
		ArrayList<PortfolioHeader> headerlist = TradingUser.getSharedInstance().getPortfolios();
		// "ALL" sits at index 0 in every combo here, and cmbFilterActionPerformed treats index 0
		// as no restriction. Portfolio IDs are trimmed because they are compared exactly with each
		// order's portfolio number.
		portfolioComboModel.addElement(Language.getString("ALL"));
		if (headerlist != null) {
			for (int i = 0; i < headerlist.size(); i++) {
				portfolioComboModel.addElement(headerlist.get(i).getPortflioID().trim());
			}
		}
		portfolioCmb = new JComboBox(portfolioComboModel);
		portfolioCmb.setSelectedIndex(0);

		JLabel sideLbl = new JLabel(Language.getString("OL_SIDE"));
		DefaultComboBoxModel sideComboModel = new DefaultComboBoxModel();
		// The filter reads getValue() of the chosen KeyValue and compares it exactly with
		// AdvancedorderListTableModel.getSideStr, so these labels must produce the same strings.
		sideComboModel.addElement(new KeyValue('0', Language.getString("ALL")));
		sideComboModel.addElement(new KeyValue('1', Language.getString("OL_SIDE_BUY")));
		sideComboModel.addElement(new KeyValue('2', Language.getString("OL_SIDE_SELL")));
		sideCmb = new JComboBox(sideComboModel);
		sideCmb.setSelectedIndex(0);

		JLabel orderStatusLbl = new JLabel(Language.getString("OL_STATUS"));
		DefaultComboBoxModel orderStatusComboModel = new DefaultComboBoxModel();
		// As with side, the value of the chosen entry is compared exactly with
		// TradeStatus.getStatusString of each order's status.
		orderStatusComboModel.addElement(new KeyValue('X', Language.getString("ALL")));
		orderStatusComboModel.addElement(new KeyValue('R', Language.getString("ORDER_STATUS_RECEIVED")));
		orderStatusComboModel.addElement(new KeyValue('O', Language.getString("ORDER_STATUS_OMS_ACCEPTED")));
		orderStatusComboModel.addElement(new KeyValue('2', Language.getString("ORDER_STATUS_FILLED")));
		orderStatusComboModel.addElement(new KeyValue('1', Language.getString("ORDER_STATUS_PARTIALLY_FILLED")));
		orderStatusComboModel.addElement(new KeyValue('8', Language.getString("ORDER_STATUS_REJECTED")));
		orderStatusComboModel.addElement(new KeyValue('4', Language.getString("ORDER_STATUS_CANCELLED")));
		orderStatusComboModel.addElement(new KeyValue('M', Language.getString("ORDER_STATUS_SEND_TO_OMS_NEW")));
		orderStatusCmb = new JComboBox(orderStatusComboModel);
		orderStatusCmb.setSelectedIndex(0);

		JLabel exchangeLbl = new JLabel(Language.getString("OL_EXCHANGE"));
		DefaultComboBoxModel exchangeComboModel = new DefaultComboBoxModel();
		// For exchanges the filter uses the key, the exchange code, which is compared with each
		// order's security exchange. The label is the long description when one exists, otherwise
		// the code.
		exchangeComboModel.addElement(new KeyValue("X", Language.getString("ALL")));
		for (Object exchange : TradingUser.getSharedInstance().getExchanges()) {
			Exchange exg = ExchangeStore.getSharedInstance().getExchange(exchange.toString());
			if (exg != null && !SharedMethods.isNullOrEmptyString(exg.getLongDescription())) {
				exchangeComboModel.addElement(new KeyValue(exchange.toString(), exg.getLongDescription()));
			} else {
				exchangeComboModel.addElement(new KeyValue(exchange.toString(), exchange.toString()));
			}
		}
		exchangeCmb = new JComboBox(exchangeComboModel);
		exchangeCmb.setSelectedIndex(0);

		portfolioCmb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cmbFilterActionPerformed();
			}
		});
		sideCmb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cmbFilterActionPerformed();
			}
		});
		orderStatusCmb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cmbFilterActionPerformed();
			}
		});
		exchangeCmb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cmbFilterActionPerformed();
			}
		});

		filterPanel.add(portfolioLbl, CC.xy(2, 2));
		filterPanel.add(portfolioCmb, CC.xy(4, 2));
		filterPanel.add(sideLbl, CC.xy(6, 2));
		filterPanel.add(sideCmb, CC.xy(8, 2));
		filterPanel.add(orderStatusLbl, CC.xy(10, 2));
		filterPanel.add(orderStatusCmb, CC.xy(12, 2));
		filterPanel.add(exchangeLbl, CC.xy(14, 2));
		filterPanel.add(exchangeCmb, CC.xy(16, 2));

		fromDateCombo = createDateComboBox();
		toDateCombo = createDateComboBox();

		fromDateCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An invalid range reverts the edit, but the filter still reruns with whatever
				// date the combo then holds.
				if (!validateDate(true)) {
					fromDateCombo.resetEdit();
				}
				cmbFilterActionPerformed();
			}
		});

		toDateCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (!validateDate(false)) {
					toDateCombo.resetEdit();
				}
				cmbFilterActionPerformed();
			}
		});

		JLabel symbolLbl = new JLabel(Language.getString("SYMBOL"));
		symbolSearch = new SymbolSearchUI();
		symbolSearch.setEnableOverlaySymbolDisplay(true);
		symbolSearch.addSymbolEventListener(this);
		String searchKeyTemp = "";
		final String searchKey = searchKeyTemp;
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (!SharedMethods.isNullOrEmptyString(searchKey)) {
					symbolSearch.setSearchedKey(searchKey);
				}
			}
		});

		JLabel fromLbl = new JLabel(Language.getString("ANN_SEARCH_FROM"));
		JLabel toLbl = new JLabel(Language.getString("ANN_SEARCH_TO"));

		filterPanel.add(symbolLbl, CC.xy(2, 4));
		filterPanel.add(symbolSearch, CC.xy(4, 4));
		filterPanel.add(fromLbl, CC.xy(6, 4));
		filterPanel.add(fromDateCombo, CC.xy(8, 4));
		filterPanel.add(toLbl, CC.xy(10, 4));
		filterPanel.add(toDateCombo, CC.xy(12, 4));

		JLabel orderNoLbl = new JLabel(Language.getString("TRADING_ORDER_NUMBER"));
		orderNoTxt = new JTextField();
		// Key listeners run before the typed character reaches the field's document, so filtering
		// is queued with invokeLater to read the text including that character.
		orderNoTxt.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				super.keyTyped(e);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						cmbFilterActionPerformed();
					}
				});
			}
		});

		filterPanel.add(orderNoLbl, CC.xy(14, 4));
		filterPanel.add(orderNoTxt, CC.xy(16, 4));

		collapsiblePane.setContentPane(filterPanel);

		return collapsiblePane;
	}

	/**
	 * Rebuilds the model's rows from the store's list. A collapsed pane shows everything. When
	 * every criterion is empty, the list is shown as is. Otherwise an order is kept only when each
	 * set criterion matches it exactly. Example: portfolio "P1" and the Buy entry keep only orders
	 * whose portfolio number is "P1" and whose side string equals the Buy label.
	 */
	public void cmbFilterActionPerformed() {
		portfolioId = null;
		side = null;
		orderStatus = null;
		exchange = null;
		symbol = null;
		orderNo = null;

		orders = OrderDataStore.getSharedInstance().getAdvancedOrderList();
		filteredList = new ArrayList<OrderDataObject>();

		// While collapsed, the filter controls are not read, so hidden selections do not affect
		// the rows.
		if (collapsiblePane.isCollapsed()) {
			mainTable.getTradingTableModel().setDataList(orders);
			this.mainTable.getTradingTableModel().fireTableDataChanged();
			mainTable.repaint();
			return;
		}

		if (portfolioCmb.getSelectedIndex() != 0) {
			portfolioId = (String) portfolioCmb.getSelectedItem();
		}
		if (sideCmb.getSelectedIndex() != 0) {
			side = ((KeyValue) sideCmb.getSelectedItem()).getValue();
		}
		if (orderStatusCmb.getSelectedIndex() != 0) {
			orderStatus = ((KeyValue) orderStatusCmb.getSelectedItem()).getValue();
		}
		if (exchangeCmb.getSelectedIndex() != 0) {
			exchange = (String) ((KeyValue) exchangeCmb.getSelectedItem()).getKey();
		}

		fromDate = fromDateCombo.getDate();
		toDate = toDateCombo.getDate();

		symbol = symbolSearch.getSearchedKey();

		// An empty order number field counts as no criterion, just like a null one.
		orderNo = orderNoTxt.getText();

		if (SharedMethods.isNullOrEmptyString(portfolioId) && SharedMethods.isNullOrEmptyString(side)
				&& SharedMethods.isNullOrEmptyString(orderStatus) && SharedMethods.isNullOrEmptyString(exchange)
				&& fromDate == null && toDate == null && SharedMethods.isNullOrEmptyString(symbol)
				&& SharedMethods.isNullOrEmptyString(orderNo)) {
			// In this case the list returned by the store is handed to the model as is, without
			// building a new list here.
			filteredList = orders;
			mainTable.getTradingTableModel().setDataList(filteredList);
			this.mainTable.getTradingTableModel().fireTableDataChanged();
			mainTable.repaint();
			return;
		}

		for (OrderDataObject orderObj : orders) {
			// Each flag starts true when its criterion is empty, so only the criteria that are set
			// are tested below.
			isPortfolioMatch = SharedMethods.isNullOrEmptyString(portfolioId);
			isSideMatch = SharedMethods.isNullOrEmptyString(side);
			isStatusMatch = SharedMethods.isNullOrEmptyString(orderStatus);
			isExchangeMatch = SharedMethods.isNullOrEmptyString(exchange);
			isDateFromMatch = fromDate == null;
			isDateToMatch = toDate == null;
			isSymbolMatch = SharedMethods.isNullOrEmptyString(symbol);
			isOrderNoMatch = SharedMethods.isNullOrEmptyString(orderNo);

			if (!isPortfolioMatch) {
				isPortfolioMatch = doFilter(orderObj.getPortfolioNo(), portfolioId);
			}
			if (!isSideMatch) {
				isSideMatch = doFilter(AdvancedorderListTableModel.getSideStr(orderObj.getOrderSide()), side);
			}
			if (!isStatusMatch) {
				isStatusMatch = doFilter(TradeStatus.getStatusString(orderObj.getOrderStatus()), orderStatus);
			}
			if (!isExchangeMatch) {
				isExchangeMatch = doFilter(orderObj.getSecurityExchange(), exchange);
			}
			if (!isDateFromMatch) {
				isDateFromMatch = isDateMatch(orderObj.getCreatedDate(), fromDate, true);
			}
			if (!isDateToMatch) {
				isDateToMatch = isDateMatch(orderObj.getCreatedDate(), toDate, false);
			}
			if (!isSymbolMatch) {
				isSymbolMatch = doFilter(orderObj.getOrderSymbol(), symbol);
			}
			if (!isOrderNoMatch) {
				isOrderNoMatch = doFilter(orderObj.getOrderId(), orderNo);
			}
			// Kept only if every flag is true, so the criteria are combined with AND.
			if (isPortfolioMatch && isSideMatch && isStatusMatch && isExchangeMatch && isDateFromMatch && isDateToMatch
					&& isSymbolMatch && isOrderNoMatch) {
				filteredList.add(orderObj);
			}

		}

		mainTable.getTradingTableModel().setDataList(filteredList);
		mainTable.getTradingTableModel().fireTableDataChanged();
		// The header checkbox is refreshed here but not in the two early-return paths.
		mainTable.updateTableHeaderCheckbox();
		mainTable.repaint();

	}

	/**
	 * Exact, case-sensitive equality. compare must be non-null, and callers only pass non-empty
	 * criteria; a null obj simply gives false.
	 */
	public boolean doFilter(String obj, String compare) {
		if (compare.equals(obj)) {
			return true;
		} else
			return false;
	}

	/**
	 * Returns true if the order date is after the filter date (from) or before
	 * it (to). Unparsable order dates never match.
	 */
	private boolean isDateMatch(String orderDateStr, Date filterDate, boolean isFrom) {
		// The pattern "yyyyMMdd-kk:mm:ss" uses kk, hours 1 to 24. The comparisons are strict, so
		// an order created exactly at filterDate matches neither bound.
		DateFormat df = new SimpleDateFormat("yyyyMMdd-kk:mm:ss");
		Date orderDate;
		try {
			orderDate = df.parse(orderDateStr);
		} catch (ParseException e) {
			TradeCoreLogger.error(AdvancedOrderListWindow.class, "", e);
			return false;
		}

		if (isFrom) {
			if (orderDate.after(filterDate)) {
				return true;
			}
		} else {
			if (orderDate.before(filterDate)) {
				return true;
			}
		}

		return false;

	}

	private boolean validateDate(boolean isFrom) {

		// These locals shadow the fields of the same name. Only the combos' current values are
		// checked, and nothing is checked unless both dates are set.
		Date fromDate = fromDateCombo.getDate();
		Date toDate = toDateCombo.getDate();
		boolean isSourceFrom = isFrom;
		Calendar cal = Calendar.getInstance();

		if (fromDate != null && toDate != null) {
			// A from date later than the to date is rejected. The message depends on which combo
			// was just changed.
			if (fromDate.after(toDate)) {
				if (isSourceFrom) {
					JOptionPane.showMessageDialog(this, Language.getString("ORDER_SEARCH_INVALID_FROM_DATE"));
					return false;
				} else {
					JOptionPane.showMessageDialog(this, Language.getString("ORDER_SEARCH_INVALID_TO_DATE"));
					return false;
				}
			} else {
				// date range
				cal.setTime(fromDate);
				// The span limit is 30 days. For example, if the from date is day D, D+30 passes
				// because after() is strict, but D+31 is rejected.
				cal.add(Calendar.DAY_OF_MONTH, 30);
				fromDate = cal.getTime();
				if (toDate.after(fromDate)) {
					JOptionPane.showMessageDialog(this,
							Language.getString("ORDER_SEARCH_INVALID_GAP").replace("[DAYS]", String.valueOf(30)));
					return false;
				}

				// min date
				if (isSourceFrom) {
					// Only the date just changed is checked against the 60-day floor. The floor is
					// the current time minus 60 days, including the current time of day.
					fromDate = fromDateCombo.getDate();
					cal = Calendar.getInstance();
					cal.add(Calendar.DAY_OF_MONTH, -60);
					if (cal.getTime().after(fromDate)) {
						JOptionPane.showMessageDialog(this,
								Language.getString("ORDER_SEARCH_INVALID_MIN_DATE").replace("[DAYS]", String.valueOf(60)));
						return false;
					}
				} else {
					toDate = toDateCombo.getDate();
					cal = Calendar.getInstance();
					cal.add(Calendar.DAY_OF_MONTH, -60);
					if (cal.getTime().after(toDate)) {
						JOptionPane.showMessageDialog(this,
								Language.getString("ORDER_SEARCH_INVALID_MIN_DATE").replace("[DAYS]", String.valueOf(60)));
						return false;
					}
				}
			}
		}
		return true;
	}

	private DFNDateComboBox createDateComboBox() {

		// Each combo allows dates up to now. The first minimum of 60 days back is replaced by the
		// start of 1980, so the 60-day limit is enforced only in validateDate.
		DefaultDateModel model = new DefaultDateModel();

		Calendar calendar = Calendar.getInstance();
		model.setMaxDate(calendar);

		calendar.add(Calendar.DAY_OF_MONTH, -60);
		model.setMinDate(calendar);

		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 1980);
		// Setting DAY_OF_YEAR to its minimum moves the calendar to 1 January 1980, keeping the
		// current time of day.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
		model.setMinDate(calendar);

		DFNDateComboBox dateComboBox = new DFNDateComboBox(model);
		dateComboBox.setLocale(Locale.getDefault());
		dateComboBox.setShowTodayButton(false);
		return dateComboBox;
	}

	private DefaultOverlayable getTableComp() {
		// The model starts on the store's current list; update and the filter later swap in other
		// lists.
		ArrayList<OrderDataObject> orders = OrderDataStore.getSharedInstance().getAdvancedOrderList();
		AdvancedorderListTableModel model = new AdvancedorderListTableModel(dfnTableObject, orders);

		mainTable = new AdvancedOrderListTable(dfnTableObject, model, new DfnDefaultTableRenderer(), true, this);

		mainTable.getTable().setRowSelectionAllowed(true);

		mainTable.setFiltersEnabled(true);
		mainTable.getTable().setPreferredScrollableViewportSize(mainTable.getPreferredSize());
		mainTable.setOrderListWindow(this);

		progressPane = TableProgressPane.wrapTableForProgressPane(mainTable);

		// The quick filter field wraps the original model. The table is then switched to the
		// field's display model so it shows the quick-filtered view, and column properties are
		// loaded after that swap.
		quickFilterField.setTableModel(mainTable.getTable().getModel());
		quickFilterField.setPreferredSize(new Dimension(60, 20));
		quickFilterField.setTable(mainTable.getTable());
		quickFilterField.setShowMismatchColor(true);
		quickFilterField.setColumns(1);

		mainTable.getTable().setModel(quickFilterField.getDisplayTableModel());
		mainTable.loadColumnProperties();
		mainTable.updateTableHeaderCheckbox();
		GUISettings.applyOrientation(mainTable);

		// Registers the table for the plugin's periodic updates under the
		// THREE_HUNDRED_MILLISECONDS thread type.
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, mainTable);

		// The overlay panel is what gets added to the window, so the progress pane can cover the
		// table until update hides it.
		return progressPane.getOverlayablePanel();
	}

	private void loadFilterByCombo() {
		// The order here sets the index mapping used by cmbFilterByActionPerformed; reordering
		// these keys changes which column each combo entry filters.
		filterByItems = new Vector<String>();
		filterByItems.add("OL_SIDE");
		filterByItems.add("OL_EXCHANGE");
		filterByItems.add("OL_GOOD_TILL");
		filterByItems.add("OL_ORDER_NO");
		filterByItems.add("OL_STATUS");
		filterByItems.add("OL_SYMBOL");
		filterByItems.add("OL_TYPE");

		DefaultComboBoxModel filterComboModel = new DefaultComboBoxModel();
		for (String s : filterByItems) {
			filterComboModel.addElement(Language.getString(s));
		}

		filterCombo.setModel(filterComboModel);
	}

	private void loadGroupByCombo() {
		// "OL_NONE" must stay first, because cmbGroupByActionPerformed treats index 0 as no
		// grouping and never looks it up as a column.
		groupByItems = new Vector<String>();
		groupByItems.add("OL_NONE");
		groupByItems.add("OL_EXCHANGE");
		groupByItems.add("OL_SYMBOL");
		groupByItems.add("OL_STATUS");
		groupByItems.add("OL_SIDE");
		groupByItems.add("OL_PORTFOLIO_NO");
		groupByItems.add("OL_TYPE");

		DefaultComboBoxModel groupByComboModel = new DefaultComboBoxModel();
		for (String s : groupByItems) {
			groupByComboModel.addElement(Language.getString(s));
		}

		groupByCombo.setModel(groupByComboModel);
	}

	public int getComponentWidth() {
		// Default plugin size is 1200 by 350.
		return 1200;
	}

	public int getComponentHeight() {
		return 350;
	}

	public void eventOccurred(DfnEvent type, Object data) {

	}

	public void exitThread() {
	}

	public void cleanUpData() {
		// Empties the store's shared list, which the table model may also be holding.
		DataStoreFactory.getSharedFactory().getOrderDataStore().getAdvancedOrderList().clear();
	}

	public void setActiveOnRoot(boolean isActive) {
		this.isActive = isActive;
		// Becoming active repeats the startup step: clear the shared list, then request
		// conditional orders on a background thread.
		if (isActive) {
			DataStoreFactory.getSharedFactory().getOrderDataStore().getAdvancedOrderList().clear();
			Thread thread = new Thread(new Runnable() {
				public void run() {
					TradingConnection.getSharedInstance().requestConditionalOrders();
				}
			}, "Sending Request to get All conditional orders");
			thread.start();
		}

	}

	public boolean closePlugin() {
		// Marks the window inactive before the base close runs, so isActiveOnRoot reports false
		// from then on.
		isActive = false;
		return super.closePlugin();
	}

	public boolean isActiveOnRoot() {
		return isActive;
	}

	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("trade/cond_orderlist.png");
	}

	public void changeGroupByComboIndex(int index) {
		// Setting the index fires the combo's action listener, so cmbGroupByActionPerformed runs
		// for the new index.
		groupByCombo.setSelectedIndex(index);
	}

	public DfnQuickTableFilterField getQuickFilterField() {
		return quickFilterField;
	}

	public void update(DfnObservable o, Object args) {
		// Only DATA_RECEIVED is handled. It hides the progress overlay and points the model at the
		// store's full list, ignoring any filter criteria until the filter runs again.
		if (args instanceof OrderDataStore.OrdStoreNotification) {
			OrderDataStore.OrdStoreNotification update = (OrderDataStore.OrdStoreNotification) args;
			switch (update) {
			case DATA_RECEIVED:
				if (progressPane.IsVisible()) {
					progressPane.hideProgressPane();
				}
				orderSearchList = OrderDataStore.getSharedInstance().getAdvancedOrderList();
				mainTable.getTradingTableModel().setDataList(orderSearchList);

				// Firing the data change and resizing the columns are queued on the Swing event
				// thread.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						mainTable.getTradingTableModel().fireTableDataChanged();
						mainTable.setColumnSizes();
					}
				});
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Timer callback that re-enables the refresh button it was given when the ten-second timer
	 * fires.
	 */
	class MyTimerListener implements ActionListener {

		JComponent target;

		public MyTimerListener(JComponent target) {
			this.target = target;
		}

		public void actionPerformed(ActionEvent e) {
			target.setEnabled(true);
		}
	}
}
