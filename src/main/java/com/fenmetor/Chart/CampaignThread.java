/*
 * Polls a StockGraph once a second on a background thread. It reports the graph's mode, interval
 * and period codes as campaign data through the shared GoogleAnalyticsUpdater. The graph's
 * dataThreadStarted flag keeps the loop alive, and its loading flag and lastRequestTime decide
 * when to send.
 */
package com.fenmetor.Chart;

import com.fenmetor.google.GoogleAnalyticsUpdater;

import java.util.HashMap;

// Sends the chart's campaign data once, after the graph has been loading for more than five seconds
class CampaignThread extends Thread
{
        final StockGraph graph;

        CampaignThread(StockGraph graph)
        {
            super();
            this.graph = graph;
        }

        @Override
        public void run()
        {
            // Setting dataThreadStarted to false from elsewhere also stops polling at the next
            // check.
            while (graph.dataThreadStarted)
            {
                try
                {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) { }
                // Example: with lastRequestTime at 10000 ms, this first passes once the clock
                // exceeds 15000 ms while loading is still true. Because of the one-second sleep,
                // the report can come up to about a second later.
                if (graph.loading && System.currentTimeMillis() > graph.lastRequestTime + 5000L)
                {
                    HashMap campaingDataMap = new HashMap();

                    campaingDataMap.put("campaign", graph.getModeCode());
                    campaingDataMap.put("medium", graph.getIntervalCode());
                    campaingDataMap.put("source", graph.getPeriodCode());
                    // Clearing the flag before sending ends the loop after this pass.
                    graph.dataThreadStarted = false;
                    GoogleAnalyticsUpdater.getSharedInstance().sendCampaignData("ProChart", campaingDataMap);
                }
            }
        }

}
