/*
 * Handles the OK action of the sharing admin window. It picks the workspace name and profile data,
 * either from the current workspace or from values already held in the owner's fields. It then
 * checks that both are present and uploads them with the serialized shared users. The work runs on
 * a new thread because the upload is awaited until it completes. On success the window closes;
 * otherwise the user is told which value is missing.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.workspaceimex.WorkspaceImEx;
import com.fenmetor.pro.workspace.workspaceShare.WorkspaceUploader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class WorkspaceSharingAdminWindowClosure2
  implements ActionListener
{
  final WorkspaceSharingAdminWindow owner;

  WorkspaceSharingAdminWindowClosure2(WorkspaceSharingAdminWindow owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        try
        {
          // Only the current-workspace option reloads the name and profile here. With any other
          // choice, the importedWorkspaceName and profileData already stored on the owner are used
          // as they are.
          if (WorkspaceSharingAdminWindowClosure2.this.owner.currentWorkspaceRadio.isSelected())
          {
            WorkspaceSharingAdminWindowClosure2.this.owner.profileData = WorkspaceImEx.getSharedInstance().getCurrentProfile();
            WorkspaceSharingAdminWindowClosure2.this.owner.importedWorkspaceName = WorkspaceSharingAdminWindowClosure2.this.owner.workspaceNameField.getText();
            // The field holds this prompt text as a placeholder (see the focus listener in
            // Closure7), so the prompt counts as no name and becomes an empty string.
            if (WorkspaceSharingAdminWindowClosure2.this.owner.workspaceNameField.getText().equals(Language.getString("ENTER_WORKSPACE_NAME"))) {
              WorkspaceSharingAdminWindowClosure2.this.owner.importedWorkspaceName = new String();
            }
            DFNLogger.debug(WorksPaceSharingWindow.class, "User current workspace : " + WorkspaceSharingAdminWindowClosure2.this.owner.importedWorkspaceName);
          }
          DFNLogger.debug(WorksPaceSharingWindow.class, "Workspace Name : " + WorkspaceSharingAdminWindowClosure2.this.owner.importedWorkspaceName);
          DFNLogger.debug(WorksPaceSharingWindow.class, "Workspace : " + WorkspaceSharingAdminWindowClosure2.this.owner.profileData);
          // An upload starts only when both the name and the profile data are non-empty. A missing
          // name is reported first, and a present name with no profile data falls to the last
          // branch.
          if ((!SharedMethods.isNullOrEmptyString(WorkspaceSharingAdminWindowClosure2.this.owner.importedWorkspaceName)) && (!SharedMethods.isNullOrEmptyString(WorkspaceSharingAdminWindowClosure2.this.owner.profileData)))
          {
            WorkspaceSharingAdminWindowClosure2.this.owner.progressBar.showProgressBar();
            WorkspaceUploader wu = new WorkspaceUploader(WorkspaceSharingAdminWindowClosure2.this.owner.importedWorkspaceName, WorkspaceSharingAdminWindowClosure2.this.owner.profileData, WorkspaceSharingAdminWindowClosure2.this.owner.serializeSharedUsers(), WorkspaceSharingAdminWindowClosure2.this.owner.mainPanel);
            wu.execute();
            // Blocks this worker thread until the uploader signals completion, so the progress bar
            // hides and the window closes only after the upload ends.
            wu.getCompletion().await();
            WorkspaceSharingAdminWindowClosure2.this.owner.progressBar.hideProgressBar();
            WorkspaceSharingAdminWindowClosure2.this.owner.closeWindow();
          }
          else if (SharedMethods.isNullOrEmptyString(WorkspaceSharingAdminWindowClosure2.this.owner.importedWorkspaceName))
          {
            JOptionPane.showMessageDialog(WorkspaceSharingAdminWindowClosure2.this.owner.mainPanel, Language.getString("ENTER_NAME_TO_PROCEED"));
          }
          else
          {
            JOptionPane.showMessageDialog(WorkspaceSharingAdminWindowClosure2.this.owner.mainPanel, Language.getString("NO_WORKSPACE_SELECTED"));
          }
        }
        catch (Exception e)
        {
          // Any exception, including one from the wait, is only logged; the progress bar is not
          // hidden on that path.
          DFNLogger.error(WorksPaceSharingWindow.class, "Error - Btn Ok WS", e);
        }
      }
    }).start();
  }
}
