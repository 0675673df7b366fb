/*
 * Extends the standard order-window price panel with two extra read-only values: a concentration
 * ratio followed by a percent sign, and a bare coverage ratio. It shows them only when the
 * selected portfolio and order side qualify. createUI rebuilds the whole layout instead of calling
 * the base version, adding one row to the right-hand grid and one to the left-hand grid.
 * changesDependOnSide then toggles the visibility of those components. createUI must run first,
 * because every field that changesDependOnSide toggles is assigned there.
 */
package com.fenmetor.orderwindow.subpanels.pricepanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.dataupdate.TradeDataLabel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;
import com.fenmetor.symbolsearch.SymbolSearchUI;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AlkhairPricePanel extends OWPricePanel {

    /**
     * These value labels are bound to trade data rather than stock data. Both are created in
     * createUI and shown or hidden together with their captions.
     */
    private TradeDataLabel concentrationRatio;
    private TradeDataLabel coverageRatio;
    private JLabel concentrationRatioLabel;
    private JLabel coverageRatioLabel;

    public AlkhairPricePanel(OrderWindow orderWindow) {
        super(orderWindow);
        // Sets the inherited extraHeight to 15 for this variant; this is the only step beyond the
        // base constructor.
        extraHeight = 15;
    }

    @Override
    public JPanel createUI() {
        JPanel priceInfoPanel = new JPanel(new FormLayout(
                "2dlu,fill:pref:grow,10dlu,fill:pref:grow,2dlu",
                "fill:pref"));
        // The left column gains a third content row (row 5) for the coverage ratio line. Odd rows
        // hold content and even rows are 1dlu gaps.
        JPanel priceLeftPanel = new JPanel(new FormLayout("fill:pref:grow",
                "fill:pref,1dlu,fill:pref,1dlu,fill:pref"));
        JPanel priceLeftUpperPanel = new JPanel(new FormLayout("fill:pref:grow,5dlu,fill:pref:grow", "fill:pref"));
        JPanel priceLeftLowerPanel = new JPanel(new FormLayout("fill:pref:grow,1dlu,fill:pref:grow,1dlu,fill:pref:grow", "fill:pref:grow"));
        // The right grid widens the caption gap to 8dlu and adds row 7 with a fixed 10dlu height
        // for the concentration ratio. Because the row's size is constant, it keeps its height
        // whether or not its contents are visible.
        JPanel priceRightPanel = new JPanel(new FormLayout("fill:pref:grow,8dlu,fill:pref:grow",
                "fill:pref,1dlu,fill:pref,1dlu,fill:pref,1dlu,10dlu"));

        JLabel symbolLabel = new JLabel(Language.getString("TRADING_SYMBOL"));
        symbolLabel.setPreferredSize(new Dimension(100, symbolLabel.getHeight()));
        symbolSearchUI = new SymbolSearchUI();
        getSymbolSearchUI().addSymbolEventListener(orderWindow);//Light Weight Symbol Search
        getSymbolSearchUI().setEnableOverlaySymbolDisplay(true);
        getSymbolSearchUI().setPreferredSize(new Dimension(100, 22));

        priceLeftUpperPanel.add(symbolLabel, CC.xy(1, 1));
        priceLeftUpperPanel.add(getSymbolSearchUI(), CC.xy(3, 1));

        JLabel bidOfferLabel = new JLabel(Language.getString("TRADING_BID_OFFER"));
        JLabel lowHighLabel = new JLabel(Language.getString("TRADING_LOW_HIGH"));
        JLabel minMaxLabel = new JLabel(Language.getString("TRADING_MIN_MAX"));
        concentrationRatioLabel = new JLabel(Language.getString("TRADING_CONCENTRATION_RATIO"));
        coverageRatioLabel = new JLabel(Language.getString("TRADING_COVERAGE_RATIO"));
        // This label must exist before precentagePanel is called below, because that helper adds
        // this shared label to the panel it builds.
        precentage = new JLabel("%");

        bidOfferLabel.setPreferredSize(new Dimension(100, bidOfferLabel.getHeight()));
        lowHighLabel.setPreferredSize(new Dimension(100, lowHighLabel.getHeight()));
        minMaxLabel.setPreferredSize(new Dimension(100, minMaxLabel.getHeight()));

        JLabel bid = createStockDataLabel(3, "BEST_BID", 4, SwingConstants.TRAILING);
        JLabel offer = createStockDataLabel(3, "BEST_ASK", 4, SwingConstants.TRAILING);
        JLabel min = createStockDataLabel(3, "MIN_PRICE", 4, SwingConstants.TRAILING);
        JLabel max = createStockDataLabel(3, "MAX_PRICE", 4, SwingConstants.TRAILING);
        JLabel low = createStockDataLabel(3, "LOW", 4, SwingConstants.TRAILING);
        JLabel high = createStockDataLabel(3, "HIGH", 4, SwingConstants.TRAILING);

        // Configured exactly like coverageRatio except for the field name. Trailing alignment puts
        // the value at the right edge of its cell, next to the percent sign.
        concentrationRatio = new TradeDataLabel();
        concentrationRatio.setFieldName("CONCENTRATION_RATIO");
        concentrationRatio.setTradeGroupType(3);
        concentrationRatio.setTradeResponseType(129);
        concentrationRatio.setHorizontalAlignment(SwingConstants.TRAILING);


        coverageRatio = new TradeDataLabel();
        coverageRatio.setFieldName("COVERAGE_RATIO");
        coverageRatio.setTradeGroupType(3);
        coverageRatio.setTradeResponseType(129);
        coverageRatio.setHorizontalAlignment(SwingConstants.TRAILING);

        JPanel bidOfferDoublePanel = bidOfferPanel(bid, offer);
        JPanel lowHighDoublePanel = doubleFieldPanel(low, high);
        JPanel minMaxDoublePanel = doubleFieldPanel(min, max);
        // Only the concentration ratio gets the percent suffix; the coverage ratio is placed bare
        // in marginLowerPanel further down.
        JPanel concentrationPanel = precentagePanel(concentrationRatio);
        bidOfferDoublePanel.setPreferredSize(new Dimension(100, 20));
        lowHighDoublePanel.setPreferredSize(new Dimension(100, 18));
        minMaxDoublePanel.setPreferredSize(new Dimension(100, 18));

        priceRightPanel.add(bidOfferLabel, CC.xy(1, 1));
        priceRightPanel.add(lowHighLabel, CC.xy(1, 3));
        priceRightPanel.add(minMaxLabel, CC.xy(1, 5));
        // Row 7 is the extra 10dlu row. Captions stay in column 1 and values in column 3, as in
        // rows 1 to 5.
        priceRightPanel.add(concentrationRatioLabel, CC.xy(1, 7));
        priceRightPanel.add(bidOfferDoublePanel, CC.xy(3, 1));
        priceRightPanel.add(lowHighDoublePanel, CC.xy(3, 3));
        priceRightPanel.add(minMaxDoublePanel, CC.xy(3, 5));
        priceRightPanel.add(concentrationPanel, CC.xy(3, 7));

        StockDataLabel lblLastPrice = createStockDataLabel(3, "TRADE_PRICE", 4, SwingConstants.TRAILING);
        StockDataLabel preChange = createPricePerctangeStockDataLabel(3, "PCT_CHANGE", 4, SwingConstants.TRAILING, false);
        StockDataLabel change = createPriceStockDataLabel(3, "CHANGE", 4, SwingConstants.TRAILING, false);
        StockDataLabel changeArrow = createPriceStockDataLabel(3, "CHANGE", 4, SwingConstants.TRAILING, true);
        lblLastPrice.setFont(Theme.getSharedInstance().getDefaultFont(30, Font.BOLD));
        JPanel changePanel = new JPanel(new BorderLayout());
        changePanel.add(change, BorderLayout.NORTH);
        changePanel.add(preChange, BorderLayout.CENTER);

        JPanel marginLowerPanel = new JPanel(new BorderLayout());
        // BEFORE_LINE_BEGINS and AFTER_LINE_ENDS follow component orientation. The caption sits
        // left and the value right in left-to-right layouts, and the two are mirrored in
        // right-to-left ones.
        marginLowerPanel.add(coverageRatioLabel, BorderLayout.BEFORE_LINE_BEGINS);
        marginLowerPanel.add(coverageRatio, BorderLayout.AFTER_LINE_ENDS);



        priceLeftLowerPanel.add(lblLastPrice, CC.xy(1, 1));
        priceLeftLowerPanel.add(changeArrow, CC.xy(3, 1));
        priceLeftLowerPanel.add(changePanel, CC.xy(5, 1));

        priceLeftPanel.add(priceLeftUpperPanel, CC.xy(1, 1));
        priceLeftPanel.add(priceLeftLowerPanel, CC.xy(1, 3));
        // Row 5 holds the coverage ratio line, below the symbol row and the price row.
        priceLeftPanel.add(marginLowerPanel, CC.xy(1, 5));

        priceInfoPanel.add(priceLeftPanel, CC.xy(2, 1));
        priceInfoPanel.add(priceRightPanel, CC.xy(4, 1));

        return priceInfoPanel;
    }

    /**
     * The portfolio-name check comes first, so with short-circuit && the portfolio lookup runs
     * only when a name is selected. The request is sent on every call where all three conditions
     * hold. Example: side 2 on a margin-enabled portfolio, or side 1 with no portfolio selected,
     * both take the else branch and hide the ratios.
     */
    @Override
    public void changesDependOnSide(int side) {
        // margin ratios are shown only for buy orders on margin-enabled portfolios
        if (!SharedMethods.isNullOrEmptyString(orderWindow.getSelectedPortfolio()) &&
                DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(orderWindow.getSelectedPortfolio()).isMarginEnabled() && side == 1) {
            OrderWindowSharedActions.getSharedInstance().sendMarginBuyingPowerRequest(orderWindow);
            setAlkahirMarginEnabled(true);
        } else {
            setAlkahirMarginEnabled(false);
        }

    }

    /**
     * Toggles all five margin components as one unit, including the shared percent label. It only
     * changes visibility and sends nothing, so repeated calls are harmless.
     */
    private void setAlkahirMarginEnabled(boolean enable) {
        precentage.setVisible(enable);
        concentrationRatio.setVisible(enable);
        concentrationRatioLabel.setVisible(enable);
        coverageRatio.setVisible(enable);
        coverageRatioLabel.setVisible(enable);
    }


}
