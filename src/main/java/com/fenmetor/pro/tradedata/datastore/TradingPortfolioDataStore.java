/*
 * Holds the user's portfolios and, for each portfolio id, the list of holdings (valuations) read
 * by the trading screens. The portfolio list is built from the TradingUser portfolio headers when
 * the store is constructed and again on reFillData. Valuation lists are created on demand for each
 * portfolio id. The read methods prune empty holdings, merge or concatenate holdings across
 * portfolios, and look up one holding by symbol key. Observers are kept without duplicates and
 * called in registration order.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.beans.Portfolio;
import com.fenmetor.pro.tradedata.beans.TradeDataObject;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public abstract class TradingPortfolioDataStore extends AbstractTradingDataStore implements DfnObservable {

    /**
     * Not assigned in this class. getSharedInstance returns whatever a subclass stores here, or
     * null until then.
     */
    protected static TradingPortfolioDataStore instance;

    protected List<Portfolio> portfolioList;
    protected Hashtable<String, List<Valuation>> valuationTable;

    protected ArrayList<DfnObserver> observers;

    protected TradingPortfolioDataStore() {
        portfolioList = new ArrayList<>();
        valuationTable = new Hashtable<>();
        observers = new ArrayList<DfnObserver>();
        // Portfolios are loaded here, so a subclass constructor already sees a filled
        // portfolioList.
        loadPortfolioHeaderData();
    }

    public static TradingPortfolioDataStore getSharedInstance() {
        return instance;
    }

    private void loadPortfolioHeaderData() {
        // Cleared first so that a reload replaces the list instead of appending duplicates.
        portfolioList.clear();
        List portList = TradingUser.getSharedInstance().getPortfolios();
        if (portList != null) {
            for (Object portfolioHeader1 : portList) {
                PortfolioHeader record = (PortfolioHeader) portfolioHeader1;
                Portfolio port = new Portfolio();
                port.setPortfolioID(record.getPortflioID());
                port.setBrokerID(record.getBrokerID());
                port.setAccountNo(record.getAccountNo());
                port.setName(record.getName());
                port.setStatus(record.getStatus());
                port.setMaxMarginAmount(record.getMaxMarginAmount());
                // Header flags are ints where 1 means true; any other value becomes false.
                port.setDefault(record.getDefault() == 1);
                port.setMarginEnabled(record.getMarginEnabled() == 1);
                port.setDayMarginEnabled(record.getDayMarginEnabled() == 1);
                port.setInvestorAccountNo(record.getInvestorAccountNo());
                port.setProductCode(record.getProductCode());
                portfolioList.add(port);
            }
        }
    }

    public void processResponse(CommonObject object) {
    }

    public List<Portfolio> getPortfolioList() {
        return portfolioList;
    }

    public Portfolio getPortfolio(String portfolio) {
        for (Portfolio portColl : portfolioList) {
            if (portColl.getPortfolioID().equals(portfolio)) {
                return portColl;
            }
        }
        return null;
    }

    public List<Valuation> getValuationList(String portfolioID) {
        // A missing list is created and stored, so every caller for the same id gets the same list
        // object.
        List<Valuation> valuationList = valuationTable.get(portfolioID);
        if (valuationList == null) {
            valuationList = new ArrayList<>();
            valuationTable.put(portfolioID, valuationList);
        }

        try {
            //To delete the symbol key which is both quantities are 0
            for (int i = 0; i < valuationList.size(); i++) {
                // Holdings with zero owned and zero pending settlement are removed from the stored
                // list itself. After a removal, i steps back so the element that shifted into slot
                // i is checked. For example, with [A(0,0), B(5,0)], A is removed, i goes from 0 to
                // -1 and back to 0, and B is tested.
                if ((valuationList.get(i).getOwned() == 0)&&( valuationList.get(i).getPendingSettle() == 0)) {
                    valuationList.remove(i);
                    i--;
                }
            }
        } catch (Exception ee) {
            TradeCoreLogger.error(TradingPortfolioDataStore.class, "Error:", ee);
        }
        return valuationList;
    }

    public List<Valuation> getValuationListOfAll(List<Valuation> aggrigatedList, int[] selectdIndexes) {

        // The caller's list is reused and cleared, so its earlier contents are lost. A null
        // selection gives an empty list.
        if (aggrigatedList == null) {
            aggrigatedList = new ArrayList<>();
        }
        aggrigatedList.clear();

        if (selectdIndexes == null) {
            return aggrigatedList;
        }
        if (selectdIndexes.length > 0) {
            if (!portfolioList.isEmpty()) {
                for (int selectedIndex : selectdIndexes) {
                    // Selected indexes are positions in portfolioList, not portfolio ids. Holdings
                    // are appended as they are, with no merging of the same symbol.
                    Portfolio portfolio = portfolioList.get(selectedIndex);
                    List<Valuation> tempList = getValuationList(portfolio.getPortfolioID());
                    for (Valuation valuationObj : tempList) {
                        aggrigatedList.add(valuationObj);
                    }
                }
            }
        }
        return aggrigatedList;
    }

    public List<Valuation> getAllValuationList() {
        ArrayList<Valuation> list = new ArrayList<Valuation>();
        try {
            for (int count = 0; count < portfolioList.size(); count++) {
                Portfolio portfolio = portfolioList.get(count);
                List<Valuation> tempList = getValuationList(portfolio.getPortfolioID());
                for (Valuation valuationObj : tempList) {
                    // Totals are added to Valuation objects built here, one per symbol, and
                    // symbols match ignoring case. For example, ABC with 100 owned and 60
                    // available in one portfolio, plus abc with 50 owned and 50 available in
                    // another, gives one entry with 150 owned and 110 available. Only these two
                    // fields are summed.
                    Valuation newValuationObj = new Valuation(valuationObj.getRecord());
                    boolean hasValuation = false;
                    for (Valuation val : list) {
                        if (newValuationObj.getSymbol().equalsIgnoreCase(val.getSymbol())) {
                            hasValuation = true;
                            val.setAvailableForSell(val.getAvailableForSell() + newValuationObj.getAvailableForSell());
                            val.setOwned((int) (val.getOwned() + newValuationObj.getOwned()));
                            break;
                        }
                    }
                    if (!hasValuation) {
                        list.add(newValuationObj);
                    }
                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioDataStore.class, "Error getAllValuationList()", e);
        }

        // Sorting runs even after an exception. It compares symbols case-sensitively, unlike the
        // matching above.
        Collections.sort(list, new Comparator<Valuation>() {
            @Override
            public int compare(Valuation o1, Valuation o2) {

                return o1.getSymbol().compareTo(o2.getSymbol());
             
            }
        });

        return list;
    }

    public TradeDataObject getTradeObject(String portfolioID, String symbolKey) {
        List<Valuation> dataObjects;

        if ((!SharedMethods.isNullOrEmptyString(portfolioID)) && (!SharedMethods.isNullOrEmptyString(symbolKey))) {

            dataObjects = valuationTable.get(portfolioID);
            if (dataObjects != null) {
                // The stored list is sorted in place by symbol key because binarySearch needs that
                // order. The portfolio's list keeps the new order afterwards.
                Collections.sort(dataObjects, new Comparator<Valuation>() {
                    @Override
                    public int compare(Valuation o1, Valuation o2) {
                        return o1.getSymbolKey().compareTo(o2.getSymbolKey());
                    }
                });

                // The probe Valuation carries only the symbol key. A negative location means no
                // match. Null is also returned for an empty id or key, or for an unknown
                // portfolio.
                int location = Collections.binarySearch(dataObjects, new Valuation(symbolKey),
                        new Comparator<Valuation>() {
                    @Override
                    public int compare(Valuation o1, Valuation o2) {
                        return o1.getSymbolKey().compareTo(o2.getSymbolKey());
                    }
                });
                if (location >= 0) {
                    return dataObjects.get(location);

                }
            }
        }
        return null;
    }

    @Override
    public void addObserver(DfnObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(DfnObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    @Override
    public void notifyObservers(Object args) {
        for (DfnObserver observer : observers) {
            observer.update(this, args);
        }
    }

    @Override
    public int countObservers() {
        return observers.size();
    }

    //Clears the valuations of the given portfolio, or of all portfolios when none is given
    public void clearPortfolioEntries(String portfolioId) {
        try {
            // A given id gets a fresh empty list instead of being removed, so getValuationList
            // returns that list without creating one.
            if (!SharedMethods.isNullOrEmptyString(portfolioId)) {
                valuationTable.put(portfolioId, new ArrayList<Valuation>());
            } else {
                this.valuationTable.clear();
            }

        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioDataStore.class, "Exception in clearPortfolioEntries()-", e);
        }
    }

    public void clearAll() {
        try {
            // Only the valuations of portfolios in the current list are reset before the list is
            // emptied. Valuation lists under any other ids stay in the table.
            for (int i = 0; i < portfolioList.size(); i++) {
                Portfolio indexingPortfolio = portfolioList.get(i);
                clearPortfolioEntries(indexingPortfolio.getPortfolioID());
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioDataStore.class, "Exception in clearAll()-", e);
        }
        portfolioList.clear();
    }

    public void reFillData() {
        try {
            loadPortfolioHeaderData();
        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioDataStore.class, "Exception in reFillData()-", e);
        }
    }

    public Portfolio getPortfolioByProductCode(String prodCode) {
        for (Portfolio pft : portfolioList) {
            if (pft.getProductCode().equals(prodCode)) {
                return pft;
            }
        }
        return null;
    }
}
