/*
 * Hides or shows every indicator series of the active graph at once, following the state of a
 * check-box menu item. A series counts as an indicator when its chart ID value is above ID_COMPARE
 * and it is neither volume nor turnover; all other series are skipped. Hiding removes each
 * separate panel left without a visible series, or, for a series on the main panel, hides the line
 * studies attached to it. Showing brings back missing panels and signal lines, or makes those line
 * studies visible again. The graph is redrawn after each indicator; read-only shared workspaces
 * get a message instead.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.ChartID;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

class ToolBarHideAllIndicatorsListener implements ActionListener {
    /**
     * This is an ArrayList of ChartSeries, walked forward once, with a backward scan for each
     * hidden series to test whether its panel is shared.
     */
    final ArrayList graphs;
    final JCheckBoxMenuItem item;
    final GraphToolBar owner;

    ToolBarHideAllIndicatorsListener(GraphToolBar owner, ArrayList graphs, JCheckBoxMenuItem item) {
        this.owner = owner;
        this.graphs = graphs;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (!SharedMethods.isReadOnlySharedWorkspace()) {
            // Each series is handled completely, including any panel removal, before the next
            // index is read.
            int count = 0;
            while (count < this.graphs.size()) {
                ChartSeries series = (ChartSeries) this.graphs.get(count);
                Object study = null;
                if (series.getID().Value() > ChartConstants.ChartID.ID_COMPARE.Value() && series.getID() != ChartConstants.ChartID.ID_VOLUME && series.getID() != ChartConstants.ChartID.ID_TURNOVER) {
                    // allHidden is written only when an indicator series is found, so if graphs
                    // holds none it keeps its previous value.
                    this.owner.allHidden = this.item.getState();
                    // The series is set to the check-box state rather than toggled, so a series
                    // already in that state still goes through the branch below; e.g. an already
                    // visible series on its own panel keeps its panel and only has addSignalLines
                    // called again.
                    series.setHidden(this.item.getState());
                    if (series.isHidden()) {
                        if (series.getRect() != this.owner.getActiveGraph().getGraph().mainRect) {
                            ChartPanel panel = series.getRect();
                            // the panel is removed only when no visible series remains on it
                            boolean delPanel = true;
                            // Series are hidden one at a time, so a panel shared by two indicators
                            // survives the first and is deleted when the second is hidden, because
                            // by then no visible series is left on it.
                            for (int i = this.graphs.size() - 1; i >= 0; i--) {
                                ChartSeries other = (ChartSeries) this.graphs.get(i);
                                if (other.getRect() == panel && !other.isHidden()) {
                                    delPanel = false;
                                    break;
                                }
                            }
                            if (delPanel && this.owner.getActiveGraph().getGraph().getIndexOfTheRect(this.owner.getActiveGraph().getGraph().panels, panel) > -1) {
                                this.owner.getActiveGraph().getGraph().deleteISPPanel(this.owner.getActiveGraph().getGraph().getIndexOfTheRect(this.owner.getActiveGraph().getGraph().panels, series.getRect()));
                            }
                        } else {
                            // A series on the main panel keeps that panel; only the line studies
                            // in GDMgr's static object array whose target equals this series are
                            // hidden.
                            for (int j = 0; j < this.owner.getActiveGraph().getGraph().GDMgr.getStaticObjectArray().size(); j++) {
                                LineStudy lineStudy = this.owner.getActiveGraph().getGraph().GDMgr.getStaticObjectArray().get(j);
                                if (lineStudy.getTarget().equals(series)) {
                                    lineStudy.setVisible(false);
                                }
                            }
                        }
                        // The chart is redrawn once per indicator, so a list with three indicators
                        // causes three redraws.
                        this.owner.getActiveGraph().getGraph().reDrawAll();
                    } else {
                        if (series.getRect() != this.owner.getActiveGraph().getGraph().mainRect) {
                            // newPnl is true when the series' panel was deleted, so addNewPanel
                            // restores it before the series goes back to its rect.
                            boolean newPnl = this.owner.getActiveGraph().getGraph().getIndexOfTheRect(this.owner.getActiveGraph().getGraph().panels, series.getRect()) < 0;
                            if (newPnl) {
                                this.owner.getActiveGraph().getGraph().addNewPanel(false, series.getRect());
                            }
                            // Signal lines are added in both cases: whether the panel was just
                            // restored or was still present.
                            this.owner.getActiveGraph().getGraph().addSignalLines(series);
                        } else {
                            // This mirrors the hide branch: line studies aimed at a series on the
                            // main panel become visible again.
                            for (int k = 0; k < this.owner.getActiveGraph().getGraph().GDMgr.getStaticObjectArray().size(); k++) {
                                LineStudy lineStudy = this.owner.getActiveGraph().getGraph().GDMgr.getStaticObjectArray().get(k);
                                if (lineStudy.getTarget().equals(series)) {
                                    lineStudy.setVisible(true);
                                }
                            }
                        }
                        this.owner.getActiveGraph().getGraph().reDrawAll();
                    }
                }
                count++;
            }
            return;
        }
        JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));
    }
}
