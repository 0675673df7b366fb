/*
 * Handles closing of a screen's frame. With more than one screen open, it shows a
 * CloseWindowsDialog centred on that screen; otherwise it exits directly through exitApplet.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class UIContextClosure5
  extends WindowAdapter
{
  final JFrame frame;
  final int screenIndex;
  final UIContext owner;
  
  UIContextClosure5(UIContext uiContext, JFrame window, int screenId)
  {
    owner = uiContext;frame = window;screenIndex = screenId;
  }
  
  public void windowClosing(WindowEvent e)
  {
    if (owner.screenCount > 1)
    {
      CloseWindowsDialog closeWindowsDialog = new CloseWindowsDialog(owner, frame, screenIndex);
      Point p = SharedMethods.getScreenCenterPoint(screenIndex);
      // Subtracting half the packed size centres the dialog: a 200×100 dialog on centre point
      // (960,540) is placed at (860,490).
      closeWindowsDialog.setLocation(p.x - closeWindowsDialog.getWidth() / 2, p.y - closeWindowsDialog.getHeight() / 2);
      closeWindowsDialog.setVisible(true);
      closeWindowsDialog.toFront();
    }
    else
    {
      owner.exitApplet(screenIndex, false);
    }
  }
}
