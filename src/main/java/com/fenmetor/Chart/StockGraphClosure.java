package com.fenmetor.Chart;

// Refreshes the slider values and redraws the whole chart
class StockGraphClosure implements Runnable
{
    final StockGraph graph;

    StockGraphClosure(StockGraph graph)
    {
        this.graph = graph;
    }

    @Override
    public void run()
    {
        // Slider values are updated before the redraw so that the redraw uses them.
        graph.updateSliderValues();
        graph.reDrawAll();
    }
}
