/*
 * Keeps the prompt text as a placeholder in the workspace name field. Gaining focus clears the
 * prompt, and losing focus with an empty field restores it. The OK handler in Closure2 depends on
 * this exact prompt text to spot an unnamed workspace.
 */
package com.fenmetor.workspacesharing;

import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class WorkspaceSharingAdminWindowClosure7
  implements FocusListener
{
  final WorkspaceSharingAdminWindow owner;

  WorkspaceSharingAdminWindowClosure7(WorkspaceSharingAdminWindow owner)
  {
    this.owner = owner;
  }

  public void focusGained(FocusEvent e)
  {
    // Only the exact prompt is cleared, so a name the user typed is kept when the field gains
    // focus again.
    if (this.owner.workspaceNameField.getText().equals(Language.getString("ENTER_WORKSPACE_NAME")))
    {
      this.owner.workspaceNameField.setText("");
      this.owner.workspaceNameField.setForeground(WorkspaceSharingAdminWindow.foreground);
      this.owner.workspaceNameField.setFont(this.owner.getFont().deriveFont(Font.PLAIN));
    }
  }
  
  public void focusLost(FocusEvent e)
  {
    // Gray italic text marks the field as showing the prompt rather than a real name.
    if (this.owner.workspaceNameField.getText().equals(""))
    {
      this.owner.workspaceNameField.setText(Language.getString("ENTER_WORKSPACE_NAME"));
      this.owner.workspaceNameField.setForeground(Color.GRAY);
      this.owner.workspaceNameField.setFont(this.owner.getFont().deriveFont(Font.ITALIC));
    }
  }
}
