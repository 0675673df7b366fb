/*
 * Builds a variant of the trade-information panel whose right column shows only order value and
 * net value. createUI repeats the parent's construction of the buy and sell account cards, the net
 * value cards and all the labels, then fills only two rows of the right column. The commission and
 * VAT labels are still created and assigned, because the inherited setOrderModelData, clearFields
 * and setCustomKey dereference them. As a result, setOrderModelData still copies their texts into
 * the model even though they are not on screen.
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

/**
 * Only createUI is overridden. It assigns the parent's protected fields, so every inherited method
 * works on the components built here.
 */
public class RCOWTradeInfoPanel extends OWTradeInfoPanel {


    public RCOWTradeInfoPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    /**
     * The whole component tree is built here without calling super.createUI, so any change to the
     * parent's layout or bindings has to be repeated in this method.
     */
    public JPanel createUI() {

        JPanel tradeInfoPanel = new JPanel(new FormLayout("2dlu,fill:pref,10dlu,fill:pref,2dlu", "fill:pref"));
        // Assigning the inherited field keeps getTradeInfoLeftPanel returning this card panel.
        tradeInfoLeftPanel = new JPanel(new CardLayout());
        // The same column spec as the parent: captions in column 1, values at least 100 pixels
        // wide in column 3.
        String rowStr = "fill:pref,5dlu,fill:[100,pref]";

        // The nine-row spec is kept, but below only rows 1 and 3 are filled.
        JPanel tradeInfoRightPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));
        JPanel tradeInfoLeftBuyPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));
        JPanel tradeInfoLeftSellPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));

        JLabel cashBalanceAvLabel = new JLabel(Language.getString("TRADING_CASH_BAL"));
        JLabel blockAmountLabel = new JLabel(Language.getString("TRADING_BLOCK_AMOUNT"));
        JLabel buyPanelBuySellPendingLabel = new JLabel(Language.getString("TRADING_BUY_SELL_PENDING"));
        JLabel orderValueLabel = new JLabel(Language.getString("TRADING_ORDER_VALUE"));
        JLabel commissionLabel = new JLabel(Language.getString("TRADING_COMMISSION"));
        JLabel netValueLabel = new JLabel(Language.getString("TRADING_NET_VALUE"));
        JLabel vatLabel = new JLabel(Language.getString("VAT"));
        JLabel holdingsLabel = new JLabel(Language.getString("TRADING_HOLDINGS"));
        JLabel buyHoldingsLabel = new JLabel(Language.getString("TRADING_HOLDINGS"));
        JLabel sellPendingBuyLabel = new JLabel(Language.getString("TRADING_SELL_PENDING"));
        JLabel buySellPendingLabel = new JLabel(Language.getString("TRADING_BUY_SELL_PENDING"));
        JLabel pledgeLabel = new JLabel(Language.getString("TRADING_PLEDGE"));


        // The captions keep the parent's 100x20 preferred size, so the label column widths match
        // those of the parent panel.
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
        vatLabel.setPreferredSize(new Dimension(100, 20));

        // The account labels use the same field names and type pairs as in the parent, so both
        // panels show the same figures.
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

        TradeDataLabel holdingValue= new TradeDataLabel();
        holdingValue.setFieldName("OWNED");
        holdingValue.setTradeGroupType(3);
        holdingValue.setTradeResponseType(101);

        // A separate OWNED instance is needed for the buy card, because one Swing component cannot
        // sit in two cards.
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

        // These build the buy / sell pending pairs, in the same order as in the parent.
        JPanel sellBuyPendingPanel = tradeLabelFieldPanel(buyPendingSellValue, sellPendingValue);
        JPanel buyPanelsellBuyPendingValue = tradeLabelFieldPanel(buyPendingValue, sellPendingBuyValue);

        // orderValue is assigned to the inherited field, so getOWComponent returns this instance
        // for TRADING_ORDER_VALUE.
        orderValue = new StaticTradeDataLabel();

        // Although never added to the panel, commission and VAT must be non-null, because the
        // inherited methods call getText and setCustomKey on them.
        commissionValue = new TradeDataLabel();
        commissionValue.setFieldName("TOTAL_COMMISSION");
        commissionValue.setTradeGroupType(2);
        commissionValue.setTradeResponseType(105);

        vatValue = new TradeDataLabel();
        vatValue.setFieldName("VAT_AMOUNT");
        vatValue.setTradeGroupType(2);
        vatValue.setTradeResponseType(105);

        // The net value card panel is stored in the inherited field, so getNetValueContainPanel
        // returns the one placed in the right column.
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


        // CardLayout first shows the card added first, so a sell window starts on the sell net
        // value and a null or other plugin ID starts on buy.
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            netValueContainPanel.add(netValueForSell, "SELL");
            netValueContainPanel.add(netValueForBuy, "BUY");
        } else {
            netValueContainPanel.add(netValueForBuy, "BUY");
            netValueContainPanel.add(netValueForSell, "SELL");
        }

        // The buy card fills rows 1, 3, 5 and 7 with cash, blocked amount, the pending pair and
        // holdings, as in the parent.
        tradeInfoLeftBuyPanel.add(cashBalanceAvLabel, CC.xy(1, 1));
        tradeInfoLeftBuyPanel.add(blockAmountLabel, CC.xy(1, 3));
        tradeInfoLeftBuyPanel.add(buyPanelBuySellPendingLabel, CC.xy(1, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingsLabel ,CC.xy(1, 7));

        tradeInfoLeftBuyPanel.add(cashBalanceValue, CC.xy(3, 1));
        tradeInfoLeftBuyPanel.add(blockAmountValue, CC.xy(3, 3));
        tradeInfoLeftBuyPanel.add(buyPanelsellBuyPendingValue, CC.xy(3, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingValue, CC.xy(3, 7));

        // The sell card fills rows 1, 3 and 5 with holdings, the pending pair and pledge.
        tradeInfoLeftSellPanel.add(holdingsLabel ,CC.xy(1, 1));
        tradeInfoLeftSellPanel.add(buySellPendingLabel, CC.xy(1, 3));
        tradeInfoLeftSellPanel.add(pledgeLabel ,CC.xy(1, 5));

        tradeInfoLeftSellPanel.add(holdingValue, CC.xy(3, 1));
        tradeInfoLeftSellPanel.add(sellBuyPendingPanel, CC.xy(3, 3));
        tradeInfoLeftSellPanel.add(pledgeValue, CC.xy(3, 5));

        // commission and vat are not shown in this panel
        tradeInfoRightPanel.add(orderValueLabel, CC.xy(1, 1));
        // Net value moves up to row 3, directly under order value.
        tradeInfoRightPanel.add(netValueLabel, CC.xy(1, 3));

        tradeInfoRightPanel.add(orderValue, CC.xy(3, 1));
        tradeInfoRightPanel.add(netValueContainPanel, CC.xy(3, 3));

        // The same first-card rule decides which left card is visible at first.
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            tradeInfoLeftPanel.add(tradeInfoLeftSellPanel, "SELL");
            tradeInfoLeftPanel.add(tradeInfoLeftBuyPanel, "BUY");
        } else {
            tradeInfoLeftPanel.add(tradeInfoLeftBuyPanel, "BUY");
            tradeInfoLeftPanel.add(tradeInfoLeftSellPanel, "SELL");
        }

        // The left card area goes in column 2 and the right column in column 4, which leaves the
        // 10dlu gap between them.
        tradeInfoPanel.add(tradeInfoLeftPanel, CC.xy(2, 1));
        tradeInfoPanel.add(tradeInfoRightPanel, CC.xy(4, 1));

        return tradeInfoPanel;
    }
}
