/*
 * Stand-in for the JIDE class com.jidesoft.chart.axis.TimeAxis: an axis over a TimeRange (values
 * are milliseconds since 1970) with ticks at round times and texts in a DateFormat.
 */
package com.jidesoft.chart.axis;

import com.jidesoft.range.TimeRange;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeAxis extends Axis {

    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static final long[] STEPS = { SECOND, 2 * SECOND, 5 * SECOND, 10 * SECOND, 15 * SECOND, 30 * SECOND,
            MINUTE, 2 * MINUTE, 5 * MINUTE, 10 * MINUTE, 15 * MINUTE, 30 * MINUTE, HOUR, 2 * HOUR, 3 * HOUR, 6 * HOUR,
            12 * HOUR, DAY, 2 * DAY, 7 * DAY, 14 * DAY, 30 * DAY, 91 * DAY, 182 * DAY, 365 * DAY };

    private DateFormat dateFormat;

    public TimeAxis(TimeRange range) {
        super(range);
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public List<Double> computeTicks(int pixels) {
        double min = getRange().minimum(), max = getRange().maximum();
        List<Double> ticks = new ArrayList<Double>();
        if (!(max > min) || pixels <= 0) {
            return ticks;
        }
        double raw = (max - min) / Math.max(1, pixels / 70);
        long step = STEPS[STEPS.length - 1];
        for (long s : STEPS) {
            if (s >= raw) {
                step = s;
                break;
            }
        }
        // Ticks fall on round local times: whole minutes, hours or days in this time zone.
        long offset = TimeZone.getDefault().getOffset((long) min);
        for (long t = (long) Math.ceil((min + offset) / step) * step - offset; t <= max; t += step) {
            ticks.add((double) t);
        }
        return ticks;
    }

    @Override
    public String formatTick(double value) {
        DateFormat format = dateFormat;
        if (format == null) {
            double span = getRange().maximum() - getRange().minimum();
            format = new SimpleDateFormat(span > 2 * DAY ? "dd/MM" : span > 2 * MINUTE ? "HH:mm" : "HH:mm:ss");
        }
        return format.format(new Date((long) value));
    }
}
