/*
 * Stand-in for the JIDE class com.jidesoft.chart.model.Highlight: a named marker put on points
 * (or categories); Chart.setHighlightStyle gives every point that carries it its own style.
 */
package com.jidesoft.chart.model;

public class Highlight {

    private final String name;

    public Highlight(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
