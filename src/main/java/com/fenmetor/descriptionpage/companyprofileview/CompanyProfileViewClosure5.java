/*
 * Runnable that, when run, calls CompanyProfileView.loadProfileData for its view with the string
 * captured at construction.
 */
package com.fenmetor.descriptionpage.companyprofileview;

class CompanyProfileViewClosure5 implements Runnable {
    final String test;
    final CompanyProfileView view;

    CompanyProfileViewClosure5(CompanyProfileView view, String s) {
        this.view = view;
        test = s;
    }

    @Override
    public void run() {
        CompanyProfileView.loadProfileData(view, test);
    }
}
