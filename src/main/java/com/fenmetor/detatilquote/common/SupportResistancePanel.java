/*
 * Places three LabelPanel cards in a JGoodies form. The support and resistance cards share the top
 * row, split by a narrow fixed gap column. The pivot card spans all three columns below them.
 * Callers fill each card through its getter.
 */
package com.fenmetor.detatilquote.common;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * The analysis card: support lines and resistance lines side by side, the pivot row under both.
 */
public class SupportResistancePanel extends LabelPanel {

    private final LabelPanel supportPanel = new LabelPanel();
    private final LabelPanel resistancePanel = new LabelPanel();
    private final LabelPanel pivotPanel = new LabelPanel();

    public SupportResistancePanel() {
        // A zero base width with grow makes both outer columns split the spare width equally,
        // whatever their contents prefer.
        setLayout(new FormLayout("fill:0:grow,6,fill:0:grow", "fill:pref,fill:pref"));
        CellConstraints cc = new CellConstraints();
        add(supportPanel, cc.xy(1, 1));
        add(resistancePanel, cc.xy(3, 1));
        add(pivotPanel, cc.xyw(1, 2, 3));
    }

    public LabelPanel getSupportPanel() {
        return supportPanel;
    }

    public LabelPanel getResistancePanel() {
        return resistancePanel;
    }

    public LabelPanel getPivotPanel() {
        return pivotPanel;
    }
}
