/*
 * Exposes a list of profile records as a two-column table, with the record's key in column 0 and
 * its value in column 1. A null list reads as zero rows.
 */
package com.fenmetor.descriptionpage.companyprofile;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ProfileTableModel extends DefaultTableModel {

    private static final int KEY_COLUMN = 0;
    private static final int VALUE_COLUMN = 1;
    private static final int COLUMN_COUNT = 2;

    private List<ProfileRecord> dataList;

    public List<ProfileRecord> getDataList() {
        return dataList;
    }

    /**
     * Replacing the list fires no table event of its own.
     */
    public void setDataList(List<ProfileRecord> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    @Override
    public int getRowCount() {
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (dataList != null) {
            switch (column) {
                case KEY_COLUMN:
                    // The three trailing spaces become part of the key text. Any width measured
                    // from that text grows with them.
                    return dataList.get(row).getKey() + "   ";
                case VALUE_COLUMN:
                    return dataList.get(row).getValue();
            }
        }
        // A null list or a column other than 0 or 1 yields null, which the profile renderer shows
        // as a blank.
        return null;
    }
}
