/*
 * A worker thread that fetches investor type history for one symbol and period, then parses the
 * DAT.INH JSON array of pipe-delimited records into InvestorTypeSummary objects. It stores these
 * in the window's historyCache map for the selected mode, keyed by type byte. A second pass over
 * that map sets each entry's share of turnover within its group. It also records the period in
 * historyIndexes and finishes by calling populateData on the window. It reads and writes window
 * state (historyCache, historyIndexes, selectedMode) from this thread rather than the caller's.
 */
package com.fenmetor.investorTypes;

import com.fenmetor.pro.datastore.InvestorTypeDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.DfnStringTokenizer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Set;

class InvestorTypeWindowClosure2 extends Thread
{
  final String symbol;
  final String period;
  final InvestorTypeWindow window;

  InvestorTypeWindowClosure2(InvestorTypeWindow window, String symbol, String period)
  {
    super();
    this.window = window;
    this.symbol = symbol;
    this.period = period;
  }

  @Override
  public void run() {
    // A blocking request made on this worker thread. A null or empty reply goes to the final else
    // branch, which clears the window.
    String ds = ContentDataRequests.getInvestorTypeHistoryData(this.symbol, this.period);

    if (!SharedMethods.isNullOrEmptyString(ds)) {
      // Two separate denominators are kept: groupTotal sums buy plus sell turnover for the ARAB,
      // DOMESTIC and FOREIGN types, and turnOverTotal sums every other type.
      double groupTotal = 0.0D;double turnOverTotal = 0.0D;
      JsonElement jsonText = new JsonParser().parse(ds);
      // If DAT is missing, the else branch below logs the absence and clears the window.
      if (jsonText.getAsJsonObject().get("DAT") != null)
        try {
          // A missing INH key raises an exception here, which the catch below logs. populateData
          // still runs afterwards.
          JsonArray jsonElements = jsonText.getAsJsonObject().get("DAT").getAsJsonObject().get("INH").getAsJsonArray();

          for (JsonElement jsonElement : jsonElements) {
            String element = jsonElement.getAsString();
            DfnStringTokenizer tokenizer = new DfnStringTokenizer(element, "|");

            // Record layout is: ignored first field, type, buy value, sell value, net value, buy
            // percentage, sell percentage. A record with fewer fields fails, and any records
            // stored before it stay in the cache.
            tokenizer.nextToken();
            Byte type = Byte.valueOf(Byte.parseByte(tokenizer.nextToken()));
            String buyValue = tokenizer.nextToken();
            String sellValue = tokenizer.nextToken();
            String netValue = tokenizer.nextToken();
            String buyPct = tokenizer.nextToken();
            String sellPct = tokenizer.nextToken();
            // Starts from the data store's current entry so that fields such as lastUpdated carry
            // over. The history figures then overwrite the numbers, and totalPercentage is zeroed
            // until the second pass.
            InvestorTypeSummary summary = new InvestorTypeSummary(InvestorTypeDataStore.getSharedInstance().get("" + type));
            summary.setType(type.byteValue());
            summary.setBuyTurnOver(Double.parseDouble(buyValue));
            summary.setBuyPercentage(Double.parseDouble(buyPct));
            summary.setSellTurnOver(Double.parseDouble(sellValue));
            summary.setSellPercentage(Double.parseDouble(sellPct));
            summary.setNetValue(Double.parseDouble(netValue));
            summary.setTotalPercentage(0.0D);

            if ((type.byteValue() == Settings.INVESTER_TYPE_ARAB) || (type.byteValue() == Settings.INVESTER_TYPE_DOMESTIC) || (type.byteValue() == Settings.INVESTER_TYPE_FOREIGN))
            {
              groupTotal += summary.getBuyTurnOver() + summary.getSellTurnOver();
            }
            else {
              turnOverTotal += summary.getBuyTurnOver() + summary.getSellTurnOver();
            }
            ((HashMap)this.window.historyCache.get(this.window.selectedMode)).put(type, summary);
          }

          // An empty array clears the window and leaves historyIndexes unchanged.
          if (jsonElements.size() == 0)
          {
            this.window.clearValues();
          } else {
            // The period must be an integer string. It is added to historyIndexes only once,
            // however often it is loaded.
            if (!this.window.historyIndexes.contains(Integer.parseInt(this.period))) {
              this.window.historyIndexes.add(Integer.valueOf(Integer.parseInt(this.period)));
            }

            // This pass covers every type in the mode's map, including entries left over from
            // earlier loads. Any null value is replaced with a summary built from the data store.
            for (Byte type : (Set<Byte>)((HashMap)this.window.historyCache.get(this.window.selectedMode)).keySet()) {
              if ((InvestorTypeSummary)((HashMap)this.window.historyCache.get(this.window.selectedMode)).get(type) == null) {
                ((HashMap)this.window.historyCache.get(this.window.selectedMode)).put(type, new InvestorTypeSummary(InvestorTypeDataStore.getSharedInstance().get("" + type)));
              }

              InvestorTypeSummary summary = (InvestorTypeSummary)((HashMap)this.window.historyCache.get(this.window.selectedMode)).get(type);

              if ((type.byteValue() == Settings.INVESTER_TYPE_ARAB) || (type.byteValue() == Settings.INVESTER_TYPE_DOMESTIC) || (type.byteValue() == Settings.INVESTER_TYPE_FOREIGN))
              {
                // For example, with ARAB 100+50, DOMESTIC 200+150 and FOREIGN 300+200, groupTotal
                // is 1000, so ARAB gets 150×100/1000 = 15%. A zero total gives NaN or Infinity,
                // since this is double division.
                summary.setTotalPercentage((summary.getBuyTurnOver() + summary.getSellTurnOver()) * 100.0D / groupTotal);
              } else
                summary.setTotalPercentage((summary.getBuyTurnOver() + summary.getSellTurnOver()) * 100.0D / turnOverTotal);
            }
          }
        }
        catch (Exception e) {
          // Parsing or lookup failures are only logged. Entries stored before the failure remain
          // in historyCache.
          DFNLogger.error(getClass(), e.getMessage(), e);
        }
      else {
        DFNLogger.log(InvestorTypeWindow.class, "No Data Received for Investor Type History");
        this.window.clearValues();
      }
    } else {
      DFNLogger.log(InvestorTypeWindow.class, "Empty Response for Investor Type History");
      this.window.clearValues();
    }

    // Runs after the try block, the missing-DAT branch and the empty-reply branch, so the window
    // redraws even after clearValues.
    this.window.populateData();
  }
}
