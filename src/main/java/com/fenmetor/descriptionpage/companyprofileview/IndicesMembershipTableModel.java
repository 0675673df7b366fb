/*
 * Table model over index-membership rows. Row 0 holds the localized column titles, and each later
 * row shows one DataObject's action, date, index description and provider. setTableObject fires a
 * structure change so the table rebuilds its columns.
 */
package com.fenmetor.descriptionpage.companyprofileview;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class IndicesMembershipTableModel extends AbstractTableModel {

    private DfnTableObject tableObject;
    private ArrayList<DataObject> dataRows;

    /**
     * Keeps the caller's list itself rather than a copy, and fires no event, so this call alone
     * does not refresh a table that is already shown.
     */
    public void setDataHolder(ArrayList<DataObject> indicesMembership) {
        dataRows = indicesMembership;
    }


    public void setTableObject(DfnTableObject tableObject) {
        this.tableObject = tableObject;
        fireTableStructureChanged();
    }

    @Override
    public int getRowCount() {
        if (dataRows != null) {
            // One extra row for the header, so three data rows give a count of 4. With a null
            // list, including before setDataHolder, the count is 0.
            return dataRows.size() + 1;
        }
        return 0;
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex == 0) {
            return headerTitle(columnIndex);
        }
        switch (columnIndex) {
            case 0:
                // Table row r reads list index r - 1 because row 0 is the header.
                return dataRows.get(rowIndex - 1).getStringValue("CONSTITUENT_ACTION");
            case 1:
                return formatDate(dataRows.get(rowIndex - 1).getStringValue("CHANGE_TIME"));
            case 2:
                return dataRows.get(rowIndex - 1).getStringValue("DESC");
            case 3:
                return dataRows.get(rowIndex - 1).getStringValue("INDEX_PROVIDER_NAME");
            default:
                return "";
        }
    }

    /**
     * Matches columnIndex + 1 against each constant's number, so column 0 gets the ACTION title.
     * An index with no matching constant returns null.
     */
    private final String headerTitle(int columnIndex) {
        try {
            IndicesMembershipColumn[] indicesMembershipColumns = IndicesMembershipColumn.values();
            for (IndicesMembershipColumn indicesMembershipColumn : indicesMembershipColumns) {
                if (indicesMembershipColumn.getColumnNo() == columnIndex+1)
                    return Language.getString(indicesMembershipColumn.getLanguageTag());
            }
        } catch (Exception e) {
            DFNLogger.error(IndicesMembershipTableModel.class, "IndicesMembershipTableModel column name ", e);
        }
        return null;
    }

    private final String formatDate(String modifiedDateTime) {
        try {
            // Only the text before the first space is parsed, so any time part is dropped. A null
            // value throws NullPointerException out of getValueAt, since only ParseException is
            // caught.
            String[] dateTime = modifiedDateTime.split(" ");
            SimpleDateFormat dateFormat = ProfileUtils.getDateFormat();
            // Parses with the static parser from ProfileUtils and reformats with its static
            // display format.
            return dateFormat.format(ProfileUtils.getDateParser().parse(dateTime[0]));
        } catch (ParseException e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        // Dates that do not parse show as an empty string.
        return "";
    }
}
