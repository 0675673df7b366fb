/*
 * Holds small value types used by the creation wizard; the only one here is an immutable
 * asset-class entry of an exchange code and three level numbers.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

public class CreationWizardTypes {
    public CreationWizardTypes() {
        super();
    }

    /**
     * Non-static inner class, so each entry needs an enclosing CreationWizardTypes instance to be
     * created.
     */
    public class AssetClassEntry {
        private String exchangeCode;
        private int assetL1;
        private int assetL2;
        private int assetL3;
    
        public AssetClassEntry(String exchangeCode, int assetL1, int assetL2, int assetL3) {
            this.exchangeCode = exchangeCode;
            this.assetL1 = assetL1;
            this.assetL2 = assetL2;
            this.assetL3 = assetL3;
        }
    
        public String getExchangeCode() {
            return exchangeCode;
        }
    
        public int getAssetL1() {
            return assetL1;
        }
    
        public int getAssetL2() {
            return assetL2;
        }
    
        public int getAssetL3() {
            return assetL3;
        }
    }
}
