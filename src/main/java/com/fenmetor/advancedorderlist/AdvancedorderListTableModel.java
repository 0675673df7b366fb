/*
 * Adapts a list of order objects to a Swing table whose columns are described by a DfnTableObject.
 * Each visible column index is turned into a column id string, and getValueAt picks the order
 * field, condition detail or localized text for that id. Conditional details come from
 * getCondition, which reads the first condition of the first behaviour of an order. Negative
 * column indexes form a second channel for reading row metadata and the decimal settings, which
 * setValueAt, setDecimalCount and setCustomValue change.
 */
package com.fenmetor.advancedorderlist;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.pro.tradedata.config.GBSTradeStatus;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.Condition;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.ConditionalBehaviour;

import config.AppConfig;

import java.util.List;

import javax.swing.table.AbstractTableModel;


public class AdvancedorderListTableModel extends AbstractTableModel {
    /**
     * Holds the column definitions; getColumnCount and the id lookup in getValueAt both read its
     * column array, so a cell's content follows the configured id, not the column position.
     */
    private DfnTableObject dfnObject;
    private List<? extends OrderDataObject> dataList;
    private int decimalCount = 2;
    /**
     * Opaque value stored by setCustomValue and handed back unchanged for column -5.
     */
    private Object customValue;
    /**
     * -1 means no user preference; any value above -1 takes priority over decimalCount for column
     * -1.
     */
    private int userPreferredDecimalCount = -1;
    private boolean isSambaEnable = false;

    public AdvancedorderListTableModel(DfnTableObject dfnObject, List<? extends OrderDataObject> dataList) {
        this.dfnObject = dfnObject;
        this.dataList = dataList;
        isSambaEnable = AppConfig.isSamba();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // An empty or null list yields an empty string for every cell, negative columns included,
        // so callers see no null before data arrives.
        if (dataList == null || dataList.size() == 0) {
            return "";
        } else if (columnIndex >= 0) {
            try {
                // An out-of-range row or column throws here and reaches the outer handler, which
                // logs it and returns null.
                OrderDataObject object = dataList.get(rowIndex);
                String columnId = dfnObject.getColumns()[columnIndex].getColumnId();
                // Ids are compared as strings; the numeric ones are built with String.valueOf, so
                // 39 matches the id "39".
                if ("5001".equals(columnId)) {
                    return object.isCancelEnable();
                } else if (columnId.equals(String.valueOf(39))) {
                    try {
                        char ordStat = object.getOrderStatus();
                        if (ordStat == Character.MIN_VALUE) {
                            return "-";
                        } else {
                            // Orders in the ERROR state show the status of their first condition,
                            // converted through a string to an Integer; with no condition, the
                            // call on null throws and the catch below shows a dash.
                            if (GBSTradeStatus.OrderStatus.getStatusFromValue(ordStat) == GBSTradeStatus.OrderStatus.ERROR) {
                                Condition condition = getCondition(object);
                                return GBSTradeStatus.Basketorderstatus.getStatusFromValue(Integer.valueOf(String.valueOf(condition.getConditionStatus())));
                            } else {
                                return TradeStatus.getStatusString(ordStat);
                            }
                        }
                    } catch (Exception e) {
                        return "-";
                    }
                } else if (columnId.equals(String.valueOf(7005))) {
                    return object.getCreatedDate();
                } else if (columnId.equals(String.valueOf(37))) {
                    return object.getOrderId();
                } else if (columnId.equals(String.valueOf(55))) {
                    return object.getOrderSymbol();
                } else if (columnId.equals(String.valueOf(44))) {
                    // With the NCBC setting on, order type '1' shows the localized market text in
                    // place of a price.
                    if (AppConfig.isNCBC() && object.getOrderType() == '1') {
                        return Language.getString("ORDER_LIST_MARKET");
                    } else {
                        return object.getPrice();
                    }
                } else if (columnId.equals(String.valueOf(38))) {
                    return object.getOrderQuantity();
                } else if (columnId.equals(String.valueOf(7000))) {
                    // If the portfolio lookup returns null, the getName call throws and the outer
                    // handler turns the cell into null.
                    return DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(object.getPortfolioNo()).getName();
                } else if (columnId.equals(String.valueOf(54))) {
                    try {
                        return getSideStr(object.getOrderSide());
                    } catch (Exception ee) {
                        return "-";
                    }
                } else if (columnId.equals(String.valueOf(347))) {
                    try {
                        // The exchange is passed as both the second and third argument of the
                        // symbol search; any exception shows a dash.
                        return SharedMethods.getSymbolSearchObject(object.getOrderSymbol(), object.getSecurityExchange(), object.getSecurityExchange(), false).getShortDes();
                    } catch (Exception e) {
                        return "-";
                    }

                } else if (columnId.equals(String.valueOf(207))) {
                    return object.getSecurityExchange();
                } else if (columnId.equals(String.valueOf(40))) {
                    return getOrderTypeStr(object.getOrderType());
                }else if(columnId.equals(String.valueOf(7100))){
                    try {
                        // Columns 7100 to 7102 and OL_EXP_DATE read the first condition; when
                        // there is none, the call on null throws and each shows a dash.
                        Condition condition = getCondition(object);
                        return GBSTradeStatus.ConditionType.getStatusFromId(Integer.valueOf(condition.getCondition()));
                    } catch (Exception e) {
                        return "-";
                    }
                } else if (columnId.equals(String.valueOf(1612))) {
                    return getConditionCodeStr(object);
                } else if(columnId.equals(String.valueOf(7101))){
                    try {
                        Condition condition = getCondition(object);
                        return GBSTradeStatus.ConditionOperand.getStatusFromId(Integer.valueOf(condition.getOperator()));
                    } catch (Exception e) {
                        return "-";
                    }
                }else if(columnId.equals(String.valueOf(7102))){
                    try {
                        Condition condition = getCondition(object);
                        return condition.getConditionValue();
                    } catch (Exception e) {
                        return "-";
                    }
                } else if ("OL_EXP_DATE".equals(columnId)) {
                    try {
                        Condition condition = getCondition(object);
                        return condition.getExpireDate();
                    } catch (Exception e) {
                        return "-";
                    }
                } else if ("OL_ORDER_DATE".equals(columnId)) {
                    return object.getSettlementDate();
                } else if ("CHECK_BOX".equals(columnId)) {
                    // Cancellable rows return the Boolean selection flag and others return the
                    // string DISABLED, so the value's type depends on the row.
                    return getSelectedDataObject(rowIndex).isCancelEnable() ? object.isSelected() : "DISABLED";
                } else {
                    return "";
                }
            } catch (Exception e) {
                // Logs under the DfnTableModel class and returns null for the cell.
                TradeCoreLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public ObjException in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", e);
                return null;
            }
        } else {
            // Negative columns are metadata requests: -2, -3 and -8 return null when the row is
            // past the list end, while -9 to -12 index the list directly and throw on a bad row,
            // as this branch has no try block.
            switch (columnIndex) {
                case -2:
                    return dataList.size() <= rowIndex ? null : ((OrderDataObject) dataList.get(rowIndex)).getOrderSymbol();
                case -3:
                    return dataList.size() <= rowIndex ? null : ((OrderDataObject) dataList.get(rowIndex)).getSecurityExchange();
                case -1:
                    // A user preference wins; otherwise decimalCount is returned whether or not
                    // the row exists. With the defaults the answer is 2, and after setValueAt(3,
                    // row, -7) it is 3.
                    if (userPreferredDecimalCount > -1) {
                        return userPreferredDecimalCount;
                    } else if (dataList.size() <= rowIndex) {
                        return decimalCount;
                    } else {
                        return decimalCount;
                    }
                case -8:
                    return dataList.size() <= rowIndex ? null : (OrderDataObject) dataList.get(rowIndex);
                case -11:
                    return dataList.get(rowIndex).isSelected();
                case -10:
                    return dataList.get(rowIndex).isCancelEnable();
                case -9:
                    return dataList.get(rowIndex).isAmendEnable();
                case -12:
                    return dataList.get(rowIndex).getOrderSide();
                case -5:
                    return customValue;
                case -6:
                    return decimalCount;
                case -7:
                    return userPreferredDecimalCount;
                default:
                    break;
            }
        }
        return null;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Non-negative columns go to AbstractTableModel.setValueAt, which ignores the value, so
        // table cells are not edited through this model.
        if (columnIndex > -1) {
            super.setValueAt(aValue, rowIndex, columnIndex);
        } else {
            try {
                // Only -6 and -7 are handled, and other negative columns are ignored. A value that
                // is not an Integer throws ClassCastException, which is logged and leaves both
                // fields unchanged.
                switch (columnIndex) {
                    case -6:
                        this.decimalCount = (Integer) aValue;
                        // falls through: the user preferred count is set as well
                    case -7:
                        // For example, setValueAt(4, row, -6) sets both fields to 4, while -7
                        // alone leaves decimalCount as it was.
                        this.userPreferredDecimalCount = (Integer) aValue;
                        break;
                }
            } catch (Exception e) {
                TradeCoreLogger.error(getClass(), "", e);
            }
        }
    }

    public int getRowCount() {
        try {
            // A null list throws here; the error is logged and the table reports zero rows.
            return dataList.size();
        } catch (Exception e) {
            TradeCoreLogger.error(AdvancedorderListTableModel.class, "", e);
            return 0;
        }
    }

    public int getColumnCount() {
        // The count is the length of the configured column array, so the negative metadata columns
        // are not counted.
        return dfnObject.getColumns().length;
    }

    public String getColumnName(int column) {
        if (column >= 0) {
            return dfnObject.getColumns()[column].getColumnName();
        } else {
            return "";
        }
    }

    public Class<?> getColumnClass(int columnIndex) {
        return super.getColumnClass(columnIndex);
    }

    public void setCustomValue(Object value) {
        customValue = value;
    }

    public List<? extends OrderDataObject> getDataList() {
        return dataList;
    }

    public void setDataList(List<? extends OrderDataObject> dataList) {
        // Replaces the list reference without firing a table change event, so the table is not
        // told that its rows changed.
        this.dataList = dataList;
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    public OrderDataObject getSelectedDataObject(int row) {
        // There is no bounds check, so an out-of-range row throws IndexOutOfBoundsException; the
        // CHECK_BOX cell calls this with its own row.
        return dataList.get(row);
    }

    public DfnTableObject getDfnTableObject() {
        return dfnObject;
    }

    public static String getSideStr(int side) {
        String sideStr = "";

        // The side codes are digits and letters. The letter codes 'D' and 'E' are compared as
        // characters.
        if (side == Integer.parseInt(String.valueOf('1'))) {
            // Integer.parseInt(String.valueOf('1')) yields 1, so a side value of 1 means buy,
            // while 'D' compares as 68.
            sideStr = Language.getString("OL_SIDE_BUY");
        } else if (side == Integer.parseInt(String.valueOf('2'))) {
            sideStr = Language.getString("OL_SIDE_SELL");
        } else if (side == Integer.parseInt(String.valueOf('8'))) {
            sideStr = Language.getString("OL_SIDE_CROSS");
        } else if (side == Integer.parseInt(String.valueOf('5'))) {
            sideStr = Language.getString("OL_SIDE_SELL_SHORT");
        } else if (side == 'D') {
            sideStr = Language.getString("OL_SIDE_SUBSCRIPTION");
        } else if (side == 'E') {
            sideStr = Language.getString("OL_SIDE_REDEMPTION");
        } else if (side == Integer.parseInt(String.valueOf('7'))) {
            sideStr = Language.getString("OL_SIDE_UNDISCLOSED");
        }

        return sideStr;
    }


    /**
     * Codes -1 to 8 map to localized time-in-force text; any other code, such as 9, returns a
     * dash.
     */
    public static String getTIFStr(int tif) {
        switch (tif) {
            case -1:
                return Language.getString("TXT_NA");
            case 0:
                return Language.getString("TRADING_GOOD_TILL_DAY");
            case 1:
                return Language.getString("TRADING_GOOD_TILL_GTC");
            case 2:
                return Language.getString("TRADING_GOOD_TILL_AT_THE_OPENING");
            case 3:
                return Language.getString("TRADING_GOOD_TILL_FILL_AND_KILL");
            case 4:
                return Language.getString("TRADING_GOOD_TILL_FILL_OR_KILL");
            case 5:
                return Language.getString("TRADING_GOOD_TILL_CROSSING");
            case 6:
                return Language.getString("TRADING_GOOD_TILL_GTD");
            case 7:
                return Language.getString("TRADING_GOOD_TILL_WEEK");
            case 8:
                return Language.getString("TRADING_GOOD_TILL_MONTH");
        }
        return "-";
    }


    public static String getOrderTypeStr(char orderType) {
        return OrderWindowSharedMethods.getSharedInstance().getOrderTypeStr(orderType);
    }

    /**
     * Returns the first condition of the first behaviour, or null when either list is empty; a
     * null list throws inside the try, is logged, and also yields null.
     */
    private Condition getCondition(OrderDataObject ordData) {
        try {
            List<ConditionalBehaviour> behaviours = ordData.getBehaviourList();
            if (behaviours.size() <= 0) {
                return null;
            } else {
                ConditionalBehaviour behaviour = behaviours.get(0);
                List<Condition> conditions = behaviour.getConditions();
                if (conditions.size() <= 0) {
                    return null;
                } else {
                    return conditions.get(0);
                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(AdvancedorderListTableModel.class, "", e);
        }
        return null;
    }

    public String getConditionCodeStr(OrderDataObject order) {
        // Prefers the display value registered for the condition type and code. Failing that, an
        // empty code shows a dash and any other code is shown as is. No condition, or any
        // exception, also gives a dash.
        Condition con = getCondition(order);
        if (con != null) {
            try {
                GBSTradeStatus.ConditionType conType = GBSTradeStatus.ConditionType.getStatusFromId(Integer.valueOf(con.getCondition()));
                KeyValue<String> keyVal = OrderWindowSharedMethods.getSharedInstance().getSelectedConditionTypeValueItem(conType.getId(), con.getConditionCode());
                if (keyVal != null) {
                    return keyVal.getValue();
                } else if (TradeSharedMethods.isNullOrEmptyString(con.getConditionCode())) {
                    return "-";
                } else {
                    return con.getConditionCode();
                }
            } catch (Exception e) {
                return "-";
            }
        }
        return "-";
    }

}
