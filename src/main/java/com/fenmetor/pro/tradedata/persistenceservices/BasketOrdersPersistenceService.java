/*
 * Saves and restores the basket store's basket names and orders as one pretty-printed JSON file
 * per trade user name. commit snapshots both lists into SavedBaskets and overwrites the file.
 * retrieve reads the file, reattaches each order's Stock from StockDataStore and replaces both
 * store lists. Both methods are synchronized on the class, so a save and a load never overlap.
 */
package com.fenmetor.pro.tradedata.persistenceservices;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.beans.BasketObject;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Keeps the user's order baskets between sessions: commit writes the basket names and their
 * orders to baskets_&lt;trade user&gt;.json in the application data folder, retrieve reads them
 * back into the basket store once per user (the orders' stocks are looked up again, the file holds
 * only the order fields).
 */
public class BasketOrdersPersistenceService {

    /**
     * Any field whose type is Stock or a subclass of it is left out, so orders are written without
     * their stock object; retrieve looks the stock up again from the order's exchange and symbol.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }

        public boolean shouldSkipClass(Class<?> clazz) {
            return Stock.class.isAssignableFrom(clazz);
        }
    }).setPrettyPrinting().create();

    /**
     * Path of the file that retrieve last handled. It is set before reading, so a missing or
     * unreadable file is not tried again until the user name, and with it the path, changes.
     */
    private static String retrievedFor;

    private BasketOrdersPersistenceService() {
    }

    /** What the file holds. */
    private static class SavedBaskets {
        /**
         * Both lists start empty, so a file lacking either key still yields an empty list rather
         * than null.
         */
        ArrayList<String> baskets = new ArrayList<String>();
        ArrayList<OrderWindowModel> orders = new ArrayList<OrderWindowModel>();
    }

    private static File getFile() {
        String user = TradeUser.getSharedInstance().getUserName();
        if (SharedMethods.isNullOrEmptyString(user)) {
            user = "default";
        }
        // A null or empty user name maps to baskets_default.json. Any character other than a
        // letter, digit, _, . or - becomes _, so "j doe@x" gives baskets_j_doe_x.json.
        return new File(FileSystemManager.get_APP_DATA_PRODUCT(), "baskets_" + user.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
    }

    public static synchronized void commit() {
        SavedBaskets saved = new SavedBaskets();
        BasketOrderDataStore store = BasketOrderDataStore.getSharedInstance();
        for (BasketObject basket : store.getBasketList()) {
            saved.baskets.add(basket.getName());
        }
        saved.orders.addAll(store.getOrderList());
        File file = getFile();
        try {
            file.getParentFile().mkdirs();
            // The write replaces the whole file, so baskets removed from the store also vanish
            // from disk; a failure is only logged.
            Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
            try {
                GSON.toJson(saved, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            TradeCoreLogger.error(BasketOrdersPersistenceService.class, "Cannot save baskets to " + file, e);
        }
    }

    public static synchronized void retrieve() {
        File file = getFile();
        if (file.getPath().equals(retrievedFor)) {
            return;
        }
        retrievedFor = file.getPath();
        if (!file.isFile()) {
            return;
        }
        try {
            SavedBaskets saved;
            Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
            try {
                saved = GSON.fromJson(in, SavedBaskets.class);
            } finally {
                in.close();
            }
            // Gson gives null for an empty file, which leaves the store as it was.
            if (saved == null) {
                return;
            }
            ArrayList<BasketObject> baskets = new ArrayList<BasketObject>();
            for (String name : saved.baskets) {
                baskets.add(new BasketObject(name));
            }
            ArrayList<OrderWindowModel> orders = new ArrayList<OrderWindowModel>();
            for (OrderWindowModel order : saved.orders) {
                // Orders whose stock is not found are dropped here, so a later commit writes only
                // the orders that were kept.
                Stock stock = StockDataStore.getSharedInstance().get(order.getExchange(), order.getExchange(), order.getSymbol());
                if (stock != null) {
                    order.setStock(stock);
                    orders.add(order);
                }
            }
            // Both lists are replaced only after the whole file has been read, so a read error
            // leaves the store unchanged.
            BasketOrderDataStore.getSharedInstance().setBasketList(baskets);
            BasketOrderDataStore.getSharedInstance().setOrderList(orders);
        } catch (Exception e) {
            TradeCoreLogger.error(BasketOrdersPersistenceService.class, "Cannot read baskets from " + file, e);
        }
    }
}
