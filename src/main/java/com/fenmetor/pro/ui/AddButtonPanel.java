/*
 * Shows a borderless, transparent plus-icon button. Clicking it asks the shared UIContext to open
 * a new desktop on the current screen, or shows a "feature not supported" message when the shared
 * workspace is read-only. The panel listens to its own button's mouse events to swap between the
 * normal and hover icons. It registers with Theme so that applyTheme reloads the icon when the
 * theme changes.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class AddButtonPanel
  extends JPanel
  implements Themeable, MouseListener
{
  private JButton plusButton = null;
  
  public AddButtonPanel()
  {
    super(new BorderLayout(0, 0));
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder());
    plusButton = new JButton("");
    plusButton.setBorder(BorderFactory.createEmptyBorder());
    plusButton.setBorderPainted(false);
    plusButton.setFocusable(false);
    plusButton.setContentAreaFilled(false);
    plusButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
          // The DESKTOP kind's name, a zero and the current screen id are passed straight through
          // to menuActionPerformed.
          UIContext.getSharedInstance().menuActionPerformed(ComponentKind.DESKTOP.name(), 0, UIContext.getSharedInstance().getCurrentScreenId());
        } else {
          JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }
      }
    });
    add(plusButton);
    plusButton.addMouseListener(this);
    plusButton.setIcon(Theme.getImageIcon("common/plus.png"));
    // Registration happens after plusButton is created, because applyTheme dereferences it without
    // a null check.
    Theme.getSharedInstance().registerComponent(this);
  }
  
  public void applyTheme()
  {
    plusButton.setIcon(Theme.getImageIcon("common/plus.png"));
  }
  
  public void mouseClicked(MouseEvent e) {}
  
  public void mousePressed(MouseEvent e) {}
  
  public void mouseReleased(MouseEvent e) {}
  
  public void mouseEntered(MouseEvent e)
  {
    plusButton.setIcon(Theme.getImageIcon("common/plus_hover.png"));
  }
  
  public void mouseExited(MouseEvent e)
  {
    plusButton.setIcon(Theme.getImageIcon("common/plus.png"));
  }
}
