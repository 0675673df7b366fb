/*
 * Tracks, per key, how many chart requests of each mode are open, ranking modes from CHART down
 * through CHART_MONTH, CHART_WEEK, CUSTOM_COLUMN, EMBED and LITE to OHLC_CHART. increment tells
 * the caller whether the new request needs a new subscription. decrement tells it whether the
 * key's last request is gone and the key was dropped. getMinimumPointToRemove reports the highest
 * mode still open. Both increment and decrement are synchronized on the handler, so each
 * read-modify-write of the nested counters happens under one monitor.
 */
package com.fenmetor.pro.datastore.Chart;

import com.fenmetor.pro.datastore.DataConstants;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.Enumeration;
import java.util.Hashtable;

public class RequestHandler {
    private final Object counterStoreLock = new Object();
    private Hashtable<String, RequestType> counterStore;

    public RequestHandler() {
        counterStore = new Hashtable<String, RequestType>();
    }

    /**
     * A key seen for the first time always returns true. For example, LITE on a new key returns
     * true; EMBED on it then returns true because no larger mode is open; a second LITE returns
     * false.
     */
    public synchronized boolean increment(String key, DataConstants.RequestMode reqMode) {
        RequestType reqType = counterStore.get(key);
        if (reqType == null) {
            reqType = new RequestType();
            reqType.increment(reqMode);
            counterStore.put(key, reqType);
            return true;
        }
        return reqType.increment(reqMode);
    }

    /**
     * The key must have been incremented before, since a missing key leaves reqType null and the
     * call throws NullPointerException. On true the entry is removed, so a later increment starts
     * from zero counts.
     */
    public synchronized boolean decrement(String key, DataConstants.RequestMode reqMode) {
        RequestType reqType = counterStore.get(key);
        if (reqType.decrement(reqMode)) {
            counterStore.remove(key);
            return true;
        }
        return false;
    }

    public Enumeration getKeys() {
        return counterStore.keys();
    }

    public void clear() {
        counterStore.clear();
    }

    /**
     * Returns null for an unknown key or while a CHART request is open; otherwise it returns the
     * highest open mode, so counts of week 1 and lite 2 give CHART_WEEK. An entry with every count
     * at zero falls back to LITE.
     */
    public DataConstants.RequestMode getMinimumPointToRemove(String key) {
        RequestType reqType = counterStore.get(key);
        if (reqType == null) {
            return null;
        } else if (reqType.full > 0) {
            return null;
        } else if (reqType.month > 0) {
            return DataConstants.RequestMode.CHART_MONTH;
        } else if (reqType.week > 0) {
            return DataConstants.RequestMode.CHART_WEEK;
        } else if (reqType.large > 0) {
            return DataConstants.RequestMode.CUSTOM_COLUMN;
        } else if (reqType.medium > 0) {
            return DataConstants.RequestMode.EMBED;
        } else if (reqType.lite > 0) {
            return DataConstants.RequestMode.LITE;
        } else if (reqType.ohlc > 0) {
            return DataConstants.RequestMode.OHLC_CHART;
        } else {
            return DataConstants.RequestMode.LITE;
        }
    }

    /**
     * Seven byte counters, one per mode: full holds CHART, large holds CUSTOM_COLUMN and medium
     * holds EMBED, while the other names match their modes.
     */
    class RequestType {
        byte lite;
        byte medium;
        byte large;
        byte full;
        byte ohlc;
        byte week;
        byte month;

        RequestType() {
            lite = 0;
            medium = 0;
            large = 0;
            full = 0;
            ohlc = 0;
            week = 0;
            month = 0;

        }

        // returns true when this request needs a new subscription, i.e. no equal or larger mode is active
        public boolean increment(DataConstants.RequestMode reqMode) {
            switch(reqMode) {

                case CHART:
                    // The counter is incremented once, and the result is false only when another
                    // CHART request is already open.
                    full = ++full;
                    DFNLogger.debug(RequestHandler.class, "increment count CHART : " + full);
                    if (full > 1) {
                        return false;
                    } else {
                        return true;
                    }
                case OHLC_CHART:
                    ohlc = ++ohlc;
                    DFNLogger.debug(RequestHandler.class, "increment count OHLC_CHART : " + ohlc);
                    // OHLC_CHART is the lowest mode, so any other open mode makes it return false.
                    if (ohlc > 1 || lite > 0 || medium > 0 || large > 0 || full > 0 || week > 0 || month > 0) {
                        return false;
                    } else {
                        return true;
                    }
                case LITE:
                    lite = ++lite;
                    DFNLogger.debug(RequestHandler.class, "increment count LITE : " + lite);
                    if (lite > 1 || medium > 0 || large > 0 || full > 0 || week > 0 || month > 0) {
                        return false;
                    } else {
                        return true;
                    }
                case EMBED:
                    medium = ++medium;
                    DFNLogger.debug(RequestHandler.class, "increment count EMBED : " + medium);
                    if (medium > 1 || large > 0 || full > 0 || week > 0 || month > 0) {
                        return false;
                    } else {
                        return true;
                    }
                case CUSTOM_COLUMN:
                    large = ++large;
                    DFNLogger.debug(RequestHandler.class, "increment count CUSTOM_COLUMN : " + large);
                    if (large > 1 || full > 0 || week > 0 || month > 0) {
                        return false;
                    } else {
                        return true;
                    }
                case CHART_WEEK:
                    week = ++week;
                    DFNLogger.debug(RequestHandler.class, "increment count CHART_WEEK : " + week);
                    // Smaller modes do not block a week request, so week returns true over open
                    // LITE or EMBED counts; only CHART, CHART_MONTH or an earlier week does.
                    if (full > 0 || week > 1 || month > 0) {
                        return false;
                    } else {
                        return true;
                    }
                case CHART_MONTH:
                    month = ++month;
                    DFNLogger.debug(RequestHandler.class, "increment count CHART_MONTH : " + month);
                    if (full > 0 || month > 1) {
                        return false;
                    } else {
                        return true;
                    }
                // Modes not listed here change no counter and always return false.
                default:
                    return false;
            }
        }


        // returns true when no request of any mode is left
        public boolean decrement(DataConstants.RequestMode reqMode) {
            // Each counter stops at zero, so an extra decrement of a mode changes nothing. The
            // emptiness check below still runs for every mode, including ones not listed.
            switch(reqMode) {

                case CHART:
                    if (full > 0) {
                        full = (byte) (full - 1);
                    }
                    break;
                case OHLC_CHART:
                    if (ohlc > 0) {
                        ohlc = (byte) (ohlc - 1);
                    }
                    break;
                case LITE:
                    if (lite > 0) {
                        lite = (byte) (lite - 1);
                    }
                    break;
                case EMBED:
                    if (medium > 0) {
                        medium = (byte) (medium - 1);
                    }
                    break;
                case CUSTOM_COLUMN:
                    if (large > 0) {
                        large = (byte) (large - 1);
                    }
                    break;
                case CHART_WEEK:
                    if (week > 0) {
                        week = (byte) (week - 1);
                    }
                    break;
                case CHART_MONTH:
                    if (month > 0) {
                        month = (byte) (month - 1);
                    }
                    break;
            }
            DFNLogger.debug(RequestHandler.class, " Decrement ohlc == " + ohlc +
                    " lite == " + lite +
                    " medium == " + medium +
                    " large == " + large +
                    " week == " + week +
                    " month == " + month +
                    " full == " + full);
            // True only when all seven counters are zero, and RequestHandler.decrement then drops
            // the key.
            if (ohlc == 0 && lite == 0 && medium == 0 && large == 0 && week == 0 && month == 0 && full == 0) {
                return true;
            } else {
                return false;
            }

        }
    }
}
