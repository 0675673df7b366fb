/*
 * Opens a classpath resource relative to RuleManager's class; getResourceAsStream returns null
 * when the resource is absent.
 */
package com.fenmetor.pro.tradedata;

import com.fenmetor.trade.sdk.core.RuleManager;

import java.io.IOException;
import java.io.InputStream;

public class TradeFileSystemManager {
	
	public static InputStream getInputStream(String fileOrUrl) throws IOException {

		return RuleManager.getSharedInstance().getClass().getResourceAsStream(fileOrUrl);
	}

}
