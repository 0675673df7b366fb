/*
 * Runs a loop that wakes every 30 seconds and, while either active flag is set, re-sends each
 * distinct request in the request table to TopStocksStore. Callers fill the table through
 * getRequestTable with comma-separated strings of exchange, contributor, market and sorting type,
 * the form TopStocksRequest.toString produces. The loop never ends on its own.
 */
package com.fenmetor.pro.datastore.topstock;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

public class TopStockRequestHandler implements Runnable {

    /**
     * Keyed by an integer per requester, and the values are request strings, so several keys can
     * hold the same request.
     */
    private Hashtable<Integer, String> requestTable;
    private Hashtable<Integer, String> offlineRequestTable;
    
    private boolean isActive = false;
    
    private boolean isActiveForMO = false;
        
    public TopStockRequestHandler(){
        requestTable = new Hashtable<Integer, String> ();
        offlineRequestTable = new Hashtable<Integer, String> ();        
    }

    @Override
    public void run() {
        
        while (true) {
            
            if(isActive || isActiveForMO){
                Enumeration<Integer> keys = requestTable.keys();                
                // Collecting into a set means a request held under several keys is fetched only
                // once per cycle.
                HashSet<String> requests = new HashSet<String>();                
                
                while(keys.hasMoreElements()){
                    requests.add(requestTable.get(keys.nextElement()));
                }   
                
                for (String reqStr : requests) {
                    
                    String[] reqParts = reqStr.split(",");                    
                    
                    // Expects four comma-separated parts with an integer fourth. For example,
                    // "A,B,C,4" gives exchange A, contributor B, market C and sorting type 4.
                    TopStocksRequest req = new TopStocksRequest(reqParts[0], reqParts[1], reqParts[2], Integer.parseInt(reqParts[3]));
                    
                    try {
                        // Exceptions from one fetch are caught and ignored, so the remaining
                        // requests in this cycle still run.
                        TopStocksStore.getSharedInstance().getTopStocksData(req.getExchange(), req.getContributor(), req.getMarket(), req.getSortingtype());
                    } catch (Exception ex) {

                    }
                }
                
            }            
                                    
            try {
                // The sleep runs whether or not the handler is active, so an inactive handler
                // rechecks its flags every 30 seconds.
                Thread.sleep(30000);
            } catch (InterruptedException ex) {
            }            
        }
    }

    public Hashtable<Integer, String> getRequestTable() {
        return requestTable;
    }
    
    public Hashtable<Integer, String> getOfflineRequestTable() {
        return offlineRequestTable;
    }

    /**
     * Either this flag or the MO flag alone is enough to enable polling in run.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setActiveForMO(boolean isActiveForMO) {
        this.isActiveForMO = isActiveForMO;
    }
    
}
