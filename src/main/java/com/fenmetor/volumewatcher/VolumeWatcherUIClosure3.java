/*
 * Shows a right-click popup on the table with a single column settings item. Choosing it passes
 * this adapter to the action listener, which reaches the table through this adapter's table field.
 * A new menu is built on each release, so nothing is kept between clicks.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

class VolumeWatcherUIClosure3 extends MouseAdapter {
    final VolumeWatcherUI volumeWatcherUI;
    final DfnTable table;

    VolumeWatcherUIClosure3(VolumeWatcherUI volumeWatcherUI, DfnTable table) {
        this.volumeWatcherUI = volumeWatcherUI;
        this.table = table;
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            final JidePopupMenu popUp = new JidePopupMenu();
            final JMenuItem columnSettings = new JMenuItem(Language.getString("COLUMN_SETTINGS"));
            columnSettings.addActionListener(new ColumnSettingsActionListener(this));
            popUp.add(columnSettings);
            popUp.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }
}
