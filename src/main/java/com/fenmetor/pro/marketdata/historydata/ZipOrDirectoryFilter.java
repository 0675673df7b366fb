/*
 * Accepts names ending in .zip, ignoring case, and every subdirectory, which costs a file system
 * check for each non-zip name.
 */
package com.fenmetor.pro.marketdata.historydata;

import java.io.File;
import java.io.FilenameFilter;

class ZipOrDirectoryFilter
  implements FilenameFilter
{
  final HistoryDataDownloader downloader;
  
  ZipOrDirectoryFilter(HistoryDataDownloader downloader)
  {
    this.downloader = downloader;
  }
  
  @Override
  public boolean accept(File dir, String name)
  {
    return (name.toLowerCase().endsWith(".zip")) || (new File(dir, name).isDirectory());
  }
}
