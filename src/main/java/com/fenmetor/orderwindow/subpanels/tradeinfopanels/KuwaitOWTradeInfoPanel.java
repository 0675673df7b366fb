/*
 * Builds the Swing trade-info area of an order window and moves its displayed figures back into an
 * OrderWindowModel. createUI lays out a two-column panel: on the left, a CardLayout with a "BUY"
 * card and a "SELL" card; on the right, order value, commission and a net value shown as a
 * buy/sell card pair. It stores the order value, commission and net value labels in inherited
 * fields. clearFields, setCustomKey and setOrderModelData read only those fields, so createUI must
 * run before any of them. setOrderModelData parses each label's text, and any failure stores 0.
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

public class KuwaitOWTradeInfoPanel extends OWTradeInfoPanel {

    public KuwaitOWTradeInfoPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    /**
     * Assigns the inherited fields tradeInfoLeftPanel, orderValue, commissionValue,
     * netValueContainPanel, netValueForBuy and netValueForSell as a side effect, then returns the
     * outer panel that holds the left card panel and the right summary panel.
     */
    public JPanel createUI() {
        // Columns 2 and 4 hold the left and right panels, and columns 1, 3 and 5 are fixed gaps,
        // which is why the panels are placed at x=2 and x=4 below.
        final JPanel tradeInfoPanel = new JPanel(new FormLayout("2dlu,fill:pref,10dlu,fill:pref,2dlu", "fill:pref"));
        // The cards are keyed by the names "BUY" and "SELL", which are assigned further down.
        tradeInfoLeftPanel = new JPanel(new CardLayout());
        // Despite its name, this string is used as the column spec: a label column, a 5dlu gap,
        // and a value column at least 100 pixels wide, or its preferred width if that is larger.
        String rowStr = "fill:pref,5dlu,fill:[100,pref]";
        // Seven rows, with content in rows 1, 3, 5 and 7 and 5dlu gaps in the even rows, matching
        // the CC.xy row indexes used below.
        final JPanel tradeInfoRightPanel = new JPanel(new FormLayout(rowStr, "fill:pref,5dlu,fill:pref,5dlu,fill:pref,5dlu,fill:pref"));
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

        // Every caption gets the same 100x20 preferred size, so the label column has the same
        // width on both cards and on the right panel.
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

        // Each value label only receives a field name, a trade group type and a trade response
        // type here; how it fills its text from those is left to TradeDataLabel.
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
        // A second label bound to "OWNED" is needed because a Swing component can sit in only one
        // parent: holdingValue goes on the sell card and buyHoldingValue on the buy card. The
        // duplicated BUY_PENDING and SELL_PENDING labels exist for the same reason.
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

        // Each card gets its own pair of buy-pending and sell-pending labels, joined by
        // tradeLabelFieldPanel into a single value cell.
        JPanel sellBuyPendingPanel = tradeLabelFieldPanel(buyPendingSellValue, sellPendingValue);
        JPanel buyPanelsellBuyPendingValue = tradeLabelFieldPanel(buyPendingValue, sellPendingBuyValue);

        // No field name is set on orderValue here; setOrderModelData only reads its text.
        orderValue = new StaticTradeDataLabel();
        commissionValue = new TradeDataLabel();
        commissionValue.setFieldName("TOTAL_COMMISSION");
        commissionValue.setTradeGroupType(2);
        commissionValue.setTradeResponseType(105);

        // Both net value labels go into this card panel, so only one of them is visible at a time.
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
        // CardLayout shows the first card added, so a sell order window starts with NET_PRICE_SELL
        // visible. Any other plugin ID, including null, since the constant is on the left of
        // equals, starts with NET_PRICE_BUY.
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            getNetValueContainPanel().add(netValueForSell, "SELL");
            getNetValueContainPanel().add(netValueForBuy, "BUY");
        } else {
            getNetValueContainPanel().add(netValueForBuy, "BUY");
            getNetValueContainPanel().add(netValueForSell, "SELL");
        }
        // Buy card: captions go in column 1 and values in column 3, on rows 1, 3, 5 and 7.
        tradeInfoLeftBuyPanel.add(cashBalanceAvLabel, CC.xy(1, 1));
        tradeInfoLeftBuyPanel.add(blockAmountLabel, CC.xy(1, 3));
        tradeInfoLeftBuyPanel.add(buyPanelBuySellPendingLabel, CC.xy(1, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingsLabel, CC.xy(1, 7));

        tradeInfoLeftBuyPanel.add(cashBalanceValue, CC.xy(3, 1));
        tradeInfoLeftBuyPanel.add(blockAmountValue, CC.xy(3, 3));
        tradeInfoLeftBuyPanel.add(buyPanelsellBuyPendingValue, CC.xy(3, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingValue, CC.xy(3, 7));

        // The sell card uses only rows 1, 3 and 5, so its row 7 stays empty.
        tradeInfoLeftSellPanel.add(holdingsLabel, CC.xy(1, 1));
        tradeInfoLeftSellPanel.add(buySellPendingLabel, CC.xy(1, 3));
        tradeInfoLeftSellPanel.add(pledgeLabel, CC.xy(1, 5));
        tradeInfoLeftSellPanel.add(holdingValue, CC.xy(3, 1));
        tradeInfoLeftSellPanel.add(sellBuyPendingPanel, CC.xy(3, 3));
        tradeInfoLeftSellPanel.add(pledgeValue, CC.xy(3, 5));

        // The right panel fills rows 1, 3 and 5; its row 7 is left empty.
        tradeInfoRightPanel.add(orderValueLabel, CC.xy(1, 1));
        tradeInfoRightPanel.add(commissionLabel, CC.xy(1, 3));
        tradeInfoRightPanel.add(netValueLabel, CC.xy(1, 5));

        tradeInfoRightPanel.add(orderValue, CC.xy(3, 1));
        tradeInfoRightPanel.add(commissionValue, CC.xy(3, 3));
        tradeInfoRightPanel.add(getNetValueContainPanel(), CC.xy(3, 5));

        //dependent on the order type
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            // The same first-card rule picks which left card shows initially: SELL for the sell
            // window, BUY otherwise.
            getTradeInfoLeftPanel().add(tradeInfoLeftSellPanel, "SELL");
            getTradeInfoLeftPanel().add(tradeInfoLeftBuyPanel, "BUY");
        } else {
            getTradeInfoLeftPanel().add(tradeInfoLeftBuyPanel, "BUY");
            getTradeInfoLeftPanel().add(tradeInfoLeftSellPanel, "SELL");
        }

        //finally add these panels to the trade info panel
        tradeInfoPanel.add(getTradeInfoLeftPanel(), CC.xy(2, 1));
        tradeInfoPanel.add(tradeInfoRightPanel, CC.xy(4, 1));

        return tradeInfoPanel;
    }

    /**
     * Empties the order value text and resets the custom key to "" on the commission and both net
     * value labels. The left-card labels are not touched.
     */
    public void clearFields() {
        orderValue.setText("");
        commissionValue.setCustomKey("");
        netValueForBuy.setCustomKey("");
        netValueForSell.setCustomKey("");
    }

    /**
     * Applies one key to the three right-panel trade labels; the left-card labels are never given
     * a custom key here.
     */
    public void setCustomKey(String customKey) {
        commissionValue.setCustomKey(customKey);
        netValueForBuy.setCustomKey(customKey);
        netValueForSell.setCustomKey(customKey);
    }

    /**
     * Each of the three figures is parsed in its own try block, so one unparsable label sets only
     * its own model value to 0 and does not affect the others.
     */
    public void setOrderModelData(OrderWindowModel orderWindowModel) {
        try {
            // Surrounding whitespace is trimmed before parsing; any exception, such as text the
            // format cannot parse, falls through to a commission of 0.
            Number tempNum = format.parse(commissionValue.getText().trim());
            orderWindowModel.setCommission(tempNum.doubleValue());
        } catch (Exception ex) {
            orderWindowModel.setCommission(0);
        }
        try {
            Number tempNum = format.parse(orderValue.getText().trim());
            orderWindowModel.setOrderValue(tempNum.doubleValue());
        } catch (Exception ex) {
            orderWindowModel.setOrderValue(0);
        }
        try {
            // side 1 is buy, side 2 is sell
            if (orderWindowModel.getSide() == 1) {
                // The model's side decides which net label is read, not which card is showing:
                // side 1 reads NET_PRICE_BUY, side 2 reads NET_PRICE_SELL, and any other side
                // stores 0.
                Number tempNum = format.parse(netValueForBuy.getText().trim());
                orderWindowModel.setNetValue(tempNum.doubleValue());
            } else if (orderWindowModel.getSide() == 2) {
                Number tempNum = format.parse(netValueForSell.getText().trim());
                orderWindowModel.setNetValue(tempNum.doubleValue());
            } else {
                orderWindowModel.setNetValue(0);
            }
        } catch (Exception ex) {
            orderWindowModel.setNetValue(0);
        }
    }
}
