/*
 * Builds the trade-info panel of an order window in the same two-part shape as the Kuwait variant,
 * with a VAT row added to the right-hand summary. The left side is a CardLayout whose "BUY" card
 * shows cash balance, blocked amount, pending orders and holdings, and whose "SELL" card shows
 * holdings and pending orders. The right side shows order value, commission, VAT, and a card pair
 * holding the buy and sell net values. createUI fills the inherited fields tradeInfoLeftPanel,
 * orderValue, commissionValue, vatValue, netValueContainPanel, netValueForBuy and netValueForSell.
 * It reads orderWindow's plugin ID to choose which cards are visible at first.
 */
package com.fenmetor.orderwindow.subpanels.tradeinfopanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.uicomponents.StaticTradeDataLabel;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.dataupdate.TradeDataLabel;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class NCBOWTradeInfoPanel extends OWTradeInfoPanel {

    public NCBOWTradeInfoPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    /**
     * Must run before anything reads the inherited label fields, because this is where they are
     * created. Unlike the Kuwait variant, it uses the fields directly rather than through getters.
     */
    public JPanel createUI() {
        // Columns 2 and 4 receive the left card panel and the right summary panel, and columns 1,
        // 3 and 5 are gaps.
        JPanel tradeInfoPanel = new JPanel(new FormLayout("2dlu,fill:pref,10dlu,fill:pref,2dlu", "fill:pref"));
        tradeInfoLeftPanel = new JPanel(new CardLayout());
        // Used as the column spec despite its name: a caption column, a 5dlu gap, and a value
        // column no narrower than 100 pixels.
        String rowStr = "fill:pref,5dlu,fill:[100,pref]";
        // Nine rows, so there are four content rows (1, 3, 5, 7) for order value, commission, VAT
        // and net value; row 9 is left empty.
        JPanel tradeInfoRightPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));
        // Seven rows give content rows 1, 3, 5 and 7 with 5dlu gaps between them.
        JPanel tradeInfoLeftBuyPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));
        JPanel tradeInfoLeftSellPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));

        JLabel cashBalanceAvLabel = new JLabel(Language.getString("TRADING_CASH_BAL"));
        JLabel blockAmountLabel = new JLabel(Language.getString("TRADING_BLOCK_AMOUNT"));
        JLabel buyPanelBuySellPendingLabel = new JLabel(Language.getString("TRADING_BUY_SELL_PENDING"));
        JLabel orderValueLabel = new JLabel(Language.getString("TRADING_ORDER_VALUE"));
        JLabel commissionLabel = new JLabel(Language.getString("TRADING_COMMISSION"));
        JLabel netValueLabel = new JLabel(Language.getString("TRADING_NET_VALUE"));
        // The VAT caption uses the key "VAT", unlike the "TRADING_"-prefixed keys of the other
        // captions.
        JLabel vatLabel = new JLabel(Language.getString("VAT"));
        JLabel holdingsLabel = new JLabel(Language.getString("TRADING_HOLDINGS"));
        JLabel buyHoldingsLabel = new JLabel(Language.getString("TRADING_HOLDINGS"));
        JLabel sellPendingBuyLabel = new JLabel(Language.getString("TRADING_SELL_PENDING"));
        JLabel buySellPendingLabel = new JLabel(Language.getString("TRADING_BUY_SELL_PENDING"));
        JLabel pledgeLabel = new JLabel(Language.getString("TRADING_PLEDGE"));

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
        // Sizing the VAT caption like the others keeps the right panel's caption column at the
        // same 100-pixel width.
        vatLabel.setPreferredSize(new Dimension(100, 20));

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
        // A separate label per card is required because a component can belong to only one
        // container. The holdings and the two pending figures are therefore created twice, once
        // for each card.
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

        // tradeLabelFieldPanel combines one buy-pending and one sell-pending label into the single
        // value cell of each card.
        JPanel sellBuyPendingPanel = tradeLabelFieldPanel(buyPendingSellValue, sellPendingValue);
        JPanel buyPanelsellBuyPendingValue = tradeLabelFieldPanel(buyPendingValue, sellPendingBuyValue);

        orderValue = new StaticTradeDataLabel();
        commissionValue = new TradeDataLabel();
        commissionValue.setFieldName("TOTAL_COMMISSION");
        commissionValue.setTradeGroupType(2);
        commissionValue.setTradeResponseType(105);

        // vatValue is an inherited field configured like commissionValue, with the same group and
        // response types but field "VAT_AMOUNT".
        vatValue = new TradeDataLabel();
        vatValue.setFieldName("VAT_AMOUNT");
        vatValue.setTradeGroupType(2);
        vatValue.setTradeResponseType(105);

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
        // The first card added to a CardLayout is the one shown, so a sell order window opens on
        // NET_PRICE_SELL and every other window opens on NET_PRICE_BUY.
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            netValueContainPanel.add(netValueForSell, "SELL");
            netValueContainPanel.add(netValueForBuy, "BUY");
        } else {
            netValueContainPanel.add(netValueForBuy, "BUY");
            netValueContainPanel.add(netValueForSell, "SELL");
        }
        tradeInfoLeftBuyPanel.add(cashBalanceAvLabel, CC.xy(1, 1));
        tradeInfoLeftBuyPanel.add(blockAmountLabel, CC.xy(1, 3));
        tradeInfoLeftBuyPanel.add(buyPanelBuySellPendingLabel, CC.xy(1, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingsLabel, CC.xy(1, 7));

        tradeInfoLeftBuyPanel.add(cashBalanceValue, CC.xy(3, 1));
        tradeInfoLeftBuyPanel.add(blockAmountValue, CC.xy(3, 3));
        tradeInfoLeftBuyPanel.add(buyPanelsellBuyPendingValue, CC.xy(3, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingValue, CC.xy(3, 7));

        // The sell card fills only rows 1 and 3, so rows 5 and 7 stay empty.
        tradeInfoLeftSellPanel.add(holdingsLabel, CC.xy(1, 1));
        tradeInfoLeftSellPanel.add(buySellPendingLabel, CC.xy(1, 3));
        tradeInfoLeftSellPanel.add(holdingValue, CC.xy(3, 1));
        tradeInfoLeftSellPanel.add(sellBuyPendingPanel, CC.xy(3, 3));

        tradeInfoRightPanel.add(orderValueLabel, CC.xy(1, 1));
        tradeInfoRightPanel.add(commissionLabel, CC.xy(1, 3));
        // VAT sits between commission and net value, which pushes the net value card panel down to
        // row 7.
        tradeInfoRightPanel.add(vatLabel, CC.xy(1, 5));
        tradeInfoRightPanel.add(netValueLabel, CC.xy(1, 7));

        tradeInfoRightPanel.add(orderValue, CC.xy(3, 1));
        tradeInfoRightPanel.add(commissionValue, CC.xy(3, 3));
        tradeInfoRightPanel.add(vatValue, CC.xy(3, 5));
        tradeInfoRightPanel.add(netValueContainPanel, CC.xy(3, 7));

        //dependent on the order type
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            // Card order follows the same rule as the net value panel, so the initially visible
            // left card matches the window's side.
            tradeInfoLeftPanel.add(tradeInfoLeftSellPanel, "SELL");
            tradeInfoLeftPanel.add(tradeInfoLeftBuyPanel, "BUY");
        } else {
            tradeInfoLeftPanel.add(tradeInfoLeftBuyPanel, "BUY");
            tradeInfoLeftPanel.add(tradeInfoLeftSellPanel, "SELL");
        }

        //finally add these panels to the trade info panel
        tradeInfoPanel.add(tradeInfoLeftPanel, CC.xy(2, 1));
        tradeInfoPanel.add(tradeInfoRightPanel, CC.xy(4, 1));

        return tradeInfoPanel;
    }
}
