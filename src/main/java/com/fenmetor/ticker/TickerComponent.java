/*
 * Contract for a single ticker strip, driven by the background loops. The loops poll
 * isTickerPlayed, call feed to load entries, and call repaint followed by setPositions to move the
 * display forward.
 */
package com.fenmetor.ticker;

import com.fenmetor.ticker.TickerConfig.TickerObject;

public abstract interface TickerComponent {
	public abstract TickerObject getTickerObject();

	public abstract void setDirection(int direction);

	public abstract void setSpeed(int speed);

	public abstract boolean isTickerPlayed();

	public abstract void setTickerOn(boolean tickerOn);

	public abstract void setTickerPlayed(boolean tickerPlayed);

	public abstract void removeAllRequests();

	public abstract void feed();

	public abstract void setPositions();

	public abstract void repaint();

	public abstract int getTickerComponentHeight();

	public abstract void loadTickerData();

	public abstract boolean isMouseOver();

	public abstract boolean isPopupVisible();

	public abstract void setPopupVisible(boolean popupVisible);
}
