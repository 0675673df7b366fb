package com.fenmetor.Chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets how volume by price is split: by net change, by percent change or in total.
 */
class ChartOptionsVolumeByPriceListener implements ActionListener {
    final ChartOptionsPanel owner;

    ChartOptionsVolumeByPriceListener(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // 0 is net change, 1 percent change, and any other source gives 2. No redraw follows here.
        byte type = e.getSource() == owner.byNetChangeRadio ? (byte) 0
                : e.getSource() == owner.byPercentChangeRadio ? (byte) 1 : (byte) 2;
        owner.graph.setVolumeByPriceType(type);
    }
}
