/*
 * Column header renderer that shows only an icon. It lets DfnTableHeaderRenderer build the header
 * component, then blanks that component's text, sets the held icon and centers it.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

import sun.swing.table.DefaultTableCellHeaderRenderer;

/**
 * This class is used to set a icon to a column header
 */
public class IconHeaderRenderer extends DfnTableHeaderRenderer {

    private ImageIcon icon = null;

    public IconHeaderRenderer(ImageIcon icon) {
        this.icon = icon;
    }

    @Override
    public ImageIcon getIcon() {
        return icon;
    }

    public void setIcon(ImageIcon anIcon) {
        icon = anIcon;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

        // The cast needs the superclass to return a DefaultTableCellHeaderRenderer; any other
        // component type throws ClassCastException here.
        DefaultTableCellHeaderRenderer comp =
                (DefaultTableCellHeaderRenderer) super.getTableCellRendererComponent(table,
                        value,
                        isSelected,
                        hasFocus,
                        row,
                        column);

        // The header value passed in is discarded, so the column name never appears, and a null
        // icon leaves an empty header cell.
        comp.setText("");
        comp.setIcon(getIcon());
        comp.setHorizontalAlignment(JLabel.CENTER);
        return comp;
    }
}
