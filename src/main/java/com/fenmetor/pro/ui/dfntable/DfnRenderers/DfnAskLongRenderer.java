/*
 * Renders ask-side whole-number cells right-aligned with two spaces of padding, and stripes
 * unselected rows with the ask odd and even backgrounds. Unlike the double renderers, nothing here
 * is inside a try block, so an exception from formatting or the font lookup propagates to the
 * table.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DfnAskLongRenderer extends DfnDefaultTableRenderer {

    private static DfnAskLongRenderer instance = null;

    public DfnAskLongRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static DfnAskLongRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnAskLongRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {


        DfnDefaultTableRenderer tableCellRendererComponent = (DfnDefaultTableRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        
        if (value != null && SharedMethods.isValueApplicable(value)) {
           
        	
            // A zero-decimal format is fetched on every call and stored in the inherited
            // numberFormat field before it is used.
            numberFormat = SharedMethods.getDecimalformats(0);
            tableCellRendererComponent.setText(numberFormat.format(value) + "  ");
        } else {
        	
            tableCellRendererComponent.setText(" -  ");
        }
        
        // Coloring applies only to a CustomizableSmartTable whose settings are null; other tables
        // keep the superclass colors.
        if (table instanceof CustomizableSmartTable && ((CustomizableSmartTable) table).getTableSettings() == null) {
	        if (isSelected) {
	        	tableCellRendererComponent.setBackground(selectedRowColor);
	        	tableCellRendererComponent.setForeground(selectedRowFontColor);	        	
	        } else {
	        	// Odd view rows (1, 3, ...) get the odd ask background and even rows (0, 2, ...)
	        	// get the even one, with black text on both.
	        	if (row % 2 != 0)
	        	{	     
	        		tableCellRendererComponent.setBackground(askBackOddColor);
	        		
	        	}
	        	else
	        	{
	        		tableCellRendererComponent.setBackground(askBackEvenColor);
	        		
	        	}
	        	tableCellRendererComponent.setForeground(blackFontColor);
	        }
        }
        // The border and font are set for every table type, after any coloring.
        tableCellRendererComponent.setBorder(getWhiteBorder());
        tableCellRendererComponent.setFont(SharedMethods.getNumericFont(table));
        
        return tableCellRendererComponent;
    }
}
