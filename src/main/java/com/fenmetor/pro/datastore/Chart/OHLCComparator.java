/*
 * Sorts IntraDayOHLC records by time, earliest first; records with the same time compare as equal,
 * so a TreeSet using it keeps only one of them.
 */
package com.fenmetor.pro.datastore.Chart;

import java.util.Comparator;

public class OHLCComparator implements Comparator{

    public int compare(Object obj1, Object obj2) {
        // Any other argument type throws ClassCastException.
        IntraDayOHLC data1 = (IntraDayOHLC) obj1;
        IntraDayOHLC data2 = (IntraDayOHLC) obj2;

       
        if (data1.getTime() > data2.getTime()) {
            return 1;
         }else if(data1.getTime() < data2.getTime()){
            return -1;
         }else{
             return 0;
         }
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        int hash = 3;
        try {
            hash = 7 * hash + (this == null ? 0 : super.hashCode());
        } catch (Exception e) {

        }
        return hash;
    }

}
