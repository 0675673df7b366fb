/*
 * Orders ExecutiveInfo entries by ascending priority order: priorities 1 and 3 give 1 - 3 = -2, so
 * priority 1 sorts first.
 */
package com.fenmetor.descriptionpage.companyprofileview;

import java.util.Comparator;

class CompanyProfileViewClosure6 implements Comparator<ExecutiveInfo> {
    final CompanyProfileView view;

    CompanyProfileViewClosure6(CompanyProfileView view) {
        this.view = view;
    }

    @Override
    public int compare(ExecutiveInfo first, ExecutiveInfo second) {
        return first.getPriorityOrder() - second.getPriorityOrder();
    }
}
