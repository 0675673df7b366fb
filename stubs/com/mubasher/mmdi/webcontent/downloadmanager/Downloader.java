// Stand-in for the market-data SDK's Downloader: one file download and its observable state —
// 1 downloading, 2 waiting, 3 complete, 4 error — with progress 0..100, the file name and URL,
// the file type and the exchange. Observers are told of every change, with the exchange.
package com.mubasher.mmdi.webcontent.downloadmanager;

import java.net.URL;
import java.util.Observable;

public class Downloader extends Observable {

    protected final URL url;
    protected final String folder;
    protected final DownloaderUtilities.FileType type;
    private final String fileName;
    private volatile String exchange;
    private volatile int state = 2;
    private volatile int progress;

    Downloader(URL url, String folder, DownloaderUtilities.FileType type, String exchange) {
        this.url = url;
        this.folder = folder;
        this.type = type;
        this.exchange = exchange;
        String path = url.getPath();
        this.fileName = path.substring(path.lastIndexOf('/') + 1);
    }

    /** Sets the state and progress and tells the observers. */
    protected void report(int state, int progress) {
        this.state = state;
        this.progress = progress;
        setChanged();
        notifyObservers(exchange);
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public String getmFileName() {
        return fileName;
    }

    public String getURL() {
        return url.toString();
    }

    public DownloaderUtilities.FileType getType() {
        return type;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
