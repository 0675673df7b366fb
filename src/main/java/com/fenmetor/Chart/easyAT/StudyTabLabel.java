/*
 * Holds the state of one tab of the insert window. That state is the study type fixed at
 * construction, the rows last selected in the shared sortable table, a map from those rows to
 * their study names, and whether a property prompt follows each add. The confirm action reads the
 * map to decide which studies to add from each tab.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.EasyLanguage.ClassTemplateType;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.TreeMap;

import javax.swing.JLabel;

class StudyTabLabel extends JLabel {
    private int[] selectedRows;
    /**
     * Keyed by view row of the shared table, so a TreeMap yields the rows in ascending order when
     * iterated.
     */
    private TreeMap<Integer, String> studyNames = new TreeMap<>();
    private boolean promptEnabled;
    private ClassTemplateType studyType;
    final InsertAnalysisTechniqueWindow window;

    StudyTabLabel(InsertAnalysisTechniqueWindow window, final ClassTemplateType studyType) {
        super();
        this.window = window;
        this.studyType = studyType;
    }

    final int[] getSelectedRows() {
        return this.selectedRows;
    }

    final void setSelectedRows(int[] selectedRows) {
        try {
            this.selectedRows = selectedRows;
            this.studyNames.clear();
            int[] stringInd = selectedRows;
            int length = selectedRows.length;
            int i = 0;
            while (i < length) {
                int row = stringInd[i];
                this.studyNames.put(row, window.sortableTable.getValueAt(row, 0).toString());
                ++i;
            }
        }
        catch (Exception ex) {
            // The error is only logged; a null array leaves selectedRows null and the map already
            // cleared.
            DFNLogger.error(InsertAnalysisTechniqueWindow.class, "", ex);
        }
    }

    final TreeMap<Integer, String> getStudyNames() {
        return this.studyNames;
    }

    final boolean isPromptEnabled() {
        return this.promptEnabled;
    }

    final void setPromptEnabled(boolean promptEnabled) {
        this.promptEnabled = promptEnabled;
    }

    final ClassTemplateType getStudyType() {
        return this.studyType;
    }
}
