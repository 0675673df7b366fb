/*
 * Keeps the versions of five meta databases in a table named VERSION inside a local "localversion"
 * database. The static initializer runs loadVersions once, which reads the saved rows into
 * versionsByDb. If the table cannot be queried, or a saved version sorts before the matching
 * public static field, saveVersions rebuilds the table from those fields. The public is...Updated
 * methods later compare each field with the value loaded at class initialization.
 */
package com.fenmetor.pro.marketdata.historydata;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.mubasher.mmdi.webcontent.DBConstants.ConnectionType;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool;
import com.mubasher.mmdi.webcontent.historydata.DBConnectionPool.DBName;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

public class DbVersionManager {

	/**
	 * Fields 20 to 30 are initialized in textual order before the static block, so loadVersions
	 * always compares against these "0" defaults. Any outside assignment first triggers class
	 * initialization, so only the is...Updated methods can see values assigned later.
	 */
	public static String historyDbVersion = "0";
	public static String historyCurrentYearDbVersion = "0";
	public static String intradayDbVersion = "0";
	public static String tnsDbVersion = "0";	 
	public static String dictionaryMetaDBVersion = "0";
	public static String systemMetaDBVersion = "0";
	public static String structMetaDBVersion = "0";
	public static String sourceMetaDBVersion = "0";
	public static String watchlistMetaDBVersion = "0";
	
	/**
	 * Holds the saved version for each meta database as read from VERSION, or "-1" for all five
	 * when the query failed. Its keys also decide which rows saveVersions writes.
	 */
	private static Hashtable<DBName, String> versionsByDb = new Hashtable<DBName, String>();
	
	static {
		loadVersions();
	}
	
	private static void loadVersions() {
		// Returns at once if versions are already loaded, so a repeat call neither rereads nor
		// rewrites the table.
		if(DbVersionManager.versionsByDb.size() > 0) { return; }
		Statement st = null;
		ResultSet rs = null;
		Connection conn = null;
		// The database path is the helper's prefix, then the meta data file path, the platform
		// separator and "localversion".
		String localVersionDB = HistoryDataHelper.getdbPathPrefix() + FileSystemManager.get_APP_DATA_META_FILE_PATH()
				+ System.getProperty("file.separator") + "localversion";
		try {
			conn = DBConnectionPool.getSharedInstance().getDBConnection(localVersionDB, ConnectionType.READ);
			st = conn.createStatement();
		} catch (SQLException e) {
			DFNLogger.error(DbVersionManager.class, "", e);
		}
		try {
			rs = st.executeQuery("SELECT * FROM VERSION;");
		} catch (SQLException e) {
			// no readable VERSION table: mark every meta DB with "-1" and write the table anew
			DbVersionManager.versionsByDb.put(DBName.DICTIONARYMETA, "-1");
			DbVersionManager.versionsByDb.put(DBName.STRUCTMETA, "-1");
			DbVersionManager.versionsByDb.put(DBName.SYSTEMMETA, "-1");
			DbVersionManager.versionsByDb.put(DBName.SOURCEMETA, "-1");
			DbVersionManager.versionsByDb.put(DBName.WATCHLISTMETA, "-1");
			// With all five keys set to "-1", saveVersions writes one row for each meta database,
			// holding the current static field values.
			saveVersions(conn);
			return;
		}
		try {
			boolean updateNeeded = false;
			DBName dbName = null; 
			// Each row's filetype is matched against the file names of the five DBName values, and
			// the row's version column is stored under the match.
			while (rs.next()) {
				if (rs.getString("filetype").equals(DBName.DICTIONARYMETA.getFileDbName())) {
					dbName = DBName.DICTIONARYMETA;
				} else if (rs.getString("filetype").equals(DBName.SYSTEMMETA.getFileDbName())) {
					dbName = DBName.SYSTEMMETA;
				} else if (rs.getString("filetype").equals(DBName.STRUCTMETA.getFileDbName())) {
					dbName = DBName.STRUCTMETA;
				} else if (rs.getString("filetype").equals(DBName.SOURCEMETA.getFileDbName())) {
					dbName = DBName.SOURCEMETA;
				} else if (rs.getString("filetype").equals(DBName.WATCHLISTMETA.getFileDbName())) {
					dbName = DBName.WATCHLISTMETA;					
				}
				if(dbName != null) {
					DbVersionManager.versionsByDb.put(dbName, rs.getString("version"));
				}
				// Once one row reports an update, later rows are still loaded but no longer
				// compared. Strings compare character by character: a field of "2" against a saved
				// "1" gives true, while "10" against "9" gives false.
				if(!updateNeeded) {
					updateNeeded = isUpdateRequired(dbName, rs.getString("version"));
				} 
			}
			if(updateNeeded) {
				saveVersions(conn);
			}
		} catch (SQLException e) {
			DFNLogger.error(DbVersionManager.class, "", e);
		} finally {
			// Closing goes through the pool by path and mode, not through conn itself.
			DBConnectionPool.getSharedInstance().closeDbConnection(localVersionDB, ConnectionType.READ);
		}
	}

	/**
	 * Returns true when the in-code version sorts after savedVersion; any other DBName gives
	 * false.
	 */
	private static boolean isUpdateRequired(DBName dbName, String savedVersion) {
		switch (dbName) {
		case DICTIONARYMETA:
			return DbVersionManager.dictionaryMetaDBVersion.compareTo(savedVersion) > 0;
		case STRUCTMETA:
			return DbVersionManager.structMetaDBVersion.compareTo(savedVersion) > 0;
		case SYSTEMMETA:
			return DbVersionManager.systemMetaDBVersion.compareTo(savedVersion) > 0;
		case SOURCEMETA:
			return DbVersionManager.sourceMetaDBVersion.compareTo(savedVersion) > 0;
		case WATCHLISTMETA:
			return DbVersionManager.watchlistMetaDBVersion.compareTo(savedVersion) > 0;
		default:
			return false;
		}
	}

	/**
	 * Rebuilds VERSION from scratch, since the table is dropped first. The values written come
	 * from the static fields, not from versionsByDb, so after a save the table matches the code.
	 * DBNames missing from versionsByDb get no row.
	 */
	private static void saveVersions(Connection conn) {
		Statement st = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			st = conn.createStatement();
		} catch (SQLException e) {
			DFNLogger.error(DbVersionManager.class, "", e);
		}
		try {
			st.executeUpdate("drop table if exists VERSION;");
			// The archive setting chooses between a typed table written with MERGE and an untyped
			// one written with INSERT OR REPLACE. Both replace rows by the filetype primary key.
			if (Settings.isIsArchiveCsvEnabled()) {
				st.executeUpdate("create table if not exists VERSION(filetype VARCHAR(255), version VARCHAR(255), primary key(filetype));");
				pst = conn.prepareStatement("merge into VERSION(filetype,version) values (?, ?);");
			} else {
				st.executeUpdate("create table if not exists VERSION(filetype, version, primary key(filetype));");
				pst = conn.prepareStatement("insert or replace into VERSION(filetype,version) values (?, ?);");
			}
		} catch (SQLException e) {
			DFNLogger.error(DbVersionManager.class, "", e);
		}
		try {
			for (DBName dbName : versionsByDb.keySet()) {
				switch (dbName) {
				case DICTIONARYMETA:
					pst.setString(1, dbName.getFileDbName());
					pst.setString(2, DbVersionManager.dictionaryMetaDBVersion);
					pst.addBatch();
					break;
				case STRUCTMETA:
					pst.setString(1, dbName.getFileDbName());
					pst.setString(2, DbVersionManager.structMetaDBVersion);
					pst.addBatch();
					break;
				case SYSTEMMETA:
					pst.setString(1, dbName.getFileDbName());
					pst.setString(2, DbVersionManager.systemMetaDBVersion);
					pst.addBatch();
					break;
				case SOURCEMETA:
					pst.setString(1, dbName.getFileDbName());
					pst.setString(2, DbVersionManager.sourceMetaDBVersion);
					pst.addBatch();
					break;
				case WATCHLISTMETA:
					pst.setString(1, dbName.getFileDbName());
					pst.setString(2, DbVersionManager.watchlistMetaDBVersion);
					pst.addBatch();
					break;
				default:
					break;
				}
			}
			pst.executeBatch();
			// The batch is committed on the same connection that loadVersions opened.
			conn.commit();
			st = null;
			pst = null;
			rs = null;
		} catch (SQLException e) {
			DFNLogger.error(DbVersionManager.class, "", e);
		}
	}

	public static boolean isWatchlistMetaVersionUpdated() {
		return isUpdateRequired(DBName.WATCHLISTMETA, DbVersionManager.versionsByDb.get(DBName.WATCHLISTMETA));
	}

	public static boolean isSourceMetaVersionUpdated() {
		return isUpdateRequired(DBName.SOURCEMETA, DbVersionManager.versionsByDb.get(DBName.SOURCEMETA));
	}
	
	public static boolean isSystemMetaVersionUpdated() {
		return isUpdateRequired(DBName.SYSTEMMETA, DbVersionManager.versionsByDb.get(DBName.SYSTEMMETA));
	}

	public static boolean isStructMetaVersionUpdated() {
		return isUpdateRequired(DBName.STRUCTMETA, DbVersionManager.versionsByDb.get(DBName.STRUCTMETA));
	}
	
	public static boolean isDictionaryMetaVersionUpdated() {
		return isUpdateRequired(DBName.DICTIONARYMETA, DbVersionManager.versionsByDb.get(DBName.DICTIONARYMETA));
	}
}
