/*
 * Toggles one chart series between shown and hidden from a menu item whose icon shows a checked or
 * unchecked box. Hiding a series that sits on its own panel removes that panel once no other
 * visible series in graphs shares it. Showing the series again passes its panel to addNewPanel and
 * redraws. Series on the main panel only change their flag and icon. The active graph is repainted
 * afterwards; read-only shared workspaces get a message instead.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

class SourceSeriesToggleListener implements ActionListener {
    final ChartSeries graph;
    final JMenuItem item;
    /**
     * This is the raw list of ChartSeries that is scanned to decide whether a panel still holds a
     * visible series.
     */
    final ArrayList graphs;
    final GraphToolBar owner;

    SourceSeriesToggleListener(GraphToolBar owner, ChartSeries graph, JMenuItem item, ArrayList graphs) {
        this.owner = owner;
        this.graph = graph;
        this.item = item;
        this.graphs = graphs;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            // The flag is flipped first, so the branch below follows the new state, and the series
            // being hidden no longer counts as visible in the scan.
            this.graph.setHidden(!this.graph.isHidden());
            if (this.graph.isHidden()) {
                this.item.setIcon(Theme.getImageIcon("prochart/graph_unchecked.gif"));
                if (this.graph.getRect() != this.owner.activeGraph.getGraph().mainRect) {
                    ChartPanel panel = this.graph.getRect();
                    // the panel is removed only when no visible series remains on it
                    boolean delPanel = true;
                    // Example: if a second series on the same panel is visible, the panel stays;
                    // if that series is already hidden, delPanel stays true and the panel goes.
                    for (int i = this.graphs.size() - 1; i >= 0; i--) {
                        ChartSeries other = (ChartSeries) this.graphs.get(i);
                        if (other.getRect() == panel && !other.isHidden()) {
                            delPanel = false;
                            break;
                        }
                    }
                    // The index check skips panels that are no longer in panels, so deleteISPPanel
                    // only receives an index it can find.
                    if (delPanel && this.owner.activeGraph.getGraph().getIndexOfTheRect(this.owner.activeGraph.getGraph().panels, panel) > -1) {
                        this.owner.activeGraph.getGraph().deleteISPPanel(this.owner.activeGraph.getGraph().getIndexOfTheRect(this.owner.activeGraph.getGraph().panels, this.graph.getRect()));
                    }
                }
            } else {
                this.item.setIcon(Theme.getImageIcon("prochart/graph_checked.gif"));
                if (this.graph.getRect() != this.owner.activeGraph.getGraph().mainRect) {
                    // addNewPanel gets the series' previous rect, and reDrawAll then lays out the
                    // chart again; the main panel needs neither call.
                    this.owner.activeGraph.getGraph().addNewPanel(false, this.graph.getRect());
                    this.owner.activeGraph.getGraph().reDrawAll();
                }
            }
            this.owner.activeGraph.repaint();
            return;
        }
        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
