/*
 * One shared renderer instance draws profile table cells. It shows string values as text and
 * anything else as a single space, paints the theme background, and aligns text to the leading or
 * trailing edge depending on the language's direction.
 */
package com.fenmetor.descriptionpage.companyprofile;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ProfileCellRenderer extends DefaultTableCellRenderer {

    private static ProfileCellRenderer instance;

    /**
     * The first call creates the renderer, and every later call returns that same object. All
     * tables using it therefore share one label's state.
     */
    public static ProfileCellRenderer getSharedInstance() {
        if (instance == null) {
            instance = new ProfileCellRenderer();
        }
        return instance;
    }

    private ProfileCellRenderer() {
        setBorder(null);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int col) {
        try {
            // A null value returns here before the background and alignment are set. Those
            // properties then keep whatever the previously rendered cell left.
            if (value == null) {
                setText(" ");
                return this;
            }
            if (value instanceof String) {
                setText(((String) value));
            } else {
                setText(" ");
            }
            // The selection and focus flags are never read, so selected cells look the same as the
            // others.
            setBackground(Theme.getColor("backgroundColor"));
            setHorizontalAlignment(Language.getSharedInstance().isLTR() ? SwingConstants.LEADING : SwingConstants.TRAILING);
        } catch (Exception ex) {
            DFNLogger.error(ProfileCellRenderer.class, "[CPTableRenderer - getTableCellRendererComponent()]", ex);
        }
        return this;
    }
}
