/*
 * Renders a table cell as a centered icon with no text, loading the icon through Theme from the
 * string form of the cell value, so a value such as "alert/delete.png" becomes that image.
 * getSharedInstance lazily creates one instance that can be reused across columns. The component
 * is filled again on each call and then returned.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnImageRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DeleteIconRenderer extends DefaultTableCellRenderer {

	
	private static DfnImageRenderer imageRenderer;
	DefaultTableCellRenderer cellRenderer;
	
	private static DeleteIconRenderer sharedInstance = null;
	
	
	
	public DeleteIconRenderer() {
		
	}
	
	
	
	private Color backgroundColor = Theme.getColor("backgroundColor");
	private Color selectedColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
	
	
	public static DeleteIconRenderer getSharedInstance() {
		
		if (sharedInstance == null) {
			sharedInstance = new DeleteIconRenderer();
		}
		
		return sharedInstance;
	}

	
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		
		
		// The superclass returns this same renderer after applying the default selection and focus
		// styling, so cellRenderer and this are one object, and the setBackground calls below
		// change the component that is returned.
		cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		cellRenderer.setText("");
		
		try{
			// Concatenating with "" turns a null value into the string "null" instead of throwing
			// here; a load failure is only logged.
			cellRenderer.setIcon(Theme.getImageIcon(value + ""));
			cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		}catch(Exception e){
			DFNLogger.error(DfnImageRenderer.class, "Error in reading image on location : " +value, e);
		}
		
		
		if (isSelected) {
			
			setBackground(selectedColor);
		}else {
			
			setBackground(backgroundColor);
		}
		
		return cellRenderer;
	}

}
