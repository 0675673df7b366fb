/*
 * Renders ask-price cells of the option chain on top of the striping and in-the-money shading from
 * InTheMoneyRenderer. Unless the row is selected, it gives the value the ask theme colour. It
 * formats numbers with a precision read per row from the model, and swaps the negative values -2
 * and -3 for localized labels chosen by the instrument type the model returns for the row.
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

public class AskRenderer extends InTheMoneyRenderer {
    private static AskRenderer instance = null;
    private boolean flag = false;

    public AskRenderer() {
        super();
        this.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * Creates one renderer on the first call and returns it afterwards, so every table using it
     * paints through the same object and the inherited numberFormat is replaced on each cell.
     */
    public static AskRenderer getSharedInstance() {
        if (instance == null) {
            instance = new AskRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {

        // The superclass runs first, so its background shading and selection colours are already
        // set; the code below only overrides them.
        DfnDefaultTableRenderer renderer = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table,
                value, isSelected, hasFocus, row, column);
        try {
            if (table instanceof CustomizableSmartTable || table instanceof JTable) {
                CommonTableSettings model = null;
                if (table instanceof CustomizableSmartTable) {
                    model = (CommonTableSettings) ((CustomizableSmartTable) table).getTableSettings();
                }
                if (model == null || table instanceof JTable) {
                    if (isSelected) {
                        renderer.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
                        renderer.setForeground(Theme.getColor("TABLE_SELECTED_FONT"));
                    } else if (table instanceof JTable && value != null) {
                        renderer.setForeground(Theme.getColor("TABLE_ASK_FG_COLOR"));
                    } else if (table instanceof CustomizableSmartTable) {
                        renderer.setForeground(Theme.getColor("TABLE_ASK_FG_COLOR"));
                    }
                }
            }

            // Replaces whatever border the superclass set with an empty one, so no outline is
            // drawn even on the focused cell.
            renderer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

            if (value != null && SharedMethods.isValueApplicable(value)) {
                // model column -1 holds the decimal precision of the row
                this.numberFormat = DfnRenderingManger.getDecimalFormat(
                        (Integer) table.getModel().getValueAt(row, -1));

                // A non-null type with a negative value shows a label instead of a number: type T
                // with -2 looks up the key T_BID_ASK_2. Any other negative value keeps the text
                // the superclass set. A value that is not a Double throws, and the exception is
                // only logged below.
                Object InstType = table.getModel().getValueAt(table.convertRowIndexToModel(row), -3);
                if (InstType != null && ((Double) value < 0)) {
                    if (((Double) value) == -2) {
                        renderer.setText("  " + Language.getString(InstType.toString() + "_BID_ASK_2") + "  ");
                    } else if (((Double) value) == -3) {
                        renderer.setText("  " + Language.getString(InstType.toString() + "_BID_ASK_3") + "  ");
                    }
                } else
                    renderer.setText(this.numberFormat.format(value) + "  ");

                renderer.setHorizontalAlignment(SwingConstants.RIGHT);
            } else {
                // Null or non-applicable values show a dash placeholder, as the superclass does
                // for null.
                renderer.setText(" -  ");
            }
            // The numeric font is set on every path that does not throw, so placeholder and label
            // cells match the number cells.
            renderer.setFont(SharedMethods.getNumericFont(table));
        } catch (Exception e) {
            DFNLogger.error(AskRenderer.class, "", e);
        }

        return renderer;
    }

}
