/*
 * Builds the order-entry form for this trading panel as a FormLayout grid of labels and input
 * widgets, stores each widget in an inherited field, and returns the grid. The quantity field
 * takes only digits and backspace. It commits typed text after a half-second pause in typing: a
 * background thread waits for the pause, then hands the commit to the Swing event thread before
 * notifying the order window. A good-till selection either opens a date picker or asks the order
 * window for commission values. The remaining methods toggle the max-quantity button, set the
 * price for market orders and map an amended order's type onto the order-type combo; they use
 * widgets that exist only after createTradePanel has run.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels.ncbtradingpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.CalcMaxQtyAction;
import com.fenmetor.orderwindow.actioncontrol.OrderTypeComboAction;
import com.fenmetor.orderwindow.actioncontrol.SideComboAction;
import com.fenmetor.orderwindow.actioncontrol.SpinnerListener;
import com.fenmetor.orderwindow.models.OWComboModel;
import com.fenmetor.orderwindow.models.PriceSpinnerModel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;
import com.fenmetor.orderwindow.uicomponents.CustomSpinnerUI;
import com.fenmetor.orderwindow.uicomponents.GoodTillCombo;
import com.fenmetor.orderwindow.uicomponents.OWComboBoxEditor;
import com.fenmetor.orderwindow.uicomponents.QuantitySpinnerUI;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.ui.CustomSpinnerLongModel;
import com.fenmetor.trade.sdk.core.TradingUser;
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
 * The labels, combos, spinners, text fields, flags and dialog used below are not declared here, so
 * they come from BasicTradingPanel.
 */
public class NCBBasicTradingPanel extends BasicTradingPanel {

    public NCBBasicTradingPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    public JPanel createTradePanel() {

        final OrderWindow ow = orderWindow;

        // Nine columns give two label/widget pairs: labels in columns 2 and 6, widgets in 4 and 8,
        // with a 10dlu gap between the pairs. Eleven rows put content in rows 2, 4, 6, 8 and 10,
        // separated by 1dlu spacers.
        tradeDataPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,5dlu,fill:pref:grow,10dlu,fill:pref:grow,5dlu,fill:pref:grow,2dlu", "2dlu,fill:pref,1dlu,fill:pref,1dlu,fill:pref,1dlu,fill:pref,1dlu,fill:pref,2dlu"));
        actionLabel = new JLabel(Language.getString("TRADING_ACTION_LBL"));
        priceLabel = new JLabel(Language.getString("TRADING_PRICE"));
        quantityLabel = new JLabel(Language.getString("TRADING_QUANTITY"));
        minFillLabel = new JLabel(Language.getString("TRADING_MIN_FILL"));
        orderTypeLabel = new JLabel(Language.getString("TRADING_ORDER_TYPE"));
        goodTillLabel = new JLabel(Language.getString("TRADING_GOOD_TILL"));
        disclosedLabel = new JLabel(Language.getString("TRADING_DISCLOSED"));
        fillQtyLabel = new JLabel(Language.getString("TRADING_FILL_QTY"));
        pendingQtyLabel = new JLabel(Language.getString("TRADING_PENDING_QTY"));

        // A label that has not been laid out reports getHeight() of 0, so these calls only fix a
        // 100-pixel label width. The row height comes from the 20-pixel widgets sized further
        // down.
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
        sideCombo.addItemListener(new SideComboAction(orderWindow));

        spinnerModel = new PriceSpinnerModel(0.2, orderWindow);
        // updateUI runs again whenever the look and feel refreshes, and super.updateUI() would
        // reinstall the default spinner UI, so the custom UI is set again after it each time.
        priceSpinner = new JSpinner(spinnerModel) {
            public void updateUI() {
                super.updateUI();
                setUI(new CustomSpinnerUI(orderWindow));
            }
        };

        // The cast assumes the spinner still uses a JSpinner.DefaultEditor; the text field is then
        // set up for the order window's current decimal places.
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
        // The field starts blank even though the model already holds a value, so the user types
        // into an empty box.
        quantitySpinnerTextField.setText("");
        quantitySpinnerTextField.setHorizontalAlignment(JTextField.RIGHT);
        quantitySpinnerTextField.setEditable(true);
        quantitySpinnerTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // Digits and backspace are accepted and start or extend the pause timer; every
                // other typed character is dropped in the default branch.
                switch (e.getKeyChar()) {
                    case KeyEvent.VK_BACK_SPACE:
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
                        // Every accepted key sets this flag. The worker loop clears it and sleeps
                        // 500 ms, repeating while a new key set it during the sleep. Keys at 0,
                        // 300 and 700 ms keep the flag set at the checks at 500 and 1000 ms, so
                        // the loop exits at 1500 ms; the commit lands 500 to 1000 ms after the
                        // last key.
                        isQTFKeyTyped = true;
                        // The running flag lets only one worker start at a time; later keys just
                        // refresh isQTFKeyTyped. It is cleared at the end of the event-thread
                        // step, so the next burst of typing starts a new worker.
                        if (!isQTFKeyListenerRunning) {
                            isQTFKeyListenerRunning = true;
                            // wait until typing pauses, then commit the typed quantity
                            new Thread(new Runnable() {
                                public void run() {
                                    while (isQTFKeyTyped) {
                                        isQTFKeyTyped = false;
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e1) {
                                        }
                                    }
                                    // Swing components must be touched on the event thread, so the
                                    // commit is queued there instead of running on the worker.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            // An empty field would fail to parse, so it is set to
                                            // 0 first, and a cleared box commits zero.
                                            if (SharedMethods.isNullOrEmptyString(((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField().getText())) {
                                                ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField().setValue(0);
                                            }
                                            try {
                                                // If the text cannot be parsed, commitEdit throws
                                                // and the spinner keeps its previous value. The next
                                                // line then rewrites the text from that value,
                                                // replacing the invalid input.
                                                quantitySpinnerTextField.commitEdit();
                                            } catch (ParseException e1) {
                                            }
                                            ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField().setText(quantitySpinner.getValue().toString());
                                            // The order window is notified only after the value
                                            // has settled. The running flag is cleared last, after
                                            // the commit and notification.
                                            ow.fireSpinnerValueChange();
                                            isQTFKeyListenerRunning = false;
                                        }
                                    });
                                }
                            }).start();
                        }
                        break;
                    default:
                        // Consuming the event stops the character from reaching the field (for
                        // example "." or "-"). The order window is still notified right away.
                        e.consume();
                        ow.fireSpinnerValueChange();
                }
            }
        });

        // The selection is deferred until the focus event has finished, because the field's own
        // focus handling can reset a selection made inside the listener.
        quantitySpinnerTextField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        quantitySpinnerTextField.selectAll();
                    }
                });
            }
        });

        // This listener sees every model change, including the debounced commits above and the
        // spinner arrows.
        quantitySpinner.addChangeListener(new SpinnerListener(orderWindow));

        minFillField = new JTextField();
        minFillField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {

                // Only the ten digit characters pass; any other typed character is consumed.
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
                }
            }
        });

        orderTypeCombo = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getOrderType());

        orderTypeCombo.addActionListener(new OrderTypeComboAction(orderWindow));


        // The combo is editable with a custom editor, and up to nine options show without
        // scrolling.
        goodTillCombo = new GoodTillCombo(new OWComboModel(OrderWindowSharedMethods.getSharedInstance().getGoodTill(null)));
        comboBoxEditor = new OWComboBoxEditor();
        goodTillCombo.setEditor(comboBoxEditor);
        goodTillCombo.setEditable(true);
        goodTillCombo.setMaximumRowCount(9);
        goodTillCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if ((e.getSource() instanceof JComboBox)) {
                    JComboBox tiffCombo = (JComboBox) e.getSource();
                    try {
                        // The selected item must be a KeyValue with an Integer key. Any other
                        // item, or no selection, throws here and is caught and logged below, so
                        // the listener never propagates an exception.
                        int value = (Integer) ((KeyValue) tiffCombo.getSelectedItem()).getKey();
                        // Any date dialog still open from an earlier choice is closed before the
                        // new selection is handled.
                        if (dialog != null) {
                            dialog.dispose();
                        }

                        // The option with key 6 opens the date selection; every other option
                        // refreshes commission values instead.
                        if (value == 6) {
                            showDateSelection();
                        } else {
                            orderWindow.getCommissionValues();
                        }
                    } catch (Exception ee) {
                        TradeCoreLogger.error(getClass(), "Error: goodTillCombo.addActionListener", ee);
                    }
                }
            }
        });

        disclosedTextField = new JTextField();
        // The disclosed quantity field starts disabled.
        disclosedTextField.setEnabled(false);



        // Numbers are aligned to the end of the reading direction: right for left-to-right
        // languages, left otherwise.
        if (Language.isLTR()) {
            minFillField.setHorizontalAlignment(JTextField.RIGHT);
            disclosedTextField.setHorizontalAlignment(JTextField.RIGHT);
        } else {
            minFillField.setHorizontalAlignment(JTextField.LEFT);
            disclosedTextField.setHorizontalAlignment(JTextField.LEFT);
        }

        disclosedTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {

                // The disclosed field uses the same filter as min fill: only digit characters are
                // typed into it.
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
                }
            }
        });


        fillQtyTextField = new JTextField();
        pendingQtyTextField = new JTextField();

        // Adding a component that is already in this panel moves it, so the later repeated adds of
        // the same labels and widgets leave each one in the same cell.
        tradeDataPanel.add(actionLabel, CC.xy(2, 2));
        tradeDataPanel.add(priceLabel, CC.xy(2, 4));
        tradeDataPanel.add(quantityLabel, CC.xy(2, 6));
        tradeDataPanel.add(minFillLabel, CC.xy(2, 8));
        tradeDataPanel.add(fillQtyLabel, CC.xy(2, 10));


        sideCombo.setPreferredSize(new Dimension(100, 20));
        priceSpinner.setPreferredSize(new Dimension(100, 20));
        minFillField.setPreferredSize(new Dimension(100, 20));
        orderTypeCombo.setPreferredSize(new Dimension(100, 20));
        goodTillCombo.setPreferredSize(new Dimension(100, 20));
        disclosedTextField.setPreferredSize(new Dimension(100, 20));
        fillQtyTextField.setPreferredSize(new Dimension(100, 20));
        pendingQtyTextField.setPreferredSize(new Dimension(100, 20));

        // With margin enabled, the quantity cell holds an 80-pixel spinner beside a 20-pixel
        // max-quantity button, keeping the 100-pixel cell width. Without margin the button is
        // never created and maxQtyBtn stays null.
        if (TradingUser.getSharedInstance().isMarginEnabled()) {
            JPanel qtyPnl = new JPanel(new FormLayout("fill:pref,1dlu,fill:pref", "fill:pref"));
            qtyPnl.setPreferredSize(new Dimension(100, 20));
            qtyPnl.add(quantitySpinner, CC.xy(1, 1));

            maxQtyBtn = new JButton(Theme.getImageIcon("trade/calcmaxqty.png"));
            maxQtyBtn.setPreferredSize(new Dimension(20, 20));
            maxQtyBtn.addActionListener(new CalcMaxQtyAction(orderWindow));
            qtyPnl.add(maxQtyBtn, CC.xy(3, 1));
            quantitySpinner.setPreferredSize(new Dimension(80, 20));

            tradeDataPanel.add(qtyPnl, CC.xy(4, 6));
        } else {
            quantitySpinner.setPreferredSize(new Dimension(100, 20));
            tradeDataPanel.add(quantitySpinner, CC.xy(4, 6));
        }


        tradeDataPanel.add(sideCombo, CC.xy(4, 2));
        tradeDataPanel.add(priceSpinner, CC.xy(4, 4));
        tradeDataPanel.add(minFillField, CC.xy(4, 8));
        tradeDataPanel.add(fillQtyTextField, CC.xy(4, 10));

        tradeDataPanel.add(actionLabel, CC.xy(2, 2));
        tradeDataPanel.add(priceLabel, CC.xy(2, 4));
        tradeDataPanel.add(quantityLabel, CC.xy(2, 6));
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

        // Runs after every widget has been created and placed, just before the panel is returned.
        setVisibleQtyFiled(false);
        return tradeDataPanel;
    }

    public void enableDisableMAxQuantityBtn(boolean enable) {
        // When margin is disabled the button was never created, so this call does nothing.
        if (maxQtyBtn != null) {
            maxQtyBtn.setEnabled(enable);
        }
    }

    public void selectMarketOrder() {
        // A market order takes the action handler's maximum price as its spinner value. The order
        // window is then notified the same way as after a typed quantity.
        priceSpinner.setValue(orderWindow.getActionHandler().getMaxPrice());
        orderWindow.fireSpinnerValueChange();
    }

    public void setAmendCancelData(OrderWindowModel model) {
        try {
            super.setAmendCancelData(model);
            // Type '3' is shown through one of two combo entries, chosen by price: a price of 0
            // selects the item for '1', and any other price selects the item for '2'. Every other
            // type is looked up directly.
            if (model.getType() == '3') {
                if (model.getPrice() == 0) {
                    orderTypeCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedTypeItem('1'));
                } else {
                    orderTypeCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedTypeItem('2'));
                }
            } else {
                orderTypeCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedTypeItem(model.getType()));
            }
        } catch (Exception ee) {
            TradeCoreLogger.error(getClass(), "orderTypeCombo.setSelectedItem", ee);
        }
    }
}
