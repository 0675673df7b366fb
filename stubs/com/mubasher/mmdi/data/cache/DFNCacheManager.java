// Stand-in for the market-data SDK's DFNCacheManager: one Ehcache memory-only cache per
// DFNCacheList name, created on first use and kept for the life of the program.
package com.mubasher.mmdi.data.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

public class DFNCacheManager {

    private static CacheManager manager;

    public static synchronized Cache getCache(DFNCacheList list) {
        if (manager == null) {
            manager = new CacheManager(new Configuration().name("mmdi-" + System.identityHashCode(DFNCacheManager.class)));
        }
        Cache cache = manager.getCache(list.name());
        if (cache == null) {
            cache = new Cache(new CacheConfiguration(list.name(), 0).eternal(true));
            manager.addCache(cache);
        }
        return cache;
    }
}
