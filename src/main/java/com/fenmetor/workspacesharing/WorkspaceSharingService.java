/*
 * Calls the workspace-sharing back end through ContentDataRequests and turns its JSON replies into
 * WorkspaceUser objects and workspace id/label pairs. The two list replies share one layout:
 * HED.WORKSPACE holds pipe-separated column names, and each DAT.WORKSPACE entry is a
 * pipe-separated row matched to those names by position. Each method catches and logs its own
 * exceptions. Callers therefore get null from searchUser, a possibly empty list from the list
 * methods, or false from the update, and never an exception.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.workspace.workspaceShare.WorkspacePermission;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.workspace.workspaceShare.SharedWorkspaceFiles;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WorkspaceSharingService
{
  String datePattern = "yyyyMMdd";
  /**
   * Used only to parse the first eight characters of an EXPIRY value in getSharedUserList.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat(this.datePattern);
  
  /**
   * Returns null when the search finds no user, the status is not 200, or the reply cannot be
   * parsed.
   */
  public WorkspaceUser searchUser(String searchKey)
  {
    String responseString = ContentDataRequests.sendWSUserSearchRequest(searchKey);
    return parseUserResponse(responseString);
  }
  
  private WorkspaceUser parseUserResponse(String responseString)
  {
    WorkspaceUser workspaceUser = null;
    
    JsonParser parser = new JsonParser();
    try
    {
      JsonElement element = parser.parse(responseString);
      
      // The status is read from STAT.USER: quotes are stripped and the text before the first pipe
      // is parsed as an integer, so "200|..." gives 200. A non-numeric status throws and is caught
      // below, which leaves the result null.
      int status = Integer.parseInt(element.getAsJsonObject().get("STAT").getAsJsonObject().get("USER").toString().replace("\"", "").split("\\|")[0]);
      if (status == 200)
      {
        JsonObject jOb = (JsonObject)element.getAsJsonObject().get("DAT");
        if (jOb != null)
        {
          // Only the first record of the USER array is used; any later matches are ignored.
          JsonArray ws = jOb.getAsJsonArray("USER");
          
          if (ws.size() > 0)
          {
            try
            {
              // Record fields in order: user id, first name, last name, user name. When the second
              // field is null or empty, the user name doubles as first name. A record with too few
              // fields throws here, and after the exception is logged the partly filled user is
              // still returned.
              String[] user = SharedMethods.getSplitArray(ws.get(0).getAsString(), "|");
              workspaceUser = new WorkspaceUser();
              workspaceUser.setUserId(user[0]);
              if ((user[1] != null) && (!user[1].isEmpty())) {
                workspaceUser.setFirstName(user[1]);
              } else {
                workspaceUser.setFirstName(user[3]);
              }
              workspaceUser.setLastName(user[2]);
              workspaceUser.setUserName(user[3]);
              
              // default expiry: one week from now
              Calendar c = Calendar.getInstance();
              c.add(5, 7);
              workspaceUser.setDisplayExpDate(c.getTime());
              // A found user starts with the read-only-hidden flag, matching WorkspaceUser's
              // default permission level.
              workspaceUser.setReadOnlyHidden(true);
            }
            catch (Exception e)
            {
              DFNLogger.error(WorkspaceSharingService.class, "", e);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(WorkspaceSharingService.class, "", e);
    }
    return workspaceUser;
  }
  
  /**
   * Fetches the workspaces the user owns ("OWN") and returns id/label pairs. Rows are mapped
   * through the header columns WORKSPACE_ID and DISP, and other columns are skipped. For example,
   * header "WORKSPACE_ID|DISP" and row "12|Mine" give key "12" with label "Mine". The returned
   * list is never null.
   */
  public ArrayList<KeyValue<String>> getOwnWorkspaceList()
  {
    ArrayList<KeyValue<String>> workspaces = new ArrayList();
    try
    {
      String responseString = ContentDataRequests.getTheWorkspaceListOfTheUser("OWN");
      if (SharedWorkspaceFiles.checkIfWorkSpaceResIsSuccess(responseString))
      {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(responseString);
        JsonObject jobHead = (JsonObject)element.getAsJsonObject().get("HED");
        JsonObject jobDat = (JsonObject)element.getAsJsonObject().get("DAT");
        String[] head = null;
        try
        {
          // If the header cannot be read, head stays null and no rows are parsed, so the list
          // comes back empty.
          head = jobHead.get("WORKSPACE").getAsString().split("\\|");
        }
        catch (Exception e)
        {
          DFNLogger.error(WorkspaceSharingService.class, "UserEntitledWorkspaceProcessor | Splitting json head string", e);
        }
        JsonArray ws = null;
        if ((jobDat != null) && (head != null))
        {
          ws = jobDat.getAsJsonArray("WORKSPACE");
          
          for (int i = 0; i < ws.size(); i++) {
            try
            {
              SmartTokenizer st = new SmartTokenizer(ws.get(i).getAsString(), "|");
              // A row whose token count differs from the header length is skipped, because
              // positions would no longer line up with column names.
              if (st.countTokens() == head.length)
              {
                String wsId = null;
                String wsLabel = null;
                for (int j = 0; j < head.length; j++)
                {
                  String value = st.nextToken();
                  if ("DISP".equals(head[j]))
                  {
                    wsLabel = value;
                  }
                  else if ("WORKSPACE_ID".equals(head[j]))
                  {
                    wsId = value;
                  }
                }
                // A missing WORKSPACE_ID or DISP column leaves the key or label null in the added
                // pair.
                workspaces.add(new KeyValue(wsId, wsLabel));
              }
            }
            catch (Exception e)
            {
              // A failing row is logged and skipped; the other rows are still read.
              DFNLogger.error(WorkspaceSharingService.class, "Looping workspace record array", e);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(WorkspaceSharingService.class, "", e);
    }
    return workspaces;
  }
  
  /**
   * Builds the users a workspace is shared with, using the same header and row layout as
   * getOwnWorkspaceList. Only rows whose STATUS is ACCEPTED are returned, and any error yields the
   * users collected so far.
   */
  public ArrayList<WorkspaceUser> getSharedUserList(String wsId)
  {
    ArrayList<WorkspaceUser> users = new ArrayList();
    try
    {
      String responseString = ContentDataRequests.getSharedUserListForWorkspace(wsId);
      if (SharedWorkspaceFiles.checkIfWorkSpaceResIsSuccess(responseString))
      {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(responseString);
        JsonObject jobHead = (JsonObject)element.getAsJsonObject().get("HED");
        JsonObject jobDat = (JsonObject)element.getAsJsonObject().get("DAT");
        String[] head = null;
        try
        {
          head = jobHead.get("WORKSPACE").getAsString().split("\\|");
        }
        catch (Exception e)
        {
          DFNLogger.error(WorkspaceSharingService.class, "UserEntitledWorkspaceProcessor | Splitting json head string", e);
        }
        JsonArray ws = null;
        if ((jobDat != null) && (head != null))
        {
          ws = jobDat.getAsJsonArray("WORKSPACE");
          
          for (int i = 0; i < ws.size(); i++) {
            try
            {
              SmartTokenizer st = new SmartTokenizer(ws.get(i).getAsString(), "|");
              if (st.countTokens() == head.length)
              {
                WorkspaceUser workspaceUser = new WorkspaceUser();
                // Starts empty, so a row with no STATUS column is never added.
                String status = "";
                for (int j = 0; j < head.length; j++)
                {
                  String value = st.nextToken();
                  if ("FIRST_NAME".equals(head[j]))
                  {
                    // FIRST_NAME fills both first name and user name, because this reply has no
                    // separate user-name column.
                    workspaceUser.setFirstName(value);
                    workspaceUser.setUserName(value);
                  }
                  else if ("LAST_NAME".equals(head[j]))
                  {
                    workspaceUser.setLastName(value);
                  }
                  else if ("UID".equals(head[j]))
                  {
                    workspaceUser.setUserId(value);
                  }
                  else if ("EXPIRY".equals(head[j]))
                  {
                    try
                    {
                      // Only the first eight characters are parsed as yyyyMMdd. A shorter value
                      // throws; the error is logged, the expiry stays unset, and the row is still
                      // kept.
                      String date = value.substring(0, 8);
                      workspaceUser.setDisplayExpDate(this.dateFormat.parse(date));
                    }
                    catch (Exception e)
                    {
                      DFNLogger.error(WorkspaceSharingService.class, "Error passing date", e);
                    }
                  }
                  else if ("STATUS".equals(head[j]))
                  {
                    status = value;
                  }
                  else if ("HED".equals(head[j]))
                  {
                    // HED carries a numeric permission code. A non-numeric value throws into the
                    // row-level catch, so the whole row is dropped. The matching boolean flag is
                    // set alongside the enum value, because the user object keeps the two
                    // separately.
                    WorkspacePermission perm = WorkspacePermission.getPermissionFieldFromCode(Integer.parseInt(value));
                    workspaceUser.setPermission_level(perm);
                    if (WorkspacePermission.READ_ONLY_HIDDEN == perm) {
                      workspaceUser.setReadOnlyHidden(true);
                    } else if (WorkspacePermission.READ_ONLY_SHOW == perm) {
                      workspaceUser.setReadOnlyShow(true);
                    } else if (WorkspacePermission.READ_MODIFY_HIDDEN == perm) {
                      workspaceUser.setReadModifyHidden(true);
                    } else if (WorkspacePermission.READ_MODIFY_SHOW == perm) {
                      workspaceUser.setReadModifyShow(true);
                    }
                  }
                }
                if ("ACCEPTED".equals(status)) {
                  users.add(workspaceUser);
                }
              }
            }
            catch (Exception e)
            {
              DFNLogger.error(WorkspaceSharingService.class, "Looping workspace record array", e);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(WorkspaceSharingService.class, "", e);
    }
    return users;
  }
  
  /**
   * Sends the serialized user list for the given workspace id. It returns true only when both
   * arguments are non-empty and the response passes the success check; a request exception also
   * yields false.
   */
  public boolean updateWorkspaceSharingInfo(String wsId, String user)
  {
    boolean success = false;
    try
    {
      if ((!SharedMethods.isNullOrEmptyString(wsId)) && (!SharedMethods.isNullOrEmptyString(user)))
      {
        String responseString = ContentDataRequests.shareTheWorkspace(wsId, user);
        success = SharedWorkspaceFiles.checkIfWorkSpaceResIsSuccess(responseString);
      }
    }
    catch (Exception e)
    {
      DFNLogger.error(WorkspaceSharingService.class, "", e);
    }
    return success;
  }
}
