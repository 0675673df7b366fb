/*
 * Backs the company combo box: names come from the list given to setDataList, the selection is
 * kept as plain text, and getCompanyId maps that text back to a company id.
 */
package com.fenmetor.ipomodule;

import com.fenmetor.pro.datastore.ipos.IpoCompany;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class CompanyListModel extends AbstractListModel implements ComboBoxModel {

    private List<IpoCompany> companies;
    private String selectedName = "";

    public void setDataList(List<IpoCompany> companies) {
        this.companies = companies;
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // The cast assumes every selected item is a String, whether picked from the list or typed.
        this.selectedName = (String) anItem;
    }

    @Override
    public Object getSelectedItem() {
        return selectedName;
    }

    @Override
    public int getSize() {
        return companies == null ? 0 : companies.size();
    }

    @Override
    public Object getElementAt(int i) {
        return companies.get(i).getName();
    }

    /**
     * The first case-insensitive name match wins, so "acme" finds "ACME"; -1 means no name matched
     * the selection.
     */
    public int getCompanyId() {
        for (IpoCompany company : companies) {
            if (this.selectedName.equalsIgnoreCase(company.getName())) {
                return company.getId();
            }
        }
        return -1;
    }
}
