/*
 * Menu listener that rebuilds the indicator menus each time the menu is selected, so they reflect
 * the favourite and profile lists at that moment. It first applies the indicator favourites from
 * the EasyAnalysisTechniques profile instance to the frame. It then fills the favourites menu and
 * the profile submenu, and finally repopulates five category menus from ChartIndicatorCatalog.
 * Cancel and deselect events are ignored.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartIndicatorCatalog;
import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.EasyLanguage.EasyAnalysisTechniques;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class ChartFrameClosure14
  implements MenuListener
{
  final JMenu menu;
  final JMenu submenu;
  final ChartFrame frame;

  ChartFrameClosure14(ChartFrame frame, JMenu menu, JMenu submenu)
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
    // Runs first in the handler, so the profile's favourite indicators are applied to the frame
    // before any menu is filled.
    ChartFrame.applyFavouriteStudies(this.frame, EasyAnalysisTechniques.getProfileInstance().getIndicatorFav());
    ChartFrame.fillFavouriteMenu(this.frame, ClassTemplateType.INDICATOR, this.menu);
    this.frame.populateProfileMenu(ClassTemplateType.INDICATOR, this.submenu);
    // Each category menu is a field of the frame paired with a name list from
    // ChartIndicatorCatalog. The last call takes getIndicators() rather than a static list to fill
    // the all-indicators menu.
    ChartFrame.fillIndicatorMenu(this.frame, this.frame.averagesMenu, ChartIndicatorCatalog.averageIndicatorNames);
    ChartFrame.fillIndicatorMenu(this.frame, this.frame.bandsMenu, ChartIndicatorCatalog.bandsIndicatorNames);
    ChartFrame.fillIndicatorMenu(this.frame, this.frame.marketIndicatorMenu, ChartIndicatorCatalog.marketIndicatorNames);
    ChartFrame.fillIndicatorMenu(this.frame, this.frame.otherIndicatorsMenu, ChartIndicatorCatalog.otherIndicators);
    ChartFrame.fillIndicatorMenu(this.frame, this.frame.allIndicatorsMenu, ChartIndicatorCatalog.getIndicators());
  }
}
