/*
 * Index-membership table model tied to a CompanyProfileView, whose cells can never be edited.
 */
package com.fenmetor.descriptionpage.companyprofileview;

class CompanyProfileViewClosure extends IndicesMembershipTableModel {
    final CompanyProfileView view;

    CompanyProfileViewClosure(CompanyProfileView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
