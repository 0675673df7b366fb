/*
 * Abstract base for one scan's result. It holds the settings object, which supplies the scanner
 * id, and the record list a result table shows. It also holds the slot array, stock and maximum
 * count passed in through setters. Subclasses supply scan, which reports through the listener, and
 * a short name.
 */
package com.fenmetor.offlinescanner;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DynamicArray;

import java.util.ArrayList;
import java.util.List;

public abstract class ResultObject {
	
	protected List<DataRecordObject> dataList = null;
	protected PropertyObject propertyObject = null;
	protected DynamicArray<ScanSlot>  sourceArray;
	protected Stock               scanningStockObject;
	private int                   maximumStockCount;
	
	public	ResultObject(PropertyObject propertyObject){
		this.propertyObject  = propertyObject;
		// The list starts empty rather than null. ResultPanel hands this same list to its table
		// model, so records added here show up once the model is told the data changed.
		this.dataList        = new ArrayList<DataRecordObject>();
	}

	public List<DataRecordObject> getDataList() {
		return dataList;
	}
	
	public OfflineScannerUtilities.PriceScannerID getScannerID(){
		return this.propertyObject.getScannerID();
	}
	
	public abstract void scan(ScannerEventListener listener);

	public void setSourceArray(DynamicArray<ScanSlot> sourceArray) {
		this.sourceArray = sourceArray;
	}
	
	public abstract String getShortName();

	public void setScanningStockObject(Stock scanningStockObject) {
		this.scanningStockObject = scanningStockObject;
	}

	public int getMaximumStockCount() {
		return maximumStockCount;
	}

	public void setMaximumStockCount(int maximumStockCount) {
		this.maximumStockCount = maximumStockCount;
	}
}
