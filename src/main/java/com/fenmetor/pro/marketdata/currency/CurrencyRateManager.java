/*
 * Serves currency conversion rates from an in-memory cache keyed by the two currency codes joined
 * together. On a miss it returns a placeholder rate of 0 and fetches the pair on a new thread.
 * processResponse parses the JSON reply, caches a rate for each returned row and then notifies
 * registered observers. Callers are expected to retry or listen for that notification.
 * pendingPairs stops a second fetch from starting while one for the same pair is in flight.
 */
package com.fenmetor.pro.marketdata.currency;

import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.dcp.DCPConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.SharedMethods;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

public class CurrencyRateManager implements DfnObservable {
    
    
    public static CurrencyRateManager ratesContext = null;
    
    /**
     * Keys are concatenated codes such as "USDEUR". Rows are stored under the response's own "CP"
     * value, so a lookup only hits when that value equals the concatenation.
     */
    private Hashtable<String, CurrencyRate> rateCache = new Hashtable<String, CurrencyRate>();
    
    /**
     * A pair is added at the start of the worker and removed only after a non-null response, so a
     * null response leaves it listed and later calls for that pair start no new fetch.
     */
    ArrayList<String> pendingPairs = new ArrayList<String>();
    
    private List<DfnObserver> observers = new ArrayList<DfnObserver>();
    
    public static CurrencyRateManager getSharedInstance() {
        
        if(ratesContext==null){
            
            ratesContext = new CurrencyRateManager();
            
        }
        
        return ratesContext;        
        
    }
    
    /**
     * Returns conversion of base currency to ccypair
     * @param base the currency you need to convert
     * @param ccypair the currency you need to convert to
     * @return the cached rate, or a rate of 0 while the pair is being fetched
     */
    public CurrencyRate getCurrencyPairRate(String base, String ccypair) {
        
        String currencyPair;
        
        // Blank input or equal currencies short-circuit to rate 1 without touching the cache or
        // network; for example ("USD", "USD") returns pair "USD" at 1.
        if(SharedMethods.isNullOrEmptyString(base) || SharedMethods.isNullOrEmptyString(ccypair) || base.equals(ccypair)){
            
            return new CurrencyRate(base, 1);
            
        }
        currencyPair = base + ccypair;
        
        // A cached 0 is what processResponse stores for a non-200 status, so dropping it here
        // makes the next call fetch again instead of serving 0 indefinitely.
        if(rateCache.containsKey(currencyPair) && rateCache.get(currencyPair).getRate() == 0 ){
            
            rateCache.remove(currencyPair);
            
        }
        
        if (rateCache.containsKey(currencyPair)) {

            return rateCache.get(currencyPair);

        } else {

            final String pairName = currencyPair;
            
            Runnable fetchPreviousRates = new Runnable() {
                @Override
                public void run() {           
                    pendingPairs.add(pairName);
                    String response = ContentDataRequests.getCurrencyPairRates(pairName);
                    if (response != null) {
                        try {
                            // Parse failures are swallowed, so the caller only learns of success
                            // through the observer notification.
                            processResponse(response, pairName);
                        } catch (Exception ex) {
                        }
                        if(pendingPairs.contains(pairName)){
                            pendingPairs.remove(pairName);
                        }
                    } 
                }
             };
            
            if(!pendingPairs.contains(pairName)){
                
                new Thread(fetchPreviousRates).start();
            }
            
            // The 0 rate signals the value is still loading; callers must not use it for
            // conversion.
            return new CurrencyRate(currencyPair, 0);
            
        }

    }
    
    /**
     * Runs on the fetch thread, so cache writes and observer callbacks happen off the caller's
     * thread. Even after a non-200 status it continues and parses HED and DAT.
     */
    public void processResponse(String response, String currencyPair) {        

        JsonParser jsonParser = new JsonParser();
        JsonElement root = jsonParser.parse(response);
        JsonObject jsonObject = (JsonObject) root;
        String stat = jsonObject.get(DCPConstants.STAT).getAsString();
        if (stat != null) {
            StringTokenizer tokenizer = new StringTokenizer(stat, "|");
            if (tokenizer.hasMoreElements()) {
                String status = tokenizer.nextToken();
                String statusType = tokenizer.nextToken();
                // Only a status other than 200 writes a 0 entry under the requested pair name;
                // this is the entry getCurrencyPairRate later evicts.
                if (!status.equals("200")) {
                    rateCache.put(currencyPair, new CurrencyRate(currencyPair, 0));
                }
            }
        }       
        JsonObject cups = (JsonObject) jsonObject.get("HED");
        JsonObject dat = (JsonObject) jsonObject.get("DAT");
        String[] cupsArray = SharedMethods.getSplitArray(cups.get("CUP").getAsString() ,"|");

        if (dat != null) {

            JsonArray ccyRateArray = dat.getAsJsonArray("CUP");

            for (int i = 0; i < ccyRateArray.size(); i++) {
                try {
                    String valueLine = ccyRateArray.get(i).getAsString();
                    String[] ccyRateValues = valueLine.split("\\|", SharedMethods.getSplitArray(valueLine, "|").length);
                    Hashtable<String, String> ccyRateTable = new Hashtable<String, String>();
                    for (int j = 0; j < ccyRateValues.length; j++) {
                        // Values map to header names by position. A row with more values than
                        // headers throws inside the try, so it is logged and skipped.
                        ccyRateTable.put(cupsArray[j], ccyRateValues[j]);
                    }
                    CurrencyRate ccyRate = new CurrencyRate();
                    String cp = ccyRateTable.get("CP");
                    ccyRate.setCurrencyPair(cp);
                    String rate = ccyRateTable.get("RET");
                    try{
                        // An unparsable rate becomes 1. A missing "RET" passes null, which throws
                        // NullPointerException instead, so the row falls to the outer catch and is
                        // not cached.
                        ccyRate.setRate(Double.parseDouble(rate));
                    } catch(NumberFormatException nfe) {
                        ccyRate.setRate(1);                        
                    }
                    rateCache.put(cp, ccyRate);
                } catch (Exception ex) {
                    DFNLogger.error(CurrencyRateManager.class,"", ex);
                }
            }         
            // Observers are notified once after all rows, with a null argument, and only when a
            // DAT object was present.
            this.notifyObservers(null);
        }
    }

    @Override
    public void addObserver(DfnObserver observer) {
        
        // Null observers are rejected, and an observer that is already registered is not added a
        // second time.
        if (observer == null) {
           throw  new NullPointerException();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        
    }

    @Override
    public void removeObserver(DfnObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers(Object args) {
        // The plain ArrayList is iterated directly, so an observer must not add or remove
        // observers from inside update, or the iteration throws ConcurrentModificationException.
        for (DfnObserver observer : observers) {
            observer.update(this,args);
        }
    }

    @Override
    public int countObservers() {
        return observers.size();
    }
    
}
