/*
 * Renders string cells left-aligned with a two-space indent and then passes the cell to
 * GUISettings.applyOrientation. When the table is backed by a MarketScreenerTableModel that flags
 * the cell as changed, the background turns yellow. Errors are logged rather than thrown. If the
 * parent call itself fails, the local cell is still null and null is returned.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnStringLeftAlignRenderer extends DfnDefaultTableRenderer {

    private static DfnStringLeftAlignRenderer instance = null;

    public static DfnStringLeftAlignRenderer getSharedInstance() {
        if (instance == null)
            instance = new DfnStringLeftAlignRenderer();
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable dtmFinanciallViewTable, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        DefaultTableCellRenderer cell = null;
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(dtmFinanciallViewTable, value, isSelected, hasFocus, row, column);
            if (value == null) {
                cell.setText("");
            } else {
                cell.setText("  " + value);
            }
            cell.setHorizontalAlignment(SwingConstants.LEADING);
            GUISettings.applyOrientation(cell);
            // Only the market-screener model offers isChange; cells from other models keep the
            // colours the parent set.
            if (dtmFinanciallViewTable.getModel() instanceof MarketScreenerTableModel) {
                if (((MarketScreenerTableModel) dtmFinanciallViewTable.getModel()).isChange(row, column)) {
                    cell.setBackground(Color.YELLOW);
                }
            }

            // Applied on every call after any yellow highlight, so each rendered cell gets the
            // border that getWhiteBorder returns.
            this.setBorder(getWhiteBorder());
        } catch (Exception ex) {
            DFNLogger.error(DfnStringLeftAlignRenderer.class, "DfnString left align renderer", ex);
        }
        return cell;
    }
}
