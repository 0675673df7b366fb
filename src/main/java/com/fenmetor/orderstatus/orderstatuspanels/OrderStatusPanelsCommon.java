/*
 * Builds a two-column Swing form for one order, with general details on the left, execution
 * figures on the right and an execution-history table below, then fills it from an
 * OrderDataObject. buildComponent creates every label and the table, so it must run before
 * setOrderObject or cleanUp, which only write into those fields. setOrderObject formats amounts
 * with the symbol's decimal count and converts the net value into a fixed SAR transaction
 * currency. It also keys the TradeDataLabels to the order's client order ID. cleanUp puts "-" back
 * in every label and points the table at an empty order.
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
 * Fallback panel that OrderStatusPanelsFactory returns when none of the deployment checks match.
 * tableModel, orderTable, dfnTableObject and plugin are inherited fields assigned or used here.
 */
public class OrderStatusPanelsCommon extends OrderStatusPanel {

    /**
     * Plain labels whose text is written only by setOrderObject and cleanUp; none of them listens
     * for updates on its own.
     */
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
    private JLabel vatValue;
    private JLabel cumAvgCostShareLabel;
    private JLabel exchangeRateLabel;
    private JLabel netValueSARLabel;

    /**
     * Each TradeDataLabel gets a field name and the same group and response type in
     * buildComponent, and the order's client order ID as custom key in setOrderObject.
     */
    private TradeDataLabel orderStatus;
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
        // There are nine columns: title columns 2 and 6 and right-aligned value columns 4 and 8,
        // each at least 80dlu wide, with gaps between them. Rows 2, 4, ... 30 hold content and the
        // odd rows are 2dlu spacers. Row 31 is an 8dlu gap and row 32 a growing 50dlu row. Every
        // add below addresses these even rows and these columns.
        FormLayout layout = new FormLayout("2dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 4dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 2dlu",
                "2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 8dlu, 50dlu:grow,2dlu");
        JPanel panel = new JPanel(layout);

        CellConstraints cc = new CellConstraints();

        // Titles for General column
        panel.add(new JLabel(Language.getString("ORDER_STATUS_PORTFOLIO")), cc.xy(2, 2));
        panel.add(new JLabel(Language.getString("OL_EXCH_ORDER_ID")), cc.xy(2, 4));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_DATE")), cc.xy(2, 6));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_SYMBOL")), cc.xy(2, 8));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_PRICE")), cc.xy(2, 10));

        panel.add(new JLabel(Language.getString("ORDER_STATUS_QUANTITY")), cc.xy(2, 12));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_MIN_FILL")), cc.xy(2, 14));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_DISCLOSED")), cc.xy(2, 16));

        panel.add(new JLabel(Language.getString("ORDER_STATUS_TIF")), cc.xy(2, 18));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_TIF_DATE")), cc.xy(2, 20));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_EXECUTED_TIME")), cc.xy(2, 22));

        panel.add(new JLabel(Language.getString("ORDER_STATUS_TRAN_CURRENCY")), cc.xy(2, 24));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_SETL_CURRENCY")), cc.xy(2, 26));

        // Value labels for General column
        portfolioLabel = new JLabel();
        panel.add(portfolioLabel, cc.xy(4, 2));
        idLabel = new JLabel();
        panel.add(idLabel, cc.xy(4, 4));
        orderDateLabel = new JLabel();
        panel.add(orderDateLabel, cc.xy(4, 6));
        symbolLabel = new JLabel();
        panel.add(symbolLabel, cc.xy(4, 8));
        tifLabel = new JLabel();
        panel.add(tifLabel, cc.xy(4, 18));
        tifDateLabel = new JLabel();
        panel.add(tifDateLabel, cc.xy(4, 20));

        // Price and quantity are TradeDataLabels rather than JLabels, so they also get a field
        // name and the common group and response type. Their custom key is set only once an order
        // is shown.
        priceDataLabel = new TradeDataLabel();
        priceDataLabel.setFieldName("PRICE");
        priceDataLabel.setTradeGroupType(2);
        priceDataLabel.setTradeResponseType(103);
        panel.add(priceDataLabel, cc.xy(4, 10));

        quantityLabel = new TradeDataLabel();
        quantityLabel.setFieldName("QUANTITY");
        quantityLabel.setTradeGroupType(2);
        quantityLabel.setTradeResponseType(103);
        panel.add(quantityLabel, cc.xy(4, 12));

        executedTimeLabel = new JLabel();
        tranCurrencyLabel = new JLabel();
        setlCurrencyLabel = new JLabel();

        panel.add(executedTimeLabel, cc.xy(4, 22));
        panel.add(tranCurrencyLabel, cc.xy(4, 24));
        panel.add(setlCurrencyLabel, cc.xy(4, 26));
        // If a title lookup throws, the error is logged and the remaining execution-column titles
        // are skipped. Building still goes on, so the value labels and the table are created
        // regardless.
        try {

            // Titles for Execution column
            panel.add(new JLabel(Language.getString("ORDER_STATUS_BROKER_ORD_NUM")), cc.xy(6, 2));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_STATUS")), cc.xy(6, 4));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_SIDE")), cc.xy(6, 6));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_TYPE")), cc.xy(6, 8));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_FILLED_QTY")), cc.xy(6, 10));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_PENDING_QTY")), cc.xy(6, 12));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_VALUE")), cc.xy(6, 14));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_COMMISSION")), cc.xy(6, 16));

            panel.add(new JLabel(Language.getString("VAT")), cc.xy(6, 18));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE")), cc.xy(6, 20));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_AVG_COST_SHARE")), cc.xy(6, 22));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_CUM_AVG_COST_SHARE")), cc.xy(6, 24));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_EXCHANGE_RATE")), cc.xy(6, 26));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE_SAR")), cc.xy(6, 28));
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // Value labels for Execution column
        brokerOrdNumLabel = new JLabel();
        panel.add(brokerOrdNumLabel, cc.xy(8, 2));
        orderStatusLabel = new JLabel();
        sideLabel = new JLabel();
        panel.add(sideLabel, cc.xy(8, 6));
        orderTypeLabel = new JLabel();
        panel.add(orderTypeLabel, cc.xy(8, 8));
        filledQtyLabel = new JLabel();
        pendingQtyLabel = new JLabel();
        orderValueLabel = new JLabel();
        panel.add(orderValueLabel, cc.xy(8, 14));
        commissionLabel = new JLabel();
        panel.add(commissionLabel, cc.xy(8, 16));
        vatValue = new JLabel();
        panel.add(vatValue, cc.xy(8, 18));
        netValueLabel = new JLabel();
        panel.add(netValueLabel, cc.xy(8, 20));
        avgCostShareLabel = new JLabel();
        cumAvgCostShareLabel = new JLabel();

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
        panel.add(orderStatus, cc.xy(8, 4));
        panel.add(filledQty, cc.xy(8, 10));
        panel.add(pendingQty, cc.xy(8, 12));
        panel.add(avgCostShare, cc.xy(8, 22));
        panel.add(cumAvgCostShare, cc.xy(8, 24));

        // Min fill and disclosed go into the left value column at rows 14 and 16, opposite the
        // titles added there earlier.
        panel.add(minFillLabel, cc.xy(4, 14));
        panel.add(disclosedLabel, cc.xy(4, 16));
        exchangeRateLabel = new JLabel();
        netValueSARLabel = new JLabel();
        panel.add(exchangeRateLabel, cc.xy(8, 26));
        panel.add(netValueSARLabel, cc.xy(8, 28));

        // The table model is created first because the table is built on it. setOrderObject and
        // cleanUp later feed the model, not the table. The table spans columns 2 to 8 (width 7) on
        // row 30.
        tableModel = new OrderStatusTableModel(dfnTableObject, null);
        orderTable = new OrderStatusTable(dfnTableObject, tableModel, new DfnDefaultTableRenderer(), true, plugin);
        panel.add(orderTable, cc.xyw(2, 30, 7));

        return panel;
    }

    @Override
    public void setOrderObject(OrderDataObject order) {
        // Fixed transaction currency: it is shown as the transaction currency and is also the
        // target of the rate conversion further down.
        String transCurrecny = "SAR";
        SymbolSearchObject sso = null;
        // Two-decimal formatter used whenever the symbol lookup below fails before a
        // symbol-specific one is chosen.
        DfnDecimalFormat decimalformatter = SharedMethods.getDecimalformats(2);
        try {
            // If the lookup throws, sso stays null and the formatter keeps two places. If only
            // getDecimalCount throws, sso is kept but the formatter still keeps two places.
            sso = SharedMethods.getSymbolSearchObject(order.getOrderSymbol(), order.getSecurityExchange(), order.getSecurityExchange(), true);
            decimalformatter = SharedMethods.getDecimalformats(sso.getDecimalCount());
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // Dates are formatted by asking the shared table renderer for its component and taking its
        // text right away, so the form shows the same date format as the order table.
        String createdDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getCreatedDate(), false, false, 0, 0)).getText();
        String expiredDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getExpireTime(), false, false, 0, 0)).getText();
        String executedDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getTransactionTime(), false, false, 0, 0)).getText();

        try {
            // Any exception while finding the portfolio or its name, including a failed lookup,
            // shows the localized not-available text instead.
            portfolioLabel.setText(DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(order.getPortfolioNo()).getName());
        } catch (Exception ee) {
            portfolioLabel.setText(Language.getString("TXT_NA"));
        }
        idLabel.setText(order.getOrderId());
        orderDateLabel.setText(createdDate);

        // With a resolved symbol the short description is added in brackets, for example "ABC
        // (Short name)". Otherwise only the raw symbol is shown.
        if (sso != null) {
            symbolLabel.setText(order.getOrderSymbol() + " (" + sso.getShortDes() + ")");
        } else {
            symbolLabel.setText(order.getOrderSymbol());
        }
        quantityLabel.setText(order.getOrderQuantity() + "");
        // Only positive values are shown; a minimum quantity or maximum floor of 0 displays
        // not-available instead of "0".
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
        // A null transaction time shows not-available rather than whatever text the renderer
        // produced for null.
        executedTimeLabel.setText((order.getTransactionTime() == null ? Language.getString("TXT_NA") : executedDate) + "");
        setlCurrencyLabel.setText(order.getCurrency() + "");
        try {
            // The broker order number label shows the same order ID as idLabel, or not-available
            // when that ID is null.
            brokerOrdNumLabel.setText((order.getOrderId() == null ? Language.getString("TXT_NA") : order.getOrderId()) + "");
        } catch (Exception ee) {
            if (brokerOrdNumLabel != null)
                brokerOrdNumLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
        }
        orderStatusLabel.setText(TradeStatus.getStatusString(order.getOrderStatus()));
        sideLabel.setText(DfnTradingTableModel.getSideStr(order.getOrderSide()));
        orderTypeLabel.setText(DfnTradingTableModel.getOrderTypeStr(order.getOrderType()));
        filledQtyLabel.setText(order.getFilledQuantity() + "");
        // NCBC and Samba show the order's leaves quantity. All other setups compute ordered minus
        // filled, so 1000 ordered with 350 filled shows 650.
        if (AppConfig.isNCBC()) {
            pendingQtyLabel.setText(order.getLeavesQuantity() + "");
        } else if (AppConfig.isSamba()) {
            pendingQtyLabel.setText(order.getLeavesQuantity() + "");
        } else {
            pendingQtyLabel.setText((order.getOrderQuantity() - order.getFilledQuantity()) + "");
        }
        tranCurrencyLabel.setText(transCurrecny);

        // price
        try {
            // Under NCBC an order type of '1' shows the localized ORDER_LIST_MARKET text instead
            // of a formatted price.
            if (AppConfig.isNCBC() && (order.getOrderType() == '1')) {
                priceDataLabel.setText(Language.getString("ORDER_LIST_MARKET"));
            } else {
                priceDataLabel.setText(decimalformatter.format(order.getPrice()).trim());
            }
        } catch (Exception e) {
            priceDataLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // order value
        try {
            // Each monetary field has its own try, so one failing getter or format shows
            // not-available for that field alone and the rest are still filled. All of them use
            // the symbol's decimal count.
            orderValueLabel.setText(decimalformatter.format(order.getOrderValue()).trim());
        } catch (Exception e) {
            orderValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // commission
        try {
            commissionLabel.setText(decimalformatter.format(order.getCommission()).trim());
        } catch (Exception e) {
            commissionLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // vat value
        try {
            vatValue.setText(decimalformatter.format(order.getVatAmount()).trim());
        } catch (Exception e) {
            vatValue.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // net value
        try {
            netValueLabel.setText(decimalformatter.format(order.getOrderNetValue()).trim());
        } catch (Exception e) {
            netValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        //avg cost share
        try {
            avgCostShareLabel.setText(decimalformatter.format(order.getAveragePrice()).trim());
        } catch (Exception e) {
            avgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // cum avg share
        try {
            // The cumulative net value is divided by the filled quantity; with nothing filled
            // this shows 0.
            double avgVal = order.getFilledQuantity() == 0 ? 0 : order.getCumulativeOrderNetValue() / order.getFilledQuantity();
            cumAvgCostShareLabel.setText(decimalformatter.format(avgVal).trim());
        } catch (Exception e) {
            cumAvgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // For conversion rates
        double convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(order.getCurrency(), transCurrecny);

        // exchange rate
        try {
            exchangeRateLabel.setText(decimalformatter.format(convRate).trim());
        } catch (Exception e) {
            exchangeRateLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // SAR net value
        try {
            // The net value is scaled by the rate, so a net value of 200 at a rate of 2 shows 400.
            double netVal = order.getOrderNetValue() * convRate;
            netValueSARLabel.setText(decimalformatter.format(netVal).trim());
        } catch (Exception e) {
            netValueSARLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // The order is set on the model before the execution-history list for that order is loaded
        // from the shared history store.
        tableModel.setOrder(order);
        tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(order.getMubasherOrderID()));

        // All nine TradeDataLabels get the same client order ID as custom key. This happens after
        // their initial text has been written above.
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


    @Override
    public ArrayList<OrderStatusTable> getStatusTable() {

        // A new one-element list is built on each call. It holds null if buildComponent has not
        // run yet.
        ArrayList<OrderStatusTable> tableList = new ArrayList<OrderStatusTable>();
        tableList.add(orderTable);
        return tableList;
    }

    @Override
    public void cleanUp() {
        // Everything sits in one try, so an exception part way through, for example before
        // buildComponent has run, is logged and leaves the later labels and the table unchanged.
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
            vatValue.setText("-");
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

            // The model gets a fresh OrderDataObject, and the history store is queried with an
            // empty ID so the table no longer shows the previous order's executions.
            tableModel.setOrder(new OrderDataObject());
            tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(""));
        } catch (Exception e) {
            DFNLogger.error(OrderStatusPanelsCommon.class, "OrderStatusPanelCommon | error in clear OrderStatusPanel", e);
        }
    }

}
