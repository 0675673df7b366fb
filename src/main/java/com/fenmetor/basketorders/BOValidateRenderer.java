/*
 * Renders a basket-order validity column as an icon in a centred, empty cell. The cell value says
 * whether the row is valid, and a second flag read from the model says whether validation has run.
 * A row not yet validated shows no icon; a validated row shows the valid or invalid icon. One
 * lazily created instance is shared through getSharedInstance.
 */
package com.fenmetor.basketorders;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BOValidateRenderer extends DfnDefaultTableRenderer {
    private static BOValidateRenderer instance = null;

    public BOValidateRenderer() {
        this.setHorizontalAlignment(CENTER);
    }

    public static BOValidateRenderer getSharedInstance() {
        if (instance == null) {
            instance = new BOValidateRenderer();
        }
        return instance;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Only the text "true" in any case counts as valid. A null value throws and falls
            // through to the catch.
            boolean isValid = Boolean.valueOf(value.toString());
            // the model serves the row's validated flag under this negative column index
            boolean isValidated = Boolean.valueOf(table.getModel().getValueAt(row, -9).toString());
            if (isValidated) {
                if (isValid) {
                    cell.setIcon(Theme.getImageIcon("trade/valid.png"));
                } else {
                    cell.setIcon(Theme.getImageIcon("trade/invalid.png"));
                }
            }else{
                cell.setIcon(null);
            }

        } catch (Exception e) {
            // Any failure, including a null flag from the model, clears the icon and logs the
            // error, so the shared component does not keep an icon from an earlier row.
            cell.setIcon(null);
            TradeCoreLogger.error(BOValidateRenderer.class, "", e);
        }
        // Alignment and empty text are set after the try block, so they apply even when rendering
        // failed.
        cell.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        cell.setText("");
        return cell;
    }


}
