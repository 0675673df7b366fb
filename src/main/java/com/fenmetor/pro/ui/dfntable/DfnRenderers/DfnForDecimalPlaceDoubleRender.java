/*
 * Renders numeric table cells right-aligned with a four-place decimal format, and shows a dash
 * placeholder for null or inapplicable values. The base renderer prepares the inherited cell
 * component first, and this class then overrides its text, foreground and font. getSharedInstance
 * lazily creates one instance that tables can reuse.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class  DfnForDecimalPlaceDoubleRender extends DfnDefaultTableRenderer

{
	private static  DfnForDecimalPlaceDoubleRender instance = null;
    public DfnForDecimalPlaceDoubleRender(){
        setHorizontalAlignment(SwingConstants.RIGHT);
    }
	
    public static DfnForDecimalPlaceDoubleRender getSharedInstance() {
        if (instance == null) {
        	instance = new DfnForDecimalPlaceDoubleRender();
        }
        return instance;
    }
   
    
    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		
		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column); 
    	// The format is looked up on every call rather than stored once.
    	numberFormat = DfnRenderingManger.getDecimalFormat(4);
    	 if(value != null &&SharedMethods.isValueApplicable(value)) {
             // Two trailing spaces keep right-aligned digits off the cell edge, and selected rows
             // keep the base renderer's foreground.
             cell.setText(numberFormat.format(value) + "  ");
             if (!isSelected ) {
                 cell.setForeground(Theme.getColor("TABLE_LAST_PRICE_FG_COLOR"));
             }

         } else {
             cell.setText(" -  ");
         }
    	 cell.setFont(SharedMethods.getNumericFont(table));
        return cell;
	}
}
