/*
 * Converts a 17-digit yyyyMMddHHmmssSSS timestamp string into the configured date format, aligned
 * to the trailing edge. The value goes through String.valueOf, so null becomes "null" and fails to
 * parse. The error is then logged and the parent's text stays.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MFDateRenderer extends DfnDefaultTableRenderer {
    private static MFDateRenderer self;
    private SimpleDateFormat dateFormat = new SimpleDateFormat(SharedMethods.getDateFormat());
    private SimpleDateFormat dateParser = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    protected DefaultTableCellRenderer cell;

    public static MFDateRenderer getSharedInstance() {
        if (self == null) {
            self = new MFDateRenderer();
        }
        return self;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The time digits are parsed but appear in the output only if the configured date
            // pattern contains time fields.
            cell.setText(dateFormat.format(dateParser.parse(String.valueOf(value))));
            cell.setHorizontalAlignment(SwingConstants.TRAILING);
        } catch (Exception e) {
            DFNLogger.error(MFDateRenderer.class, "", e);
        }
        return cell;
    }
}
