/*
 * Stores one bar's price, volume, cash-flow, quote and company figures, and reads or writes them
 * by numeric field index through ChartPoint2. getValue and setValue use the same index map (0-4,
 * 7-13, 18-19, 21-32). An index outside it reads back Open and is ignored on write. The Object,
 * String and indicator accessors all route through these two methods, so adding a field means
 * adding a case to both switches. The extra key/value hooks at the end do nothing.
 */
package com.fenmetor.Chart;

import com.fenmetor.pro.chart.ChartPoint2;

public class BarData implements ChartPoint2 {
	/**
	 * High and Low start at opposite extremes, so any real price is above the starting High and
	 * below the starting Low.
	 */
	public double High = -Double.MAX_VALUE;
	public double Low = Double.MAX_VALUE;
	/**
	 * Only Volume has an explicit initializer here; Open and Close still start at Java's default
	 * 0.
	 */
	public double Open, Close, Volume = 0;
	public int trades;
	public double cashInTurnover, cashOutTurnover, Turnover = 0, VWAP;
	public long cashInVolume, cashOutVolume;
	public long upTickVolume, downTickVolume;

    public double change;
    public double pctChange;
    public int cashInCount;
    public int cashOutCount;
    public int totalBidQuantity;
    public int totalAskQuantity;
    public float bestBidPrice;
    public float bestAskPrice;
    public double marketCap;
    public double dividendYield;
    public double dividend;
    public double techScore;

	@Override
	public double getValue(int index) {
		// Integer, long and float fields widen to double on return; trades of 42 reads back as
		// 42.0. Indexes 5, 6, 14-17 and 20 have no field and return Open.
		switch (index) {
            case 0:
                return Open;
            case 1:
                return High;
            case 2:
                return Low;
            case 3:
                return Close;
            case 4:
                return Volume;
            case 7:
                return Turnover;
            case 8:
                return VWAP;
            case 9:
                return trades;
            case 10:
                return cashInTurnover;
            case 11:
                return cashOutTurnover;
            case 12:
                return cashInVolume;
            case 13:
                return cashOutVolume;
            case 18:
                return upTickVolume;
            case 19:
                return downTickVolume;

            case 21:
                return cashInCount;
            case 22:
                return cashOutCount;
            case 23:
                return totalBidQuantity;
            case 24:
                return totalAskQuantity;
            case 25:
                return change;
            case 26:
                return pctChange;
            case 27:
                return bestBidPrice;
            case 28:
                return bestAskPrice;
            case 29:
                return marketCap;
            case 30:
                return techScore;
            case 31:
                return dividend;
            case 32:
                return dividendYield;
		}
		return Open;
	}

	@Override
	public Object getObject(int index) {
		// The double is boxed into a Double, the same type setValue(int, Object) casts back to.
		return getValue(index);
	}

	@Override
	public String getStringValue(int index) {
		// A Close of 12.5 read with index 3 gives "12.5". An unmapped index gives Open's text.
		return Double.toString(getValue(index));
	}

	@Override
	public boolean getBooleanValue(int index) {
		return false;
	}

	@Override
	public void setValue(int index, double value) {
		// Narrowing casts truncate toward zero: setValue(9, 3.9) stores 3 trades. The bid and ask
		// prices are kept as float, so they can lose precision against the double passed in.
		switch (index) {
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
            case 9:
                this.trades = (int) value;
                break;
            case 10:
                this.cashInTurnover = value;
                break;
            case 11:
                this.cashOutTurnover = value;
                break;
            case 12:
                this.cashInVolume = (long) value;
                break;
            case 13:
                this.cashOutVolume = (long) value;
                break;
            case 18:
                this.upTickVolume = (long) value;
                break;
            case 19:
                this.downTickVolume = (long) value;
                break;

            case 21:
                this.cashInCount = (int) value;
                break;
            case 22:
                this.cashOutCount = (int) value;
                break;
            case 23:
                this.totalBidQuantity = (int) value;
                break;
            case 24:
                this.totalAskQuantity = (int) value;
                break;
            case 25:
                this.change = value;
                break;
            case 26:
                this.pctChange = value;
                break;
            case 27:
                this.bestBidPrice = (float) value;
                break;
            case 28:
                this.bestAskPrice = (float) value;
                break;
            case 29:
                this.marketCap = value;
                break;
            case 30:
                this.techScore = value;
                break;
            case 31:
                this.dividend = value;
                break;
            case 32:
                this.dividendYield = value;
                break;
			default:
				break;
		}
	}

	@Override
	public void setValue(int index, Object value) {
		// The value must be a Double. An Integer would throw ClassCastException and null would
		// throw NullPointerException.
		setValue(index, ((Double) value).doubleValue());
	}

	@Override
	public void setIndicatorValue(double value) {
		// same as Open
		Open = value;
	}

	@Override
	public void setIndicatorValue(int index, double value) {
		// Uses the same index map as setValue, so unmapped indexes are ignored.
		setValue(index, value);
	}

	public void setIndicatorValue(double open, double close) {
		// High and Low are left unchanged.
		this.Open = open;
		this.Close = close;
	}

	@Override
	public void setIndicatorValue(double open, double high, double low) {
		// Close is left unchanged.
		this.Open = open;
		this.High = high;
		this.Low = low;
	}

    /**
     * The four hooks below do nothing; getTechVal always returns null.
     */
    @Override
    public void setSymbolKey(String key) {
    }

    @Override
    public void put(String key, String data) {
    }

    @Override
    public void putTechVal(String field, String value) {
    }

    @Override
    public String getTechVal(String field) {
        return null;
    }
}
