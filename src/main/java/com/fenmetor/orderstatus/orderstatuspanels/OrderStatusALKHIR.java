/*
 * Builds a two-column Swing form that shows one order's details, with that order's
 * execution-history table underneath. buildComponent must run first, because it creates every
 * label, the table model and the table that setOrderObject and cleanUp write to. setOrderObject
 * picks a decimal format from the symbol's decimal count and formats the order's values with it.
 * It also converts the net value into the fixed "SAR" transaction currency, loads the order's
 * execution history into the table model and keys the TradeDataLabel fields by client order ID.
 * cleanUp puts "-" back into the labels and empties the table.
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
import javax.swing.SwingConstants;

/**
 * Order status panel whose grid holds 13 caption/value rows on the left (form rows 2–26) and 14 on
 * the right (rows 2–28), with the execution table in row 30.
 */
public class OrderStatusALKHIR extends OrderStatusPanel {

    /**
     * Plain value labels for the left column; setOrderObject fills them and cleanUp resets them to
     * "-".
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

    /**
     * Plain value labels for the right column, next to captions such as broker order number, side,
     * order type, order value, commission, VAT and net value.
     */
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

    /**
     * Hold the conversion rate from the order currency to the fixed transaction currency, and the
     * net value converted with that rate.
     */
    private JLabel exchangeRateLabel;
    private JLabel netValueSARLabel;

    /**
     * TradeDataLabel fields get a field name in buildComponent and the order's client order ID as
     * custom key in setOrderObject.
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


    /**
     * Nothing to do here; the base constructor already loads the "ORDER_STATUS_TABLE" table object
     * that buildComponent hands to the table model and table.
     */
    public OrderStatusALKHIR() {

    }

    @Override
    public JPanel buildComponent() {
        // Captions go in columns 2 and 6, and right-aligned values in columns 4 and 8 (at least
        // 80dlu or preferred width); odd rows are spacers, even rows 2–28 hold fields, row 29 is
        // an 8dlu gap and row 30 is the growing table row.
        FormLayout layout =
                new FormLayout("2dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 4dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 2dlu", // columns
                        "2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 8dlu, 50dlu:grow,2dlu");

        JPanel panel = new JPanel(layout);

        CellConstraints cc = new CellConstraints();

        // Captions are localized through Language.getString and sit in the same form row as the
        // value they describe.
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


        // Each value label shares its row with the caption added above, e.g. portfolio in row 2
        // and exchange order id in row 4.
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



        // Price and quantity use TradeDataLabel instead of JLabel and get the same group and
        // response types as every other data label in this panel.
        priceDataLabel = new TradeDataLabel();
        priceDataLabel.setFieldName("PRICE");
        priceDataLabel.setTradeGroupType(2);
        priceDataLabel.setTradeResponseType(103);
        panel.add(priceDataLabel,cc.xy(4,10));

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

        //Right Part

        try {
            // The right-hand captions are added inside a try block, so an exception from any
            // lookup is logged and the panel keeps whatever captions were added before it.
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
            TradeCoreLogger.error(OrderStatusPanel.class,"",e);
        }

        // Value labels for the right column go in column 8, on the row of their caption.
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


        //Datalables should use after initialize labels


        orderStatus = new TradeDataLabel();
        // Order status is shown through a TradeDataLabel bound to the "ORDER_STATUS" field and
        // placed at column 8, row 4.
        orderStatus.setFieldName("ORDER_STATUS");
        orderStatus.setTradeGroupType(2);
        orderStatus.setTradeResponseType(103);

        // The filled quantity label overrides setUnformatedText so it always right-aligns and
        // falls back to "-" instead of throwing.
        filledQty = new TradeDataLabel(){
            @Override
            public void setUnformatedText(Object unFormmated, DfnDecimalFormat formatObject) {

                try {

                    this.setHorizontalAlignment(SwingConstants.RIGHT);
                    if (formatObject != null) {
                        try {
                            // Parsing the text as a double tests whether the value is numeric
                            // before it is formatted; a non-numeric value throws and shows "-".
                            double doubleFormated = Double.parseDouble(unFormmated.toString());
                            // A value of "-Infinity" parses to NEGATIVE_INFINITY, so it is shown
                            // as "-" rather than formatted.
                            if (doubleFormated == Double.NEGATIVE_INFINITY) {
                                this.setText("-");
                            } else {
                                this.setText(formatObject.format(unFormmated));
                            }
                        } catch (Exception e) {
                            // A null value also ends here, because unFormmated.toString() throws
                            // before the parse.
                            this.setText("-");

                        }

                    } else {
                        // Without a format object the raw value text is shown as is; a null value
                        // throws here and is caught by the outer handler.
                        this.setText(unFormmated.toString());
                    }
                } catch (Exception ex) {
                    // The outer handler logs the error and shows "-", so the label never keeps
                    // stale text after a failed update.
                    TradeCoreLogger.error(TradeDataLabel.class,"",ex);
                    this.setText("-");
                }

            }
        };

        // Bound to the "FILLED_QUANTITY" field, with the same group and response types as the
        // other data labels.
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

        // Minimum fill and disclosed quantity labels are configured here but placed in the left
        // column, at rows 14 and 16.
        minFillLabel = new TradeDataLabel();
        minFillLabel.setFieldName("MIN_FILL");
        minFillLabel.setTradeGroupType(2);
        minFillLabel.setTradeResponseType(103);

        disclosedLabel = new TradeDataLabel();
        disclosedLabel.setFieldName("DISCLOSED");
        disclosedLabel.setTradeGroupType(2);
        disclosedLabel.setTradeResponseType(103);

        // The data labels are added only after all of them are configured, in the value column
        // next to their captions.
        panel.add(orderStatus, cc.xy(8, 4));
        panel.add(filledQty, cc.xy(8, 10));
        panel.add(pendingQty, cc.xy(8, 12));

        panel.add(avgCostShare, cc.xy(8, 22));
        panel.add(cumAvgCostShare, cc.xy(8, 24));


        panel.add(minFillLabel,cc.xy(4,14));
        panel.add(disclosedLabel,cc.xy(4,16));

        // The exchange rate and the converted net value fill the last two right-hand rows, 26 and
        // 28.
        exchangeRateLabel = new JLabel();
        netValueSARLabel = new JLabel();
        panel.add(exchangeRateLabel, cc.xy(8, 26));
        panel.add(netValueSARLabel, cc.xy(8, 28));


        // The model and the table both use the table object loaded by the base constructor, and
        // the table takes the plugin given through setAbstractPlugin. That plugin must therefore
        // be set before buildComponent runs.
        tableModel = new OrderStatusTableModel(dfnTableObject, null);

        orderTable = new OrderStatusTable(dfnTableObject, tableModel, new DfnDefaultTableRenderer(), true,plugin);
        // The table spans seven columns starting at column 2, so it covers both caption and value
        // columns across the full width.
        panel.add(orderTable, cc.xyw(2, 30, 7));

        return panel;
    }

    /**
     * set the order to the panel
     *
     * @param dataObject
     */
    @Override
    public void setOrderObject(OrderDataObject dataObject) {

        // The transaction currency is fixed; it fills the transaction currency label and is the
        // target currency for the exchange rate.
        String transCurrecny = "SAR";

        SymbolSearchObject sso = null;

        // Two decimal places are the default, kept whenever the symbol lookup below fails.
        DfnDecimalFormat decimalformatter = SharedMethods.getDecimalformats(2);

        try {
            // The exchange is passed twice to the lookup. If the lookup throws, or returns null so
            // that getDecimalCount throws, sso stays null and the two-decimal formatter stays; a
            // symbol with 3 decimals switches to getDecimalformats(3).
            sso = SharedMethods.getSymbolSearchObject(dataObject.getOrderSymbol(), dataObject.getSecurityExchange(), dataObject.getSecurityExchange(), true);
            decimalformatter = SharedMethods.getDecimalformats(sso.getDecimalCount());

        } catch (Exception ex) {
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }

        // The three dates reuse the shared TradeDateTimeRenderer by asking it for a cell component
        // with no table and reading its text; the cast assumes that component is a JLabel.
        String createdDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, dataObject.getCreatedDate(), false, false, 0, 0)).getText();
        String expiredDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, dataObject.getExpireTime(), false, false, 0, 0)).getText();
        String executedDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, dataObject.getTransactionTime(), false, false, 0, 0)).getText();


        try {
            // Any failure while resolving the portfolio name, at any step of this chain, shows the
            // localized not-available text.
            portfolioLabel.setText(DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(dataObject.getPortfolioNo()).getName());
        } catch (Exception ee) {
            portfolioLabel.setText(Language.getString("TXT_NA"));
        }

        idLabel.setText(dataObject.getOrderId());
        orderDateLabel.setText(createdDate);

        // With a resolved symbol the label reads "symbol (short description)", e.g. X and Y give
        // "X (Y)"; without one only the symbol is shown.
        if (sso != null) {
            symbolLabel.setText(dataObject.getOrderSymbol() + " (" + sso.getShortDes() + ")");
        } else {
            symbolLabel.setText(dataObject.getOrderSymbol());
        }

        // Quantities are shown as raw numbers turned into strings, not passed through the decimal
        // formatter.
        quantityLabel.setText(dataObject.getOrderQuantity()+"");

        // A minimum quantity of zero or less means none was set and shows not-available; the
        // maximum floor below follows the same rule for the disclosed quantity.
        if(dataObject.getMinimumQuantity()>0){
            minFillLabel.setText(dataObject.getMinimumQuantity()+"");
        }else{
            minFillLabel.setText(Language.getString("TXT_NA"));
        }

        if(dataObject.getMaximumFloor()>0){
            disclosedLabel.setText(dataObject.getMaximumFloor()+"");
        }else{
            disclosedLabel.setText(Language.getString("TXT_NA"));
        }



        tifLabel.setText(DfnTradingTableModel.getTIFStr(dataObject.getTimeInForce()));
        tifDateLabel.setText(expiredDate);


        // Executed time shows not-available when the order has no transaction time, otherwise the
        // rendered date text.
        executedTimeLabel.setText((dataObject.getTransactionTime()==null?Language.getString("TXT_NA"):executedDate) + "");

        setlCurrencyLabel.setText(dataObject.getCurrency() + "");
        try {
            // Not-available is shown when the order id is null; any exception is logged and also
            // falls back to not-available.
            brokerOrdNumLabel.setText((dataObject.getOrderId() == null ? Language.getString("TXT_NA") : dataObject.getOrderId()) + "");

        } catch (Exception ee) {
            if (brokerOrdNumLabel != null) {
                brokerOrdNumLabel.setText(Language.getString("TXT_NA"));
            }
            TradeCoreLogger.error(OrderStatusPanel.class,"",ee);
        }

        // Status, side and order type codes are turned into display text by the shared lookups in
        // TradeStatus and DfnTradingTableModel.
        orderStatusLabel.setText(TradeStatus.getStatusString(dataObject.getOrderStatus()));

        sideLabel.setText(DfnTradingTableModel.getSideStr(dataObject.getOrderSide()));
        orderTypeLabel.setText(DfnTradingTableModel.getOrderTypeStr(dataObject.getOrderType()));
        filledQtyLabel.setText(dataObject.getFilledQuantity() + "");


        // Under either of the two AppConfig flags tested here the pending quantity is the order's
        // leaves quantity; otherwise it is computed, e.g. 1000 ordered minus 250 filled gives 750.
        if (AppConfig.isNCBC()) {
            pendingQtyLabel.setText(dataObject.getLeavesQuantity() + "");
        } else if (AppConfig.isSamba()){
            pendingQtyLabel.setText(dataObject.getLeavesQuantity() + "");
        }else {
            pendingQtyLabel.setText(dataObject.getOrderQuantity() - dataObject.getFilledQuantity() + "");
        }


        tranCurrencyLabel.setText(transCurrecny);

        try {
            // Under the first AppConfig flag, an order of type '1' shows the localized market text
            // in place of a formatted price.
            if(AppConfig.isNCBC() && dataObject.getOrderType() == '1'){
                priceDataLabel.setText(Language.getString("ORDER_LIST_MARKET"));
            }else {
                priceDataLabel.setText(decimalformatter.format(dataObject.getPrice()).trim());
            }

        } catch (Exception ex) {
            priceDataLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }

        // Each money value is formatted with the symbol's formatter and trimmed. Each sits in its
        // own try block, so one failure shows not-available for that value only and the rest still
        // fill.
        try {
            orderValueLabel.setText(decimalformatter.format(dataObject.getOrderValue()).trim());
        } catch (Exception ex) {
            orderValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }

        try {
            commissionLabel.setText(decimalformatter.format(dataObject.getCommission()).trim());
        } catch (Exception ex) {
            commissionLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }

        try {
            vatValue.setText(decimalformatter.format(dataObject.getVatAmount()).trim());
        } catch (Exception ex) {
            vatValue.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }

        try {
            netValueLabel.setText(decimalformatter.format(dataObject.getOrderNetValue()).trim());
        } catch (Exception ex) {
            netValueLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }

        try {
            avgCostShareLabel.setText(decimalformatter.format(dataObject.getAveragePrice()).trim());
        } catch (Exception ex) {
            avgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }

        // The cumulative net value is divided by the filled quantity; with nothing filled this
        // shows 0.
        try {
            // Example: a cumulative net value of 10000 over 400 filled gives 25, which is then
            // formatted with the symbol's decimal count.
            double avgVal = dataObject.getFilledQuantity() == 0 ? 0 : dataObject.getCumulativeOrderNetValue() / dataObject.getFilledQuantity();
            cumAvgCostShareLabel.setText(decimalformatter.format(avgVal).trim());
        } catch (Exception ex) {
            cumAvgCostShareLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }

        // The buy conversion rate from the order currency to SAR is fetched outside any try block,
        // unlike the formatting steps around it.
        double convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(dataObject.getCurrency(), transCurrecny);

        try {
            exchangeRateLabel.setText(decimalformatter.format(convRate).trim());
        } catch (Exception ex) {
            exchangeRateLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }

        try {
            // The net value is converted by multiplying by the rate, e.g. 1000 at a rate of 2
            // gives 2000.
            double netVal = dataObject.getOrderNetValue() * convRate;
            netValueSARLabel.setText(decimalformatter.format(netVal).trim());
        } catch (Exception ex) {
            netValueSARLabel.setText(Language.getString("TXT_NA"));
            TradeCoreLogger.error(OrderStatusPanel.class,"",ex);
        }


        // The order is set on the model before its history list is loaded. The history is looked
        // up with getMubasherOrderID(), not with the client order ID used for the data labels
        // below.
        tableModel.setOrder(dataObject);
        tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(dataObject.getMubasherOrderID()));
        // Each of the nine TradeDataLabel fields gets the client order ID as its custom key.
        orderStatus.setCustomKey(dataObject.getClientOrderID());
        filledQty.setCustomKey(dataObject.getClientOrderID());
        pendingQty.setCustomKey(dataObject.getClientOrderID());
        avgCostShare.setCustomKey(dataObject.getClientOrderID());
        cumAvgCostShare.setCustomKey(dataObject.getClientOrderID());
        priceDataLabel.setCustomKey(dataObject.getClientOrderID());
        quantityLabel.setCustomKey(dataObject.getClientOrderID());
        minFillLabel.setCustomKey(dataObject.getClientOrderID());
        disclosedLabel.setCustomKey(dataObject.getClientOrderID());

    }

    /**
     * Returns a new single-element list holding this panel's table, matching the base class
     * behaviour.
     */
    @Override
    public ArrayList<OrderStatusTable> getStatusTable() {
        ArrayList<OrderStatusTable> tableList = new ArrayList<OrderStatusTable>();
        tableList.add(orderTable);
        return tableList;
    }

    @Override
    public void cleanUp() {
        // All resets share one try block, so an exception (for example when buildComponent has not
        // run and the labels are null) is logged and the remaining resets are skipped.
        try{
            //add the labels that you want to clean-up while clearing the panel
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

            // An empty OrderDataObject and a history lookup with an empty id are used to clear the
            // table along with the labels.
            tableModel.setOrder(new OrderDataObject());  //just to clear the table too
            tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(""));
        }catch (Exception ex){
            DFNLogger.error(OrderStatusPanelsCommon.class, "OrderStatusPanelCommon | error in clear OrderStatusPanel", ex);
        }

    }
}
