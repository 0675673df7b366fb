/*
 * Routes UI and data-store registrations to shared background workers, one per refresh interval.
 * Data label updaters and table updaters are keyed by Constants.ThreadTypes, and data store
 * updaters by a raw millisecond interval. The first registration for a key creates the worker and
 * gets its thread running, and later registrations for that key join it, so a priority argument
 * only takes effect for the first caller. A DataLabelUpdater starts its own thread in its
 * constructor, while table and data store threads are started here. Resorting is handed to the
 * DataUpdateManager shared instance, whose thread is started once.
 */
package com.fenmetor.pro.plugins.dataupdate;

import com.fenmetor.marketsummery.MarketSummeryDataPanel;
import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.ui.dfnlabel.Updatable;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JInternalFrame;

/**
 * This class will initiate all required threads that update the registered components, tables and data stores.
 */
public class ComponentUpdateContext {
    /**
     * Created lazily by getInstance; the three static maps are assigned in the private
     * constructor, so they exist only after getInstance has run.
     */
    private static ComponentUpdateContext instance;
    private static ConcurrentHashMap<Constants.ThreadTypes, DataLabelUpdater> dataLabelUpdaters;
    private static ConcurrentHashMap<Constants.ThreadTypes, TableUpdater> tableUpdaters;
    /**
     * Keyed by the millisecond interval passed to putDataStore rather than by a thread type;
     * stores with equal intervals share one updater thread.
     */
    private static ConcurrentHashMap<Integer, DataStoreUpdater> dataStoreUpdaters;

    /**
     * Constructor
     */
    private ComponentUpdateContext() {
        dataLabelUpdaters = new ConcurrentHashMap<Constants.ThreadTypes, DataLabelUpdater>(Constants.ThreadTypes.values().length);
        tableUpdaters = new ConcurrentHashMap<Constants.ThreadTypes, TableUpdater>(Constants.ThreadTypes.values().length);
        dataStoreUpdaters = new ConcurrentHashMap<Integer, DataStoreUpdater>(Constants.ThreadTypes.values().length);
    }

    /**
     * @return a static instance of this class
     */
    public static ComponentUpdateContext getInstance() {
        if (instance == null) {
            instance = new ComponentUpdateContext();
        }

        return instance;
    }

    /**
     * Adding of plugin updatables to data label updater
     *
     * @param threadType interval type
     * @param plugin     plugin
     */
    public void put(Constants.ThreadTypes threadType, AbstractPlugin plugin) {
        put(threadType, plugin, Thread.NORM_PRIORITY);
    }

    /**
     * Adding plugin updatables to data label updater with the given priority
     *
     * @param threadType interval type
     * @param plugin     plugin
     * @param priority   priority
     */
    public void put(Constants.ThreadTypes threadType, AbstractPlugin plugin, int priority) {
        // A plugin with no top-level components has nothing to collect, so no updater is created
        // or joined.
        if (plugin.getComponentCount() <= 0) {
            return;
        }

        // If an updater for this thread type already exists, the entry joins it. DataLabelUpdater
        // keys entries by plugin ID, so registering the same plugin again replaces its earlier
        // label list.
        if (dataLabelUpdaters.containsKey(threadType)) {
            ArrayList<Updatable> updatables = new ArrayList<Updatable>();
            updatables = collectUpdatables(updatables, plugin.getComponents());
            if (!updatables.isEmpty())
                dataLabelUpdaters.get(threadType).add(new PluginUpdateEntry(plugin, updatables));
        } else {
            ArrayList<Updatable> updatables = new ArrayList<Updatable>();
            updatables = collectUpdatables(updatables, plugin.getComponents());
            // An updater is created only once at least one Updatable is found, so a thread type
            // with no labels never gets a thread. The constructor starts the thread before the
            // updater is stored in the map.
            if (!updatables.isEmpty()) {
                DataLabelUpdater updator = new DataLabelUpdater(threadType.getSleepTime(), priority);
                updator.add(new PluginUpdateEntry(plugin, updatables));
                dataLabelUpdaters.put(threadType, updator);
            }
        }
    }

    /**
     * Adding trade portfolio updatables to data label updater
     *
     * @param threadType interval type
     * @param plugin     plugin
     * @param frame      trade portfolio
     */
    public void putTradePortfolio(Constants.ThreadTypes threadType, AbstractPlugin plugin, JInternalFrame frame) {
        if (plugin.getComponentCount() <= 0) {
            return;
        }

        // The component-count check uses the plugin, but labels are collected from the frame's
        // components. Because the entry is keyed by the plugin's ID, it replaces any entry put()
        // registered for that plugin under the same thread type.
        if (dataLabelUpdaters.containsKey(threadType)) {
            ArrayList<Updatable> updatables = new ArrayList<Updatable>();
            updatables = collectUpdatables(updatables, frame.getComponents());
            if (!updatables.isEmpty())
                dataLabelUpdaters.get(threadType).add(new PluginUpdateEntry(plugin, updatables));
        } else {
            ArrayList<Updatable> updatables = new ArrayList<Updatable>();
            updatables = collectUpdatables(updatables, frame.getComponents());
            if (!updatables.isEmpty()) {
                DataLabelUpdater updator = new DataLabelUpdater(threadType.getSleepTime(), Thread.NORM_PRIORITY);
                updator.add(new PluginUpdateEntry(plugin, updatables));
                dataLabelUpdaters.put(threadType, updator);
            }
        }
    }

    /**
     * Table updates will happen for registered tables
     *
     * @param plugin   Plugin
     * @param priority Thread priority
     */
    public void putTables(AbstractPlugin plugin, int priority) {

        if (!plugin.getUpdatableTables().isEmpty()) {
            Enumeration<Constants.ThreadTypes> tableEnum = plugin.getUpdatableTables().keys();

            while (tableEnum.hasMoreElements()) {
                Constants.ThreadTypes threadType = tableEnum.nextElement();

                TableUpdater tableUpdator;
                if (tableUpdaters.containsKey(threadType)) {
                    tableUpdator = tableUpdaters.get(threadType);
                    ArrayList<UpdatableTable> tables = plugin.getUpdatableTables().get(threadType);
                    for (UpdatableTable table : tables) {
                        // Only tables the existing updater does not already report as contained
                        // are added, so repeated registration does not queue a table twice.
                        if (!tableUpdator.contains(table))
                            tableUpdator.add(new PluginTableHolder(plugin, table));
                    }

                } else {
                    // A new updater has no entries yet, so every table is added without the
                    // contains check. The thread is started before the updater is put in the map.
                    tableUpdator = new TableUpdater(threadType.getSleepTime());
                    ArrayList<UpdatableTable> tables = plugin.getUpdatableTables().get(threadType);
                    for (UpdatableTable table : tables) {
                        tableUpdator.add(new PluginTableHolder(plugin, table));
                    }
                    // invoking the thread
                    Thread updator = new Thread(tableUpdator, "TableUpdater with " + threadType.getSleepTime() + " millisecond interval");
                    updator.setPriority(priority);
                    updator.start();

                    // Adding this to table updators hashtable
                    tableUpdaters.put(threadType, tableUpdator);
                }
            }
        }
    }

    /**
     * This method will call when a table require there regular resorting
     *
     * @param table table instance
     */
    public void putTableResorter(Resortable table) {
        // thread with 1 second interval to do any resorting if they have any
        DataUpdateManager manager = DataUpdateManager.getSharedInstance();
        // The table is added before the start check, so it is already registered when the
        // manager's thread first runs. The isStarted flag keeps later calls from starting a second
        // thread.
        manager.add(table);
        if (!manager.isStarted()) {
            Thread updator = new Thread(manager, "TableResorter with 1000 millisecond interval");
            updator.start();
            manager.setIsStarted(true);
        }
    }

    /**
     * This method will call when a table originally registered for resorting to remove itself from that data matrix
     *
     * @param table table instance
     */
    public void removeTableResorter(Resortable table) {
        DataUpdateManager manager = DataUpdateManager.getSharedInstance();
        manager.remove(table);
    }

    /**
     * Extract data from the data cache based on the provided interval
     *
     * @param interval  data consuming interval
     * @param dataStore data store
     * @param priority  priority
     */
    public void putDataStore(int interval, AbstractDataStore dataStore, int priority) {
        DataStoreUpdater updator;
        // A store with an interval already in use is appended to the running updater instead of
        // starting another thread; the priority argument is ignored in that case.
        if (dataStoreUpdaters.containsKey(interval)) {
            updator = dataStoreUpdaters.get(interval);
            updator.addStore(dataStore);
        } else {
            updator = new DataStoreUpdater(interval);
            updator.addStore(dataStore);
            dataStoreUpdaters.put(interval, updator);

            // Starting the thread
            Thread updatorThread = new Thread(updator, "DataStoreUpdator with " + interval + " millisecond interval");
            updatorThread.setPriority(priority);
            updatorThread.start();
        }
    }

    // Remove from Hash table
    public void remove(Constants.ThreadTypes threadType) {
        // Only drops the map entry; the DataLabelUpdater's thread keeps looping, and a later put
        // for this thread type creates a new updater and thread.
        dataLabelUpdaters.remove(threadType);
    }

    /**
     * Return data label updaters associate with this interval
     *
     * @param threadType interval
     * @return updator
     */
    public AbstractUpdator getDataUpdators(Constants.ThreadTypes threadType) {
        return dataLabelUpdaters.get(threadType);
    }

   /**
    * Removes every table the plugin lists from the updater of the matching thread type, skipping
    * thread types that have no updater. Returns true when the plugin has no tables or all removals
    * finish, and false if any exception occurs; removals made before the exception are kept.
    */
   public boolean unregisterFromTableUpdater(AbstractPlugin plugin) {
       try {
           ConcurrentHashMap<Constants.ThreadTypes, ArrayList<UpdatableTable>> tableList = plugin.getUpdatableTables();
           if (tableList.isEmpty()) {
               return true;
           }
           Enumeration<Constants.ThreadTypes> tableEnum = tableList.keys();
           while (tableEnum.hasMoreElements()) {
               Constants.ThreadTypes threadType = tableEnum.nextElement();

               TableUpdater tableUpdator;
               if (tableUpdaters.containsKey(threadType)) {
                   tableUpdator = tableUpdaters.get(threadType);
                   ArrayList<UpdatableTable> tables = plugin.getUpdatableTables().get(threadType);

                   for (UpdatableTable table : tables) {
                       tableUpdator.remove(table);
                   }
               }
           }

           return true;
       }catch (Exception e) {
           return false;
       }
   }

    /**
     * Walks the same way as the single-argument form but removes only tables equal to upTable. If
     * upTable appears under several thread types, it is removed from each matching updater.
     */
    public boolean unregisterFromTableUpdater(AbstractPlugin plugin, UpdatableTable upTable) {
        try {
            ConcurrentHashMap<Constants.ThreadTypes, ArrayList<UpdatableTable>> tableList = plugin.getUpdatableTables();
            if (tableList.isEmpty()) {
                return true;
            }
            Enumeration<Constants.ThreadTypes> tableEnum = tableList.keys();
            while (tableEnum.hasMoreElements()) {
                Constants.ThreadTypes threadType = tableEnum.nextElement();

                TableUpdater tableUpdator;
                if (tableUpdaters.containsKey(threadType)) {
                    tableUpdator = tableUpdaters.get(threadType);
                    ArrayList<UpdatableTable> tables = plugin.getUpdatableTables().get(threadType);

                    for (UpdatableTable table : tables) {
    
                        if (table.equals(upTable)) {
                            tableUpdator.remove(table);
                        }
                    }
                }
            }
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    public boolean unregisterFromDataUpdater(Constants.ThreadTypes threadType, AbstractPlugin plugin) {
        // Returns false only when no data label updater exists at all. It returns true even when
        // this thread type has no updater or the plugin was not registered.
        if (dataLabelUpdaters.isEmpty()) {
            return false;
        }
        if (dataLabelUpdaters.get(threadType) != null) {
            dataLabelUpdaters.get(threadType).remove(plugin);
        }
        return true;
    }

    /**
     * Walks the component tree depth first and appends to list, which is also returned. A
     * container's nested Updatables are added before the container itself, so a panel P that is
     * Updatable and holds an Updatable label L yields [L, P].
     */
    private final ArrayList<Updatable> collectUpdatables(ArrayList<Updatable> list, Component[] comp) {
        for (Component component : comp) {
            if (component instanceof Container) {
                collectUpdatables(list, ((Container) component).getComponents());
            }
            if (component instanceof Updatable) {
                list.add((Updatable) component);
            }
        }
        return list;
    }

    /**
     * Walks the same way, but a MarketSummeryDataPanel is neither added nor descended into, so
     * every Updatable inside it is left out.
     */
    private final ArrayList<Updatable> collectUpdatablesExcludingMarket(ArrayList<Updatable> list, Component[] comp) {
        for (Component component : comp) {
            if (component instanceof Container && !(component instanceof MarketSummeryDataPanel)) {
                collectUpdatablesExcludingMarket(list, ((Container) component).getComponents());
            }
            if (component instanceof Updatable && !(component instanceof MarketSummeryDataPanel)) {
                list.add((Updatable) component);
            }
        }
        return list;
    }
}
