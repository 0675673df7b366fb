/*
 * Starts the owner's workspace file import on a new thread, so the click handler returns at once
 * and the event thread is not held up by the import.
 */
package com.fenmetor.workspacesharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkspaceSharingAdminWindowClosure8
  implements ActionListener
{
  final WorkspaceSharingAdminWindow owner;

  WorkspaceSharingAdminWindowClosure8(WorkspaceSharingAdminWindow owner)
  {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        WorkspaceSharingAdminWindowClosure8.this.owner.importWorkspaceFile();
      }
    }).start();
  }
}
