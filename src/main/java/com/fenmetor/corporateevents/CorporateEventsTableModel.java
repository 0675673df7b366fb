/*
 * Turns each corporate-event row from the table's data list into cell text for a two-column view.
 * Column 0 is the symbol, description and event title. Column 1 is the start-to-end date range.
 * Extra negative column indexes return raw or plain-text values. Two shared switches in
 * CorporateEventsUtilities choose symbol versus symbol code and short versus long description; the
 * settings popup flips them, and each call here reads them afresh. The language direction decides
 * the order of the parts in the text.
 */
package com.fenmetor.corporateevents;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

@SuppressWarnings({"SynchronizationOnLocalVariableOrMethodParameter", "unchecked"})
public class CorporateEventsTableModel extends DfnTableModel {

    private String align = " align=";
    private String alignInverted = " align=";

    private CorporateEventsTableModel() {

        if (Language.isLTR()) {
            align = "left ";
        } else {
            align = align + "right ";
        }

        if (Language.isLTR()) {
            alignInverted = "right ";
        } else {
            alignInverted = alignInverted + "left ";
        }
    }

    public CorporateEventsTableModel(final DfnTableObject dfnTableObject) {
        super(dfnTableObject);
    }

    public int getRowCount() {
        return super.getRowCount();
    }

    // Only the symbol/description column and the date column are counted as visible; the negative
    // indexes handled by getValueAt are extra lookups outside this count.
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            try {
                // A row index at or past the end of the list yields an empty cell instead of an
                // exception, for example when the row count is stale.
                if (getDataList().size() <= rowIndex) {
                    return null;
                }
                DataObject dObj = (DataObject) getDataList().get(rowIndex);
                String str = "";
                // Left-to-right puts the symbol before the description, and right-to-left reverses
                // them. The leading html tag lets Swing render the text, with the br tag putting
                // the event title on a second line.
                if (Language.isLTR()) {
                    str = "<html><div align=left>" + (CorporateEventsUtilities.isSymbolCodeSelected() ? dObj.getStringValue("SYMBOL_CODE") : dObj.getStringValue("SYMBOL")) + " - " + (CorporateEventsUtilities.isLongDescSelected() ? dObj.getStringValue("LONG_DSC") : dObj.getStringValue("SHRT_DSC")) + "<br> " + dObj.getStringValue("EVENT_TITLE") + " </div></html>";
                } else {
                    str = "<html><div align=right>" + (CorporateEventsUtilities.isLongDescSelected() ? dObj.getStringValue("LONG_DSC") : dObj.getStringValue("SHRT_DSC")) + " - " + (CorporateEventsUtilities.isSymbolCodeSelected() ? dObj.getStringValue("SYMBOL_CODE") : dObj.getStringValue("SYMBOL")) + "<br> <right>" + dObj.getStringValue("EVENT_TITLE") + "</right></div> </html>";
                }

                // The composed text is cached on the row under DISPLAY_STR each time this cell is
                // fetched; column -3 writes plain text under the same key, so the stored value is
                // whichever form was asked for last.
                dObj.put("DISPLAY_STR", str);

                return str;
            } catch (Exception e) {
                // Any failure while building the text is logged and leaves the cell empty.
                DFNLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", e);
                return null;
            }
        } else if (columnIndex == 1) {
            try {
                if (getDataList().size() <= rowIndex) {
                    return null;
                }
                DataObject dObj = (DataObject) getDataList().get(rowIndex);
                String sDate = dObj.getStringValue("EVENT_START_DATE");
                String eDate = dObj.getStringValue("EVENT_END_DATE");

                String str = " - ";

                try {
                    // Dates are split after four and six characters, so a value such as "abcdefgh"
                    // becomes "abcd/ef/gh".
                    sDate = sDate.substring(0, 4) + "/" + sDate.substring(4, 6) + "/" + sDate.substring(6);
                } catch (StringIndexOutOfBoundsException ex) {
                    str = "";
                }

                try {
                    eDate = eDate.substring(0, 4) + "/" + eDate.substring(4, 6) + "/" + eDate.substring(6);
                } catch (StringIndexOutOfBoundsException ex) {
                    str = "";
                }


                return " " + sDate + str + eDate;
            } catch (Exception e) {
                DFNLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", e);
                return null;
            }
        } else if (columnIndex == -1) {
            if (getDataList().size() <= rowIndex) {
                return null;
            }
            DataObject dObj = (DataObject) getDataList().get(rowIndex);
            return dObj.getStringValue("EVENT_TITLE");
        } else if (columnIndex == -2) {
            if (getDataList().size() <= rowIndex) {
                return null;
            }
            DataObject dObj = (DataObject) getDataList().get(rowIndex);
            return dObj.getStringValue("EVENT_START_DATE");
        } else if (columnIndex == -3) {
            // Builds the same pieces as column 0 as plain text, with no html or line break; the
            // title follows the description directly.
            try {
                if (getDataList().size() <= rowIndex) {
                    return null;
                }
                DataObject dObj = (DataObject) getDataList().get(rowIndex);
                String str = "";
                if (Language.isLTR()) {
                    str = " " + (CorporateEventsUtilities.isSymbolCodeSelected() ? dObj.getStringValue("SYMBOL_CODE") : dObj.getStringValue("SYMBOL")) + " - " + (CorporateEventsUtilities.isLongDescSelected() ? dObj.getStringValue("LONG_DSC") : dObj.getStringValue("SHRT_DSC")) + dObj.getStringValue("EVENT_TITLE");
                } else {
                    str = (CorporateEventsUtilities.isLongDescSelected() ? dObj.getStringValue("LONG_DSC") : dObj.getStringValue("SHRT_DSC")) + " - " + (CorporateEventsUtilities.isSymbolCodeSelected() ? dObj.getStringValue("SYMBOL_CODE") : dObj.getStringValue("SYMBOL")) + dObj.getStringValue("EVENT_TITLE");
                }

                dObj.put("DISPLAY_STR", str);

                return str;
            } catch (Exception e) {
                DFNLogger.error(DfnTableModel.class, "Exception in DfnTableModel -> public Object getValueAt(int rowIndex, int columnIndex)", e);
                return null;
            }
        } else {
            return null;
        }

    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        super.setValueAt(aValue, rowIndex, columnIndex);
    }

}
