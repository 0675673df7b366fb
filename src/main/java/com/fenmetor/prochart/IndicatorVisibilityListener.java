/*
 * Toggles the visibility of one chart series from its check-box menu item and keeps the chart's
 * panels in step. Hiding unchecks the item and deletes the series' panel when no other visible
 * series shares it. Showing checks the item and then either moves the series to an existing panel,
 * adds a new panel for it, or makes its line studies visible again. The chart is redrawn and the
 * frame repainted at the end.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.LineStudies.LineStudy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;

class IndicatorVisibilityListener implements ActionListener {
    final ChartSeries graph;

    final JCheckBoxMenuItem menuItem;

    final ArrayList graphs;

    final GraphInternalFrame owner;

    IndicatorVisibilityListener(GraphInternalFrame owner, ChartSeries graph, JCheckBoxMenuItem menuItem, ArrayList graphs) {
        this.owner = owner;
        this.graph = graph;
        this.menuItem = menuItem;
        this.graphs = graphs;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The series' own hidden flag decides the outcome; the menu item's selection is set from
        // it below, not read.
        this.graph.setHidden(!this.graph.isHidden());
        if (this.graph.isHidden()) {
            this.menuItem.setSelected(false);
            if (this.graph.getRect() != this.owner.getGraph().mainRect) {
                ChartPanel panel = this.graph.getRect();
                boolean noVisibleInPanel = true;

                // the panel is removed only when no other visible graph still uses it
                for(int i = this.graphs.size() - 1; i >= 0; --i) {
                    ChartSeries other = (ChartSeries)this.graphs.get(i);
                    if (other.getRect() == panel && !other.isHidden()) {
                        noVisibleInPanel = false;
                        break;
                    }
                }

                if (noVisibleInPanel && this.owner.getGraph().getIndexOfTheRect(this.owner.getGraph().panels, panel) > -1) {
                    this.owner.getGraph().deleteISPPanel(this.owner.getGraph().getIndexOfTheRect(this.owner.getGraph().panels, this.graph.getRect()));
                }
            }

            this.owner.getGraph().reDrawAll();
        } else {
            this.menuItem.setSelected(true);
            // A series on a separate panel gets a panel again only when getIDforPanel returns a
            // non-zero id for that panel; otherwise it takes the line-study path below.
            if (this.graph.getRect() != this.owner.getGraph().mainRect && this.owner.getGraph().getIDforPanel(this.graph.getRect()) != 0) {
                // A positive index from getPnlIDForCp makes the series use the chart panel at that
                // index; otherwise its current rect is added as a new panel.
                if (this.owner.getGraph().getPnlIDForCp(this.graph, this.owner.getGraph()) > 0) {
                    this.graph.setRect(this.owner.getGraph().panels.get(this.owner.getGraph().getPnlIDForCp(this.graph, this.owner.getGraph())));
                } else {
                    this.owner.getGraph().addNewPanel(false, this.graph.getRect());
                }
                this.owner.getGraph().addSignalLines(this.graph);
                this.owner.getGraph().reDrawAll();
            } else {
                for(int i = 0; i < this.owner.getGraph().GDMgr.getStaticObjectArray().size(); ++i) {
                    LineStudy lineStudy = this.owner.getGraph().GDMgr.getStaticObjectArray().get(i);
                    if (lineStudy.getTarget().equals(this.graph)) {
                        lineStudy.setVisible(true);
                    }
                }
            }

            this.owner.getGraph().reDrawAll();
        }

        this.owner.repaint();
    }
}
