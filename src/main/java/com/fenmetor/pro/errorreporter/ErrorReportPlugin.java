package com.fenmetor.pro.errorreporter;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Records an error report where an error was caught, or when the user asks for one with the error
 * reporter shortcut: a text file in the DFNErrorLog folder of the application data directory with
 * the version, user, system, the place the report was made and the stacks of all threads. The
 * folder is emptied at every start.
 */
public class ErrorReportPlugin {

    /**
     * Creating an instance writes the report at once.
     */
    public ErrorReportPlugin() {
        File folder = new File(SharedMethods.getAppDataDirectory() + System.getProperty("file.separator") + "DFNErrorLog");
        // Millisecond precision keeps two reports made in the same second from sharing a file
        // name.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
        try {
            // The result is ignored. If the folder cannot be made, opening the writer fails and
            // the error is logged.
            folder.mkdirs();
            File report = new File(folder, "ErrorReport-" + time + ".txt");
            // The writer is closed before the log line, so the logged path names a finished file.
            // PrintWriter does not throw on write errors, so a failed write after opening is not
            // logged.
            try (PrintWriter out = new PrintWriter(new FileWriter(report))) {
                out.println("Time: " + time);
                out.println("Version: " + Settings.getVERSION());
                out.println("User: " + ProUser.getSharedInstance().getUserName());
                out.println("OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
                out.println("Java: " + System.getProperty("java.version") + " " + System.getProperty("java.vendor"));
                out.println();
                out.println("Reported at:");
                // The Throwable is only printed, never thrown. Its stack shows the code that asked
                // for the report.
                new Throwable("Error report").printStackTrace(out);
                out.println();
                // A snapshot of every live thread at this moment, this one included.
                for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                    out.println("Thread \"" + entry.getKey().getName() + "\" " + entry.getKey().getState());
                    for (StackTraceElement element : entry.getValue()) {
                        out.println("\tat " + element);
                    }
                    out.println();
                }
            }
            DFNLogger.log(ErrorReportPlugin.class, "Error report written to " + report.getPath());
        } catch (Exception e) {
            DFNLogger.error(ErrorReportPlugin.class, "Error report could not be written", e);
        }
    }
}
