package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.StockGraph;

import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * Properties of a Show Me study: its inputs and, per plot, the colour, shape and size of the marks
 * it draws, which is what the indicator properties dialog edits.
 */
public class ShowMePropertyDialog extends IndicatorPropertiesDialog {

    /**
     * All editing is done by the indicator properties dialog, with the same arguments.
     */
    public ShowMePropertyDialog(CustomIndicator indicator, StockGraph graph, ArrayList<ChartSeries> charts, int mode) {
        super(indicator, graph, charts, mode);
    }

    /**
     * Same as above, with parentDialog passed on unchanged to the indicator properties dialog.
     */
    public ShowMePropertyDialog(CustomIndicator indicator, StockGraph graph, ArrayList<ChartSeries> charts, int mode, JDialog parentDialog) {
        super(indicator, graph, charts, mode, parentDialog);
    }
}
