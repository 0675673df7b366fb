package com.fenmetor.Chart;

/**
 * Syncs the options panel with the graph again.
 */
class ChartOptionsReloadTask implements Runnable {
    final ChartOptionsPanel owner;

    ChartOptionsReloadTask(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    /**
     * Holds only the panel; each run calls loadOptions afresh on the running thread.
     */
    public void run() {
        owner.loadOptions();
    }
}
