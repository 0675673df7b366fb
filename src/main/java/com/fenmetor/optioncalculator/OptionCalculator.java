/*
 * Drives an option-pricing panel that a user points at an instrument. A symbol change resets the
 * form, requests quotes and option-chain data, and then polls the option store until expiry
 * periods appear to fill the expiry combo. Selecting an expiry loads its strikes. Calculate
 * validates the inputs and runs either the shared Black-Scholes calculator or a binomial pricer,
 * then shows the Greeks, break-even, intrinsic and time value. Every option-store lookup goes
 * through symbolKey8, then the period table under "1", then an OptionTimePeriod. setStatus must
 * build the UI before any other call, and reload calls that arrive earlier are held until it
 * finishes. The waits sleep on the calling thread.
 */
package com.fenmetor.optioncalculator;

import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionMap;
import com.fenmetor.pro.datastore.optionChain.OptionRecord;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Disposable;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.LinkStore;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.ResourceDisposer;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.PagePrinter;
import com.fenmetor.pro.ui.shared.GradientPanel;
import com.fenmetor.pro.ui.shared.PreviewButton;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;
import com.jidesoft.dialog.JideOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.swixml.SwingEngine;

public class OptionCalculator extends AbstractPlugin implements ItemListener, SymbolSearchEventListener,
		Linkable, Disposable, Themeable, DfnEventListener {
	/**
	 * Both layouts are rendered by a SwingEngine built with this panel as its client, which binds
	 * components whose ids match this class's fields. The icon layout is rendered only for that
	 * binding and is never added to the panel.
	 */
	private static String uiLayoutPath = "xml/optioncalculator_xml/OptionCalculatorUI.xml";
	private static String iconLayoutPath = "xml/optioncalculator_xml/Icon.xml";

	/**
	 * Combo items are shown in this day/month/year pattern. formatExpiryDate converts the compact
	 * pattern below into it, so "YYYYMMDD" becomes "DD/MM/YYYY".
	 */
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
	SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * These values match combo positions. The method combo uses 0 for theoretical and 1 for
	 * binomial, and the type combo uses 0 for call and 1 for put. Both combos are filled in the
	 * order of comma-separated language lists, so those lists must keep the same order.
	 */
	private static short THEORETICAL_METHOD = 0;
	private static short BINOMIAL_METHOD = 1;
	private static short PUT_TYPE = 1;
	private static short CALL_TYPE = 0;

	private JPanel iconPanel;
	private PreviewButton previewButton;
	private JButton emailButton;
	private JButton printButton;
	private JLabel lblOptionType;
	private JLabel lblSpotPrice;
	private JLabel lblStrikePrice;
	private JLabel lblDaysUntilExpiration;
	private JLabel lblInterestRates;
	private JLabel lblDividendYield;
	private JLabel lblNoOfSteps;
	private JLabel lblCalculationMethod;
	private JLabel lblDelta;
	private JLabel lblGamma;
	private JLabel lblTheta;
	private JLabel lblVega;
	private JLabel lblRho;
	private JLabel lblBreakEvenPrice;
	private JLabel lblIntrinsic;
	private JLabel lblTimeValue;
	private JLabel lblBlank;
	private JLabel lblBlank2;
	private JLabel lblBlank3;
	private JLabel lblBlank4;
	private JLabel Delta;
	private JLabel Gamma;
	private JLabel Theta;
	private JLabel Vega;
	private JLabel Rho;
	private JLabel BreakEvenPrice;
	private JLabel Intrinsic;
	private JLabel TimeValue;
	private JLabel lblSelectSymbol;
	private JTextField txtSpotPrice;
	private JTextField txtTheoreticalPrice;
    private JTextField txtInterestRates;
	private JTextField txtDividendYield;
	private JTextField txtNoOfSteps;
	private JTextField txtVolatility;
	private JRadioButton theoreticalPriceRdoBtn;
	private JRadioButton volatilityRdoBtn;
	JComboBox typeCombo;
	JComboBox methodCombo;
	JComboBox cmbDaysUntilExpiration;
	JComboBox cmbStrikePrice;

	private JButton btnCalculate;
	private JButton btnReset;

	private ActionListener expiryListener;
	private ActionListener strikeListener;

	KeyListener keyListener;
	private JPanel optionTypePanel;
	private JPanel buttonPanel;
	private JPanel indicatorPanel;

	/**
	 * These are the current selections as indices. resetForm sets them all back to 0, calculate
	 * reads methodIndex and optionTypeIndex, and the store lookups use expiryIndex to get a period
	 * code.
	 */
	short optionTypeIndex = 0;
	short methodIndex = 0;
	int expiryIndex = 0;
	private short strikeIndex = 0;

	private JPanel mainPanel;

	/**
	 * These derived results are zeroed at the start of each calculate and written by showResults.
	 */
	private double intrinsicValue = 0;
	private double timeValue = 0;
	private double breakEvenValue = 0;

	private SwingEngine swingEngine;
	private SymbolSearchUI searchPannel;
	/**
	 * Both pricers fill this list. showResults reads index 0 as the option price, 1 to 5 as delta,
	 * gamma, theta, vega and rho, and 6 as the implied volatility.
	 */
	private ArrayList<Double> resultList;
	/**
	 * Key of the current instrument, used for both option-store and stock-store lookups. getStatus
	 * rebuilds the key from symbol, exchange and contributor instead of reading this field.
	 */
	private String symbolKey8;
	String symbol, exchange, contributor;
	int instrumentType = 10;
	/**
	 * This date is cached. updateTimeToExpiry reloads it from the store only while it is null, and
	 * validateInputs overwrites it on each check.
	 */
	Date expiryDate = null;
	/**
	 * Fraction of a 365-day year between today's local midnight and expiryDate. It is passed to
	 * both pricers.
	 */
	private double timeToExpiryYears;
	/**
	 * Loop flag for the polling wait in changeSymbolKey. It is set to true before each wait.
	 */
	private boolean waitingForOptionData = true;
	private OptionCalSavedData savedData;
	
	/**
	 * When set, validateInputs reads the expiry or strike from the combo editor's text instead of
	 * the selected item.
	 */
	boolean expiryTyped = false; 
	boolean strikeTyped = false;

	boolean activeOnRoot = true;
	private static final long MILLIS_PER_DAY = 86400000;// 24 * 60 * 60 * 1000

	/**
	 * Only the result list is allocated here. The components come from buildUi, which setStatus
	 * calls, so no UI method may run before setStatus.
	 */
	public OptionCalculator() {
		resultList = new ArrayList<Double>(9);
	}

	@Override
	public void exitThread() {
	}

	@Override
	public void cleanUpData() {
	}

	public void registerAsDisposable() {
	}

	@Override
	public JPanel getToolBar() {
		return iconPanel;
	}

	/**
	 * Raised by the method combo and by both radio buttons. Filling the method combo in buildUi
	 * already fires this, so every field it touches must exist by then.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {

		if (event.getSource().equals(methodCombo)) {
			// Results from the other method are cleared first so they are not read as results of
			// the new one.
			changeCalcMtd();

			int selectedIndex = methodCombo.getSelectedIndex();

			// The binomial path cannot solve for volatility. Volatility is forced to be an input,
			// the price becomes output only, and the step count becomes editable.
			if (selectedIndex == BINOMIAL_METHOD) {
				txtNoOfSteps.setEditable(true);
				theoreticalPriceRdoBtn.setEnabled(false);
				txtTheoreticalPrice.setEditable(false);
				volatilityRdoBtn.setEnabled(true);
				txtVolatility.setEnabled(true);
				volatilityRdoBtn.setSelected(true);
			} else if (selectedIndex == THEORETICAL_METHOD) {
				txtNoOfSteps.setEditable(false);
				volatilityRdoBtn.setEnabled(true);
				txtVolatility.setEnabled(true);
				theoreticalPriceRdoBtn.setEnabled(true);
				txtTheoreticalPrice.setEditable(true);

				if (volatilityRdoBtn.isSelected()) {
					txtVolatility.setEditable(true);
					txtTheoreticalPrice.setEditable(false);
				} else {
					txtVolatility.setEditable(false);
					txtTheoreticalPrice.setEditable(true);
				}
			}

			updateUI();

		} else if (event.getSource().equals(volatilityRdoBtn)) {
			if (volatilityRdoBtn.isSelected()) {
				theoreticalPriceRdoBtn.setSelected(false);
				// The labels tell the user the direction. With volatility selected, volatility is
				// an input and the price is computed. Otherwise the price is the input and
				// volatility is reported as implied.
				volatilityRdoBtn.setText(Language.getString("OC_VOLATILITY"));
				txtVolatility.setEditable(true);
				txtTheoreticalPrice.setEditable(false);
			} else {
				theoreticalPriceRdoBtn.setSelected(true);
				volatilityRdoBtn.setText(Language
						.getString("OC_IMPLIED_VOLATILITY"));
				txtVolatility.setEditable(false);
				txtTheoreticalPrice.setEditable(true);
			}
			theoreticalPriceRdoBtn.repaint();
			volatilityRdoBtn.repaint();
			// Both fields are cleared on every switch, so a value computed in one direction is
			// never used as an input in the other.
			txtTheoreticalPrice.setText("");
			txtVolatility.setText("");
		} else if (event.getSource().equals(theoreticalPriceRdoBtn)) {
			if (theoreticalPriceRdoBtn.isSelected()) {
				volatilityRdoBtn.setSelected(false);
				txtTheoreticalPrice.setEditable(true);
				txtVolatility.setEditable(false);
				theoreticalPriceRdoBtn.setText(Language
						.getString("OC_OPTION_PRICE"));
				volatilityRdoBtn.setText(Language
						.getString("OC_IMPLIED_VOLATILITY"));
			} else {
				volatilityRdoBtn.setSelected(true);
				theoreticalPriceRdoBtn.setText(Language
						.getString("OC_THEORETICAL_PRICE"));
				volatilityRdoBtn.setText(Language.getString("OC_VOLATILITY"));
				txtTheoreticalPrice.setEditable(false);
				txtVolatility.setEditable(true);
			}
			volatilityRdoBtn.repaint();
			theoreticalPriceRdoBtn.repaint();
			txtTheoreticalPrice.setText("");
			txtVolatility.setText("");
		}
	}

	/**
	 * Puts the text "0.00" into all result labels (the Greeks through clearGreeks, plus
	 * break-even, intrinsic and time value) without touching the inputs.
	 */
	public void changeCalcMtd() {
		clearGreeks();
		BreakEvenPrice.setText("0.00");
		Intrinsic.setText("0.00");
		TimeValue.setText("0.00");
	}

	@Override
	public void fireSymbolChanged(SymbolSearchObject obj) {
		if (symbol != null && exchange != null && contributor != null) {
			try {
				RealTimePriceDataContext.removeQuoteRequest(symbol, exchange,
						contributor, instrumentType);

				removeOptionRequests();

			} catch (Exception e) {
			}
		}
		if (obj != null) {
			symbol = obj.getSymbol();
			exchange = obj.getExchange();
			instrumentType = obj.getInsType();
			contributor = obj.getContributorCode();
			setSymbolSearchObject(obj);
		}

		changeSymbolKey(SharedMethods.getSymbolKey(symbol, exchange,
				contributor));

	}

	@Override
	public void changeSymbolKey(String key) {

		resetForm();

		symbolKey8 = key;
		super.changeSymbolKey(key);

		setTitle(Language.getString(getLanguageID())
				+ " ("
				+ SharedMethods.getSymbolFromKey(key)
				+ ") "
				+ TicketDefinitionContext.getSharedInstance()
						.getSymbolDescription(
								SharedMethods.getExchangeFromKey(key),
								SharedMethods.getSymbolFromKey(key)));

		try {

			RealTimePriceDataContext.sendQuoteRequest(symbol, exchange,
					SharedMethods.getContributorFromKey(key), instrumentType);
			if (OptionDataStore.getOptionStore().get(symbol) == null) {
				OptionDataStore.getOptionData(exchange, symbol,
						instrumentType, 0,
						null, 1, null);
			}

			// wait, up to about 100 tries, until the option time periods of this symbol are in the store
			waitingForOptionData = true;
			int waitTries = 0;
			while (waitingForOptionData) {

				// When the period shows newly added items, the expiries are loaded at once and the
				// method returns. Otherwise the added flag is cleared and the loop ends after one
				// more sleep. A timeout ends it through the break. Both of those paths reach
				// loadExpiryDays below.
				if (OptionDataStore.getOptionStore().get(key) != null
						&& ((Hashtable) OptionDataStore.getOptionStore().get(
								key)).get("1") != null) {
					if (((OptionTimePeriod) ((Hashtable) OptionDataStore
							.getOptionStore().get(key)).get("1")).isNewItemAdded) {

						loadExpiryDays();

						// The wait flag is cleared only when the key still refers to the current
						// symbol. It is set back to true before each wait.
						if (SharedMethods.getSymbolFromKey(key).equals(symbol)) {
							waitingForOptionData = false;
						}
						return;
					} else {
						((OptionTimePeriod) ((Hashtable) OptionDataStore
								.getOptionStore().get(key)).get("1")).isNewItemAdded = false;
						waitingForOptionData = false;
					}

				}
				// With the 30 ms sleep and the limit of 100 tries, a symbol whose data never
				// arrives blocks the calling thread for about three seconds.
				Thread.sleep(30);
				if (++waitTries > 100) {
					break;
				}
			}

			// Runs after a timeout as well, so loadExpiryDays does its own wait and shows the
			// no-data message when needed.
			loadExpiryDays();

		} catch (Exception e) {
			DFNLogger.error(OptionCalculator.class,
					"Exception in changing symbol", e);
		}
	}

	/**
	 * Despite its name, this only fills the spot price with the stock's last trade price from the
	 * stock store. It writes "0.0" when no key is set.
	 */
	private final void isSymbolSupported() {

		Object rec = null;
		Object nest = null;
		int index = 1;

		if (symbolKey8 == null) {
			txtSpotPrice.setText("0.0");
			return;
		} else {
			StockDataStore store = (StockDataStore) DataStoreContext
					.get(3);
			Stock stock = store.get(symbolKey8);
			txtSpotPrice.setText("" + stock.getDoubleValue("TRADE_PRICE"));
			return; 
		}

	}

	@Override
	public void fireLinkSymbolChanged(SymbolSearchObject obj) {

		if (obj == null) {
			return;
		}

		String key = obj.getSymbolKey();

		if (symbol != null && exchange != null && contributor != null) {
			try {
				RealTimePriceDataContext.removeQuoteRequest(symbol, exchange,
						contributor, instrumentType);

				removeOptionRequests();

				resetForm();
			} catch (Exception e) {
			}
		}

		symbol = SharedMethods.getSymbolFromKey(key);
		if (obj == null) {
			symbol = SharedMethods.getSymbolFromKey(key);
			exchange = SharedMethods.getExchangeFromKey(key);
			contributor = SharedMethods.getContributorFromKey(key);
			Stock stock = ((StockDataStore) DataStoreContext
					.get(3)).get(key);
			if (stock != null) {
				instrumentType = stock.getIntValue("INSTRUMENT_TYPE");
			}
		} else {
			symbol = obj.getSymbol();
			exchange = obj.getExchange();
			instrumentType = obj.getInsType();
			contributor = obj.getContributorCode();
		}

		changeSymbolKey(SharedMethods.getSymbolKey(symbol, exchange,
				contributor));
		// The search object is stored after the key change, so the search field shows the new
		// symbol once loading has finished.
		setSymbolSearchObject(obj);

	}

	@Override
	public void setLinkGroup(String linkGroup) {
		this.linkGroup = linkGroup;
		getComponentObject().setLinkGroup(this.linkGroup);
	}

	@Override
	public String getLinkGroup() {
		return linkGroup;
	}

	@Override
	public LinkSelectionCombo getLinkSelectionCombo() {
		return getFeatureComponent().getLinkSelectionCombo();
	}

	@Override
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("rightclick/OptionsCalculator.png");
	}

	@Override
	public void init() {
		addToRightClickMenu();
		DFNLogger.log(OptionCalculator.class, "OptionsCalculator init called");
	}

	@Override
	public void applyTheme() {
		try {
			super.applyTheme();
			SwingUtilities.updateComponentTreeUI(this);

			Delta.setEnabled(false);
			Gamma.setEnabled(false);
			Theta.setEnabled(false);
			Vega.setEnabled(false);
			Rho.setEnabled(false);
			BreakEvenPrice.setEnabled(false);
			Intrinsic.setEnabled(false);
			TimeValue.setEnabled(false);

			super.themechanged();
		} catch (Exception e) {
			DFNLogger.error(OptionCalculator.class, "[applyTheme()]", e);
		}

	}

	@Override
	public AbstractPlugin createFreshCopy(String pluginID, String ltpType) {
		OptionCalculator optionCalculator = new OptionCalculator();
		DFNLogger.log(OptionCalculator.class,
				"OptionCalculator fresh copy called");
		optionCalculator.setBeans(getPluginBean(), getConfigBean());
		optionCalculator.getPluginBean().setPluginID(pluginID);
		return optionCalculator;
	}

	/**
	 * Each listener object receives this panel. The preview button is given the plugin so it can
	 * render this panel.
	 */
	private final void registerListeners() {
		btnCalculate.addActionListener(new OptionCalculatorClosure(this));

		btnReset.addActionListener(new OptionCalculatorClosure2(this));

		previewButton.setPlugin(this);

		printButton.addActionListener(new OptionCalculatorClosure3(this));

	}

	final void printCalculator() {
		// This panel is passed as both arguments to the printer.
		PagePrinter pageprinter = new PagePrinter(this, this);
		pageprinter.print();

	}

	/**
	 * Only hides the panel. Requests and registrations are released in closePlugin.
	 */
	public void dispose() {

		setVisible(false);

	}

	/**
	 * Returns every input, selection and result to its empty state. Request handling and the
	 * symbol fields are left to the callers.
	 */
	final void resetForm() {

		optionTypeIndex = 0;
		methodIndex = 0;
		expiryIndex = 0;
		strikeIndex = 0;

		cmbStrikePrice.removeAllItems();
		cmbStrikePrice.addActionListener(strikeListener);
		((JTextField)cmbStrikePrice.getEditor().getEditorComponent()).setDocument(new ValueFormatter(7,6,2));

		// The expiry listener is detached while items are removed. Removing items changes the
		// combo's selection, which would otherwise fire an action event on an empty combo.
		cmbDaysUntilExpiration.removeActionListener(expiryListener);
		cmbDaysUntilExpiration.removeAllItems();
		cmbDaysUntilExpiration.addActionListener(expiryListener);
		((JTextField)cmbDaysUntilExpiration.getEditor().getEditorComponent()).setDocument(new NumericDocument());

		// The methods are re-selected before the text fields are cleared, so the item event from
		// the method combo cannot leave stale text behind.
		selectCalcMethod(methodIndex);
		selectOptionType(optionTypeIndex);

		txtSpotPrice.setText("");
		txtTheoreticalPrice.setText("");
		txtInterestRates.setText("");
		txtDividendYield.setText("");
		txtNoOfSteps.setText("");
		txtVolatility.setText("");

		clearGreeks();
		BreakEvenPrice.setText("0.00");
		Intrinsic.setText("0.00");
		TimeValue.setText("0.00");

		// Keyboard actions on the search field are reset along with the form.
		searchPannel.resetKeyboardActions();

		resultList.clear();

		updateUI();
	}

	@Override
	public void setStatus(Object[] status) {

		Theme.getSharedInstance().registerComponent(this);
		long startTime = new Date().getTime();
		buildUi();

		try {
			if (status[5] != null) {
				fireSymbolChanged((SymbolSearchObject) status[5]);
			}

			// A non-empty JSON string restores the instrument and link group and loads the key.
			// With a link group present, the symbol is also announced through the link path.
			if (!status[0].equals("")) {

				savedData = new Gson().fromJson(
						(String) status[0], OptionCalSavedData.class);
				symbolKey8 = savedData.getSavedSymbolKey();
				symbol = savedData.getSymbol();
				exchange = savedData.getExchange();
				contributor = savedData.getContributor();
				instrumentType = savedData.getInstrumentType();
				linkGroup = savedData.getLinkGroup();
				changeSymbolKey(savedData.getSavedSymbolKey());
				if (linkGroup != null && !linkGroup.equals("")) {
					fireLinkSymbolChanged(new SymbolSearchObject(contributor, symbol, exchange, instrumentType, "", "", ""));
				}
			} else {
				savedData = new OptionCalSavedData();
			}
			// The plugin id is always taken from status[1], whichever branch ran above.
			setPluginId(Integer.parseInt(status[1].toString()));

			// A restored key triggers one more symbol change through the search-object path, so
			// the symbol can be loaded more than once during restore.
			if (!SharedMethods.isNullOrEmptyString(symbolKey8)) {
				fireSymbolChanged(SharedMethods.getSymbolSearchObject(
						SharedMethods.getSymbolFromKey(symbolKey8),
						SharedMethods.getExchangeFromKey(symbolKey8),
						SharedMethods.getContributorFromKey(symbolKey8), true));
			}

		} catch (Exception e) {
			// Any failure leaves an empty saved-data object, so getStatus can still serialize
			// without a null.
			savedData = new OptionCalSavedData(); 
			DFNLogger.error(OptionCalculator.class, "Option calculator set status error", e);
		}
		
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
		setDropTarget();
		long endTime = new Date().getTime();
		DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
		
		DFNLogger.log(OptionCalculator.class, "................set status option calculator time................." + (endTime - startTime));
		 
		// Only from this point can reload act. A call that arrived earlier was kept and is
		// replayed once here.
		statusLoaded = true;
		if (pendingReloadArgs != null) {
			reload(pendingReloadArgs);
			pendingReloadArgs = null;
		}
	}

	@Override
	public Object[] getStatus(StatusInvokeType ty) {
		try {
			savedData.setSymbol(symbol);
			savedData.setExchange(exchange);
			savedData.setInstrumentType(instrumentType);
			savedData.setSavedSymbolKey(SharedMethods.getSymbolKey(symbol,
					exchange, contributor));
			savedData.setContributor(contributor);
			savedData.setLinkGroup(linkGroup);
			return new Object[] { new Gson().toJson(savedData) };
		} catch (Exception e) {
			DFNLogger.error(OptionCalculator.class, "Option Calculator get status error",
					e);
		}

		return null;
	}

	private final void buildUi() {
		// The extra tags must be registered before render so the layout XML can name these
		// component classes.
		swingEngine = new SwingEngine(this);
		swingEngine.getTaglib().registerTag("SSUI", SymbolSearchUI.class);
		swingEngine.getTaglib().registerTag("GradientPanel",
				GradientPanel.class);
		swingEngine.getTaglib().registerTag("JComboBox", JComboBox.class);
		swingEngine.getTaglib().registerTag("DFNComboBox", DFNComboBox.class);
		swingEngine.getTaglib().registerTag("PreviewButton", PreviewButton.class);

		this.setLayout(new BorderLayout());
		// Render failures are swallowed. A layout that fails to load shows up later as missing
		// components.
		try {
			this.add(swingEngine.render(OptionCalculator.class
					.getClassLoader().getResource(uiLayoutPath)));
		} catch (Exception e) {
		}
		try {
			swingEngine.render(OptionCalculator.class.getClassLoader()
					.getResource(iconLayoutPath));
		} catch (Exception e) {
		}

		previewButton.setContentAreaFilled(false);
		previewButton.setBorderPainted(false);
		printButton.setContentAreaFilled(false);
		printButton.setBorderPainted(false);

		printButton.setToolTipText(Language.getString("FIELDLIST_PRINT"));
		previewButton.setToolTipText(Language.getString("FIELDLIST_PREVIEW"));

		previewButton
				.setIcon(Theme.getImageIcon("common/preview.png"));
		printButton.setIcon(Theme.getImageIcon("common/print.png"));

		lblOptionType.setText(Language.getString("OC_OPTION_TYPE"));
		lblSpotPrice.setText(Language.getString("OC_SPOT_PRICE"));
		lblStrikePrice.setText(Language.getString("OC_STRIKE_PRICE"));
		lblDaysUntilExpiration.setText(Language
				.getString("OC_DAYS_UNTIL_EXPIRATION"));
		lblInterestRates.setText(Language.getString("OC_INTEREST_RATES"));
		lblDividendYield.setText(Language.getString("OC_DIVIDEND_YIELD"));
		lblNoOfSteps.setText(Language.getString("OC_NO_OF_STEPS"));
		lblCalculationMethod.setText(Language.getString("OC_CALCULATION_METHOD"));
		lblDelta.setText(Language.getString("OC_DELTA"));
		lblGamma.setText(Language.getString("OC_GAMMA"));
		lblTheta.setText(Language.getString("OC_THETA"));
		lblVega.setText(Language.getString("OC_VEGA"));
		lblRho.setText(Language.getString("OC_RHO"));
		lblBreakEvenPrice.setText(Language.getString("OC_BREAKEVEN_PRICE"));
		lblIntrinsic.setText(Language.getString("OC_INTRINSIC"));
		lblTimeValue.setText(Language.getString("OC_TIME_VALUE"));
		lblSelectSymbol.setText(Language.getString("WIC_SYMBOL"));
		Delta.setText(Language.getString(""));
		Gamma.setText(Language.getString(""));
		Theta.setText(Language.getString(""));
		Vega.setText(Language.getString(""));
		Rho.setText(Language.getString(""));
		BreakEvenPrice.setText(Language.getString(""));
		Intrinsic.setText(Language.getString(""));
		TimeValue.setText(Language.getString(""));
		btnCalculate.setText(Language.getString("OC_CALCULATE"));
		btnReset.setText(Language.getString("OC_RESET"));
		theoreticalPriceRdoBtn.setText(Language
				.getString("OC_THEORETICAL_PRICE"));
		
        cmbDaysUntilExpiration.getEditor().getEditorComponent().setFocusable(true);
        cmbStrikePrice.getEditor().getEditorComponent().setFocusable(true);
		final Dimension smallCombo = new Dimension(119, 19);
		final Dimension combo = new Dimension(119, 18);
		// Numeric documents limit what the fields accept. The strike and expiry editors get theirs
		// again from resetForm.
		txtSpotPrice.setDocument(new ValueFormatter(7,16,4));
		cmbStrikePrice.setPreferredSize(combo);
		// Both combos start non-editable, so values come from the loaded lists unless another part
		// of the code enables editing.
		cmbStrikePrice.setEditable(false);
		cmbStrikePrice.setFocusable(true);
		
		strikeListener = new OptionCalculatorClosure4(this);
		cmbStrikePrice.addActionListener(strikeListener);

		cmbDaysUntilExpiration.setPreferredSize(combo);
		cmbDaysUntilExpiration.setFocusable(true);
		cmbDaysUntilExpiration.setEditable(false);
        ((JTextField)cmbDaysUntilExpiration.getEditor().getEditorComponent()).setDocument(new NumericDocument());
        
		expiryListener = new OptionCalculatorClosure5(this);
		cmbDaysUntilExpiration.addActionListener(expiryListener);

		txtInterestRates.setDocument(new ValueFormatter(7,6,2));
		txtDividendYield.setDocument(new ValueFormatter(7,6,2));
		txtNoOfSteps.setDocument(new ValueFormatter(6,3));
        ((JTextField)cmbDaysUntilExpiration.getEditor().getEditorComponent()).setDocument(new NumericDocument());

		keyListener = new OptionCalculatorClosure6(this);
		((JTextField)cmbStrikePrice.getEditor().getEditorComponent()).setDocument(new ValueFormatter(7,6,2));
		txtVolatility.addKeyListener(new OptionCalculatorClosure7(this));

		txtTheoreticalPrice.addKeyListener(new OptionCalculatorClosure8(this));

		Delta.setHorizontalAlignment(SwingConstants.TRAILING);
		Gamma.setHorizontalAlignment(SwingConstants.TRAILING);
		Theta.setHorizontalAlignment(SwingConstants.TRAILING);
		Vega.setHorizontalAlignment(SwingConstants.TRAILING);
		Rho.setHorizontalAlignment(SwingConstants.TRAILING);
		BreakEvenPrice.setHorizontalAlignment(SwingConstants.TRAILING);
		Intrinsic.setHorizontalAlignment(SwingConstants.TRAILING);
		TimeValue.setHorizontalAlignment(SwingConstants.TRAILING);

		// The item listener is attached before populateMethodCombo. Adding the first item selects
		// it and runs itemStateChanged, which sets the starting editability.
		methodCombo.addItemListener(this);

		volatilityRdoBtn.addItemListener(this);
		theoreticalPriceRdoBtn.addItemListener(this);

		searchPannel.addSymbolEventListener(this);
		searchPannel.setEnableOverlaySymbolDisplay(true);

		ResourceDisposer.getSharedInstance().registerDisposable(this);
		// Selecting the theoretical-price radio first makes the option price the default input and
		// volatility the output.
		theoreticalPriceRdoBtn.setSelected(true);

		// The listeners, theme and combo contents come last because they all need the components
		// bound above.
		registerListeners();
		applyTheme();
		populateTypeCombo();
		populateMethodCombo();
		setHelpTexts();
	}

	/**
	 * Sets the help text and position client properties that the help-tip display reads from each
	 * component.
	 */
	private final void setHelpTexts() {
		
		searchPannel.putClientProperty("HELP_TEXT", Language.getString("OC_HELPTIP_SYMBOL"));
		searchPannel.putClientProperty("HELP_POS", 1);
		
		btnCalculate.putClientProperty("HELP_TEXT", Language.getString("OC_HELPTIP_CALCULATE"));
		btnCalculate.putClientProperty("HELP_X", 32);
		btnCalculate.putClientProperty("HELP_Y", 20);
	}

	/**
	 * Each item carries its list position as a short, which lines up with the CALL_TYPE and
	 * PUT_TYPE constants. The action listener is added after filling, so populating does not fire
	 * it.
	 */
	private final void populateTypeCombo() {
		typeCombo.removeAllItems();
		String[] optionTypes = Language.getString("OPTION_TYPES").split(",");
	
		for (int i = 0; i < optionTypes.length; i++) {
			typeCombo.addItem(new ComboItem2(optionTypes[i], (short) i));
		}

		selectOptionType(optionTypeIndex);
		typeCombo.addActionListener(new OptionCalculatorClosure9(this));
	}

	/**
	 * Same pattern as the type combo: the positions match THEORETICAL_METHOD and BINOMIAL_METHOD,
	 * and the listener is added after the items.
	 */
	private final void populateMethodCombo() {
		methodCombo.removeAllItems();
		String[] methodTypes = Language.getString("CALCULATION_METHOD_LIST")
				.split(",");
		for (int i = 0; i < methodTypes.length; i++) {
			methodCombo.addItem(new ComboItem2(methodTypes[i], (short) i));
		}

		selectCalcMethod(methodIndex);
		methodCombo.addActionListener(new OptionCalculatorClosure10(this));
	}

	
	/**
	 * Rebuilds the expiry combo from the keys of the option tree of period "1". It asks for strike
	 * records of the first expiry when they have not been requested, finds a day string to
	 * complete short expiry codes, and finally refreshes the spot price.
	 */
	private final void loadExpiryDays() {
		int expCount = 0;
		Object[] tempDateArray = null;

		// The expiry listener is detached while the old items are cleared, for the same reason as
		// in resetForm.
		if (cmbDaysUntilExpiration.getModel().getSize() > 0) {
			cmbDaysUntilExpiration.removeActionListener(expiryListener);
			cmbDaysUntilExpiration.removeAllItems();
			cmbDaysUntilExpiration.addActionListener(expiryListener);
		}

		try {
			if (OptionDataStore.getOptionStore().get(symbolKey8) != null) {
				int i = 0;
				// poll until expiry periods arrive; give up after about 100 tries
				while (true) {
					if (OptionDataStore.getOptionStore().get(symbolKey8) != null
							&& ((Hashtable) OptionDataStore.getOptionStore()
									.get(symbolKey8)).get("1") != null) {
						// The loop ends only once the option tree has at least one entry. An empty
						// tree keeps it polling until the limit of 100 tries.
						if (expCount > 0) {
							break;
						} else {
							
							expCount = ((OptionTimePeriod) ((Hashtable) OptionDataStore
									.getOptionStore().get(symbolKey8))
									.get("1")).getOptionTree().size();
						}
					}
					i++;
					Thread.sleep(30);

					// After about 100 sleeps of 30 ms each, the user is told no data exists for
					// the symbol, and the combo stays empty.
					if ( i > 100){
						JideOptionPane pane = new JideOptionPane();
						pane.showMessageDialog(this, Language.getString("MSG_NO_DATA").replace("[SYMBOL]", symbol),
								Language.getString("OPTION_CAL_MESS_TITLE"),
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}

				}

				tempDateArray = ((OptionTimePeriod) ((Hashtable) OptionDataStore
						.getOptionStore().get(symbolKey8)).get("1"))
						.getOptionTree().keySet().toArray();

				// The requested flag is set before the request is sent, so later callers such as
				// requestOptionRecords do not request the same expiry again.
				if (!(((OptionTimePeriod) ((Hashtable) OptionDataStore
						.getOptionStore().get(symbolKey8)).get("1"))
						.getOptionTree().get(tempDateArray[0]))
						.isRecordsRequested()) {

					(((OptionTimePeriod) ((Hashtable) OptionDataStore
							.getOptionStore().get(symbolKey8)).get("1"))
							.getOptionTree().get(tempDateArray[0]))
							.setRecordsRequested(true);
					(((OptionTimePeriod) ((Hashtable) OptionDataStore
							.getOptionStore().get(symbolKey8)).get("1"))
							.getOptionTree().get(tempDateArray[0]))
							.setBaseSymbolKey(getSymbolKey());
					OptionDataStore.getOptionData(exchange, symbol,
							instrumentType, 1,
							tempDateArray[0].toString(), 1, null);

				}

			}
		} catch (Exception e) {
		}

		String day = "";

		if (tempDateArray != null)
		{
			// Up to five reads are attempted with no pause between them. The day from the first
			// expiry is then used for every item below.
			for (int c = 0; c < 5; c++) {
				try {
					day = (((OptionTimePeriod) ((Hashtable) OptionDataStore
							.getOptionStore().get(symbolKey8)).get("1"))
							.getOptionTree().get(tempDateArray[0].toString()))
							.getOptionDay();
					if (!SharedMethods.isNullOrEmptyString(day)) {
						break;
					}
				} catch (NullPointerException e) {
					DFNLogger.error(this.getClass(), "", e);
				}
			}
		}


		
		int count = 0;
		assert tempDateArray != null;
		for (Object element : tempDateArray) {
			
			try {
				// An entry that fails to parse is skipped, so the combo can hold fewer items than
				// the tree.
				cmbDaysUntilExpiration.addItem(formatExpiryDate(element.toString().trim(), day.trim()));
			} catch (ParseException e) {
			}
			++count;
		}
		// The expiry listener is removed and added again here, so it stays registered once.
		cmbDaysUntilExpiration.removeActionListener(expiryListener);
		cmbDaysUntilExpiration.addActionListener(expiryListener);
		isSymbolSupported();
	}
	
	/**
	 * Raw codes longer than six characters are parsed whole as yyyyMMdd. Shorter ones are treated
	 * as year and month and completed with the day string, so "YYYYMM" plus "DD" becomes
	 * "DD/MM/YYYY".
	 */
	private final String formatExpiryDate(String aRecord, String aDayString) throws ParseException {
		Date date = null;
		if(aRecord.length() > 6){
			date = compactDateFormat.parse(aRecord);
		} else {  
			date = compactDateFormat.parse(aRecord + aDayString);
		}
		return displayDateFormat.format(date);
	}

	

	/**
	 * Fills the strike combo from the record tree of the period at expiryIndex, in the tree's key
	 * order. It waits only when records have already been requested. Otherwise the combo is left
	 * empty.
	 */
	private final void loadStrikePrices() {
		if (cmbStrikePrice.getModel().getSize() > 0) {
			cmbStrikePrice.removeAllItems();
		}

		boolean isAll = true;

		int waitCount = 0;
		String requestMonth = ((OptionTimePeriod) ((Hashtable) OptionDataStore
				.getOptionStore().get(symbolKey8)).get("1"))
				.getTimePeriodCode(expiryIndex);

		if ((((OptionTimePeriod) ((Hashtable) OptionDataStore
				.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
				.get(requestMonth)).isRecordsRequested()) {

			int recordCount = (((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
					.get(requestMonth)).getRecordTree(isAll).size();
			// wait for the option records, once a second until the time out
			while (true) {
				if (recordCount > 0) {
					int i = 0;
					SortedMap temp = (((OptionTimePeriod) ((Hashtable) OptionDataStore
							.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
							.get(requestMonth)).getRecordTree(isAll);
					for (Double strike : (Set<Double>) temp.keySet()) {
						OptionRecord optRec = (OptionRecord) temp.get(strike);
						cmbStrikePrice.addItem(optRec.getStrikePrice());
						i++;
					}

					return;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				// Sleeps are one second each, and isTimedOut turns true when passed 16. Values 0
				// through 16 are passed in turn, so a chain without records blocks for about
				// seventeen seconds.
				if (isTimedOut(waitCount++)) {
					DFNLogger.log(OptionCalculator.class, "OptionRecord read time out....." + waitCount);
					return;
				}

				recordCount = (((OptionTimePeriod) ((Hashtable) OptionDataStore
						.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
						.get(requestMonth)).getRecordTree(isAll).size();
			}

		}

	}

	/**
	 * Callers pass a count they post-increment on each check, so the limit is reached on the
	 * seventeenth check.
	 */
	private final boolean isTimedOut(int waitCount) {
		if (waitCount > 15) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Selects the item at index when some item equals it. On an empty combo the loop never runs
	 * and the selection is left as it is.
	 */
	private final void selectOptionType(int index) {
		for (int i = 0; i < typeCombo.getItemCount(); i++) {
			ComboItem2 comboItem = (ComboItem2) typeCombo.getItemAt(i);
			if (comboItem.equals(typeCombo.getItemAt(index))) {
				typeCombo.setSelectedIndex(index);
			}
		}
	}

	/**
	 * Same lookup as selectOptionType, applied to the method combo. Changing the selection there
	 * fires itemStateChanged.
	 */
	final void selectCalcMethod(int index) {
		for (int i = 0; i < methodCombo.getItemCount(); i++) {
			ComboItem2 comboItem = (ComboItem2) methodCombo.getItemAt(i);
			if (comboItem.equals(methodCombo.getItemAt(index))) {
				methodCombo.setSelectedIndex(index);
			}
		}
	}

	/**
	 * Synchronized, so two expiry changes cannot interleave their requests and waits. Requests for
	 * the period at expiryIndex are dropped, then the new expiry is selected, its records
	 * requested, its strikes loaded and the time to expiry updated, in that order.
	 */
	final synchronized void selectExpiry(int index) {

		removeOptionRequests();

		for (int i = 0; i < cmbDaysUntilExpiration.getItemCount(); i++) {
			if (((String) cmbDaysUntilExpiration.getItemAt(i)).equals(cmbDaysUntilExpiration
					.getItemAt(index))) {
				cmbDaysUntilExpiration.setSelectedIndex(index);

				// Records are requested before strikes load, since loadStrikePrices waits only
				// when the requested flag is set.
				requestOptionRecords();

				loadStrikePrices();

				updateTimeToExpiry();
				break;
			}
		}
	}

	/**
	 * Requests records for the selected expiry's period code once. The flag is set before the
	 * request so repeated selections do not send it again.
	 */
	private final void requestOptionRecords() {
		{
			int index = cmbDaysUntilExpiration.getSelectedIndex();
			String requestMonth = ((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1"))
					.getTimePeriodCode(index);
			if (!(((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
					.get(requestMonth)).isRecordsRequested()) {

				(((OptionTimePeriod) ((Hashtable) OptionDataStore
						.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
						.get(requestMonth)).setRecordsRequested(true);
				(((OptionTimePeriod) ((Hashtable) OptionDataStore
						.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
						.get(requestMonth)).setBaseSymbolKey(getSymbolKey());
				OptionDataStore.getOptionData(exchange, symbol, instrumentType,
						1, requestMonth, 1, null);
			}
		}
	}

	/**
	 * The store is consulted only when no date is cached. For example, an expiry 30 days after
	 * today's midnight gives 30 × 86,400,000 ms divided by (86,400,000 × 365), which is about
	 * 0.0822 years.
	 */
	private final void updateTimeToExpiry() {

		if ((expiryDate == null) && cmbDaysUntilExpiration.getItemAt(expiryIndex) != null) {
			String requestMonth = ((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1"))
					.getTimePeriodCode(expiryIndex);
			// wait, once a second until the time out, until the month of the period is known
			int waitCount = 0;
			// Waits about one second per check for the period's month to arrive. There are at most
			// 16 sleeps before isTimedOut stops the loop.
			while ((((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
					.get(requestMonth)).getMonth() == null && !isTimedOut(waitCount++)) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			expiryDate = (((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
					.get(requestMonth)).getExpiryDays();
		}
		timeToExpiryYears = (double) (expiryDate.getTime() - getTodayMillis())
				/ (1000l * 60l * 60l * 24l * 365d);
	}

	/**
	 * Returns the start of the current local day. Using midnight keeps the time to expiry the same
	 * throughout a day.
	 */
	private final long getTodayMillis() {

		long millis = System.currentTimeMillis();
		Calendar rightNow = Calendar.getInstance();
		rightNow.clear();
		rightNow.setTimeInMillis(millis);
		rightNow.set(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH),
				rightNow.get(Calendar.DATE), 0, 0, 0);

		return rightNow.getTimeInMillis();
	}

	/**
	 * Reads the validated inputs and prices the option with the selected method. It then computes
	 * intrinsic value from spot and strike and hands the result list to showResults.
	 */
	final void calculate() {

		intrinsicValue = 0.0;
		timeValue = 0.0;
		breakEvenValue = 0.0;

		if (!validateInputs()) {
			return;
		} else {
			double spotPrice = Double.parseDouble(txtSpotPrice.getText());
			double strike = Double.parseDouble((String) cmbStrikePrice
					.getSelectedItem());
			// True when the user entered an option price, so volatility is the value to solve for
			// and is passed as 0.
			boolean thstcl_prce_slctd = !volatilityRdoBtn.isSelected();
			double volatilyty = 0.0;

			try {
				volatilyty = thstcl_prce_slctd ? 0.0 : Double
						.parseDouble(txtVolatility.getText());
			} catch (NumberFormatException nfe) {
				volatilyty = 0.0;
			}
			double interestRate = Double.parseDouble(txtInterestRates
					.getText());

			double theoreticalPrice = 0.0;
			double dividendYield = 0.0;

			// A blank or unreadable dividend yield counts as zero, and "0" is written back so the
			// field shows what was used.
			try {
				dividendYield = Double.parseDouble(txtDividendYield.getText());
			} catch (NumberFormatException nfe) {
				dividendYield = 0;
				txtDividendYield.setText("0");
			}

			int steps;

			if (methodIndex == THEORETICAL_METHOD) {
				if (thstcl_prce_slctd) {
					theoreticalPrice = Double.parseDouble(txtTheoreticalPrice
							.getText());
				} else {
					theoreticalPrice = 0;
				}

				// The shared calculator receives the percentages as typed. Its results are then
				// copied into resultList, which showResults reads.
				BlackScholesCalculator.getSharedInstance()
						.calculateTheoritaclPrice(optionTypeIndex, spotPrice,
								timeToExpiryYears, strike, interestRate,
								volatilyty, dividendYield, thstcl_prce_slctd,
								theoreticalPrice);

				BlackScholesCalculator.getSharedInstance().fillDataToList(
						resultList);

			} else if (methodIndex == BINOMIAL_METHOD) {
				steps = Integer.parseInt(txtNoOfSteps.getText());

				OptionType opType = OptionType.Put;

				if (optionTypeIndex == CALL_TYPE) {
					opType = OptionType.Call;
				}

				// The binomial pricer takes fractions, so the percentages are divided by 100 (20
				// becomes 0.20). Exercise is fixed to European.
				BinomialOptionPricer binOpPrice = new BinomialOptionPricer(
						spotPrice, strike, timeToExpiryYears, volatilyty / 100.0,
						interestRate / 100.0, dividendYield / 100.0, opType,
						ExerciseStyle.European, steps);
				binOpPrice.GetOptionValue(resultList);
			}

			// For a call, intrinsic is max(S − K, 0), and for a put it is max(K − S, 0). With S =
			// 105 and K = 100, a call gives 5 and a put gives 0.
			if (optionTypeIndex== CALL_TYPE) {
				intrinsicValue = Math.max(spotPrice - strike, 0);
			}else if(optionTypeIndex == PUT_TYPE){
				intrinsicValue = Math.max(strike - spotPrice, 0);
			}

			showResults(resultList);

		}

	}

	/**
	 * Fills the result labels from resultList, showing localized text for any NaN. Which of the
	 * price and volatility fields gets output depends on the radio selection.
	 */
	private final void showResults(ArrayList<Double> resultList) {

		DfnDecimalFormat decimalFormat = new DfnDecimalFormat(
				SharedMethods.getDoubleLongFormat());
		DfnDecimalFormat decimalFormat2 = new DfnDecimalFormat(
				SharedMethods.getDoublDecimalFormat());

		if (resultList != null) {

			try {
				if (!resultList.get(1).isNaN()) {
					Delta.setText(decimalFormat2.format(resultList.get(1).doubleValue()));
				} else {
					Delta.setText(Language.getString("OC_NAN"));
				}

				if (!resultList.get(2).isNaN()) {
					Gamma.setText(decimalFormat2.format(resultList.get(2).doubleValue()));
				} else {
					Gamma.setText(Language.getString("OC_NAN"));
				}

				if (!resultList.get(3).isNaN()) {
					Theta.setText(decimalFormat2.format(resultList.get(3).doubleValue()));
				} else {
					Theta.setText(Language.getString("OC_NAN"));
				}

				if (!resultList.get(4).isNaN()) {
					Vega.setText(decimalFormat2.format(resultList.get(4).doubleValue()));
				} else {
					Vega.setText(Language.getString("OC_NAN"));
				}

				if (!resultList.get(5).isNaN()) {
					Rho.setText(decimalFormat2.format(resultList.get(5).doubleValue()));
				} else {
					Rho.setText(Language.getString("OC_NAN"));
				}

				// With volatility as input, the computed price fills the price field. Time value
				// is price minus intrinsic, and break-even is spot plus price. For example, S =
				// 105, K = 100 and a price of 7 give intrinsic 5, time value 2 and break-even 112.
				if (volatilityRdoBtn.isSelected()) {
					if (!resultList.get(0).isNaN()) {
						txtTheoreticalPrice.setText(decimalFormat2.format(resultList
								.get(0).doubleValue()));
					} else {
						txtTheoreticalPrice.setText(Language.getString("OC_NAN"));
					}

					timeValue = this.resultList.get(0).doubleValue() - intrinsicValue;
					breakEvenValue = Double.parseDouble(txtSpotPrice.getText())
							+ this.resultList.get(0).doubleValue();
				} else {
					// With the price as input, the solved volatility comes from index 6, and time
					// value and break-even use the entered price.
					if (!resultList.get(6).isNaN()) {
						txtVolatility.setText(""+decimalFormat2.format(resultList
								.get(6).doubleValue()));
					} else {
						txtVolatility.setText(Language.getString("OC_NAN"));
					}

					timeValue = Double.parseDouble(txtTheoreticalPrice
							.getText()) - intrinsicValue;
					breakEvenValue = Double.parseDouble(txtSpotPrice.getText()) + Double.parseDouble(txtTheoreticalPrice.getText());
				}
				BreakEvenPrice.setText(decimalFormat2.format(breakEvenValue));
				Intrinsic.setText(decimalFormat2.format(intrinsicValue));
				TimeValue.setText(decimalFormat2.format(timeValue));
			} catch (Exception e) {

			}
			// For the binomial method the Greeks are reset to "0.00" after display, so only the
			// price and the derived values remain visible.
			if (methodIndex == BINOMIAL_METHOD) {
				clearGreeks();
			}
		}

	}

	private final void clearGreeks() {
		Delta.setText("0.00");
		Gamma.setText("0.00");
		Theta.setText("0.00");
		Vega.setText("0.00");
		Rho.setText("0.00");
		
	}

	 /**
	  * Checks the inputs in a fixed order: expiry, strike, spot, volatility, interest, dividend,
	  * price and steps. The first failure shows a warning (message type 2 is WARNING_MESSAGE) and
	  * returns false. The expiry branch also refreshes expiryDate and the time to expiry.
	  */
	 private final boolean validateInputs() {

		 double spotPrice = 0,K = 0,volatilyty = 0,intRate = 0,dividendYield = 0;
		 int steps = 0;
		 
		 Date currentDate = new Date(System.currentTimeMillis());
		 double theoreticalPrice = 0;
		 
	     if(cmbDaysUntilExpiration.getSelectedItem() != null)
	     {
	    	if (expiryTyped) {
	    		// Typed expiries must be yyyy-MM-dd. The three parts are joined into yyyyMMdd, and
	    		// text with any other number of dash-separated parts is rejected with a format
	    		// hint.
	    		String[] date = cmbDaysUntilExpiration.getEditor().getItem().toString().trim().split("-");
				
				try {
					
					if(date.length == 3){
						expiryDate = new SimpleDateFormat("yyyyMMdd").parse(date[0]+date[1]+date[2]);
						 
						 // The parsed date is midnight and is compared with the current time, so
						 // an expiry dated today is also rejected.
						 if(currentDate.compareTo(expiryDate) > 0){
							 JOptionPane.showMessageDialog(this, String.format(Language.getString("OC_INVALID_DATE")));
							 return false;
						 } 
					} else {
						 JOptionPane.showMessageDialog(this, String.format(Language.getString("OC_INVALID_DATE")) + " " +
									String.format(Language.getString("OC_DATE_FORMAT")));
						 return false;
					}
					
				} catch (ParseException e) {
					
				}
			
			}
	    	else if (((OptionTimePeriod) ((Hashtable) OptionDataStore
						.getOptionStore().get(symbolKey8)).get("1"))
						.getTimePeriodCode(cmbDaysUntilExpiration.getSelectedIndex()) != null)
	    	 {
 				// For a listed expiry, the date comes from the period of the selected index and
 				// gets the same past-date check.
 				expiryDate = (((OptionTimePeriod) ((Hashtable) OptionDataStore

 							.getOptionStore().get(symbolKey8)).get("1"))
 							.getOptionTree().get(((OptionTimePeriod) ((Hashtable) OptionDataStore
 									.getOptionStore().get(symbolKey8)).get("1"))
 									.getTimePeriodCode(cmbDaysUntilExpiration.getSelectedIndex()))).getExpiryDays();
 				 
 				 if(currentDate.compareTo(expiryDate) > 0){
					 JOptionPane.showMessageDialog(this, String.format(Language.getString("OC_INVALID_DATE")));
					 return false;
				 } 

	    	}
		    	 updateTimeToExpiry();
		     }
	     
	     if(cmbStrikePrice.getSelectedItem() != null)
	     {
		    	if(strikeTyped){
		    		if(!cmbStrikePrice.getEditor().getItem().toString().trim().equals("")){
				    	 K = Double.parseDouble(cmbStrikePrice.getEditor().getItem().toString());
		   		    }
		    	}
		    	else {
		    		K = Double.parseDouble(((String)cmbStrikePrice.getSelectedItem()));
		    	}
		    	
		    	// A strike of 0 is rejected, which includes a typed strike left blank.
		    	if(K == 0) {
		    		JOptionPane.showMessageDialog(this, String.format(Language.getString("OC_INVALID_STRICKPRICE")),
							String.format(Language.getString("ERROR_VALIDATION_FAILED")), 2);
		    		return false;
		    	}
	     }
	     
		if (cmbStrikePrice.getSelectedItem() != null && K > 0) {
			if (!(txtSpotPrice.getText().equals("")))
				spotPrice  = Double.parseDouble(txtSpotPrice.getText());
			if (txtSpotPrice.getText().equals("") || spotPrice <= 0) {
				JOptionPane.showMessageDialog(this,
					String.format(Language.getString("OC_INVALID_SPOTPRICE")),
					String.format(Language.getString("ERROR_VALIDATION_FAILED")), 2);
				return false;
			} else {
				// Volatility is required and must be above 0, except for the theoretical method
				// with a price entered, where volatility is the output.
				if (!(methodIndex == THEORETICAL_METHOD && !volatilityRdoBtn.isSelected())) {
					if (!txtVolatility.getText().equals(""))
						volatilyty = Double.parseDouble(txtVolatility.getText());
					if (txtSpotPrice.getText().equals("")
							|| volatilyty <= 0) {
						JOptionPane.showMessageDialog(this,
								String.format(Language
										.getString("OC_INVALID_VOLATILITY")),
								String.format(Language
										.getString("ERROR_VALIDATION_FAILED")),
								2);
						return false;
					}
				}

				if (!(txtInterestRates.getText().equals(""))) {
					intRate  = Double.parseDouble(txtInterestRates.getText());
				}
				// The interest rate must lie in [0, 1000), so 999.99 passes and 1000 fails.
				if (txtInterestRates.getText().equals("") || intRate < 0 ||
								intRate >= 1000) {
					JOptionPane.showMessageDialog(this, String.format(Language.getString("OC_INVALID_INTEREST")),
							String.format(Language.getString("ERROR_VALIDATION_FAILED")), 2);
			        return false;
				}

				if (!(txtDividendYield.getText().equals(""))) {
					dividendYield  = Double
							.parseDouble(txtDividendYield.getText());
				}
				if (txtDividendYield.getText().equals("") || dividendYield < 0) {
					JOptionPane.showMessageDialog(this, String.format(Language.getString("OC_INVALID_DIVIDENDYIELD")),
							 String.format(Language.getString("ERROR_VALIDATION_FAILED")), 2);
			         return false;
				} else {

					if (methodIndex == THEORETICAL_METHOD
							&& !volatilityRdoBtn.isSelected()) {
						if (!txtTheoreticalPrice.getText().equals(""))
							theoreticalPrice = Double.parseDouble(txtTheoreticalPrice
									.getText());
						if (txtTheoreticalPrice.getText().equals("")
								|| theoreticalPrice < 0) {
							JOptionPane.showMessageDialog(this,
									 String.format(Language
											.getString("OC_INVALID_OPTIONPRICE")),
									String.format(Language
											.getString("ERROR_VALIDATION_FAILED")),
									2);
							return false;
						}
					}

					// The binomial step count must be between 1 and 150 inclusive.
					if (methodIndex == BINOMIAL_METHOD) {
						if (!txtNoOfSteps.getText().equals(""))
							steps = Integer.parseInt(txtNoOfSteps.getText());
						if (txtNoOfSteps.getText().equals("") || steps <= 0) {
							JOptionPane.showMessageDialog(this,
									String.format(Language
											.getString("OC_INVALID_STEPS")),
									String.format(Language
											.getString("ERROR_VALIDATION_FAILED")),
									2);
							return false;
						} else if (steps > 150) {
							JOptionPane.showMessageDialog(this,
									 String.format(Language
											.getString("OC_EXCEED_MAX_STEPS")),
									String.format(Language
											.getString("ERROR_VALIDATION_FAILED")),
									2);
							return false;
						}
					}
				}
			}
			return true;
		}
		else {
			// Reached when no strike is selected, or when the strike read is negative.
			JOptionPane.showMessageDialog(this,
					String.format(Language.getString("OC_INVALID_STRICKPRICE")),
					String.format(Language.getString("ERROR_VALIDATION_FAILED")), 2);
			return false;
		}
	}

	private final void checkRecordsRequested() {
		String requestMonth;

		for (int i = 0; i < ((OptionTimePeriod) ((Hashtable) OptionDataStore
				.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
				.size(); i++) {
			requestMonth = ((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1"))
					.getTimePeriodCode(i);
			if ((((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1"))
					.getOptionTree().get(requestMonth))
					.isRecordsRequested()) {
			}
		}
	}

	/**
	 * Counts calendar-day changes from d1 to d2 by stepping one day at a time. It returns 0 when
	 * d1 is not before d2. For example, 23:00 on one day to 01:00 the next counts 1 even though
	 * only two hours pass.
	 */
	protected int daysBetween(Date d1, Date d2) {
		if (d1.equals(d2)) {
			return 0;
		}
		if (d1.compareTo(d2) > 0) {
			return 0;
		}
		int daysBetween = 0;
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		c1.setTime(d1);
		c2.setTime(d2);

		if (c1.getTimeInMillis() > c2.getTimeInMillis()) {
			return 0;
		}
		while ((c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR))
				|| (c1.get(Calendar.DAY_OF_YEAR) != c2.get(Calendar.DAY_OF_YEAR))) {
			c1.add(Calendar.DATE, 1);
			daysBetween++;
		}
		ArrayList list = null;
		ArrayList list2 = null;

		return daysBetween;
	}

	@Override
	public void setDragDropString(String dropedData, JComponent com) {

		if (dropedData != null) {
			fireSymbolChanged(SharedMethods.getSymbolSearchObject(
					SharedMethods.getSymbolFromKey(dropedData),
					SharedMethods.getExchangeFromKey(dropedData),
					SharedMethods.getContributorFromKey(dropedData), true));
		}
	}

	@Override
	public int getComponentHeight() {
		return 310;
	}

	@Override
	public int getComponentWidth() {
		return 610; 
	}

	/*
	 * when the plugin gets closed this method will be called
	 */
	@Override
	public boolean closePlugin() {
		// Theme and link registrations and the quote request are released before the base class
		// closes the plugin. A failed quote removal is ignored.
		Theme.getSharedInstance().unRegisterComponent(this);
		if (symbol != null && exchange != null && contributor != null) {
			try {

				RealTimePriceDataContext.removeQuoteRequest(symbol, exchange,
						contributor, instrumentType);

			} catch (Exception e) {
			}
		}

		LinkStore.getSharedInstance().removePlug(this);

		return super.closePlugin();
	}

	/*
	 * get the row component for save desktop
	 */
	@Override
	public JComponent getPreviewComponent() {
		return mainPanel;
	}

	/**
	 * Drops the outstanding option requests for the period at expiryIndex. Any failure is ignored,
	 * so this can run before any chain data exists.
	 */
	public void removeOptionRequests() {
		try {
			String key = ((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1"))
					.getTimePeriodCode(expiryIndex);

			(((OptionTimePeriod) ((Hashtable) OptionDataStore
					.getOptionStore().get(symbolKey8)).get("1")).getOptionTree()
					.get(key)).removeOptionRequests();

		} catch (Exception e) {
		}

	}

	@Override
	public void setActiveOnRoot(boolean state) {
		activeOnRoot = state;

		Thread thread = new Thread(new OptionCalculatorClosure11(this));
		thread.setPriority(10);
		thread.start();
	}

	@Override
	public boolean isActiveOnRoot() {
		return activeOnRoot;
	}

	@Override
	public void eventOccurred(DfnEvent aDfnEvent, Object data) {
	}
	
	@Override
	public boolean isHelpTipsEnabled() {
		return true;
	}

	/**
	 * Holds a reload request that arrived before setStatus finished. Only the latest one is kept,
	 * and setStatus replays it.
	 */
	private boolean statusLoaded = false;
	private Object[] pendingReloadArgs = null;

	@Override
	public void reload(Object... data) {
		if (!statusLoaded) {
			pendingReloadArgs = data;
			return;
		}
		pendingReloadArgs = null;
		fireSymbolChanged((SymbolSearchObject) data[0]);

		Object[] tempDateArray = ((OptionTimePeriod) ((Hashtable) OptionDataStore
				.getOptionStore().get(symbolKey8)).get("1"))
				.getOptionTree().keySet().toArray();

		String day = "";

		if (tempDateArray != null) {
			for (int c = 0; c < 5; c++) {
				try {
					day = (((OptionTimePeriod) ((Hashtable) OptionDataStore
							.getOptionStore().get(symbolKey8)).get("1"))
							.getOptionTree().get(tempDateArray[0].toString()))
							.getOptionDay();
					if (!SharedMethods.isNullOrEmptyString(day)) {
						break;
					}
				} catch (NullPointerException e) {
					DFNLogger.error(this.getClass(), "", e);
				}
			}
		}

		try {
			String date = formatExpiryDate(((String) data[2]).toString().trim(), day.trim());
			// setSelectedItem selects the item only when the formatted text equals one already in
			// the combo.
			cmbDaysUntilExpiration.setSelectedItem(date);
		} catch (Exception e) {
			DFNLogger.error(OptionCalculator.class, "", e);
		}

		if (data[1] instanceof OptionRecord) {
			try {
				OptionRecord rec = (OptionRecord) data[1];
				cmbStrikePrice.setSelectedItem(rec.getStrikePrice());

			} catch (Exception e) {
				DFNLogger.error(OptionCalculator.class, "", e);
			}
		}

	}

}
