/*
 * An ArrayList whose add drops the oldest element once the list is over its limit.
 */
package com.fenmetor.pro.shared;

import java.util.ArrayList;

public class FixedSizeArrayList extends ArrayList{

    private int maxLength = 1000;

    public FixedSizeArrayList(int maxSize) {
        maxLength = maxSize;
    }

    public boolean add(Object obj){
        // The check is size() > maxLength, so with maxLength 3 the list grows to 4 and then each
        // add removes index 0 first, staying at 4.
        if(size() > maxLength){
            remove(0);
            trimToSize();
            DFNLogger.log(getClass(), "Cannot add element to AraayList -> maximum limit exceeds");
        }
        return super.add(obj);
    }

    public int getMaxLength() {
        return maxLength;
    }
}
