/*
 * Downloads an exchange's history CSV, intraday OHLC and OHLC15, backlog ("gap") and corporate
 * actions archives from the archive service, and tracks each file's download state. Each download
 * method builds a URL from Settings.getArchiveServiceUrl() plus buildArchivePath, picks a local
 * folder from getFolderPath, and asks DownloadManager for a downloader with this object as the
 * observer. Progress and state changes come back through update(), which sets the matching
 * DownloadFile's flag, saves lists through HistoryDataManager3, updates the status bar, and
 * records completed or failed downloads. The files.txt index lists are fetched before the per-file
 * lists are read from HistoryDataManager3. Download loops set currentFile before starting each
 * file, because update() writes state to that shared field when no startedFiles entry exists.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DownloadType;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.ui.UIContext;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloadManager;
import com.mubasher.mmdi.webcontent.downloadmanager.Downloader;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities.FileType;
import com.mubasher.mmdi.webcontent.downloadmanager.HttpDownloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared instance serves all exchanges, and it is the observer of every downloader it creates,
 * so all callbacks land in update().
 */
public class HistoryDataDownloader extends HistoryDataManager {
	
    /**
     * Created on the first getSharedInstance call; every later call returns the same object.
     */
    private static HistoryDataDownloader sharedInstance;
	/**
	 * Target of update()'s state writes for HISTORY_CSV downloads without a startedFiles entry and
	 * for every HISTORY_CORPORATE_ACTIONS download. Each loop sets it just before starting a file,
	 * so it holds the file most recently chosen, not necessarily the one whose callback arrives.
	 */
	private DownloadFile currentFile;
	/**
	 * Filled only by downloadGapFile, so backlog downloads report state to their own DownloadFile;
	 * update() drops an entry once its downloader reaches state 3 or 4.
	 */
	private final Map<Downloader, DownloadFile> startedFiles = new ConcurrentHashMap<Downloader, DownloadFile>();
	
	/**
	 * Number of entries clearOHLCDataFile keeps at the end of the intraday file list; entries
	 * before them are removed from disk.
	 */
	private final int maxIntradayFileCount = 130;
    /**
     * Used only in downloadGapFile's log lines, in place of each file's actual name.
     */
    private static final String gapFileName = "30day";
	
	/**
	 * Lazy creation without locking; the declared return type is the HistoryDataManager base.
	 */
	public static HistoryDataManager getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new HistoryDataDownloader();
        }
        return sharedInstance;
    }

	
	/**
	 * Starts one download per listed history CSV file and returns only the last downloader
	 * created. It returns null when the list is empty or every file is skipped.
	 */
	@Override
	public Downloader downloadFullHistory(String exchange) {
	    Downloader result=null;
		exchange = exchange.toLowerCase();
        // Starts the files.txt and symbolmapping.csv downloads but does not wait for them; the
        // list read next is whatever HistoryDataManager3 holds at this moment.
        getHistoryCSVFiles(exchange);
        List<DownloadFile> downloadList = new ArrayList<DownloadFile>(HistoryDataManager3.getHistoryCSVFilesList(exchange).values());
        for (DownloadFile file : downloadList) {

            // Flag 3 is what update() writes after a downloader reports state 4, the error state,
            // so files that failed are not retried here.
            if (file.getDownload() == 3) {
                continue;
            }

            String fileName = file.getFileName();
            String Host = Settings.getArchiveServiceUrl();
            String URLString = buildArchivePath(exchange, FileType.HISTORY_CSV);
            String folderPath = getFolderPath(exchange, FileType.HISTORY_CSV);
            // Each archive is fetched as "<archive url><archive path><fileName>.zip"; for fileName
            // "abc" the URL ends in "abc.zip".
            Host += URLString + fileName + ".zip";
            DownloadManager downloadManager = DownloadManager.getInstance(FileType.HISTORY_CSV);
            downloadManager.setExchange(exchange);
            try {
            	// If creation throws, result keeps the previous iteration's downloader, so the
            	// return value may belong to an earlier file.
            	result = downloadManager.createDownloader(new URL(Host),
                        folderPath, false, this, FileType.HISTORY_CSV, "");
                result.setExchange(exchange);
            } catch (Exception ex) {
            	DFNLogger.error(HistoryDataDownloader.class, "downloadFullHistory ", ex, DownloadType.HISTORY);
            }
        }
        return result;
	}

	
	/**
	 * Fetches the index files, then downloads each filtered history file one after another, each
	 * call blocking up to about nine seconds.
	 */
	@Override
	public void downloadCSVHistory(String exchange) {
		getHistoryCSVFiles(exchange);
		DFNLogger.getSharedInstance();
		DFNLogger.debug(HistoryDataDownloader.class, " downloadCSVHistory "+exchange);
		writeToDownloadStatusLog("start downloadCSVHistoryFor "+exchange, DownloadType.HISTORY);
		List<DownloadFile> downloadFilelist  = HistoryDataManager3.getFilteredHistoryCSVFilesList(exchange);
		int count=0;
		// Polls the size of the list obtained above once a second. count++ > 15 first holds when
		// count is 16, so the loop gives up after 17 sleeps and then iterates whatever the list
		// holds, possibly nothing.
		while (downloadFilelist.size() == 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				DFNLogger.error(HistoryDataDownloader.class, "error downloadCSVHistory..", e, DownloadType.HISTORY);
			}

			if (count++ > 15) {
				break;
			}
		}
		for (DownloadFile file : downloadFilelist) {
			// Set before each file so update() writes this file's state when its downloader
			// reports back.
			currentFile=file;
			downloadCSVHistory(exchange, file);
		}
	}
	
	/**
	 * Treats flags 1 and -1 as already done and only reports completion; otherwise starts the
	 * download and waits a bounded time for it to finish.
	 */
	@Override
	public void downloadCSVHistory(String exchange,DownloadFile file) {
		// A null file is ignored without notifying observers.
		if(file==null) {
			return;
		}
		if (file.getDownload() == 1 || file.getDownload() == -1) {
			// Observers are notified with a null downloader because no download was started for
			// this file.
			addToCompletedList(FileType.HISTORY_CSV.getName(), exchange);
			notifyDownloadObservers(FileType.HISTORY_CSV, exchange, null);
		}else {
			// The file is looked up again by name in the overload below, which also sets
			// currentFile.
			Downloader down=downloadCSVHistory(exchange, file.getFileName());
			if (down != null) {
				int count=0;
				// count++ <= 2 passes for 0, 1 and 2, so at most three sleeps of 3 seconds, nine
				// seconds in all, while the state is neither 3 (completed) nor 4 (error). A
				// download still running afterwards is left to finish through update().
				while(down.getState()!= 4 && down.getState() != 3 && count++<=2) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						DFNLogger.error(HistoryDataDownloader.class, "error downloadCSVHistory..", e, DownloadType.HISTORY);
					}
				}
				if (down.getState() == 3) {
					// the archive is no longer needed once the download has completed
					File f = new File(getFolderPath(exchange, FileType.HISTORY_CSV)+ file.getFileName()+".zip");
					if (f.exists()) {
						f.delete();
					}
				}
			}
		}
	}
	/**
	 * Starts one history CSV archive download by file name without waiting and returns its
	 * downloader, or null if URL or downloader creation threw.
	 */
	@Override
	public Downloader downloadCSVHistory(String exchange, String fileName) {
    	Downloader result=null;
		exchange = exchange.toLowerCase();
		List<DownloadFile> downloadList = new ArrayList<DownloadFile>(HistoryDataManager3.getHistoryCSVFilesList(exchange).values());
		// The match is case-insensitive. If no entry matches, currentFile keeps its old value, yet
		// the download is still started with the given name.
		for (DownloadFile file : downloadList) {

            if (file.getFileName().equalsIgnoreCase(fileName)) {
            	currentFile=file;
            	break;
            }
        }
        String Host = Settings.getArchiveServiceUrl();
        String URLString = buildArchivePath(exchange, FileType.HISTORY_CSV);
        String folderPath = getFolderPath(exchange, FileType.HISTORY_CSV);
        Host += URLString + fileName + ".zip";

        DownloadManager downloadManager = DownloadManager.getInstance(FileType.HISTORY_CSV);
        downloadManager.setExchange(exchange);

        try {
            result = downloadManager.createDownloader(new URL(Host), folderPath,
                    false, this, FileType.HISTORY_CSV, "");
            result.setExchange(exchange);
            // The state logged is the one right after creation, before any progress callback.
            DFNLogger.log(HistoryDataManager3.class, exchange+" | fileName:"+fileName+" | downloadStatus:"+result.getState(),DownloadType.HISTORY);
        } catch (Exception e) {
        	
        	DFNLogger.error(HistoryDataManager.class, exchange+" | fileName:"+fileName, e, DownloadType.HISTORY);
        }
        return result;
	}
	
	/**
	 * Starts downloads of the files.txt index and symbolmapping.csv into the exchange's history
	 * CSV folder and returns the local path of files.txt without waiting for either.
	 */
	@Override
	public String getHistoryCSVFiles(String exchange) {
		exchange =exchange.toLowerCase();
		String Host = Settings.getArchiveServiceUrl();
		String URLString = buildArchivePath(exchange,FileType.HISTORY_CSV);
		String folderPath = getFolderPath(exchange,FileType.HISTORY_CSV);
		String fileName = "files.txt";
		String fileName2 = "symbolmapping.csv";
		// Both URLs share the same archive path and differ only in the final file name.
		String symbolMapHost = Host + URLString + fileName2;
		Host += URLString + fileName;
		DownloadManager downloadManager = DownloadManager.getInstance(FileType.HISTORY_CSV);
		downloadManager.setExchange(exchange);

            try {
				downloadManager.createDownloader(new URL(Host), folderPath, false, this, FileType.HISTORY_CSV, "");
			} catch (MalformedURLException e) {
				DFNLogger.error(HistoryDataDownloader.class, "", e);
			}
            
            DownloadManager symbolMapManager = DownloadManager.getInstance(FileType.HISTORY_CSV);
    		downloadManager.setExchange(exchange);
                try {
                	symbolMapManager.createDownloader(new URL(symbolMapHost), folderPath, false, this, FileType.HISTORY_CSV, "");
    			} catch (MalformedURLException e) {
    				DFNLogger.error(HistoryDataDownloader.class, "", e);
    			}
                
            // The returned path may not exist yet, since neither download has been waited on.
            return folderPath+fileName;
    	}
	
	/**
	 * The parameter is used as the folder path itself, not as an exchange code.
	 */
	@Override
	protected void cleanDownloadDirectory(String exchange) {
		String folderpath = exchange;
		File file = new File(folderpath);
		if (file.exists()) {
			// File.delete removes only files and empty directories, so non-empty subdirectories
			// survive this pass and are handled by the second listing below.
			for (File f : file.listFiles()) {
				f.delete();
			}
		}
		// The listing is taken again after the deletes, so it holds only what survived, mainly
		// non-empty directories.
		File[] files = new File(folderpath).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					clearDirectoryContents(f);
				}
			}
		}
	}
	
	/**
	 * Deletes the entries accepted by ZipOrDirectoryFilter, emptying each accepted directory one
	 * level deep before deleting it. A directory with nested subdirectories stays, because
	 * File.delete fails on non-empty directories.
	 */
	private final void clearDirectoryContents(File file) {
		for (File f : file.listFiles(new ZipOrDirectoryFilter(this))) {
			if (f.isDirectory()) {
				for (File f1 : f.listFiles()) {
					f1.delete();
				}
			}
			f.delete();
		}
	}
	
    /**
     * Observer callback for every downloader this class creates. arg, upper-cased, is looked up in
     * ExchangeStore for the status bar display code and is also part of the failed-download key.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof HttpDownloader) {
            Downloader downloader = (HttpDownloader) o;
            // The index and symbol map files skip the status bar and per-file state handling, but
            // they still reach the completed and failed bookkeeping at the end of this method.
            if (!downloader.getmFileName().contains("files")&&!downloader.getmFileName().contains("symbolmapping.csv")) {
            if (downloader.getType()==FileType.OHLC ) {
                try {
                      // The first eight characters of the file name are parsed with dateFormat and
                      // shown with displayDateFormat; if parsing fails, the catch shows the raw
                      // eight characters.
                      UIContext.getSharedInstance().setStatusbarDownloadStatus(ExchangeStore.getSharedInstance().getExchange(arg.toString().toUpperCase()).getDisplayCode() + "-" + displayDateFormat.format(dateFormat.parse(downloader.getmFileName().substring(0, 8))) + " :" + percentFormat.format(downloader.getProgress()) + "%", Language.getString("INTRADAY"));
                } catch (ParseException e) {
                	UIContext.getSharedInstance().setStatusbarDownloadStatus(ExchangeStore.getSharedInstance().getExchange(arg.toString().toUpperCase()).getDisplayCode() + "-" + downloader.getmFileName().substring(0, 8) + " :" + percentFormat.format(downloader.getProgress()) + "%", Language.getString("INTRADAY"));
                }
            } else if(downloader.getType()==FileType.HISTORY_CSV){
                // Shows the file name without its last extension, so "abc.zip" appears as "abc".
                UIContext.getSharedInstance().setStatusbarDownloadStatus(ExchangeStore.getSharedInstance().getExchange(arg.toString().toUpperCase()).getDisplayCode() + " " + downloader.getmFileName().substring(0, downloader.getmFileName().lastIndexOf(".")) + " " + ":" + percentFormat.format(downloader.getProgress()) + "%", Language.getString("INDICATOR_DOWNLOAD_STATUS_HISTORY"));
            }

            // Observers are notified on every callback, including progress-only ones, before the
            // file flags change.
            notifyDownloadObservers(downloader.getType(), downloader.getExchange(), downloader);

            if(downloader.getType()==FileType.OHLC){
            DownloadFile ohlcFile = fileOf(downloader, arg, currentOHLCFile);
            // Downloader state 1 sets flag 4, 2 sets 2, 3 (completed) sets 1, and 4 (error) sets
            // 3. The same mapping is used in the OHLC15, HISTORY_CSV and corporate actions
            // branches.
            switch (downloader.getState()) {
                case 1:
                    ohlcFile.setDownload((short) 4);
                    break;
                case 2:
                    ohlcFile.setDownload((short) 2);
                    break;
                case 3:
                	ohlcFile.setDownload((short) 1);
                	// On completion the OHLC list is saved, then registered observers receive the
                	// upper-cased exchange and the file name, and HistoryDataManager2 records the
                	// name without its extension.
                	HistoryDataManager3.saveOhlc(downloader.getExchange());
                    UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                    observerNotifier.notifyRegisteredObservers(new ExchangeDate(downloader.getExchange().toUpperCase(),downloader.getmFileName()));
                    HistoryDataManager2.getSharedInstance().addCurrentDownloadIntraday(downloader.getExchange(),isOHLC15FilesAvailable(downloader.getmFileName()));

                    break;
                case 4:
                	ohlcFile.setDownload((short) 3);
                    UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                    break;
            }
           } else if(downloader.getType()==FileType.OHLC15){
        	   DownloadFile ohlc15File = fileOf(downloader, arg, currentOHLC15File);
        	   switch (downloader.getState()) {
                   case 1:
                	   ohlc15File.setDownload((short) 4);
                       break;
                   case 2:
                	   ohlc15File.setDownload((short) 2);
                       break;
                   case 3:
                	   ohlc15File.setDownload((short) 1);
                	   HistoryDataManager3.saveOhlc15(downloader.getExchange());
                       UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                       // The name without its extension is passed on, as in the OHLC branch.
                       HistoryDataManager2.getSharedInstance().addCurrentDownloadIntraday15Min(downloader.getExchange(),isOHLC15FilesAvailable(downloader.getmFileName()));
                       break;
                   case 4:
                	   ohlc15File.setDownload((short) 3);
                       UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                       break;
               }
        	   
           } else if(downloader.getType()==FileType.HISTORY_CSV){
        	   // The state written here goes to the entry registered for this downloader, or else
        	   // to currentFile, the file most recently chosen by a download loop.
        	   DownloadFile target = startedFiles.containsKey(downloader) ? startedFiles.get(downloader) : currentFile;
        	   // The entry is removed only on a final state, so progress callbacks keep resolving
        	   // to the same DownloadFile until completion or error.
        	   if (downloader.getState() == 3 || downloader.getState() == 4) {
        		   startedFiles.remove(downloader);
        	   }
        	   switch (downloader.getState()) {
               case 1:
            	   target.setDownload((short) 4);
                   break;
               case 2:
            	   target.setDownload((short) 2);
                   break;
               case 3:
            	   target.setDownload((short) 1);
                   // Both the history and corporate actions lists are saved after any completed
                   // HISTORY_CSV download.
                   HistoryDataManager3.saveHistoryCSV(downloader.getExchange());
                   HistoryDataManager3.saveCorporateActionsCSV(downloader.getExchange());
                   UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                   String dateTxt=isOHLC15FilesAvailable(downloader.getmFileName());
                   // Names equal to the backlog or corporate actions type names are not recorded
                   // as current history downloads; every other name is.
                   if(dateTxt.equals(FileType.HISTORY_BACKLOG.getName()) || dateTxt.equals(FileType.HISTORY_CORPORATE_ACTIONS.getName())) {
                	   
                   }else {
                	   HistoryDataManager2.getSharedInstance().addCurrentDownloadHistory(downloader.getExchange(),dateTxt);
                   }
                   break;
               case 4:
            	   target.setDownload((short) 3);
                   UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                   break;
              // States other than 1 to 4 only clear the status bar.
              default:
            	   UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
            	   break;
              }
        	}else if(downloader.getType()==FileType.HISTORY_CORPORATE_ACTIONS){
         	   // Always writes to currentFile, which handleOHLCBacklogFile sets just before
         	   // starting each corporate actions download.
         	   switch (downloader.getState()) {
                case 1:
                	currentFile.setDownload((short) 4);
                    break;
                case 2:
                	currentFile.setDownload((short) 2);
                    break;
                case 3:
                	currentFile.setDownload((short) 1);
                	HistoryDataManager3.saveCorporateActionsCSV(downloader.getExchange());
                    UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                    HistoryDataManager2.getSharedInstance().addCurrentDownloadCA(downloader.getExchange(),isOHLC15FilesAvailable(downloader.getmFileName()));
                    break;
                case 4:
                	currentFile.setDownload((short) 3);
                    UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
                    break;
               default:
            	   UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
            	   break;
               }
         	}
            }
        // The failure key is arg, a dash and the file name; it is logged and recorded only for
        // .zip files and only while it is not already in failedDownloads.
        if(downloader.getState() == 4&&arg!=null) {
        	String f=arg+ "-"+downloader.getmFileName();
        	if(!failedDownloads.contains(f)&&downloader.getmFileName().endsWith(".zip")) {
        	writeToDownloadStatusLog("Triggered ERROR for downloading "+f, toDownloadType( downloader.getType().getName()));
        	// Only HISTORY_CSV, OHLC and OHLC15 failures are recorded in failedDownloads; other
        	// types are logged but not recorded, so a repeated state-4 callback logs them again.
        	if( downloader.getType()==FileType.HISTORY_CSV || downloader.getType()==FileType.OHLC || downloader.getType()==FileType.OHLC15)
        		failedDownloads.put(downloader, f);
        	UIContext.getSharedInstance().setStatusbarDownloadStatus("", "");
          }
        	
        }else if(downloader.getState() == 3) {
        	// Completed index and symbol map downloads of these three types are also added to the
        	// completed list, because the name filter above does not cover this block.
        	if( downloader.getType()==FileType.HISTORY_CSV || downloader.getType()==FileType.OHLC || downloader.getType()==FileType.OHLC15)
              addToCompletedList(downloader.getType().getName(),downloader.getExchange().toUpperCase());
            writeToDownloadStatusLog("Completed! | "+downloader.getmFileName()+ " | "+downloader.getURL(), toDownloadType( downloader.getType().getName()));
        	
        }
        }
  }
		
	/**
	 * Same steps as getHistoryCSVFiles, but it uses the OHLC archive path, folder and downloader
	 * type, so callbacks for these files carry type OHLC.
	 */
	@Override
	public String getOHLCBacklogFiles(String exchange) {
		exchange = exchange.toLowerCase();
		String Host = Settings.getArchiveServiceUrl();
		String URLString = buildArchivePath(exchange,FileType.OHLC);
		String folderPath = getFolderPath(exchange,FileType.OHLC);
		String fileName = "files.txt";
		String fileName2 = "symbolmapping.csv";
		String symbolMapHost = Host + URLString + fileName2;
		Host += URLString + fileName;
		DownloadManager downloadManager = DownloadManager.getInstance(FileType.OHLC);
		downloadManager.setExchange(exchange);

            try {
				downloadManager.createDownloader(new URL(Host), folderPath, false, this, FileType.OHLC, "");
			} catch (MalformedURLException e) {
				DFNLogger.error(HistoryDataDownloader.class, "", e);
			}
            
            DownloadManager symbolMapManager = DownloadManager.getInstance(FileType.OHLC);
    		downloadManager.setExchange(exchange);
                try {
                	symbolMapManager.createDownloader(new URL(symbolMapHost), folderPath, false, this, FileType.OHLC, "");
    			} catch (MalformedURLException e) {
    				DFNLogger.error(HistoryDataDownloader.class, "", e);
    			}
                
            return folderPath+fileName;
	}
	
	/**
	 * Same steps as getOHLCBacklogFiles, but using the OHLC15 archive path, folder and downloader
	 * type.
	 */
	@Override
	public String getOHLC15BacklogFiles(String exchange) {
		exchange = exchange.toLowerCase();
		String Host = Settings.getArchiveServiceUrl();
		String URLString = buildArchivePath(exchange,FileType.OHLC15);
		String folderPath = getFolderPath(exchange,FileType.OHLC15);
		String fileName = "files.txt";
		String fileName2 = "symbolmapping.csv";
		String symbolMapHost = Host + URLString + fileName2;
		Host += URLString + fileName;
		DownloadManager downloadManager = DownloadManager.getInstance(FileType.OHLC15);
		downloadManager.setExchange(exchange);

            try {
				downloadManager.createDownloader(new URL(Host), folderPath, false, this, FileType.OHLC15, "");
			} catch (MalformedURLException e) {
				DFNLogger.error(HistoryDataDownloader.class, "", e);
			}
            
            DownloadManager symbolMapManager = DownloadManager.getInstance(FileType.OHLC15);
    		downloadManager.setExchange(exchange);
                try {
                	symbolMapManager.createDownloader(new URL(symbolMapHost), folderPath, false, this, FileType.OHLC15, "");
    			} catch (MalformedURLException e) {
    				DFNLogger.error(HistoryDataDownloader.class, "", e);
    			}
                
            return folderPath+fileName;
	}

	@Override
	public void cleanOldOHLCData(String exchange) {
		
	}
	
	/**
	 * Removes from disk every intraday entry that comes before the last maxIntradayFileCount
	 * entries of HistoryDataManager2's list. Any exception is logged and ends the cleanup.
	 */
	@Override
	public void clearOHLCDataFile(String exchange) {

		try{
			List<String> files = new ArrayList<String>();
			List<String> sublist = new ArrayList<String>();
			List<String> list = new ArrayList<String>();
			files = HistoryDataManager2.getSharedInstance().getAvailableIntradayFileList(exchange.toLowerCase());
			String oHLCFilePath = HistoryDataManager.getSharedInstance().getFolderPath(exchange, FileType.OHLC);
			if (files != null) {
				// With 135 entries the sublist is indices 0 to 4, five entries removed; with 130
				// or fewer it stays empty and nothing is removed.
				if (files.size() > maxIntradayFileCount) {
					sublist = files.subList(0, files.size() - maxIntradayFileCount);
				}
				for (String f : sublist) {
					// Each entry name is appended to the OHLC folder path and removed as a
					// directory only if it exists.
					File file = new File(oHLCFilePath + f);
					if (file.exists()) {
						FileSystemManager.getSharedInstance().removeDirectory(file);
					}
				}
			}
		}catch (Exception e) {
			DFNLogger.error(HistoryDataDownloader.class, "Exception in clearOHLCDataFile()-", e);
		}
	}
	
	/**
	 * Starts only the symbolmapping.csv download into the history CSV folder, without waiting.
	 */
	@Override
	public void downloadSymbolMap(String exchange) {
        exchange = exchange.toLowerCase();
        String Host = Settings.getArchiveServiceUrl();
        String URLString = buildArchivePath(exchange,FileType.HISTORY_CSV);
        String folderPath = getFolderPath(exchange,FileType.HISTORY_CSV);
        String fileName = "symbolmapping.csv";
        Host += URLString + fileName;
        DownloadManager downloadManager = DownloadManager.getInstance(FileType.HISTORY_CSV);
		downloadManager.setExchange(exchange);

            try {
            	downloadManager.createDownloader(new URL(Host), folderPath, false, this, FileType.HISTORY_CSV, "");
            } catch (MalformedURLException e) {
            	DFNLogger.error(HistoryDataDownloader.class, "", e);
            }
	}
	
	/**
	 * Backs up the previous gap file, then starts every backlog archive download at once without
	 * waiting, skipping files flagged 3 (failed).
	 */
	@Override
	public void downloadGapFile(String exchange) {
		exchange= exchange.toLowerCase();
				// back up the previous 30day file
				HistoryDataManager2.getSharedInstance().backupPreviousGapFile(exchange);
				List<DownloadFile> downloadList = new ArrayList<DownloadFile>( HistoryDataManager3.getHistoryBacklogCSVFilesList(exchange).values() );
				for (DownloadFile df : downloadList) {
					// currentFile is set even for files skipped just below, so it ends up on the
					// last listed file.
					currentFile=df;
					if (df.getDownload() == 3) {
						continue;
					}
					String fileNameFull = df.getFileName();
					String Host = Settings.getArchiveServiceUrl();
					String URLString = buildArchivePath(exchange,FileType.HISTORY_BACKLOG);
					String folderPath = getFolderPath(exchange,FileType.HISTORY_CSV);
					// Backlog archives come from the HISTORY_BACKLOG archive path but are saved
					// under a HISTORY_BACKLOG subfolder of the history CSV folder, using
					// downloader type HISTORY_CSV.
					folderPath+=FileType.HISTORY_BACKLOG.getName()+System. getProperty("file.separator");
	                Host += URLString + fileNameFull+".zip";

	                DownloadManager downloadManager = DownloadManager.getInstance(FileType.HISTORY_CSV);
	                downloadManager.setExchange(exchange);
	                Downloader d=null;
	                try {
						d=downloadManager.createDownloader(new URL(Host), folderPath, false, this, FileType.HISTORY_CSV, "");
						d.setExchange(exchange);
						// Registering the downloader lets update() write state to this exact file,
						// even though these downloads run at the same time and currentFile keeps
						// changing.
						startedFiles.put(d, df);
						DFNLogger.log(HistoryDataDownloader.class,exchange+" | fileName:"+gapFileName+(".zip")+" | downloadStatus:"+d.getState(),DownloadType.HISTORY);
					} catch (Exception e) {
						DFNLogger.error(HistoryDataDownloader.class, exchange+" | fileName:"+gapFileName+".zip", e, DownloadType.HISTORY);
					}
				}
	}
	
	/**
	 * Starts the backlog files.txt download into the backlog subfolder of the history CSV folder
	 * and returns that local path without waiting.
	 */
	@Override
	public String getHistoryBacklogCSVFiles(String exchange) {
		exchange = exchange.toLowerCase();
		String Host = Settings.getArchiveServiceUrl();
		String URLString = buildArchivePath(exchange,FileType.HISTORY_BACKLOG);
		String folderPath = getFolderPath(exchange,FileType.HISTORY_CSV);
		folderPath+=FileType.HISTORY_BACKLOG.getName()+System. getProperty("file.separator");
		String fileName = "files.txt";
		Host += URLString + fileName;
		DownloadManager downloadManager = DownloadManager.getInstance(FileType.HISTORY_CSV);
		downloadManager.setExchange(exchange);

            try {
				downloadManager.createDownloader(new URL(Host), folderPath, false, this, FileType.HISTORY_CSV, "");
			} catch (MalformedURLException e) {
				DFNLogger.error(HistoryDataDownloader.class, "", e);
			}
                
            return folderPath+fileName;
	}
	
	/**
	 * Starts the corporate actions files.txt download into its subfolder of the history CSV
	 * folder, using type HISTORY_CORPORATE_ACTIONS, and returns the local path without waiting.
	 */
	@Override
	public String getCorporateActionsCSVFiles(String exchange) {
		exchange = exchange.toLowerCase();
		String Host = Settings.getArchiveServiceUrl();
		String URLString = buildArchivePath(exchange,FileType.HISTORY_CORPORATE_ACTIONS);
		String folderPath = getFolderPath(exchange,FileType.HISTORY_CSV);
		folderPath+=FileType.HISTORY_CORPORATE_ACTIONS.getName()+System. getProperty("file.separator");
		String fileName = "files.txt";
		Host += URLString + fileName;
		DownloadManager downloadManager = DownloadManager.getInstance(FileType.HISTORY_CORPORATE_ACTIONS);
		downloadManager.setExchange(exchange);

            try {
				downloadManager.createDownloader(new URL(Host), folderPath, false, this, FileType.HISTORY_CORPORATE_ACTIONS, "");
			} catch (MalformedURLException e) {
				DFNLogger.error(HistoryDataDownloader.class, "", e);
			}
                
            return folderPath+fileName;
	}
	
	/**
	 * Chooses between a bulk path and fetching files one by one, based on how many corporate
	 * actions files are pending.
	 */
	@Override
	public void corporateActionsFiles(String exchange) {
		DFNLogger.log(HistoryDataDownloader.class,"going to download the corporate actions files for "+exchange);
		exchange= exchange.toLowerCase();
		List<DownloadFile> downloadList  = new ArrayList<DownloadFile>( HistoryDataManager3.getCorporateActionsCSVFilesList(exchange).values() );
		int count =0;
		// A file counts as pending unless its flag is 1 or -1.
		for (DownloadFile df : downloadList) {
			if (df.getDownload() != 1 && df.getDownload() != -1) {
				count++;
			}
		}
		
		// Strictly more pending files than the limit takes the bulk path; for example, with a
		// limit of 10, 11 pending files take it and 10 do not.
		if (count > Settings.getCaDownloadFilesLimit()) {
			// The history CSV downloads run first and block, then the corporate actions folder is
			// removed and every pending file is flagged 1 and saved, without being downloaded on
			// its own.
			downloadCSVHistory(exchange);
			deleteAllContentOfCAFOlder(exchange);
			for (DownloadFile df : downloadList) {
				if (df.getDownload() != 1 && df.getDownload() != -1) {
					df.setDownload((short) 1);
				}
			}
			HistoryDataManager3.saveCorporateActionsCSV(exchange);
			
		} else {
			// Fetches each pending file in turn, waiting up to nine seconds for each (three
			// 3-second sleeps), and deletes its zip once the downloader reports state 3.
			for (DownloadFile f : downloadList) {
				if (f.getDownload() == 1 || f.getDownload() == -1) {
				} else {
					Downloader d = handleOHLCBacklogFile(exchange, f);
					if (d != null) {
						int count1 = 0;
						while (d.getState() != 4 && d.getState() != 3 && count1++ <= 2) {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								DFNLogger.error(HistoryDataDownloader.class, "error corporateActionsFiles..", e, DownloadType.HISTORY);
							}
						}
						if (d.getState() == 3) {
							String folderPathHistory = getFolderPath(exchange, FileType.HISTORY_CSV);
							// The zip lies in the corporate actions subfolder of the history CSV
							// folder, where handleOHLCBacklogFile saved it.
							String folderPath = folderPathHistory+ FileType.HISTORY_CORPORATE_ACTIONS.getName()+ System.getProperty("file.separator") + f.getFileName()+".zip";
							File fn = new File(folderPath);
							if (fn.exists()) {
								fn.delete();
							}
							DFNLogger.log(HistoryDataDownloader.class,"Corporate Actions file "+f.getFileName()+".zip"+" download successfully");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Removes the whole corporate actions subfolder through FileSystemManager; any exception is
	 * logged and not rethrown.
	 */
	private final void deleteAllContentOfCAFOlder(String exchange) {
		try {
			String folderPathHistory = getFolderPath(exchange, FileType.HISTORY_CSV);
			String folderPath = folderPathHistory+ FileType.HISTORY_CORPORATE_ACTIONS.getName()+ System.getProperty("file.separator");
			File file = new File(folderPath);
			FileSystemManager.getSharedInstance().removeDirectory(file);
		}catch (Exception e) {
			DFNLogger.error(HistoryDataDownloader.class, "Exception in deleteAllContentOfCAFOlder()", e);
		}
	}
	/**
	 * Starts one corporate actions archive download, taken from the HISTORY_CORPORATE_ACTIONS
	 * archive path, and returns the downloader, or null if creation threw.
	 */
	private final Downloader handleOHLCBacklogFile(String exchange, DownloadFile df) {
		// Set first so update()'s corporate actions branch writes this file's state.
		currentFile=df;
		Downloader result = null;
		String fileNameFull = df.getFileName();
		String Host = Settings.getArchiveServiceUrl();
		String URLString = buildArchivePath(exchange,FileType.HISTORY_CORPORATE_ACTIONS);
		String folderPathHistory = getFolderPath(exchange, FileType.HISTORY_CSV);
		String folderPath = folderPathHistory+FileType.HISTORY_CORPORATE_ACTIONS.getName()+ System.getProperty("file.separator");
		Host += URLString + fileNameFull + ".zip";

		DownloadManager downloadManager = DownloadManager.getInstance(FileType.HISTORY_CORPORATE_ACTIONS);
		downloadManager.setExchange(exchange);
		try {
			result = downloadManager.createDownloader(new URL(Host), folderPath, false, this, FileType.HISTORY_CORPORATE_ACTIONS, "");
			result.setExchange(exchange);
			DFNLogger.log(HistoryDataDownloader.class, exchange+" | fileName:"+fileNameFull+" | downloadStatus:"+result.getState(),DownloadType.HISTORY);
		} catch (Exception ex) {
			DFNLogger.error(HistoryDataDownloader.class, exchange+" | fileName:"+fileNameFull,ex, DownloadType.HISTORY);
		}
		return result;
	}
	
	/**
	 * Returns the name without its last extension: "a.b.zip" gives "a.b". A name whose only dot is
	 * at index 0, such as ".zip", or a name with no dot, is returned unchanged.
	 */
	private final String isOHLC15FilesAvailable(String fName) {
		if(fName.indexOf(".")>0) {
			return fName.substring(0, fName.lastIndexOf("."));
		}else {
			return fName;
		}
	}
}
