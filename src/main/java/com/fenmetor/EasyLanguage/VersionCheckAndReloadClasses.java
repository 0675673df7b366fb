package com.fenmetor.EasyLanguage;

import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Guards the compiled studies kept under ChartConstants.CUSTOM_INDICATOR_CLASSPATH (one folder per
 * template type) against a change of the indicator language: the version they were built with is
 * kept in a file beside them, and studies built by another version are thrown away so that they
 * are compiled again from their scripts when next used.
 */
public class VersionCheckAndReloadClasses {

    private static final String VERSION_FILE = "language.version";
    private static VersionCheckAndReloadClasses sharedInstance;

    public static synchronized VersionCheckAndReloadClasses getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new VersionCheckAndReloadClasses();
        }
        return sharedInstance;
    }

    /**
     * True when the stored studies were built by currentVersion and may be loaded as they are.
     * Otherwise the stored class files are deleted, currentVersion is recorded and false is
     * returned.
     */
    public boolean versionCheck(String currentVersion) {
        File folder = new File(ChartConstants.CUSTOM_INDICATOR_CLASSPATH);
        File versionFile = new File(folder, VERSION_FILE);
        try {
            // Whitespace around the stored version is ignored. A read failure goes to the catch
            // and returns false without deleting anything.
            if (versionFile.exists()
                    && new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim().equals(currentVersion)) {
                return true;
            }
            // Only files inside each type folder are deleted. The version file sits at the top
            // level and is overwritten below rather than deleted.
            File[] typeFolders = folder.listFiles();
            if (typeFolders != null) {
                for (File typeFolder : typeFolders) {
                    File[] classFiles = typeFolder.listFiles();
                    if (typeFolder.isDirectory() && classFiles != null) {
                        for (File classFile : classFiles) {
                            classFile.delete();
                        }
                    }
                }
            }
            // The folder may not exist on first run, and the write below needs it.
            folder.mkdirs();
            // Written only after the deletions, so a failure before this point leaves the old
            // version and the cleanup runs again on the next check.
            Files.write(versionFile.toPath(), currentVersion.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            DFNLogger.error(VersionCheckAndReloadClasses.class, "versionCheck", e);
        }
        // Also reached after any exception, so a failed check is treated as a version change.
        return false;
    }
}
