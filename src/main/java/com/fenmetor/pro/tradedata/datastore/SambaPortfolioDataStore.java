/*
 * Turns a portfolio details response into the per-portfolio valuation list held in the inherited
 * valuation table. It also asks for a live quote for each stock it finds, then tells observers
 * that valuations changed. The portfolio number comes from the response, or from the first record
 * when the response has none.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.tradedata.beans.Valuation;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioDetailsResponse;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioRecord;

import java.util.ArrayList;
import java.util.List;

public class SambaPortfolioDataStore extends TradingPortfolioDataStore {

    private SambaPortfolioDataStore() {
    }

    /**
     * Like the other stores, it reuses the inherited static instance if one already exists.
     */
    public static TradingPortfolioDataStore getSharedInstance() {
        if (instance == null) {
            instance = new SambaPortfolioDataStore();
        }
        return instance;
    }

    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(SambaPortfolioDataStore.class, "<TradingPortfolioDataStore> PROCESS TRADING PORTFOLIO DATA RESPONSE");
        try {
            if (mixObject == null) {
                return;
            }

            // A response of any other type fails this cast; the exception is logged below and no
            // notification is sent.
            PortfolioDetailsResponse portfolioResponse = (PortfolioDetailsResponse) mixObject;

            List<PortfolioRecord> recordList = portfolioResponse.getPortfolioRec();
            String portfolioId = null;
            // A failure to read the number is ignored and leaves portfolioId null, so the first
            // record's number is used instead when records exist.
            try {
                portfolioId = portfolioResponse.getPortfolioNo();
            } catch (Exception ee) {
            }
            if (recordList != null && recordList.size() > 0) {
                if (SharedMethods.isNullOrEmptyString(portfolioId)) {
                    portfolioId = recordList.get(0).getPortfolioNo();
                }

                List<Valuation> valuationList = valuationTable.get(portfolioId);
                if (valuationList == null) {
                    valuationList = new ArrayList<Valuation>();
                    valuationTable.put(portfolioId, valuationList);
                } else {
                    // The existing list is cleared and refilled rather than replaced, so the same
                    // list object stays in the table.
                    valuationList.clear();
                }

                for (PortfolioRecord record : recordList) {
                    Valuation valuation = new Valuation(record);
                    valuationList.add(valuation);
                    if (valuation.getStock() != null) {
                        RealTimePriceDataContext.sendQuoteRequest(valuation.getStock().getSymbol(), valuation.getStock().getExchange(), valuation.getStock().getContributor(), valuation.getStock().getInstrumentType());
                    }
                }
            } else if (!SharedMethods.isNullOrEmptyString(portfolioId)) {
                // A response with no records but a known portfolio number still resets that
                // portfolio to an empty list.
                valuationTable.put(portfolioId, new ArrayList<Valuation>());
            }
            notifyObservers("VALUATION_UPDATED");
        } catch (Exception e) {
            TradeCoreLogger.error(TradingPortfolioDataStore.class, "Error--", e);
        }
    }
}
