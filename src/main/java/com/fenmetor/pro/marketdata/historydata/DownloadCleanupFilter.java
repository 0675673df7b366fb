/*
 * File filter that picks downloaded files by name for one folder: zip archives in any folder, plus
 * extra .db files when the folder name ends in ohlc.
 */
package com.fenmetor.pro.marketdata.historydata;

import java.io.File;
import java.io.FilenameFilter;

class DownloadCleanupFilter
  implements FilenameFilter
{
  final String folderName;
  final HistoryDataManager manager;
  
  DownloadCleanupFilter(HistoryDataManager manager, String folderName)
  {
    this.manager = manager;
    this.folderName = folderName;
  }
  
  @Override
  public boolean accept(File dir, String name)
  {
    // OHLC folders also accept extra .db files, except the main ohlc databases
    if (this.folderName.endsWith("ohlc")) {
      // Case is ignored throughout, so "Data.ZIP" and "extra.DB" match, while "OHLC15.db" is still
      // kept out.
      return (name.toLowerCase().endsWith(".zip")) || (
        (name.toLowerCase().endsWith(".db")) && (!name.equalsIgnoreCase("ohlc.db")) && (!name.equalsIgnoreCase("ohlc15.db")));
    }
    return name.toLowerCase().endsWith(".zip");
  }
}
