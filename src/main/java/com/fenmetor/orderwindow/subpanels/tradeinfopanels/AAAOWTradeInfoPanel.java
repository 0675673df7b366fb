/*
 * Builds a trade-info panel with two parts side by side: a left card panel holding buy and sell
 * cards of account figures, and a right column with order value, commission and a net value card
 * for each side. createUI assigns the inherited orderValue, commissionValue, netValueForBuy,
 * netValueForSell, netValueContainPanel and tradeInfoLeftPanel. clearFields, setCustomKey and
 * setOrderModelData then use these, so createUI must run first. setOrderModelData reads the shown
 * texts back into the order model as numbers and picks the net value label by the model's side.
 */
package com.fenmetor.orderwindow.subpanels.tradeinfopanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.uicomponents.StaticTradeDataLabel;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.dataupdate.TradeDataLabel;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AAAOWTradeInfoPanel extends OWTradeInfoPanel {


    public AAAOWTradeInfoPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    @Override
    public JPanel createUI() {
        // Columns are padding, the left card panel, a 10dlu gap, the right panel, then padding.
        JPanel tradeInfoPanel = new JPanel(new FormLayout("2dlu,fill:pref,10dlu,fill:pref,2dlu", "fill:pref"));
        tradeInfoLeftPanel = new JPanel(new CardLayout());
        // Shared column spec for all three grids: caption, a 5dlu gap, then a value column whose
        // width is bounded below by 100.
        String rowStr = "fill:pref,5dlu,fill:[100,pref]";
        JPanel tradeInfoRightPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));
        JPanel tradeInfoLeftBuyPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));
        JPanel tradeInfoLeftSellPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));

        JLabel cashBalanceAvLabel = new JLabel(Language.getString("TRADING_CASH_BAL"));
        JLabel blockAmountLabel = new JLabel(Language.getString("TRADING_BLOCK_AMOUNT"));
        JLabel buyPanelBuySellPendingLabel = new JLabel(Language.getString("TRADING_BUY_SELL_PENDING"));
        JLabel orderValueLabel = new JLabel(Language.getString("TRADING_ORDER_VALUE"));
        JLabel commissionLabel = new JLabel(Language.getString("TRADING_COMMISSION"));
        JLabel netValueLabel = new JLabel(Language.getString("TRADING_NET_VALUE"));

        JLabel holdingsLabel = new JLabel(Language.getString("TRADING_HOLDINGS"));
        JLabel buyHoldingsLabel = new JLabel(Language.getString("TRADING_HOLDINGS"));
        JLabel sellPendingBuyLabel = new JLabel(Language.getString("TRADING_SELL_PENDING"));
        JLabel buySellPendingLabel = new JLabel(Language.getString("TRADING_BUY_SELL_PENDING"));
        JLabel pledgeLabel = new JLabel(Language.getString("TRADING_PLEDGE"));

        // Every caption gets the same 100x20 preferred size, so the caption columns line up across
        // the buy, sell and right grids.
        cashBalanceAvLabel.setPreferredSize(new Dimension(100, 20));
        blockAmountLabel.setPreferredSize(new Dimension(100, 20));
        buyPanelBuySellPendingLabel.setPreferredSize(new Dimension(100, 20));
        orderValueLabel.setPreferredSize(new Dimension(100, 20));
        commissionLabel.setPreferredSize(new Dimension(100, 20));
        netValueLabel.setPreferredSize(new Dimension(100, 20));
        holdingsLabel.setPreferredSize(new Dimension(100, 20));
        buyHoldingsLabel.setPreferredSize(new Dimension(100, 20));
        sellPendingBuyLabel.setPreferredSize(new Dimension(100, 20));
        buySellPendingLabel.setPreferredSize(new Dimension(100, 20));
        pledgeLabel.setPreferredSize(new Dimension(100, 20));

        TradeDataLabel cashBalanceValue = new TradeDataLabel();
        cashBalanceValue.setFieldName("CASH_AVAILABLE_FOR_WITHDRAWAL");
        cashBalanceValue.setTradeGroupType(3);
        cashBalanceValue.setTradeResponseType(103);
        TradeDataLabel blockAmountValue = new TradeDataLabel();
        blockAmountValue.setFieldName("BLOCKEDACCOUNT");
        blockAmountValue.setTradeGroupType(3);
        blockAmountValue.setTradeResponseType(103);
        TradeDataLabel buyPendingValue = new TradeDataLabel();
        buyPendingValue.setFieldName("BUY_PENDING");
        buyPendingValue.setTradeGroupType(3);
        buyPendingValue.setTradeResponseType(101);
        TradeDataLabel holdingValue = new TradeDataLabel();
        holdingValue.setFieldName("OWNED");
        holdingValue.setTradeGroupType(3);
        holdingValue.setTradeResponseType(101);
        // Holdings, buy pending and sell pending each get a second label with the same binding,
        // because a Swing component can sit in only one container and each card shows its own
        // copy.
        TradeDataLabel buyHoldingValue = new TradeDataLabel();
        buyHoldingValue.setFieldName("OWNED");
        buyHoldingValue.setTradeGroupType(3);
        buyHoldingValue.setTradeResponseType(101);
        TradeDataLabel buyPendingSellValue = new TradeDataLabel();
        buyPendingSellValue.setFieldName("BUY_PENDING");
        buyPendingSellValue.setTradeGroupType(3);
        buyPendingSellValue.setTradeResponseType(101);
        TradeDataLabel sellPendingValue = new TradeDataLabel();
        sellPendingValue.setFieldName("SELL_PENDING");
        sellPendingValue.setTradeGroupType(3);
        sellPendingValue.setTradeResponseType(101);
        TradeDataLabel sellPendingBuyValue = new TradeDataLabel();
        sellPendingBuyValue.setFieldName("SELL_PENDING");
        sellPendingBuyValue.setTradeGroupType(3);
        sellPendingBuyValue.setTradeResponseType(101);

        // The inherited tradeLabelFieldPanel puts a buy-pending and a sell-pending label into one
        // cell, forming the combined pending row of each card.
        JPanel sellBuyPendingPanel = tradeLabelFieldPanel(buyPendingSellValue, sellPendingValue);
        JPanel buyPanelsellBuyPendingValue = tradeLabelFieldPanel(buyPendingValue, sellPendingBuyValue);

        // Order value is a StaticTradeDataLabel with no field binding here; clearFields clears it
        // through its text.
        orderValue = new StaticTradeDataLabel();
        commissionValue = new TradeDataLabel();
        commissionValue.setFieldName("TOTAL_COMMISSION");
        commissionValue.setTradeGroupType(2);
        commissionValue.setTradeResponseType(105);
        // Holds the net value cards, named "BUY" and "SELL" like the left panel's cards.
        netValueContainPanel = new JPanel(new CardLayout());
        netValueForBuy = new TradeDataLabel();
        netValueForBuy.setFieldName("NET_PRICE_BUY");
        netValueForBuy.setTradeGroupType(2);
        netValueForBuy.setTradeResponseType(105);
        netValueForSell = new TradeDataLabel();
        netValueForSell.setFieldName("NET_PRICE_SELL");
        netValueForSell.setTradeGroupType(2);
        netValueForSell.setTradeResponseType(105);

        TradeDataLabel pledgeValue = new TradeDataLabel();
        pledgeValue.setFieldName("PLEDGE");
        pledgeValue.setTradeGroupType(3);
        pledgeValue.setTradeResponseType(101);

        // CardLayout shows the first card added, so the window's own side is added first and is
        // visible at start.
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            getNetValueContainPanel().add(netValueForSell, "SELL");
            getNetValueContainPanel().add(netValueForBuy, "BUY");
        } else {
            getNetValueContainPanel().add(netValueForBuy, "BUY");
            getNetValueContainPanel().add(netValueForSell, "SELL");
        }

        // Buy card rows 1, 3, 5 and 7 hold cash balance, block amount, buy/sell pending and
        // holdings; the even rows are the 5dlu gaps.
        tradeInfoLeftBuyPanel.add(cashBalanceAvLabel, CC.xy(1, 1));
        tradeInfoLeftBuyPanel.add(blockAmountLabel, CC.xy(1, 3));
        tradeInfoLeftBuyPanel.add(buyPanelBuySellPendingLabel, CC.xy(1, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingsLabel, CC.xy(1, 7));

        tradeInfoLeftBuyPanel.add(cashBalanceValue, CC.xy(3, 1));
        tradeInfoLeftBuyPanel.add(blockAmountValue, CC.xy(3, 3));
        tradeInfoLeftBuyPanel.add(buyPanelsellBuyPendingValue, CC.xy(3, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingValue, CC.xy(3, 7));

        // The sell card fills only rows 1, 3 and 5 and leaves row 7 empty.
        tradeInfoLeftSellPanel.add(holdingsLabel, CC.xy(1, 1));
        tradeInfoLeftSellPanel.add(buySellPendingLabel, CC.xy(1, 3));
        tradeInfoLeftSellPanel.add(pledgeLabel, CC.xy(1, 5));

        tradeInfoLeftSellPanel.add(holdingValue, CC.xy(3, 1));
        tradeInfoLeftSellPanel.add(sellBuyPendingPanel, CC.xy(3, 3));
        tradeInfoLeftSellPanel.add(pledgeValue, CC.xy(3, 5));

        tradeInfoRightPanel.add(orderValueLabel, CC.xy(1, 1));
        tradeInfoRightPanel.add(commissionLabel, CC.xy(1, 3));
        tradeInfoRightPanel.add(netValueLabel, CC.xy(1, 5));
        tradeInfoRightPanel.add(orderValue, CC.xy(3, 1));
        tradeInfoRightPanel.add(commissionValue, CC.xy(3, 3));
        tradeInfoRightPanel.add(getNetValueContainPanel(), CC.xy(3, 5));

        // insert panels, the current side first
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            getTradeInfoLeftPanel().add(tradeInfoLeftSellPanel, "SELL");
            getTradeInfoLeftPanel().add(tradeInfoLeftBuyPanel, "BUY");
        } else {
            getTradeInfoLeftPanel().add(tradeInfoLeftBuyPanel, "BUY");
            getTradeInfoLeftPanel().add(tradeInfoLeftSellPanel, "SELL");
        }

        tradeInfoPanel.add(getTradeInfoLeftPanel(), CC.xy(2, 1));
        tradeInfoPanel.add(tradeInfoRightPanel, CC.xy(4, 1));
        return tradeInfoPanel;
    }

    /**
     * Clears order value through its text, but resets the three bound labels through an empty
     * custom key instead.
     */
    @Override
    public void clearFields() {
        orderValue.setText("");
        commissionValue.setCustomKey("");
        netValueForBuy.setCustomKey("");
        netValueForSell.setCustomKey("");
    }

    /**
     * Applies one key to commission and to both net value labels; the order value label is not
     * keyed.
     */
    @Override
    public void setCustomKey(String customKey) {
        commissionValue.setCustomKey(customKey);
        netValueForBuy.setCustomKey(customKey);
        netValueForSell.setCustomKey(customKey);
    }

    /**
     * Each value is parsed in its own try, so a bad commission text still lets order value and net
     * value through. A failure stores 0.0 without logging.
     */
    @Override
    public void setOrderModelData(OrderWindowModel model) {
        try {
            Number number = format.parse(commissionValue.getText().trim());
            model.setCommission(number.doubleValue());
        } catch (Exception e) {
            model.setCommission(0.0);
        }
        try {
            Number number = format.parse(orderValue.getText().trim());
            model.setOrderValue(number.doubleValue());
        } catch (Exception e) {
            model.setOrderValue(0.0);
        }
        try {
            // Side 1 reads the buy net label and side 2 the sell one. Any other side, such as 0,
            // stores 0.0 without parsing.
            if (model.getSide() == 1) {
                Number number = format.parse(netValueForBuy.getText().trim());
                model.setNetValue(number.doubleValue());
            } else if (model.getSide() == 2) {
                Number number = format.parse(netValueForSell.getText().trim());
                model.setNetValue(number.doubleValue());
            } else {
                model.setNetValue(0.0);
            }
        } catch (Exception e) {
            model.setNetValue(0.0);
        }
    }
}
