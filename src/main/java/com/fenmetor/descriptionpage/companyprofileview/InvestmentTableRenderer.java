/*
 * Renders investment table cells. Nulls show as a space, the first row is bold, Double values are
 * cut to at most three decimals, and other values show as left-aligned native text. Only the first
 * column gets a tooltip. One shared instance from getSharedInstance serves every cell, so the
 * component is reconfigured on each call.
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

public class InvestmentTableRenderer extends DfnDefaultTableRenderer {
    private static InvestmentTableRenderer instance;

    protected DefaultTableCellRenderer cellRenderer;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static InvestmentTableRenderer getSharedInstance() {
        if (instance == null) {
            instance = new InvestmentTableRenderer();
        }
        return instance;
    }

    protected DfnDecimalFormat numberFormat;

    private DfnDecimalFormat decimalFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());

    protected InvestmentTableRenderer() {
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

            if (value == null) {
                cellRenderer.setText(" ");
                return cellRenderer;
            }
            if (row == 0) {
                cellRenderer.setFont(getFont().deriveFont(Font.BOLD));
            }
            // The value is formatted with three decimals, parsed back and printed with
            // Double.toString, so trailing zeros vanish: 12.5 becomes "12.500" and then shows as
            // "12.5". A formatted string containing a grouping comma fails to parse, and the error
            // is logged.
            if(value instanceof Double){
                DfnDecimalFormat dfnDecimalFormat = new DfnDecimalFormat("###,###,##0.000");
                Double formattedValue = Double.parseDouble(dfnDecimalFormat.format(value));
                cellRenderer.setText(formattedValue.toString());
            }else{
                // Non-Double values must be Strings; any other type throws, is logged, and leaves
                // the base renderer's text. Only this branch sets alignment.
                cellRenderer.setText(UnicodeUtils.getNativeString((String) value));
                cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
            }

            // Only the company column shows its full text as a tooltip; other columns clear it
            // because the component is shared.
            if (col == 0) {
                cellRenderer.setToolTipText(value.toString());
            } else {
                cellRenderer.setToolTipText(null);
            }

        } catch (Exception ex) {
            DFNLogger.error(CompanyProfileTableRenderer.class, "[InvestmentTableRenderer - getTableCellRendererComponent()]", ex);
        }
        return cellRenderer;

    }
}
