/*
 * Swing panel for one leg of an option strategy: the user picks an expiry, a strike, buy or sell,
 * call or put, an option price and a quantity. Four such legs hang off one OptionStrategyMakerUI
 * parent, and several methods act on all four through the parent's panel getters, so any leg can
 * refill or clear every leg. Expiries and strikes come from OptionDataStore's option tree for the
 * parent's underlying, keyed by the period "1" and then by the expiry id. Selecting an expiry
 * refills that leg's strikes. The price button looks up the option record for the chosen strike,
 * stores its last trade price on the parent under this leg's id, and copies it back into the price
 * field.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionMap;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.ComboItem;
import com.fenmetor.pro.shared.ComboModel;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class OptionLegPanel extends JPanel implements ActionListener, Themeable, ItemListener {

    public DFNComboBox cmbBuySell;
    public DFNComboBox cmbCallPut;
    public JButton btnClear;
    public JButton btnOptionPrice;
    public DFNComboBox cmbStrikePrice;
    public JTextField txtOptionPrice;
    public DFNComboBox cmbExpDate;
    public JTextField txtRFRate;
    public JTextField txtQty;
    private SymbolSearchUI symbolSearch;
    private byte panelId;
    /**
     * Strike selections that the global branch of populateStrikePrices restores on the four legs
     * after refilling them; only this panel's copies are read, and they are used only when item 1
     * is non-null.
     */
    public ComboItem strikePriceItem1 = null;
    public ComboItem strikePriceItem2 = null;
    public ComboItem strikePriceItem3 = null;
    public ComboItem strikePriceItem4 = null;
    protected static final byte LEG_ONE_ID = 1;
    protected static final byte LEG_TWO_ID = 2;
    protected static final byte LEG_THREE_ID = 3;
    protected static final byte LEG_FOUR_ID = 4;
    /**
     * The formatters are installed as the text fields' documents, so they govern what the price
     * and quantity fields accept.
     */
    private ValueFormatter priceFormatter = new ValueFormatter(7, 10L, 5);
    private ValueFormatter quantityFormatter = new ValueFormatter(6, 10L);
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Expiry ids from the option tree are parsed with this pattern in formatExpiryDate;
     * displayDateFormat turns them into the dd/MM/yyyy text shown in the expiry combo.
     */
    SimpleDateFormat symbolDateFormat = new SimpleDateFormat("yyyyMMdd");
    private Color defaultColor = Color.BLACK;
    OptionStrategyMakerUI parentUI;
    private final String callEuropeanLabel = Language.getString("STRATEGY_CALL_EUROPEAN");
    private final String callAmericanLabel = Language.getString("STRATEGY_CALL_AMERICAN");
    private final String putEuropeanLabel = Language.getString("STRATEGY_PUT_EUROPEAN");
    private final String putAmericanLabel = Language.getString("STRATEGY_PUT_AMERICAN");
    /**
     * These two lists are handed to the expiry and strike ComboModels in the constructor; every
     * refill clears and adds to them in place rather than replacing them.
     */
    private ArrayList<ComboItem> expDateItems;
    private ArrayList<ComboItem> strikePriceItems;
    private String selectedExpiry;
    private JPanel symbolPanel;
    StockDataLabel tradePriceLabel;
    StockDataLabel changeLabel;
    StockDataLabel pctChangeLabel;
    public ArrayList<String> errors = new ArrayList<String>();
    private int errorCount = 0;
    Stock stock;
    private String lastSymbol;
    private int index2;
    private String cachedValue;
    private int cachedCount;
    private DfnDecimalFormat longNumberFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
    private DfnDecimalFormat doubleNumberFormat = new DfnDecimalFormat(SharedMethods.getDoubleFormat());
    private DfnDecimalFormat priceNumberFormat = new DfnDecimalFormat("###,###,##0.00");
    static Color changeDownColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
    static Color changeUpColor = Theme.getColor("CHANGE_UP_FG_COLOR");
    static Color foregroundColor = Theme.getColor("foregroundColor");
    DfnDecimalFormat twoDecimalFormat = SharedMethods.getDecimalformats(2);
    double currentValue = 0.0;

    public OptionStrategyMakerUI getOptionStrategyMakerInstance() {
        return parentUI;
    }

    /**
     * setParentUI must run before the symbol search is built, because the search registers the
     * parent as its listener via getOptionStrategyMakerInstance.
     */
    public OptionLegPanel(byte panelID, OptionStrategyMakerUI parent) {
        super();
        this.setParentUI(parent);
        this.panelId = panelID;
        strikePriceItems = new ArrayList<ComboItem>();
        expDateItems = new ArrayList<ComboItem>();
        // One column and five 20-pixel rows, filled in add order: expiry, strike, buy/sell with
        // call/put, option price with its button, and quantity.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"20", "20", "20", "20", "20"}, 0, 5));
        cmbBuySell = createBuySellCombo();
        cmbCallPut = createCallPutCombo();

        btnClear = new JButton();
        btnClear.setIcon(Theme.getImageIcon("optionstrategy/ClearData.png"));
        btnClear.setToolTipText(Language.getString("STRATEGY_CLEAR"));
        btnClear.addActionListener(this);
        btnOptionPrice = new JButton();
        btnOptionPrice.setIcon(Theme.getImageIcon("optionstrategy/GetCurrentPrice.png"));
        btnOptionPrice.addActionListener(this);
        btnOptionPrice.setToolTipText(Language.getString("STRATEGY_CURRENT_OPTION_PRICE"));
        cmbStrikePrice = new DFNComboBox(new ComboModel(strikePriceItems));
        txtOptionPrice = new JTextField();
        txtOptionPrice.setDocument(priceFormatter);
        txtOptionPrice.setHorizontalAlignment(SwingUtilities.RIGHT);
        cmbExpDate = new DFNComboBox(new ComboModel(expDateItems));
        cmbExpDate.addItemListener(this);
        txtQty = new JTextField();
        txtQty.setDocument(quantityFormatter);
        txtQty.setHorizontalAlignment(SwingUtilities.RIGHT);
        txtQty.setText("");
        // Each leg builds its own live price labels, but only leg one places them, inside
        // symbolPanel.
        tradePriceLabel = createStockDataLabel("TRADE_PRICE");
        changeLabel = createStockDataLabel("CHANGE");
        pctChangeLabel = createStockDataLabel("PCT_CHANGE");

        tradePriceLabel.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.BOLD));
        changeLabel.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.BOLD));
        pctChangeLabel.setFont(Theme.getSharedInstance().getDefaultFont(12, Font.BOLD));
        tradePriceLabel.setForeground(Theme.getColor("HIGHLIGHT_FONT_COLOR"));
        changeLabel.setForeground(Theme.getColor("SQ_FG_3"));
        pctChangeLabel.setForeground(Theme.getColor("SQ_FG_3"));
        // only the first leg carries the symbol search row
        if (this.panelId == LEG_ONE_ID) {
            // symbolPanel is never added to this panel; the parent fetches it through
            // getPnlSymbol, which returns null for legs two to four. It is also the only container
            // that holds btnClear.
            symbolPanel = new JPanel(new FlexGridLayout(new String[]{"20%", "3%", "3%", "10", "20%", "20%", "20%"}, new String[]{"21"}, 0, 0));
            symbolSearch = new SymbolSearchUI();
            symbolSearch.setIsSearchTextRemain(false);
            // The parent receives symbol selection events, not this panel.
            symbolSearch.addSymbolEventListener(this.getOptionStrategyMakerInstance());
            symbolPanel.add(symbolSearch);
            symbolPanel.add(new JLabel());
            symbolPanel.putClientProperty("HELP_TEXT", Language.getString("STRATEGY__HELPTIP_SYMBOL"));
            symbolPanel.putClientProperty("HELP_POS", 1);
            symbolPanel.add(btnClear);
            symbolPanel.add(new JLabel());
            symbolPanel.add(tradePriceLabel);
            symbolPanel.add(changeLabel);
            symbolPanel.add(pctChangeLabel);
        }

        add(cmbExpDate);
        add(cmbStrikePrice);
        JPanel buySellCallPutpanel = new JPanel(new FlexGridLayout(new String[]{"49%", "2%", "49%"}, new String[]{"20"}, 0, 0));

        buySellCallPutpanel.add(cmbBuySell);
        buySellCallPutpanel.add(new JLabel());
        buySellCallPutpanel.add(cmbCallPut);
        add(buySellCallPutpanel);
        JPanel optionPanel = new JPanel(new FlexGridLayout(new String[]{"85%", "15%"}, new String[]{"20"}, 0, 0));
        optionPanel.add(txtOptionPrice);
        optionPanel.add(btnOptionPrice);
        add(optionPanel);
        add(txtQty);

        // Registration makes the theme call applyTheme later so the button icons are reloaded.
        Theme.getSharedInstance().registerComponent(this);
        GUISettings.applyOrientation(this);
    }

    private final void setParentUI(OptionStrategyMakerUI parent) {
        this.parentUI = parent;
    }

    public int getPanelID() {
        return this.panelId;
    }

    public JPanel getPnlSymbol() {
        return this.symbolPanel;
    }

    private final DFNComboBox createBuySellCombo() {
        DFNComboBox buyOrSell = new DFNComboBox();
        buyOrSell.addItem(Language.getString("STRATEGY_BUY"));
        buyOrSell.addItem(Language.getString("STRATEGY_SELL"));
        return buyOrSell;
    }

    private final DFNComboBox createCallPutCombo() {
        DFNComboBox callPut = new DFNComboBox();
        callPut.addItem(callAmericanLabel);
        callPut.addItem(putAmericanLabel);
        return callPut;
    }

    public double getStrikePrice() {
        // Throws if nothing is selected or the value is not numeric; validate2DData checks the
        // same parse first.
        return Double.parseDouble(((ComboItem) cmbStrikePrice.getSelectedItem()).getValue().trim());
    }

    public double getOptionPrice() {
        return Double.parseDouble(txtOptionPrice.getText().trim());
    }

    public long getExpDate() {
        return getDate();
    }

    public double getRFRate() {
        return Double.parseDouble(txtRFRate.getText().trim());
    }

    /**
     * Blank or non-integer text throws NumberFormatException, so callers are expected to pass
     * validate2DData first.
     */
    public int getQuantity() {
        return Integer.parseInt(txtQty.getText().trim());
    }

    public void setOptionPrice(String price) {
        this.txtOptionPrice.setText(price);
    }

    public void setRFRate(String rfrate) {
        this.txtRFRate.setText(rfrate);
    }

    public void setQuanitity(String qty) {
        this.txtQty.setText(qty);
    }

    //Begin Button Event handlers
    @Override
    public void actionPerformed(ActionEvent ae) {
        // The clear button resets only the option price and quantity, and it does so on all four
        // legs; expiry and strike lists are kept.
        if (ae.getSource() == this.btnClear) {
            this.clearAllUserData();
        } else if (ae.getSource() == this.btnOptionPrice) {
            // fetchCurrentPrice runs first because the switch below reads back the price it stored
            // on the parent; if it stored none for this option, the field keeps its price.
            if (!this.fetchCurrentPrice(((ComboItem) this.cmbExpDate.getSelectedItem()).getId())) {
                return;
            }
            switch (this.panelId) {
                case OptionLegPanel.LEG_ONE_ID:
                    this.txtOptionPrice.setText(Double.toString(this.parentUI.getCurrentPrice1()));
                    break;
                case OptionLegPanel.LEG_TWO_ID:
                    this.txtOptionPrice.setText(Double.toString(this.parentUI.getCurrentPrice2()));
                    break;
                case OptionLegPanel.LEG_THREE_ID:
                    this.txtOptionPrice.setText(Double.toString(this.parentUI.getCurrentPrice3()));
                    break;
                case OptionLegPanel.LEG_FOUR_ID:
                    this.txtOptionPrice.setText(Double.toString(this.parentUI.getCurrentPrice4()));
                    break;
            }

        }
    }

    /**
     * Returns true only when a price was stored on the parent. That needs a loaded underlying,
     * option records already requested for this expiry, a non-empty call or put symbol for the
     * selected strike, and an option Stock found in data store 3.
     */
    private final boolean fetchCurrentPrice(String expDate) {
        String sym = null;
        String exchange = null;
        Stock optionStock = null;
        // The strike combo's selected index is passed straight to getRecord, so the strike list
        // order built in itemStateChanged is what links a strike to its option record.
        if (this.parentUI.getStock() != null && (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.parentUI.getStock().getSymbolKey())).get("1")).getOptionTree().get(expDate)).isRecordsRequested()) {
            // Long and short calls read the record's call symbol; every other type returned by
            // getOptionType reads the put symbol.
            if ((this.getOptionType() == PayoffCalculator.LONG_CALL) || (this.getOptionType() == PayoffCalculator.SHORT_CALL)) {
                sym = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.parentUI.getStock().getSymbolKey())).get("1")).getOptionTree().get(expDate)).getRecord(this.cmbStrikePrice.getSelectedIndex(), false).getCallSymbol();
                exchange = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.parentUI.getStock().getSymbolKey())).get("1")).getOptionTree().get(expDate)).getRecord(this.cmbStrikePrice.getSelectedIndex(), false).getExchange();
                if (SharedMethods.isNullOrEmptyString(sym)) {
                    return false;
                } else {
                    // The store is read right after the real-time request is sent, with no wait,
                    // so the price is whatever that Stock holds at this moment; a null Stock gives
                    // false.
                    RealTimePriceDataContext.sendOptionRequest(sym, exchange);
                    optionStock = ((StockDataStore) DataStoreContext.get(3)).get(SharedMethods.getSymbolKey(sym, exchange, null));
                }
            } else {
                sym = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.parentUI.getStock().getSymbolKey())).get("1")).getOptionTree().get(expDate)).getRecord(this.cmbStrikePrice.getSelectedIndex(), false).getPutSymbol();
                exchange = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.parentUI.getStock().getSymbolKey())).get("1")).getOptionTree().get(expDate)).getRecord(this.cmbStrikePrice.getSelectedIndex(), false).getExchange();
                if (SharedMethods.isNullOrEmptyString(sym)) {
                    return false;
                } else {
                    RealTimePriceDataContext.sendOptionRequest(sym, exchange);
                    optionStock = ((StockDataStore) DataStoreContext.get(3)).get(SharedMethods.getSymbolKey(sym, exchange, null));
                }
            }
            if (optionStock == null) {
                return false;
            } else {
                // Each leg id has its own price slot on the parent, and actionPerformed reads back
                // the slot that matches.
                switch (this.panelId) {
                    case OptionLegPanel.LEG_ONE_ID:
                        this.parentUI.setCurrentPrice1(optionStock.getLastTradePrice());
                        break;
                    case OptionLegPanel.LEG_TWO_ID:
                        this.parentUI.setCurrentPrice2(optionStock.getLastTradePrice());
                        break;
                    case OptionLegPanel.LEG_THREE_ID:
                        this.parentUI.setCurrentPrice3(optionStock.getLastTradePrice());
                        break;
                    case OptionLegPanel.LEG_FOUR_ID:
                        this.parentUI.setCurrentPrice4(optionStock.getLastTradePrice());
                        break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * With isGlobalReq the same strike array fills all four legs; otherwise only this leg is
     * refilled and set to its first strike. Any exception is swallowed, so the lists stay filled
     * only as far as the loop got.
     */
    private final void populateStrikePrices(Object[] strikes, boolean isGlobalReq) {
        try {
            if (isGlobalReq) {
                this.parentUI.getOptionPanel1().strikePriceItems.clear();
                this.parentUI.getOptionPanel2().strikePriceItems.clear();
                this.parentUI.getOptionPanel3().strikePriceItems.clear();
                this.parentUI.getOptionPanel4().strikePriceItems.clear();
                for (Object strike : strikes) {
                    // A fresh ComboItem is built for each leg, with the strike's string form as
                    // both of its arguments, so getStrikePrice parses that same text.
                    this.parentUI.getOptionPanel1().strikePriceItems.add(new ComboItem(strike + "", strike + ""));
                    this.parentUI.getOptionPanel2().strikePriceItems.add(new ComboItem(strike + "", strike + ""));
                    this.parentUI.getOptionPanel3().strikePriceItems.add(new ComboItem(strike + "", strike + ""));
                    this.parentUI.getOptionPanel4().strikePriceItems.add(new ComboItem(strike + "", strike + ""));
                }
                // The four saved items are restored together and are guarded only by item 1;
                // otherwise each leg falls back to its first strike.
                if (this.strikePriceItem1 != null) {
                    this.parentUI.getOptionPanel1().cmbStrikePrice.setSelectedItem(this.strikePriceItem1);
                    this.parentUI.getOptionPanel2().cmbStrikePrice.setSelectedItem(this.strikePriceItem2);
                    this.parentUI.getOptionPanel3().cmbStrikePrice.setSelectedItem(this.strikePriceItem3);
                    this.parentUI.getOptionPanel4().cmbStrikePrice.setSelectedItem(this.strikePriceItem4);
                } else {
                    this.parentUI.getOptionPanel1().cmbStrikePrice.setSelectedIndex(0);
                    this.parentUI.getOptionPanel2().cmbStrikePrice.setSelectedIndex(0);
                    this.parentUI.getOptionPanel3().cmbStrikePrice.setSelectedIndex(0);
                    this.parentUI.getOptionPanel4().cmbStrikePrice.setSelectedIndex(0);
                }
            } else {
                this.strikePriceItems.clear();
                for (Object strike : strikes) {
                    this.strikePriceItems.add(new ComboItem(strike + "", strike + ""));
                }
                this.cmbStrikePrice.setSelectedIndex(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An expiry longer than six characters is taken as a full yyyyMMdd; a shorter one is treated
     * as year and month, and the option day suffix is appended before parsing.
     */
    private final String formatExpiryDate(String expiry, String suffix) throws ParseException {
        Date expDateFromDict;
        if (expiry.length() > 6) {
            expDateFromDict = this.symbolDateFormat.parse(expiry);
        } else {
            expDateFromDict = this.symbolDateFormat.parse(expiry + suffix);
        }
        return this.displayDateFormat.format(expDateFromDict);
    }

    /**
     * Rebuilds the expiry list on all four legs from the months of the chosen underlying. Each
     * month first triggers a one-time option data request and is then labelled with its formatted
     * expiry date.
     */
    public void setMonths(final SymbolSearchObject symbolObject, final Object[] months) {
        try {
            this.parentUI.getOptionPanel1().expDateItems.clear();
            this.parentUI.getOptionPanel2().expDateItems.clear();
            this.parentUI.getOptionPanel3().expDateItems.clear();
            this.parentUI.getOptionPanel4().expDateItems.clear();
            for (Object month : months) {
                this.requestOptionData(symbolObject.getSymbol(), symbolObject.getExchange(), symbolObject.getInsType(), month.toString(), symbolObject.getContributorCode(), symbolObject.getSymbolKey());
                // The option tree entry for the month must already exist under this symbol key; a
                // missing entry throws and ends the loop in the catch below.
                String optionSuffix = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolObject.getSymbolKey())).get("1")).getOptionTree().get(month.toString())).getOptionDay();
                String expDateToDisplay = this.formatExpiryDate(month.toString().trim(), optionSuffix.trim());
                this.parentUI.getOptionPanel1().expDateItems.add(new ComboItem(month.toString(), expDateToDisplay));
                this.parentUI.getOptionPanel2().expDateItems.add(new ComboItem(month.toString(), expDateToDisplay));
                this.parentUI.getOptionPanel3().expDateItems.add(new ComboItem(month.toString(), expDateToDisplay));
                this.parentUI.getOptionPanel4().expDateItems.add(new ComboItem(month.toString(), expDateToDisplay));
            }
            // The cast to String and the index 0 read throw on an empty or non-String months
            // array; that is handled by the catch.
            this.selectedExpiry = (String) months[0];
            // Selecting index 0 on each leg can fire that leg's own itemStateChanged, which
            // refills its strikes for the first expiry.
            this.parentUI.getOptionPanel1().cmbExpDate.setSelectedIndex(0);
            this.parentUI.getOptionPanel2().cmbExpDate.setSelectedIndex(0);
            this.parentUI.getOptionPanel3().cmbExpDate.setSelectedIndex(0);
            this.parentUI.getOptionPanel4().cmbExpDate.setSelectedIndex(0);
            // Queued after the selections above, so the removal task runs after the events they
            // raised.
            this.parentUI.getOptionPanel1().removeOptionRequests();
        } catch (Exception e) {
            // Failures are not reported; the method only pauses 100 ms before returning.
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Both times are cut to midnight before comparing, so an expiry on the same calendar day as
     * todayMillis still counts as future, and only an earlier day returns false.
     */
    private final boolean isFutureDate(long targetDate) {
        long todayDate = OptionStrategyMakerUI.todayMillis;

        Calendar serverTime = Calendar.getInstance();
        serverTime.clear();
        serverTime.setTimeInMillis(todayDate);

        Calendar expDate = Calendar.getInstance();
        expDate.clear();
        expDate.setTimeInMillis(targetDate);

        serverTime.set(serverTime.get(Calendar.YEAR), serverTime.get(Calendar.MONTH), serverTime.get(Calendar.DATE), 0, 0, 0);
        expDate.set(expDate.get(Calendar.YEAR), expDate.get(Calendar.MONTH), expDate.get(Calendar.DATE), 0, 0, 0);
        if (expDate.getTimeInMillis() < serverTime.getTimeInMillis()) {
            return false;
        }
        return true;
    }

    public int getErrorCount() {
        return this.errorCount;
    }

    /**
     * Checks run in order and stop early for a missing symbol, an empty expiry value or a
     * non-numeric strike. Only the missing symbol adds a message among those three, and none of
     * them counts toward errorCount.
     */
    public boolean validate2DData() {
        // errorCount is reset on every call, but errors is only appended to here and never
        // cleared.
        this.errorCount = 0;

        if (SharedMethods.isNullOrEmptyString(this.parentUI.getSymbol())) {
            this.errors.add(Language.getString("STRATEGY_SYMBOL"));
            return false;
        } else if ((((ComboItem) this.cmbExpDate.getSelectedItem()).getValue() != null) && (((ComboItem) this.cmbExpDate.getSelectedItem()).getValue().length() == 0)) {
            return false;
        } else {
            try {
                Double.parseDouble(((ComboItem) this.cmbStrikePrice.getSelectedItem()).getValue());
            } catch (Exception ex) {
                return false;
            }
            // Price and quantity are both checked so that both can be reported; for example, blank
            // price and quantity fields leave errorCount at 2, add two messages and return false.
            try {
                Double.parseDouble(this.txtOptionPrice.getText());
            } catch (Exception ex) {
                this.errorCount++;
                this.errors.add(Language.getString("STRATEGY_OPTION_PRICE"));
            }
            try {
                Integer.parseInt(this.txtQty.getText());
            } catch (Exception ex) {
                this.errorCount++;
                this.errors.add(Language.getString("STRATEGY_QUANTITY"));
            }
            if (this.errorCount > 0) {
                return false;
            }

            return true;
        }

    }

    public long getDate() {
        // The selected expiry item's value is parsed as dd/MM/yyyy; a parse failure or a missing
        // selection falls through and returns 0.
        String dateStr = ((ComboItem) this.cmbExpDate.getSelectedItem()).getValue();
        // A new formatter is built on each call instead of reusing displayDateFormat.
        SimpleDateFormat expDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return expDateFormat.parse(dateStr).getTime();
        } catch (Exception ex) {
        }
        return 00;
    }

    public boolean validate3DData() {
        return true;
    }

    /**
     * Index 0 of the buy/sell combo is buy and 1 is sell. Either the European or the American
     * label counts as call or put, though only the American labels are added. For example, index 0
     * with the American put label gives LONG_PUT. Any case not matched above, including no
     * buy/sell selection, falls to SHORT_PUT.
     */
    public byte getOptionType() {
        int buySell = this.cmbBuySell.getSelectedIndex();
        String callPut = (String) this.cmbCallPut.getSelectedItem();
        if ((buySell == 0) && (callPut.equals(this.callEuropeanLabel) || callPut.equals(this.callAmericanLabel))) {
            return PayoffCalculator.LONG_CALL;
        } else if ((buySell == 0) && (callPut.equals(this.putEuropeanLabel) || callPut.equals(this.putAmericanLabel))) {
            return PayoffCalculator.LONG_PUT;
        } else if ((buySell == 1) && (callPut.equals(this.callEuropeanLabel) || callPut.equals(this.callAmericanLabel))) {
            return PayoffCalculator.SHORT_CALL;
        } else {
            return PayoffCalculator.SHORT_PUT;
        }
    }

    /**
     * Clears both each backing list and the combo's own items, and gives the live labels a null
     * symbol key so they no longer follow the old symbol.
     */
    public void clearData() {
        this.strikePriceItems.clear();
        this.cmbStrikePrice.removeAllItems();
        this.txtOptionPrice.setText("");
        this.expDateItems.clear();
        this.cmbExpDate.removeAllItems();
        this.txtQty.setText("");
        this.changeLabel.setSymbolKey(null);
        this.pctChangeLabel.setSymbolKey(null);
        this.tradePriceLabel.setSymbolKey(null);

    }

    public void clearUserData() {
        this.txtOptionPrice.setText("");
        this.txtQty.setText("");
    }

    /**
     * Full reset of all four legs, unlike clearAllUserData, which keeps expiries and strikes.
     */
    public void clearAllData() {
        this.parentUI.getOptionPanel1().clearData();
        this.parentUI.getOptionPanel2().clearData();
        this.parentUI.getOptionPanel3().clearData();
        this.parentUI.getOptionPanel4().clearData();
    }

    public void clearAllUserData() {
        this.parentUI.getOptionPanel1().clearUserData();
        this.parentUI.getOptionPanel2().clearUserData();
        this.parentUI.getOptionPanel3().clearUserData();
        this.parentUI.getOptionPanel4().clearUserData();
    }

    public void loadGreeks() {
    }

    @Override
    public void applyTheme() {
        btnClear.setIcon(Theme.getImageIcon("optionstrategy/ClearData.png"));
        btnOptionPrice.setIcon(Theme.getImageIcon("optionstrategy/GetCurrentPrice.png"));
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        // Only SELECTED events are handled, so the DESELECTED event that comes with each change
        // does not refill the strikes a second time.
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            // Strike keys come from the expiry's record tree in its key order; this order must
            // match the record positions that fetchCurrentPrice reads by index.
            this.populateStrikePrices((((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.parentUI.getStock().getSymbolKey())).get("1")).getOptionTree().get(((ComboItem) this.cmbExpDate.getSelectedItem()).getId())).getRecordTree(false).keySet().toArray(), false);
        }
    }

    public void fireSymbolChanged(SymbolSearchObject selectedSymbol) {
        new LegSymbolChangeTask(this, selectedSymbol).start();
    }

    private final void requestOptionData(String sym, String exg, int insType, String expDate, String contributor, String symbolKey) {
        // The flag is set before the request is sent, so each expiry of an underlying is requested
        // at most once, and fetchCurrentPrice relies on the same flag to know the records were
        // asked for.
        if (!(((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey)).get("1")).getOptionTree().get(expDate)).isRecordsRequested()) {
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey)).get("1")).getOptionTree().get(expDate)).setRecordsRequested(true);
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(symbolKey)).get("1")).getOptionTree().get(expDate)).setBaseSymbolKey(SharedMethods.getSymbolKey(sym, exg, contributor));
            OptionDataStore.getOptionData(exg, sym, insType, 1, expDate, 0, null);
        }
    }

    public void removeOptionRequests() {
        try {
            // The removal runs later on the event thread, and any exception raised while
            // scheduling it is ignored.
            SwingUtilities.invokeLater(new RemoveOptionRequestsTask(this));
        } catch (Exception ex) {
        }
    }

    public StockDataLabel createStockDataLabel(String fieldName) {
        // A LegChangeLabel tied to this leg; the field source and field name are set both through
        // setters and as client properties, with the source stored as the string "3".
        StockDataLabel label = new LegChangeLabel(this);
        label.setFieldSource(3);
        label.putClientProperty("fieldSource", "3");
        label.setFieldName(fieldName);
        label.putClientProperty("fieldName", fieldName);

        // fields missing from the dictionary leave the label's field type unset
        try {
            FieldDefinition field = null;
            // If the definition files are missing, field stays null, and the outer catch absorbs
            // the resulting exception from getDataType.
            try {
                field = DictionaryContext.getInstance().getFieldDefinitionByName(fieldName);
            } catch (DefinitionFilesNotFoundException ee) {
            }
            label.setFieldType(field.getDataType());
        } catch (Exception e) {
        }

        return label;
    }

    /**
     * Static package-level entry point that lets other classes in the package reach this panel's
     * private strike refill.
     */
    static void populateStrikePrices(OptionLegPanel panel, Object[] strikes, boolean isGlobalReq) {
        panel.populateStrikePrices(strikes, isGlobalReq);
    }

}
