/*
 * Base renderer for most option chain cells. It reads the row's option record and table object
 * from negative model columns and the column identifier from the column model. From these it
 * chooses a striped or in-the-money background, tooltips for symbol description columns, alignment
 * and a dash for empty values. Selection colours are applied last so they win over the shading.
 */
package com.fenmetor.optionchain.renderers;

import com.fenmetor.pro.datastore.optionChain.OptionRecord;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class InTheMoneyRenderer extends DfnDefaultTableRenderer {
    private static InTheMoneyRenderer instance = null;

    /**
     * Creates one shared instance on the first call and returns it afterwards.
     */
    public static InTheMoneyRenderer getSharedInstance() {
        if (instance == null) {
            instance = new InTheMoneyRenderer();
        }
        return instance;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        DefaultTableCellRenderer tableCellRenderer = null;
        DfnTableObject optionChainObj = null;
        String identifierString = null;

        try {
            tableCellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            // model column -3 holds the option record of the row, -7 its table object
            OptionRecord record = (OptionRecord) table.getModel().getValueAt(row, -3);
            optionChainObj = (DfnTableObject) table.getModel().getValueAt(row, -7);
            identifierString = (String) table.getColumnModel().getColumn(column).getIdentifier();

            // A cell counts as in the money when its column identifier contains CALL and the
            // record is an in-the-money call, or contains PUT and it is an in-the-money put. Rows
            // with an even index, such as row 0, use the ODD colour keys; odd rows use the EVEN
            // keys.
            if (row % 2 == 0) {
                if ((identifierString.contains("CALL") && record.isInTheMoneyCall()) ||
                        identifierString.contains("PUT") && record.isInTheMoneyPut()) {
                    tableCellRenderer.setBackground(Theme.getColor("TABLE_HIGHLIGHT_BG_ODD_COLOR"));
                } else {
                    tableCellRenderer.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
                }
            } else {
                if ((identifierString.contains("CALL") && record.isInTheMoneyCall()) ||
                        identifierString.contains("PUT") && record.isInTheMoneyPut()) {
                    tableCellRenderer.setBackground(Theme.getColor("TABLE_HIGHLIGHT_BG_EVEN_COLOR"));
                } else {
                    tableCellRenderer.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
                }
            }

            // A symbol description cell takes its tooltip from the matching symbol column, found
            // by its model index. That column must exist in the table, or the lookup throws.
            if (identifierString.equals("CALL_SYMBOL_DESC_COLUMN")) {
                int symCallIndex = table.getColumn("CALL_SYMBOL_COLUMN").getModelIndex();
                tableCellRenderer.setToolTipText(table.getModel().getValueAt(row, symCallIndex).toString());
            } else if (identifierString.equals("PUT_SYMBOL_DESC_COLUMN")) {
                int symPutIndex = table.getColumn("PUT_SYMBOL_COLUMN").getModelIndex();
                tableCellRenderer.setToolTipText(table.getModel().getValueAt(row, symPutIndex).toString());
            } else {
                // Other columns clear the tooltip on this object, because the shared instance
                // would otherwise keep the last tooltip set.
                this.setToolTipText(null);
            }

            if (identifierString.contains("SYMBOL")) {
                tableCellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
            } else {

                tableCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
            }

            // Empty cells show a centred dash. The greeks columns are skipped, so their icon
            // renderer controls the text.
            if (value == null && !identifierString.equals("CALL_GREEKS_COLUMN") && !identifierString.equals("PUT_GREEKS_COLUMN")) {
                tableCellRenderer.setText(" -  ");
                tableCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            }

            // This runs last, so a selected cell uses the selection colours over any striping or
            // highlight.
            if (isSelected) {
                tableCellRenderer.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
                tableCellRenderer.setForeground(Theme.getColor("TABLE_SELECTED_FONT"));
            }

        } catch (NullPointerException e) {
            tableCellRenderer.setText(" -  ");
            tableCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        }

        return tableCellRenderer;
    }
}
