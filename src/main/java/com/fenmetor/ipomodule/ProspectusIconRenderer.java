/*
 * Renders prospectus cells as a centred icon when the cell holds a non-empty string and as a blank
 * cell otherwise, never showing the link text. One instance is shared through getSharedInstance,
 * since the private constructor allows no other.
 */
package com.fenmetor.ipomodule;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProspectusIconRenderer extends DfnDefaultTableRenderer {

    private static ProspectusIconRenderer instance;

    private ProspectusIconRenderer() {
    }

    public static ProspectusIconRenderer getSharedInstance() {
        if (null == instance) {
            instance = new ProspectusIconRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {
        boolean urlProvided = false;
        // The value is cast to String before the check, so the column must hold strings or null.
        if (!SharedMethods.isNullOrEmptyString((String) value)) {
            urlProvided = true;
        }
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The text is cleared so only the icon shows.
        cell.setText("");
        try {
            if (urlProvided) {
                ImageIcon icon = Theme.getImageIcon("ipo/prospectus.png");
                cell.setIcon(icon);
            } else {
                // The icon is cleared for empty cells, since the shared cell would otherwise keep
                // the icon from the last row drawn.
                cell.setIcon(null);
            }
            cell.setHorizontalAlignment(JLabel.CENTER);
        } catch (Exception ex) {
            DFNLogger.error(ProspectusIconRenderer.class, "Error in reading image on location : " + value, ex);
        }
        return cell;
    }
}
