/*
 * Table model for the ratios grid. Rows come from a row-number keyed map of period values plus a
 * matching map of row level and label, and columns come from a DfnTableObject plus one leading
 * label column. Besides normal cells it answers negative column indices with rendering hints that
 * RatiosCellRenderer reads. RatiosPanel fills it through the setters and fires the change events.
 */
package com.fenmetor.descriptionpage.ratiosanalysis;

import com.fenmetor.pro.datastore.financials.FinancialField;
import com.fenmetor.pro.datastore.financials.PeriodRecord;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class RatiosTableModel extends AbstractTableModel {

    private DfnTableObject tableObject;
    /**
     * Returned for column -1 and used by the renderer as the number of decimals; it stays 2 until
     * setDecimalCount changes it.
     */
    private int decimalCount = 2;
    private Iterator categoryIterator;
    private Map<String, List<CategorizedFinancialField>> ratioCategories;

    private Map<String, String> categoryNames;
    private Map<String, PeriodRecord> dataTable;
    private Map<String,Map<String,Object>> rowBasedData;
    Map <String,RatioRowInfo> rowIdNameMap;
    private List<FinancialField> fieldList;
    

    public void setDataTable(Map<String, PeriodRecord> dataTable) {
        this.dataTable = dataTable;
    }

    public void setFieldList(List<FinancialField> fieldList) {
        this.fieldList = fieldList;
    }

    public List<FinancialField> getFieldList() {
        return fieldList;
    }
    public Map<String,List<CategorizedFinancialField>> getRatioCategories(){
        return this.ratioCategories;
    }

    public void setRatioCategories(Map<String,List<CategorizedFinancialField>> categories) {
        this.ratioCategories = categories;
        this.categoryIterator = ratioCategories.entrySet().iterator();
    }

    public Map<String, String> getRatioCategoryList() {
        return categoryNames;
    }

    public void setRatioCategoryList(Map<String, String> categoryList) {
        this.categoryNames = categoryList;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    /**
     * Fires a structure change so the table rebuilds its columns from the new column count.
     */
    public void setTableObject(DfnTableObject tableObject) {
        this.tableObject = tableObject;
        fireTableStructureChanged();
    }
    
    public Map<String,Map<String,Object>> getDataTableRowBased() {
        return rowBasedData;
    }

    public void setDataTableRowBased(Map<String,Map<String,Object>> dataTableRowBased) {
        rowBasedData = dataTableRowBased;
    }
    
    public Map<String,RatioRowInfo> getRowIdNameMap() {
        return rowIdNameMap;
    }

    public void setRowIdNameMap(Map<String,RatioRowInfo> rowIdNameMap) {
        this.rowIdNameMap = rowIdNameMap;
    }    
    
    @Override
    public int getRowCount() {
        // Zero when there is no field list or no row data, and also when any lookup throws, as
        // with a null row map; otherwise the count of heading and field rows.
        try{
            if(fieldList == null || rowBasedData.size() == 0){
                return 0;
            }
            return rowIdNameMap.size();
        }catch(Exception e){
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        try{
            if(tableObject == null){
                return 0;
            }
            // One column per period plus column 0 for labels; a null column array throws and is
            // reported as zero columns.
            return tableObject.getColumns().length + 1;
        }catch(Exception e){
            return 0;
        }
    }

    @Override
    public Object getValueAt(int row, int col) {        
        // Hint columns: -1 gives the decimal count, -2 always gives 0 as the indent depth, and -3
        // gives the row's level, which is 0 for category headings.
        if (col<0){
            switch (col){
                case -1:
                    return decimalCount;
                case -2:
                    return 0;
                case -3:
                    return rowIdNameMap.get(Integer.toString(row)).getLevel();
            }
        }
        if (col == 0){
            if(rowIdNameMap != null) {
                return rowIdNameMap.get(Integer.toString(row)).getDescription();
            } else {
                return null;
            }                    
        }     
        // Heading rows hold a null map, so their period cells come back null; other cells are
        // looked up by the column number as text.
        if(rowBasedData.get(Integer.toString(row)) != null){
            return rowBasedData.get(Integer.toString(row)).get(Integer.toString(col));
        } else {
            return null;
        }
    }
}
