/*
 * A Swing button model that also carries a RadioEnum, so code holding the model can tell which
 * option its button stands for.
 */
package com.fenmetor.pro.ui.shared.radioenum;

import javax.swing.DefaultButtonModel;

public class EnumButtonModel extends DefaultButtonModel {
    private RadioEnum enumValue;

    public RadioEnum getEnum() {
        return this.enumValue;
    }

    public void setEnum(RadioEnum enum1) {
        this.enumValue = enum1;
    }

}
