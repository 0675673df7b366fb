/*
 * Renders the price cells of a trading matrix table, right-aligned, through one lazily created
 * shared instance. For each cell it shades the background from the model's row flag. It formats
 * the price with a decimal format picked from the row's decimal count, and swaps the negative
 * codes -2 and -3 for localized text keyed by the row's symbol. A highlight type read from the
 * model then sets the font colour and tooltip for high, low and VWAP cells. The VWAP tooltip
 * includes the value from column -400 when that value is nonzero.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TradingMatrixPriceRenderer extends DfnDefaultTableRenderer {
    /**
     * The single instance returned by getSharedInstance; every table using this renderer shares it
     * and its fields.
     */
    private static TradingMatrixPriceRenderer self;
    /**
     * Static map that is assigned in the constructor and emptied by clear; nothing else in this
     * class reads or writes it.
     */
    private static Hashtable<Integer, Boolean> rowColorMap;

    private TradingMatrixPriceRenderer() {
        super();
        setHorizontalAlignment(RIGHT);
        rowColorMap = new Hashtable<Integer, Boolean>();
    }

    public static TradingMatrixPriceRenderer getSharedInstance() {
        if (self == null)
            self = new TradingMatrixPriceRenderer();
        return self;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            // The superclass styles the cell first, so the shading, text and colours set below
            // override its defaults.
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
                    table, obj, isSelected, hasFocus, row, column);
            // The component is reused for every cell, so the tooltip is reset here to keep the
            // previous cell's tooltip from carrying over.
            setToolTipText(null);

            // model column -500 holds the row shading flag
            if (!isSelected && table.getModel().getValueAt(row, -500) != null) {
                // The flag is inverted: false in the model gives the even colour. Selected rows
                // skip this step and keep the superclass selection colour.
                boolean isEvenRow = !(Boolean) table.getModel().getValueAt(row, -500);
                if (isEvenRow) {
                    cell.setBackground(evenTopColor);
                } else {
                    cell.setBackground(oddTopColor);
                }
            }
            if (obj != null) {
                try {
                    // The decimal count comes from model column -1; a null or non-Integer value
                    // throws into the catch below, which leaves a single space.
                    numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));
                    // The symbol is read after converting the view row to a model row.
                    Object symbol = table.getModel().getValueAt(table.convertRowIndexToModel(row), -3);
                    // negative prices are placeholder codes shown as localized text
                    if (symbol != null && (Double) obj < 0) {
                        // Only -2 and -3 get text, and any other negative price keeps the text the
                        // superclass set. For example, symbol X with -2 shows the string for key
                        // "X_BID_ASK_2" with two spaces on each side.
                        if (((Double) obj).doubleValue() == -2) {
                            cell.setText("  " + Language.getString(symbol.toString() + "_BID_ASK_2") + "  ");
                        } else if (((Double) obj).doubleValue() == -3) {
                            cell.setText("  " + Language.getString(symbol.toString() + "_BID_ASK_3") + "  ");
                        }
                    } else {
                        cell.setText(numberFormat.format(obj) + "  ");
                    }
                } catch (Exception ex) {
                    // A failed cast or format shows a single space rather than leaving the earlier
                    // text in place.
                    cell.setText(" ");
                }

                // highlight type: 4 high, 5 low, 6 VWAP
                Object val = table.getModel().getValueAt(row, -100);
                if (val != null) {
                    try {
                        // Codes other than 4, 5 and 6 leave the foreground and tooltip as set
                        // above.
                        int iVal = (Integer) val;
                        if (iVal == 4) {
                            cell.setForeground(greenFontColor);/*Display Trading Matrix High Value */
                            cell.setToolTipText(Language.getString("TM_HIGH"));
                        } else if (iVal == 5) {
                            cell.setForeground(redFontColor);/*Display Trading Matrix Low Value */
                            cell.setToolTipText(Language.getString("TM_LOW"));

                        } else if (iVal == 6) {
                            cell.setForeground(blueFontColor);/*Display Trading Matrix VWAP Value */
                            double vwapValue = 0;
                            try {
                                // String.valueOf turns a null into "null", which fails to parse,
                                // so vwapValue stays 0 and the tooltip omits the number.
                                vwapValue = Double.parseDouble(String.valueOf(table.getModel().getValueAt(row, -400)));
                            } catch (NumberFormatException e) {
                            }
                            if (vwapValue != 0)
                                cell.setToolTipText(Language.getString("TM_VWAP") + " " + numberFormat.format(vwapValue));
                            else
                                cell.setToolTipText(Language.getString("TM_VWAP"));
                        }
                    }
                    catch (Exception e) {
                        DFNLogger.error(DfnDoubleRenderer.class, "", e);
                    }
                }
            } else {
                cell.setText("");
            }
            // The numeric font is applied on both paths, including cells with a null value.
            cell.setFont(SharedMethods.getNumericFont(table));
        } catch (Exception e) {
            DFNLogger.error(DfnDoubleRenderer.class, "", e);
        }
        return cell;
    }

    /**
     * Works only after an instance exists, since the map is assigned only in the constructor.
     */
    public static void clear() {
        rowColorMap.clear();
    }
}
