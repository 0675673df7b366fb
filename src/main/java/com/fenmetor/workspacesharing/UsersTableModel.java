/*
 * Table model that maps a list of WorkspaceUser objects to columns described by a DfnTableObject,
 * resolving each cell by column id rather than by position. The list is held by reference, and
 * setData swaps it without firing events, so callers such as setUsers fire the change themselves.
 * It also stores the select-all and expiry sort-order flags, which the header renderers read and
 * the panel toggles.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class UsersTableModel extends AbstractTableModel {
	
	private DfnTableObject tableObject;
	private ArrayList<WorkspaceUser> users;
	private boolean allUsersSelected;
	private boolean expiryDateSortOrder;

	public UsersTableModel(DfnTableObject tableObject, ArrayList<WorkspaceUser> users) {
		super();
		
		this.tableObject = tableObject;
		this.users = users;
		
	}
	
	@Override
	public int getRowCount() {
		
		try {
			return users.size();
		}catch (Exception e) {
			return 1;
		}
		
	}

	@Override
	public int getColumnCount() {
		
		try {
			// A missing table definition yields zero columns instead of throwing.
			return tableObject.getColumns().length;
		}catch (Exception e) {
			return 0;
		}
		
	}
	
	@Override
	public String getColumnName(int columnIndex) {

		return tableObject.getColumns()[columnIndex].getColumnName();
		
	}
	
	
	/**
	 * A row past the end of the list, an unknown column id or a column below -1 all give null.
	 * DELETE returns a fixed icon path that DeleteIconRenderer loads as an image.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		
		if (users.size() > row) {
			
			WorkspaceUser user = users.get(row);
	
			if(col >= 0) {
				
				String columnId =  tableObject.getColumns()[col].getColumnId();
				
				if (columnId.equals("USER_NAME")) {
					return user.getUserName();
				} else if(columnId.equals("NAME")){
					return user.getFirstName();
				} else if (columnId.equals("EXPIRY_DATE")) {
					return user.getDisplayExpDate();
				} else if(columnId.equals("READ_ONLY_HIDDEN")){
					return user.isReadOnlyHidden();
				} else if(columnId.equals("READ_ONLY_SHOW")){
					return user.isReadOnlyShow();
				} else if(columnId.equals("READ_MODIFY_HIDDEN")){
					return user.isReadModifyHidden();
				} else if (columnId.equals("READ_MODIFY_SHOW")){
					return user.isReadModifyShow();
				} else if(columnId.equals("USER_ID")) {
					return user.getUserId();
				} else if (columnId.equals("DELETE")) {
					return "alert/delete.png";
				}
				
			} else if (col == -1){
				// column index -1 reports the row's selection state
				return user.isUserSelected();
			}
			
		}
		
		return null;
	}
	
	
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		// Only USER_NAME and USER_ID are read-only; every other column id reports editable.
		String columnId =  tableObject.getColumns()[columnIndex].getColumnId();
		
		if (columnId.equals("USER_NAME") || columnId.equals("USER_ID")) {
			
			return false;
		}
		
		return true;
		
	}

	/**
	 * Appends to the held list, so when the panel shares that list, its users grow too.
	 */
	public void addRow(WorkspaceUser user) {
		users.add(user);
		fireTableDataChanged();
	}
	
	public WorkspaceUser getRow(int index) {
		return users.get(index);
	}
	
	public void setData(ArrayList<WorkspaceUser> users) {
		this.users = users;
	}

	public ArrayList<WorkspaceUser> getData() {
		return users;
	}
	
	public boolean isAllUsersSelected() {
		return allUsersSelected;
	}
	
	public void setAllUsersSelected(boolean allUsersSelected) {
		this.allUsersSelected = allUsersSelected;
	}
	
	public boolean isExpiryDateSortOrder() {
		return expiryDateSortOrder;
	}
	
	public void setExpiryDateSortOrder(boolean expiryDateSortOrder) {
		this.expiryDateSortOrder = expiryDateSortOrder;
	}
	
	
	
}
