/*
 * Marks one line study ID, studyIds[index], as the active graph's object to be drawn when its menu
 * entry is clicked. Read-only shared workspaces only get a message.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ElliotExtensionStudyListener implements ActionListener {
    final ChartConstants.LineStudyID[] studyIds;
    /**
     * This selects one entry of studyIds and must be within the array's bounds, or a click throws
     * ArrayIndexOutOfBoundsException.
     */
    final int index;
    final GraphToolBar owner;

    ElliotExtensionStudyListener(GraphToolBar owner, ChartConstants.LineStudyID[] studyIds, int index) {
        this.owner = owner;
        this.studyIds = studyIds;
        this.index = index;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            // Nothing changes when there is no active graph or the same ID is already selected;
            // the IDs are compared by reference.
            if (this.owner.getActiveGraph() != null && this.owner.getActiveGraph().getGraph().getObjectTobeDrawn() != this.studyIds[this.index]) {
                this.owner.getActiveGraph().getGraph().setObjectTobeDrawn(this.studyIds[this.index]);
                return;
            }
            return;
        }
        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
