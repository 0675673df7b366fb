/*
 * Stand-in for the JIDE interface com.jidesoft.chart.model.Highlightable: a point that can carry
 * a Highlight, so the chart draws it with the style set for that highlight.
 */
package com.jidesoft.chart.model;

public interface Highlightable {

    Highlight getHighlight();

    void setHighlight(Highlight highlight);
}
