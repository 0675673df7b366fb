package com.fenmetor.newsmodule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Remembers the chosen predefined period, so it is saved with the search criteria.
 */
class NewsPeriodSelectionListener implements ItemListener {

    /**
     * Combo boxes also fire DESELECTED for the old item; only SELECTED is handled, so each change
     * stores the index once.
     */
    final NewsSearchPanel panel;

    NewsPeriodSelectionListener(NewsSearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.setPredefineComboSelectedIndex(panel.predefinedPeriodCombo.getSelectedIndex());
        }
    }
}
