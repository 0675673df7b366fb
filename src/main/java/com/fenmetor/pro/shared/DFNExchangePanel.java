/*
 * Builds a one-row Swing panel of exchange, market and sector combo boxes and turns the current
 * choice into a list of equity symbols. Selecting an exchange runs ExchangeItemListener, which
 * refills the market and sector models, stores the exchange's full-market watchlist in
 * fullMarketDefinition and publishes the symbol list. Selecting a market or sector runs
 * MarketAndSectorItemListener, which narrows that list by sub-market. Both listeners work directly
 * on this panel's package-private fields, and results leave only through
 * OKActionPerformedForComponent, which does nothing unless overridden.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JPanel;

public class DFNExchangePanel extends JPanel {
    DFNExchangeComboBox exchangeCombo;
    DFNComboBox sectorComboBox;
    DFNComboBox marketComboBox;
    DFNComboModel sectorComboModel;
    DFNComboModel marketComboModel;
    /**
     * Set to true by the exchange listener and never cleared here; startAsDefault reads it to see
     * whether the lists were already filled.
     */
    boolean State_Changed = false;
    private List<Integer> instrumentIDs;
    TreeMap<String, TreeSet<WatchlistDefinition>> exchangeWatchListMap;
    /**
     * Stays null until an exchange has been selected, and is returned for the all-sectors choice.
     */
    WatchlistDefinition fullMarketDefinition;
    private ExchangeItemListener aListener;
    private AbstractPlugin plugin;
    private boolean includeFullMarket;
    private boolean checkWindowType;
    private static final String FULL_MARKET_SUFFIX = "_DEF";


    public DFNExchangePanel(AbstractPlugin plugin, boolean includeFullMarket,boolean checkWindowType) {
        this.plugin = plugin;
        this.includeFullMarket = includeFullMarket;
        this.checkWindowType=checkWindowType;
        exchangeWatchListMap = SharedMethods.getExchangeWatchListMap();
        instrumentIDs = SharedMethods.getEquityInstrumentTypeIDs();
        initComponents();
    }

    private final void initComponents() {
        try {
            // Components sit in columns 2, 4 and 6 with 2dlu gaps between them; the sector column
            // is never narrower than 70dlu.
            FormLayout layout = new FormLayout("2dlu,pref,2dlu,pref,2dlu,[70dlu,pref],2dlu", "pref");  // major columns
            CellConstraints constraints = new CellConstraints();
            marketComboModel = new DFNComboModel();
            sectorComboModel = new DFNComboModel();
            setLayout(layout);
            exchangeCombo = new DFNExchangeComboBox(plugin, includeFullMarket,false);
            exchangeCombo.setPreferredSize(new Dimension(205, 20));
            aListener = new ExchangeItemListener(this);
            exchangeCombo.addItemListener(aListener);
            marketComboBox = new DFNComboBox(marketComboModel);
            // Collapsed to zero width and hidden until an exchange with sub-markets is chosen.
            marketComboBox.setPreferredSize(new Dimension(0, 20));
            marketComboBox.addItemListener(new MarketAndSectorItemListener(this));
            marketComboBox.setVisible(false);
            sectorComboBox = new DFNComboBox(sectorComboModel);
            sectorComboBox.setPreferredSize(new Dimension(123, 20));
            sectorComboBox.addItemListener(new MarketAndSectorItemListener(this));
            add(exchangeCombo,  constraints.xy(2, 1));
            add(marketComboBox, constraints.xy(4, 1));
            add(sectorComboBox, constraints.xy(6, 1));
        } catch (Exception e) {
            DFNLogger.error(DFNExchangePanel.class, "", e);
        }
    }


    /**
     * Null when no watchlist fits the current exchange and sector, or when the equity type IDs are
     * missing; otherwise the stocks of that watchlist, limited to those type IDs.
     */
    public List<String> getMarketList(){
        WatchlistDefinition requiredWatchListDef =null;
        requiredWatchListDef=getSelectedWatchlistDefinition();
        List<String> filteredStockList=null;
        if(requiredWatchListDef!=null && instrumentIDs!=null){
            filteredStockList=WatchlistStore.getInstance().getStockList(requiredWatchListDef, true, instrumentIDs);
        }

        return filteredStockList;
    }

    public String getExchange(){
        return exchangeCombo.getSelectedWatchList().getExchange();
    }

    public String getSector(){
        return (String)sectorComboBox.getSelectedItem();
    }

    public String getMarket(){
        return (String)marketComboBox.getSelectedItem();
    }
    /**
     * If all three arguments are empty, the panel falls back to the user's default exchange; an
     * unknown path leaves the panel as it was, and exceptions are only logged.
     */
    public void setStatus(String exchangPath, String market, String sector) {
        try {
            if (SharedMethods.isNullOrEmptyString(exchangPath) && SharedMethods.isNullOrEmptyString(market) && SharedMethods.isNullOrEmptyString(sector)) {
                startAsDefault();
            }else{
                Exchange exchange =ExchangeStore.getSharedInstance().getExchange(exchangPath);
                if(exchange!=null){
                    KeyValue<String> item = new KeyValue<String>(exchange.getSourceId(), exchange.getLongDescription());
                    exchangeCombo.setSelectedItem(item);
                    // The listener is called directly so the lists are rebuilt for this exchange
                    // before the saved sector and market are selected below.
                    aListener.itemStateChanged(new ItemEvent(exchangeCombo, ItemEvent.ITEM_STATE_CHANGED, null, java.awt.event.ItemEvent.SELECTED));
                    sectorComboBox.setSelectedItem(sector);
                    marketComboBox.setSelectedItem(market);
                }

            }
        } catch (Exception e) {
            DFNLogger.error(DFNExchangePanel.class,"", e);
        }
    }

    /**
     * The saved exchange is selected only if the combo lists it, compared as a KeyValue of source
     * id and long description.
     */
    public void startAsDefault() {
        try { //get the user's default exchange
            String selectedExchange = ProUser.getSharedInstance().getSelectedExchange();
            if (!SharedMethods.isNullOrEmptyString(selectedExchange)) {
                Exchange e = ExchangeStore.getSharedInstance().getExchange(selectedExchange);
                KeyValue<String> item = new KeyValue<String>(e.getSourceId(), e.getLongDescription());
                if (exchangeCombo.getExchangeList().contains(item)) {
                    exchangeCombo.setSelectedItem(item);
                }
            }
        } catch (Exception e) {
            DFNLogger.error(DFNExchangePanel.class," index panel selected attempt ", e);
        }

        try { //load the first item if user default doesn't exists
            // If the exchange listener has not yet run, it is run here on the current item so the
            // lists are not left empty; the listener checks only the state change, not the event
            // id.
            if (!State_Changed) {
                aListener.itemStateChanged(new ItemEvent(exchangeCombo, 1000, null, java.awt.event.ItemEvent.SELECTED));
            }
        } catch (Exception e) {
            DFNLogger.error(DFNExchangePanel.class," default attempt ", e);
        }
    }

    /**
     * Reselects the exchange only if the combo lists it; unlike setStatus, it does not call the
     * listener itself.
     */
    public void reloadAction (String exchangePath){
        try {
            if(!SharedMethods.isNullOrEmptyString(exchangePath)){
                Exchange e =ExchangeStore.getSharedInstance().getExchange(exchangePath);
                KeyValue<String> item = new KeyValue<String>(e.getSourceId(), e.getLongDescription());
                if(exchangeCombo.getExchangeList().contains(item)){
                    exchangeCombo.setSelectedItem(item);
                }
            }
        } catch (Exception e){
            DFNLogger.error(DFNExchangePanel.class," reloadAction selected attempt ", e);
        }
    }


    // Receives the filtered stock list; does nothing by default.
    public void OKActionPerformedForComponent(List<String> stockList,String title)  {
    }

    /**
     * No sector selection, or the all-sectors entry, gives fullMarketDefinition; any other sector,
     * say one named Banks, gives the definition named Banks in the exchange's set, or null if
     * there is none. The market box plays no part here.
     */
    private final WatchlistDefinition getSelectedWatchlistDefinition() {
        WatchlistDefinition requiredWatchListDef = null;
        List<WatchlistDefinition> marketWatchListDef = new ArrayList<WatchlistDefinition>(exchangeWatchListMap.get(exchangeCombo.getSelectedWatchList().getExchange()));
        String sectorName = sectorComboBox.getSelectedItem() != null ? (String) sectorComboBox.getSelectedItem() : Language.getString("ALL_SECTORS");
        if (marketWatchListDef != null && marketWatchListDef.size() > 0) {
            if (sectorName.equals(Language.getString("ALL_SECTORS"))) {
                requiredWatchListDef = fullMarketDefinition;
            } else {
                // The loop does not stop at a match, so if names repeat, the last one in set order
                // wins.
                for (WatchlistDefinition def : marketWatchListDef) {
                    if (def.getWatchlistName().equals(sectorName)) {
                        requiredWatchListDef = def;
                    }
                }
            }
        }
        return requiredWatchListDef;
    }
}
