package com.fenmetor.EasyLanguage.functions;

/**
 * One painted bar: its four prices and the two values given after them (color and thickness in
 * the paint-bar statement).
 */
public class PaintBarRecord
{
	public double open;
	public double high;
	public double low;
	public double close;
	/**
	 * negative and positive take the two values after the prices, in the order they are passed.
	 */
	public double negative;
	public double positive;

	public PaintBarRecord(double open, double high, double low, double close, double negative, double positive)
	{
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.negative = negative;
		this.positive = positive;
	}
}
