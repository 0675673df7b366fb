/*
 * Holds one log entry to be written later: its log type, log4j level, message and, optionally, the
 * logger it should go to.
 */
package com.fenmetor.pro.shared;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public class LogObject {

    public enum LogType {
        NORMAL, DOWNLOAD, SDK
    }
    ;
    private LogType type;
    private String message;
    private Level level;
    private Logger loggerName;
    
    /**
     * Leaves loggerName null, so getLoggerName returns null for entries built this way.
     */
    public LogObject(LogType type, Level level, String message) {
        this.type = type;
        this.message = message;
        this.level = level;
    }

    public LogObject(LogType type,Logger loggerName, Level level, String message) {
        this.type = type;
        this.loggerName = loggerName;
        this.message = message;
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public Level getLogLevel() {
        return level;
    }
    
     public LogType getType() {
        return type;
    }
    
     public Logger getLoggerName() {
        return loggerName;
    }
}
