/*
 * Builds a two-column view of the ten largest rises and ten largest falls, drawn as ChangeBar
 * rows. Each change is computed from a symbol's TOP against its PREV_CLOSED. loadChangePanel must
 * run its steps in order: the symbol list feeds loadTopMovers, which fills the static gainers and
 * losers rows that buildLayout then reads. The first row of each side sets maxUpPct or maxDownPct,
 * and every bar on that side scales its width by that value.
 */
package com.fenmetor.theoreticalopen.change;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.core.TicketDefinitionContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChangeChartPanel extends JPanel {

    private List<String> symbols = null;
    private String exchange = "TDWL";
    private AbstractPlugin plugin;
    /**
     * Static, so every instance shares these rows, and a load that finds too few symbols clears
     * the rows of an earlier load.
     */
    static Object[][] gainers = new Object[10][];
    static Object[][] losers = new Object[10][];
    /**
     * Set from the first gainer row before its bars are built; ChangeBar divides by it, so it
     * holds the largest gain of the latest full load.
     */
    double maxUpPct;

    double maxDownPct;
    /**
     * Keeps one decimal and at least one integer digit, so 2.456 shows as "2.5" and 0.04 as "0.0".
     */
    DecimalFormat percentFormat = new DecimalFormat("#0.0");
    /**
     * Static, so applyTheme on any instance changes the text color that every ChangeBar uses at
     * its next paint.
     */
    static Color foregroundColor = Theme.getColor("foregroundColor");

    public ChangeChartPanel(AbstractPlugin plugin) {
        // The user's selected exchange replaces the initial value before any symbols are read.
        exchange = ProUser.getSharedInstance().getSelectedExchange();
        this.plugin = plugin;
    }

    /**
     * Calling buildLayout before loadTopMovers would read rows left from an earlier load, or none
     * at all.
     */
    public void loadChangePanel() {
        setSymbolList();
        loadTopMovers();
        buildLayout();
    }

    private final void buildLayout() {
        // Column 1 holds the gainers panel and column 3 the losers, with a 10dlu gap between them.
        setLayout(new FormLayout("fill:pref,10dlu,fill:pref", "fill:pref"));
        buildGainersPanel();
        buildLosersPanel();
    }

    private final void buildGainersPanel() {
        JPanel panel = new JPanel(new FormLayout("5dlu,fill:pref,5dlu", "5dlu,fill:pref,5dlu,fill:pref"));
        add(panel, CC.xy(1, 1));
        JLabel panelTitle = new JLabel(Language.getString("CP_TOP_GAINERS"));
        panelTitle.setHorizontalAlignment(JLabel.CENTER);
        panelTitle.setFont(getFont().deriveFont(Font.BOLD, 15f));
        panel.add(panelTitle, CC.xy(2, 2));
        JPanel infoPanel = createGridPanel();
        panel.add(infoPanel, CC.xy(2, 4));
        // loadTopMovers fills all ten rows only on a full load and otherwise resets the arrays, so
        // a non-null last row means every row is present for fillRows.
        if (gainers[9] != null) {
            // Rows are sorted highest first, so row 0 holds the largest gain and sets the bar
            // scale.
            maxUpPct = (Double) gainers[0][1];
            fillRows(infoPanel, gainers, JLabel.LEFT);
        } else {
            JLabel alertLabel = new JLabel(Language.getString("NO_DATA_AVAILABLE"));
            alertLabel.setForeground(Color.RED);
            // Column 4, row 2 is the first content cell of the grid from createGridPanel.
            infoPanel.add(alertLabel, CC.xy(4, 2));
        }
    }

    private final void buildLosersPanel() {
        JPanel panel = new JPanel(new FormLayout("5dlu,fill:pref,5dlu", "5dlu,fill:pref,5dlu,fill:pref"));
        add(panel, CC.xy(3, 1));
        JLabel panelTitle = new JLabel(Language.getString("TOP_LOOSERS"));
        panelTitle.setHorizontalAlignment(JLabel.CENTER);
        panelTitle.setFont(getFont().deriveFont(Font.BOLD, 15f));
        panel.add(panelTitle, CC.xy(2, 2));
        JPanel infoPanel = createGridPanel();
        panel.add(infoPanel, CC.xy(2, 4));
        if (losers[9] != null) {
            // Losers are stored lowest first, so row 0 holds the most negative change, and the
            // negative maximum keeps bar widths positive in ChangeBar.
            maxDownPct = (Double) losers[0][1];
            fillRows(infoPanel, losers, JLabel.RIGHT);
        } else {
            JLabel alertLabel = new JLabel(Language.getString("NO_DATA_AVAILABLE"));
            alertLabel.setForeground(Color.RED);
            infoPanel.add(alertLabel, CC.xy(4, 2));
        }
    }

    /**
     * Builds 4 columns (gap, content, gap, content) and 20 rows alternating gap and content, so
     * content sits in columns 2 and 4 and in the even rows 2 to 20.
     */
    private final JPanel createGridPanel() {
        JPanel gridPanel = new JPanel();
        FormLayout infoLayout = new FormLayout();
        int x = 2, y = 10;
        for (int i = 1; i <= x; i++) {
            infoLayout.appendColumn(FormSpecs.RELATED_GAP_COLSPEC);
            infoLayout.appendColumn(FormSpecs.DEFAULT_COLSPEC);
        }
        for (int i = 1; i <= y; i++) {
            infoLayout.appendRow(FormSpecs.RELATED_GAP_ROWSPEC);
            infoLayout.appendRow(FormSpecs.DEFAULT_ROWSPEC);
        }
        gridPanel.setLayout(infoLayout);
        return gridPanel;
    }

    /**
     * Walks every row of the array, so each row must be non-null; both callers check the last row
     * first.
     */
    private final void fillRows(JPanel gridPanel, Object[][] dataPanel, int side) {
        for (int i = 0; i < dataPanel.length; i++) {
            JLabel name = new JLabel(dataPanel[i][0].toString());
            JLabel bar = new ChangeBar(this, (Double) dataPanel[i][1], JLabel.LEFT);
            bar.setPreferredSize(new Dimension(300, 10));
            bar.setToolTipText(buildTooltip(dataPanel[i]));
            // With the offset the name and bar land in columns 2 and 4 in every layout.
            int offset = 1;
            if (Language.isLTR()) {
                offset = 1;
            }
            // LEFT puts the name before the bar, as for gainers; any other side puts the bar
            // first, as for losers.
            if (side == JLabel.LEFT) {
                name.setHorizontalAlignment(JLabel.RIGHT);
                // Shift binds looser than addition, so i + 1 << 1 is (i + 1) * 2, which maps rows
                // 0..9 to grid rows 2..20.
                gridPanel.add(name, CC.xy(1 + offset, i + 1 << 1));
                gridPanel.add(bar, CC.xy(3 + offset, i + 1 << 1));
            } else {
                name.setHorizontalAlignment(JLabel.LEFT);
                gridPanel.add(bar, CC.xy(1 + offset, i + 1 << 1));
                gridPanel.add(name, CC.xy(3 + offset, i + 1 << 1));
            }
        }
    }

    public void setSymbolList() {
        symbols = TicketDefinitionContext.getSharedInstance().getSymbolList(this.getExchange());
    }

    private final String getExchange() {
        return exchange;
    }

    private final void setExchange(String exchange) {
        this.exchange = exchange;
    }

    private final void loadTopMovers() {
        double changePct, close, top;
        HashMap<String, Double> chnMap = new HashMap<String, Double>();
        SymbolSearchObject symbolObject;
        Stock stock;
        // symbols comes from setSymbolList and must be set before this runs.
        for (String symbol : symbols) {
            try {
                symbolObject = SharedMethods.getSymbolSearchObject(symbol, this.getExchange(), this.getExchange(), false);
                stock = StockDataStore.getSharedInstance().get(symbolObject.getSymbolKey());
                close = stock.getDoubleValue("PREV_CLOSED");
                top = stock.getDoubleValue("TOP");
                // Skipping a zero or negative close avoids dividing by zero; e.g. close 50 and TOP
                // 52 give (52 - 50) / 50 * 100 = 4.0.
                if (close > 0 && top > 0) {
                    changePct = ((top - close) / close) * 100;
                    chnMap.put(stock.getSymbolKey(), changePct);
                }
            } catch (Exception e) {
                DFNLogger.log(ChangeChartPanel.class, "Error occured " + e);
            }
        }

        // Sort by change percentage, highest first

        List<Map.Entry<String, Double>> l = new ArrayList<Map.Entry<String, Double>>(chnMap.entrySet());
        Collections.sort(l, new Comparator<Map.Entry<String, Double>>() {

            // Returns 1 when the first value is smaller, which puts larger changes before smaller
            // ones.
            public int compare(Map.Entry<String, Double> nv1, Map.Entry<String, Double> nv2) {
                if (nv1.getValue() < nv2.getValue()) {
                    return 1;
                } else if (nv1.getValue().doubleValue() == nv2.getValue().doubleValue()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        // More than 20 entries are needed so the ten gainers and ten losers never share a symbol;
        // entries are picked by rank, not by sign.
        if (l.size() > 20) {
            // The copy must be taken before the reverse, since subList is a view of l and would
            // otherwise see the reversed order.
            ArrayList<Map.Entry<String, Double>> gainersList = new ArrayList<Map.Entry<String, Double>>(l.subList(0, 10));
            Collections.reverse(l);
            ArrayList<Map.Entry<String, Double>> losersList = new ArrayList<Map.Entry<String, Double>>(l.subList(0, 10));
            for (int i = 0; i < gainersList.size(); i++) {
                Map.Entry<String, Double> nv = gainersList.get(i);
                stock = StockDataStore.getSharedInstance().get(nv.getKey());
                // Row layout is {short description, change %, TOP, PREV_CLOSED}; buildTooltip
                // reads indices 1 to 3 from it.
                gainers[i] = new Object[]{stock.getShortDescription(), nv.getValue(), stock.getDoubleValue("TOP"), stock.getDoubleValue("PREV_CLOSED")};
            }
            for (int i = 0; i < losersList.size(); i++) {
                Map.Entry<String, Double> nv = losersList.get(i);
                stock = StockDataStore.getSharedInstance().get(nv.getKey());
                losers[i] = new Object[]{stock.getShortDescription(), nv.getValue(), stock.getDoubleValue("TOP"), stock.getDoubleValue("PREV_CLOSED")};
            }
        } else {
            // Fresh arrays leave the last row null, so both panels show the no-data label.
            gainers = new Object[10][];
            losers = new Object[10][];
        }
    }

    /**
     * Sends a real-time quote request for each symbol's key and instrument type; the first empty
     * symbol, or an empty exchange, ends the whole loop, not just that symbol.
     */
    private final void requestQuotes() {
        SymbolSearchObject symbolObject;
        for (String symbol : symbols) {

            if (SharedMethods.isNullOrEmptyString(symbol) || SharedMethods.isNullOrEmptyString(this.getExchange())) {
                return;
            }
            symbolObject = SharedMethods.getSymbolSearchObject(symbol, this.getExchange(), this.getExchange(), false);
            RealTimePriceDataContext.sendQuoteRequest(symbolObject.getSymbolKey(), symbolObject.getInsType());
        }
    }

    /**
     * HTML lets the tooltip break over three lines; if building the text throws, null is returned
     * and Swing shows no tooltip.
     */
    private final String buildTooltip(Object data[]) {
        String tooltip = null;
        try {
            tooltip = "<HTML>TOP : " + data[2] + "<br>"
                    + "P.Close : " + data[3] + "<br>"
                    + "Ch% : " + percentFormat.format(data[1]) + "</HTML>";
        } catch (Exception e) {
        }
        return tooltip;
    }

    /**
     * Only replaces the shared color; bars pick it up when they next repaint.
     */
    public void applyTheme() {
        foregroundColor = Theme.getColor("foregroundColor");
    }
}
