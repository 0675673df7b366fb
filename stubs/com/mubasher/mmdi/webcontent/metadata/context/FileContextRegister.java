// Stand-in for the market-data SDK's FileContextRegister: where the meta files live (the folder and
// language given to initialize, else the static workingDirectory), the status of each meta file
// set, and the folder for end-of-day history status files (<meta folder>/marketdata).
package com.mubasher.mmdi.webcontent.metadata.context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileContextRegister {

    public static String workingDirectory;

    private static final FileContextRegister instance = new FileContextRegister();

    private static final String[] META_SETS = {"DICTIONARYMETA", "SYSTEMMETA", "STRUCTMETA", "SOURCEMETA", "WATCHLISTMETA"};

    private volatile File metaFolder;
    private volatile String language = "EN";

    public static FileContextRegister getInstance() {
        return instance;
    }

    public void initialize(File folder, String language) {
        this.metaFolder = folder;
        if (language != null && !language.isEmpty()) {
            this.language = language;
        }
        if (workingDirectory == null && folder != null) {
            workingDirectory = folder.getPath();
        }
    }

    /** The meta folder: the one given to initialize, else workingDirectory; null when neither is set. */
    public File getMetaFolder() {
        if (metaFolder != null) {
            return metaFolder;
        }
        return workingDirectory == null ? null : new File(workingDirectory);
    }

    /** The language tag the meta files are kept under (e.g. "EN"). */
    public String getLanguage() {
        return language;
    }

    /** Meta file set name mapped to Boolean.TRUE when its folder exists and holds files. */
    public Map getFileContext() {
        Map<String, Boolean> status = new LinkedHashMap<String, Boolean>();
        File folder = getMetaFolder();
        for (String set : META_SETS) {
            File f = folder == null ? null : new File(folder, set);
            String[] entries = f == null ? null : f.list();
            status.put(set, entries != null && entries.length > 0);
        }
        return status;
    }

    public String getHistoryEODFileDirectory() {
        File base = getMetaFolder();
        File dir = new File(base == null ? new File(System.getProperty("user.dir")) : base, "marketdata");
        dir.mkdirs();
        return dir.getPath();
    }
}
