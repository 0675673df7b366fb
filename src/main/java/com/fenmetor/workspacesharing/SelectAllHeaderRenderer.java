/*
 * Header renderer that paints a checkbox carrying the column title, ticked when the owner's model
 * reports all users selected. The tick only mirrors model state; the owner's header mouse listener
 * flips that flag. applyTheme refreshes the colors used on the next paint.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.Theme;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import sun.swing.DefaultLookup;

public class SelectAllHeaderRenderer extends JCheckBox implements TableCellRenderer {
	
	public Color BACKGROUND = Theme.getColor("backgroundColor");
	public Color FOREGROUND = Theme.getColor("foregroundColor");
	
	final UserPermissionsPanel owner;
	
	public SelectAllHeaderRenderer(final UserPermissionsPanel owner) {
		
		this.owner = owner;
		
		this.setLayout(new BorderLayout());
		this.setBorderPainted(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {

		
		if(obj != null) {
			this.setText((String) obj);
		}
		
		// This reads owner.usersModel, so the owner's buildTable must have run before the header
		// is first painted.
		this.setSelected(owner.usersModel.isAllUsersSelected());
		
		// Takes the border the look and feel uses for table header cells, so this checkbox matches
		// the other headers.
		this.setBorder(DefaultLookup.getBorder(this, this.ui, "TableHeader.cellBorder"));
		this.setBackground(BACKGROUND);
		this.setForeground(FOREGROUND);
		
		return this;
	}
	
	
	public void applyTheme() {
		
		BACKGROUND = Theme.getColor("backgroundColor");
		FOREGROUND = Theme.getColor("foregroundColor");
	}

	

}
