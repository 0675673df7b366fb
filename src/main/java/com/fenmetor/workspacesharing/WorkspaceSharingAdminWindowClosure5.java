/*
 * Forwards the button action to the owner's applyPermissions, with no other work.
 */
package com.fenmetor.workspacesharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkspaceSharingAdminWindowClosure5
  implements ActionListener
{
  final WorkspaceSharingAdminWindow owner;

  WorkspaceSharingAdminWindowClosure5(WorkspaceSharingAdminWindow owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.owner.applyPermissions();
  }
}
