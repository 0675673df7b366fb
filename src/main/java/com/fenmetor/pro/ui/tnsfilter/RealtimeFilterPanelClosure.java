/*
 * A table cell renderer that tints price, quantity, time and turnover cells according to the
 * panel's current filter settings. Each call first lets the wrapped default renderer set itself up
 * for the cell. It then picks the filter list that matches the column identifier and colours that
 * component with the above or below colour, or with theme colours on selected rows. Other columns,
 * and columns whose list is null, come back exactly as the default renderer set them.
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

class RealtimeFilterPanelClosure extends DefaultTableCellRenderer {
   	/**
   	 * This delegate is set up for each cell, and the component it returns is what goes back to the
   	 * table.
   	 */
   	final DefaultTableCellRenderer defaultRenderer;
   	
   	final Color aboveColor;
   	final Color belowColor;
   	
   	FilterSettings filterCriteriaObj;

   	final RealtimeFilterPanel panel;
   	   	
	RealtimeFilterPanelClosure(final RealtimeFilterPanel realtimefilterpnl,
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

        // The criteria are read again for every cell, so a change made in the panel shows on the
        // next repaint. getCriteria must not return null, because its lists are read directly.
        filterCriteriaObj = panel.getCriteria();
        
        DefaultTableCellRenderer tfRenderer = (DefaultTableCellRenderer) defaultRenderer.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        
       // Identifiers are matched as strings. A column with no explicit identifier reports its
       // header value instead.
       if ("TRADE_PRICE".equals(table.getColumnModel().getColumn(column).getIdentifier()))
       {
    	   if (filterCriteriaObj.getPriceFilters() != null)
    	   {
    		    return applyColorFilter(tfRenderer,  filterCriteriaObj.getPriceFilters(), obj, isSelected);
           }
       }
       
       else if ("TRADE_QTY".equals(table.getColumnModel().getColumn(column).getIdentifier()))
       {
    	   if (filterCriteriaObj.getVolumeFilters() != null)
    	   {
    		    return applyColorFilter(tfRenderer, filterCriteriaObj.getVolumeFilters(), obj, isSelected);    		    
           }
       }
       
       else if ("TRADE_TIME".equals(table.getColumnModel().getColumn(column).getIdentifier()))
       {
    	   if (filterCriteriaObj.getTimeFilters() != null)
    	   {
    		   return applyColorFilter(tfRenderer, filterCriteriaObj.getTimeFilters(), obj, isSelected);
           }
       }
       
         else if ("TURNOVER".equals(table.getColumnModel().getColumn(column).getIdentifier()))
       {
    	   if (filterCriteriaObj.getTurnoverFilters() != null)
    	   {
    		   return applyColorFilter(tfRenderer, filterCriteriaObj.getTurnoverFilters(), obj, isSelected);
           }
       }
       
       return tfRenderer;
       
        
    }	
	
	// filter type 1 colours values above the threshold, type 2 values below it
	private final DefaultTableCellRenderer applyColorFilter(final DefaultTableCellRenderer orgtfRenderer, final List<ValueFilter> filterset, final Object obj, final boolean isSelected )
	{
		// Filters are checked in list order, and each one that does not filter out the value
		// overwrites the colours, so the last such filter wins. For example, a matching type 1
		// filter followed by a matching type 2 filter leaves the below colour. An empty list, or
		// filters of any other type, leave the delegate's colours unchanged.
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
