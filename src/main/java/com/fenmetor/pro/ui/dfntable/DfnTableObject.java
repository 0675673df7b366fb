/*
 * Holds a table's layout: id, header, body and numeric font strings, column definitions, sort
 * order and flags. When reloadColumnNames is on, setColumns localises each column's name and
 * tooltip from its language keys. Copies built through it therefore pick up localised text as they
 * are assembled. clone deep-copies the columns. trimAndClone keeps only the listed fields and
 * renumbers them. The numeric font falls back to the body font when unset.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;

import java.awt.Font;
import java.util.ArrayList;

public final class DfnTableObject implements Cloneable {

    private String id;
    /**
     * Both fonts default to the shared theme's plain 12-point font string at construction.
     */
    private String headerFontStr = Theme.getSharedInstance().getDefaultFontString(12, Font.PLAIN);
    private String bodyFontStr = Theme.getSharedInstance().getDefaultFontString(12, Font.PLAIN);
    private DfnColumnObject[] columns;
    private boolean customMappedColNames = false;
    private boolean reloadColumnNames = true;

    private String[] sortedColumns;
    private String numericFontStr;
    private boolean isCellselectionEnabled;

    /**
     * Only id, fonts and columns are carried over; sort order and flags keep their defaults in the
     * copy. The numeric font is read through its getter. A source with no numeric font therefore
     * gives the copy its body font string explicitly.
     */
    public DfnTableObject clone() {
        DfnTableObject dfnTableObject = new DfnTableObject();
        dfnTableObject.setId(getId());
        dfnTableObject.setHeaderFontStr(getHeaderFontStr() );
        dfnTableObject.setBodyFontStr(getBodyFontStr());
        dfnTableObject.setNumericFontStr(getNumericFontStr());
        DfnColumnObject[] dfnColumnObjects = new DfnColumnObject[getColumns().length];
        for (int i = 0; i < dfnColumnObjects.length; i++) {
            dfnColumnObjects[i] = getColumns()[i].clone();
        }
        dfnTableObject.setColumns(dfnColumnObjects);
        return dfnTableObject;
    }

    /**
     * Kept columns follow this table's order, not the list's order. Repeated entries in the list
     * do not repeat columns. Example: columns A, B, C with list [C, A] give A and C, renumbered 0
     * and 1.
     */
    public DfnTableObject trimAndClone(ArrayList<String> fieldList) {
        DfnTableObject dfnTableObject = new DfnTableObject();
        dfnTableObject.setId(getId());
        dfnTableObject.setHeaderFontStr(getHeaderFontStr() );
        dfnTableObject.setBodyFontStr(getBodyFontStr());
        dfnTableObject.setNumericFontStr(getNumericFontStr());

        // The list size only sets the starting capacity; fewer columns may match.
        ArrayList<DfnColumnObject> dfnColumnObjects = new ArrayList<DfnColumnObject>(fieldList.size());

        for (DfnColumnObject col : getColumns()) {
            if (fieldList.contains(col.getFieldId())) {
                dfnColumnObjects.add(col.clone());
            }
        }
        DfnColumnObject[] cols = dfnColumnObjects.toArray(new DfnColumnObject[dfnColumnObjects.size()]);
        for (int i = 0; i < cols.length; i++) {
            // Renumbering touches only the clones, so this table's own columns keep their indexes.
            cols[i].setColumnIndex(i);
        }
        dfnTableObject.setColumns(cols);

        return dfnTableObject;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DfnColumnObject[] getColumns() {
        return columns;
    }

    public void setColumns(DfnColumnObject[] columns) {
        this.columns = columns;
        // Null column entries are skipped. A column with a null or empty key keeps the name or
        // tooltip it already had.
        if (columns != null && reloadColumnNames) {
            for (DfnColumnObject column : columns) {
                if (column != null) {
                    if (column.getColumnNameID() != null && column.getColumnNameID().length() > 0) {
                        column.setColumnName(Language.getString(column.getColumnNameID()));
                    }
                    if (column.getTooltipId() != null && column.getTooltipId().length() > 0) {
                        column.setTooltipName(Language.getString(column.getTooltipId()));
                    }
                }
            }
        }

    }

    public String getHeaderFontStr() {
        return headerFontStr;
    }

    public void setHeaderFontStr(String headerFontStr) {
        this.headerFontStr = headerFontStr;
    }

    public String getBodyFontStr() {
        return bodyFontStr;
    }

    public void setBodyFontStr(String bodyFontStr) {
        this.bodyFontStr = bodyFontStr;
    }

    /**
     * Sets all three fonts at once. Nulls are stored as given; a null or empty numeric font falls
     * back to the body font on read.
     */
    public void setFont(String headerFontStr,String bodyFontStr, String numericBodyFontStr) {
        this.headerFontStr = headerFontStr;
        this.bodyFontStr = bodyFontStr;
        this.numericFontStr = numericBodyFontStr;
    }

    public boolean isCellselectionEnabled() {
        return isCellselectionEnabled;
    }

    public void setCellselectionEnabled(boolean cellselectionEnabled) {
        isCellselectionEnabled = cellselectionEnabled;
    }

    public boolean isCustomMappedColNames() {
        return customMappedColNames;
    }

    public void setCustomMappedColNames(boolean customMappedColNames) {
        this.customMappedColNames = customMappedColNames;
    }

    public boolean isReloadColumnNames() {
        return reloadColumnNames;
    }

    public void setReloadColumnNames(boolean reloadColumnNames) {
        this.reloadColumnNames = reloadColumnNames;
    }

    public String[] getSortedColumns() {
        return sortedColumns;
    }

    public void setSortedColumns(String[] sortedColumns) {
        this.sortedColumns = sortedColumns;
    }

    public String getNumericFontStr() {
        // Both null and empty strings count as unset.
        if (SharedMethods.isNullOrEmptyString(numericFontStr)) {
            return bodyFontStr;
        }
        return numericFontStr;
    }

    public void setNumericFontStr(String numericFontStr) {
        this.numericFontStr = numericFontStr;
    }
}
