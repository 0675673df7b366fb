package com.fenmetor.Chart.customDialog;

import java.util.Vector;

import javax.swing.JList;

/**
 * Moves the chosen chart of one list of the layout dialog to the other list.
 */
final class ChartListMover {

    private ChartListMover() {
    }

    static void move(JList fromList, Vector from, Vector to, JList toList) {
        Object value = fromList.getSelectedValue();
        // Nothing selected leaves both lists unchanged.
        if (value == null) {
            return;
        }
        from.remove(value);
        to.add(value);
        fromList.setListData(from);
        toList.setListData(to);
        // The moved chart becomes the selection in its new list and is scrolled into view.
        toList.setSelectedValue(value, true);
    }
}
