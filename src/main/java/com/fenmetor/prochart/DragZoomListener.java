/*
 * Toggles drag zoom on the active graph and keeps the shared zoom button in step with it. The
 * button's icon and tooltip show what the next click will do, and drag zoom and box zoom never
 * stay on together. Read-only shared workspaces only get a "feature not supported" dialog.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DragZoomListener implements ActionListener {
    final GraphToolBar owner;

    DragZoomListener(GraphToolBar owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            this.owner.activeGraph.getGraph().dragZoomEnabledClicked();
            // The state is read back after the toggle, so an enabled drag zoom shows the "off"
            // icon and also turns box zoom off.
            if (this.owner.activeGraph.getGraph().isZoomDragEnabled()) {
                this.owner.zoomButton.setIcon(Theme.getImageIcon("prochart/graph_tb_no_dragZoom.gif"));
                this.owner.zoomButton.setToolTipText(Language.getString("DRAG_ZOOM_OFF"));
                this.owner.activeGraph.getGraph().setBoxZoomEnabled(false);
            } else {
                this.owner.zoomButton.setIcon(Theme.getImageIcon("prochart/graph_tb_dragZoom.gif"));
                this.owner.zoomButton.setToolTipText(Language.getString("DRAG_ZOOM_ON"));
            }
            // This is set after both branches: the zoom button now stands for drag zoom whether it
            // is active or not.
            this.owner.dragZoomMode = true;
            return;
        }
        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
