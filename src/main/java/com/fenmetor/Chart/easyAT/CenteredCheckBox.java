package com.fenmetor.Chart.easyAT;

import javax.swing.JCheckBox;

/**
 * Checkbox centred in its cell; alignment 0 is SwingConstants.CENTER.
 */
class CenteredCheckBox extends JCheckBox {
    final InsertAnalysisTechniqueWindow window;

    public CenteredCheckBox(InsertAnalysisTechniqueWindow window) {
        super();
        this.window = window;
        this.setHorizontalAlignment(0);
    }
}
