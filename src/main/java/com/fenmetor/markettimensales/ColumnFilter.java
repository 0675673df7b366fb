/*
 * Holds one column's filter settings: a from/to range, above/below thresholds, an int filter type
 * and the column id. It has plain getters and setters with no validation, so any field may be null
 * or zero. The Gson type tokens in MarketTNSUIClosure7 and MarketTNSUIClosure8 describe lists of
 * this class.
 */
package com.fenmetor.markettimensales;

public class ColumnFilter {
    private Object from, to, above, below;
    private int filterType;
    private String columnID;

    public Object getFrom() {
        return from;
    }

    public void setFrom(Object from) {
        this.from = from;
    }

    public Object getTo() {
        return to;
    }

    public void setTo(Object to) {
        this.to = to;
    }

    public Object getAbove() {
        return above;
    }

    public void setAbove(Object above) {
        this.above = above;
    }

    public Object getBelow() {
        return below;
    }

    public void setBelow(Object below) {
        this.below = below;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public String getColumnID() {
        return columnID;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }
}
