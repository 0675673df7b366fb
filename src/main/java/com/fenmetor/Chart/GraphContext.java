package com.fenmetor.Chart;

/**
 * A layout waiting to be loaded into a chart frame.
 */
class GraphContext {
    final GraphFrame graphFrame;
    final ChartLayoutData chartLayoutData;

    /**
     * Pairs the target frame with its layout; both are fixed at construction.
     */
    GraphContext(GraphFrame graphFrame, ChartLayoutData chartLayoutData) {
        this.graphFrame = graphFrame;
        this.chartLayoutData = chartLayoutData;
    }
}
