/*
 * Drives the start-up history download on a background thread. It initialises the download status
 * and, when OHLC auto download is on, the OHLC, 15-minute OHLC and CSV history data. It then
 * starts a separate thread that fetches each symbol's intraday backlog and blocks until that
 * thread counts down its latch. Next it starts the three initial downloaders and waits on a latch
 * of three. Finally it polls until no manual download is running, then retries failed downloads,
 * cleans old OHLC data per symbol and clears the manual download list.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.threads.HistoryInitialDownloader;
import com.fenmetor.pro.marketdata.historydata.threads.OHLC15InitialDownloader;
import com.fenmetor.pro.marketdata.historydata.threads.OHLCInitialDownloader;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;

import java.util.List;
import java.util.concurrent.CountDownLatch;

class UIContextClosure20 implements Runnable {
   /**
    * These symbols are read both by this run and by the backlog task, and each entry is cast to
    * String.
    */
   final List symbols;
   /**
    * When true, the backlog task switches each symbol's intraday updater off during that symbol's
    * download.
    */
   final boolean updaterPaused;
   final UIContext context;
   /**
    * When true, skips the 5 s and 50 s pauses here, and it is also passed to each backlog
    * download.
    */
   final boolean skipDelay;

   UIContextClosure20(UIContext context, boolean skipDelay, List symbols, boolean updaterPaused) {
      this.context = context;
      this.skipDelay = skipDelay;
      this.symbols = symbols;
      this.updaterPaused = updaterPaused;
   }

   public void run() {
      HistoryDataManager3.initDownloadStatus();
      if (Settings.isIsOhlcAutodownloadEnabled()) {
         HistoryDataManager3.initOHLC();

         try {
            // A failure here is only logged, so the CSV history init still runs.
            HistoryDataManager3.init15minOHLC();
         } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Exception in init15minOHLC-", e);
         }

         HistoryDataManager3.initCSVHistory();
      }

      // Cleared before the backlog starts; the backlog task sets it to true once its latch is
      // counted down.
      UIContext.intradayBacklogDownloadCompleted = false;
      if (!this.skipDelay) {
         try {
            Thread.sleep(5000L);
         } catch (InterruptedException e) {
            DFNLogger.error(UIContext.class, "InterruptedException -", e);
            Thread.currentThread().interrupt();
         }
      }

      // Released once the intraday backlog of every symbol has been requested
      CountDownLatch backlogLatch = new CountDownLatch(1);

      try {
         Thread downloadThread = new Thread(new IntradayBacklogDownloadTask(this, backlogLatch), "Intraday backlog Download Thread");
         downloadThread.start();
      } catch (Exception e) {
         DFNLogger.error(UIContext.class, "Error-", e);
      }

      try {
         Thread.sleep(1L);
         DFNLogger.debug(this.getClass(), "--------------------Waiting for Count DOwn");
         // Blocks this thread until the backlog task has gone through all symbols or thrown, since
         // the task counts down in a finally block.
         backlogLatch.await();
      } catch (InterruptedException e) {
         DFNLogger.error(UIContext.class, "Error-", e);
      }

      if (!this.skipDelay) {
         try {
            Thread.sleep(50000L);
         } catch (InterruptedException e) {
            DFNLogger.error(UIContext.class, "error-", e);
         }
      }

      try {
         // One count for each of the three initial downloaders
         CountDownLatch downloadLatch = new CountDownLatch(3);
         // The latch reaches zero only after three count-downs, and this code leaves those to the
         // downloaders that receive it.
         OHLCInitialDownloader.getSharedInstance(downloadLatch);
         OHLC15InitialDownloader.getSharedInstance(downloadLatch);
         HistoryInitialDownloader.getSharedInstance(downloadLatch);

         try {
            DFNLogger.debug(this.getClass(), "--------------------Waiting for Download Latch");
            downloadLatch.await();
            DFNLogger.debug(this.getClass(), "--------------------Download Latch released");
         } catch (InterruptedException e) {
            DFNLogger.error(UIContext.class, "Error--", e);
         }
      } catch (Exception e) {
         DFNLogger.error(UIContext.class, "Error-", e);
      }

      // Polls every 5 s, and leaves only through the return once no manual download is in
      // progress.
      while(true) {
         HistoryDataHelper.getSharedInstance();
         if (!HistoryDataManager.isManualDownloadInProgress()) {
            this.context.retryForFailedDownloads();
            DFNLogger.debug(this.getClass(), "--------------------Failed download done");

            for(int i = 0; i < this.symbols.size(); ++i) {
               String symbol = (String)this.symbols.get(i);
               HistoryDataHelper.getSharedInstance().cleanOldOHLCData(symbol);
            }

            HistoryDataHelper.getSharedInstance();
            HistoryDataManager.clearManualDownloadList();
            // The stored disconnect time is cleared only after the catch-up work above has
            // finished.
            Settings.setDisconnectDateTime(null);
            return;
         }

         try {
            Thread.sleep(5000L);
         } catch (Exception e) {
            DFNLogger.error(UIContext.class, "Exception in isManualDownloadInProgress therad sleep -", e);
            Thread.currentThread().interrupt();
         }
      }
   }
}
