package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.database.POJO.TimeFactorSettings;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders settings by time, then group, then factor; equal time, group and factor never return 0.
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
            // At equal time, settings are ordered by group.
            return tfs1.group < tfs2.group ? -1 : 1;
        } else if (tfs1.factor > tfs2.factor) {
            return 1;
        } else if (tfs1.factor < tfs2.factor) {
            return -1;
        } else {
            // Never returning 0 keeps equal entries apart: DynamicArray.insert replaces an entry
            // that compares as 0, and entries of different types may share time and factor.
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
