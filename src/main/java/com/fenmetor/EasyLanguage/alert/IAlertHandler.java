package com.fenmetor.EasyLanguage.alert;

/**
 * Receives the alert and print messages raised by running studies.
 */
public interface IAlertHandler
{
	/**
	 * Called on the thread that triggers the alert; a thrown exception is only logged.
	 */
	public void handleAlert(AlertMessage message);
}
