/*
 * Maps numeric instrument types and NinjaTrader instrument-type names onto a small set of
 * supported asset kinds. Both lookups fall back to DEFAULT when nothing matches.
 */
package com.fenmetor.pro.ninjatrader;

import com.fenmetor.pro.datastore.AssetClass;
import com.fenmetor.pro.datastore.AssetClassStore;

enum AssetType {

    EQUITY(1, "Stock"),
    INDEX(8, "Index"),
    DEFAULT(99, "Unknown");

    private int assetId;
    private String ntInsType; // NT instrument type name

    AssetType(int assetId, String ntInsType) {
        this.assetId = assetId;
        this.ntInsType = ntInsType;
    }

    public int getAssetId() {
        return assetId;
    }

    public String getNtInsType() {
        return ntInsType;
    }

    /**
     * Resolves the instrument type to an asset class through AssetClassStore, then matches that
     * class id against each constant's id. For example, class id 8 gives INDEX, and any id other
     * than 1 or 8 gives DEFAULT.
     */
    public static AssetType getAsset(int instrumentType) {

        AssetClass assetClass = AssetClassStore.getInstance().getAssetClassByInstrumentType(instrumentType);

        for (AssetType type : AssetType.values()) {
            if (type.getAssetId() == assetClass.getAssetClassId()) {
                return type;
            }
        }

        return AssetType.DEFAULT;
    }

    /**
     * Matching uses case-sensitive equals, so "stock" gives DEFAULT, and so does a null argument.
     */
    public static AssetType getProAsset(String ntInsType) {

        for (AssetType type : AssetType.values()) {
            if (type.getNtInsType().equals(ntInsType)) {
                return type;
            }
        }

        return AssetType.DEFAULT;
    }

}
