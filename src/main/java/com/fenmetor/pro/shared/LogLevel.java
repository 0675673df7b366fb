package com.fenmetor.pro.shared;

import org.apache.logging.log4j.Level;

/**
 * Log levels of DFNLogger, from the quietest to the most verbose. NONE writes nothing.
 */
public enum LogLevel {
    /**
     * DFNLogger compares ordinals, so the order of these constants is the order of verbosity.
     */
    NONE(Level.OFF), ERROR(Level.ERROR), INFO(Level.INFO), DEBUG(Level.DEBUG);

    private final Level level;

    LogLevel(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
