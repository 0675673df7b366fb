/*
 * Draws each list entry as its own font name, set in a plain 20-point TWFont of that name and
 * colored with the list's selection or normal colors. The value must be a String, otherwise the
 * cast throws.
 */
package com.fenmetor.prochart.chartSideBar;

import com.fenmetor.pro.shared.TWFont;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class FontNameCellRenderer extends JLabel implements ListCellRenderer {
    final ChartSideBarSettingsDialog owner;

    public FontNameCellRenderer(ChartSideBarSettingsDialog frame) {
        super();
        owner = frame;
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        String fontName = (String) value;
        setText(fontName);
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        setFont(new TWFont(fontName, Font.PLAIN, 20));
        return this;
    }
}
