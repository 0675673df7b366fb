/*
 * Feeds a three-column Swing table of executives. Row 0 holds localized column captions, and each
 * later row shows one entry of the list given to setDataList. getValueAt subtracts one from the
 * table row to index the list, then chooses designation, name or reformatted start date by column.
 * Any exception is logged and leaves the cell null.
 */
package com.fenmetor.descriptionpage.companyprofileview;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CompanyProfileTableModel extends AbstractTableModel {

    private List<ExecutiveInfo> dataList;


    public List<ExecutiveInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<ExecutiveInfo> dataList) {
        this.dataList = dataList;
    }


    @Override
    public int getRowCount() {

        // A null list yields no rows at all, not even the header; an empty list yields just the
        // header row.
        if (dataList == null) {
            return 0;
        }
        return dataList.size() + 1;
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public Object getValueAt(int row, int column) {
        try {
            if (row == 0) {
                // Column numbers on HeaderField are 1-based, so table column 0 matches the
                // constant numbered 1.
                return columnHeader(column);
            } else {
                switch (column) {
                    case 0:
                        return designationCell(row-1) ;
                    case 1:
                        return dataList.get(row-1).getName();
                    case 2:
                        // The stored start date is parsed with ProfileUtils' parser and
                        // re-rendered with its display format; a parse failure lands in the catch
                        // and leaves the cell null.
                        return ProfileUtils.getDateFormat().format(ProfileUtils.getDateParser().parse(dataList.get(row-1).getStartDate()));
                    default:
                        return null;
                }
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
            return null;
        }
    }


    private final String columnHeader(int column) {
        try {

            for (HeaderField headerField : HeaderField.values()) {
                if (headerField.getColumnNo() == column + 1) {
                    return Language.getString(headerField.getLanguageTag());
                }
            }

            return null;

        } catch (Exception e) {
            DFNLogger.error(CompanyProfileTableModel.class, "ManagementTableModel column name ", e);
            return null;
        }
    }

    /**
     * Receives the list index and blanks a designation equal to the preceding entry's, so
     * designations CEO, CEO, CFO show as CEO, blank, CFO. At index 0 the read of index -1 throws,
     * so the catch returns the entry's own designation.
     */
    private final String designationCell(int row) {

        try {
            String currentDesignation = dataList.get(row-1).getDesignation();
            String nextDesignation = dataList.get(row).getDesignation();

            if (currentDesignation.equals(nextDesignation)) {
                return "";
            } else {
                return dataList.get(row).getDesignation();
            }

        } catch (Exception e) {
            return dataList.get(row).getDesignation();
        }
    }
}
