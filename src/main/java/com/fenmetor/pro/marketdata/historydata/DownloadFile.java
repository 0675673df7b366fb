/*
 * Concrete download item that adds nothing to the state it inherits.
 */
package com.fenmetor.pro.marketdata.historydata;

public class DownloadFile extends DownloadItem {

}
