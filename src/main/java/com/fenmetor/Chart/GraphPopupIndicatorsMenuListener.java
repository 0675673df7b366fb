/*
 * Refills the indicator submenus of a GraphPopupMenu each time the menu is selected: averages,
 * bands, market, other and the full list, each from its ChartIndicatorCatalog source, with the
 * full list read from getIndicators at that moment. Deselecting or canceling the menu does
 * nothing, so the submenus keep whatever the last fill left in them.
 */
package com.fenmetor.Chart;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class GraphPopupIndicatorsMenuListener implements MenuListener {
    GraphPopupIndicatorsMenuListener(GraphPopupMenu parent) {
        this.parent = parent;
    }

    @Override
    public void menuSelected(MenuEvent e) {
        GraphPopupMenu.fillIndicatorMenu(this.parent, this.parent.averagesMenu, ChartIndicatorCatalog.averageIndicatorNames);
        GraphPopupMenu.fillIndicatorMenu(this.parent, this.parent.bandsMenu, ChartIndicatorCatalog.bandsIndicatorNames);
        GraphPopupMenu.fillIndicatorMenu(this.parent, this.parent.marketIndicatorMenu, ChartIndicatorCatalog.marketIndicatorNames);
        GraphPopupMenu.fillIndicatorMenu(this.parent, this.parent.otherIndicatorsMenu, ChartIndicatorCatalog.otherIndicators);
        GraphPopupMenu.fillIndicatorMenu(this.parent, this.parent.allIndicatorsMenu, ChartIndicatorCatalog.getIndicators());
    }

    @Override
    public void menuDeselected(MenuEvent e) {
    }

    @Override
    public void menuCanceled(MenuEvent e) {
    }

    final private GraphPopupMenu parent;
}
