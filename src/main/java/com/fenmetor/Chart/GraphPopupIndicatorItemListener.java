package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener bound to one indicator name, passing that name back to the owning GraphPopupMenu
 * when it fires.
 */
class GraphPopupIndicatorItemListener implements ActionListener {
    GraphPopupIndicatorItemListener(GraphPopupMenu parent, String indicatorName) {
        this.parent = parent;
        this.indicatorName = indicatorName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The name is captured per menu item, so each item adds its own indicator through the
        // menu's static helper.
        GraphPopupMenu.addIndicatorByName(this.parent, this.indicatorName);
    }

    final private GraphPopupMenu parent;
    final private String indicatorName;
}
