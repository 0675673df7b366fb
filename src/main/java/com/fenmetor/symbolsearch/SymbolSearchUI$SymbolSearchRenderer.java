package com.fenmetor.symbolsearch;

import com.fenmetor.easysearch.SearchResult;
import com.fenmetor.easysearch.SearchResultType;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders search rows, either SearchResult objects or plain values, with the theme's easy-search
 * colours.
 */
public class SymbolSearchUI$SymbolSearchRenderer extends DefaultTableCellRenderer {
	protected DefaultTableCellRenderer cellRenderer;
	protected Color selectedBackColor = Theme.getColor("EASY_SEARCH_SELECTED_BG_COLOR");
	protected Color selectedFontColor = Theme.getColor("EASY_SEARCH_SELECTED_FG_COLOR");
	protected Color unselectedFontColor = Theme.getColor("EASY_SEARCH_UNSELECTED_FG_COLOR");
	protected Color groupNameFontColor = Theme.getColor("EASY_SEARCH_GROUP_NAME_FG_COLOR");
	protected Color groupNameBackColor = Theme.getColor("EASY_SEARCH_GROUP_NAME_BG_COLOR");
	protected Color backColor = Theme.getColor("EASY_SEARCH_BG_COLOR");
	
	public SymbolSearchUI$SymbolSearchRenderer(SymbolSearchUI s)
	{
		owner = s;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// The base renderer returns itself; it is kept in a field and styled for each cell.
		cellRenderer = (DefaultTableCellRenderer)super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
 
		cellRenderer.setFont(Theme.getSharedInstance().getDefaultFont());
				
		// An exact class match, so subclasses of SearchResult fall through to the plain-value
		// branch.
		if (value.getClass() == SearchResult.class) {
			SearchResult result = (SearchResult)value;
			
			if(result.getType() == SearchResultType.HEADER){
				cellRenderer.setBackground(groupNameBackColor);
				cellRenderer.setForeground(groupNameFontColor);
				if(column == 0){
					// A header ending in "*" shows without its last character, e.g. "Stocks*"
					// becomes "Stocks". A "*" at index 0 is left alone.
					if(result.getValue().indexOf("*")>0){
						String s = result.getValue().substring(0, result.getValue().length()-1);
						cellRenderer.setText(s);
					}else{
						cellRenderer.setText(result.getValue());
					}
					
				}else{
					cellRenderer.setText("");
				}
			}else if( result.getType() == SearchResultType.MODULE || result.getType() == SearchResultType.WORKSPACE || result.getType() == SearchResultType.SYMBOL ){
			
				if (isSelected) {
					cellRenderer.setBackground(selectedBackColor);
					cellRenderer.setForeground(selectedFontColor);
				}else{
					cellRenderer.setBackground(backColor);
					cellRenderer.setForeground(unselectedFontColor);
				}
				// For SYMBOL rows the text set by the base renderer is kept; module and workspace
				// rows show highlighted text only in column 0.
				if(result.getType() != SearchResultType.SYMBOL){
					if(column == 0){
						cellRenderer.setText(result.getHighlightedText());
					}else{
						cellRenderer.setText("");
					}
				}
				
			}
			
			return cellRenderer;
		} else {
			if (isSelected) {
				cellRenderer.setBackground(selectedBackColor);
				cellRenderer.setForeground(selectedFontColor);
				cellRenderer.setText(value.toString());
				
			} else {
				
				// An unselected plain value containing "*" after its first character is drawn as a
				// group name, with the last character removed.
				if(value.toString().indexOf("*")>0){				
					cellRenderer.setBackground(groupNameBackColor);
					cellRenderer.setForeground(groupNameFontColor);	
					
					String s = value.toString().substring(0, value.toString().length()-1);
					cellRenderer.setText(s);;
				}else{
					cellRenderer.setBackground(backColor);
					cellRenderer.setForeground(unselectedFontColor);
					cellRenderer.setText(value.toString());
				}
			}
						
			cellRenderer.setHorizontalAlignment(SwingConstants.LEADING);
			return cellRenderer;
		}
	}

	/**
	 * @param selectedBackColor the selectedBackColor to set
	 */
	public void setSelectedBackColor(Color selectedBackColor) {
		this.selectedBackColor = selectedBackColor;
	}

	/**
	 * @param selectedFontColor the selectedFontColor to set
	 */
	public void setSelectedFontColor(Color selectedFontColor) {
		this.selectedFontColor = selectedFontColor;
	}

	/**
	 * @param unselectedFontColor the unselectedFontColor to set
	 */
	public void setUnselectedFontColor(Color unselectedFontColor) {
		this.unselectedFontColor = unselectedFontColor;
	}

	/**
	 * @param groupNameFontColor the groupNameFontColor to set
	 */
	public void setGroupNameFontColor(Color groupNameFontColor) {
		this.groupNameFontColor = groupNameFontColor;
	}

	/**
	 * @param groupNameBackColor the groupNameBackColor to set
	 */
	public void setGroupNameBackColor(Color groupNameBackColor) {
		this.groupNameBackColor = groupNameBackColor;
	}

	/**
	 * @param backColor the backColor to set
	 */
	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}
	
	
	final SymbolSearchUI owner;
}
