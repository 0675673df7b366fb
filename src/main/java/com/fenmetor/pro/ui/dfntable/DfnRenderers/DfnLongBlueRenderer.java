/*
 * Formats whole-number cell values with the long number pattern from SharedMethods, right-aligned,
 * and shows a dash placeholder for null or inapplicable values. The base renderer prepares the
 * cell first, and this class then applies the text, the foreground for unselected rows and the
 * numeric font.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnLongBlueRenderer extends DfnDefaultTableRenderer
{
	private static DfnLongBlueRenderer instance = null;

    /**
     * Each instance builds its own formatter once, at construction.
     */
    private DfnDecimalFormat format=new DfnDecimalFormat(SharedMethods.getLongFormat());
    
    public DfnLongBlueRenderer() 
    {
        setHorizontalAlignment(SwingConstants.RIGHT);
    } 
	
    public static DfnLongBlueRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnLongBlueRenderer();
        }
        return instance;
    }
   
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
   	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
   			int row, int column) 
    {
    	cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column); 
    	
    	 if(value != null &&SharedMethods.isValueApplicable(value)) 
    	 {
    		 // The value's text is parsed as a long, so a value such as 12.5 makes parseLong throw
    		 // out of this method. The two trailing spaces pad the right-aligned text.
    		 cell.setText(format.format(Long.parseLong(value.toString())) + "  ");
            if (!isSelected ) 
            {
                cell.setForeground(DfnDefaultTableRenderer.blackFontColor);
            }

         } else 
         {
             cell.setText(" -  ");
         }
    	 cell.setFont(SharedMethods.getNumericFont(table));
        return cell;
	}
  }
