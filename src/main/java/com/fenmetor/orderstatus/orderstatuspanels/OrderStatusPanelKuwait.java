/*
 * Builds and fills a Swing detail panel for one order. buildComponent lays out captions and value
 * labels in a FormLayout grid and places an execution-history table underneath. setOrderObject
 * formats an OrderDataObject into those labels and loads the table, and cleanUp puts "-" back.
 * buildComponent must run first, because it creates every label and the table model that the other
 * methods write to. Nine value fields are TradeDataLabel instances that are tagged with a field
 * name, group type 2 and response type 103, and are given the order's client order ID as custom
 * key when an order is set.
 */
package com.fenmetor.orderstatus.orderstatuspanels;

import com.fenmetor.orderlist.DfnTradingTableModel;
import com.fenmetor.orderlist.TradeDateTimeRenderer;
import com.fenmetor.orderstatus.OrderStatusTable;
import com.fenmetor.orderstatus.OrderStatusTableModel;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.ExecutionHistoryDataStore;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.dataupdate.TradeDataLabel;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Writes to the inherited tableModel and orderTable members and reads the inherited dfnTableObject
 * and plugin members, none of which is declared here.
 */
public class OrderStatusPanelKuwait extends OrderStatusPanel {
    //componnets Jlabels
    private JLabel portfolioLabel;
    private JLabel orderDateLabel;
    private JLabel symbolLabel;
    private JLabel idLabel;
    private JLabel tifLabel;
    private JLabel tifDateLabel;
    private JLabel executedTimeLabel;
    private JLabel tranCurrencyLabel;
    private JLabel setlCurrencyLabel;
    private JLabel brokerOrdNumLabel;
    private JLabel orderStatusLabel;
    private JLabel sideLabel;
    private JLabel orderTypeLabel;
    private JLabel filledQtyLabel;
    private JLabel pendingQtyLabel;
    private JLabel orderValueLabel;
    private JLabel commissionLabel;
    private JLabel netValueLabel;
    private JLabel avgCostShareLabel;
    /**
     * The VAT amount uses the symbol-based formatter, not the fixed three-decimal one used for
     * order value, commission and net value.
     */
    private JLabel vatValue;
    private JLabel cumAvgCostShareLabel;
    private JLabel exchangeRateLabel;
    private JLabel netValueSARLabel;


    //fields
    private TradeDataLabel orderStatus;
    /**
     * With orderStatus above, these fields are created and placed in buildComponent, and each
     * receives the order's client order ID through setCustomKey in setOrderObject.
     */
    private TradeDataLabel filledQty;
    private TradeDataLabel pendingQty;
    private TradeDataLabel avgCostShare;
    private TradeDataLabel cumAvgCostShare;
    private TradeDataLabel priceDataLabel;
    private TradeDataLabel quantityLabel;
    private TradeDataLabel minFillLabel;
    private TradeDataLabel disclosedLabel;

    @Override
    public JPanel buildComponent() {
        // Even rows 2 to 28 are pref-height content rows separated by 2dlu gaps. Row 29 is an 8dlu
        // spacer and row 30 grows from 50dlu to hold the table, so every row argument passed to
        // cc.xy below is even.
        String rowSpecs = "2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref,"
                + " 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref,"
                + " 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref,"
                + " 8dlu, 50dlu:grow,2dlu";
        // Columns 2 and 6 hold captions, and columns 4 and 8 hold right-aligned values that are at
        // least 80dlu wide. Columns 1, 3, 5, 7 and 9 are gaps, so the table's xyw(2, 30, 7) spans
        // columns 2 through 8.
        FormLayout layout = new FormLayout("2dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 4dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 2dlu", rowSpecs);

        JPanel panelGlobal = new JPanel(layout);
        CellConstraints cc = new CellConstraints();

        // The left block's captions, taken from Language keys. Each row here is paired with the
        // value later added at column 4 in the same row.
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_PORTFOLIO")), cc.xy(2, 2));
        panelGlobal.add(new JLabel(Language.getString("OL_EXCH_ORDER_ID")), cc.xy(2, 4));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_DATE")), cc.xy(2, 6));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_SYMBOL")), cc.xy(2, 8));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_PRICE")), cc.xy(2, 10));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_QUANTITY")), cc.xy(2, 12));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_MIN_FILL")), cc.xy(2, 14));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_DISCLOSED")), cc.xy(2, 16));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_TIF")), cc.xy(2, 18));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_TIF_DATE")), cc.xy(2, 20));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_EXECUTED_TIME")), cc.xy(2, 22));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_TRAN_CURRENCY")), cc.xy(2, 24));
        panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_SETL_CURRENCY")), cc.xy(2, 26));

        // These value labels start empty, and setOrderObject sets their text.
        portfolioLabel = new JLabel();
        panelGlobal.add(portfolioLabel, cc.xy(4, 2));
        idLabel = new JLabel();
        panelGlobal.add(idLabel, cc.xy(4, 4));
        orderDateLabel = new JLabel();
        panelGlobal.add(orderDateLabel, cc.xy(4, 6));
        symbolLabel = new JLabel();
        panelGlobal.add(symbolLabel, cc.xy(4, 8));

        tifLabel = new JLabel();
        panelGlobal.add(tifLabel, cc.xy(4, 18));
        tifDateLabel = new JLabel();
        panelGlobal.add(tifDateLabel, cc.xy(4, 20));

        // Price and quantity use TradeDataLabel with the same group and response types as the
        // right-hand trade fields, so they also get the client order ID as key later.
        priceDataLabel = new TradeDataLabel();
        priceDataLabel.setFieldName("PRICE");
        priceDataLabel.setTradeGroupType(2);
        priceDataLabel.setTradeResponseType(103);
        panelGlobal.add(priceDataLabel, cc.xy(4, 10));

        quantityLabel = new TradeDataLabel();
        quantityLabel.setFieldName("QUANTITY");
        quantityLabel.setTradeGroupType(2);
        quantityLabel.setTradeResponseType(103);
        panelGlobal.add(quantityLabel, cc.xy(4, 12));

        executedTimeLabel = new JLabel();
        tranCurrencyLabel = new JLabel();
        setlCurrencyLabel = new JLabel();
        panelGlobal.add(executedTimeLabel, cc.xy(4, 22));
        panelGlobal.add(tranCurrencyLabel, cc.xy(4, 24));
        panelGlobal.add(setlCurrencyLabel, cc.xy(4, 26));

        // If any caption lookup or add in this block throws, the captions after it are skipped and
        // the error is logged, but building continues with the value labels.
        try {

            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_BROKER_ORD_NUM")), cc.xy(6, 2));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_STATUS")), cc.xy(6, 4));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_SIDE")), cc.xy(6, 6));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_TYPE")), cc.xy(6, 8));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_FILLED_QTY")), cc.xy(6, 10));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_PENDING_QTY")), cc.xy(6, 12));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_VALUE")), cc.xy(6, 14));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_COMMISSION")), cc.xy(6, 16));
            panelGlobal.add(new JLabel(Language.getString("VAT")), cc.xy(6, 18));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE")), cc.xy(6, 20));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_AVG_COST_SHARE")), cc.xy(6, 22));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_CUM_AVG_COST_SHARE")), cc.xy(6, 24));
            panelGlobal.add(new JLabel(Language.getString("ORDER_STATUS_EXCHANGE_RATE")), cc.xy(6, 26));


        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // Right-hand value column (column 8), in the rows that match the captions at column 6.
        brokerOrdNumLabel = new JLabel();
        panelGlobal.add(brokerOrdNumLabel, cc.xy(8, 2));

        orderStatusLabel = new JLabel();
        sideLabel = new JLabel();
        panelGlobal.add(sideLabel, cc.xy(8, 6));
        orderTypeLabel = new JLabel();
        panelGlobal.add(orderTypeLabel, cc.xy(8, 8));

        filledQtyLabel = new JLabel();
        pendingQtyLabel = new JLabel();
        orderValueLabel = new JLabel();
        panelGlobal.add(orderValueLabel, cc.xy(8, 14));
        commissionLabel = new JLabel();
        panelGlobal.add(commissionLabel, cc.xy(8, 16));
        vatValue = new JLabel();
        panelGlobal.add(vatValue, cc.xy(8, 18));
        netValueLabel = new JLabel();
        panelGlobal.add(netValueLabel, cc.xy(8, 20));
        avgCostShareLabel = new JLabel();
        cumAvgCostShareLabel = new JLabel();

        // Each trade field gets the same configuration: a field name string, group type 2 and
        // response type 103.
        orderStatus = new TradeDataLabel();
        orderStatus.setFieldName("ORDER_STATUS");
        orderStatus.setTradeGroupType(2);
        orderStatus.setTradeResponseType(103);

        filledQty = new TradeDataLabel();
        filledQty.setFieldName("FILLED_QUANTITY");
        filledQty.setTradeGroupType(2);
        filledQty.setTradeResponseType(103);

        pendingQty = new TradeDataLabel();
        pendingQty.setFieldName("PENDING_QUANTITY");
        pendingQty.setTradeGroupType(2);
        pendingQty.setTradeResponseType(103);

        avgCostShare = new TradeDataLabel();
        avgCostShare.setFieldName("AVERAGE_COST_SHARE");
        avgCostShare.setTradeGroupType(2);
        avgCostShare.setTradeResponseType(103);

        cumAvgCostShare = new TradeDataLabel();
        cumAvgCostShare.setFieldName("CUM_AVERAGE_COST_SHARE");
        cumAvgCostShare.setTradeGroupType(2);
        cumAvgCostShare.setTradeResponseType(103);

        // This second construction replaces the pendingQty instance above, and it is this later
        // object that is added to the panel and keyed in setOrderObject.
        pendingQty = new TradeDataLabel();
        pendingQty.setFieldName("PENDING_QUANTITY");
        pendingQty.setTradeGroupType(2);
        pendingQty.setTradeResponseType(103);

        minFillLabel = new TradeDataLabel();
        minFillLabel.setFieldName("MIN_FILL");
        minFillLabel.setTradeGroupType(2);
        minFillLabel.setTradeResponseType(103);

        disclosedLabel = new TradeDataLabel();
        disclosedLabel.setFieldName("DISCLOSED");
        disclosedLabel.setTradeGroupType(2);
        disclosedLabel.setTradeResponseType(103);

        // Trade fields go beside their captions: status row 4, filled row 10, pending row 12,
        // average cost row 22, cumulative average row 24.
        panelGlobal.add(orderStatus, cc.xy(8, 4));
        panelGlobal.add(filledQty, cc.xy(8, 10));
        panelGlobal.add(pendingQty, cc.xy(8, 12));
        panelGlobal.add(avgCostShare, cc.xy(8, 22));
        panelGlobal.add(cumAvgCostShare, cc.xy(8, 24));

        // Min fill and disclosed sit in the left value column, opposite the captions at rows 14
        // and 16.
        panelGlobal.add(minFillLabel, cc.xy(4, 14));
        panelGlobal.add(disclosedLabel, cc.xy(4, 16));


        exchangeRateLabel = new JLabel();
        netValueSARLabel = new JLabel();
        panelGlobal.add(exchangeRateLabel, cc.xy(8, 26));

        // The model and table are stored in inherited fields, because setOrderObject, cleanUp and
        // getStatusTable all use them.
        tableModel = new OrderStatusTableModel(dfnTableObject, null);
        orderTable = new OrderStatusTable(dfnTableObject,
                tableModel, new DfnDefaultTableRenderer(), true, plugin);
        panelGlobal.add(orderTable, cc.xyw(2, 30, 7));

        return panelGlobal;

    }

    @Override
    public void setOrderObject(OrderDataObject order) {
        // The fixed code "SAR" is both displayed as the transaction currency and used as the
        // target currency of the conversion rate further down.
        String transCurrecny = "SAR";
        SymbolSearchObject sso = null;
        // The defaults are two and three decimals. Only the two-decimal formatter is replaced when
        // the symbol lookup succeeds, so the three-decimal one stays fixed for order value,
        // commission and net value.
        DfnDecimalFormat decimalFormatter = SharedMethods.getDecimalformats(2);
        DfnDecimalFormat decimalFormatter3 = SharedMethods.getDecimalformats(3);

        try {
            // If getSymbolSearchObject or getDecimalCount throws, the error is logged and the
            // two-decimal default remains. sso is still null if the lookup itself failed, which
            // makes the symbol line below show the plain symbol.
            sso = SharedMethods.getSymbolSearchObject(order.getOrderSymbol(),
                    order.getSecurityExchange(), order.getSecurityExchange(), true);
            decimalFormatter = SharedMethods.getDecimalformats(sso.getDecimalCount());
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // Dates are rendered through the shared table renderer with no table and cell 0,0, and the
        // text is read back from the returned component. This keeps the panel's formatting
        // identical to the table cells, but it requires that the renderer returns a JLabel.
        String createdDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance()
                .getTableCellRendererComponent(null, order.getCreatedDate(), false, false, 0, 0)).getText();
        String expiredDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance()
                .getTableCellRendererComponent(null, order.getExpireTime(), false, false, 0, 0)).getText();
        String executedDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance()
                .getTableCellRendererComponent(null, order.getTransactionTime(), false, false, 0, 0)).getText();

        try {
            // Any failure in the portfolio lookup chain, including a missing portfolio for the
            // number, shows the TXT_NA text instead of a name.
            portfolioLabel.setText(DataStoreFactory.getSharedFactory()
                    .getTradingPortfolioDataStore().getPortfolio(order.getPortfolioNo()).getName());
        } catch (Exception ee) {
            portfolioLabel.setText(Language.getString("TXT_NA"));
        }
        idLabel.setText(order.getOrderId());
        orderDateLabel.setText(createdDate);
        // When symbol data was found, the symbol is followed by its short description in
        // parentheses, for example "ABC (Short Name)".
        if (sso != null) {
            symbolLabel.setText(order.getOrderSymbol() + " (" + sso.getShortDes() + ")");
        } else {
            symbolLabel.setText(order.getOrderSymbol());
        }
        quantityLabel.setText(order.getOrderQuantity() + "");
        // Only positive values are shown. A minimum quantity or maximum floor of 0 or less
        // displays TXT_NA.
        if (order.getMinimumQuantity() > 0) {
            minFillLabel.setText(order.getMinimumQuantity() + "");
        } else {
            minFillLabel.setText(Language.getString("TXT_NA"));
        }
        if (order.getMaximumFloor() > 0) {
            disclosedLabel.setText(order.getMaximumFloor() + "");
        } else {
            disclosedLabel.setText(Language.getString("TXT_NA"));
        }
        tifLabel.setText(DfnTradingTableModel.getTIFStr(order.getTimeInForce()));
        tifDateLabel.setText(expiredDate);
        // A null transaction time shows TXT_NA rather than whatever the renderer would produce for
        // null.
        executedTimeLabel.setText((order.getTransactionTime() == null ? Language.getString("TXT_NA") : executedDate) + "");
        setlCurrencyLabel.setText(order.getCurrency() + "");

        try {
            // The broker order number row shows the order ID, or TXT_NA when it is null. A failure
            // is logged and also falls back to TXT_NA.
            brokerOrdNumLabel.setText(((order.getOrderId() == null) ? Language.getString("TXT_NA") : order.getOrderId()) + "");
        } catch (Exception ee) {
            if (brokerOrdNumLabel != null) {
                brokerOrdNumLabel.setText(Language.getString("TXT_NA"));
            }
            TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
        }

        orderStatusLabel.setText(TradeStatus.getStatusString(order.getOrderStatus()));
        sideLabel.setText(DfnTradingTableModel.getSideStr(order.getOrderSide()));
        orderTypeLabel.setText(DfnTradingTableModel.getOrderTypeStr(order.getOrderType()));

        filledQtyLabel.setText(order.getFilledQuantity() + "");
        // Under the NCBC or Samba configuration the pending count is the order's leaves quantity.
        // Otherwise it is derived, for example 1000 ordered minus 250 filled gives 750.
        if (AppConfig.isNCBC()) {
            pendingQtyLabel.setText(order.getLeavesQuantity() + "");
        } else if (AppConfig.isSamba()) {
            pendingQtyLabel.setText(order.getLeavesQuantity() + "");
        } else {
            pendingQtyLabel.setText((order.getOrderQuantity() - order.getFilledQuantity()) + "");
        }

        tranCurrencyLabel.setText(transCurrecny);
        // Each monetary field has its own try, so a formatting failure sets only that label to
        // TXT_NA and logs it, and the remaining fields are still filled.
        try {
            // order type '1' is a market order
            if (AppConfig.isNCBC() && order.getOrderType() == '1') {
                priceDataLabel.setText(Language.getString("ORDER_LIST_MARKET"));
            } else {
                // The price uses the symbol's decimal count when the lookup succeeded, and two
                // decimals otherwise.
                priceDataLabel.setText(decimalFormatter.format(order.getPrice()).trim());
            }
        } catch (Exception t) {
            priceDataLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", t);
        }

        try {
            // Order value, commission and net value always use three decimals, whatever the
            // symbol's precision.
            orderValueLabel.setText(decimalFormatter3.format(order.getOrderValue()).trim());
        } catch (Exception t) {
            orderValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", t);
        }

        try {
            commissionLabel.setText(decimalFormatter3.format(order.getCommission()).trim());
        } catch (Exception t) {
            commissionLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", t);
        }

        try {
            // VAT and the per-share averages below use the symbol-based formatter, the same one as
            // price.
            vatValue.setText(decimalFormatter.format(order.getVatAmount()).trim());
        } catch (Exception t) {
            vatValue.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", t);
        }

        try {
            netValueLabel.setText(decimalFormatter3.format(order.getOrderNetValue()).trim());
        } catch (Exception t) {
            netValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", t);
        }

        try {
            avgCostShareLabel.setText(decimalFormatter.format(order.getAveragePrice()).trim());
        } catch (Exception t) {
            avgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", t);
        }

        try {
            // The cumulative net value is divided by the filled quantity; with nothing filled
            // this shows 0.
            double avgVal = order.getFilledQuantity() == 0 ? 0 : order.getCumulativeOrderNetValue() / order.getFilledQuantity();
            cumAvgCostShareLabel.setText(decimalFormatter.format(avgVal).trim());
        } catch (Exception t) {
            cumAvgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", t);
        }

        // The rate converts from the order's settlement currency to "SAR". This call is outside
        // any try, so a failure here ends setOrderObject before the table and the custom keys
        // below are set.
        double convRate = CurrencyDataStore.getSharedInstance()
                .getBuyConvRate(order.getCurrency(), transCurrecny);

        try {
            exchangeRateLabel.setText(decimalFormatter.format(convRate).trim());
        } catch (Exception t) {
            exchangeRateLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", t);
        }

        try {
            // The net value is multiplied by the rate, so 1000 at a rate of 2.5 gives 2500.
            double netVal = (order.getOrderNetValue()) * convRate;
            netValueSARLabel.setText(decimalFormatter.format(netVal).trim());
        } catch (Exception t) {
            netValueSARLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", t);
        }
        // The table shows this order's executions, loaded from the shared
        // ExecutionHistoryDataStore.
        tableModel.setOrder(order);
        tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(order.getMubasherOrderID()));

        // Each of the nine TradeDataLabel fields is keyed by the same client order ID, and this
        // happens after their texts were set above.
        orderStatus.setCustomKey(order.getClientOrderID());
        filledQty.setCustomKey(order.getClientOrderID());
        pendingQty.setCustomKey(order.getClientOrderID());
        avgCostShare.setCustomKey(order.getClientOrderID());
        cumAvgCostShare.setCustomKey(order.getClientOrderID());
        priceDataLabel.setCustomKey(order.getClientOrderID());
        quantityLabel.setCustomKey(order.getClientOrderID());
        minFillLabel.setCustomKey(order.getClientOrderID());
        disclosedLabel.setCustomKey(order.getClientOrderID());
    }

    /**
     * Returns a new one-element list on each call, so callers that change the list do not affect
     * the panel's own table reference.
     */
    @Override
    public ArrayList<OrderStatusTable> getStatusTable() {
        ArrayList<OrderStatusTable> tableList = new ArrayList<OrderStatusTable>();
        tableList.add(orderTable);
        return tableList;
    }

    /**
     * Requires buildComponent to have run. A null label or model throws inside the single try,
     * which leaves the remaining fields unchanged and logs the error.
     */
    @Override
    public void cleanUp() {

        try {
            portfolioLabel.setText("-");
            orderDateLabel.setText("-");
            symbolLabel.setText("-");
            idLabel.setText("-");
            tifLabel.setText("-");
            tifDateLabel.setText("-");
            executedTimeLabel.setText("-");
            tranCurrencyLabel.setText("-");
            setlCurrencyLabel.setText("-");
            brokerOrdNumLabel.setText("-");

            orderStatusLabel.setText("-");
            sideLabel.setText("-");
            orderTypeLabel.setText("-");

            filledQtyLabel.setText("-");
            pendingQtyLabel.setText("-");
            orderValueLabel.setText("-");
            commissionLabel.setText("-");
            netValueLabel.setText("-");
            avgCostShareLabel.setText("-");
            cumAvgCostShareLabel.setText("-");
            exchangeRateLabel.setText("-");
            netValueSARLabel.setText("-");

            orderStatus.setText("-");
            filledQty.setText("-");
            pendingQty.setText("-");
            avgCostShare.setText("-");
            cumAvgCostShare.setText("-");

            priceDataLabel.setText("-");
            quantityLabel.setText("-");
            minFillLabel.setText("-");
            disclosedLabel.setText("-");

            // The table is given a fresh empty OrderDataObject and a history list fetched with an
            // empty ID in place of the previous order's rows.
            tableModel.setOrder(new OrderDataObject());
            tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(""));
        } catch (Exception e) {
            DFNLogger.error(OrderStatusPanelKuwait.class, "OrderStatusPanelCommon | error in clear OrderStatusPanel" ,e);
        }


    }


}
