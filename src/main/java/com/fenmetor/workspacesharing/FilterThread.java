/*
 * Narrows the shared-user table to users whose first name contains the typed filter text, running
 * as a separate thread. It reads the window's full sharedUsers list and hands either a filtered
 * copy or the full list to tablePanel.
 */
package com.fenmetor.workspacesharing;

import java.util.ArrayList;

class FilterThread extends Thread{
		
	final WorksPaceSharingWindow window;
	private String filter;
	
	public FilterThread(WorksPaceSharingWindow window, String filter) {
		super();
		this.window = window;
		this.filter = filter;
	}

	public void run(){
		
		// An empty filter restores the full list. Otherwise matching is a case-insensitive
		// substring test on first name only; for example "an" matches "Joanna".
		if(!filter.isEmpty()){
			ArrayList<WorkspaceUser> filteredUsers = new ArrayList<WorkspaceUser>();
			for(WorkspaceUser user : window.sharedUsers ){
				if(user.getFirstName().toLowerCase().contains(filter.toLowerCase())){
					filteredUsers.add(user);
				}	
			}
			
			window.tablePanel.setUsers(filteredUsers);
		}else{
			window.tablePanel.setUsers(window.sharedUsers);
		}
	}
	
}
