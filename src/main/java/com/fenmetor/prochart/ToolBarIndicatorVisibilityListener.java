/*
 * Shows or hides one indicator series from a check-box menu item and keeps the chart in step.
 * Hiding removes the series' own panel once no other visible series in graphs is on it, or, on the
 * main panel, hides the line studies aimed at the series. Showing either makes those line studies
 * visible again or puts the series back on a panel, reusing an existing one when the graph reports
 * it. It then re-adds signal lines and redraws. Read-only shared workspaces get a message instead.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

class ToolBarIndicatorVisibilityListener implements ActionListener {
    final ChartSeries graph;
    final JCheckBoxMenuItem item;
    final ArrayList graphs;
    final GraphToolBar owner;

    ToolBarIndicatorVisibilityListener(GraphToolBar owner, ChartSeries graph, JCheckBoxMenuItem item, ArrayList graphs) {
        this.owner = owner;
        this.graph = graph;
        this.item = item;
        this.graphs = graphs;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            // The hidden flag is flipped before branching, and setSelected below then forces the
            // menu item to match the new flag, whatever state the item was in.
            this.graph.setHidden(!this.graph.isHidden());
            if (this.graph.isHidden()) {
                this.item.setSelected(false);
                if (this.graph.getRect() != this.owner.getActiveGraph().getGraph().mainRect) {
                    ChartPanel panel = this.graph.getRect();
                    // the panel is removed only when no visible series remains on it
                    boolean delPanel = true;
                    // The series is already hidden here, so only another visible series on the
                    // same panel keeps it; e.g. of two visible series sharing a panel, hiding one
                    // leaves the panel in place.
                    for (int i = this.graphs.size() - 1; i >= 0; i--) {
                        ChartSeries other = (ChartSeries) this.graphs.get(i);
                        if (other.getRect() == panel && !other.isHidden()) {
                            delPanel = false;
                            break;
                        }
                    }
                    // Deletion happens only while the panel is still listed, so deleteISPPanel
                    // never receives the -1 that marks a missing panel.
                    if (delPanel && this.owner.getActiveGraph().getGraph().getIndexOfTheRect(this.owner.getActiveGraph().getGraph().panels, panel) > -1) {
                        this.owner.getActiveGraph().getGraph().deleteISPPanel(this.owner.getActiveGraph().getGraph().getIndexOfTheRect(this.owner.getActiveGraph().getGraph().panels, this.graph.getRect()));
                    }
                } else {
                    // A series on the main panel never loses that panel; the line studies in
                    // GDMgr's static object array that target it are hidden instead.
                    for (int j = 0; j < this.owner.getActiveGraph().getGraph().GDMgr.getStaticObjectArray().size(); j++) {
                        LineStudy lineStudy = this.owner.getActiveGraph().getGraph().GDMgr.getStaticObjectArray().get(j);
                        if (lineStudy.getTarget().equals(this.graph)) {
                            lineStudy.setVisible(false);
                        }
                    }
                }
            } else {
                this.item.setSelected(true);
                // A panel ID of 0 is handled like the main panel: only line studies are restored,
                // with no panel work and no redraw.
                if (this.graph.getRect() == this.owner.getActiveGraph().getGraph().mainRect || this.owner.getActiveGraph().getGraph().getIDforPanel(this.graph.getRect()) == 0) {
                    for (int k = 0; k < this.owner.getActiveGraph().getGraph().GDMgr.getStaticObjectArray().size(); k++) {
                        LineStudy lineStudy = this.owner.getActiveGraph().getGraph().GDMgr.getStaticObjectArray().get(k);
                        if (lineStudy.getTarget().equals(this.graph)) {
                            lineStudy.setVisible(true);
                        }
                    }
                } else {
                    // A positive ID from getPnlIDForCp indexes an existing entry in panels, and
                    // the series is bound to that panel; otherwise its previous rect is handed to
                    // addNewPanel.
                    if (this.owner.getActiveGraph().getGraph().getPnlIDForCp(this.graph, this.owner.getActiveGraph().getGraph()) > 0) {
                        this.graph.setRect(this.owner.getActiveGraph().getGraph().panels.get(this.owner.getActiveGraph().getGraph().getPnlIDForCp(this.graph, this.owner.getActiveGraph().getGraph())));
                    } else {
                        this.owner.getActiveGraph().getGraph().addNewPanel(false, this.graph.getRect());
                    }
                    this.owner.getActiveGraph().getGraph().addSignalLines(this.graph);
                    this.owner.getActiveGraph().getGraph().reDrawAll();
                }
            }
            // This repaints the toolbar owner, not the graph; the only reDrawAll in this method is
            // on the path that shows a series on a separate panel.
            this.owner.repaint();
            return;
        }
        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
