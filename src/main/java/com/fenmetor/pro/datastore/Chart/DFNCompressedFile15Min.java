package com.fenmetor.pro.datastore.Chart;

/**
 * A compressed file of 15-minute bars. ReaderThread15Min reads the 15-minute history through
 * HistoryCsvReader and only declares a variable of this type, so it holds nothing.
 */
public class DFNCompressedFile15Min {
}
