// Stand-in for the market-data SDK's DownloadManager: one per file type; creates downloaders for
// the current exchange and runs them one after another on its own thread, in the order created.
package com.mubasher.mmdi.webcontent.downloadmanager;

import java.net.URL;
import java.util.EnumMap;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static final Map<DownloaderUtilities.FileType, DownloadManager> managers =
            new EnumMap<DownloaderUtilities.FileType, DownloadManager>(DownloaderUtilities.FileType.class);

    private final ExecutorService worker;
    private volatile String exchange;

    private DownloadManager(DownloaderUtilities.FileType type) {
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "Downloads " + type.getName());
            t.setDaemon(true);
            return t;
        });
    }

    public static synchronized DownloadManager getInstance(DownloaderUtilities.FileType type) {
        DownloadManager m = managers.get(type);
        if (m == null) {
            m = new DownloadManager(type);
            managers.put(type, m);
        }
        return m;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public Downloader createDownloader(URL url, String folder, boolean flag, Observer observer,
                                       DownloaderUtilities.FileType type, String extra) {
        HttpDownloader d = new HttpDownloader(url, folder, type, exchange);
        if (observer != null) {
            d.addObserver(observer);
        }
        worker.execute(d);
        return d;
    }
}
