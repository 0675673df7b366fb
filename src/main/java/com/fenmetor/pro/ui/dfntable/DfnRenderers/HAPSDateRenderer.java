/*
 * Renders epoch-millisecond values as dd/MM/yyyy, left-aligned with a localized tooltip, through
 * one shared instance created on first request. Null values return the parent's cell as it is. A
 * non-Long value makes the cast throw, and the error is logged while the parent's text stays.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class HAPSDateRenderer extends DfnDefaultTableRenderer {
    private static HAPSDateRenderer self;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public static HAPSDateRenderer getSharedInstance() {
        if (self == null) {
            self = new HAPSDateRenderer();
        }
        return self;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value == null) return cell;
            // Unlike HADateRenderer, today's date gets no special label here; formatting uses the
            // default time zone.
            cell.setText(dateFormat.format(new Date((Long) value)));
            cell.setHorizontalAlignment(SwingConstants.LEADING);
            cell.setToolTipText(Language.getString("HA_TOOLTIP"));
        } catch (Exception e) {
            DFNLogger.error(HAPSDateRenderer.class, "", e);
        }
        return cell;
    }
}
