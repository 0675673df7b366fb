/*
 * Declares one no-argument, void callback method that implementing classes must provide.
 */
package com.fenmetor.pro.shared;

public interface OfflineRequestNotification {
	public void getOfflineRequestNotification();
}
