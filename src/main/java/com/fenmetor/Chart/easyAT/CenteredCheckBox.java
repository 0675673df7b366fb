/*
 * A Swing check box that centres its content horizontally and keeps the insert analysis technique
 * window passed to its constructor.
 */
package com.fenmetor.Chart.easyAT;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Checkbox centred in its cell.
 */
class CenteredCheckBox extends JCheckBox {
    final InsertAnalysisTechniqueWindow window;

    public CenteredCheckBox(InsertAnalysisTechniqueWindow window) {
        super();
        this.window = window;
        this.setHorizontalAlignment(SwingConstants.CENTER);
    }
}
