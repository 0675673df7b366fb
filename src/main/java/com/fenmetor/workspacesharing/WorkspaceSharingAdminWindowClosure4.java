/*
 * Sends the owner's current shared-user list for the workspace chosen in the combo box, then shows
 * a success or failure message. The request runs on a new thread.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class WorkspaceSharingAdminWindowClosure4
  implements ActionListener
{
  final WorkspaceSharingAdminWindow owner;

  WorkspaceSharingAdminWindowClosure4(WorkspaceSharingAdminWindow owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        KeyValue<String> selected = (KeyValue)WorkspaceSharingAdminWindowClosure4.this.owner.workspaceCombo.getSelectedItem();
        // The combo item's key is the workspace id. A false result covers an empty id or user
        // string, an unsuccessful response, and any exception inside the service.
        boolean result = WorkspaceSharingAdminWindowClosure4.this.owner.sharingService.updateWorkspaceSharingInfo(selected.getKey(), WorkspaceSharingAdminWindowClosure4.this.owner.serializeSharedUsers());
        if (result) {
          JOptionPane.showMessageDialog(WorkspaceSharingAdminWindow.instance, Language.getString("UPDATE_SUCCESSFUL"));
        } else {
          JOptionPane.showMessageDialog(WorkspaceSharingAdminWindow.instance, Language.getString("UPDATE_FAIL"));
        }
      }
    }).start();
  }
}
