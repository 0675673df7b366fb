/*
 * Tracks, for each exchange, the largest and smallest bid/offer ratio seen across the stocks
 * passed to updateMinMaxValues, and exposes them through the two getters. The set of exchanges is
 * fixed at construction from the user's exchange list, with each exchange seeded with a max of
 * positive infinity and a min of 1.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.ProUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class BidOfferMinMaxUpdater {
    private static BidOfferMinMaxUpdater self;
    private HashMap<String,Double> minMap = new HashMap<String, Double>();
    private HashMap<String,Double> maxMap = new HashMap<String, Double>();
    /**
     * Exchanges whose min has been set from a real ratio, so that a later min of exactly 1 is not
     * mistaken for the seed.
     */
    private HashSet<String> minSetExchanges = new HashSet<String>();

    private BidOfferMinMaxUpdater() {
        List<String> exchanges= ProUser.getSharedInstance().getExchangeDetails();
        for (String exchange:exchanges){
            this.maxMap.put(exchange,Double.POSITIVE_INFINITY);
            this.minMap.put(exchange,(double)1);
        }
    }

    public static synchronized BidOfferMinMaxUpdater getSharedInstance(){
        if (self==null)
            self = new BidOfferMinMaxUpdater();
        return self;
    }

    /**
     * If the stock's exchange was not seeded, the map lookup unboxes null and throws; the catch
     * swallows this, so that stock's ratio is ignored.
     */
    public void updateMinMaxValues(Stock p_stock) {
        try {
            // Infinite ratios update neither bound.
            if (Double.isInfinite(p_stock.getDoubleValue("BID_OFFER_RATIO")))
                return;

            // While max is still infinity or NaN, the next finite ratio replaces it whatever its size.
            if (p_stock.getDoubleValue("BID_OFFER_RATIO") > maxMap.get(p_stock.getExchange())
                    || maxMap.get(p_stock.getExchange()) == Double.POSITIVE_INFINITY
                    || Double.isNaN(maxMap.get(p_stock.getExchange()))) {
                maxMap.put(p_stock.getExchange(), p_stock.getDoubleValue("BID_OFFER_RATIO"));
            }
            // Zero, negative and NaN ratios can still change the max above, but they never set the
            // min. Example: with the seed min of 1, a ratio of 3.0 replaces it; a later ratio of
            // 1.0 is below 3.0 and becomes the min.
            if (!(p_stock.getDoubleValue("BID_OFFER_RATIO") > 0)) return;

            // A min of exactly 1 is treated as unset only until the first positive ratio is
            // recorded for the exchange.
            if (p_stock.getDoubleValue("BID_OFFER_RATIO") < minMap.get(p_stock.getExchange())
                    || (minMap.get(p_stock.getExchange()) == (double)1
                        && !minSetExchanges.contains(p_stock.getExchange()))) {
                minMap.put(p_stock.getExchange(), p_stock.getDoubleValue("BID_OFFER_RATIO"));
                minSetExchanges.add(p_stock.getExchange());
            }
        } catch (Exception r) {
        }
    }

    public double getMaxBidOfferRatio(String p_exchange) {
        // Unboxes the map value, so asking for an exchange that was not seeded at construction
        // throws instead of returning a default.
        return maxMap.get(p_exchange);
    }

    public double getMinBidOfferRatio(String p_exchange) {
        return minMap.get(p_exchange);
    }

  }
