/*
 * Styles every column header of the ratios table. The base header renderer builds the component,
 * which is then given theme heading colors, right alignment, a grid-colored border, opaque
 * painting and a bold font two points above this renderer's font. RatiosPanel installs it as the
 * table header's default renderer.
 */
package com.fenmetor.descriptionpage.ratiosanalysis;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import sun.swing.table.DefaultTableCellHeaderRenderer;

public class RatiosHeaderRenderer extends sun.swing.table.DefaultTableCellHeaderRenderer {
    
    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        
        
        DefaultTableCellHeaderRenderer renderer = (DefaultTableCellHeaderRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);        
        renderer.setForeground(Theme.getColor("TABLE_HEADER_FONT_COLOR"));
        renderer.setBackground(Theme.getColor("TABLE_HEADER_BG_COLOR"));
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);        
        renderer.setBorder(new DfnMatteBorder(1,0,1,0,Theme.getColor("TABLE_GRID_COLOR")));
        renderer.setOpaque(true);
        renderer.setFont(this.getFont().deriveFont(Font.BOLD, this.getFont().getSize()+2));        
        
        return renderer;
    }
}
