/*
 * Shared table cell renderer for the announcement table that stripes rows, formats the time
 * column, and colours a row using the announcement the model exposes in hidden column -3 and the
 * same-day flag in hidden column -4. Theme colours are cached in static fields and change only
 * when applyTheme is called.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class AnnouncementTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Display format for the time column: day/month/year followed by hours:minutes.
     */
    private SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Created lazily on first request; every later request returns the same object.
     */
    private static AnnouncementTableCellRenderer sharedInstance = null;
    private static Color evenRowBg = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
    private static Color oddRowBg = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
    private static Color selectedFontColor = Theme.getColor("TABLE_SELECTED_FONT");
    private static Color selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
    private static Color fontColor = Theme.getColor("TABLE_FONT_COLOR");
    private static Color highlightFontColor = Theme.getColor("TABLE_HIGHLIGHT_FONT");
    private Announcement ann;

    /**
     * Returns the singleton instance
     */
    public static AnnouncementTableCellRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AnnouncementTableCellRenderer();
        }
        return sharedInstance;
    }

    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        DefaultTableCellRenderer defaultCellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        try {
            // Fetches the whole announcement for this row; any failure leaves it null, which turns
            // off the selection and read colouring below.
            ann = (Announcement) table.getModel().getValueAt(row, -3);
        } catch (Exception e) {
            ann = null;
        }

        // Matched against the translated header text, not a fixed id; a value that cannot be
        // formatted as a date falls back to its plain text.
        if (table.getColumnModel().getColumn(column).getIdentifier().equals(Language.getString("ANN_TIME")) && value != null) {
            try {
                defaultCellRenderer.setText(df.format(value));
            } catch (Exception ex) {
                defaultCellRenderer.setText(value.toString());
            }
        }

        // Even rows, starting with row 0, take the even colour.
        if (row % 2 == 0) {
            defaultCellRenderer.setBackground(evenRowBg);
        } else {
            defaultCellRenderer.setBackground(oddRowBg);
        }
        // Later steps override in order: selection colours, then the read colour for the text,
        // then the same-day colour and bold font, so the last matching rule decides the
        // foreground.
        defaultCellRenderer.setForeground(fontColor);
        
        if (ann != null && isSelected) {
            defaultCellRenderer.setForeground(selectedFontColor);
            defaultCellRenderer.setBackground(selectedRowColor);
        }
        if (ann != null && ann.isRead()) {
            defaultCellRenderer.setForeground(highlightFontColor);
        }
        if("1".equals((String)table.getModel().getValueAt(row, -4))){
        defaultCellRenderer.setForeground(new Color(65, 105, 225));
       // Derived from the table font that the superclass call has just set, so a row without the
       // flag is drawn in the table's normal font again.
       defaultCellRenderer.setFont(this.getFont().deriveFont(Font.BOLD));
        }

        return defaultCellRenderer;
    }

    /**
     * Must be called after a theme change; otherwise cells keep the colours read when the class
     * was loaded.
     */
    public static void applyTheme() {
        evenRowBg = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        oddRowBg = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        selectedFontColor = Theme.getColor("TABLE_SELECTED_FONT");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
        fontColor = Theme.getColor("TABLE_FONT_COLOR");
        highlightFontColor = Theme.getColor("TABLE_HIGHLIGHT_FONT");
    }
}
