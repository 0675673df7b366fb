package com.fenmetor.Chart;

import java.util.HashMap;

/**
 * Keeps strategy signal labels drawn on the same bar apart: each label on a bar takes the next
 * row.
 */
public class SignalRowLayout {
    /**
     * Maps a bar index to the number of labels placed on that bar so far.
     */
    private final HashMap<Integer, Integer> rowsUsed = new HashMap<Integer, Integer>();

    /**
     * The row the next label on the bar goes to, counting from 0.
     */
    public int nextRow(int bar) {
        Integer used = rowsUsed.get(bar);
        int row = used == null ? 0 : used;
        // The first call for a bar gives 0, the next 1, and so on. Counts last as long as this
        // layout object.
        rowsUsed.put(bar, row + 1);
        return row;
    }
}
