/*
 * Builds a two-tab Swing panel for one option contract: a quote tab of live stock-data labels
 * (trade price, change, percent change, bid, ask, turnover, volume) and a Greeks tab showing
 * delta, gamma, rho, theta, vega and implied volatility. The constructor stores the contract
 * parameters, turns the maturity date into years, reads the risk-free rate from settings and
 * computes the Greeks once from the store's trade prices. Only after that does it build the UI.
 * The Greek labels therefore show that single result, or the localized NaN text when data was
 * missing; nothing in this class recalculates them later. The quote labels format their own
 * incoming text, and the plugin registers itself with the five-hundred-millisecond update thread
 * type and with the theme.
 */
package com.fenmetor.optionchain;

import com.fenmetor.optionchain.calculator.OptionGreeksCalculator;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A plugin component that also listens for tab changes on its own tabbed pane and takes part in
 * theme changes.
 */
public class OptionChainPlugin extends AbstractPlugin implements Themeable, ChangeListener {

    private DfnTabbedPane tabbedPane;

    private JPanel quotePanel;
    private JPanel greeksHolderPanel;
    private JPanel greeksPanel;
    private JPanel symbolQuotePanel;
    private JPanel tradePanel;
    private JPanel greeksGrid;
    private JPanel bidAskGrid;

    private JLabel symbolLabel;
    private JLabel greeksSymbolLabel;
    private JLabel symbolNameLabel;
    private JLabel tradePriceLabel;
    private JLabel changeLabel;
    private JLabel pctChangeLabel;
    private JLabel bestBidLabel;
    private JLabel bestAskLabel;
    private JLabel turnoverLabel;
    private JLabel volumeLabel;
    private JLabel bidQtyTitleLabel;
    private JLabel askQtyTitleLabel;
    private JLabel turnoverTitleLabel;
    private JLabel volumeTitleLabel;
    private JLabel deltaTitleLabel;
    private JLabel gammaTitleLabel;
    private JLabel rhoTitleLabel;
    private JLabel thetaTitleLabel;
    private JLabel vegaTitleLabel;
    private JLabel impliedVolTitleLabel;
    private JLabel deltaValueLabel;
    private JLabel gammaValueLabel;
    private JLabel rhoValueLabel;
    private JLabel thetaValueLabel;
    private JLabel vegaValueLabel;
    private JLabel impliedVolValueLabel;

    /**
     * Number formats used by the anonymous StockDataLabel subclass and by the Greek value labels;
     * long-typed fields use the first, double and float fields the second.
     */
    DfnDecimalFormat longFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
    DfnDecimalFormat doubleFormat = new DfnDecimalFormat(SharedMethods.getDoubleFormat());


    /**
     * Greek results start as NaN and stay NaN when calcGreeks cannot find both the option and the
     * underlying; the UI then shows the OC_NAN text instead of a number.
     */
    double delta = Double.NaN;
    double gamma = Double.NaN;
    double rho = Double.NaN;
    double theta = Double.NaN;
    double vega = Double.NaN;
    double impliedVol = Double.NaN;

    String symbol = "";

    private double strikePrice;
    /**
     * The default of 7.0 is replaced by the settings value in the constructor before any
     * calculation uses it.
     */
    private double riskFreeRate = 7.0;
    /**
     * Fraction of a 365-day year from midnight today until maturity; it becomes negative once the
     * maturity date has passed.
     */
    private double timeToExpiry;
    private String optionType;
    /**
     * One constraints object, reused for every FormLayout add in this class.
     */
    private CellConstraints cellConstraints = new CellConstraints();
    private String optionKey;
    private String underlyingKey;

    private final static long MILLIS_PER_DAY = 1000L * 60L * 60L * 24L;

    /**
     * Order matters here: time to expiry and the risk-free rate must be set before calcGreeks, and
     * calcGreeks must run before isSymbolSupported, because the Greek labels take their text from
     * the fields at creation. A null tillMaturity fails in computeYearsToExpiry.
     */
    public OptionChainPlugin(String underlyingKey, String optionKey, String symbol, double strikePrice, Date tillMaturity, String optionType) {
        this.underlyingKey = underlyingKey;
        this.optionKey = optionKey;
        this.symbol = symbol;
        this.strikePrice = strikePrice;
        computeYearsToExpiry(tillMaturity);
        this.optionType = optionType;
        ComponentUpdateContext.getInstance().put(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS, this);
        // Overwrites the 7.0 default with the configured rate, widened to a double; it is passed
        // to the calculator unchanged.
        riskFreeRate = new Double(Settings.getReskFreeInt());
        calcGreeks();
        isSymbolSupported();
    }

    // Years (of 365 days) from the start of today until the given date
    private final void computeYearsToExpiry(Date dateTime) {
        long currTime = startOfToday();
        long expTime = dateTime.getTime();
        // Example: a maturity exactly 73 days after today's midnight gives 73 / 365 = 0.2 years; a
        // time of day on the maturity date adds a partial day, and leap years are not counted.
        timeToExpiry = (expTime - currTime) / (1000.0 * 60 * 60 * 24 * 365);
    }

    /**
     * Builds the entire widget tree once; it reads symbol and the Greek fields, so it depends on
     * the constructor having filled them.
     */
    private final void isSymbolSupported() {

        // A single cell covering 100% in both directions, so the tabbed pane fills the plugin.
        setLayout(new FlexGridLayout(new String[]{"100%"}, new String[]{"100%"}, 1, 1));

        // The 5px first column is a left gutter, and the 25px first row holds the symbol label
        // above the content row.
        symbolQuotePanel = new JPanel(new FormLayout("5px,pref:grow", "25px,pref:grow"));
        greeksPanel = new JPanel(new FormLayout("5px,pref:grow", "25px,pref:grow"));

        // Fixed 140dlu width, with the price line in the top row and the bid/ask grid below it.
        quotePanel = new JPanel(new FormLayout("140dlu", "25px,pref:grow"));
        tradePanel = new JPanel(new BorderLayout(0, 0));

        symbolLabel = new JLabel(symbol);
        symbolLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        greeksSymbolLabel = new JLabel(symbol);
        greeksSymbolLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        Font f = symbolLabel.getFont();
        tradePriceLabel = createStockDataLabel("TRADE_PRICE");
        // The trade price and change are drawn one point larger than the symbol label's font.
        tradePriceLabel.setFont(new DFNFont(f.getName(), f.getStyle(), f.getSize() + 1));
        tradePriceLabel.setVerticalTextPosition(SwingConstants.TOP);
        changeLabel = createStockDataLabel("CHANGE");
        pctChangeLabel = createStockDataLabel("PCT_CHANGE");
        changeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        changeLabel.setVerticalTextPosition(SwingConstants.TOP);
        changeLabel.setFont(new DFNFont(f.getName(), f.getStyle(), f.getSize() + 1));
        // The price sits on the left, while change and percent change are grouped on the right
        // through a nested panel.
        tradePanel.add("West", tradePriceLabel);
        JPanel tempPanel = new JPanel(new BorderLayout(0, 0));

        tempPanel.add("West", changeLabel);
        tempPanel.add("East", pctChangeLabel);
        tradePanel.add("East", tempPanel);
        // Row 1 holds the titles and row 2 the live values, with the same column for each pair;
        // the last column is fixed at 30dlu for volume.
        bidAskGrid = new JPanel(new FormLayout("pref:grow,pref:grow,pref:grow,30dlu", "10dlu,10dlu"));
        bestBidLabel = createStockDataLabel("BEST_BID");
        bestAskLabel = createStockDataLabel("BEST_ASK");
        turnoverLabel = createStockDataLabel("TURNOVER");
        volumeLabel = createStockDataLabel("VOLUME");
        volumeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        bidQtyTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_BID_Q"));
        askQtyTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_ASK_Q"));
        turnoverTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_TURNOVER"));
        volumeTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_VOLUMN"));
        volumeTitleLabel.setHorizontalAlignment(SwingConstants.TRAILING);

        bidAskGrid.add(bidQtyTitleLabel, cellConstraints.xy(1, 1));
        bidAskGrid.add(askQtyTitleLabel, cellConstraints.xy(2, 1));
        bidAskGrid.add(turnoverTitleLabel, cellConstraints.xy(3, 1));
        bidAskGrid.add(volumeTitleLabel, cellConstraints.xy(4, 1));
        bidAskGrid.add(bestBidLabel, cellConstraints.xy(1, 2));
        bidAskGrid.add(bestAskLabel, cellConstraints.xy(2, 2));
        bidAskGrid.add(turnoverLabel, cellConstraints.xy(3, 2));
        bidAskGrid.add(volumeLabel, cellConstraints.xy(4, 2));
        quotePanel.add(tradePanel, cellConstraints.xy(1, 1));
        quotePanel.add(bidAskGrid, cellConstraints.xy(1, 2));

        // Clears opacity through the quote panel's subtree so that the tab's background shows
        // through.
        indexOfComponentInParent(quotePanel);

        indexOfComponentInParent(symbolLabel);

        symbolQuotePanel.add(symbolLabel, cellConstraints.xy(2, 1));

        symbolQuotePanel.add(quotePanel, cellConstraints.xy(2, 2));


        greeksHolderPanel = new JPanel(new FormLayout("200dlu", "45dlu"));
        greeksHolderPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

        symbolNameLabel = createStockDataLabel("SYMBOL");
        greeksGrid = new JPanel(new FormLayout("50dlu,50dlu,50dlu", "10dlu,top:15dlu,10dlu,10dlu"));
        deltaTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_DELTA"));
        gammaTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_GAMMA"));
        rhoTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_RHO"));
        thetaTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_THETA"));
        vegaTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_VEGA"));
        impliedVolTitleLabel = new JLabel(Language.getString("OPTION_CHAIN_IMP_VOLATILITY"));
        // Each Greek label gets either the formatted value or the localized NaN text; for example,
        // when calcGreeks skipped the calculation, delta is NaN and OC_NAN is shown.
        if (!Double.valueOf(delta).isNaN()) {
            deltaValueLabel = new JLabel(doubleFormat.format(delta));
        } else {
            deltaValueLabel = new JLabel(Language.getString("OC_NAN"));
        }

        if (!Double.valueOf(gamma).isNaN()) {
            gammaValueLabel = new JLabel(doubleFormat.format(gamma));
        } else {
            gammaValueLabel = new JLabel(Language.getString("OC_NAN"));
        }

        if (!Double.valueOf(rho).isNaN()) {
            rhoValueLabel = new JLabel(doubleFormat.format(rho));
        } else {
            rhoValueLabel = new JLabel(Language.getString("OC_NAN"));
        }

        if (!Double.valueOf(theta).isNaN()) {
            thetaValueLabel = new JLabel(doubleFormat.format(theta));
        } else {
            thetaValueLabel = new JLabel(Language.getString("OC_NAN"));
        }

        if (!Double.valueOf(vega).isNaN()) {
            vegaValueLabel = new JLabel(doubleFormat.format(vega));
        } else {
            vegaValueLabel = new JLabel(Language.getString("OC_NAN"));
        }

        if (!Double.valueOf(impliedVol).isNaN()) {
            impliedVolValueLabel = new JLabel(doubleFormat.format(impliedVol));
        } else {
            impliedVolValueLabel = new JLabel(Language.getString("OC_NAN"));
        }


        // Rows 1 and 3 hold the titles, and rows 2 and 4 hold the values directly beneath them.
        greeksGrid.add(deltaTitleLabel, cellConstraints.xy(1, 1));
        greeksGrid.add(gammaTitleLabel, cellConstraints.xy(2, 1));
        greeksGrid.add(rhoTitleLabel, cellConstraints.xy(3, 1));
        greeksGrid.add(deltaValueLabel, cellConstraints.xy(1, 2));
        greeksGrid.add(gammaValueLabel, cellConstraints.xy(2, 2));
        greeksGrid.add(rhoValueLabel, cellConstraints.xy(3, 2));
        greeksGrid.add(thetaTitleLabel, cellConstraints.xy(1, 3));
        greeksGrid.add(vegaTitleLabel, cellConstraints.xy(2, 3));
        greeksGrid.add(impliedVolTitleLabel, cellConstraints.xy(3, 3));
        greeksGrid.add(thetaValueLabel, cellConstraints.xy(1, 4));
        greeksGrid.add(vegaValueLabel, cellConstraints.xy(2, 4));
        greeksGrid.add(impliedVolValueLabel, cellConstraints.xy(3, 4));

        greeksHolderPanel.add(greeksGrid, cellConstraints.xy(1, 1));
        indexOfComponentInParent(greeksHolderPanel);

        indexOfComponentInParent(greeksSymbolLabel);

        greeksPanel.add(greeksSymbolLabel, cellConstraints.xy(2, 1));

        greeksPanel.add(greeksHolderPanel, cellConstraints.xy(2, 2));

        tabbedPane = new DfnTabbedPane();

        tabbedPane.addTab(Language.getString("OPTION_CHAIN_SYMBOL_QUOTE"), symbolQuotePanel);
        tabbedPane.addTab(Language.getString("OPTION_CHAIN_GREEKS"), greeksPanel);

        add(tabbedPane);

        // The quote tab is selected before the listener is attached, so this initial setup does
        // not reach stateChanged.
        tabbedPane.setSelectedIndex(0);

        tabbedPane.addChangeListener(this);

        // Theme is applied once immediately, then the component is registered for later theme
        // changes.
        applyTheme();

        Theme.getSharedInstance().registerComponent(this);
    }


    @Override
    public void applyTheme() {

    }

    @Override
    public int getComponentHeight() {
        // Fixed preferred height in pixels reported to the plugin host, paired with the fixed
        // width below.
        return 145;
    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType invokeType) {

        return new Object[0];
    }


    @Override
    public int getComponentWidth() {
        return 300;
    }

    /**
     * Creates a label bound to one named data field of source 3; incoming text is coloured and
     * formatted in the overridden setText according to the field's dictionary type.
     */
    public StockDataLabel createStockDataLabel(String fieldName) {
        StockDataLabel stockDataLabel = new StockDataLabel() {
            @Override
            public void setText(String text) {
                // Empty updates are ignored, so the label keeps the last text it showed.
                if (!"".equals(text)) {
                    if ((getClientProperty("fieldName") != null)
                            && ("CHANGE".equals(this.getFieldName()) || "PCT_CHANGE".equals(this.getFieldName()))) {
                        // Sign of the change picks the colour: positive is green, negative red,
                        // and zero blue with the icon removed.
                        double change = Double.parseDouble(text);
                        if (change > 0) {
                            this.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
                        } else if (change < 0) {

                            this.setForeground(Theme.getColor("RED_FONT_COLOR"));
                        } else {

                            this.setForeground(Theme.getColor("BLUE_FONT_COLOR"));
                            this.setIcon(null);
                        }
                    }
                    try {
                        // Only types 2, 3 and 4 are reformatted; text of any other type is shown
                        // as received.
                        switch (getFieldType()) {
                            case 2: { // double
                                text = doubleFormat.format(Double.parseDouble(text));
                                break;
                            }
                            case 4: { // float
                                text = doubleFormat.format(Float.parseFloat(text));
                                break;
                            }
                            case 3: { // long
                                text = longFormat.format(Long.parseLong(text));
                                break;
                            }
                        }
                        // Example: a percent change of "1.25" is shown as "(1.25)%".
                        if ("PCT_CHANGE".equals(this.getFieldName())) {
                            text = "(" + text + ")%";
                        }
                    } catch (Exception e) {

                    }

                    // If parsing in the try block fails, the raw text is still displayed.
                    super.setText(text);
                }
            }

        };

        // Source 3 is the same number calcGreeks passes to DataStoreContext.get; it is set both as
        // a property and as a client property.
        stockDataLabel.setFieldSource(3);
        stockDataLabel.putClientProperty("fieldSource", "3");
        stockDataLabel.setFieldName(fieldName);
        stockDataLabel.putClientProperty("fieldName", fieldName);
        try {
            FieldDefinition fieldDefinition = null;
            try {
                // A missing definition file leaves fieldDefinition null, so getDataType throws and
                // the outer catch keeps the label's default field type.
                fieldDefinition = DictionaryContext.getInstance().getFieldDefinitionByName(fieldName);
            } catch (DefinitionFilesNotFoundException e) {
                //ignore
            }
            stockDataLabel.setFieldType(fieldDefinition.getDataType());
        } catch (Exception e) {
            //ignore
        }

        return stockDataLabel;
    }

    /**
     * Reads both contracts from data store 3 by key and computes the Greeks only when both are
     * present; otherwise the previous values, initially NaN, remain.
     */
    public void calcGreeks() {
        StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
        Stock option = stockDataStore.get(optionKey);
        Stock underlying = stockDataStore.get(underlyingKey);

        if (option != null && underlying != null) {
            OptionGreeksCalculator optionGreeksCalculator = new OptionGreeksCalculator();
            // Implied volatility is solved from the option's own trade price and then scaled by
            // 100; for example, a result of 0.25 is stored as 25.
            impliedVol = optionGreeksCalculator.calculateImpliedVol(underlying.getDoubleValue("TRADE_PRICE"), strikePrice, riskFreeRate, timeToExpiry, 0, optionType, option.getDoubleValue("TRADE_PRICE")) * 100;

            // The scaled implied volatility is the value passed in here, with the same literal 0
            // as in the implied-volatility call, and the five Greeks are then read back from the
            // calculator's getters.
            optionGreeksCalculator.calculateGreeks(optionType, underlying.getDoubleValue("TRADE_PRICE"), timeToExpiry, strikePrice, riskFreeRate, impliedVol, 0);
            delta = optionGreeksCalculator.getDelta();
            gamma = optionGreeksCalculator.getGamma();
            rho = optionGreeksCalculator.getRho();
            theta = optionGreeksCalculator.getTheta();
            vega = optionGreeksCalculator.getVega();
        }
    }

    // Makes the component and its children transparent; labels keep their opacity
    private final void indexOfComponentInParent(java.awt.Component component) {

        if (component instanceof Container) {
            Container container = (Container) component;
            if (container instanceof JPanel) {

                ((JPanel) container).setOpaque(false);
            }
            // Scroll pane content lives inside the viewport, so the viewport and its children are
            // handled explicitly.
            if (container instanceof JScrollPane) {
                JScrollPane pane = (JScrollPane) container;
                pane.getViewport().setOpaque(false);
                java.awt.Component[] comps = pane.getViewport().getComponents();
                for (int i = 0; i < comps.length; i++) {
                    indexOfComponentInParent(comps[i]);
                }
            }
            // The wrapped table is visited separately so that it and its header also become
            // transparent.
            if (component instanceof DfnTable) {

                DfnTable dfnTable = (DfnTable) component;
                dfnTable.setOpaque(false);
                indexOfComponentInParent(dfnTable.getTable());
            }
            if (container instanceof JTable) {

                JTable jTable = (JTable) container;

                jTable.getTableHeader().setOpaque(false);
            }
            // Recurses into every direct child, so a whole panel tree is handled by one call on
            // its root.
            java.awt.Component[] components = container.getComponents();
            for (int i = 0; i < components.length; i++) {
                indexOfComponentInParent(components[i]);
            }

        }
        // Runs for containers and leaf components alike, skipping only labels.
        if (!(component instanceof JLabel) && component instanceof JComponent) {
            JComponent jComponent = (JComponent) component;
            jComponent.setOpaque(false);
        }

    }

    /**
     * Midnight at the start of the current day in the default time zone, used as the base for the
     * time to expiry.
     */
    private final long startOfToday() {
        long time = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        // Clears the fields before the calendar is reloaded from the current time and the hour,
        // minute and second are reset to zero.
        c.clear();
        c.setTimeInMillis(time);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        return c.getTimeInMillis();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Only events from this plugin's own tabbed pane are forwarded; tabStateChanged currently
        // does no work.
        if (e.getSource() == tabbedPane) {
            tabStateChanged(e);
        }
    }

    public void tabStateChanged(ChangeEvent e) {

    }

    /**
     * There is no thread of its own to stop and no cached data to clear, so exitThread and
     * cleanUpData are empty.
     */
    @Override
    public void exitThread() {
    }

    @Override
    public void cleanUpData() {

    }
}
