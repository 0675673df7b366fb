/*
 * Shows an exchange's net cash flow as a percentage in a label colored by its sign.
 * setUnformatedText reads cash-in and cash-out turnover for the exchange held in the static
 * Exchange field from the shared summary store. It computes (in - out) * 100 / (in + out), sets
 * the text and then applies the color. Because the exchange and the store are static, every
 * instance reports the same exchange, and setExchangeStatic must be called before symbol keys take
 * effect.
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

import javax.swing.Icon;

public class MarketSummaryCashNet extends StockLabel {
    DfnDecimalFormat decimalFormat = SharedMethods.getDecimalformats(2);
    MarketSummery marketDataObj = null;
    private double netcashValue = 0;
    private double cashMapValue = 0;
    private double dividerVal = 0;
    private int margin = 0;

    private static Color NEGATIVE_FOREGROUND = Theme.getColor("CHANGE_DOWN_FG_COLOR");
    private static Color POSITIVE_FOREGROUND = Theme.getColor("CHANGE_UP_FG_COLOR");
    private static Color DEFAULT_FOREGROUND = Theme.getColor("foregroundColor");
    private MarketSummery marketSummery;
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



    public MarketSummaryCashNet(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public MarketSummaryCashNet(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public MarketSummaryCashNet(String text) {
        super(text);
    }

    public MarketSummaryCashNet(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
    }

    public MarketSummaryCashNet(Icon icon) {
        super(icon);
    }

    public MarketSummaryCashNet() {
    }

    public void setUnformatedText(Object unformatedText, DfnDecimalFormat normalSizeDecimalFormat) {
        marketSummery = marketSummeryDataStore.get(getExchangeStatic());
        try {
            double cashIn = marketSummery.getDoubleValue("CF_IN_TURNOVER");
            double cashOut = marketSummery.getDoubleValue("CF_OUT_TURNOVER");
            // NEGATIVE_INFINITY from the summary counts as no turnover and is treated as zero.
            if (cashIn == Double.NEGATIVE_INFINITY)
                cashIn = 0.0;
            if (cashOut == Double.NEGATIVE_INFINITY)
                cashOut = 0.0;

            dividerVal = cashIn + cashOut;
            // With in 300 and out 100 the divider is 400, so the result is 200 * 100 / 400 = 50; a
            // zero divider gives NaN instead of a division by zero.
            if (dividerVal > 0) {
                netcashValue = ((cashIn - cashOut) * 100 / dividerVal);
            } else {
                netcashValue = Double.NaN;
            }
        } catch (Exception e) {
            // Any failure while reading, including a null summary from the store, leaves the value
            // as NaN.
            netcashValue = Double.NaN;
        }

        // Double.compare treats NaN as equal to itself, so this test separates a computed value,
        // shown with a percent sign, from NaN, shown as "-".
        if (Double.compare(netcashValue, Double.NaN) != 0) {
            this.setText(decimalFormat.format(netcashValue) + "%");
        } else {
            setText("-");
        }
        applyColor();
    }

    private final void applyColor(){
        // NaN fails both comparisons and falls through to the default color, as does a value of
        // exactly zero.
        if( netcashValue > 0){
            this.setForeground(POSITIVE_FOREGROUND);
        }else if (netcashValue < 0){
            this.setForeground(NEGATIVE_FOREGROUND);
        }else{
            this.setForeground(DEFAULT_FOREGROUND);
        }
    }

    public void paintComponent(Graphics g)  {
        // Keeps the label transparent so the container background shows behind the text.
        this.setOpaque(false);
        super.paintComponent(g);
    }

    public void setSymbolKey(String symbolKey) {
        // Symbol keys are passed on only once an exchange has been set.
        if (getExchangeStatic() != null)
            super.setSymbolKey(symbolKey);
    }
}
