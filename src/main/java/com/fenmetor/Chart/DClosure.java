package com.fenmetor.Chart;

/**
 * Syncs the options panel with the graph again.
 */
class DClosure implements Runnable {
    /**
     * The panel this reload acts on, fixed at construction.
     */
    final ChartOptionsPanel owner;

    DClosure(ChartOptionsPanel owner) {
        this.owner = owner;
    }

    /**
     * Only reloads the panel's controls from the graph; the graph itself is not changed here.
     */
    public void run() {
        owner.loadOptions();
    }
}
