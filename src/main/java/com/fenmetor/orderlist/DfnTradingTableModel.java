/*
 * Adapts a list of order objects to a Swing table, where each column's id, taken from the
 * DfnTableObject column definitions, picks which order field getValueAt returns. Some fields are
 * turned into localized labels, and some are switched by release flags in AppConfig. Negative
 * column indexes form a side channel that returns the raw row object, symbol, exchange, selection
 * flags and decimal settings, and setValueAt with -6 or -7 writes the decimal settings read back
 * there. setDataList only swaps the reference and notifies no listener, so the view changes only
 * after fireTableDataChanged is called. getDataAsCSV walks a table's visible columns and exports
 * each row as its rendered text.
 */
package com.fenmetor.orderlist;

import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import config.AppConfig;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class DfnTradingTableModel extends AbstractTableModel {

    /**
     * Supplies the column definitions; getColumnCount, getColumnName and getValueAt all index into
     * its column array by model index.
     */
    private DfnTableObject dfnObject;
    /**
     * Backing rows, stored as the given reference and not copied here; table row i is element i of
     * this list.
     */
    private List<? extends OrderDataObject> dataList;
    /**
     * Default decimal count, 2 unless changed, returned for column -6 and as the fallback for
     * column -1.
     */
    private int decimalCount = 2;
    /**
     * Opaque value returned unchanged for column -5; it is set only through setCustomValue.
     */
    private Object customValue;

    /**
     * -1 means no user preference; any value above -1 takes precedence over decimalCount in column
     * -1.
     */
    private int userPreferredDecimalCount = -1;
    /**
     * Fixed in the constructor; when true, column 22 shows only the response reason and never
     * falls back to the order text.
     */
    private boolean isSambaEnable = false;
    private static String NA = "n/a";

    public DfnTradingTableModel(DfnTableObject dfnObject, List<? extends OrderDataObject> dataList) {
        this.dfnObject = dfnObject;
        this.dataList = dataList;
        // Boolean.valueOf yields true only for the text true in any letter case, so any other
        // value of the property leaves the flag false.
        if (System.getProperty("isSambaEnable") != null) {
            isSambaEnable = Boolean.valueOf(System.getProperty("isSambaEnable"));
        }
    }

    @Override
    public int getRowCount() {
        // A null list throws here; the error is logged and the table shows no rows instead of
        // failing.
        try {
            return dataList.size();
        } catch (Exception e) {
            TradeCoreLogger.error(DfnTradingTableModel.class, "", e);
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        return dfnObject.getColumns().length;
    }

    /**
     * Hold the status and side last read by getValueAt; each status or side cell overwrites them,
     * and nothing else in this class reads them.
     */
    char status;
    int side;

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Non-negative indexes are real columns resolved by column id; negative indexes go to the
        // switch further down.
        if (columnIndex >= 0) {
            try {

                // A row past the end of the list yields a null cell rather than an index error.
                if (dataList.size() <= rowIndex) {
                    return null;
                }
                OrderDataObject object = dataList.get(rowIndex);

                String columnId;
                // An index beyond the column array gives an empty id, which matches no branch and
                // so ends at the empty-string return at the bottom.
                try {
                    columnId = dfnObject.getColumns()[columnIndex].getColumnId();
                } catch (Exception e) {
                    columnId = "";
                }
                // Ids are compared as text, so String.valueOf(39) just builds the string 39; each
                // branch returns one field of the order, some converted for display.
                if ("5000".equals(columnId)) {
                    return object.isAmendEnable();
                } else if ("5001".equals(columnId)) {
                    return object.isCancelEnable();
                } else if (columnId.equals(String.valueOf(39))) {
                    // TradeStatus turns the status character into its label; a failure there shows
                    // an empty cell rather than the null the outer catch would give.
                    status = object.getOrderStatus();
                    try {
                        return TradeStatus.getStatusString(status);
                    } catch (Exception ee) {
                        return "";
                    }
                } else if (columnId.equals(String.valueOf(54))) {
                    try {
                        side = object.getOrderSide();
                        return getSideStr(side);
                    } catch (Exception ee) {
                        return "";
                    }
                } else if (columnId.equals(String.valueOf(7005))) {
                    return object.getCreatedDate();
                } else if (columnId.equals(String.valueOf(37))) {
                    // The release flags choose the identifier: the client order id under the
                    // first, the remote order id under the second, and the plain order id when
                    // neither holds.
                    if (AppConfig.isSABB()) {
                        return object.getClientOrderID();
                    } else if (AppConfig.isRiyadCap()) {
                        return object.getRemoteOrderID();
                    } else {
                        return object.getOrderId();
                    }
                } else if (columnId.equals(String.valueOf(11))) {
                    return object.getClientOrderID();
                } else if (columnId.equals(String.valueOf(347))) {
                    // Looks up the symbol's short description, passing the exchange for both
                    // exchange arguments; if the lookup throws, the outer catch returns null.
                    return SharedMethods.getSymbolSearchObject(object.getOrderSymbol(), object.getSecurityExchange(), object.getSecurityExchange(), true).getShortDes();
                } else if (columnId.equals(String.valueOf(207))) {
                    return object.getSecurityExchange();
                } else if (columnId.equals(String.valueOf(55))) {
                    return object.getOrderSymbol();
                } else if (columnId.equals(String.valueOf(289))) {
                    // A null or empty book keeper id shows as n/a.
                    if (object.getBookKeeperId() != null && !object.getBookKeeperId().isEmpty()) {
                        return object.getBookKeeperId();
                    } else {
                        return NA;
                    }
                } else if (columnId.equals(String.valueOf(6))) {
                    return object.getAveragePrice();
                } else if (columnId.equals(String.valueOf(40))) {
                    return getOrderTypeStr(object.getOrderType());
                } else if (columnId.equals(String.valueOf(7308))) {
                    return "";
                } else if (columnId.equals(String.valueOf(44))) {
                    // Under this release flag, an order of type '1' shows the localized market
                    // label instead of a price.
                    if (AppConfig.isNCBC() && object.getOrderType() == '1') {
                        return Language.getString("ORDER_LIST_MARKET");
                    } else {
                        return object.getPrice();
                    }
                } else if (columnId.equals(String.valueOf(38))) {
                    return object.getOrderQuantity();
                } else if (columnId.equals(String.valueOf(514))) {
                    return object.getCumulativeQuantity();
                } else if (columnId.equals(String.valueOf(12))) {
                    // A negative commission is returned as Double.NaN instead of its value.
                    if (object.getCommission() < 0) {
                        return Double.NaN;
                    } else {
                        return object.getCommission();
                    }
                } else if (columnId.equals(String.valueOf(7716))) {
                    // Picks the cumulative VAT when the order's status label equals the localized
                    // partially filled label, and the plain VAT amount otherwise.
                    if (Language.getString("ORDER_STATUS_PARTIALLY_FILLED").equals(TradeStatus.getStatusString(object.getOrderStatus()))) {
                        return object.getCumVatAmount();
                    } else {
                        return object.getVatAmount();
                    }
                } else if (columnId.equals(String.valueOf(7723))) {
                    return object.getVatPercentage();
                } else if (columnId.equals(String.valueOf(15))) {
                    // Falls back to the settle currency when the currency is null or empty.
                    if (SharedMethods.isNullOrEmptyString(object.getCurrency())) {
                        return object.getSettleCurrency();
                    } else {
                        return object.getCurrency();
                    }
                } else if (columnId.equals(String.valueOf(7031))) {
                    // Under either release check here the order id fills this column; otherwise
                    // the separate order number getter does.
                    if (AppConfig.releaseCode() == AppConfig.ReleaseCode.NCBC || AppConfig.isRiyadCap()) {
                        return object.getOrderId();
                    } else {
                        return object.getMubasherOrderNo();
                    }
                } else if (columnId.equals(String.valueOf(126))) {
                    return object.getExpireTime();
                } else if (columnId.equals(String.valueOf(7007))) {
                    return object.getOrderValue();
                } else if (columnId.equals(String.valueOf(7000))) {
                    // Any exception from the portfolio lookup or its name ends in the outer catch
                    // and a null cell.
                    return DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore().getPortfolio(object.getPortfolioNo()).getName();
                } else if (columnId.equals(String.valueOf(22))) {
                    // With isSambaEnable the response reason is shown alone; otherwise an empty
                    // response reason falls back to the order text. For non-English language tags
                    // the chosen text goes through Language.getNativeString.
                    if (isSambaEnable) {
                        if ("EN".equalsIgnoreCase(Language.getLanguageTag())) {
                            return object.getResponseReason();
                        } else {
                            return Language.getNativeString(object.getResponseReason());
                        }
                    } else {
                        if ("EN".equalsIgnoreCase(Language.getLanguageTag())) {
                            if (!SharedMethods.isNullOrEmptyString(object.getResponseReason())) {
                                return object.getResponseReason();
                            } else {
                                return object.getText();
                            }
                        } else {
                            if (!SharedMethods.isNullOrEmptyString(object.getResponseReason())) {
                                return Language.getNativeString(object.getResponseReason());
                            } else {
                                return Language.getNativeString(object.getText());
                            }

                        }
                    }
                } else if (columnId.equals(String.valueOf(110))) {
                    return object.getMinimumQuantity();
                } else if (columnId.equals(String.valueOf(59))) {
                    return getTIFStr(object.getTimeInForce());
                } else if (columnId.equals(String.valueOf(111))) {
                    return object.getMaximumFloor();
                } else if (columnId.equals(String.valueOf(1102))) {
                    return object.getStrikePrice();
                } else if (columnId.equals(String.valueOf(151))) {
                    return object.getLeavesQuantity();
                } else if (columnId.equals(String.valueOf(8631))) {
                    return object.getOrderNetValue();
                } else if (columnId.equals(String.valueOf(60))) {
                    return object.getTransactionTime();
                } else if (columnId.equals(String.valueOf(7037))) {
                    return object.getTakeProfit();
                } else if (columnId.equals(String.valueOf(7030))) {
                    return object.getStopLoss();
                } else if ("OL_AUTH_DFN_REF".equals(columnId)) {
                    return object.getMubasherOrderID();
                } else if ("OL_COMPANY_CODE".equals(columnId)) {
                    try {
                        // The company code comes from the stock store entry; if the lookup or the
                        // read throws, the symbol itself is shown.
                        return StockDataStore.getSharedInstance().get(object.getSecurityExchange(), object.getSecurityExchange(), object.getOrderSymbol()).getCompanyCode();
                    } catch (Exception e) {
                        DFNLogger.error(DfnTradingTableModel.class, "Exception in getValueAt()- OL_COMPANY_CODE-", e);
                        return object.getOrderSymbol();
                    }

                } else if ("OL_BOARD".equals(columnId)) {
                    try {
                        // The board name is the stock entry's MARKET_ID_NAME value; a failure
                        // shows an empty cell.
                        return StockDataStore.getSharedInstance().get(object.getSecurityExchange(), object.getSecurityExchange(), object.getOrderSymbol()).getStringValue("MARKET_ID_NAME");
                    } catch (Exception e) {
                        DFNLogger.error(DfnTradingTableModel.class, "Exception in getValueAt()- OL_BOARD- ", e);
                        return "";
                    }

                } else if ("CUMULATIVE_QUANTITY".equals(columnId)) {
                    return object.getCumulativeQuantity();
                } else if ("CHECK_BOX".equals(columnId)) {
                    // Rows whose order can be cancelled get their Boolean selection, and other
                    // rows get the marker string DISABLED, so this column yields either type.
                    if (getSelectedDataObject(rowIndex).isCancelEnable()) {
                        return object.isSelected();
                    } else {
                        return "DISABLED";
                    }

                }
                // Ids that match no branch, the empty id included, show an empty string.
                return "";
            } catch (Exception e) {
                // Any other runtime failure in a branch is logged and gives a null cell.
                TradeCoreLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public ObjException in DfnTableModel -> public Object "
                        + "" + ""
                        + "getValueAt(int rowIndex, int columnIndex)", e);
                return null;
            }
        } else {

            // -8 raw order, -5 custom value, -2 symbol, -3 exchange, -1 effective decimals, -6
            // default decimals, -7 preferred decimals, -11 selected, -10 cancel flag, -12 side,
            // -13 short description, -9 amend flag; unlisted negative indexes return null.
            switch (columnIndex) {
                case -8:
                    return dataList.size() <= rowIndex ? null : (OrderDataObject) dataList.get(rowIndex);
                case -5:
                    return customValue;
                case -2:
                    return dataList.size() <= rowIndex ? null : dataList.get(rowIndex).getOrderSymbol();
                case -3:
                    return dataList.size() <= rowIndex ? null : dataList.get(rowIndex).getSecurityExchange();
                case -1:
                    // Effective decimal count: with a preference of 4 the result is 4; with the
                    // preference at -1 it is decimalCount, 2 by default, for any row index.
                    if (userPreferredDecimalCount > -1) {
                        return userPreferredDecimalCount;
                    } else {
                        if (dataList.size() <= rowIndex) {
                            return decimalCount;
                        } else {
                            return decimalCount;
                        }
                    }
                case -6:
                    return decimalCount;
                case -7:
                    return userPreferredDecimalCount;
                // Unlike the cases above, these read the row without a size check, so a row index
                // past the list end throws out of getValueAt.
                case -11:
                    return dataList.get(rowIndex).isSelected();
                case -10:
                    return dataList.get(rowIndex).isCancelEnable();
                case -12:
                    return dataList.get(rowIndex).getOrderSide();
                case -13:
                    return SharedMethods.getSymbolSearchObject(dataList.get(rowIndex).getOrderSymbol(), dataList.get(rowIndex).getSecurityExchange(), dataList.get(rowIndex).getSecurityExchange(), true).getShortDes();
                case -9:
                    return dataList.get(rowIndex).isAmendEnable();
            }

        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Real columns go to AbstractTableModel, whose setValueAt does nothing, so ordinary cells
        // cannot be changed through the model.
        if (columnIndex > -1) {
            super.setValueAt(aValue, rowIndex, columnIndex);
        } else {
            try {
                switch (columnIndex) {
                    case -6:
                        // Example: setValueAt(4, row, -6) sets decimalCount to 4 and, through the
                        // fall-through, the preference to 4 as well, so column -1 then returns 4;
                        // setValueAt(-1, row, -7) clears only the preference.
                        decimalCount = (Integer) aValue;
                        // falls through: the user preferred count is updated as well
                    case -7:
                        userPreferredDecimalCount = (Integer) aValue;
                        break;
                }

            } catch (Exception e) {
                // A value that is not an Integer, or null, fails before assignment and is only
                // logged, so the decimal fields keep their previous values.
                TradeCoreLogger.error(getClass(), "", e);
            }
        }
    }

    public void setCustomValue(Object value) {
        this.customValue = value;
    }

    @Override
    public String getColumnName(int column) {
        try {
            // Negative indexes and indexes beyond the column array both give an empty name.
            if (column < 0) {
                return "";
            } else {
                return dfnObject.getColumns()[column].getColumnName();
            }
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return super.getColumnClass(columnIndex);
    }

    public List<? extends OrderDataObject> getDataList() {
        return dataList;
    }

    public void setDataList(List<? extends OrderDataObject> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    /**
     * Same as dataList.get(row); an out-of-range row throws.
     */
    public OrderDataObject getSelectedDataObject(int row) {
        return dataList.get(row);
    }

    public DfnTableObject getDfnTableObject() {
        return dfnObject;
    }

    /**
     * Each side code is a digit character parsed to an int, so '1' matches 1. The letters 'D' and
     * 'E' are compared by their character value. Any side that matches no code returns an empty
     * string.
     */
    public static String getSideStr(int side) {

        String sideStr = "";
        try {
            if (side == Integer.parseInt(String.valueOf('1'))) {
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
        } catch (NumberFormatException e) {
            DFNLogger.error(DfnTradingTableModel.class, " getSideStr - ", e);
        }

        return sideStr;
    }

    public static String getTIFStr(int tif) {

        String tifStr = "";

        switch (tif) {
            case 0:
                tifStr = Language.getString("TRADING_GOOD_TILL_DAY");
                break;
            case 1:
                tifStr = Language.getString("TRADING_GOOD_TILL_GTC");
                break;
            case 2:
                tifStr = Language.getString("TRADING_GOOD_TILL_AT_THE_OPENING");
                break;
            case 3:
                tifStr = Language.getString("TRADING_GOOD_TILL_FILL_AND_KILL");
                break;
            case 4:
                tifStr = Language.getString("TRADING_GOOD_TILL_FILL_OR_KILL");
                break;
            case 5:
                tifStr = Language.getString("TRADING_GOOD_TILL_CROSSING");
                break;
            case 6:
                tifStr = Language.getString("TRADING_GOOD_TILL_GTD");
                break;
            case 7:
                tifStr = Language.getString("TRADING_GOOD_TILL_WEEK");
                break;
            case 8:
                tifStr = Language.getString("TRADING_GOOD_TILL_MONTH");
                break;
            case -1:
                tifStr = Language.getString("TXT_NA");
                break;
        }

        return tifStr;
    }

    public static String getOrderTypeStr(char orderType) {
        return OrderWindowSharedMethods.getSharedInstance().getOrderTypeStr(orderType);
    }

    /**
     * The loop runs j over the model column count and asks the view's column model for column j,
     * so the view needs at least as many columns as the model. A column is exported only when its
     * view width is above zero and its model column is exportable, and its header is the localized
     * name from getColumnNameID.
     */
    public StringBuffer getDataAsCSV(OrderListTable table) {
        StringBuffer buf = null;
        buf = new StringBuffer();
        DfnColumnObject[] colmns = table.getDfnTableObject().getColumns();
        for (int j = 0; j < colmns.length; j++) {
            if (table.getTable().getColumnModel().getColumn(j).getPreferredWidth() > 0
                    && table.getDfnTableObject().getColumns()[table.getTable().getColumnModel().getColumn(j).getModelIndex()].isExportable()) {
                buf.append(Language.getString(colmns[table.getTable().getColumnModel().getColumn(j).getModelIndex()].getColumnNameID())).append(",");
            }
        }
        // The header line ends with CR LF, while data lines end with the platform line separator;
        // every exported field, the last included, is followed by a comma.
        buf.append("\r\n");
        for (int i = 0; i < this.getDataList().size(); i++) {
            for (int j = 0; j < colmns.length; j++) {
                if (table.getTable().getColumnModel().getColumn(j).getPreferredWidth() > 0
                        && table.getDfnTableObject().getColumns()[table.getTable().getColumnModel().getColumn(j).getModelIndex()].isExportable()) {
                    int modelIndex = table.getTable().getColumnModel().getColumn(j).getModelIndex();
                    TableCellRenderer cellRenderer = table.getTable().getColumnModel().getColumn(j).getCellRenderer();
                    // Each cell goes through its column's own renderer, so the export matches what
                    // the table shows. The renderer must return a JLabel for the cast, and commas
                    // are stripped so a displayed 1,250.00 becomes 1250.00 and cannot split the
                    // field.
                    String value = ((JLabel) cellRenderer.getTableCellRendererComponent(table.getTable(), this.getValueAt(i, modelIndex), false, false, i, j)).getText().replace(",", "");
                    buf.append(value).append(",");
                }
            }
            buf.append(System.getProperty("line.separator"));
        }
        return buf;
    }

}
