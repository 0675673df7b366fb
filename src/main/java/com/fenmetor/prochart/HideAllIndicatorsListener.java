/*
 * Shows or hides every indicator series of a chart at once, following the state of a check-box
 * menu item. Only series whose id value is above ID_COMPARE, other than volume and turnover, are
 * changed. When a series is hidden, its own panel is deleted once no visible series remains in it.
 * When a series is shown, a custom indicator gets its panel added back and signal lines are
 * restored, and series on the main panel get their line studies made visible again. The chart is
 * redrawn after each changed series.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.pro.chart.ChartConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;

class HideAllIndicatorsListener implements ActionListener {
    /**
     * A raw list of ChartSeries objects from the chart; the loop casts each element.
     */
    final ArrayList graphs;

    final JCheckBoxMenuItem visibilityItem;

    final GraphInternalFrame owner;

    HideAllIndicatorsListener(GraphInternalFrame owner, ArrayList graphs, JCheckBoxMenuItem visibilityItem) {
        this.owner = owner;
        this.graphs = graphs;
        this.visibilityItem = visibilityItem;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        for(int i = 0; i < this.graphs.size(); i++) {
            ChartSeries graph = (ChartSeries)this.graphs.get(i);
            boolean isCustom = false;
            if (graph.getID().Value() > ChartConstants.ChartID.ID_COMPARE.Value() && graph.getID() != ChartConstants.ChartID.ID_VOLUME && graph.getID() != ChartConstants.ChartID.ID_TURNOVER) {
                // The owner's flag copies the check-box state, so it is only updated when at least
                // one matching indicator series exists.
                this.owner.allIndicatorsHidden = this.visibilityItem.getState();
                graph.setHidden(this.visibilityItem.getState());
                if (graph.isHidden()) {
                    if (graph.getRect() != this.owner.getGraph().mainRect) {
                        ChartPanel panel = graph.getRect();
                        boolean noVisibleInPanel = true;

                        // the panel is removed only when no other visible graph still uses it
                        for(int j = this.graphs.size() - 1; j >= 0; --j) {
                            ChartSeries other = (ChartSeries)this.graphs.get(j);
                            if (other.getRect() == panel && !other.isHidden()) {
                                noVisibleInPanel = false;
                                break;
                            }
                        }

                        // A panel is deleted only if it is found in the chart's panel list, which
                        // an index above -1 shows here.
                        if (noVisibleInPanel && this.owner.getGraph().getIndexOfTheRect(this.owner.getGraph().panels, panel) > -1) {
                            this.owner.getGraph().deleteISPPanel(this.owner.getGraph().getIndexOfTheRect(this.owner.getGraph().panels, graph.getRect()));
                        }
                    }

                    this.owner.getGraph().reDrawAll();
                } else {
                    if (graph.getRect() != this.owner.getGraph().mainRect) {
                        if (graph instanceof CustomIndicator) {
                            isCustom = true;
                        }

                        // Only custom indicators get a new panel here; other series keep their
                        // current panel and just have signal lines added.
                        if (isCustom) {
                            this.owner.getGraph().addNewPanel(false, graph.getRect());
                        }

                        this.owner.getGraph().addSignalLines(graph);
                    } else {
                        // Line studies attached to a main-panel series are shown again by
                        // comparing each study's target with the series.
                        for(int k = 0; k < this.owner.getGraph().GDMgr.getStaticObjectArray().size(); ++k) {
                            LineStudy lineStudy = this.owner.getGraph().GDMgr.getStaticObjectArray().get(k);
                            if (lineStudy.getTarget().equals(graph)) {
                                lineStudy.setVisible(true);
                            }
                        }
                    }

                    this.owner.getGraph().reDrawAll();
                }
            }
        }

    }
}
