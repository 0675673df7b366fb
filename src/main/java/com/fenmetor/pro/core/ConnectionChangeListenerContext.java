/*
 * Process-wide registry that keeps connection listeners in registration order and passes each
 * status change to every one of them.
 */
package com.fenmetor.pro.core;

import java.util.ArrayList;

public class ConnectionChangeListenerContext {
	/**
	 * Duplicates are allowed, so a listener added twice is notified twice.
	 */
	private ArrayList<ConnectionChangeListener> listeners = new  ArrayList<ConnectionChangeListener>();
	private static ConnectionChangeListenerContext instance = null;
	/**
	 * Created lazily on first call; synchronization keeps two threads from making separate
	 * instances.
	 */
	public static synchronized ConnectionChangeListenerContext getSharedInstance(){
		if(instance==null){
			instance = new ConnectionChangeListenerContext();
		}
		return instance;
	}
	public synchronized void addListener(ConnectionChangeListener listener){
		listeners.add(listener);
	}
	public void notifyTheChange(boolean isConnected){
		for(ConnectionChangeListener listener: listeners){
			listener.connectionStatusChanged(isConnected);
		}
	}
}
