package com.fenmetor.optionstrategymaker;

/**
 * Holds the named variables of a surface expression; variables are numbered from 1.
 */
public class ExpressionEvaluator {
    private final String[] names;
    private final double[] values;

    public ExpressionEvaluator(int variableCount) {
        // The arrays have one extra slot because indexes start at 1. Slot 0 is unused, and
        // variableCount itself is a valid index.
        names = new String[variableCount + 1];
        values = new double[variableCount + 1];
    }

    public void defineVariable(int index, String name) {
        names[index] = name;
    }

    public void setVariable(int index, double value) {
        values[index] = value;
    }
}
