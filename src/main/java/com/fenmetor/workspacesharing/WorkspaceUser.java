/*
 * Holds one user's sharing entry: names, id, expiry and permission. The permission is kept both as
 * an enum level and as four independent boolean flags, and setting one does not update the others.
 * Setting the display expiry date also stores a derived text value beside it.
 * WorkspaceSharingService fills these objects from server replies, and UserFilterThread matches on
 * the first name.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.workspace.workspaceShare.WorkspacePermission;
import com.fenmetor.pro.shared.Formatter.DateUtils;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceFiles;

import java.util.Date;

public class WorkspaceUser
{
  private String firstName;
  private String lastName;
  private String userId;
  private boolean userSelected;
  private Date displayExpDate;
  private boolean readOnlyHidden;
  private boolean readOnlyShow;
  private boolean readModifyHidden;
  private boolean readModifyShow;
  /**
   * Defaults to read-only-hidden, and the service sets the matching flag for a newly found user;
   * the flags themselves all start false.
   */
  private WorkspacePermission permissionLevel = WorkspacePermission.READ_ONLY_HIDDEN;
  /**
   * Holds the text of DateUtils.deltaTimeFromCurrentTime for the expiry date, computed when the
   * date is set and not refreshed afterwards.
   */
  private String expDateInSecond;
  private String userName;
  
  public String getFirstName()
  {
    return this.firstName;
  }
  
  public void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }
  
  public String getLastName()
  {
    return this.lastName;
  }
  
  public void setLastName(String lastName)
  {
    this.lastName = lastName;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public Date getDisplayExpDate()
  {
    return this.displayExpDate;
  }
  
  /**
   * Setting the date always recomputes expDateInSecond, so the two stay paired as long as this
   * setter is used.
   */
  public void setDisplayExpDate(Date displayExpDate)
  {
    this.displayExpDate = displayExpDate;
    setExpDateInSecond(displayExpDate);
  }
  
  public String getExpDateInSecond()
  {
    return this.expDateInSecond;
  }
  
  /**
   * Takes a Date rather than the text it stores, and derives the value against the time of this
   * call.
   */
  public void setExpDateInSecond(Date displayExpDate)
  {
    this.expDateInSecond = String.valueOf(DateUtils.deltaTimeFromCurrentTime(displayExpDate));
  }
  
  public boolean isUserSelected()
  {
    return this.userSelected;
  }
  
  public void setUserSelected(boolean userSelected)
  {
    this.userSelected = userSelected;
  }
  
  public boolean isReadOnlyHidden()
  {
    return this.readOnlyHidden;
  }
  
  public void setReadOnlyHidden(boolean readOnlyHidden)
  {
    this.readOnlyHidden = readOnlyHidden;
  }
  
  public boolean isReadOnlyShow()
  {
    return this.readOnlyShow;
  }
  
  public void setReadOnlyShow(boolean readOnlyShow)
  {
    this.readOnlyShow = readOnlyShow;
  }
  
  public boolean isReadModifyHidden()
  {
    return this.readModifyHidden;
  }
  
  public void setReadModifyHidden(boolean readModifyHidden)
  {
    this.readModifyHidden = readModifyHidden;
  }
  
  public boolean isReadModifyShow()
  {
    return this.readModifyShow;
  }
  
  public void setReadModifyShow(boolean readModifyShow)
  {
    this.readModifyShow = readModifyShow;
  }
  
  public WorkspacePermission getPermission_level()
  {
    return this.permissionLevel;
  }
  
  public void setPermission_level(WorkspacePermission permission_level)
  {
    this.permissionLevel = permission_level;
  }
  
  public String getUserName()
  {
    return this.userName;
  }
  
  public void setUserName(String userName)
  {
    this.userName = userName;
  }
}
