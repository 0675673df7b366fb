/*
 * A click on a drawing-tool label whose target is a line study ID closes the options popup and
 * arms the graph to draw that study with its next clicks; other targets are ignored.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartConstants.LineStudyID;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Picks the clicked drawing tool; the next clicks on the chart draw it.
 */
class ChartOptionsLineStudyClickListener extends MouseAdapter {
    final ChartOptionsPanel owner;

    ChartOptionsLineStudyClickListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Object target = ((ClickableLabel) e.getSource()).getTargetObject();
        if (target instanceof LineStudyID) {
            owner.graph.hideOptionsPopup();
            owner.graph.setObjectTobeDrawn((LineStudyID) target);
        }
    }
}
