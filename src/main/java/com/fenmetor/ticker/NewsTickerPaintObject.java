/*
 * Holds one headline's display state for the news ticker: the id, exchange, header, provider, date
 * and language passed in at construction, plus a mutable x position, pixel width and cached
 * rendered image.
 */
package com.fenmetor.ticker;

import java.awt.Image;

public class NewsTickerPaintObject {
    /**
     * Panel x coordinate; it changes by exactly one pixel per decrementXPos or incrementXPos call.
     */
    private int xPos = 0;
    /**
     * False until the ticker first places the item; a font change sets it false again so the item
     * is placed anew.
     */
    private boolean xPosInitialized = false;
    private String newsId;
    private String exchange;
    private String newsHeader;
    /**
     * Null until the item is first painted, and set to null again after a font change so it is
     * drawn with the new font.
     */
    private Image image;
    /**
     * Pixel width of the header text alone; the ticker adds its 30-pixel gap on top of this.
     */
    private int strWidth;
    private String provider;
    private String date;
    private String language;

    public NewsTickerPaintObject(String newsId, String exchange, String newsHeader, String provider, int stringWidth, String date, String language) {
        this.newsId = newsId;
        this.exchange = exchange;
        this.newsHeader = newsHeader;
        this.provider = provider;
        this.strWidth = stringWidth;
        this.date = date;
        this.language=language;
    }

    public int getXPos() {
        return xPos;
    }

    public boolean isXPosInitialized() {
        return xPosInitialized;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getExchange() {
        return exchange;
    }

    public String getNewsHeader() {
        return newsHeader;
    }

    public void setXPos(int xPos) {
        this.xPos = xPos;
    }

    public void setXPosInitialized(boolean xPosInitialized) {
        this.xPosInitialized = xPosInitialized;
    }

    public void decrementXPos() {
        --this.xPos;
    }

    public void incrementXPos() {
        ++this.xPos;
    }

    public String getProvider() {
        return provider;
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
