/*
 * Loads news providers from the system metadata and groups them by parent, then keeps those in the
 * MUBASHER group whose ids match the user's exchange countries. The constructor runs both loads in
 * that order because the second reads the map the first fills. A failure in either is logged and
 * leaves the store with whatever was loaded. getSharedInstance creates one store on its first call
 * and returns it afterwards, and the getters hand out the internal map and list themselves.
 */
package com.fenmetor.pro.core;

import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.mubasher.mmdi.filesystem.FileSubSystem;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsProviderStore {

    /**
     * Maps each parent value to the providers with that parent, in result-set row order.
     */
    private HashMap<String, List<NewsProvider>> newsProviderMap = new HashMap<String, List<NewsProvider>>();
    private List<NewsProvider> validMubasherNewsProviders = new ArrayList<NewsProvider>();


    /**
     * Set on the first getSharedInstance call and reused afterwards.
     */
    private static NewsProviderStore instance;

    public NewsProviderStore() {
        try {
            loadNewsProviders();
            loadValidMubasherProviders();
        } catch (Exception e) {
            DFNLogger.error(NewsProviderStore.class, "", e);
        }
    }

    public static NewsProviderStore getSharedInstance() {
        if (instance == null) {
            instance = new NewsProviderStore();
        }
        return instance;
    }

    /*
     *Loading data from MMDI and populating newsProviderMap
     */
    private final void loadNewsProviders() {
        FileSubSystem fileSubSystem = null;
        // The shared working directory is set before the subsystem is built from it.
        FileContextRegister.workingDirectory = FileSystemManager.get_APP_DATA_META_FILE_PATH();
        fileSubSystem = new FileSubSystem(FileContextRegister.workingDirectory,true);
        ResultSet rsSet = null;
        try {
            // If the query fails, rsSet stays null and the map remains empty.
            rsSet = fileSubSystem.excecuteQuery(FileSystemManager.get_SYSTEM_META(), "SELECT * FROM NEWS_PROVIDERS");
        } catch (SQLException e) {
            DFNLogger.error(NewsProviderStore.class, "SQL Exception on generating news providers", e);
        }
        try {
            if (rsSet != null) {
                while (rsSet.next()) {
                    String id = rsSet.getString("ID");
                    String desc = Language.getNativeString(rsSet.getString("DES"));
                    String parent = Language.getNativeString(rsSet.getString("PARNT"));

                    NewsProvider newsProvider = new NewsProvider();
                    newsProvider.setID(id);
                    newsProvider.setDesc(desc);
                    newsProvider.setParent(parent);

                    // Rows with the same parent are appended to one list; the first row of a
                    // parent creates that list.
                    if (newsProviderMap.containsKey(parent)) {
                        newsProviderMap.get(parent).add(newsProvider);
                    } else {
                        List<NewsProvider> tempProviders = new ArrayList<NewsProvider>();
                        tempProviders.add(newsProvider);
                        newsProviderMap.put(parent, tempProviders);
                    }
                }
            }
        } catch (SQLException e) {
            DFNLogger.error(NewsProviderStore.class, "SQL Exception on traversing result Set in news providers", e);
        }
    }

    private final void loadValidMubasherProviders() {
        try {
            List<String> userExList = ProUser.getSharedInstance().getExchangeDetails();
            List<NewsProvider> mubasherProviders = newsProviderMap.get(DataConstants.NEWS_PROVIDERS.MUBASHER);
            List<String> exStrings = new ArrayList<String>();
            // Each exchange becomes MUBASHER, a dot and its upper-cased country code, so a country
            // code "sa" gives the suffix ".SA". An exchange that cannot be resolved is logged and
            // left out.
            for (String ex : userExList) {
                try {
                    exStrings.add(DataConstants.NEWS_PROVIDERS.MUBASHER + "." + ExchangeStore.getSharedInstance().getExchange(ex).getCountryCode().toUpperCase());
                } catch (Exception e) {
                    DFNLogger.error(NewsProviderStore.class, "", e);
                }
            }
            // Only providers whose id equals one of these strings are kept; if the map has no
            // MUBASHER group, this loop throws and the outer catch leaves the list empty.
            for (NewsProvider provider : mubasherProviders) {
                if (exStrings.contains(provider.getID())) {
                    validMubasherNewsProviders.add(provider);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(NewsProviderStore.class, "", e);
        }
    }

    public HashMap<String, List<NewsProvider>> getNewsProviderMap() {
        return newsProviderMap;
    }

    public List<NewsProvider> getValidMubasherNewsProviderList() {
        return validMubasherNewsProviders;
    }
}
