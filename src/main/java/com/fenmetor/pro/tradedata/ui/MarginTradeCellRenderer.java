/*
 * One shared renderer instance draws every cell. The default renderer sets text, colours and font
 * first; then the value's string is matched by name against the trading user's portfolio headers,
 * and a marginable match gets a localized margin suffix and a bold font.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingUser;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer of portfolio check-box lists (items are portfolio names) for users with margin trading:
 * a portfolio that allows margin trading is shown in bold with a margin mark.
 */
public class MarginTradeCellRenderer extends DefaultListCellRenderer {

    private static MarginTradeCellRenderer self;

    private MarginTradeCellRenderer() {
    }

    public static synchronized MarginTradeCellRenderer getSharedInstance() {
        if (self == null) {
            self = new MarginTradeCellRenderer();
        }
        return self;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Super runs first because it resets the font from the list on every call, so bold from an
        // earlier margin row does not carry into the next row of this reused renderer.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value != null && isMarginPortfolio(value.toString())) {
            setText(value + " (" + Language.getString("TRADE_MARGIN") + ")");
            setFont(getFont().deriveFont(Font.BOLD));
        }
        return this;
    }

    private boolean isMarginPortfolio(String name) {
        if (TradingUser.getSharedInstance().getPortfolios() != null) {
            for (Object header : TradingUser.getSharedInstance().getPortfolios()) {
                // Names compare exactly, case included, and the first matching header decides; a
                // null portfolio list or no match gives false.
                if (name.equals(((PortfolioHeader) header).getName())) {
                    return ((PortfolioHeader) header).isMarginable();
                }
            }
        }
        return false;
    }
}
