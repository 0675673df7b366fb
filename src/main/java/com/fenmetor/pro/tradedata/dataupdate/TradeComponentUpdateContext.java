/*
 * Lazily created shared registry that groups trade-updatable labels by thread type. putTradeLabel
 * walks a plugin's whole component tree, bundles the TradeUpdatable components it finds with the
 * plugin, and hands that bundle to the single TradeDataLabelUpdater kept per key, creating the
 * updater with the key's sleep time on first use. unregisterFromDataUpdater removes a plugin from
 * its key's updater, and the instance also holds a trade price decimal format chosen once at
 * construction.
 */
package com.fenmetor.pro.tradedata.dataupdate;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import config.AppConfig;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class TradeComponentUpdateContext {
    /**
     * Static, but created only in the private constructor, so it exists only after
     * getSharedInstance has run; it is sized for one updater per ThreadTypes value.
     */
    private static ConcurrentHashMap<Constants.ThreadTypes, TradeDataLabelUpdater> tradeDataUpdaterHashMap;
    public static TradeComponentUpdateContext self;
    private DfnDecimalFormat tradePriceDecimalFormat;

    private TradeComponentUpdateContext() {
        tradeDataUpdaterHashMap = new ConcurrentHashMap<>(Constants.ThreadTypes.values().length);
        setTradePriceDecimalFormat();
    }

    public static TradeComponentUpdateContext getSharedInstance() {
        if (self == null) {
            self = new TradeComponentUpdateContext();
        }
        return self;
    }

    /**
     * Plugins with no direct components are skipped, and an updater is only created or fed when at
     * least one TradeUpdatable was found, so no key gets an updater for an empty result.
     */
    public void putTradeLabel(Constants.ThreadTypes key, AbstractPlugin plugin) {
        if (plugin.getComponentCount() <= 0) {
            return;
        }
        if (tradeDataUpdaterHashMap.containsKey(key)) {
            ArrayList<TradeUpdatable> dataLabels = new ArrayList<>();
            dataLabels = checkForTradeDataLabel(dataLabels, plugin.getComponents());
            if (!dataLabels.isEmpty()) {
                TradeDataLabelUpdater updaterLabel = tradeDataUpdaterHashMap.get(key);
                updaterLabel.add(new TradeLableUpdatableObject(plugin, dataLabels));
            }
        } else {
            ArrayList<TradeUpdatable> dataLabels = new ArrayList<>();
            dataLabels = checkForTradeDataLabel(dataLabels, plugin.getComponents());
            if (!dataLabels.isEmpty()) {
                TradeDataLabelUpdater updaterLabel = new TradeDataLabelUpdater(key.getSleepTime());
                updaterLabel.add(new TradeLableUpdatableObject(plugin, dataLabels));
                tradeDataUpdaterHashMap.put(key, updaterLabel);
            }
        }
    }

    /**
     * Depth-first search that appends to and returns the same list; a Container's children are
     * visited before the Container itself is tested, so a TradeDataLabel (a JLabel, hence a
     * Container) is added after any of its own descendants.
     */
    private ArrayList<TradeUpdatable> checkForTradeDataLabel(ArrayList<TradeUpdatable> dataLabels, Component[] components) {
        for (Component component : components) {
            if (component instanceof Container) {
                {
                    dataLabels = checkForTradeDataLabel(dataLabels, ((Container) component).getComponents());
                }
            }
            if (component instanceof TradeUpdatable) {
                dataLabels.add((TradeUpdatable) component);
            }
        }
        return dataLabels;
    }

    /**
     * Returns false only when no updater was ever registered; a missing key or an unregistered
     * plugin still yields true.
     */
    public boolean unregisterFromDataUpdater(Constants.ThreadTypes key, AbstractPlugin plugin) {
        if (tradeDataUpdaterHashMap.isEmpty()) {
            return false;
        }

        if (tradeDataUpdaterHashMap.get(key) != null) {
            tradeDataUpdaterHashMap.get(key).remove(plugin);
        }
        return true;
    }

    /**
     * Chosen once in the constructor: format 3 when the release code equals the KSE release code
     * string, and format 2 for any other release code.
     */
    private void setTradePriceDecimalFormat() {
        if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())) {
            tradePriceDecimalFormat = DfnRenderingManger.getDecimalFormat(3);
        } else {
            tradePriceDecimalFormat = DfnRenderingManger.getDecimalFormat(2);
        }
    }

    public DfnDecimalFormat getTradePriceDecimalFormat() {
        return tradePriceDecimalFormat;
    }
}
