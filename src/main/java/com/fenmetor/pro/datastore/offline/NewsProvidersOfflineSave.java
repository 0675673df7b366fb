/*
 * Serializable holder that maps a string key to a list of NewsProvider, typed only as Map and
 * List.
 */
package com.fenmetor.pro.datastore.offline;

import com.fenmetor.pro.core.NewsProvider;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NewsProvidersOfflineSave implements Serializable {

    private Map<String, List<NewsProvider>> listMap;

    public Map<String, List<NewsProvider>> getListMap() {
        return listMap;
    }

    public void setListMap(Map<String, List<NewsProvider>> listMap) {
        this.listMap = listMap;
    }
}
