/*
 * Supplies the cells of an order's cancel and modify history table, with one OrderDataObject per
 * row. Each field is chosen by the string id of the column at that index in the table definition,
 * and an unknown column id gives an empty string.
 */
package com.fenmetor.orderstatus;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.config.GBSTradeStatus;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import java.util.ArrayList;

public class OSCancModTableModel extends OSTableModel {

    /**
     * Sets the inherited fields directly and fires no change event, unlike setDataList, so it
     * suits only a model that has not yet been attached to a table.
     */
    public OSCancModTableModel(DfnTableObject dfnTableObject, ArrayList dataList) {

        dfnObject = dfnTableObject;
        this.dataList=dataList;

    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        String columnID = dfnObject.getColumns()[columnIndex].getColumnId();
        OrderDataObject order =  dataList.get(rowIndex);

        if (columnID.equals("OS_CANC_MOD_DATE")) {
            return order.getSettlementDate();
        }else if(columnID.equals("OS_CANC_MOD_QUANTITY")){
           // The original quantity is narrowed to int, while the new quantity is returned with its
           // own type.
           return (int)order.getOriginalOrderQuantity();
        }else if(columnID.equals("OS_CANC_MOD_NEW_QTY")){
           return order.getOrderQuantity();
        }else if(columnID.equals("OS_CANC_MOD_NEW_PRICE")){
           return order.getPrice();
        }else if(columnID.equals("OS_CANC_MOD_STATUS")){
           try{
             // A status that the lookup cannot translate throws, and the cell shows an empty
             // string instead of the paint failing.
             return TradeStatus.getStatusString(order.getOrderStatus());
            }catch(Exception ee){
                return "";
            }
        }else if(columnID.equals("OS_CANC_MOD_NEW_DISC_QTY")){
           return order.getMaximumFloor();
        }else if(columnID.equals("OS_CANC_MOD_ACT_SUSP_REQ")){
           // The order kind is mapped to a display name through the ACT_SUSP status table.
           return GBSTradeStatus.ACT_SUSP.getNameByID(order.getOrderKind());
        }else if(columnID.equals("OS_CANC_MOD_MSG")){
           return Language.getNativeString(order.getText());
        }else {
            return "";
        }
    }
}
