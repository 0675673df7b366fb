/*
 * Formats numeric cells for a sector overview with exactly two decimals, right-aligned, using the
 * decimal format that DfnRenderingManger supplies. Anything that is not an applicable Number is
 * shown as " -  ". One shared instance is created on first request. Any exception during rendering
 * is logged, and the cell as prepared up to that point is returned.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnSectorOverviewDoubleRenderer extends DfnDefaultTableRenderer{

    private static DfnSectorOverviewDoubleRenderer instance = null;

    public DfnSectorOverviewDoubleRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static DfnSectorOverviewDoubleRenderer getSharedInstance() {
        if (instance == null)
            instance = new DfnSectorOverviewDoubleRenderer();
        return instance;
    }

    /**
     * Set to 2 on every render, so nothing carried over from an earlier call changes the output.
     */
    private int stockDecimals;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null && value instanceof Number && SharedMethods.isValueApplicable(value)) {
                stockDecimals = 2;
                numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
                // The two trailing spaces pad the right-aligned digits away from the cell edge and
                // match the padding of the dash placeholder.
                cell.setText(numberFormat.format(value) + "  ");
            } else {
                cell.setText(" -  ");
            }
            cell.setFont(SharedMethods.getNumericFont(table));

        } catch (Exception e) {
            DFNLogger.error(DfnSectorOverviewDoubleRenderer.class, "", e);
        }
        return cell;
    }
}
