/*
 * Data object that carries only the scanner kind it was created for; a property panel's
 * getProperties returns it, and getScannerID reads the kind back.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.pro.datastore.DataObject;

public class PropertyObject extends DataObject {

    private PriceScannerID scannerID;

    public PropertyObject(PriceScannerID scannerID) {
        this.scannerID = scannerID;
    }

    public PriceScannerID getScannerID() {
        return scannerID;
    }

}
