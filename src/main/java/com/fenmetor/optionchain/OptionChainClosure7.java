/*
 * Label whose setText colours and formats the value by the data field it is bound to, using the
 * chain's number formats. Text set before the label has a "fieldName" client property is dropped
 * and never shown.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import javax.swing.Icon;

class OptionChainClosure7 extends StockDataLabel {

    final OptionChain chain;

    OptionChainClosure7(OptionChain chain) {
        super();
        this.chain = chain;
    }

    public void setText(String text) {
        if (this.getClientProperty("fieldName") != null) {
            double value;
            // CHANGE_ARROW is green with an up arrow above zero, red with a down arrow below zero,
            // and blue with no icon for zero or for text that is not a number, such as "-".
            if (this.getFieldName().equals("CHANGE_ARROW")) {
                try {
                    value = Double.parseDouble(text);
                    if (value > 0.0D) {
                        this.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
                        this.setIcon(Theme.getImageIcon("common/up.gif"));
                    } else if (value < 0.0D) {
                        this.setForeground(Theme.getColor("RED_FONT_COLOR"));
                        this.setIcon(Theme.getImageIcon("common/down.gif"));
                    } else {
                        this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
                        this.setIcon((Icon) null);
                    }
                } catch (NumberFormatException e) {
                    this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
                    this.setIcon((Icon) null);
                }
            } else if (this.getFieldName().equals("CHANGE")) {
                try {
                    value = Double.parseDouble(text);
                    if (value > 0.0D) {
                        this.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
                    } else if (value < 0.0D) {
                        this.setForeground(Theme.getColor("RED_FONT_COLOR"));
                    } else {
                        this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
                        this.setIcon((Icon) null);
                    }
                } catch (NumberFormatException e) {
                    this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
                    this.setIcon((Icon) null);
                }
            } else if (this.getFieldName().equals("TRADE_PRICE")) {
                this.setForeground(Theme.getColor("TABLE_LAST_PRICE_FG_COLOR"));
            } else if (this.getFieldName().equals("BEST_BID")) {
                this.setForeground(Theme.getColor("TABLE_BID_FG_COLOR"));
            } else if (this.getFieldName().equals("BEST_ASK")) {
                this.setForeground(Theme.getColor("TABLE_ASK_FG_COLOR"));
            } else if (this.getFieldName().equals("HIGH")) {
                this.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
            } else if (this.getFieldName().equals("LOW")) {
                this.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
            } else if (this.getFieldName().equals("VOLUME")) {
                this.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
            }

            try {
                // Type 2 is formatted as a double and type 4 as a float, both through
                // doubleFormat; type 3 is formatted as a long through longFormat, so "1500" is
                // parsed to 1500 first. If parsing fails, the raw text is kept.
                switch (this.getFieldType()) {
                    case 2:
                        text = this.chain.doubleFormat.format(Double.parseDouble(text));
                        break;
                    case 3:
                        text = this.chain.longFormat.format(Long.parseLong(text));
                        break;
                    case 4:
                        text = this.chain.doubleFormat.format(Float.parseFloat(text));
                }
            } catch (Exception e) {
            }

            // A non-empty symbol gets one leading space.
            if (this.getFieldName().equals("SYMBOL") && !text.equals("")) {
                super.setText(" " + text);
            } else {
                super.setText(text);
            }

        }
    }

}
