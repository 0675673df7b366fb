package com.fenmetor.downloadmanager;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Class which holds a file filter
 */
public class DfnFileFilter extends FileFilter {
    /**
     * Matching is a plain, case-sensitive suffix test on the file name with no dot added.
     */
    String format;

    /**
     * Constructor
     *
     * @param format - file format
     */
    public DfnFileFilter(String format) {
        this.format = format;
    }

    /**
     * Checks whether a file type is valid and returns true or false
     *
     * @param file - file of which extension is needed to check
     * @return - true if valid, otherwise false
     */
    public boolean accept(File file) {
        String filename = file.getName();
        // Directories are always accepted so the user can navigate into them; files are matched by
        // name against the format.
        return file.isDirectory() || filename.endsWith(format);

    }

    /**
     * Returns the description
     *
     * @return - description
     */
    public String getDescription() {
        // For example, the format "csv" gives "csv Format".
        return format + " Format";
    }

    public String getFormat() {
        return format;
    }
}
