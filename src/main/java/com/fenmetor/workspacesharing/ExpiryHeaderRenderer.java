/*
 * Header renderer that shows the column title followed by a sort-direction arrow. On each paint it
 * picks the arrow from the expiry sort flag of UsersTableModel: true gives the down arrow, false
 * the up arrow. The table's model must therefore be a UsersTableModel. applyTheme reloads the two
 * colors, so the next paint picks up a changed theme.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.Theme;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import sun.swing.DefaultLookup;

public class ExpiryHeaderRenderer extends JPanel implements TableCellRenderer {
	
	JLabel nameLabel;
	JLabel iconLabel;
	
	public Color BACKGROUND = Theme.getColor("backgroundColor");
	public Color FOREGROUND = Theme.getColor("foregroundColor");
	
	final UserPermissionsPanel owner;
	
	ExpiryHeaderRenderer(final UserPermissionsPanel owner) {
	
		this.owner = owner;
		
		nameLabel = new JLabel();
		iconLabel = new JLabel( Theme.getImageIcon("common/sorting_down.png"));
		
		// The columns are a flexible gap, the label, a flexible gap, the arrow and a fixed
		// 10-pixel right margin; the rows center the content vertically, matching the CC.xy(2, 2)
		// and CC.xy(4, 2) cells used below.
		setLayout(new FormLayout("2:grow,fill:pref,2:grow,fill:pref,10",
				
				"2:grow,fill:pref,2:grow"));
		
	}
	

	@Override
	public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {

		
		// A null header value keeps the title from the previous paint.
		if (obj != null) {
			nameLabel.setText((String) obj);
		}
		
		UsersTableModel model = (UsersTableModel) jtable.getModel();
	
		if (model.isExpiryDateSortOrder()) {
			iconLabel.setIcon(Theme.getImageIcon("common/sorting_down.png"));
		} else {
			iconLabel.setIcon(Theme.getImageIcon("common/sorting_up.png"));
		}
		
		
		setBorder(DefaultLookup.getBorder(this, this.ui, "TableHeader.cellBorder"));
		
		// Clearing before re-adding keeps each label in the panel once, even though this method
		// runs on every header paint.
		removeAll();
		
		add(nameLabel, CC.xy(2, 2));
		add(iconLabel, CC.xy(4, 2));
		
		setBackground(BACKGROUND);
		nameLabel.setForeground(FOREGROUND);

		return this;
	}
	
	public void applyTheme() {
		
		BACKGROUND = Theme.getColor("backgroundColor");
		FOREGROUND = Theme.getColor("foregroundColor");
	}

}
