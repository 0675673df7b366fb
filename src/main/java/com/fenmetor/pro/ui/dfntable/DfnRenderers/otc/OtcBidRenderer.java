/*
 * Renders a bid price cell from an OtcCellValue. It lets OtcBaseRenderer prepare the component and
 * store it, then sets the selection colours or the bid font colour. It formats the value with the
 * decimal precision for that row, read from model column -1, and finally applies the change
 * highlight through indicateCell. Every table that uses getSharedInstance shares one renderer, so
 * each call overwrites the value field and the component state.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class OtcBidRenderer extends OtcBaseRenderer {

    private static OtcBidRenderer instance = null;
    private boolean initialized = false;
    /**
     * Holds the value of the cell being rendered; a null cell resets it so the cell shows
     * a dash.
     */
    double value = Double.NEGATIVE_INFINITY;

    public OtcBidRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Creates the renderer on the first call and returns that same object on every later call.
     */
    public static OtcBidRenderer getSharedInstance() {
        if (instance == null) {
            instance = new OtcBidRenderer();
        }

        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int column) {

        DfnDefaultTableRenderer cell = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

        // Requires null or an OtcCellValue: any other type throws ClassCastException here, before
        // the try block that would log it.
        if (value != null) {
            this.value = ((OtcCellValue) value).getValue();
        } else {
            this.value = Double.NEGATIVE_INFINITY;
        }
        
        try {
            if (isSelected) {
                cell.setBackground(selectedRowColor);
                cell.setForeground(selectedRowFontColor);
            } else {
                cell.setForeground(DfnDefaultTableRenderer.bidFontColor);
            }

            // If the precision lookup or the formatting fails, for example because column -1 holds
            // no Integer, the cell shows a dash instead of a number. The two trailing spaces pad
            // the right-aligned text.
            if (SharedMethods.isValueApplicable(this.value)) {
                try {
                    // column -1 holds the row's decimal precision
                    numberFormat = DfnRenderingManger
                            .getDecimalFormat(((Integer) table.getModel().getValueAt(row, -1))
                                    .intValue());
                    cell.setText(numberFormat.format(this.value) + "  ");
                } catch (Exception e) {
                    cell.setText(" -  ");
                }
            } else {
                cell.setText(" -  ");
            }

            // Runs after the selection colours are set, so a change within the highlight window
            // overrides them even on a selected row.
            indicateCell(value);
            cell.setFont(SharedMethods.getNumericFont(table));
        } catch (Exception ex) {
            DFNLogger.error(OtcBidRenderer.class, "", ex);
        }

        return cell;
    }
}
