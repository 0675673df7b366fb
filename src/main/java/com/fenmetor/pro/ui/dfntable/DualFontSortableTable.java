/*
 * JIDE sortable table that keeps a numeric font beside its header and body fonts. It stores only
 * CommonTableSettings as its settings. It also builds a popup title from the selected row.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.ui.font.FontListener;
import com.jidesoft.grid.SortableTable;

import java.awt.Font;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class DualFontSortableTable extends SortableTable implements FontListener,PopUpTitleInterface, CustomizableSmartTable {
    private Font numericFont;
    private Object tableSettings;
    public DualFontSortableTable(TableModel dm) {
        super(dm);
    }

    public void setFont(Font headerFont, Font bodyFont, Font numericFont) {
        if(numericFont != null)
            this.numericFont = numericFont;

        if (headerFont != null)
            getTableHeader().setFont(headerFont);

        if (bodyFont != null)
            setFont(bodyFont);
    }

    public Font getHeaderFont() {
        return getTableHeader().getFont();
    }

    public Font getBodyFont() {
        return getFont();
    }

    public Font getNumericBodyFont() {
        if (numericFont != null)
            return numericFont;
        else
            return getBodyFont();
    }

    /**
     * Scans view columns left to right, skipping identifiers containing PUT_, CALL_,
     * STRIKE_COLUMN, TIME or LTDATE. The first column headed "S. Description" or whose identifier
     * contains SYMBOL supplies the title. If neither is found, column 0 supplies it. Any
     * exception, for example no selected row or a null or non-String cell, yields an empty string.
     */
    public String getPopUpTile() {
        try{
            int index=0;
            while (index <= getColumnModel().getColumnCount()-1){
                TableColumn column =getColumnModel().getColumn(index++);
                if(column.getIdentifier().toString().contains("PUT_")||column.getIdentifier().toString().contains("CALL_")||
                        column.getIdentifier().toString().contains("STRIKE_COLUMN")||column.getIdentifier().toString().contains("TIME")
                        ||column.getIdentifier().toString().contains("LTDATE")){
                    continue;
                }else if(column.getHeaderValue().equals("S. Description")){

                    // The index was already incremented when the column was read, so index-1 is
                    // that column. Example: for columns TIME, SYMBOL, index is 2 after reading
                    // SYMBOL and cell 1 is used.
                    return (String) getValueAt(getSelectedRow(),index-1);

                }else if (column.getIdentifier().toString().contains("SYMBOL")){

                    return getValueAt(getSelectedRow(),index-1).toString();
                }
            }
            return (String) getValueAt(getSelectedRow(),0);
        }catch (Exception e){
            return "";

        }
    }

    public void setTableSettings(Object tableSettings) {
        if(tableSettings instanceof CommonTableSettings){
            this.tableSettings = tableSettings;
        }
    }

    public Object getTableSettings() {
        return tableSettings;
    }
}
