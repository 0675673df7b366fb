/*
 * Provides a one-row trading panel where the user picks an account, a symbol and an order type,
 * types a quantity, a price and an optional disclosed quantity, and sends a buy or sell order.
 * Symbol searches, watchlist selections and field edits all feed a shared OrderWindowModel through
 * createTheModel. requestCommission, the BeanShell rule helpers and validateInputs then read that
 * model. The buy and sell paths each fill the model, set the side, request commission, copy the
 * stored TradePrice into the model and dialog, and hand the panel to
 * OrderWindowSharedActions.executeTransaction. The UI exists only after setStatus runs createUI,
 * so reload calls made earlier are held and replayed then.
 */
package com.fenmetor.rapidorderentry;

import bsh.Interpreter;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.RapidOrderInterface;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.trade.ITradeConnect;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.beans.TradePrice;
import com.fenmetor.pro.tradedata.datastore.CommissionDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.dataupdate.TradeComponentUpdateContext;
import com.fenmetor.pro.tradedata.dataupdate.TradeDataLabel;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.ui.MarginTradeComboBoxRenderer;
import com.fenmetor.pro.tradedata.ui.TradeButton;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingShared.TradingAccount;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;


/**
 * One instance serves one panel. It is the action and focus listener for its own buttons and
 * fields, the symbol search listener, the order source for the shared order actions, and the
 * trade-connection listener.
 */
public class RapidOrderEntry extends AbstractPlugin implements ActionListener, SymbolSearchEventListener,
		 RapidOrderInterface,OrderInterface,FocusListener,ITradeConnect {
	// Constants ---------------------------------------------------------
	private static final int WIDTH = 1200;
	private static final int HEIGHT = 120;
	// Variable Delarations ----------------------------------------------
	private JPanel panel;
	private JComboBox accountCB;
	private JComboBox typeCB;
	private DefaultComboBoxModel typeAccountCBModel;
	private SymbolSearchUI symbolSearch;
	private JFormattedTextField quantityTF;
	private JFormattedTextField disclosedTF;
	private JFormattedTextField priceTF;
	private JButton buyButton;
	private JButton sellButton;
	private JButton clearButton;
	private JButton closeButton;
	private JLabel holdingLabel;
	private JLabel buyingPowerLabel;
	private JLabel currencyLabel;
	private TradeDataLabel availableQty;
	private TradeDataLabel buyingPower;
	/**
	 * Static, so it is fetched once when the class loads and shared by every instance; each symbol
	 * lookup in this panel reads quotes from it by symbol key.
	 */
	private static StockDataStore stockStore = (StockDataStore) DataStoreContext.get(4);
	/**
	 * Quote for the current symbol, set by fireSymbolChanged. createTheModel, changePrice,
	 * requestCommission and getCommissionKey all read it, and the model is only filled while it is
	 * non-null.
	 */
	private Stock stock;
	/**
	 * Order being built; createTheModel refills it in place, while clearFields, or a call with no
	 * stock, replaces it with a fresh object.
	 */
	private OrderWindowModel model;
	/**
	 * Together with reloadingParams this lets reload be called before setStatus: the parameters
	 * are parked until createUI has built the fields, then replayed once.
	 */
	private boolean statusSet = false;
	private Object[] reloadingParams;
	/**
	 * Used as both the minimum and maximum fraction digits of the price field, so a price of 12.5
	 * is shown with two decimals.
	 */
	private int DECIMAL_PLACES = 2;
	/**
	 * Chooses the branch in requestCommission: true computes commission and VAT locally from
	 * rules, false asks the server. setStatus sets it from a system property.
	 */
	private boolean isCommissionCalculate = false;
	
	/**
	 * Builds the form and registers this panel with the 300 ms trade-label updater, which
	 * closePlugin later unregisters. Orientation is applied last so that it reaches every
	 * component just added.
	 */
	private void createUI() {
		setLayout(new BorderLayout());
		add(buildComponent(), BorderLayout.CENTER);
		TradeComponentUpdateContext.getSharedInstance().putTradeLabel(
																					Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS,
																					this);
		
		applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}
	
	@SuppressWarnings("unchecked")
	private JPanel buildComponent() {
		// Each build starts a new model, so rebuilding the UI discards any order in progress.
		model = new OrderWindowModel();
		// Components use the even columns 2 to 26, with spacer columns between them; row 2 holds
		// the captions and row 4 the inputs and buttons.
		FormLayout layout = new FormLayout(
				"10dlu, 100px:grow, 5dlu, 100px:grow, 5dlu, 90px:grow, 5dlu, 80px:grow, 5dlu, 80px:grow, 5dlu, pref:grow, 10dlu, 80px:grow, 5dlu, 80px:grow, 10dlu, 80px:grow, 5dlu, 80px:grow, 10dlu, 80px:grow, 20dlu, pref, 2dlu, pref, 5dlu, 100px:grow, 0:grow",
				" 5dlu, p, 5dlu, p, 5dlu");
		panel = new JPanel(layout);
		panel.setBorder(new TitledBorder(new LineBorder(Color.BLACK), Language.getString("RAPID_ORDER_ENTRY")));
		accountCB = new JComboBox();
		
		// Must run before the currency lookup below, which reads the selected account.
		setDataForAccountCombo();
		
		// Items are KeyValue pairs with a Character key; that key becomes the model's type and is
		// what the buy and sell paths compare against '1'.
		typeCB = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getOrderType());
		
		typeCB.addActionListener(new OrderTypeComboAction(this));
		
		symbolSearch = new SymbolSearchUI();
		symbolSearch.setEnableOverlaySymbolDisplay(true);
		symbolSearch.addSymbolEventListener(this);
		quantityTF = new JFormattedTextField(NumberFormat.getNumberInstance());
		
		// focusLost recomputes commission whenever the quantity field loses focus.
		quantityTF.addFocusListener(this);
		quantityTF.addKeyListener(new KeyAdapter() {
			
			// VK_0 to VK_9 equal the characters '0' to '9', so only digits reach the field; every
			// other key, Enter included, is consumed.
			public void keyTyped(KeyEvent e) {
				switch (e.getKeyChar()){
					case KeyEvent.VK_0:
					case KeyEvent.VK_1:
					case KeyEvent.VK_2:
					case KeyEvent.VK_3:
					case KeyEvent.VK_4:
					case KeyEvent.VK_5:
					case KeyEvent.VK_6:
					case KeyEvent.VK_7:
					case KeyEvent.VK_8:
					case KeyEvent.VK_9:
						break;
					default:
						e.consume();
						break;
				}
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				orderQuantityValidationForDisclose();
			}
			
		});

		disclosedTF = new JFormattedTextField(NumberFormat.getNumberInstance());
		disclosedTF.addKeyListener(new KeyAdapter() {
			
			// Same digit filter as the quantity field, except that Enter places a buy order
			// through executeOrder.
			public void keyTyped(KeyEvent e) {
				switch (e.getKeyChar()){
					case KeyEvent.VK_0:
					case KeyEvent.VK_1:
					case KeyEvent.VK_2:
					case KeyEvent.VK_3:
					case KeyEvent.VK_4:
					case KeyEvent.VK_5:
					case KeyEvent.VK_6:
					case KeyEvent.VK_7:
					case KeyEvent.VK_8:
					case KeyEvent.VK_9:
						break;
					case KeyEvent.VK_ENTER:
						executeOrder();
						break;

					default:
						e.consume();
						break;
				}
			}
		});
		
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMaximumFractionDigits(DECIMAL_PLACES);
		numberFormat.setMinimumFractionDigits(DECIMAL_PLACES);
		
		priceTF = new JFormattedTextField(numberFormat);
		priceTF.addFocusListener(this);
		priceTF.addKeyListener(new KeyAdapter() {
			
			// Accepts digits and a single period, since VK_PERIOD equals '.'; a second period is
			// consumed once the text already holds one. Enter places a buy order, and other keys
			// are dropped.
			public void keyTyped(KeyEvent e) {
				switch (e.getKeyChar()){
					case KeyEvent.VK_0:
					case KeyEvent.VK_1:
					case KeyEvent.VK_2:
					case KeyEvent.VK_3:
					case KeyEvent.VK_4:
					case KeyEvent.VK_5:
					case KeyEvent.VK_6:
					case KeyEvent.VK_7:
					case KeyEvent.VK_8:
					case KeyEvent.VK_9:
					case KeyEvent.VK_PERIOD:
						if (priceTF.getText().indexOf(".") != -1) {
							if (e.getKeyChar() == KeyEvent.VK_PERIOD) {
								e.consume();
							}

						}
						break;

					case KeyEvent.VK_ENTER:
						executeOrder();
						break;
					default:
						e.consume();
						break;
				}
			}
		});
		
		buyButton = new JButton(Language.getString("RAPID_ORDER_ENTRY_BUY"));
		buyButton = new TradeButton(Language.getString("RAPID_ORDER_ENTRY_BUY"), true);
		
		// Only the buy button gets the focus listener, so tabbing onto it runs the order path in
		// focusGained; the sell button reacts only to clicks.
		buyButton.addActionListener(this);
		buyButton.addFocusListener(this);
		sellButton = new TradeButton(Language.getString("RAPID_ORDER_ENTRY_SELL"), false);
		sellButton.addActionListener(this);
		buyButton.setForeground(Color.WHITE);
		sellButton.setForeground(Color.WHITE);
		
		clearButton = new JButton(Language.getString("RAPID_ORDER_ENTRY_CLEAR"));
		clearButton.addActionListener(this);
		
		closeButton = new JButton(Language.getString("RAPID_ORDER_ENTRY_CLOSE"));
		closeButton.addActionListener(this);
		holdingLabel = new JLabel(Language.getString("RAPID_ORDER_ENTRY_AVAILABLE_QTY"));
		// The trade label updater registered in createUI fills these labels, using the field name
		// and type codes set here.
		availableQty = new TradeDataLabel();
		availableQty.setFieldName("AVAILABLE_QUANTITY");
		availableQty.setTradeGroupType(3);
		availableQty.setTradeResponseType(101);
		
		buyingPowerLabel = new JLabel(Language.getString("RAPID_ORDER_ENTRY_BUYING_POWER"));
		buyingPower = new TradeDataLabel();
		buyingPower.setFieldName("BUYINGPOWER");
		buyingPower.setTradeGroupType(3);
		buyingPower.setTradeResponseType(103);
		
		currencyLabel = new JLabel();
		// Any failure, such as an empty account list or an unknown portfolio, leaves the currency
		// blank.
		try {
			String portfolioId = ((String) ((KeyValue) accountCB.getSelectedItem()).getKey()).trim();
			String cur = DataStoreFactory.getSharedFactory().getAccountDataStore().getAccountOfPortfolio(portfolioId)
					.getDefault_currency();
			currencyLabel.setText(cur);
		} catch (Exception e) {
			currencyLabel.setText("");
		}
		
		// Added only after setDataForAccountCombo has made its selection, so that first selection
		// does not reach this listener.
		accountCB.addItemListener(new RapidOrderComboAction(this));
		
		CellConstraints cc = new CellConstraints();
		
		// ADD THE COMPONENTS TO THE FORM. ----------------------------//
		panel.add(new JLabel(Language.getString("RAPID_ORDER_ENTRY_ACCOUNT")), cc.xy(2, 2));
		panel.add(new JLabel(Language.getString("RAPID_ORDER_ENTRY_SYMBOL")), cc.xy(4, 2));
		panel.add(new JLabel(Language.getString("RAPID_ORDER_ENTRY_TYPE")), cc.xy(6, 2));
		panel.add(new JLabel(Language.getString("RAPID_ORDER_ENTRY_QUANTITY")), cc.xy(8, 2));
		panel.add(new JLabel(Language.getString("RAPID_ORDER_ENTRY_PRICE")), cc.xy(10, 2));
		// Under the PHSE release code the disclosed caption and field are not placed. disclosedTF
		// still exists, stays empty, and so gives the model a disclosed quantity of 0.
		if(!AppConfig.ReleaseCode.PHSE.toString().equals(Settings.getReleaseCode())){
		panel.add(new JLabel(Language.getString("RAPID_ORDER_ENTRY_DISCLOSED")), cc.xy(12, 2));
		}
		
		panel.add(accountCB, cc.xy(2, 4));
		panel.add(symbolSearch, cc.xy(4, 4));
		panel.add(typeCB, cc.xy(6, 4));
		panel.add(quantityTF, cc.xy(8, 4));
		panel.add(priceTF, cc.xy(10, 4));
		if(!AppConfig.ReleaseCode.PHSE.toString().equals(Settings.getReleaseCode())){
		panel.add(disclosedTF, cc.xy(12, 4));
		}

		JPanel pnl = new JPanel(new FlowLayout());

		JPanel pnlTop = new JPanel(new BorderLayout());
		JPanel pnlBuySellWest = new JPanel(new BorderLayout());

		pnlTop.add(buyButton, BorderLayout.WEST);
		pnlTop.add(sellButton, BorderLayout.EAST);

		pnlBuySellWest.add(clearButton, BorderLayout.WEST);
		pnlBuySellWest.add(closeButton, BorderLayout.EAST);

		pnl.add(pnlTop);
		pnl.add(pnlBuySellWest);

		panel.add(buyButton, cc.xy(14, 4));
		panel.add(sellButton, cc.xy(16, 4));
		panel.add(clearButton, cc.xy(18, 4));
		panel.add(closeButton, cc.xy(20, 4));
		
		panel.add(holdingLabel, cc.xy(22, 2));
		
		panel.add(buyingPowerLabel, cc.xy(22, 4));
		
		// In left-to-right layouts the currency sits in column 24, before the values in column 26;
		// otherwise the two columns swap.
		if (Language.isLTR()) {
			
			panel.add(currencyLabel, cc.xy(24, 4));
			panel.add(buyingPower, cc.xy(26, 4));
			panel.add(availableQty, cc.xy(26, 2));
		} else {
			panel.add(currencyLabel, cc.xy(26, 4));
			panel.add(buyingPower, cc.xy(24, 4));
			panel.add(availableQty, cc.xy(24, 2));
		}
		return panel;
	}
	
	public ImageIcon getRightClickMenuImageIcon() {
		return Theme.getImageIcon("trade/rapidorder.gif");
	}
	
	/**
	 * Dispatches on the event source. Buy and sell run the same sequence with opposite sides and
	 * net values. A commission failure is logged, but the transaction still goes ahead.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Read for every event, though only the buy and sell branches use it.
		KeyValue<Character> value = (KeyValue<Character>) typeCB.getSelectedItem();
		if (source.equals(clearButton)) {
			clearFields();

		} else if (source.equals(sellButton)) {
			// market orders take the current best price
			if (value.getKey().charValue() == '1') {
				changePrice("SELL");
			}
			
			// The model is refilled after changePrice so that it picks up the new price text.
			createTheModel();
			model.setSide(OrderWindowSharedMethods.getSharedInstance()
					.getSideValue("SELL"));
			// Initialize the values for commission and brokerage ----//
			TradePrice tradePrice = null;
			try {
				requestCommission();
				// Reads back the object that requestCommission stored. The key is recomputed from
				// the same model fields, so it matches only while those fields stay unchanged.
				tradePrice = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(
						model.getPortfolio(), getCommissionKey());
				model.setCommission(tradePrice.getCommission());
				model.setNetValue(tradePrice.getNetValueForSell());
				TradeMessageDialog.updateCommission(tradePrice.getCommission());
				TradeMessageDialog.updateNetValue(tradePrice.getNetValueForSell());
				TradeMessageDialog.updateVat(tradePrice.getVatAmount());
			} catch (Exception ee) {
				TradeCoreLogger.error(RapidOrderEntry.class, "", ee);
			}
			OrderWindowSharedActions.getSharedInstance().executeTransaction(this, this);
		} else if (source.equals(buyButton)) {
			if (value.getKey().charValue() == '1') {
				changePrice("BUY");
			}
			
			createTheModel();
			model.setSide(OrderWindowSharedMethods.getSharedInstance()
					.getSideValue("BUY"));
			// Initialize the values for commission and brokerage ----//
			TradePrice tradePrice = null;
			try {
				requestCommission();
				tradePrice = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(
						model.getPortfolio(), getCommissionKey());
				model.setCommission(tradePrice.getCommission());
				model.setNetValue(tradePrice.getNetValueForBuy());
				TradeMessageDialog.updateCommission(tradePrice.getCommission());
				TradeMessageDialog.updateNetValue(tradePrice.getNetValueForBuy());
				TradeMessageDialog.updateVat(tradePrice.getVatAmount());
			} catch (Exception ee) {
				TradeCoreLogger.error(RapidOrderEntry.class, "", ee);
			}
			
			OrderWindowSharedActions.getSharedInstance().executeTransaction(this, this);
		} else if (source.equals(closeButton)) {
			// Closing is left to UIContext for the current screen rather than done here.
			UIContext.getSharedInstance().setRapidOrderVisible(
					UIContext.getSharedInstance().getCurrentScreenId(), true);
		}
	}
	
	// -------------------------------------------------------------------------------------------------------//
	
	public void reload(Object... param) {
		// Before setStatus, the latest parameters are kept for setStatus to replay; once the UI
		// exists, each call clears that store and acts at once.
		if (statusSet == false) {
			reloadingParams = param;
			return;
		} else {
			reloadingParams = null;
		}
		// Only a SymbolSearchObject in the first slot is handled: the form is reset for it, then a
		// start price is filled in.
		if (param[0] instanceof SymbolSearchObject) {
			SymbolSearchObject searchObject = (SymbolSearchObject) param[0];
			fireSymbolChanged(searchObject);
			setSymbolSearchData(searchObject);
		}
	}
	
	/**
	 * Picks a start price. When TRADE_PRICE is a real non-zero value it uses LAST_TRADED_PRICE, or
	 * 0 if that is negative infinity; otherwise it uses BEST_BID if present, else 0. Negative
	 * infinity marks a missing quote value throughout this class. Example: TRADE_PRICE 0 and
	 * BEST_BID 9.8 give 9.8.
	 */
	public void setSymbolSearchData(SymbolSearchObject symbolSearchObject) {
		Stock quote = stockStore.get(symbolSearchObject.getSymbolKey());
		if (quote.getDoubleValue("TRADE_PRICE") != 0
				&& quote.getDoubleValue("TRADE_PRICE") != Double.NEGATIVE_INFINITY) {
			if (quote.getDoubleValue("LAST_TRADED_PRICE") == Double.NEGATIVE_INFINITY) {
				priceTF.setValue(0);
			} else {
				priceTF.setValue(quote.getDoubleValue("LAST_TRADED_PRICE"));
			}
		} else if (quote.getDoubleValue("BEST_BID") != Double.NEGATIVE_INFINITY) {
			priceTF.setValue(quote.getDoubleValue("BEST_BID"));
		} else {
			priceTF.setValue(0);
		}
	}
	
	/**
	 * Clears the three inputs first so that values for the old symbol never carry over. With null
	 * it only clears them and stores the null symbol.
	 */
	public void fireSymbolChanged(final SymbolSearchObject obj) {
		priceTF.setText("");
		quantityTF.setText("");
		disclosedTF.setText("");
		
		setSymbolSearchObject(obj);
		if (obj != null) {
			try {
				changeSymbolKey(obj.getSymbolKey());
			} catch (Exception e) {
				TradeCoreLogger.error(RapidOrderEntry.class, "", e);
			}
			// Sends a quote request for the new symbol, then caches its Stock, which the model and
			// the price logic read from then on.
			RealTimePriceDataContext.sendQuoteRequest(obj.getSymbolKey(), obj.getInsType());
			stock = stockStore.get(obj.getSymbolKey());
			// The model is filled before setInitialGoodTill because the rule engine reads the
			// symbol, the stock and the exchange from it.
			createTheModel();
			try {
				setInitialGoodTill(obj.getExchange());
				symbolSearch.getSearchField().setOverlayText(obj.getSymbol());
				priceTF.setValue(stock.getDoubleValue("TRADE_PRICE"));
			} catch (Exception e) {
				TradeCoreLogger.error(RapidOrderEntry.class, "setInitialGoodTill Block Error", e);
			}
			
			// Price gets focus now and quantity after pending events, so the quantity field ends
			// up focused.
			priceTF.requestFocus();
			SwingUtilities.invokeLater(new Runnable() {
				
				public void run() {
					quantityTF.requestFocus();
				}
				
			});
			
			// Under the KSE release code the account combo switches to a portfolio trading on the
			// symbol's exchange. That step is queued behind the focus changes above.
			if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())) {
				SwingUtilities.invokeLater(new Runnable() {
					
					public void run() {
						setSymbolRelatedPortfolio(obj);
					}
				});
			}
			
			// Buying power is recalculated for the new symbol and the selected account.
			OrderWindowSharedActions.getSharedInstance().calcBrokerMarginBuyingPower(this);
		}
	}
	
	/**
	 * Selects the first portfolio that holds an account on the symbol's exchange, then stops.
	 * Because the combo is not editable, JComboBox takes the new KeyValue only if it equals one of
	 * its items; otherwise the selection stays.
	 */
	private void setSymbolRelatedPortfolio(SymbolSearchObject searchObject) {
		try {
			
			ArrayList<PortfolioHeader> portfolioList = TradingUser.getSharedInstance()
					.getPortfolios();
			
			if (portfolioList != null) {
				
				for (PortfolioHeader portflioHeader : portfolioList) {
					for (Object accountObject : portflioHeader.getExchangeAcctList()) {
						TradingAccount tradingAccount = (TradingAccount) accountObject;
						if (searchObject.getExchange().equals(tradingAccount.getExchange())) {
							accountCB.setSelectedItem(new KeyValue(portflioHeader.getPortflioID()
									.trim(), portflioHeader.getName().trim()));
							return;
						}
					}
				}
				
			}
			
		} catch (Exception e) {
			TradeCoreLogger.error(RapidOrderEntry.class,
					"Exception in setSymbolRelatedPortfolio()-- ", e);
		}
	}
	
	/**
	 * Returns the selected item's key, or the item's text when it is not a KeyValue.
	 */
	public String getPortfolioID() {
		if (accountCB.getSelectedItem() instanceof KeyValue) {
			return ((KeyValue) accountCB.getSelectedItem()).getKey().toString();
		} else {
			return accountCB.getSelectedItem().toString();
		}
		
	}
	
	// --------------------------- product methods --------------//
	public Object[] getStatus(StatusInvokeType invocationType) {
		// This plugin saves no state.
		return new Object[] {};
	}
	
	public void setStatus(final Object[] status) {
		super.setStatus(status);
		// Boolean.valueOf gives true only for "true" in any letter case; when the property is
		// unset the field keeps false.
		if(System.getProperty("isCommissionCalculate") != null)
			isCommissionCalculate = Boolean.valueOf(System.getProperty("isCommissionCalculate"));
		// createUI must run before statusSet flips and before the parked reload, because reload
		// writes into fields that createUI builds.
		createUI();
		statusSet = true;
		if (reloadingParams != null) {
			reload(reloadingParams);
			reloadingParams = null;
		}
		// Registered only after the UI exists, so applyTheme can reach the buttons.
		Theme.getSharedInstance().registerComponent(this);
	}
	
	public boolean closePlugin() {
		// Removes the same 300 ms registration that createUI made.
		TradeComponentUpdateContext.getSharedInstance().unregisterFromDataUpdater(
				Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, this);
		return super.closePlugin();
	}
	
	/**
	 * The copy shares this plugin's beans but takes the given id. It has no UI until its own
	 * setStatus runs.
	 */
	public AbstractPlugin createFreshCopy(String id, String objectID) {
		RapidOrderEntry plugin = new RapidOrderEntry();
		plugin.setBeans(getPluginBean(), getConfigBean());
		plugin.getPluginBean().setPluginID(id);
		return plugin;
	}
	
	@Override
	public void applyTheme() {
		// The buttons' white text is set again before the tree refresh on every theme change.
		buyButton.setForeground(Color.WHITE);
		sellButton.setForeground(Color.WHITE);
		SwingUtilities.updateComponentTreeUI(this);
	}
	
	public void exitThread() {
	}
	
	public void cleanUpData() {
	}
	
	public int getComponentHeight() {
		return HEIGHT;
	}
	
	public int getComponentWidth() {
		return WIDTH;
	}
	
	/**
	 * Resets the form for the symbol, then fills price and quantity from the side picked in the
	 * watchlist row. A bid gives the best bid and its quantity, an ask gives the best ask and its
	 * quantity, and neither gives the last trade price with an empty quantity. It relies on
	 * fireSymbolChanged having set stock.
	 */
	public void fireWachlistRowSelection(SymbolSearchObject symbolSearchObj, boolean isBidSelected,
			boolean isAskSelected) {
		fireSymbolChanged(symbolSearchObj);
		symbolSearch.getSearchField().setOverlayText(stock.getSymbol());
		setSymbolSearchObject(symbolSearchObj);
		if (isBidSelected) {
			priceTF.setValue(stock.getDoubleValue("BEST_BID"));
			quantityTF.setValue(stock.getIntValue("BEST_BID_QTY"));
		} else if (isAskSelected) {
			priceTF.setValue(stock.getDoubleValue("BEST_ASK"));
			quantityTF.setValue(stock.getIntValue("BEST_ASK_QTY"));
		} else {
			priceTF.setValue(stock.getDoubleValue("TRADE_PRICE"));
			quantityTF.setText("");
		}
	}
	
	/**
	 * Copies the form into the model. Each field is parsed on its own, and a bad value becomes 0
	 * without stopping the rest. Parsing uses '.' as the decimal separator and ',' for grouping,
	 * so "1,250.75" is 1250.75. Without a stock the model is just replaced by an empty one.
	 */
	public void createTheModel() {
		if (stock != null){
		DecimalFormat decimalFormat = new DecimalFormat();
		java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		decimalFormat.setDecimalFormatSymbols(symbols);
		model.setStock(stock);
		model.setExchange(stock.getExchange());
		model.setSymbol(stock.getSymbol());
		try {
			// Portfolio and price share one try, so if no KeyValue account is selected the price
			// is also set to 0.
			model.setPortfolio(((String) ((KeyValue) accountCB.getSelectedItem()).getKey()).trim());
			Number number = decimalFormat.parse(priceTF.getText().trim());
			model.setPrice(number.doubleValue());
			if (model.getType() == '4') {
				model.setStopLoss(number.doubleValue());
			}
		} catch (Exception e) {
			TradeCoreLogger.error(RapidOrderEntry.class, "", e);
			model.setPrice(0);
		}
		
		try {
			if(!SharedMethods.isNullOrEmptyString(quantityTF.getText())){
				Number number = decimalFormat.parse(quantityTF.getText().trim());
				// longValue truncates, so a quantity typed as 12.7 becomes 12.
				model.setQty(number.longValue());
			} else {
				model.setQty(0);
			}
			
		} catch (Exception e) {
			TradeCoreLogger.error(RapidOrderEntry.class, "", e);
			model.setQty(0);
		}

		try {
			if(!SharedMethods.isNullOrEmptyString(disclosedTF.getText())){
				Number number = decimalFormat.parse(disclosedTF.getText().trim());
				model.setDisClose(number.longValue());
			} else {
				model.setDisClose(0);
			}
			
		} catch (Exception e) {
			TradeCoreLogger.error(RapidOrderEntry.class, "", e);
			model.setDisClose(0);
		}

		// Minimum fill is always 0 from this panel.
		model.setMillFill(0);
		try {
			// Broker and user ids come from the selected portfolio; if the lookup fails, the model
			// keeps its earlier values.
			model.setBrokerID(TradeUser.getSharedInstance().getTradingUser().getPortfolioByID(model.getPortfolio())
					.getBrokerID());
		} catch (Exception e) {
			TradeCoreLogger.error(RapidOrderEntry.class, "", e);
		}
		try {
			model.setUserID(TradeUser.getSharedInstance().getTradingUser().getPortfolioByID(model.getPortfolio())
					.getUserID());
		} catch (Exception e) {
			TradeCoreLogger.error(RapidOrderEntry.class, "", e);
		}
		
		// The type is set near the end; the expiry text is built from the goodTillLong that
		// setGoodTillDate stored, and the trade key is computed last from the final price,
		// quantity and portfolio.
		model.setType(((KeyValue<Character>) typeCB.getSelectedItem()).getKey());
		model.setExpireDate(OrderWindowSharedMethods.formatExpireDate(model.getGoodTillLong()));
		model.setTradeKey(getCommissionKey());
		} else {
			model = new OrderWindowModel();
		}
		}
	
	/**
	 * Builds a BeanShell interpreter whose variables expose the model and its stock to the
	 * exchange rule scripts. Every caller here passes -1, which is bound as direction. The model
	 * must hold a stock; otherwise the stock reads throw into the caller's catch.
	 */
	public Interpreter loadScriptEngine(int validDay) throws Exception {
		
		Interpreter bshInter = new Interpreter();
		
		// Market status for the model's exchange, bound below as mktstatus.
		int marketStatus = MarketSummeryDataStore.getSharedInstance().getMarketStatus(
				model.getExchange());
		
		// data for sending the intruments
		bshInter.set("symbol", model.getSymbol());
		bshInter.set("instrumentType", model.getStock().getInstrumentType());
		bshInter.set("sector", model.getStock().getSector());
		bshInter.set("price", model.getPrice());
		bshInter.set("quantity", model.getQty());
		bshInter.set("min", model.getStock().getDoubleValue("MIN_PRICE"));
		bshInter.set("max", model.getStock().getDoubleValue("MAX_PRICE"));
		bshInter.set("open", model.getStock().getDoubleValue("OPEN"));
		bshInter.set("high", model.getStock().getDoubleValue("HIGH"));
		bshInter.set("low", model.getStock().getDoubleValue("LOW"));
		bshInter.set("side", model.getSide());
		bshInter.set("tiff", model.getTiff());
		bshInter.set("type", model.getType());
		bshInter.set("disclosed", model.getDisClose());
		bshInter.set("minfill", model.getMillFill());
		bshInter.set("marketCode", model.getStock().getMarketId());
		bshInter.set("refPrice", model.getStock().getDoubleValue("REFERENCE_VALUE"));
		bshInter.set("bid", model.getStock().getDoubleValue("BEST_BID"));
		bshInter.set("offer", model.getStock().getDoubleValue("BEST_ASK"));
		bshInter.set("direction", validDay);
		bshInter.set("mktstatus", marketStatus);
		bshInter.set("lotsize", model.getStock().getIntValue("LOT_SIZE"));
		
		return bshInter;
	}
	
	/**
	 * Evaluates the exchange's INITIAL TIF rule, whose result must be a numeric string, and maps
	 * that number through setGoodTillFromTiff. Any failure, such as a missing rule or a
	 * non-numeric result, falls back to goodTill 1, tiff 0 and the 0-day expiry.
	 */
	public void setInitialGoodTill(String exchange) {
		try {
			
			Interpreter bshInter = loadScriptEngine(-1);
			Rule rule = RuleManager.getSharedInstance().getRule("INITIAL", exchange,
					"TIF");
			int goodTill = Integer.parseInt((String) bshInter.eval(rule.getRule()));
			setGoodTillFromTiff(goodTill);
			// Any non-negative goodTill then resets the expiry to the 0-day date; negative codes
			// keep the label that setGoodTillDate gave them.
			if (model.getGoodTill() >= 0) {
				setGoodTillDate(0);
			}
		} catch (Exception evalError) {
			TradeCoreLogger.error(RapidOrderEntry.class, "", evalError);
			model.setGoodTill(1);
			model.setTiff(0);
			setGoodTillDate(0);
		}

	}
	
	/**
	 * Maps a rule code to a goodTill and tiff pair. A negative goodTill is a key that
	 * setGoodTillDate turns into a label with no date, and a non-negative one is a day count.
	 * Example: code 2 gives goodTill -3, tiff 2 and the AOP label, while code 8 gives goodTill 29
	 * and tiff 8. Codes not listed, such as 6, leave the model unchanged.
	 */
	private void setGoodTillFromTiff(int goodTill) {
		switch (goodTill) {
			case 0:
				model.setGoodTill(1);
				model.setTiff(0);
				setGoodTillDate(0);
				break;
			case 1:
				model.setGoodTill(-1);
				model.setTiff(1);
				setGoodTillDate(model.getGoodTill());
				break;
			case 2:
				model.setGoodTill(-3);
				model.setTiff(2);
				setGoodTillDate(model.getGoodTill());
				break;
			case 3:
				model.setGoodTill(-4);
				model.setTiff(3);
				setGoodTillDate(model.getGoodTill());
				break;
			case 4:
				model.setGoodTill(1);
				model.setTiff(4);
				setGoodTillDate(0);
				break;
			case 5:
				model.setGoodTill(-5);
				model.setTiff(5);
				setGoodTillDate(model.getGoodTill());
				break;
			case 7:
				model.setGoodTill(7);
				model.setTiff(7);
				setGoodTillDate(model.getGoodTill());
				break;
			case 8:
				model.setGoodTill(29);
				model.setTiff(8);
				setGoodTillDate(model.getGoodTill());
				break;
			default:
				break;
		}
	}
	
	/**
	 * Each value from -1 to -5 sets a label, a tiff and an expiry time of 0. Any other value is a
	 * day count: OrderWindowSharedMethods turns it into a date, whose millis become goodTillLong
	 * and whose formatted text becomes the label. setGoodTillFromTiff never passes -2, so only
	 * direct callers reach that branch.
	 */
	public void setGoodTillDate(int orderTillDays) {
		if (orderTillDays == -1) {
			model.setGoodTillStr(Language.getString("GTC"));
			model.setTiff(1);
			model.setGoodTillLong(0);

		} else if (orderTillDays == -2) {
			model.setGoodTillStr(Language.getString("FILL_OR_KILL"));
			model.setTiff(4);
			model.setGoodTillLong(0);

		} else if (orderTillDays == -3) {
			model.setGoodTillStr(Language.getString("AOP"));
			model.setTiff(2);
			model.setGoodTillLong(0);

		} else if (orderTillDays == -4) {
			model.setGoodTillStr(Language.getString("IOC"));
			model.setTiff(3);
			model.setGoodTillLong(0);

		} else if (orderTillDays == -5) {
			model.setGoodTillStr(Language.getString("GTX"));
			model.setTiff(5);
			model.setGoodTillLong(0);
		} else {
			Date dat = OrderWindowSharedMethods.getDateFromDays(orderTillDays);
			model.setGoodTillStr(OrderWindowSharedMethods.formatExpireDate(dat.getTime()));
			model.setGoodTillLong(dat.getTime());
			dat = null;
		}
	}
	
	/**
	 * Refills the model on every call, so callers always get the current field values.
	 */
	public OrderWindowModel getTheModel() {
		createTheModel();
		return model;
	}
	
	/**
	 * Checks run in this order: symbol present, price above 0 for type '2', then quantity above 0.
	 * Each failure shows a message and returns false. The side 1 warnings never block the order.
	 * The disclosed check runs last; if its rule lookup or evaluation throws, the error is logged
	 * and the method still returns true.
	 */
	public boolean validateInputs() {
		if (SharedMethods.isNullOrEmptyString(model.getSymbol())) {
			JOptionPane.showMessageDialog(this, Language.getString("OW_VALIDATION_SYMBOL"));
			return false;
		}
		if (model.getType() == '2' && model.getPrice() <= 0) {
			JOptionPane.showMessageDialog(this, Language.getString("INVALID_PRICE"));
			priceTF.requestFocus();
			return false;
		}
		if (model.getQty() <= 0) {
			JOptionPane.showMessageDialog(this, Language.getString("INVALID_QUANTITY"));
			quantityTF.requestFocus();
			return false;
		}
		
		// For side 1 on instrument type 66, a warning appears when the current time falls strictly
		// between the start and end dates; both bounds are exclusive.
		if(model.getSide() == 1){
			SymbolSearchObject sso = SharedMethods.getSymbolSearchObjectFromSearchKey(model.getStock().getSymbolKey());
			// Show prepurchase warning
			if (sso.getInsType() == 66) {
				Calendar cal = Calendar.getInstance();

				Calendar calStart = Calendar.getInstance();
				Calendar calEnd = Calendar.getInstance();
				
				Calendar calStartAr = Calendar.getInstance();
				Calendar calEndAr = Calendar.getInstance();

				// The Arabic dates fssh and fseh are read only when they and fssd and fsed are set.
				if (sso.getFssd() != null && sso.getFsed() != null && sso.getFssh() != null && sso.getFseh() != null) {
					calStart.setTime(sso.getFssd());
					calEnd.setTime(sso.getFsed());

					calStartAr.setTime(sso.getFssh());
					calEndAr.setTime(sso.getFseh());

					if (cal.after(calStart) && cal.before(calEnd)) {

						String msg = Language.getString("OW_PREPURCHASE_WARNING");

						SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

						// Each bracketed placeholder in the localized text is filled in. The AR
						// dates come from fssh and fseh, the EN dates from fssd and fsed, all
						// formatted as dd/MM/yyyy.
						msg = msg.replace("[COLOR]", "'red'");
						msg = msg.replace("[COUNT]", Language.getString("OW_PREPURCHASE_WARNING_FIRST"));
						msg = msg.replace("[SYMBOL]", sso.getShortDes());
						msg = msg.replace("[AR_START_DATE]", format.format(calStartAr.getTime()));
						msg = msg.replace("[EN_START_DATE]", format.format(calStart.getTime()));
						msg = msg.replace("[AR_END_DATE]", format.format(calEndAr.getTime()));
						msg = msg.replace("[EN_END_DATE]", format.format(calEnd.getTime()));

						JOptionPane.showMessageDialog(null, msg, Language.getString("WARNING"),
								JOptionPane.ERROR_MESSAGE);
					} 

				}
			}
		}
		
		if (model.getSide() == 1) {
			// Category text that is empty or not a number means no warning. Values 1, 2 and 3 each
			// pick a message, and any other value shows nothing.
			String loosingCatStr = model.getStock().getStringValue("LOOSING_CATEGORY");
			
			if (!SharedMethods.isNullOrEmptyString(loosingCatStr)) {
				int loosingCat = 0;
				try {
					loosingCat = Integer.parseInt(loosingCatStr);
				} catch (Exception ex) {
				}
				
				String msg = "";
				if (loosingCat > 0) {
					switch (loosingCat) {
						case 1:
							msg = Language.getString("ACCU_LOSS_50_75");
							break;
						case 2:
							msg = Language.getString("ACCU_LOSS_75_100");
							break;
						case 3:
							msg = Language.getString("ACCU_LOSS_100");
							break;
					}
					
					if (!SharedMethods.isNullOrEmptyString(msg)) {
						JOptionPane.showMessageDialog(null, msg, Language.getString("WARNING"),
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
		
		//disclosed
		if (!disclosedTF.getText().trim().equals("")) {
			// A disclosed text of exactly "0" is rejected and cleared; an empty field skips the
			// whole disclosed check.
			if (disclosedTF.getText().trim().equals("0")) {
				JOptionPane.showMessageDialog(this, Language.getString("ZERO_DISCLOSED_QUANTITY"));
				disclosedTF.setText("");
				return false;
			}
	
			try {
				Interpreter bshInter = loadScriptEngine(-1);
				Rule rule = RuleManager.getSharedInstance().getRule("DISCLOSED_VALIDATION",
						model.getExchange(), "NEW_ORDER");
	
				// A positive rule result returns true at once, which is safe because this is the
				// last check.
				int isValid = (Integer) bshInter.eval(rule.getRule());
				if (isValid > 0) {
					bshInter = null;
					return true;
				} else {
					double minDisclosedQuantityPer;
					try {
						// Reads the multiplier back out of the rule text: the part after '||',
						// before '>=', after '*' and before ')'. A value d becomes 1/d. Example: a
						// piece of "10" gives 0.1, so for quantity 1250 the message shows 125 and
						// 10.0. If the text does not fit this shape, TDWL falls back to 0.05 and
						// other exchanges show a generic message.
						minDisclosedQuantityPer = 100d/Double.parseDouble(rule.getRule().split("\\|\\|")[1].split(">=")[0].split("\\*")[1].split("\\)")[0])/100;
					} catch (Exception e) {
						if(!model.getExchange().equalsIgnoreCase("TDWL")){
							JOptionPane.showMessageDialog(this,
									Language.getString("INVALID_DISCLOSED_QUANTITY"));
							return false;
						} else {
							minDisclosedQuantityPer = 0.05;
						}
					}
					String msg = String
							.format(Language.getString("INVALID_DISCLOSED_QUANTITY_MSG"),
									(int) (((model.getQty()) * (minDisclosedQuantityPer))), minDisclosedQuantityPer * 100);

					JOptionPane.showMessageDialog(this, msg);
					return false;
				}
				
				
			} catch (Exception e) {
				TradeCoreLogger.error(RapidOrderEntry.class, "", e);
			}
		}
		
		return true;
	}
	
	/**
	 * Replaces the model and clears the symbol and the inputs. The account and type combos keep
	 * their selections, and stock keeps the previous quote until a new symbol is chosen.
	 */
	public void clearFields() {
		try {
			model = new OrderWindowModel();
			changeSymbolKey("");
			priceTF.setText("");
			quantityTF.setText("");
			disclosedTF.setText("");
			model.setTradeKey("");
			symbolSearch.getSearchField().setOverlayText("");
		} catch (Exception e) {
			TradeCoreLogger.error(RapidOrderEntry.class, "", e);
		}
	}
	
	public void completed() {
		// Passing null clears the inputs and the stored symbol without refilling the model.
		fireSymbolChanged(null);
	}
	
	/**
	 * Orders from this panel go through the model, so no OrderDataObject is supplied.
	 */
	public OrderDataObject getOrderDataObject() {
		return null;
	}
	
	/**
	 * Stores a TradePrice under the commission key in CommissionDataStore, where the order paths
	 * read it back. The value is price times quantity, for example 10.5 × 200 = 2100. With local
	 * calculation the commission comes from the exchange's commission rule and VAT from the
	 * VAT_PERCENTAGE rule. Otherwise the server is asked, and only the value is set on the stored
	 * object here. A stock must be selected.
	 */
	public void requestCommission() {
		TradePrice priceObj = new TradePrice();
		String key = getCommissionKey();
		priceObj.setValue(model.getPrice() * model.getQty());
		if(isCommissionCalculate){
			try {
				Interpreter bshInter = loadScriptEngine(-1);
				Rule rule = RuleManager.getSharedInstance().getCommissionRule("*", stock.getExchange());
				Double commission = (Double) bshInter.eval(rule.getRule());
				priceObj.setCommission(commission);
			} catch (Exception e) {
				TradeCoreLogger.error(this.getClass(),"Exception in Calcuating Commission",e);
			}
			
			try{
				Rule rule = RuleManager.getSharedInstance().getRule("VAT_PERCENTAGE", stock.getExchange(), "VAT");
				// The VAT factor is the text after '=' and is multiplied as it stands: with rule
				// text "v=0.15" and commission 20, VAT is 3.0. A failure here leaves VAT unset but
				// keeps the commission.
				Double vatPerc = Double.parseDouble(rule.getRule().split("=")[1]);
				priceObj.setVatAmount(priceObj.getCommission()*(vatPerc));
			} catch (Exception ex) {
				TradeCoreLogger.error(this.getClass(),"Exception in Calcuating Vat",ex);
			}
			
			
			TradeMessageDialog.setCommissionKey(key);
			if (TradeMessageDialog.getCommissionKey().equals(key)) {
				TradeMessageDialog.updateCommission(priceObj.getCommission());
				TradeMessageDialog.updateVat(priceObj.getVatAmount());
				// Side 1 shows the buy net value and side 2 the sell net value; any other side
				// leaves the net value alone.
				if (model.getSide() == 1) {
					TradeMessageDialog.updateNetValue(priceObj.getNetValueForBuy());
				} else if (model.getSide() == 2) {
					TradeMessageDialog.updateNetValue(priceObj.getNetValueForSell());
				}
			}
		}else{
			TradingConnection.getSharedInstance().requestCommissionFromServer(model.getPortfolio(),
					String.valueOf(model.getType()), model.getPrice(), model.getQty(), stock.getSymbol(), stock.getExchange(), 0,
					model.getSide(), 0, "", stock.getMarketId());
			
			// Alongside the server request, the dialog receives the key and, for side 1 or 2,
			// which kind of net value to show.
			TradeMessageDialog.setCommissionKey(key);
			if (model.getSide() == 1) {
				TradeMessageDialog.setNetValueType("NET_PRICE_BUY");
			} else if (model.getSide() == 2) {
				TradeMessageDialog.setNetValueType("NET_PRICE_SELL");
			}
		}
		// Both branches store under the same key and record it in the model.
		model.setTradeKey(key);
		CommissionDataStore.getSharedInstance().addTradePriceObject(key, priceObj);
	}
	
	/**
	 * The key combines portfolio, exchange, symbol, price, quantity, tiff and side, so changing
	 * any of them points to a different stored TradePrice.
	 */
	public String getCommissionKey() {
		return CommissionDataStore.getSharedInstance().getCommissionKey(model.getPortfolio(),
				stock.getExchange(), stock.getSymbol(), model.getPrice(), model.getQty(),
				model.getTiff(), model.getSide());
	}
	
	// Tabbing forward onto the buy button places a buy order
	public void focusGained(FocusEvent e) {
		// Focus changes with no opposite component, as when focus enters from outside the window,
		// are ignored.
		if (e.getOppositeComponent() == null) {
		} else {
			
			// Only a forward traversal onto the buy button places an
			// order, and it skips both validation of the fields and any click.
			if (e.getCause().name().equals("TRAVERSAL_FORWARD")) {
				KeyValue<Character> value = (KeyValue<Character>) typeCB.getSelectedItem();
				// The quantity and price fields share this listener, but only the buy button acts
				// here; its steps match the buy click path.
				if (e.getSource().equals(buyButton)) {
					if (value.getKey().charValue() == '1') {
						changePrice("BUY");
					}
					
					createTheModel();
					model.setSide(OrderWindowSharedMethods.getSharedInstance().getSideValue(
							"BUY"));
					// Initialize the values for commission and brokerage
					// ----//
					TradePrice tradePrice = null;
					try {
						requestCommission();
						tradePrice = (TradePrice) CommissionDataStore.getSharedInstance()
								.getTradeObject(model.getPortfolio(), getCommissionKey());
						model.setCommission(tradePrice.getCommission());
						model.setNetValue(tradePrice.getNetValueForBuy());
						TradeMessageDialog.updateCommission(tradePrice.getCommission());
						TradeMessageDialog.updateNetValue(tradePrice.getNetValueForBuy());
						TradeMessageDialog.updateVat(tradePrice.getVatAmount());
					} catch (Exception ee) {
						TradeCoreLogger.error(RapidOrderEntry.class, "", ee);
					}
					
					OrderWindowSharedActions.getSharedInstance().executeTransaction(this, this);
				}
			}
			
		}
	}
	
	/**
	 * Runs for the quantity field, the price field and the buy button. It reads price and quantity
	 * from the fields into the model, with any parse failure giving 0. Commission is requested
	 * only when both are positive, so price 12.5 with an empty quantity sends no request.
	 */
	public void focusLost(FocusEvent e) {
		DecimalFormat decimalFormat = new DecimalFormat();
		java.text.DecimalFormatSymbols symbols = new java.text.DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		try {
			Number number = decimalFormat.parse(priceTF.getText().trim());
			model.setPrice(number.doubleValue());
		} catch (Exception e1) {
			model.setPrice(0);
		}
		try {
			Number number = decimalFormat.parse(quantityTF.getText().trim());
			model.setQty(number.longValue());
		} catch (Exception e1) {
			model.setQty(0);
		}
		if (model.getPrice() > 0 && model.getQty() > 0) {
			requestCommission();
		}

	}
	
	public JFormattedTextField getPriceTextField() {
		return priceTF;
	}
	
	// Sets the price field to the best ask for a buy, the best bid for a sell, otherwise the last trade
	public void changePrice(String price) {
		double bid = stock.getDoubleValue("BEST_BID");
		double ask = stock.getDoubleValue("BEST_ASK");
		double prevClose = stock.getDoubleValue("PREV_CLOSED");
		double lastTrade = stock.getDoubleValue("TRADE_PRICE");
		double newPrice;
		if (price.equals("BUY")) {
			newPrice = ask;
		} else if (price.equals("SELL")) {
			newPrice = bid;
		} else {
			newPrice = lastTrade;
		}
		
		// Negative infinity means no quote, so the field shows 0. Otherwise the double's default
		// text is used, such as 10.25, or 1.0E-4 for very small values.
		if (newPrice != Double.NEGATIVE_INFINITY) {
			priceTF.setText(newPrice + "");
		} else {
			priceTF.setText("0");
		}
	}
	
	/**
	 * Enables the disclosed field when the exchange's DISCLOSED_ENABLE rule returns 1 for the
	 * typed quantity. Any other result clears and disables it, and it is enabled when no rule
	 * exists. Errors, such as an empty quantity, are logged and leave the field as it was.
	 */
	private void orderQuantityValidationForDisclose() {
		try {
			Interpreter bshInter = loadScriptEngineForDisclosedQty();
			Rule rule = RuleManager.getSharedInstance().getRule("DISCLOSED_ENABLE",
					model.getExchange(), "NEW_ORDER");
			if(rule != null) {
				int isValidForDisclose = (Integer)bshInter.eval(rule.getRule());
				if (isValidForDisclose == 1) {
					disclosedTF.setEnabled(true);
				} else {
					disclosedTF.setText("");
					disclosedTF.setEnabled(false);
				}
			} else {
				disclosedTF.setEnabled(true);
			}
		} catch (Exception e) {
			TradeCoreLogger.error(
					RapidOrderEntry.class, "Error-", e);
		}
	}
	
	public Interpreter loadScriptEngineForDisclosedQty() throws Exception {
			
			Interpreter bshInter = new Interpreter();
			
			// This is a plain Long.parseLong, so empty text or text with grouping separators
			// throws. Only the quantity variable is bound.
			long qty = Long.parseLong(quantityTF.getText());
			bshInter.set("quantity", qty);
			
			return bshInter;
		}
	
	/**
	 * Called when Enter is pressed in the price or disclosed field; it always places a buy, with
	 * the same steps as the buy button.
	 */
	private void executeOrder(){
		KeyValue<Character> value = (KeyValue<Character>) typeCB.getSelectedItem();
		if (value.getKey().charValue() == '1') {
			changePrice("BUY");
		}
		
		createTheModel();
		model.setSide(OrderWindowSharedMethods.getSharedInstance()
				.getSideValue("BUY"));
		// Initialize the values for commission and brokerage ----//
		TradePrice tradePrice = null;
		try {
			requestCommission();
			tradePrice = (TradePrice) CommissionDataStore.getSharedInstance().getTradeObject(
					model.getPortfolio(), getCommissionKey());
			model.setCommission(tradePrice.getCommission());
			model.setNetValue(tradePrice.getNetValueForBuy());
			TradeMessageDialog.updateCommission(tradePrice.getCommission());
			TradeMessageDialog.updateNetValue(tradePrice.getNetValueForBuy());
			TradeMessageDialog.updateVat(tradePrice.getVatAmount());
		} catch (Exception ee) {
			TradeCoreLogger.error(RapidOrderEntry.class, "", ee);
		}
		OrderWindowSharedActions.getSharedInstance().executeTransaction(this, this);
	}

	@Override
	public boolean isTradePlugin() { return true; }

	/**
	 * Sets the currency caption shown next to the buying power value.
	 */
	public void changedCur(String cur) {
		currencyLabel.setText(cur);
	}
	
	/**
	 * Fills the account combo from loadPortfolio, or with an empty model when that returns null.
	 * With SABB and a saved default portfolio, the matching item from index 1 onward is selected,
	 * and index 0 is never compared; otherwise index 0 is selected. On an empty list
	 * setSelectedIndex(0) throws, and the outer catch logs it.
	 */
	private void setDataForAccountCombo() {
		try {
			if (OrderWindowSharedMethods.getSharedInstance().loadPortfolio() != null) {
				typeAccountCBModel = new DefaultComboBoxModel(OrderWindowSharedMethods.getSharedInstance().loadPortfolio());
			} else {
				typeAccountCBModel = new DefaultComboBoxModel();
			}
			accountCB.setModel(typeAccountCBModel);
			// The margin renderer is used only under NCBC when the trading user has margin
			// enabled.
			if (AppConfig.isNCBC() && TradingUser.getSharedInstance().isMarginEnabled()) {
				accountCB.setRenderer(MarginTradeComboBoxRenderer.getSharedInstance());
			}
			if (AppConfig.isSABB() && (!SharedMethods.isNullOrEmptyString(Settings.getTradeDefaultPortfolio()))) {
				DefaultComboBoxModel cmbModel = (DefaultComboBoxModel) accountCB.getModel();
				for (int i = 1; i < cmbModel.getSize(); i++) {
					KeyValue val = (KeyValue) cmbModel.getElementAt(i);
					if (val.getKey().equals(Settings.getTradeDefaultPortfolio())) {
						try {
							accountCB.setSelectedIndex(i);
						} catch (Exception e) {
							accountCB.setSelectedIndex(0);
						}
					}
				}
			} else {
				accountCB.setSelectedIndex(0);
			}
		} catch (Exception ee) {
			DFNLogger.error(RapidOrderEntry.class, "Exception " +  " in setDataForAccountCombo()-", ee);
		}
	}

	@Override
	public void tradeConnected() {
		// Refills the account list on each trade connection, replacing the combo model and its
		// selection.
		setDataForAccountCombo();
	}
	
}
