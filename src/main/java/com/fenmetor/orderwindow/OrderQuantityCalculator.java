package com.fenmetor.orderwindow;

import com.fenmetor.orderwindow.subpanels.tradingpanels.SaasBasicTradingPanel;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.shared.OrderWindowConstants;
import com.fenmetor.pro.tradedata.ui.OQCalCustomPriceSpinnerUI;
import com.fenmetor.pro.tradedata.ui.OQCalCustomSpinnerDoubleModel;
import com.fenmetor.pro.tradedata.ui.OQCalCustomSpinnerPriceDoubleModel;
import com.fenmetor.pro.tradedata.ui.OQCalCustomSpinnerUI;
import com.fenmetor.pro.ui.UIContext;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Small dialog of the order window that works out an order quantity from an amount of money: the
 * amount (the buying power for a buy) and the price (the last trade price) can be stepped, and the
 * quantity they give is shown. OK puts the quantity and price on the order window, which then fits
 * the quantity to the amount with commission and VAT.
 */
public class OrderQuantityCalculator extends JDialog {

    private static final double AMOUNT_STEP = 1000;
    private static final double PRICE_STEP = 0.01;

    private final SaasBasicTradingPanel panel;
    private final String side;
    private final JSpinner amountSpinner;
    private final JSpinner priceSpinner;
    private final JLabel quantityValue = new JLabel();
    private final DecimalFormat quantityFormat = new DecimalFormat("#,##0");

    public OrderQuantityCalculator(SaasBasicTradingPanel panel, double buyingPower, double price, String side) {
        super(UIContext.getFrame(), Language.getString("ORDER_QUANTITY_CALCULATOR"), true);
        this.panel = panel;
        this.side = side;

        OQCalCustomSpinnerDoubleModel amountModel = new OQCalCustomSpinnerDoubleModel(AMOUNT_STEP, this);
        // A negative buying power starts the amount at 0.
        amountModel.setValue(Math.max(buyingPower, 0));
        amountSpinner = new JSpinner(amountModel);
        amountSpinner.setUI(new OQCalCustomSpinnerUI(this));

        OQCalCustomSpinnerPriceDoubleModel priceModel = new OQCalCustomSpinnerPriceDoubleModel(PRICE_STEP, this);
        // A negative price starts at 0, which gives quantity 0 until a price is set.
        priceModel.setValue(Math.max(price, 0));
        priceSpinner = new JSpinner(priceModel);
        priceSpinner.setUI(new OQCalCustomPriceSpinnerUI(this));

        ChangeListener recalc = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                showQuantity();
            }
        };
        amountSpinner.addChangeListener(recalc);
        priceSpinner.addChangeListener(recalc);

        JButton okButton = new JButton(Language.getString("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
        JButton cancelButton = new JButton(Language.getString("CANCEL"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        JPanel content = new JPanel(new FormLayout("5dlu,pref,5dlu,80dlu,5dlu", "5dlu,pref,3dlu,pref,3dlu,pref,8dlu,pref,5dlu"));
        content.add(new JLabel(Language.getString("TRADING_ORDER_VALUE")), CC.xy(2, 2));
        content.add(amountSpinner, CC.xy(4, 2));
        content.add(new JLabel(Language.getString("TRADING_PRICE")), CC.xy(2, 4));
        content.add(priceSpinner, CC.xy(4, 4));
        content.add(new JLabel(Language.getString("TRADING_QUANTITY")), CC.xy(2, 6));
        content.add(quantityValue, CC.xy(4, 6));
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        content.add(buttons, CC.xyw(2, 8, 3));
        setContentPane(content);
        showQuantity();
        pack();
        setLocationRelativeTo(getOwner());
        // The dialog is modal, so this call returns only after OK or Cancel disposes it.
        setVisible(true);
    }

    /** The amount spinner stepped (by step). */
    public void increment(double step) {
        // Refreshes the label from the spinners' current values.
        showQuantity();
    }

    /** The price spinner stepped (by step). */
    public void incrementPrice(double step) {
        showQuantity();
    }

    /** An arrow of the amount spinner was clicked (+1 up, -1 down). */
    public void setTickSize(double direction) {
        showQuantity();
    }

    /** An arrow of the price spinner was clicked (+1 up, -1 down). */
    public void setPriceTickSize(double direction) {
        showQuantity();
    }

    private double getAmount() {
        return ((Number) amountSpinner.getValue()).doubleValue();
    }

    private double getPrice() {
        return ((Number) priceSpinner.getValue()).doubleValue();
    }

    /** The whole number of shares the amount buys at the price; 0 without a price. */
    private long getQuantity() {
        double price = getPrice();
        // Rounds down so the amount is never exceeded: 10,000 at 3.30 is 3030.3, giving 3030. A
        // price of 0 or less gives 0.
        return price > 0 ? (long) Math.floor(getAmount() / price) : 0;
    }

    private void showQuantity() {
        quantityValue.setText(quantityFormat.format(getQuantity()));
    }

    private void apply() {
        // All values are read before dispose, while the spinners are still in place.
        final long quantity = getQuantity();
        final double price = getPrice();
        final double amount = getAmount();
        dispose();
        // A zero quantity closes the dialog without touching the order window.
        if (quantity <= 0) {
            return;
        }
        // the panel adjusts its fields step by step, so it runs off the event thread
        new Thread(new Runnable() {
            public void run() {
                // Any side other than SELL_ACTION is handled as a buy.
                if (OrderWindowConstants.SELL_ACTION.equals(side)) {
                    panel.setQuantityForSell((int) quantity, price, amount);
                } else {
                    panel.setQuantityForBuy(quantity, price, amount);
                }
            }
        }, "Order quantity calculator").start();
    }
}
