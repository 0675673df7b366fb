package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.database.POJO.TimeFactorSettings;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders settings by time, then factor; the result is not symmetric, since different groups, or
 * equal time and factor, never return 0.
 */
public class SplitPointComparator implements Comparator,Serializable{

    public int compare(Object o1, Object o2) {

        TimeFactorSettings tfs1 = (TimeFactorSettings) o1;
        TimeFactorSettings tfs2 = (TimeFactorSettings) o2;

        if (tfs1.time > tfs2.time) {
            return 1;
        } else if (tfs1.time < tfs2.time) {
            return -1;
        } else if (tfs1.group != tfs2.group) {
            // Any group mismatch at equal time gives -1 both ways, so order between groups depends
            // on argument order.
            return -1;
        } else if (tfs1.factor > tfs2.factor) {
            return 1;
        } else if (tfs1.factor < tfs2.factor) {
            return -1;
        } else {
            // Never returning 0 keeps equal entries apart in a TreeSet or TreeMap, but such
            // entries cannot be found by lookup.
            return 1 ;
        }
    }

    @Override
    public boolean equals(Object o) {
        return  super.equals(o);


    }

    @Override
    public int hashCode() {
         // With a nonzero object hash this gives 21 plus that hash; `this` is never null, so the 0
         // branch never runs.
         int hash = 3;
        try {
            hash = 7 * hash + (this == null ? 0: super.hashCode());
        } catch (Exception e) {

        }
       return hash;
    }
}
