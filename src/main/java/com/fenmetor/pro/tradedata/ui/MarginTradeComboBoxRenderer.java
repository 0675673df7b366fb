package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingUser;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer of portfolio combo boxes (items KeyValue of portfolio id and name) for users with
 * margin trading: a portfolio that allows margin trading is shown in bold with a margin mark.
 */
public class MarginTradeComboBoxRenderer extends DefaultListCellRenderer {

    private static MarginTradeComboBoxRenderer self;

    private MarginTradeComboBoxRenderer() {
    }

    public static synchronized MarginTradeComboBoxRenderer getSharedInstance() {
        if (self == null) {
            self = new MarginTradeComboBoxRenderer();
        }
        return self;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Super resets text and font for each cell, so the bold of one margin portfolio does not
        // leak into the next cell of this shared renderer.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof KeyValue) {
            // Looked up by the key as a string id. An unknown id, a portfolio without margin
            // trading, or an item that is not a KeyValue keeps the default text.
            PortfolioHeader header = TradingUser.getSharedInstance().getPortfolioByID(String.valueOf(((KeyValue) value).getKey()));
            if (header != null && header.isMarginable()) {
                setText(((KeyValue) value).getValue() + " (" + Language.getString("TRADE_MARGIN") + ")");
                setFont(getFont().deriveFont(Font.BOLD));
            }
        }
        return this;
    }
}
