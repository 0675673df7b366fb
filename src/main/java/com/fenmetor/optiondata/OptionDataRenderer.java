/*
 * Formats the cells of the option data table, with one lazily created instance shared by every
 * caller of getSharedInstance. For each cell it takes the decimal places from the model's column
 * -1, then chooses the text by value type. Non-zero Double and Float values are formatted with
 * those decimals, and Strings are shown as dates when they parse. Long and Integer values get long
 * formatting, while null, zero and other types show a single space, and column 0 is drawn in bold.
 */
package com.fenmetor.optiondata;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;
import java.awt.Font;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class OptionDataRenderer extends DfnDefaultTableRenderer {

    /**
     * Created on the first getSharedInstance call and reused afterwards, so every table using this
     * renderer shares the formatters below.
     */
    private static OptionDataRenderer self = null;
    private DfnDecimalFormat longFormatter = new DfnDecimalFormat(SharedMethods.getLongFormat());
    private SimpleDateFormat dateFormatter = new SimpleDateFormat(SharedMethods.getDateFormat());
    private SimpleDateFormat simpleDateParser = new SimpleDateFormat(SharedMethods.getDateParser());

    public static OptionDataRenderer getSharedInstance() {
        if (self == null) {
            self = new OptionDataRenderer();
        }
        return self;
    }

    private OptionDataRenderer() {
        super();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            cell.setHorizontalAlignment(SwingConstants.LEADING);
            // The model answers column -1 with its decimal count, which is 2 for
            // OptionDataTableModel, and that count picks the number format for this cell; a model
            // returning anything else makes the cast fail, and the catch below logs it and returns
            // the cell as prepared so far.
            numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));
            if (value == null) {
                cell.setText(" ");
                return cell;
            }
            if (col == 0) {
                cell.setFont(cell.getFont().deriveFont(Font.BOLD));
            }
            if (value instanceof Double) {
                // A value of 0.0, such as a strike price of zero, shows as a blank cell rather
                // than a formatted zero.
                if (((Double) value).doubleValue() != 0.0) {
                    cell.setText(numberFormat.format(value) + "  ");
                } else {
                    cell.setText(" ");
                }
            } else if (value instanceof Float) {
                if (((Float) value).floatValue() != 0.0f) {
                    cell.setText(numberFormat.format(value) + "  ");
                } else {
                    cell.setText(" ");
                }
            } else if (value instanceof String) {
                // Strings that parse with the shared date-parser pattern are re-rendered in the
                // display date pattern; strings that fail to parse are shown unchanged.
                try {
                    cell.setText(dateFormatter.format(simpleDateParser.parse((String) value)));
                } catch (ParseException e) {
                    cell.setText((String) value);
                }
            } else if (value instanceof Long || value instanceof Integer) {
                // Integers are widened to long through their decimal text so that open interest
                // and volume share one formatter; one trailing space pads them, against two for
                // decimals.
                cell.setText(longFormatter.format(Long.parseLong(String.valueOf(value))) + " ");
            } else {
                cell.setText(" ");
            }
        } catch (Exception e) {
            DFNLogger.error(OptionDataRenderer.class, "[OptionDataRenderer - getTableCellRendererComponent()]", e);
        }

        return cell;
    }
}
