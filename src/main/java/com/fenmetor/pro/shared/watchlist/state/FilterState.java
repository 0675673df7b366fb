/*
 * Describes a column filter as a column id and a set of keys whose order does not matter for
 * equality. equals sorts both key arrays in place, so it reorders the arrays handed to
 * setFilterKeys. Any exception inside equals is logged and yields false.
 */
package com.fenmetor.pro.shared.watchlist.state;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.Arrays;

public class FilterState {

    private String columnId;
    private String[] filterKeys;

    @Override
    public boolean equals(Object o) {
        try {
            // A non-FilterState argument throws ClassCastException here. A null argument passes
            // the cast and fails on the next call, and both cases end in the catch.
            FilterState other = (FilterState) o;
            if(!getColumnId().equals(other.getColumnId())) {
                return false;
            } else if(getFilterKeys() != null) {
                // If only the other side has null keys, reading its length throws and the catch
                // returns false.
                if(getFilterKeys().length != other.getFilterKeys().length) {
                    return false;
                }

                Arrays.sort(filterKeys);
                Arrays.sort(other.getFilterKeys());

                if(!Arrays.equals(filterKeys, other.getFilterKeys())) {
                    return false;
                }
            } else {
                if(other.getFilterKeys() != null) {
                    return false;
                }
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hashcode = 3;

        try {
            // With a null columnId and null keys the result is 7*(7*3+0)+0, which is 147.
            hashcode = 7 * hashcode + (columnId == null ? 0 : columnId.hashCode());
            // Order-independent, since equals compares the keys after sorting them
            int keysHash = 0;
            if (filterKeys != null) {
                for (String key : filterKeys) {
                    keysHash += key == null ? 0 : key.hashCode();
                }
            }
            hashcode = 7 * hashcode + keysHash;
        } catch (Exception e) {
            // Ignore.
        }

        return hashcode;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String[] getFilterKeys() {
        return filterKeys;
    }

    public void setFilterKeys(String[] filterKeys) {
        this.filterKeys = filterKeys;
    }
}
