package com.fenmetor.pro.datastore.Chart;

import java.io.Serializable;

/**
 * A split, dividend or other corporate action point of a symbol's history. Group 1 points carry an
 * adjustment factor in value; group 0 points mark an announcement, with the code in type.
 */
public class ChartSplitPoints implements Serializable {

    /**
     * The key that SplitPointTable sorts and searches on.
     */
    public long date;
    public int group;
    public int type;
    public float value;
}
