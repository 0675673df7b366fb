/*
 * Row layouts: name and value, full-width centered text, or proportional bar.
 */
package com.fenmetor.Chart;

public enum RowType {
    DataRow, SpanRow, MapRow
}
