/*
 * Holds one performance-map row: a Stock with its watchlist and quartile text, read and written
 * through plain getters and setters; the text fields start empty and the stock null.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.datastore.Stock;

public class PMData {

	private Stock stock = null;
	private String watchlist = "";
	private String quartile = "";
	
	public Stock getStock() {
		return stock;
	}
	
	public void setStock(Stock stock) {
		this.stock = stock;
	}
	
	public String getWatchlist() {
		return watchlist;
	}
	
	public void setWatchlist(String watchlist) {
		this.watchlist = watchlist;
	}

	public String getQuartile() {
		return quartile;
	}

	public void setQuartile(String quartile) {
		this.quartile = quartile;
	}
}
