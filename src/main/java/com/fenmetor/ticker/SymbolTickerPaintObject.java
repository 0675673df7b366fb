/*
 * Carries one symbol's ticker entry: display strings, percent change, pixel widths measured by the
 * caller, and a horizontal position that the painter moves one step at a time. Two layouts are
 * supported. The first constructor takes separate last price, change and percent-change strings
 * and pairs with the seven-argument setWidthParameters. The second takes prebuilt data strings and
 * pairs with the six-argument one. The symbol key is built once in each constructor from symbol,
 * exchange and contributor, and the long-description getters fall back to the short description
 * and its width when no long description is held.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Image;

public class SymbolTickerPaintObject {

    private String symbolString;
    /**
     * Pixel x coordinate of the entry; it starts at 0 and only changes through setXPos,
     * incrementXPos and decrementXPos.
     */
    private int xPos = 0;
    private double pctChange;
    /**
     * Stays false until a caller sets it, so the painter can tell a fresh entry from one it has
     * already placed.
     */
    private boolean xPosInitialized = false;
    private String exchange;
    private String contributor;
    private String shrtDescription;
	private String symbolCode;
	private String longDsc;
    private String lastPriceString;
	private String changeString;
	private String pctChangeString;
	private int trades;
    /**
     * Zero until setStrWidth is called; nothing in this class computes it.
     */
    private int strWidth = 0;
    /**
     * Package-private and assigned in both constructors from SharedMethods.getSymbolKey.
     */
    String symbolKey;
	private Image image;
	
	private int symbolWidth;
	private int descriptionWidth;
	private int symbolCodeWidth;
	/**
	 * Only the second constructor fills the two data strings; the first leaves them null.
	 */
	private String dataStringWithChange;
	private String dataStringWithPctChange;
	private int dataStringWidthWithChange;
	private int dataStringWidthWithPctChange;
	private int longDesWidth;
	private int changeStringWidth;
	private int pctChangeStringWidth;
	private int lastPriceStringWidth;
	/**
	 * Copied through from either constructor and exposed only by getSplits.
	 */
	private int splits = 0;
	private String transactionType;
	
	public SymbolTickerPaintObject(String symbolString, double pctChange, String exchange, 
			String contributor, String shrtDescription, String lastPriceString, 
			String changeString, String pctChangeString, int trades, int splits,
			String transactionType,String symbolCode,String longDsc) {
		
        this.symbolString = symbolString;
        this.pctChange = pctChange;
        this.exchange = exchange;
        this.contributor = contributor;
        this.shrtDescription = shrtDescription;
		this.symbolCode = symbolCode;
		this.longDsc = longDsc;
        this.lastPriceString = lastPriceString;
		this.changeString = changeString;
		this.pctChangeString = pctChangeString;
		this.trades = trades;
		// Computed after symbolString, exchange and contributor are assigned, because it reads
		// those fields rather than the parameters.
		this.symbolKey = SharedMethods.getSymbolKey(this.symbolString, this.exchange, this.contributor);
		this.splits = splits;
		this.transactionType = transactionType;
	}
	
	public SymbolTickerPaintObject(String symbolString, double pctChange, String exchange, 
			String contributor, String shrtDescription, String dataStringWithChange, 
			String dataStringWithPctChange, int splits, String transactionType,String symbolCode,String longDsc) {
		this.symbolString = symbolString;
        this.pctChange = pctChange;
        this.exchange = exchange;
        this.contributor = contributor;
        this.shrtDescription = shrtDescription;
		this.symbolCode = symbolCode;
        this.symbolKey = SharedMethods.getSymbolKey(this.symbolString, this.exchange, this.contributor);
		this.dataStringWithChange = dataStringWithChange;
		this.dataStringWithPctChange = dataStringWithPctChange;
		this.splits = splits;
		this.transactionType = transactionType;
	}
	
	/**
	 * Width setter for the data-string layout; the change, percent-change and last-price widths
	 * keep whatever values they had before.
	 */
	public void setWidthParameters(int symbolWidth, int descriptionWidth, 
			int dataStringWidthWithChange, int dataStringWidthWithPctChange,
			int symbolCodeWidth, int longDesWidth) {
		this.symbolWidth = symbolWidth;
		this.symbolCodeWidth = symbolCodeWidth;
		this.descriptionWidth = descriptionWidth;
		this.dataStringWidthWithChange = dataStringWidthWithChange;
		this.dataStringWidthWithPctChange = dataStringWidthWithPctChange;
		this.longDesWidth = longDesWidth;
	}
	
	/**
	 * Width setter for the separate-field layout; the two data-string widths keep whatever values
	 * they had before.
	 */
	public void setWidthParameters(int symbolWidth, int descriptionWidth, 
			int changeStringWidth, int pctChangeStringWidth, 
			int lastPriceStringWidth, int symbolCodeWidth, int longDesWidth) {
		this.symbolWidth = symbolWidth;
		this.descriptionWidth = descriptionWidth;
		this.symbolCodeWidth = symbolCodeWidth;
		this.changeStringWidth = changeStringWidth;
		this.pctChangeStringWidth = pctChangeStringWidth;
		this.lastPriceStringWidth = lastPriceStringWidth;
		this.longDesWidth = longDesWidth;
	}

    public int getXPos() {
        return xPos;
    }

    public void setXPos(int xPos) {
        this.xPos = xPos;
    }

    public String getSymbolString() {
        return symbolString;
    }    
    public double getPctChange() {
        return pctChange;
    }
    
    /**
     * Moves one pixel per call with no lower bound, so the position can become negative.
     */
    public void decrementXPos() {
        xPos--;
    }

    public void incrementXPos() {
        xPos++;
    }
    
    public boolean isXPosInitialized() {
        return xPosInitialized;
    }

    public void setXPosInitialized(boolean xPosInitialized) {
        this.xPosInitialized = xPosInitialized;
    }

    public String getExchange() {
        return exchange;
    }

    public String getContributor() {
        return contributor;
    }

    public String getShrtDescription() {
        return shrtDescription;
    }

    public String getLastPriceString() {
        return lastPriceString;
    }

    public String getChangeString() {
        return changeString;
    }

    public String getPctChangeString() {
        return pctChangeString;
    }

    public int getTrades() {
        return trades;
    }

    public int getStrWidth() {
        return strWidth;
    }

    public void setStrWidth(int strWidth) {
        this.strWidth = strWidth;
    }
    
    public String getSymbolKey() {
        return symbolKey;
    }
    
    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

	public int getSymbolWidth() {
		return symbolWidth;
	}

	public int getDescriptionWidth() {
		return descriptionWidth;
		
	}

	public String getDataStringWithChange() {
		return dataStringWithChange;
	}

	public String getDataStringWithPctChange() {
		return dataStringWithPctChange;
	}

	public int getDataStringWidthWithChange() {
		return dataStringWidthWithChange;
	}

	public int getDataStringWidthWithPctChange() {
		return dataStringWidthWithPctChange;
	}

	public int getChangeStringWidth() {
		return changeStringWidth;
	}

	public int getPctChangeStringWidth() {
		return pctChangeStringWidth;
	}

	public int getLastPriceStringWidth() {
		return lastPriceStringWidth;
	}

	public int getSplits() {
		return splits;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getSymbolCode() {
		return symbolCode;
	}

	public int getSymbolCodeWidth() {
		return symbolCodeWidth;
	}

	/**
	 * Returns the width that matches the text getLongDsc gives: longDesWidth when longDsc has
	 * text, otherwise descriptionWidth, so the measured width and the drawn text stay in step.
	 */
	public int getLongDesWidth() {
		if (!SharedMethods.isNullOrEmptyString(longDsc))
			return longDesWidth;
		else
			return descriptionWidth;
	}

	/**
	 * A null or empty longDsc yields shrtDescription; for example, a null long description with
	 * short description "ABC" returns "ABC".
	 */
	public String getLongDsc() {
		if (!SharedMethods.isNullOrEmptyString(longDsc))
			return longDsc;
		else
			return shrtDescription;
	}
	
	
}
