// Stand-in for the market-data SDK's HistoryDataConnection: history requests to the content server
// URL (same form as ContentDataConnection: <url>?RT=<method>&...). getGraphData answers the
// intraday snapshot text (null when the request fails); requestHistoryFiles the trade-file list;
// downloadHistoryData streams one day's trades database, from the byte offset given, into
// DBConnectionPool.getDBPath(exchange, TRADES, date), with its progress (0..100) readable meanwhile.
package com.mubasher.mmdi.webcontent.historydata;

import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.omm.OMMMsgContext;
import com.mubasher.mmdi.util.HttpRequests;
import com.mubasher.mmdi.util.Settings;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;

public class HistoryDataConnection implements IHistoryDataConnection {

    private static final int TIMEOUT = 30000;

    private volatile int progress;

    public String getGraphData(String exchange, String from, String to, String type, String extra) {
        try {
            String url = ContentDataConnection.url(Settings.getCONTENT_SERVER_URL(), ContentDataConnection.parameters(
                    "getGraphData", null, "exchange", exchange, "from", from, "to", to, "type", type, "extra", extra));
            return HttpRequests.fetch(url, null, true, false, TIMEOUT, null, null);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public OMMMsgContext requestHistoryFiles(RequestConfig config, String exchange, String symbol, String fileType)
            throws MMDIException {
        try {
            String url = ContentDataConnection.url(Settings.getCONTENT_SERVER_URL(), ContentDataConnection.parameters(
                    "requestHistoryFiles", config, "exchange", exchange, "symbol", symbol, "fileType", fileType));
            return OMMMsgContext.ofRawBuffer(HttpRequests.fetch(url, null, config != null && config.isGZipEnabled(),
                    false, TIMEOUT, null, null));
        } catch (IOException e) {
            throw new MMDIException("requestHistoryFiles failed: " + e.getMessage(), e);
        }
    }

    @Override
    public boolean downloadHistoryData(RequestConfig config, String exchange, String type, String date, String symbol,
                                       int offset) throws MMDIException {
        progress = 0;
        File target = new File(DBConnectionPool.getDBPath(exchange, DownloaderUtilities.FileType.TRADES, date));
        try {
            String url = ContentDataConnection.url(Settings.getCONTENT_SERVER_URL(), ContentDataConnection.parameters(
                    "downloadHistoryData", config, "exchange", exchange, "type", type, "date", date, "symbol", symbol,
                    "offset", offset));
            target.getParentFile().mkdirs();
            URLConnection c = HttpRequests.open(url, null, false, false, TIMEOUT, null);
            long length = c.getContentLengthLong();
            try (InputStream in = HttpRequests.body(c); RandomAccessFile out = new RandomAccessFile(target, "rw")) {
                long start = Math.max(0, Math.min(offset, out.length()));
                out.setLength(start);
                out.seek(start);
                byte[] buf = new byte[16384];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (length > 0) {
                        progress = (int) Math.min(99, (start + done) * 100 / (start + length));
                    }
                }
            }
            progress = 100;
            return true;
        } catch (IOException e) {
            throw new MMDIException("downloadHistoryData failed: " + e.getMessage(), e);
        }
    }

    @Override
    public int getTradeFileDownloadingProgress() {
        return progress;
    }
}
