/*
 * Wraps an ArrayList with synchronized accessors and, when a comparator is set, treats it as a
 * sorted list: insert places elements at their binary-search position and contains searches by
 * comparator instead of equals. These sorted operations give correct answers only while the list
 * stays ordered by that comparator, so plain add or set calls can put it out of order.
 */
package com.fenmetor.pro.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DynamicArray<E> implements Serializable {

    private ArrayList<E> list;
    /**
     * When null, contains scans with equals, while indexOfContainingValue and insert(E)
     * binary-search by the elements' natural ordering.
     */
    private Comparator comparator;

    public DynamicArray() {
        this.list = new ArrayList<E>(5);
    }

    public DynamicArray(ArrayList<E> list) {
        this.list = list;
    }

    public DynamicArray(int size) {
        list = new ArrayList<E>(size);
    }

    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }
    
    /**
     * Both getters return the live list, so changes made through it bypass the synchronized
     * methods.
     */
    public ArrayList<E> getList(){
    	return list;
    }

    public ArrayList<E> getUnfilteredStore(){
        return list;
    }

    public synchronized void trimToSize() {
        list.trimToSize();
    }

    public synchronized int size() {
        return list.size();
    }

    public synchronized boolean isEmpty() {
        return (list.size() == 0);
    }

    public synchronized boolean contains(E o) {

        if (comparator == null)
            return (list.indexOf(o) >= 0);
        else
            return (Collections.binarySearch(list, o, comparator) >= 0);
    }

    public synchronized int indexOf(E o) {
        return list.indexOf(o);
    }

    public synchronized int indexOfContainingValue(E o){
        return Collections.binarySearch(list, o, comparator);
    }

    public synchronized int lastIndexOf(E o) {
        return list.lastIndexOf(o);
    }

    public synchronized E get(int index) {
        return list.get(index);
    }

    /**
     * Counts from the end: index 0 gives the last element, 1 the one before it.
     */
    public synchronized E getFromEnd(int index) {
        return list.get(list.size() - index - 1);
    }

    public synchronized E set(int index, E element) {
        return list.set(index, element);
    }

    public synchronized boolean add(E o) {
        return list.add(o);
    }

    public synchronized void add(int index, E element) {
        list.add(index, element);
    }

    public synchronized int insert(E o, Comparator comparator) {
        int index = Collections.binarySearch(list, o, comparator);

        // binarySearch returns -(insertion point) - 1 when nothing matches, so -3 becomes
        // insertion point 2. A found equal element is replaced in place, keeping one entry per
        // comparator key.
        if (index >= 0) {
            list.set(index, o);
        } else {
            index = (index + 1) * -1;
            list.add(index, o);
        }
        return index;
    }

    public synchronized int insert(E o) {
        int index = Collections.binarySearch(list, o, comparator);

        if (index >= 0) {
            list.set(index, o);
        } else {
            index = (index + 1) * -1;
            list.add(index, o);
        }
        return index;
    }

    public synchronized E remove(int index) {
        return list.remove(index);
    }

    public synchronized boolean remove(E e) {
        return list.remove(e);
    }

    public synchronized void clear() {
        list.clear();
    }

}
