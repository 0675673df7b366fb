package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.portfoliosimulator.beans.Commission;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A table model that can be used to display commission records
 * <p>
 * Table columns are,
 * name, minimum price, percentage, edit icon and delete icon
 *
 */
public class CommissionTableModel extends DfnTableModel {
    private List<Commission> commissions;

    /**
     * Constructor for CommissionTableModel
     *
     * @param tableObject the table object
     * @param list        list of commission records
     */
    public CommissionTableModel(DfnTableObject tableObject, ArrayList<Commission> list) {
        // The same list is handed to the base model and kept here, so both see the same rows until
        // setCommissionList replaces them.
        super(tableObject, list);
        this.commissions = list;
    }

    /**
     * Method to return the value in a cell
     *
     * @param rowIndex    the row number
     * @param columnIndex the Column number
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            // An index past the end throws here; the catch below turns it into a blank cell, not
            // an error.
            Commission commission = commissions.get(rowIndex);
            if (commission == null) {
                return "";
            }

            // Runs before the negative-column check so that base-class lookups on negative columns
            // see this row's record.
            setCustomValue(commission);
            // Negative column indexes are not display columns; they go to the base model.
            if (columnIndex < 0) {
                return super.getValueAt(rowIndex, columnIndex);
            }

            switch (columnIndex) {
                case 0:
                    return commission.getName();
                case 1:
                    return commission.getMinPrice();
                case 2:
                    return commission.getPercentage();
                case 3:
                    // Columns 3 and 4 return icon resource paths, not data, for the edit and
                    // delete icons.
                    return "portfoliosimulator/edit.png";
                case 4:
                    return "portfoliosimulator/delete.png";
                default:
                    return "";
            }

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Method to get the number of rows in the model
     */
    public int getRowCount() {
        try {
            // A null list throws here, which shows as an empty table.
            return commissions.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Method to return the data list
     */
    @Override
    public List<? extends DataObject> getDataList() {
        return commissions;
    }

    /**
     * method to set the list of commissions
     *
     * @param list the updated list of commissions
     */
    public void setCommissionList(List<Commission> list) {
        // Both the field and the base model must be updated, or getValueAt and the base model
        // would read different lists.
        commissions = list;
        super.setDataList(list);
    }

    @Override
    public DataObject getSelectedDataObject(int rowIndex) {
        return commissions.get(rowIndex);
    }
}
