/*
 * A JIDE check-box list used by the speed-dial dialog, with the list's built-in prefix navigation
 * turned off.
 */
package com.fenmetor.pro.ui.speeddial;

import com.jidesoft.swing.CheckBoxList;

import javax.swing.ListModel;
import javax.swing.text.Position;

class SpeedDialCheckBoxList extends CheckBoxList {
    final SpeedDialDialog dialog;

    SpeedDialCheckBoxList(SpeedDialDialog speedDialDialog, ListModel model) {
        super(model);
        dialog=speedDialDialog;
    }

    @Override
    public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
        // Returning -1 reports no match, so typing never moves the selection; searching is left to
        // the Searchable the dialog installs.
        return -1;
    }


    @Override
    public boolean isCheckBoxEnabled(int index) {
        return super.isCheckBoxEnabled(index);
    }
}
