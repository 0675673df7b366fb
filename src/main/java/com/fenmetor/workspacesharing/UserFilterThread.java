/*
 * Filters the owner's shared users on its own thread by case-insensitive substring match on first
 * name and gives the matches to the owner's user table. An empty filter puts the full shared list
 * back instead.
 */
package com.fenmetor.workspacesharing;

import java.util.ArrayList;

class UserFilterThread
  extends Thread
{
  private String filter;
  final WorkspaceSharingAdminWindow owner;
  
  public UserFilterThread(WorkspaceSharingAdminWindow owner, String filter)
  {
    this.owner = owner;
    this.filter = filter;
  }
  
  public void run()
  {
    if (!this.filter.isEmpty())
    {
      ArrayList<WorkspaceUser> filtered = new ArrayList();
      for (WorkspaceUser user : this.owner.sharedUsers) {
        if (user.getFirstName().toLowerCase().contains(this.filter.toLowerCase())) {
          filtered.add(user);
        }
      }
      this.owner.userTable.setUsers(filtered);
    }
    else
    {
      this.owner.userTable.setUsers(this.owner.sharedUsers);
    }
  }
}
