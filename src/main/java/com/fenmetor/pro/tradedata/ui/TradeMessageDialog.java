/*
 * Static helpers that show trade messages and confirmations through JOptionPane: a plain message,
 * a cash transfer confirmation filled from a localized template, and an order confirmation built
 * from a list of key and value pairs. For orders, getPanel lays out a header with the order side
 * and symbol. It then places each pair on a row that getRowLocation picks from the key.
 * Commission, net value and VAT value labels are static and shared by every order panel, so the
 * update methods can rewrite the figures of the panel currently showing.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class TradeMessageDialog extends JFrame {

    /**
     * Order side codes read by getPanel; any other value leaves the side text empty.
     */
    public static final int BUY = 1;
    public static final int SELL = 2;
    public static final int AMEND = 3;
    public static final int CANCEL = 4;
    /**
     * Same numbers as the matching JOptionPane constants, so they can be passed straight to
     * showMessage or compared with confirmation results.
     */
    public static final int INFORMATION_MESSAGE = 1;
    public static final int ERROR_MESSAGE = 0;
    public static final int WARNING_MESSAGE = 2;
    public static final int YES_OPTION = 0;
    public static final int NO_OPTION = 1;
    public static final int CLOSED_OPTION = -1;
    /**
     * Shared across calls: each new order panel adds these same label objects, and Swing moves a
     * component to its newest parent, so updates reach the latest panel.
     */
    private static JLabel commissionLable = new JLabel();
    private static JLabel netValueLable = new JLabel();
    private static JLabel lblVatValue = new JLabel();
    private static String commissionKey;
    private static String netValueType = "";
    /**
     * Carries the order confirmation result from the button listeners to the return in
     * showOrderConfirmationMessage.
     */
    private static int valueConfirmMessage = 1;
    /**
     * Two or three decimal places with grouping; 1234.5 formats as 1,234.50 or 1,234.500.
     */
    private static DecimalFormat df = new DecimalFormat("#,##0.00");
    private static DecimalFormat df3 = new DecimalFormat("#,##0.000");


    public static void showMessage(Component parent, String message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);

    }

    /**
     * Returns the JOptionPane result: YES_OPTION 0, NO_OPTION 1, or CLOSED_OPTION -1 when the
     * window is closed.
     */
    public static int showCashTransferConfirmation(Component parent, String amount, String currency, String fromPortfolio, String toPortfolio, boolean isInternal) {
        return JOptionPane.showConfirmDialog(parent, getCashTransferMsg(amount, currency, fromPortfolio, toPortfolio, isInternal), Language.getString("MESSAGE"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    }

    public static int showOrderConfirmationMessage(Component parent, String title, int buySell, String symbol, LinkedList<KeyValue<Object>> values) {
        // Reset first so that closing the window without pressing a button returns NO rather than
        // the previous call's answer.
        valueConfirmMessage = JOptionPane.NO_OPTION;
        final JOptionPane theOptionPane = new JOptionPane(
                getPanel(buySell, symbol, values), JOptionPane.INFORMATION_MESSAGE);

        // Takes the pane's second child as its button panel and that panel's first child as the OK
        // button, which is relabelled Yes; a new No button is then appended after it.
        final JPanel buttonPanel = (JPanel) theOptionPane.getComponent(1);
        final JButton buttonOk = (JButton) buttonPanel.getComponent(0);
        final JButton buttonCancel = new JButton();
        buttonOk.setText(Language.getString("YES"));
        buttonOk.setPreferredSize(new Dimension(50, 25));
        buttonOk.validate();
        buttonCancel.setText(Language.getString("NO"));
        buttonCancel.setPreferredSize(new Dimension(50, 20));
        buttonCancel.validate();
        buttonPanel.add(buttonOk);
        buttonPanel.add(buttonCancel);
        GUISettings.applyOrientation(buttonPanel);

        // The dialog from createDialog is modal, so setVisible(true) below blocks until a listener
        // hides it, and only then is the result read.
        final JDialog theDialog = theOptionPane.createDialog(parent, title);

        // Each button stores its answer in the static field before hiding the dialog, which
        // releases the blocked call.
        buttonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                valueConfirmMessage = JOptionPane.YES_OPTION;
                theDialog.setVisible(false);
            }
        });

        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                valueConfirmMessage = JOptionPane.NO_OPTION;
                theDialog.setVisible(false);
            }
        });

        theDialog.setVisible(true);
        return valueConfirmMessage;
    }

    /**
     * Fills placeholders by plain text replacement; an internal transfer puts toPortfolio into
     * [TO_PORTFOLIO] and an external one into [CURR_ACC]. String.replace throws on a null
     * argument, so all four strings must be non-null.
     */
    private static String getCashTransferMsg(String amount, String currency, String fromPortfolio, String toPortfolio, boolean isInternal) {
        String msg = "";
        if (isInternal) {
            msg = Language.getString("CASH_TRANSFER_CONFIRM_MSG");
            msg = msg.replace("[CURRENCY]", currency)
                    .replace("[AMOUNT]", amount)
                    .replace("[FROM_PORTFOLIO]", fromPortfolio)
                    .replace("[TO_PORTFOLIO]", toPortfolio);
        } else {
            msg = Language.getString("CASH_TRANSFER_EXT_CONFIRM_MSG");
            msg = msg.replace("[CURRENCY]", currency)
                    .replace("[AMOUNT]", amount)
                    .replace("[FROM_PORTFOLIO]", fromPortfolio)
                    .replace("[CURR_ACC]", toPortfolio);
        }
        return msg;
    }

    private static JComponent getPanel(int buySell, String symbol, LinkedList<KeyValue<Object>> values) {
        // Outer grid: header on row 1, separator on row 3, inner key and value grid on row 5, with
        // gap rows between.
        FormLayout outerPanelLayout = new FormLayout("pref, 2dlu, pref:grow", "pref, 5dlu, pref, 5dlu, pref, pref:grow");
        JPanel outerPanel = new JPanel(outerPanelLayout);

        JLabel confirmLabel = new JLabel(Language.getString("TMD_CONFIRM"));

        confirmLabel.setFont(new DFNFont("Tahoma", Font.BOLD, 14));
        confirmLabel.setForeground(Color.RED);

        String symbolLabelText = "";
        switch (buySell) {
            case BUY:
                symbolLabelText = Language.getString("TMD_BUY");
                break;
            case SELL:
                symbolLabelText = Language.getString("TMD_SELL");
                break;
            case AMEND:
                symbolLabelText = Language.getString("TMD_AMEND");
                break;
            case CANCEL:
                symbolLabelText = Language.getString("TMD_CANCEL");
                break;
        }
        // The lookup result is dereferenced without a check, so the symbol key must resolve to a
        // non-null object. The label uses the short description when it is non-empty, otherwise
        // the full description, followed by the symbol.
        final SymbolSearchObject sso = SharedMethods.getSymbolSearchObjectFromSearchKey(symbol);
        String symbolDesc;
        if (!SharedMethods.isNullOrEmptyString(sso.getShortDes())) {
            symbolDesc = sso.getShortDes();
        } else {
            symbolDesc = sso.getDescription();
        }

        symbolDesc = symbolDesc + " " + sso.getSymbol();
        JLabel symbolLabel = new JLabel(symbolLabelText + " " + Language.getString("TMD_ORDER_FOR") + " " + symbolDesc);
        symbolLabel.setFont(new DFNFont("Tahoma", Font.BOLD, 14));

        CellConstraints cc = new CellConstraints();
        outerPanel.add(confirmLabel, cc.xy(1, 1));
        outerPanel.add(symbolLabel, cc.xy(3, 1));
        outerPanel.add(new JSeparator(JSeparator.HORIZONTAL), cc.xyw(1, 3, 3));

        GUISettings.applyOrientation(confirmLabel);
        GUISettings.applyOrientation(symbolLabel);

        FormLayout innerPanelLayout;

        // One row per value, separated by gaps
        String columnsStr = "5dlu,";
        // The loop starts at 1, so n values give n pref rows at rows 2, 4, up to 2n; for three
        // values the spec is 5dlu, pref, 5dlu, pref, 5dlu, pref. Even zero values yield one pref
        // row.
        for (int i = 1; i < values.size(); i++) {
            columnsStr += " pref, 5dlu,";
        }
        columnsStr += " pref";

        // Column specs are mirrored for right-to-left languages, but keys always go in column 2
        // and values in column 4.
        if (Language.isLTR()) {
            innerPanelLayout = new FormLayout("5dlu, pref, 28dlu, fill:pref:grow, 30dlu", columnsStr);
        } else {
            innerPanelLayout = new FormLayout("30dlu, fill:pref:grow, 28dlu, pref, 5dlu", columnsStr);
        }
        JPanel innerPanel = new JPanel(innerPanelLayout);

        JLabel commison = new JLabel();
        JLabel netValue = new JLabel();
        JLabel lblPrice = new JLabel();
        JLabel lblPriceVal = new JLabel();
        JLabel lblQuantity = new JLabel();
        JLabel lblQuantityVal = new JLabel();
        JLabel lblVat = new JLabel();

        int fontSize = 14;
        String font = commison.getFont().toString();
        commissionLable.setFont(new DFNFont(font, Font.BOLD, fontSize));
        netValueLable.setFont(new DFNFont(font, Font.BOLD, fontSize));
        commison.setFont(new DFNFont(font, Font.BOLD, fontSize));
        netValue.setFont(new DFNFont(font, Font.BOLD, fontSize));
        lblPrice.setFont(new DFNFont(font, Font.BOLD, fontSize));
        lblPriceVal.setFont(new DFNFont(font, Font.BOLD, fontSize));
        lblQuantity.setFont(new DFNFont(font, Font.BOLD, fontSize));
        lblQuantityVal.setFont(new DFNFont(font, Font.BOLD, fontSize));
        lblVat.setFont(new DFNFont(font, Font.BOLD, fontSize));
        lblVatValue.setFont(new DFNFont(font, Font.BOLD, fontSize));

        // Only the three static value labels take the theme foreground; the others keep the
        // default colour.
        lblVatValue.setForeground(Theme.getColor("foregroundColor"));
        commissionLable.setForeground(Theme.getColor("foregroundColor"));
        netValueLable.setForeground(Theme.getColor("foregroundColor"));
        if (values != null) {
            // Keys are compared with localized strings, so callers must build their keys from the
            // same Language entries. Each matched key has its own label pair, placed on the row
            // getRowLocation returns.
            for (int i = 0; i < values.size(); i++) {
                KeyValue<Object> keyValue = values.get(i);
                if (keyValue.getKey().toString().equals(Language.getString("TRADING_COMMISSION"))) {
                    innerPanel.add(commison, cc.xy(2, getRowLocation(Language.getString("TRADING_COMMISSION"), values)));
                    innerPanel.add(commissionLable, cc.xy(4, getRowLocation(Language.getString("TRADING_COMMISSION"), values)));
                    commison.setText(keyValue.getKey().toString());
                    commissionLable.setText(keyValue.getValue().toString());
                } else if (keyValue.getKey().toString().equals(Language.getString("TRADING_NET_VALUE"))) {
                    innerPanel.add(netValue, cc.xy(2, getRowLocation(Language.getString("TRADING_NET_VALUE"), values)));
                    innerPanel.add(netValueLable, cc.xy(4, getRowLocation(Language.getString("TRADING_NET_VALUE"), values)));
                    netValue.setText(keyValue.getKey().toString());
                    netValueLable.setText(keyValue.getValue().toString());
                } else if (keyValue.getKey().toString().equals(Language.getString("DM_TRADE_COL_TRADE_PRICE"))) {
                    innerPanel.add(lblPrice, cc.xy(2, getRowLocation(Language.getString("DM_TRADE_COL_TRADE_PRICE"), values)));
                    innerPanel.add(lblPriceVal, cc.xy(4, getRowLocation(Language.getString("DM_TRADE_COL_TRADE_PRICE"), values)));
                    lblPrice.setText(keyValue.getKey().toString());
                    lblPriceVal.setText(keyValue.getValue().toString());
                } else if (keyValue.getKey().toString().equals(Language.getString("VAT"))) {
                    innerPanel.add(lblVat, cc.xy(2, getRowLocation(Language.getString("VAT"), values)));
                    innerPanel.add(lblVatValue, cc.xy(4, getRowLocation(Language.getString("VAT"), values)));
                    lblVat.setText(keyValue.getKey().toString());
                    lblVatValue.setText(keyValue.getValue().toString());
                } else {
                    // Any other key uses the quantity label pair; a second unmatched key reuses
                    // the same pair, so its text replaces the first. A key unknown to
                    // getRowLocation lands on row 1, the leading gap row.
                    innerPanel.add(lblQuantity, cc.xy(2, getRowLocation(keyValue.getKey().toString(), values)));
                    innerPanel.add(lblQuantityVal, cc.xy(4, getRowLocation(keyValue.getKey().toString(), values)));
                    lblQuantity.setText(keyValue.getKey().toString());
                    lblQuantityVal.setText(keyValue.getValue().toString());
                }

            }
        }

        // In left-to-right layouts keys align left and values right; the other branch mostly swaps
        // this.
        if (Language.isLTR()) {
            commissionLable.setHorizontalAlignment(SwingConstants.RIGHT);
            netValueLable.setHorizontalAlignment(SwingConstants.RIGHT);
            lblPriceVal.setHorizontalAlignment(SwingConstants.RIGHT);
            lblQuantityVal.setHorizontalAlignment(SwingConstants.RIGHT);
            lblVatValue.setHorizontalAlignment(SwingConstants.RIGHT);

            commison.setHorizontalAlignment(SwingConstants.LEFT);
            netValue.setHorizontalAlignment(SwingConstants.LEFT);
            lblPrice.setHorizontalAlignment(SwingConstants.LEFT);
            lblQuantity.setHorizontalAlignment(SwingConstants.LEFT);
            lblVat.setHorizontalAlignment(SwingConstants.LEFT);
        } else {

            commissionLable.setHorizontalAlignment(SwingConstants.LEFT);
            netValueLable.setHorizontalAlignment(SwingConstants.LEFT);
            lblPriceVal.setHorizontalAlignment(SwingConstants.LEFT);
            lblQuantityVal.setHorizontalAlignment(SwingConstants.LEFT);
            lblVatValue.setHorizontalAlignment(SwingConstants.LEFT);

            commison.setHorizontalAlignment(SwingConstants.RIGHT);
            netValue.setHorizontalAlignment(SwingConstants.RIGHT);
            lblPrice.setHorizontalAlignment(SwingConstants.RIGHT);
            lblQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
            lblVat.setHorizontalAlignment(SwingConstants.LEFT);
        }

        // The inner grid spans all three outer columns.
        outerPanel.add(innerPanel, cc.xyw(1, 5, 3));

        return outerPanel;
    }

    /**
     * Plain static value kept for callers; this class only stores and returns it.
     */
    public static void setCommissionKey(String comKey) {
        commissionKey = comKey;
    }

    public static String getCommissionKey() {
        return commissionKey;
    }

    public static void setNetValueType(String type) {
        netValueType = type;
    }

    public static String getNetValueType() {
        return netValueType;
    }

    /**
     * Rewrites the shared label with the release-dependent format, so the change shows on
     * whichever order panel holds the label; 12.5 shows as 12.50, or 12.500 under the
     * three-decimal release.
     */
    public static void updateCommission(double value) {
        commissionLable.setText(getDecimalFormat().format(value));
    }

    public static void updateNetValue(double value) {
        netValueLable.setText(getDecimalFormat().format(value));
    }

    public static void updateVat(double value) {
        lblVatValue.setText(getDecimalFormat().format(value));
    }

    /**
     * Rows match the pref rows built in getPanel: price 2, quantity 4, VAT 6, with commission and
     * net value shifted down two rows when VAT is present. Without VAT, price, quantity,
     * commission and net value land on 2, 4, 6 and 8; with VAT, commission moves to 8 and net
     * value to 10.
     */
    private static int getRowLocation(String key, LinkedList<KeyValue<Object>> values) {
        if (key.equals(Language.getString("DM_TRADE_COL_TRADE_PRICE"))) {
            return 2;
        } else if (key.equals(Language.getString("TRADING_QUANTITY"))) {
            return 4;
        } else if (key.equals(Language.getString("VAT"))) {
            return 6;
        } else if (key.equals(Language.getString("TRADING_COMMISSION"))) {
            if (isKeyContainsInValues(Language.getString("VAT"), values)) {
                return 8;
            } else {
                return 6;
            }
        } else if (key.equals(Language.getString("TRADING_NET_VALUE"))) {
            // Under this AppConfig flag, net value is always placed on row 6, regardless of VAT.
            if (AppConfig.isRiyadCap()) {
                return 6;
            } else {
                if (isKeyContainsInValues(Language.getString("VAT"), values)) {
                    return 10;
                } else {
                    return 8;
                }
            }
        }
        return 1;
    }

    private static DecimalFormat getDecimalFormat() {
        // Three decimals only when the release code equals this one AppConfig release code; any
        // other gives two.
        if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())) {
            return df3;
        } else {
            return df;
        }
    }

    /**
     * Linear scan using equals on the raw key object; returns false for an empty list.
     */
    private static boolean isKeyContainsInValues(String key, LinkedList<KeyValue<Object>> values) {
        for (KeyValue<Object> kv : values) {
            if (kv.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }
}
