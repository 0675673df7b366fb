/*
 * Investment table model tied to a CompanyProfileView, whose cells can never be edited.
 */
package com.fenmetor.descriptionpage.companyprofileview;

class CompanyProfileViewClosure3 extends InvestmentTableModel {
    final CompanyProfileView view;

    CompanyProfileViewClosure3(CompanyProfileView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
