/*
 * Table model that compares up to four symbols side by side: each column belongs to one symbol key
 * and the five rows hold the PCHG values of five symbol history records, OWSD, OMSD, TMSD, OYSD
 * and SJSD. Setting a key records it under the model's lock, then a new thread builds a data
 * object through generateNewVasObject, stores it only if that key is still the column's current
 * one, updates the previous key and fires a table change. The keys, previous keys and data objects
 * are shared between callers and these threads and are written while holding the model's monitor.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.vas.VASDataContext;

import javax.swing.table.DefaultTableModel;

public class HistoryChangeModel extends DefaultTableModel {
    /**
     * One data object per column holding the five *_PCHG values; null makes the whole column read
     * as null.
     */
    private VASDataObject dataObject1, dataObject2, dataObject3, dataObject4;
    /**
     * Current key per column; a loader thread drops its result unless its own key object is still
     * stored here.
     */
    public String symbolKey1, symbolKey2, symbolKey3, symbolKey4;
    /**
     * Key whose data was last stored for each column, used by isNotAvailble to skip reloading the
     * same key.
     */
    public String prevSymbolKey1, prevSymbolKey2, prevSymbolKey3, prevSymbolKey4;
    public final static int SYMBOL1_COLUMN = 0;
    public final static int SYMBOL2_COLUMN = 1;
    public final static int SYMBOL3_COLUMN = 2;
    public final static int SYMBOL4_COLUMN = 3;
    /**
     * In this class only its length is read, as the column count.
     */
    public static String[] COLUMNS = new String[]{"SYMBOL1", "SYMBOL2", "SYMBOL3", "SYMBOL4"};

    /**
     * Records the key at once under the lock, then loads on a new thread so the caller is not held
     * up by the history lookup. For example, setting A and then B quickly starts two threads; if
     * A's thread reaches its second lock after B was set, it finds symbolKey1 is B and returns
     * without touching the column.
     */
    public void setSymbolKey1(String symbolKey1) {
        synchronized (this) {
            this.symbolKey1 = symbolKey1;
        }
        // Final copy for the thread, compared later with the field to tell whether a newer key
        // replaced it.
        final String key = symbolKey1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty key clears the column. The data object is only rebuilt for a new key; a
                // key equal to the previous one keeps the loaded values.
                boolean load;
                synchronized (HistoryChangeModel.this) {
                    load = !SharedMethods.isNullOrEmptyString(key)
                            && isNotAvailble(key, prevSymbolKey1);
                }
                // Loading happens outside the lock, so other setters and table reads are not
                // blocked while history data is fetched.
                VASDataObject loaded = load ? generateNewVasObject(key) : null;
                synchronized (HistoryChangeModel.this) {
                    // A newer key was set while loading; its own thread fills the column.
                    if (key != HistoryChangeModel.this.symbolKey1) {
                        return;
                    }
                    // The setter rechecks symbolKey1, which is what turns an empty key into a null
                    // object.
                    setDataObject1(load ? loaded : dataObject1);
                    prevSymbolKey1 = key;
                }
                // Fired after the lock is released and only by the thread whose key is still
                // current.
                fireTableDataChanged();
            }
        }).start();

    }

    /**
     * Same flow as setSymbolKey1, using column 2's key, previous key and data object.
     */
    public void setSymbolKey2(String symbolKey2) {
        synchronized (this) {
            this.symbolKey2 = symbolKey2;
        }
        final String key = symbolKey2;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean load;
                synchronized (HistoryChangeModel.this) {
                    load = !SharedMethods.isNullOrEmptyString(key)
                            && isNotAvailble(key, prevSymbolKey2);
                }
                VASDataObject loaded = load ? generateNewVasObject(key) : null;
                synchronized (HistoryChangeModel.this) {
                    if (key != HistoryChangeModel.this.symbolKey2) {
                        return;
                    }
                    setDataObject2(load ? loaded : dataObject2);
                    prevSymbolKey2 = key;
                }
                fireTableDataChanged();
            }
        }).start();
    }

    /**
     * Same flow as setSymbolKey1, for column 3.
     */
    public void setSymbolKey3(String symbolKey3) {
        synchronized (this) {
            this.symbolKey3 = symbolKey3;
        }
        final String key = symbolKey3;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean load;
                synchronized (HistoryChangeModel.this) {
                    load = !SharedMethods.isNullOrEmptyString(key)
                            && isNotAvailble(key, prevSymbolKey3);
                }
                VASDataObject loaded = load ? generateNewVasObject(key) : null;
                synchronized (HistoryChangeModel.this) {
                    if (key != HistoryChangeModel.this.symbolKey3) {
                        return;
                    }
                    setDataObject3(load ? loaded : dataObject3);
                    prevSymbolKey3 = key;
                }
                fireTableDataChanged();
            }
        }).start();
    }

    /**
     * Same flow as setSymbolKey1, for column 4.
     */
    public void setSymbolKey4(String symbolKey4) {
        synchronized (this) {
            this.symbolKey4 = symbolKey4;
        }
        final String key = symbolKey4;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean load;
                synchronized (HistoryChangeModel.this) {
                    load = !SharedMethods.isNullOrEmptyString(key)
                            && isNotAvailble(key, prevSymbolKey4);
                }
                VASDataObject loaded = load ? generateNewVasObject(key) : null;
                synchronized (HistoryChangeModel.this) {
                    if (key != HistoryChangeModel.this.symbolKey4) {
                        return;
                    }
                    setDataObject4(load ? loaded : dataObject4);
                    prevSymbolKey4 = key;
                }
                fireTableDataChanged();
            }
        }).start();
    }

    /**
     * True when no previous key exists, as on the first load or after the column was cleared;
     * otherwise the keys are compared by reference, so only a different String object counts as
     * new.
     */
    public boolean isNotAvailble(String symbolKey, String previousSymbolKey) {
        if (SharedMethods.isNullOrEmptyString(previousSymbolKey)) {
            return true;
        } else {
            return (symbolKey != previousSymbolKey);
        }

    }

    @Override
    public Object getValueAt(int row, int column) {
        // Column selects the symbol's data object and row selects the record: row 0 reads
        // OWSD_PCHG, 1 OMSD_PCHG, 2 TMSD_PCHG, 3 OYSD_PCHG and 4 SJSD_PCHG. A column without data
        // or a row past 4 gives null.
        switch (column) {
            case SYMBOL1_COLUMN:
                if (getDataObject1() != null) {
                    switch (row) {
                        case 0:
                            return getDataObject1().getDoubleValue("OWSD_PCHG");
                        case 1:
                            return getDataObject1().getDoubleValue("OMSD_PCHG");
                        case 2:
                            return getDataObject1().getDoubleValue("TMSD_PCHG");
                        case 3:
                            return getDataObject1().getDoubleValue("OYSD_PCHG");
                        case 4:
                            return getDataObject1().getDoubleValue("SJSD_PCHG");
                        default:
                            break;
                    }
                }
                return null;
            case SYMBOL2_COLUMN:
                if (getDataObject2() != null) {
                    switch (row) {
                        case 0:
                            return getDataObject2().getDoubleValue("OWSD_PCHG");
                        case 1:
                            return getDataObject2().getDoubleValue("OMSD_PCHG");
                        case 2:
                            return getDataObject2().getDoubleValue("TMSD_PCHG");
                        case 3:
                            return getDataObject2().getDoubleValue("OYSD_PCHG");
                        case 4:
                            return getDataObject2().getDoubleValue("SJSD_PCHG");
                        default:
                            break;
                    }
                }
                return null;
            case SYMBOL3_COLUMN:
                if (getDataObject3() != null) {
                    switch (row) {
                        case 0:
                            return getDataObject3().getDoubleValue("OWSD_PCHG");
                        case 1:
                            return getDataObject3().getDoubleValue("OMSD_PCHG");
                        case 2:
                            return getDataObject3().getDoubleValue("TMSD_PCHG");
                        case 3:
                            return getDataObject3().getDoubleValue("OYSD_PCHG");
                        case 4:
                            return getDataObject3().getDoubleValue("SJSD_PCHG");
                        default:
                            break;
                    }
                }
                return null;
            case SYMBOL4_COLUMN:
                if (getDataObject4() != null) {
                    switch (row) {
                        case 0:
                            return getDataObject4().getDoubleValue("OWSD_PCHG");
                        case 1:
                            return getDataObject4().getDoubleValue("OMSD_PCHG");
                        case 2:
                            return getDataObject4().getDoubleValue("TMSD_PCHG");
                        case 3:
                            return getDataObject4().getDoubleValue("OYSD_PCHG");
                        case 4:
                            return getDataObject4().getDoubleValue("SJSD_PCHG");
                        default:
                            break;
                    }
                }
                return null;
            default:
                break;
        }
        // Reached only for a column outside 0 to 3.
        return super.getValueAt(row, column);
    }

    @Override
    public int getColumnCount() {
        // Four columns, one per compared symbol.
        return COLUMNS.length;
    }

    @Override
    public int getRowCount() {
        // Fixed at five, one row per history record read in getValueAt.
        return 5;
    }

    /**
     * Asks VASDataContext to load the symbol's history, then reads five records from data store
     * 997 and copies each record's PCHG double into a new object under that record's prefix, such
     * as OWSD_PCHG.
     */
    public VASDataObject generateNewVasObject(String symbolKey) {
        VASDataObject vasDataObject = new VASDataObject();
        // The key is split back into the exchange and symbol that the history loader and store
        // take.
        String exchange = SharedMethods.getExchangeFromKey(symbolKey);
        String symbol = SharedMethods.getSymbolFromKey(symbolKey);
        VASDataContext.getSharedInstance().loadSymbolHistoryData(symbol, exchange);

        // 997 is the symbol history data store
        VASDataObject dataObjectOWSD = ((SymbolHistoryDataStore) DataStoreContext.get(997)).get(symbol, exchange, "OWSD");
        VASDataObject dataObjectOMSD = ((SymbolHistoryDataStore) DataStoreContext.get(997)).get(symbol, exchange, "OMSD");
        VASDataObject dataObjectTMSD = ((SymbolHistoryDataStore) DataStoreContext.get(997)).get(symbol, exchange, "TMSD");
        VASDataObject dataObjectOYSD = ((SymbolHistoryDataStore) DataStoreContext.get(997)).get(symbol, exchange, "OYSD");
        VASDataObject dataObjectSJSD = ((SymbolHistoryDataStore) DataStoreContext.get(997)).get(symbol, exchange, "SJSD");

        // Each copy has its own guard, so a record that is null or fails to read only leaves its
        // one key absent while the others still fill.
        try {
            vasDataObject.put("OWSD_PCHG", dataObjectOWSD.getDoubleValue("PCHG"));
        } catch (Exception e) {

        }
        try {
            vasDataObject.put("OMSD_PCHG", dataObjectOMSD.getDoubleValue("PCHG"));
        } catch (Exception e) {

        }
        try {
            vasDataObject.put("TMSD_PCHG", dataObjectTMSD.getDoubleValue("PCHG"));
        } catch (Exception e) {

        }
        try {
            vasDataObject.put("OYSD_PCHG", dataObjectOYSD.getDoubleValue("PCHG"));
        } catch (Exception e) {

        }
        try {
            vasDataObject.put("SJSD_PCHG", dataObjectSJSD.getDoubleValue("PCHG"));
        } catch (Exception e) {

        }
        // Never null, even when no value was copied.
        return vasDataObject;
    }

    public VASDataObject getDataObject1() {
        return dataObject1;
    }

    /**
     * Keeps the object only while symbolKey1 is non-empty and otherwise clears it, so an emptied
     * column never holds old data. The loader calls it while already holding the lock; Java
     * monitors are re-entrant, so the inner synchronized does not block.
     */
    public void setDataObject1(VASDataObject dataObject1) {
        synchronized (this) {
            if (!SharedMethods.isNullOrEmptyString(symbolKey1)) {
                this.dataObject1 = dataObject1;
            } else {
                this.dataObject1 = null;
            }
        }
    }

    public VASDataObject getDataObject2() {
        return dataObject2;
    }

    /**
     * Same rule as setDataObject1, checked against symbolKey2.
     */
    public void setDataObject2(VASDataObject dataObject2) {
        synchronized (this) {
            if (!SharedMethods.isNullOrEmptyString(symbolKey2)) {
                this.dataObject2 = dataObject2;
            } else {
                this.dataObject2 = null;
            }
        }
    }

    public VASDataObject getDataObject3() {
        return dataObject3;
    }

    /**
     * Same rule as setDataObject1, checked against symbolKey3.
     */
    public void setDataObject3(VASDataObject dataObject3) {
        synchronized (this) {
            if (!SharedMethods.isNullOrEmptyString(symbolKey3)) {
                this.dataObject3 = dataObject3;
            } else {
                this.dataObject3 = null;
            }
        }
    }

    public VASDataObject getDataObject4() {
        return dataObject4;
    }

    /**
     * Same rule as setDataObject1, checked against symbolKey4.
     */
    public void setDataObject4(VASDataObject dataObject4) {
        synchronized (this) {
            if (!SharedMethods.isNullOrEmptyString(symbolKey4)) {
                this.dataObject4 = dataObject4;
            } else {
                this.dataObject4 = null;
            }
        }
    }
}
