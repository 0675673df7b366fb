/*
 * Public-field holder pairing a long time with a float factor and two int codes, group and type,
 * all set by its only constructor.
 */
package com.fenmetor.pro.database.POJO;

public class TimeFactorSettings {
    public long time = 0;

    public float factor = 1;

    public int group = 0;

    public int type = 0;

    public TimeFactorSettings(long time, float factor, int group, int type) {
        this.time = time;
        this.factor = factor;
        this.group = group;
        this.type = type;
    }
}
