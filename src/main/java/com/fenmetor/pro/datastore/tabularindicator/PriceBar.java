package com.fenmetor.pro.datastore.tabularindicator;

/**
 * This class represents a bar of pricing data (OHLC and Volume at a given point in time),
 * used as input for technical indicator classes.
 */

   public class PriceBar {

    /** Open price for the period of time represented by this bar */
    public double Open;
    /** High price for the period of time represented by this bar */
    public double High;
    /** Low price for the period of time represented by this bar */
    public double Low = Double.MAX_VALUE;
    /** Close price for the period of time represented by this bar */
    public double Close;
    /** Volume for the period of time represented by this bar */
    public double Volume = 0.0;
    /** Total traded value for the period of time represented by this bar */
    public double Turnover = 0.0;
    /** Volume Weighted Average Price for the period of time represented by this bar */
    public double VWAP;

    /**
     * Returns the value of a specific price field
     *
     * @param field the price field for which the value is needed
     * @return the price value for this field
     */
    public double getValue(int field) {

        final int fld = field;

        // Field codes 0 to 4 map to Open, High, Low, Close and Volume, 7 to Turnover and 8 to
        // VWAP; 5 and 6 have no case here.
        switch (fld) {
            case 0:
                return this.Open;
            case 1:
                return this.High;
            case 2:
                return this.Low;
            case 3:
                return this.Close;
            case 4:
                return this.Volume;
            case 7:
                return this.Turnover;
            case 8:
                return this.VWAP;
                
            // An unknown field code, including 5 and 6, reads back Open rather than failing.
            default:
                return this.Open;
        }

    }

    /**
     * Sets the value of a specific price field
     *
     * @param field the price field for which the value is needed
     * @param value the price value for this field
     */
    public void setValue(int field, double value) {


        final int fld = field;

        // Codes match getValue; an unknown code is ignored, so the bar stays unchanged.
        switch (fld) {
            case 0:
                this.Open = value;
                break;
            case 1:
                this.High = value;
                break;
            case 2:
                this.Low = value;
                break;
            case 3:
                this.Close = value;
                break;
            case 4:
                this.Volume = value;
                break;
            case 7:
                this.Turnover = value;
                break;
            case 8:
                this.VWAP = value;
                break;
            default:
        }
    }

    /**
     * Sets the indicator value for indicators that generate a single value.
     *
     * @param result the calculation value
     */
    public void setIndicatorValue(double result) {
        // A single-value indicator result is kept in Open, so reading field 0 returns it.
        this.Open = result;
    }

    /**
     * Sets the indicator value for indicators that generate two values.
     *
     * @param result1 the most significant calculation value (e.g. Stochastic %K)
     * @param result2 the least significant calculation value (e.g. Stochastic %D)
     */
    public void setIndicatorValue(double result1, double result2) {
        // Two results go to Open and Close, read back as fields 0 and 3.
        this.Open = result1;
        this.Close = result2;
    }

    /**
     * Sets the indicator value for indicators that generate three values.
     *
     * @param result1 the most significant calculation value (e.g. an upper bollinger band)
     * @param result2 the calculation value with mid significance
     * @param result3 the least significant calculation value
     */
    public void setIndicatorValue(double result1, double result2, double result3) {
        // Three results go to Open, High and Low, read back as fields 0, 1 and 2.
        this.Open = result1;
        this.High = result2;
        this.Low = result3;
    }
}
