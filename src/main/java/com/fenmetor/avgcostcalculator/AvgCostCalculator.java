/*
 * Average cost calculator for one portfolio holding. The constructor taking a PortfolioHolding
 * builds the form, installs input filters, and fills in the symbol, holding and average cost from
 * the stock store. It then starts a thread that refreshes the current price field every 500 ms
 * until closePlugin clears running. Two tabs read that price field back as a number: one solves
 * for how many shares to buy to reach a target average cost, and the other computes the average
 * after buying a given number of shares. The no-argument constructor builds no UI, and getStatus
 * saves nothing.
 */
package com.fenmetor.avgcostcalculator;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.portfoliosimulator.PortfolioHolding;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AvgCostCalculator extends AbstractPlugin implements DfnEventListener {

    /**
     * Holding being analysed; it may be null, in which case both calculations use a holding and
     * average cost of 0.
     */
    PortfolioHolding position;
    /**
     * Loop flag for the price thread; closePlugin sets it false, which ends the loop after at most
     * one more 500 ms sleep.
     */
    boolean running = true;
	/**
	 * Shared by all instances for prices, averages and share counts; the current price it writes
	 * is read back with Double.parseDouble, so text that does not parse makes both calculations
	 * show the error text.
	 */
	static DfnDecimalFormat priceFormat = new DfnDecimalFormat(" #####0.000 ");

    public AvgCostCalculator() {
    }

    /**
     * Only logs; it builds no UI and starts no thread.
     */
    public void init() {
        DFNLogger.log(AvgCostCalculator.class,"AvgCostCalculator init called");
    }

    /**
     * The UI is built before position is set; with a null position the fields stay empty and no
     * price thread starts.
     */
    public AvgCostCalculator(PortfolioHolding position) {
        buildUi();
        configureFields();
        GUISettings.applyOrientation(this);
        this.position = position;
        if (this.position != null) {
            final Stock stock = StockDataStore.getSharedInstance().get(position.getStockKey());
            showStock(stock);
            Thread t = new Thread("AvgCostCalculator") {
                public void run() {
                    while (running) {
                        if (stock != null) {
                            if (AvgCostCalculator.this.position != null) {
                                // A trade price of 0 is replaced by PREV_CLOSED, so the field
                                // shows the previous close instead of 0.
                                double trade = stock.getDoubleValue("TRADE_PRICE");
                                if (trade == 0) {
                                    trade = stock.getDoubleValue("PREV_CLOSED");
                                }
                                // Overwritten on every pass, so a calculation uses whichever price
                                // was written last.
                                currPrcField.setText(priceFormat.format(trade));
                            }
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {

                        }
                    }
                }
            };
            t.start();

        }
    }


    /**
     * Every displayed value is read-only. Only the target average and share count fields stay
     * editable, and each gets an AmountInputDocument that accepts decimals or whole numbers
     * respectively.
     */
    private final void configureFields() {
        symbolField.setEditable(false);

        holdingField.setEditable(false);
        holdingField.setHorizontalAlignment(SwingConstants.RIGHT);

        currPrcField.setEditable(false);
        currPrcField.setHorizontalAlignment(SwingConstants.RIGHT);

        vwapField.setEditable(false);
        vwapField.setHorizontalAlignment(SwingConstants.RIGHT);

        buySharesField.setEditable(false);

        vwapExpectedField.setEditable(false);

        //install input restrictions
        buyExpectedVwapField.setDocument(new AmountInputDocument(this,AmountInputDocument.POSITIVE_DECIMAL));
        vwapSharesField.setDocument(new AmountInputDocument(this,AmountInputDocument.POSITIVE_INTEGER));
    }

    /**
     * Does nothing unless both the stock and the position are present.
     */
    private final void showStock(Stock stock) {
        if ((stock != null) && (position != null)) {
            descriptionLabel.setText(stock.getDescription());
            symbolField.setText(stock.getSymbol());
            holdingField.setText(String.valueOf(position.getHolding()));
            vwapField.setText(priceFormat.format(position.getAvgCost()));
        }
    }

    /**
     * Solves (holding*prevAvg + currPrc*x) / (holding + x) = target for x, giving x =
     * holding*(prevAvg - target) / (target - currPrc). Example: a holding of 100 at 10, a price of
     * 6 and a target of 8 give 200 / 2 = 100 shares.
     */
    private final void calculateBuyShares() {
        double holding = 0;
        double prevAvg = 0;
        if (position != null) {
            holding = position.getHolding();
            prevAvg = position.getAvgCost();
        }
        // A missing current price is shown as an error. A target that fails to parse counts as 0.
        double currPrc;
        try {
            currPrc = Double.parseDouble(currPrcField.getText());
        }
        catch (NumberFormatException e) {
            buySharesField.setText(Language.getString("AVG_COST_CAL_ERROR"));
            return;
        }
        // An empty or unparseable target stays 0 and still goes through the formula.
        double expertedVwap = 0;
        try {
            expertedVwap = Double.parseDouble(buyExpectedVwapField.getText());
        }
        catch (NumberFormatException e) {
        }

        double smallDivision = expertedVwap - currPrc;
        double bigDivision = (holding * prevAvg) - (expertedVwap * holding);
        double shares = bigDivision / smallDivision;
        // With the target equal to the current price the denominator is zero and no share count
        // exists, so the error text is shown.
        if(currPrc ==expertedVwap)
        {
              buySharesField.setText(Language.getString("AVG_COST_CAL_ERROR"));
        }
        else
        {
            // Negative example: a holding of 100 at 10, a price of 6 and a target of 12 give -200
            // / 6 = -33.33. Its magnitude is below the holding, so Math.ceil rounds toward zero to
            // -33; a magnitude equal to the holding or larger shows the error text.
            if(shares<0)//if negative check abs number is bigger than holding
            {
                if(shares*(-1) >= holding) // if so wnt work properly set wrong msg
                {
                    buySharesField.setText(Language.getString("AVG_COST_CAL_ERROR"));
                }
                else  // set shares
                {
                    shares = Math.ceil(shares);
                    buySharesField.setText(priceFormat.format(shares));
                }
            }else //set shares
            {
                // Rounds up to a whole share; subtracting 1e-9 first keeps a result such as
                // 100.0000000001, caused by floating-point error, from becoming 101.
                shares = Math.ceil(shares - 1e-9);
                buySharesField.setText(priceFormat.format(shares));
            }
        }
        //We need not fix decimals and punctuation because we filter the input anyway

    }

    /**
     * Weighted average of the current position and the new purchase. Example: 100 shares at 10
     * plus 100 at 6 gives (1000 + 600) / 200 = 8. An empty or unparseable share count counts as 0,
     * which leaves the old average.
     */
    private final void calculateExpectedVwap() {
        double holding = 0;
        double prevAvg = 0;
        if (position != null) {
            holding = position.getHolding();
            prevAvg = position.getAvgCost();
        }
        double currPrc;
        try {
            currPrc = Double.parseDouble(currPrcField.getText());
        }
        catch (NumberFormatException e) {
            vwapExpectedField.setText(Language.getString("AVG_COST_CAL_ERROR"));
            return;
        }
        double shares = 0;
        try {
            shares = Double.parseDouble(vwapSharesField.getText());
        }
        catch (NumberFormatException e) {
        }
        double vwap = ((holding * prevAvg) + (currPrc * shares)) / (holding + shares);
        this.vwapExpectedField.setText(priceFormat.format(vwap));
        //We need not fix decimals and punctuation because we filter the input anyway

    }

    /**
     * Stops the price thread's loop before the superclass closes the plugin.
     */
    public boolean closePlugin() {
        running = false;
        return super.closePlugin();
    }

    public void eventOccurred(DfnEvent event, Object data) {
    }

    public void exitThread() {
    }

    public void cleanUpData() {
    }


    /**
     * Handlers for the two Calculate buttons.
     */
    final void onBuyCalculate() {
        calculateBuyShares();
    }


    final void onExpectedVwapCalculate() {
        calculateExpectedVwap();
    }


    /**
     * Creates the form components and lays them out.
     */
    private final void buildUi() {

        descriptionLabel = new JLabel();
        inputPanel = new JPanel();
        symbolLabel = new JLabel();
        symbolField = new JTextField();
        vwapLabel = new JLabel();
        vwapField = new JTextField();
        holdingLabel = new JLabel();
        holdingField = new JTextField();
        currPrcLabel = new JLabel();
        currPrcField = new JTextField();
        separator = new JSeparator();
        tabbedPane = new JTabbedPane();
        buyPanel = new JPanel();
        buyExpectedVwapLabel = new JLabel();
        buyExpectedVwapField = new JTextField();
        buySharesLabel = new JLabel();
        buySharesField = new JTextField();
        buyCalculateButton = new JButton();
        expectedVwapPanel = new JPanel();
        vwapSharesLabel = new JLabel();
        vwapSharesField = new JTextField();
        vwapExpectedLabel = new JLabel();
        vwapExpectedField = new JTextField();
        vwapCalculateButton = new JButton();

        // Column 2 holds the description, input panel, separator and tabs in rows 1, 3, 5 and 7;
        // the even rows are gaps.
        this.setLayout(new FormLayout(
                "2dlu, pref:grow, 2dlu",
                "3*(pref, $lgap), pref"));

        this.add(descriptionLabel, CC.xy(2, 1));

        // Labels go in column 1 and fields in column 3, with rows 1, 3, 5 and 7 for symbol,
        // average cost, holding and current price.
        inputPanel.setLayout(new FormLayout(
                "left:pref, $lcgap, left:pref",
                "3*(default, $lgap), default"));

        symbolLabel.setText(Language.getString("AVG_COST_SYMBOL"));
        inputPanel.add(symbolLabel, CC.xy(1, 1));

        symbolField.setPreferredSize(new Dimension(100, 22));
        inputPanel.add(symbolField, CC.xy(3, 1));

        vwapLabel.setText(Language.getString("AVG_COST_VWAP"));
        inputPanel.add(vwapLabel, CC.xy(1, 3));

        vwapField.setPreferredSize(new Dimension(100, 22));
        inputPanel.add(vwapField, CC.xy(3, 3));

        holdingLabel.setText(Language.getString("AVG_COST_HOLDING"));
        inputPanel.add(holdingLabel, CC.xy(1, 5));

        holdingField.setPreferredSize(new Dimension(100, 22));
        inputPanel.add(holdingField, CC.xy(3, 5));

        currPrcLabel.setText(Language.getString("AVG_COST_CURR_PRC"));
        inputPanel.add(currPrcLabel, CC.xy(1, 7));

        currPrcField.setPreferredSize(new Dimension(100, 22));
        inputPanel.add(currPrcField, CC.xy(3, 7));

        this.add(inputPanel, CC.xy(2, 3));
        this.add(separator, CC.xy(2, 5));

        // Row 1 is a 2dlu top gap; rows 2, 4 and 6 hold the input, the result and the button, the
        // same scheme as the second tab.
        buyPanel.setLayout(new FormLayout(
                "left:pref, $lcgap, left:pref",
                "2dlu, pref, $lgap, pref, 7dlu, pref"));

        buyExpectedVwapLabel.setText(Language.getString("AVG_COST_EXPT_VWAP"));
        buyPanel.add(buyExpectedVwapLabel, CC.xy(1, 2));

        buyExpectedVwapField.setPreferredSize(new Dimension(100, 22));
        buyPanel.add(buyExpectedVwapField, CC.xy(3, 2));

        buySharesLabel.setText(Language.getString("AVG_COST_SHRS_TO_BUY"));
        buyPanel.add(buySharesLabel, CC.xy(1, 4));

        buySharesField.setPreferredSize(new Dimension(100, 22));
        buyPanel.add(buySharesField, CC.xy(3, 4));

        buyCalculateButton.setText(Language.getString("AVG_COST_CALCULATE"));
        buyCalculateButton.setPreferredSize(new Dimension(100, 26));
        buyCalculateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onBuyCalculate();
            }
        });
        buyPanel.add(buyCalculateButton, CC.xy(3, 6));

        tabbedPane.addTab(Language.getString("AVG_COST_SHRS_TO_BUY_TAB"), buyPanel);

        expectedVwapPanel.setLayout(new FormLayout(
                "default, $lcgap, left:pref",
                "2dlu, pref, $lgap, pref, 7dlu, pref"));

        vwapSharesLabel.setText(Language.getString("AVG_COST_SHRS_TO_BUY"));
        expectedVwapPanel.add(vwapSharesLabel, CC.xy(1, 2));

        vwapSharesField.setPreferredSize(new Dimension(100, 22));
        expectedVwapPanel.add(vwapSharesField, CC.xy(3, 2));

        vwapExpectedLabel.setText(Language.getString("AVG_COST_EXPT_VWAP"));
        expectedVwapPanel.add(vwapExpectedLabel, CC.xy(1, 4));

        vwapExpectedField.setPreferredSize(new Dimension(100, 22));
        expectedVwapPanel.add(vwapExpectedField, CC.xy(3, 4));

        vwapCalculateButton.setText(Language.getString("AVG_COST_CALCULATE"));
        vwapCalculateButton.setPreferredSize(new Dimension(100, 26));
        vwapCalculateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onExpectedVwapCalculate();
            }
        });
        expectedVwapPanel.add(vwapCalculateButton, CC.xy(3, 6));

        tabbedPane.addTab(Language.getString("AVG_COST_EXPT_VWAP_TAB"), expectedVwapPanel);

        this.add(tabbedPane, CC.xy(2, 7));
    }


    private JLabel descriptionLabel;
    private JPanel inputPanel;
    private JLabel symbolLabel;
    private JTextField symbolField;
    private JLabel vwapLabel;
    private JTextField vwapField;
    private JLabel holdingLabel;
    private JTextField holdingField;
    private JLabel currPrcLabel;
    /**
     * Package-visible; the price thread writes it and both calculations read it.
     */
    JTextField currPrcField;
    private JSeparator separator;
    private JTabbedPane tabbedPane;
    private JPanel buyPanel;
    private JLabel buyExpectedVwapLabel;
    private JTextField buyExpectedVwapField;
    private JLabel buySharesLabel;
    private JTextField buySharesField;
    private JButton buyCalculateButton;
    private JPanel expectedVwapPanel;
    private JLabel vwapSharesLabel;
    private JTextField vwapSharesField;
    private JLabel vwapExpectedLabel;
    private JTextField vwapExpectedField;
    private JButton vwapCalculateButton;

	/**
	 * Returns null, so no state is saved for this plugin.
	 */
	public Object[] getStatus(StatusInvokeType type) {
		return null;
	}

}
