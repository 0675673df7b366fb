/*
 * Holds one tooltip row: name, value text, optional color, row type and numeric bar value. Rows
 * built from two strings default to DataRow with mapValue 0 and no color. The double-based
 * constructors take an explicit type and set the value text to "", so ChartTooltip measures their
 * value width as 0.
 */
package com.fenmetor.Chart;

import java.awt.Color;

public class TooltipRow {

    private String dataRowName;
    private String dataRowValue;
    /**
     * Defaults to DataRow, so only the double-based constructors or setRowType produce span or map
     * rows.
     */
    private RowType rowType = RowType.DataRow;
    /**
     * Null unless given; for data rows ChartTooltip falls back to its text color, and span rows
     * never read it.
     */
    private Color color;
    /**
     * For map rows ChartTooltip fills this fraction of the bar width, so 0.5 fills half; NaN
     * leaves the row's slot blank.
     */
    private double mapValue;


    public TooltipRow(String dataRowName, String dataRowValue){
        this.dataRowName = dataRowName;
        this.dataRowValue = dataRowValue;
    }

    public TooltipRow(String dataRowName, String dataRowValue, Color color){
        this(dataRowName, dataRowValue);
        this.color = color;
    }

    public TooltipRow(String dataRowName, double mapValue, RowType rowType) {
        this.dataRowName = dataRowName;
        this.mapValue = mapValue;
        this.rowType = rowType;
        this.dataRowValue = "";
    }

    public TooltipRow(String dataRowName, double mapValue, RowType rowType, Color color){
        this(dataRowName, mapValue, rowType);
        this.color = color;
    }


    public String getDataRowName() {
        return dataRowName;
    }

    public void setDataRowName(String dataRowName) {
        this.dataRowName = dataRowName;
    }

    public String getDataRowValue() {
        return dataRowValue;
    }

    public void setDataRowValue(String dataRowValue) {
        this.dataRowValue = dataRowValue;
    }

    public RowType getRowType() {
        return rowType;
    }

    public void setRowType(RowType rowType) {
        this.rowType = rowType;
    }

    public double getMapValue() {
        return mapValue;
    }

    public void setMapValue(double mapValue) {
        this.mapValue = mapValue;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
