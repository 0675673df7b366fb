/*
 * Base class for data stores that gives no-op or null-returning defaults for the DataStore
 * contract, so subclasses override only what they use. The parts it does implement are shared
 * plumbing: a per-instance message queue filled by addMessageToQueue, registration with
 * ComponentUpdateContext at the sleep time of a Constants.ThreadTypes value, a display name and a
 * data-pushing flag. A subclass such as AnnDataStore calls addToThreadGroup from its constructor
 * and overrides setMessage to decode each OMMMsgContext.
 */
package com.fenmetor.pro.datastore;

import com.fenmetor.pro.core.StockUpdateListener;
import com.fenmetor.pro.plugins.dataupdate.ComponentUpdateContext;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.Queue;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractDataStore<K, E> implements DataStore<K, E> {

    /**
     * Exposed through getQueue; addMessageToQueue only appends to it and does not call setMessage.
     */
    private Queue queue = new Queue();

    private boolean isActive = true;

    private String name = "AbstractDataStore'";

    /**
     * Starts false and changes only through setDataPushingStarted.
     */
    private boolean isDataPushingStarted = false;


    /**
     * The default reports that nothing was initialised; a store that needs setup returns its own
     * result.
     */
    public boolean initStore(Object... args) {
        return false;
    }

    public void add(E data) {

    }

    public void add(K key, E data) {

    }

    public void remove(K keys) {

    }

    public void remove(K keys, int exchange) {

    }

    public void populateDataStore(List<E> orderList) {

    }

    public void populateDataStore(Map<K, E> orderMap) {

    }


    public void populateDataStore(E... arrayOfE) {

    }

    public void clearStore(Object... objects) {

    }

    /**
     * These lookup defaults return null rather than an empty value, so callers of a store that
     * does not override them must handle null.
     */
    public E get(K key) {
        return null;
    }

    public <T> T getDataStore() {
        return null;
    }

    public <T> T getMessageType() {
        return null;
    }

    public <T> T getMessageGroup() {
        return null;
    }

    public String getDataStoreID() {
        return null;
    }

    public ArrayList<E> getObjects() {
        return null;
    }

    /**
     * sets the freshly received data from message as an instance of OMMMsgContext and pass to concrete implementation
     * of this class for further process.
     *
     * @param msg
     */
    public void setMessage(OMMMsgContext msg) {

    }

    public void addMessageToQueue(OMMMsgContext msg) {
        queue.add(msg);
    }

    public void add(String datastoreId, String exchange, String symbol) {
    }

    public E get(String datastoreId, String exchange, String symbol) {
        return null;
    }

    public void add(String datastoreId, String exchange, int records) {
    }

    public List<E> get(String datastoreId, String exchange, int records) {
        return null;
    }

    public void add(String datastoreId, String exchange, int records,
                    String value) {
    }

    public List<E> get(String datastoreId, String exchange, int records,
                       String value) {
        return null;
    }


    /**
     * Add listener he should be notified , when data updated or required
     *
     * @param listener
     */
    public void addDataListener(StockUpdateListener listener) {

    }

    /**
     * Fire the data update event.
     *
     * @param stockToUpdate
     */
    public void fireDataUpdated(Stock stockToUpdate) {

    }

    public void reSetOnDisconnection() {

    }

    /**
     * Registers with the shared ComponentUpdateContext using the sleep time of the given thread
     * type and the default thread group 8.
     */
    public void addToThreadGroup(Constants.ThreadTypes threadTime, AbstractDataStore dataStore) {
        ComponentUpdateContext.getInstance().putDataStore(threadTime.getSleepTime(), dataStore, 8);
    }

    /**
     * Same as the two-argument form, but the caller picks the thread group instead of 8.
     */
    public void addToThreadGroup(Constants.ThreadTypes threadTime, AbstractDataStore dataStore, int threadGroup) {
        ComponentUpdateContext.getInstance().putDataStore(threadTime.getSleepTime(), dataStore, threadGroup);
    }


    public Queue getQueue() {
        return queue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isDataPushingStarted() {
        return isDataPushingStarted;
    }

    public void setDataPushingStarted(boolean isDataPushingStarted) {
        this.isDataPushingStarted = isDataPushingStarted;
    }

}
