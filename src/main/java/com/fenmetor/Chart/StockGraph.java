package com.fenmetor.Chart;

public class StockGraph extends MultiPanelChart {
    public StockGraph(boolean compactMode, boolean externalLabel, boolean showToolBar) {
        super(false);
    }
}
