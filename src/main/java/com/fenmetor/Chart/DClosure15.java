package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.LineStudyID;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Picks the clicked drawing tool; the next clicks on the chart draw it.
 */
class DClosure15 extends MouseAdapter {
    final ChartOptionsPanel owner;

    DClosure15(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Object target = ((ClickableLabel) e.getSource()).getTargetObject();
        // Targets of any other type are ignored and the popup stays open.
        if (target instanceof LineStudyID) {
            owner.graph.hideOptionsPopup();
            // This only arms the tool; nothing is drawn until the chart is clicked.
            owner.graph.setObjectTobeDrawn((LineStudyID) target);
        }
    }
}
