/*
 * Keeps per-portfolio holding valuations current from portfolio detail responses. Each record
 * updates the valuation list stored under its portfolio number in the inherited valuationTable,
 * matched by symbol and exchange. New holdings are appended and subscribed for real-time quotes,
 * and fully closed ones are removed and their quote request withdrawn. Observers get
 * "VALUATION_UPDATED" once for each response that carries records.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioDetailsResponse;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioRecord;

import java.util.ArrayList;
import java.util.List;

public class PortfolioDataStore extends TradingPortfolioDataStore implements DfnObservable{
    
    private PortfolioDataStore() {
    }

    /**
     * Fills the inherited instance field on the first call and returns it afterwards.
     */
    public static TradingPortfolioDataStore getSharedInstance() {
        if (instance == null) {
            instance = new PortfolioDataStore();
        }
        return instance;
    }

    @Override
    public void processResponse(CommonObject mixObject) {

        TradeCoreLogger.log(PortfolioDataStore.class, "<TradingPortfolioDataStore> PROCESS TRADING PORTFOLIO DATA RESPONSE");

        try {
            if (mixObject == null) {
                return;
            }
            PortfolioDetailsResponse portfolioResponse = ((PortfolioDetailsResponse) mixObject);
            List<PortfolioRecord> recordList = portfolioResponse.getPortfolioRec();
            // Any exception here, such as from getPortfolio, jumps to the catch and skips every
            // record of this response.
            if (portfolioResponse.getPortfolioNo() != null) {
                getPortfolio(portfolioResponse.getPortfolioNo()).setRiskStatus(portfolioResponse.getRiskStatus());
            }
            if (recordList != null && recordList.size() > 0) {
                for (PortfolioRecord record : recordList) {
                    // A portfolio seen for the first time gets a new empty list, so the scan below
                    // finds no match and the record is appended.
                    List<Valuation> valuationList = valuationTable.get(record.getPortfolioNo());
                    if (valuationList == null) {
                        valuationList = new ArrayList<Valuation>();
                        valuationTable.put(record.getPortfolioNo(), valuationList);
                    }
                    boolean recordProcessed = false;
                    Valuation valuation = new Valuation(record);
                    for (int i = 0; i < valuationList.size(); i++) {
                        Valuation prevValuation = valuationList.get(i);
                        if (record.getSymbol().equals(prevValuation.getSymbol())) {
                            if(record.getExchange().equals(prevValuation.getExchange())){
                                if (record.getQuantity() == 0) {
                                    // A zero-quantity holding is dropped only when nothing is
                                    // pending, open or held on margin; e.g. quantity 0 with
                                    // pendingSell 100 keeps the row, replaced by the new
                                    // valuation.
                                    if (record.getPendingBuy() <= 0 && record.getPendingSell() <= 0 && record.getOpenBuyCount() <= 0 && record.getOpenSellCount() <= 0
                                            && record.getMarginHoldings() == 0 && record.getDayMarginHoldings() == 0 && record.getNetDayHoldings() == 0) {
                                        // Removing at i does not disturb the scan because the loop
                                        // breaks right after.
                                        valuationList.remove(i);
                                        if(valuation.getStock() != null){
                                            // The quote request is withdrawn through the new
                                            // valuation's stock, which is built from this same
                                            // record.
                                            RealTimePriceDataContext.removeQuoteRequest(valuation.getStock().getSymbol(),valuation.getStock().getExchange(),valuation.getStock().getContributor(), valuation.getStock().getInstrumentType());
                                        }
                                    } else {
                                        valuationList.set(i, valuation);
                                    }
                                } else {
                                    valuationList.set(i, valuation);
                                }
                                recordProcessed = true;
                                break;
                                
                            } 
                        }
                    }
                    // An unmatched record is always appended, even with zero quantity and nothing
                    // pending.
                    if (!recordProcessed) {
                        valuationList.add(valuation);
                        if(valuation.getStock() != null){
                            RealTimePriceDataContext.sendQuoteRequest(valuation.getStock().getSymbol(),valuation.getStock().getExchange(),valuation.getStock().getContributor(), valuation.getStock().getInstrumentType());
                        }
                    }
                }
                // Sent once after all records; a null or empty record list sends nothing, though
                // the risk status above may still have changed.
                this.notifyObservers("VALUATION_UPDATED");

            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioDataStore.class, "Error--", e);
        }


    }
}
