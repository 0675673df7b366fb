/*
 * Holds the controls of one study row (enable box, percentage field, colour swatch, line style and
 * line width) so callers can reach them through getters.
 */
package com.fenmetor.Chart.PropertyDialogs;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class StudyRowControls {
    JCheckBox chkEnable;
    JTextField txtPercentage;
    ColorSwatchLabel lblColor;
    JComboBox cmbLineStyle;
    JComboBox cmLineWidth;

    /**
     * The cmbLineWidth argument is kept in the field cmLineWidth and returned by getCmLineWidth.
     */
    public StudyRowControls(JCheckBox chkEnable, JTextField txtPercentage, ColorSwatchLabel lblColor, JComboBox cmbLineStyle, JComboBox cmbLineWidth) {
        this.chkEnable = chkEnable;
        this.txtPercentage = txtPercentage;
        this.lblColor = lblColor;
        this.cmbLineStyle = cmbLineStyle;
        this.cmLineWidth = cmbLineWidth;
    }

    public JCheckBox getChkEnable() {
        return this.chkEnable;
    }

    public JTextField getTxtPercentage() {
        return this.txtPercentage;
    }

    public ColorSwatchLabel getLblColor() {
        return this.lblColor;
    }

    public JComboBox getCmbLineStyle() {
        return this.cmbLineStyle;
    }

    public JComboBox getCmLineWidth() {
        return this.cmLineWidth;
    }
}
