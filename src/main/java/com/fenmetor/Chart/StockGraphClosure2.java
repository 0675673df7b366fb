package com.fenmetor.Chart;

// Refreshes the slider values and redraws the whole chart
class StockGraphClosure2 implements Runnable
{
    final StockGraph graph;

    StockGraphClosure2(StockGraph graph)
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
