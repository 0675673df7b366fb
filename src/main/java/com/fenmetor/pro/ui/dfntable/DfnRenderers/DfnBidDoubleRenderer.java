/*
 * Renders bid-side price cells right-aligned, reading the number of decimal places for each row
 * from the table model and replacing two negative codes with localized text. Colors change only
 * for a CustomizableSmartTable that has no settings. An inner try turns any formatting failure
 * into the " -  " placeholder, while the outer try logs any other failure and still returns the
 * component.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DfnBidDoubleRenderer extends DfnDefaultTableRenderer {

    private static DfnBidDoubleRenderer instance = null;
    private boolean even = false;

    public DfnBidDoubleRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * The shared instance is built on first use and then reused.
     */
    public static DfnBidDoubleRenderer getSharedInstance() {

        if (instance == null) {
            instance = new DfnBidDoubleRenderer();
        }
        return instance;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DfnDefaultTableRenderer tableCellRendererComponent = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        try {

            // Selected rows use the inherited selected-row color fields rather than theme lookups,
            // and unselected rows take the bid font color over the superclass background.
            if (table instanceof CustomizableSmartTable && ((CustomizableSmartTable) table).getTableSettings() == null) {
                if (isSelected) {
                    tableCellRendererComponent.setBackground(selectedRowColor);
                    tableCellRendererComponent.setForeground(selectedRowFontColor);
                } else {
                	tableCellRendererComponent.setForeground(bidFontColor);
                }
            }
            
            if (value != null && SharedMethods.isValueApplicable(value)) {
                try {
                    // Column -1 is read at the view row to get the decimal count, and column -3 is
                    // read at the converted model row to get the language-key prefix.
                    numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));
                    Object decimalValue = table.getModel().getValueAt(table.convertRowIndexToModel(row), -3);
                    
                    // negative prices are special codes shown as localized text
                    if (decimalValue != null && ((Double) value) < 0) {
                        // With prefix P, the value -2.0 shows the localized text for
                        // "P_BID_ASK_2", padded with two spaces on each side. Other negative
                        // values with a non-null prefix keep the superclass text.
                        if((Double) value == -2.0){
                            tableCellRendererComponent.setText("  " + Language.getString(decimalValue.toString() + "_BID_ASK_2") + "  ");
                            
                        } else if((Double) value == -3.0) {
                            tableCellRendererComponent.setText("  " + Language.getString(decimalValue.toString() + "_BID_ASK_3") + "  ");
                        }
                    } else {
                        // Values that are not negative, or any value with a null prefix, are
                        // formatted with two trailing spaces.
                        tableCellRendererComponent.setText(numberFormat.format(value) + "  ");
                    }
                } catch (Exception e) {
                    // A failed cast or lookup in this block shows the placeholder instead of
                    // leaving stale text.
                    tableCellRendererComponent.setText(" -  ");
                }
            } else {
                tableCellRendererComponent.setText(" -  ");
            }
           
            // The border and font are applied whatever text was chosen.
            tableCellRendererComponent.setBorder(getWhiteBorder());
            
            tableCellRendererComponent.setFont(SharedMethods.getNumericFont(table));

        } catch (Exception e) {
            DFNLogger.error(DfnBidDoubleRenderer.class, "", e);
        }
        return tableCellRendererComponent;
    }
}
