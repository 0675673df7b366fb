package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class WorkspaceSharingAdminWindowClosure6
  implements ItemListener
{
  final WorkspaceSharingAdminWindow owner;

  WorkspaceSharingAdminWindowClosure6(WorkspaceSharingAdminWindow owner)
  {
    this.owner = owner;
  }

  public void itemStateChanged(ItemEvent e)
  {
    // The matching DESELECTED event for the previous item is
    // ignored, so the list loads once per change.
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      KeyValue<String> selectedWS = (KeyValue)e.getItem();
      WorkspaceSharingAdminWindow.reloadSharedUsers(this.owner, selectedWS.getKey());
    }
  }
}
