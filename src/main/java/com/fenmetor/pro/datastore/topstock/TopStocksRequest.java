/*
 * Holds one top-stocks request: exchange, contributor, market and a sorting type number. toString
 * joins the four fields with commas, the form TopStockRequestHandler splits back into parts. A
 * comma inside a field would shift those parts.
 */
package com.fenmetor.pro.datastore.topstock;

public class TopStocksRequest {
 
    private String exchange;
    private String contributor;
    private String market;
    private int sortingtype;

    public TopStocksRequest(String exchange, String contributor, String market, int sortingtype) {
        this.exchange = exchange;
        this.contributor = contributor;
        this.market = market;
        this.sortingtype = sortingtype;
    }
    
    @Override
    public String toString(){
        // For example, exchange X, contributor Y, market Z and sorting type 4 give "X,Y,Z,4".
        return exchange+","+contributor+","+market+","+sortingtype;
    }        

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getContributor() {
        return contributor;
    }

    public void setContributor(String contributor) {
        this.contributor = contributor;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getSortingtype() {
        return sortingtype;
    }

    public void setSortingtype(int sortingtype) {
        this.sortingtype = sortingtype;
    }
    
}
