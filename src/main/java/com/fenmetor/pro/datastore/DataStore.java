/*
 * Generic contract for a store of E objects keyed by K: setup and clearing take loose varargs
 * keys, items are added singly, by key or in bulk, and get, getObjects and the generic accessors
 * read back the contents and the message type and group.
 */
package com.fenmetor.pro.datastore;

import com.mubasher.mmdi.omm.OMMMsgContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface DataStore<K,E> {

    public boolean initStore(Object... keys);

    public void add(E obj);

    public void add(K key, E obj);

    public void remove(K key);

    public void remove(K key, int index);

    public void populateDataStore(List<E> items);

    public void populateDataStore(Map<K, E> items);

    public void populateDataStore(E... items);

    public void clearStore(Object... keys);

    public E get(K key);
    
    @SuppressWarnings("unchecked")
    public <T> T getDataStore();

    @SuppressWarnings("unchecked")
    public <T> T getMessageType();

    public <T> T getMessageGroup();

    public String getDataStoreID();

    public void setMessage(OMMMsgContext msg);

    public ArrayList<E> getObjects();
}
