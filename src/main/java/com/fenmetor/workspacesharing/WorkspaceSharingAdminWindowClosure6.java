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
    // A state of 1 is ItemEvent.SELECTED; the matching DESELECTED event for the previous item is
    // ignored, so the list loads once per change.
    if (e.getStateChange() == 1)
    {
      KeyValue<String> selectedWS = (KeyValue)e.getItem();
      WorkspaceSharingAdminWindow.reloadSharedUsers(this.owner, selectedWS.getKey());
    }
  }
}
