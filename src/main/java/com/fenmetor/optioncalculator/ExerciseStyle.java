/*
 * Exercise style that the binomial pricer passes to each node's backward valuation.
 */
package com.fenmetor.optioncalculator;

public enum ExerciseStyle {
    American, European
}
