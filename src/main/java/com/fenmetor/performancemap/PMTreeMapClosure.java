/*
 * Shows a context menu on right-click over the tree map view. The menu comes from the map's parent
 * and is built for the clicked view and the symbol last stored in selectedSymbol.
 */
package com.fenmetor.performancemap;

import com.jidesoft.treemap.DefaultTreeMapView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PMTreeMapClosure extends MouseAdapter {

    final PMTreeMap pmTreeMap;

    PMTreeMapClosure(PMTreeMap pmTreeMap) {
        this.pmTreeMap = pmTreeMap;
    }

    public void mouseClicked(MouseEvent e) {
        DefaultTreeMapView defaultTreeMapView = (DefaultTreeMapView) e.getSource();
        if (e.getButton() == MouseEvent.BUTTON3) {
            // selectedSymbol is set by the leaf tooltip renderer, so it holds the symbol of the
            // last tooltip rendered; a null menu means the click is ignored.
            JPopupMenu menu = pmTreeMap.parent.getMenu(defaultTreeMapView, pmTreeMap.selectedSymbol);
            if (menu != null) {
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

}
