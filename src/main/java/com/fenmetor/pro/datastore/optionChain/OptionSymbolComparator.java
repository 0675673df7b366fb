/*
 * Orders two Double values numerically; OptionMap passes it to its binary search over the
 * ascending strike list.
 */
package com.fenmetor.pro.datastore.optionChain;

import java.util.Comparator;

public class OptionSymbolComparator implements Comparator{

    /**
     * Arguments must be Double, or the cast throws ClassCastException; NaN compares equal to every
     * value.
     */
    @Override
    public int compare(Object o1, Object o2) {
        
         
        double price1 = (Double) o1;
        double price2 = (Double) o2;

        if (price1 > price2){
            return 1;
        } else if (price1 < price2) {
            return -1;
        }else {
            return 0;
        }
    
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Combines a constant with the identity-based Object hash, e.g. 7 * 3 + super.hashCode().
     */
    @Override
    public int hashCode() {
        int hash = 3;
       try{
        hash = 7 * hash + (this == null ? 0 : super.hashCode());
       }catch(Exception e){
           
       }
        return hash;
    }

   
}
