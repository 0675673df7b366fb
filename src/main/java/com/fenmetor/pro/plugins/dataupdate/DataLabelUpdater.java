/*
 * Refreshes on-screen data labels on a fixed interval from one background thread per instance,
 * started by the constructor. Entries pair a plugin with the Updatable components collected from
 * it and are keyed by plugin ID, so add and remove work per plugin. Each pass visits every entry
 * whose plugin is active on root. For each visible label, updateLabels fetches the DataObject from
 * the store chosen by its field source and formats the value according to its field type. The
 * plugin field carries the current entry's plugin from run into updateLabels, so updateLabels
 * relies on being called from that loop.
 */
package com.fenmetor.pro.plugins.dataupdate;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.StockLabel;
import com.fenmetor.pro.ui.dfnlabel.Updatable;
import com.fenmetor.pro.ui.dfnlabel.tasiforecaste.TasiForecastDataLabel;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Description: This is the data updating thread of component</p>
 */

public final class DataLabelUpdater extends AbstractUpdator implements Runnable {
    /**
     * Keyed by plugin ID; a ConcurrentHashMap lets add and remove run on other threads while run
     * enumerates it.
     */
    private ConcurrentHashMap<Integer, PluginUpdateEntry> updatables;
    private long interval;
    /**
     * Extra sleep added to the interval: 2000 ms while there are no entries, 0 otherwise.
     */
    private long lastSleep;
    /**
     * Set by run for each entry before updateLabels is called; updateLabels uses its symbol key as
     * the fallback for labels without their own.
     */
    private AbstractPlugin plugin;
    /**
     * Cached formats with fixed decimal places; field types 1, 3 and 9 use zero places, and two
     * places is the fallback for doubles.
     */
    private DfnDecimalFormat decimalFormat0 = DfnRenderingManger.getDecimalFormat(0);
    private DfnDecimalFormat decimalFormat2 = DfnRenderingManger.getDecimalFormat(2);
    private DfnDecimalFormat decimalFormat4 = DfnRenderingManger.getDecimalFormat(4);
    private DfnDecimalFormat decimalFormat1 = DfnRenderingManger.getDecimalFormat(1);
    private DfnDecimalFormat decimalFormat3 = DfnRenderingManger.getDecimalFormat(3);
    private DfnDecimalFormat decimalFormat5 = DfnRenderingManger.getDecimalFormat(5);
    private DfnDecimalFormat decimalFormat6 = DfnRenderingManger.getDecimalFormat(6);
    private DfnDecimalFormat decimalFormat7 = DfnRenderingManger.getDecimalFormat(7);
    private DfnDecimalFormat decimalFormat8 = DfnRenderingManger.getDecimalFormat(8);


    public DataLabelUpdater(long interval, int priority) {
        this.interval = interval;

        updatables = new ConcurrentHashMap<Integer, PluginUpdateEntry>();

        // The thread starts before any entry is added. While the map is empty each pass sleeps
        // interval + 2000 ms (3000 ms for a 1000 ms interval), dropping to the plain interval once
        // an entry arrives.
        Thread updator = new Thread(this, "DataLabelUpdater with " + interval + " millisecond interval");
        updator.setPriority(priority);
        updator.start();
    }

    /**
     * Adds the plugin's entry to the list of entries being updated
     *
     * @param entry plugin entry
     */
    public void add(PluginUpdateEntry entry) {
        // An entry whose plugin ID is already present replaces the old one rather than adding a
        // second.
        updatables.put(entry.getPlugin().getPluginId(), entry);
    }

    /**
     * removes an entry from the list of entries being updated
     *
     * @param entry plugin entry
     * @return true if the plugin we reference for this object was being updated
     */
    public boolean remove(PluginUpdateEntry entry) {
        // Removal goes by the entry's plugin ID, so it removes whichever entry is currently stored
        // for that plugin, not necessarily this object.
        return (updatables.remove(entry.getPlugin().getPluginId()) != null);
    }

    /**
     * removes a plugin from the list of entries being updated
     *
     * @param plugin Plugins
     * @return true if the plugin we reference for this object was being updated
     */
    public boolean remove(AbstractPlugin plugin) {
        // Any exception while reading the plugin ID, such as from a null plugin, is reported as
        // false, the same result as for an unregistered plugin.
        try {
            return updatables.remove(plugin.getPluginId()) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Periodically updates the labels of the active plugins
     */
    public void run() {
        // The loop has no exit condition. An exception from one entry is logged, and the remaining
        // entries are still processed in the same pass.
        while (true) {
            for (Enumeration<PluginUpdateEntry> e = updatables.elements(); e.hasMoreElements();) {
                try {
                    PluginUpdateEntry entry = e.nextElement();
                    plugin = entry.getPlugin();
                    // Plugins not active on root are skipped but stay registered, so their labels
                    // update again once they are active.
                    if (plugin.isActiveOnRoot()) {
                        updateLabels(entry.getUpdatables());
                    }
                } catch (Exception e1) {
                    DFNLogger.error(this.getClass(), "Error ", e1);
                }
            }
            if (updatables.isEmpty()) {
                lastSleep = 2000;
            } else {
                lastSleep = 0;
            }
            try { // sleep for the interval which suggest initially
                Thread.sleep(interval + lastSleep);
            }
            catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                DFNLogger.error(this.getClass(), "InterruptedException ", e);
            }
        }
    }

    private final void updateLabels(ArrayList<Updatable> list) {
        for (Updatable updatable : list) {
            try {
                // Labels whose parent container is not showing keep their last text and cost no
                // store lookup.
                if ((updatable.getParentContainer()).isShowing()) {
                    // Neither the plugin nor the label has a symbol key, so there is nothing to
                    // look up and the label is blanked.
                    if ((SharedMethods.isNullOrEmptyString(plugin.getSymbolKey())) && (SharedMethods.isNullOrEmptyString(updatable.getSymbolKey()))) {
                        updatable.setUnformatedText("", null);
                        continue;
                    }
                    // The label's field source selects the data store; a label's own symbol key
                    // takes precedence over the plugin's.
                    AbstractDataStore store = DataStoreContext.get((short) updatable.getFieldSource());
                    String sKey = updatable.getSymbolKey();
                    String exchange;
                    DataObject data;
                    if (!SharedMethods.isNullOrEmptyString(sKey)) {
                        exchange = SharedMethods.getExchangeFromKey(sKey);
                        updatable.setExchange(exchange);
                        // StockLabel values are looked up by exchange code rather than by the full
                        // symbol key.
                        if (updatable instanceof StockLabel) {
                            data = (DataObject) store.get(exchange);
                        } else {
                            data = (DataObject) store.get(sKey);
                        }
                    } else {
                        sKey = plugin.getSymbolKey();
                        exchange = SharedMethods.getExchangeFromKey(sKey);
                        updatable.setExchange(exchange);
                        if (updatable instanceof StockLabel) {
                            data = (DataObject) store.get(exchange);
                        } else {
                            data = (DataObject) store.get(plugin.getSymbolKey());
                        }
                    }

                    // field type decides how the value is read and formatted
                    switch (updatable.getFieldType()) {
                        case 1:
                            // Integer.MIN_VALUE marks a missing integer and is shown as a dash.
                            // Case 3 treats Long.MIN_VALUE the same way, and cases 2, 4 and 9
                            // treat Double.NEGATIVE_INFINITY the same way.
                            if (data.getIntValue(updatable.getFieldName()) != Integer.MIN_VALUE) {
                                updatable.setUnformatedText(data.getIntValue(updatable.getFieldName()), decimalFormat0);
                            } else {
                                updatable.setUnformatedText("-", null);
                            }
                            break;
                        case 2:
                        case 4:
                            if (data.getDoubleValue(updatable.getFieldName()) != Double.NEGATIVE_INFINITY) {
                                // A Stock is formatted with its own decimal places when they lie
                                // in -8..8, otherwise with two places; non-Stock data always uses
                                // two places.
                                if (data instanceof Stock) {
                                    int decimalPlaces = ((Stock) data).getDecimalPlaces();

                                    if (decimalPlaces >= -8 && decimalPlaces <= 8) {
                                        // TasiForecastDataLabel also receives the DataObject
                                        // itself along with the value and format.
                                        if (updatable instanceof TasiForecastDataLabel) {
                                            ((TasiForecastDataLabel) updatable).setUnformatedText(data.getDoubleValue(updatable.getFieldName()),
                                                    DfnRenderingManger.getDecimalFormat(decimalPlaces), data);
                                        } else {
                                            updatable.setUnformatedText(data.getDoubleValue(updatable.getFieldName()),
                                                    DfnRenderingManger.getDecimalFormat(decimalPlaces));
                                        }
                                    } else {
                                        if (updatable instanceof TasiForecastDataLabel) {
                                            ((TasiForecastDataLabel) updatable).setUnformatedText(data.getDoubleValue(updatable.getFieldName()),
                                                    decimalFormat2, data);
                                        } else {
                                            updatable.setUnformatedText(data.getDoubleValue(updatable.getFieldName()), decimalFormat2);
                                        }
                                    }
                                    // With a non-empty exchange, a negative best bid or ask
                                    // overrides the text just set. Value -2 or -3 becomes the
                                    // language string keyed exchange + "_BID_ASK_2" or
                                    // "_BID_ASK_3", padded with two spaces on each side. Any other
                                    // negative value is set without a format.
                                    if (("BEST_BID".equals(updatable.getFieldName()) || "BEST_ASK".equals(updatable.getFieldName()))
                                            && !SharedMethods.isNullOrEmptyString(exchange)) {
                                        if (data.getDoubleValue(updatable.getFieldName()) < 0) {
                                            double value = data.getDoubleValue(updatable.getFieldName());

                                            if (value == -2) {
                                                updatable.setUnformatedText("  " + Language.getString(exchange + "_BID_ASK_2") + "  ", null);
                                            } else if (value == -3) {
                                                updatable.setUnformatedText("  " + Language.getString(exchange + "_BID_ASK_3") + "  ", null);
                                            } else {
                                                updatable.setUnformatedText(value, null);
                                            }
                                        }
                                    }
                                } else {
                                    updatable.setUnformatedText(data.getDoubleValue(updatable.getFieldName()), decimalFormat2);
                                }
                            } else {
                                updatable.setUnformatedText("-", null);
                            }
                            break;
                        case 3:
                            if (data.getLongValue(updatable.getFieldName()) != Long.MIN_VALUE) {
                                updatable.setUnformatedText(data.getLongValue(updatable.getFieldName()), decimalFormat0);
                            } else {
                                updatable.setUnformatedText("-", null);
                            }
                            break;
                        case 5:
                            updatable.setUnformatedText(data.getStringValue(updatable.getFieldName()), null);
                            break;
                        case 7:
                            // Cases 7 and 8 behave alike: a null or empty string is set on its
                            // own, anything else is passed with the exchange code.
                            String value = data.getStringValue(updatable.getFieldName());
                            if (SharedMethods.isNullOrEmptyString(value)) {
                                updatable.setUnformatedText(value, null);
                            } else {
                                updatable.setUnformatedText(value, exchange, null);
                            }
                            break;
                        case 8:
                            value = data.getStringValue(updatable.getFieldName());
                            if (SharedMethods.isNullOrEmptyString(value)) {
                                updatable.setUnformatedText(value, null);
                            } else {
                                updatable.setUnformatedText(value, exchange, null);
                            }
                            break;
                        case 9:
                            if (data.getDoubleValue(updatable.getFieldName()) != Double.NEGATIVE_INFINITY) {
                                // Field type 9 reads a double but shows it with no decimal places.
                                updatable.setUnformatedText(data.getDoubleValue(updatable.getFieldName()), decimalFormat0);
                            } else {
                                updatable.setUnformatedText("-", null);
                            }
                            break;
                        case 10:
                            // Unlike cases 7 and 8, the exchange is passed even for a null or
                            // empty string.
                            updatable.setUnformatedText(data.getStringValue(updatable.getFieldName()), exchange, null);
                            break;
                        // Other field types leave the label's text unchanged.
                        default:

                    }
                }
            } catch (Exception e) {
                // A missing store or DataObject makes the lookup or the handled field types throw.
                // The exception is logged here, and the remaining labels are still processed.
                DFNLogger.error(this.getClass(), "Exception ", e);
            }
        }
    }
}
