/*
 * Stand-in for the JIDE class com.jidesoft.chart.model.ChartCategory: a category on a category
 * axis that may carry a Highlight, which colours the points placed on it.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Category;
import com.jidesoft.range.CategoryRange;

public class ChartCategory<T> extends Category<T> {

    private Highlight highlight;

    public ChartCategory(T value, Highlight highlight) {
        super(value);
        this.highlight = highlight;
    }

    public ChartCategory(T value, CategoryRange<T> range) {
        super(value, range);
    }

    /** The second argument is the category's highlight or its range, whichever it is. */
    @SuppressWarnings("unchecked")
    public ChartCategory(T value, Object highlightOrRange) {
        super(value);
        if (highlightOrRange instanceof Highlight) {
            highlight = (Highlight) highlightOrRange;
        } else if (highlightOrRange instanceof CategoryRange) {
            setRange((CategoryRange<T>) highlightOrRange);
        }
    }

    public Highlight getHighlight() {
        return highlight;
    }
}
