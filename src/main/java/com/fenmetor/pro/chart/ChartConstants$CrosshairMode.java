package com.fenmetor.pro.chart;

/**
 * Each mode pairs a numeric code with a flag telling whether the cross-hair snaps to data points.
 */
public enum ChartConstants$CrosshairMode {
    /**
     * No cross-hair displayed
     */
    NONE(0, false),
    /**
     * Normal cross-hair displayed (no snap)
     */
    BOTH(1, false),
    /**
     * Normal cross-hair displayed along with Quote value box (no snap)
     */
    BOTH_VALUE(2, false),
    /**
     * Normal Cross-hair displayed (snapped to data)
     */
    SNAP(3, true),
    /**
     * Normal Cross-hair displayed (snapped to data) along with
     * quote value box
     */
    SNAP_VALUE(4, true),
    /**
     * High Low cross-hair. Doesn't snap to data.
     */
    HIGH_LOW(5, false),
    /**
     * Snaps to data
     */
    SNAP_BALL_ONLY(6, true);
    private int value;
    /**
     * Set from the constructor argument: true for SNAP, SNAP_VALUE and SNAP_BALL_ONLY, false for
     * the rest.
     */
    private boolean snapEnabled;

    private void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    ChartConstants$CrosshairMode(int value, boolean snap) {
        this.value = value;
        this.snapEnabled = snap;
    }

    /**
     * Returns the numeric code, e.g. 3 for SNAP.
     */
    public int Value() {
        return value;
    }

    public static ChartConstants$CrosshairMode get(int value) {
        switch (value) {
            case 0:
                return ChartConstants$CrosshairMode.NONE;
            case 1:
                return ChartConstants$CrosshairMode.BOTH;
            case 2:
                return ChartConstants$CrosshairMode.BOTH_VALUE;
            case 3:
                return ChartConstants$CrosshairMode.SNAP;
            case 4:
                return ChartConstants$CrosshairMode.SNAP_VALUE;
            default:
                return ChartConstants$CrosshairMode.HIGH_LOW;
        }
    }
}
