/*
 * Table model for the sector overview grid, reading cells from the per-exchange map held by
 * SectorOverviewDataStore. setExchange loads that map, whose "SECTOR" and "INDEX" entries are
 * ordered maps of data objects. Each row is a position in the "SECTOR" map, and the key at that
 * position is looked up in whichever map the column's ID prefix selects. The column's field
 * definition picks the typed getter, and negative column indexes carry settings instead of cells.
 */
package com.fenmetor.sectoroverview;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.sectoroverview.RealTimeSector;
import com.fenmetor.pro.datastore.sectoroverview.SectorOverviewDataStore;
import com.fenmetor.pro.datastore.sectoroverview.SectorOverviewDataStore.FieldDefinition;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

public class SectorOverviewModel extends DfnTableModel {
    private DfnTableObject tableObject;
    /**
     * Null until setExchange gets a non-null exchange, and while null the table has no rows.
     */
    private Hashtable<String, LinkedHashMap<String, DataObject>> dataTable;
    private String exchange;
    private List<? extends DataObjectInterface> dataList;
    /**
     * Returned for metadata columns -1 and -7, and changed through setValueAt with column -7.
     */
    private int decimalCount = 2;

    public SectorOverviewModel(DfnTableObject tableObject) {
        super(tableObject);
        this.tableObject = tableObject;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
        // A null exchange is stored, but it keeps the previous data and fires no change event.
        if(exchange != null) {
            this.dataTable = SectorOverviewDataStore.getSharedInstance().get(exchange);
            fireTableDataChanged();
        }

    }

    /**
     * Turns a row number into a key by copying the keys in insertion order into an array. With
     * keys A, B, C, row 1 gives B, while row 5 throws out of range and returns null.
     */
    private static String getKey(int row, LinkedHashMap<String, DataObject> dataTable) {
        try {
            String[] keys = new String[dataTable.size()];
            dataTable.keySet().toArray(keys);
            return keys[row];
        } catch (Exception e) {
            return null;
        }
    }

    public int getRowCount() {
        if(dataTable == null){
            return 0;
        }

        // Row count follows the "SECTOR" map only, so index entries without a matching sector key
        // never show.
        return dataTable.get("SECTOR") == null ? 0 : dataTable.get("SECTOR").size();
    }

    public int getColumnCount() {
        return tableObject.getColumns().length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex >= 0 ) {
            try {
                if (dataTable != null && dataTable.size() > 0) {

                    LinkedHashMap<String, DataObject> sector = dataTable.get("SECTOR");
                    if (sector == null) {
                        return null;
                    }


                    DfnColumnObject column = tableObject.getColumns()[columnIndex];
                    DataObject dataObject = null;
                    String key = getKey(rowIndex, sector);
                    // An "SO_INDEX" column shows the index entry stored under the row's sector
                    // key, or null if there is none. Any other prefix leaves dataObject null and
                    // the cell empty.
                    if (column.getColumnId().startsWith("SO_SECTOR") || column.getColumnId().startsWith("SO_CF")) {
                        dataObject = sector.get(key);

                    } else if (column.getColumnId().startsWith("SO_INDEX")) {
                        LinkedHashMap<String, DataObject> index = dataTable.get("INDEX");
                        if (index == null) {
                            return null;
                        }
                        dataObject = index.get(key);
                    }

                    FieldDefinition definition = FieldDefinition.getDefinition(column.getFieldId());
                    if (dataObject == null) {
                        return null;
                    }
                    if (definition == null) {
                        return null;
                    }
                    // Type 1 reads an int, 2 and 4 a double, 3 a long and 5 a string. Any other
                    // type falls through to null.
                    switch (definition.getFieldType()) {
                        case 1:
                            return dataObject.getIntValue(column.getFieldId());
                        case 2:
                        case 4:
                            return dataObject.getDoubleValue(column.getFieldId());
                        case 3:
                            return dataObject.getLongValue(column.getFieldId());
                        case 5:
                            return dataObject.getStringValue(column.getFieldId());
                    }


                }
            } catch (Exception e) {
                DFNLogger.error(SectorOverviewModel.class,"getValueAt[]", e);
            }
        } else {
            // negative column indexes ask for table metadata rather than cell values
            if (columnIndex < 0) {
                if (columnIndex == -1 || columnIndex == -7) {
                    return decimalCount;
                } else if (columnIndex == -3 && (getDataObject(rowIndex, columnIndex) instanceof RealTimeSector)) {
                    return getDataObject(rowIndex, columnIndex).getStringValue("SEC");
                }
            }
        }
        return null;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == -7) {
            try {
                // A null or non-Integer value throws here, is swallowed, and leaves decimalCount
                // unchanged.
                decimalCount = (Integer) aValue;
            } catch (Exception e) {
            }
        } else {
            super.setValueAt(aValue, rowIndex, columnIndex);
        }
    }

    public String getExchange() {
        return exchange;
    }

    /**
     * Reads dataList, which comes from setDataList and not from the exchange map behind the cells,
     * so idx indexes that list.
     */
    public DataObjectInterface getSelectedDataObject(int idx) {
        return dataList.get(idx);
    }

    public void setDataList(List<? extends DataObjectInterface> dataList) {
        this.dataList = dataList;
        fireTableDataChanged();
    }
    /**
     * Picks the map by column 0's ID and ignores columnIndex, so metadata lookups take the row's
     * object from the first column's source.
     */
    private final DataObject getDataObject(int rowIndex, int columnIndex){
        DataObject dataObject = null;
        LinkedHashMap<String, DataObject> sector = dataTable.get("SECTOR");
        if (sector == null) {
            return null;
        }

        DfnColumnObject column = tableObject.getColumns()[0];
        String key = getKey(rowIndex, sector);
        if (column.getColumnId().startsWith("SO_SECTOR") || column.getColumnId().startsWith("SO_CF")) {
            dataObject = sector.get(key);

        } else if (column.getColumnId().startsWith("SO_INDEX")) {
            LinkedHashMap<String, DataObject> index = dataTable.get("INDEX");
            if (index == null) {
                return null;
            }
            dataObject = index.get(key);
        }
        return dataObject;
    }
}
