/*
 * Presents a list of OrderWindowModel rows as a Swing table whose columns come from the
 * DfnTableObject definition. getValueAt turns each column id into a display value for the row,
 * looking up stock descriptions and portfolio names in shared data stores. Negative column indexes
 * form a side channel: reading them returns the row object, its symbol, the decimal counts or a
 * custom value, and writing -7 or -6 changes the decimal counts. getDataAsCSV walks the view's
 * column model and exports the visible, exportable columns using each column's renderer text. The
 * list is held by reference and can be swapped through setDataList.
 */
package com.fenmetor.basketorders;

import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class BasketOrderTableModel extends AbstractTableModel {

    private DfnTableObject dfnObject;
    private List<? extends OrderWindowModel> dataList;
    /**
     * Default precision, used by column -1 only while userPreferredDecimalCount is -1.
     */
    private int decimalCount = 2;
    private Object customValue;
    /**
     * -1 means no user preference; any value above -1 overrides decimalCount for column -1.
     */
    private int userPreferredDecimalCount = -1;
    char status;
    /**
     * Overwritten by getValueAt every time a side column (id 54) is read, so it holds the side of
     * the last row painted.
     */
    int side;

    public BasketOrderTableModel(DfnTableObject dfnObject, List<? extends OrderWindowModel> dataList) {
        this.dfnObject = dfnObject;
        this.dataList = dataList;
    }

    public int getRowCount() {
        // A missing list or any other failure is logged and reported as zero rows instead of
        // breaking the table.
        try {
            return dataList.size();
        } catch (Exception e) {
            TradeCoreLogger.error(BasketOrderTableModel.class, "", e);
            return 0;
        }
    }

    public int getColumnCount() {
        return dfnObject.getColumns().length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        if (columnIndex >= 0) {
            try {
                // A row index past the end of the list yields an empty cell rather than an
                // exception.
                if (dataList.size() <= rowIndex) {
                    return null;
                }
                OrderWindowModel object = dataList.get(rowIndex);
                // The column index is looked up in the DfnTableObject column array, so column
                // order follows that definition.
                String columnId = dfnObject.getColumns()[columnIndex].getColumnId();

                // column ids are FIX tag numbers or custom ids
                if (columnId.equals(String.valueOf(54))) {
                    side = object.getSide();
                    return getSideStr(side);

                } else if (columnId.equals(String.valueOf(423))) {
                    return object.getCreatedDate();

                } else if (columnId.equals(String.valueOf(55))) {
                    return object.getSymbol();

                } else if (columnId.equals(String.valueOf(40))) {
                    // Only '1' and '2' are named; any other type shows as an empty string.
                    char type = object.getType();

                    switch (type) {
                        case '1':
                            return Language.getString("TRADING_MARKET_ORDER");
                        case '2':
                            return Language.getString("TRADING_LIMIT_ORDER");
                        default:
                            return "";
                    }
                } else if (columnId.equals(String.valueOf(44))) {
                    return object.getPrice();

                } else if (columnId.equals(String.valueOf(38))) {
                    return object.getQty();

                } else if (columnId.equals(String.valueOf(347))) {
                    // The exchange is passed both as exchange and as the second key argument; any
                    // exception from this lookup or the portfolio lookup below lands in the catch,
                    // which logs it and leaves the cell null.
                    return StockDataStore.getSharedInstance().get(SharedMethods.getSymbolKey(object
                            .getSymbol(), object.getExchange(), object.getExchange())).getShortDescription();

                } else if (columnId.equals(String.valueOf(7000))) {
                    return DataStoreFactory.getSharedFactory().getTradingPortfolioDataStore()
                            .getPortfolio(object.getPortfolio()).getName();

                } else if (columnId.equals("CHECK_BOX")) {
                    return object.isSelected();

                } else if (columnId.equals("VALIDATE")) {
                    return object.isValid();

                } else {
                    return "";
                }
            } catch (Exception e) {
                TradeCoreLogger.error(BasketOrderTableModel.class,
                        "Exception in DfnTableModel -> public ObjException in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)",
                        e);
                return null;
            }

        } else {
            // -10 and -8 both return the row object, but only -8 checks bounds and returns null
            // past the end; -9 returns the validated flag and -2 the symbol.
            switch (columnIndex) {
                case -10:
                    return dataList.get(rowIndex);
                case -9:
                    OrderWindowModel object = dataList.get(rowIndex);
                    return object.isValidated();
                case -8:
                    return dataList.size() <= rowIndex ? null : dataList
                            .get(rowIndex);

                case -7:
                    return userPreferredDecimalCount;
                case -6:
                    return decimalCount;
                case -5:
                    return customValue;
                case -2:
                    return dataList.size() <= rowIndex ? null : dataList.get(rowIndex).getSymbol();
                case -1:
                    // Column -1 gives the effective precision: a preference of 4 returns 4, while
                    // a preference of -1 falls back to decimalCount (2 by default).
                    if (userPreferredDecimalCount > -1) {
                        return userPreferredDecimalCount;
                    } else {
                        if (dataList.size() <= rowIndex) {
                            return decimalCount;
                        } else {
                            return decimalCount;
                        }
                    }
                default:
                    return null;
            }
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Non-negative columns go to AbstractTableModel, whose setValueAt does nothing, so visible
        // cells are not edited through this model.
        if (columnIndex > -1) {
            super.setValueAt(aValue, rowIndex, columnIndex);
        } else {
            try {
                switch (columnIndex) {
                    case -7:
                        // -7 changes only the preference; -6 sets both fields, so setValueAt(3, r,
                        // -6) makes column -1 return 3. A non-Integer value throws
                        // ClassCastException, which is logged and leaves the fields as they were.
                        userPreferredDecimalCount = (Integer) aValue;
                        break;
                    case -6:
                        decimalCount = (Integer) aValue;
                        userPreferredDecimalCount = (Integer) aValue;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                TradeCoreLogger.error(BasketOrderTableModel.class, "", e);
            }
        }
    }

    public void setCustomValue(Object value) {
        // Returned unchanged when column -5 is read.
        customValue = value;
    }

    public String getColumnName(int column) {
        // Negative side-channel columns have no header text.
        if (column >= 0) {
            return dfnObject.getColumns()[column].getColumnName();
        } else {
            return "";
        }
    }

    public Class<?> getColumnClass(int columnIndex) {
        return super.getColumnClass(columnIndex);
    }

    public List<? extends OrderWindowModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<? extends OrderWindowModel> dataList) {
        this.dataList = dataList;
    }

    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    public OrderWindowModel getSelectedDataObject(int row) {
        // No bounds check, so a stale row index throws IndexOutOfBoundsException to the caller.
        return dataList.get(row);
    }

    public DfnTableObject getDfnTableObject() {
        return dfnObject;
    }

    /**
     * Side codes are compared as the integer value of a digit character, so '1' matches side 1.
     * The 'D' and 'E' branches compare the text of the side with those letters, so an integer side
     * never matches them.
     */
    public static String getSideStr(int side) {

        // Remains empty when no branch matches, for example side 3.
        String sideStr = "";
        if (side == Integer.parseInt(String.valueOf('1'))) {
            sideStr = Language.getString("OL_SIDE_BUY");

        } else if (side == Integer.parseInt(String.valueOf('2'))) {
            sideStr = Language.getString("OL_SIDE_SELL");

        } else if (side == Integer.parseInt(String.valueOf('8'))) {
            sideStr = Language.getString("OL_SIDE_CROSS");

        } else if (side == Integer.parseInt(String.valueOf('5'))) {
            sideStr = Language.getString("OL_SIDE_SELL_SHORT");

        } else if (String.valueOf(side).equals(String.valueOf('D'))) {
            sideStr = Language.getString("OL_SIDE_SUBSCRIPTION");

        } else if (String.valueOf(side).equals(String.valueOf('E'))) {
            sideStr = Language.getString("OL_SIDE_REDEMPTION");

        } else if (side == Integer.parseInt(String.valueOf('7'))) {
            sideStr = Language.getString("OL_SIDE_UNDISCLOSED");
        }

        return sideStr;
    }

    public StringBuffer getDataAsCSV(BasketOrderTable table) {

        StringBuffer buf = null;
        buf = new StringBuffer();
        // j walks view positions, and getModelIndex maps each position to its column definition,
        // so the header and cells follow the on-screen column order. Only columns with a positive
        // preferred width that are marked exportable are written.
        DfnColumnObject[] colmns = table.getDfnTableObject().getColumns();
        for (int j = 0; j < colmns.length; j++) {
            if (
                    (table.getTable().getColumnModel().getColumn(j).getPreferredWidth() > 0)
                            && table.getDfnTableObject()
                            .getColumns()[table.getTable().getColumnModel().getColumn(j).getModelIndex()]
                            .isExportable()) {
                // Header labels are the translated text of each column's name id, each followed by
                // a comma.
                buf.append(Language.getString(colmns[table.getTable().getColumnModel().getColumn(j).getModelIndex()].getColumnNameID())).append(",");
            }
        }

        // The header line ends with CRLF, while data rows end with the platform line separator.
        buf.append("\r\n");

        for (int i = 0; i < getDataList().size(); i++) {
            for (int j = 0; j < colmns.length; j++) {
                if (
                        (table.getTable().getColumnModel().getColumn(j).getPreferredWidth() > 0)
                                && table.getDfnTableObject()
                                .getColumns()[table.getTable().getColumnModel().getColumn(j).getModelIndex()]
                                .isExportable()) {
                    int modelIndex = table.getTable().getColumnModel().getColumn(j).getModelIndex();
                    // The cell text comes from the column's renderer, so exported values use the
                    // same formatting as the screen. The renderer component is cast to JLabel, so
                    // a renderer that returns any other component throws ClassCastException out of
                    // this method.
                    TableCellRenderer cellRenderer = table.getTable().getColumnModel().getColumn(j).getCellRenderer();
                    String value = ((JLabel) cellRenderer.getTableCellRendererComponent(
                            table.getTable(), getValueAt(i, modelIndex), false, false, i, j))
                            .getText().replace(",", "");
                    buf.append(value)
                            .append(",");
                }
            }

            buf.append(System.getProperty("line.separator"));
        }
        return buf;
    }
}
