/*
 * Renders ask quantity cells as right-aligned whole numbers and stripes unselected rows with the
 * ask even and odd backgrounds in tables that have no settings. The constructor is private, so the
 * lazily created instance from getSharedInstance is the only one. Each call also stores the parsed
 * value and a quantity read from the model in instance fields, which every table using this
 * renderer shares.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;

//ask qty
public class DfnAskVolumeRender extends DfnDefaultTableRenderer {

    private static DfnAskVolumeRender instance;
    private double value;
    private int decimalPlaces;
    private List<DataObject> dataList;
    /**
     * 01 is an octal int literal equal to 1, so the field starts at 1.0 until the first render
     * overwrites it.
     */
    private double maxQty = 01;
    private boolean even = false;

    private DfnAskVolumeRender() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static DfnAskVolumeRender getSharedInstance() {
        if (instance == null) {
            instance = new DfnAskVolumeRender();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DfnDefaultTableRenderer tableCellRendererComponent = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value != null) {
            // A non-null value is parsed from its string form, and a non-numeric string throws
            // NumberFormatException out of this method.
            this.value = Double.parseDouble(value.toString());
        }
        decimalPlaces = 0;
        if (table instanceof CustomizableSmartTable && ((CustomizableSmartTable) table).getTableSettings() == null) {
            if (isSelected) {
                tableCellRendererComponent.setBackground(selectedRowColor);
                tableCellRendererComponent.setForeground(selectedRowFontColor);
            } else {
                // Row 0 and other even rows get askBackEvenColor; row 1 and other odd rows get
                // askBackOddColor.
                if (row % 2 == 0) {
                    tableCellRendererComponent.setBackground(askBackEvenColor);
                } else {
                    tableCellRendererComponent.setBackground(askBackOddColor);
                }
                tableCellRendererComponent.setForeground(blackFontColor);
            }
        }
        try {
            // Row 0, column -5 of the model supplies the quantity. A null there fails when unboxed
            // into the double field and is caught, which leaves 0.
            maxQty = (Double) table.getModel().getValueAt(0, -5);
        } catch (NullPointerException npe) {
            maxQty = 0;
        }
        // decimalPlaces was reset to 0 just above, so quantities always format with no decimals.
        numberFormat = DfnRenderingManger.getDecimalFormat(decimalPlaces);
        if (value != null && SharedMethods.isValueApplicable(value)) {

            // The text, font and border are set on this renderer itself, which is also the object
            // returned.
            setText(numberFormat.format(value));
        } else {

            setText(" -  ");
        }
        setFont(SharedMethods.getNumericFont(table));
        setBorder(getWhiteBorder());
        return this;
    }

}
