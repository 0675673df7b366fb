// Stand-in for the market-data SDK's HttpDownloader: copies the URL (http:, https: or file:) into
// the folder under the URL's file name, reporting progress; a .zip is then unpacked into the same
// folder. While it writes, readers of the same file type wait (DownloaderUtilities' locks). The
// outcome also goes to the registered message listener as an OMMEvent (1 downloaded, 3 error).
package com.mubasher.mmdi.webcontent.downloadmanager;

import com.mubasher.mmdi.connection.ConnectionSelector;
import com.mubasher.mmdi.omm.event.OMMEvent;
import com.mubasher.mmdi.omm.event.OMMEventContext;
import com.mubasher.mmdi.subscriber.listener.IMessageListener;
import com.mubasher.mmdi.util.HttpRequests;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.locks.Lock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HttpDownloader extends Downloader implements Runnable {

    HttpDownloader(URL url, String folder, DownloaderUtilities.FileType type, String exchange) {
        super(url, folder, type, exchange);
    }

    @Override
    public void run() {
        File dir = new File(folder);
        File target = new File(dir, getmFileName());
        Lock lock = DownloaderUtilities.lockFor(type, "").writeLock();
        try {
            dir.mkdirs();
            report(1, 0);
            File part = new File(dir, getmFileName() + ".part");
            URLConnection c = "file".equals(url.getProtocol()) ? url.openConnection()
                    : HttpRequests.open(url.toString(), null, false, false, 30000, null);
            long length = c.getContentLengthLong();
            try (InputStream in = HttpRequests.body(c); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[16384];
                long done = 0;
                int shown = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    int pct = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                    if (pct != shown) {
                        shown = pct;
                        report(1, pct);
                    }
                }
            }
            lock.lock();
            try {
                Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                if (target.getName().toLowerCase().endsWith(".zip")) {
                    unzip(target, dir);
                }
            } finally {
                lock.unlock();
            }
            report(3, 100);
            event(1, target);
        } catch (IOException | RuntimeException e) {
            report(4, getProgress());
            event(3, target);
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                File f = new File(dir, e.getName());
                if (!f.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Archive entry outside the folder: " + e.getName());
                }
                if (e.isDirectory()) {
                    f.mkdirs();
                } else {
                    f.getParentFile().mkdirs();
                    Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void event(int status, File file) {
        IMessageListener l = ConnectionSelector.getSharedInstance().getMessageListener();
        if (l != null) {
            try {
                l.onEvent(new OMMEventContext(new OMMEvent(status, file.getPath())));
            } catch (RuntimeException ignored) {
            }
        }
    }
}
