// Stand-in for the market-data SDK's FileDownloaderImpl: the meta-file downloader the program makes
// before sign-in (no argument) and after it (true). downloadMetaFile fetches one meta set from the
// meta-data service (RT=downloadMetaFile), per exchange for the source and watch-list sets (the
// EXCHANGES system property before sign-in, the entitled exchanges after), into
// <meta folder>/<set>[/<exchange>]/<language>, skipping files whose version (RT=getMetaVersion)
// is the one already held.
package com.mubasher.mmdi.webcontent.metadata.downloader;

import com.mubasher.mmdi.entitlement.EntitlementManager;
import com.mubasher.mmdi.util.HttpRequests;
import com.mubasher.mmdi.util.Settings;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool.DBName;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileDownloaderImpl {

    private final boolean afterAuthentication;

    public FileDownloaderImpl() {
        this(false);
    }

    public FileDownloaderImpl(boolean afterAuthentication) {
        this.afterAuthentication = afterAuthentication;
    }

    /** Downloads the meta set; answers whether every file of it is now held. */
    public boolean downloadMetaFile(DBName type) throws IOException {
        FileContextRegister register = FileContextRegister.getInstance();
        String url = Settings.getMETADATA_SERVICE_URL();
        File folder = register.getMetaFolder();
        if (url == null || folder == null) {
            return false;
        }
        List<String> exchanges = new ArrayList<String>();
        if (type == DBName.SOURCEMETA || type == DBName.WATCHLISTMETA) {
            if (afterAuthentication) {
                exchanges.addAll(EntitlementManager.getInstance().getSubscribedExchanges());
            } else if (System.getProperty("EXCHANGES") != null) {
                exchanges.addAll(Arrays.asList(System.getProperty("EXCHANGES").split(",")));
            }
        } else {
            exchanges.add(null);
        }
        boolean ok = !exchanges.isEmpty();
        for (String exchange : exchanges) {
            if (exchange != null && exchange.trim().isEmpty()) {
                continue;
            }
            String query = url + (url.contains("?") ? "&" : "?") + "type=" + type.name() + "&lang=" + register.getLanguage()
                    + (exchange == null ? "" : "&exchange=" + URLEncoder.encode(exchange.trim(), StandardCharsets.UTF_8));
            File dir = exchange == null ? new File(folder, type.name()) : new File(new File(folder, type.name()), exchange.trim());
            File file = new File(dir, register.getLanguage());
            File versionFile = new File(dir, register.getLanguage() + ".version");
            String version = HttpRequests.fetch(query + "&RT=getMetaVersion", null, false, false, 30000, null, null).trim();
            if (file.exists() && versionFile.exists() && version.equals(new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim())) {
                continue;
            }
            dir.mkdirs();
            File part = new File(dir, register.getLanguage() + ".part");
            try (InputStream in = HttpRequests.body(HttpRequests.open(query + "&RT=downloadMetaFile", null, true, false, 60000, null))) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                Files.write(versionFile.toPath(), version.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                part.delete();
                ok = false;
            }
        }
        return ok;
    }
}
