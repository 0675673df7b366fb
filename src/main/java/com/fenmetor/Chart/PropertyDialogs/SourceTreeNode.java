/*
 * Tree node tying a label to a chart series and, for indicators, to a plot or data number that the
 * source selector reads back.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.pro.chart.ChartConstants;

import javax.swing.tree.DefaultMutableTreeNode;

class SourceTreeNode extends DefaultMutableTreeNode {
    /**
     * Data number on indicator parents, 1-based plot number on their leaves, and 0 for series rows
     * and OHLC fields.
     */
    int plotIndex;
    ChartSeries source;
    final PriceSourceSelector owner;

    SourceTreeNode(PriceSourceSelector owner, int plotIndex, Object userObject, ChartSeries source) {
        super(userObject);
        this.owner = owner;
        this.plotIndex = plotIndex;
        this.source = source;
    }

    SourceTreeNode(PriceSourceSelector owner, ChartSeries source, Object userObject) {
        super(userObject);
        this.owner = owner;
        this.plotIndex = 0;
        this.source = source;
    }

    final int getPlotIndex() {
        return this.plotIndex;
    }

    final boolean isBaseSource() {
        return this.source != null ? this.source.getID() == ChartConstants.ChartID.ID_BASE : false;
    }

    /**
     * Needs a non-null source.
     */
    final int getDataN() {
        return this.source.getDataN();
    }

    final ChartSeries getSource() {
        return this.source;
    }

    public String toString() {
        // Leaves with a plot number read, for example, "2. Name"; rows with plotIndex 0 show only
        // their label.
        return this.isLeaf() && this.plotIndex != 0 ? this.plotIndex + ". " + super.toString() : super.toString();
    }
}
