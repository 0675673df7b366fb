/*
 * Callbacks a scan uses to report its lifecycle: starting, started, per-symbol progress as index
 * of length, stopping, stopped, and each record added.
 */
package com.fenmetor.offlinescanner;

public interface ScannerEventListener{
	
	public void scannerStarting();
	public void scannerStarted(final ResultObject resultObject);
	public void scanningNow(int index, int length,String sym);
	
	public void scannerStopping();
	public void scannerStopped(final ResultObject resultObject);

	public void fireDataRecordAdded();
	
}
