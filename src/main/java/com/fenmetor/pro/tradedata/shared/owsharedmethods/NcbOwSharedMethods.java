/*
 * Supplies conditional-order choices: value and percentage forms of greater-or-equal and
 * less-or-equal, four condition types, and index and sector lists taken from the exchange the user
 * has selected. The index and sector lists are each cached together with the exchange they were
 * built for. Each call reads the current selection, stores it in the shared exchange field, and
 * rebuilds when it differs. getSelectedConditionTypeValueItem routes a condition type to one of
 * these lists and looks up an entry by key, so it can also trigger a rebuild.
 */
package com.fenmetor.pro.tradedata.shared.owsharedmethods;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.Index;
import com.fenmetor.pro.datastore.Sector;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.config.GBSTradeStatus;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

public class NcbOwSharedMethods extends CommonOWSharedMethods {

    /**
     * The exchange each cached list was built for. Both start null, so the first request always
     * builds.
     */
    private Object indexListExchange;
    private Object sectorListExchange;


    /**
     * Keys 1 to 4 with no key 0, so the inherited getConditionBooleanSelectedValue(0) returns null
     * for this class.
     */
    public synchronized Vector<KeyValue<Integer>> getConditionBooleanComboBox() {
        if (conditionBooleanComboBoxVector == null) {
            conditionBooleanComboBoxVector = new Vector<>();
            conditionBooleanComboBoxVector.add(new KeyValue<Integer>(Integer.valueOf(1), Language.getString("OW_COND_GRET_OR_EQAL_VAL")));
            conditionBooleanComboBoxVector.add(new KeyValue<Integer>(Integer.valueOf(2), Language.getString("OW_COND_LESS_OR_EQAL_VAL")));
            conditionBooleanComboBoxVector.add(new KeyValue<Integer>(Integer.valueOf(3), Language.getString("OW_COND_GRET_OR_EQAL_VAL_PER")));
            conditionBooleanComboBoxVector.add(new KeyValue<Integer>(Integer.valueOf(4), Language.getString("OW_COND_LESS_OR_EQAL_VAL_PER")));
        }
        return conditionBooleanComboBoxVector;
    }


    /**
     * Keys 1 to 4 stand for none, index, sector and symbol, in that display order.
     */
    public synchronized Vector<KeyValue<Integer>> getConditionTypeComboBox() {
        if (conditionTypeVector == null) {
            conditionTypeVector = new Vector<>();
            conditionTypeVector.add(new KeyValue<Integer>(Integer.valueOf(1), Language.getString("OW_CONDITION_NONE")));
            conditionTypeVector.add(new KeyValue<Integer>(Integer.valueOf(2), Language.getString("OW_CONDITION_INDEX")));
            conditionTypeVector.add(new KeyValue<Integer>(Integer.valueOf(3), Language.getString("OW_CONDITION_SECTOR")));
            conditionTypeVector.add(new KeyValue<Integer>(Integer.valueOf(4), Language.getString("OW_CONDITION_SYMBOL")));
        }
        return conditionTypeVector;
    }


    public synchronized Vector<KeyValue<String>> getConditionIndexList() {
        // The exchange is refreshed on every call, and the list is rebuilt whenever the
        // selected exchange differs from the one it was built for.
        exchange = ProUser.getSharedInstance().getSelectedExchange();
        if (conditionalIndexList == null || !Objects.equals(indexListExchange, exchange)) {
            indexListExchange = exchange;
            conditionalIndexList = new Vector<>();
            Exchange exchangeObj = ExchangeStore.getSharedInstance().getExchange(exchange);
            Hashtable<String, Index> indexHashtable = exchangeObj.getIndexes();
            Enumeration<Index> indexEnumeration = indexHashtable.elements();
            Index index = null;
            KeyValue<String> kv = null;
            Index marketIndex = null;
            // Stops at the first index whose type is "IM" in Hashtable enumeration order, which is
            // unspecified. So at most one entry is added, keyed by index ID and labelled with the
            // index code.
            while (indexEnumeration.hasMoreElements()) {
                index = indexEnumeration.nextElement();
                String indexType = index.getIndexType();
                if ("IM".equals(indexType)) {
                    marketIndex = index;
                    break;
                }
            }
            // With no such index the list stays empty but is still cached for this exchange until
            // the selection changes.
            if (marketIndex != null) {
                kv = new KeyValue<>(marketIndex.getIndexId(), marketIndex.getIndexCode());
                conditionalIndexList.add(kv);
            }

        }
        return conditionalIndexList;
    }


    /**
     * Uses the same per-exchange caching as the index list but adds every sector, keyed by sector
     * ID with its description, in unsorted Hashtable order.
     */
    public synchronized Vector<KeyValue<String>> getConditionSectorList() {
        exchange = ProUser.getSharedInstance().getSelectedExchange();
        if (conditionalSectorList == null || !Objects.equals(sectorListExchange, exchange)) {
            sectorListExchange = exchange;
            conditionalSectorList = new Vector<>();
            Exchange exchangeObj = ExchangeStore.getSharedInstance().getExchange(exchange);
            Hashtable<String, Sector> sectorHashTable = exchangeObj.getSectors();
            Enumeration<Sector> sectorEnumeration = sectorHashTable.elements();
            KeyValue<String> kv = null;
            Sector sector = null;
            while (sectorEnumeration.hasMoreElements()) {
                sector = sectorEnumeration.nextElement();
                kv = new KeyValue<>(sector.getSectorId(), sector.getSectorDescription());
                conditionalSectorList.add(kv);
            }
        }
        return conditionalSectorList;
    }

    /**
     * Market-index types search the index list and sector-index types search the sector list. Any
     * other type searches an empty list and returns null.
     */
    public KeyValue<String> getSelectedConditionTypeValueItem(int type, String value) {
        Vector<KeyValue<String>> typeVales;
        if (type == GBSTradeStatus.ConditionType.MARKET_INDEX.getId()) {
            typeVales = getConditionIndexList();
        } else if (type == GBSTradeStatus.ConditionType.SECTOR_INDEX.getId()) {
            typeVales = getConditionSectorList();
        } else {
            typeVales = new Vector<>();
        }
        for (KeyValue<String> kv : typeVales) {
            // Keys are compared ignoring case, so "ab" matches key "AB". A null value throws once
            // any entry is compared.
            if (value.equalsIgnoreCase(kv.getKey())) {
                return kv;
            }
        }
        return null;
    }
}
