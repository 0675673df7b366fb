/*
 * Draws a single glyph from the chart's symbol table at the price of one bar, placed above, below
 * or centred on it. The study offers no cursor hit, drag preview or bound change. Drawing reads
 * the symbol and location set through the setters, and any exception during a paint is logged and
 * the glyph is skipped.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.BarData;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.chart.ChartConstants.SymbolID;
import com.fenmetor.pro.chart.ChartConstants.SymbolLocation;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class SymbolLineStudy extends TextShapeStudy {

    /**
     * Cached one-character string for the current symbol, used to measure the width so the glyph
     * is centred on its bar.
     */
    private String symbolText = "";

    private ChartConstants.SymbolID symbol;
    private ChartConstants.SymbolLocation symbolLocation;

    public ChartConstants.SymbolLocation getSymbolLocation() {
        return symbolLocation;
    }

    public void setSymbolLocation(ChartConstants.SymbolLocation symbolLocation) {
        this.symbolLocation = symbolLocation;
    }

    public ChartConstants.SymbolID getSymbol() {
        return symbol;
    }

    public void setSymbol(ChartConstants.SymbolID symbol) {
        this.symbol = symbol;
        // Symbol values count from 1, while the table counts from 0.
        symbolText = ChartConstants.saSymbol[symbol.getValue() - 1] + "";
    }

    public SymbolLineStudy(long[] _xArr, double[] _yArr, ChartSeries series, ChartPanel parent) {
        super(_xArr, _yArr, series, parent);
        this.setObjectType(ChartConstants.LineStudyID.CUSTOM_STATIC_OBJECT);
    }


    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode chartDrawMode, StockGraph stockGraph) {
        try {
            g.setColor(getColor());

            // Nothing is drawn until the graph store holds at least one entry.
            if (stockGraph.getGDManager().getGraphStoreSize() < 1) return;
            double[] indexOfXarroy = stockGraph.convertXArrayTimeToIndex(getXArray());
            // The anchor's bar index is clamped to the last stored entry, so an anchor past the
            // data draws at the last bar; a negative index draws nothing.
            int cpIndex = Math.min((int) indexOfXarroy[0], stockGraph.getGDManager().getGraphStoreSize() - 1);
            if(cpIndex < 0) return;
            BarData cp = (BarData)stockGraph.getGDManager().getGraphStore().get(cpIndex).readChartPoint(stockGraph.getGDManager().getIndexForCP(stockGraph.getBaseCP()));
            if (cp == null) return;

            int xValue = stockGraph.getPixelForTheIndexEx(indexOfXarroy[0]);
            // The y pixel is the base series' value at that bar, taken from the field chosen by
            // its OHLC priority.
            int yValue = stockGraph.getPixelFortheYValue(cp.getValue(stockGraph.getBaseCP().getOHLCPriority().Value()), rect);
            // Symbol codes start at 1, so this reads the entry one before the symbol's value, as
            // setSymbol does, so the measured and drawn glyphs match.
            String symbolStr = new String(ChartConstants.saSymbol, getSymbol().getValue() - 1, 1);
            g.setFont(ChartUtils3.getSymbolFont(18));
            FontMetrics fm = g.getFontMetrics(ChartUtils3.getSymbolFont(18));
            int width = fm.stringWidth(this.symbolText);
            double sHeight = fm.getStringBounds(symbolText, g).getHeight();
            Font prevFont = g.getFont();

            // ABOVE puts the baseline 2 pixels above the price, BELOW lowers it by the font size
            // (18), and CENTER lowers it by half that (9).
            switch (symbolLocation) {

                case ABOVE:
                    yValue = yValue - 2;
                    break;
                case BELOW:
                    yValue = yValue + g.getFont().getSize();
                    break;
                case CENTER:
                    yValue = yValue + (g.getFont().getSize()/2);
                    break;
            }

            g.drawString(symbolStr, xValue - width/2, yValue);
            g.setFont(prevFont);


        } catch (Exception ex) {
            // Any failure, such as an unset symbol or location, ends up here, and the glyph is
            // skipped for this paint.
            DFNLogger.error(getClass(), "", ex);
        }


    }

    /**
     * The symbol never reports a cursor hit, so it cannot be picked by pointing; the empty drag
     * and bounds methods below match this.
     */
    public boolean isCursorOnObject(int xValue, int yValue, boolean selected, StockGraph stockGraph) {
        return false;
    }

    public void drawObjectDragImage(Graphics g, StockGraph stockGraph, int xDifference, int yDifference) {
    }

    public void drawDragImage(Graphics g, StockGraph stockGraph, int xDifference, int yDifference) {
    }

    public void setNewBounds(StockGraph stockGraph, float x1, float y1, float x2, float y2) {
    }






}
