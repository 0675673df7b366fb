/*
 * Asks the user to confirm discarding changes. On Yes it clears the owner's shared-user list and
 * the name fields and label, then closes the window. On No it changes nothing.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class WorkspaceSharingAdminWindowClosure3
  implements ActionListener
{
  final WorkspaceSharingAdminWindow owner;

  WorkspaceSharingAdminWindowClosure3(WorkspaceSharingAdminWindow owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    // The dialog is parented on the static window instance rather than on the owner field.
    int option = JOptionPane.showConfirmDialog(WorkspaceSharingAdminWindow.instance, Language.getString("NEED_DISCARD_CHANGES"), Language.getString("MESSAGE"), JOptionPane.YES_NO_OPTION);
    if (option == JOptionPane.YES_OPTION)
    {
      this.owner.sharedUsers.clear();
      this.owner.userNameField.setText(new String());
      this.owner.workspaceNameField.setText(new String());
      this.owner.workspaceLabel.setText(new String());
      this.owner.closeWindow();
    }
  }
}
