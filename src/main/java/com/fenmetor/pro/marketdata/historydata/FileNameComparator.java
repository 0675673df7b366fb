/*
 * Sorts download files by their names read as numbers, largest first, using one lazily created
 * shared instance. Each name is parsed as an int, and as a long if that fails. Any pair that still
 * cannot be parsed, null names included, compares as equal.
 */
package com.fenmetor.pro.marketdata.historydata;

import java.util.Comparator;

public class FileNameComparator implements Comparator<DownloadFile> {
    private static FileNameComparator sharedInstance;

    private FileNameComparator() {

    }

    public static FileNameComparator getSharedIns() {
        if (sharedInstance == null) {
            sharedInstance = new FileNameComparator();
        }
        return sharedInstance;
    }

    // Orders by numeric file name, highest first
    @Override
    public int compare(DownloadFile o1, DownloadFile o2) {

        try {
            // Comparing o2 to o1 reverses the natural order, so names 5 and 12 sort with 12 first.
            return Integer.valueOf(o2.getFileName()).compareTo(
                    Integer.valueOf(o1.getFileName()));
        } catch (NumberFormatException nfe) {
            try {
                return Long.valueOf(o2.getFileName()).compareTo(
                        Long.valueOf(o1.getFileName()));
            } catch (NumberFormatException nfe2) {
                return 0;
            }
        } catch (Exception e) {
        }

        return 0;
    }

}
