package com.fenmetor.corporateevents;

import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints corporate-event table cells with the theme's font and colours, giving alternating row
 * backgrounds and leading alignment.
 */
public class CorporateEventsUI$CorporateEventsTableRenderer extends DefaultTableCellRenderer {

    private DefaultTableCellRenderer lblRenderer;
    final CorporateEventsUI ui;

    public CorporateEventsUI$CorporateEventsTableRenderer(CorporateEventsUI corporateeventsui) {
        super();
        this.ui = corporateeventsui;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean boolFocus, int row, int column) {
        // Super returns this same renderer, so the field just holds this instance and the cast
        // always succeeds.
        lblRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, obj, isSelected, boolFocus, row, column);
        lblRenderer.setFont(Theme.getSharedInstance().getDefaultFont());
        if (isSelected) {
            lblRenderer.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
            lblRenderer.setForeground(Theme.getColor("TABLE_SELECTED_FONT"));
        } else {
            // Unselected rows alternate on row parity: even rows use the even colour, odd rows the
            // odd colour.
            if (row % 2 == 0) {
                lblRenderer.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
            } else {
                lblRenderer.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
            }
            lblRenderer.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
        }

        if (column == 0) {
            // Column 0 values are cast straight to String, so that column must hold String or
            // null.
            lblRenderer.setText((String) obj);
        }
        // Alignment is set on every call because the renderer instance is reused for every cell.
        lblRenderer.setHorizontalAlignment(SwingConstants.LEADING);
        return lblRenderer;
    }
}
