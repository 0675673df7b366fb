/*
 * Shared renderer for the TOP, CHANGE_PCT and TOV_AV_VOLUME columns. It formats numbers to two
 * decimals and adds a percent sign to the percentage columns. It colors the price columns by the
 * sign of the row's change from the previous close. It shows "--" for missing or infinite values.
 * The sign comes from the table model's column -1 value, so the model must answer that index.
 */
package com.fenmetor.theoreticalopen.UnusualVolume;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class UnusualVolumeCellRenderer extends DfnDefaultTableRenderer {

    /**
     * Created lazily on the first request; the private constructor means every caller shares this
     * one instance.
     */
    private static UnusualVolumeCellRenderer sharedInstance = null;
    /**
     * Always two decimals; for example, 3.14159 gives "3.14" and 0.5 gives "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private TableColumn column;
    private String identifier;

    public static UnusualVolumeCellRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new UnusualVolumeCellRenderer();
        }
        return sharedInstance;
    }

    private UnusualVolumeCellRenderer() {
        super();
        setBorder(getWhiteBorder());

    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        DefaultTableCellRenderer buySellIndicator = null;
        try {

            buySellIndicator = (DefaultTableCellRenderer) super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, column);

            GUISettings.applyOrientation(buySellIndicator);

            // The column's identifier chooses the formatting below. Both fields are overwritten on
            // every call.
            this.column = jTable.getColumnModel().getColumn(column);
            identifier = (java.lang.String) this.column.getIdentifier();

            // infinite values are treated as null so that "--" is shown
            if (value instanceof Double) {
                if (((Double) value).compareTo(Double.NEGATIVE_INFINITY) == 0 || ((Double) value).compareTo(Double.POSITIVE_INFINITY) == 0) {
                    value = null;
                }
            }

            if (value != null) {

                if (identifier.equals("CHANGE_PCT") || identifier.equals("TOP")) {
                    // Column index -1 asks the model for the row's percent change from the
                    // previous close. A change of exactly zero leaves the foreground as the base
                    // renderer set it.
                    double diff = (Double) jTable.getModel().getValueAt(row, -1);
                    if (diff > 0) {
                        buySellIndicator.setForeground(changeUpFontColor);
                    } else if (diff < 0) {
                        buySellIndicator.setForeground(changeDownFontColor);
                    }
                }

                if (identifier.equals("CHANGE_PCT") || identifier.equals("TOV_AV_VOLUME")) {
                    // For example, 12.3 becomes "12.30%".
                    value = decimalFormat.format(value) + "%";
                } else {
                    value = decimalFormat.format(value);
                }
            }

            if (value == null) {
                buySellIndicator.setText("--");
            } else {
                // The two trailing spaces keep the right-aligned text off the cell's edge.
                buySellIndicator.setText((String) value + "  ");
            }

            buySellIndicator.setHorizontalAlignment(SwingConstants.RIGHT);

        } catch (Exception e) {
            // A failure is logged, and whatever component was obtained before it is returned.
            DFNLogger.error(UnusualVolumeCellRenderer.class, "Dfn unusual volume renderer", e);
        }
        return buySellIndicator;
    }

}
