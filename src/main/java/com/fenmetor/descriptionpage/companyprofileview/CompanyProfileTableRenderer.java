/*
 * Renders company-profile table cells as left-aligned native text. The first row is bold as the
 * header row, and only the fourth column gets a tooltip. One shared instance from
 * getSharedInstance serves every cell, so the returned component is reconfigured on each call.
 */
package com.fenmetor.descriptionpage.companyprofileview;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.UnicodeUtils;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CompanyProfileTableRenderer extends DfnDefaultTableRenderer {
    private static CompanyProfileTableRenderer instance;

    protected DefaultTableCellRenderer cellRenderer;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static CompanyProfileTableRenderer getSharedInstance() {
        if (instance == null) {
            instance = new CompanyProfileTableRenderer();
        }
        return instance;
    }

    protected DfnDecimalFormat numberFormat;

    private DfnDecimalFormat decimalFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());

    protected CompanyProfileTableRenderer() {
        super();
        setGradientEnabled(false);
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        try {
            // The component is kept in a field so that, if a later step throws, the catch path
            // still returns it as configured so far.
            cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

            // Null cells show a single space and skip bolding, tooltip and alignment.
            if (value == null) {
                cellRenderer.setText(" ");
                return cellRenderer;
            }
            // Row 0 is bolded as the header row, matching the table models here that return column
            // titles at row 0.
            if (row == 0) {
                cellRenderer.setFont(getFont().deriveFont(Font.BOLD));
            }
            // Values must be Strings; any other type throws here, is logged, and leaves the base
            // renderer's text in place.
            cellRenderer.setText(UnicodeUtils.getNativeString((String) value));
            // Because one component is shared across all cells, the tooltip is cleared for every
            // column except the fourth.
            if (col == 3) {
                cellRenderer.setToolTipText(value.toString());
            } else {
                cellRenderer.setToolTipText(null);
            }
            cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
        } catch (Exception ex) {
            DFNLogger.error(CompanyProfileTableRenderer.class, "[CompanyProfileTableRenderer - getTableCellRendererComponent()]", ex);
        }
        return cellRenderer;

    }
}
