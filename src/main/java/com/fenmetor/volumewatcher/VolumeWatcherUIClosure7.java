/*
 * Refreshes the trigger filter on every typed key. A NumberFormatException from the update is
 * swallowed, so typing goes on without an error.
 */
package com.fenmetor.volumewatcher;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class VolumeWatcherUIClosure7 extends KeyAdapter {
    final VolumeWatcherUI volumeWatcherUI;

    VolumeWatcherUIClosure7(VolumeWatcherUI volumeWatcherUI) {
        this.volumeWatcherUI = volumeWatcherUI;
    }

    @Override
    public void keyTyped(final KeyEvent ev) {
        try {
            volumeWatcherUI.triggerValueUpdateActionPerformed();
        } catch (NumberFormatException ex) {
        }
    }
}
