package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ELIndicators.CustomIndicator;
import com.fenmetor.Chart.StockGraph;

import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * Properties of a paint bar study: its inputs and the up and down colours it paints the bars with,
 * which is what the indicator format dialog edits.
 */
public class IndicatorColorDialog extends IndicatorFormatDialog {

    /**
     * Adds nothing to IndicatorFormatDialog; both constructors pass straight through.
     */
    public IndicatorColorDialog(CustomIndicator indicator, StockGraph graph, ArrayList<ChartSeries> charts, int currentInvoker) {
        super(indicator, graph, charts, currentInvoker);
    }

    /**
     * As above, also handing over the parent dialog.
     */
    public IndicatorColorDialog(CustomIndicator indicator, StockGraph graph, ArrayList<ChartSeries> charts, int currentInvoker, JDialog parentDialog) {
        super(indicator, graph, charts, currentInvoker, parentDialog);
    }
}
