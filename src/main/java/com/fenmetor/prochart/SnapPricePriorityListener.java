/*
 * Sets the active graph's snap-to-price priority to the value given at construction; read-only
 * shared workspaces get a message instead.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SnapPricePriorityListener implements ActionListener {
    final int priority;
    final GraphToolBar owner;

    SnapPricePriorityListener(GraphToolBar owner, int priority) {
        this.owner = owner;
        this.priority = priority;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            // The int reaches the graph as a byte by way of its decimal text, e.g. 2 becomes "2"
            // and then byte 2. Values outside -128..127 make Byte.parseByte throw
            // NumberFormatException.
            String priorityText = new Integer(this.priority).toString();
            this.owner.activeGraph.getGraph().setSnapToPricePriority(Byte.parseByte(priorityText));
            return;
        }
        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
