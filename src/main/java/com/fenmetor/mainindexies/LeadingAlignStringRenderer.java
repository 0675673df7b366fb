/*
 * Renders table cells as plain text aligned to the leading edge, with one lazily created instance
 * shared by callers of getSharedInstance.
 */
package com.fenmetor.mainindexies;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LeadingAlignStringRenderer extends DfnStringLeftAlignRenderer {
        private static LeadingAlignStringRenderer sharedInstance = null;

        public static LeadingAlignStringRenderer getSharedInstance() {

            if (sharedInstance == null) {
                sharedInstance = new LeadingAlignStringRenderer();
            }
            return sharedInstance;
        }


        public LeadingAlignStringRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

            // The parent configures the component first; its text is then replaced by
            // value.toString(), or by an empty string for null.
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value == null)
                cell.setText("");
            else
                cell.setText(value.toString());
            // LEADING follows the component orientation, so text sits left in left-to-right
            // layouts and right in right-to-left ones.
            cell.setHorizontalAlignment(JLabel.LEADING);
            return cell;
        }
    }
