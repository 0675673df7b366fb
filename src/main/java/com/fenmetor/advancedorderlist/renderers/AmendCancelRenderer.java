/*
 * Renders the amend and cancel action columns as icons, drawn enabled or disabled according to the
 * cell value. The value's text is parsed as a boolean and the base renderer supplies the cell. The
 * cell's text is then cleared, and the column identifier picks which icon pair applies.
 * getSharedInstance hands out one lazily created instance that is reused for every cell.
 */
package com.fenmetor.advancedorderlist.renderers;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("All")
public class AmendCancelRenderer extends DfnDefaultTableRenderer {

    private static AmendCancelRenderer self;

    public static AmendCancelRenderer getSharedInstance() {
        if (self == null) {
            self = new AmendCancelRenderer();
        }
        return self;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        boolean isEnable;
        try {
            // Boolean.valueOf gives true only for "true" in any letter case. A null value throws
            // here and counts as disabled.
            isEnable = Boolean.valueOf(value.toString());
        } catch (Exception ee) {
            isEnable = false;
        }
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Text is cleared in every column this renderer draws, so the amend and cancel cells show
        // only an icon.
        cell.setText("");
        // Identifier "5000" takes the amend icons and "5001" the cancel icons. Any other column
        // keeps the icon and alignment the base renderer left.
        if (table.getColumnModel().getColumn(column).getIdentifier().toString().equals("5000")) {
            if (isEnable) {
                try {
                    cell.setIcon(Theme.getImageIcon("trade/amend.png"));
                    cell.setHorizontalAlignment(CENTER);
                } catch (Exception e) {
                    // If the icon fails to load, the error is logged with the cell value and the
                    // cell is still returned without the new icon.
                    TradeCoreLogger.error(AmendCancelRenderer.class, "Error in reading image on location : " + value, e);
                }

            } else {
                try {
                    cell.setIcon(Theme.getImageIcon("trade/amend_dis.png"));
                    cell.setHorizontalAlignment(CENTER);
                } catch (Exception e) {
                    TradeCoreLogger.error(AmendCancelRenderer.class, "Error in reading image on location : " + value, e);
                }
            }
        } else if (table.getColumnModel().getColumn(column).getIdentifier().toString().equals("5001")) {
            if (isEnable) {
                try {
                    cell.setIcon(Theme.getImageIcon("trade/cancel.png"));
                    cell.setHorizontalAlignment(CENTER);
                } catch (Exception e) {
                    TradeCoreLogger.error(AmendCancelRenderer.class, "Error in reading image on location : " + value, e);
                }

            } else {
                try {
                    cell.setIcon(Theme.getImageIcon("trade/cancel_dis.png"));
                    cell.setHorizontalAlignment(CENTER);
                } catch (Exception e) {
                    TradeCoreLogger.error(AmendCancelRenderer.class, "Error in reading image on location : " + value, e);
                }
            }
        }


        return cell;
    }
}
