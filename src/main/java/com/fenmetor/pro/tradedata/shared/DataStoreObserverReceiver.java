/*
 * Lazily created singleton that listens to the account and currency data stores and relays their
 * notifications to registered plugins. The private constructor subscribes to both stores, so
 * listening starts with the first getSharedInstance call. On each notification, update calls
 * tradeAccountSummeryDependableTasks or currencyListDependableTasks on every registered plugin,
 * depending on the event string.
 */
package com.fenmetor.pro.tradedata.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.datastore.CurrencyDataStore;

import java.util.ArrayList;

public class DataStoreObserverReceiver implements DfnObserver{
    private static DataStoreObserverReceiver receiver;
    private ArrayList<AbstractPlugin> pluginList;
    private DataStoreObserverReceiver(){
        AccountDataStore.getSharedInstance().addObserver(this);
        CurrencyDataStore.getSharedInstance().addObserver(this);
        pluginList = new ArrayList<>();
    }

    public static DataStoreObserverReceiver getSharedInstance(){
        if(receiver == null) receiver = new DataStoreObserverReceiver();
        return receiver;
    }

    @Override
    public void update(DfnObservable o, Object args) {
        // A null args makes equals throw, and any string other than the two event names is
        // ignored.
        if(args.equals("CASH_ACCOUNT_PROCESS")){
            for (AbstractPlugin plugin : pluginList) {
                plugin.tradeAccountSummeryDependableTasks();
            }
        }else if(args.equals("CURRENCY_DATA_PROCESS")){
            for (AbstractPlugin plugin : pluginList) {
                plugin.currencyListDependableTasks();
            }
        }
    }

    public void registerPlugin(AbstractPlugin plugin){
        // There is no duplicate check, so a plugin registered twice is called twice per event.
        pluginList.add(plugin);
    }

    public void removePlugin(AbstractPlugin plugin){
        if(pluginList.contains(plugin)){
            pluginList.remove(plugin);
        }
    }
}
