/*
 * Shows a performance table for one symbol and fills it from symbol history data loaded off the
 * event thread. setStatus must run first, because it builds the layout and creates the
 * PerformancePlugin's PerformanceTablePanel; only after that can changeSymbol or changeSymbolKey
 * load data into it. Each symbol change stores its key in the volatile symbolKey5 field and starts
 * a thread that loads the history. That thread then clears and fills the table through
 * invokeAndWait, and both event-thread steps compare their key with the field, so results for a
 * superseded symbol are dropped. OverviewPanel calls changeSymbol on one copy and changeSymbolKey
 * with the base symbol's key on another.
 */
package com.fenmetor.descriptionpage.performance;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.core.event.DfnEventListener;
import com.fenmetor.pro.core.event.DfnEventManager;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.plugins.beans.ConfigBean;
import com.fenmetor.pro.plugins.beans.PluginBean;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.vas.VASDataContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

public class PerformancePlugin extends AbstractPlugin implements Themeable, DfnEventListener {

    private PerformanceTablePanel table;
    private DfnTableObject tableObject;
    /**
     * Latest requested key. changeSymbolKey writes it on the caller's thread and the loading
     * runnables read it on the event thread; volatile makes each of them see the newest write.
     */
    private volatile String symbolKey5;

    private final void isSymbolSupported() {
        buildLayout();
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    private final void buildLayout() {
        setLayout(new FormLayout("fill:min:grow", "fill:pref,fill:min:grow"));
        createTable();
        // Registers the table, as an UpdatableTable, with the base plugin under the one-second
        // thread type.
        addUpdatableTable(Constants.ThreadTypes.ONE_SECOND, table);
    }

    /**
     * When no search object is set, rebuilds one from the symbol, exchange and contributor parts
     * of the key. It then looks up the asset class of that object's instrument type.
     */
    public void removeCols(String symbolKey5) {
        SymbolSearchObject symbolSearchedObject1 = getSymbolSearchedObject();
        if (symbolSearchedObject1 == null) {
            symbolSearchedObject1 = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey5), SharedMethods.getExchangeFromKey(symbolKey5), SharedMethods.getContributorFromKey(symbolKey5), false);
        }
        int classById = AssetClassStore.getInstance().getAssetClassByInstrumentType(symbolSearchedObject1.getInsType()).getAssetClassId();
        // asset class 7 is forex
        if (classById == 7) {
            table.removeColsForForex();
        }
    }


    /**
     * this will create the table for performance data.
     */
    private final void createTable() {
        tableObject = FileSystemManager.getSharedInstance().getDfnTableObject("DP_PERFORMANCE_TABLE");
        table = new PerformanceTablePanel(tableObject);
        table.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
        add(table, CC.xy(1, 1));
    }

    /**
     * this will extract the related data from the data store and will update to
     * the table
     */
    private final void loadSymbolHistory(final String symbolKey5) {
        // Runs only on the worker thread started by changeSymbolKey, since invokeAndWait throws
        // when called on the event thread. Interruptions and exceptions from inside the runnables
        // end up here and are only logged.
        try {
            // first clear the data shown for the previous symbol, on the event thread, unless a
            // newer symbol's load has already shown its data.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (!symbolKey5.equals(PerformancePlugin.this.symbolKey5)) return;
                    if (table.getModel().getDataTable() != null) {
                        table.getModel().getDataTable().clear();
                        table.getModel().fireTableDataChanged();
                    }
                }
            });

            // extract symbol and exchange from the request.
            String symbol = SharedMethods.getSymbolFromKey(symbolKey5);
            String exchange = SharedMethods.getExchangeFromKey(symbolKey5);
            // Called before the data store lookup below, so the loaded history can be there when
            // it is read.
            VASDataContext.loadSymbolHistoryData(symbol, exchange);

            // extract data relevant to this request from the symbol history data store.
            final Hashtable data = ((SymbolHistoryDataStore) DataStoreContext.get(997)).get(symbol, exchange);

            // The table is filled on the event thread, where the symbol can not change meanwhile.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (!symbolKey5.equals(PerformancePlugin.this.symbolKey5)) return;
                    // Defaults to 2 decimals when no search object is set. The count is stored
                    // before setDataTable, so the refresh that setDataTable fires already uses it.
                    int decimalPlaces = getSymbolSearchedObject() == null ? 2 : getSymbolSearchedObject().getDecimalCount();
                    table.setDecimalCount(decimalPlaces);
                    table.setDataTable(symbolKey5, data);
                    removeCols(symbolKey5);
                }
            });

        } catch (Exception e) {
            DFNLogger.error(PerformancePlugin.class, "[sendRequest()]", e);
        }
    }

    @Override
    public void setBeans(PluginBean pluginBean, ConfigBean configBean) {
        super.setBeans(pluginBean, configBean);
    }

    @Override
    public void setStatus(Object[] objects) {
        // The status objects are ignored. Building the table and registering for theme changes and
        // the EXCHANGE_ADDED event both happen here, so this call must come before any symbol
        // change.
        Theme.getSharedInstance().registerComponent(this);
        isSymbolSupported();
        DfnEventManager.add(this, DfnEvent.EXCHANGE_ADDED);
    }

    @Override
    public Object[] getStatus(AbstractPlugin.StatusInvokeType type) {
        // Nothing about this plugin is saved as status.
        return null;
    }

    @Override
    public void changeSymbolKey(final String symbolKey5) {
        super.changeSymbolKey(symbolKey5);
        this.symbolKey5 = symbolKey5;
        // History loading runs off the calling thread, so several quick symbol changes can load in
        // parallel and finish in any order; only the latest symbol's history is shown, and the
        // table is cleared and filled on the event thread.
        new Thread() {
            public void run() {
                loadSymbolHistory(symbolKey5);
            }
        }.start();
    }

    @Override
    public void changeSymbol(SymbolSearchObject symbolSearchedObject) {
        super.changeSymbol(symbolSearchedObject);
        changeSymbolKey(symbolSearchedObject.getSymbolKey());
    }

    @Override
    public AbstractPlugin createFreshCopy(String pluginID, String cmbId) {
        // The new instance shares this plugin's bean objects through setBeans and has no table
        // yet; cmbId is not used. The caller must call setStatus, as OverviewPanel does.
        PerformancePlugin performancePlugin = new PerformancePlugin();
        performancePlugin.setBeans(this.getPluginBean(), this.getConfigBean());
        performancePlugin.getPluginBean().setPluginID(pluginID);
        DFNLogger.log(PerformancePlugin.class, "Description Page - Performance");
        return performancePlugin;
    }


    @Override
    public boolean closePlugin() {
        // Undoes the theme registration made in setStatus before the base class closes the plugin.
        Theme.getSharedInstance().unRegisterComponent(this);
        return super.closePlugin();
    }

    @Override
    public void cleanUpData() {
    }

    @Override
    public void applyTheme() {
        // Refreshes the UI delegates of the whole component tree. The border is then rebuilt,
        // because a line border keeps the colour it was created with.
        SwingUtilities.updateComponentTreeUI(this);
        table.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor"), 1));
    }

    @Override
    public void exitThread() {

    }

    @Override
    public void eventOccurred(DfnEvent dfnEvent, Object o) {

    }
}
