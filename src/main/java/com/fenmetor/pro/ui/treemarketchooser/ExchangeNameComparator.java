package com.fenmetor.pro.ui.treemarketchooser;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.Comparator;

/**
 * Orders exchange ids by long description, which fixes the order of exchangeWatchlists.
 */
class ExchangeNameComparator implements Comparator<String> {

 
    /**
     * @param o1 the first exchange id
     * @param o2 the second exchange id
     * @return a negative integer if o1 is less than o2,
     *         0 if o1 is equal to o2,
     *         a positive integer if o1 is greater than o2.
     */
    public int compare(String o1, String o2) {
        try {
            return ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription().compareTo(ExchangeStore.getSharedInstance().getExchange(o2).getLongDescription());
        } catch (Exception e) {
            DFNLogger.error(this.getClass(),"ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription()  returns null...",e);
             if(ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription() == null && ExchangeStore.getSharedInstance().getExchange(o2).getLongDescription() == null){
                 return o1.compareTo(o2);
             }else if(ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription() == null){
                 return o1.compareTo(ExchangeStore.getSharedInstance().getExchange(o2).getLongDescription());
             }else if(ExchangeStore.getSharedInstance().getExchange(o2).getLongDescription() == null){
                 return ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription().compareTo(o2);
             }else{
                 return 0;
             }
        }
    }

    
}
