package com.fenmetor.sectoroverview;

/**
 * Background thread that fetches and stores sector summary data for the exchange held in request,
 * ignoring whether the fetch succeeded.
 */
class SectorSummaryRequestThread extends Thread {
    final SectorOverviewDataUpdater updater;
    final String request;

    SectorSummaryRequestThread(SectorOverviewDataUpdater updater, String request) {
        this.updater = updater;
        this.request = request;
    }

    public void run() {
        SectorOverviewManager.requestSectorSummaryData(request);
    }
}
