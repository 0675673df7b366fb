/*
 * Builds a two-column Swing form with the details of one order, and an execution-history table
 * beneath it. buildComponent must run first, because it creates every value label and the table
 * model. Before that, setOrderObject fails on null fields, and cleanUp only logs the error.
 * setOrderObject reads an OrderDataObject and looks up the symbol to choose decimal precision. It
 * renders dates through the shared trade date-time renderer and fills each label, using the
 * localized not-available text wherever a lookup or format throws. cleanUp puts "-" in every label
 * and gives the table an empty order.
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
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * tableModel, orderTable, dfnTableObject and plugin are used here without being declared in this
 * class, so they come from OrderStatusPanel.
 */
public class OrderStatusPanelDIB
        extends OrderStatusPanel {

    /**
     * Value labels for the left half of the form, each placed in column 4 on the same row as its
     * caption in column 2.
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
    private JLabel setlCurrencyLabel;
    private JLabel brokerOrdNumLabel;

    /**
     * Value labels for the right half of the form, each placed in column 8 beside its caption in
     * column 6.
     */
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
    /**
     * Unlike its neighbours, this is a caption rather than a value; setOrderObject rewrites its
     * text to include the transaction currency.
     */
    private JLabel netValue;
    /**
     * Shows the order's net value after conversion into the fixed transaction currency.
     */
    private JLabel netValueSARLabel;
    private JLabel vatValue;


    @Override
    public JPanel buildComponent() {
        // Nine columns: gaps at 1, 3, 5, 7 and 9, captions at 2 and 6, and right-aligned values of
        // at least 80dlu at 4 and 8. Rows alternate between 4dlu gaps and content rows, so content
        // sits on even rows 2 to 28. Row 28 holds the table, row 29 is an 8dlu gap, and row 30 is
        // a growing 50dlu row.
        FormLayout layout = new FormLayout("2dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 4dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 2dlu",
                "4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow," +
                        " 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow," +
                        " 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow," +
                        " 4dlu, pref:grow, 8dlu, 50dlu:grow,2dlu");

        JPanel panel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();

        ////////////////// 1st column labels //////////////////////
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
        panel.add(new JLabel(Language.getString("ORDER_STATUS_SETL_CURRENCY")), cc.xy(2, 24));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_BROKER_ORD_NUM")), cc.xy(2, 26));

        // Each value label starts empty and gets its text only from setOrderObject or cleanUp.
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

        // Both labels are created before either is added; they land on rows 22 and 24 of column 4.
        executedTimeLabel = new JLabel();
        setlCurrencyLabel = new JLabel();

        panel.add(executedTimeLabel, cc.xy(4, 22));
        panel.add(setlCurrencyLabel, cc.xy(4, 24));

        brokerOrdNumLabel = new JLabel();
        panel.add(brokerOrdNumLabel, cc.xy(4, 26));


        ////////////////// 2nd column labels //////////////////////
        try {
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_STATUS")), cc.xy(6, 2));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_SIDE")), cc.xy(6, 4));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_TYPE")), cc.xy(6, 6));

            panel.add(new JLabel(Language.getString("ORDER_STATUS_FILLED_QTY")), cc.xy(6, 8));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_PENDING_QTY")), cc.xy(6, 10));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_ORDER_VALUE")), cc.xy(6, 12));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_COMMISSION")), cc.xy(6, 14));
            panel.add(new JLabel(Language.getString("VAT")), cc.xy(6, 16));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_NET_VALUE")), cc.xy(6, 18));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_AVG_COST_SHARE")), cc.xy(6, 20));
            panel.add(new JLabel(Language.getString("ORDER_STATUS_CUM_AVG_COST_SHARE")), cc.xy(6, 22));
            netValue = new JLabel(Language.getString("ORDER_STATUS_NET_VALUE"));
            // this label's text gets the transaction currency in setOrderObject
            panel.add(netValue, cc.xy(6, 24));
        }
        catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // Column 8 values line up row by row with the captions above: status on row 2 through the
        // converted net value on row 24.
        orderStatusLabel = new JLabel();
        panel.add(orderStatusLabel, cc.xy(8, 2));

        sideLabel = new JLabel();
        panel.add(sideLabel, cc.xy(8, 4));

        orderTypeLabel = new JLabel();
        panel.add(orderTypeLabel, cc.xy(8, 6));

        filledQtyLabel = new JLabel();
        panel.add(filledQtyLabel, cc.xy(8, 8));

        pendingQtyLabel = new JLabel();
        panel.add(pendingQtyLabel, cc.xy(8, 10));

        orderValueLabel = new JLabel();
        panel.add(orderValueLabel, cc.xy(8, 12));

        commissionLabel = new JLabel();
        panel.add(commissionLabel, cc.xy(8, 14));

        vatValue = new JLabel();
        panel.add(vatValue, cc.xy(8, 16));

        netValueLabel = new JLabel();
        panel.add(netValueLabel, cc.xy(8, 18));

        avgCostShareLabel = new JLabel();
        panel.add(avgCostShareLabel, cc.xy(8, 20));

        cumAvgCostShareLabel = new JLabel();
        panel.add(cumAvgCostShareLabel, cc.xy(8, 22));

        netValueSARLabel = new JLabel();
        panel.add(netValueSARLabel, cc.xy(8, 24));

        // The model is built before the table that displays it, and setOrderObject later pushes
        // the order and its history into this same model.
        tableModel = new OrderStatusTableModel(dfnTableObject, null);
        orderTable = new OrderStatusTable(dfnTableObject, tableModel, new DfnDefaultTableRenderer(), true, plugin);
        // xyw(2, 28, 7) spans columns 2 through 8, so the table covers both halves of the form
        // under the last detail row.
        panel.add(orderTable, cc.xyw(2, 28, 7));


        return panel;
    }

    /**
     * Copies one order into the labels and the history table. Each risky lookup or format is
     * wrapped separately, so one failure turns only its own field into the not-available text.
     */
    @Override
    public void setOrderObject(OrderDataObject order) {
        // The transaction currency is fixed; it drives both the conversion rate and the caption of
        // netValue.
        String transCurrecny;
        transCurrecny = "SAR";
        SymbolSearchObject sso = null;
        // Two decimals is the fallback. If the symbol lookup throws, for example because it
        // returned null, this formatter is kept and the symbol is shown without a description.
        DfnDecimalFormat decimalformatter = SharedMethods.getDecimalformats(2);

        try {
            // The security exchange is passed for both exchange arguments.
            sso = SharedMethods.getSymbolSearchObject(order.getOrderSymbol(), order.getSecurityExchange(), order.getSecurityExchange(), true);
            decimalformatter = SharedMethods.getDecimalformats(sso.getDecimalCount());

        }
        catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // Dates are rendered by asking the shared renderer for its component with no table at row
        // 0, column 0, and reading the label text back. This keeps the panel's date format the
        // same as the renderer's.
        String createdDate = ((JLabel)TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getCreatedDate(),
                false, false, 0, 0)).getText();
        String expiredDate = ((JLabel)TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getExpireTime(),
                false, false, 0, 0)).getText();
        String executedDate = ((JLabel)TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, order.getTransactionTime(),
                false, false, 0, 0)).getText();

        try {
            // The chain reaches the portfolio store through the shared factory; any exception
            // along it, such as no portfolio for this number, shows the not-available text.
            portfolioLabel.setText(DataStoreFactory.getSharedFactory().
                    getTradingPortfolioDataStore().getPortfolio(order.getPortfolioNo()).getName());
        }
        catch (Exception ee) {
            portfolioLabel.setText(Language.getString("TXT_NA"));
        }

        // The broker order number label below shows this same order id.
        idLabel.setText(order.getOrderId());

        orderDateLabel.setText(createdDate);
        if (sso != null) {
            symbolLabel.setText(order.getOrderSymbol() + " (" + sso.getShortDes() + ")");
        }
        else {
            symbolLabel.setText(order.getOrderSymbol());
        }
        quantityLabel.setText(order.getOrderQuantity() + "");

        // Only positive values are shown: a minimum quantity of 0 displays the not-available text
        // instead of "0". The disclosed quantity below follows the same rule.
        if (order.getMinimumQuantity() > 0) {
            minFillLabel.setText(order.getMinimumQuantity() + "");
        }
        else {
            minFillLabel.setText(Language.getString("TXT_NA"));
        }
        if (order.getMaximumFloor() > 0) {
            disclosedLabel.setText(order.getMaximumFloor() + "");
        }
        else {
            disclosedLabel.setText(Language.getString("TXT_NA"));
        }

        tifLabel.setText(DfnTradingTableModel.getTIFStr(order.getTimeInForce()));
        tifDateLabel.setText(expiredDate);
        // The null check is on the raw transaction time, not on the rendered text, so a missing
        // time never shows the renderer's output.
        executedTimeLabel.setText((order.getTransactionTime() == null ? Language.getString("TXT_NA") : executedDate) + "");
        setlCurrencyLabel.setText(order.getCurrency() + "");
        try {
            // The empty-string concatenation turns the chosen value into a String for setText.
            brokerOrdNumLabel.setText((order.getOrderId() == null ? Language.getString("TXT_NA") : order.getOrderId()) + "");
        }
        catch (Exception ee) {
            if (brokerOrdNumLabel != null) {
                brokerOrdNumLabel.setText(Language.getString("TXT_NA"));
            }
            TradeCoreLogger.error(OrderStatusPanel.class, "", ee);
        }

        orderStatusLabel.setText(TradeStatus.getStatusString(order.getOrderStatus()));
        sideLabel.setText(DfnTradingTableModel.getSideStr(order.getOrderSide()));
        orderTypeLabel.setText(DfnTradingTableModel.getOrderTypeStr(order.getOrderType()));
        filledQtyLabel.setText(order.getFilledQuantity() + "");
        // In NCBC mode the leaves quantity reported on the order is shown. Otherwise the pending
        // quantity is derived: 1000 ordered with 400 filled shows 600.
        if (AppConfig.isNCBC()) {
            pendingQtyLabel.setText(order.getLeavesQuantity() + "");
        }
        else {
            pendingQtyLabel.setText((order.getOrderQuantity() - order.getFilledQuantity()) + "");
        }

        try {
            // order type '1' is a market order
            if (AppConfig.isNCBC() && order.getOrderType() == '1') {
                priceLabel.setText(Language.getString("ORDER_LIST_MARKET"));
            }
            else {
                // trim strips any surrounding whitespace the formatter puts around the number.
                priceLabel.setText(decimalformatter.format(order.getPrice()).trim());
            }
        }
        catch (Exception e) {
            priceLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        try {
            // Order value, commission, VAT, net value and average price each use the symbol's
            // decimal precision in their own try block, so a failure in one leaves the others
            // filled.
            orderValueLabel.setText(decimalformatter.format(order.getOrderValue()).trim());
        }
        catch (Exception e) {
            orderValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        try {
            commissionLabel.setText(decimalformatter.format(order.getCommission()).trim());
        }
        catch (Exception e) {
            commissionLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        try {
            vatValue.setText(decimalformatter.format(order.getVatAmount()).trim());
        }
        catch (Exception e) {
            vatValue.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        try {
            netValueLabel.setText(decimalformatter.format(order.getOrderNetValue()).trim());
        }
        catch (Exception e) {
            netValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        try {
            avgCostShareLabel.setText(decimalformatter.format(order.getAveragePrice()).trim());
        }
        catch (Exception e) {
            avgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        try {
            // The cumulative net value is divided by the filled quantity; with nothing filled
            // this shows 0.
            double avgVal = order.getFilledQuantity() == 0 ? 0 : order.getCumulativeOrderNetValue() / order.getFilledQuantity();
            // For example, a cumulative net value of 10050 over 100 filled shares gives 100.5,
            // shown as 100.50 with two decimals.
            cumAvgCostShareLabel.setText(decimalformatter.format(avgVal).trim());
        }
        catch (Exception e) {
            cumAvgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        // This lookup sits outside any try, so an exception here ends setOrderObject before the
        // converted net value, the caption and the history table are updated.
        double convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(order.getCurrency(), transCurrecny);


        try {
            // The order's net value in its own currency is multiplied by the buy rate into the
            // transaction currency: 2000 at a rate of 3.75 shows 7500.00.
            double netVal = order.getOrderNetValue() * convRate;
            netValueSARLabel.setText(decimalformatter.format(netVal).trim());
        }
        catch (Exception e) {
            netValueSARLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }
        try {
            // The caption shows the transaction currency in brackets next to the net value label.
            netValue.setText(Language.getString("ORDER_STATUS_NET_VALUE") + "(" + transCurrecny + ")");
        }
        catch (Exception e) {
            TradeCoreLogger.error(OrderStatusPanel.class, "", e);
        }

        // update orders execution summary
        tableModel.setOrder(order);
        // History is fetched by getMubasherOrderID, not by the order id shown in idLabel. setOrder
        // is called first so the model holds the order when the list arrives.
        tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(order.getMubasherOrderID()));

    }


    /**
     * Resets the panel between orders. All steps share one try, so an exception stops the reset at
     * that label and leaves the rest unchanged.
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
            // The netValue caption also becomes "-", and it gets its caption text back only on the
            // next setOrderObject.
            netValue.setText("-");
            netValueSARLabel.setText("-");

            // An empty order and the history list for an empty id are pushed into the model, in
            // the same order as in setOrderObject, to clear the execution table.
            tableModel.setOrder(new OrderDataObject());
            tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(""));

        }
        catch (Exception e) {
            // Errors, including a null label when buildComponent has not run, are logged instead
            // of passed to the caller.
            DFNLogger.error(OrderStatusPanelDIB.class, "OrderStatusPanelDIB | error in clear OrderStatusPanel", e);
        }
    }
}
