/*
 * Renders bid-price cells of the option chain the same way asks are rendered, but with the bid
 * theme colour. The striping and in-the-money background from InTheMoneyRenderer are applied first
 * and then overridden. Values are formatted with the decimal precision stored for the row. The
 * negative codes -2 and -3 become localized labels keyed by the row's instrument type. Failures
 * while formatting fall back to a dash rather than leaving stale text.
 */
package com.fenmetor.optionchain.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class BidRenderer extends InTheMoneyRenderer {
    private static BidRenderer instance = null;

    private boolean flag = false;

    public BidRenderer() {
        super();
        this.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Creates one shared renderer on the first call and then reuses it, so the inherited
     * numberFormat is replaced for every cell painted.
     */
    public static BidRenderer getSharedInstance() {
        if (instance == null) {
            instance = new BidRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        DfnDefaultTableRenderer renderer = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);
        try {
            if (table instanceof CustomizableSmartTable || table instanceof JTable) {
                CommonTableSettings model = null;
                if (table instanceof CustomizableSmartTable) {
                    model = (CommonTableSettings) ((CustomizableSmartTable) table).getTableSettings();
                }
                if (model == null || table instanceof JTable) {
                    // A selected cell keeps the selection colours; otherwise a non-null value is
                    // drawn in the bid foreground colour.
                    if (isSelected) {
                        renderer.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
                        renderer.setForeground(Theme.getColor("TABLE_SELECTED_FONT"));
                    } else if (table instanceof JTable && value != null) {
                        renderer.setForeground(Theme.getColor("TABLE_BID_FG_COLOR"));
                    } else if (table instanceof CustomizableSmartTable) {
                        renderer.setForeground(Theme.getColor("TABLE_BID_FG_COLOR"));
                    }
                }
            }

            if (value != null && SharedMethods.isValueApplicable(value)) {
                // This inner catch turns any failure into the dash placeholder instead of only
                // logging it. Such failures include a missing precision, a non-Integer precision,
                // or a value that is not a Double.
                try {
                    // model column -1 holds the decimal precision of the row
                    this.numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row,
                            -1));
                    Object InstType = table.getModel().getValueAt(table.convertRowIndexToModel(row), -3);
                    // For type T, -2 reads key T_BID_ASK_2 and -3 reads T_BID_ASK_3. Other
                    // negative values leave the text as the superclass set it. Non-negative
                    // values, or rows with no type, are formatted with two trailing spaces as
                    // padding.
                    if (InstType != null && ((Double) value < 0)) {
                        if (((Double) value) == -2) {
                            renderer.setText("  " + Language.getString(InstType.toString() + "_BID_ASK_2") + "  ");
                        } else if (((Double) value) == -3) {
                            renderer.setText("  " + Language.getString(InstType.toString() + "_BID_ASK_3") + "  ");
                        }
                    } else
                        renderer.setText(numberFormat.format(value) + "  ");
                    renderer.setHorizontalAlignment(SwingConstants.RIGHT);
                } catch (Exception e) {
                    renderer.setText(" -  ");
                }
            } else {
                renderer.setText(" -  ");
            }
            // The border is cleared after the text is set, so even the placeholder cells lose the
            // focus outline.
            renderer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

            // The numeric font is applied to number, label and dash cells alike.
            renderer.setFont(SharedMethods.getNumericFont(table));

        } catch (Exception e) {
            DFNLogger.error(BidRenderer.class, "", e);
        }
        return renderer;
    }


}
