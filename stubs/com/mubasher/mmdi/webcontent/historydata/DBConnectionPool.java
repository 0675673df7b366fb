// Stand-in for the market-data SDK's DBConnectionPool: shared JDBC connections to the local
// databases (SQLite, or H2 when the URL says so), counted per URL and connection type and closed
// (after a commit) when the last user releases them. A plain path is taken as an SQLite file. It
// also knows where the meta databases (<meta folder>/<NAME>[/<source>]/<language>) and the per-day
// trade databases (<meta folder>/marketdata/trades/<exchange>/<date>.db) are kept.
package com.mubasher.mmdi.webcontent.historydata;

import com.mubasher.mmdi.webcontent.DBConstants;
import com.mubasher.mmdi.webcontent.downloadmanager.DownloaderUtilities;
import com.mubasher.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DBConnectionPool {

    private static final DBConnectionPool instance = new DBConnectionPool();

    private final Map<String, Connection> connections = new HashMap<String, Connection>();
    private final Map<String, Integer> users = new HashMap<String, Integer>();

    public enum DBName {
        DICTIONARYMETA, SYSTEMMETA, STRUCTMETA, SOURCEMETA, WATCHLISTMETA;

        /** The name kept in the local VERSION table's filetype column. */
        public String getFileDbName() {
            return name();
        }
    }

    public static DBConnectionPool getSharedInstance() {
        return instance;
    }

    private static String jdbcUrl(String urlOrPath) {
        return urlOrPath.startsWith("jdbc:") ? urlOrPath : "jdbc:sqlite:" + urlOrPath;
    }

    public Connection getDBConnection(String urlOrPath, DBConstants.ConnectionType type) throws SQLException {
        String url = jdbcUrl(urlOrPath);
        String key = url + "#" + type;
        synchronized (connections) {
            Connection c = connections.get(key);
            if (c == null || c.isClosed()) {
                c = DriverManager.getConnection(url);
                c.setAutoCommit(false);
                connections.put(key, c);
                users.put(key, 0);
            }
            users.put(key, users.get(key) + 1);
            return c;
        }
    }

    public void closeDbConnection(String urlOrPath, DBConstants.ConnectionType type) {
        String key = jdbcUrl(urlOrPath) + "#" + type;
        synchronized (connections) {
            Integer n = users.get(key);
            if (n == null) {
                return;
            }
            if (n > 1) {
                users.put(key, n - 1);
                return;
            }
            users.remove(key);
            Connection c = connections.remove(key);
            try {
                if (!c.isClosed()) {
                    c.commit();
                    c.close();
                }
            } catch (SQLException ignored) {
            }
        }
    }

    public String getPath(DBName db, String sourceId) {
        FileContextRegister register = FileContextRegister.getInstance();
        File base = register.getMetaFolder();
        File f = new File(base == null ? new File(System.getProperty("user.dir")) : base, db.name());
        if (sourceId != null && !sourceId.isEmpty()) {
            f = new File(f, sourceId);
        }
        return new File(f, register.getLanguage()).getPath();
    }

    public static String getDBPath(String exchange, DownloaderUtilities.FileType type, String date) {
        File dir = new File(new File(FileContextRegister.getInstance().getHistoryEODFileDirectory(), type.getName()),
                exchange.toLowerCase());
        return new File(dir, date + ".db").getPath();
    }
}
