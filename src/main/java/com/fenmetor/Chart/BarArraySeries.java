/*
 * Holds a bar series as parallel int arrays (time, open, high, low, close) plus three annotation
 * arrays, and serves them to charts through ChartDataSource. The one-argument constructor leaves
 * every array null and barCount at zero until initArrays runs; the three-argument constructor
 * calls it at once.
 */
package com.fenmetor.Chart;

public class BarArraySeries implements ChartDataSource {
    public int[] faTime;
    public int[] faOpen, faHigh, faLow, faClose;

    public int[] faAnnTime, faAnnGrp, faAnnTimeIndex;

    public boolean candleTrendUp = true;
    public int barCount = 0;
    public PlotSettings dp;

    public BarArraySeries(PlotSettings dataProvider) {
        this.dp = dataProvider;
    }

    public BarArraySeries(PlotSettings dataProvider, int barCount, int annCount) {
        this.dp = dataProvider;
        initArrays(barCount, annCount);
    }

    /**
     * Replaces every array with a new zero-filled one, so earlier data is dropped. All bar arrays
     * share length barCount and all annotation arrays share annCount.
     */
    public void initArrays(int barCount, int annCount) {
        this.barCount = barCount;
        faTime = new int[barCount];
        faOpen = new int[barCount];
        faHigh = new int[barCount];
        faLow = new int[barCount];
        faClose = new int[barCount];

        faAnnTime = new int[annCount];
        faAnnGrp = new int[annCount];
        faAnnTimeIndex = new int[annCount];
    }


    /**
     * The index argument is ignored; the series always reports its own barCount.
     */
    @Override
    public int size(int index) {
        return barCount;
    }

    @Override
    public PlotSettings getDP(int index) {
        return dp;
    }

    @Override
    public int[] getTimeArray(int index) {
        return faTime;
    }

    @Override
    public int[] get(int fieldId) {
        // Ids 0 to 3 pick open, high, low and close. Any other id, such as 7, falls through to the
        // close array.
        switch (fieldId) {
            case 0:
                return faOpen;
            case 1:
                return faHigh;
            case 2:
                return faLow;
            case 3:
                return faClose;
        }
        return faClose;
    }

}
