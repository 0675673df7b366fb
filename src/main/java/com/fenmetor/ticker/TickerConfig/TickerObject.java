package com.fenmetor.ticker.TickerConfig;

/**
 * Settings shared by every ticker row: its type (set by each subclass), on/off status, scroll
 * delay, direction and font. Status 0 is on (TickerConstants.TICKER_STATUS_ON); the speed is the
 * delay between steps (TICKER_DELAY_MIN to TICKER_DELAY_MAX, lower is faster); direction 2 follows
 * the UI language.
 */
public class TickerObject {

	/**
	 * No setter; each subclass sets the type.
	 */
	protected String TickerType;
	private int TickerStatus = 0;
	/**
	 * Default delay 10; lower values scroll faster.
	 */
	private int Speed = 10;
	/**
	 * Default 2, follows the UI language.
	 */
	private int Direction = 2;
	/**
	 * Default font: Arial, style 0, size 12.
	 */
	private String FontName = "Arial";
	private int FontStyle = 0;
	private int FontSize = 12;

	public String getTickerType() {
		return TickerType;
	}

	public int getTickerStatus() {
		return TickerStatus;
	}

	public void setTickerStatus(int tickerStatus) {
		TickerStatus = tickerStatus;
	}

	public int getSpeed() {
		return Speed;
	}

	/**
	 * Not clamped to the delay range.
	 */
	public void setSpeed(int speed) {
		Speed = speed;
	}

	public int getDirection() {
		return Direction;
	}

	public void setDirection(int direction) {
		Direction = direction;
	}

	public String getFontName() {
		return FontName;
	}

	public void setFontName(String fontName) {
		FontName = fontName;
	}

	public int getFontStyle() {
		return FontStyle;
	}

	public void setFontStyle(int fontStyle) {
		FontStyle = fontStyle;
	}

	public int getFontSize() {
		return FontSize;
	}

	public void setFontSize(int fontSize) {
		FontSize = fontSize;
	}
}
