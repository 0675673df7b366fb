/*
 * Shows the cash-in share of an exchange's total cash-flow turnover as a number drawn over a
 * horizontal bar that is split at that share. setUnformatedText reads cash-in and cash-out
 * turnover for the static Exchange from the shared summary store. It stores in * 100 / (in + out)
 * and the divider in fields. paintComponent then reads those fields to draw either the split bar
 * or a plain background with "-". The exchange and the store are static, so all instances show the
 * same exchange.
 */
package com.fenmetor.marketsummery;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.marketOverview.MarketSummery;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.StockLabel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class MarketSummaryCashmap extends StockLabel {
    DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(2);
    MarketSummery marketDataObj = null;
    private double netcashValue = 0;
    private double cashMapValue = 0;
    private double dividerVal = 0;
    private int margin = 0;

    private static Color NEGATIVE_FOREGROUND = Theme.getColor("CHANGE_DOWN_FG_COLOR");
    private static Color POSITIVE_FOREGROUND = Theme.getColor("CHANGE_UP_FG_COLOR");
    private static Color DEFAULT_FOREGROUND = Theme.getColor("foregroundColor");
    /**
     * Shared by all instances; null until setExchangeStatic is called.
     */
    private static String Exchange;
    public  static MarketSummeryDataStore marketSummeryDataStore = (MarketSummeryDataStore) DataStoreContext.get(5);
    public static String getExchangeStatic() {
        return Exchange;
    }

    public static void setExchangeStatic(String exchangeStatic) {
        Exchange = exchangeStatic;
    }



    public MarketSummaryCashmap(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public MarketSummaryCashmap(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public MarketSummaryCashmap(String text) {
        super(text);
    }

    public MarketSummaryCashmap(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
    }

    public MarketSummaryCashmap(Icon icon) {
        super(icon);
    }

    public MarketSummaryCashmap() {
    }

    public void setUnformatedText(Object unformatedText, DfnDecimalFormat normalSizeDecimalFormat) {
        // Centred for a number; this is reset on every update because the "-" case switches to
        // trailing alignment.
        this.setHorizontalAlignment(SwingConstants.CENTER);
        MarketSummery marketSummery = marketSummeryDataStore.get(getExchangeStatic());
        try {
            double cashIn = marketSummery.getDoubleValue("CF_IN_TURNOVER");
            double cashOut = marketSummery.getDoubleValue("CF_OUT_TURNOVER");
            // NEGATIVE_INFINITY counts as no turnover and is treated as zero.
            if (cashIn == Double.NEGATIVE_INFINITY)
                cashIn = 0.0;
            if (cashOut == Double.NEGATIVE_INFINITY)
                cashOut = 0.0;
            dividerVal = cashIn + cashOut;
            // With in 300 and out 100, 300 * 100 / 400 gives 75, meaning three quarters of the
            // turnover flowed in.
            if (dividerVal > 0) {
                cashMapValue = (cashIn * 100 / dividerVal);
            } else {
                cashMapValue = Double.NaN;
            }
        } catch (Exception e) {
            // Any failure while reading, including a null summary, sets the share to NaN, which
            // paintComponent draws as "-".
            cashMapValue = Double.NaN;
        }

         // The text depends on the divider, not on the share: a zero total shows "-" at the
         // trailing edge.
         if (dividerVal != 0) {
            this.setText(decimalFormat.format(cashMapValue));
        } else {
            this.setHorizontalAlignment(SwingConstants.TRAILING);
            setText("-");
        }
    }

    private final void applyColor(){
        if( netcashValue > 0){
            this.setForeground(POSITIVE_FOREGROUND);
        }else if (netcashValue < 0){
            this.setForeground(NEGATIVE_FOREGROUND);
        }else{
            this.setForeground(DEFAULT_FOREGROUND);
        }
    }

    public void paintComponent(Graphics g) {
        // A negative share, a zero total or NaN all draw the empty state; Double.compare is used
        // because NaN == NaN is false.
        if (cashMapValue < 0 || dividerVal == 0 || (Double.compare(cashMapValue, Double.NaN) == 0)) {
            Graphics2D g2 = (Graphics2D) g;

            g.setColor(Theme.getColor("backgroundColor"));
            g2.fillRect(margin, 0, getWidth(), getHeight());
            this.setOpaque(false);
            super.paintComponent(g);
            this.setOpaque(true);
            // Each such paint resets the text and color, so the label keeps showing "-" in the
            // theme foreground.
            this.setText("-");
            this.setForeground(Theme.getColor("foregroundColor"));
        } else {
            this.setForeground(Theme.getColor("WHITE_FONT_COLOR"));
            Graphics2D g2 = (Graphics2D) g;
            // The product is cast before the integer division: with share 75, margin 0 and a
            // 200-pixel width, 15000 / 100 fills 150 pixels.
            int width = (int) (cashMapValue * (getWidth() - 2 * margin)) / 100;

            g2.setPaint(Theme.getColor("CASH_MAP_SELECTED_BG_TOP"));
            g2.fillRect(margin, 0, width, getHeight());

            // The remaining 50 pixels, up to the right margin, take the unfilled color.
            g2.setPaint(Theme.getColor("CASH_MAP_BG_TOP"));
            g2.fillRect(width + margin, 0, getWidth() - width - 2 * margin, getHeight());
            // Opacity is cleared during the superclass paint so the label draws only its text over
            // the bar.
            this.setOpaque(false);
            super.paintComponent(g);
            this.setOpaque(true);
        }

    }

    public void setSymbolKey(String symbolKey) {
        // Symbol keys are passed on only once an exchange has been set.
        if (getExchangeStatic() != null)
            super.setSymbolKey(symbolKey);
    }
}
