/*
 * Names the Lucene field keys for year and quarter and the base folders for the fundamental and CA
 * indexes, both folders resolved once when the class loads.
 */
package com.fenmetor.pro.database;

import com.fenmetor.pro.core.FileSystemManager;

import java.io.File;

public class DatabaseFiles {

    public static final String YEAR_FIELD = "YEAR";
    public static final String QUARTER_FIELD = "QUARTER_REQUESTED";

    public static final String FD_FILE_PATH = FileSystemManager.get_APP_DATA_META_FILE_PATH() + System.getProperty("file.separator") + "FUNDAMENTAL";
    public static final String CA_FILE_PATH = FileSystemManager.get_APP_DATA_TEMP_FILE_PATH() + System.getProperty("file.separator") + "CA";

    /**
     * Reports whether exchange/symbol exists under CA_FILE_PATH, as a file or a folder; e.g.
     * exchange X and symbol Y check CA/X/Y.
     */
    public static boolean isCADownloaded(String exchange, String symbol) {
        String filePath = CA_FILE_PATH + System.getProperty("file.separator") + exchange + System.getProperty("file.separator") + symbol;
        File file = new File(filePath);
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }

}
