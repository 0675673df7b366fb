/*
 * Asks whether to close only the current window or all windows. For "this window", the frame is
 * disposed and the context's screen count is decremented when more than one screen is open; when
 * it is the last screen, the context is destroyed. For "all windows", exitApplet is called for the
 * screen. The constructor stores the dialog in uiContext.closeDialog.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.shared.FlexGridLayout;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class CloseWindowsDialog
  extends JDialog
{
  int screenIndex;
  final UIContext context;
  
  CloseWindowsDialog(UIContext uiContext, Frame frame, int screenId)
  {
    super(frame, Language.getString("CLOSE_WINDOWS"), true);
    context = uiContext;
    uiContext.closeDialog = this;
    // DOCUMENT_MODAL replaces the plain modal flag given to super and blocks input only to windows
    // under the same top-level owner.
    setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
    screenIndex = screenId;
    // A single 200-wide column with three rows holds the two radio buttons, then the button panel.
    setLayout(new FlexGridLayout(new String[] { "200" }, new String[] { "0", "0", "0" }, 5, 5));
    
    ButtonGroup buttonGroup = new ButtonGroup();
    
    final JRadioButton closeSingleWindow = new JRadioButton(Language.getString("CLOSE_THIS_WINDOW"));
    closeSingleWindow.setSelected(true);
    buttonGroup.add(closeSingleWindow);
    add(closeSingleWindow);
    
    JRadioButton closeAllWindows = new JRadioButton(Language.getString("CLOSE_ALL_WINDOWS"));
    buttonGroup.add(closeAllWindows);
    add(closeAllWindows);
    
    // Empty labels fill the two outer 50% columns, so the two 50-wide button columns sit centred
    // between them.
    JPanel buttonPanel = new JPanel(new FlexGridLayout(new String[] { "50%", "50", "50", "50%" }, new String[] { "0" }, 5, 0));
    buttonPanel.add(new JLabel());
    JButton okButton = new JButton(Language.getString("OK"));
    okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (closeSingleWindow.isSelected())
        {
          if (context.screenCount > 1)
          {
            WorkspaceContext.singleFrameClosed(screenIndex);
            frame.dispose();
            CloseWindowsDialog.this.dispose();
            // The count drops only after the frame is disposed, so the next window close offers
            // this dialog again only while more than one screen remains.
            context.screenCount -= 1;
          }
          else
          {
            context.destroy();
          }
        }
        else {
          context.exitApplet(screenId, false);
        }
      }
    });
    
    buttonPanel.add(okButton);
    JButton cancelButton = new JButton(Language.getString("CANCEL"));
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        CloseWindowsDialog.this.dispose();
      }
    });
    buttonPanel.add(cancelButton);
    buttonPanel.add(new JLabel());
    add(buttonPanel);
    
    setResizable(false);
    pack();
    GUISettings.applyOrientation(this);
  }
}
