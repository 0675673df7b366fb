/*
 * Switches the dialog to typing a workspace name. It disables the import-from-file button, enables
 * the name field and clears the workspace label.
 */
package com.fenmetor.workspacesharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class WorkspaceSharingAdminWindowClosure9
  implements ActionListener
{
  final JButton importFromFileBtn;
  final WorkspaceSharingAdminWindow owner;

  WorkspaceSharingAdminWindowClosure9(WorkspaceSharingAdminWindow owner, JButton importFromFileBtn)
  {
    this.owner = owner;
    this.importFromFileBtn = importFromFileBtn;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.importFromFileBtn.setEnabled(false);
    this.owner.workspaceNameField.setEnabled(true);
    this.owner.workspaceLabel.setText(new String());
  }
}
