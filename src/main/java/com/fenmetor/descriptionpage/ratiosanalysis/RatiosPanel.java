/*
 * Shows a ratios table whose columns are the periods of the store's FR statement and whose rows
 * are category headings followed by ratio fields drawn from both the FR and MR statements.
 * loadContent drives the work: it builds period columns, hands the column object and data to
 * RatiosTableModel, and turns the field lists into a row-indexed value map with a matching
 * row-info map. It then configures column renderers and widths. Rows are ordered by category
 * number, then by sublevel, and an FR field is preferred over an MR field at the same sublevel.
 * Cells are drawn by the shared RatiosCellRenderer and headers by RatiosHeaderRenderer.
 */
package com.fenmetor.descriptionpage.ratiosanalysis;

import com.fenmetor.pro.datastore.financials.FinancialField;
import com.fenmetor.pro.datastore.financials.FinancialsStore;
import com.fenmetor.pro.datastore.financials.PeriodRecord;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

public class RatiosPanel extends JPanel {

    private JideTable table;
    private int rowHeight;
    private int defaultColumnWidth = 80;
    /**
     * Once the column model's summed width exceeds this, automatic resizing is turned off so
     * columns keep their widths and the horizontal scrollbar can appear.
     */
    private static final int MAX_TOTAL_WIDTH = 1030;
    private DfnTableObject tableObject;
    private static final String TABLE_ID = "RATIOS_TABLE";
    private RatiosTableModel tableModel;
    private FinancialsStore dataHolder;
    /**
     * Category id to name map, rebuilt by every groupByCategory call. The model receives it right
     * after the FR grouping, before getRowBasedDataTable regroups and replaces this field.
     */
    private Map<String,String> categoryNames;

    public RatiosPanel() {
        super();
        rowHeight = Theme.getDefaultRowHeight();
        table = new JideTable();
        table.setFocusable(false);
        table.setRowHeight(rowHeight);
        table.setIntercellSpacing(new Dimension(0, 0));
        setLayout(new BorderLayout(0, 0));
        JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // The table has not been laid out yet, so getWidth is still 0; only the preferred viewport
        // height of 50 has effect here.
        table.setPreferredScrollableViewportSize(new Dimension(table.getWidth(), 50));
        add(BorderLayout.CENTER, scrollPane);
        table.setDragEnabled(false);

        table.getTableHeader().setDefaultRenderer(new RatiosHeaderRenderer());
        table.getTableHeader().setReorderingAllowed(false);
        table.setLoadSelectionOnTableDataChanged(true);
        table.setRowSelectionAllowed(false);

        tableObject = new DfnTableObject();
        tableObject.setReloadColumnNames(false);
        tableObject.setId(TABLE_ID);

        tableModel = new RatiosTableModel();
        table.setModel(tableModel);      

        table.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
        scrollPane.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    public FinancialsStore getDataHolder() {
        return dataHolder;
    }

    public void setDataHolder(FinancialsStore dataHolder) {
        this.dataHolder = dataHolder;
    }

    /**
     * Order matters: columns are built before setTableObject fires a structure change, so the
     * model reports the new column count. configureColumns runs after that change because it
     * addresses the rebuilt column model by index. The fixed row height of 20 replaces the theme
     * height set in the constructor. With no data holder the column list is nulled, the model
     * reports no columns, and only the width check in configureColumns has any effect.
     */
    public void loadContent(String duration,String calendarDate){
        buildColumns(duration,calendarDate);
        tableModel.setTableObject(tableObject);
        if (dataHolder != null){        	
            tableModel.setDataTable(dataHolder.get("FR"));
            tableModel.setFieldList(dataHolder.getRealizedFields("FR"));
            tableModel.setRatioCategories(groupByCategory(dataHolder.getRealizedFields("FR")));
            tableModel.setRatioCategoryList(categoryNames);
            tableModel.setDataTableRowBased(getRowBasedDataTable(dataHolder));
        }
        configureColumns();
        tableModel.fireTableDataChanged();
        table.setRowHeight(20);
    }

    /**
     * Drops the store, the model's period map and its field list; with a null field list the model
     * reports zero rows, while the column setup stays as it was.
     */
    public void clear(){
        dataHolder = null;
        tableModel.setDataTable(null);
        tableModel.setFieldList(null);
        tableModel.fireTableDataChanged();
    }    

    private final void buildColumns(String duration, String calendarDate) {
        if (dataHolder != null) {
            Map columnTable = dataHolder.get("FR");
            if (columnTable != null) {
                // One column per period record of the FR map, in the map's value iteration order;
                // columnData[i] becomes model column i+1 because column 0 holds the labels.
                DfnColumnObject[] columnObject = new DfnColumnObject[columnTable.size()];
                Collection columnCollection = columnTable.values();
                PeriodRecord[] columnData = new PeriodRecord[columnCollection.size()];
                columnCollection.toArray(columnData);

                for (int i = 0; i < columnObject.length; i++) {
                    DfnColumnObject column = new DfnColumnObject();
                    column.setColumnIndex(i);
                    column.setColumnNameID(columnData[i].getPeriodKey());
                    // DUR_YEAR "2023" with quarter value 2 and a duration other than "A" gives
                    // "2023 " plus the second-quarter label plus a trailing space, while duration
                    // "A" gives "2023 ". When the quarter and PERIOD values are both missing,
                    // Integer.parseInt(null) throws and the catch leaves the name empty.
                    try {
                        // When the date flag is "1" the calendar quarter field is used, with PERIOD
                        // as the fallback when that field is absent.
                        if ("1".equals(calendarDate)) {
                            column.setColumnName(columnData[i].getStringValue("DUR_YEAR")
                                    + (duration.equals("A") ? "" : (" " + getQuarter(columnData[i].getStringValue("CAL_QUARTER_REQUESTED") == null ? Integer.parseInt(columnData[i].getStringValue("PERIOD")) : columnData[i].getIntValue("CAL_QUARTER_REQUESTED"))))
                                    + " ");
                        } else {
                            column.setColumnName(columnData[i].getStringValue("DUR_YEAR")
                                    + (duration.equals("A") ? "" : (" " + getQuarter(Integer.parseInt(columnData[i].getStringValue("QUARTER_REQUESTED") == null ? columnData[i].getStringValue("PERIOD") : columnData[i].getStringValue("QUARTER_REQUESTED")))))
                                    + " ");
                        }
                    } catch (Exception ex) {
                        column.setColumnName("");
                    }
                    column.setColumnId(columnData[i].getPeriodKey());
                    columnObject[i] = column;
                }
                tableObject.setColumns(columnObject);
            }
        } else {
            tableObject.setColumns(null);
        }
    }

    /**
     * Unlike PeriodComboProvider.getQuarter, this also accepts codes 11 to 14 and 21 to 24, whose
     * last digit selects the label; 5 maps to the fourth quarter and any other value to a single
     * space.
     */
    public static String getQuarter(int period) {
        switch (period) {
            case 1:
            case 11:
            case 21:
                return Language.getString("DP_FR_Q1");
            case 2:
            case 12:
            case 22:
                return Language.getString("DP_FR_Q2");
            case 3:
            case 13:
            case 23:
                return Language.getString("DP_FR_Q3");
            case 4:
            case 5:
            case 14:
            case 24:
                return Language.getString("DP_FR_Q4");
            default:
                return " ";
        }
    }

    /**
     * Column 0 is the blank-headed label column. Model column i+1 gets tableObject column i's name
     * as its header and its period key as its identifier, and all columns share one renderer
     * instance.
     */
    private final void configureColumns() {
        if (tableObject != null && tableObject.getColumns() != null) {
            RatiosCellRenderer cellRenderer = RatiosCellRenderer.getSharedInstance(); 
            table.getColumnModel().getColumn(0).setHeaderValue(" ");            
            table.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
            table.getColumnModel().getColumn(0).setPreferredWidth(200);
            table.getColumnModel().getColumn(0).setMinWidth(180);
          
            for (int i = 0; i < tableObject.getColumns().length; i++) {
                table.getColumnModel().getColumn(i + 1).setHeaderValue(tableObject.getColumns()[i].getColumnName());
                table.getColumnModel().getColumn(i + 1).setIdentifier(tableObject.getColumns()[i].getColumnNameID());
                table.getColumnModel().getColumn(i + 1).setCellRenderer(cellRenderer);                
                table.getColumnModel().getColumn(i + 1).setPreferredWidth(defaultColumnWidth);
                table.getColumnModel().getColumn(i + 1).setMinWidth(80);
            }
        }
        
        if (table.getColumnModel().getTotalColumnWidth() > MAX_TOTAL_WIDTH) {                
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
    }

    /**
     * Groups fields by category id in list order, so each category's list keeps the source order,
     * and records the name of the first field seen for each category; an empty list gives empty
     * maps.
     */
    private final Map<String, List<CategorizedFinancialField>> groupByCategory(List<FinancialField> fields) {
        Map<String, List<CategorizedFinancialField>> categoryList = new HashMap<>();
        categoryNames = new HashMap<>();
        
        for (FinancialField f : fields) {
            CategorizedFinancialField cf = new CategorizedFinancialField(f);
            if (categoryList.get(cf.getCategoryId()) != null) {
                categoryList.get(cf.getCategoryId()).add(cf);
            } else {
                List<CategorizedFinancialField> categoryFieldList = new ArrayList<>();
                categoryFieldList.add(cf);
                categoryList.put(cf.getCategoryId(), categoryFieldList);
                categoryNames.put(cf.getCategoryId(), cf.getCategoryName());
            }
        }
        return categoryList;
    }  
    
    /**
     * Adds a row for the first FR field in category level whose sublevel matches, and searches MR
     * only when FR has none. The row goes to index i+1. The increment is local, so the caller
     * advances its own counter when true is returned. Category ids are looked up as the decimal
     * text of level.
     */
    private final boolean addMatchingRow(int level, int sublevel, Map<String, List<CategorizedFinancialField>> currentFRDataTable, Map<String, List<CategorizedFinancialField>> currentMRDataTable, Map<String, RatioRowInfo> idNameMap, Map<String, Map<String, Object>> rowData, int i ){
        boolean added = false;
        CategorizedFinancialField fieldRow;
        
        if (currentFRDataTable.containsKey(Integer.toString(level))){
            for (int index=0; index < currentFRDataTable.get(Integer.toString(level)).size(); index++){ 
                if (currentFRDataTable.get(Integer.toString(level)).get(index).getFinancialField().getSubLevel() == sublevel){
                      fieldRow= currentFRDataTable.get(Integer.toString(level)).get(index);
                      i++;
                      addFieldRow(fieldRow, "FR", idNameMap, rowData, i);
                      return true;
                }
            }
        }

        if (currentMRDataTable.containsKey(Integer.toString(level))){
            for (int index=0; index < currentMRDataTable.get(Integer.toString(level)).size(); index++){
                if (currentMRDataTable.get(Integer.toString(level)).get(index).getFinancialField().getSubLevel() == sublevel) {
                    fieldRow= currentMRDataTable.get(Integer.toString(level)).get(index);
                    i++;
                    addFieldRow(fieldRow, "MR", idNameMap, rowData, i);
                    added = true;
                    break;
                }
            }
        }

        return added;   
    }    
    
    private final void addFieldRow(CategorizedFinancialField fieldRow, String statementType, Map<String, RatioRowInfo> idNameMap, Map<String, Map<String, Object>> rowData, int rowNo){
        String fieldId = fieldRow.getFinancialField().getFieldDefinition().getCode();          
        Map<String,Object> fieldRowData = null;  
        int period = 1;

        fieldRowData = new HashMap<>();

        // Values go under keys "1", "2" and onward in the statement map's iteration order,
        // matching table columns 1, 2 and onward; a period lacking the field gets null, which the
        // renderer shows as blank.
        for (Map.Entry<String, PeriodRecord> periodEntry : dataHolder.getSymbolDataTable().get(statementType).entrySet()) {
            PeriodRecord fieldData = periodEntry.getValue();
            fieldRowData.put(Integer.toString(period), fieldData.getHashDoubleValues().containsKey(fieldId) ? fieldData.getDoubleValue(fieldId): null );
            period++;
        }

        rowData.put(Integer.toString(rowNo), fieldRowData);    
        idNameMap.put(Integer.toString(rowNo), new RatioRowInfo(fieldRow.getFinancialField().getLevel(), fieldRow.getFieldName()));       
    }        
    
    /**
     * Walks categories 1, 2, 3 and on, stopping at the first number absent from both statements.
     * Each category adds a heading row with null data and level 0, named from its FR fields if it
     * has any and otherwise from MR, then one row per sublevel found. For example, category 1 with
     * FR sublevels 1 and 2 and MR sublevels 2 and 3 yields a heading at row 0, rows 1 and 2 from
     * FR, and row 3 from MR. Row keys run from 0 without gaps, which the model's row count relies
     * on. The method also stores the row-info map in the model.
     */
    public Map<String,Map<String,Object>> getRowBasedDataTable(FinancialsStore fs){
        Map<String,Map<String,Object>> dataTable = new HashMap<>();
        Map<String, List<CategorizedFinancialField>> currentFRDataTable = groupByCategory(fs.getRealizedFields("FR"));
        Map<String, List<CategorizedFinancialField>> currentMRDataTable = groupByCategory(fs.getRealizedFields("MR"));
        Map<String,RatioRowInfo> idNameMap = new HashMap<>();
        
        int i = -1,level=1;  
        List<CategorizedFinancialField> categorizedFRField;
        while (currentFRDataTable.containsKey(Integer.toString(level)) || currentMRDataTable.containsKey(Integer.toString(level))) {
            i++;
            dataTable.put(Integer.toString(i), null);
            categorizedFRField = currentFRDataTable.get(Integer.toString(level)) == null ? currentMRDataTable.get(Integer.toString(level)) : currentFRDataTable.get(Integer.toString(level));
            idNameMap.put(Integer.toString(i), new RatioRowInfo(0,categorizedFRField.get(0).getCategoryName()));
            
            // A sublevel found in both tables appears once in this list, so its row is added
            // once.
            for(Integer sublevel: collectSubLevels(level, currentFRDataTable, currentMRDataTable)){
                if(addMatchingRow(level,sublevel,currentFRDataTable, currentMRDataTable, idNameMap, dataTable, i)){
                    i++;
                }
            }
            level = level + 1;
        }
        
        tableModel.setRowIdNameMap(idNameMap);  
        return dataTable;
    }       
    
    /**
     * FR sublevels are taken in list order, and MR sublevels are added only when not already
     * present; the list is then sorted ascending.
     */
    private final List<Integer> collectSubLevels(int level, Map<String, List<CategorizedFinancialField>> currentFRDataTable, Map<String, List<CategorizedFinancialField>> currentMRDataTable){
        List<Integer> subIndexList = new ArrayList<>();
        
        if (currentFRDataTable.containsKey(Integer.toString(level))){
            for (int index=0; index < currentFRDataTable.get(Integer.toString(level)).size(); index++){ 
                subIndexList.add(currentFRDataTable.get(Integer.toString(level)).get(index).getFinancialField().getSubLevel());
            }
        }

        if (currentMRDataTable.containsKey(Integer.toString(level))){
            for (int index=0; index < currentMRDataTable.get(Integer.toString(level)).size(); index++){
                if (!subIndexList.contains(currentMRDataTable.get(Integer.toString(level)).get(index).getFinancialField().getSubLevel())) {
                    subIndexList.add(currentMRDataTable.get(Integer.toString(level)).get(index).getFinancialField().getSubLevel());
                }
            }
        }
        Collections.sort(subIndexList);        
        return subIndexList;
    }
    
}
