/*
 * Chooses history data behaviour from the archive-CSV setting. When it is on, callers get the
 * downloader instance, the marketdata_h2 folder, mapped symbols and the H2 JDBC prefix. Otherwise
 * they get the plain manager, the marketdata folder, the symbol unchanged and the SQLite prefix.
 * The setting is read again on each call, so every result follows its current value.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.mubasher.mmdi.webcontent.downloadmanager.SymbolMappingStore;

public class HistoryDataHelper
{
  public static HistoryDataManager getSharedInstance()
  {
    if (Settings.isIsArchiveCsvEnabled()) {
      return HistoryDataDownloader.getSharedInstance();
    }
    return HistoryDataManager.getSharedInstance();
  }
  
  public static String getMarketDataFolderPath()
  {
    if (Settings.isIsArchiveCsvEnabled()) {
      return "marketdata_h2";
    }
    return "marketdata";
  }
  
  public static String getMappedSymbol(String market, String symbol)
  {
    if (Settings.isIsArchiveCsvEnabled()) {
      // Any failure here, including a null mapping that makes toString throw, is logged, and the
      // original symbol is returned instead.
      try
      {
        return SymbolMappingStore.getSharedInstance().getMappingForSymbol(market, symbol).toString();
      }
      catch (Exception e)
      {
        DFNLogger.error(HistoryDataHelper.class, "", e);
      }
    }
    return symbol;
  }
  
  public static String getdbPathPrefix()
  {
    if (Settings.isIsArchiveCsvEnabled()) {
      return "jdbc:h2:";
    }
    return "jdbc:sqlite:";
  }
}
