package com.fenmetor.tradingportfolio;

/**
 * One row of a diversification sub report of the portfolio report: a slice with its value, share and chart colour.
 */
public class TPJasperReportDataElement {

    /**
     * An index set by the caller. Nothing here bounds it.
     */
    private int colorId;
    private String description;
    /**
     * Nothing here ties percent to value. Both are stored as given.
     */
    private double percent;
    private double value;

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
