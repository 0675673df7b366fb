/*
 * Builds the input form of a basic order window and works out an order quantity from a
 * buying-power or target value. createTradePanel creates the side, price, quantity, minimum-fill,
 * order-type, good-till, disclosed and fill fields, stores them in inherited members, filters what
 * can be typed into them, and lays them out on a FormLayout grid. Typed quantities are committed
 * by a short-lived background thread once typing pauses, and that commit then runs on the Swing
 * event thread. The calculator button hands price, buying power and side to
 * OrderQuantityCalculator. setQuantityForBuy and setQuantityForSell step a quantity one unit at a
 * time, costing each trial with scripted commission and VAT rules.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels;

import bsh.EvalError;
import bsh.Interpreter;

import com.fenmetor.orderwindow.OrderQuantityCalculator;
import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.OrderTypeComboAction;
import com.fenmetor.orderwindow.actioncontrol.SideComboAction;
import com.fenmetor.orderwindow.actioncontrol.SpinnerListener;
import com.fenmetor.orderwindow.models.OWComboModel;
import com.fenmetor.orderwindow.models.PriceSpinnerModel;
import com.fenmetor.orderwindow.uicomponents.CustomSpinnerUI;
import com.fenmetor.orderwindow.uicomponents.GoodTillCombo;
import com.fenmetor.orderwindow.uicomponents.OWComboBoxEditor;
import com.fenmetor.orderwindow.uicomponents.QuantitySpinnerUI;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.ui.CustomSpinnerLongModel;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Trading panel of basic order window
 */
public class SaasBasicTradingPanel extends BasicTradingPanel {

    public SaasBasicTradingPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    /**
     * Creates every trading control, wires its listeners and returns tradeDataPanel.
     * setQuantityForBuy and setQuantityForSell write into the price and quantity text fields built
     * here, so this method must run before either of them.
     */
    @Override
    public JPanel createTradePanel() {
        JButton orderQuantityCalButton = new JButton(Theme.getImageIcon("orderwindow/calc.png"));
        orderQuantityCalButton.setBounds(100, 100, 50, 50);
        // With the content area left unfilled, only the calculator icon is painted.
        orderQuantityCalButton.setContentAreaFilled(false);
        // Holds the window in a final local for the listeners below.
        final OrderWindow ow = orderWindow;
        // An eleven-column, eleven-row grid. Columns 2 and 4 hold the left labels and fields,
        // column 3 holds the calculator button, and columns 6 and 8 hold the right labels and
        // fields. Rows 2, 4, 6, 8 and 10 carry content, separated by 1dlu gap rows, with 2dlu
        // margins on the outer edges.
        tradeDataPanel = new JPanel(
                                                                          new FormLayout(
                                                                                                                                                            "2dlu,fill:pref,fill:pref:grow,fill:pref:grow,1dlu,fill:pref:grow,10dlu,fill:pref:grow,5dlu,fill:pref:grow,2dlu",
                                                                                                                                                            "2dlu,fill:pref,1dlu,fill:pref,1dlu,fill:pref,1dlu,fill:pref,1dlu,fill:pref,2dlu"));

        actionLabel = new JLabel(Language.getString("TRADING_ACTION_LBL"));
        priceLabel = new JLabel(Language.getString("TRADING_PRICE"));
        quantityLabel = new JLabel(Language.getString("TRADING_QUANTITY"));
        minFillLabel = new JLabel(Language.getString("TRADING_MIN_FILL"));
        orderTypeLabel = new JLabel(Language.getString("TRADING_ORDER_TYPE"));
        goodTillLabel = new JLabel(Language.getString("TRADING_GOOD_TILL"));
        disclosedLabel = new JLabel(Language.getString("TRADING_DISCLOSED"));
        fillQtyLabel = new JLabel(Language.getString("TRADING_FILL_QTY"));
        pendingQtyLabel = new JLabel(Language.getString("TRADING_PENDING_QTY"));

        // Each label gets a preferred width of 100 pixels so the label columns line up.
        actionLabel.setPreferredSize(new Dimension(100, actionLabel.getHeight()));
        priceLabel.setPreferredSize(new Dimension(100, priceLabel.getHeight()));
        quantityLabel.setPreferredSize(new Dimension(100, quantityLabel.getHeight()));
        minFillLabel.setPreferredSize(new Dimension(100, minFillLabel.getHeight()));
        orderTypeLabel.setPreferredSize(new Dimension(100, orderTypeLabel.getHeight()));
        goodTillLabel.setPreferredSize(new Dimension(100, goodTillLabel.getHeight()));
        disclosedLabel.setPreferredSize(new Dimension(100, disclosedLabel.getHeight()));
        fillQtyLabel.setPreferredSize(new Dimension(100, fillQtyLabel.getHeight()));
        pendingQtyLabel.setPreferredSize(new Dimension(100, pendingQtyLabel.getHeight()));

        sideCombo = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getSide());
        sideCombo.setFocusable(true);
        // The item listener means SideComboAction reacts each time the selected side changes.
        sideCombo.addItemListener(new SideComboAction(orderWindow));

        spinnerModel = new PriceSpinnerModel(0.2, orderWindow);

        // JSpinner calls updateUI from its constructor and on every look-and-feel change, so this
        // override reinstalls CustomSpinnerUI each time and the default UI never replaces it.
        priceSpinner = new JSpinner(spinnerModel) {
            public void updateUI() {
                super.updateUI();
                setUI(new CustomSpinnerUI(orderWindow));
            }
        };
        // Holds the editor's text field so other methods can set the price text and value
        // directly. The cast expects the spinner editor to be a JSpinner.DefaultEditor.
        priceSpinnerTextField = ((JSpinner.DefaultEditor) priceSpinner.getEditor()).getTextField();
        priceSpinnerTextField.setEditable(true);
        initPriceSpinnerTextField(orderWindow.getDecimalPlaces());

        quantitySpinner = new JSpinner(new CustomSpinnerLongModel(1L)) {
            public void updateUI() {
                super.updateUI();
                setUI(new QuantitySpinnerUI(orderWindow));
            }
        };

        quantitySpinnerTextField = ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField();
        // The quantity box starts blank rather than showing the model's initial value.
        quantitySpinnerTextField.setText("");
        quantitySpinnerTextField.setHorizontalAlignment(JTextField.RIGHT);
        quantitySpinnerTextField.setEditable(true);
        // Digits and backspace are accepted and start the delayed commit. Any other typed
        // character is consumed, so it never reaches the field, yet it still fires a spinner value
        // change.
        quantitySpinnerTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(final KeyEvent e) {
                switch (e.getKeyChar()) {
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
                    case KeyEvent.VK_BACK_SPACE:
                        // Each accepted key sets this flag again, which extends the quiet period
                        // the background thread waits for.
                        isQTFKeyTyped = true;
                        // Only one commit thread runs at a time. Later keystrokes only set
                        // isQTFKeyTyped, which that thread is already polling.
                        if (!isQTFKeyListenerRunning) {
                            isQTFKeyListenerRunning = true;
                            // commits the typed quantity once typing has paused
                            new Thread(new Runnable() {
                                public void run() {
                                    // The thread clears the flag and sleeps 500 ms, then repeats
                                    // while a key arrived in the meantime. For example, with keys
                                    // at 0 ms and 300 ms, the first pass ends at 500 ms and finds
                                    // the flag set, and the second pass ends at 1000 ms and exits.
                                    // The commit therefore lands between 500 and 1000 ms after the
                                    // last key.
                                    while (isQTFKeyTyped) {
                                        isQTFKeyTyped = false;
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e1) {
                                        }
                                    }
                                    // The spinner and its text field are touched only on the Swing
                                    // event thread.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            // Empty text is turned into 0 so commitEdit has a
                                            // number to parse.
                                            if (SharedMethods.isNullOrEmptyString(
                                                    ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).
                                                            getTextField().getText())) {
                                                ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).
                                                        getTextField().setValue(0);
                                            }
                                            // If parsing fails, the spinner keeps its previous
                                            // value. The setText that follows then replaces the
                                            // text with that value, so unparsable input reverts.
                                            try {
                                                quantitySpinnerTextField.commitEdit();
                                            } catch (ParseException e1) {
                                            }
                                            ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField()
                                                    .setText(quantitySpinner.getValue().toString());
                                            ow.fireSpinnerValueChange();
                                            // The running flag is cleared only after the commit,
                                            // so the next keystroke starts a fresh thread.
                                            isQTFKeyListenerRunning = false;
                                        }
                                    });
                                }
                            }).start();
                        }
                        break;
                    default:
                        e.consume();
                        ow.fireSpinnerValueChange();
                        break;
                }
            }
        });

        // selectAll is deferred with invokeLater so it runs after the focus event is processed,
        // which lets a newly typed number replace the old one.
        quantitySpinnerTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(final FocusEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        quantitySpinnerTextField.selectAll();
                    }
                });
            }
        });

        // SpinnerListener sees every quantity value change, including those made by the delayed
        // commit above.
        quantitySpinner.addChangeListener(new SpinnerListener(orderWindow));

        minFillField = new JTextField();
        // Only digit characters are accepted. Every other typed character is consumed and never
        // reaches the field.
        minFillField.addKeyListener(new KeyAdapter() {
            public void keyTyped(final KeyEvent e) {
                switch (e.getKeyChar()) {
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
        });

        orderTypeCombo = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getOrderType());
        orderTypeCombo.addActionListener(new OrderTypeComboAction(orderWindow));
        // The good-till combo is editable through OWComboBoxEditor and shows up to nine rows
        // before scrolling.
        goodTillCombo = new GoodTillCombo(new OWComboModel<>(OrderWindowSharedMethods.getSharedInstance().getGoodTill(null)));
        comboBoxEditor = new OWComboBoxEditor();
        goodTillCombo.setEditor(comboBoxEditor);
        goodTillCombo.setEditable(true);
        goodTillCombo.setMaximumRowCount(9);
        goodTillCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() instanceof JComboBox) {
                    JComboBox tiffCombo = (JComboBox) e.getSource();
                    try {
                        // Assumes the selected item is a KeyValue whose key is an Integer. A null
                        // selection or any other key type throws, and the catch below logs it.
                        int value = (Integer) ((KeyValue) tiffCombo.getSelectedItem()).getKey();
                        // Any date dialog that is already open is disposed before the new choice
                        // is acted on.
                        if (dialog != null) {
                            dialog.dispose();
                        }
                        // 6 selects a specific expiry date
                        if (value == 6) {
                            showDateSelection();
                        } else {
                            // Every other choice recomputes the commission values on the window.
                            orderWindow.getCommissionValues();
                        }
                    } catch (Exception ee) {
                        TradeCoreLogger.error(getClass(), "Error: goodTillCombo.addActionListener", ee);
                    }
                }
            }
        });

        disclosedTextField = new JTextField();
        // The disclosed-quantity field starts disabled.
        disclosedTextField.setEnabled(false);

        // Numeric fields align right for left-to-right languages and left for right-to-left ones.
        if (Language.isLTR()) {
            minFillField.setHorizontalAlignment(JTextField.RIGHT);
            disclosedTextField.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            minFillField.setHorizontalAlignment(JTextField.LEFT);
            disclosedTextField.setHorizontalAlignment(JTextField.LEFT);
        }

        // Disclosed quantity accepts digit characters only, the same way as the minimum-fill
        // field.
        disclosedTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(final KeyEvent e) {
                switch (e.getKeyChar()) {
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
        });

        fillQtyTextField = new JTextField();
        pendingQtyTextField = new JTextField();

        // Places the left-hand labels in column 2, one content row each.
        tradeDataPanel.add(actionLabel, CC.xy(2, 2));
        tradeDataPanel.add(priceLabel, CC.xy(2, 4));
        tradeDataPanel.add(quantityLabel, CC.xy(2, 6));
        tradeDataPanel.add(minFillLabel, CC.xy(2, 8));
        tradeDataPanel.add(fillQtyLabel, CC.xy(2, 10));
        // Every input control gets the same preferred size of 100 by 20 pixels.
        sideCombo.setPreferredSize(new Dimension(100, 20));
        priceSpinner.setPreferredSize(new Dimension(100, 20));
        minFillField.setPreferredSize(new Dimension(100, 20));
        orderTypeCombo.setPreferredSize(new Dimension(100, 20));
        goodTillCombo.setPreferredSize(new Dimension(100, 20));
        disclosedTextField.setPreferredSize(new Dimension(100, 20));
        fillQtyTextField.setPreferredSize(new Dimension(100, 20));
        pendingQtyTextField.setPreferredSize(new Dimension(100, 20));
        quantitySpinner.setPreferredSize(new Dimension(100, 20));
        tradeDataPanel.add(quantitySpinner, CC.xy(4, 6));
        tradeDataPanel.add(sideCombo, CC.xy(4, 2));
        tradeDataPanel.add(priceSpinner, CC.xy(4, 4));
        tradeDataPanel.add(minFillField, CC.xy(4, 8));
        tradeDataPanel.add(fillQtyTextField, CC.xy(4, 10));
        
        // Swing removes a component that is added again to the same container before adding it
        // back, so the constraints given last decide each component's cell. Here they match the
        // earlier ones. This block also places the calculator button and the right-hand label and
        // field column.
        tradeDataPanel.add(actionLabel, CC.xy(2, 2));
        tradeDataPanel.add(priceLabel, CC.xy(2, 4));
        tradeDataPanel.add(quantityLabel, CC.xy(2, 6));
        tradeDataPanel.add(orderQuantityCalButton, CC.xy(3, 6));
        tradeDataPanel.add(minFillLabel, CC.xy(2, 8));
        tradeDataPanel.add(orderTypeLabel, CC.xy(6, 2));
        tradeDataPanel.add(goodTillLabel, CC.xy(6, 4));
        tradeDataPanel.add(disclosedLabel, CC.xy(6, 6));
        tradeDataPanel.add(pendingQtyLabel, CC.xy(6, 10));
        tradeDataPanel.add(priceSpinner, CC.xy(4, 4));
        tradeDataPanel.add(minFillField, CC.xy(4, 8));
        tradeDataPanel.add(orderTypeCombo, CC.xy(8, 2));
        tradeDataPanel.add(goodTillCombo, CC.xy(8, 4));
        tradeDataPanel.add(disclosedTextField, CC.xy(8, 6));
        tradeDataPanel.add(pendingQtyTextField, CC.xy(8, 10));
        tradeDataPanel.add(orderTypeLabel, CC.xy(6, 2));
        tradeDataPanel.add(goodTillLabel, CC.xy(6, 4));
        tradeDataPanel.add(disclosedLabel, CC.xy(6, 6));
        setVisibleQtyFiled(false);

        // Inside the anonymous listener, this would mean the listener itself, so the panel is
        // captured here.
        final SaasBasicTradingPanel that = this;
        orderQuantityCalButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    Stock stock = orderWindow.getTheModel().getStock();
                    // With no stock loaded, the price passed on is 0.
                    double price = (stock == null) ? 0 : stock.getLastTradePrice();
                    // Buying power comes from the account that owns the window's selected
                    // portfolio.
                    double buyingPower = DataStoreFactory.getSharedFactory().getAccountDataStore()
                            .getAccountOfPortfolio(orderWindow.getPortfolioID())
                            .getBuying_power();
                    // The side passed on is the String key of the selected side item, together
                    // with this panel, the buying power and the price.
                    new OrderQuantityCalculator(that, buyingPower, price, (String) ((KeyValue) sideCombo.getModel().getSelectedItem()).getKey());
                } catch (Exception ex) {
                    // Any failure, including a missing account or a non-String side key, is
                    // printed to standard output instead of being logged.
                    System.out.println(ex);
                }
            }
        });

        return tradeDataPanel;
    }
    
    
    /**
     * Finds the largest quantity whose cost fits within bp, starting from roughQty and stepping
     * down one unit at a time. The text fields show each trial as it is tried, and the final value
     * is committed only when a positive quantity remains.
     */
    public void setQuantityForBuy(long roughQty, double price, double bp) {
        com.fenmetor.pro.datastore.Stock stock = orderWindow.getTheModel().getStock();

        // setting price/qty fields
        quantitySpinnerTextField.setText(Long.toString(roughQty));
        priceSpinnerTextField.setText(Double.toString(price));

        // Commission 
        Interpreter interpreter = new Interpreter();
        try {
            // The commission rule script reads symbol, instrumentType, price and quantity from
            // this interpreter.
            interpreter.set("symbol", stock.getSymbol());
            interpreter.set("instrumentType", stock.getInstrumentType());
            interpreter.set("price", price);
            interpreter.set("quantity", roughQty);
        } catch (EvalError evalError) {
            TradeCoreLogger.error(OrderWindow.class, "interpreter.set", evalError);
        }

        // The commission rule is looked up with a wildcard first argument and the stock's
        // exchange.
        Rule commissionRule = RuleManager.getSharedInstance().getCommissionRule("*", stock.getExchange());
        double commissionValue = calcCommissionVal(interpreter, commissionRule);

        // VAT
        Interpreter interpreterVat = new Interpreter();
        try {
            // VAT is worked out in a separate interpreter whose only input is the commission
            // amount.
            interpreterVat.set("commission", commissionValue);
        } catch (EvalError evalError) {
            TradeCoreLogger.error(OrderWindow.class, "interpreter.set", evalError);
        }

        Rule vatRule = RuleManager.getSharedInstance().getRule("VAT_RULE", stock.getExchange(), "VAT_RULE");
        double vatValue = calcVatVal(interpreterVat, vatRule);

        // Order value is quantity times price, plus commission and VAT. For example, with quantity
        // 10, price 10, commission 2 and VAT 0.3, it is 102.3.
        double orderVal = roughQty * price + commissionValue + vatValue;

        // adjusting quantity values again and again until orderValue is not more than buying power
        while (orderVal > bp) {
            // Continuing that example with bp 100: 102.3 exceeds bp, so the quantity drops to 9,
            // giving about 92.3 if commission and VAT stay the same, and the loop stops.
            roughQty--;
            try {
                interpreter.set("quantity", roughQty);
                // The quantity is set first, so the commission fed to the VAT interpreter is the
                // one for the new quantity. The VAT in the next line is then costed on that
                // commission.
                interpreterVat.set("commission", calcCommissionVal(interpreter, commissionRule));
            } catch (EvalError evalError) {
                TradeCoreLogger.error(OrderWindow.class, "interpreter.set(quantity)", evalError);
            }
            quantitySpinnerTextField.setText(String.valueOf(roughQty));
            orderVal = roughQty * price + calcCommissionVal(interpreter, commissionRule) + calcVatVal(interpreterVat, vatRule);
        }
        // When the loop has run the quantity down to zero or below, nothing is committed and no
        // change is fired, so only the trial text remains in the fields.
        if (roughQty > 0) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            // setValue stores the final numbers in the formatted fields, and
            // fireSpinnerValueChange then lets the window react to them.
            priceSpinnerTextField.setValue(price);
            quantitySpinnerTextField.setValue(roughQty);
            orderWindow.fireSpinnerValueChange();
        } 
    }
    
    /**
     * The mirror of setQuantityForBuy. Here bp is a target value, and the quantity is stepped up
     * one unit at a time until the order value reaches or passes it.
     */
    public void setQuantityForSell(int roughQty, double price, double bp) {
        com.fenmetor.pro.datastore.Stock stock = orderWindow.getTheModel().getStock();

        // setting price/qty fields
        quantitySpinnerTextField.setText(Long.toString(roughQty));
        priceSpinnerTextField.setText(Double.toString(price));

        // Commission 
        Interpreter interpreter = new Interpreter();
        try {
            interpreter.set("symbol", stock.getSymbol());
            interpreter.set("instrumentType", stock.getInstrumentType());
            interpreter.set("price", price);
            interpreter.set("quantity", roughQty);
        } catch (EvalError evalError) {
            TradeCoreLogger.error(OrderWindow.class, "interpreter.set", evalError);
        }

        Rule commissionRule = RuleManager.getSharedInstance().getCommissionRule("*", stock.getExchange());
        double commissionValue = calcCommissionVal(interpreter, commissionRule);

        // VAT
        Interpreter interpreterVat = new Interpreter();
        try {
            interpreterVat.set("commission", commissionValue);
        } catch (EvalError evalError) {
            TradeCoreLogger.error(OrderWindow.class, "interpreter.set", evalError);
        }

        Rule vatRule = RuleManager.getSharedInstance().getRule("VAT_RULE", stock.getExchange(), "VAT_RULE");
        double vatValue = calcVatVal(interpreterVat, vatRule);

        // For example, with quantity 10, price 5, commission 1 and VAT 0.15, the order value is
        // 51.15.
        double orderVal = roughQty * price + commissionValue + vatValue;

        
        // adjusting quantity values again and again until orderValue reaches the given value
        while (orderVal < bp) {
            // Continuing that example with bp 55: 51.15 is below bp, so the quantity rises to 11,
            // giving about 56.15 with the same charges, and the loop ends at the first quantity
            // whose value is at least bp.
            roughQty++;
            try {
                interpreter.set("quantity", roughQty);
                // As in the buy path, the commission for the new quantity must be set on the VAT
                // interpreter before VAT is recomputed.
                interpreterVat.set("commission", calcCommissionVal(interpreter, commissionRule));
            } catch (EvalError evalError) {
                TradeCoreLogger.error(OrderWindow.class, "interpreter.set(quantity)", evalError);
            }
            quantitySpinnerTextField.setText(String.valueOf(roughQty));
            orderVal = roughQty * price + calcCommissionVal(interpreter, commissionRule) + calcVatVal(interpreterVat, vatRule);
        }
        // The final quantity is committed only when it is positive. Otherwise the fields keep just
        // the text that was set.
        if (roughQty > 0) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            priceSpinnerTextField.setValue(price);
            quantitySpinnerTextField.setValue(roughQty);
            orderWindow.fireSpinnerValueChange();
        } 
    }
}
