/*
 * Builds a two-column order-detail form, with an execution-history table below it, and fills the
 * form from one OrderDataObject. buildComponent creates every value label, the table model and the
 * table. setOrderObject then writes formatted values into those labels and points the table model
 * at the order and its execution history. cleanUp resets each label to "-" and gives the table a
 * blank order. setOrderObject and cleanUp use fields that only buildComponent assigns, so
 * buildComponent must run first.
 */
package com.fenmetor.orderstatus.orderstatuspanels;

import com.fenmetor.orderlist.DfnTradingTableModel;
import com.fenmetor.orderlist.TradeDateTimeRenderer;
import com.fenmetor.orderstatus.OrderStatusTable;
import com.fenmetor.orderstatus.OrderStatusTableModel;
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
 * Fills the superclass's abstract panel contract; tableModel, orderTable, dfnTableObject and
 * plugin are inherited fields, assigned or used here but declared in the superclass chain.
 */
public class OrderStatusPanelSamba extends OrderStatusPanel {
    /**
     * The plain JLabel fields get their text once per order in setOrderObject and are reset to "-"
     * in cleanUp.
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
    private JLabel cumAvgCostShareLabel;
    private JLabel exchangeRateLabel;
    private JLabel netValueSARLabel;
    /**
     * Each TradeDataLabel is configured in buildComponent with a field name, group type 2 and
     * response type 103. setOrderObject then gives it the order's client order ID as its custom
     * key.
     */
    private TradeDataLabel orderStatus, filledQty, pendingQty, avgCostShare, cumAvgCostShare, priceDataLabel, quantityLabel, minFillLabel, disclosedLabel;

    @Override
    public JPanel buildComponent() {
        // Columns 2 and 6 hold captions, and columns 4 and 8 hold values that are right-aligned
        // and at least 80dlu wide; the odd columns are gaps. The 14 pref rows are rows 2 to 28,
        // and the fields use even rows 2 to 26. Row 30 is the only growing row and holds the
        // table.
        FormLayout layout = new FormLayout("2dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 4dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 2dlu", "2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 8dlu, 50dlu:grow,2dlu");
        JPanel panel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();

        // Each caption is a localized string looked up by key, and its value component sits in
        // column 4 of the same row.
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

        // Each value label goes in the row of its caption.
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

        // Price and quantity are TradeDataLabels rather than plain JLabels, so they carry the
        // field name and type codes that a plain label cannot.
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
        // If a lookup or add fails, the exception is logged and the rest of this block is skipped,
        // so the remaining right-hand captions are missing, but building carries on with the value
        // labels.
        try {
            panel.add(new JLabel(Language.getString("ORDER_STATUS_BROKER_ORD_NUM")), cc.xy(6, 2));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_STATUS")), cc.xy(6, 4));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_SIDE")), cc.xy(6, 6));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_TYPE")), cc.xy(6, 8));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_FILLED_QTY")), cc.xy(6, 10));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_PENDING_QTY")), cc.xy(6, 12));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_VALUE")), cc.xy(6, 14));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_COMMISSION")), cc.xy(6, 16));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE")), cc.xy(6, 18));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_AVG_COST_SHARE")), cc.xy(6, 20));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_CUM_AVG_COST_SHARE")), cc.xy(6, 22));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_EXCHANGE_RATE")), cc.xy(6, 24));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE_SAR")), cc.xy(6, 26));
        } catch (Exception e) {
            // The logger is given the superclass as the logging class.
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // Right-hand value column: column 8, in the same rows as the captions in column 6.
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
        netValueLabel = new JLabel();
        panel.add(netValueLabel, cc.xy(8, 18));
        avgCostShareLabel = new JLabel();
        cumAvgCostShareLabel = new JLabel();

        // These TradeDataLabels are only configured here; they are placed on the grid after all of
        // them exist.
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

        // minFillLabel and disclosedLabel go in the left value column at rows 14 and 16, beside
        // the minimum-fill and disclosed captions, not in column 8.
        panel.add(orderStatus, cc.xy(8, 4));
        panel.add(filledQty, cc.xy(8, 10));
        panel.add(pendingQty, cc.xy(8, 12));
        panel.add(avgCostShare, cc.xy(8, 20));
        panel.add(cumAvgCostShare, cc.xy(8, 22));
        panel.add(minFillLabel, cc.xy(4, 14));
        panel.add(disclosedLabel, cc.xy(4, 16));

        exchangeRateLabel = new JLabel();
        netValueSARLabel = new JLabel();
        panel.add(exchangeRateLabel, cc.xy(8, 24));
        panel.add(netValueSARLabel, cc.xy(8, 26));

        // The model is built with a null second argument. The table spans seven columns (2 to 8)
        // in row 30, so it takes all extra vertical space.
        tableModel = new OrderStatusTableModel(dfnTableObject, null);
        orderTable = new OrderStatusTable(dfnTableObject, tableModel, new DfnDefaultTableRenderer(), true, plugin);
        panel.add(orderTable, cc.xyw(2, 30, 7));

        return panel;
    }

    @Override
    public void setOrderObject(OrderDataObject order) {
        // The transaction currency is fixed, and it is both shown and used as the target of the
        // exchange-rate lookup below.
        String transCurrecny = "SAR";
        SymbolSearchObject sso = null;
        // The formatter defaults to 2 decimals and is replaced by the symbol's decimal count only
        // if the lookup succeeds. If the lookup throws or returns null, the call on sso fails
        // inside the try, sso can stay null, and the 2-decimal formatter is kept.
        DfnDecimalFormat decimalformatter = SharedMethods.getDecimalformats(2);
        try {
            sso = SharedMethods.getSymbolSearchObject(order.getOrderSymbol(), order.getSecurityExchange(), order.getSecurityExchange(), true);
            decimalformatter = SharedMethods.getDecimalformats(sso.getDecimalCount());
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // Dates are formatted by asking the shared date-time renderer for its cell component, with
        // a null table and cell 0,0, and reading the JLabel's text, so they match the renderer's
        // table formatting.
        String createdDate = ((JLabel) (TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getCreatedDate(), false, false, 0, 0))).getText();
        String expiredDate = ((JLabel) (TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getExpireTime(), false, false, 0, 0))).getText();
        String executedDate = ((JLabel) (TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getTransactionTime(), false, false, 0, 0))).getText();
        try {
            // Any failure in the chain, such as a missing portfolio for this number, shows the
            // localized N/A text instead.
            portfolioLabel.setText(DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(order.getPortfolioNo()).getName());
        } catch (Exception ee) {
            portfolioLabel.setText(Language.getString("TXT_NA"));
        }
        idLabel.setText(order.getOrderId());
        orderDateLabel.setText(createdDate);
        // With a symbol lookup the symbol label reads "SYMBOL (short description)"; without one it
        // shows the bare symbol.
        if (sso != null) {
            symbolLabel.setText(order.getOrderSymbol() + " (" + sso.getShortDes() + ")");
        } else {
            symbolLabel.setText(order.getOrderSymbol());
        }
        quantityLabel.setText(order.getOrderQuantity() + "");
        // Only a positive minimum quantity is shown; zero or a negative value shows N/A. The same
        // rule applies to the maximum floor below.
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
        // The executed date string is always computed, but N/A is shown when the transaction time
        // is null.
        executedTimeLabel.setText((order.getTransactionTime() == null ? Language.getString("TXT_NA") : executedDate) + "");
        // String concatenation turns a null currency into the text "null" rather than throwing.
        setlCurrencyLabel.setText(order.getCurrency() + "");
        try {
            // The broker order number field shows the order ID, or N/A when it is null.
            brokerOrdNumLabel.setText((order.getOrderId() == null ? Language.getString("TXT_NA") : order.getOrderId()) + "");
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
        // Under the NCBC or Samba configuration the pending quantity is the order's leaves
        // quantity. Otherwise it is ordered minus filled; for example, 1000 ordered and 400 filled
        // gives 600.
        if (AppConfig.isNCBC()) {
            pendingQtyLabel.setText(order.getLeavesQuantity() + "");
        } else if (AppConfig.isSamba()) {
            pendingQtyLabel.setText(order.getLeavesQuantity() + "");
        } else {
            pendingQtyLabel.setText(order.getOrderQuantity() - order.getFilledQuantity() + "");
        }
        tranCurrencyLabel.setText(transCurrecny);
        try {
            // Under NCBC, order type '1' shows the localized market text instead of a formatted
            // price.
            if (AppConfig.isNCBC() && order.getOrderType() == '1') {
                priceDataLabel.setText(Language.getString("ORDER_LIST_MARKET"));
            } else {
                priceDataLabel.setText(decimalformatter.format(order.getPrice()).trim());
            }
        } catch (Exception e) {
            priceDataLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // Each monetary field has its own try, so one failing value shows N/A and is logged
        // without blanking the others.
        try {
            orderValueLabel.setText(decimalformatter.format(order.getOrderValue()).trim());
        } catch (Exception e) {
            orderValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        try {
            commissionLabel.setText(decimalformatter.format(order.getCommission()).trim());
        } catch (Exception e) {
            commissionLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        try {
            netValueLabel.setText(decimalformatter.format(order.getOrderNetValue()).trim());
        } catch (Exception e) {
            netValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        try {
            avgCostShareLabel.setText(decimalformatter.format(order.getAveragePrice()).trim());
        } catch (Exception e) {
            avgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        try {
            // The cumulative net value is divided by the filled quantity; with nothing filled
            // this shows 0.
            double avgVal = order.getFilledQuantity() == 0 ? 0 : order.getCumulativeOrderNetValue() / order.getFilledQuantity();
            // Example: a cumulative net value of 5025.0 over 500 filled gives 10.05, which is then
            // formatted with the symbol's decimal count.
            cumAvgCostShareLabel.setText(decimalformatter.format(avgVal).trim());
        } catch (Exception e) {
            cumAvgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // The rate converts the order's currency into the fixed transaction currency. This lookup
        // is outside any try, so an exception here leaves setOrderObject before the table and
        // custom keys are updated.
        double convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(order.getCurrency(), transCurrecny);
        try {
            exchangeRateLabel.setText(decimalformatter.format(convRate).trim());
        } catch (Exception e) {
            exchangeRateLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        try {
            // The converted net value is the net value times the rate; for example, 10000 × 0.5
            // gives 5000.
            double netVal = order.getOrderNetValue() * convRate;
            netValueSARLabel.setText(decimalformatter.format(netVal).trim());
        } catch (Exception e) {
            netValueSARLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // The order is set before its execution-history list is handed over, and the list is
        // fetched by the order's ID from the shared history store.
        tableModel.setOrder(order);
        tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(order.getMubasherOrderID()));

        // Every TradeDataLabel is keyed by the client order ID, which differs from the order ID
        // used for the history lookup above.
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
        // A new list is built on each call, holding the one table this panel owns.
        ArrayList<OrderStatusTable> tableList = new ArrayList<OrderStatusTable>();
        tableList.add(orderTable);
        return tableList;
    }

    @Override
    public void cleanUp() {
        // All resets share one try, so the first exception (for example, a null field when
        // buildComponent never ran) stops the remaining resets and is logged.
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

            // The table is cleared by giving it a freshly constructed order and the history list
            // looked up with an empty ID.
            tableModel.setOrder(new OrderDataObject());
            tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(""));
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanelsCommon.class, "OrderStatusPanelSamba | error in clear OrderStatusPanel", e);
        }
    }
}
