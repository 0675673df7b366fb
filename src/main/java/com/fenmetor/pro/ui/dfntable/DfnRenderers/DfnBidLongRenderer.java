/*
 * Renders bid-side whole-number cells right-aligned with two spaces of padding, and stripes
 * unselected rows with the bid odd and even backgrounds in tables that have no settings. The
 * format is chosen once in the constructor instead of on each call.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DfnBidLongRenderer extends DfnDefaultTableRenderer {

    private static DfnBidLongRenderer instance = null;

    public static DfnBidLongRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnBidLongRenderer();
        }
        return instance;
    }

    /**
     * A zero-decimal format is stored here, and this class never reassigns it.
     */
    public DfnBidLongRenderer() {
        numberFormat = SharedMethods.getDecimalformats(0);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DfnDefaultTableRenderer tableCellRendererComponent = (DfnDefaultTableRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        try {
        	
            // Values that are null or not applicable are shown as " -  ".
            if (value != null && SharedMethods.isValueApplicable(value)) {
                tableCellRendererComponent.setText(numberFormat.format(value) + "  ");
            } else {
                tableCellRendererComponent.setText(" -  ");
            }
            
            if (table instanceof CustomizableSmartTable && ((CustomizableSmartTable) table).getTableSettings() == null) {
    	        if (isSelected) {
    	        	tableCellRendererComponent.setBackground(selectedRowColor);
    	        	tableCellRendererComponent.setForeground(selectedRowFontColor);	        	
    	        } else {
    	        	// Odd view rows (1, 3, ...) get bidBackOddColor and even rows (0, 2, ...) get
    	        	// bidBackEvenColor, with black text on both.
    	        	if (row % 2 != 0)
    	        	{	        		
    	        		tableCellRendererComponent.setBackground(bidBackOddColor);
    	        		
    	        	}
    	        	else
    	        	{
    	        		tableCellRendererComponent.setBackground(bidBackEvenColor);    	        		
    	        	}
    	        	tableCellRendererComponent.setForeground(blackFontColor);	        	
    	        }
            }
            tableCellRendererComponent.setFont(SharedMethods.getNumericFont(table));
            
        } catch (Exception e) {
        	// Any failure in the block above blanks the text to two spaces and skips the styling
        	// that had not yet run.
        	tableCellRendererComponent.setText("  ");
        }
        // The border is set on this renderer outside the try, so it is applied even after a
        // failure.
        setBorder(getWhiteBorder());
        return tableCellRendererComponent;
    }
}
