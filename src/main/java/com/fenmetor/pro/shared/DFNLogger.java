/*
 * Takes log entries from any thread, filters them against one global level, and formats them on
 * the caller's thread. A single daemon writer thread then takes the queued entries in order and
 * writes them through Log4j. The shared instance is created lazily by add. That instance fixes the
 * log folder and starts the writer, and backUpLogs copies that same folder.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.pro.shared.LogObject.LogType;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The application log. Callers hand in entries from any thread; they are queued as LogObjects and
 * written through Log4j 2 by one daemon thread, so logging never blocks the caller. The files go
 * to the folder in the system property "dfn.log.dir" (default &lt;appData&gt;/DFN/log, the folder
 * Contact support sends), see log4j2.xml (loggers DFN.&lt;class&gt;). Download entries go to one
 * log per DownloadType (loggers DOWNLOAD.&lt;type&gt;).
 */
public class DFNLogger {

    public static final String LOG_DIR_PROPERTY = "dfn.log.dir";
    private static DFNLogger self;
    /**
     * This is read by every caller's thread and set by setLogLevel, so it is volatile and each new
     * value is seen at once.
     */
    private static volatile LogLevel logLevel = LogLevel.INFO;
    /**
     * The queue is unbounded, so offer in add never blocks or fails.
     */
    private final BlockingQueue<LogObject> queue = new LinkedBlockingQueue<LogObject>();
    private final File logDir;

    private DFNLogger() {
        // add creates the instance before it asks Log4j for a logger, so this property is set
        // before this class fetches its first logger.
        if (System.getProperty(LOG_DIR_PROPERTY) == null) {
            System.setProperty(LOG_DIR_PROPERTY, SharedMethods.getAppDataDirectory() + File.separator + "DFN" + File.separator + "log");
        }
        logDir = new File(System.getProperty(LOG_DIR_PROPERTY));
        Thread writer = new Thread(new Runnable() {
            public void run() {
                // An interrupt ends the thread. Any other failure is printed and the loop goes on,
                // so one bad entry does not stop later ones.
                while (true) {
                    try {
                        LogObject entry = queue.take();
                        // The entry carries the Log4j Logger that add looked up.
                        entry.getLoggerName().log(entry.getLogLevel(), entry.getMessage());
                    } catch (InterruptedException e) {
                        return;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }, "DFNLogger");
        // As a daemon, the writer does not keep the JVM alive, so entries still queued at exit are
        // not written.
        writer.setDaemon(true);
        writer.start();
    }

    public static synchronized DFNLogger getSharedInstance() {
        if (self == null) {
            self = new DFNLogger();
        }
        return self;
    }

    public static void log(Class<?> clazz, Object message) {
        add(LogType.NORMAL, "DFN." + clazz.getName(), LogLevel.INFO, message, null);
    }

    public static void log(Class<?> clazz, Object message, Throwable e, LogLevel level) {
        add(LogType.NORMAL, "DFN." + clazz.getName(), level, message, e);
    }

    public static void log(Class<?> clazz, Object message, DownloadType type) {
        add(LogType.DOWNLOAD, "DOWNLOAD." + type.name(), LogLevel.INFO, clazz.getSimpleName() + " | " + message, null);
    }

    public static void debug(Class<?> clazz, Object message) {
        add(LogType.NORMAL, "DFN." + clazz.getName(), LogLevel.DEBUG, message, null);
    }

    public static void error(Class<?> clazz, Object message, Throwable e) {
        add(LogType.NORMAL, "DFN." + clazz.getName(), LogLevel.ERROR, message, e);
    }

    public static void error(Class<?> clazz, Object message, Throwable e, DownloadType type) {
        add(LogType.DOWNLOAD, "DOWNLOAD." + type.name(), LogLevel.ERROR, clazz.getSimpleName() + " | " + message, e);
    }

    public void error(Class<?> clazz, Throwable e) {
        add(LogType.NORMAL, "DFN." + clazz.getName(), LogLevel.ERROR, "", e);
    }

    public void error(Object message) {
        add(LogType.NORMAL, "DFN." + DFNLogger.class.getName(), LogLevel.ERROR, message, null);
    }

    /** The current level's name: NONE, ERROR, INFO or DEBUG. */
    public String getCurrentLogLevel() {
        return logLevel.name();
    }

    /** Sets the level by name; an unknown name leaves it unchanged. */
    public void setLogLevel(String level) {
        try {
            // For example, " debug " becomes DEBUG. A null or unknown name throws, and the failure
            // is logged at ERROR, which is dropped if the level is NONE.
            logLevel = LogLevel.valueOf(level.trim().toUpperCase());
        } catch (Exception e) {
            error(DFNLogger.class, "Unknown log level " + level, e);
        }
    }

    /**
     * Copies the current log files to &lt;log folder&gt;/backup/&lt;user&gt;/&lt;time&gt;/, so they
     * outlive the next start.
     */
    public void backUpLogs(String userName) {
        try {
            File[] files = logDir.listFiles();
            if (files == null) {
                return;
            }
            // With an empty user name this gives backup/default/<yyyyMMdd-HHmmss>. Two backups in
            // the same second share a folder, and the later copies replace the earlier ones.
            File target = new File(logDir, "backup" + File.separator + (SharedMethods.isNullOrEmptyString(userName) ? "default" : userName)
                    + File.separator + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()));
            target.mkdirs();
            for (File f : files) {
                // Only plain files directly in the log folder are copied, so the backup folder
                // itself and earlier backups are skipped.
                if (f.isFile()) {
                    Files.copy(f.toPath(), new File(target, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e) {
            error(DFNLogger.class, "Log backup failed", e);
        }
    }

    private static void add(LogType type, String loggerName, LogLevel level, Object message, Throwable e) {
        // The ordinals are NONE 0, ERROR 1, INFO 2 and DEBUG 3. At level INFO (2), a DEBUG entry
        // (3) is dropped and an ERROR entry (1) is kept. At NONE, every entry is dropped.
        if (level == LogLevel.NONE || level.ordinal() > logLevel.ordinal()) {
            return;
        }
        // The thread name and the stack trace are taken here because the writer thread runs later
        // and is a different thread.
        StringBuilder text = new StringBuilder("[").append(Thread.currentThread().getName()).append("] ").append(message);
        if (e != null) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            text.append(System.lineSeparator()).append(trace);
        }
        DFNLogger logger = getSharedInstance();
        Logger target = LogManager.getLogger(loggerName);
        logger.queue.offer(new LogObject(type, target, level.getLevel(), text.toString()));
    }
}
