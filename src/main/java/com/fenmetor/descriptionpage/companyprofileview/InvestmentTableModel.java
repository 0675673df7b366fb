/*
 * Table model over CompanyOwnership holdings. Row 0 holds the localized column titles, and each
 * later row shows a company, country, ownership percentage and estimate.
 */
package com.fenmetor.descriptionpage.companyprofileview;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class InvestmentTableModel extends AbstractTableModel {

    private List<CompanyOwnership> holdings;

    public List<CompanyOwnership> getDataList() {
        return holdings;
    }

    /**
     * Stores the caller's list itself and fires no table event.
     */
    public void setDataList(List<CompanyOwnership> holdings) {
        this.holdings = holdings;
    }

    @Override
    public int getRowCount() {
        if (holdings == null) {
            return 0;
        }
        // Adds one row for the header: two holdings give 3 rows, and a null list gives 0.
        return this.holdings.size() + 1;
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            if (rowIndex == 0) {
                return headerTitle(columnIndex);
            }
            switch (columnIndex) {
                case 0:
                    return holdings.get(rowIndex - 1).getCompany();
                case 1:
                    return holdings.get(rowIndex - 1).getCountry();
                case 2:
                    // Returns a boxed Double holding the percentage, which InvestmentTableRenderer
                    // formats separately from the String columns.
                    return holdings.get(rowIndex - 1).getOwnership();
                case 3:
                    return holdings.get(rowIndex - 1).getEstimate();
            }
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "", e);
        }
        // A column index above 3, or any exception while reading, yields null, which the renderer
        // shows as a space.
        return null;
    }

    /**
     * Matches columnIndex + 1 against each constant's number, so column 0 gets the COMPANY title.
     * An unmatched index returns null.
     */
    private final String headerTitle(int columnIndex) {
        try {
            InvestmentColumn[] investmentColumns = InvestmentColumn.values();
            for (InvestmentColumn investmentColumn : investmentColumns) {
                if (investmentColumn.getColumnNo() == columnIndex+1)
                    return Language.getString(investmentColumn.getLanguageTag());
            }
        } catch (Exception e) {
            DFNLogger.error(CompanyProfileTableModel.class, "InvestmentTableModel column name ", e);
        }
        return null;
    }
}
