/*
 * Right-aligned Swing label that a trade updater can target by group type, response type, account,
 * field name and custom key, and that turns raw values into display text. Numeric values go
 * through a decimal format, with "-" for unparsable or negative-infinite input. A coloured variant
 * left-aligns the text and applies its colour only to successfully formatted numbers.
 */
package com.fenmetor.pro.tradedata.dataupdate;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;

import java.awt.Color;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class TradeDataLabel extends JLabel implements TradeUpdatable {

    /**
     * Routing keys that updaters read through the getters; this class only stores them and never
     * uses them itself.
     */
    private int tradeGroupType;
    private int tradeResponseType;
    private String accountID;
    private String fieldName;
    private String customKey;

    public TradeDataLabel() {
        super();
        this.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public int getTradeGroupType() {
        return tradeGroupType;
    }

    public int getTradeResponseType() {
        return tradeResponseType;
    }

    public void setTradeGroupType(int tradeGroupType) {
        this.tradeGroupType = tradeGroupType;
    }

    public void setTradeResponseType(int tradeResponseType) {
        this.tradeResponseType = tradeResponseType;
    }


    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getCustomKey() {
        return customKey;
    }

    public void setCustomKey(String key) {
        this.customKey = key;
    }

    public void setUnformatedText(Object text, DfnDecimalFormat format) {
        try {
            // Alignment is reset to right on every call because the coloured overload switches it
            // to left.
            this.setHorizontalAlignment(SwingConstants.RIGHT);
            // A format means the text must be numeric: "12.5" parses and the original object is
            // passed to format.format, while "abc" or a null text fails inside the inner catch and
            // shows "-" without logging.
            if (null != format) {
                try {
                    double val = Double.parseDouble(text.toString());
                    if (val == Double.NEGATIVE_INFINITY) {
                        this.setText("-");
                    } else {
                        this.setText(format.format(text));
                    }
                } catch (Exception e) {
                   this.setText("-");
                }
            } else {
                this.setText(text.toString());
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradeDataLabel.class, "", e);
            this.setText("-");
        }
    }

    /**
     * The exchange argument is ignored, so formatting matches the two-argument version.
     */
    public void setUnformatedText(Object text, String exchange, DfnDecimalFormat format) {
        setUnformatedText(text, format);
    }

    public Container getParentContainer() {
        return getParent();
    }

    @Override
    public void setUnformatedText(Object text, DfnDecimalFormat format, Color color) {
        try {
            this.setHorizontalAlignment(SwingConstants.LEFT);
            if (null != format) {
                try {
                    double val = Double.parseDouble(text.toString());
                    if (val == Double.NEGATIVE_INFINITY) {
                        this.setText("-");
                    } else {
                        // The colour is set only here, so "-" results and unformatted text keep
                        // whatever foreground the label already had.
                        this.setForeground(color);
                        this.setText(format.format(text));
                    }
                } catch (Exception e) {
                    this.setText("-");
                }
            } else {
                this.setText(text.toString());
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradeDataLabel.class, "Trade data label ", e);
            this.setText("-");
        }
    }
}
