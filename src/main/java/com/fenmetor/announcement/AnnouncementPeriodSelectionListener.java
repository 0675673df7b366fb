package com.fenmetor.announcement;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Remembers the chosen predefined period, so it is saved with the search criteria.
 */
class AnnouncementPeriodSelectionListener implements ItemListener {

    final AnnouncementSearchPanel panel;

    AnnouncementPeriodSelectionListener(AnnouncementSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo also fires DESELECTED for the old item, so only SELECTED is recorded.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.setPredefineComboSelectedIndex(((JComboBox) e.getSource()).getSelectedIndex());
        }
    }
}
