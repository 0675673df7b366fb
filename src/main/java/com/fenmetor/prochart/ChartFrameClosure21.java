/*
 * Menu listener that refills the PAINT_BAR favourites menu and the PAINT_BAR profile submenu each
 * time the menu is selected. Cancel and deselect events are ignored.
 */
package com.fenmetor.prochart;

import com.fenmetor.EasyLanguage.ClassTemplateType;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class ChartFrameClosure21
  implements MenuListener
{
  final JMenu menu;
  final JMenu submenu;
  final ChartFrame frame;

  ChartFrameClosure21(ChartFrame frame, JMenu menu, JMenu submenu)
  {
    this.frame = frame;
    this.menu = menu;
    this.submenu = submenu;
  }

  @Override
  public void menuCanceled(MenuEvent event)
  {
  }

  @Override
  public void menuDeselected(MenuEvent event)
  {
  }

  @Override
  public void menuSelected(MenuEvent event)
  {
    ChartFrame.fillFavouriteMenu(this.frame, ClassTemplateType.PAINT_BAR, this.menu);
    this.frame.populateProfileMenu(ClassTemplateType.PAINT_BAR, this.submenu);
  }
}
