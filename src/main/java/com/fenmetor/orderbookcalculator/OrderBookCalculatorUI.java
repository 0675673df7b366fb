/*
 * Builds an order book calculator panel: the user picks a symbol, a buy or sell side and a value
 * or quantity target, and the panel shows market figures and calculated results for that symbol.
 * Every symbol or criteria change goes through changeCriteriaActionPerformed, which drops the old
 * quote and depth subscriptions, subscribes for the new symbol, builds a fresh OrderBookDataObject
 * and hands the recalculation to OrderBookCalculatorUIClosure8. The host drives the lifecycle
 * through setStatus and getStatus, which restore and save the selected symbol as JSON, and through
 * setActiveOnRoot and closePlugin, which add and remove the market data requests. Symbol changes
 * can arrive from the search field, a link group, drag and drop, or saved state, and all of them
 * end up on the same path.
 */
package com.fenmetor.orderbookcalculator;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin.StatusInvokeType;
import com.fenmetor.pro.shared.ComponentDropTarget;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.LinkSelectionCombo;
import com.fenmetor.pro.shared.Linkable;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SymbolTransferHandler;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Swing plugin that ties the symbol search, the linking, theming and event interfaces to a single
 * selected symbol key and its live market data subscriptions.
 */
public class OrderBookCalculatorUI extends AbstractPlugin implements SymbolSearchEventListener, Themeable, DfnEventListener, Linkable {
    private JPanel searchPanel;
    private JPanel topPanel;
    private JLabel lblSide;
    private JLabel lblTarget;
    private JLabel lblType;
    private JLabel lblPortfolio;
    private JLabel lblComRate;
    private ButtonGroup btnGrp1;
    private JRadioButton rBtnBuy;
    private JRadioButton rBtnSell;
    private ButtonGroup btnGrp2;
    private JRadioButton rBtnValue;
    private JRadioButton rBtnQuantity;
    private JButton btnBuy;
    private JButton btnSell;
    private JButton btnCalc;
    JTextField txtTarget;
    private DFNComboBox portfolioCombo;
    private DFNComboBox comRateCombo;
    private JPanel bottomPanel;
    private JLabel bestOfferLabel;
    private JLabel waopLabel;
    private JLabel totalOfferQuantityLabel;
    private JLabel totalOfferValueLabel;
    JLabel t1v1;
    JLabel t1v2;
    JLabel t1v3;
    JLabel t1v4;
    private JLabel watopLabel;
    private JLabel sharesLabel;
    private JLabel calculatedValueLabel;
    JLabel t2v1;
    JLabel t2v2;
    JLabel t2v3;
    private JLabel lblLast;
    private JLabel lblChgPercentage;
    JLabel lblLastVal;
    JLabel lblChgPercentageVal;
    private SymbolSearchUI symbolSearchField;
    private JLabel lblSymbol;
    /**
     * This field is private and nothing in this class assigns it after it is created, so
     * getCommission always returns 0.0.
     */
    private double commissionVal = 0.0;
    /**
     * Holds the key whose quote and depth requests are currently active. It stays null until the
     * first symbol is applied, and sendRequests and removeRequests do nothing while it is null.
     */
    private String selectedSymbolKey;
    /**
     * The most recent symbol from search, link, drag or restore. changeCriteriaActionPerformed
     * does nothing while it is null.
     */
    private SymbolSearchObject symbolSearchObject = null;
    /**
     * Recreated on every criteria change and set to null first, so any reader sees either null or
     * the object for the current key.
     */
    OrderBookDataObject dataObject;
    protected static final int TRADE_SIDE_BUY = 0;
    protected static final int TRADE_SIDE_SELL = 1;
    /**
     * Returned by getTargetType according to which radio button is selected. Only the value button
     * maps to TARGET_TYPE_VALUE; everything else counts as quantity.
     */
    protected static final int TARGET_TYPE_VALUE = 0;
    protected static final int TARGET_TYPE_QUANTITY = 1;
    /**
     * A single border instance whose four side colours applyTheme resets, so a theme switch
     * recolours every place that uses it.
     */
    DfnMatteBorder lineBorder = new DfnMatteBorder(1, 1, 1, 1, Theme.getColor("TABLE_GRID_TOP_COLOR"));
    private JInternalFrame frame;
    Color selectedBG;
    Color selectedFG;
    Color updatedFG;
    Color rowOdd;
    Color rowEven;
    Color defaultFG;
    /**
     * Sign markers with values 0, 1 and -1, kept together with the negative and positive
     * foreground colours declared below.
     */
    static final int NONE = 0;
    static final int POSITIVE = 1;
    static final int NEGATIVE = -1;
    Color negativeFG;
    Color positiveFG;

    /**
     * Builds a new, empty instance for another plugin slot. It gets this instance's plugin and
     * config beans, and then the pluginID argument is set on its plugin bean. The tabID argument
     * is not used.
     */
    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String tabID) {
        OrderBookCalculatorUI ui = new OrderBookCalculatorUI();
        ui.setBeans(getPluginBean(), getConfigBean());
        ui.getPluginBean().setPluginID(pluginID);
        return ui;
    }

    /**
     * Expects params[0] to hold the saved JSON (it may be empty), params[1] a plugin id as a
     * numeric string, and params[5] an optional SymbolSearchObject.
     */
    @Override
    public void setStatus(Object[] params) {
        // The components must exist before anything below reaches lblSymbol, the radio buttons or
        // the value labels through changeCriteriaActionPerformed.
        initializeUI();
        params[0].toString();
        // Integer.parseInt throws NumberFormatException if params[1] is not numeric. That
        // exception is not caught here.
        setPluginId(Integer.parseInt(params[1].toString()));
        try {
            // If the parent container is not a JInternalFrame, the ClassCastException is logged
            // and the frame stays resizable.
            frame = (JInternalFrame) this.getParentContainer();
            frame.setResizable(false);
        } catch (Exception e) {
            DFNLogger.error(OrderBookCalculatorUI.class, " Getting JInternalFrame ", e);
        }

        // A symbol passed in directly is applied first. Saved JSON, if present, is applied after
        // it, so when both are supplied the saved symbol wins and the requests for the first one
        // are removed again.
        if (params[5] != null) {
            this.fireSymbolChanged((SymbolSearchObject) params[5]);
        }

        String dataStr = params[0].toString();
        if (!SharedMethods.isNullOrEmptyString(dataStr)) {

            // The saved symbol key is turned back into a search object, and the criteria are rerun
            // with changeSymbol true so the host's symbol key is updated too.
            OrderookCalculatorUISavedData savedData = new Gson().fromJson(dataStr, OrderookCalculatorUISavedData.class);
            String symKey = savedData.getSymbol();
            symbolSearchObject = SharedMethods.getSymbolSearchObjectFromSearchKey(symKey);
            this.changeSymbolKey(symKey);
            changeCriteriaActionPerformed(true);
        }

        // Lets symbols be dropped onto the panel. Dropped keys arrive in setDragDropString.
        this.setDropTarget(new ComponentDropTarget(SymbolTransferHandler.getSharedInstance()));
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        Theme.getSharedInstance().registerComponent(this);
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    /**
     * Saves only the current symbol key, as JSON in a single-element array. setStatus reads this
     * back from params[0].
     */
    @Override
    public Object[] getStatus(StatusInvokeType status) {
        OrderookCalculatorUISavedData savedData = new OrderookCalculatorUISavedData(this);
        try {
            // With no symbol key, the symbol is left unset in the saved object. Any exception from
            // the getter is logged and the remaining fields are still serialized.
            if (this.getSymbolKey() != null) {
                savedData.setSymbol(this.getSymbolKey());
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }

        String dataStr = new Gson().toJson(savedData);
        return new Object[]{dataStr};
    }

    /**
     * Re-applies look and feel to the whole component tree, then pushes the current grid colour
     * into the shared border. Any failure is logged, not thrown.
     */
    @Override
    public void applyTheme() {
        try {
            super.applyTheme();
            SwingUtilities.updateComponentTreeUI(this);
            lineBorder.setTopColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
            lineBorder.setBottomColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
            lineBorder.setLeftColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
            lineBorder.setRightColor(Theme.getColor("TABLE_GRID_TOP_COLOR"));
        } catch (Exception e) {
            DFNLogger.error(OrderBookCalculatorUI.class, "[applyTheme()]", e);
        }
    }

    /**
     * Unregisters from theme updates and cancels the market data subscriptions before the
     * superclass close runs, so no requests outlive the panel.
     */
    @Override
    public boolean closePlugin() {
        Theme.getSharedInstance().unRegisterComponent(this);
        removeRequests();
        return super.closePlugin();
    }

    @Override
    public ImageIcon getRightClickMenuImageIcon() {
        return Theme.getImageIcon("rightclick/ordercalc.gif");
    }

    @Override
    public void init() {
        addToRightClickMenu();
    }

    /**
     * The fixed 360 by 445 size works together with setStatus, which makes the hosting frame
     * non-resizable.
     */
    @Override
    public int getComponentWidth() {
        return 360;
    }

    @Override
    public int getComponentHeight() {
        return 445;
    }

    /**
     * Stacks three rows of 30, 100 and 330 pixels: the search row, the criteria grid and the
     * results area. createTopPanel has to run before createBottomPanel, because updateLabels reads
     * rBtnBuy.
     */
    private final void initializeUI() {
        FlexGridLayout fgLayout1 = new FlexGridLayout(new String[]{"100%"}, new String[]{"30", "100", "330"}, 5, 0);
        this.setLayout(fgLayout1);

        // Splits the search row in half, with the search field on the left and a label on the
        // right. changeCriteriaActionPerformed fills that label with the symbol description.
        searchPanel = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"100%"}, 0, 5));
        symbolSearchField = new SymbolSearchUI();
        symbolSearchField.setEnableOverlaySymbolDisplay(true);
        symbolSearchField.addSymbolEventListener(this);
        searchPanel.add(symbolSearchField);
        lblSymbol = new JLabel();
        lblSymbol.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

        searchPanel.add(lblSymbol);
        this.add(searchPanel);


        this.add(createTopPanel());

        this.add(createBottomPanel());

    }

    /**
     * Builds the trade side and target type radio groups and the target field. Each radio listener
     * and the calculate button rerun the calculation with changeSymbol false, so only the data is
     * refreshed and the host symbol key is left alone.
     */
    private final JPanel createTopPanel() {
        topPanel = new JPanel();
        lblSide = new JLabel(Language.getString("ORDER_BOOK_SIDE"));
        lblTarget = new JLabel(Language.getString("ORDER_BOOK_TARGET"));
        lblType = new JLabel(Language.getString("ORDER_BOOK_TYPE"));
        lblPortfolio = new JLabel(Language.getString("ORDER_BOOK_PORTFOLIO"));
        lblComRate = new JLabel(Language.getString("ORDER_BOOK_COMMISSION_RATE"));


        rBtnBuy = new JRadioButton(Language.getString("ORDER_BOOK_BUY"));
        // Buy is selected before its listener is attached, so this default starts no calculation.
        rBtnBuy.setSelected(true);

        // ItemListener fires on both select and deselect. Switching from buy to sell therefore
        // calls changeCriteriaActionPerformed twice, once for each button.
        rBtnBuy.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                changeCriteriaActionPerformed(false);
            }
        });
        rBtnSell = new JRadioButton(Language.getString("ORDER_BOOK_SELL"));
        rBtnSell.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                changeCriteriaActionPerformed(false);
            }
        });
        btnGrp1 = new ButtonGroup();
        btnGrp1.add(rBtnBuy);
        btnGrp1.add(rBtnSell);

        rBtnValue = new JRadioButton(Language.getString("ORDER_BOOK_VALUE"));
        rBtnValue.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                changeCriteriaActionPerformed(false);
            }
        });
        rBtnQuantity = new JRadioButton(Language.getString("ORDER_BOOK_QUANTITY"));
        rBtnQuantity.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                changeCriteriaActionPerformed(false);
            }
        });
        // The listener is already attached at this point, so this call starts a calculation during
        // construction. It only clears dataObject, because no symbol has been chosen yet.
        rBtnQuantity.setSelected(true);

        btnGrp2 = new ButtonGroup();
        btnGrp2.add(rBtnValue);
        btnGrp2.add(rBtnQuantity);

        btnBuy = new JButton(Language.getString("ORDER_BOOK_BUY"));
        btnSell = new JButton(Language.getString("ORDER_BOOK_SELL"));
        btnBuy.setEnabled(false);
        btnSell.setEnabled(false);
        btnBuy.setBorder(null);
        btnSell.setBorder(null);

        btnCalc = new JButton(Language.getString("ORDER_BOOK_CALCULATE"));
        btnCalc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                changeCriteriaActionPerformed(false);
            }
        });

        txtTarget = new JTextField("0");
        txtTarget.setHorizontalAlignment(JTextField.TRAILING);
        // A click clears the target so a new number can be typed. Key handling is delegated to
        // OrderBookCalculatorUIClosure7, which receives this panel.
        txtTarget.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                txtTarget.setText("");
            }
        });
        txtTarget.addKeyListener(new OrderBookCalculatorUIClosure7(this));

        portfolioCombo = new DFNComboBox();
        comRateCombo = new DFNComboBox();
        portfolioCombo.setEnabled(false);
        comRateCombo.setEnabled(false);


        // A three by three grid filled row by row with nine components: side label and buy/sell,
        // target label and field plus an empty filler cell, then type label and value/quantity.
        topPanel.setLayout(new FlexGridLayout(new String[]{"120", "50%", "50%"}, new String[]{"20", "20", "20"}, 0, 5));

        topPanel.add(lblSide);
        topPanel.add(rBtnBuy);
        topPanel.add(rBtnSell);
        topPanel.add(lblTarget);
        topPanel.add(txtTarget);
        topPanel.add(new JLabel());
        topPanel.add(lblType);
        topPanel.add(rBtnValue);
        topPanel.add(rBtnQuantity);

        return topPanel;
    }


    /**
     * Builds the results area from top to bottom: the calculated-values header, a three-row grid,
     * the market-values header, a six-row grid and an info note. These five children match the
     * five layout rows of 20, 80, 20, 120 and 50%.
     */
    private final JPanel createBottomPanel() {
        bottomPanel = new JPanel(new FlexGridLayout(new String[]{"100%"},new String[]{"20", "80", "20", "120","50%"}));
        JLabel lblMarketVal = new JLabel(Language.getString("ORDER_BOOK_MARKET_VALUES"));
        JLabel lblCalculated = new JLabel(Language.getString("ORDER_BOOK_CALCULATED_VALUES"));
        JLabel lblCurrentMarket = new JLabel(Language.getString("ORDER_BOOK_CURRENT_MARKET"));
        lblMarketVal.setFont(new DFNFont("Arial", Font.BOLD, 12));
        lblCalculated.setFont(new DFNFont("Arial", Font.BOLD, 12));
        lblCurrentMarket.setFont(new DFNFont("Arial", Font.BOLD, 12));
        lblMarketVal.setHorizontalAlignment(SwingConstants.CENTER);
        lblCalculated.setHorizontalAlignment(SwingConstants.CENTER);
        lblCurrentMarket.setHorizontalAlignment(SwingConstants.CENTER);
        lblMarketVal.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        lblCalculated.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        lblCurrentMarket.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        lblMarketVal.setOpaque(true);
        lblCalculated.setOpaque(true);
        lblCurrentMarket.setOpaque(true);
        // initLabels has to run first, because updateLabels sets text on the labels it creates.
        initLabels();
        updateLabels();

        // Two columns of caption and value pairs. Twelve components fill six of the seven 20-pixel
        // rows.
        JPanel panel3 = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"20", "20", "20", "20", "20", "20", "20"}));
        lblLast = getDisplayLabel(true, true, Language.getString("ORDER_BOOK_LAST"), false, false);
        lblChgPercentage = getDisplayLabel(true, false, Language.getString("ORDER_BOOK_CHANGE_PERCENTAGE"), false, false);
        lblLastVal = getDisplayLabel(false, true, "0.00", false, false);
        lblChgPercentageVal = getDisplayLabel(false, false, "0.00", false, false);
        panel3.add(bestOfferLabel);
        panel3.add(t1v1);
        panel3.add(waopLabel);
        panel3.add(t1v2);
        panel3.add(totalOfferQuantityLabel);
        panel3.add(t1v3);
        panel3.add(totalOfferValueLabel);
        panel3.add(t1v4);
        panel3.add(lblLast);
        panel3.add(lblLastVal);
        panel3.add(lblChgPercentage);
        panel3.add(lblChgPercentageVal);

        // Three caption and value pairs fill three of the four rows.
        JPanel panel5 = new JPanel(new FlexGridLayout(new String[]{"50%", "50%"}, new String[]{"20", "20", "20","20"}));
        panel5.add(watopLabel);
        panel5.add(t2v1);
        panel5.add(sharesLabel);
        panel5.add(t2v2);
        panel5.add(calculatedValueLabel);
        panel5.add(t2v3);

        bottomPanel.add(lblCalculated);
        bottomPanel.add(panel5);
        bottomPanel.add(lblMarketVal);
        bottomPanel.add(panel3);
        JLabel note = new JLabel(Language.getString("ORDER_BOOK_CALCULATION_INFO_MSG"));
        note.setHorizontalAlignment(JLabel.CENTER);
        note.setFont(new DFNFont("Arial", Font.BOLD, 12));
        bottomPanel.add(note);
        return bottomPanel;

    }


    /**
     * Captions use label=true and start with empty text, which updateLabels fills in. Values start
     * as zero text. The leftSide flags alternate down each grid, and t2v2 is the only label
     * created with parenthesis true.
     */
    private final void initLabels() {
        bestOfferLabel = getDisplayLabel(true, true, "", false, false);
        waopLabel = getDisplayLabel(true, false, "", false, false);
        totalOfferQuantityLabel = getDisplayLabel(true, true, "", false, false);
        totalOfferValueLabel = getDisplayLabel(true, false, "", false, false);
        t1v1 = getDisplayLabel(false, true, "0.00", false, false);
        t1v2 = getDisplayLabel(false, false, "0.00", false, false);
        t1v3 = getDisplayLabel(false, true, "0", false, false);
        t1v4 = getDisplayLabel(false, false, "0.00", false, false);

        watopLabel = getDisplayLabel(true, true, "", false, false);
        sharesLabel = getDisplayLabel(true, false, "", false, false);
        calculatedValueLabel = getDisplayLabel(true, true, "", false, false);
        t2v1 = getDisplayLabel(false, true, "0.00", false, false);
        t2v2 = getDisplayLabel(false, false, "0.00", false, true);
        t2v3 = getDisplayLabel(false, true, "0.00", false, false);
    }

    /**
     * Sets the four market captions and the total caption according to the trade side. The shares
     * and value captions stay the same on both sides.
     */
    final void updateLabels() {
        switch (getTradeSide()) {
            case TRADE_SIDE_BUY:
                bestOfferLabel.setText(Language.getString("ORDER_BOOK_BEST_OFFER"));
                waopLabel.setText(Language.getString("ORDER_BOOK_WAOP"));
                totalOfferQuantityLabel.setText(Language.getString("ORDER_BOOK_TOTAL_OFFER_QUANTITY"));
                totalOfferValueLabel.setText(Language.getString("ORDER_BOOK_TOTAL_OFFER_VALUE"));

                watopLabel.setText(Language.getString("ORDER_BOOK_WATOP"));
                break;
            case TRADE_SIDE_SELL:
                bestOfferLabel.setText(Language.getString("ORDER_BOOK_BEST_BID"));
                waopLabel.setText(Language.getString("ORDER_BOOK_WABP"));
                totalOfferQuantityLabel.setText(Language.getString("ORDER_BOOK_TOTAL_BID_QUANTITY"));
                totalOfferValueLabel.setText(Language.getString("ORDER_BOOK_TOTAL_BID_VALUE"));

                watopLabel.setText(Language.getString("ORDER_BOOK_WATBP"));
                break;
        }
        sharesLabel.setText(Language.getString("ORDER_BOOK_SHARES"));
        calculatedValueLabel.setText(Language.getString("ORDER_BOOK_VALUE"));
    }

    /**
     * Anything other than a selected buy button counts as sell.
     */
    protected int getTradeSide() {
        if (rBtnBuy.isSelected()) {
            return TRADE_SIDE_BUY;
        }
        return TRADE_SIDE_SELL;
    }

    /**
     * Each call creates and starts a new OrderBookCalculatorUIClosure8 for this panel, so a quick
     * series of changes starts one per change.
     */
    private final void updateValues() {
        new OrderBookCalculatorUIClosure8(this).start();
    }

    @Override
    public void eventOccurred(DfnEvent evt, Object obj) {

    }

    /**
     * Applies the symbol chosen in the search field. therec must not be null, since getSymbolKey
     * is called on it directly.
     */
    @Override
    public void fireSymbolChanged(SymbolSearchObject therec) {
        this.symbolSearchObject = therec;
        // With changeSymbol true, the next call sets the same symbol key again.
        this.changeSymbolKey(this.symbolSearchObject.getSymbolKey());
        changeCriteriaActionPerformed(true);
    }

    protected String getTargetText() {
        return txtTarget.getText();
    }

    protected int getTargetType() {
        if (rBtnValue.isSelected()) {
            return TARGET_TYPE_VALUE;
        }
        return TARGET_TYPE_QUANTITY;
    }

    protected double getCommission() {
        return commissionVal;
    }

    /**
     * The central refresh. It clears the current data object; then, if a symbol is known, it swaps
     * subscriptions from the old key to the new one, updates the description label, sends
     * requests, builds a new data object and starts the value update.
     */
    final void changeCriteriaActionPerformed(boolean changeSymbol) {

        dataObject = null;
        if (symbolSearchObject != null) {
            // Requests are removed while selectedSymbolKey still holds the previous key, before it
            // is overwritten, so the old subscriptions are the ones cancelled.
            if (selectedSymbolKey != null) {
                removeRequests();
            }
            this.selectedSymbolKey = symbolSearchObject.getSymbolKey();
            if (changeSymbol) {
                this.changeSymbolKey(selectedSymbolKey);
            }
            lblSymbol.setText(symbolSearchObject.getDescription());
            setSymbolSearchObject(symbolSearchObject);
            // Subscriptions are made before the data object is created, so it is built for a key
            // that already has requests pending.
            sendRequests();
            dataObject = new OrderBookDataObject(selectedSymbolKey, this);
            updateValues();
        }
    }

    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {
    }

    /**
     * Follows activation by the host: becoming active sends the quote and depth requests for the
     * current key again, and going inactive removes them.
     */
    @Override
    public void setActiveOnRoot(boolean active) {
        if (active) {
            sendRequests();
        } else {
            removeRequests();
        }
    }

    /**
     * Subscribes to a quote, and also to price depth when the stock is already in the data store.
     */
    private final void sendRequests() {
        if (this.selectedSymbolKey == null) {
            return;
        }
        // The key is split into exchange and symbol. The exchange value is then used both as the
        // exchange and as the next argument in the store lookup and the quote request.
        String exchange = SharedMethods.getExchangeFromKey(this.selectedSymbolKey);
        String symbol = SharedMethods.getSymbolFromKey(this.selectedSymbolKey);

        Stock stock = StockDataStore.getSharedInstance().get(exchange, exchange, symbol);
        // If the stock is not in the store yet, instrument type 0 is sent with the quote request.
        RealTimePriceDataContext.sendQuoteRequest(symbol, exchange, exchange, stock != null ? stock.getInstrumentType() : 0);
        // depth request needs the stock's own symbol, exchange and contributor
        if (stock != null) {
            RealTimePriceDataContext.sendMDepthByPriceRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor());
        }
    }

    /**
     * Mirrors sendRequests, building the same arguments so the removals match the requests that
     * were sent.
     */
    private final void removeRequests() {
        if (this.selectedSymbolKey == null) {
            return;
        }
        String exchange = SharedMethods.getExchangeFromKey(this.selectedSymbolKey);
        String symbol = SharedMethods.getSymbolFromKey(this.selectedSymbolKey);

        Stock stock = StockDataStore.getSharedInstance().get(exchange, exchange, symbol);
        // The depth removal needs the stored stock, just as the depth request does, so without a
        // stock only the quote request is removed.
        RealTimePriceDataContext.removeQuoteRequest(symbol, exchange, exchange, stock != null ? stock.getInstrumentType() : 0);
        if (stock != null) {
            RealTimePriceDataContext.removeMDepthByPriceRequest(stock.getSymbol(), stock.getExchange(), stock.getContributor());
        }
    }

    /**
     * Every display label in this panel is a ValueLable built with these flags and this panel as
     * its owner.
     */
    private final JLabel getDisplayLabel(boolean label, boolean leftSide, String text, boolean highlighted, boolean parenthesis) {
        return new ValueLable(this, label, leftSide, text, highlighted, parenthesis);
    }

    @Override
    public boolean isLinkable() {
        return true;
    }

    @Override
    public boolean isPrintable() {
        return false;
    }

    /**
     * A symbol changed in the link group is applied without calling changeSymbolKey directly;
     * changeCriteriaActionPerformed does that through its changeSymbol flag.
     */
    @Override
    public void fireLinkSymbolChanged(SymbolSearchObject linkedSymbolSearchObject) {
        this.symbolSearchObject = linkedSymbolSearchObject;
        changeCriteriaActionPerformed(true);
    }

    /**
     * Keeps the group both locally and on the component object.
     */
    @Override
    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
        getComponentObject().setLinkGroup(linkGroup);
    }

    @Override
    public String getLinkGroup() {
        return linkGroup;
    }

    @Override
    public LinkSelectionCombo getLinkSelectionCombo() {
        return getFeatureComponent().getLinkSelectionCombo();
    }

    /**
     * A drop that contains a newline is ignored. A single key is split into symbol, exchange and
     * contributor, turned into a search object and applied as a normal symbol change. Any failure
     * is logged.
     */
    @Override
    public void setDragDropString(String key, JComponent target) {
        if (!key.contains("\n")) {
            try {
                fireSymbolChanged(SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(key), SharedMethods.getExchangeFromKey(key), SharedMethods.getContributorFromKey(key), true));
            } catch (Exception e) {
                DFNLogger.error(OrderBookCalculatorUI.class, " From setDragDropString() ", e);
            }
        }
    }


}
