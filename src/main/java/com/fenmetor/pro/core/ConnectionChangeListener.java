/*
 * Callback invoked with the new connection state as a boolean.
 */
package com.fenmetor.pro.core;

public interface ConnectionChangeListener {
	public void connectionStatusChanged(boolean isConnected);
}
