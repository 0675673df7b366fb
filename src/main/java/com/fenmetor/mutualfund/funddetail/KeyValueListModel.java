/*
 * Exposes a replaceable list of string KeyValue pairs to a JList, treats a null list as empty, and
 * finds entries by key.
 */
package com.fenmetor.mutualfund.funddetail;

import com.fenmetor.pro.shared.KeyValue;

import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

public class KeyValueListModel implements ListModel {
    private List<KeyValue<String>> dataList;

    public KeyValueListModel(List<KeyValue<String>> dataList) {
        this.dataList = dataList;
    }

    public List<KeyValue<String>> getDataList() {
        return dataList;
    }

    public void setDataList(List<KeyValue<String>> dataList) {
        this.dataList = dataList;
    }

    /**
     * A linear scan returns the first entry whose key equals the argument, or null.
     */
    public KeyValue<String> getElementOf(String key) {
        if (dataList == null) return null;
        for (KeyValue<String> item : dataList) {
            if (item.getKey().equals(key)) return item;
        }
        return null;
    }

    @Override
    public int getSize() {
        if (dataList == null) return 0;
        return dataList.size();
    }

    @Override
    public Object getElementAt(int index) {
        if (dataList == null) return null;
        // An index outside the list throws from List.get.
        return dataList.get(index);
    }

    /**
     * No listeners are kept, so a JList showing this model gets no change event when setDataList
     * replaces the list.
     */
    @Override
    public void addListDataListener(ListDataListener l) {

    }

    @Override
    public void removeListDataListener(ListDataListener l) {

    }
}
