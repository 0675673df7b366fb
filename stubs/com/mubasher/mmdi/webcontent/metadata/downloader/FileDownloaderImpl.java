// Stand-in for the market-data SDK's FileDownloaderImpl: the meta-file downloader the program makes
// before sign-in (no argument) and after it (true). downloadMetaFile fetches one meta set from the
// meta-data service (RT=downloadMetaFile), per exchange for the source and watch-list sets (the
// EXCHANGES system property before sign-in, the entitled exchanges after), into
// <meta folder>/<set>[/<exchange>]/<language>, skipping files whose version (RT=getMetaVersion)
// is the one already held; the watch-list sets of all exchanges are joined in <set>/<language> too.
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
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each meta set is copied into a .part file that replaces the held file only after the whole copy
 * is done, and the version file is written last. A failed copy therefore leaves the held file as
 * it was, and because its version is unchanged the next call fetches it again. The answer is false
 * when no service address or meta folder is known, when a per-exchange set has an empty exchange
 * list, or when any file fails to copy. The joined watch-list base is rebuilt in a fresh .part
 * data base, with each table created from the first exchange that has it.
 */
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
        boolean changed = false;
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
                changed = true;
            } catch (IOException e) {
                part.delete();
                ok = false;
            }
        }
        if (type == DBName.WATCHLISTMETA && (changed || !new File(new File(folder, type.name()), register.getLanguage()).isFile())) {
            joinExchanges(new File(folder, type.name()), register.getLanguage());
        }
        return ok;
    }

    /**
     * The watch-list sets of all exchanges are also kept together in <set>/<language>, the data
     * base that the symbol look-ups open without an exchange (each row names its EXCHANGE).
     */
    private static void joinExchanges(File dir, String language) throws IOException {
        File[] exchanges = dir.listFiles(File::isDirectory);
        if (exchanges == null || exchanges.length == 0) {
            return;
        }
        File part = new File(dir, language + ".part");
        part.delete();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + part.getPath()); Statement st = c.createStatement()) {
            Set<String> made = new HashSet<String>();
            for (File exchange : exchanges) {
                File db = new File(exchange, language);
                if (!db.isFile()) {
                    continue;
                }
                try (PreparedStatement attach = c.prepareStatement("ATTACH DATABASE ? AS src")) {
                    attach.setString(1, db.getPath());
                    attach.execute();
                }
                Map<String, String> tables = new LinkedHashMap<String, String>();
                try (ResultSet rs = st.executeQuery("SELECT name, sql FROM src.sqlite_master WHERE type = 'table'")) {
                    while (rs.next()) {
                        tables.put(rs.getString(1), rs.getString(2));
                    }
                }
                for (Map.Entry<String, String> t : tables.entrySet()) {
                    if (made.add(t.getKey())) {
                        st.execute(t.getValue());
                    }
                    String name = "\"" + t.getKey().replace("\"", "\"\"") + "\"";
                    st.execute("INSERT INTO main." + name + " SELECT * FROM src." + name);
                }
                st.execute("DETACH DATABASE src");
            }
        } catch (SQLException e) {
            throw new IOException("cannot join the " + dir.getName() + " data bases", e);
        }
        Files.move(part.toPath(), new File(dir, language).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
