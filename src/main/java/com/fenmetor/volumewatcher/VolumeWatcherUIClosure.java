/*
 * Clears any sorting on the watcher's table when its action fires. A failure, such as the table
 * not being sortable, is logged rather than thrown.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VolumeWatcherUIClosure implements ActionListener {
    final VolumeWatcherUI volumeWatcherUI;

    VolumeWatcherUIClosure(VolumeWatcherUI volumeWatcherUI) {
        this.volumeWatcherUI = volumeWatcherUI;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DFNLogger.log(this.getClass(), "Unsort Table");
        try {
            ((SortableTable) volumeWatcherUI.table.getTable()).unsort();
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), ex.getMessage(), ex);
        }
    }
}
