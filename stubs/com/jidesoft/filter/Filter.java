/*
 * Stand-in for the JIDE Filter interface: decides whether one value is hidden. Used by
 * FilterableTableModel and the quick filter fields, where isValueFiltered returning true hides
 * the row.
 */
package com.jidesoft.filter;

public interface Filter<T> {
    boolean isValueFiltered(T value);

    String getName();

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
