/*
 * Shows the details of one trading order as a grid of caption and value labels, with a table of
 * its execution history underneath. Nothing is built in the constructor: setStatus first loads the
 * ORDER_STATUS_TABLE layout object, then createUI and buildComponent create the labels, the table
 * model and the table. setOrderObject needs that UI to exist. It fills every value label from an
 * OrderDataObject, asks the trading connection for filling details and points the shared table
 * model at the order and its history list. The table is registered with the ONE_SECOND update
 * thread, and on each update it reloads that list for the model's current order.
 */
package com.fenmetor.advancedorderlist.orderstatus;

import com.fenmetor.advancedorderlist.AdvancedorderListTableModel;
import com.fenmetor.advancedorderlist.TradeDateTimeRenderer;
import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;
import com.fenmetor.pro.tradedata.datastore.ExecutionHistoryDataStore;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class OrderStatus extends AbstractPlugin {

    /**
     * Value labels for the left column. They are created in buildComponent, so they stay null
     * until setStatus has built the UI, and setOrderObject fails with a NullPointerException if
     * called earlier.
     */
    private JLabel portfolioLabel;
    private JLabel idLabel;
    private JLabel orderDateLabel;
    private JLabel symbolLabel;
    private JLabel priceLabel;
    private JLabel quantityLabel;
    private JLabel minFillLabel;
    private JLabel disclosedLabel;
    private JLabel tifLabel;
    private JLabel tifDateLabel;
    private JLabel executedTimeLabel;
    /**
     * tranCurrencyLabel shows the fixed transaction currency set in setOrderObject, while
     * setlCurrencyLabel shows the order's own currency.
     */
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
     * Column layout for the history table, read from the file system manager in setStatus. It must
     * be set before createUI, because both the model and the table are built from it.
     */
    private DfnTableObject dfnTableObject;
    /**
     * One model instance is shared with orderTable, so the order and rows set by setOrderObject
     * are what the table shows and what its updateTable reloads.
     */
    private OrderStatusTableModel tableModel;
    private OrderStatusTable orderTable;

    public OrderStatus() {
    }

    /**
     * The panel is built before orderTable is registered for updates, since the table field is
     * only created inside buildComponent. Orientation is applied last so it reaches every child
     * just added.
     */
    private void createUI() {
        this.setLayout(new BorderLayout());
        this.add(buildComponent(), BorderLayout.CENTER);
        addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, orderTable);
        GUISettings.applyOrientation(this);
    }

    private JPanel buildComponent() {
        // Columns 2 and 6 hold captions, and columns 4 and 8 hold right-aligned values at least
        // 80dlu wide. The even rows 2 to 26 carry thirteen label pairs per side with 4dlu gaps,
        // and after an 8dlu gap row 28 is a growing area of at least 50dlu for the history table.
        FormLayout baseLayout = new FormLayout("2dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 4dlu, pref:grow, 4dlu, right:[80dlu,pref]:grow, 2dlu",
                "4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, " +
                        "4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 4dlu, pref:grow, 8dlu, 50dlu:grow,2dlu");
        JPanel panel = new JPanel(baseLayout);
        CellConstraints cc = new CellConstraints();

        panel.add(new JLabel(Language.getString("ORDER_STATUS_PORTFOLIO")), cc.xy(2, 2));
        panel.add(new JLabel(Language.getString("ORDER_STATUS_ID")), cc.xy(2, 4));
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
        // Value labels start empty and get their text only in setOrderObject. Each sits in the
        // same row as its caption, two columns to the right.
        portfolioLabel =  new JLabel();
        panel.add(portfolioLabel, cc.xy(4, 2));
        idLabel =  new JLabel();
        panel.add(idLabel, cc.xy(4, 4));
        orderDateLabel =  new JLabel();
        panel.add(orderDateLabel, cc.xy(4, 6));
        symbolLabel =  new JLabel();
        panel.add(symbolLabel, cc.xy(4, 8));
        priceLabel =  new JLabel();
        panel.add(priceLabel, cc.xy(4, 10));
        quantityLabel =  new JLabel();
        panel.add(quantityLabel, cc.xy(4, 12));
        minFillLabel =  new JLabel();
        panel.add(minFillLabel, cc.xy(4, 14));
        disclosedLabel =  new JLabel();
        panel.add(disclosedLabel, cc.xy(4, 16));
        tifLabel =  new JLabel();
        panel.add(tifLabel, cc.xy(4, 18));
        tifDateLabel =  new JLabel();
        panel.add(tifDateLabel, cc.xy(4, 20));
        executedTimeLabel =  new JLabel();
        panel.add(executedTimeLabel, cc.xy(4, 22));
        tranCurrencyLabel =  new JLabel();
        panel.add(tranCurrencyLabel, cc.xy(4, 24));
        setlCurrencyLabel =  new JLabel();
        panel.add(setlCurrencyLabel, cc.xy(4, 26));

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
        brokerOrdNumLabel =  new JLabel();
        panel.add(brokerOrdNumLabel, cc.xy(8, 2));
        orderStatusLabel =  new JLabel();
        panel.add(orderStatusLabel, cc.xy(8, 4));
        sideLabel =  new JLabel();
        panel.add(sideLabel, cc.xy(8, 6));
        orderTypeLabel =  new JLabel();
        panel.add(orderTypeLabel, cc.xy(8, 8));
        filledQtyLabel =  new JLabel();
        panel.add(filledQtyLabel, cc.xy(8, 10));
        pendingQtyLabel =  new JLabel();
        panel.add(pendingQtyLabel, cc.xy(8, 12));
        orderValueLabel =  new JLabel();
        panel.add(orderValueLabel, cc.xy(8, 14));
        commissionLabel =  new JLabel();
        panel.add(commissionLabel, cc.xy(8, 16));
        netValueLabel =  new JLabel();
        panel.add(netValueLabel, cc.xy(8, 18));
        avgCostShareLabel =  new JLabel();
        panel.add(avgCostShareLabel, cc.xy(8, 20));
        cumAvgCostShareLabel =  new JLabel();
        panel.add(cumAvgCostShareLabel, cc.xy(8, 22));
        exchangeRateLabel =  new JLabel();
        panel.add(exchangeRateLabel, cc.xy(8, 24));
        netValueSARLabel =  new JLabel();
        panel.add(netValueSARLabel, cc.xy(8, 26));

        tableModel = new OrderStatusTableModel(dfnTableObject, null);
        orderTable = new OrderStatusTable(dfnTableObject, tableModel, new DfnDefaultTableRenderer(), true, this);
        // xyw(2, 28, 7) spans columns 2 through 8, so the table runs under both label columns.
        panel.add(orderTable, cc.xyw(2, 28, 7));
        return panel;
    }

    /**
     * The copy receives this plugin's beans through setBeans, and its plugin bean then gets the
     * new id. Its UI is not built until setStatus is called on it.
     */
    @Override
    public AbstractPlugin createFreshCopy(String id, String symbolKey) {
        OrderStatus plugin = new OrderStatus();
        plugin.setBeans(getPluginBean(), getConfigBean());
        plugin.getPluginBean().setPluginID(id);
        return plugin;
    }

    public void exitThread() {
    }

    @Override
    public void applyTheme() {
        // Errors from the theme calls are logged and not passed to the caller.
        try {
            super.applyTheme();
            super.themechanged();
        } catch (Exception e) {
            DFNLogger.error(OrderStatus.class, "applyTheme() error ",e);
        }
    }

    public void cleanUpData() {
    }

    /**
     * Returns an empty array, so this plugin reports no state of its own.
     */
    public Object[] getStatus(StatusInvokeType invokeType) {
        return new Object[0];
    }

    /**
     * Builds the panel. It registers with the shared Theme, fetches the table layout only when
     * none is held yet, and then calls createUI. setOrderObject must not run before this.
     */
    @Override
    public void setStatus(Object[] status) {
        super.setStatus(status);
        Theme.getSharedInstance().registerComponent(this);
        if(dfnTableObject == null)
            dfnTableObject = FileSystemManager.getSharedInstance().getDfnTableObject("ORDER_STATUS_TABLE");

        createUI();
    }

    /**
     * Fills all value labels from one order and refreshes the history table. Dates go through the
     * shared TradeDateTimeRenderer and the text of the returned JLabel is read back, so they match
     * the table's ORDER_STATUS_DATE column, which uses the same renderer.
     */
    public void setOrderObject(OrderDataObject orderDataObject) {
        // Fixed transaction currency. It is the target of the conversion rate below and the text
        // of tranCurrencyLabel.
        String transCurrecny = "SAR";

        String createdDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, orderDataObject.getCreatedDate(), false, false, 0, 0)).getText();
        String expiredDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, orderDataObject.getExpireTime(), false, false, 0, 0)).getText();
        String executedDate = ((JLabel) TradeDateTimeRenderer.getSharedInstance().getTableCellRendererComponent(null, orderDataObject.getTransactionTime(), false, false, 0, 0)).getText();

        portfolioLabel.setText(orderDataObject.getPortfolioNo());
        idLabel.setText(orderDataObject.getMubasherOrderID());
        orderDateLabel.setText(createdDate);
        symbolLabel.setText(orderDataObject.getOrderSymbol());
        // Numbers are turned into text by concatenation with an empty string, so they appear
        // unformatted, for example 25.5 or 100.
        priceLabel.setText(orderDataObject.getPrice()+"");
        quantityLabel.setText(orderDataObject.getOrderQuantity()+"");
        minFillLabel.setText(orderDataObject.getMinimumQuantity()+"");
        disclosedLabel.setText(orderDataObject.getMaximumFloor()+"");
        tifLabel.setText(AdvancedorderListTableModel.getTIFStr(orderDataObject.getTimeInForce()));
        tifDateLabel.setText(expiredDate);
        // When the order has no transaction time, the TXT_NA text is shown and the formatted
        // executedDate is not used.
        executedTimeLabel.setText((orderDataObject.getTransactionTime() == null ? Language.getString("TXT_NA") : executedDate)+"");
        setlCurrencyLabel.setText(orderDataObject.getCurrency()+"");
        brokerOrdNumLabel.setText((orderDataObject.getOrderId() == null ? Language.getString("TXT_NA") : orderDataObject.getOrderId())+"");
        orderStatusLabel.setText(TradeStatus.getStatusString(orderDataObject.getOrderStatus()));
        sideLabel.setText(AdvancedorderListTableModel.getSideStr(orderDataObject.getOrderSide()));
        orderTypeLabel.setText(AdvancedorderListTableModel.getOrderTypeStr(orderDataObject.getOrderType()));
        filledQtyLabel.setText(orderDataObject.getFilledQuantity()+"");
        // Pending quantity is derived rather than read: 100 ordered and 30 filled shows 70.
        pendingQtyLabel.setText((orderDataObject.getOrderQuantity() - orderDataObject.getFilledQuantity())+"");
        orderValueLabel.setText(orderDataObject.getOrderValue()+"");
        commissionLabel.setText(orderDataObject.getCommission()+"");
        netValueLabel.setText(orderDataObject.getOrderNetValue()+"");
        avgCostShareLabel.setText(orderDataObject.getAveragePrice()+"");
        // Cumulative net value is divided by the filled quantity, not by the full order quantity.
        // For example, 3000 over 30 filled shows 100.0. With nothing filled it shows 0.0.
        cumAvgCostShareLabel.setText((orderDataObject.getFilledQuantity() == 0 ? 0 : orderDataObject.getCumulativeOrderNetValue()/orderDataObject.getFilledQuantity())+"");
        // Buy conversion rate from the order's currency into the fixed transaction currency. The
        // net value in that currency is the order net value times this rate, so 1000 at a rate of
        // 2.0 shows 2000.0.
        double convRate = CurrencyDataStore.getSharedInstance().getBuyConvRate(orderDataObject.getCurrency(), transCurrecny);
        tranCurrencyLabel.setText(transCurrecny);
        exchangeRateLabel.setText(convRate +"");
        netValueSARLabel.setText((orderDataObject.getOrderNetValue() * convRate)+"");

        // Filling details are requested before the history list is read. The table's periodic
        // updateTable reads the list again, so fills that arrive later still appear.
        TradingConnection.getSharedInstance().requestFillingDetails(orderDataObject);

        // The order must be set on the model first, because updateTable reads its order id from
        // the model on every refresh.
        tableModel.setOrder(orderDataObject);
        tableModel.setDataList(ExecutionHistoryDataStore.getSharedInstance().getHistoryList(orderDataObject.getMubasherOrderID()));
    }
}
