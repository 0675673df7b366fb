/*
 * Company-profile table model tied to a CompanyProfileView, whose cells can never be edited.
 */
package com.fenmetor.descriptionpage.companyprofileview;

class CompanyProfileViewClosure2 extends CompanyProfileTableModel {
    final CompanyProfileView view;

    CompanyProfileViewClosure2(CompanyProfileView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
