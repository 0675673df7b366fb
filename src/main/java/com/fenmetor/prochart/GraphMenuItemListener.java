/*
 * Turns a chart menu selection into a call on the owning GraphInternalFrame, and the click type
 * fixed at construction chooses which call. Indicator clicks look up their numeric id by indicator
 * name in ChartIndicatorCatalog.indicatorMap, while the other types pass the stored value as the
 * id. Exceptions thrown by the owner are logged, not passed on, and a read-only shared workspace
 * gets a localized notice instead of any change.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartIndicatorCatalog;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class GraphMenuItemListener implements ActionListener {
    /**
     * One of indicatorClicked, periodClicked, intervalClicked or styleClicked; with any other
     * string the id is still computed, but no owner method is called.
     */
    final String clickType;

    final String indicatorName;

    final int value;

    final GraphInternalFrame owner;

    GraphMenuItemListener(GraphInternalFrame owner, String clickType, String indicatorName, int value) {
        this.owner = owner;
        this.clickType = clickType;
        this.indicatorName = indicatorName;
        this.value = value;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            Integer id;
            if (this.clickType.equals("indicatorClicked")) {
                id = ChartIndicatorCatalog.indicatorMap.get(this.indicatorName);
            } else {
                id = new Integer(this.value);
            }

            try {
                if (this.clickType.equals("indicatorClicked")) {
                    this.owner.indicatorClicked(event.getSource(), id);
                } else if (this.clickType.equals("periodClicked")) {
                    // For period clicks the indicator name is passed on as the period name.
                    this.owner.periodClicked(event.getSource(), id, this.indicatorName);
                } else if (this.clickType.equals("intervalClicked")) {
                    this.owner.intervalClicked(event.getSource(), id);
                } else if (this.clickType.equals("styleClicked")) {
                    this.owner.styleClicked(event.getSource(), id);
                }
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }
        } else {
            JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
        }

    }
}
