package com.fenmetor.Chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Goes back to the classic right-click menu and closes the options.
 */
class ChartOptionsSwitchToClassicListener extends MouseAdapter {
    final ChartOptionsPanel owner;

    ChartOptionsSwitchToClassicListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The menu type is set through a static ChartUtils3 call, not on this graph.
        ChartUtils3.setRightClickMenuType(ChartUtils3.RIGHT_CLICK_MENU);
        owner.graph.hideOptionsPopup();
    }
}
