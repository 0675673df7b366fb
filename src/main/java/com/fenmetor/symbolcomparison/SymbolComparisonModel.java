/*
 * Table model listing candidate companies, with a checkbox column through which the user picks
 * rows to compare. The picked rows live in the collection taken from
 * SymbolComparisonUI.getSelectedData(), so ticking or unticking a row edits that collection and
 * then calls back into the UI. getValueAt serves the SELECT, DELETE, COMPANY_CODE and TEMPLATE_ID
 * columns itself and hands other columns to DfnTableModel. SELECT is the only editable column and
 * is reported as Boolean with a checkbox editor context, so the grid draws and edits it as a
 * checkbox. At most four rows can be selected.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SymbolComparisonModel extends DfnTableModel implements ContextSensitiveTableModel {
    private DfnTableObject dfnObject;
    private List<DataObject> dataList;
    private Vector<DataObject> selectedDataObjects;

    private SymbolComparisonUI ui;
    private int templateID;

    /**
     * This constructor and the single-argument one leave dfnObject, dataList, selectedDataObjects
     * and ui null, and the overridden methods read those fields; only the three-argument
     * constructor sets them.
     */
    public SymbolComparisonModel() {
       super();
    }

    public SymbolComparisonModel(DfnTableObject dfnObject, List<DataObject> dataList, SymbolComparisonUI _ui) {
        super( dfnObject, dataList);
        this.dfnObject = dfnObject;
        this.dataList = dataList;
        // setValueAt adds and removes rows in this collection directly.
        this.selectedDataObjects = _ui.getSelectedData();
        this.ui = _ui;
    }

    public SymbolComparisonModel(DfnTableObject dfnObject) {
        super(dfnObject);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row is fetched before the column check, so an out-of-range row index fails even for
        // a negative column.
        DataObject currentRow = dataList.get(rowIndex);
        if(columnIndex >= 0){
            String columnId = dfnObject.getColumns()[columnIndex].getColumnId();
            if (columnId.equals("SELECT")) {
                if(selectedDataObjects.contains(currentRow)){
                    return true;
                } else{
                    return false;
                }
            } else if (columnId.equals("DELETE")){
                // Returns an image path string instead of row data.
                return "alert/delete.png";
            }  else if (columnId.equals("COMPANY_CODE")){
                return currentRow.getStringValue("COMPANY_CODE");
            } else if (columnId.equals("TEMPLATE_ID")){
                 // Stored in a field, overwritten on every call. Codes 1, 2 and 3 map to the
                 // industrial, bank and insurance labels, and any other code gives an empty
                 // string; for example, template 2 shows the SC_BANK text.
                 templateID = currentRow.getIntValue("TEMPLATE_ID");
                if(templateID == 1){
                    return Language.getString("SC_INDUSTRIAL");
                } else if( templateID == 2){
                    return Language.getString("SC_BANK");
                } else if(templateID == 3){
                    return Language.getString("SC_INSURANCE");
                }
                return "";
            }
        }
        // Negative column indexes and every other column id fall through to the superclass.
        return super.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Edits at a negative column are ignored entirely.
        if (columnIndex >= 0) {
            String columnId = dfnObject.getColumns()[columnIndex].getColumnId();
            if (columnId.equals("SELECT")) {
                DataObject row = dataList.get(rowIndex);
                // Unticking removes the row and refreshes the UI with both reloading() and
                // updateTable().
                if (selectedDataObjects.contains(row)) {
                    selectedDataObjects.remove(row);
                    ui.reloading();
                    ui.updateTable();
                } else if(selectedDataObjects.size()<4){
                    // A selectedTemplateID of 0 skips the check. If the row's template differs,
                    // Yes resets the UI's template to 0 and selects template entry 0 in the combo,
                    // while No leaves it; in both cases the row is still added below.
                    if(ui.selectedTemplateID != 0){
                        if(ui.selectedTemplateID != row.getIntValue("TEMPLATE_ID")){
                            // The [CETEGORY] placeholder in the resource string is replaced with
                            // the name of the current template.
                            String warningMessage = Language.getString("SC_SELECTED_TEMPLATE_CONFIRM").replace("[CETEGORY]", ui.getTemplateString(ui.selectedTemplateID));
                            int selectedOption = JOptionPane.showConfirmDialog(ui,warningMessage,Language.getString("SC_QUESTION"),JOptionPane.YES_NO_OPTION);
                            if(selectedOption==JOptionPane.YES_OPTION){
                                    ui.selectedTemplateID =0;
                                    ui.templateCombo.setSelectedItem(SharedMethods.getSymbolTemplates().get(ui.selectedTemplateID));
                            }
                        }
                    }
                    selectedDataObjects.add(row);
                    ui.reloading();
                }else {
                    // The dialog is parented to the frame that shows this screen.
                    JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(ui.getScreenId()), Language.getString("SC_SELECT_MAX_ELEMENT"));
                }
            } else {
                super.setValueAt(aValue, rowIndex, columnIndex);
            }
        }
    }

    /**
     * Returns null for every cell, so no converter context is supplied.
     */
    public ConverterContext getConverterContextAt(int i, int i1) {
        return null;
    }

    /**
     * SELECT cells get the JIDE checkbox editor context; all others get null.
     */
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        if(columnIndex >= 0){
            String columnId = dfnObject.getColumns()[columnIndex].getColumnId();
            if (columnId.equals("SELECT")) {
                return BooleanCheckBoxCellEditor.CONTEXT;
            }
        }
        return null;
    }

    /**
     * Must agree with getColumnClass so the grid treats SELECT cells as Boolean checkboxes.
     */
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        if (columnIndex >= 0) {
            String columnId = dfnObject.getColumns()[columnIndex].getColumnId();
            if (columnId.equals("SELECT")) {
                return Boolean.class;
            }
        }
        return null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex >= 0) {
            String columnId = dfnObject.getColumns()[columnIndex].getColumnId();
            if (columnId.equals("SELECT")) {
                return Boolean.class;
            }
        }
        return super.getColumnClass(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex >= 0) {
            String columnId = dfnObject.getColumns()[columnIndex].getColumnId();
            if (columnId.equals("SELECT")) {
                return true;
            }
        }
        return false;
    }
}
