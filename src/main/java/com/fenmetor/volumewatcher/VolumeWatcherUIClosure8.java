/*
 * Applies the trigger field to the data store: parses the field, filters the data, puts the
 * filtered list into the table model and repaints.
 */
package com.fenmetor.volumewatcher;

import java.util.List;

class VolumeWatcherUIClosure8 implements Runnable {
    final VolumeWatcherUI volumeWatcherUI;

    VolumeWatcherUIClosure8(VolumeWatcherUI volumeWatcherUI) {
        this.volumeWatcherUI = volumeWatcherUI;
    }

    @Override
    public void run() {
        // An empty field leaves Integer.MIN_VALUE as the trigger. Non-numeric text throws
        // NumberFormatException out of run. Example: the text 150 sets a trigger of 150.
        int triggerValue = Integer.MIN_VALUE;
        if (!volumeWatcherUI.triggerFactorTxt.getText().equals("")) {
            triggerValue = Integer.parseInt(volumeWatcherUI.triggerFactorTxt.getText());
        }
        volumeWatcherUI.dataStore.setTriggerValue(triggerValue);
        volumeWatcherUI.dataStore.filterData();
        List filteredList = volumeWatcherUI.dataStore.getFilteredList();
        volumeWatcherUI.table.getModel().setDataList(filteredList);
        volumeWatcherUI.table.getModel().fireTableDataChanged();
        volumeWatcherUI.table.getTable().updateUI();
    }

}
