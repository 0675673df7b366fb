/*
 * Image preview list over the given model that always asks for a 750 by 600 pixel scroll viewport,
 * whatever its contents, and keeps its CompanyProfileView.
 */
package com.fenmetor.descriptionpage.companyprofileview;

import com.jidesoft.list.ImagePreviewList;

import java.awt.Dimension;

import javax.swing.ListModel;

class CompanyProfileViewClosure4 extends ImagePreviewList {
    final CompanyProfileView view;

    CompanyProfileViewClosure4(CompanyProfileView view, ListModel model) {
        super(model);
        this.view = view;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(750, 600);
    }
}
