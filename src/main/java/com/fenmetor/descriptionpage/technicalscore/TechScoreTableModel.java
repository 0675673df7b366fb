package com.fenmetor.descriptionpage.technicalscore;

import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.TimeZone;

/**
 * Rows of buy and sell signals (TechnicalScoreRow), one column per column id of the table object:
 * DATE, STRATEGY, SIGNAL and TECH_SCORE. The date renderer reads the exchange's time zone at column
 * -300, whether the row carries a time of day at -200, and the row itself at -100.
 */
public class TechScoreTableModel extends DfnTableModel {

    /**
     * The default zone is used until setTimeZone is given a non-null zone.
     */
    private TimeZone timeZone = TimeZone.getDefault();

    public TechScoreTableModel(DfnTableObject tableObject) {
        super(tableObject);
    }

    public void setTimeZone(TimeZone timeZone) {
        // A null zone is ignored and the previous zone is kept.
        if (timeZone != null) {
            this.timeZone = timeZone;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // No data, or a row past the end, reads as an empty cell.
        if (getDataList() == null || rowIndex >= getDataList().size()) {
            return null;
        }
        TechnicalScoreRow row = (TechnicalScoreRow) getDataList().get(rowIndex);
        switch (columnIndex) {
            // These negative indices are served before the column ids are looked up, so they must
            // not go to the table object's column array.
            case -300:
                return timeZone;
            case -200:
                // A time of day of 0 is taken as a date-only row.
                return row.getTimeOfDate() != 0;
            case -100:
                return row;
            default:
                // Other negative indices are left to the base model.
                if (columnIndex < 0) {
                    return super.getValueAt(rowIndex, columnIndex);
                }
        }
        // An id not listed here reads as null.
        String id = getDfnObject().getColumns()[columnIndex].getColumnId();
        if ("DATE".equals(id)) {
            return row.getTime();
        } else if ("STRATEGY".equals(id)) {
            return row.getStrategy();
        } else if ("SIGNAL".equals(id)) {
            return row.getSignal();
        } else if ("TECH_SCORE".equals(id)) {
            return row.getTechScore();
        }
        return null;
    }

    /**
     * The table is read-only.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
