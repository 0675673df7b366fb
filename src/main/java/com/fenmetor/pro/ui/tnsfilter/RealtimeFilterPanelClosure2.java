/*
 * A table cell renderer that colours price, quantity, time and turnover cells from the filter
 * settings the panel holds. For each cell, the wrapped default renderer is set up first. The
 * column identifier then selects a filter list, and that component is tinted with the above or
 * below colour, or with theme colours for selected rows. Unmatched columns, and columns whose list
 * is null, are returned just as the default renderer left them. The row index is handed on to the
 * colouring step together with the cell value.
 */
package com.fenmetor.pro.ui.tnsfilter;

import com.fenmetor.pro.datastore.timeNSales.FilterSettings;
import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class RealtimeFilterPanelClosure2 extends DefaultTableCellRenderer {
   	/**
   	 * This delegate does the normal cell setup, and its returned component is what the table
   	 * paints.
   	 */
   	final DefaultTableCellRenderer defaultRenderer;
   	
   	final Color aboveColor;
   	final Color belowColor;
   	
   	FilterSettings filterCriteriaObj;

   	final RealtimeFilterPanel panel;
   	   	
	RealtimeFilterPanelClosure2(final RealtimeFilterPanel realtimefilterpnl,
			final DefaultTableCellRenderer defaultrenderer,
			final Color abovecolor, final Color belowcolor) {

		panel = realtimefilterpnl;
		defaultRenderer = defaultrenderer;
		aboveColor = abovecolor;
		belowColor = belowcolor;

	}

	@Override
	public Component getTableCellRendererComponent(final JTable table,
            final Object obj, final boolean isSelected, final boolean hasFocus,
            final int row, final int column) {

        // Settings are fetched on every call, so edits in the panel apply from the next repaint. A
        // null result from getCriteria is not allowed, since its lists are read at once.
        filterCriteriaObj = panel.getCriteria();
        
        DefaultTableCellRenderer tfRenderer = (DefaultTableCellRenderer) defaultRenderer.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        
       // Identifiers are compared as strings. A column without its own identifier reports its
       // header value here.
       if ("TRADE_PRICE".equals(table.getColumnModel().getColumn(column).getIdentifier()))
       {
    	   if (filterCriteriaObj.getPriceFilters() != null)
    	   {
    		    return applyColorFilter(row, tfRenderer,  filterCriteriaObj.getPriceFilters(), obj, isSelected);
           }
       }
       
       else if ("TRADE_QTY".equals(table.getColumnModel().getColumn(column).getIdentifier()))
       {
    	   if (filterCriteriaObj.getVolumeFilters() != null)
    	   {
    		    return applyColorFilter(row, tfRenderer, filterCriteriaObj.getVolumeFilters(), obj, isSelected);    		    
           }
       }
       
       else if ("TRADE_TIME".equals(table.getColumnModel().getColumn(column).getIdentifier()))
       {
    	   if (filterCriteriaObj.getTimeFilters() != null)
    	   {
    		   return applyColorFilter(row, tfRenderer, filterCriteriaObj.getTimeFilters(), obj, isSelected);
           }
       }
       
         else if ("TURNOVER".equals(table.getColumnModel().getColumn(column).getIdentifier()))
       {
    	   if (filterCriteriaObj.getTurnoverFilters() != null)
    	   {
    		   return applyColorFilter(row, tfRenderer, filterCriteriaObj.getTurnoverFilters(), obj, isSelected);
           }
       }
       
       return tfRenderer;
       
        
    }	
	
	// filter type 1 colours values above the threshold, type 2 values below it
	private final DefaultTableCellRenderer applyColorFilter(int row, final DefaultTableCellRenderer orgtfRenderer, final List<ValueFilter> filterset, final Object obj, final boolean isSelected )
	{
		// Each filter that does not filter out the value overwrites the colours in turn, so the
		// last such filter in the list decides. For example, a type 2 match followed by a type 1
		// match gives the above colour. An empty list, or only other filter types, returns the
		// delegate's colours unchanged.
		for (ValueFilter valueFilter : filterset) {
			
			if (!valueFilter.isValueFiltered(obj))
			{
				if (valueFilter.getFilterType() == 1)
				{
					
					if (isSelected)
					{
						orgtfRenderer.setBackground(Theme.getColor("MTNS_ABOVE_BG_SELECTED"));
					}
					else
					{
						orgtfRenderer.setBackground(aboveColor);
					}
										
					orgtfRenderer.setForeground(Theme.getColor("MTNS_TABLE_FORGROUND_COLOR"));
															
				}
			else if (valueFilter.getFilterType() == 2)
			{
				if (isSelected)
				{
					orgtfRenderer.setBackground(Theme.getColor("MTNS_BELOW_BG_SELECTED"));
				}
				else
				{
					orgtfRenderer.setBackground(belowColor);
				}						
				
				orgtfRenderer.setForeground(Theme.getColor("MTNS_TABLE_FORGROUND_COLOR"));
							
			}
			
			
			}
		}
		
		return orgtfRenderer;
		
		
	}
		
}
