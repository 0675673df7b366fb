/*
 * Renders combo box entries as the base renderer does, and sets the list's tooltip to the text of
 * each real entry it renders, meaning an index above -1 and a non-null value.
 */
package com.fenmetor.ipomodule;

import com.fenmetor.pro.shared.DFNComboBoxRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;

public class TooltipComboBoxRenderer extends DFNComboBoxRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JComponent c = (JComponent) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (-1 < index && null != value) {
            list.setToolTipText(value.toString());
        }
        return c;
    }
}
