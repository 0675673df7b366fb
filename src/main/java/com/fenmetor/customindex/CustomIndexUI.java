/*
 * Builds a plugin panel for defining custom indexes and lists the indexes that already exist.
 * setStatus creates the Swing tree and registers the panel with CustomIndexDataStore. Symbols
 * picked in the search box are appended to symbolDataList, which the top table edits. Submitting
 * disables the form and starts a worker thread. calculateHistoryData fills each index's base
 * prices from live quotes or from OHLC history, and addCustomIndex subscribes quotes and hands an
 * IndexCalculator to the store. saveIndexes writes the store's index list as JSON into a workspace
 * component, and fireDataReceived re-enables the form and rebuilds the edit and delete menus.
 */
package com.fenmetor.customindex;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.customindex.CustomIndexDataStore;
import com.fenmetor.pro.datastore.customindex.CustomIndexDataStore.IndexCalculationType;
import com.fenmetor.pro.datastore.customindex.DataReceiver;
import com.fenmetor.pro.datastore.customindex.IndexCalculator;
import com.fenmetor.pro.datastore.customindex.SavedCustomIndex;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Disposable;
import com.fenmetor.pro.shared.DynamicArray;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LimitedLengthDocument;
import com.fenmetor.pro.shared.ResourceDisposer;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.font.FontSelectorPopup;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.pro.workspace.WorkSpaceComponent;
import com.fenmetor.pro.workspace.WorkSpaceLoader;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class CustomIndexUI extends AbstractPlugin implements Disposable,
		SymbolSearchEventListener, Themeable, DataReceiver, DfnEventListener {

	DFNComboBox indexTypeCombo;
	DFNDateComboBox dateCombo;
	List<DataObject> symbolDataList;
	DfnTable topTable;
	DfnTable bottomTable;
	private SymbolSearchUI symbolSearch;
	private List<SavedCustomIndex> customIndexList;
	SavedCustomIndex editingIndex;
	private boolean activeOnRoot = true;
	private JPanel mainPanel;
	private JMenuBar menuBar;
	private JMenu indexMenu;
	private JMenu editMenu;
	private JMenu deleteMenu;
	private JMenu toolsMenu;
	private JMenuItem importItem;
	private JMenuItem exportItem;
	CollapsiblePane createPane;
	private JPanel bottomPanel;
	private GradientPanel formPanel;
	private JLabel indexLabel;
	JTextField indexNameField;
	private JLabel calcMethodLabel;
	private JLabel descriptionLabel;
	JTextField descriptionField;
	private JLabel dateLabel;
	private JLabel initialValueLabel;
	JTextField initialValueField;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private JPanel toolBar;
	private PreviewButton previewButton;
	private JButton fontButton;
	private JButton resizeButton;
	private JButton printButton;
	private JButton emailButton;

	/**
	 * Runs the initialisation steps after initComponents has created every field they touch. Their
	 * order matters: initComboAndDate must come before initTables, because refreshTopTable reads
	 * indexTypeCombo's selection, and addCreatePane puts symbolSearch into formPanel before the
	 * combos and tables are laid out beside it.
	 */
	private final void isSymbolSupported() {

		addCreatePane();
		initComboAndDate();
		initLabelTexts();
		initToolTipsAndButtons();
		initTables();
		initIcons();
		initListeners();
		setMenuTexts();

	}

	private final void setMenuTexts() {
		indexMenu.setText(Language.getString("CI_MENU_INDEX"));
		editMenu.setText(Language.getString("CI_MENU_EDIT"));
		deleteMenu.setText(Language.getString("CI_MENU_DELETE"));
		toolsMenu.setText(Language.getString("CI_MENU_TOOL"));
		importItem.setText(Language.getString("CI_MENU_IMPORT"));
		exportItem.setText(Language.getString("CI_MENU_EXPORT"));

	}

	private final void initListeners() {

		// setDocument replaces the field's model, so any text already typed is dropped; this runs
		// once, while the fields are still empty.
		indexNameField.setDocument(new LimitedLengthDocument(50));
		descriptionField.setDocument(new LimitedLengthDocument(50));
		initialValueField.addKeyListener(new CustomIndexUIClosure(this));

		initialValueField.addFocusListener(new CustomIndexUIClosure2(this));

	}

	private final void initTables() {
		refreshTopTable();
		initBottomTable();
	}

	/**
	 * Rebuilds the top table from scratch rather than changing its model. The old DfnTable is
	 * removed from formPanel, and a table definition is chosen from the selected calculation type.
	 * A new model over the current symbolDataList is then added at the same grid cell. The switch
	 * indexes IndexCalculationType.values() with the combo's selected index, which holds only
	 * because initComboAndDate fills the combo from values() in the same order.
	 */
	final void refreshTopTable() {
		if (topTable != null) {
			formPanel.remove(topTable);
		}

		int selectedIndex = indexTypeCombo.getSelectedIndex();
		DfnTableObject dfnTableObject;

		switch (IndexCalculationType.values()[selectedIndex]) {
		case MARKET_CAP:
			dfnTableObject = FileSystemManager.getSharedInstance()
					.getDfnTableObject("CUSTOM_INDEX_TOP_MARKET_CAP");
			break;
		case CUSTOM:
			dfnTableObject = FileSystemManager.getSharedInstance()
					.getDfnTableObject("CUSTOM_INDEX_TOP_CUSTOM");
			break;
		default:
			dfnTableObject = FileSystemManager.getSharedInstance()
					.getDfnTableObject("CUSTOM_INDEX_TOP_PRICE");
		}

		// editable column: the first SHARES or WEIGHT column, column 2 if none
		List<Integer> list = new ArrayList<Integer>();
		// Example: for columns with ids [SYMBOL, NAME, EXCHANGE, WEIGHT], the loop stops at i = 3,
		// so column 3 is the only editable one. With neither id present, column 2 stays editable.
		// The break means only the first match counts.
		int columnIndex = 2;
		for (int i = 0; i < dfnTableObject.getColumns().length; i++) {
			if (dfnTableObject.getColumns()[i].getColumnId().equals("SHARES")
					|| dfnTableObject.getColumns()[i].getColumnId().equals(
							"WEIGHT")) {
				columnIndex = i;
				break;
			}
		}
		list.add(columnIndex);

		CustomIndexTableModel customIndexTableModel = new CustomIndexTableModel(
				dfnTableObject, symbolDataList, list);
		topTable = new DfnTable(dfnTableObject, customIndexTableModel, null,
				false);
		topTable.setParentPlugin(this);
		JideTable table = topTable.getTable();
		// A zero preferred viewport keeps the table's row count from setting the height; the grow
		// row it sits in (row 8, fill:[100dlu,pref]:grow) sizes it instead.
		table.setPreferredScrollableViewportSize(new Dimension(0, 0));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setDefaultEditor(Object.class, new NumericCellEditor());
		// Together with setClickCountToStart(1), a single click opens the numeric editor and hands
		// it focus.
		table.setAlwaysRequestFocusForEditor(true);
		table.setClickCountToStart(1);
		table.setEditorAutoCompletionMode(3);
		table.addValidator(new CustomIndexUIClosure3(this));

		table.addMouseListener(new CustomIndexUIClosure4(this, table));

		// Spans columns 2 to 8 of row 8; updateUI is needed because the component was swapped
		// after the panel was already shown.
		formPanel.add(topTable, CC.xywh(2, 8, 7, 1));
		formPanel.updateUI();
	}

	private final void initBottomTable() {
		DfnTableObject dfnTableObject = FileSystemManager.getSharedInstance()
				.getDfnTableObject("CUSTOM_INDEX_BOTTOM");
		// The bottom table shows the store's shared list of index data objects. Registering it on
		// the 300 ms update thread keeps its values refreshing as the calculators change them.
		List customIndexDataObjectList = CustomIndexDataStore.getSharedInstance().getCustomIndexDataObjectList();
		CustomIndexTableModel customIndexTableModel = new CustomIndexTableModel(dfnTableObject, customIndexDataObjectList);
		bottomTable = new CustomIndexTable(dfnTableObject, customIndexTableModel, null, true);
		bottomTable.setParentPlugin(this);
		bottomTable.getTable().setPreferredScrollableViewportSize(new Dimension(0, 0));
		bottomTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		bottomTable.getTable().addMouseListener(new CustomIndexUIClosure5(this));

		setFontListener(bottomTable);
		addUpdatableTable(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, bottomTable);
		bottomPanel.add(bottomTable, CC.xy(1, 2));
	}

	/**
	 * Builds the right-click menu for one bottom-table row. row is used directly as a position in
	 * the store's getCustomIndexes() list, so it must be a model index into that list, and an
	 * out-of-range row throws before any menu is built.
	 */
	private final JPopupMenu createRowMenu(int row) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem menuItem1 = new JMenuItem(Language.getString("CI_MENU_EDIT"));
		JMenuItem menuItem2 = new JMenuItem(Language.getString("CI_MENU_DELETE"));
		SavedCustomIndex index = CustomIndexDataStore.getSharedInstance().getCustomIndexes().get(row);

		menuItem1.addActionListener(new CustomIndexUIClosure6(this, index));

		menuItem2.addActionListener(new CustomIndexUIClosure7(this, index));

		menu.add(menuItem1, 0);
		menu.add(menuItem2, 1);
		menu.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		return menu;
	}

	private final void initToolTipsAndButtons() {
		printButton.setToolTipText(Language.getString("CI_PRINT"));
		resizeButton.setToolTipText(Language.getString("CI_RESIZE"));
		fontButton.setToolTipText(Language.getString("CI_FONT_SETTINGS"));
		emailButton.setToolTipText(Language.getString("CI_EMAIL"));

		emailButton.setContentAreaFilled(false);
		emailButton.setBorderPainted(false);
		printButton.setContentAreaFilled(false);
		printButton.setBorderPainted(false);
		fontButton.setContentAreaFilled(false);
		fontButton.setBorderPainted(false);
		resizeButton.setContentAreaFilled(false);
		resizeButton.setBorderPainted(false);
		previewButton.setContentAreaFilled(false);
		previewButton.setBorderPainted(false);
	}

	private final void initLabelTexts() {
		indexLabel.setText(Language.getString("CI_INDEX"));
		calcMethodLabel.setText(Language.getString("CI_CAL_METHOD"));
		descriptionLabel.setText(Language.getString("CI_DESCRIPTION"));
		dateLabel.setText(Language.getString("CI_DATE"));
		initialValueLabel.setText(Language.getString("CI_INITIAL_VALUE"));
	}

	/**
	 * Fills the combo with the names from IndexCalculationType.values() in enum order, so a
	 * selected index equals an ordinal, as refreshTopTable requires. The date model's maximum is
	 * the moment this runs, and the combo is not editable, so dates come only from its popup and
	 * cannot lie past that maximum.
	 */
	private final void initComboAndDate() {
		indexTypeCombo = new DFNComboBox();
		Vector vector = new Vector();
		IndexCalculationType indexCalculationTypes[] = IndexCalculationType
				.values();
		int calculationTypeCount = indexCalculationTypes.length;
		for (int i = 0; i < calculationTypeCount; i++) {
			IndexCalculationType indexCalculationType = indexCalculationTypes[i];
			vector.add(indexCalculationType.getName());
		}

		DefaultComboBoxModel comboBoxModel = new DefaultComboBoxModel(
				vector);
		indexTypeCombo.setModel(comboBoxModel);
		indexTypeCombo.addActionListener(new CustomIndexUIClosure8(this));

		formPanel.add(indexTypeCombo, CC.xy(8, 2));
		dateCombo = new DFNDateComboBox();
		Calendar toDayCal = Calendar.getInstance();
		DefaultDateModel defaultDateModel = new DefaultDateModel();
		defaultDateModel.setMaxDate(toDayCal);
		dateCombo.setDateModel(defaultDateModel);
		dateCombo.setCalendar(toDayCal);
		formPanel.add(dateCombo, CC.xy(4, 10));
		dateCombo.setEditable(false);
	}

	private final void addCreatePane() {
		formPanel.add(symbolSearch, CC.xy(2, 6));
		createPane.setTitle(Language.getString("CI_CREATE"));
		createPane.setContentPane(formPanel);
	}

	/**
	 * opt enables only the "remove symbol" item; "remove all" is always enabled.
	 */
	private final JPopupMenu createSymbolMenu(boolean opt) {
		JPopupMenu menu = new JPopupMenu();
		JMenuItem menuItem1 = new JMenuItem(Language.getString("CI_REMOVE_SYMBOL"));
		JMenuItem menuItem2 = new JMenuItem(Language.getString("CI_REMOVE_ALL"));
		menuItem1.addActionListener(new CustomIndexUIClosure9(this));
		menuItem1.setEnabled(opt);
		menuItem2.addActionListener(new CustomIndexUIClosure10(this));
		menu.add(menuItem1, 0);
		menu.add(menuItem2, 1);
		menu.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		return menu;
	}

	private final void initIcons() {
		emailButton.setIcon(Theme.getImageIcon("common/email.png"));
		fontButton.setIcon(Theme.getImageIcon("common/font_settings.png"));
		printButton.setIcon(Theme.getImageIcon("common/print.png"));
		resizeButton.setIcon(Theme.getImageIcon("common/column_resize.png"));
		previewButton.setIcon(Theme.getImageIcon("common/preview.png"));
		buttonPanel.setOpaque(false);
	}

	/**
	 * Printer failures are only logged; the user sees no message.
	 */
	final void printTable() {
		try {
			bottomTable.getTable().print();
		} catch (PrinterException printerException) {
			DFNLogger.error(CustomIndexUI.class,
					"Error while printing table", printerException);
		}
	}

	final void autoResizeColumns() {
		TableUtils.autoResizeAllColumns(bottomTable.getTable());
	}

	final void openFontSettings() {
		FontSelectorPopup fontselectorpopup = new FontSelectorPopup(bottomTable);
		fontselectorpopup.setOwner(this);
		fontselectorpopup.showPopup(0);
	}

	final void emptyHook() {
	}

	/**
	 * setEnable(false) runs first on the calling thread, disabling the inputs and showing progress
	 * on the top table. The remaining work then goes to a separate named thread, so the event
	 * thread is not held while prices are awaited.
	 */
	final void submitIndex() {
		setEnable(false);
		(new Thread(new CustomIndexUIClosure11(this), "Custom Index Thread for ok button action")).start();
	}

	/**
	 * Fills customIndex's history map (symbol key to Double price) and returns true, or shows an
	 * error dialog and returns false at the first symbol without a price, leaving the history
	 * unset. If isNeedUpdate is true, each symbol's current TRADE_PRICE from a live quote is used.
	 * Otherwise each symbol gets the close of its latest OHLC bar at or before
	 * customIndex.getDate(). Each symbol may block for up to IndexCalculator.WAIT_TIME, so this
	 * must not run on the event thread.
	 */
	private final boolean calculateHistoryData(SavedCustomIndex customIndex) {
		Hashtable historyDataTable = new Hashtable();
		if (customIndex.isNeedUpdate()) {
			for (DataObject symboldata : customIndex.getDataList()) {
				String symbolKey = symboldata.getStringValue("SYMBOL_KEY");
				StockPriceWaiter stockPriceWaiter = new StockPriceWaiter(this, symbolKey);
				int instrumentType = symboldata.getIntValue("INSTRUMENT_TYPE");
				StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
				stockDataStore.addDataListener(stockPriceWaiter);
				// The Stock is fetched before the wait, and its TRADE_PRICE is read after it, so
				// the check below sees whatever was written into this object by then.
				Stock stockData = stockDataStore.get(symbolKey);
				try {
					RealTimePriceDataContext.sendQuoteRequest(
							SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey),
							SharedMethods.getContributorFromKey(symbolKey), instrumentType);
					// wait needs the waiter's monitor, or it throws IllegalMonitorStateException.
					// It returns on a notify or after WAIT_TIME without telling which, so a
					// timeout shows up only as a zero price below.
					synchronized (stockPriceWaiter) {
						stockPriceWaiter.wait(IndexCalculator.WAIT_TIME);
					}
				} catch (Exception exception) {
					DFNLogger.error(CustomIndexUI.class, "Exception in calculateHistoryData method", exception);
				}

				// A price of exactly zero is taken as no data, whether from a timeout or a real
				// zero quote.
				if (stockData.getDoubleValue("TRADE_PRICE") == 0.0D) {
					JOptionPane.showMessageDialog(this, Language.getString("CI_HISTORY_NOT_AVAILABLE") + " "
							+ SharedMethods.getSymbolFromKey(symbolKey) 
							+ " " + Language.getString("CI_FOR_STARTING_DATE"), 
							Language.getString("CI_ERROR"), JOptionPane.ERROR_MESSAGE);
					return false;
				}

				stockDataStore.removeDataListener(stockPriceWaiter);
				RealTimePriceDataContext.removeQuoteRequest(symbolKey, instrumentType);
				historyDataTable.put(symbolKey, Double.valueOf(stockData.getDoubleValue("TRADE_PRICE")));
			}

		} else {
			for (DataObject symboldata : customIndex.getDataList()) {
				String symbolKey = symboldata.getStringValue("SYMBOL_KEY");
				OhlcDataWaiter ohlcDataWaiter = new OhlcDataWaiter(this, symbolKey);
				OHLCStore.getInstance().addOHLCListener(false, symbolKey, ohlcDataWaiter);
				DynamicArray historicalData = OHLCStore.getInstance().addDataRequest(symbolKey, 1);
				// It waits only when nothing is cached yet; if some bars already exist they are
				// used at once, even if newer ones are still arriving.
				if (historicalData.size() == 0) {
					try {
						synchronized (ohlcDataWaiter) {
							ohlcDataWaiter.wait(IndexCalculator.WAIT_TIME);
						}
					} catch (InterruptedException interruptedexception) {
						DFNLogger.error(CustomIndexUI.class, "Error in calculateHistoryData method", interruptedexception);
					}
				}

				DFNLogger.log(CustomIndexUI.class, "Data received");
				
				// Assumes bars come in ascending time order. Example: bars at times 100, 200, 300
				// with an index date of 250 store the close of the 200 bar and stop at 300. A date
				// of 50 stores nothing, which triggers the error below.
				for (int i = 0; i < historicalData.size(); i++) {
					if (((IntraDayOHLC)historicalData.get(i)).getTime() <= customIndex.getDate()) {
						historyDataTable.put(symbolKey, Double.valueOf((double) ((IntraDayOHLC)historicalData.get(i)).getClose()));
					} else {
						break;
					}
				}

				if (historyDataTable.get(symbolKey) == null) {
					JOptionPane.showMessageDialog(this, Language.getString("CI_HISTORY_NOT_AVAILABLE") + " " + SharedMethods.getSymbolFromKey(symbolKey) + " " + Language.getString("CI_FOR_STARTING_DATE"), Language.getString("CI_ERROR"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
						
				OHLCStore.getInstance().removeOHLCListener(false, symbolKey);
				OHLCStore.getInstance().removeHistoryRequest(symbolKey, DataConstants.RequestMode.CHART);
			}
			
		}

		customIndex.setHistoryData(historyDataTable);		
		return true;
	}
		
	/**
	 * Keeps the previous JSON so it can be restored if saving fails, keeping the in-memory
	 * workspace in line with what was stored. In split-workspace mode, the return value of
	 * isCustomIndexSettingsSaved is not used, and success stays true. The form is reset only on
	 * success, and the progress panes are hidden either way.
	 */
	public boolean saveIndexes() {		
		WorkSpaceComponent wrkspace = WorkspaceContext.getCustomSettingsComponent("customindex");
		String oldContent = wrkspace.getContent();
		wrkspace.setContent(new Gson().toJson(
				CustomIndexDataStore.getSharedInstance().getCustomIndexes()));
		boolean success = true;		
		
		if (Settings.isIsWorkspaceSplitEnabled()) {
			WorkSpaceLoader.getSharedInstance().isCustomIndexSettingsSaved(wrkspace);
		} else {
			success = WorkSpaceLoader.getSharedInstance().saveExistingPlugin(
					wrkspace.getId(), wrkspace.getContent(), -1);
		}
		
		if (success == false) {
			wrkspace.setContent(oldContent);
		} else resetForm();
		
		topTable.hideProgressPane();
		bottomTable.hideProgressPane();
		
		return success;
	}

	/**
	 * Also clears editingIndex, so no index stays marked as being edited after the form is blank.
	 */
	final void resetAndFocus() {
		resetForm();
		indexNameField.requestFocus();
		editingIndex = null;
	}

	/**
	 * symbolDataList is replaced by a new list rather than cleared, so a list already handed to a
	 * saved index keeps its rows. refreshTopTable then builds the top table's model on the new,
	 * empty list.
	 */
	private final void resetForm() {
		topTable.hideProgressPane();
		bottomTable.hideProgressPane();
		indexNameField.setEnabled(true);
		indexTypeCombo.setEnabled(true);
		symbolDataList = new ArrayList();
		indexNameField.setText("");
		descriptionField.setText("");
		indexTypeCombo.setSelectedIndex(0);
		dateCombo.setCalendar(Calendar.getInstance());
		initialValueField.setText("0.00");
		symbolSearch.getSearchField().requestFocus();
		refreshTopTable();
	}

	/**
	 * Always takes element 0 and relies on removeIndexQuotes removing it; without that removal the
	 * loop would never end. Indexes are dropped only from this panel's list, not from the data
	 * store.
	 */
	private final void removeAllIndexes() {
		while (customIndexList.size() > 0) {
			SavedCustomIndex customIndex = customIndexList.get(0);
			removeIndexQuotes(customIndex);
		}
	}

	/**
	 * Cancels the live quote request for every symbol in the index, then forgets the index
	 * locally.
	 */
	private final void removeIndexQuotes(SavedCustomIndex customIndex) {
		for (DataObject dataObj : customIndex.getDataList()) {
			RealTimePriceDataContext.removeQuoteRequest(dataObj.getStringValue("SYMBOL_KEY"), dataObj.getIntValue("INSTRUMENT_TYPE"));
		}
		
		customIndexList.remove(customIndex);
	}

	final void importIndexes() {
		CustomIndexFileManager.getSharedInstance().importFile(this);
	}

	final void exportIndexes() {
		CustomIndexFileManager.getSharedInstance().exportFile(this);
	}
	
	/**
	 * Creates every component the init methods use. The English menu texts set here are
	 * placeholders replaced by setMenuTexts.
	 */
	private final void initComponents() {

		mainPanel = new JPanel();
		menuBar = new JMenuBar();
		indexMenu = new JMenu();
		editMenu = new JMenu();
		deleteMenu = new JMenu();
		toolsMenu = new JMenu();
		importItem = new JMenuItem();
		exportItem = new JMenuItem();
		createPane = new CollapsiblePane();
		bottomPanel = new JPanel();
		formPanel = new GradientPanel();
		indexLabel = new JLabel();
		indexNameField = new JTextField();
		calcMethodLabel = new JLabel();
		descriptionLabel = new JLabel();
		descriptionField = new JTextField();
		dateLabel = new JLabel();
		initialValueLabel = new JLabel();
		initialValueField = new JTextField();
		buttonPanel = new JPanel();
		cancelButton = new JButton();
		okButton = new JButton();
		toolBar = new JPanel();
		previewButton = new PreviewButton();
		fontButton = new JButton();
		resizeButton = new JButton();
		printButton = new JButton();
		emailButton = new JButton();

		SharedMethods.localiseCollapsiblePane(createPane);

		setLayout(new FormLayout("pref:grow", "fill:pref:grow"));

		mainPanel.setLayout(new FormLayout("pref:grow",
				"2*(fill:pref), fill:pref:grow"));

		indexMenu.setText("Index");

		editMenu.setText("Edit");
		indexMenu.add(editMenu);

		deleteMenu.setText("Delete");
		indexMenu.add(deleteMenu);

		menuBar.add(indexMenu);

		toolsMenu.setText("Tools");

		importItem.setText("Import");
		importItem.addActionListener(new CustomIndexUIClosure12(this));
		toolsMenu.add(importItem);

		exportItem.setText("Export");
		exportItem.addActionListener(new CustomIndexUIClosure13(this));
		toolsMenu.add(exportItem);

		menuBar.add(toolsMenu);

		mainPanel.add(menuBar, CC.xy(1, 1));
		mainPanel.add(createPane, CC.xy(1, 2));

		bottomPanel.setLayout(new GridLayout(1, 1));
		mainPanel.add(bottomPanel, CC.xy(1, 3));

		add(mainPanel, CC.xy(1, 1));

		// The column groups give the left and right label, gap and field columns equal widths, and
		// the row group makes rows 2, 4, 6, 10 and 12 the same height.
		formPanel.setLayout(new FormLayout(
				"center:5dlu, 60dlu:grow, center:5dlu, 70dlu:grow, 15dlu, 60dlu:grow, center:5dlu, 70dlu:grow, center:5dlu",
				"4, pref, 2dlu, pref, 2dlu, pref, 2dlu, fill:[100dlu,pref]:grow, 2dlu, pref, 2dlu, pref, 2dlu"));
		((FormLayout) formPanel.getLayout())
				.setColumnGroups(new int[][] { { 2, 6 }, { 3, 7 }, { 4, 8 } });
		((FormLayout) formPanel.getLayout())
				.setRowGroups(new int[][] { { 2, 4, 6, 10, 12 } });

		formPanel.add(indexLabel, CC.xy(2, 2));
		formPanel.add(indexNameField, CC.xy(4, 2));
		formPanel.add(calcMethodLabel, CC.xy(6, 2));
		formPanel.add(descriptionLabel, CC.xy(2, 4));
		formPanel.add(descriptionField, CC.xy(4, 4));
		formPanel.add(dateLabel, CC.xy(2, 10));
		formPanel.add(initialValueLabel, CC.xy(2, 12));

		initialValueField.setText("0.00");
		formPanel.add(initialValueField, CC.xy(4, 12));

		buttonPanel.setLayout(new FormLayout("center:pref:grow, pref, 5dlu, pref", "default"));
		((FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][] { { 2, 4 } });

		cancelButton.setText(Language.getString("BTN_CANCEL"));
		cancelButton.addActionListener(new CustomIndexUIClosure14(this));

		buttonPanel.add(cancelButton, CC.xy(2, 1));

		okButton.setText(Language.getString("OK"));
		okButton.addActionListener(new CustomIndexUIClosure15(this));

		buttonPanel.add(okButton, CC.xy(4, 1));

		formPanel.add(buttonPanel, CC.xywh(6, 12, 3, 1));
		// The toolbar has five 20px button slots, each followed by a 2px spacer; grouped columns
		// keep every slot and every spacer the same width.
		toolBar.setLayout(new FormLayout("5*(20px, center:2px)", "2px, fill:20px, 2px"));
		((FormLayout) toolBar.getLayout()).setColumnGroups(new int[][] {
				{ 1, 3, 5, 7, 9 }, { 2, 4, 6, 8, 10 } });
		((FormLayout) toolBar.getLayout()).setRowGroups(new int[][] { { 1, 3 } });

		toolBar.add(previewButton, CC.xy(1, 2));

		fontButton.addActionListener(new CustomIndexUIClosure16(this));

		toolBar.add(fontButton, CC.xy(3, 2));

		resizeButton.addActionListener(new CustomIndexUIClosure17(this));

		toolBar.add(resizeButton, CC.xy(5, 2));

		printButton.addActionListener(new CustomIndexUIClosure18(this));

		toolBar.add(printButton, CC.xy(7, 2));

		emailButton.addActionListener(new CustomIndexUIClosure19(this));

	}

	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {
		// Drops the references; afterwards any method that touches the tables, combos or search
		// box throws NullPointerException.
		symbolDataList = null;
		indexTypeCombo = null;
		dateCombo = null;
		topTable = null;
		bottomTable = null;
		symbolSearch = null;
	}

	public void registerAsDisposable() {
		ResourceDisposer.getSharedInstance().registerDisposable(this);
	}

	@Override
	public void init() {
		addToRightClickMenu();
	}

	/**
	 * The panel's default size is 700 by 500.
	 */
	@Override
	public int getComponentWidth() {
		return 700;
	}

	@Override
	public int getComponentHeight() {
		return 500;
	}

	/**
	 * Cancels the quote requests of every index this panel added and unregisters from the store
	 * before the superclass closes the plugin.
	 */
	@Override
	public boolean closePlugin() {
		removeAllIndexes();
		CustomIndexDataStore.getSharedInstance().unregisterPlugin(getPluginId(), this);
		return super.closePlugin();
	}

	@Override
	public AbstractPlugin createFreshCopy(String id, String parentPluginID) {
		CustomIndexUI customIndexUI = new CustomIndexUI();
		customIndexUI.setBeans(getPluginBean(), getConfigBean());
		customIndexUI.getPluginBean().setPluginID(id);		
		return customIndexUI;
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/customindex.gif");
	}

	/**
	 * status[1] must be the plugin ID as a decimal string; a shorter array or non-numeric value
	 * throws before anything is built. customIndexList, symbolDataList and symbolSearch are
	 * created before initComponents and isSymbolSupported because those steps use them. While
	 * saved indexes are still loading, the form stays disabled until fireDataReceived.
	 */
	@Override
	public void setStatus(Object[] status) {
		customIndexList = new ArrayList();
		setPluginId(Integer.parseInt(status[1].toString()));
		CustomIndexDataStore.getSharedInstance().registerPlugin(getPluginId(), this);
		symbolDataList = new ArrayList();
		symbolSearch = new SymbolSearchUI();
		initComponents();
		isSymbolSupported();
		symbolSearch.addSymbolEventListener(this);
		Theme.getSharedInstance().registerComponent(this);
		if (CustomIndexDataStore.isLoadingSavedIndexes()) {
			setEnable(false);
		} else {
			setMenu();
		}
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
		
	}

	/**
	 * Returns nothing; indexes are kept through saveIndexes, not through plugin status.
	 */
	@Override
	public Object[] getStatus(StatusInvokeType statusinvoketype) {
		return new Object[0];
	}

	@Override
	public void setActiveOnRoot(boolean flag) {
		activeOnRoot = flag;
	}

	@Override
	public boolean isActiveOnRoot() {
		return activeOnRoot;
	}

	/**
	 * Subscribes a live quote for every symbol and maps each symbol key to its Stock object, which
	 * the IndexCalculator receives. A symbol listed twice is requested twice but occupies one map
	 * entry. The index is also kept in customIndexList so its quotes can be cancelled on removal
	 * or close.
	 */
	public void addCustomIndex(SavedCustomIndex customIndex) {
		Hashtable hashtable = new Hashtable();
		for (DataObject obj : customIndex.getDataList()) {
			String symbol = obj.getStringValue("SYMBOL_KEY");
			RealTimePriceDataContext.sendQuoteRequest(SharedMethods.getSymbolFromKey(symbol), 
					SharedMethods.getExchangeFromKey(symbol), 
					SharedMethods.getContributorFromKey(symbol), 
					obj.getIntValue("INSTRUMENT_TYPE"));
			StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
			Stock stockData = stockDataStore.get(symbol);
			hashtable.put(symbol, stockData);
		}

		customIndexList.add(customIndex);
		IndexCalculator indexCalculator = new IndexCalculator(customIndex, hashtable);
		CustomIndexDataStore.getSharedInstance().addCustomIndex(customIndex, indexCalculator);
	}

	/**
	 * The store drops the index first; then its quotes are cancelled and it leaves the local list.
	 */
	public void removeCustomIndex(SavedCustomIndex customIndex) {
		CustomIndexDataStore.getSharedInstance().removeCustomIndex(customIndex);
		removeIndexQuotes(customIndex);
	}

	/**
	 * Rebuilds both submenus from the store on every call, one item per index in each, labelled
	 * with getIndex(). With no indexes, edit, delete and export are disabled; progress panes are
	 * hidden only when at least one index exists.
	 */
	public void setMenu() {
		editMenu.removeAll();
		deleteMenu.removeAll();
		
		if (CustomIndexDataStore.getSharedInstance().getCustomIndexes().size() > 0) {
			for (SavedCustomIndex customIndex : CustomIndexDataStore.getSharedInstance().getCustomIndexes()) {
				JMenuItem menuItem = new JMenuItem(customIndex.getIndex());
				menuItem.addActionListener(new CustomIndexUIClosure20(this, customIndex));
				editMenu.add(menuItem);
				JMenuItem menuItem2 = new JMenuItem(customIndex.getIndex());
				menuItem2.addActionListener(new CustomIndexUIClosure21(this, customIndex));
				deleteMenu.add(menuItem2);
			}

			topTable.hideProgressPane();
			bottomTable.hideProgressPane();			
			editMenu.setEnabled(true);
			deleteMenu.setEnabled(true);
			exportItem.setEnabled(true);
		} else {
			editMenu.setEnabled(false);
			deleteMenu.setEnabled(false);
			exportItem.setEnabled(false);		
		}
		
	}

	/**
	 * true enables every input and the menus and hides the progress pane; false does the reverse
	 * and shows it. A failure while hiding progress is logged so that enabling still goes ahead.
	 */
	public void setEnable(boolean showprogressbar) {		
		if (showprogressbar == false) {
			topTable.showProgressPane();
		} else {
			try {
				topTable.hideProgressPane();
			} catch (Exception e) {
				DFNLogger.error(CustomIndexUI.class, "Error while Hiding progress", e);
			}
		}
		
		indexNameField.setEnabled(showprogressbar);
		descriptionField.setEnabled(showprogressbar);
		indexTypeCombo.setEnabled(showprogressbar);
		symbolSearch.getSearchField().setEnabled(showprogressbar);
		dateCombo.setEnabled(showprogressbar);
		initialValueField.setEnabled(showprogressbar);
		// Also removed from the focus cycle, so the disabled field cannot take focus while the
		// form is locked.
		initialValueField.setFocusable(showprogressbar);
		okButton.setEnabled(showprogressbar);
		cancelButton.setEnabled(showprogressbar);
		indexMenu.setEnabled(showprogressbar);
		toolsMenu.setEnabled(showprogressbar);

	}

	public List<SavedCustomIndex> getCustomIndexes() {
		return CustomIndexDataStore.getSharedInstance().getCustomIndexes();
	}

	@Override
	public JComponent getPreviewComponent() {
		return bottomTable;
	}

	@Override
	public JPanel getToolBar() {
		return toolBar;
	}

	@Override
	public void applyTheme() {
		initIcons();
		super.themechanged();
	}

	@Override
	public boolean isInvokable() {
		return false;
	}

	@Override
	public boolean isLinkable() {
		return false;
	}

	/**
	 * Appends one row per chosen symbol, with no duplicate check, so choosing the same symbol
	 * twice gives two rows. The key combines symbol, exchange and contributor code. The search
	 * field is cleared and refocused for the next entry.
	 */
	@Override
	public void fireSymbolChanged(SymbolSearchObject symbolSearchObject) {
		symbolSearch.getSearchField().setText("");
		symbolSearch.getSearchField().requestFocus();
		DataObject dataObject = new DataObject();
		dataObject.put("SYMBOL_KEY", SharedMethods.getSymbolKey(
				symbolSearchObject.getSymbol(), symbolSearchObject.getExchange(), 
				symbolSearchObject.getContributorCode()));
		dataObject.put("SYMBOL", symbolSearchObject.getSymbol());
		dataObject.put("EXCHANGE", symbolSearchObject.getExchange());
		dataObject.put("INSTRUMENT_TYPE", symbolSearchObject.getInsType());
		symbolDataList.add(dataObject);
		topTable.getModel().setDataList(symbolDataList);
		topTable.getModel().fireTableDataChanged();
	}

	/**
	 * Undoes the locked state set while loading or submitting and rebuilds the menus from the
	 * store's current list.
	 */
	@Override
	public void fireDataReceived() {
		setEnable(true);
		setMenu();
	}

	/**
	 * EXCHANGE_ADDED events registered in setStatus are received but ignored.
	 */
	@Override
	public void eventOccurred(DfnEvent event, Object obj) {}

	/**
	 * Static bridges that let the listener classes in this package call private methods of a given
	 * panel.
	 */
	static JPopupMenu createSymbolMenu(CustomIndexUI ui, boolean opt) {
		return ui.createSymbolMenu(opt);
	}

	static JPopupMenu createRowMenu(CustomIndexUI ui, int row) {
		return ui.createRowMenu(row);
	}

	static boolean calculateHistoryData(CustomIndexUI ui, SavedCustomIndex customIndex) {
		return ui.calculateHistoryData(customIndex);
	}
	
}
