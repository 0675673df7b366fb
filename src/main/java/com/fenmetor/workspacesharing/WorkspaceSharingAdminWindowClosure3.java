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
    // Option type 0 is YES_NO_OPTION, and a result of 0 is YES_OPTION.
    int option = JOptionPane.showConfirmDialog(WorkspaceSharingAdminWindow.instance, Language.getString("NEED_DISCARD_CHANGES"), Language.getString("MESSAGE"), 0);
    if (option == 0)
    {
      // Discarding clears the shared users and the name fields before closing, so nothing entered
      // carries over to the next time the window opens.
      this.owner.sharedUsers.clear();
      this.owner.userNameField.setText(new String());
      this.owner.workspaceNameField.setText(new String());
      this.owner.workspaceLabel.setText(new String());
      this.owner.closeWindow();
    }
  }
}
