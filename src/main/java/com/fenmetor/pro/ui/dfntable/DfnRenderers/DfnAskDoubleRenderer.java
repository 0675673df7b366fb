/*
 * Renders ask-side price cells right-aligned, reading the number of decimal places for each row
 * from the table model and replacing two negative codes with localized text. Colors are applied
 * only for a CustomizableSmartTable that has no table settings; other tables keep the superclass
 * colors. All work after the superclass call sits in one try block, so on a failure the error is
 * logged and the partly styled component is still returned.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DfnAskDoubleRenderer extends DfnDefaultTableRenderer {

    private static DfnAskDoubleRenderer instance = null;
    private boolean even = false;

    public DfnAskDoubleRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * The shared instance is built on first use and then reused.
     */
    public static DfnAskDoubleRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnAskDoubleRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    	DfnDefaultTableRenderer tableCellRendererComponent = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        try {
            // When a table has no settings object, selected rows take the theme's selected-row
            // colors, and unselected rows take the ask font color over the superclass background.
            if (table instanceof CustomizableSmartTable && ((CustomizableSmartTable) table).getTableSettings() == null) {
                if (isSelected) {
                    tableCellRendererComponent.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
                    tableCellRendererComponent.setForeground(Theme.getColor("TABLE_SELECTED_FONT"));
                } else {
                	tableCellRendererComponent.setForeground(askFontColor);
                }
            }

            tableCellRendererComponent.setBorder(getWhiteBorder());

            // Values that are null or not applicable are shown as " -  ".
            if (value != null && SharedMethods.isValueApplicable(value)) {
            
                // The model's column -1 gives the decimal count for this row, looked up with the
                // view row index. Column -3 gives the prefix for the language key and is looked up
                // at the converted model row.
                numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));
                Object decimalValue = table.getModel().getValueAt(table.convertRowIndexToModel(row), -3);

                // negative prices are special codes shown as localized text
                if (decimalValue != null && ((Double) value) < 0) {
                    // With prefix P, the value -2.0 shows the localized string for "P_BID_ASK_2",
                    // padded with two spaces on each side. Any other negative value with a
                    // non-null prefix, such as -1.0, sets no text here and keeps the superclass
                    // text.
                    if((Double) value == -2.0){
                        tableCellRendererComponent.setText("  " + Language.getString(decimalValue.toString() + "_BID_ASK_2") + "  ");
                         
                    } else if((Double) value == -3.0) {
                        tableCellRendererComponent.setText("  " + Language.getString(decimalValue.toString() + "_BID_ASK_3") + "  ");
                    }
                } else {
                    // Values that are not negative, and any value whose prefix is null, are
                    // formatted and followed by two spaces as right padding.
                    tableCellRendererComponent.setText(numberFormat.format(value) + "  ");
                }

            } else {
                tableCellRendererComponent.setText(" -  ");
            }
            // A failed Integer or Double cast above skips this font step and is caught below.
            tableCellRendererComponent.setFont(SharedMethods.getNumericFont(table));

        } catch (Exception e) {
            DFNLogger.error(DfnAskDoubleRenderer.class, "", e);
        }
        return tableCellRendererComponent;
    }

}
