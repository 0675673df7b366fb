package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.StockGraph;

import java.awt.geom.Line2D;

/**
 * Abstracts functionality that a {@link LineStudy} must implement for alarm
 * implementation.
 */
public interface AlarmCapable {

    boolean isAlarmEnabled();

    void setAlarmEnabled(boolean isActive);

    String getAlarmMessage();

    void setAlarmMessage(String alarmMessage);

    /**
     * Returns whether the study's line crosses l2d, with both in the pixel space of g.
     */
    boolean isIntersectingLine(Line2D l2d, StockGraph g);
}
