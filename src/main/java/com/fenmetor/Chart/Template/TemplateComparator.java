/*
 * Orders template keys of the form name|millis so that the mode's default template comes first and
 * the rest follow newest first. compare asks ChartTemplateStore whether either key is the default
 * for the mode before falling back to the parsed timestamps.
 */
package com.fenmetor.Chart.Template;

import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.Comparator;

public class TemplateComparator implements Comparator {

    private GraphMode mode;

    public TemplateComparator(GraphMode mode) {
        super();
        this.mode = mode;
    }

    public int compare(Object obj1, Object obj2) {
        String key1 = (String) obj1;
        String key2 = (String) obj2;

        long key1Date = this.parseTimestamp(key1);
        long key2Date = this.parseTimestamp(key2);

        if (ChartTemplateStore.isDefaultTemplateForMode(mode, key1)) {
            return ChartTemplateStore.isDefaultTemplateForMode(mode, key2) ? 0 : -1;
        }

        // If both keys are the default, the first check returns 0.
        if (ChartTemplateStore.isDefaultTemplateForMode(mode, key2)) {
            return 1;
        }

        // Descending order: keys with timestamps 1000 and 2000 compare as 1, so the 2000 key sorts
        // first.
        if (key1Date < key2Date) {
            return 1;
        } else if (key1Date > key2Date) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Mixes the identity hash into a constant, consistent with the identity-based equals.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        try {
            hash = 7 * hash + (this == null ? 0 : super.hashCode());
        } catch (Exception ex) {
        }
        return hash;
    }

    /**
     * A key with no '|' throws on arr[1]; the error is logged and 0 is returned, so that key sorts
     * after any key with a positive timestamp.
     */
    private final long parseTimestamp(String key) {
        long timeStr = 0;

        try {
           String[] arr = key.split("\\|");
            if (arr.length > 0) {
                timeStr = new Long(arr[1]).longValue();
            }
        } catch (Exception ex) {
            DFNLogger.error(TemplateTableModel.class, "", ex);
        }

        return timeStr;
    }
}
