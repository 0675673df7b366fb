/*
 * Handles the column settings menu item by starting a new thread that opens the customizer for the
 * table under the popup.
 */
package com.fenmetor.volumewatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnSettingsActionListener implements ActionListener {
    final VolumeWatcherUIClosure3 mouseAdapter;

    ColumnSettingsActionListener(VolumeWatcherUIClosure3 mouseAdapter) {
        this.mouseAdapter = mouseAdapter;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        new ColumnSettingsThread(this).start();
    }
}
