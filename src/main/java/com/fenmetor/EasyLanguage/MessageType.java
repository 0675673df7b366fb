/*
 * Lists the two kinds of message: Alert and Print.
 */
package com.fenmetor.EasyLanguage;

public enum MessageType
{
	 Alert,
	 Print
}
