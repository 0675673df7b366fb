/*
 * Swing panel that gathers announcement search criteria (a symbol, a headline keyword, a set of
 * exchanges and either a predefined or a custom date period) and runs the search. The constructor
 * builds the controls and fills the exchange and period combos. When given a stored
 * AnnouncementFilter, it also restores that filter's values and searches at once. A search either
 * filters the in-memory announcement tables of the chosen exchanges (the real-time period item) or
 * turns the criteria into filter fields and hands the panel to an AnnouncementSearchPageTask on a
 * new thread. updatePagination then rebuilds the row of page radio buttons from resultCount.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AnnDataStore;
import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DefaultDateModel;
import com.jtattoo.border.JTBorderFactory;
import com.mubasher.mmdi.entitlement.EntitlementManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Listens to its own period radios and search button through actionPerformed, and to the symbol
 * search widget through fireSymbolChanged, which records the picked symbol for the next search.
 */
public class AnnouncementSearchPanel extends JPanel implements ActionListener, SymbolSearchEventListener {

	private JPanel searchCriteriaPanel;
	private JPanel periodPanelHolder;
	private DFNComboBox predefineCombo;
	private AnnouncementComboBox exchangeCombo;
	private JTextField keywordField;
	private DFNDateComboBox fromDateBox, toDateBox;
	private JButton searchButton;
	private JRadioButton predefineRadio, customRadio;
	AnnouncementWindow window;
	AnnouncementSearchParser searchState;
	/**
	 * Date format object used to format data field with the format yyyyMMdd
	 */
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
	private SymbolSearchUI symbolSearch;
	private JPanel searchCriteriaPanel2;
	private JPanel periodPanel;
	private JLabel periodLabel;
	/**
	 * Exchange and symbol joined by '~', set by fireSymbolChanged; startSearch turns it into an
	 * empty string when it is null or when the symbol text was edited after picking.
	 */
	String selectedSymbolKey;
	private boolean searchPerformed = false;
	private SymbolSearchObject selectedSymbol;
	private int selectedExchangeCount;
	/**
	 * Snapshot of the combo selection taken by initializeParams; realTimeSearchProcess iterates
	 * it, so it must be set before a real-time search.
	 */
	private Object[] selectedExchanges;
	/**
	 * True while the predefined-period radio is chosen; kept in step by actionPerformed and
	 * customizeUI.
	 */
	private boolean preDefinePeriod = true;
	/**
	 * Combo index captured by startSearch, not the live selection.
	 */
	private int predefineComboSelectedIndex;
	private AnnouncementFilter params;
	/**
	 * Results of a real-time search; cleared at the start of every search and handed to the window
	 * config.
	 */
	ArrayList<Announcement> announcements = new ArrayList<Announcement>();
	private JPanel pageButtonsPanel;
	/**
	 * Filter texts built by startSearch: exchanges joined with trailing commas, and dates as
	 * yyyyMMdd plus a time suffix. Package-visible, so other classes in this package can read
	 * them.
	 */
	String exchangeFilter;
	String fromDateText;
	String toDateText;
	String keywordFilter;
	private String symbolFilter;
	/**
	 * Not the number of results per page (updatePagination receives that as perPage) but the reach
	 * of the page-number window: up to pageSize numbers below the current page and pageSize minus
	 * one above it.
	 */
	int pageSize = 100;

	/**
	 * Total number of matches; updatePagination derives the page count from it and hides the page
	 * buttons when it is below 99.
	 */
	int resultCount = 0;

	/**
	 * Overwritten by each createNavLink call with that link's target page.
	 */
	private int currentPage = 0;

	NoIconRadioButtonUI radioButtonUi = new NoIconRadioButtonUI();

	/**
	 * Appended by startSearch, so a yyyyMMdd day text D becomes D000000 as a start and D235959 as
	 * an end, covering the whole day.
	 */
	static final String START_TIME_SUFFIX = "000000";
	static final String END_TIME_SUFFIX = "235959";

	/**
	 * Source id and long description pairs of the loaded exchanges, in the same sorted order as
	 * the combo items, which hold only the ids.
	 */
	private List<KeyValue<String>> exchangeEntries;

	/**
	 * Call order matters: the controls must exist before any customizing, exchanges must be loaded
	 * before any are selected, and the period items must be added before setCustomValues restores
	 * a combo index.
	 */
	public AnnouncementSearchPanel(AnnouncementWindow window, AnnouncementFilter parameters) {
		this.window = window;
		this.params = parameters;
		this.searchState = new AnnouncementSearchParser();
		/**
		 * Without parameters the default UI is built. With parameters the UI is customized from them and a search is run.
		 */
		if (parameters == null) {
			buildSearchPanel();
			loadExchangeList2();
			// By default every loaded exchange is selected.
			initiallySelectExchanges();
			addPredefineItems();
		} else {
			buildSearchPanel();
			customizeUI();
			loadExchangeList2();
			customSelectExchanges();
			addPredefineItems();
			setCustomValues();

			// Snapshots keyword, symbol text and exchanges; a real-time search iterates
			// selectedExchanges and would fail on null without this step.
			initializeParams();
			doneSearchProcess();
		}
		// Styles the radio buttons currently in the page-button panel.
		applyTheme();

	}

	private final void buildSearchPanel() {
		// Row 2 of the outer FormLayout holds the criteria box, the period box and the search
		// button; row 4 spans the page-button panel over columns 1 to 6.
		setLayout(new FormLayout("pref,fill:260px,10px,pref,10px,pref,1:grow", "pref,fill:pref,5px,pref"));
		requestFocusInWindow();
		setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		CellConstraints cc = new CellConstraints();
		Font theFont = Theme.getSharedInstance().getDefaultFont(11, Font.BOLD);
		JLabel searchLabel = new JLabel(Language.getString("ANN_SEARCH_CRITERIA"));
		searchLabel.setFont(theFont);

		periodLabel = new JLabel(Language.getString("ANN_SEARCH_PERIOD"));
		periodLabel.setFont(theFont);
		// Criteria box: labels in column 2 and fields in column 4, on rows 2, 4 and 6.
		searchCriteriaPanel2 = new JPanel(new FormLayout("5px,60px,10px,fill:150px:grow,5px", "5px,23px,2px,23px,2px,23px,5px"));
		periodPanel = new JPanel(new FormLayout("5px,pref,10px,150px,5px", "5px,25px,2px,25px,2px,25px,5px"));
		pageButtonsPanel = new JPanel();

		symbolSearch = new SymbolSearchUI();
		symbolSearch.setIsSearchTextRemain(true);
		symbolSearch.addSymbolEventListener(this);
		symbolSearch.getSearchField().setAlignmentX(0.5f);

		keywordField = new JTextField();
		keywordField.setAlignmentX(0.5f);
		exchangeCombo = new AnnouncementComboBox();
		exchangeCombo.setConverter(new ExchangeDescriptionConverter(this));

		searchCriteriaPanel2.add(new JLabel(Language.getString("ANN_SEARCH_SYMBOL")), cc.xy(2, 2));
		searchCriteriaPanel2.add(symbolSearch, cc.xy(4, 2));
		searchCriteriaPanel2.add(new JLabel(Language.getString("ANN_SEARCH_KEYWORD")), cc.xy(2, 4));
		searchCriteriaPanel2.add(keywordField, cc.xy(4, 4));
		searchCriteriaPanel2.add(new JLabel(Language.getString("SYMBOL_SEARCH_EXCHANGE")), cc.xy(2, 6));
		searchCriteriaPanel2.add(exchangeCombo, cc.xy(4, 6));
		searchCriteriaPanel2.setBorder(JTBorderFactory.createTitleBorder(Language.getString("ANN_SEARCH_CRITERIA")));

		predefineRadio = new JRadioButton(Language.getString("ANN_SEARCH_PREDEFINE"), true);
		predefineRadio.setOpaque(false);
		predefineRadio.setFocusable(false);
		predefineRadio.addActionListener(this);
		predefineCombo = new DFNComboBox();
		predefineCombo.setFocusable(false);
		predefineCombo.addItemListener(new AnnouncementPeriodSelectionListener(this));

		customRadio = new JRadioButton(Language.getString("ANN_SEARCH_CUSTOM"));
		customRadio.setOpaque(false);
		customRadio.setFocusable(false);
		customRadio.addActionListener(this);

		// The group makes the two period radios mutually exclusive.
		ButtonGroup bG = new ButtonGroup();
		bG.add(predefineRadio);
		bG.add(customRadio);
		searchCriteriaPanel = new JPanel(new BorderLayout());
		searchCriteriaPanel.setOpaque(false);
		searchCriteriaPanel.add("West", new JLabel(Language.getString("ANN_SEARCH_FROM")));
		// Both date boxes start disabled because the predefined radio starts selected; choosing
		// the custom radio enables them.
		fromDateBox = createDateBox();
		fromDateBox.setEnabled(false);
		fromDateBox.setFocusable(false);
		fromDateBox.setEditable(false);
		searchCriteriaPanel.add("East", fromDateBox);
		periodPanelHolder = new JPanel(new BorderLayout());
		periodPanelHolder.setOpaque(false);
		periodPanelHolder.add("West", new JLabel(Language.getString("ANN_SEARCH_TO")));
		toDateBox = createDateBox();
		toDateBox.setEnabled(false);
		toDateBox.setFocusable(false);
		periodPanelHolder.add("East", toDateBox);

		periodPanel.add(predefineRadio, cc.xy(2, 2));
		periodPanel.add(predefineCombo, cc.xy(4, 2));
		periodPanel.add(customRadio, cc.xy(2, 4));
		periodPanel.add(searchCriteriaPanel, cc.xy(4, 4));
		periodPanel.add(periodPanelHolder, cc.xy(4, 6));

		periodPanel.setBorder(JTBorderFactory.createTitleBorder(Language.getString("ANN_SEARCH_PERIOD")));

		add(searchCriteriaPanel2, cc.xy(2, 2));
		add(periodPanel, cc.xy(4, 2));

		JPanel btnSearchPanel = new JPanel(new FormLayout("pref", "100px,25px"));
		searchButton = new JButton(Language.getString("FC_LBL_SEARCH"));
		searchButton.addActionListener(this);
		searchButton.setFocusable(false);
		searchButton.setAlignmentY(3f);

		btnSearchPanel.add(searchButton, cc.xy(1, 2));
		btnSearchPanel.setOpaque(false);
		add(btnSearchPanel, cc.xy(6, 2));

		pageButtonsPanel.setVisible(false);
		// Hidden until updatePagination finds enough results.
		add(pageButtonsPanel, cc.xyw(1, 4, 6));
	}

	/**
	 * Applies the stored real-time mode, then mirrors actionPerformed's radio handling for the
	 * stored period. The date boxes are filled only when the filter has both a start and an end
	 * date.
	 */
	public void customizeUI() {

		/**
		 * Customizing according to the stored filter parameters
		 */
		if (params.isRealTimeFilterEnable()) {
			window.setInRealTimeSearchMode(true);
		} else {
			window.setInRealTimeSearchMode(false);
		}

		if (params.isPerDefine()) {
			preDefinePeriod = true;
			predefineRadio.setSelected(true);
			toDateBox.setEnabled(false);
			fromDateBox.setEnabled(false);
			toDateBox.setEditable(false);
			fromDateBox.setEditable(false);
			predefineCombo.setEnabled(true);

		} else {
			preDefinePeriod = false;
			customRadio.setSelected(true);
			toDateBox.setEnabled(true);
			fromDateBox.setEnabled(true);
			toDateBox.setEditable(false);
			fromDateBox.setEditable(false);
			predefineCombo.setEnabled(false);
			if (params.getStartDate() != null && params.getEndDate() != null) {
				fromDateBox.setDate(params.getStartDate());
				toDateBox.setDate(params.getEndDate());
			}
		}
	}

	/**
	 * startSearch later rereads the keyword field itself, so this snapshot matters mostly for
	 * realTimeSearchProcess.
	 */
	public void initializeParams() {
		this.keywordFilter = keywordField.getText();
		this.symbolFilter = symbolSearch.getSearchField().getText();
		this.selectedExchanges = exchangeCombo.getSelectedObjects();

	}

	/**
	 * Restores the symbol and keyword from the stored filter. The symbol key is split into
	 * contributor, exchange and symbol and passed straight to fireSymbolChanged, so
	 * selectedSymbolKey is set as if the user had picked it. The period index is restored only in
	 * predefined mode and needs the items from addPredefineItems to exist.
	 */
	public void setCustomValues() {
		String symbol = params.getSymbolKey();
		String keyWord = params.getKeyWord();
		if (!SharedMethods.isNullOrEmptyString(symbol)) {
			this.symbolSearch.getSearchField().setText(SharedMethods.getSymbolFromKey(symbol));
			fireSymbolChanged(new SymbolSearchObject(SharedMethods.getContributorFromKey(symbol), SharedMethods.getExchangeFromKey(symbol), SharedMethods.getSymbolFromKey(symbol),
					4, "", "", ""));
		}

		if (!SharedMethods.isNullOrEmptyString(keyWord)) {
			keywordField.setText(keyWord);
		}

		if (params.isPerDefine()) {
			int selectedIndex = params.getPreDefineComboSelectedIndex();
			predefineCombo.setSelectedIndex(selectedIndex);
		}

	}

	/**
	 * Same symbol handling as setCustomValues, driven by a linked symbol; it fills the field and
	 * the selection but starts no search. A null or empty key leaves both unchanged.
	 */
	public void LinkedSymbolSearch(SymbolSearchObject sym)
	{

		String symbol = sym.getSymbolKey();

		if (!SharedMethods.isNullOrEmptyString(symbol)) {
			this.symbolSearch.getSearchField().setText(SharedMethods.getSymbolFromKey(symbol));
			fireSymbolChanged(new SymbolSearchObject(SharedMethods.getContributorFromKey(symbol), SharedMethods.getExchangeFromKey(symbol), SharedMethods.getSymbolFromKey(symbol),
					4, "", "", ""));

		}
	}

	/**
	 * Reapplies the shared radio UI to every page button and colours it by model state, checked in
	 * order: a disabled button is gray, one pressed while armed is green, and a selected one uses
	 * the pagination colour. Any other button keeps its current foreground.
	 */
	public void applyTheme() {
		JRadioButton objRadioButton;
		for (Component obj : pageButtonsPanel.getComponents()) {
			if (obj instanceof JRadioButton) {
				objRadioButton = (JRadioButton) obj;
				objRadioButton.setUI(radioButtonUi);
				ButtonModel model = objRadioButton.getModel();
				if (!model.isEnabled()) {
					objRadioButton.setForeground(Color.GRAY);
				} else if (model.isPressed() && model.isArmed()) {
					objRadioButton.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
				} else if (model.isSelected()) {
					objRadioButton.setForeground(Theme.getColor("PAGINATION_BTN_FG"));
				}
			}
		}
	}

	/**
	 * Handles loading the entries into the exchange combo box.
	 */
	@SuppressWarnings("unchecked")
	private final void loadExchangeList2() {
		// The pairs are sorted by KeyValue's natural ordering before anything is added, so the
		// combo ids and exchangeEntries share one order. Any exception is logged and stops the
		// fill.
		try {
			this.exchangeEntries = new ArrayList<KeyValue<String>>();

			List entries = new ArrayList();

			// Read all exchange entries
			for (Exchange exchange : ExchangeStore.getSharedInstance().getAllExchanges().values()) {
				// only exchanges with details, entitlements and announcement access
				if ((exchange.getSourceId() != null && exchange.getLongDescription() != null && EntitlementManager.getInstance().getExchangeDetailsList().get(exchange.getSourceId()) != null && ProUser
						.getSharedInstance().isExchangeWindowTypeAvailable(exchange.getSourceId(), 300))) {
					entries.add(new KeyValue(exchange.getSourceId(), exchange.getLongDescription()));
				}

			}

			Collections.sort(entries);

			// Add the items to the combo box and the entries to the list.
			for (KeyValue<String> entry : (List<KeyValue>) entries) {
				exchangeEntries.add(entry);
				exchangeCombo.addItem(entry.getKey());

			}
		} catch (Exception e) {
			DFNLogger.error(AnnouncementComboBox.class, "[loadExchangeList()]", e);
		}
	}

	/**
	 * Sorts the user's exchange details, then adds each id that passes the window type 300 check.
	 * A failure on one id is swallowed so the rest are still tried, and other failures are logged.
	 */
	private final void addExchangeDetails() {

		try {

			List exchangeDetails = ProUser.getSharedInstance().getExchangeDetails();
			Collections.sort(exchangeDetails);
			if (exchangeDetails != null) {

				for (int i = 0; i < exchangeDetails.size(); i++) {
					try {
						if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable((String) exchangeDetails.get(i), 300)) {
							exchangeCombo.addItem(exchangeDetails.get(i));
						}
					} catch (Exception e) {
					}

				}

			}

		} catch (Exception e) {
			DFNLogger.error(AnnouncementSearchPanel.class, "Setting Announcement Exchanges Error", e);
		}
	}

	public void searchButtonClick() {
		searchButton.doClick();
	}

	// add newly added exchanges to the exchangeCombo and initially select them
	public void updateOfflineToOnline() {

		// Unlike loadExchangeList2, items come from the user's exchange details without
		// entitlement or window-type checks, and exchangeEntries is not rebuilt.
		exchangeCombo.removeAllItems();
		try {

			List exchangeDetails = ProUser.getSharedInstance().getExchangeDetails();
			Collections.sort(exchangeDetails);
			if (exchangeDetails != null) {

				for (int i = 0; i < exchangeDetails.size(); i++) {
					try {
						exchangeCombo.addItem(exchangeDetails.get(i));
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			DFNLogger.error(AnnouncementSearchPanel.class, "Setting Announcement Exchanges Error", e);
		}

		initiallySelectExchanges();

		exchangeCombo.updateUI();

	}

	/**
	 * Selects every index from 0 to size minus 1; with an empty combo an empty array is passed.
	 */
	public void initiallySelectExchanges() {
		int comboSize = exchangeCombo.getModel().getSize();
		int list[] = new int[comboSize];
		if (comboSize > 0) {
			for (int i = 0; i < comboSize; i++) {
				list[i] = i;
			}
		}
		exchangeCombo.setSelectedIndices(list);
	}

	/**
	 * Restores the stored exchange selection; with none stored, the combo keeps its current
	 * selection.
	 */
	public void customSelectExchanges() {
		Object[] selectExchanges = params.getSelectExchanges();

		if (selectExchanges != null) {
			exchangeCombo.setSelectedObjects(selectExchanges);
		}

		
	}

	/**
	 * Item order is relied on by index: 0 real-time, 1 day, 2 week, 3 month, 4 year, 5 all.
	 * startSearch maps indexes 1 to 4 to a start date, doneSearchProcess matches item 0 by its
	 * text, and linkToSymbol selects index 0.
	 */
	private final void addPredefineItems() {

		predefineCombo.addItem(Language.getString("NEWS_ANN_REALTIME_FILTER"));
		predefineCombo.addItem(Language.getString("ANN_PREDEFINE_DAY"));
		predefineCombo.addItem(Language.getString("ANN_PREDEFINE_WEEK"));
		predefineCombo.addItem(Language.getString("ANN_PREDEFINE_MONTH"));
		predefineCombo.addItem(Language.getString("ANN_PREDEFINE_YEAR"));
		predefineCombo.addItem(Language.getString("ANN_PREDEFINE_ALL"));

	}

	/**
	 * The radios switch between the period combo and the date boxes, and both date boxes stay
	 * non-editable in either mode. The search button refuses to run with no exchange selected,
	 * showing an error and opening the exchange popup; otherwise it snapshots the criteria and
	 * searches.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == predefineRadio) {
			preDefinePeriod = true;
			toDateBox.setEnabled(false);
			fromDateBox.setEnabled(false);
			toDateBox.setEditable(false);
			fromDateBox.setEditable(false);
			predefineCombo.setEnabled(true);
		} else if (e.getSource() == customRadio) {
			preDefinePeriod = false;
			toDateBox.setEnabled(true);
			fromDateBox.setEnabled(true);
			toDateBox.setEditable(false);
			fromDateBox.setEditable(false);
			predefineCombo.setEnabled(false);
		} else if (e.getSource() == searchButton) {
			selectedExchangeCount = exchangeCombo.getSelectedObjects().length;
			switch (selectedExchangeCount) {
			case 0:
				JOptionPane.showMessageDialog(this, Language.getString("ANN_NO_EXCHANGES"), Language.getString("NEWS_ANN_ERROR"), JOptionPane.ERROR_MESSAGE);
				exchangeCombo.showPopup();
				break;
			default:
				initializeParams();
				doneSearchProcess();
			}

		}
	}

	/**
	 * The real-time path is taken only when the predefined radio is selected and the chosen item's
	 * text equals the real-time label. Every other choice leaves real-time mode and runs
	 * startSearch.
	 */
	public void doneSearchProcess() {
		announcements.clear();
		setSearchPerformed(true);
		window.setInSearchMode(true);

		Object pItem = predefineCombo.getSelectedItem();
		if (predefineRadio.isSelected() && (pItem.equals(Language.getString("NEWS_ANN_REALTIME_FILTER")))) {
			realTimeSearchProcess();
		} else {

			window.setInRealTimeSearchMode(false);

			// A false result means startSearch has already shown a date error and started no task.
			if (startSearch()) {

			}
		}
	}

	/**
	 * Forces the paged search path whatever period item is selected. If the real-time item is
	 * selected, startSearch sets no start day, so fromDateText ends up as just 000000.
	 */
	public void doneSummeryModeLink() {
		announcements.clear();
		setSearchPerformed(true);
		window.setInSearchMode(true);
		window.setInRealTimeSearchMode(false);
		startSearch();
	}

	/**
	 * Filters each snapshot exchange's in-memory table by keyword against the headline and by
	 * symbol against the announcement symbol, both as whole words. The symbol filter is skipped
	 * while the field still shows the SYMBOL_SEARCH_ADD text. Failing announcements are gathered
	 * by ANN_ID, so one that fails both filters is removed once.
	 */
	public void realTimeSearchProcess() {
		announcements.clear();

		for (Object obj : selectedExchanges) {
			if (AnnDataStore.getAnnExchangeTable(obj.toString()) != null) {
				Hashtable<String, Announcement> invalidAnnouncements = new Hashtable<String, Announcement>();

				// Working on a shallow clone keeps the removals below out of the shared store
				// table.
				ArrayList<Announcement> tmpAnnouncements = (ArrayList<Announcement>) AnnDataStore.getAnnExchangeTable(obj.toString()).clone();
				if (!SharedMethods.isNullOrEmptyString(keywordFilter)) {
					for (Announcement ann : tmpAnnouncements) {
						if (!findKeyword(ann.getStringValue("ANN_HEADLINE"), keywordFilter)) {
							invalidAnnouncements.put(String.valueOf(ann.getIntValue("ANN_ID")), ann);
						}
					}
				}
				// filter by symbol as well
				if (!SharedMethods.isNullOrEmptyString(symbolFilter) && !symbolFilter.equals(Language.getString("SYMBOL_SEARCH_ADD"))) {
					for (Announcement ann : tmpAnnouncements) {
						if (!findKeyword(ann.getStringValue("ANN_SYMBOL"), symbolFilter)) {
							invalidAnnouncements.put(String.valueOf(ann.getIntValue("ANN_ID")), ann);
						}
					}
				}				
				if (invalidAnnouncements.isEmpty() == false) {
					for (Announcement ann : invalidAnnouncements.values()) {
						// remove compares with equals and drops the first matching element.
						tmpAnnouncements.remove(ann);
					}
				}
				announcements.addAll(tmpAnnouncements);
			}
		}
		// The combined list from all exchanges becomes the window's announcement list.
		window.getConfig().setAnnouncementList(announcements);
	}

	/**
	 * The keyword is quoted so regex characters match literally, and the \b boundaries demand
	 * whole words, case-insensitive: keyword oil finds 'Oil prices rise' but not 'Soil report'.
	 */
	public boolean findKeyword(String headline, String keyword) {
		Pattern SEARCH_PATTERN = Pattern.compile(("\\b" + Pattern.quote(keyword) + "\\b"), Pattern.CASE_INSENSITIVE);
		Matcher m = SEARCH_PATTERN.matcher(headline);
		return m.find();
	}

	/**
	 * Limits the picker to the range from the first day of 1980 to the current moment; the year is
	 * set first, then the day of year is moved to its minimum, 1.
	 */
	private final DFNDateComboBox createDateBox() {
		DefaultDateModel model = new DefaultDateModel();
		Calendar tmpCal = Calendar.getInstance();
		model.setMaxDate(Calendar.getInstance());
		tmpCal.set(Calendar.YEAR, 1980);
		tmpCal.set(Calendar.DAY_OF_YEAR, tmpCal.getActualMinimum(Calendar.DAY_OF_YEAR));
		model.setMinDate(tmpCal);
		DFNDateComboBox dateBox = new DFNDateComboBox(model);
		dateBox.setLocale(Locale.getDefault());
		dateBox.setShowTodayButton(false);
		return dateBox;
	}

	/**
	 * Builds the filter fields and starts the paged search task; returns false only when the
	 * custom dates are missing or reversed.
	 */
	private final boolean startSearch() {
		exchangeFilter = "";
		fromDateText = "";
		toDateText = "";
		keywordFilter = "";

		if (predefineRadio.isSelected()) {

			Calendar calendar = Calendar.getInstance();
			Date date;
			predefineComboSelectedIndex = predefineCombo.getSelectedIndex();
			// Index 1 is today: the zero-day add leaves the date as it is, and the clock fields
			// set to midnight do not reach the yyyyMMdd text.
			if (predefineComboSelectedIndex == 1) {
				calendar.add(Calendar.DAY_OF_MONTH, 0);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				date = new Date(calendar.getTimeInMillis());
				fromDateText = compactDateFormat.format(date);
			} else if (predefineComboSelectedIndex == 2) {
				// Index 2 goes back one week, 3 one month and 4 one year. Indexes 0 and 5 leave
				// fromDateText empty, so only the suffix is sent as the start.
				calendar.add(Calendar.WEEK_OF_MONTH, -1);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				date = new Date(calendar.getTimeInMillis());
				fromDateText = compactDateFormat.format(date.getTime());
			} else if (predefineComboSelectedIndex == 3) {
				calendar.add(Calendar.MONTH, -1);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				date = new Date(calendar.getTimeInMillis());
				fromDateText = compactDateFormat.format(date.getTime());
			} else if (predefineComboSelectedIndex == 4) {
				calendar.add(Calendar.YEAR, -1);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				date = new Date(calendar.getTimeInMillis());
				fromDateText = compactDateFormat.format(date.getTime());
			}

			// In predefined mode the end day is always today.
			date = new Date(System.currentTimeMillis());
			toDateText = compactDateFormat.format(date);

		} else if (customRadio.isSelected()) {
			if (fromDateBox.getDate() == null || toDateBox.getDate() == null) {
				JOptionPane.showMessageDialog(this, Language.getString("NEWS_ANN_SEARCH_INVALID_DATE"), Language.getString("NEWS_ANN_ERROR"), JOptionPane.ERROR_MESSAGE);
				return false;
			} else if (fromDateBox.getDate().getTime() > toDateBox.getDate().getTime()) {
				// A start after the end is refused; equal dates pass as a one-day range.
				JOptionPane.showMessageDialog(this, Language.getString("NEWS_ANN_SEARCH_INVALID_END_DATE"), Language.getString("NEWS_ANN_ERROR"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			fromDateText = compactDateFormat.format(fromDateBox.getDate());
			toDateText = compactDateFormat.format(toDateBox.getDate());
		}

		// Selected exchanges A and B give 'A,B,' with a trailing comma.
		for (Object obj : exchangeCombo.getSelectedObjects()) {
			String tmpString = obj.toString() + ",";
			exchangeFilter += tmpString;
		}

		if (exchangeFilter.equals(Language.getString("NEWS_ANN_SEARCH_ALL"))) {
			exchangeFilter = "";
		}

		// Reread from the field, replacing the value initializeParams captured.
		keywordFilter = keywordField.getText();

		if (selectedSymbolKey == null) {
			selectedSymbolKey = "";
		} else {
			String searchText = symbolSearch.getSearchField().getText();
			// Keeps the text after '~', so key X~ABC gives ABC. If the field no longer shows that
			// text, the stale key is dropped.
			String selectedSymbol = selectedSymbolKey.substring(selectedSymbolKey.indexOf("~") + 1).trim();

			if (!searchText.equals(selectedSymbol)) {
				selectedSymbolKey = "";
			}
		}

		// The table is cleared and the progress pane shown on the calling thread before the task
		// starts.
		window.getTable().removeAll();
		window.getDfnTable().showProgressPane();

		fromDateText = fromDateText + START_TIME_SUFFIX;
		toDateText = toDateText + END_TIME_SUFFIX;

		// The task runs on its own thread and receives this panel; the method returns without
		// waiting for it.
		new Thread(new AnnouncementSearchPageTask(this)).start();
		return true;

	}

	/**
	 * Points the panel at a linked symbol and enters search mode without running a search. It
	 * fills the symbol field when the key is known to the validated store, switches to the
	 * real-time item, and selects the all-exchanges item if the combo has items.
	 */
	public void linkToSymbol(String symbolKey) {
		SymbolSearchObject symbolSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey);
		if (symbolSearchObject != null) {
			symbolSearch.setSearchFiledText(symbolSearchObject);
		}

		predefineRadio.setSelected(true);
		predefineCombo.setSelectedIndex(0);
		if (exchangeCombo.getItemCount() > 0) {
			exchangeCombo.setSelectedItem(Language.getString("NEWS_ANN_SEARCH_ALL"));
		}

		window.setInSearchMode(true);
	}

	/*
	 * a symbol selected from symbol search UI
	 */
	@Override
	public void fireSymbolChanged(SymbolSearchObject symbol) {
		this.selectedSymbol = symbol;
		this.selectedSymbolKey = symbol.getExchange() + "~" + symbol.getSymbol();
	}

	// getters and setters

	public boolean isSearchPerformed() {
		return searchPerformed;
	}

	public void setSearchPerformed(boolean searchPerformed) {
		this.searchPerformed = searchPerformed;
	}

	/**
	 * Reads the live field, not the keywordFilter that setKeyWord writes.
	 */
	public String getKeyWord() {
		return this.keywordField.getText();
	}

	public void setKeyWord(String keywordFilter) {
		this.keywordFilter = keywordFilter;
	}

	/**
	 * Reads the live combo selection; setSelectedExchanges writes only the snapshot field.
	 */
	public Object[] getSelectedExchanges() {
		return this.exchangeCombo.getSelectedObjects();
	}

	public void setSelectedExchanges(Object[] selectedExchanges) {
		this.selectedExchanges = selectedExchanges;
	}

	public boolean isPreDefinePeriod() {
		return this.preDefinePeriod;
	}

	public void setPreDefinePeriod(boolean preDefinePeriod) {
		this.preDefinePeriod = preDefinePeriod;

	}

	/**
	 * Returns the index captured by the last startSearch in predefined mode.
	 */
	public int getPredefineComboSelectedIndex() {
		return predefineComboSelectedIndex;
	}

	public void setPredefineComboSelectedIndex(int index) {

		this.predefineComboSelectedIndex = index;
	}

	public Date getStartDate() {
		return this.fromDateBox.getDate();
	}

	public Date getEndDate() {
		return this.toDateBox.getDate();
	}

	/**
	 * Returns an empty string until a symbol has been chosen.
	 */
	public String symbolKey() {
		if (selectedSymbol != null) {
			return this.selectedSymbol.getSymbolKey();
		} else {
			return "";
		}
	}

	public JButton getSearchBtn() {
		return searchButton;
	}

	/**
	 * Rebuilds the page row for the 1-based current page start, with perPage results per page,
	 * which must be positive. Example: resultCount 250 and perPage 100 give 3 pages. With start 1,
	 * the window runs from 1 (1 minus 100, clamped) to 3 (100, clamped), so buttons 1 to 3 appear
	 * with 1 selected, followed by a next link and no previous link.
	 */
	final synchronized void updatePagination(int perPage, int start) {
		ArrayList<JRadioButton> buttons = new ArrayList<JRadioButton>();

		int pageStart = start - pageSize;
		if (pageStart <= 0) {
			pageStart = 1;
		}

		int numOfPages;
		// Rounds up: 250 results at 100 per page give 2 plus 1, that is 3 pages.
		if (resultCount % perPage == 0)
			numOfPages = resultCount / perPage;
		else
			numOfPages = resultCount / perPage + 1;

		int pageEnd = start + pageSize - 1;
		if (pageEnd > numOfPages) {
			pageEnd = numOfPages;
		}

		if (start > 1) {
			buttons.add(createNavLink(perPage, (start - 1), Language.getString("SYMBOL_SEARCH_PRV")));
		}

		for (int i = pageStart; i <= pageEnd; i++) {
			buttons.add(createPageButton(perPage, start, i - 1));
		}

		if (start < numOfPages) {
			buttons.add(createNavLink(perPage, (start + 1), Language.getString("SYMBOL_SEARCH_NEXT")));
		}

		pageButtonsPanel.removeAll();
		ButtonGroup bg = new ButtonGroup();
		int count = 0;
		// At most 20 buttons are shown. If the 20th is not the last, a '... next' link replaces
		// the rest, and that link is left out of the button group.
		for (Object obj : buttons) {
			pageButtonsPanel.add((JRadioButton) obj);
			bg.add((JRadioButton) obj);
			count++;
			if (count == 20 && !obj.equals(buttons.get(buttons.size() - 1))) {
				pageButtonsPanel.add(createNavLink(perPage, (start + 1), "... " + Language.getString("SYMBOL_SEARCH_NEXT")));
				break;
			}
		}
		
		buttons.clear();

		// Hidden for 0 results and for counts up to 98; from 99 on, the row is shown.
		switch (resultCount) {
			case 0:
				pageButtonsPanel.setVisible(false);
				pageButtonsPanel.updateUI();
				break;
			default:
				if (resultCount < 99) {
					pageButtonsPanel.setVisible(false);
					pageButtonsPanel.updateUI();
				} else {
					pageButtonsPanel.setVisible(true);
					pageButtonsPanel.updateUI();
				}
				break;
		}

	}

	/**
	 * Creates a previous or next link to page, and as a side effect sets currentPage to that page.
	 */
	private final JRadioButton createNavLink(final int perPage, final int page, String text) {
		JRadioButton button = new JRadioButton(text);
		button.setUI(radioButtonUi);
		currentPage = page;

		button.requestFocus();
		button.addActionListener(new AnnouncementPageButtonListener(this, perPage, page));

		return button;
	}

	/**
	 * button is the zero-based page index and its label is one-based; the radio is selected when
	 * its label equals the current page, so page 2 with index 1 gives label 2, selected. The
	 * listener receives the zero-based index.
	 */
	private final JRadioButton createPageButton(final int perPage, final int page, final int button) {
		JRadioButton radio = new AnnouncementNumberedPageButton(this, "" + (button + 1));

		radio.setUI(radioButtonUi);
		if (button + 1 == page)
			radio.setSelected(true);

		radio.requestFocus();
		radio.addActionListener(new AnnouncementNumberedPageListener(this, perPage, button));
		return radio;
	}
}
