package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.shared.KeyValue;

import java.util.Vector;

/**
 * Multi-select check box combo of the asset classes: each item pairs the asset class id with its
 * description. All are selected at first.
 */
public class AssetClassMutiSelectCheckBoxListExComboBox extends MutiSelectCheckBoxListExComboBox {

    public AssetClassMutiSelectCheckBoxListExComboBox() {
        // The items are built by a static helper because an instance method cannot run before the
        // super constructor.
        super(assetClassItems());
        selectAll();
    }

    private static Vector<KeyValue<Integer>> assetClassItems() {
        Vector<KeyValue<Integer>> items = new Vector<KeyValue<Integer>>();
        for (AssetClass assetClass : AssetClassStore.getInstance().getAssetClasses()) {
            items.add(new KeyValue<Integer>(assetClass.getAssetClassId(), assetClass.getDescription()));
        }
        return items;
    }

    /**
     * The item whose asset class id, as text, is the given key; null when there is none.
     */
    public KeyValue getAssertClassKeyValue(String key) {
        // A linear scan where the first match wins, so duplicate ids return the earliest item.
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            // Keys are compared as text, so "3" matches an Integer key of 3; a null key string
            // matches no item.
            if (item instanceof KeyValue && String.valueOf(((KeyValue) item).getKey()).equals(key)) {
                return (KeyValue) item;
            }
        }
        return null;
    }
}
