/*
 * On a criteria combo change, clears and refreshes the table and renames its columns. It then
 * passes the selected label to both the table model and the data store before refiltering and
 * installing the filtered list.
 */
package com.fenmetor.volumewatcher;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

class VolumeWatcherUIClosure9 implements ItemListener {
    final VolumeWatcherUI volumeWatcherUI;

    VolumeWatcherUIClosure9(VolumeWatcherUI volumeWatcherUI) {
        this.volumeWatcherUI = volumeWatcherUI;
    }

    @Override
    public void itemStateChanged(final ItemEvent ie) {
        volumeWatcherUI.table.getTable().removeAll();
        volumeWatcherUI.table.getModel().fireTableDataChanged();
        volumeWatcherUI.table.getTable().updateUI();
        volumeWatcherUI.doColumnRenamings();
        // The model and the store get the same label. The model uses it to choose which average
        // fields to return.
        volumeWatcherUI.tableModel.setSelectedCriteria(volumeWatcherUI.criteriaCombo.getSelectedItem().toString());
        volumeWatcherUI.dataStore.setSelectedCriteria(volumeWatcherUI.criteriaCombo.getSelectedItem().toString());
        volumeWatcherUI.dataStore.filterData();
        List filteredList = volumeWatcherUI.dataStore.getFilteredList();
        volumeWatcherUI.table.getModel().setDataList(filteredList);
    }
}
