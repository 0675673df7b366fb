package com.fenmetor.detatilquote.common;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

/**
 * A detail-quote row laid out as a form on the panel gradient: the caption and the value side by
 * side, the value right-aligned in the growing column.
 */
public class FormLabelFieldPanel extends GradientPanel2 {

    public FormLabelFieldPanel(JComponent caption, JComponent value) {
        // Columns 1, 3 and 5 are 4dlu gaps. The caption keeps its preferred width and the value
        // takes whatever is left.
        setLayout(new FormLayout("4dlu,pref,4dlu,right:pref:grow,4dlu", "fill:pref:grow"));
        CellConstraints cc = new CellConstraints();
        add(caption, cc.xy(2, 1));
        add(value, cc.xy(4, 1));
    }
}
