// Stand-in for the market-data SDK's FileSubSystem: runs SQL on the local meta files. A path such
// as "SYSTEMMETA/EN" or "SOURCEMETA/TDWL/EN" is taken under the folder given; it names an SQLite
// file, or a folder holding exactly one. One connection per file is kept open (and reopened when
// the file is replaced), so the ResultSets handed out stay readable.
package com.mubasher.mmdi.filesystem;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class FileSubSystem {

    private static final Map<String, Connection> connections = new HashMap<String, Connection>();
    private static final Map<String, Long> stamps = new HashMap<String, Long>();

    private final String directory;

    public FileSubSystem(String directory) {
        this.directory = directory;
    }

    public FileSubSystem(String directory, boolean flag) {
        this(directory);
    }

    public ResultSet excecuteQuery(String dbPath, String sql) throws SQLException {
        File file = resolve(dbPath);
        return connection(file).createStatement().executeQuery(sql);
    }

    private File resolve(String dbPath) throws SQLException {
        File file = directory == null ? new File(dbPath) : new File(directory, dbPath);
        if (file.isDirectory()) {
            File[] files = file.listFiles(File::isFile);
            if (files == null || files.length != 1) {
                throw new SQLException("Meta file folder " + file + " must hold exactly one database file");
            }
            file = files[0];
        }
        if (!file.isFile()) {
            throw new SQLException("Meta file not found: " + file);
        }
        return file;
    }

    private static Connection connection(File file) throws SQLException {
        String key = file.getAbsolutePath();
        synchronized (connections) {
            Connection c = connections.get(key);
            Long stamp = stamps.get(key);
            if (c != null && (c.isClosed() || stamp == null || stamp != file.lastModified())) {
                connections.remove(key);
                c = null;
            }
            if (c == null) {
                c = DriverManager.getConnection("jdbc:sqlite:" + key);
                connections.put(key, c);
                stamps.put(key, file.lastModified());
            }
            return c;
        }
    }
}
