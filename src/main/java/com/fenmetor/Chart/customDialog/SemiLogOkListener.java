/*
 * On OK, passes the Hashtable shared with the semi-log checkbox listeners to
 * StockGraph.setSemiLogScales, as those listeners left it.
 */
package com.fenmetor.Chart.customDialog;

import com.fenmetor.Chart.StockGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

final class SemiLogOkListener implements ActionListener {
    final StockGraph graph;
    final Hashtable valueMap;

    SemiLogOkListener(StockGraph graph, Hashtable valueMap) {
        this.graph = graph;
        this.valueMap = valueMap;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        graph.setSemiLogScales(valueMap);
    }
}
