/*
 * Lays out one list row with a key label at the left and a value label at the right, and lets the
 * renderer refill it for each row through setData.
 */
package com.fenmetor.mutualfund.funddetail;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class CellPanel extends JPanel {
    JLabel keyLabel = new JLabel();
    JLabel valueLabel = new JLabel();
    final KeyValueCellRenderer owner;

    CellPanel(KeyValueCellRenderer owner) {
        this.owner = owner;
        // Columns are a 2dlu margin, the key, a growing gap that pushes the value to the right
        // edge, the value, and a 2dlu margin; the single row has 2dlu padding above and below.
        setLayout(new FormLayout("2dlu,left:pref,2dlu:grow,right:pref,2dlu",
                "2dlu,fill:pref,2dlu"));
        keyLabel.setHorizontalAlignment(SwingConstants.LEADING);
        valueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        add(keyLabel, CC.xy(2, 2));
        add(valueLabel, CC.xy(4, 2));
    }

    public CellPanel setData(String key, String value) {
        keyLabel.setText(key);
        valueLabel.setText(value);
        return this;
    }
}
