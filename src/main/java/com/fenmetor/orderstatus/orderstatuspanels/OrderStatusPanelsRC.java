/*
 * Builds a Swing form that shows one order's details, with the order's execution history in a
 * table underneath. buildComponent creates the grid, the captions and the value labels, and keeps
 * the value labels in fields. setOrderObject depends on those fields, so buildComponent must run
 * first. It reads an OrderDataObject, formats each value and writes it into its label. It then
 * gives the table model the order and its history and keys the live TradeDataLabel fields to the
 * order id. cleanUp puts "-" back into every label and empties the table.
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
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.StyledLabel;

import config.AppConfig;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Uses tableModel, orderTable, dfnTableObject and plugin without declaring them here, so those
 * members come from OrderStatusPanel.
 */
public class OrderStatusPanelsRC extends OrderStatusPanel {

    /**
     * Value labels, created in buildComponent, filled by setOrderObject and reset to "-" by
     * cleanUp; the caption labels are not kept in fields because their text never changes.
     */
    private JLabel portfolioLabel;
    private JLabel orderDateLabel;
    private JLabel symbolLabel;
    private JLabel priceLabel;
    private JLabel idLabel;
    private JLabel quantityLabel;
    private JLabel minFillLabel;
    private JLabel disclosedLabel;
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
    private JLabel vatLabel;
    private JLabel vatPercentageLabel;
    private JLabel rejectedReasonLabel;
    /**
     * Laid out and placed on the main grid only when the order's status is rejected.
     */
    private JPanel rejectedReasonPanel;
    /**
     * Kept so setOrderObject can add the rejection panel to row 28 after the form is built.
     */
    private JPanel mainPanel;
    /**
     * Each of these gets a field name plus group type 2 and response type 103 here, and its custom
     * key (the order id) in setOrderObject.
     */
    private TradeDataLabel orderStatus;
    private TradeDataLabel filledQty;
    private TradeDataLabel pendingQty;
    private TradeDataLabel avgCostShare;
    private TradeDataLabel cumAvgCostShare;

    /**
     * Each caption and its value share a row number, so captions in column 2 line up with values
     * in column 4, and captions in column 6 with values in column 8.
     */
    @Override
    public JPanel buildComponent() {
        // The columns are: margin, left captions, left values (right aligned, at least 80dlu),
        // right captions, right values, margin. Content rows sit on even rows 2 to 26 with 4dlu
        // gaps between them. Row 28 takes the rejection-reason panel from setOrderObject, and the
        // growing 50dlu row 30 the order table.
        FormLayout layout = new FormLayout(
                "2dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 4dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 2dlu",
                "4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, " +
                        "pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, " +
                        "pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref, 8dlu, 50dlu:grow,2dlu");

        JPanel panel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();

        // Left-hand captions, one per even row from 2 to 26, in the same order as the value labels
        // added to column 4 below.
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
        panel.add(new JLabel(Language.getString("ORDER_STATUS_TRAN_CURRENCY")), cc.xy(2, 22));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_SETL_CURRENCY")), cc.xy(2, 24));
        // The VAT-percent caption sits on the left, but its value label is added further down at
        // (4, 26), after the right-hand labels.
        panel.add(new JLabel(Language.getString("VAT_PERCENT")), cc.xy(2, 26));

        portfolioLabel = new JLabel();
        panel.add(portfolioLabel, cc.xy(4, 2));
        idLabel = new JLabel();
        panel.add(idLabel, cc.xy(4, 4));
        orderDateLabel = new JLabel();
        panel.add(orderDateLabel, cc.xy(4, 6));
        symbolLabel = new JLabel();
        panel.add(symbolLabel, cc.xy(4, 8));
        priceLabel = new JLabel();
        panel.add(priceLabel, cc.xy(4, 10));
        quantityLabel = new JLabel();
        panel.add(quantityLabel, cc.xy(4, 12));
        minFillLabel = new JLabel();
        panel.add(minFillLabel, cc.xy(4, 14));
        disclosedLabel = new JLabel();
        panel.add(disclosedLabel, cc.xy(4, 16));
        tifLabel = new JLabel();
        panel.add(tifLabel, cc.xy(4, 18));
        tifDateLabel = new JLabel();
        panel.add(tifDateLabel, cc.xy(4, 20));
        executedTimeLabel = new JLabel();
        tranCurrencyLabel = new JLabel();
        setlCurrencyLabel = new JLabel();
        panel.add(tranCurrencyLabel, cc.xy(4, 22));
        panel.add(setlCurrencyLabel, cc.xy(4, 24));

        // One exception in this block stops any caption after it from being added; it is only
        // logged, and building carries on with the value labels below.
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
            panel.add(new JLabel(Language.getString("ORDER_STATUS_EXCHANGE_RATE")), cc.xy(6, 20));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE_SAR")), cc.xy(6, 22));
            panel.add(new JLabel(Language.getString("VAT")), cc.xy(6, 24));
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }


        // Right-hand values go in column 8; rows 4, 10 and 12 are filled by the TradeDataLabel
        // fields added further down, not by plain JLabels.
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

        // The five live labels differ only in field name; group type and response type are the
        // same for all of them.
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


        panel.add(orderStatus, cc.xy(8, 4));
        panel.add(filledQty, cc.xy(8, 10));
        panel.add(pendingQty, cc.xy(8, 12));

        exchangeRateLabel = new JLabel();
        netValueSARLabel = new JLabel();
        panel.add(exchangeRateLabel, cc.xy(8, 20));
        panel.add(netValueSARLabel, cc.xy(8, 22));

        vatLabel = new JLabel();
        vatPercentageLabel = new JLabel();
        // The wrapping rejection label is built once and reused for every order; the panel starts
        // empty and is given its layout only in setOrderObject.
        rejectedReasonLabel = getRejectedReasonLabel();
        rejectedReasonPanel = new JPanel();

        panel.add(vatLabel, cc.xy(8, 24));
        panel.add(vatPercentageLabel, cc.xy(4, 26));


        // The table spans columns 2 to 8 (start 2, width 7) in row 30, the only row that grows
        // from its 50dlu minimum.
        tableModel = new OrderStatusTableModel(dfnTableObject, null);
        orderTable = new OrderStatusTable(dfnTableObject, tableModel, new DfnDefaultTableRenderer(), true, plugin);
        panel.add(orderTable, cc.xyw(2, 30, 7));

        mainPanel = panel;
        return panel;
    }

    @Override
    public void setOrderObject(OrderDataObject order) {
        // The transaction currency is fixed; it is shown as is and is also the target currency for
        // the conversion rate below.
        String transCurrecny = "SAR";
        SymbolSearchObject sso = null;
        // Two decimals is the fallback. If the symbol lookup or its decimal count throws, sso or
        // the formatter keeps its default, and amounts are still shown with two decimals.
        DfnDecimalFormat decimalformatter = SharedMethods.getDecimalformats(2);

        try {
            // The security exchange is passed for both exchange arguments.
            sso = SharedMethods.getSymbolSearchObject(order.getOrderSymbol(), order.getSecurityExchange(), order.getSecurityExchange(), true);
            decimalformatter = SharedMethods.getDecimalformats(sso.getDecimalCount());
        } catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // The shared table renderer formats each date, and its JLabel text is read back, so dates
        // look the same as in the order list; null table and cell 0,0 are given because no real
        // table is involved.
        String createdDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getCreatedDate(), false, false, 0, 0)).getText();
        String expiredDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getExpireTime(), false, false, 0, 0)).getText();
        String executedDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getTransactionTime(), false, false, 0, 0)).getText();

        // Any failure in the portfolio lookup, such as no portfolio for this number, shows TXT_NA
        // instead.
        try {
            portfolioLabel.setText(DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(order.getPortfolioNo()).getName());
        } catch (Exception ee) {
            portfolioLabel.setText(Language.getString("TXT_NA"));
        }
        idLabel.setText(order.getRemoteOrderID());
        orderDateLabel.setText(createdDate);
        // With symbol data the description is added in brackets after the symbol; without it only
        // the raw symbol is shown.
        if (sso != null) {
            symbolLabel.setText(order.getOrderSymbol() + " (" + sso.getShortDes() + ")");
        } else {
            symbolLabel.setText(order.getOrderSymbol());
        }
        quantityLabel.setText(order.getOrderQuantity() + "");
        // Minimum fill and disclosed quantity are shown only when above zero, so 100 shows "100"
        // while 0 shows TXT_NA.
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
        // The formatted executed date is used only when the transaction time is not null;
        // otherwise TXT_NA.
        executedTimeLabel.setText((order.getTransactionTime() == null ? Language.getString("TXT_NA") : executedDate) + "");
        setlCurrencyLabel.setText(order.getCurrency() + "");

        // On failure, TXT_NA is set only if the label exists, and the error is logged.
        try {
            brokerOrdNumLabel.setText(order.getOrderId());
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
        // Under the isNCBC and isSamba settings the leaves quantity is shown. Otherwise it is
        // ordered minus filled: 1000 ordered with 250 filled shows 750.
        if (AppConfig.isNCBC()) {
            pendingQtyLabel.setText(order.getLeavesQuantity() + "");
        } else {
            if (AppConfig.isSamba()) {
                pendingQtyLabel.setText(order.getLeavesQuantity() + "");
            } else {
                pendingQtyLabel.setText((order.getOrderQuantity() - order.getFilledQuantity()) + "");
            }
        }
        tranCurrencyLabel.setText(transCurrecny);
        try {
            // Under isNCBC only, order type '1' shows the market caption instead of a number; in
            // every other case the price is formatted with the symbol's decimals.
            if (AppConfig.isNCBC()) {
                if (order.getOrderType() == '1') {
                    priceLabel.setText(Language.getString("ORDER_LIST_MARKET"));
                } else {
                    priceLabel.setText(decimalformatter.format(order.getPrice()).trim());
                }

            } else {
                priceLabel.setText(decimalformatter.format(order.getPrice()).trim());
            }
        } catch (Exception e) {
            priceLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // Order value, commission, net value and average price are each formatted in their own try
        // block, so one failure leaves the others intact.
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
            // With a cumulative net value of 5000 and 200 filled, avgVal is 25.0 and is shown with
            // the symbol's decimals.
            cumAvgCostShareLabel.setText(decimalformatter.format(avgVal).trim());
        } catch (Exception e) {
            cumAvgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // The rate converts the order currency to the fixed transaction currency. It is fetched
        // outside any try block, so an exception here ends setOrderObject before the later fields,
        // the table and the live labels are set.
        double convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(order.getCurrency(), transCurrecny);

        try {
            exchangeRateLabel.setText(decimalformatter.format(convRate).trim());
        } catch (Exception e) {
            exchangeRateLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        try {
            double netVal;
            // A net value of 1000 at a rate of 2.0 shows 2000 in the converted net-value label.
            netVal = order.getOrderNetValue() * convRate;
            netValueSARLabel.setText(decimalformatter.format(netVal).trim());
        } catch (Exception e) {
            netValueSARLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        try {
            double vat;
            // A partially filled order is found by comparing the localized status string with the
            // localized caption. Such an order shows the cumulative VAT; every other status shows
            // the order's VAT amount.
            if (Language.getString("ORDER_STATUS_PARTIALLY_FILLED").equals(TradeStatus.getStatusString(order.getOrderStatus()))) {
                vat = order.getCumVatAmount();
            } else {
                vat = order.getVatAmount();
            }
            vatLabel.setText(decimalformatter.format(vat).trim());
        } catch (Exception e) {
            vatLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "vatLabel- ", e);
        }

        try {
            // The VAT percentage uses the same decimal count as the symbol's amounts.
            vatPercentageLabel.setText(decimalformatter.format(order.getVatPercentage()).trim());
        } catch (Exception e) {
            vatPercentageLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "vatPercentageLabel- ", e);
        }

        // The rejection panel is cleared and laid out again on each rejected order, so repeated
        // calls do not pile up labels before it is put in row 28.
        if (Language.getString("ORDER_STATUS_REJECTED").equals(TradeStatus.getStatusString(order.getOrderStatus()))) {
            rejectedReasonPanel.removeAll();
            rejectedReasonPanel.setLayout(new FormLayout("2dlu, fill:pref, 30dlu, fill:pref , 4dlu", "fill:30"));
            rejectedReasonPanel.add(new JLabel(Language.getString("OL_REJECTED_REASON")), CC.xy(2, 1));
            rejectedReasonPanel.add(rejectedReasonLabel, CC.xy(4, 1));
            mainPanel.add(rejectedReasonPanel, CC.xyw(2, 28, 7));

            String rejectedReason;
            // In English the response reason is shown, or the order text when the reason is null
            // or empty; other languages pass the chosen string through getNativeString.
            if ("EN".equalsIgnoreCase(Language.getLanguageTag())) {
                if (!SharedMethods.isNullOrEmptyString(order.getResponseReason())) {
                    rejectedReason = order.getResponseReason();
                } else {
                    rejectedReason = order.getText();
                }
            } else {
                if (!SharedMethods.isNullOrEmptyString(order.getResponseReason())) {
                    rejectedReason = Language.getNativeString(order.getResponseReason());
                } else {
                    rejectedReason = Language.getNativeString(order.getText());
                }
            }
            rejectedReasonLabel.setText(rejectedReason);
        }

        // History is fetched by the order's getMubasherOrderID value, while the live labels are
        // keyed by getOrderId, so the two ids must both be set on the order.
        tableModel.setOrder(order);
        tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(order.getMubasherOrderID()));
        orderStatus.setCustomKey(order.getOrderId());
        filledQty.setCustomKey(order.getOrderId());
        pendingQty.setCustomKey(order.getOrderId());
        avgCostShare.setCustomKey(order.getOrderId());
        cumAvgCostShare.setCustomKey(order.getOrderId());

    }

    /**
     * Builds the rejection label. It wraps to between one and three rows at a fixed 430-pixel
     * width, and its height is the preferred height it had before any text was set.
     */
    private JLabel getRejectedReasonLabel() {
        StyledLabel label = new StyledLabel();
        label.setLineWrap(true);
        label.setMaxRows(3);
        label.setMinRows(1);
        label.setPreferredSize(new Dimension(430, label.getPreferredSize().height));

        return label;
    }

    @Override
    public ArrayList<OrderStatusTable> getStatusTable() {
        ArrayList<OrderStatusTable> tableList = new ArrayList<OrderStatusTable>();
        tableList.add(orderTable);
        return tableList;
    }

    /**
     * Resets every value label to "-" and empties the table. If a field is null, for example
     * before buildComponent has run, the exception is logged and the remaining resets are skipped.
     */
    @Override
    public void cleanUp() {
        try {
            portfolioLabel.setText("-");
            orderDateLabel.setText("-");
            symbolLabel.setText("-");
            priceLabel.setText("-");
            idLabel.setText("-");
            quantityLabel.setText("-");
            minFillLabel.setText("-");
            disclosedLabel.setText("-");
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
            vatLabel.setText("-");
            vatPercentageLabel.setText("-");
            rejectedReasonLabel.setText("-");
            // An empty order and the history for an empty key leave the table with nothing from
            // the previous order.
            tableModel.setOrder(new OrderDataObject());
            tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(""));
        } catch (Exception e) {
            DFNLogger.error(OrderStatusPanelsRC.class, "OrderStatusPanelsRC | error in clear OrderStatusPanel", e);
        }
    }
}
