package com.fenmetor.pro.datastore.customindex;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.customindex.CustomIndexDataStore.IndexCalculationType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A user defined index as saved in the workspace (written and read with Gson): its name, the
 * constituent symbols, the base date and value, and the base price of each constituent keyed by
 * symbol key.
 */
public class SavedCustomIndex implements Cloneable {

    private String index;
    private String description;
    private IndexCalculationType calMethod;
    /**
     * Both collections start empty, so a new index can be used before they are set.
     */
    private List<DataObject> dataList = new ArrayList<DataObject>();
    private long date;
    private double initialValue;
    private boolean needUpdate;
    /**
     * Keys must match the constituents' SYMBOL_KEY values, because IndexCalculator stops at the
     * first missing or non-positive entry.
     */
    private Hashtable<String, Double> historyData = new Hashtable<String, Double>();

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public IndexCalculationType getCalMethod() {
        return calMethod;
    }

    public void setCalMethod(IndexCalculationType calMethod) {
        this.calMethod = calMethod;
    }

    public List<DataObject> getDataList() {
        return dataList;
    }

    /**
     * All constituents must trade on one exchange; a list that mixes exchanges is refused and the
     * index keeps its old list.
     */
    public boolean setDataList(List<DataObject> dataList) {
        String exchange = null;
        // An empty list is accepted. The given list is kept, not copied, so later changes by the
        // caller show here.
        for (DataObject dataObject : dataList) {
            String symbolExchange = dataObject.getStringValue("EXCHANGE");
            if (exchange == null) {
                exchange = symbolExchange;
            } else if (!exchange.equals(symbolExchange)) {
                return false;
            }
        }
        this.dataList = dataList;
        return true;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(double initialValue) {
        this.initialValue = initialValue;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * Base price of each constituent, keyed by symbol key.
     */
    public Hashtable<String, Double> getHistoryData() {
        return historyData;
    }

    public void setHistoryData(Hashtable<String, Double> historyData) {
        this.historyData = historyData;
    }

    /**
     * The copy gets its own constituent rows, so editing the copy's table leaves this index as it
     * was.
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies the plain fields. Strings and the enum stay shared, as they are
            // immutable.
            SavedCustomIndex copy = (SavedCustomIndex) super.clone();
            copy.dataList = new ArrayList<DataObject>();
            for (DataObject dataObject : dataList) {
                copy.dataList.add(copyOf(dataObject));
            }
            // A new table, so adding or removing base prices on the copy leaves this index
            // unchanged. The Double values themselves are shared.
            copy.historyData = new Hashtable<String, Double>(historyData);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Builds a new DataObject from each typed map in turn. The values are immutable boxes or
     * strings, so copying the entries is enough.
     */
    private static DataObject copyOf(DataObject source) {
        DataObject copy = new DataObject();
        for (Map.Entry<String, Integer> e : source.getHashIntValues().entrySet()) {
            copy.put(e.getKey(), e.getValue().intValue());
        }
        for (Map.Entry<String, Double> e : source.getHashDoubleValues().entrySet()) {
            copy.put(e.getKey(), e.getValue().doubleValue());
        }
        for (Map.Entry<String, Long> e : source.getHashLongValues().entrySet()) {
            copy.put(e.getKey(), e.getValue().longValue());
        }
        for (Map.Entry<String, String> e : source.getHashStrings().entrySet()) {
            copy.put(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, Boolean> e : source.getHashBoolValues().entrySet()) {
            copy.put(e.getKey(), e.getValue());
        }
        return copy;
    }

    /**
     * Shown in the import and export lists.
     */
    @Override
    public String toString() {
        // The index name, which is null until set.
        return index;
    }
}
