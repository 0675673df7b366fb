/*
 * Turns each OrderDataObject in the list into cell values, choosing the field by the column id
 * found at the same position in the DfnTableObject. It sets the dfnObject and dataList fields that
 * it reads from OSTableModel, and a few columns are computed from two fields.
 */
package com.fenmetor.orderstatus;

import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import java.util.ArrayList;

public class OrderStatusTableModel extends OSTableModel {


    /**
     * Keeps the given list itself, so the rows shown are whatever that list holds when the table
     * asks for them.
     */
    public OrderStatusTableModel(DfnTableObject dfnObject, ArrayList dataList) {
        super();
        this.dfnObject = dfnObject;
        this.dataList = dataList;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        // Model column N reads the Nth column object, so model column order follows the
        // configuration array.
        if (columnIndex >= 0) {
            String columnID = dfnObject.getColumns()[columnIndex].getColumnId();
            OrderDataObject order = dataList.get(rowIndex);
            if (columnID.equals("ORDER_STATUS_DATE")) {
                return order.getTransactionTime();
            } else if (columnID.equals("EXECUTED_DATE")) {
                return order.getTransactionTime();
            } else if (columnID.equals("ORDER_STATUS_TXN_NO")) {
                return order.getExecutionID();
            } else if (columnID.equals("ORDER_STATUS_EXCH_ST")) {
                return TradeStatus.getStatusString(order.getOrderStatus());
            } else if (columnID.equals("ORDER_STATUS_PRICE")) {
                return order.getLastPrice();
            } else if (columnID.equals("ORDER_STATUS_QTY")) {
                // Shows filled quantity unless it is 0; with filled 0 and last shares 200 the cell
                // shows 200.
                if (order.getFilledQuantity() == 0) {
                    return order.getLastShares();
                } else {
                    return order.getFilledQuantity();
                }
            } else if (columnID.equals("ORDER_STATUS_COMMISSION")) {
                return order.getCommission();
            } else if (columnID.equals("ORDER_STATUS_TRADED_VALUE")) {
                // With trigger price 0 the value is last price times last shares, e.g. 10.5 × 200
                // = 2100.0; otherwise the trigger price is returned unchanged.
                if (order.getTriggerPrice() == 0) {
                    return order.getLastPrice() * order.getLastShares();
                } else {
                    return order.getTriggerPrice();
                }
            } else if (columnID.equals("ORDER_STATUS_SETT_DATE")) {
                return order.getSettlementDate();
            } else if (columnID.equals("ORDER_STATUS_TRANS_TYPE")) {
                return order.getTriggerType();
            } else if (columnID.equals("VAT")) {
                return order.getVatAmount();
            } else if (columnID.equals("VAT_PERCENT")) {
                return order.getVatPercentage();
            }
            else {
                // Any column id not matched above shows as an empty string.
                return "";
            }
        } else {
            // Negative indexes address internal columns outside the visible set
            switch (columnIndex) {
                case -101:
                    return 3;
                // Any negative index other than -101 yields null.
                default:
                    return null;
            }
        }
    }
}
