/*
 * Holds the drawing settings for one kind of strategy signal: the colours of the arrow and tick
 * marks, whether the signal name is printed, and whether a line joins an entry to its exit, along
 * with that line's pen style, width and colours for winning and losing trades. The four factory
 * methods give defaults for buy, short, sell and cover signals. These defaults differ only in the
 * arrow and tick colour. Each factory call returns a new object, so editing one style never
 * changes another.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants;

import java.awt.Color;

/**
 * How a strategy's entry or exit signals are drawn: arrow and tick colours, whether the signal
 * name shows, and the line joining an entry to its exit, coloured by the trade's result.
 */
public class SignalStyle {
    /**
     * Colour of the arrow drawn at the signal's bar. It is also the colour of a glyph, when one is
     * set.
     */
    private Color arrowSymbolColor;
    /**
     * Colour of the short tick mark drawn at the signal's price.
     */
    private Color tickSymbolColor;
    private boolean showSignalName;
    private boolean connectEntryToExit;
    private ChartConstants.PenStyle connectionPenStyle;
    /**
     * Stroke width of the entry-to-exit line, used together with connectionPenStyle.
     */
    private float connectionLineWidth;
    /**
     * The connecting line takes this colour when the trade's net profit is zero or more, and
     * unprofitableTradeColor otherwise.
     */
    private Color profitableTradeColor;
    private Color unprofitableTradeColor;
    // glyphs picked in the strategy editor; null draws the plain arrow and tick
    private ChartSymbol arrowSymbol;
    private ChartSymbol tickSymbol;

    /**
     * The constructor leaves both glyphs null, so a new style draws the plain arrow and tick until
     * a glyph is set.
     */
    public SignalStyle(Color arrowSymbolColor, Color tickSymbolColor, boolean showSignalName, boolean connectEntryToExit,
                       ChartConstants.PenStyle connectionPenStyle, float connectionLineWidth,
                       Color profitableTradeColor, Color unprofitableTradeColor) {
        this.arrowSymbolColor = arrowSymbolColor;
        this.tickSymbolColor = tickSymbolColor;
        this.showSignalName = showSignalName;
        this.connectEntryToExit = connectEntryToExit;
        this.connectionPenStyle = connectionPenStyle;
        this.connectionLineWidth = connectionLineWidth;
        this.profitableTradeColor = profitableTradeColor;
        this.unprofitableTradeColor = unprofitableTradeColor;
    }

    private static SignalStyle defaults(Color arrow) {
        return new SignalStyle(arrow, arrow, true, true, ChartConstants.PenStyle.PEN_DASH, 1f,
                new Color(0, 150, 0), new Color(200, 0, 0));
    }

    /**
     * Buy signals: green marks, the same green as profitable trades.
     */
    public static SignalStyle getBuyDefaultProperties() {
        return defaults(new Color(0, 150, 0));
    }

    /**
     * Short signals: red marks, the same red as losing trades.
     */
    public static SignalStyle getShortDefaultProperties() {
        return defaults(new Color(200, 0, 0));
    }

    /**
     * Sell signals: orange marks.
     */
    public static SignalStyle getSellDefaultProperties() {
        return defaults(new Color(220, 90, 0));
    }

    /**
     * Cover signals: blue marks.
     */
    public static SignalStyle getCoverDefaultProperties() {
        return defaults(new Color(0, 90, 200));
    }

    public Color getArrowSymbolColor() { return arrowSymbolColor; }
    public void setArrowSymbolColor(Color c) { arrowSymbolColor = c; }
    public Color getTickSymbolColor() { return tickSymbolColor; }
    public void setTickSymbolColor(Color c) { tickSymbolColor = c; }
    public boolean isShowSignalName() { return showSignalName; }
    public void setShowSignalName(boolean b) { showSignalName = b; }
    public boolean isConnectEntryToExit() { return connectEntryToExit; }
    public void setConnectEntryToExit(boolean b) { connectEntryToExit = b; }
    public ChartConstants.PenStyle getConnectionPenStyle() { return connectionPenStyle; }
    public void setConnectionPenStyle(ChartConstants.PenStyle s) { connectionPenStyle = s; }
    public float getConnectionLineWidth() { return connectionLineWidth; }
    public void setConnectionLineWidth(float w) { connectionLineWidth = w; }
    public Color getProfitableTradeColor() { return profitableTradeColor; }
    public void setProfitableTradeColor(Color c) { profitableTradeColor = c; }
    public Color getUnprofitableTradeColor() { return unprofitableTradeColor; }
    public void setUnprofitableTradeColor(Color c) { unprofitableTradeColor = c; }
    public ChartSymbol getArrowSymbol() { return arrowSymbol; }
    public void setArrowSymbol(ChartSymbol s) { arrowSymbol = s; }
    public ChartSymbol getTickSymbol() { return tickSymbol; }
    public void setTickSymbol(ChartSymbol s) { tickSymbol = s; }
}
