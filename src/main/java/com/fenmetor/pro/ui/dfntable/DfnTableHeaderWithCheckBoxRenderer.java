/*
 * Renders table header cells. A header whose value equals "CHECK_BOX" gets a newly built tristate
 * check box with the theme header background and the stored state. Any other header uses the
 * default header renderer, restyled with theme colours, centred text and a grid-coloured border.
 * The most recently built check box stays reachable through getTristateCheckBox.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.Theme;
import com.jidesoft.swing.TristateCheckBox;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class DfnTableHeaderWithCheckBoxRenderer extends DefaultTableCellHeaderRenderer {

    private TristateCheckBox tristateCheckBox;
    /**
     * Applied only to check boxes built on later render calls. Setting it does not change a check
     * box that was already returned.
     */
    private int state;

    public Component getTableCellRendererComponent(JTable table, Object oColValue,
                                                   boolean bSelected, boolean bFocus, int nRow, int nCol) {

        // The header value must not be null here, because equals is called on it.
        if (oColValue.equals("CHECK_BOX")) {
            // A fresh check box is built on every call for this header, replacing the one
            // previously held in the field.
            tristateCheckBox = new TristateCheckBox();
            tristateCheckBox.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
            tristateCheckBox.setState(state);
            tristateCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            return tristateCheckBox;
        }

        DefaultTableCellHeaderRenderer resultRenderer = (DefaultTableCellHeaderRenderer) super.getTableCellRendererComponent(table,
                oColValue, bSelected, bFocus, nRow, nCol);

        resultRenderer.setForeground(Theme.getColor("TABLE_HEADER_FONT_COLOR"));
        resultRenderer.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        resultRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        resultRenderer.setBorder(new CustomLineBorder(Theme.getColor("TABLE_GRID_COLOR")));
        resultRenderer.setOpaque(true);
        return resultRenderer;
    }

    public TristateCheckBox getTristateCheckBox() {
        return tristateCheckBox;
    }

    public void setState(int nValue) {
        state = nValue;
    }

    public int getState() {
        return state;
    }
}
