// Stand-in for the market-data SDK's DFNCacheList: the names of the in-memory caches it keeps.
package com.mubasher.mmdi.data.cache;

public enum DFNCacheList {
    LanguageDataCacheList
}
