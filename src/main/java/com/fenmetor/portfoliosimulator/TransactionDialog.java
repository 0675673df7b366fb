/*
 * Runs the add-or-edit transaction frame of the portfolio simulator. The user picks a symbol, a
 * transaction type and a portfolio, then enters price, quantity, commission and memo. On save the
 * frame validates the input, adjusts the chosen portfolio's cash balance and passes the record to
 * the PortfolioManager singleton. Combo item events go to onTransactionTypeChanged,
 * onPortfolioChanged and onCommissionChanged, which enable, disable or clear fields, while
 * recalculateCommission and updateTotalValue keep the commission and total in step with the
 * fields. These handlers and saveTransaction share state through fields: the type code, the
 * selected stock and portfolio, and the FIFO buy list. The edit constructor first builds a
 * complete add dialog and only then switches mode and loads the record.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.beans.Commission;
import com.fenmetor.portfoliosimulator.beans.Portfolio;
import com.fenmetor.portfoliosimulator.tablemodels.SellingTableModel;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.portfoliosimulator.TransactionUtils;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.ValueFormatter;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.vas.VASDataContext;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.combobox.MultilineStringComboBox;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Symbol searches arrive through fireSymbolChanged and combo selections through itemStateChanged.
 * Button and document listener classes are built with this frame and call back into its
 * package-private methods, such as submit, recalculateCommission, fetchPriceForDate and
 * showFifoSellPanel.
 */
public class TransactionDialog extends CenteredInternalFrame implements SymbolSearchEventListener, ItemListener {

    /**
     * Values of mode. MODE_EDIT locks the controls that identify the transaction, and it makes
     * saveTransaction take the stored record's old effect on cash back out before booking the new
     * values.
     */
    private static final byte MODE_ADD  = 0;
    private static final byte MODE_EDIT = 1;
    /**
     * Owning panel. It supplies the selected portfolio, the FIFO and VWAP settings and the
     * container the frame is added to. It is told when a transaction is saved and when this dialog
     * is disposed.
     */
    private PortfolioSimulatorPanel     invoker;
    private byte                        mode;
    private JPanel                      fifoPanel;
    private DfnTable                    fifoTable;
    /**
     * Buy transactions offered for FIFO selling. The same list instance is handed to the table
     * model, refilled in place by refreshFifoList, and passed with a FIFO sell to
     * PortfolioManager.
     */
    private ArrayList<PortfolioTransaction> fifoBuyTransactions;
    private DfnTableObject              fifoTableObject;
    private SellingTableModel           fifoTableModel;
    /**
     * Market data for the chosen symbol. It is null until a symbol is picked, and clearForm and
     * the types without a symbol reset it to null. Validation and price lookup test this field to
     * see whether a symbol is present.
     */
    private Stock                       stock;
    private SymbolSearchObject          selectedSymbol;
    private Portfolio                   portfolio;
    /**
     * In edit mode this is the record passed to the constructor, and saveTransaction calls its
     * setters directly. In add mode saveTransaction creates a new record on each save.
     */
    private PortfolioTransaction        transactionRecord;
    /**
     * Code from 1 to 8, set to the type combo index plus one: buy, sell, opening balance,
     * dividends, deposits, withdrawals, charges, refunds. It stays 0 until the first type
     * selection event, and updateTotalValue's default branch shows 0 for it.
     */
    private int                         transactionType;
    /**
     * Set when the FIFO panel is opened and cleared when a non-sell type removes the FIFO content.
     * validateInput only checks FIFO quantities while this is true.
     */
    private boolean                     fifoPanelShown  = false;
    /**
     * Decided in validateInput and nowhere else. When true, saveTransaction routes a sell through
     * the FIFO add and edit methods instead of the WA ones.
     */
    private boolean                     fifoSellSelected = false;
    /**
     * dispose releases the symbol subscription only while this is false. fireSymbolChanged resets
     * it to false for each new symbol.
     */
    private boolean                     unsubscribed    = false;
    /**
     * Shared yyyyMMdd pattern, so market-summary date strings and date-box dates can be parsed and
     * compared on equal terms.
     */
    private SimpleDateFormat            dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Fixed preferred frame size. positionOnScreen also uses dialogHeight to decide whether the
     * frame would run past the bottom of the screen.
     */
    private final int                   dialogWidth = 365;
    private final int                   dialogHeight = 525;

    /**
     * The order matters: initComponents creates every control that setupControls configures. The
     * focus task is queued with invokeLater, so it runs after the current event work rather than
     * during construction. Layer 1000 places the frame above internal frames on lower layers of
     * the same desktop.
     */
    public TransactionDialog(PortfolioSimulatorPanel invoker) {
        this.invoker = invoker;
        mode = MODE_ADD;
        initComponents();
        setupControls();
        GUISettings.applyOrientation(this);
        // Focus requests are enabled on the search field so that the queued SymbolFieldFocusTask
        // can move focus there.
        symbolSearch.getSearchField().setRequestFocusEnabled(true);
        SwingUtilities.invokeLater(new SymbolFieldFocusTask(this));

        addInternalFrameListener(new TransactionDialogCloseListener(this));
        this.setLayer(1000);
    }

    /**
     * The complete add-mode setup runs first, so the populate methods and any item handlers they
     * trigger see MODE_ADD. Only afterwards is the mode switched and the record copied into the
     * controls. Orientation is applied again once the record's values are loaded.
     */
    public TransactionDialog(PortfolioSimulatorPanel invoker, PortfolioTransaction transactionRecord) {
        this(invoker);
        mode = MODE_EDIT;
        this.transactionRecord = transactionRecord;
        fillForEdit();
        GUISettings.applyOrientation(this);
    }

    /**
     * With FIFO selling on, the quantity field shrinks to make room for the advanced button and
     * the FIFO table is built now. Otherwise the spacer and the button collapse to zero size. In
     * both cases the button starts disabled, and updateAdvancedButton turns it on later for a
     * sell.
     */
    private final void setupControls() {
        if (invoker.getStatusKeeper().isSellingFIFO()) {
            quantityField.setPreferredSize(new Dimension(95, 22));
            spacerLabel.setPreferredSize(new Dimension(5, 22));
            advancedButton.setPreferredSize(new Dimension(65, 22));
            createFifoTable();
        } else {
            quantityField.setPreferredSize(new Dimension(165, 22));
            spacerLabel.setPreferredSize(new Dimension(0, 0));
            advancedButton.setPreferredSize(new Dimension(0, 0));
        }
        advancedButton.setEnabled(false);

        // ValueFormatter documents restrict what can be typed. The document listeners are attached
        // to these new documents, so replacing a field's document later would leave its listener
        // behind. Price and quantity share one listener class; commission has its own.
        quantityField.setDocument(new ValueFormatter(6, 20L));
        quantityField.getDocument().addDocumentListener(new PriceQuantityDocumentListener(this));
        priceField.setDocument(new ValueFormatter(7));
        priceField.getDocument().addDocumentListener(new PriceQuantityDocumentListener(this));
        commissionField.setDocument(new ValueFormatter(7, 20L));
        commissionField.getDocument().addDocumentListener(new CommissionDocumentListener(this));

        // The date defaults to today. Commissions are filled before portfolios, so the commission
        // items already exist when a portfolio is selected and selectCommissionFor searches them.
        dateBox.setDate(new Date());
        populateCommissions();
        populatePortfolios();
        populateTransactionTypes();
    }

    /**
     * Adds one entry for each portfolio that has a non-null name. onPortfolioChanged maps the
     * selected combo index straight back to getPortfolio, which relies on every listed portfolio
     * having a name.
     */
    private final void populatePortfolios() {
        Portfolio portfolio;
        for (Object aListPortfolioObj : PortfolioManager.getSharedInstance().getPortfolioList()) {
            portfolio = (Portfolio) aListPortfolioObj;
            if (portfolio.getName() != null) {
                portfolioBox.addItem(portfolio.getName());
            }
        }
        // The panel's current portfolio becomes the default. The portfolio field is set here
        // directly as well as through onPortfolioChanged.
        if ((invoker.getSelectedPortfolioObj() != null) && (portfolioBox.getItemCount() > 0)) {
            portfolioBox.setSelectedItem(invoker.getSelectedPortfolioObj().getName());
            this.portfolio = invoker.getSelectedPortfolioObj();
        }
    }

    /**
     * The manual entry always sits at index 0. A combo index i greater than 0 therefore maps to
     * commission i - 1 in the manager's list. recalculateCommission, onCommissionChanged and
     * selectCommissionFor all rely on this offset.
     */
    private final void populateCommissions() {
        ArrayList commissionList = PortfolioManager.getSharedInstance().getCommissionList();
        commissionBox.addItem(Language.getString("PS_MANUAL"));

        for (Object aCommissionList : commissionList) {
            commissionBox.addItem(((Commission) aCommissionList).getName());
        }

        // Preselects the commission named by the panel's selected portfolio.
        if (invoker.getSelectedPortfolioObj() != null) {
            commissionBox.setSelectedItem(invoker.getSelectedPortfolioObj().getCommisionName());
        }
    }

    /**
     * The order of these items defines the type codes: index plus one gives 1 buy, 2 sell, 3
     * opening balance, 4 dividends, 5 deposits, 6 withdrawals, 7 charges, 8 refunds. Inserting or
     * reordering items would shift every switch on transactionType.
     */
    private final void populateTransactionTypes() {
        transactionTypeBox.addItem(Language.getString("PS_BUY"));
        transactionTypeBox.addItem(Language.getString("PS_SELL"));
        transactionTypeBox.addItem(Language.getString("PS_OPENING_BAL"));
        transactionTypeBox.addItem(Language.getString("PS_DIVIDENDS"));
        transactionTypeBox.addItem(Language.getString("PS_DEPOSITS"));
        transactionTypeBox.addItem(Language.getString("PS_WITHDRAWALS"));
        transactionTypeBox.addItem(Language.getString("PS_CHARGES"));
        transactionTypeBox.addItem(Language.getString("PS_REFUNDS"));
    }

    /**
     * Builds the FIFO sell table once, over the fifoBuyTransactions list that refreshFifoList
     * fills later. The panel is displayed through FifoSellDialog, not inside this frame.
     */
    private final void createFifoTable() {
        fifoPanel = new JPanel(new BorderLayout(0, 0));
        fifoPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        fifoBuyTransactions = new ArrayList<>();
        fifoTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("PS_FIFO_SELL_TABLE");
        fifoTableModel = new SellingTableModel(fifoTableObject, fifoBuyTransactions, this);
        fifoTable = new DfnTable(fifoTableObject, fifoTableModel, null, false);
        fifoTable.setParentPlugin(invoker.getParentPlugin());
        fifoPanel.add("Center", fifoTable);
        // The width is taken from the frame after initComponents has packed it to its 365 px
        // preferred width, giving about 345 px.
        fifoPanel.setPreferredSize(new Dimension(getWidth() - 20, 70));
    }

    /**
     * Disables every control that identifies the transaction (symbol, exchange, portfolio, date
     * and type) plus the add-another button, so only the amounts, commission and memo can change.
     * The symbol is rebuilt from the stored key's symbol, exchange and contributor parts and then
     * selected in the search control.
     */
    private final void fillForEdit() {
        setTitle(Language.getString("PS_EDIT_TRANSACTION"));
        symbolLabel.setEnabled(false);
        symbolSearch.setEnableDisable(false);
        companyNameTitleLabel.setEnabled(false);
        exchangeLabel.setEnabled(false);
        addToPortfolioLabel.setEnabled(false);
        portfolioBox.setEnabled(false);
        dateLabel.setEnabled(false);
        dateBox.setEnabled(false);
        transactionTypeLabel.setEnabled(false);
        transactionTypeBox.setEnabled(false);
        addAnotherButton.setEnabled(false);
        if (transactionRecord.getStock() != null) {
            String symbolKey = transactionRecord.getStock().getSymbolKey();
            SymbolSearchObject symbolSearchObject = SharedMethods.getSymbolSearchObject(
                    SharedMethods.getSymbolFromKey(symbolKey),
                    SharedMethods.getExchangeFromKey(symbolKey),
                    SharedMethods.getContributorFromKey(symbolKey), true);

            symbolSearch.selectSymbol(symbolSearchObject);
        }
        transactionTypeBox.setSelectedItem(TransactionUtils.getTransactionType(transactionRecord.getTxnType()));
        portfolioBox.setSelectedItem(transactionRecord.getPfName());
        try {
            // If building the stored date throws, the date falls back to today.
            dateBox.setDate(new Date(transactionRecord.getTxnDate()));
        } catch (Exception e) {
            dateBox.setDate(new Date());
        }
        // Amounts are written back as plain String.valueOf text; for example, a price of 12.5
        // becomes "12.5".
        quantityField.setText(String.valueOf(transactionRecord.getHolding()));
        priceField.setText(String.valueOf(transactionRecord.getPrice()));
        // The stored commission ID is reselected only if the manager still has it. Otherwise
        // manual is chosen, and the stored commission amount below is kept as editable text.
        if (PortfolioManager.getSharedInstance().isCommissionAvailable(transactionRecord.getCommissionID())) {
            commissionBox.setSelectedItem(transactionRecord.getCommissionID());
        } else {
            commissionBox.setSelectedIndex(0);
        }
        commissionField.setText(String.valueOf(transactionRecord.getCommission()));
        memoBox.setSelectedItem(transactionRecord.getMemo());
    }

    /**
     * When the workspace shows Arabic digits, the price text is passed through toLatinDigits
     * before it is parsed.
     */
    public boolean isShowArabic() {
        return WorkspaceContext.getWorkspaceSettingsObject().isShowArabicNumEnable();
    }

    /**
     * Fills the commission field from the selected commission rule: a percentage of price times
     * quantity, but never below the rule's minimum. Example: price 10, quantity 100, 0.5 percent
     * and minimum 15 give max(5, 15) = 15, shown as 15.0. Index 0 is manual entry, so nothing is
     * computed and the typed value stays.
     */
    final void recalculateCommission() {
        try {
            int index = commissionBox.getSelectedIndex();
            if (index == 0) {
                return;
            } else {
                // An unparsable price or quantity counts as 0, so an empty field yields the rule's
                // minimum whenever that minimum is positive.
                double price = 0;
                long quantity = 0;
                try {
                    if (isShowArabic()) {
                        price = Double.parseDouble(toLatinDigits(priceField.getText()));
                    } else {
                        price = Double.parseDouble(priceField.getText());
                    }
                } catch (NumberFormatException ne) {
                    price = 0;
                }
                try {
                    // Quantity is parsed directly, without the toLatinDigits step the price gets.
                    quantity = Long.parseLong(quantityField.getText());
                } catch (NumberFormatException ne) {
                    quantity = 0;
                }

                // The && binds only to the buy test. The calculation runs for a buy when a
                // commission is found, and for sell and opening balance whatever the lookup
                // returned. Any exception in this block is swallowed by the outer catch, and the
                // field keeps its previous text.
                Commission commission = PortfolioManager.getSharedInstance().getCommission(index - 1);
                if ((commission != null) && (transactionType == 1) ||
                        (transactionType == 2) ||
                        (transactionType == 3)) {
                    // Truncates to two decimals through int and float arithmetic: 12.3456 becomes
                    // (int) 1234.56 = 1234, then 1234 / 100f = 12.34. A result of 0 or less leaves
                    // the field unchanged.
                    double v = Math.max((price * quantity * commission.getPercentage()) / 100, commission.getMinPrice());
                    if (v > 0) {
                        commissionField.setText(String.valueOf(((int) (v * 100) / 100f)));
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Does nothing until a stock is selected. The source currency is the first non-blank of three
     * values: the stock's CURRENCY field, the search result's currency, then the portfolio
     * currency.
     */
    final void updateTotalValue() {
        if (stock == null) return;
        String stockCurrency = stock.getStringValue("CURRENCY");
        if ((stockCurrency == null || "".equals(stockCurrency.trim()) || stockCurrency.trim().isEmpty()) && (selectedSymbol != null)) {
            stockCurrency = selectedSymbol.getCurrency();
        }
        if (stockCurrency == null || "".equals(stockCurrency.trim()) || stockCurrency.trim().isEmpty()) {
            stockCurrency = portfolio.getCurrency();
        }

        double price = 0.0;
        double commission = 0.0;
        double totalValue = 0.0;
        double quantity = 0.0;

        try {
            if (isShowArabic()) {
                price = Double.parseDouble(toLatinDigits(priceField.getText()));
            } else {
                price = Double.parseDouble(priceField.getText());
            }
        } catch (NumberFormatException ne) {
            price = 0.0;
        }
        try {
            commission = Double.parseDouble(commissionField.getText());
        } catch (NumberFormatException ne) {
            commission = 0;
        }

        // Quantity goes through Integer.parseInt here, so text outside the int range counts as 0.
        try {
            quantity = Integer.parseInt(quantityField.getText());
        } catch (NumberFormatException ne) {
            quantity = 0;
        }

        // Buy and opening balance add the commission to the cost, and sell subtracts it from the
        // proceeds. Dividends and the cash-only types use the price field as the whole amount.
        // Example with rate 1, price 10, quantity 100 and commission 15: a buy gives 1015 and a
        // sell gives 985.
        switch (transactionType) {
            case 1:
            case 3:
                totalValue = (price * quantity + commission) *
                        TransactionUtils.getCurrencyConversionRate(stockCurrency, portfolio.getCurrency());
                break;
            case 2:
                totalValue = (price * quantity - commission) *
                        TransactionUtils.getCurrencyConversionRate(stockCurrency, portfolio.getCurrency());
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                totalValue = price *
                        TransactionUtils.getCurrencyConversionRate(stockCurrency, portfolio.getCurrency());
                break;
            default:
                totalValue = 0.0;
        }

        totalValueLabel.setText(TransactionUtils.getFormattedPrice(totalValue));
    }

    /**
     * Refreshes the cash caption, the balance and the total caption from the current portfolio,
     * appending its currency. The portfolio field must already be set.
     */
    private final void updateCashBalance() {
        cashBalanceLabel.setText(appendCurrency(Language.getString("PS_AVAILABLE_CASH_BALANCE"), portfolio.getCurrency()));
        cashBalanceValueLabel.setText(TransactionUtils.getFormattedPrice(portfolio.getCashBalance()));
        totalLabel.setText(appendCurrency(Language.getString("PS_TOTAL"), portfolio.getCurrency()));
    }


    /**
     * Validates the input, adjusts the portfolio cash for the transaction type, builds or updates
     * the record, then hands it to PortfolioManager. When validation or a limit check fails, it
     * returns false and the cash balance ends unchanged. Otherwise it returns the manager's add or
     * edit result. In edit mode the old record's effect is reversed first, so only the net change
     * reaches cash.
     */
    private final boolean saveTransaction() {
        String stockCurrency = null;
        if (validateInput()) {
            if (stock != null) {
                stockCurrency = stock.getStringValue("CURRENCY");
            }
            if ((stockCurrency == null || "".equals(stockCurrency.trim()) || stockCurrency.trim().isEmpty())  && (selectedSymbol != null)) {
                stockCurrency = selectedSymbol.getCurrency();
            }
            if (stockCurrency == null || "".equals(stockCurrency.trim()) || stockCurrency.trim().isEmpty()) {
                stockCurrency = portfolio.getCurrency();
            }

            double commission = 0.0;
            double price = 0.0;
            int quantity = 0;
            int totalAvailableQuantity = 0;
            double totalValue = 0.0;
            double currencyConversionRate = 0.0;

            try {
                commission = Double.parseDouble(commissionField.getText());
            } catch (NumberFormatException ne) {
                commission = 0;
            }
            // validateInput has already parsed this price and rejected empty or zero text, so it
            // is parsed here without a fallback.
            if (isShowArabic()) {
                price = Double.parseDouble(toLatinDigits(priceField.getText()));
            } else {
                price = Double.parseDouble(priceField.getText());
            }
            try {
                quantity = Integer.parseInt(quantityField.getText());
            } catch (NumberFormatException ne) {
                quantity = 0;
            }


            switch (transactionType) {
                // Buy: the cost in portfolio currency is (quantity × price + commission) ×
                // conversion rate.
                case 1:
                    totalValue = (quantity * price + commission) *
                            TransactionUtils.getCurrencyConversionRate(stockCurrency, portfolio.getCurrency());

                    double editTotalValue = 0.0;
                    // An edited buy cannot drop below the quantity already sold from it. The old
                    // cost is then credited back, so the limit check compares the new cost with
                    // the balance as if the old buy had never happened. Example: an old buy of 100
                    // at 10 with commission 15 credits 1015 before the check.
                    if (mode == MODE_EDIT) {
                        if (quantity < transactionRecord.getSoldQty()) {
                            String message = Language.getString("PS_MSG_AVAILABLE_AMOUNT_TO_REDUCE").
                                    replace("[QUANTITY]", TransactionUtils.getFormattedQty(transactionRecord.getSoldQty()));
                            JOptionPane.
                                    showMessageDialog(getParent(), message,
                                            "Information", JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                        editTotalValue = (transactionRecord.getHolding() * transactionRecord.getPrice() +
                                transactionRecord.getCommission()) *
                                TransactionUtils.getCurrencyConversionRate(stockCurrency, portfolio.getCurrency());
                        portfolio.setCashBalance(portfolio.getCashBalance() + editTotalValue);
                    }
                    // If this check fails during an edit, the old buy's cost has already been
                    // added back to the portfolio balance above and is taken out again before
                    // returning false.
                    if (totalValue > portfolio.getCashBalance()) {
                        String message = Language.getString("PS_MSG_EXCEEDS_CASH_LIMIT_WARNING").
                                replace("[BALANCE]", TransactionUtils.getFormattedPrice(portfolio.getCashBalance())).
                                replace("[VALUE]", TransactionUtils.getFormattedPrice(totalValue));
                        JOptionPane.
                                showMessageDialog(getParent(),
                                        message,
                                        "Information", JOptionPane.INFORMATION_MESSAGE);
                        portfolio.setCashBalance(portfolio.getCashBalance() - editTotalValue);
                        return false;
                    }
                    // On success the new cost is deducted. In edit mode the net change is the new
                    // cost minus the old cost.
                    portfolio.setCashBalance(portfolio.getCashBalance() - totalValue);
                    break;
                case 2:
                    // Sell: the quantity still available for this symbol in the portfolio is the
                    // limit. When editing, the record's own holding is added back to that limit;
                    // for example, 50 available plus an old sell of 100 allows up to 150.
                    totalAvailableQuantity = PortfolioManager.getSharedInstance().getAvailableQuantity(
                            portfolio.getName(), stock.getSymbolKey());
                    if (mode == MODE_EDIT) {
                        totalAvailableQuantity += transactionRecord.getHolding();
                    }
                    if (totalAvailableQuantity < quantity) {
                        // The quantity placeholder is filled through the price formatter, not the
                        // quantity formatter.
                        String message = Language.getString("PS_MSG_EXCEEDS_STOCKS_LIMIT_WARNING").
                                replace("[BALANCE]", TransactionUtils.getFormattedQty(totalAvailableQuantity)).
                                replace("[QUANTITY]", TransactionUtils.getFormattedPrice(quantity));
                        JOptionPane.
                                showMessageDialog(getParent(),
                                        message,
                                        "Information", JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                    // For an edited sell, the old net proceeds, (holding × price − commission) ×
                    // rate, are taken out of cash before the new proceeds are added.
                    if (mode == MODE_EDIT) {
                        totalValue = ((transactionRecord.getHolding() * transactionRecord.getPrice()) - transactionRecord.getCommission()) *
                                TransactionUtils.getCurrencyConversionRate(stockCurrency, portfolio.getCurrency());
                        portfolio.setCashBalance(portfolio.getCashBalance() - totalValue);
                    }

                    currencyConversionRate = TransactionUtils.getCurrencyConversionRate(stockCurrency, portfolio.getCurrency());
                    totalValue = (quantity * price - commission) * currencyConversionRate;
                    portfolio.setCashBalance(portfolio.getCashBalance() + totalValue);
                    break;
                // Dividends change cash only with the first option, move to cash. With the second
                // option, cash is untouched and the record is flagged for average cost further
                // down. In edit mode only the difference from the old amount is booked, converted
                // from the source currency.
                case 4:
                    if(dividendOptionBox.getSelectedIndex() == 0){
                        if (mode == MODE_EDIT) {
                            totalValue = price - transactionRecord.getPrice();
                        } else {
                            totalValue = price;
                        }
                        portfolio.setCashBalance((portfolio.getCashBalance() + (totalValue *
                            TransactionUtils.getCurrencyConversionRate(stockCurrency, portfolio.getCurrency()))));
                    }
                    break;
                // Deposits and refunds add the amount with no currency conversion. An edit books
                // only the difference; for example, an old 100 changed to 120 adds 20.
                case 5:
                case 8:
                    if (mode == MODE_EDIT) {
                        totalValue = price - transactionRecord.getPrice();
                    } else {
                        totalValue = price;
                    }
                    portfolio.setCashBalance((portfolio.getCashBalance() + totalValue));
                    break;
                case 6: // Withdraw
                case 7: // Charges
                    // Withdrawals and charges subtract the amount, or on edit the difference from
                    // the stored amount, so lowering the amount returns cash. Opening balance (3)
                    // has no case in this switch and leaves cash alone.
                    if (mode == MODE_EDIT) {
                        totalValue = price - transactionRecord.getPrice();
                    } else {
                        totalValue = price;
                    }
                    portfolio.setCashBalance((portfolio.getCashBalance() - totalValue));
                    break;
            }
            // Only a new record receives an id (current time in milliseconds), portfolio,
            // currency, type and date, and the stock for symbol-specific types; an edited record
            // keeps these. The remaining holding is the available quantity computed for a sell and
            // 0 for every other type.
            if (mode == MODE_ADD) {
                transactionRecord = new PortfolioTransaction();
                transactionRecord.setId(System.currentTimeMillis());
                transactionRecord.setPfName(portfolio.getName());
                transactionRecord.setCurrency(stockCurrency);
                transactionRecord.setRemainingHolding(totalAvailableQuantity);
                transactionRecord.setTxnType((byte) transactionType);
                transactionRecord.setTxnDate(dateBox.getDate().getTime());
                if (PortfolioManager.isSymbolSpecificTransaction(transactionType)) {
                    transactionRecord.setStock(stock);
                }
            }
            // Amounts, commission name and memo are written in both modes. In edit mode this
            // changes the record object that was passed to the constructor.
            transactionRecord.setHolding(quantity);
            transactionRecord.setCommission(commission);
            transactionRecord.setPrice(price);
            transactionRecord.setCommissionID((String) commissionBox.getSelectedItem());
            // The memo is read from the combo's editor, so typed text is saved even if it was
            // never chosen from the list. A null editor item leaves the record's memo as it was.
            if (memoBox.getEditor().getItem() != null) {
                transactionRecord.setMemo((String) memoBox.getEditor().getItem());
            }

            // Sells are also passed to the manager's sell handling: with the FIFO methods when
            // validateInput matched the FIFO selection, otherwise with the WA methods.
            if (transactionRecord.getTxnType() == 2) {
                if (fifoSellSelected) {
                    if (mode == MODE_ADD) {
                        PortfolioManager.getSharedInstance().addFIFOSellTransaction(transactionRecord, fifoBuyTransactions);
                    } else {
                        PortfolioManager.getSharedInstance().editFIFOSellTransaction(transactionRecord, fifoBuyTransactions);
                    }
                } else {
                    if (mode == MODE_ADD) {
                        PortfolioManager.getSharedInstance().addWASellTransaction(transactionRecord);
                    } else {
                        PortfolioManager.getSharedInstance().editWASellTransaction(transactionRecord);
                    }
                }
            }
            // A dividend applied as average cost is flagged on the record.
            if(transactionRecord.getTxnType() == 4 && dividendOptionBox.getSelectedIndex() == 1){
                transactionRecord.setAvgCost(true);
            }
            // Add passes the record itself, while edit only names the portfolio because the record
            // has already been changed in place. Either way the panel is notified before the
            // result is returned.
            if (mode == MODE_ADD) {
                boolean success = PortfolioManager.getSharedInstance().addTransaction(portfolio.getName(), transactionRecord);
                invoker.fireTBChnage();
                return success;
            } else {
                boolean success = PortfolioManager.getSharedInstance().editTransaction(portfolio.getName());
                invoker.fireTBChnage();
                return success;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks run in a fixed order, and each failure shows one message and returns false: date,
     * then price present and nonzero, then rules per type. Types 1 to 3 need a nonzero quantity
     * and a stock, type 4 needs a stock, and type 6 asks for confirmation when the amount exceeds
     * cash. Types 5, 7 and 8 pass on the price alone.
     */
    private final boolean validateInput() {
        if (dateBox.getDate() == null) {
            JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_TXN_DATE_CANNOT_BE_BLANK"), "Information", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        if (priceField.getText().length() > 0) {
            double price = 0;
            if (isShowArabic()) {
                price = Double.parseDouble(toLatinDigits(priceField.getText()));
            } else {
                price = Double.parseDouble(priceField.getText());
            }
            if (price == 0) {
                JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_PRICE_CANNOT_BE_ZERO"), "Information", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            switch (transactionType) {
                case 1:
                case 2:
                case 3:
                    if (quantityField.getText().length() > 0) {
                        if (Integer.parseInt(quantityField.getText()) == 0) {
                            JOptionPane.showMessageDialog(
                                    getParent(), Language.getString("PS_MSG_QTY_CANNOT_BE_ZERO"),
                                    "Information", JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        } else if (stock == null) {
                            JOptionPane.
                                    showMessageDialog(getParent(),
                                            Language.getString("PS_MSG_SYMBOL_CANNOT_BE_BLANK"),
                                            "Information", JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        } else {
                            // For a sell with FIFO selling on and the panel opened, a table cell
                            // still being edited blocks saving. When rows exist and some quantity
                            // is selected, the typed quantity must equal that total, and the
                            // result also sets fifoSellSelected. With no rows, or a selected total
                            // of 0, the check is skipped and the flag keeps its previous value.
                            if ((transactionType == 2) &&
                                    (invoker.getStatusKeeper().isSellingFIFO()) && (fifoPanelShown)) {
                                if (fifoTable.getTable().isEditing()) {
                                    JOptionPane.
                                            showMessageDialog(getParent(), Language.getString("PS_MSG_PLEASE_EXIT_FROM_EDIT_MODE"),
                                                    "Information", JOptionPane.INFORMATION_MESSAGE);
                                    return false;
                                }
                                if (!fifoBuyTransactions.isEmpty()) { // Selling transactions exist
                                    int totalSellingQuantity = fifoTableModel.getTotalSellingQuantity();
                                    if (totalSellingQuantity > 0) {
                                        if (Integer.parseInt(quantityField.getText()) == totalSellingQuantity) {
                                            fifoSellSelected = true;
                                            return true;
                                        } else {
                                            fifoSellSelected = false;
                                            JOptionPane.
                                                    showMessageDialog(
                                                            getParent(), Language.getString("PS_MSG_DIFFERENT_QTY"), "Information",
                                                            JOptionPane.INFORMATION_MESSAGE);
                                            return false;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        JOptionPane.
                                showMessageDialog(getParent(),
                                        Language.getString("PS_MSG_QTY_CANNOT_BE_BLANK"),
                                        "Information", JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }

                    break;
                case 4:
                    if (stock == null) {
                        JOptionPane.
                                showMessageDialog(getParent(),
                                        Language.getString("PS_MSG_SYMBOL_CANNOT_BE_BLANK"),
                                        "Information", JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                    break;
                // A withdrawal above the cash balance is accepted only after a yes on the warning.
                // This case returns directly, and the amount is parsed as a float for the
                // comparison.
                case 6:
                    float cashBalnce =0f;
                    if (isShowArabic()) {
                        cashBalnce = Float.parseFloat(toLatinDigits(priceField.getText()));
                    } else {
                        cashBalnce = Float.parseFloat(priceField.getText());
                    }
                    if((cashBalnce)>portfolio.getCashBalance()){
                        if (JOptionPane.showConfirmDialog(getParent(),
                                    Language.getString("PS_MSG_PRICE_WITHDRAW_AMOUNT_EXCEED"),
                                    Language.getString("PORTFOLIO_STIM_WARNINGBOX"),
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.WARNING_MESSAGE) ==  JOptionPane.YES_OPTION) {
                            return true;
                        } else {
                            return false;
                        }
                        
                        }else{
                            return true;
                        }                
            }
        } else {
            JOptionPane.showMessageDialog(getParent(), Language.getString("PS_MSG_PRICE_CANNOT_BE_BLANK"), Language.getString("TITLE_INFORMATION"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Maps Arabic-Indic and extended Arabic-Indic (Persian) digits to ASCII by subtracting the
     * block start and adding '0'. Every other character is left as it is, so the result has the
     * input's length. Example: U+0663 − 0x0660 + '0' gives '3'.
     */
    private final String toLatinDigits(String text) {
        char[] chars = new char[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669) { // ARABIC 0-9
                ch -= 0x0660 - '0';
            } else if (ch >= 0x06f0 && ch <= 0x06F9) { // PERSIAN 0-9
                ch -= 0x06f0 - '0';
            }
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * Resets the form for another entry, both after a symbol change and after add-another. It
     * clears the symbol and amounts, selects index 0 in the type and commission combos, and
     * re-enables the quantity and commission controls. The cash labels are refreshed from the
     * current portfolio.
     */
    private final void clearForm() {
        setTitle(Language.getString("PS_EDIT_TRANSACTION"));
        companyNameLabel.setText("");
        exchangeField.setText("");
        symbolSearch.clearSearchFieldText();
        quantityField.setText("");
        priceField.setText("");
        commissionField.setText("");
        dateBox.setDate(new Date());
        memoBox.setSelectedItem("");
        // stock and selectedSymbol are cleared here; fireSymbolChanged sets them again right after
        // calling this method.
        stock = null;
        selectedSymbol = null;
        stockPanel.changeSymbolKey(null);
        transactionTypeBox.setSelectedIndex(0);
        updateCashBalance();
        commissionBox.setSelectedIndex(0);
        sharePriceLabel.setText(Language.getString("PS_SHARE_PRICE"));
        quantityLabel.setEnabled(true);
        quantityField.setEnabled(true);
        commissionRateLabel.setEnabled(true);
        commissionBox.setEnabled(true);
        getPriceButton.setEnabled(true);
        totalCommissionLabel.setEnabled(true);
        commissionField.setEnabled(true);
        cardLayout.show(cardPanel, "QTY");
        quantityLabel.setText(Language.getString("PS_QUANTITY"));
    }


    /**
     * The advanced button is enabled only for a sell with FIFO selling on, when the manager
     * returns a buy list for this portfolio and symbol. A missing stock or portfolio throws inside
     * the try, which leaves the button disabled.
     */
    private final void updateAdvancedButton() {
        if (transactionType == 2 &&
                invoker.getStatusKeeper().isSellingFIFO()) {
                try {
                    if (PortfolioManager.getSharedInstance().getBuyTransactionList(portfolio.getName(),
                            stock.getSymbolKey()) == null){
                        advancedButton.setEnabled(false);
                    } else {
                        advancedButton.setEnabled(true);
                    }
                }catch (Exception ce) {
                    advancedButton.setEnabled(false);
                }
            } else {
                advancedButton.setEnabled(false);
            }
    }

    /**
     * Rebuilds fifoBuyTransactions in place from the portfolio's buy list for the current stock.
     * Buys with holding left are always listed. Fully sold buys are listed only in edit mode, and
     * only when linked to the record being edited. Any exception stops the rebuild and leaves the
     * list as far as it got.
     */
    private final void refreshFifoList() {
        try {
            fifoBuyTransactions.clear();
            ArrayList buyTransactionList = PortfolioManager.getSharedInstance().
                    getBuyTransactionList(portfolio.getName(), stock.getSymbolKey());

            for (Object aBuyTransactionList : buyTransactionList) {
                PortfolioTransaction transaction = (PortfolioTransaction) aBuyTransactionList;
                if (transaction.getRemainingHolding() == 0) {
                    // In edit mode each buy's selling quantity becomes what this sell took from
                    // it, which is also kept as the previous sold quantity; otherwise it is 0. In
                    // add mode the selling quantities are not touched.
                    if (mode == MODE_EDIT) {
                        // this means no more transactions can be added to this buy txn from any sell txn
                        // but inorder to load the linked txn information to the table, views this txn as a tradable one
                        if(transaction.hasLinkedSellTransactions()){
                            if(transaction.getLinkedTransactionList().containsKey(transactionRecord.getId())){
                                fifoBuyTransactions.add(transaction);
                                transaction.setSellingQty(transaction.getLinkedTransactionList().get(transactionRecord.getId()));
                                transaction.setPreviousSoldQty(transaction.getSellingQty());
                            }else{//if this txn is not linked with current sell tnx, selling qty should be 0
                                transaction.setSellingQty(0);
                            }
                        }else{//if this txn is not linked with any sell txns, selling qty should be 0
                            transaction.setSellingQty(0);
                        }
                    }
                    continue;
                } else {//remaining holding is > 0

                    fifoBuyTransactions.add(transaction);
                    if (mode == MODE_EDIT) {
                        if(transaction.hasLinkedSellTransactions()){
                            if(transaction.getLinkedTransactionList().containsKey(transactionRecord.getId())){
                                transaction.setSellingQty(transaction.getLinkedTransactionList().get(transactionRecord.getId()));
                                transaction.setPreviousSoldQty(transaction.getSellingQty());
                            }else{//if this txn is not linked with current sell tnx, selling qty should be 0
                                transaction.setSellingQty(0);
                            }
                        }else{//if this txn is not linked with any sell transactions, selling qty should be 0
                            transaction.setSellingQty(0);
                        }
                    }
                }
            }
        } catch (Exception ce) {
        }
    }


    /**
     * Puts the bracketed currency after the text for left-to-right languages and before it
     * otherwise; for example "Total" with USD gives "Total ( USD ) ". A null currency returns the
     * text unchanged.
     */
    private final String appendCurrency(String text, String currency) {
        if (currency == null) {
            return text;
        }
        String lbl;
        if (Language.isLTR()) {
            lbl = text + " ( " + currency + " ) ";
        } else {
            lbl = " ( " + currency + " ) " + text;
        }
        return lbl;
    }

    public void showDialog() {

        setVisible(true);

    }

    /**
     * Releases the symbol subscription if one is still held, and clears the panel's reference to
     * this dialog before the frame itself is disposed.
     */
    @Override
    public void dispose() {
        if (!unsubscribed && stock != null) {
            SymbolSubscriber.unSubscribeSymbol(stock.getSymbolKey());
        }
        invoker.setTransactionDialog(null);
        super.dispose();
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Compares two yyyyMMdd strings as dates. Returns true when the transaction date is on or
     * after the market date, and false when it is earlier or either string fails to parse. A blank
     * or null market date counts as today.
     */
    private final boolean isAfterMarketDate(String marketDate, String txnDate) {
        if (marketDate == null || "".equals(marketDate.trim())) {
            marketDate = dateFormat.format(new Date());
        }
        try {
            Date lastMarketDate = dateFormat.parse(marketDate);
            Date txnDateObj = dateFormat.parse(txnDate);
            if (txnDateObj.getTime() < lastMarketDate.getTime()) {
                return false;
            } else {
                return true;
            }
        } catch (ParseException pe) {
            return false;
        }
    }

    public PortfolioSimulatorPanel getInvoker() {
        return invoker;
    }

    public boolean isInEditMode() {
        if (mode == MODE_EDIT) {
            return true;
        } else {
            return false;
        }
    }

    public PortfolioTransaction getTransactionRecord() {
        return transactionRecord;
    }

    /**
     * Writes the given total into the quantity field, which triggers that field's document
     * listener just as typing would.
     */
    public void setTotalSellingQuantity(int quantity) {
        quantityField.setText(String.valueOf(quantity));
    }

    /**
     * A new symbol first wipes the form, which leaves the type combo on its first entry (buy). The
     * method then looks the stock up in the stock data store, shows the exchange display code and
     * description, subscribes to the symbol, and refreshes the advanced button and the title.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject symbol) {
        clearForm();
        selectedSymbol = symbol;
        stock = ((StockDataStore) DataStoreContext.get(3)).
                get(symbol.getExchange(), symbol.getContributorCode(), symbol.getSymbol());
        stockPanel.changeSymbolKey(symbol.getSymbolKey());
        exchangeField.setText(ExchangeStore.getSharedInstance().getExchange(symbol.getExchange()).getDisplayCode());
        companyNameLabel.setText(symbol.getDescription());

        // The new symbol counts as subscribed, so dispose will release it.
        unsubscribed = false;
        SymbolSubscriber.subscribeSymbol(symbol.getSymbolKey(),true);
        updateAdvancedButton();
        setTitle(Language.getString("PS_ADD_TRANSACTION") + " : " + symbol.getSymbol() + " : "
                + ((symbol.getDescription() == null) ? "" : symbol.getDescription()));
    }


    /**
     * Fills the price field for the chosen date. On or after the exchange's market date, it takes
     * the live VWAP or trade price according to the panel's valuation setting, falling back to the
     * previous close when that value is 0. For earlier dates it loads the symbol's history and
     * reads its close value. If the history does not load, the price written is 0. Total and
     * commission are then recomputed, and other failures are swallowed.
     */
    final void fetchPriceForDate() {
        if (stock == null) {
            JOptionPane.
                    showMessageDialog(getParent(), Language.getString("PS_MSG_SYMBOL_CANNOT_BE_BLANK"),
                            "Information", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        try {
            Date dateObj = dateBox.getDate();
            if(dateObj == null){
                JOptionPane.
                        showMessageDialog(getParent(), Language.getString("PS_MSG_TXN_DATE_CANNOT_BE_BLANK"),
                                "Information", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            String currentDate = dateFormat.format(dateObj);
            MarketSummeryDataStore marketSummeryDS = (MarketSummeryDataStore) DataStoreContext.get(5);
            String marketDate = marketSummeryDS.get(stock.getExchange()).getStringValue("MKT_DATE");
            double values = 0.0D;
            if (isAfterMarketDate(marketDate, currentDate)) {
                if (invoker.getStatusKeeper().isValuationVWAP()) {
                    values = stock.getDoubleValue("TRADE_VWAP");
                } else {
                    values = stock.getDoubleValue("TRADE_PRICE");
                }
                if (values == 0) {
                    values = stock.getDoubleValue("PREV_CLOSED");
                }
            } else if (VASDataContext.loadSymbolHistoryData(selectedSymbol.getSymbol(), selectedSymbol.getExchange(), null, dateObj)) {
                try {
                    SymbolHistoryDataStore dataStore = (SymbolHistoryDataStore) DataStoreContext.get(997);
                    values = dataStore.get(selectedSymbol.getSymbol(), selectedSymbol.getExchange(), "HSD")
                            .getDoubleValue("ED_CLS");
                } catch (Exception e) {
                    DFNLogger.error(TransactionDialog.class, "Failed in getting close price for history", e);
                }
            }

            // Formats the price with the symbol's decimal count and no grouping, so the text can
            // be parsed back by the parsers above.
            String price = SharedMethods.getDecimalFormatNoCommaNoSpace(selectedSymbol.getDecimalCount()).format(values);
            priceField.setText(price + "");
            sharePriceLabel.setText(appendCurrency(Language.getString("PS_SHARE_PRICE"), selectedSymbol.getCurrency()));
            updateTotalValue();
            recalculateCommission();
        } catch (Exception e) {
        }
    }

    /**
     * Acts only while fifoContainer is empty. It reloads the buy list, hands it to the table model
     * and marks the panel as shown, so validateInput will check FIFO quantities. The panel then
     * opens in a FifoSellDialog placed relative to this frame.
     */
    final void showFifoSellPanel() {
        if (fifoContainer.getComponentCount() == 0) {
            refreshFifoList();
            fifoTableModel.setTransactionList(fifoBuyTransactions);
            fifoTable.updateTable();
            fifoPanelShown = true;
            FifoSellDialog fifoSell = new FifoSellDialog(fifoPanel);
            fifoSell.setVisible(true);
            fifoSell.setLocationRelativeTo(this);
        }
    }


    /**
     * Saves and, on success, confirms and closes the frame. While unsubscribed is false, the test
     * passes exactly when saveTransaction returns true.
     */
    final void submit() {
        if (unsubscribed != saveTransaction()) {
            JOptionPane.showMessageDialog(this, Language.getString("PS_TRANSACTION_SUCCESSFUL_MESSAGE"), Language.getString("MESSAGE"), JOptionPane.INFORMATION_MESSAGE);
            dispose();
        }
    }

    /**
     * Uses the same test as submit, but a successful save keeps the frame open and clears it for
     * the next entry.
     */
    final void submitAndClear() {
        if (unsubscribed != saveTransaction()) {
            clearForm();
        }
    }

    final void cancel() {
        dispose();
    }

    /**
     * Only SELECTED events are handled, so a selection change runs its handler once rather than
     * again for the deselected item.
     */
    @Override
    public void itemStateChanged(ItemEvent ae) {
        if (ae.getStateChange() == ItemEvent.SELECTED) {
            if (ae.getSource() == portfolioBox) {
                onPortfolioChanged();
            } else if (ae.getSource() == commissionBox) {
                onCommissionChanged();
            } else if (ae.getSource() == transactionTypeBox) {
                onTransactionTypeChanged();
            }
        }
    }

    /**
     * The portfolio is looked up by combo index. The cash labels and the portfolio's default
     * commission then follow it.
     */
    private final void onPortfolioChanged() {
        portfolio = PortfolioManager.getSharedInstance().getPortfolio(portfolioBox.getSelectedIndex());
        updateCashBalance();
        selectCommissionFor(portfolio);
    }

    /**
     * Selects the commission item equal to the portfolio's commission name, and clears the amount
     * if that item is manual. If nothing matches, manual at index 0 is chosen and the amount is
     * cleared. A null commission name never matches, since the items are compared with equals.
     */
    private final void selectCommissionFor(Portfolio portfolio) {
        boolean found = false;
        String cmLaccount = null;
        for (int i = 0; i < commissionBox.getItemCount(); i++) {
            cmLaccount = (String) commissionBox.getItemAt(i);
            if (cmLaccount.equals(portfolio.getCommisionName())) {
                commissionBox.setSelectedIndex(i);
                found = true;
                if (cmLaccount.equals(Language.getString("PS_MANUAL"))) {
                    commissionField.setText("");
                }
                break;
            }
        }
        if (!found && (commissionBox.getItemCount() > 0)) {
            commissionBox.setSelectedIndex(0);
            commissionField.setText("");
        }
    }

    /**
     * Manual entry makes the field editable and starts it empty. Any other rule makes it read-only
     * and computes it from price and quantity.
     */
    private final void onCommissionChanged() {
        if (commissionBox.getSelectedIndex() == 0) {
            commissionField.setEditable(true);
            commissionField.setText("");
        } else {
            commissionField.setEditable(false);
            recalculateCommission();
        }
    }

    /**
     * Switches the form layout for each type. Non-dividend types show the QTY card, and dividends
     * show the DIV card holding the option combo. Types above 4 clear and disable the symbol
     * controls (in add mode), quantity and commission, relabel the price as the cash amount and
     * force commission to 0. Both branches end by recomputing the total.
     */
    private final void onTransactionTypeChanged() {
        // type codes follow the combo order, starting at 1 (buy)
        transactionType = transactionTypeBox.getSelectedIndex() + 1;
        if (transactionType != 4)  {
            cardLayout.show(cardPanel, "QTY");
            quantityLabel.setText(Language.getString("PS_QUANTITY"));
            boolean quantityLableState = true;
            boolean quantityFieldState = true;
            updateAdvancedButton();
            // Leaving sell while FIFO content is showing removes it and repacks the frame.
            if (invoker.getStatusKeeper().isSellingFIFO() && (transactionType !=
                    2) && (fifoContainer.getComponentCount() > 0)) {
                fifoContainer.removeAll();
                fifoContainer.setPreferredSize(new Dimension(0, 0));
                pack();
                fifoPanelShown = false;
            }
            // quantityFieldState governs the symbol controls and whether they are cleared;
            // quantityLableState governs the quantity and commission controls and the get-price
            // button. Types 1 to 3 keep both true.
            if (transactionType > 4) {
                quantityFieldState = false;
                quantityLableState = false;
            } else if (transactionType == 4) {
                quantityLableState = false;
            }
            if (!quantityFieldState) {
                companyNameLabel.setText("");
                exchangeField.setText("");
                symbolSearch.clearSearchFieldText();
                quantityField.setText("");
                priceField.setText("");
                stock = null;
                selectedSymbol = null;
                stockPanel.changeSymbolKey(null);
            }
            //disabling symbol fields
            if (mode == MODE_ADD) {
                // Symbol controls are toggled only in add mode, since fillForEdit keeps them
                // disabled during an edit.
                companyNameTitleLabel.setEnabled(quantityFieldState);
                companyNameLabel.setEnabled(quantityFieldState);
                exchangeLabel.setEnabled(quantityFieldState);
                symbolLabel.setEnabled(quantityFieldState);
                symbolSearch.setEnableDisable(quantityFieldState);
            }

            quantityLabel.setEnabled(quantityLableState);
            quantityField.setEnabled(quantityLableState);
            commissionRateLabel.setEnabled(quantityLableState);
            commissionBox.setEnabled(quantityLableState);
            getPriceButton.setEnabled(quantityLableState);
            totalCommissionLabel.setEnabled(quantityLableState);
            commissionField.setEnabled(quantityLableState);

            if (quantityLableState) {
                sharePriceLabel.setText(Language.getString("PS_SHARE_PRICE"));
            } else {
                String price = "";
                // Cash-only types show the type name with the portfolio currency as the price
                // caption, for example "Deposits ( USD ) " in a left-to-right language, and
                // commission is set to 0.
                String currency = portfolio.getCurrency();
                if (transactionType == 4) {
                    price = Language.getString("PS_DIVIDENDS");
                    currency = selectedSymbol.getCurrency();
                } else if (transactionType == 5) {
                    price = Language.getString("PS_DEPOSITS");
                } else if (transactionType == 6) {
                    price = Language.getString("PS_WITHDRAWALS");
                } else if (transactionType == 7) {
                    price = Language.getString("PS_CHARGES");
                } else if (transactionType == 8) {
                    price = Language.getString("PS_REFUNDS");
                }
                sharePriceLabel.setText(appendCurrency(price, currency));
                commissionField.setText("0");
            }
            updateTotalValue();
        } else {//if trnsaction type is devidence
            // Dividend branch: the quantity label becomes the caption of the option combo. The
            // commission controls and the get-price button are disabled, while the symbol stays
            // selectable because a dividend needs a stock.
            quantityLabel.setText(Language.getString("PS_APPLY_DEVIDENS_AS"));
            cardLayout.show(cardPanel, "DIV");
            quantityLabel.setEnabled(true);            
            boolean quantityLableState = true;
            boolean quantityFieldState = true;
            updateAdvancedButton();
            if (invoker.getStatusKeeper().isSellingFIFO() && (transactionType !=
                    2) && (fifoContainer.getComponentCount() > 0)) {
                fifoContainer.removeAll();
                fifoContainer.setPreferredSize(new Dimension(0, 0));
                pack();
                fifoPanelShown = false;
            }
            if (transactionType > 4) {
                quantityFieldState = false;
                quantityLableState = false;
            } else if (transactionType == 4) {
                quantityLableState = false;
            }
            if (!quantityFieldState) {
                companyNameLabel.setText("");
                exchangeField.setText("");
                symbolSearch.clearSearchFieldText();
                quantityField.setText("");
                priceField.setText("");
                stock = null;
                selectedSymbol = null;
                stockPanel.changeSymbolKey(null);
            }
            //disabling symbol fields
            if (mode == MODE_ADD) {
                companyNameTitleLabel.setEnabled(quantityFieldState);
                companyNameLabel.setEnabled(quantityFieldState);
                exchangeLabel.setEnabled(quantityFieldState);
                symbolLabel.setEnabled(quantityFieldState);
                symbolSearch.setEnableDisable(quantityFieldState);
            }

            commissionRateLabel.setEnabled(quantityLableState);
            commissionBox.setEnabled(quantityLableState);
            getPriceButton.setEnabled(quantityLableState);
            totalCommissionLabel.setEnabled(quantityLableState);
            commissionField.setEnabled(quantityLableState);

            if (quantityLableState) {
                sharePriceLabel.setText(Language.getString("PS_SHARE_PRICE"));
            } else {
                String price = "";
                String currency = portfolio.getCurrency();
                if (transactionType == 4) {
                    price = Language.getString("PS_DIVIDENDS");
                    // The caption uses the symbol's currency once a symbol is selected, and the
                    // portfolio currency otherwise.
                    if(selectedSymbol!=null) currency = selectedSymbol.getCurrency();
                } else if (transactionType == 5) {
                    price = Language.getString("PS_DEPOSITS");
                } else if (transactionType == 6) {
                    price = Language.getString("PS_WITHDRAWALS");
                } else if (transactionType == 7) {
                    price = Language.getString("PS_CHARGES");
                } else if (transactionType == 8) {
                    price = Language.getString("PS_REFUNDS");
                }
                sharePriceLabel.setText(appendCurrency(price, currency));
                commissionField.setText("0");
            }
            updateTotalValue();
            
        }
    }

    /**
     * Creates every control and lays them out in rows with JGoodies FormLayout: symbol block,
     * details block, totals, the plugin-supplied stock panel, then buttons. The quantity cell is a
     * CardLayout holding the quantity field (QTY) and the dividend option combo (DIV). At the end
     * the frame is packed, added to the plugin's container and selected.
     */
    private final void initComponents() {
        cardLayout = new CardLayout();
        // Index 0 moves dividends to cash and index 1 applies them to average cost;
        // saveTransaction checks these two indexes.
        dividendOptionBox =  new DFNComboBox();
        dividendOptionBox.addItem(Language.getString("PS_MOVE_TO_CASH"));
        dividendOptionBox.addItem(Language.getString("PS_AVERAGE_COST"));
        symbolFieldsPanel = new JPanel();
        companyNameTitleLabel = new JLabel();
        companyNameLabel = new JLabel();
        exchangeLabel = new JLabel();
        exchangeField = new JTextField();
        symbolLabel = new JLabel();
        symbolSearch = new SymbolSearchUI();
        symbolSearch.setDisplaySelectedSymbol(true);
        symbolSearch.setIsSearchTextRemain(true);
        transactionTypeLabel = new JLabel();
        transactionTypeBox = new DFNComboBox();
        addToPortfolioLabel = new JLabel();
        portfolioBox = new DFNComboBox();
        detailsPanel = new JPanel();
        dateLabel = new JLabel();
        quantityPanel = new JPanel();
        quantityLabel = new JLabel();
        quantityField = new JTextField();
        spacerLabel = new JLabel();
        advancedButton = new JButton();
        fifoContainer = new JPanel(new BorderLayout());
        pricePanel = new JPanel();
        sharePriceLabel = new JLabel();
        priceField = new JTextField();
        getPriceButton = new JButton();
        commissionRateLabel = new JLabel();
        commissionBox = new DFNComboBox();
        totalCommissionLabel = new JLabel();
        commissionField = new JTextField();
        memoLabel = new JLabel();
        memoBox = new MemoComboBox(this);
        totalPanel = new JPanel();
        totalLabel = new JLabel();
        totalValueLabel = new JLabel();
        cashBalanceLabel = new JLabel();
        cashBalanceValueLabel = new JLabel();
        // The stock panel is a fresh copy from the plugin registry, cast to
        // TransactionDialogStockPanel. It gets a new workspace component id and this dialog as its
        // invoker.
        stockPanel =(TransactionDialogStockPanel) PluginContext.getPluginContext().getPlugin("ID_PORTFOLIO_SIMULATOR_TRANSACTION_PANEL").createFreshCopy("ID_PORTFOLIO_SIMULATOR_TRANSACTION_PANEL", null);
        stockPanel.setStatus(new Object[] {"", WorkspaceContext.getNextCmpId()});
        stockPanel.setInvoker(this);
        buttonPanel = new JPanel();
        okButton = new JButton();
        addAnotherButton = new JButton();
        cancelButton = new JButton();

        this.setFrameIcon(Theme.getImageIcon("rightclick/watch_list.png"));
        setTitle(Language.getString("PS_ADD_TRANSACTION"));
        JDesktopPane desktop = new JDesktopPane();
        
        JPanel contentPanel = new JPanel(new FormLayout("$rgap, fill:pref, $rgap:grow",
                "2*(fill:pref, $lgap), default, $lgap, fill:pref, $lgap, pref"));
        // Rows 1, 3, 5, 7 and 9 are grouped so the five symbol-block rows share one height.
        symbolFieldsPanel.setLayout(new FormLayout("150px, 10px, 180px", "2*(pref, $lgap), " +
                "default, 2*($lgap, pref)"));
        ((FormLayout) symbolFieldsPanel.getLayout()).setRowGroups(new int[][]{{1, 3, 5, 7, 9}});
        symbolLabel.setText(Language.getString("PS_SYMBOL"));
        symbolFieldsPanel.add(symbolLabel, CC.xy(1, 1));
        symbolSearch.addSymbolEventListener(this);
        symbolSearch.getSearchField().setAlignmentX(0.5f);
        symbolSearch.setPreferredSize(new Dimension(165, symbolSearch.getPreferredSize().height));
        symbolFieldsPanel.add(symbolSearch, CC.xy(3, 1));
        exchangeLabel.setText(Language.getString("PS_EXCHANGE"));
        symbolFieldsPanel.add(exchangeLabel, CC.xy(1, 3));
        exchangeField.setEditable(false);
        exchangeField.setPreferredSize(new Dimension(165, 22));
        symbolFieldsPanel.add(exchangeField, CC.xy(3, 3));
        companyNameTitleLabel.setText(Language.getString("PS_COMPANY_NAME"));
        symbolFieldsPanel.add(companyNameTitleLabel, CC.xy(1, 5));
        companyNameLabel.setPreferredSize(new Dimension(165, 22));
        symbolFieldsPanel.add(companyNameLabel, CC.xy(3, 5));
        transactionTypeLabel.setText(Language.getString("PS_TRANSACTION_TYPE"));
        symbolFieldsPanel.add(transactionTypeLabel, CC.xy(1, 7));
        transactionTypeBox.setPreferredSize(new Dimension(165, 25));
        transactionTypeBox.addItemListener(this);
        symbolFieldsPanel.add(transactionTypeBox, CC.xy(3, 7));
        addToPortfolioLabel.setText(Language.getString("PS_ADD_TO_PORTFOLIO"));
        symbolFieldsPanel.add(addToPortfolioLabel, CC.xy(1, 9));
        portfolioBox.setPreferredSize(new Dimension(165, 25));
        portfolioBox.addItemListener(this);
        symbolFieldsPanel.add(portfolioBox, CC.xy(3, 9));
        contentPanel.add(symbolFieldsPanel, CC.xy(2, 1));
        // Rows 1, 3, 6, 8 and 10 share one height. Row 4 holds fifoContainer across all three
        // columns, and row 12 holds the memo.
        detailsPanel.setLayout(new FormLayout("150px, 10px, 180px", "pref,$lgap,pref,pref,$lgap," +
                "3*(pref,$lgap), pref"));
        ((FormLayout) detailsPanel.getLayout()).setRowGroups(new int[][]{{1, 3, 6, 8, 10}});
        dateLabel.setText(Language.getString("PS_DATE"));
        detailsPanel.add(dateLabel, CC.xy(1, 1));
        // The date box only allows dates from the first day of the year set below up to the
        // current day.
        DefaultDateModel model = new DefaultDateModel();
        Calendar cal = Calendar.getInstance();
        model.setMaxDate(cal);
        cal.set(Calendar.YEAR, 1980);
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
        model.setMinDate(cal);
        dateBox = new DFNDateComboBox(model);
        dateBox.setPreferredSize(new Dimension(165, 22));
        dateBox.setShowTodayButton(false);
        dateBox.setShowNoneButton(false);
        dateBox.setShowOKButton(true);
        dateBox.setLocale(Locale.getDefault());
        dateBox.setEditable(false);
        detailsPanel.add(dateBox, CC.xy(3, 1));
        quantityLabel.setText(Language.getString("PS_QUANTITY"));
        detailsPanel.add(quantityLabel, CC.xy(1, 3));
        quantityPanel.setLayout(new FormLayout("fill:pref, fill:pref, fill:pref", "pref"));
        cardPanel = new JPanel();
        cardPanel.setLayout(cardLayout);

        cardLayout.show(cardPanel, "QTY");
        JPanel panelQty = new JPanel();
        panelQty.setLayout(new BorderLayout());
        panelQty.add(quantityField,BorderLayout.CENTER);
        
        JPanel panelDiv = new JPanel();
        panelDiv.setLayout(new BorderLayout());
        panelDiv.add(dividendOptionBox,BorderLayout.CENTER);
        
        cardPanel.add(panelQty,"QTY");        
        cardPanel.add(panelDiv,"DIV");
        cardPanel.setPreferredSize(new Dimension(95, 23));
        quantityField.setPreferredSize(new Dimension(40, 22));
        quantityPanel.add(cardPanel, CC.xy(1, 1));

        spacerLabel.setPreferredSize(new Dimension(5, 22));
        quantityPanel.add(spacerLabel, CC.xy(2, 1));
        advancedButton.setText(Language.getString("PS_ADVANCED"));
        advancedButton.setPreferredSize(new Dimension(65, 22));
        advancedButton.addActionListener(new FifoSellButtonListener(this));
        quantityPanel.add(advancedButton, CC.xy(3, 1));
        detailsPanel.add(quantityPanel, CC.xy(3, 3));
        // fifoContainer starts at zero size, so it takes no space until content is placed in it.
        fifoContainer.setPreferredSize(new Dimension(0, 0));
        detailsPanel.add(fifoContainer, CC.rcw(4, 1, 3));
        sharePriceLabel.setText(Language.getString("PS_SHARE_PRICE"));
        detailsPanel.add(sharePriceLabel, CC.xy(1, 6));
        pricePanel.setLayout(new FormLayout("fill:pref, 5px, fill:pref", "pref"));
        priceField.setPreferredSize(new Dimension(95, 22));
        pricePanel.add(priceField, CC.xy(1, 1));
        getPriceButton.setText(Language.getString("PS_GET_PRICE"));
        getPriceButton.setPreferredSize(new Dimension(65, 22));
        getPriceButton.addActionListener(new GetPriceButtonListener(this));
        pricePanel.add(getPriceButton, CC.xy(3, 1));
        detailsPanel.add(pricePanel, CC.xy(3, 6));
        commissionRateLabel.setText(Language.getString("PS_COMMISSION_RATE"));
        detailsPanel.add(commissionRateLabel, CC.xy(1, 8));
       
        commissionBox.setPreferredSize(new Dimension(165, 25));
        commissionBox.addItemListener(this);
        detailsPanel.add(commissionBox, CC.xy(3, 8));
        totalCommissionLabel.setText(Language.getString("PS_TOTAL_COMMISSION"));
        detailsPanel.add(totalCommissionLabel, CC.xy(1, 10));
        commissionField.setPreferredSize(new Dimension(165, 22));
        detailsPanel.add(commissionField, CC.xy(3, 10));
        memoLabel.setText(Language.getString("PS_MEMO"));
        detailsPanel.add(memoLabel, CC.xy(1, 12));
       
        memoBox.setBorder(null);
        memoBox.setPreferredSize(new Dimension(165, 22));
        memoBox.setEditable(true);
        // The memo editor is not focusable, although the combo stays editable.
        memoBox.getEditor().getEditorComponent().setFocusable(false);
        detailsPanel.add(memoBox, CC.xy(3, 12));
        contentPanel.add(detailsPanel, CC.xy(2, 3));
        totalPanel.setLayout(new FormLayout("180px, 10px, 165px", "pref, $lgap, pref"));
        ((FormLayout) totalPanel.getLayout()).setRowGroups(new int[][]{{1, 3}});
        totalLabel.setText(Language.getString("PS_TOTAL"));
        totalPanel.add(totalLabel, CC.xy(1, 1));
        totalValueLabel.setPreferredSize(new Dimension(165, 22));
        totalPanel.add(totalValueLabel, CC.xy(3, 1));
        cashBalanceLabel.setText(Language.getString("PS_AVAILABLE_CASH_BALANCE"));
        totalPanel.add(cashBalanceLabel, CC.xy(1, 3));
        cashBalanceValueLabel.setPreferredSize(new Dimension(165, 22));
        totalPanel.add(cashBalanceValueLabel, CC.xy(3, 3));
        contentPanel.add(totalPanel, CC.xy(2, 5));

        contentPanel.add(stockPanel, CC.xy(2, 7));
        buttonPanel.setLayout(new FormLayout("20dlu, 2*(pref, $lcgap), pref, 20dlu", "$rgap, pref, $rgap"));
        ((FormLayout) buttonPanel.getLayout()).setColumnGroups(new int[][]{{1, 7}, {2, 4, 6}});
        okButton.setText(Language.getString("PS_OK"));
        okButton.addActionListener(new TransactionOkListener(this));
        buttonPanel.add(okButton, CC.xy(2, 2));
        addAnotherButton.setText(Language.getString("PS_ADD_ANOTHER"));
        addAnotherButton.addActionListener(new TransactionAddAnotherListener(this));
        buttonPanel.add(addAnotherButton, CC.xy(4, 2));
        cancelButton.setText(Language.getString("PS_CANCEL"));
        cancelButton.addActionListener(new TransactionCancelListener(this));
        buttonPanel.add(cancelButton, CC.xy(6, 2));

        contentPanel.add(buttonPanel, CC.xy(2, 9));

        setContentPane(contentPanel);
        this.setFocusable(true);
        // Positioning runs before the preferred size is set and the frame is packed. The frame is
        // then added to the parent of the plugin's container, and a vetoed selection is only
        // logged.
        positionOnScreen();

        setPreferredSize(new Dimension(dialogWidth,dialogHeight));
        setClosable(true);
        toFront();

        pack();
        invoker.getParentPlugin().getParentContainer().getParent().add(this);
        try {
            setSelected(true);
        } catch (PropertyVetoException e) {
             DFNLogger.error(TransactionDialog.class,"",e);
        }
    }

    /**
     * Finds the monitor under the mouse pointer and its usable height: the bounds height minus the
     * bottom taskbar inset, or 800 if no monitor contains the pointer. If the invoker's top plus
     * the dialog height exceeds that, the frame is repositioned against the screen rectangle;
     * otherwise the location is left alone. Example: 1080 − 40 = 1040, and 600 + 525 = 1125 is
     * larger, so it moves.
     */
    private final void positionOnScreen(){
        GraphicsDevice[] g_s = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        Point pt = MouseInfo.getPointerInfo().getLocation(); // get the current pointer loaction
        Insets taskBar = Toolkit.getDefaultToolkit().getScreenInsets(invoker.getGraphicsConfiguration()); // get the task bar incets
        int bottomTask = taskBar.bottom;// set the taskbar
        int screenHeight = 800;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Rectangle desireable = new Rectangle(toolkit.getScreenSize());

        //find the current working monitor
        for(int i=0 ; i<g_s.length ; i++ ){
            GraphicsDevice device = g_s[i];
            if(device.getDefaultConfiguration().getBounds().contains(pt)){
                //find the bottom end of the current working monitor
                screenHeight = device.getDefaultConfiguration().getBounds().height - bottomTask;

            }
        }


        Point p = invoker.getLocationOnScreen();
        SwingUtilities.convertPointToScreen(p, invoker);
        // configure positioning for right-to-left layouts
        if(invoker.getComponentOrientation() == ComponentOrientation.RIGHT_TO_LEFT){
            // For right-to-left layouts the reference point is shifted by the width difference
            // between this frame and the invoker.
            p.move(p.x+(this.getWidth() - invoker.getWidth()),p.y);
        }

        doLayout();
        if(p.y+this.dialogHeight > screenHeight){
            setLocationRelativeTo(null, invoker, desireable);
        }

    }

    /**
     * Static package-level accessors that let helper classes read the subscription flag and the
     * selected stock while the fields stay private.
     */
    static boolean isUnsubscribed(TransactionDialog dialog) {
        return dialog.unsubscribed;
    }

    static Stock getStock(TransactionDialog dialog) {
        return dialog.stock;
    }

    // variable declarations

    private JLabel      symbolLabel;

    private JLabel      cashBalanceLabel;

    private JLabel      cashBalanceValueLabel;

    private JButton     okButton;

    private JButton     addAnotherButton;

    private JButton     cancelButton;
    private JButton     advancedButton;
     
    private JLabel      companyNameTitleLabel;

    private JLabel      companyNameLabel;

    private JLabel      exchangeLabel;

    private JTextField  exchangeField;

    private JLabel      transactionTypeLabel;

    private DFNComboBox transactionTypeBox;

    private JLabel      addToPortfolioLabel;

    private DFNComboBox portfolioBox;

    private JLabel      dateLabel;

    private DFNDateComboBox dateBox;

    private JLabel      quantityLabel;

    private JTextField  quantityField;
    
    private JLabel      spacerLabel;

    /**
     * Package-private, like symbolSearch, cardLayout and cardPanel, so that classes in the same
     * package can reach it.
     */
    DFNComboBox         dividendOptionBox;

    private JLabel      sharePriceLabel;

    private JTextField  priceField;

    private JLabel      commissionRateLabel;

    private DFNComboBox commissionBox;

    private JLabel      totalCommissionLabel;

    private JTextField  commissionField;

    private JLabel      memoLabel;

    /**
     * Editable memo combo. saveTransaction stores the editor's current item, not the selected
     * item.
     */
    private MultilineStringComboBox memoBox;

    private JLabel      totalLabel;

    private JLabel      totalValueLabel;

    private JButton     getPriceButton;

    SymbolSearchUI      symbolSearch;

    private TransactionDialogStockPanel stockPanel;
    
    private JPanel      symbolFieldsPanel;
    private JPanel      detailsPanel;
    private JPanel      pricePanel;
    private JPanel      quantityPanel;
    /**
     * Slot in the details block for FIFO content. showFifoSellPanel acts only while it is empty,
     * and choosing a non-sell type empties it.
     */
    private JPanel      fifoContainer;
    private JPanel      totalPanel;
    private JPanel      buttonPanel;

    /**
     * Switches cardPanel between the QTY card for quantity entry and the DIV card for the dividend
     * option.
     */
    CardLayout cardLayout;

    JPanel cardPanel;

}
