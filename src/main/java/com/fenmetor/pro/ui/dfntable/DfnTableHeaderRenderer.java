/*
 * A header cell renderer that paints column titles centred, in theme colours, with a custom line
 * border. The colours and the border are static, so every instance shares them. Each constructor
 * calls init, which reloads them from the theme for all renderers at once.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class DfnTableHeaderRenderer extends DefaultTableCellHeaderRenderer {
    private static Color headerFontColor;
    private static Color headerBgColor;
    private static Color headerGridColor;

    private static  CustomLineBorder customLineBorder ;


    public DfnTableHeaderRenderer() {
        init();
        customLineBorder=new CustomLineBorder(headerGridColor);
        setHorizontalAlignment(JLabel.CENTER);
    }

    public static void init() {
        headerFontColor = Theme.getColor("TABLE_HEADER_FONT_COLOR");
        headerBgColor = Theme.getColor("TABLE_HEADER_BG_COLOR");
        headerGridColor = Theme.getColor("BORDER_WHITE_COLOR");
        customLineBorder=new CustomLineBorder(headerGridColor);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

        String columnName = (String) value;
        String temp;

        // Header text may carry a prefix separated by the group separator character
        if (columnName.contains("\u001D")) {
            // Keeps only the text after the first separator, so a title made of G, the separator,
            // then Price is shown as Price; a title without the separator is shown as given.
            columnName = columnName.split("\u001D")[1];
            temp = columnName;
        } else {
            temp = (String) value;
        }

        // The superclass fills in the text and alignment, and colours, border and opacity are then
        // set on the same returned component. Opacity is needed for the background colour to be
        // painted.
        DefaultTableCellHeaderRenderer rend = (DefaultTableCellHeaderRenderer) super.getTableCellRendererComponent
                (table, temp, isSelected, hasFocus, row, column);
        rend.setForeground(headerFontColor);
        rend.setBackground(headerBgColor);

        rend.setBorder(customLineBorder);
        rend.setOpaque(true);
        return rend;
    }

}
