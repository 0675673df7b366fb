package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.core.FileSystemManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Switches the customizer to the column type chosen in the type combo: the unselected list then
 * offers only that type's columns (all of them for ALL_COLUMNS), and both lists are rebuilt from
 * the table.
 */
class DfnTableCustomizerClosure implements ActionListener {
    final DfnTableCustomizer customizer;

    DfnTableCustomizerClosure(DfnTableCustomizer customizer) {
        this.customizer = customizer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The index is -1 with nothing chosen, and out of range when the combo and wlTypes differ;
        // either way the lists stay as they are.
        int index = customizer.cmbWLType.getSelectedIndex();
        if (index < 0 || index >= customizer.wlTypes.size()) {
            return;
        }
        customizer.currentColumnType = customizer.wlTypes.get(index);
        // Runs after currentColumnType is set, and the check below reads the mode it leaves.
        customizer.setInAllColumnsMode();
        if (!customizer.isInAllColumnsMode()) {
            WLColumnTypeObject columnType = FileSystemManager.getSharedInstance().getWLColumnTypeObject(customizer.currentColumnType);
            // A type with no definition gives an empty id list, so the previous type's columns are
            // not kept.
            customizer.currentColumnIdList = (columnType != null) ? columnType.getColumns() : new ArrayList<String>();
        }
        // Cleared first so populateLists refills the lists instead of appending to them.
        customizer.currentColumnNameList.clear();
        customizer.vSelected.clear();
        customizer.vUnSelected.clear();
        customizer.populateLists();

        customizer.selectedList.setListData(customizer.vSelected);
        customizer.unSelectedList.setListData(customizer.vUnSelected);
        // The filters are pointed at the new data before the lists get the filters' display
        // models, which would otherwise replace the models read here.
        customizer.selectedFilter.getDisplayListModel().setActualModel(customizer.selectedList.getModel());
        customizer.unselectedFilter.getDisplayListModel().setActualModel(customizer.unSelectedList.getModel());
        customizer.selectedList.setModel(customizer.selectedFilter.getDisplayListModel());
        customizer.unSelectedList.setModel(customizer.unselectedFilter.getDisplayListModel());
        // Runs the filter again so text typed in the filter boxes still applies to the new rows.
        customizer.selectedFilter.applyFilter();
        customizer.unselectedFilter.applyFilter();
        customizer.selectedList.updateUI();
        customizer.unSelectedList.updateUI();
    }
}
