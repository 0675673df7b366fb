/*
 * Stand-in for the JIDE SortEvent: tells a sortable table that its model's sort order changed.
 * The source is the sortable model.
 */
package com.jidesoft.grid;

import java.util.EventObject;

public class SortEvent extends EventObject {
    public SortEvent(Object source) {
        super(source);
    }
}
