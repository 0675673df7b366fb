/*
 * Defines the option list behind each scan parameter field, one constant per field. Each constant
 * is keyed by a string equal to its own name and holds a fixed, ordered list of ScanItem
 * constants. Lists are found by key with getItemListForKey and turned into display labels with
 * getKeyValues. A chosen item is mapped back to its list position with getIndexForComboItem, so a
 * position in a displayed list is the same position in the stored list.
 */
package com.fenmetor.pro.datastore.technicalscanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum ScanParameterSet {

    PV_IND_1_OP("PV_IND_1_OP", ScanItem.MORE_THAN,
            ScanItem.LESS_THAN),
    /**
     * This list runs to 89%, while PV_IND_3_BM stops at 34% and PV_IND_5_BM at 21%, so whether an
     * item is offered must be checked per key.
     */
    PV_IND_1_BM("PV_IND_1_BM", ScanItem.COMBO_2_PERCENT,
            ScanItem.COMBO_3_PERCENT,
            ScanItem.COMBO_5_PERCENT,
            ScanItem.COMBO_8_PERCENT,
            ScanItem.COMBO_13_PERCENT,
            ScanItem.COMBO_21_PERCENT,
            ScanItem.COMBO_34_PERCENT,
            ScanItem.COMBO_55_PERCENT,
            ScanItem.COMBO_89_PERCENT),
    /**
     * A single-item list gives its field exactly one choice, at position 0.
     */
    PV_IND_2_OP("PV_IND_2_OP", ScanItem.BEFORE),
    PV_IND_2_SET_1("PV_IND_2_SET_1", ScanItem.COMBO_52_HIGH,
            ScanItem.COMBO_52_LOW),
    PV_IND_3_OP("PV_IND_3_OP", ScanItem.BELOW_52H,
            ScanItem.ABOVE_52L),
    PV_IND_3_BM("PV_IND_3_BM", ScanItem.COMBO_2_PERCENT,
            ScanItem.COMBO_3_PERCENT,
            ScanItem.COMBO_5_PERCENT,
            ScanItem.COMBO_8_PERCENT,
            ScanItem.COMBO_13_PERCENT,
            ScanItem.COMBO_21_PERCENT,
            ScanItem.COMBO_34_PERCENT),
    PV_IND_3_SET_1("PV_IND_3_SET_1", ScanItem.LAST_CLOSE,
            ScanItem.LAST_VWAP,
            ScanItem.PREV_CLOSE,
            ScanItem.PREVIOUS_VWAP),
    PV_IND_4_OP("PV_IND_4_OP", ScanItem.GREATER_THAN,
            ScanItem.LESS_THAN),
    PV_IND_4_BM("PV_IND_4_BM", ScanItem.AVERAGE_VOLUME),
    PV_IND_4_SET_1("PV_IND_4_SET_1", ScanItem.LAST_VOLUME_BAR,
            ScanItem.PREVIOUS_VOLUME_BAR),
    PV_IND_4_BMS_1("PV_IND_4_BMS_1", ScanItem.COMBO_5D_AV_VOL,
            ScanItem.COMBO_10D_AV_VOL,
            ScanItem.COMBO_30D_AV_VOL,
            ScanItem.COMBO_90D_AV_VOL),
    PV_IND_5_OP("PV_IND_5_OP", ScanItem.UP,
            ScanItem.DOWN),
    PV_IND_5_BM("PV_IND_5_BM", ScanItem.COMBO_2_PERCENT,
            ScanItem.COMBO_3_PERCENT,
            ScanItem.COMBO_5_PERCENT,
            ScanItem.COMBO_8_PERCENT,
            ScanItem.COMBO_13_PERCENT,
            ScanItem.COMBO_21_PERCENT),

    /**
     * This period list matches MA_IND_1_BMS_1 and MA_IND_2_BMS_1 item for item, so a position
     * found in one points at the same period in the others.
     */
    MA_IND_1_SET_1("MA_IND_1_SET_1", ScanItem.COMBO_5,
            ScanItem.COMBO_10,
            ScanItem.COMBO_15,
            ScanItem.COMBO_21,
            ScanItem.COMBO_50,
            ScanItem.COMBO_100,
            ScanItem.COMBO_200),
    MA_IND_1_SET_2("MA_IND_1_SET_2", ScanItem.SIMPLE,
            ScanItem.EXPONENTIAL,
            ScanItem.WEIGHTED,
            ScanItem.TIME_SERIES,
            ScanItem.TRANGULAR,
            ScanItem.VARIABLE,
            ScanItem.VOLUME_ADJUSTED),
    MA_IND_1_OP("MA_IND_1_OP", ScanItem.CROSS_ABOVE,
            ScanItem.CROSS_BELOW),
    MA_IND_1_BM("MA_IND_1_BM", ScanItem.COMBO_MOVING_AVERAGE),
    MA_IND_1_BMS_1("MA_IND_1_BMS_1", ScanItem.COMBO_5,
            ScanItem.COMBO_10,
            ScanItem.COMBO_15,
            ScanItem.COMBO_21,
            ScanItem.COMBO_50,
            ScanItem.COMBO_100,
            ScanItem.COMBO_200),
    MA_IND_1_BMS_2("MA_IND_1_BMS_2", ScanItem.SIMPLE,
            ScanItem.EXPONENTIAL,
            ScanItem.WEIGHTED,
            ScanItem.TIME_SERIES,
            ScanItem.TRANGULAR,
            ScanItem.VARIABLE,
            ScanItem.VOLUME_ADJUSTED),
    MA_IND_2_SET_1("MA_IND_2_SET_1", ScanItem.COMBO_CLOSE,
            ScanItem.VWAP),
    MA_IND_2_OP("MA_IND_2_OP", ScanItem.CROSS_ABOVE,
            ScanItem.CROSS_BELOW),
    MA_IND_2_BM("MA_IND_2_BM", ScanItem.COMBO_MOVING_AVERAGE),
    MA_IND_2_BMS_1("MA_IND_2_BMS_1", ScanItem.COMBO_5,
            ScanItem.COMBO_10,
            ScanItem.COMBO_15,
            ScanItem.COMBO_21,
            ScanItem.COMBO_50,
            ScanItem.COMBO_100,
            ScanItem.COMBO_200),
    MA_IND_2_BMS_2("MA_IND_2_BMS_2", ScanItem.SIMPLE,
            ScanItem.EXPONENTIAL,
            ScanItem.WEIGHTED,
            ScanItem.TIME_SERIES,
            ScanItem.TRANGULAR,
            ScanItem.VARIABLE,
            ScanItem.VOLUME_ADJUSTED),

    OS_IND_1_SET_1("OS_IND_1_SET_1", ScanItem.COMBO_14),
    OS_IND_1_OP("OS_IND_1_OP", ScanItem.CROSS_ABOVE,
            ScanItem.CROSS_BELOW),
    OS_IND_1_BM("OS_IND_1_BM", ScanItem.COMBO_30,
            ScanItem.COMBO_50,
            ScanItem.COMBO_70),
    OS_IND_2_SET_1("OS_IND_2_SET_1", ScanItem.COMBO_14),
    OS_IND_2_OP("OS_IND_2_OP", ScanItem.CROSS_ABOVE,
            ScanItem.CROSS_BELOW),
    OS_IND_2_BM("OS_IND_2_BM", ScanItem.COMBO_20,
            ScanItem.COMBO_50,
            ScanItem.COMBO_80),

    TI_IND_1_SET_1("TI_IND_1_SET_1", ScanItem.STEP),
    TI_IND_1_SET_2("TI_IND_1_SET_2", ScanItem.MAX),
    TI_IND_1_OP("TI_IND_1_OP", ScanItem.CROSS_ABOVE,
            ScanItem.CROSS_BELOW),
    TI_IND_1_BM("TI_IND_1_BM", ScanItem.COMBO_PRICE),
    TI_IND_1_BMS_1("TI_IND_1_BMS_1", ScanItem.COMBO_CLOSE,
            ScanItem.VWAP),
    TI_IND_2_SET_1("TI_IND_2_SET_1", ScanItem.A),
    TI_IND_2_SET_2("TI_IND_2_SET_2", ScanItem.B),
    TI_IND_2_SET_3("TI_IND_2_SET_3", ScanItem.C),
    TI_IND_2_OP("TI_IND_2_OP", ScanItem.CROSS_ABOVE,
            ScanItem.CROSS_BELOW),
    TI_IND_2_BM("TI_IND_2_BM", ScanItem.SIGNAL_LINE,
            ScanItem.ZERO),

    PMI_IND_1_OP("PMI_IND_1_OP", ScanItem.CROSS_ABOVE,
            ScanItem.CROSS_BELOW),
    PMI_IND_1_BM("PMI_IND_1_BM", ScanItem.ZERO),

    CHN_IND_1_SET_1("CHN_IND_1_SET_1", ScanItem.COMBO_CLOSE,
            ScanItem.VWAP),
    CHN_IND_1_OP("CHN_IND_1_OP", ScanItem.TOUCH,
            ScanItem.PENETRATE),
    CHN_IND_1_BM("CHN_IND_1_BM", ScanItem.UPPER,
            ScanItem.LOWER),
    CHN_IND_1_BMS_1("CHN_IND_1_BMS_1", ScanItem.COMBO_20),
    CHN_IND_1_BMS_2("CHN_IND_1_BMS_2", ScanItem.SIMPLE,
            ScanItem.EXPONENTIAL,
            ScanItem.WEIGHTED,
            ScanItem.TIME_SERIES,
            ScanItem.TRANGULAR,
            ScanItem.VARIABLE,
            ScanItem.VOLUME_ADJUSTED),
    /**
     * COMBO_2 is the sole choice here, so getIndexForComboItem with this key returns 0 for it and
     * -1 for any other item.
     */
    CHN_IND_1_BMS_3("CHN_IND_1_BMS_3", ScanItem.COMBO_2);

    private List<ScanItem> items;
    private String key;

    /**
     * Arrays.asList wraps the varargs array without copying, so each constant's list is
     * fixed-size: set works, but add and remove throw UnsupportedOperationException.
     */
    ScanParameterSet(String key, ScanItem... scanItems) {
        this.key = key;
        items = Arrays.asList(scanItems);
    }

    /**
     * Returns the same list instance on each call, so a set() on it changes the options seen by
     * every later caller.
     */
    public List<ScanItem> getItemList() {
        return items;
    }

    public String getKey() {
        return key;
    }

    /**
     * Scans the constants in declaration order and returns the first whose key equals the
     * argument, case-sensitively. A null key throws NullPointerException, and an unknown key
     * yields a new, empty, growable list instead of a fixed-size stored one.
     */
    public static List<ScanItem> getItemListForKey(String key) {
        for (ScanParameterSet scanParameterSet : ScanParameterSet.values()) {
            if (key.equals(scanParameterSet.getKey())) {
                return scanParameterSet.getItemList();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Maps each item to its label in the same order, so index i of the result is the label of item
     * i. An EMPTY item contributes null, and a null list throws.
     */
    public static List<String> getKeyValues(List<ScanItem> scanItems) {
        List<String > keyValues = new ArrayList<>();
        for (ScanItem scanItem : scanItems) {
            keyValues.add(scanItem.getValue());
        }
        return keyValues;
    }

    /**
     * Compares enum constants rather than keys, so items that share a key, such as MORE_THAN and
     * GREATER_THAN, stay distinct. Example: key "PV_IND_1_BM" with COMBO_5_PERCENT returns 2; an
     * unknown key or an item not in the list returns -1.
     */
    public static int getIndexForComboItem(String key, ScanItem scanItem){
        List<ScanItem> scanItems = getItemListForKey(key);
        for(int i=0; i<scanItems.size() ; i++){
            if(scanItems.get(i).equals(scanItem)){
                return i;
            }
        }
        return -1;
    }
}
