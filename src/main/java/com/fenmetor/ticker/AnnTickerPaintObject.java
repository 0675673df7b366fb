/*
 * Holds one announcement's ticker item: fixed identity data (id, exchange, header, date, language)
 * plus mutable drawing state. That state is a horizontal position the caller steps by one with
 * increment/decrement, plus a settable image and string width.
 */
package com.fenmetor.ticker;

import java.awt.Image;

public class AnnTickerPaintObject {
	
	/**
	 * Starts at 0. xPosInitialized lets callers tell "not yet placed" apart from a real position
	 * of 0, since this class never sets the flag itself.
	 */
	private int xPos=0;
	private boolean xPosInitialized=false;
	private int annId;
	private String exchange;
	private String annHeader;
	private Image image;
	/**
	 * Set from the constructor and changeable later, so callers can re-measure the header.
	 */
	private int strWidth;
	private String date;
	private String language;
	
	
	public AnnTickerPaintObject(int annId, String exchange, String annHeader, int strWidth, String date, String language) {
		this.annId = annId;
		this.exchange = exchange;
		this.annHeader = annHeader;
		this.strWidth=strWidth;
		this.date = date;
		this.language = language;
	}
	
	public int getXPos() {
		return xPos;
	}
	public boolean isXPosInitialized() {
		return xPosInitialized;
	}
	public int getAnnId() {
		return annId;
	}
	public String getExchange() {
		return exchange;
	}
	public String getAnnHeader() {
		return annHeader;
	}
	
	public void setXPos(int xPos) {
		this.xPos = xPos;
	}
	public void setXPosInitialized(boolean xPosInitialized) {
		this.xPosInitialized = xPosInitialized;
	}
	public void decrementXPos() {
		this.xPos--;
	}
	public void incrementXPos() {
		this.xPos++;
	}
	public Image getImage() {
		return image;
	}
	public void setImage(Image image) {
		this.image = image;
	}
	public int getStrWidth() {
		return strWidth;
	}
	public void setStrWidth(int strWidth) {
		this.strWidth = strWidth;
	}
	public String getDate() {
		return date;
	}
	public String getLanguage() {
		return language;
	}
	
	
}
