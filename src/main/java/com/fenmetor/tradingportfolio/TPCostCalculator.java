/*
 * An internal frame that, for one portfolio valuation, shows the symbol, average cost (labelled
 * VWAP), owned quantity and a live trade price, and offers two what-if calculations on separate
 * tabs. createUI builds the form, adds the frame to the parent plugin's container's parent and
 * registers it for 300 ms component updates, which keep the price label current. setData then
 * binds the price label to the stock and fills the fixed fields. One tab solves for how many
 * shares bought at the current price would move the average cost to a target. The other computes
 * the new average cost after buying a given number of shares, and both read their inputs back from
 * the displayed text.
 */
package com.fenmetor.tradingportfolio;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.pro.ui.shared.DfnTabbedPane;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Calculator function for buy refinement
 */

public class TPCostCalculator extends JInternalFrame implements ActionListener {

    private JTextField symbolTF;
    private JTextField vwapTF;
    private JTextField holdingTF;
    private JTextField currentPriceTF;
    private JTextField expVWAPTF1;
    private JTextField shareToBuyTF1;
    private JTextField expVWAPTF2;
    private JTextField shareToBuyTF2;
    private JButton btnCalcShared;
    private JButton btnCalcVWAP;
    /**
     * The valuation supplies the symbol key, the owned quantity and the average cost shown in the
     * fixed fields.
     */
    private Valuation valuation;
    private AbstractPlugin parent;
    private StockDataLabel priceLbl;
    private JLabel symbolDesc;

    public TPCostCalculator(AbstractPlugin parent, Valuation valuation) {
        this.valuation = valuation;
        this.parent = parent;
        createUI();
        setData();
    }

    private void createUI() {
        this.setTitle(Language.getString("TP_CALCULATOR_TITLE"));
        // The size has to be set before setLocationRelativeTo below, which centres the frame using
        // getSize.
        this.setMinimumSize(new Dimension(280, 320));
        this.setSize(280, 320);
        // Even rows 2 to 10 hold the description and the four read-only values, rows 11 and 12
        // frame the separator, and row 13 holds the tabbed pane.
        FormLayout layout = new FormLayout(
                "5dlu, pref, 20dlu, pref:grow, 5dlu",
                "5dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 4dlu, 4dlu, pref, 5dlu");
        this.setLayout(layout);
        CellConstraints cc = new CellConstraints();

        symbolTF = new JTextField();
        symbolTF.setHorizontalAlignment(SwingConstants.RIGHT);
        symbolTF.setEditable(false);
        vwapTF = new JTextField();
        vwapTF.setHorizontalAlignment(SwingConstants.RIGHT);
        vwapTF.setEditable(false);
        holdingTF = new JTextField();
        holdingTF.setHorizontalAlignment(SwingConstants.RIGHT);
        holdingTF.setEditable(false);
        priceLbl = new StockDataLabel();
        priceLbl.setFieldSource(3);
        // Both calculations parse this label's displayed text as a double, so it must show a plain
        // number when Calculate is pressed.
        priceLbl.setFieldName("TRADE_PRICE");
        priceLbl.setFieldType(4);
        priceLbl.setHorizontalAlignment(SwingConstants.TRAILING);

        symbolDesc = new JLabel();

        this.add(symbolDesc, cc.xyw(2, 2, 3));
        this.add(new JLabel(Language.getString("TP_SYMBOL")), cc.xy(2, 4));
        this.add(symbolTF, cc.xy(4, 4));
        this.add(new JLabel(Language.getString("TP_VWAP")), cc.xy(2, 6));
        this.add(vwapTF, cc.xy(4, 6));
        this.add(new JLabel(Language.getString("TP_HOLDING")), cc.xy(2, 8));
        this.add(holdingTF, cc.xy(4, 8));
        this.add(new JLabel(Language.getString("TP_CURRENT_PRICE")), cc.xy(2, 10));
        this.add(priceLbl, cc.xy(4, 10));

        this.add(new JSeparator(SwingConstants.HORIZONTAL), cc.xyw(1, 12, 5));


        DfnTabbedPane tabbedPane = new DfnTabbedPane();

        FormLayout panelLayout = new FormLayout(
                "pref, 20dlu, pref:grow",
                "5dlu, pref, 2dlu, pref, 5dlu, pref, 5dlu");
        JPanel shareToBuyPanel = new JPanel(panelLayout);
        btnCalcShared = new JButton(Language.getString("TP_CALCULATE"));
        btnCalcShared.addActionListener(this);
        expVWAPTF1 = new JTextField();
        expVWAPTF1.setHorizontalAlignment(SwingConstants.RIGHT);
        shareToBuyTF1 = new JTextField();
        shareToBuyTF1.setHorizontalAlignment(SwingConstants.RIGHT);
        shareToBuyPanel.add(new JLabel(Language.getString("TP_EXPECTED_VWAP")), cc.xy(1, 2));
        shareToBuyPanel.add(expVWAPTF1, cc.xy(3, 2));
        shareToBuyPanel.add(new JLabel(Language.getString("TP_SHARES_TO_BUY")), cc.xy(1, 4));
        shareToBuyPanel.add(shareToBuyTF1, cc.xy(3, 4));
        shareToBuyTF1.setEditable(false);
        shareToBuyPanel.add(btnCalcShared, cc.xy(3, 6));
        tabbedPane.addTab(Language.getString("TP_SHARES_TO_BUY"), shareToBuyPanel);

        JPanel expectedVWAPPanel = new JPanel(panelLayout);
        btnCalcVWAP = new JButton(Language.getString("TP_CALCULATE"));
        btnCalcVWAP.addActionListener(this);
        expVWAPTF2 = new JTextField();
        expVWAPTF2.setHorizontalAlignment(SwingConstants.RIGHT);
        shareToBuyTF2 = new JTextField();
        shareToBuyTF2.setHorizontalAlignment(SwingConstants.RIGHT);
        expectedVWAPPanel.add(new JLabel(Language.getString("TP_SHARES_TO_BUY")), cc.xy(1, 2));
        expectedVWAPPanel.add(shareToBuyTF2, cc.xy(3, 2));
        expectedVWAPPanel.add(new JLabel(Language.getString("TP_EXPECTED_VWAP")), cc.xy(1, 4));
        expectedVWAPPanel.add(expVWAPTF2, cc.xy(3, 4));
        expVWAPTF2.setEditable(false);
        expectedVWAPPanel.add(btnCalcVWAP, cc.xy(3, 6));
        tabbedPane.addTab(Language.getString("TP_EXPECTED_VWAP"), expectedVWAPPanel);

        this.add(tabbedPane, cc.xyw(2, 13, 3));


        setLocationRelativeTo();
        setClosable(true);
        setLayer(1000);
        // The frame is added to the container above the plugin's container, where it is centred
        // when that container is a JDesktopPane; layer 1000 sets its stacking position there.
        parent.getParentContainer().getParent().add(this);
        // This registration is what refreshes the trade price label every 300 ms while the frame
        // is open.
        ComponentUpdateContext.getInstance().putTradePortfolio(Constants.ThreadTypes.THREE_HUNDRED_MILLISECONDS, parent, this);
        GUISettings.applyOrientation(this);
    }

    /**
     * Solves (h*v + n*p) / (h + n) = E for n, giving n = h(E - v) / (p - E). With h = 100, v = 10,
     * p = 8 and E = 9, n = -100 / -1 = 100, shown as "100.0".
     */
    private void calculateNoSharesToBuy() {
        double expectedVWAP = 0;
        try {
            expectedVWAP = Double.parseDouble(expVWAPTF1.getText());
        } catch (NumberFormatException e) {
            TradeCoreLogger.error(TPCostCalculator.class, "", e);
            shareToBuyTF1.setText(Language.getString("WHAT_IF_CAL_PORTFOLIO_ERROR"));
            return;
        }
        // Only the expected value is parsed inside the try, so non-numeric holding, average cost
        // or price text throws out of this method instead of showing the error text.
        int holdings = Integer.parseInt(holdingTF.getText());
        double vwap = Double.parseDouble(vwapTF.getText());
        double currentPrice = Double.parseDouble(priceLbl.getText());
        double NoToBuy = ((expectedVWAP * holdings) - (holdings * vwap)) / (currentPrice - expectedVWAP);
        // The division above does not throw on doubles, so equal prices would yield Infinity or
        // NaN; this check shows the error text instead.
        if (currentPrice == expectedVWAP) {
            shareToBuyTF1.setText(Language.getString("WHAT_IF_CAL_PORTFOLIO_ERROR"));
        } else if (NoToBuy < 0) {
            if ((NoToBuy * -1) >= holdings) {
                shareToBuyTF1.setText(Language.getString("WHAT_IF_CAL_PORTFOLIO_ERROR"));
            } else {
                shareToBuyTF1.setText(Math.ceil(NoToBuy) + "");
            }
        } else {
            shareToBuyTF1.setText(Math.ceil(NoToBuy) + "");
        }
    }

    /**
     * Weighted average of the current holding and the new purchase at the current price: with h =
     * 100, v = 10, p = 8 and n = 100, the result is 1800 / 200 = 9.0. Negative share counts parse
     * and are used as given.
     */
    private void calculateVWAP() {
        double noToBuy = 0;
        try {
            noToBuy = Double.parseDouble(shareToBuyTF2.getText());
        } catch (NumberFormatException e) {
            TradeCoreLogger.error(TPCostCalculator.class, "", e);
            expVWAPTF2.setText(Language.getString("WHAT_IF_CAL_PORTFOLIO_ERROR"));
            return;
        }
        int holdings = Integer.parseInt(holdingTF.getText());
        double vwap = Double.parseDouble(vwapTF.getText());
        double currentPrice = Double.parseDouble(priceLbl.getText());

        double calculatedVWAP = ((holdings * vwap) + (currentPrice * noToBuy)) / (holdings + noToBuy);
        expVWAPTF2.setText(calculatedVWAP + "");
    }

    /**
     * The frame is centred in the desktop when the parent's parent is a JDesktopPane. Otherwise
     * the size stays 0 by 0, so a 280 by 320 frame lands at (-140, -160).
     */
    public void setLocationRelativeTo() {

        Dimension desktopsize = new Dimension(0, 0);
        if (parent.getParentContainer().getParent() instanceof JDesktopPane) {
            desktopsize = parent.getParentContainer().getParent().getSize();
        }
        Dimension jInternalFrameSize = getSize();
        this.setLocation((desktopsize.width - jInternalFrameSize.width) / 2,
                (desktopsize.height - jInternalFrameSize.height) / 2);
    }


    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnCalcShared) {
            // Empty input is ignored without any message, while non-empty but non-numeric input is
            // handled inside the calculation methods.
            if (!SharedMethods.isNullOrEmptyString(expVWAPTF1.getText())) {
                calculateNoSharesToBuy();
            }
        } else if (e.getSource() == btnCalcVWAP) {
            if (!SharedMethods.isNullOrEmptyString(shareToBuyTF2.getText())) {
                calculateVWAP();
            }
        }

    }

    private void setData() {
        // The stock is looked up by the valuation's symbol key and used without a null check; it
        // gives the price label its exchange and key.
        Stock stock = StockDataStore.getSharedInstance().get(valuation.getSymbolKey());
        priceLbl.setExchange(stock.getExchange());
        priceLbl.setSymbolKey(stock.getSymbolKey());

        symbolTF.setText(valuation.getSymbol());
        holdingTF.setText(valuation.getOwned() + "");
        vwapTF.setText(valuation.getAverageCost() + "");
        String symboldes;
        // The short description is preferred, falling back to the full description when it is null
        // or empty.
        if (!SharedMethods.isNullOrEmptyString(stock.getShortDescription())) {
            symboldes = stock.getShortDescription();
        } else {
            symboldes = stock.getDescription();
        }
        // Wrapping the text in HTML makes the JLabel render it as a bold heading.
        String text = "<html><h3><b>" + symboldes + "</b></h3></html>";
        symbolDesc.setText(text);
    }

}
