/*
 * Renders a table cell through the shared styled renderer, then recolors it per row. Read
 * announcements get the theme highlight color. Rows whose hidden mandatory flag is "1" get a blue
 * bold font, which wins over the read color because it is applied second.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.datastore.Announcement;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStyledLabel;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStyledRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.JTextField;

public class AnnouncementCellRenderer extends DfnStyledRenderer {

    /**
     * Created lazily by getInstance; later calls return this first instance and ignore their text
     * field argument.
     */
    private static DfnStyledRenderer sharedRenderer = null;
    private Announcement announcement;
    private static Color highlightColor = Theme.getColor("TABLE_HIGHLIGHT_FONT");

    private final Color MANDATORY_ANN_COLOR = new Color(65, 105, 225);

    public AnnouncementCellRenderer(JTextField jtf) {
        super(jtf);
    }

    public static DfnStyledRenderer getInstance(JTextField jtf) {
        if (sharedRenderer == null) {
            sharedRenderer = new AnnouncementCellRenderer(jtf);
        }

        return sharedRenderer;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        label = (DfnStyledLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Hidden model columns: -3 holds the announcement object, -4 the mandatory flag
        try {
            // Any failure reading the hidden column, including a value that is not an
            // Announcement, means the row gets no read-state coloring.
            announcement = (Announcement) table.getModel().getValueAt(row, -3);
        } catch (Exception e) {
            announcement = null;
        }

        if (announcement != null) {
            if (announcement.isRead()) {
                label.setForeground(highlightColor);
            }
        }

        if ("1".equals((String) table.getModel().getValueAt(row, -4))) {
            label.setForeground(MANDATORY_ANN_COLOR);
            label.setFont(label.getFont().deriveFont(Font.BOLD));
        }

        return label;
    }

    /**
     * Needed after a theme change, because highlightColor is otherwise read only once, when the
     * class loads.
     */
    public static void applyTheme() {
        DfnStyledRenderer.applyTheme();
        highlightColor = Theme.getColor("TABLE_HIGHLIGHT_FONT");
    }

}
