/*
 * Shows the details of one order in a form panel. buildComponent lays out caption and value label
 * pairs in two column pairs, with an execution-history table below them. setOrderObject fills the
 * values from an OrderDataObject, and cleanUp resets them to "-". buildComponent must run first,
 * because it creates every label and the table model that the other methods write to. Seven values
 * are TradeDataLabels, which setOrderObject also binds to the order's client order ID through
 * setCustomKey; the rest are plain JLabels set once per call.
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

public class OrderStatusPanelAAA extends OrderStatusPanel {

    /**
     * Plain value labels. They are null until buildComponent runs, are written on each
     * setOrderObject call, and are reset to "-" by cleanUp.
     */
    private JLabel portfolioLabel;
    private JLabel orderDateLabel;
    private JLabel symbolLabel;
    private JLabel idLabel;
    private JLabel tifLabel;
    private JLabel tifDateLabel;
    private JLabel executedTimeLabel;
    private JLabel setlCurrencyLabel;
    private JLabel brokerOrdNumLabel;
    private JLabel sideLabel;
    private JLabel orderTypeLabel;
    private JLabel orderValueLabel;
    private JLabel commissionLabel;
    private JLabel netValueLabel;
    private JLabel exchangeRateLabel;

    /**
     * Value labels that carry a field name, group and response type; setOrderObject gives each an
     * initial text and then keys it to the order's client order ID.
     */
    private TradeDataLabel orderStatus;
    private TradeDataLabel filledQty;
    private TradeDataLabel pendingQty;
    private TradeDataLabel avgCostShare;
    private TradeDataLabel cumAvgCostShare;
    private TradeDataLabel priceDataLabel;
    private TradeDataLabel quantityLabel;

    @Override
    public JPanel buildComponent() {
        // Nine columns: captions in columns 2 and 6, values in columns 4 and 8, right-aligned and
        // at least 80dlu wide, with gaps between. The rows are fifteen 2dlu/pref pairs, so content
        // rows are the even rows 2 to 30; labels use rows 2 to 22, and rows 31 to 33 are 8dlu,
        // 50dlu:grow and 2dlu.
        FormLayout layout = new FormLayout("2dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 4dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 2dlu",
                "2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 8dlu, 50dlu:grow,2dlu");


        JPanel panel = new JPanel(layout);

        CellConstraints cc = new CellConstraints();

        // Left caption column; each caption's row must match the value label added at the same row
        // in column 4 below, so a new field needs both at one even row.
        panel.add(new JLabel(Language.getString("ORDER_STATUS_PORTFOLIO")), cc.xy(2, 2));
        panel.add(new JLabel(Language.getString("OL_EXCH_ORDER_ID")), cc.xy(2, 4));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_DATE")), cc.xy(2, 6));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_SYMBOL")), cc.xy(2, 8));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_PRICE")), cc.xy(2, 10));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_QUANTITY")), cc.xy(2, 12));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_FILLED_QTY")), cc.xy(2, 14));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_PENDING_QTY")), cc.xy(2, 16));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_TIF")), cc.xy(2, 18));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_TIF_DATE")), cc.xy(2, 20));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_EXECUTED_TIME")), cc.xy(2, 22));

        portfolioLabel = new JLabel();
        panel.add(portfolioLabel, cc.xy(4, 2));
        idLabel = new JLabel();
        panel.add(idLabel, cc.xy(4, 4));
        orderDateLabel = new JLabel();
        panel.add(orderDateLabel, cc.xy(4, 6));
        symbolLabel = new JLabel();
        panel.add(symbolLabel, cc.xy(4, 8));
        // Live-updating labels: order group (2), order update notifications (103)
        priceDataLabel = new TradeDataLabel();
        // Each TradeDataLabel gets a field name plus the same group and response type, but it has
        // no order key until setOrderObject calls setCustomKey.
        priceDataLabel.setFieldName("PRICE");
        priceDataLabel.setTradeGroupType(2);
        priceDataLabel.setTradeResponseType(103);
        panel.add(priceDataLabel, cc.xy(4, 10));

        quantityLabel = new TradeDataLabel();
        quantityLabel.setFieldName("QUANTITY");
        quantityLabel.setTradeGroupType(2);
        quantityLabel.setTradeResponseType(103);
        panel.add(quantityLabel, cc.xy(4, 12));
        filledQty = new TradeDataLabel();
        filledQty.setFieldName("FILLED_QUANTITY");
        filledQty.setTradeGroupType(2);
        filledQty.setTradeResponseType(103);
        panel.add(filledQty, cc.xy(4, 14));
        pendingQty = new TradeDataLabel();
        pendingQty.setFieldName("PENDING_QUANTITY");
        pendingQty.setTradeGroupType(2);
        pendingQty.setTradeResponseType(103);
        panel.add(pendingQty, cc.xy(4, 16));
        tifLabel = new JLabel();
        panel.add(tifLabel, cc.xy(4, 18));
        tifDateLabel = new JLabel();
        panel.add(tifDateLabel, cc.xy(4, 20));
        executedTimeLabel = new JLabel();
        panel.add(executedTimeLabel, cc.xy(4, 22));


        // If any Language.getString call here throws, the error is logged and the remaining
        // right-hand captions are skipped, but the value labels below are still created, so the
        // panel still builds.
        try {
            panel.add(new JLabel(Language.getString("ORDER_STATUS_BROKER_ORD_NUM")), cc.xy(6, 2));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_STATUS")), cc.xy(6, 4));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_SIDE")), cc.xy(6, 6));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_TYPE")), cc.xy(6, 8));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_VALUE")), cc.xy(6, 10));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_COMMISSION")), cc.xy(6, 12));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE")), cc.xy(6, 14));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_AVG_COST_SHARE")), cc.xy(6, 16));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_CUM_AVG_COST_SHARE")), cc.xy(6, 18));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_EXCHANGE_RATE")), cc.xy(6, 20));
            panel.add(new JLabel(Language.getString("CURRENCY")), cc.xy(6, 22));
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        brokerOrdNumLabel = new JLabel();
        panel.add(brokerOrdNumLabel, cc.xy(8, 2));
        orderStatus = new TradeDataLabel();
        orderStatus.setFieldName("ORDER_STATUS");
        orderStatus.setTradeGroupType(2);
        orderStatus.setTradeResponseType(103);
        panel.add(orderStatus, cc.xy(8, 4));
        sideLabel = new JLabel();
        panel.add(sideLabel, cc.xy(8, 6));
        orderTypeLabel = new JLabel();
        panel.add(orderTypeLabel, cc.xy(8, 8));
        orderValueLabel = new JLabel();
        panel.add(orderValueLabel, cc.xy(8, 10));
        commissionLabel = new JLabel();
        panel.add(commissionLabel, cc.xy(8, 12));
        netValueLabel = new JLabel();
        panel.add(netValueLabel, cc.xy(8, 14));
        avgCostShare = new TradeDataLabel();
        avgCostShare.setFieldName("AVERAGE_COST_SHARE");
        avgCostShare.setTradeGroupType(2);
        avgCostShare.setTradeResponseType(103);
        panel.add(avgCostShare, cc.xy(8, 16));

        cumAvgCostShare = new TradeDataLabel();
        cumAvgCostShare.setFieldName("CUM_AVERAGE_COST_SHARE");
        cumAvgCostShare.setTradeGroupType(2);
        cumAvgCostShare.setTradeResponseType(103);

        panel.add(cumAvgCostShare, cc.xy(8, 18));
        exchangeRateLabel = new JLabel();
        panel.add(exchangeRateLabel, cc.xy(8, 20));
        setlCurrencyLabel = new JLabel();
        panel.add(setlCurrencyLabel, cc.xy(8, 22));

        // tableModel, orderTable, dfnTableObject and plugin come from OrderStatusPanel;
        // setOrderObject and cleanUp both call this model, which is one reason buildComponent must
        // run before them.
        tableModel = new OrderStatusTableModel(dfnTableObject, null);
        orderTable = new OrderStatusTable(dfnTableObject, tableModel, new DfnDefaultTableRenderer(), true, plugin);

        // The history table spans seven columns, 2 through 8, in row 30.
        panel.add(orderTable, cc.xyw(2, 30, 7));

        return panel;
    }

    @Override
    public void setOrderObject(OrderDataObject order) {

        // The exchange rate shown is always from the order's currency to this fixed code, whatever
        // the symbol or portfolio.
        String transCurrecny = "SAR";
        SymbolSearchObject sso = null;
        // Two decimals is the fallback. If the symbol lookup returns null, getDecimalCount throws,
        // the error is logged, sso stays null and two decimals remain.
        DfnDecimalFormat decimalformatter = SharedMethods.getDecimalformats(2);

        try {
            sso = SharedMethods.getSymbolSearchObject(order.getOrderSymbol(), order.getSecurityExchange(), order.getSecurityExchange(), true);
            decimalformatter = SharedMethods.getDecimalformats(sso.getDecimalCount());
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // The shared table cell renderer is reused only to format dates; it is called with a null
        // table and row and column 0, and its component is cast to JLabel to read the text. Date
        // labels therefore match any table that uses this renderer.
        String createdDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getCreatedDate(), false, false, 0, 0)).getText();
        String expiredDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getExpireTime(), false, false, 0, 0)).getText();
        String executedDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getTransactionTime(), false, false, 0, 0)).getText();

        try {
            // Any exception in this lookup chain, such as a null at any step, shows TXT_NA rather
            // than aborting the rest of the fill.
            portfolioLabel.setText(DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(order.getPortfolioNo()).getName());
        } catch (Exception ee) {
            portfolioLabel.setText(Language.getString("TXT_NA"));
        }

        idLabel.setText(order.getOrderId());
        orderDateLabel.setText(createdDate);

        // Example: symbol "ABC" with short description "Abc Co" shows "ABC (Abc Co)"; with an
        // empty description or no symbol object, it shows just "ABC".
        if (sso != null) {
            symbolLabel.setText(order.getOrderSymbol() + (SharedMethods.isNullOrEmptyString(sso.getShortDes()) ? "" : " (" + sso.getShortDes() + ")"));
        } else {
            symbolLabel.setText(order.getOrderSymbol());
        }
        // The TradeDataLabels get their initial text here, before their custom keys are set at the
        // end of this method.
        quantityLabel.setText(order.getOrderQuantity() + "");
        tifLabel.setText(DfnTradingTableModel.getTIFStr(order.getTimeInForce()));
        tifDateLabel.setText(expiredDate);
        executedTimeLabel.setText((order.getTransactionTime() == null ? Language.getString("TXT_NA") : executedDate) + "");
        setlCurrencyLabel.setText(order.getCurrency() + "");

        try {
            // The + "" turns the value or TXT_NA text into a String; if the lookup throws, the
            // label falls back to TXT_NA and the error is logged.
            brokerOrdNumLabel.setText((order.getOrderId() == null ? Language.getString("TXT_NA") : order.getOrderId()) + "");
        } catch (Exception ee) {
            if (brokerOrdNumLabel != null) {
                brokerOrdNumLabel.setText(Language.getString("TXT_NA"));
            }
            TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
        }
        // Side and order type codes go through the same DfnTradingTableModel string lookups used
        // for TIF above.
        sideLabel.setText(DfnTradingTableModel.getSideStr(order.getOrderSide()));
        orderTypeLabel.setText(DfnTradingTableModel.getOrderTypeStr(order.getOrderType()));

        // When the AppConfig flag is set and the type code is '1', the price cell shows text
        // instead of a number. Otherwise the price uses the symbol's decimal count, and trim drops
        // any surrounding whitespace from the formatted string.
        try {
            // Order type '1' is a market order
            if (AppConfig.isNCBC() && order.getOrderType() == '1') {
                priceDataLabel.setText(Language.getString("ORDER_LIST_MARKET"));
            } else {
                priceDataLabel.setText(decimalformatter.format(order.getPrice()).trim());
            }
        } catch (Exception e) {
            priceDataLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // Each monetary value sits in its own try, so a failing value only turns its own label to
        // TXT_NA and the other labels are still filled.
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

        // Unlike the formatting steps, this lookup is outside any try; if it throws, the history
        // table and custom keys below are not set. The rate is formatted with the symbol's decimal
        // formatter, like the prices.
        double convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(order.getCurrency(), transCurrecny);

        try {
            exchangeRateLabel.setText(decimalformatter.format(convRate).trim());
        } catch (Exception e) {
            exchangeRateLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // The history list is looked up by getMubasherOrderID, while the live labels below are
        // keyed by getClientOrderID.
        tableModel.setOrder(order);
        tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(order.getMubasherOrderID()));

        // Setting the keys last means each TradeDataLabel already holds this order's initial text
        // when it is bound to the order.
        orderStatus.setCustomKey(order.getClientOrderID());
        filledQty.setCustomKey(order.getClientOrderID());
        pendingQty.setCustomKey(order.getClientOrderID());
        avgCostShare.setCustomKey(order.getClientOrderID());
        cumAvgCostShare.setCustomKey(order.getClientOrderID());
        priceDataLabel.setCustomKey(order.getClientOrderID());
        quantityLabel.setCustomKey(order.getClientOrderID());

    }

    @Override
    public ArrayList<OrderStatusTable> getStatusTable() {
        // Each call returns a new list holding only the one table, so callers that change the list
        // do not affect the panel.
        ArrayList<OrderStatusTable> tableList = new ArrayList<OrderStatusTable>();
        tableList.add(orderTable);
        return tableList;
    }

    @Override
    public void cleanUp() {
        // Every value label is reset to "-", and the table gets a blank OrderDataObject plus the
        // history list looked up for an empty ID.
        try {
            portfolioLabel.setText("-");
            orderDateLabel.setText("-");

            symbolLabel.setText("-");

            idLabel.setText("-");
            tifLabel.setText("-");
            tifDateLabel.setText("-");
            executedTimeLabel.setText("-");
            setlCurrencyLabel.setText("-");
            brokerOrdNumLabel.setText("-");
            sideLabel.setText("-");
            orderTypeLabel.setText("-");
            orderValueLabel.setText("-");
            commissionLabel.setText("-");
            netValueLabel.setText("-");

            exchangeRateLabel.setText("-");

            orderStatus.setText("-");
            filledQty.setText("-");
            pendingQty.setText("-");
            avgCostShare.setText("-");
            cumAvgCostShare.setText("-");
            priceDataLabel.setText("-");

            quantityLabel.setText("-");
            tableModel.setOrder(new OrderDataObject());
            tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(""));
        } catch (Exception e) {
            // Any exception, such as cleanUp running before buildComponent so the labels are still
            // null, is logged, and the resets after the failing line are skipped.
            DFNLogger.error(OrderStatusPanelsCommon.class, "OrderStatusPanelCommon | error in clear OrderStatusPanel", e);
        }
    }
}
