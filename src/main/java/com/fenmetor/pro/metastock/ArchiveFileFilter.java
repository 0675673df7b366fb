package com.fenmetor.pro.metastock;

import java.io.File;
import java.io.FileFilter;
import java.util.Comparator;

/**
 * Sorting ARCHIVE files by upper-cased name makes the order independent of letter case, e.g.
 * "archive2" sorts after "ARCHIVE1".
 */
class ArchiveFileFilter implements FileFilter, Comparator {
    private static final String archivePrefix = "ARCHIVE";

    /**
     * Accepts files with first 7 characters as "ARCHIVE" and returns true, cjhecks it irrespective of the case
     *
     * @param file <code>File</code> object to be filtered
     * @return <code>true</code> if filename begins with "ARCHIVE" and <code>false</code> otherwise
     */
    public boolean accept(final File file) {
        // Upper-casing the name before comparing makes "archive", "Archive" and "ARCHIVE" all
        // match.
        if (file.getName().toUpperCase().startsWith(archivePrefix)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the two files and returns an int to determine which has a higher location
     * in the sort order
     */
    public int compare(final Object o1, final Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        return f1.getName().toUpperCase().compareTo(f2.getName().toUpperCase());
    }

}
