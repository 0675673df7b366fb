/*
 * Builds a trade-filter form for a time-and-sales table from an XML layout and turns its
 * checkboxes and text fields into a FilterSettings object. Pressing OK reads the raw text, parses
 * and checks each ticked category (price, volume, turnover, time) with error dialogs, groups the
 * values into ValueFilter lists, and hands the settings to whichever host plugin is set, the
 * market one first. The same settings, plus above and below highlight colours, drive the wrapped
 * cell renderers installed by setFilterRenderers. A saved FilterSettings can be pushed back into
 * the form with setFilterCriteriaObj. Parsed numbers, filter lists and the last criteria live in
 * fields shared between these steps, so validation must run before the lists are built.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.markettimensales.MarketTNSUI;
import com.fenmetor.markettimensales.TimeNSalesPanel;
import com.fenmetor.pro.datastore.TimeAndSalesConstants.TRADE_FILTER_TYPE;
import com.fenmetor.pro.datastore.timeNSales.FilterSettings;
import com.fenmetor.pro.datastore.timeNSales.SymbolFilter;
import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LimitedLengthDocument;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.ExportToExcel.ExcelExporter;
import com.fenmetor.pro.ui.shared.DfnColorComboBox;
import com.fenmetor.timeandsales.TimeNSalesTable;
import com.fenmetor.timeandsales.TimeNSalesUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import org.swixml.SwingEngine;

/**
 * The panel is its own action and key listener; the ISymbolFilter getter and setter sit at the end
 * of the class.
 */
public class RealtimeFilterPanel extends JPanel implements ActionListener,
		KeyListener, ISymbolFilter {
	/**
	 * Classpath resource rendered by SwingEngine in createUI; the engine fills this panel's
	 * component fields from the components it declares, so every set* call in createUI depends on
	 * this layout.
	 */
	private static final String UI_FILTER_PANEL = "com/fenmetor/pro/ui/tnsfilter/xml/tnsfilter_xml/RealtimeFilterPanel.xml";

	/**
	 * Filter type codes stored in each ValueFilter; setFilterCriteriaObj switches on the same
	 * literal values 0 to 4, so renumbering these breaks restoring saved filters. Only 1 to 4 are
	 * passed explicitly here; ranges use the two-bound ValueFilter constructor, and case 0 in
	 * setFilterCriteriaObj restores both bounds.
	 */
	public static final int FROM_TO_FILTER = 0;

	public static final int ABOVE_FILTER = 1;

	public static final int BELOW_FILTER = 2;

	public static final int TO_FILTER = 3;

	public static final int FROM_FILTER = 4;

	/**
	 * Raw text snapshot of each field taken by readInputs; emptiness of these strings, not of the
	 * parsed numbers, decides which filters setPriceFilters and its siblings build.
	 */
	private String priceToString, priceFromString, priceBelowString,
			priceAboveString;

	private String volumeToString, volumeFromString, volumeBelowString,
			volumeAboveString;

	private String turnoverToString, turnoverFromString, turnoverBelowString,
			turnoverAboveString;

	/**
	 * Time values from TNSTimeFilterField.getTime, null until readInputs runs; compared as
	 * strings, and a value that does not sort above "000000" is treated as not entered.
	 */
	private String timeTo, timeFrom, timeBelow, timeAbove;

	/**
	 * Parsed numbers written only by isValidPrice, isValidVolume and isValidTurnover, with 0 for a
	 * blank field; a category whose box is unticked keeps the numbers from its last check.
	 */
	private double priceTo, priceFrom, priceBelow, priceAbove;

	private long volumeTo, volumeFrom, volumeBelow, volumeAbove;

	private double turnoverTo, turnoverFrom, turnoverBelow, turnoverAbove;

	/**
	 * Replaced with new lists on every getFilterCriteria call, so a list handed out by the getters
	 * earlier keeps its old contents.
	 */
	private List<ValueFilter> timeFilters, priceFilters, volumeFilters,
			turnoverFilters;

	private List<SymbolFilter> symbolFilters;

	private JLabel fromLabel, toLabel, aboveLabel, belowLabel;

	private DfnColorComboBox aboveColorCombo;

	private DfnColorComboBox belowColorCombo;

	private JButton okButton;

	JCheckBox priceCheckBox;

	JCheckBox volumeCheckBox;

	JCheckBox turnoverCheckBox;

	JCheckBox chkTime;

	JCheckBox normalTradesCheckBox;

	JCheckBox specialTradesCheckBox;

	JTextField priceFromTextField;

	JTextField priceToTextField;

	JTextField priceAboveTextField;

	JTextField priceBelowTextField;

	JTextField volumeFromTextField;

	JTextField volumeToTextField;

	JTextField volumeAboveTextField;

	JTextField volumeBelowTextField;

	JTextField turnoverFromTextField;

	JTextField turnoverToTextField;

	JTextField turnoverAboveTextField;

	JTextField turnoverBelowTextField;

	TNSTimeFilterField timeFromTextField;

	TNSTimeFilterField timeToTextField;

	TNSTimeFilterField timeAboveTextField;

	TNSTimeFilterField timeBelowTextField;

	private JRadioButton matchAllRadioButton;

	private JRadioButton matchAnyRadioButton;

	private ButtonGroup matchButtonGroup;

	/**
	 * Last criteria built by getFilterCriteria, stored again by OK; distinct from fCriteria, which
	 * getCriteria returns.
	 */
	private FilterSettings filterCriteria;

	/**
	 * Result of the last validation in getFilterCriteria; actionPerformed reads it straight after
	 * to stop quietly, since the failing validator has already shown its dialog.
	 */
	private boolean lastInputValid;

	/**
	 * Becomes true once OK has passed both validation steps and dispatched the criteria.
	 */
	private boolean isFilterApplied;

	private MarketTNSUI marketTNSUI;

	private TimeNSalesUI timeNSalesUI;

	private JPanel lowerFilterPanel;

	/**
	 * Current highlight colours; start from theme keys in setFilterColors and are replaced by
	 * non-null colours passed to setFilterRenderers or by the setters near the end.
	 */
	private Color aboveFilterColor;

	private Color belowFilterColor;

	/**
	 * Criteria stored by setFilterRenderers and returned by getCriteria; getFilterCriteria never
	 * touches it.
	 */
	private FilterSettings fCriteria;

	JCheckBox chkSymbols;

	JButton symbolsButton;

	/**
	 * Symbols chosen through SymbolsListDialog, setSymbolsList or restored by
	 * setFilterCriteriaObj; null until one of those runs, and setSymbolFilters wraps it as it
	 * stands.
	 */
	private List<String> symbolsList;

	/**
	 * Left false by the two constructors that do not set it, so setButtons hides the export button
	 * for them.
	 */
	private boolean showExcelExportBtn;

	private JButton excelExportBtn;

	// Special trade filter type passed on with the filter criteria
	TRADE_FILTER_TYPE spTrFilterType = TRADE_FILTER_TYPE.NONE;

	/**
	 * Keeps only a host type it recognises; any other plugin, or null, leaves both hosts null, so
	 * OK builds criteria but sends them nowhere. Only this constructor shows the Excel export
	 * button.
	 */
	public RealtimeFilterPanel(AbstractPlugin abstractPlugin) {
		if (abstractPlugin instanceof MarketTNSUI) {
			marketTNSUI = (MarketTNSUI) abstractPlugin;
			timeNSalesUI = null;
		} else if (abstractPlugin instanceof TimeNSalesUI) {
			timeNSalesUI = (TimeNSalesUI) abstractPlugin;
			marketTNSUI = null;
		} else {
			marketTNSUI = null;
			timeNSalesUI = null;
		}
		showExcelExportBtn = true;
		initConstructor();
	}

	/**
	 * Both hosts may be set; actionPerformed then sends criteria to the market host only, while
	 * export uses the time-and-sales table.
	 */
	public RealtimeFilterPanel(MarketTNSUI ui1, TimeNSalesUI ui2) {
		this.marketTNSUI = ui1;
		this.timeNSalesUI = ui2;
		initConstructor();
	}

	/**
	 * Without a host, criteria can still be built and read through getFilterCriteria, but OK
	 * dispatches nothing and export finds no table.
	 */
	public RealtimeFilterPanel() {
		initConstructor();
	}

	/**
	 * Lists and the button group have to exist before createUI, because setButtons adds the radio
	 * buttons to the group.
	 */
	private final void initConstructor() {
		matchButtonGroup = new ButtonGroup();
		timeFilters = new ArrayList<ValueFilter>();
		priceFilters = new ArrayList<ValueFilter>();
		volumeFilters = new ArrayList<ValueFilter>();
		turnoverFilters = new ArrayList<ValueFilter>();
		symbolFilters = new ArrayList<SymbolFilter>();
		createUI();
	}

	/**
	 * Renders the XML layout, then configures its components; each set* call after the render
	 * dereferences fields the render fills, so they must follow it. The registered tags let the
	 * layout use TNSTimeFilterField and the lower-case checkbox and textfield elements.
	 */
	private final void createUI() {
		this.setLayout(new BorderLayout());
		SwingEngine engine = new SwingEngine(this);
		engine.getTaglib().registerTag("TNSTimeFilterField",
				TNSTimeFilterField.class);
		engine.getTaglib().registerTag("checkbox", JCheckBox.class);
		engine.getTaglib().registerTag("textfield", JTextField.class);
		try {
			this.add(engine.render(getClass().getClassLoader().getResource(
					UI_FILTER_PANEL)));
		} catch (Exception e) {
			DFNLogger.error(RealtimeFilterPanel.class, "", e);
		}
		setTextFields();
		setMatchAnyRadioButton();
		setCheckBoxes();
		setLabels();
		setButtons();
		setFilterColors();
		// The symbols checkbox and button stay visible only when AppConfig.isSABB() is true and
		// the panel is not attached to a TimeNSalesUI alone; every other case hides both.
		if (AppConfig.isSABB()) {
			if (marketTNSUI == null && timeNSalesUI != null) {
				chkSymbols.setVisible(false);
				symbolsButton.setVisible(false);
			}
		} else {
			chkSymbols.setVisible(false);
			symbolsButton.setVisible(false);
		}
		GUISettings.applyOrientation(this);
	}

	/**
	 * Default colours from the theme; setLabels reads the same keys for the combos' first
	 * selection.
	 */
	private final void setFilterColors() {
		aboveFilterColor = Theme.getColor("MTNS_ABOVE_BG");
		belowFilterColor = Theme.getColor("MTNS_BELOW_BG");
	}

	/**
	 * All sixteen fields start read-only; setTextAndEnable makes a field editable when a saved
	 * value is restored into it. Price fields get an 18-character document limit, the others keep
	 * the document the layout gave them, and every field reports keystrokes to keyTyped.
	 */
	private final void setTextFields() {
		priceFromTextField.setEditable(false);
		priceToTextField.setEditable(false);
		priceBelowTextField.setEditable(false);
		priceAboveTextField.setEditable(false);

		volumeFromTextField.setEditable(false);
		volumeToTextField.setEditable(false);
		volumeBelowTextField.setEditable(false);
		volumeAboveTextField.setEditable(false);

		turnoverFromTextField.setEditable(false);
		turnoverToTextField.setEditable(false);
		turnoverBelowTextField.setEditable(false);
		turnoverAboveTextField.setEditable(false);

		timeFromTextField.setEditable(false);
		timeToTextField.setEditable(false);
		timeBelowTextField.setEditable(false);
		timeAboveTextField.setEditable(false);

		priceFromTextField.setDocument(new LimitedLengthDocument(18));
		priceToTextField.setDocument(new LimitedLengthDocument(18));
		priceBelowTextField.setDocument(new LimitedLengthDocument(18));
		priceAboveTextField.setDocument(new LimitedLengthDocument(18));

		priceFromTextField.addKeyListener(this);
		priceToTextField.addKeyListener(this);
		priceBelowTextField.addKeyListener(this);
		priceAboveTextField.addKeyListener(this);

		volumeFromTextField.addKeyListener(this);
		volumeToTextField.addKeyListener(this);
		volumeBelowTextField.addKeyListener(this);
		volumeAboveTextField.addKeyListener(this);

		turnoverFromTextField.addKeyListener(this);
		turnoverToTextField.addKeyListener(this);
		turnoverBelowTextField.addKeyListener(this);
		turnoverAboveTextField.addKeyListener(this);

		timeFromTextField.addKeyListener(this);
		timeToTextField.addKeyListener(this);
		timeBelowTextField.addKeyListener(this);
		timeAboveTextField.addKeyListener(this);
	}

	/**
	 * Same steps as the first half of getFilterCriteria, but it records neither lastInputValid,
	 * the special trade type nor the match any/all flags; the result lands in filterCriteria.
	 */
	private final void setFilters() {
		readInputs();
		priceFilters = new ArrayList<ValueFilter>();
		volumeFilters = new ArrayList<ValueFilter>();
		turnoverFilters = new ArrayList<ValueFilter>();
		timeFilters = new ArrayList<ValueFilter>();
		symbolFilters = new ArrayList<SymbolFilter>();
		filterCriteria = new FilterSettings();
		if (isValidateInput()) {
			if (priceCheckBox.isSelected()) {
				setPriceFilters();
				filterCriteria.setPriceSelected(true);
			}
			if (volumeCheckBox.isSelected()) {
				setVolumeFilters();
				filterCriteria.setVolumeSelected(true);
			}
			if (turnoverCheckBox.isSelected()) {
				setTurnoverFilters();
				filterCriteria.setTurnoverSelected(true);
			}
			if (chkTime.isSelected()) {
				filterCriteria.setTimeSelected(true);
				setTimeFilters();
			}
			if (chkSymbols.isSelected()) {
				filterCriteria.setIsSymbolSelected(true);
				setSymbolFilters();
			}
			filterCriteria.setPriceFilters(priceFilters);
			filterCriteria.setVolumeFilters(volumeFilters);
			filterCriteria.setTurnoverFilters(turnoverFilters);
			filterCriteria.setTimeFilters(timeFilters);
			filterCriteria.setSymbolsFilters(symbolFilters);
		}
	}

	/**
	 * Builds a fresh FilterSettings on each call. readInputs must run first so the validators
	 * parse current text, and the validators must run before the set*Filters methods, which read
	 * the numbers they parse. When validation fails, the returned settings carry only the match
	 * flags and lastInputValid is false. Validation can show error dialogs, so callers such as
	 * setAboveFilter may raise them too.
	 */
	public FilterSettings getFilterCriteria() {
		readInputs();
		priceFilters = new ArrayList<ValueFilter>();
		volumeFilters = new ArrayList<ValueFilter>();
		turnoverFilters = new ArrayList<ValueFilter>();
		timeFilters = new ArrayList<ValueFilter>();
		symbolFilters = new ArrayList<SymbolFilter>();
		filterCriteria = new FilterSettings();
		lastInputValid = isValidateInput();
		if (lastInputValid) {
			if (priceCheckBox.isSelected()) {
				setPriceFilters();
				filterCriteria.setPriceSelected(true);
			}
			if (volumeCheckBox.isSelected()) {
				setVolumeFilters();
				filterCriteria.setVolumeSelected(true);
			}
			if (turnoverCheckBox.isSelected()) {
				setTurnoverFilters();
				filterCriteria.setTurnoverSelected(true);
			}
			if (chkTime.isSelected()) {
				filterCriteria.setTimeSelected(true);
				setTimeFilters();
			}
			if (chkSymbols.isSelected()) {
				filterCriteria.setIsSymbolSelected(true);
				setSymbolFilters();
			}
			filterCriteria.setPriceFilters(priceFilters);
			filterCriteria.setVolumeFilters(volumeFilters);
			filterCriteria.setTurnoverFilters(turnoverFilters);
			filterCriteria.setTimeFilters(timeFilters);
			filterCriteria.setSymbolsFilters(symbolFilters);
			// special trade filters
			filterCriteria.setSpecialTradeFilterType(spTrFilterType);
			if(spTrFilterType != TRADE_FILTER_TYPE.NONE){
				filterCriteria.setSpTrFilterApplied(true);
			}else{
				filterCriteria.setSpTrFilterApplied(false);
			}
		}
		// Written even for invalid input. Both radio buttons stay disabled unless more than one
		// category is ticked, so with a single category filterAll and filterAny are both false
		// even though match all is selected.
		filterCriteria.setAnyOrAllEnabled(matchAnyRadioButton.isEnabled());
		filterCriteria.setFilterAll(matchAllRadioButton.isEnabled()
				&& matchAllRadioButton.isSelected());
		filterCriteria.setFilterAny(matchAnyRadioButton.isEnabled()
				&& matchAnyRadioButton.isSelected());
		return filterCriteria;
	}

	/**
	 * Takes one consistent snapshot of every field before any parsing, so the validators and the
	 * filter builders see the same text.
	 */
	private final void readInputs() {
		priceFromString = priceFromTextField.getText();
		priceToString = priceToTextField.getText();
		priceBelowString = priceBelowTextField.getText();
		priceAboveString = priceAboveTextField.getText();

		volumeFromString = volumeFromTextField.getText();
		volumeToString = volumeToTextField.getText();
		volumeBelowString = volumeBelowTextField.getText();
		volumeAboveString = volumeAboveTextField.getText();

		turnoverFromString = turnoverFromTextField.getText();
		turnoverToString = turnoverToTextField.getText();
		turnoverBelowString = turnoverBelowTextField.getText();
		turnoverAboveString = turnoverAboveTextField.getText();

		timeTo = timeToTextField.getTime();
		timeFrom = timeFromTextField.getTime();
		timeAbove = timeAboveTextField.getTime();
		timeBelow = timeBelowTextField.getTime();
	}

	/**
	 * Stops at the first failing category, so isValidPrice, isValidVolume and isValidTurnover
	 * raise at most one dialog between them; isValidTime can raise two. The colour check runs last
	 * because it compares the numbers those validators have just parsed.
	 */
	private final boolean isValidateInput() {
		if (priceCheckBox.isSelected()) {
			if (!isValidPrice())
				return false;
		}
		if (volumeCheckBox.isSelected()) {
			if (!isValidVolume())
				return false;
		}
		if (turnoverCheckBox.isSelected()) {
			if (!isValidTurnover())
				return false;
		}
		if (chkTime.isSelected()) {
			if (!isValidTime())
				return false;
		}
		if (!isValidColorWithFilter())
			return false;
		return true;
	}

	/**
	 * Builds at most three price filters. When both from and to are filled they become one range;
	 * otherwise a lone from or to becomes a one-sided filter, while above and below are added
	 * independently. Example: from "10", to empty and above "12" give a FROM_FILTER of 10 and an
	 * ABOVE_FILTER of 12. An empty list here makes validateFilterCriterias reject the ticked price
	 * box.
	 */
	private final void setPriceFilters() {
		if (!SharedMethods.isNullOrEmptyString(priceFromString)
				&& !SharedMethods.isNullOrEmptyString(priceToString)) {// from
			// to
			// filter
			priceFilters.add(new ValueFilter(Double.valueOf(priceFrom), Double
					.valueOf(priceTo), "TRADE_PRICE"));
		} else if (!SharedMethods.isNullOrEmptyString(priceFromString)) {// only
			// from
			// filter
			priceFilters.add(new ValueFilter(Double.valueOf(priceFrom),
					"TRADE_PRICE", FROM_FILTER));
		} else if (!SharedMethods.isNullOrEmptyString(priceToString)) {// only
			// to
			// filter
			priceFilters.add(new ValueFilter(Double.valueOf(priceTo),
					"TRADE_PRICE", TO_FILTER));
		}
		if (!SharedMethods.isNullOrEmptyString(priceAboveString)) {// price above
			// filter
			priceFilters.add(new ValueFilter(Double.valueOf(priceAbove),
					"TRADE_PRICE", ABOVE_FILTER));
		}
		if (!SharedMethods.isNullOrEmptyString(priceBelowString)) { // price below
			// filter
			priceFilters.add(new ValueFilter(Double.valueOf(priceBelow),
					"TRADE_PRICE", BELOW_FILTER));
		}
	}

	/**
	 * Same layout as setPriceFilters, with long values from isValidVolume under the TRADE_QTY key.
	 */
	private final void setVolumeFilters() {
		if (!SharedMethods.isNullOrEmptyString(volumeFromString)
				&& !SharedMethods.isNullOrEmptyString(volumeToString)) {// from
			// to
			// filter
			volumeFilters.add(new ValueFilter(Long.valueOf(volumeFrom), Long
					.valueOf(volumeTo), "TRADE_QTY"));
		} else if (!SharedMethods.isNullOrEmptyString(volumeFromString)) {// only
			// from
			// filter
			volumeFilters.add(new ValueFilter(Long.valueOf(volumeFrom),
					"TRADE_QTY", FROM_FILTER));
		} else if (!SharedMethods.isNullOrEmptyString(volumeToString)) {// only
			// to
			// filter
			volumeFilters.add(new ValueFilter(Long.valueOf(volumeTo),
					"TRADE_QTY", TO_FILTER));
		}
		if (!SharedMethods.isNullOrEmptyString(volumeAboveString)) {// volume
			// above
			// filter
			volumeFilters.add(new ValueFilter(Long.valueOf(volumeAbove),
					"TRADE_QTY", ABOVE_FILTER));
		}
		if (!SharedMethods.isNullOrEmptyString(volumeBelowString)) { // volume
			// below
			// filter
			volumeFilters.add(new ValueFilter(Long.valueOf(volumeBelow),
					"TRADE_QTY", BELOW_FILTER));
		}
	}

	/**
	 * Same layout as setPriceFilters, with doubles from isValidTurnover under the TURNOVER key.
	 */
	private final void setTurnoverFilters() {
		if (!SharedMethods.isNullOrEmptyString(turnoverFromString)
				&& !SharedMethods.isNullOrEmptyString(turnoverToString)) {// turnover
			// from
			// to
			// filter
			turnoverFilters.add(new ValueFilter(Double.valueOf(turnoverFrom),
					Double.valueOf(turnoverTo), "TURNOVER"));
		} else if (!SharedMethods.isNullOrEmptyString(turnoverFromString)) {// only
			// from
			// filter
			turnoverFilters.add(new ValueFilter(Double.valueOf(turnoverFrom),
					"TURNOVER", FROM_FILTER));
		} else if (!SharedMethods.isNullOrEmptyString(turnoverToString)) {// only
			// to
			// filter
			turnoverFilters.add(new ValueFilter(Double.valueOf(turnoverTo),
					"TURNOVER", TO_FILTER));
		}
		if (!SharedMethods.isNullOrEmptyString(turnoverAboveString)) {// turnover
			// above
			// filter
			turnoverFilters.add(new ValueFilter(Double.valueOf(turnoverAbove),
					"TURNOVER", ABOVE_FILTER));
		}
		if (!SharedMethods.isNullOrEmptyString(turnoverBelowString)) { // turnover
			// below
			// filter
			turnoverFilters.add(new ValueFilter(Double.valueOf(turnoverBelow),
					"TURNOVER", BELOW_FILTER));
		}
	}

	/**
	 * Same from/to/above/below layout as setPriceFilters, but a time counts as entered when it
	 * sorts above "000000", and each value is turned into milliseconds by
	 * SharedMethods.getTodayTimeInMillis before being stored under TRADE_TIME.
	 */
	private final void setTimeFilters() {
		if (timeFrom.compareTo("000000") > 0
				&& timeTo.compareTo("000000") > 0) {// from
			// to
			// filter
			timeFilters.add(new ValueFilter(
					Long.valueOf(SharedMethods.getTodayTimeInMillis(timeFrom)),
					Long.valueOf(SharedMethods.getTodayTimeInMillis(timeTo)),
					"TRADE_TIME"));
		} else if (timeFrom.compareTo("000000") > 0) {// only
			// from
			// filter
			timeFilters.add(new ValueFilter(Long.valueOf(SharedMethods.getTodayTimeInMillis(timeFrom)),
					"TRADE_TIME", FROM_FILTER));
		} else if (timeTo.compareTo("000000") > 0) {// only
			// to
			// filter
			timeFilters.add(new ValueFilter(Long.valueOf(SharedMethods.getTodayTimeInMillis(timeTo)),
					"TRADE_TIME", TO_FILTER));
		}
		if (timeAbove.compareTo("000000") > 0) {// time
			// above
			// filter
			timeFilters.add(new ValueFilter(Long.valueOf(SharedMethods.getTodayTimeInMillis(timeAbove)),
					"TRADE_TIME", ABOVE_FILTER));
		}
		if (timeBelow.compareTo("000000") > 0) { // time
			// below
			// filter
			timeFilters.add(new ValueFilter(Long.valueOf(SharedMethods.getTodayTimeInMillis(timeBelow)),
					"TRADE_TIME", BELOW_FILTER));
		}
	}
	
	/**
	 * Adds exactly one SymbolFilter wrapping the current symbolsList reference.
	 */
	private final void setSymbolFilters() {
		symbolFilters.add(new SymbolFilter(symbolsList));
	}

	/**
	 * Parses all four price texts, blanks becoming 0, then checks ordering. Text that
	 * Double.parseDouble rejects, such as a lone ".", lands in the catch and shows the
	 * invalid-price dialog. From above to, such as 20 and 10, or below above above, such as above
	 * 50 and below 60, shows its own dialog; each comparison needs both texts filled, so a single
	 * bound is never compared.
	 */
	private final boolean isValidPrice() {
		try {
			if (!SharedMethods.isNullOrEmptyString(priceAboveString)) {
				priceAbove = Double.parseDouble(priceAboveString);
			} else {
				priceAbove = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(priceBelowString)) {
				priceBelow = Double.parseDouble(priceBelowString);
			} else {
				priceBelow = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(priceFromString)) {
				priceFrom = Double.parseDouble(priceFromString);
			} else {
				priceFrom = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(priceToString)) {
				priceTo = Double.parseDouble(priceToString);
			} else {
				priceTo = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(priceFromString)
					&& !SharedMethods.isNullOrEmptyString(priceToString)) {
				if (priceFrom > priceTo) {
					JOptionPane.showMessageDialog(
							this,Language.getString("MTNS_PRICE_FROM_GREATER"),
							Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (!SharedMethods.isNullOrEmptyString(priceAboveString)
					&& !SharedMethods.isNullOrEmptyString(priceBelowString)) {
				if (priceBelow > priceAbove) {
					JOptionPane.showMessageDialog(
							this,Language.getString("MTNS_PRICE_BELOW_GREATER"),
							Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (SharedMethods.isNullOrEmptyString(priceToString)
					&& SharedMethods.isNullOrEmptyString(priceFromString)) {

			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,Language.getString("MTNS_INVALID_PRICE"),
					Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Same checks as isValidPrice using Long.parseLong, so a dot or a value beyond the long range
	 * fails with the invalid-volume dialog. Example: a 20-digit entry like "99999999999999999999"
	 * exceeds 9223372036854775807 and is rejected, since volume fields have no length limit.
	 */
	private final boolean isValidVolume() {
		try {
			if (!SharedMethods.isNullOrEmptyString(volumeAboveString)) {
				volumeAbove = Long.parseLong(volumeAboveString);
			}else{
				volumeAbove = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(volumeBelowString)) {
				volumeBelow = Long.parseLong(volumeBelowString);
			}else{
				volumeBelow = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(volumeFromString)) {
				volumeFrom = Long.parseLong(volumeFromString);
			}else{
				volumeFrom = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(volumeToString)) {
				volumeTo = Long.parseLong(volumeToString);
			}else{
				volumeTo = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(volumeFromString)
					&& !SharedMethods.isNullOrEmptyString(volumeToString)) {
				if (volumeFrom > volumeTo) {
					JOptionPane.showMessageDialog(
							this,Language.getString("MTNS_VOLUME_FROM_GREATER"),
							Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (!SharedMethods.isNullOrEmptyString(volumeAboveString)
					&& !SharedMethods.isNullOrEmptyString(volumeBelowString)) {
				if (volumeBelow > volumeAbove) {
					JOptionPane.showMessageDialog(
							this,Language.getString("MTNS_VOLUME_BELOW_GREATER"),
							Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (SharedMethods.isNullOrEmptyString(volumeToString)
					&& SharedMethods.isNullOrEmptyString(volumeFromString)) {
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,Language.getString("MTNS_INVALID_VOLUME"),
					Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Same checks and blank-to-zero rule as isValidPrice, parsing turnover texts as doubles.
	 */
	private final boolean isValidTurnover() {
		try {
			if (!SharedMethods.isNullOrEmptyString(turnoverAboveString)) {
				turnoverAbove = Double.parseDouble(turnoverAboveString);
			}else{
				turnoverAbove = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(turnoverBelowString)) {
				turnoverBelow = Double.parseDouble(turnoverBelowString);
			}else{
				turnoverBelow = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(turnoverFromString)) {
				turnoverFrom = Double.parseDouble(turnoverFromString);
			}else{
				turnoverFrom = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(turnoverToString)) {
				turnoverTo = Double.parseDouble(turnoverToString);
			}else{
				turnoverTo = 0;
			}
			if (!SharedMethods.isNullOrEmptyString(turnoverFromString)
					&& !SharedMethods.isNullOrEmptyString(turnoverToString)) {
				if (turnoverFrom > turnoverTo) {
					JOptionPane.showMessageDialog(
							this,Language.getString("MTNS_TURNOVER_FROM_GREATER"),
							Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (!SharedMethods.isNullOrEmptyString(turnoverAboveString)
					&& !SharedMethods.isNullOrEmptyString(turnoverBelowString)) {
				if (turnoverBelow > turnoverAbove) {
					JOptionPane.showMessageDialog(
							this,Language.getString("MTNS_TURNOVER_BELOW_GREATER"),
							Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (SharedMethods.isNullOrEmptyString(turnoverToString)
					&& SharedMethods.isNullOrEmptyString(turnoverFromString)) {
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,Language.getString("MTNS_INVALID_TURNOVER"),
					Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Compares the time strings with String.compareTo, so ordering is lexical: from must not sort
	 * after to, and above must not sort before below. Unlike the numeric validators it carries on
	 * after a failure and can show both dialogs before returning false. readInputs must have run
	 * first, since the time fields start null.
	 */
	public boolean isValidTime(){
		boolean isValid = true;
		if (timeFrom.compareTo("000000") > 0 && timeTo.compareTo("000000") > 0){
			if (timeFrom.compareTo(timeTo) > 0) {
				JOptionPane
						.showMessageDialog(
								this,Language.getString("MTNS_TIME_FROM_GREATER"),
								Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
				isValid = false;
			}
		}
		if (timeAbove.compareTo("000000") > 0 && timeBelow.compareTo("000000") > 0) {
			if (timeAbove.compareTo(timeBelow) < 0) {
				JOptionPane
						.showMessageDialog(
								this,Language.getString("MTNS_TIME_BELOW_GREATER"),
								Language.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
				isValid = false;
			}
		}
		return isValid;
	}
	
	/**
	 * Checks that every above and below threshold lies inside the entered from/to range: from must
	 * not exceed above or below, and to must not be less than above or below. Example: price from
	 * 10, to 20 and above 25 fail on to < above. A numeric 0 counts as not entered because blanks
	 * were parsed to 0, so a typed 0 is never checked here. Time uses the same rules with string
	 * comparison against "000000".
	 */
	private final boolean isValidColorWithFilter() {
		if (priceCheckBox.isSelected()) {
			if (priceAbove != 0 && priceFrom != 0) {
				if (priceFrom > priceAbove) {// above
					// from
					// above
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_ABOVE")
									.replace("[FILTER]",
											Language.getString("MTNS_PRICE")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (priceBelow != 0 && priceFrom != 0) {
				if (priceFrom > priceBelow) {// below
					// from
					// below
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_BELOW")
									.replace("[FILTER]",
											Language.getString("MTNS_PRICE")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (priceBelow != 0 && priceTo != 0) {
				if (priceTo < priceBelow) {// to
					// below
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_BELOW")
									.replace("[FILTER]",
											Language.getString("MTNS_PRICE")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (priceAbove != 0 && priceTo != 0) {
				if (priceTo < priceAbove) {// to
					// above
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_ABOVE")
									.replace("[FILTER]",
											Language.getString("MTNS_PRICE")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		if (volumeCheckBox.isSelected()) {
			if (volumeAbove != 0 && volumeFrom != 0) {
				if (volumeFrom > volumeAbove) {// above
					// from
					// above
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_ABOVE")
									.replace(
											"[FILTER]",
											Language.getString("MTNS_VOLUME")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (volumeBelow != 0 && volumeFrom != 0) {
				if (volumeFrom > volumeBelow) {// below
					// from
					// below
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_BELOW")
									.replace(
											"[FILTER]",
											Language.getString("MTNS_VOLUME")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (volumeBelow != 0 && volumeTo != 0) {
				if (volumeTo < volumeBelow) {// to
					// below
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_BELOW")
									.replace(
											"[FILTER]",
											Language.getString("MTNS_VOLUME")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (volumeAbove != 0 && volumeTo != 0) {
				if (volumeTo < volumeAbove) {// to
					// above
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_ABOVE")
									.replace(
											"[FILTER]",
											Language.getString("MTNS_VOLUME")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		if (turnoverCheckBox.isSelected()) {
			if (turnoverAbove != 0 && turnoverFrom != 0) {
				if (turnoverFrom > turnoverAbove) {// above
					// from
					// above
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_ABOVE")
									.replace(
											"[FILTER]",
											Language.getString("MTNS_TURNOVER")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (turnoverBelow != 0 && turnoverFrom != 0) {
				if (turnoverFrom > turnoverBelow) {// below
					// from
					// below
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_BELOW")
									.replace(
											"[FILTER]",
											Language.getString("MTNS_TURNOVER")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (turnoverBelow != 0 && turnoverTo != 0) {
				if (turnoverTo < turnoverBelow) {// to
					// below
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_BELOW")
									.replace(
											"[FILTER]",
											Language.getString("MTNS_TURNOVER")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (turnoverAbove != 0 && turnoverTo != 0) {
				if (turnoverTo < turnoverAbove) {// to
					// above
					JOptionPane.showMessageDialog(
							this,
							Language.getString("TNS_COLOR_VALIDATION_ABOVE")
									.replace(
											"[FILTER]",
											Language.getString("MTNS_TURNOVER")),
							Language.getString("MTNS_ERROR"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		if (chkTime.isSelected()) {
			if (timeAbove.compareTo("000000") > 0) {
				if (timeFrom.compareTo("000000") > 0) {
					if (timeFrom.compareTo(timeAbove) > 0) {// above
						// from
						// above
						JOptionPane
								.showMessageDialog(
										this,
										Language.getString(
												"TNS_COLOR_VALIDATION_ABOVE")
												.replace(
														"[FILTER]",
														Language
																.getString("TNS_LBL_TIME")),
										Language.getString("MTNS_ERROR"),
										JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			if (timeBelow.compareTo("000000") > 0) {
				if (timeFrom.compareTo("000000") > 0) {
					if (timeFrom.compareTo(timeBelow) > 0) {// below
						// from
						// below
						JOptionPane
								.showMessageDialog(
										this,
										Language.getString(
												"TNS_COLOR_VALIDATION_BELOW")
												.replace(
														"[FILTER]",
														Language
																.getString("TNS_LBL_TIME")),
										Language.getString("MTNS_ERROR"),
										JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			if (timeBelow.compareTo("000000") > 0) {
				if (timeTo.compareTo("000000") > 0) {
					if (timeTo.compareTo(timeBelow) < 0) {// to
						// below
						JOptionPane
								.showMessageDialog(
										this,
										Language.getString(
												"TNS_COLOR_VALIDATION_BELOW")
												.replace(
														"[FILTER]",
														Language
																.getString("TNS_LBL_TIME")),
										Language.getString("MTNS_ERROR"),
										JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			if (timeAbove.compareTo("000000") > 0) {
				if (timeTo.compareTo("000000") > 0) {
					if (timeTo.compareTo(timeAbove) < 0) {// to
						// above
						JOptionPane
								.showMessageDialog(
										this,
										Language.getString(
												"TNS_COLOR_VALIDATION_ABOVE")
												.replace(
														"[FILTER]",
														Language
																.getString("TNS_LBL_TIME")),
										Language.getString("MTNS_ERROR"),
										JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * OK path: getFilterCriteria, return if invalid, then validateFilterCriterias rejects a ticked
	 * category that produced no values. Only after both pass is isFilterApplied set and the
	 * criteria dispatched, the market host taking precedence over the time-and-sales host.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(okButton)) {
			FilterSettings criteria = getFilterCriteria();
			if (!lastInputValid) {
				return;
			}
			String isValid = validateFilterCriterias(criteria);

			if (!"TRUE".equals(isValid)) {
				String msg=Language.getString("MARKET_TNS_VALIDATION_MSG");
				// The placeholder is removed and the category name appended at the end, so code
				// "V" yields the message followed by the MTNS_VOLUME text.
				msg=msg.replace("[FILTER]","");
				if ("P".equals(isValid)) {
					msg = msg+Language.getString("MTNS_PRICE");
				}
				if ("V".equals(isValid)) {
					msg = msg+Language.getString("MTNS_VOLUME");
				}
				if ("Tu".equals(isValid)) {
					msg = msg+Language.getString("MTNS_TURNOVER");
				}
				if ("Ti".equals(isValid)) {
					msg = msg+Language.getString("TNS_LBL_TIME");
				}
				JOptionPane.showMessageDialog(this, msg, Language
						.getString("MTNS_ERROR"),JOptionPane.ERROR_MESSAGE);
				return;
			}

			isFilterApplied = true;
			if (marketTNSUI != null) {
				marketTNSUI.changeFillter(criteria);
			} else if (timeNSalesUI != null) {
				timeNSalesUI.changeFilter(criteria);
			}
			// Keeps the dispatched object, the same one getFilterCriteria already stored here.
			this.filterCriteria = criteria;
		} else if(evt.getSource().equals(symbolsButton)){
			// The dialog receives this panel as its ISymbolFilter; getSymbolsList and
			// setSymbolsList at the end of the class are that interface's methods.
			new SymbolsListDialog(RealtimeFilterPanel.this);
		} else if(evt.getSource().equals(excelExportBtn)){
			// Export prefers the time-and-sales table when both hosts are set, the reverse of the
			// OK order; with no host nothing is exported.
			JTable table = null;
			if(timeNSalesUI != null) {
				table = timeNSalesUI.getTable().getTable();
			} else if(marketTNSUI != null) {
				table = marketTNSUI.getTable().getTable();
			}
			if(table != null) {
				new ExcelExporter(table).start();
			}
		}
	}

	/**
	 * Returns a short code for the first ticked category that produced no filters, checking price,
	 * volume, turnover and time in that order; "TRUE" means none did. Example: price ticked with
	 * all four price fields blank gives an empty list and returns "P". Symbols and special trades
	 * are not checked.
	 */
	private final String validateFilterCriterias(FilterSettings criteria) {
		if (criteria.isPriceSelected()
				&& criteria.getPriceFilters().size() == 0) {
			return "P";
		}
		if (criteria.isVolumeSelected()
				&& criteria.getVolumeFilters().size() == 0) {
			return "V";
		}
		if (criteria.isTurnoverSelected()
				&& criteria.getTurnoverFilters().size() == 0) {
			return "Tu";
		}
		if (criteria.isTimeSelected() && criteria.getTimeFilters().size() == 0) {
			return "Ti";
		}
		return "TRUE";
	}

	public void enableFilters() {
	}

	private final Color getAboveFilterColor() {
		return aboveFilterColor;
	}

	/**
	 * Null colours fall back to the stored ones and non-null colours replace them; the combos are
	 * resynced either way. The criteria are stored for getCriteria, then every model column's
	 * current renderer is wrapped in a RealtimeFilterPanelClosure with this panel and the chosen
	 * colours. Each such column's existing renderer must be a DefaultTableCellRenderer, or the
	 * cast throws ClassCastException, and each model column index must exist in the view's column
	 * model.
	 */
	public void setFilterRenderers(TimeNSalesPanel tableView,
			DfnTableObject model, FilterSettings criteria, Color aboveColor,
			Color belowColor) {
		if (aboveColor == null) {
			aboveColor = this.aboveFilterColor;
		} else {
			this.aboveFilterColor = aboveColor;
		}
		if (belowColor == null) {
			belowColor = this.belowFilterColor;
		} else {
			this.belowFilterColor = belowColor;
		}
		aboveColorCombo.setSelectedColor(this.aboveFilterColor);
		belowColorCombo.setSelectedColor(this.belowFilterColor);

		// These locals are what each wrapper receives, so the wrappers get the colours settled for
		// this call.
		Color priceAboveColor = aboveColor;
		Color priceBelowColor = belowColor;
		setCriteria(criteria);
		for (DfnColumnObject colObj : model.getColumns()) {
			colObj.getColumnId();
			int col = colObj.getColumnIndex();

			DefaultTableCellRenderer defRenderer = (DefaultTableCellRenderer) tableView
					.getTable().getColumnModel().getColumn(col)
					.getCellRenderer();
			tableView.getTable().getColumnModel().getColumn(col)
					.setCellRenderer(
							new RealtimeFilterPanelClosure(this, defRenderer,
									priceAboveColor, priceBelowColor));
		}
	}

	/**
	 * Returns the criteria stored by the last setFilterRenderers call, not those built by
	 * getFilterCriteria.
	 */
	protected FilterSettings getCriteria() {
		return fCriteria;
	}

	private final void setCriteria(FilterSettings criteria) {
		this.fCriteria = criteria;
	}

	/**
	 * Rebuilds criteria from the current form, possibly showing validation dialogs, and passes
	 * them with the colour to the host even when validation failed.
	 */
	public void setAboveFilter(TimeNSalesUI timerNSales, Color abColor) {
		FilterSettings criteria = getFilterCriteria();
		timerNSales.setAboveFilter(abColor, criteria);
	}

	/**
	 * Same as setAboveFilter, for the below colour.
	 */
	public void setBelowFiter(TimeNSalesUI timerNSales, Color bColor) {
		FilterSettings criteria = getFilterCriteria();
		timerNSales.setBelowFiter(bColor, criteria);
	}

	/**
	 * Same steps as the TimeNSalesPanel overload, for a TimeNSalesTable, wrapping each renderer in
	 * RealtimeFilterPanelClosure2 instead.
	 */
	public void setFilterRenderers(TimeNSalesTable tableView,
			DfnTableObject model, FilterSettings criteria, Color aboveColor,
			Color belowColor) {

		if (aboveColor == null) {
			aboveColor = this.aboveFilterColor;
		} else {
			this.aboveFilterColor = aboveColor;
		}
		if (belowColor == null) {
			belowColor = this.belowFilterColor;
		} else {
			this.belowFilterColor = belowColor;
		}
		aboveColorCombo.setSelectedColor(this.aboveFilterColor);
		belowColorCombo.setSelectedColor(this.belowFilterColor);

		Color priceAboveColor = aboveColor;
		Color priceBelowColor = belowColor;
		setCriteria(criteria);
		for (DfnColumnObject colObj : model.getColumns()) {
			colObj.getColumnId();
			int col = colObj.getColumnIndex();

			DefaultTableCellRenderer defRenderer = (DefaultTableCellRenderer) tableView
					.getTable().getColumnModel().getColumn(col)
					.getCellRenderer();
			tableView.getTable().getColumnModel().getColumn(col)
					.setCellRenderer(
							new RealtimeFilterPanelClosure2(this, defRenderer,
									priceAboveColor, priceBelowColor));
		}
	}

	/**
	 * Filters typed characters: price and turnover fields accept digits, backspace and one dot;
	 * volume fields accept digits and backspace only; time fields fall through unfiltered.
	 * Consuming the event drops the character. Example: typing '.' into "12.5" is consumed, into
	 * "125" it is kept. Text that reaches a field another way is still caught by the parse in the
	 * validators.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		if (e.getSource().equals(priceAboveTextField)
				|| e.getSource().equals(priceBelowTextField)
				|| e.getSource().equals(priceFromTextField)
				|| e.getSource().equals(priceToTextField)
				|| e.getSource().equals(turnoverAboveTextField)
				|| e.getSource().equals(turnoverBelowTextField)
				|| e.getSource().equals(turnoverFromTextField)
				|| e.getSource().equals(turnoverToTextField)) {
			// The dot check comes first because the general rule below lets every dot through.
			if (e.getKeyChar() == '.') {
				JTextField txtField = (JTextField) e.getSource();
				if (txtField.getText().contains(".")) {
					e.consume();
					return;
				}
			}
			if (!Character.isDigit(e.getKeyChar())
					&& e.getKeyChar() != KeyEvent.VK_BACK_SPACE
					&& e.getKeyChar() != '.') {
				e.consume();
				return;
			}
		} else if (e.getSource().equals(volumeAboveTextField)
				|| e.getSource().equals(volumeBelowTextField)
				|| e.getSource().equals(volumeFromTextField)
				|| e.getSource().equals(volumeToTextField)) {
			if (!Character.isDigit(e.getKeyChar())
					&& e.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
				e.consume();
				return;
			}
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {

	}

	@Override
	public void keyReleased(KeyEvent e) {

	}

	/**
	 * Clears the opaque flag on the listed components; the time and symbols checkboxes are left
	 * unchanged, and the trade checkboxes were already cleared in setCheckBoxes.
	 */
	public void setTheme() {
		lowerFilterPanel.setOpaque(false);
		priceCheckBox.setOpaque(false);
		volumeCheckBox.setOpaque(false);
		turnoverCheckBox.setOpaque(false);
		matchAllRadioButton.setOpaque(false);
		matchAnyRadioButton.setOpaque(false);
	}

	/**
	 * Initial match state is match all selected with both radio buttons disabled, until
	 * setMatchAnyRadioButton or setFilterCriteriaObj enables them. The symbols button starts
	 * disabled; setFilterCriteriaObj enables it when restoring a symbol filter. Export visibility
	 * follows showExcelExportBtn.
	 */
	private final void setButtons() {
		matchAllRadioButton.setText(Language.getString("MTNS_MATCH_ALL"));
		matchAnyRadioButton.setText(Language.getString("MTNS_MATCH_ANY"));
		matchButtonGroup.add(matchAllRadioButton);
		matchButtonGroup.add(matchAnyRadioButton);
		matchAllRadioButton.setSelected(true);
		matchAnyRadioButton.setEnabled(false);
		matchAllRadioButton.setEnabled(false);
		okButton.addActionListener(this);
		okButton.setText(Language.getString("MTNS_OK"));
		symbolsButton.setText(Language.getString("MTNS_SYMBOLS_LIST"));
		symbolsButton.setEnabled(false);
		symbolsButton.addActionListener(this);
		excelExportBtn.setText(Language.getString("EXPORT_TO_EXCEL"));
		excelExportBtn.addActionListener(this);
		excelExportBtn.setVisible(showExcelExportBtn);
	}

	/**
	 * Counts ticked categories, with the normal and special trade boxes together counting once;
	 * the radio buttons are enabled only for two or more. Example: price and time ticked give 2
	 * and enable them; normal and special trades alone give 1 and disable them. createUI calls it
	 * before setButtons, which disables both again.
	 */
	final void setMatchAnyRadioButton() {
		int count = 0;
		if (priceCheckBox.isSelected())
			count++;
		if (volumeCheckBox.isSelected())
			count++;
		if (turnoverCheckBox.isSelected())
			count++;
		if (chkTime.isSelected())
			count++;
		if (chkSymbols.isSelected())
			count++;
		if (specialTradesCheckBox.isSelected()
				|| normalTradesCheckBox.isSelected())
			count++;
		if (count > 1) {
			matchAnyRadioButton.setEnabled(true);
			matchAllRadioButton.setEnabled(true);
		} else {
			matchAnyRadioButton.setEnabled(false);
			matchAllRadioButton.setEnabled(false);
		}
	}

	/**
	 * Labels come from Language keys, and each box gets its own listener object constructed with
	 * this panel.
	 */
	private final void setCheckBoxes() {
		priceCheckBox.setText(Language.getString("MTNS_PRICE"));
		volumeCheckBox.setText(Language.getString("MTNS_VOLUME"));
		turnoverCheckBox.setText(Language.getString("MTNS_TURNOVER"));
		chkTime.setText(Language.getString("TNS_LBL_TIME"));
		chkSymbols.setText(Language.getString("MTNS_LBL_SYMBOLS"));
		normalTradesCheckBox.setText(Language.getString("NORMAL_TRADE"));
		specialTradesCheckBox.setText(Language.getString("SPECIAL_TRADE"));
		this.normalTradesCheckBox.setOpaque(false);
		this.specialTradesCheckBox.setOpaque(false);

		priceCheckBox.addActionListener(new RealtimeFilterPanelClosure3(this));
		volumeCheckBox.addActionListener(new RealtimeFilterPanelClosure4(this));
		turnoverCheckBox.addActionListener(new RealtimeFilterPanelClosure5(this));
		chkTime.addActionListener(new RealtimeFilterPanelClosure6(this));
		chkSymbols.addActionListener(new RealtimeFilterPanelClosure7(this));
		specialTradesCheckBox.addActionListener(new RealtimeFilterPanelClosure8(this));
		normalTradesCheckBox.addActionListener(new RealtimeFilterPanelClosure9(this));
	}

	/**
	 * fromLabel and toLabel come from the layout, but the above and below labels and their colour
	 * combos are created here and placed in cells (9,3) and (11,3) of lowerFilterPanel, so that
	 * panel must use a FormLayout with at least 11 columns and 3 rows. The combos start on the
	 * same theme colours read by setFilterColors.
	 */
	private final void setLabels() {
		fromLabel.setText(Language.getString("MTNS_FROM"));
		toLabel.setText(Language.getString("MTNS_TO"));
		aboveLabel = new JLabel();
		aboveLabel.setText(Language.getString("MTNS_ABOVE"));
		belowLabel = new JLabel();
		belowLabel.setText(Language.getString("MTNS_BELOW"));
		aboveLabel.setHorizontalTextPosition(JLabel.LEADING);
		belowLabel.setHorizontalTextPosition(JLabel.LEADING);
		aboveColorCombo = new DfnColorComboBox();
		aboveColorCombo.setPreferredSize(new Dimension(15, 15));
		aboveColorCombo.setSelectedColor(Theme.getColor("MTNS_ABOVE_BG"));
		aboveColorCombo.setColorChangeListener(new RealtimeFilterPanelClosure10(this));
		
		belowColorCombo = new DfnColorComboBox();
		belowColorCombo.setPreferredSize(new Dimension(15, 15));
		belowColorCombo.setSelectedColor(Theme.getColor("MTNS_BELOW_BG"));
		belowColorCombo.setColorChangeListener(new RealtimeFilterPanelClosure11(this));
		
		JPanel aboveBox = new JPanel(new FormLayout("fill:pref,5,fill:pref","fill:pref"));
		aboveBox.add(aboveLabel,CC.xy(1,1));
		aboveBox.add(aboveColorCombo,CC.xy(3,1));
		lowerFilterPanel.add(aboveBox,CC.xy(9,3));
		
		JPanel belowBox = new JPanel(new FormLayout("fill:pref,5,fill:pref","fill:pref"));
		belowBox.add(belowLabel,CC.xy(1,1));
		belowBox.add(belowColorCombo,CC.xy(3,1));
		lowerFilterPanel.add(belowBox,CC.xy(11,3));
	}

	/**
	 * Copies a saved FilterSettings into the form and does nothing unless isFilterApplied. It only
	 * ticks boxes and fills fields, never clears them, so values already in the form stay where
	 * nothing overrides them. Switch cases are the type codes from the top of the class: 0 fills
	 * both bounds, 1 above, 2 below, 3 to, 4 from; each value goes through setTextAndEnable, which
	 * skips nulls.
	 */
	public void setFilterCriteriaObj(FilterSettings criteriaObj) {
		if (criteriaObj.isFilterApplied()) {
			if (criteriaObj.isPriceSelected()) {
				priceCheckBox.setSelected(true);
				for (ValueFilter vFilter : criteriaObj.getPriceFilters()) {
					switch (vFilter.getFilterType()) {
					case 0:
						setTextAndEnable(priceFromTextField, vFilter.getFrom());
						setTextAndEnable(priceToTextField, vFilter.getTo());
						break;
					case 1:
						setTextAndEnable(priceAboveTextField, vFilter.getAbove());
						break;
					case 2:
						setTextAndEnable(priceBelowTextField, vFilter.getBelow());
						break;
					case 3:
						setTextAndEnable(priceToTextField, vFilter.getTo());
						break;
					case 4:
						setTextAndEnable(priceFromTextField, vFilter.getFrom());
						break;
					default:
						break;
					}
				}
			}
			if (criteriaObj.isVolumeSelected()) {
				volumeCheckBox.setSelected(true);
				for (ValueFilter vFilter : criteriaObj.getVolumeFilters()) {
					switch (vFilter.getFilterType()) {
					case 0:
						setTextAndEnable(volumeFromTextField,
								vFilter.getFrom());
						setTextAndEnable(volumeToTextField, vFilter.getTo());
						break;
					case 1:
						setTextAndEnable(volumeAboveTextField,
								vFilter.getAbove());
						break;
					case 2:
						setTextAndEnable(volumeBelowTextField,
								vFilter.getBelow());
						break;
					case 3:
						setTextAndEnable(volumeToTextField, vFilter.getTo());
						break;
					case 4:
						setTextAndEnable(volumeFromTextField,
								vFilter.getFrom());
						break;
					default:
						break;
					}
				}
			}
			if (criteriaObj.isTurnoverSelected()) {
				turnoverCheckBox.setSelected(true);
				for (ValueFilter vFilter : criteriaObj.getTurnoverFilters()) {
					switch (vFilter.getFilterType()) {
					case 0:
						setTextAndEnable(turnoverFromTextField,
								vFilter.getFrom());
						setTextAndEnable(turnoverToTextField, vFilter.getTo());
						break;
					case 1:
						setTextAndEnable(turnoverAboveTextField,
								vFilter.getAbove());
						break;
					case 2:
						setTextAndEnable(turnoverBelowTextField,
								vFilter.getBelow());
						break;
					case 3:
						setTextAndEnable(turnoverToTextField, vFilter.getTo());
						break;
					case 4:
						setTextAndEnable(turnoverFromTextField,
								vFilter.getFrom());
						break;
					default:
						break;
					}
				}
			}
			if (criteriaObj.isTimeSelected()) {
				chkTime.setSelected(true);
				for (ValueFilter vFilter : criteriaObj.getTimeFilters()) {
					switch (vFilter.getFilterType()) {
					case 0:
						setTextAndEnable(timeFromTextField,
								vFilter.getFrom());
						setTextAndEnable(timeToTextField, vFilter.getTo());
						break;
					case 1:
						setTextAndEnable(timeAboveTextField,
								vFilter.getAbove());
						break;
					case 2:
						setTextAndEnable(timeBelowTextField,
								vFilter.getBelow());
						break;
					case 3:
						setTextAndEnable(timeToTextField, vFilter.getTo());
						break;
					case 4:
						setTextAndEnable(timeFromTextField,
								vFilter.getFrom());
						break;
					default:
						break;
					}
				}
			}
			if(criteriaObj.isSymbolSelected()) {
				chkSymbols.setSelected(true);
				symbolsButton.setEnabled(true);
				List<SymbolFilter> lstSymFilter = criteriaObj.getSymbolsFilters();
				// Only the list of the last SymbolFilter is kept; setSymbolFilters writes exactly
				// one.
				for (SymbolFilter symFilter : lstSymFilter) {
					symbolsList = symFilter.getSymbolsList();
				}
			}
			
			// Radio states are restored only when the saved settings had them enabled; if neither
			// flag is set the current selection stays.
			if (criteriaObj.isAnyOrAllEnabled()) {
				matchAllRadioButton.setEnabled(true);
				matchAnyRadioButton.setEnabled(true);
				if (criteriaObj.isFilterAll()) {
					matchAllRadioButton.setSelected(true);
				}
				if (criteriaObj.isFilterAny()) {
					matchAnyRadioButton.setSelected(true);
				}
			}
		}
	}

	/**
	 * A null value leaves the field untouched and read-only; otherwise the field becomes editable
	 * and shows the value's toString form.
	 */
	private final void setTextAndEnable(JTextField field, Object text) {
		if (text != null) {
			field.setEditable(true);
			field.setText(text.toString());
		}
	}
	
	/**
	 * Same rule for time fields, which need their own overload because they are a separate type.
	 */
	private final void setTextAndEnable(TNSTimeFilterField field, Object text) {
		if (text != null) {
			field.setEditable(true);
			field.setText(text.toString());
		}
	}

	/**
	 * Changes the colour setFilterRenderers falls back to on a null argument; the combo is not
	 * updated until that runs.
	 */
	public void setBelowFilterColor(Color color) {
		this.belowFilterColor = color;
	}

	public void setAboveFilterColor(Color color) {
		this.aboveFilterColor = color;
	}

	/**
	 * Reads the checkbox directly, so it reflects the form, not the last dispatched criteria.
	 */
	public boolean isPriceSelected() {
		return this.priceCheckBox.isSelected();
	}

	public boolean isVolumeSelected() {
		return this.volumeCheckBox.isSelected();
	}

	public boolean isTurnoverSelected() {
		return this.turnoverCheckBox.isSelected();
	}

	public boolean isTimeSelected() {
		return this.chkTime.isSelected();
	}

	/**
	 * Replaces the four value lists only; symbolFilters, filterCriteria and the form fields keep
	 * their current state.
	 */
	public void cleanupData() {
		priceFilters = new ArrayList<ValueFilter>();
		volumeFilters = new ArrayList<ValueFilter>();
		turnoverFilters = new ArrayList<ValueFilter>();
		timeFilters = new ArrayList<ValueFilter>();
	}

	/**
	 * Returns the list built by the last getFilterCriteria or setFilters call.
	 */
	public List<ValueFilter> getPriceFilters() {
		return priceFilters;
	}

	public List<ValueFilter> getVolumeFilters() {
		return volumeFilters;
	}

	public List<ValueFilter> getTurnoverFilters() {
		return turnoverFilters;
	}

	public List<ValueFilter> getTimeFilters() {
		return timeFilters;
	}

	/**
	 * ISymbolFilter accessor; may return null until a list has been set.
	 */
	@Override
	public List<String> getSymbolsList() {
		return symbolsList;
	}

	@Override
	public void setSymbolsList(List<String> symbolsList) {
		this.symbolsList = symbolsList;
	}
}
