/*
 * Builds the order window's trade-information panel and copies its displayed amounts into an
 * OrderWindowModel. createUI assembles a left area with a buy card and a sell card of account
 * figures, and a right column with order value, commission, VAT and a two-card net value. createUI
 * must run before any other method, because it creates the protected labels those methods read and
 * write. setOrderModelData parses the order-cost texts into the model and uses 0 for any text it
 * cannot parse. setCustomKey and clearFields push a key to the four order-cost labels.
 */
package com.fenmetor.orderwindow.subpanels.tradeinfopanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.orderwindow.uicomponents.StaticTradeDataLabel;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.dataupdate.TradeDataLabel;
import com.fenmetor.pro.tradedata.shared.OrderWindowConstants;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The protected fields are filled by createUI, not by the constructor, so a subclass that
 * overrides createUI must assign all of them, since the inherited methods dereference them.
 */
public class OWTradeInfoPanel extends BaseTradingPanel {
    /**
     * These four TradeDataLabel fields are the set that setCustomKey and clearFields address, and
     * createUI gives each of them group type 2 and response type 105.
     */
    protected TradeDataLabel commissionValue;
    protected TradeDataLabel vatValue;
    /**
     * orderValue gets no field name or types: clearFields empties it with setText, and
     * getOWComponent returns it directly.
     */
    protected StaticTradeDataLabel orderValue;
    protected TradeDataLabel netValueForBuy;
    protected TradeDataLabel netValueForSell;
    /**
     * Both panels use CardLayout with cards named "BUY" and "SELL", and they are exposed through
     * getters so a caller can switch them with CardLayout.show.
     */
    protected JPanel tradeInfoLeftPanel;
    protected JPanel netValueContainPanel;

    public OWTradeInfoPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    /* It contains information about the account, value and cash
    * */
    public JPanel createUI() {

        // The outer layout has one row and five columns: a 2dlu margin, the left card area, a
        // 10dlu gap, the right column and another 2dlu margin.
        JPanel tradeInfoPanel = new JPanel(new FormLayout("2dlu,fill:pref,10dlu,fill:pref,2dlu", "fill:pref"));
        tradeInfoLeftPanel = new JPanel(new CardLayout());
        // Despite its name, rowStr is passed as the column spec: a label column, a 5dlu gap, and a
        // value column at least 100 pixels wide. Captions therefore go in column 1, values in
        // column 3, and content in the odd rows 1, 3, 5 and 7.
        String rowStr = "fill:pref,5dlu,fill:[100,pref]";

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


        // Every caption gets the same 100x20 preferred size, so the label column has the same
        // width in each sub-panel whatever the length of the translated text.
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

        // Each account label is bound by a field name plus a group and a response type: cash and
        // blocked amount use response type 103, while the pending, holding and pledge labels use
        // 101.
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

        // A second OWNED label is needed because a Swing component can have only one parent, and
        // holdings appear on both the buy and the sell card. The duplicated BUY_PENDING and
        // SELL_PENDING labels below exist for the same reason.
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

        // Both cards show pending amounts as buy / sell. The sell card pairs buyPendingSellValue
        // with sellPendingValue, and the buy card pairs buyPendingValue with sellPendingBuyValue.
        JPanel sellBuyPendingPanel = tradeLabelFieldPanel(buyPendingSellValue, sellPendingValue);
        JPanel buyPanelsellBuyPendingValue = tradeLabelFieldPanel(buyPendingValue, sellPendingBuyValue);

        orderValue = new StaticTradeDataLabel();

        commissionValue = new TradeDataLabel();
        commissionValue.setFieldName("TOTAL_COMMISSION");
        commissionValue.setTradeGroupType(2);
        commissionValue.setTradeResponseType(105);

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


        // CardLayout first shows the card added first, so a sell window opens on the sell net
        // value and any other plugin ID opens on buy. Calling equals on the literal sends a null
        // plugin ID to the else branch.
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            getNetValueContainPanel().add(netValueForSell, "SELL");
            getNetValueContainPanel().add(netValueForBuy, "BUY");
        } else {
            getNetValueContainPanel().add(netValueForBuy, "BUY");
            getNetValueContainPanel().add(netValueForSell, "SELL");
        }

        // The buy card fills rows 1, 3, 5 and 7 with cash, blocked amount, the pending pair and
        // holdings.
        tradeInfoLeftBuyPanel.add(cashBalanceAvLabel, CC.xy(1, 1));
        tradeInfoLeftBuyPanel.add(blockAmountLabel, CC.xy(1, 3));
        tradeInfoLeftBuyPanel.add(buyPanelBuySellPendingLabel, CC.xy(1, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingsLabel ,CC.xy(1, 7));

        tradeInfoLeftBuyPanel.add(cashBalanceValue, CC.xy(3, 1));
        tradeInfoLeftBuyPanel.add(blockAmountValue, CC.xy(3, 3));
        tradeInfoLeftBuyPanel.add(buyPanelsellBuyPendingValue, CC.xy(3, 5));
        tradeInfoLeftBuyPanel.add(buyHoldingValue, CC.xy(3, 7));

        // The sell card uses only rows 1, 3 and 5, for holdings, the pending pair and pledge, so
        // its row 7 stays empty.
        tradeInfoLeftSellPanel.add(holdingsLabel ,CC.xy(1, 1));
        tradeInfoLeftSellPanel.add(buySellPendingLabel, CC.xy(1, 3));
        tradeInfoLeftSellPanel.add(pledgeLabel ,CC.xy(1, 5));

        tradeInfoLeftSellPanel.add(holdingValue, CC.xy(3, 1));
        tradeInfoLeftSellPanel.add(sellBuyPendingPanel, CC.xy(3, 3));
        tradeInfoLeftSellPanel.add(pledgeValue, CC.xy(3, 5));

        // In the right column, rows 1, 3, 5 and 7 hold order value, commission, VAT and the net
        // value card panel.
        tradeInfoRightPanel.add(orderValueLabel, CC.xy(1, 1));
        tradeInfoRightPanel.add(commissionLabel, CC.xy(1, 3));
        tradeInfoRightPanel.add(vatLabel, CC.xy(1, 5));
        tradeInfoRightPanel.add(netValueLabel, CC.xy(1, 7));

        tradeInfoRightPanel.add(orderValue, CC.xy(3, 1));
        tradeInfoRightPanel.add(commissionValue, CC.xy(3, 3));
        tradeInfoRightPanel.add(vatValue, CC.xy(3, 5));
        tradeInfoRightPanel.add(getNetValueContainPanel(), CC.xy(3, 7));

        // The same first-card rule applies here, so the left area starts on the sell card only in
        // the sell window.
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

    /*
    *   Shows the two labels side by side, separated by "/"
    * */
    protected JPanel tradeLabelFieldPanel(TradeDataLabel label1, TradeDataLabel label2) {
        // The method places label1, a "/" and label2 in columns 2 to 4, with the slash in the
        // fixed 3dlu column between them.
        JPanel panel;

        // In left-to-right locales the empty, growing column 1 takes the spare width and pushes
        // the pair to the right edge. Otherwise column 1 has zero width and column 5 grows, which
        // keeps the pair at the left.
        if(Language.isLTR()) {
            panel = new JPanel(new FormLayout("0:grow,fill:pref,3dlu,fill:pref", "fill:pref"));
        } else {
            panel = new JPanel(new FormLayout("0,fill:pref,3dlu,fill:pref,0:grow", "fill:pref"));
        }

        panel.add(label1, CC.xy(2, 1));
        panel.add(new JLabel("/"), CC.xy(3, 1));
        panel.add(label2, CC.xy(4, 1));
        // An alignmentX of 1.0 is the right-edge alignment hint that Swing layouts such as
        // BoxLayout read.
        panel.setAlignmentX(1.0F);

        return panel;
    }

    /* Copies the displayed commission, vat amount, order value and net value into the model.
     * Values that cannot be parsed are set to 0.
     * */
    public void setOrderModelData(OrderWindowModel model) {
        /*
        *   Setting the value of commission
        * */
        try {
            // Each value is parsed in its own try block, so an unparsable commission text sets
            // only the commission to 0 while VAT and order value are still parsed. The text is
            // trimmed first, and any exception, including one from a null text, leads to 0.
            java.lang.Number number = format.parse(commissionValue.getText().trim());
            model.setCommission(number.doubleValue());
        } catch (Exception t) {
            model.setCommission(0);
        }

        try {
            java.lang.Number number = format.parse(vatValue.getText().trim());
            model.setVatAmount(number.doubleValue());
        } catch (Exception t) {
            model.setVatAmount(0);
        }

        try {
            java.lang.Number number = format.parse(orderValue.getText().trim());
            model.setOrderValue(number.doubleValue());
        } catch (Exception t) {
            model.setOrderValue(0);
        }

        /*
        *   Setting the value of netPrice
        * */
        try {
            // Side 1 reads the buy net label and side 2 the sell net label, while any other side
            // sets 0. The label read is chosen by the model's side, not by the card currently
            // visible.
            if (model.getSide() == 1) {

                java.lang.Number number = format.parse(netValueForBuy.getText().trim());
                model.setNetValue(number.doubleValue());
            } else if (model.getSide() == 2) {

                java.lang.Number number = format.parse(netValueForSell.getText().trim());
                model.setNetValue(number.doubleValue());
            }else{
                model.setNetValue(0);
            }
        } catch (Exception t) {
            model.setNetValue(0);
        }
    }

    /*
    *   Resets the order value and the commission related fields
    * */

    public void clearFields() {

        // Only orderValue has its text emptied directly. The four order-cost labels receive an
        // empty custom key, the same targets as setCustomKey, and the account labels on the left
        // are untouched.
        orderValue.setText("");

        commissionValue.setCustomKey("");
        netValueForBuy.setCustomKey("");
        netValueForSell.setCustomKey("");
        vatValue.setCustomKey("");

    }

    /**
     * Returns null until createUI has run.
     */
    public JPanel getTradeInfoLeftPanel() {
        return tradeInfoLeftPanel;
    }

    public JPanel getNetValueContainPanel() {
        return netValueContainPanel;
    }

    /**
     * Only TRADING_ORDER_VALUE is resolved here, and every other type is delegated to
     * BaseTradingPanel.
     */
    public JComponent getOWComponent(OrderWindowConstants.OWComponent type) {


        if(OrderWindowConstants.OWComponent.TRADING_ORDER_VALUE == type) {
            return orderValue;

        } else {
            return super.getOWComponent(type);

        }
    }

    /**
     * One key goes to commission, both net values and VAT, while orderValue and the account labels
     * are left out.
     */
    public void setCustomKey(String customKey) {
        commissionValue.setCustomKey(customKey);
        netValueForBuy.setCustomKey(customKey);
        netValueForSell.setCustomKey(customKey);
        vatValue.setCustomKey(customKey);
    }
}
